package com.jalleno.zticketsystem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;

import org.bukkit.Server;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.junit.Before;
import org.junit.Test;

/** Runs /ticket on the stand-in server as alice, an operator, and bob, a plain player. */
public class TicketCommandTest {

    private static final File CONFIG = new File("plugins/ZTicketSystem/config.yml");
    private static final String DENIED = ": §cYou do not have permission to do that.\n";

    private Server server;

    @Before
    public void start() throws Exception {
        // Removing the file makes each test start from the jar's default config, so ticket numbers
        // begin at #0 as the assertions expect.
        CONFIG.delete();
        server = new Server();
        // Only alice becomes an operator; bob gets just the permissions whose plugin.yml default
        // is true, which is why he is refused close, list and reload.
        run("op alice");
    }

    private String run(String line) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        PrintStream console = System.out;
        // Player.sendMessage prints to System.out, so the stream is swapped for the call; the
        // finally restores the console even if the command throws.
        System.setOut(new PrintStream(out, true, "UTF-8"));
        try {
            server.run(line);
        } finally {
            System.setOut(console);
        }
        // Decoding with the same UTF-8 charset as the PrintStream keeps each '§' as one character
        // in the compared text.
        return out.toString("UTF-8");
    }

    @Test
    public void enableWritesConfigAndHelpAnswersNoOrUnknownWord() throws Exception {
        assertTrue(CONFIG.exists());
        String help = "bob: §cUsage: /ticket new <text> | close <id> | list [page] | reload\n";
        assertEquals(help, run("bob /ticket"));
        assertEquals(help, run("bob /ticket what"));
    }

    @Test
    public void newSavesTicketAndTellsCreatorAndSpies() throws Exception {
        // alice is online and an operator, so she gets the spy notice before bob's confirmation;
        // the saved text keeps a trailing space after the last word.
        assertEquals("alice: §ebob opened ticket #0: §fbroken door \nbob: §aTicket #0 created: §fbroken door \n",
                run("bob /ticket new broken door"));
        FileConfiguration saved = FileConfiguration.load(CONFIG);
        assertEquals(new Player("bob").getUniqueId().toString(), saved.getString("tickets.0.uuid"));
        assertEquals("broken door ", saved.getString("tickets.0.ticket"));
        assertEquals(1, saved.getInt("nextticketnumber"));
        assertEquals("bob: §cPlease describe your problem: /ticket new <text>\n", run("bob /ticket new"));
    }

    @Test
    public void closeRemovesTicketForStaffOnly() throws Exception {
        run("bob /ticket new broken door");
        assertEquals("bob" + DENIED, run("bob /ticket close 0"));
        // An id with no ticket prints nothing at all.
        assertEquals("", run("alice /ticket close 7"));
        assertEquals("alice: §aTicket #0 closed: §fbroken door \n", run("alice /ticket close 0"));
        assertNull(FileConfiguration.load(CONFIG).getString("tickets.0"));
    }

    @Test
    public void listShowsTenTicketsAPageForStaffOnly() throws Exception {
        for (int i = 0; i < 11; i++) {
            run("bob /ticket new t" + i);
        }
        String first = run("alice /ticket list");
        // Eleven tickets, #0 to #10, fill page 1 with ten lines and leave only #10 for page 2.
        assertEquals(10, first.split("\n").length);
        assertTrue(first.startsWith("alice: §e#0 bob: §ft0 \nalice: §e#1 bob: §ft1 \n"));
        assertEquals("alice: hi\n" + first, run("alice /ticket list x"));
        assertEquals("alice: §e#10 bob: §ft10 \n", run("alice /ticket list 2"));
        assertEquals("bob" + DENIED, run("bob /ticket list"));
    }

    @Test
    public void reloadReadsEditedFileAndSavesIntoIt() throws Exception {
        // Changing "created" to "made" in the file shows whether reload reads the edited file
        // instead of the old one.
        Files.writeString(CONFIG.toPath(), Files.readString(CONFIG.toPath()).replace("created", "made"));
        assertEquals("bob" + DENIED, run("bob /ticket reload"));
        assertEquals("alice: §aConfiguration Reloaded!\n", run("alice /ticket reload"));
        assertTrue(run("bob /ticket new x").endsWith("bob: §aTicket #0 made: §fx \n"));
        assertEquals("x ", FileConfiguration.load(CONFIG).getString("tickets.0.ticket"));
    }

    @Test
    public void ticketsAndCounterSurviveRestart() throws Exception {
        run("bob /ticket new a");
        run("bob /ticket new b");
        run("alice /ticket close 1");
        // A fresh Server reloads from disk: closed #1 stays gone and the counter goes on at 2
        // without reusing it.
        server = new Server();
        assertEquals("bob: §aTicket #2 created: §fc \n", run("bob /ticket new c"));
        assertEquals("alice: §e#0 bob: §fa \nalice: §e#2 bob: §fc \n", run("alice /ticket list"));
    }

    @Test
    public void formatFillsPlaceholdersLiterallyAndColours() {
        // '&a' becomes '§a', and the ticket is inserted literally: "$1" and "\\" are not taken as
        // replacement syntax, and the inserted "{player}" is not filled in again.
        assertEquals("§abob #3: $1 \\ {player}", Main.format("&a{player} #{id}: {ticket}", "bob", "3", "$1 \\ {player}"));
    }
}
