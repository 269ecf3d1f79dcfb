// Stand-in for the Bukkit API's ChatColor: the colour that the plug-in uses, and '&' codes made into '§' codes.
package org.bukkit;

import java.util.regex.Pattern;

public final class ChatColor {

    public static final String GREEN = "\u00a7a";

    public static String translateAlternateColorCodes(char altChar, String text) {
        return text.replaceAll(Pattern.quote(String.valueOf(altChar)) + "(?=[0-9a-fk-orA-FK-OR])", "\u00a7");
    }
}
