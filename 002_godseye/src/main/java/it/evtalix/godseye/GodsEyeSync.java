/*
 * Enables a BungeeCord plug-in: onEnable publishes the instance through INSTANCE, loads
 * config.yml, builds the shared DataManager and AlertsHandler, then registers the reports,
 * violations and punishments channels, three listeners and the alerts and verbose commands. All
 * four fields are set before any listener or command is registered, so none of those can be called
 * while a field is still null.
 */
package it.evtalix.godseye;

import it.evtalix.godseye.commands.bungeeAlertsCommand;
import it.evtalix.godseye.commands.bungeeVerboseCommand;
import it.evtalix.godseye.data.DataManager;
import it.evtalix.godseye.handler.AlertsHandler;
import it.evtalix.godseye.listener.PlayerConnection;
import it.evtalix.godseye.listener.PunishListener;
import it.evtalix.godseye.listener.ReportListener;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;

import net.md_5.bungee.api.plugin.Plugin;
import net.md_5.bungee.config.Configuration;
import net.md_5.bungee.config.ConfigurationProvider;
import net.md_5.bungee.config.YamlConfiguration;

public class GodsEyeSync extends Plugin {

    /**
     * Set first in onEnable and never cleared; it stays null until the proxy enables the plug-in.
     */
    public static GodsEyeSync INSTANCE;

    public Configuration config;

    public DataManager dataManager;

    public AlertsHandler alertsHandler;

    @Override
    public void onEnable() {

        INSTANCE = this;

        loadConfig();

        dataManager = new DataManager();
        alertsHandler = new AlertsHandler();

        getProxy().registerChannel("godseye:reports");
        getProxy().registerChannel("godseye:violations");
        getProxy().registerChannel("godseye:punishments");

        getProxy().getPluginManager().registerListener(this, new ReportListener());
        getProxy().getPluginManager().registerListener(this, new PunishListener());
        getProxy().getPluginManager().registerListener(this, new PlayerConnection());

        getProxy().getPluginManager().registerCommand(this, new bungeeAlertsCommand("alerts"));
        getProxy().getPluginManager().registerCommand(this, new bungeeVerboseCommand("verbose"));

    }

    private void loadConfig() {

        final File file = new File(getDataFolder(), "config.yml");

        try {
            if (!file.exists()) {
                getDataFolder().mkdirs();
                // Only on first run is the jar's bundled config.yml copied out; later enables load
                // the data-folder copy, so edits made there are kept.
                try (InputStream in = getResourceAsStream("config.yml")) {
                    Files.copy(in, file.toPath());
                }
            }
            config = ConfigurationProvider.getProvider(YamlConfiguration.class).load(file);
        } catch (final IOException e) {
            // A failed read or copy aborts onEnable with this unchecked exception before the
            // managers, channels or listeners exist.
            throw new IllegalStateException("Unable to load config.yml", e);
        }

    }

    public Configuration getConfig() {
        return config;
    }

    public DataManager getDataManager() {
        return dataManager;
    }

    public AlertsHandler getAlertsHandler() {
        return alertsHandler;
    }

}
