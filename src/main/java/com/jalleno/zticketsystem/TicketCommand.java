/*
 * Handles the /ticket command for players by dispatching on the first argument to create, close,
 * list or reload tickets. Each subcommand checks its own permission and replies with a message
 * template read from the config and filled in by Main.format. Ticket data is stored in the plugin
 * config under tickets.<id>, with uuid and ticket values, and CreateTicket and CloseTicket write
 * it through their own cached config reference. Reloading replaces that config, so the reload
 * branch calls Main.setVars afterward to point those cached references at the new one.
 */
package com.jalleno.zticketsystem;

import com.jalleno.zticketsystem.args.CloseTicket;
import com.jalleno.zticketsystem.args.CreateTicket;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class TicketCommand implements CommandExecutor {

    /**
     * Null until setVars runs; onEnable registers this executor before it sets the instance, so
     * the setVars call that follows fills this in.
     */
    private static Main main;

    public static void setVars() {
        main = Main.getInstance();
    }

    /**
     * These are created with this executor, but their own static references are set separately
     * through setVars.
     */
    CreateTicket createTicket = new CreateTicket();
    CloseTicket closeTicket = new CloseTicket();

    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        // Senders that are not players, such as the console, get no reply at all, and true is
        // still returned.
        if(cmd.getName().equalsIgnoreCase("ticket") && sender instanceof Player) {

            if(args.length == 0) {
                Player p = (Player)sender;
                // The id and ticket placeholders get fixed sample values because no ticket is
                // involved.
                sender.sendMessage(Main.format(main.getConfig().getString("messages.errors.help"), p.getName(), "0", "[ticket]"));
            }
            else {
                if(args[0].equalsIgnoreCase("new")) {
                    if(sender.hasPermission("zticketsystem.new")) {
                        if(args.length >= 2) {
                                // Joins the remaining words with a trailing space, so "/ticket new
                                // lost item" gives "lost item ".
                                String t = new String();
                                // everything after the subcommand is the ticket text
                                for(int i = 1; i < args.length; i++) {
                                    t = t + args[i] + " ";
                                }
                                createTicket.create((Player) sender, t);
                                return true;
                        }
                        else {
                            Player p = (Player)sender;
                            sender.sendMessage(Main.format(main.getConfig().getString("messages.errors.nomessage"), p.getName(), "0", "[ticket]"));
                        }
                    }
                    else {
                        Player p = (Player)sender;
                        sender.sendMessage(Main.format(main.getConfig().getString("messages.errors.permission"), p.getName(), "[ID]", "[TICKET]"));
                    }
                }
                else if(args[0].equalsIgnoreCase("close")) {
                    if(sender.hasPermission("zticketsystem.close")) {
                        // If the id is missing or has no stored uuid, this branch ends without any
                        // reply.
                        if(args.length >= 2 && main.getConfig().getString("tickets." + args[1] + ".uuid") != null) {
                            Player p = (Player)sender;
                            // The text is read before close because close removes the whole
                            // tickets.<id> entry, and the text is still needed for the message.
                            String ticket = main.getConfig().getString("tickets." + args[1] + ".ticket");
                            closeTicket.close(args[1]);

                            sender.sendMessage(Main.format(main.getConfig().getString("messages.close"), p.getName(), args[1], ticket));
                        }
                    }
                    else {
                        Player p = (Player)sender;
                        sender.sendMessage(Main.format(main.getConfig().getString("messages.errors.permission"), p.getName(), "[ID]", "[TICKET]"));
                    }
                }
                else if(args[0].equalsIgnoreCase("list")) {
                    if(sender.hasPermission("zticketsystem.list")) {
                        // Listing happens only when a tickets entry exists; otherwise nothing is
                        // sent.
                        if(main.getConfig().getString("tickets") !=null) {
                            int page = 1;

                            // If the page argument is not a number, page stays 1.
                            if(args.length >=2) {
                                try {
                                    page = Integer.parseInt(args[1]);
                                }
                                catch(Exception e) {
                                    sender.sendMessage("hi");
                                }
                            }

                            List<String> ticketList = new ArrayList<String>();

                            // Only top-level keys of the tickets section are collected, so each
                            // entry is one ticket id.
                            for(String s : main.getConfig().getConfigurationSection("tickets").getKeys(false)) {
                                ticketList.add(s);
                            }
                            // show up to 10 tickets of the requested page
                            for(int j = 0; j < 10; j++) {
                                // Page 2 gives indexes 10 through 19; a page of 0 or below gives
                                // only negative indexes, which are skipped, so nothing is listed.
                                int index = j + ((page - 1) * 10);
                                if(index >= 0 && index < ticketList.size()) {
                                    Player p = (Player)sender;
                                    String s = "tickets." + ticketList.get(index);
                                    // The stored uuid is turned back into the creator's name
                                    // through the offline player lookup; the ticket id is the key
                                    // itself.
                                    p.sendMessage(Main.format(main.getConfig().getString("messages.listitem"), Bukkit.getOfflinePlayer(UUID.fromString(main.getConfig().getString(s+ ".uuid"))).getName(), ticketList.get(index), main.getConfig().getString(s + ".ticket")));
                                }
                            }

                            return true;
                        }
                    }
                    else {
                        Player p = (Player)sender;
                        sender.sendMessage(Main.format(main.getConfig().getString("messages.errors.permission"), p.getName(), "[ID]", "[TICKET]"));
                    }
                }
                else if(args[0].equalsIgnoreCase("reload")) {
                    if(sender.hasPermission("zticketsystem.reload")) {
                        sender.sendMessage(ChatColor.GREEN + "Configuration Reloaded!");
                        // Reloading swaps the config object, so setVars must follow or
                        // CreateTicket and CloseTicket would keep writing to the old one.
                        main.reloadConfig();
                        Main.setVars();
                    }
                    else {
                        Player p = (Player)sender;
                        sender.sendMessage(Main.format(main.getConfig().getString("messages.errors.permission"), p.getName(), "[ID]", "[TICKET]"));
                    }
                }
                else {
                    Player p = (Player)sender;
                    sender.sendMessage(Main.format(main.getConfig().getString("messages.errors.help"), p.getName(), "0", "[ticket]"));
                }
            }
        }
        // Every path returns true, so Bukkit never shows the command's usage text.
        return true;
    }
}
