// Stand-in for the BungeeCord proxy, which no registry serves (its API is served and used as it is): it loads
// the plug-in jars of a plugins folder through the API's own PluginManager, then carries out console lines from
// standard input and prints what players and the console see. What nothing here calls is refused.
package net.md_5.bungee;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.net.InetSocketAddress;
import java.net.SocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.logging.Logger;

import net.md_5.bungee.api.CommandSender;
import net.md_5.bungee.api.ProxyConfig;
import net.md_5.bungee.api.ProxyServer;
import net.md_5.bungee.api.ReconnectHandler;
import net.md_5.bungee.api.Title;
import net.md_5.bungee.api.chat.BaseComponent;
import net.md_5.bungee.api.config.ConfigurationAdapter;
import net.md_5.bungee.api.config.ServerInfo;
import net.md_5.bungee.api.connection.ProxiedPlayer;
import net.md_5.bungee.api.connection.Server;
import net.md_5.bungee.api.event.PlayerDisconnectEvent;
import net.md_5.bungee.api.event.PluginMessageEvent;
import net.md_5.bungee.api.event.PostLoginEvent;
import net.md_5.bungee.api.plugin.Command;
import net.md_5.bungee.api.plugin.PluginManager;
import net.md_5.bungee.api.scheduler.TaskScheduler;

public class StandInProxy extends ProxyServer {

    private interface Handler {
        Object invoke(Method method, Object[] args);
    }

    private final PrintStream out;
    private final File pluginsFolder;
    private final Logger logger = Logger.getLogger("BungeeCord");
    private final PluginManager pluginManager = new PluginManager(this);
    private final Map<String, ProxiedPlayer> players = new LinkedHashMap<>();
    private final Map<String, Server> connections = new LinkedHashMap<>();
    private final Set<String> channels = new HashSet<>();
    private final CommandSender console = sender("console", Collections.singletonList("*"), null);
    /**
     * Answers only isLogCommands, with false; every other ProxyConfig method throws, where
     * BungeeCord reads them from its config.yml.
     */
    private final ProxyConfig config = stand(ProxyConfig.class, (method, args) -> method.getName().equals("isLogCommands") ? false : refuse(method.getName()));

    public StandInProxy(final File pluginsFolder, final PrintStream out) {
        this.pluginsFolder = pluginsFolder;
        this.out = out;
        ProxyServer.setInstance(this);
        // A /ban that only prints who ran it and its arguments; BungeeCord itself ships no ban
        // command.
        pluginManager.registerCommand(null, new Command("ban") {
            @Override
            public void execute(final CommandSender sender, final String[] args) {
                out.println("[" + sender.getName() + "] /ban " + String.join(" ", args));
            }
        });
        pluginManager.detectPlugins(pluginsFolder);
        pluginManager.loadPlugins();
        pluginManager.enablePlugins();
    }

