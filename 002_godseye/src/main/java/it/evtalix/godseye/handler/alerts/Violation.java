/*
 * Mutable holder for one violation alert. It carries the same data as Report plus a free-text
 * detection string. ReportListener's onViolation builds one from each violations message and
 * passes it to the alerts handler. Fields are read or replaced through plain getters and setters.
 */
package it.evtalix.godseye.handler.alerts;

import net.md_5.bungee.api.connection.ProxiedPlayer;

public class Violation {

    private ProxiedPlayer player;
    private String checktype;
    /**
     * Detail text read as the last field of a violations message. The constructor takes it before
     * the count, while the message carries it after.
     */
    private String detection;
    private int violations;
    private String server;

    public Violation(final ProxiedPlayer player, final String checktype, final String detection, final int violations, final String server) {
        this.player = player;
        this.checktype = checktype;
        this.detection = detection;
        this.violations = violations;
        this.server = server;
    }

    public ProxiedPlayer getPlayer() {
        return this.player;
    }

    public String getChecktype() {
        return this.checktype;
    }

    public String getDetection() {
        return this.detection;
    }

    public int getViolations() {
        return this.violations;
    }

    public String getServer() {
        return this.server;
    }

    public void setPlayer(final ProxiedPlayer player) {
        this.player = player;
    }

    public void setChecktype(final String checktype) {
        this.checktype = checktype;
    }

    public void setDetection(final String detection) {
        this.detection = detection;
    }

    public void setViolations(final int violations) {
        this.violations = violations;
    }

    public void setServer(final String server) {
        this.server = server;
    }
}
