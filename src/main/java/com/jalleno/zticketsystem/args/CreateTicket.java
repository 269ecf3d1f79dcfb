/*
 * Stores a new ticket under the next number from a config counter, saves it, then notifies online
 * players holding the spy permission and the creator.
 */
package com.jalleno.zticketsystem.args;

import com.jalleno.zticketsystem.Main;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;

public class CreateTicket {

    private static Main main;
    private static FileConfiguration config;

    public static void setVars() {
        main = Main.getInstance();
        config = main.getConfig();
    }

    public void create(Player p, String t) {
        // getInt gives 0 when the counter is missing, so numbering then starts at 0; a counter of
        // 5 stores tickets.5 and sets the counter to 6.
        int ticketNumber = config.getInt("nextticketnumber");

        config.set("nextticketnumber", ticketNumber + 1);
        config.set("tickets." + ticketNumber + ".uuid", p.getUniqueId().toString());
        config.set("tickets." + ticketNumber + ".ticket", t);

        main.saveConfig();
        Main.setVars();

        for(Player player : Bukkit.getServer().getOnlinePlayers()) {
            // The creator also receives this spy message if they hold the permission.
            if(player.hasPermission("zticketsystem.spy")) {
                player.sendMessage(Main.format(main.getConfig().getString("messages.spy"), p.getName(), Integer.toString(ticketNumber), t));
            }
        }

        p.sendMessage(Main.format(main.getConfig().getString("messages.create"), p.getName(), Integer.toString(ticketNumber),t));
    }
}
