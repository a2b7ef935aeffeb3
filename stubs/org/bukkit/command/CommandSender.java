// Stand-in for the game server's plug-in API, which can't be had here: whoever runs a command; as it is, the console.
package org.bukkit.command;

import org.bukkit.Server;

public class CommandSender {
    protected final Server server;
    private final String name;

    public CommandSender(Server server, String name) {
        this.server = server;
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void sendMessage(String message) {
        server.print(message);
    }
}
