/*
 * Drives the Spigot plug-in end to end by feeding console lines to one StandInServer and reading
 * back everything it printed. Database checks go straight through the plug-in's own JDBC
 * connection. The server, its output buffer and the plug-in's settings are shared by every test,
 * so run clears the buffer before each batch, and tests that change a setting restore it in a
 * finally block. Each test works on a fresh player from newPlayer so rows from other tests or
 * earlier runs never mix in. Plugin messages come back as Base64 console lines and are read in the
 * exact field order the plug-in writes them.
 */
package it.evtalix.godseye;

import it.evtalix.godseye.utils.TimeFormatting;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.stream.Collectors;

import org.bukkit.StandInServer;
import org.junit.BeforeClass;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Each Spigot job, run through the plug-in enabled on the stand-in server with the MariaDB that .ci/run starts. */
public class GodsEyeSyncTest {

    /**
     * Every line the server prints lands here; it is shared by all tests and emptied by run.
     */
    private static final ByteArrayOutputStream OUTPUT = new ByteArrayOutputStream();
    private static StandInServer server;
    /**
     * Appended to each generated name so two players made in the same millisecond still differ.
     */
    private static int players;

    @BeforeClass
    public static void start() throws Exception {
        // Autoflush with UTF-8 matches the decoding in run, so the § colour codes survive the
        // round trip.
        server = new StandInServer(new PrintStream(OUTPUT, true, "UTF-8"));
        server.enable();
        // Mod joins once with the staff permission; every later "Mod: /godseyesync ..." line
        // relies on it.
        run("join Mod godseyesync.staff");
    }

    /** Carries out the console lines and returns what the server printed. */
    private static List<String> run(String... lines) {
        // Emptied first so the returned lines belong to this batch alone.
        OUTPUT.reset();
        for (String line : lines) {
            server.console(line);
        }
        // String.split drops trailing empty strings, so a final newline adds no element; no output
        // at all gives a list holding one empty string.
        return Arrays.asList(new String(OUTPUT.toByteArray(), StandardCharsets.UTF_8).split("\n"));
    }

    /** A player who has not been seen before, in this run or an earlier one. */
    private static String newPlayer() {
        // The base-36 time keeps names unique across runs, since database rows persist; e.g. 1000
        // ms gives "rs", so the first player would be "Prs0".
        String name = "P" + Long.toString(System.currentTimeMillis(), 36) + (players++);
        run("join " + name);
        return name;
    }

    private static DataInputStream pluginMessage(List<String> output, String player, String channel) {
        String prefix = "plugin-message " + player + " " + channel + " ";
        // Takes the first matching line and fails the test with an AssertionError when the player
        // got nothing on that channel.
        String line = output.stream().filter(l -> l.startsWith(prefix)).findFirst().orElseThrow(AssertionError::new);
        return new DataInputStream(new ByteArrayInputStream(Base64.getDecoder().decode(line.substring(prefix.length()))));
    }

    /** The violation entries of the inventory opened, each without its "how long ago". */
    private static List<String> slots(List<String> output) {
        // Only item lines with lore contain " | ", which ItemMeta.toString puts before each lore
        // line; everything from the "Last:" line on is cut because it depends on the clock.
        return output.stream().filter(l -> l.startsWith("  slot ") && l.contains(" | ")).map(l -> l.substring(0, l.indexOf(" | §7Last:"))).collect(Collectors.toList());
    }

    /**
     * Binds the player to the single placeholder and returns each row as its columns joined by
     * commas. A SQL NULL comes back from getString as null and String.join writes it as "null".
     */
    private static List<String> rows(String sql, String player) throws SQLException {
        // Closing the statement in try-with-resources also closes its result set.
        try (PreparedStatement statement = GodsEyeSync.INSTANCE.getSqlDatabase().getConnection().prepareStatement(sql)) {
            statement.setString(1, player);
            ResultSet resultSet = statement.executeQuery();
            List<String> rows = new ArrayList<>();
            while (resultSet.next()) {
                List<String> row = new ArrayList<>();
                for (int i = 1; i <= resultSet.getMetaData().getColumnCount(); i++) {
                    row.add(resultSet.getString(i));
                }
                rows.add(String.join(",", row));
            }
            return rows;
        }
    }

