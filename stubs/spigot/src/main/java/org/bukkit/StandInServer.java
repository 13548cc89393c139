// Stand-in for the Spigot server, which no registry serves: it loads the plug-in that the plugin.yml on its
// classpath names, enables it with its data folder under plugins/, then carries out console lines from
// standard input (one line, one action, then one tick) and prints what players see.
package org.bukkit;

import godseye.CheckType;
import godseye.GodsEyePlayerViolationEvent;
import godseye.GodsEyePunishPlayerEvent;
import godseye.GodsEyeReportEvent;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;

import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryAction;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.plugin.messaging.Messenger;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scheduler.BukkitTask;

public class StandInServer implements Server, Messenger, PluginManager, BukkitScheduler {

    private final PrintStream out;
    private final Map<String, StandInPlayer> players = new HashMap<>();
    private final Set<String> outgoingChannels = new HashSet<>();
    private final List<Map.Entry<Listener, Method>> handlers = new ArrayList<>();
    private List<Runnable> tasks = new ArrayList<>();
    private JavaPlugin plugin;

    public StandInServer(PrintStream out) {
        this.out = out;
        Bukkit.server = this;
    }

    public static void main(String[] args) throws Exception {
        StandInServer server = new StandInServer(System.out);
        server.enable();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = in.readLine(); line != null; line = in.readLine()) {
            server.console(line);
        }
    }

    /** Loads the plug-in that the plugin.yml on the classpath names, and enables it. */
    public void enable() throws ReflectiveOperationException, IOException {
        try (InputStream in = getClass().getClassLoader().getResourceAsStream("plugin.yml")) {
            String main = new FileConfiguration(in).getString("main");
            plugin = (JavaPlugin) Class.forName(main).getDeclaredConstructor().newInstance();
        }
        plugin.onEnable();
    }

    /** Carries out one console line of the forms in the README, then runs one tick. */
    public void console(String line) {
        String[] words = line.trim().split(" +");
        try {
            if (words.length > 1 && words[0].endsWith(":") && words[1].startsWith("/")) {
                StandInPlayer player = player(words[0].substring(0, words[0].length() - 1));
                PluginCommand command = plugin.getCommand(words[1].substring(1));
                if (command == null) {
                    player.sendMessage("Unknown command.");
                } else {
                    command.execute(player, words[1].substring(1), Arrays.copyOfRange(words, 2, words.length));
                }
            } else if (words[0].equals("join")) {
                // Joining fires no PlayerJoinEvent here, unlike Bukkit.
                players.put(words[1], new StandInPlayer(words[1], Arrays.asList(words).subList(2, words.length)));
            } else if (words[0].equals("click")) {
                StandInPlayer player = player(words[1]);
                callEvent(new InventoryClickEvent(player, player.view.getTopInventory(), Integer.parseInt(words[2]), InventoryAction.PICKUP_ALL));
            } else if (words[0].equals("violation")) {
                String detection = String.join(" ", Arrays.copyOfRange(words, 4, words.length));
                callEvent(new GodsEyePlayerViolationEvent(player(words[1]), CheckType.valueOf(words[2]), Integer.parseInt(words[3]), detection));
            } else if (words[0].equals("report")) {
                callEvent(new GodsEyeReportEvent(player(words[1]), CheckType.valueOf(words[2]), Integer.parseInt(words[3])));
            } else if (words[0].equals("punish")) {
                GodsEyePunishPlayerEvent.PunishType type = GodsEyePunishPlayerEvent.PunishType.valueOf(words[3]);
                boolean cancelled = callEvent(new GodsEyePunishPlayerEvent(player(words[1]), CheckType.valueOf(words[2]), type)).isCancelled();
                out.println("[GodsEye] " + type + " of " + words[1] + (cancelled ? " cancelled" : " went ahead"));
            } else if (!words[0].isEmpty()) {
                out.println("unknown console line: " + line);
            }
        } catch (RuntimeException e) {
            Bukkit.getLogger().log(Level.SEVERE, "Could not carry out: " + line, e);
            out.println("error: " + e);
        }
        List<Runnable> due = tasks;
        tasks = new ArrayList<>();
        due.forEach(Runnable::run);
    }

    private StandInPlayer player(String name) {
        StandInPlayer player = players.get(name);
        if (player == null) {
            throw new IllegalArgumentException(name + " has not joined");
        }
        return player;
    }

    /** Runs the event's handlers in priority order; a handler that throws is logged and the others still run. */
    private <T extends Event> T callEvent(T event) {
        for (Map.Entry<Listener, Method> handler : handlers) {
            if (handler.getValue().getParameterTypes()[0].isInstance(event)) {
                try {
                    handler.getValue().invoke(handler.getKey(), event);
                } catch (InvocationTargetException | IllegalAccessException e) {
                    Bukkit.getLogger().log(Level.SEVERE, "Could not pass " + event.getClass().getSimpleName() + " to " + handler.getKey(), e);
                }
            }
        }
        return event;
    }

    @Override
    public void registerEvents(Listener listener, Plugin plugin) {
        // Only methods declared on the listener's own class are seen, where Bukkit also takes
        // public handlers inherited from superclasses.
        for (Method method : listener.getClass().getDeclaredMethods()) {
            if (method.isAnnotationPresent(EventHandler.class)) {
                method.setAccessible(true);
                handlers.add(new AbstractMap.SimpleEntry<>(listener, method));
            }
        }
        handlers.sort(Comparator.comparing(handler -> handler.getValue().getAnnotation(EventHandler.class).priority()));
    }

    @Override
    public BukkitTask runTask(Plugin plugin, Runnable task) {
        // The task runs once the current console line's action is done, not on the next server
        // tick, and the returned handle cannot cancel it as Bukkit's can.
        tasks.add(task);
        return new BukkitTask() {
        };
    }

    @Override
    public Messenger getMessenger() {
        return this;
    }

    @Override
    public void registerOutgoingPluginChannel(Plugin plugin, String channel) {
        outgoingChannels.add(channel);
    }

    static final class StandInInventory implements Inventory {

        private final String title;
        private final ItemStack[] items;

        StandInInventory(int size, String title) {
            this.title = title;
            this.items = new ItemStack[size];
        }

        @Override
        public int getSize() {
            return items.length;
        }

        @Override
        public void setItem(int index, ItemStack item) {
            items[index] = item;
        }

        @Override
        public void clear() {
            Arrays.fill(items, null);
        }
    }

    private final class StandInPlayer implements Player {

        private final String name;
        private final List<String> permissions;
        private InventoryView view;

        StandInPlayer(String name, List<String> permissions) {
            this.name = name;
            this.permissions = permissions;
        }

        @Override
        public String getName() {
            return name;
        }

        @Override
        public boolean hasPermission(String permission) {
            // Only permissions listed on the join line count; Bukkit also grants a node through
            // operator status and the plugin.yml defaults.
            return permissions.contains(permission);
        }

        @Override
        public void sendMessage(String message) {
            out.println("[" + name + "] " + message);
        }

        @Override
        public void sendPluginMessage(Plugin source, String channel, byte[] message) {
            // Instead of going to a proxy, the message is printed as a plugin-message line in the
            // form that StandInProxy's console reads back.
            if (!outgoingChannels.contains(channel)) {
                throw new IllegalArgumentException("Plugin channel " + channel + " is not registered as outgoing");
            }
            out.println("plugin-message " + name + " " + channel + " " + Base64.getEncoder().encodeToString(message));
        }

        @Override
        public InventoryView openInventory(Inventory inventory) {
            StandInInventory opened = (StandInInventory) inventory;
            out.println("[" + name + "] inventory \"" + opened.title + "\"");
            for (int slot = 0; slot < opened.items.length; slot++) {
                if (opened.items[slot] != null) {
                    out.println("  slot " + slot + ": " + opened.items[slot]);
                }
            }
            // No InventoryOpenEvent is fired, and any earlier view is replaced without an
            // InventoryCloseEvent, unlike Bukkit.
            view = new InventoryView(inventory);
            return view;
        }

        @Override
        public InventoryView getOpenInventory() {
            return view;
        }

        @Override
        public void closeInventory() {
            // Only forgets the view; Bukkit also fires InventoryCloseEvent and closes the window
            // on the client.
            view = null;
        }

        @Override
        public void updateInventory() {
        }
    }
}
