/*
 * Copies the built GodsEyeSync.jar into a temporary plugins folder, starts a StandInProxy on it
 * and drives it through console lines. Incoming plugin messages are built by message with the same
 * field encoding the Spigot side writes, so the proxy plug-in's decoding runs end to end. The
 * proxy and output buffer are shared by every test, so each test joins players under names of its
 * own to keep permissions and toggles apart. seenBy then picks out what a given player was sent.
 */
package it.evtalix.godseye;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.stream.Collectors;

import net.md_5.bungee.StandInProxy;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Each BungeeCord job, run through the built plug-in jar loaded by the stand-in proxy. */
public class GodsEyeSyncTest {

    /**
     * A class rule, so the folder exists before start runs and lives for the whole class.
     */
    @ClassRule
    public static final TemporaryFolder FOLDER = new TemporaryFolder();

    private static final ByteArrayOutputStream OUTPUT = new ByteArrayOutputStream();
    private static StandInProxy proxy;
    private static File plugins;

    @BeforeClass
    public static void start() throws IOException {
        plugins = FOLDER.newFolder("plugins");
        // The jar must already be built; Files.copy throws if it is missing, and the whole class
        // fails in start.
        Files.copy(new File("target/GodsEyeSync.jar").toPath(), new File(plugins, "GodsEyeSync.jar").toPath());
        proxy = new StandInProxy(plugins, new PrintStream(OUTPUT, true, "UTF-8"));
    }

    /** Carries out the console lines and returns what the proxy printed. */
    private static List<String> run(final String... lines) {
        // Emptied first so each call returns only its own lines; empty output comes back as a
        // single empty string.
        OUTPUT.reset();
        for (final String line : lines) {
            proxy.console(line);
        }
        return Arrays.asList(new String(OUTPUT.toByteArray(), StandardCharsets.UTF_8).split("\n"));
    }

    /** What the player was shown of that output. */
    private static List<String> seenBy(final String player, final List<String> output) {
        // The trailing space in the prefix keeps "Admin1" from also matching lines meant for a
        // player such as "Admin10".
        return output.stream().filter(line -> line.startsWith("[" + player + "] ")).collect(Collectors.toList());
    }

    /** The console line of a plugin message from the player's server, as the Spigot side writes it. */
    private static String message(final String player, final String channel, final Object... fields) throws IOException {
        final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        final DataOutputStream out = new DataOutputStream(bytes);
        for (final Object field : fields) {
            // Integers become 4-byte writeInt values; every other field is cast to String and
            // written with writeUTF, a 2-byte length then the bytes, so any other type throws
            // ClassCastException.
            if (field instanceof Integer) {
                out.writeInt((Integer) field);
            } else {
                out.writeUTF((String) field);
            }
        }
        return "plugin-message " + player + " " + channel + " " + Base64.getEncoder().encodeToString(bytes.toByteArray());
    }

    @Test
    public void startSavesTheConfigAndRegistersTheChannels() {
        assertTrue(new File(plugins, "GodsEyeSync/config.yml").isFile());
        // containsAll allows the plug-in to register further channels.
        assertTrue(proxy.getChannels().containsAll(Arrays.asList("godseye:reports", "godseye:violations", "godseye:punishments")));
    }

    @Test
    public void alertsReachExactlyTheStaffOnline() throws IOException {
        // Only Admin1 holds godseye.alerts; the other two must see nothing.
        run("join Admin1 lobby godseye.alerts", "join Guest1 lobby", "join Cheat1 lobby");
        final String report = message("Cheat1", "godseye:reports", "Cheat1", "Speed", 5);
        final List<String> output = run(report);
        assertEquals(1, seenBy("Admin1", output).size());
        assertEquals(0, seenBy("Guest1", output).size() + seenBy("Cheat1", output).size());
        // The quit is in the same batch as the report, so once Admin1 has left it no longer
        // receives alerts.
        assertEquals(0, seenBy("Admin1", run("quit Admin1", report)).size());
    }

    @Test
    public void reportAlertCarriesTheServerTooltipAndWarp() throws IOException {
        run("join Admin2 survival godseye.alerts", "join Cheat2 survival");
        // The proxy prints hover and click actions in braces; the click target is the server the
        // reported player is on.
        assertEquals(Arrays.asList("[Admin2] §c[Admin] §fCheat2 §7reported for §cSpeed §7(x7) on §fsurvival {hover: §7Click to go to that server} {click: /server survival}"),
                seenBy("Admin2", run(message("Cheat2", "godseye:reports", "Cheat2", "Speed", 7))));
    }

