// Stand-in for the API of the GodsEye anticheat, which no registry serves.
package godseye;

import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;

/** Fired before GodsEye punishes a player; cancelled, GodsEye leaves the punishment to others. */
public class GodsEyePunishPlayerEvent extends Event implements Cancellable {

    public enum PunishType {
        BAN, KICK, TEST_BAN
    }

    private final Player player;
    private final CheckType checkType;
    private final PunishType punishType;
    private boolean cancelled;

    public GodsEyePunishPlayerEvent(Player player, CheckType checkType, PunishType punishType) {
        this.player = player;
        this.checkType = checkType;
        this.punishType = punishType;
    }

    public Player getPlayer() {
        return player;
    }

    public CheckType getCheckType() {
        return checkType;
    }

    public PunishType getPunishType() {
        return punishType;
    }

    @Override
    public boolean isCancelled() {
        return cancelled;
    }

    @Override
    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }
}
