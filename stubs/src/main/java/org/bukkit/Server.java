/*
 * Stand-in for a Minecraft server and the Bukkit API's Server: it reads plugin.yml from the classpath, enables
 * the plug-in that it names, then runs lines from standard input: "op NAME" makes NAME an operator, and
 * "NAME /command words" runs the command as player NAME. A player joins on his first line and stays online.
 * Operators and the names of players who joined are kept in ops.txt and players.txt.
 */
package org.bukkit;

import java.io.BufferedReader;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import org.bukkit.command.Command;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class Server {

    private static final Path OPS = Path.of("ops.txt");
    private static final Path NAMES = Path.of("players.txt");

    private final Map<String, Object> description;
    private final Set<String> everyone = new HashSet<>();
    private final Set<String> ops = read(OPS);
    final Set<String> names = read(NAMES);
    private final Map<String, Player> online = new LinkedHashMap<>();
    private final JavaPlugin plugin;

    public static void main(String[] args) throws Exception {
        System.setOut(new PrintStream(new FileOutputStream(FileDescriptor.out), true, StandardCharsets.UTF_8));
        Server server = new Server();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; ) {
            server.run(line);
        }
    }

    /** Starts the server: creates the plug-in that plugin.yml names and enables it. */
    @SuppressWarnings("unchecked")
    public Server() throws Exception {
        try (InputStream in = Server.class.getClassLoader().getResourceAsStream("plugin.yml")) {
            description = new Yaml().load(in);
        }
        // a permission whose default is true is every player's; any other is the operators'
        ((Map<String, Map<String, Object>>) description.get("permissions")).forEach((name, permission) -> {
            if (Boolean.TRUE.equals(permission.get("default"))) {
                everyone.add(name);
            }
        });
        Bukkit.server = this;
        plugin = (JavaPlugin) Class.forName((String) description.get("main")).getDeclaredConstructor().newInstance();
        plugin.onEnable();
    }

    /** Runs one line of input; the player that it names joins on his first line. */
    public void run(String line) throws IOException {
        String[] words = line.trim().split("\\s+");
        boolean op = words.length == 2 && words[0].equals("op");
        if (!op && (words.length < 2 || !words[1].startsWith("/"))) {
            System.out.println("Type \"op NAME\" or \"NAME /ticket ...\".");
            return;
        }
        String name = words[op ? 1 : 0];
        Player player = online.computeIfAbsent(name, Player::new);
        if (names.add(name)) {
            append(NAMES, name);
        }
        if (op) {
            if (ops.add(name)) {
                append(OPS, name);
            }
            return;
        }
        String label = words[1].substring(1);
        Command command = plugin.getCommand(label);
        if (command == null) {
            player.sendMessage("Unknown command.");
        } else {
            command.execute(player, label, Arrays.copyOfRange(words, 2, words.length));
        }
    }

    public Map<String, Object> getDescription() {
        return description;
    }

    public Collection<Player> getOnlinePlayers() {
        return online.values();
    }

    public boolean permits(String name, String permission) {
        return ops.contains(name) || everyone.contains(permission);
    }

    private static Set<String> read(Path file) throws IOException {
        return Files.exists(file) ? new LinkedHashSet<>(Files.readAllLines(file)) : new LinkedHashSet<>();
    }

    private static void append(Path file, String name) throws IOException {
        Files.writeString(file, name + "\n", StandardOpenOption.CREATE, StandardOpenOption.APPEND);
    }
}
