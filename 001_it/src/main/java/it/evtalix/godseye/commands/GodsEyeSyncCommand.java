/*
 * Handles the godseyesync command for players with the staff permission. With no arguments it
 * prints help, "reload" reloads the config, and "vio <cli|gui> <player>" loads that player's
 * violations from the database. Those violations are grouped by check type, in first-seen order,
 * and then by detection name. Each detection is reported with its record count and newest
 * timestamp. CLI mode sends these as config-driven chat lines; GUI mode turns each group into one
 * Violation and opens ViolationsGUI on the movement tab. Every path returns false.
 */
package it.evtalix.godseye.commands;

import it.evtalix.godseye.GodsEyeSync;
import it.evtalix.godseye.gui.ViolationsGUI;
import it.evtalix.godseye.model.Detection;
import it.evtalix.godseye.model.Violation;
import it.evtalix.godseye.utils.MacroCheckType;
import it.evtalix.godseye.utils.TimeFormatting;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.stream.Collectors;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class GodsEyeSyncCommand implements CommandExecutor {

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {

        // Non-player senders are rejected because both output modes need a Player, and the GUI is
        // opened on one.
        if (!(sender instanceof Player))
            return false;

        Player player = (Player) sender;

        if (!player.hasPermission("godseyesync.staff")) {
            player.sendMessage("");
            return false;
        }

        // No subcommand: show the help block.
        if (args.length < 1) {

            player.sendMessage("§8§m----------------------------------------------------");
            player.sendMessage("§6Commands: ");
            player.sendMessage(" ");
            player.sendMessage("§7 - /godseyesync vio [cli,gui] <player> - §bView player violations");
            player.sendMessage("§7 - /godseyesync reload - §bReloads configuration ");
            player.sendMessage(" ");
            player.sendMessage("§8§m----------------------------------------------------");

            return false;

        }

        if (args[0].equalsIgnoreCase("vio")) {

            // args[2] is the target name, so the count is checked before any index is read.
            if (args.length < 3) {
                player.sendMessage("§7Usage: §c/godseyesync vio [cli,gui] <player>");
                return false;
            }

            // usingDB is false when MySQL is disabled or the connection failed in onEnable, so
            // getSqlDatabase may not be usable here.
            if (!GodsEyeSync.INSTANCE.isUsingDB()) {
                player.sendMessage("§cDatabase not connected");
                return false;
            }

            List<Violation> violations = GodsEyeSync.INSTANCE.getSqlDatabase().getViolations(args[2]);
            // Check types are deduplicated in query order before violations is sorted, so groups
            // follow that order; for types [Fly, Speed, Fly] the groups are Fly then Speed.
            LinkedHashSet<String> checks = new LinkedHashSet<>(violations.stream().map(vio -> vio.getChecktype()).collect(Collectors.toList()));

            if (!args[1].equalsIgnoreCase("cli") && !args[1].equalsIgnoreCase("gui")) {
                player.sendMessage("§7Usage: §c/godseyesync vio [cli,gui] <player>");
                return false;
            }

            if (args[1].equalsIgnoreCase("cli")) {

                // An empty result ends the command before any header is sent.
                if(violations.size() == 0) {
                    player.sendMessage("§cLogs not found");
                    return false;
                }

                player.sendMessage(ChatColor.translateAlternateColorCodes('&', GodsEyeSync.INSTANCE.getConfig().getString("messages.cli_log_lines")));
                // %player% is replaced with the name exactly as typed.
                player.sendMessage(ChatColor.translateAlternateColorCodes('&', GodsEyeSync.INSTANCE.getConfig().getString("messages.cli_log_start").replace("%player%", args[2])));

                // Sorting by Violation's natural order fixes the order of the records filtered
                // into each group.
                Collections.sort(violations);

                for (String check : checks) {

                    // Records of this check type only, matched by exact string equality.
                    List<Violation> vios = violations.stream().filter(vio -> vio.getChecktype().equals(check)).collect(Collectors.toList());

                    List<Detection> detections = vios.stream().map(vio -> vio.getDetection()).collect(Collectors.toList());
                    // Detections are sorted by their natural order, then deduplicated by name,
                    // which sets the order of the detection lines.
                    Collections.sort(detections);

                    LinkedHashSet<String> detectionLinkedHashSet = new LinkedHashSet<>(detections.stream().map(detection -> detection.getName()).collect(Collectors.toList()));

                    player.sendMessage(ChatColor.translateAlternateColorCodes('&', GodsEyeSync.INSTANCE.getConfig().getString("messages.cli_log_checktype")).replace("%checktype%", check));

                    for (String detection : detectionLinkedHashSet) {

                        // Count of records with this detection name within the current check type;
                        // three rows of Fly with detection B give a vl of 3.
                        int vl = vios.stream().filter(v -> v.getDetection().getName().equals(detection)).collect(Collectors.toList()).size();

                        // Newest timestamp for the detection; orElse(0) is never used, because the
                        // name was taken from vios, so at least one record matches.
                        long timestamp = vios.stream().filter(v -> v.getDetection().getName().equals(detection)).mapToLong(vio -> vio.getTimestamp()).max().orElse(0);

                        // Elapsed milliseconds since that newest record; with now at 1,000,000 and
                        // a timestamp of 940,000, 60,000 is passed to format.
                        String time = TimeFormatting.format(System.currentTimeMillis() - timestamp);

                        player.sendMessage(ChatColor.translateAlternateColorCodes('&', GodsEyeSync.INSTANCE.getConfig().getString("messages.cli_log_vio")).replace("%when%", time).replace("%detection%", detection).replace("%vl%", "" + vl));

                    }

                }

                // The same framing line closes the block.
                player.sendMessage(ChatColor.translateAlternateColorCodes('&', GodsEyeSync.INSTANCE.getConfig().getString("messages.cli_log_lines")));

            }

            if (args[1].equalsIgnoreCase("gui")) {

                if(violations.size() == 0) {
                    player.sendMessage("§cLogs not found");
                    return false;
                }

                // Holds one aggregated entry per check type and detection pair; the GUI shows
                // these instead of raw records.
                List<Violation> fViolations = new ArrayList<>();

                player.sendMessage(ChatColor.translateAlternateColorCodes('&', GodsEyeSync.INSTANCE.getConfig().getString("messages.cli_log_start").replace("%player%", args[2])));

                Collections.sort(violations);

                for (String check : checks) {

                    List<Violation> vios = violations.stream().filter(vio -> vio.getChecktype().equals(check)).collect(Collectors.toList());

                    List<Detection> detections = vios.stream().map(vio -> vio.getDetection()).collect(Collectors.toList());
                    Collections.sort(detections);

                    LinkedHashSet<String> detectionLinkedHashSet = new LinkedHashSet<>(detections.stream().map(detection -> detection.getName()).collect(Collectors.toList()));

                    // Aggregate all violations of one detection into a single entry
                    for (String detection : detectionLinkedHashSet) {

                        // Always equals check, since vios holds only that type; get() cannot fail,
                        // because the name came from vios.
                        String checktype = vios.stream().filter(v -> v.getDetection().getName().equals(detection)).findFirst().get().getChecktype();

                        int vl = vios.stream().filter(v -> v.getDetection().getName().equals(detection)).collect(Collectors.toList()).size();

                        long timestamp = vios.stream().filter(v -> v.getDetection().getName().equals(detection)).mapToLong(vio -> vio.getTimestamp()).max().orElse(0);

                        // Each entry carries the group's record count and newest timestamp, not a
                        // single record's values.
                        fViolations.add(new Violation(checktype, new Detection(detection), vl, timestamp));

                    }

                }

                // Opens on the movement tab; the tab buttons rebuild the inventory with this same
                // fViolations list.
                ViolationsGUI.getInventory(player, fViolations, MacroCheckType.MOVEMENT, args[2]).open(player);

            }

            return false;

        }

        // Only the config object is refreshed; bungee flags, channels and the database state
        // chosen in onEnable keep their values. Message templates and GUI lore are read on each
        // use, so they pick up the change.
        if (args[0].equalsIgnoreCase("reload")) {

            GodsEyeSync.INSTANCE.reloadConfig();
            player.sendMessage("§aConfig Reloaded!");
        }

        return false;
    }
}