    @Test
    public void violationReachesVerboseStaffOnly() throws IOException {
        run("join Admin3 lobby godseye.verbose", "join Helper3 lobby godseye.alerts", "join Cheat3 lobby");
        // Fields go name, check, 4-byte count, then detection, the order the proxy reads them.
        final List<String> output = run(message("Cheat3", "godseye:violations", "Cheat3", "Reach", 4, "Distance 3.4"));
        assertEquals(Arrays.asList("[Admin3] §c[Admin] §fCheat3 §7failed §cReach §7(Distance 3.4) x4 on §flobby {hover: §7Click to go to that server} {click: /server lobby}"),
                seenBy("Admin3", output));
        // godseye.alerts alone does not receive violations.
        assertEquals(0, seenBy("Helper3", output).size());
    }

    @Test
    public void punishmentBansKicksOrIgnoresATest() throws IOException {
        run("join Admin4 lobby godseye.alerts", "join Cheat4 lobby", "join Cheat5 hub");
        // A TEST_BAN prints nothing at all, which run returns as one empty string.
        assertEquals(Arrays.asList(""), run(message("Cheat4", "godseye:punishments", "Cheat4", "Fly", "TEST_BAN")));
        final List<String> ban = run(message("Cheat4", "godseye:punishments", "Cheat4", "Fly", "BAN"));
        assertTrue(ban.contains("[Admin4] §8§m----------------------------------------"));
        assertTrue(ban.contains("§r§cCheat4 §7has been banned by GodsEye"));
        // The ban is carried out by the console running /ban with the check in brackets.
        assertTrue(ban.contains("[console] /ban Cheat4 GodsEye (Fly)"));
        final List<String> kick = run(message("Cheat5", "godseye:punishments", "Cheat5", "Timer", "KICK"));
        // The kick alert names the server the player was on, here hub.
        assertTrue(kick.contains("[Admin4] §c[Admin] §fCheat5 §7was kicked from §fhub"));
        assertTrue(kick.contains("[Cheat5] disconnected: §cKicked by GodsEye for Timer"));
    }

    @Test
    public void alertsCommandTogglesAlerts() throws IOException {
        run("join Admin6 lobby godseye.alerts", "join Cheat6 lobby");
        final String report = message("Cheat6", "godseye:reports", "Cheat6", "Fly", 2);
        // The toggle belongs to each player; the first use turns alerts off.
        assertEquals(Arrays.asList("[Admin6] §cAlerts disabled"), run("Admin6: /alerts"));
        assertEquals(0, seenBy("Admin6", run(report)).size());
        assertEquals(Arrays.asList("[Admin6] §aAlerts enabled"), run("Admin6: /alerts"));
        assertEquals(1, seenBy("Admin6", run(report)).size());
    }

    @Test
    public void verboseCommandTogglesVerbose() throws IOException {
        run("join Admin7 lobby godseye.verbose", "join Cheat7 lobby");
        final String violation = message("Cheat7", "godseye:violations", "Cheat7", "Fly", 2, "Hover");
        assertEquals(Arrays.asList("[Admin7] §cVerbose disabled"), run("Admin7: /verbose"));
        assertEquals(0, seenBy("Admin7", run(violation)).size());
        assertEquals(Arrays.asList("[Admin7] §aVerbose enabled"), run("Admin7: /verbose"));
        assertEquals(1, seenBy("Admin7", run(violation)).size());
    }

    @Test
    public void commandsRefuseTheConsoleAndPlayersWithoutPermission() {
        run("join Admin8 lobby godseye.alerts", "join Guest8 lobby");
        // Admin8 holds only godseye.alerts, so /verbose is refused: each command checks its own
        // permission.
        assertEquals(Arrays.asList("[Admin8] §cYou don't have permission to do that."), run("Admin8: /verbose"));
        assertEquals(Arrays.asList("[Guest8] §cYou don't have permission to do that."), run("Guest8: /alerts"));
        // Dispatched directly instead of through run, so the buffer is emptied by hand; the
        // console must get no output at all.
        OUTPUT.reset();
        proxy.getPluginManager().dispatchCommand(proxy.getConsole(), "alerts");
        assertEquals(0, OUTPUT.size());
    }
}
