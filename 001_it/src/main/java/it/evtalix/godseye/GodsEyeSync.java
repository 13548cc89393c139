/*
 * Plugin entry point that sets up shared state when the plugin is enabled. It writes the default
 * config, publishes itself through the static INSTANCE, starts the inventory manager and reads the
 * two bungee flags. When either flag is set it registers three outgoing channels, and when MySQL
 * is enabled it opens a Database, setting usingDB only if that connection succeeds. The command
 * and GUI classes read this state through INSTANCE and the getters below.
 */
package it.evtalix.godseye;

import fr.minuskube.inv.InventoryManager;

import it.evtalix.godseye.commands.GodsEyeSyncCommand;
import it.evtalix.godseye.listeners.BungeeListener;
import it.evtalix.godseye.listeners.DBListener;
import it.evtalix.godseye.mysql.Database;

import org.bukkit.Bukkit;
import org.bukkit.plugin.java.JavaPlugin;

public class GodsEyeSync extends JavaPlugin {

    /**
     * Static handle that the command and GUI classes use to reach the config, database and
     * inventory manager.
     */
    public static GodsEyeSync INSTANCE;

    public Database sqlDatabase;

    public boolean bungeealerts;

    public InventoryManager inventoryManager;

    public boolean bungeebans;

    /**
     * True only when mysql.enabled is set and the Database reported a live connection at enable
     * time; the vio subcommand refuses to run otherwise.
     */
    public boolean usingDB;

    @Override
    public void onEnable() {

        saveDefaultConfig();

        // Assigned before any listener or command is created, since those classes read plugin
        // state through this field rather than receiving it.
        INSTANCE = this;

        inventoryManager = new InventoryManager(this);
        // The manager must be initialised before any SmartInventory built on it is opened;
        // ViolationsGUI builds its inventories on this instance.
        inventoryManager.init();
        bungeealerts = getConfig().getBoolean("settings.bungee_alerts");
        bungeebans = getConfig().getBoolean("settings.bungee_bans");

        // Plugin messages can only be sent on registered outgoing channels, so all three are
        // registered if either bungee feature is on.
        if (bungeealerts || bungeebans) {
            getServer().getMessenger().registerOutgoingPluginChannel(this, "godseye:reports");
            getServer().getMessenger().registerOutgoingPluginChannel(this, "godseye:violations");
            getServer().getMessenger().registerOutgoingPluginChannel(this, "godseye:punishments");
        }

        if (getConfig().getBoolean("mysql.enabled")) {

            sqlDatabase = new Database(this);

            // DBListener is registered only when the connection is up; on failure usingDB stays
            // false and no database listener runs.
            if (sqlDatabase.isConnected()) {
                usingDB = true;
                Bukkit.getPluginManager().registerEvents(new DBListener(), this);
            } else {
                usingDB = false;
            }

        } else {
            usingDB = false;
        }

        // The command name must be declared in the plugin descriptor, otherwise getCommand returns
        // null here.
        getCommand("godseyesync").setExecutor(new GodsEyeSyncCommand());

        // Registered whether or not the bungee flags are set.
        Bukkit.getPluginManager().registerEvents(new BungeeListener(), this);

    }

    public Database getSqlDatabase() {
        return sqlDatabase;
    }

    public boolean isBungeealerts() {
        return bungeealerts;
    }

    public InventoryManager getInventoryManager() {
        return inventoryManager;
    }

    public boolean isBungeebans() {
        return bungeebans;
    }

    public boolean isUsingDB() {
        return usingDB;
    }

    public void setSqlDatabase(Database sqlDatabase) {
        this.sqlDatabase = sqlDatabase;
    }

    public void setBungeealerts(boolean bungeealerts) {
        this.bungeealerts = bungeealerts;
    }

    public void setInventoryManager(InventoryManager inventoryManager) {
        this.inventoryManager = inventoryManager;
    }

    public void setBungeebans(boolean bungeebans) {
        this.bungeebans = bungeebans;
    }

    public void setUsingDB(boolean usingDB) {
        this.usingDB = usingDB;
    }

}
