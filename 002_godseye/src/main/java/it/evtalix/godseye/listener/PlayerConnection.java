/*
 * Ties per-player records in the plugin's data manager to proxy sessions: a record is added once a
 * player has finished logging in to the proxy and removed when that player disconnects.
 */
package it.evtalix.godseye.listener;

import it.evtalix.godseye.GodsEyeSync;

import net.md_5.bungee.api.event.PlayerDisconnectEvent;
import net.md_5.bungee.api.event.PostLoginEvent;
import net.md_5.bungee.api.plugin.Listener;
import net.md_5.bungee.event.EventHandler;

public class PlayerConnection implements Listener {

    @EventHandler
    public void onEvent(final PostLoginEvent event) {
        GodsEyeSync.INSTANCE.getDataManager().addData(event.getPlayer());
    }

    @EventHandler
    public void onEvent(final PlayerDisconnectEvent event) {
        GodsEyeSync.INSTANCE.getDataManager().removeData(event.getPlayer());
    }

}
