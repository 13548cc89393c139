/*
 * Holds one player's two notification switches, which AlertsHandler reads and the alerts and
 * verbose commands flip.
 */
package it.evtalix.godseye.data;

import it.evtalix.godseye.GodsEyeSync;

import net.md_5.bungee.api.connection.ProxiedPlayer;

public class PlayerData {

    private ProxiedPlayer player;
    private boolean alerts, verbose;

    public PlayerData(ProxiedPlayer player) {
        this.player = player;
        // Each switch starts on exactly when the player holds the matching configured permission
        // at creation time, so permitted players get messages without running the toggle first.
        this.alerts = player.hasPermission(GodsEyeSync.INSTANCE.getConfig().getString("settings.permission_alert"));
        this.verbose = player.hasPermission(GodsEyeSync.INSTANCE.getConfig().getString("settings.permission_verbose"));
    }

    public ProxiedPlayer getPlayer() {
        return player;
    }

    public boolean isAlerts() {
        return alerts;
    }

    public boolean isVerbose() {
        return verbose;
    }

    public void setPlayer(ProxiedPlayer player) {
        this.player = player;
    }

    public void setAlerts(boolean alerts) {
        this.alerts = alerts;
    }

    public void setVerbose(boolean verbose) {
        this.verbose = verbose;
    }

}
