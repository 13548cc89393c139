// Stand-in for the API of the GodsEye anticheat, which no registry serves.
package godseye;

public enum CheckType {
    AIMASSIST, REACH, REGEN, KILLAURA, AUTOCLICKER, HITBOX, KNOCKBACK, CRITICALS, FASTBOW, NOSWING, VELOCITY,
    MOVEMENT, SPEED, FLY, NOFALL,
    INVENTORYACTIONS, AUTOFISH,
    IMPOSSIBLEACTIONS, SCAFFOLD, TOWER, CHESTSTEALER,
    PINGSPOOF, TIMER, BADPACKETS;

    /** The check's name as players see it, such as "Speed". */
    public String getName() {
        return name().charAt(0) + name().substring(1).toLowerCase();
    }
}
