/*
 * Renders one player's aggregated violations as a paged six-row inventory, showing a single
 * category at a time. getInventory wraps a new provider in a SmartInventory on the plugin's
 * InventoryManager. init keeps the violations whose check type belongs to the category, orders
 * them oldest first, turns each into a paper item with config lore, and pages them 36 at a time
 * from the top-left slot. It then fills the bottom two rows with black panes and adds page buttons
 * and five category tabs. Every button opens a freshly built inventory over the same list, and
 * update re-renders the items so the elapsed-time text refreshes.
 */
package it.evtalix.godseye.gui;

import fr.minuskube.inv.ClickableItem;
import fr.minuskube.inv.SmartInventory;
import fr.minuskube.inv.content.InventoryContents;
import fr.minuskube.inv.content.InventoryProvider;
import fr.minuskube.inv.content.Pagination;
import fr.minuskube.inv.content.SlotIterator;

import it.evtalix.godseye.GodsEyeSync;
import it.evtalix.godseye.model.Violation;
import it.evtalix.godseye.utils.MacroCheckType;
import it.evtalix.godseye.utils.TimeFormatting;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;

import org.bukkit.ChatColor;
import org.bukkit.DyeColor;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class ViolationsGUI implements InventoryProvider {

    private Player player;
    /**
     * Full list across all categories; the category filter is applied at render time, so switching
     * tabs reuses the same list.
     */
    private List<Violation> violations;
    private MacroCheckType macroCheckType;
    /**
     * Target player's name, shown in the title and passed on when tabs or pages reopen the view.
     */
    private String violated;


    public ViolationsGUI(Player player, List<Violation> violations, MacroCheckType macroCheckType, String violated) {
        this.player = player;
        this.violations = violations;
        this.macroCheckType = macroCheckType;
        this.violated = violated;
    }

    /**
     * Each call builds a new provider and inventory with the fixed id "vios"; nothing is cached
     * between opens.
     */
    public static final SmartInventory getInventory(Player player, List<Violation> violations, MacroCheckType macroCheckType, String violated) {
        return  SmartInventory.builder()
                .manager(GodsEyeSync.INSTANCE.getInventoryManager())
                .id("vios").provider(new ViolationsGUI(player, violations, macroCheckType, violated))
                .size(6,9)
                .title("§7Violations of: §c" + violated)
                .build();
    }

    @Override
    public void init(Player player, InventoryContents contents) {

        // Keep only violations of the selected category, oldest first
        List<Violation> vios = violations.stream().filter(v -> macroCheckType.getCheckTypes().stream().map(checkType -> checkType.getName().toLowerCase()).collect(Collectors.toList()).contains(v.getChecktype().toLowerCase())).sorted(Comparator.comparingLong(Violation::getTimestamp)).collect(Collectors.toList());

        Pagination pagination = contents.pagination();
        // One slot per filtered violation; an empty category gives zero items and leaves only the
        // panes and buttons.
        ClickableItem[] items = new ClickableItem[vios.size()];

        for (int i = 0; i < items.length; i++) {

            Violation violation = vios.get(i);

            ItemStack vioStack = new ItemStack(Material.PAPER);
            ItemMeta itemMeta = vioStack.getItemMeta();
            // For check type Fly and detection B the item is named "Fly B" in red.
            itemMeta.setDisplayName("§c" + violation.getChecktype() + " " + violation.getDetection().getName());

            // Read from config for each item, so a reload changes the lore on the next render.
            List<String> lines = GodsEyeSync.INSTANCE.getConfig().getStringList("gui.lore");

            List<String> lore = new ArrayList<>();
            for(String line : lines) {

                // Colour codes are translated before substitution, so an '&' inside a detection or
                // check name is left as is.
                lore.add(ChatColor.translateAlternateColorCodes('&', line).replace("%when%",TimeFormatting.format(System.currentTimeMillis() - violation.getTimestamp())).replace("%detection%", violation.getDetection().getName()).replace("%checktype%", violation.getChecktype()).replace("%vls%", "" + violation.getVLs()));
            }

            itemMeta.setLore(lore);
            vioStack.setItemMeta(itemMeta);

            // Display only; clicking these items does nothing.
            items[i] = ClickableItem.empty(
                    vioStack

            );



        }
        pagination.setItems(items);
        // 36 equals rows 0 to 3 of nine columns, which keeps the paged items clear of rows 4 and 5
        // used for the controls.
        pagination.setItemsPerPage(36);
        pagination.addToIterator(contents.newIterator(SlotIterator.Type.HORIZONTAL, 0, 0));
        // The panes are laid first, so the buttons set afterwards at row 4 columns 3 and 5, and
        // row 5 columns 2 to 6, replace them.
        contents.fillRow(4, ClickableItem.empty(new ItemStack(Material.STAINED_GLASS_PANE, 1, DyeColor.BLACK.getData())));
        contents.fillRow(5, ClickableItem.empty(new ItemStack(Material.STAINED_GLASS_PANE, 1, DyeColor.BLACK.getData())));
        ItemStack pagenext = new ItemStack(Material.FIREBALL, 1);
        ItemMeta pagenextmeta = pagenext.getItemMeta();
        pagenextmeta.setDisplayName("§cNext Page");
        pagenext.setItemMeta(pagenextmeta);

        ItemStack previouspage = new ItemStack(Material.FIREBALL, 1);
        ItemMeta previousmeta = previouspage.getItemMeta();
        previousmeta.setDisplayName("§cPrevious Page");
        previouspage.setItemMeta(previousmeta);

        // previous() and next() move the shared pagination before getPage() is read, so the
        // rebuilt inventory opens at the moved-to page.
        contents.set(4, 3, ClickableItem.of(previouspage, e -> getInventory(player, violations, macroCheckType, violated).open(player, pagination.previous().getPage())));
        contents.set(4, 5, ClickableItem.of(pagenext, e -> getInventory(player, violations, macroCheckType, violated).open(player, pagination.next().getPage())));

        // Lime marks the tab of the category on show; the other tabs are cyan.
        ItemStack movement = new ItemStack(Material.STAINED_CLAY, 1, macroCheckType == MacroCheckType.MOVEMENT ? DyeColor.LIME.getData() : DyeColor.CYAN.getData());
        ItemMeta movementMeta = movement.getItemMeta();
        movementMeta.setDisplayName("§c§lMovement");
        movement.setItemMeta(movementMeta);

        // Switching category opens the new inventory at page 0.
        contents.set(5,2, ClickableItem.of(movement, e-> getInventory(player, violations, MacroCheckType.MOVEMENT, violated).open(player)));

        ItemStack combat = new ItemStack(Material.STAINED_CLAY, 1, macroCheckType == MacroCheckType.COMBAT ? DyeColor.LIME.getData() : DyeColor.CYAN.getData());
        ItemMeta combatMeta = combat.getItemMeta();
        combatMeta.setDisplayName("§c§lCombat");
        combat.setItemMeta(combatMeta);

        contents.set(5,3, ClickableItem.of(combat, e-> getInventory(player, violations, MacroCheckType.COMBAT, violated).open(player)));

        ItemStack misc = new ItemStack(Material.STAINED_CLAY, 1, macroCheckType == MacroCheckType.MISC ? DyeColor.LIME.getData() : DyeColor.CYAN.getData());
        ItemMeta miscmeta = misc.getItemMeta();
        miscmeta.setDisplayName("§c§lMiscellaneous");
        misc.setItemMeta(miscmeta);

        contents.set(5,4, ClickableItem.of(misc, e-> getInventory(player, violations, MacroCheckType.MISC, violated).open(player)));

        ItemStack world = new ItemStack(Material.STAINED_CLAY, 1, macroCheckType == MacroCheckType.WORLD ? DyeColor.LIME.getData() : DyeColor.CYAN.getData());
        ItemMeta worldMeta = world.getItemMeta();
        worldMeta.setDisplayName("§c§lWorld");
        world.setItemMeta(worldMeta);

        contents.set(5,5, ClickableItem.of(world, e-> getInventory(player, violations, MacroCheckType.WORLD, violated).open(player)));

        ItemStack connection = new ItemStack(Material.STAINED_CLAY, 1, macroCheckType == MacroCheckType.CONNECTION ? DyeColor.LIME.getData() : DyeColor.CYAN.getData());
        ItemMeta connectionMeta = connection.getItemMeta();
        connectionMeta.setDisplayName("§c§lConnection");
        connection.setItemMeta(connectionMeta);

        contents.set(5,6, ClickableItem.of(connection, e-> getInventory(player, violations, MacroCheckType.CONNECTION, violated).open(player)));


    }

    @Override
    public void update(Player player, InventoryContents contents) {

        // Same category filter and oldest-first order as init, so items keep their page positions
        // between refreshes.
        List<Violation> vios = violations.stream().filter(v -> macroCheckType.getCheckTypes().stream().map(checkType -> checkType.getName().toLowerCase()).collect(Collectors.toList()).contains(v.getChecktype().toLowerCase())).sorted(Comparator.comparingLong(Violation::getTimestamp)).collect(Collectors.toList());

        Pagination pagination = contents.pagination();
        ClickableItem[] items = new ClickableItem[vios.size()];

        for (int i = 0; i < items.length; i++) {

            Violation violation = vios.get(i);

            ItemStack vioStack = new ItemStack(Material.PAPER);
            ItemMeta itemMeta = vioStack.getItemMeta();
            itemMeta.setDisplayName("§c" + violation.getChecktype() + " " + violation.getDetection().getName());

            List<String> lines = GodsEyeSync.INSTANCE.getConfig().getStringList("gui.lore");

            List<String> lore = new ArrayList<>();
            for(String line : lines) {

                lore.add(ChatColor.translateAlternateColorCodes('&', line).replace("%when%",TimeFormatting.format(System.currentTimeMillis() - violation.getTimestamp())).replace("%detection%", violation.getDetection().getName()).replace("%checktype%", violation.getChecktype()).replace("%vls%", "" + violation.getVLs()));
            }

            itemMeta.setLore(lore);
            vioStack.setItemMeta(itemMeta);

            items[i] = ClickableItem.empty(
                    vioStack

            );



        }
        pagination.setItems(items);
        pagination.setItemsPerPage(36);
        pagination.addToIterator(contents.newIterator(SlotIterator.Type.HORIZONTAL, 0, 0));
    }


    public Player getPlayer() {
        return player;
    }

    public List<Violation> getViolations() {
        return violations;
    }

    public MacroCheckType getMacroCheckType() {
        return macroCheckType;
    }

    public String getViolated() {
        return violated;
    }

    /**
     * The setters change fields read by the next init or update render; they do not redraw an open
     * inventory.
     */
    public void setPlayer(Player player) {
        this.player = player;
    }

    public void setViolations(List<Violation> violations) {
        this.violations = violations;
    }

    public void setMacroCheckType(MacroCheckType macroCheckType) {
        this.macroCheckType = macroCheckType;
    }

    public void setViolated(String violated) {
        this.violated = violated;
    }
}