    public static void main(final String[] args) throws Exception {
        final StandInProxy proxy = new StandInProxy(new File(args.length > 0 ? args[0] : "plugins"), System.out);
        final BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = in.readLine(); line != null; line = in.readLine()) {
            proxy.console(line);
        }
    }

    /** Carries out one console line of the forms in the README; other lines are passed over. */
    public void console(final String line) {
        final String[] words = line.trim().split(" +");
        final String name = words[0].substring(0, Math.max(0, words[0].length() - 1));
        if (words.length > 1 && words[0].endsWith(":") && words[1].startsWith("/") && players.containsKey(name)) {
            pluginManager.dispatchCommand(players.get(name), line.substring(line.indexOf('/') + 1).trim());
        } else if (words[0].equals("join") && words.length > 2) {
            join(words[1], words[2], Arrays.asList(words).subList(3, words.length));
        } else if (words[0].equals("quit") && words.length > 1) {
            quit(words[1]);
        } else if (words[0].equals("plugin-message") && words.length > 3 && channels.contains(words[2])) {
            pluginManager.callEvent(new PluginMessageEvent(connections.get(words[1]), players.get(words[1]), words[2], Base64.getDecoder().decode(words[3])));
        }
    }

    private void join(final String name, final String server, final List<String> permissions) {
        final ServerInfo info = stand(ServerInfo.class, (method, args) -> method.getName().equals("getName") ? server : refuse(method.getName()));
        final Server connection = stand(Server.class, (method, args) -> method.getName().equals("getInfo") ? info : refuse(method.getName()));
        connections.put(name, connection);
        players.put(name, (ProxiedPlayer) sender(name, permissions, connection));
        pluginManager.callEvent(new PostLoginEvent(players.get(name)));
    }

    private void quit(final String name) {
        if (players.containsKey(name)) {
            pluginManager.callEvent(new PlayerDisconnectEvent(players.get(name)));
            players.remove(name);
            connections.remove(name);
        }
    }

    /** A player connected to that server, or with none the console, who holds those permissions ("*" all). */
    private CommandSender sender(final String name, final List<String> permissions, final Server connection) {
        final Class<? extends CommandSender> type = connection == null ? CommandSender.class : ProxiedPlayer.class;
        return stand(type, (method, args) -> {
            switch (method.getName()) {
                case "getName":
                    return name;
                case "hasPermission":
                    // Permissions come from the join line, with "*" granting every node, not from
                    // the permission groups in BungeeCord's config.yml.
                    return permissions.contains("*") || permissions.contains(args[0]);
                case "sendMessage":
                    out.println("[" + name + "] " + text(args[0]));
                    return null;
                case "getServer":
                    return connection;
                case "disconnect":
                    out.println("[" + name + "] disconnected: " + text(args[0]));
                    // Disconnecting fires PlayerDisconnectEvent at once and drops the player
                    // inside this call, where BungeeCord fires it later, once the connection has
                    // closed.
                    quit(name);
                    return null;
                default:
                    return refuse(method.getName());
            }
        });
    }

    /** The text of a message, with its hover text and click command where a component carries them. */
    private static String text(final Object message) {
        if (!(message instanceof BaseComponent[])) {
            return message instanceof BaseComponent ? text(new BaseComponent[]{(BaseComponent) message}) : String.valueOf(message);
        }
        final StringBuilder text = new StringBuilder();
        for (final BaseComponent component : (BaseComponent[]) message) {
            text.append(component.toPlainText());
            if (component.getHoverEvent() != null) {
                text.append(" {hover: ").append(BaseComponent.toPlainText(component.getHoverEvent().getValue())).append('}');
            }
            if (component.getClickEvent() != null) {
                text.append(" {click: ").append(component.getClickEvent().getValue()).append('}');
            }
        }
        return text.toString();
    }

    /** An object of that interface whose methods the handler answers; it is equal to itself only. */
    private static <T> T stand(final Class<T> type, final Handler handler) {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (self, method, args) -> {
            switch (method.getName()) {
                case "equals":
                    return self == args[0];
                case "hashCode":
                    return System.identityHashCode(self);
                case "toString":
                    return type.getSimpleName() + "@" + Integer.toHexString(System.identityHashCode(self));
                default:
                    return handler.invoke(method, args);
            }
        }));
    }

    private static <T> T refuse(final String what) {
        throw new UnsupportedOperationException("The stand-in proxy does not do " + what);
    }

    @Override
    public Logger getLogger() {
        return logger;
    }

    @Override
    public Collection<ProxiedPlayer> getPlayers() {
        return new ArrayList<>(players.values());
    }

    /**
     * Names match exactly here; BungeeCord looks players up ignoring case.
     */
    @Override
    public ProxiedPlayer getPlayer(final String name) {
        return players.get(name);
    }

    @Override
    public PluginManager getPluginManager() {
        return pluginManager;
    }

    @Override
    public CommandSender getConsole() {
        return console;
    }

    @Override
    public File getPluginsFolder() {
        return pluginsFolder;
    }

    @Override
    public void registerChannel(final String channel) {
        channels.add(channel);
    }

    /**
     * The registered set itself is returned, so callers can change it, where BungeeCord returns an
     * unmodifiable view.
     */
    @Override
    public Collection<String> getChannels() {
        return channels;
    }

    /**
     * Always empty here; BungeeCord answers with the disabled commands from its config.yml.
     */
    @Override
    public Collection<String> getDisabledCommands() {
        return Collections.emptyList();
    }

    @Override
    public ProxyConfig getConfig() {
        return config;
    }

    /**
     * From here to the end, each method throws UnsupportedOperationException instead of answering
     * as BungeeCord does.
     */
    @Override
    public String getName() {
        return refuse("getName");
    }

    @Override
    public String getVersion() {
        return refuse("getVersion");
    }

    @Override
    public String getTranslation(final String name, final Object... args) {
        return refuse("getTranslation");
    }

    @Override
    public ProxiedPlayer getPlayer(final UUID uuid) {
        return refuse("getPlayer");
    }

    @Override
    public Map<String, ServerInfo> getServers() {
        return refuse("getServers");
    }

    @Override
    public ServerInfo getServerInfo(final String name) {
        return refuse("getServerInfo");
    }

    @Override
    public ConfigurationAdapter getConfigurationAdapter() {
        return refuse("getConfigurationAdapter");
    }

    @Override
    public void setConfigurationAdapter(final ConfigurationAdapter adapter) {
        refuse("setConfigurationAdapter");
    }

    @Override
    public ReconnectHandler getReconnectHandler() {
        return refuse("getReconnectHandler");
    }

    @Override
    public void setReconnectHandler(final ReconnectHandler handler) {
        refuse("setReconnectHandler");
    }

    @Override
    public void stop() {
        refuse("stop");
    }

    @Override
    public void stop(final String reason) {
        refuse("stop");
    }

    @Override
    public void unregisterChannel(final String channel) {
        refuse("unregisterChannel");
    }

    @Override
    public String getGameVersion() {
        return refuse("getGameVersion");
    }

    @Override
    public int getProtocolVersion() {
        return refuse("getProtocolVersion");
    }

    @Override
    public ServerInfo constructServerInfo(final String name, final InetSocketAddress address, final String motd, final boolean restricted) {
        return refuse("constructServerInfo");
    }

    @Override
    public ServerInfo constructServerInfo(final String name, final SocketAddress address, final String motd, final boolean restricted) {
        return refuse("constructServerInfo");
    }

    @Override
    public TaskScheduler getScheduler() {
        return refuse("getScheduler");
    }

    @Override
    public int getOnlineCount() {
        return refuse("getOnlineCount");
    }

    @Override
    public void broadcast(final String message) {
        refuse("broadcast");
    }

    @Override
    public void broadcast(final BaseComponent... message) {
        refuse("broadcast");
    }

    @Override
    public void broadcast(final BaseComponent message) {
        refuse("broadcast");
    }

    @Override
    public Collection<ProxiedPlayer> matchPlayer(final String partialName) {
        return refuse("matchPlayer");
    }

    @Override
    public Title createTitle() {
        return refuse("createTitle");
    }
}