    /** Statements the plug-in's connection still holds open. */
    private static int openStatements() throws SQLException {
        // Unwrapping to the MySQL driver's Connection exposes its count of live statements; tests
        // compare it before and after a command to show the plug-in closed what it opened.
        return GodsEyeSync.INSTANCE.getSqlDatabase().getConnection().unwrap(com.mysql.jdbc.Connection.class).getActiveStatementCount();
    }

    @Test
    public void startSavesTheConfigAndCreatesTheTables() throws SQLException {
        assertTrue(new File("plugins/GodsEyeSync/config.yml").isFile());
        assertTrue(GodsEyeSync.INSTANCE.isUsingDB());
        for (String table : new String[]{"violations", "punishments"}) {
            // The name acts as a pattern; next() is true when at least one table matches.
            assertTrue(table, GodsEyeSync.INSTANCE.getSqlDatabase().getConnection().getMetaData().getTables(null, null, table, null).next());
        }
    }

    @Test
    public void violationIsRecorded() throws SQLException {
        String player = newPlayer();
        long before = System.currentTimeMillis();
        int open = openStatements();
        // The console line is player, check, count, then the rest as the detection; the stored
        // check name is the enum's getName form, e.g. SPEED becomes "Speed".
        run("violation " + player + " SPEED 3 Speed A");
        assertEquals(open, openStatements());
        List<String> rows = rows("SELECT player, checkname, violations, informations, timestamp FROM violations WHERE player = ?", player);
        assertEquals(1, rows.size());
        assertTrue(rows.get(0), rows.get(0).startsWith(player + ",Speed,3,Speed A,"));
        // The timestamp is the last column, so it is parsed after the last comma; it must not be
        // earlier than the clock read before the violation.
        assertTrue(Long.parseLong(rows.get(0).substring(rows.get(0).lastIndexOf(',') + 1)) >= before);
    }

    @Test
    public void punishmentIsRecorded() throws SQLException {
        String player = newPlayer();
        int open = openStatements();
        // Only the player and check are checked; the punishment type is not looked at here.
        run("punish " + player + " FLY BAN");
        assertEquals(open, openStatements());
        List<String> rows = rows("SELECT player, checkname FROM punishments WHERE player = ?", player);
        assertEquals(Arrays.asList(player + ",Fly"), rows);
    }

    @Test
    public void reportIsForwarded() throws IOException {
        String player = newPlayer();
        // DataInputStream reads in write order: name, check name, then a 4-byte count.
        DataInputStream in = pluginMessage(run("report " + player + " KILLAURA 12"), player, "godseye:reports");
        assertEquals(player, in.readUTF());
        assertEquals("Killaura", in.readUTF());
        assertEquals(12, in.readInt());
    }

    @Test
    public void violationIsForwarded() throws IOException {
        String player = newPlayer();
        // The same violation line both stores a row and forwards this message, with the detection
        // as a trailing UTF string.
        DataInputStream in = pluginMessage(run("violation " + player + " REACH 4 Distance 3.4"), player, "godseye:violations");
        assertEquals(player, in.readUTF());
        assertEquals("Reach", in.readUTF());
        assertEquals(4, in.readInt());
        assertEquals("Distance 3.4", in.readUTF());
    }

    @Test
    public void punishmentIsForwardedAndGodsEyesOwnCancelled() throws IOException {
        String player = newPlayer();
        List<String> output = run("punish " + player + " TIMER KICK");
        DataInputStream in = pluginMessage(output, player, "godseye:punishments");
        assertEquals(player, in.readUTF());
        assertEquals("Timer", in.readUTF());
        // The punishment type travels as the enum constant's name.
        assertEquals("KICK", in.readUTF());
        // The server reports GodsEye's own KICK as cancelled, showing the plug-in takes the
        // punishment over when it forwards it.
        assertTrue(output.contains("[GodsEye] KICK of " + player + " cancelled"));
    }

