// Stand-in for the API of the GodsEye anticheat, which no registry serves.
package godseye;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;

/** Fired each time a player fails a check. */
public class GodsEyePlayerViolationEvent extends Event {

    private final Player player;
    private final CheckType checkType;
    private final int violationCount;
    private final String detection;

    public GodsEyePlayerViolationEvent(Player player, CheckType checkType, int violationCount, String detection) {
        this.player = player;
        this.checkType = checkType;
        this.violationCount = violationCount;
        this.detection = detection;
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

    public String getDetection() {
        return detection;
    }
}
