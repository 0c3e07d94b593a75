/*
 * Tests run in name order and build on one another. Tests a and b leave this game's share ports at
 * the peer's 41987/42017, which direct send then shows. Test c starts the peer that d to f keep
 * talking to, and e renames the seeded collection, a name the peer's later answers list. Each
 * collection that reaches the peer must be followed by exactly one peer(...) call, which supplies
 * the answer and blocks for the peer's PEER line. Helpers act only through clicks and keys on the
 * GL thread, and pass() lets game time move on.
 */
package com.draverel.krakout.network;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.draverel.krakout.base.KrakoutStorage;
import com.draverel.krakout.game.GameLC_Custom;
import com.draverel.krakout.game.GameLevelCollection;
import com.draverel.krakout.game.GameLevelsData;
import com.draverel.krakout.game.LevelData;
import com.draverel.krakout.locale.KLocale;
import com.draverel.krakout.screens.MainMenu;
import com.draverel.krakout.screens.ScreenChallengeGameManage;
import com.draverel.krakout.screens.ScreenNetShareGameCollection;
import com.draverel.krakout.ui.ButtonImageButton;
import com.draverel.krakout.ui.ButtonSettings;
import com.draverel.krakout.ui.ButtonShareOnOff;
import com.draverel.krakout.ui.ButtonTextButton;
import com.draverel.krakout.ui.DialogIncomingLevelCollection;
import com.draverel.krakout.ui.DialogNetworkShareDirect;
import com.draverel.krakout.ui.DialogNumKeyboard;
import com.draverel.krakout.ui.DialogSharingSettings;
import com.draverel.krakout.ui.DialogSharingTypeSelect;
import com.draverel.krakout.ui.FocusManagerArray;
import com.draverel.krakout.ui.LevelCollectionCard_Manage;
import com.draverel.krakout.ui.NetworkDeviceCard;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.NetworkInterface;
import java.net.Socket;
import java.util.Collections;
import java.util.List;

