/*
 * Groups individual anticheat CheckType values into five broad categories, each holding a fixed
 * list of its member checks built with Arrays.asList.
 */
package it.evtalix.godseye.utils;

import godseye.CheckType;

import java.util.Arrays;
import java.util.List;

public enum MacroCheckType
{
    COMBAT(Arrays.asList(CheckType.AIMASSIST,CheckType.REACH,CheckType.REGEN,CheckType.KILLAURA,CheckType.AUTOCLICKER,CheckType.HITBOX,CheckType.KNOCKBACK,CheckType.CRITICALS,CheckType.FASTBOW,CheckType.NOSWING,CheckType.VELOCITY)),
    MOVEMENT(Arrays.asList(CheckType.MOVEMENT,CheckType.SPEED,CheckType.FLY,CheckType.NOFALL)),
    MISC(Arrays.asList(CheckType.INVENTORYACTIONS,CheckType.AUTOFISH)),
    WORLD(Arrays.asList(CheckType.IMPOSSIBLEACTIONS,CheckType.SCAFFOLD,CheckType.TOWER,CheckType.CHESTSTEALER)),
    CONNECTION(Arrays.asList(CheckType.PINGSPOOF,CheckType.TIMER,CheckType.BADPACKETS));

    private List<CheckType> checkTypes;

    private MacroCheckType(List<CheckType> checkTypes)
    {
        this.checkTypes = checkTypes;
    }

    /**
     * Returns the list held by the constant itself, fixed in size, so callers cannot add or remove
     * entries, though set would change it for every user.
     */
    public List<CheckType> getCheckTypes()
    {
        return checkTypes;
    }
}
