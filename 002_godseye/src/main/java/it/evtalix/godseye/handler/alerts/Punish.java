/*
 * Mutable holder for one punishment alert: the player, the check name and punishment type as read
 * from a plugin message, and the name of the backend server the player is connected to.
 * PunishListener builds one per message and hands it to the alerts handler. Setters let any field
 * be replaced afterwards.
 */
package it.evtalix.godseye.handler.alerts;

import net.md_5.bungee.api.connection.ProxiedPlayer;

public class Punish {

    private ProxiedPlayer player;
    private String checkType;
    private String punishtype;
    /**
     * Backend server name, taken from the player's current connection when the listener builds the
     * object.
     */
    private String server;

    public Punish(final ProxiedPlayer player, final String checkType, final String punishtype, final String server) {
        this.player = player;
        this.checkType = checkType;
        this.punishtype = punishtype;
        this.server = server;
    }

    public void setPlayer(final ProxiedPlayer player) {
        this.player = player;
    }

    public void setCheckType(final String checkType) {
        this.checkType = checkType;
    }

    public void setPunishtype(final String punishtype) {
        this.punishtype = punishtype;
    }

    public void setServer(final String server) {
        this.server = server;
    }

    public ProxiedPlayer getPlayer() {
        return this.player;
    }

    public String getCheckType() {
        return this.checkType;
    }

    public String getPunishtype() {
        return this.punishtype;
    }

    public String getServer() {
        return this.server;
    }
}