import static com.draverel.krakout.RunningGame.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * LAN sharing between two running programs: this JVM's game (default ports at first) sends; Peer,
 * a second program in a child JVM on its own files (target/peer), receives on TCP 41987 / UDP 42017
 * and answers each incoming collection as told, then reports what its files hold. Runs inside a
 * network namespace with only loopback (see README).
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class LanShareTest {
    /**
     * The peer's ports; test b types them into this game's settings so discovery and direct send
     * reach the peer.
     */
    static final int TCP = 41987, UDP = 42017;
    /**
     * Shared by all tests; null until test c starts the peer, which is why stopPeer checks it.
     */
    static Process peer;
    static BufferedReader peerOut;
    static PrintStream peerIn;

    @BeforeClass
    public static void startGame() throws Exception {
        // Fails at once unless every network interface that is up is loopback.
        onlyLoopback();
        start();
        waitForScreen(MainMenu.class, 30);
        runOnGl(() -> {
            // Two more collections for the sending side, with two and one levels, stored next to
            // the seeded one before any test.
            collection("TWO", 2).storeData();
            collection("THREE", 1).storeData();
        });
    }

    @AfterClass
    public static void stopPeer() throws Exception {
        if (peer != null) {
            // Closing the peer's stdin makes its readLine return null, ending its loop so it
            // exits; it is destroyed if still running after 20 s.
            peerIn.close();
            if (!peer.waitFor(20, java.util.concurrent.TimeUnit.SECONDS)) peer.destroy();
        }
    }

    @Test
    public void aShareButtonTurnsTheServerOnAndOffAndLeavingStopsIt() throws Exception {
        toManager();
        // On entering the manager the server is on and 51987 accepts connections.
        assertEquals(ButtonShareOnOff.STATE_ON, shareState());
        assertTrue(listens(51987));
        toggleServer(ButtonShareOnOff.STATE_OFF);
        assertFalse(listens(51987));
        toggleServer(ButtonShareOnOff.STATE_ON);
        assertTrue(listens(51987));
        screenshot("lan-server-on");
        // Leaving the manager stops the server, and entering it again restarts it.
        back();
        assertFalse(listens(51987));
        toManager();
        assertTrue(listens(51987));
        // Turned off and then leaving and returning: the off state is kept and nothing listens.
        toggleServer(ButtonShareOnOff.STATE_OFF);
        back();
        toManager();
        assertEquals(ButtonShareOnOff.STATE_OFF, shareState());
        assertFalse(listens(51987));
    }

    @Test
    public void bAPortEditedInTheSettingsTakesEffectWhenItsDialogCloses() throws Exception {
        toManager();
        toggleServer(ButtonShareOnOff.STATE_ON);
        runOnGl(() -> click(find(ButtonSettings.class, b -> true).get(0)));
        pass();
        runOnGl(() -> {
            assertEquals(1, find(DialogSharingSettings.class, d -> true).size());
            assertTrue(hasLabel(KLocale.get("label.host_name")));
            assertTrue(hasLabel(KLocale.get("label.ip")));
            // The TCP field, found by the label of its current value, opens the number pad.
            click(button("51987"));
        });
        pass();
        // Clears and types 41987, then Enter closes the pad.
        typeNumber(TCP);
        assertEquals(ButtonShareOnOff.STATE_ON, shareState());
        // The server stays on and moves to the new port, releasing the old one.
        waitFor(() -> listens(TCP), 5);
        assertFalse(listens(51987));
        // An emptied port is 0; digits typed on that start value replace it.
        runOnGl(() -> click(button("52017")));
        pass();
        typeNumber(0);
        // The UDP field now reads 0, so it is found by that label to reopen the pad.
        runOnGl(() -> click(button("0")));
        pass();
        typeDigits(UDP);
        screenshot("lan-settings");
        runOnGl(() -> {
            // Exactly one button reads 42017, so the digits replaced the 0 rather than following
            // it (which would read 042017).
            assertEquals(1, find(ButtonTextButton.class, b -> b.getText().toString().equals("" + UDP)).size());
            // Escape closes the settings dialog; the server must still listen on the edited TCP
            // port.
            key(Input.Keys.ESCAPE);
        });
        pass();
        assertTrue(listens(TCP));
        // Leaves this game's server off for the later tests.
        toggleServer(ButtonShareOnOff.STATE_OFF);
    }

    @Test
    public void bBArrowKeysLeaveTheNumberPadKeysThatSpanSeveralCells() throws Exception {
        toManager();
        runOnGl(() -> click(find(ButtonSettings.class, b -> true).get(0)));
        pass();
        runOnGl(() -> click(button("" + TCP)));
        pass();
        // Enter spans three rows of the last column and 0 the three cells of the bottom row.
        String walk = "DUULLDDDLULLLDDDR";
        // focused[i] is the key label expected to have focus after the i-th step of walk; both
        // hold 17 entries.
        String[] focused = {"<-", "En", "<-", "9", "8", "5", "2", "0", "En", "<-", "9", "8", "7", "4", "1", "0", "En"};
        int[] keys = {Input.Keys.DOWN, Input.Keys.UP, Input.Keys.LEFT, Input.Keys.RIGHT};
        for (int i = 0; i < walk.length(); i++) {
            // Each letter picks its key by position in "DULR": 'L' is index 2, so keys[2] = LEFT.
            int keycode = keys["DULR".indexOf(walk.charAt(i))];
            // The message carries the walk so far, so a failure names the step that went wrong.
            assertEquals("after " + walk.substring(0, i + 1), focused[i], onGl(() -> {
                key(keycode);
                // The focused control is read from the pad's mFocusManager field.
                FocusManagerArray focus = field(find(DialogNumKeyboard.class, d -> true).get(0), "mFocusManager");
                return ((ButtonTextButton) focus.getFocusedControl()).getText().toString();
            }));
        }
        back();
    }

    @Test
    public void cSendToADeviceFoundOnTheNetwork() throws Exception {
        startPeer();
        toShareScreen("WITH LOVE");
        // Entering the share screen must not bring up the sharing type selection dialog.
        runOnGl(() -> assertTrue(find(DialogSharingTypeSelect.class, d -> true).isEmpty()));
        waitFor(() -> !find(NetworkDeviceCard.class, c -> true).isEmpty(), 15);
        pass();
        screenshot("lan-device-found");
        // the one device, though discovery lists it twice, has one card
        runOnGl(() -> assertEquals(1, find(NetworkDeviceCard.class, c -> true).size()));
        // The card's first image button sends the collection to that device.
        runOnGl(() -> click(inside(find(NetworkDeviceCard.class, c -> true).get(0), ButtonImageButton.class, b -> true).get(0)));
        // Peer lines read kind, stored or limit, file count, then name:levels per file; "new"
        // although the peer already holds its own "WITH LOVE".
        assertEquals("new stored 2 WITH LOVE:1 WITH LOVE:1", peer("yes"));
    }

    @Test
    public void dAnUnknownHostNameShowsItsWarning() {
        toShareScreen("TWO");
        // No peer call follows, since nothing reaches the peer from an unknown host.
        directSend("NO.SUCH.HOST");
        pass();
        screenshot("lan-unknown-host");
        runOnGl(() -> assertTrue(hasLabel(KLocale.get("message.unknown_host"))));
    }

    @Test
    public void eDirectSendToAnIpAddressAndAHostName() throws Exception {
        runOnGl(() -> {
            // Renames the seeded collection sent in test c, so sending it again asks the peer to
            // replace.
            GameLevelCollection col = GameLevelsData.getInstance().getChallengeLevelCollection(0);
            col.setName("RENAMED");
            col.storeData();
        });
        toShareScreen("RENAMED");
        directSend("127.0.0.1");
        // Yes replaces the copy the peer received earlier, so its file count stays 2 and the name
        // changes.
        assertEquals("replace stored 2 WITH LOVE:1 RENAMED:1", peer("yes"));
        toShareScreen("TWO");
        directSend("LOCALHOST");
        // No leaves the peer's files as they were.
        assertEquals("new stored 2 WITH LOVE:1 RENAMED:1", peer("no"));
    }

    @Test
    public void fYesStoresANewCollectionWithinTheSlotLimit() throws Exception {
        toShareScreen("TWO");
        // null keeps LOCALHOST from test e in the host field.
        directSend(null);
        assertEquals("new stored 3 WITH LOVE:1 RENAMED:1 TWO:2", peer("yes"));
        toShareScreen("THREE");
        directSend(null);
        // The peer holds 3 files, its limit, so the fourth collection is refused and the files
        // stay unchanged.
        assertEquals("new limit 3 WITH LOVE:1 RENAMED:1 TWO:2", peer("yes"));
    }

    /** Sends a line to the peer and returns its answer. */
    static String peer(String cmd) throws Exception {
        peerIn.println(cmd);
        String line;
        // Lines without the "PEER " prefix are the peer's other output, echoed here; null means
        // the peer's stdout closed.
        while ((line = peerOut.readLine()) != null) {
            if (line.startsWith("PEER ")) return line.substring(5);
            System.out.println("peer: " + line);
        }
        throw new AssertionError("peer ended");
    }

    static void startPeer() throws Exception {
        File dir = new File("../peer");
        dir.mkdirs();
        // The surefire class path when set, otherwise this JVM's own, so the child can load Peer
        // and the game.
        String cp = System.getProperty("surefire.test.class.path", System.getProperty("java.class.path"));
        peer = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp", cp, Peer.class.getName())
                .directory(dir).redirectError(ProcessBuilder.Redirect.INHERIT).start();
        peerOut = new BufferedReader(new InputStreamReader(peer.getInputStream()));
        // Autoflush, so each println reaches the peer at once.
        peerIn = new PrintStream(peer.getOutputStream(), true);
        // The peer echoes its first line only once its share servers are active, so this round
        // trip waits for that.
        assertEquals("ready", peer("ready"));
    }

    static GameLC_Custom collection(String name, int levels) {
        GameLC_Custom col = new GameLC_Custom();
        col.setName(name);
        for (int i = 0; i < levels; i++) {
            LevelData level = new LevelData();
            level.setName(name + i);
            // Each level gets its own name and a block at a different index, starting at 10.
            level.setBlockType(10 + i, (short) 548);
            col.addLevelData(level);
        }
        return col;
    }

    /** Lets 1.6 s of game time pass at once: screens and dialogs take keys after 1 s, animations end. */
    static void pass() {
        runOnGl(() -> {
            // Eight renders of 0.2 s give 1.6 s of game time within one GL task; two real frames
            // follow.
            for (int i = 0; i < 8; i++) screen().render(0.2f);
        });
        frames(2);
    }

    /** Back (Esc) until the main menu shows. */
    static void back() {
        // At most four Escapes, stopping early once the main menu shows; waitForScreen then fails
        // if it never did.
        for (int i = 0; i < 4 && !(screen() instanceof MainMenu); i++) {
            runOnGl(() -> key(Input.Keys.ESCAPE));
            pass();
        }
        waitForScreen(MainMenu.class, 1);
    }

    static void toManager() {
        // Going back first lets this start from any screen.
        back();
        runOnGl(() -> click(button(KLocale.get("label.make_game"))));
        waitForScreen(ScreenChallengeGameManage.class, 10);
        pass();
    }

    /** The challenge manager, then the share button of the named collection's card. */
    static void toShareScreen(String name) {
        toManager();
        runOnGl(() -> {
            for (LevelCollectionCard_Manage card : find(LevelCollectionCard_Manage.class, c -> true)) {
                if (!inside(card, Label.class, l -> l.getText().toString().equals(name)).isEmpty()) {
                    // The second image button of each card whose label matches the name.
                    click(inside(card, ButtonImageButton.class, b -> true).get(1));
                }
            }
        });
        waitForScreen(ScreenNetShareGameCollection.class, 10);
        pass();
    }

    static void typeNumber(int n) {
        runOnGl(() -> {
            // Five backspaces clear any port of up to five digits, such as 65535.
            for (int i = 0; i < 5; i++) click(button("<-"));
        });
        typeDigits(n);
    }

    /** The digits and Enter on the open number pad (its keys, not a field behind it that shows the same digit). */
    static void typeDigits(int n) {
        runOnGl(() -> {
            DialogNumKeyboard pad = find(DialogNumKeyboard.class, d -> true).get(0);
            // Clicks one pad key per digit, e.g. 42017 clicks 4, 2, 0, 1, 7.
            for (char c : String.valueOf(n).toCharArray()) click(inside(pad, ButtonTextButton.class, b -> b.getText().toString().equals("" + c)).get(0));
            click(button("En"));
        });
        pass();
    }

    static void toggleServer(int state) {
        runOnGl(() -> click(find(ButtonShareOnOff.class, b -> true).get(0)));
        // The button's state changes asynchronously, so the test polls it for up to 5 s.
        waitFor(() -> shareState() == state, 5);
    }

    static int shareState() {
        // The state is read from the button's mState field.
        return onGl(() -> field(find(ButtonShareOnOff.class, b -> true).get(0), "mState"));
    }

    /** Direct send: the host typed on the keyboard (null keeps the last one); the dialog shows the ports set. */
    static void directSend(String host) {
        runOnGl(() -> click(button(KLocale.get("label.direct_send"))));
        pass();
        List<ButtonTextButton> fields = onGl(() -> inside(find(DialogNetworkShareDirect.class, d -> true).get(0), ButtonTextButton.class, b -> true));
        if (host != null) {
            runOnGl(() -> click(fields.get(0)));
            pass();
            runOnGl(() -> {
                // One backspace per character of the last host used, which empties the field.
                for (int i = 0; i < ShareNetwork.mDirectHost.length(); i++) click(button("<-"));
                for (char c : host.toCharArray()) click(button("" + c));
                click(button("En"));
            });
            pass();
        }
        runOnGl(() -> {
            // Fields 1 and 2 show the ports set in test b, i.e. the peer's.
            assertEquals("" + TCP, fields.get(1).getText().toString());
            assertEquals("" + UDP, fields.get(2).getText().toString());
            click(button(KLocale.get("label.ok")));
        });
    }

    /** Share servers and host discovery run only where loopback is the one network up (README). */
    static void onlyLoopback() throws Exception {
        for (NetworkInterface i : Collections.list(NetworkInterface.getNetworkInterfaces())) {
            assertTrue("run the tests inside unshare -rn, see README", i.isLoopback() || !i.isUp());
        }
    }

    static boolean listens(int port) {
        // A completed connect means something listens on the port; any failure counts as not
        // listening.
        try (Socket s = new Socket("127.0.0.1", port)) {
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /** The receiving program: answers each incoming collection with the line read (yes/no), then tells what its files hold. */
    public static class Peer {
        public static void main(String[] args) throws Exception {
            // Set before start so the peer's servers open on these ports rather than the defaults.
            ShareNetwork.mTCPPort = TCP;
            ShareNetwork.mUDPPort = UDP;
            start();
            waitForScreen(MainMenu.class, 30);
            // Entering the manager turns the peer's share server on.
            toManager();
            waitFor(() -> ShareServers.getInstance().isAllServersActive(), 10);
            BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
            // Echoes the first stdin line, the handshake startPeer waits for.
            System.out.println("PEER " + in.readLine());
            String line;
            // One loop pass per answer line; n numbers the screenshots; closed stdin ends the loop
            // and the program.
            for (int n = 1; (line = in.readLine()) != null; n++) {
                final String answer = line;
                // Each answer waits up to 30 s for the incoming collection dialog.
                waitFor(() -> !find(DialogIncomingLevelCollection.class, d -> true).isEmpty(), 30);
                pass();
                // The already-exists label marks a replace offer; otherwise the offer is new.
                String kind = onGl(() -> hasLabel(KLocale.get("label.challenge_already_exist")) ? "replace" : "new");
                screenshot("lan-peer-incoming-" + n);
                // The answer line picks the button: "yes" clicks label.yes, "no" clicks label.no.
                runOnGl(() -> click(button(KLocale.get("label." + answer))));
                pass();
                // "limit" when the slots-limit message for 3 of 3 shows after answering.
                String stored = onGl(() -> hasLabel(KLocale.L().format("ScreenChallengeGameManage.dialog.slots_limit_exceeded", 3, 3)) ? "limit" : "stored");
                StringBuilder sb = new StringBuilder("PEER " + kind + " " + stored);
                // Read back from the files, so the line reports what is stored, not what is on
                // screen.
                GameLevelCollection[] files = KrakoutStorage.getInstance().loadUserLevelsData();
                sb.append(" ").append(files.length);
                for (GameLevelCollection c : files) sb.append(" ").append(c.getName()).append(":").append(c.getLevelsCount());
                System.out.println(sb);
            }
            exit();
        }
    }
}
