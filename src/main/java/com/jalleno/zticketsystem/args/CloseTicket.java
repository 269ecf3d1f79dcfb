/*
 * Deletes a ticket by id from the config, saves the config, then refreshes the cached config
 * references shared by the command classes.
 */
package com.jalleno.zticketsystem.args;

import com.jalleno.zticketsystem.Main;

import org.bukkit.configuration.file.FileConfiguration;

public class CloseTicket {

    private static Main main;
    private static FileConfiguration config;

    public static void setVars() {
        main = Main.getInstance();
        config = main.getConfig();
    }

    public void close(String id) {
        config.set("tickets." + id, null); //delete from tickets section
        main.saveConfig(); //save
        Main.setVars();
    }
}
