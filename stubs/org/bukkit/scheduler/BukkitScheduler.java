// Stand-in for the game server's plug-in API, which can't be had here: runs the plug-ins' repeating tasks, one call of tick() a server tick.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.plugin.java.JavaPlugin;

public class BukkitScheduler {
    private static final class Task {
        final JavaPlugin plugin;
        final Runnable runnable;
        final long period;
        long nextTick;

        Task(JavaPlugin plugin, Runnable runnable, long nextTick, long period) {
            this.plugin = plugin;
            this.runnable = runnable;
            this.nextTick = nextTick;
            this.period = period;
        }
    }

    /** Ids are never reused, so a stale id held by a plug-in cancels nothing. */
    private static int nextId = 1;
    private final Map<Integer, Task> tasks = new LinkedHashMap<>();
    private long currentTick;

    public int scheduleSyncRepeatingTask(JavaPlugin plugin, Runnable runnable, long delay, long period) {
        tasks.put(nextId, new Task(plugin, runnable, currentTick + Math.max(delay, 1), Math.max(period, 1)));
        return nextId++;
    }

    public void cancelTask(int taskId) {
        tasks.remove(taskId);
    }

    public void cancelTasks(JavaPlugin plugin) {
        tasks.values().removeIf(task -> task.plugin == plugin);
    }

    /** Runs the tasks due on the next tick. A task cancelled during the tick doesn't run. */
    public void tick() {
        currentTick++;
        for (Integer id : new ArrayList<>(tasks.keySet())) {
            Task task = tasks.get(id);
            if (task != null && task.nextTick <= currentTick) {
                task.nextTick += task.period;
                task.runnable.run();
            }
        }
    }
}
