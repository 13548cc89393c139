// Stand-in for the API of the GodsEye anticheat, which no registry serves.
package godseye;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;

/** Fired when a player's violations of a check reach the level at which staff are told. */
public class GodsEyeReportEvent extends Event {

    private final Player player;
    private final CheckType checkType;
    private final int violationCount;

    public GodsEyeReportEvent(Player player, CheckType checkType, int violationCount) {
        this.player = player;
        this.checkType = checkType;
        this.violationCount = violationCount;
    }

    public Player getPlayer() {
        return player;
    }

    public CheckType getCheckType() {
        return checkType;
    }

    public int getViolationCount() {
        return violationCount;
    }
}
