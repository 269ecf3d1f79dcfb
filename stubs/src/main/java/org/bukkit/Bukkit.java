// Stand-in for the Bukkit API's Bukkit class: hands the plug-in the running stand-in server.
package org.bukkit;

import java.util.UUID;

import org.bukkit.entity.Player;

public final class Bukkit {

    static Server server;

    public static Server getServer() {
        return server;
    }

    /** The player whose uuid this is, named as the server remembers him; a null name if it never saw him. */
    public static Player getOfflinePlayer(UUID uuid) {
        return new Player(server.names.stream().filter(name -> new Player(name).getUniqueId().equals(uuid)).findFirst().orElse(null));
    }
}
