package com.jalleno.zticketsystem;

import com.jalleno.zticketsystem.args.CloseTicket;
import com.jalleno.zticketsystem.args.CreateTicket;

import java.util.regex.Matcher;

import org.bukkit.ChatColor;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin {

    public static Main instance;

    public static Main getInstance() {
        return instance;
    }

    @Override
    public void onEnable() {
        saveDefaultConfig();
        getCommand("ticket").setExecutor(new TicketCommand());
        // The instance must be set before setVars(), because setVars() reads it through
        // getInstance().
        instance = this;
        setVars();
    }

    /*
    Refreshes the cached plugin instance and config references in the command classes,
    called on enable and after the config is saved or reloaded.
     */
    public static void setVars() {
        TicketCommand.setVars();
        CreateTicket.setVars();
        CloseTicket.setVars();
    }

    /**
     * 
     * @param s : line to be format
     * @param p : player name to replace {player} with
     * @param id : ticket ID to replace {id} with
     * @param ticket : ticket content to replace {ticket} with
     * @return line with the {} parts replaced and chat colors translated
     * 
     * this method handles both the replacing of {} and the chatcolors formating
     */
    public static String format(String s, String p, String id, String ticket) {
        // The ticket text is substituted last, so a "{player}" or "{id}" typed into it stays
        // literal instead of being replaced.
        s = s.replaceAll("\\{player}", quote(p));
        s = s.replaceAll("\\{id}", quote(id));
        s = s.replaceAll("\\{ticket}", quote(ticket));

        // Colour codes are translated after substitution, so '&' codes in a player's ticket text
        // also become colours.
        return ChatColor.translateAlternateColorCodes('&', s);
    }

    // values are inserted literally, so '$' and '\' in them are not treated as group references
    private static String quote(String value) {
        return value == null ? null : Matcher.quoteReplacement(value);
    }
}