    @Test
    public void forwardingFollowsTheSettings() {
        String player = newPlayer();
        // With both switches off no plugin-message line appears at all, and the ban is no longer
        // cancelled, so one line is all the output.
        GodsEyeSync.INSTANCE.setBungeealerts(false);
        GodsEyeSync.INSTANCE.setBungeebans(false);
        try {
            List<String> output = run("report " + player + " SPEED 2", "violation " + player + " SPEED 2 Speed A", "punish " + player + " SPEED BAN");
            assertEquals(Arrays.asList("[GodsEye] BAN of " + player + " went ahead"), output);
        } finally {
            // Restored in finally because the plug-in instance outlives this test.
            GodsEyeSync.INSTANCE.setBungeealerts(true);
            GodsEyeSync.INSTANCE.setBungeebans(true);
        }
    }

    @Test
    public void commandWithoutArgumentsShowsTheHelp() {
        // A "name: /command" line runs the command as that player; what the player is sent comes
        // back prefixed "[name] ".
        List<String> output = run("Mod: /godseyesync");
        assertTrue(output.contains("[Mod] §7 - /godseyesync vio [cli,gui] <player> - §bView player violations"));
        // The help line is expected to end with a space.
        assertTrue(output.contains("[Mod] §7 - /godseyesync reload - §bReloads configuration "));
    }

    @Test
    public void cliGroupsViolationsByCheckAndCountsEachDetection() throws SQLException {
        String player = newPlayer();
        // Speed A is recorded twice, with counts 1 and 3, yet shows x2 below: the view counts
        // detections rather than summing their levels.
        run("violation " + player + " SPEED 1 Speed A", "violation " + player + " FLY 1 Hover", "violation " + player + " SPEED 2 Speed B", "violation " + player + " SPEED 3 Speed A");
        int open = openStatements();
        assertEquals(Arrays.asList(
                "[Mod] §8§m----------------------------------------------------",
                "[Mod] §6Violations of §c" + player,
                "[Mod] §cSpeed:",
                "[Mod] §7 - Speed A §fx2 §7",
                "[Mod] §7 - Speed B §fx1 §7",
                "[Mod] §cFly:",
                "[Mod] §7 - Hover §fx1 §7",
                "[Mod] §8§m----------------------------------------------------"),
                run("Mod: /godseyesync vio cli " + player).stream().map(l -> l.replaceAll("(§fx\\d+ §7).*", "$1")).collect(Collectors.toList()));
        // Compared after the read so the query path is shown to close its statements as well.
        assertEquals(open, openStatements());
    }

    @Test
    public void timeIsFormattedFromDaysToSeconds() {
        // 93784000 ms = 86400000 (1 day) + 7200000 (2 h) + 180000 (3 min) + 4000 (4 s).
        assertEquals("1 days 2 hours 3 minutes 4 seconds", TimeFormatting.format(93784000L));
        // 300999 ms is 5 minutes and 999 ms: zero units are left out and the leftover milliseconds
        // are dropped, leaving a trailing space.
        assertEquals("5 minutes ", TimeFormatting.format(300999L));
    }

    @Test
    public void guiShowsOneCategoryAndSwitchesCategory() {
        String player = newPlayer();
        // The two Fly Hover violations become one slot; Reach is recorded to appear under another
        // category.
        run("violation " + player + " FLY 1 Hover", "violation " + player + " FLY 2 Hover", "violation " + player + " REACH 1 Distance 3.4");
        List<String> movement = slots(run("Mod: /godseyesync vio gui " + player));
        assertEquals(Arrays.asList("  slot 0: §cFly Hover | §7Check: §fFly | §7Detection: §fHover | §7Violations: §f2"), movement);
        // Clicking slot 48 of Mod's open inventory reopens it; the first printed line is the new
        // inventory's title.
        List<String> combat = run("click Mod 48");
        assertEquals("[Mod] inventory \"§7Violations of: §c" + player + "\"", combat.get(0));
        assertEquals(Arrays.asList("  slot 0: §cReach Distance 3.4 | §7Check: §fReach | §7Detection: §fDistance 3.4 | §7Violations: §f1"), slots(combat));
    }

    @Test
    public void guiPagesThirtySixEntriesAtATime() {
        String player = newPlayer();
        String[] lines = new String[37];
        // 37 distinct detections, D100 to D136, make 37 entries: one more than a page holds.
        for (int i = 0; i < lines.length; i++) {
            lines[i] = "violation " + player + " SPEED 1 D" + (100 + i);
        }
        run(lines);
        List<String> first = slots(run("Mod: /godseyesync vio gui " + player));
        assertEquals(36, first.size());
        // Slot 41 moves to the next page and slot 39 back; going back must give the first page
        // unchanged.
        List<String> second = slots(run("click Mod 41"));
        assertEquals(1, second.size());
        // The text from the first ':' on is compared, because the lone entry on page two also sits
        // in slot 0.
        assertFalse(first.stream().anyMatch(slot -> slot.substring(slot.indexOf(':')).equals(second.get(0).substring(second.get(0).indexOf(':')))));
        assertEquals(first, slots(run("click Mod 39")));
    }

    @Test
    public void reloadReadsTheChangedConfig() throws IOException {
        String player = newPlayer();
        // Gives the player a Tower row so the CLI view prints a Tower heading to check against the
        // changed format.
        run("violation " + player + " TOWER 1 Fast");
        Path config = new File("plugins/GodsEyeSync/config.yml").toPath();
        byte[] shipped = Files.readAllBytes(config);
        try {
            // Relies on the config holding that exact quoted format; the & codes later become §
            // codes, giving "§eCheck Tower".
            Files.write(config, new String(shipped, StandardCharsets.UTF_8).replace("\"&c%checktype%:\"", "\"&eCheck %checktype%\"").getBytes(StandardCharsets.UTF_8));
            assertEquals(Arrays.asList("[Mod] §aConfig Reloaded!"), run("Mod: /godseyesync reload"));
            assertTrue(run("Mod: /godseyesync vio cli " + player).contains("[Mod] §eCheck Tower"));
        } finally {
            // The original bytes are written back and reloaded so later tests see the config's own
            // formats.
            Files.write(config, shipped);
            GodsEyeSync.INSTANCE.reloadConfig();
        }
    }

    @Test
    public void commandErrorPaths() {
        String player = newPlayer();
        // A player without the staff permission is sent one empty message.
        assertEquals(Arrays.asList("[" + player + "] "), run(player + ": /godseyesync vio cli Mod"));
        assertEquals(Arrays.asList("[Mod] §7Usage: §c/godseyesync vio [cli,gui] <player>"), run("Mod: /godseyesync vio cli"));
        // A mode other than cli or gui falls back to the usage line, as does a missing player
        // name.
        assertEquals(Arrays.asList("[Mod] §7Usage: §c/godseyesync vio [cli,gui] <player>"), run("Mod: /godseyesync vio chat " + player));
        // A player with no rows gets "Logs not found" in both views.
        assertEquals(Arrays.asList("[Mod] §cLogs not found"), run("Mod: /godseyesync vio cli " + player));
        assertEquals(Arrays.asList("[Mod] §cLogs not found"), run("Mod: /godseyesync vio gui " + player));
        // With the database flag off the command answers before querying; the flag is put back in
        // finally.
        GodsEyeSync.INSTANCE.setUsingDB(false);
        try {
            assertEquals(Arrays.asList("[Mod] §cDatabase not connected"), run("Mod: /godseyesync vio cli " + player));
        } finally {
            GodsEyeSync.INSTANCE.setUsingDB(true);
        }
    }
}
