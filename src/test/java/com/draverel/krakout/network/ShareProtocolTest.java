/*
 * Tests the receiving side of the share protocol. A BeforeClass step starts this game and opens
 * the challenge manager so its share servers run on the default ports. Each test either breaks one
 * rule with a raw kryonet Client and expects the server to drop the connection, or uses a
 * ShareClient whose messages are captured and expects the matching user message. After every test
 * nothingWasOffered stops the client and checks that no incoming collection dialog appeared.
 * loggedIn is the shared first step: it registers classes, connects, logs in and waits for the
 * server's HandShake.
 */
package com.draverel.krakout.network;

import com.draverel.krakout.game.GameLC_Custom;
import com.draverel.krakout.game.GameLevelsData;
import com.draverel.krakout.locale.KLocale;
import com.draverel.krakout.screens.MainMenu;
import com.draverel.krakout.screens.ScreenChallengeGameManage;
import com.draverel.krakout.ui.DialogIncomingLevelCollection;
import com.esotericsoftware.kryonet.Client;
import com.esotericsoftware.kryonet.Connection;
import com.esotericsoftware.kryonet.FrameworkMessage;
import com.esotericsoftware.kryonet.Listener;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import static com.draverel.krakout.RunningGame.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The share protocol against the receiving program: its challenge manager runs the LAN server on
 * the default ports, and a client that breaks the rules talks to it over loopback. Runs inside
 * unshare -n.
 */
public class ShareProtocolTest {
    /**
     * Written from kryonet's update thread by the listener and read by the test thread, hence a
     * thread-safe list.
     */
    final List<Object> got = new CopyOnWriteArrayList<>();
    /**
     * Write and object buffer sizes for kryonet; JUnit makes a fresh instance, and so a fresh
     * client, per test.
     */
    final Client client = new Client(1048576, 2097152);

    @BeforeClass
    public static void startReceiver() throws Exception {
        LanShareTest.onlyLoopback();
        start();
        waitForScreen(MainMenu.class, 30);
        runOnGl(() -> click(button(KLocale.get("label.make_game"))));
        waitForScreen(ScreenChallengeGameManage.class, 10);
        // The tests need both servers up before they connect.
        waitFor(() -> ShareServers.getInstance().isAllServersActive(), 10);
    }

    @After
    public void nothingWasOffered() {
        client.stop();
        // Ten frames give the server time to act on anything sent before the dialog check.
        frames(10);
        runOnGl(() -> assertTrue(find(DialogIncomingLevelCollection.class, d -> true).isEmpty()));
    }

    @Test
    public void aSecondLoginClosesTheConnection() throws Exception {
        loggedIn();
        // A second Login after the handshake must close the connection.
        client.sendTCP(new ShareNetwork.Login());
        waitFor(() -> !client.isConnected(), 5);
    }

    @Test
    public void anAnswerToAnotherChallengeClosesTheConnection() throws Exception {
        loggedIn();
        ShareNetwork.HandShake other = new ShareNetwork.HandShake();
        // other.init() makes a challenge the server never sent; answer is built from it, not from
        // the server's HandShake in got.
        other.init();
        ShareNetwork.HandShake answer = new ShareNetwork.HandShake();
        answer.init(other);
        client.sendTCP(answer);
        waitFor(() -> !client.isConnected(), 5);
    }

    @Test
    public void aCollectionBeforeTheHandshakeIsAnsweredClosesTheConnection() throws Exception {
        loggedIn();
        // A collection sent while the server's handshake is still unanswered.
        ShareNetwork.ExchangeLevelCollection lc = new ShareNetwork.ExchangeLevelCollection();
        lc.setLevelCollection(onGl(() -> (GameLC_Custom) GameLevelsData.getInstance().getChallengeLevelCollection(0)));
        client.sendTCP(lc);
        waitFor(() -> !client.isConnected(), 5);
    }

    @Test
    public void anotherVersionIsRefusedWithAMessage() throws Exception {
        List<String> shown = new CopyOnWriteArrayList<>();
        ShareClient sender = new ShareClient() {
            @Override
            public void showUserMessage(String msg) {
                shown.add(msg);
            }
        };
        // Reflection sets the sender's Login version to 10000, which the server does not accept.
        Field login = ShareClient.class.getDeclaredField("mLogin");
        login.setAccessible(true);
        Field version = ShareNetwork.Login.class.getDeclaredField("mVersion");
        version.setAccessible(true);
        version.setInt(login.get(sender), 10000);
        GameLC_Custom col = onGl(() -> (GameLC_Custom) GameLevelsData.getInstance().getChallengeLevelCollection(0));
        // true means the connection was made; the refusal message arrives later, which is why the
        // test waits for it.
        assertTrue(sender.shareGameCollection(col, InetAddress.getLoopbackAddress()));
        waitFor(() -> !shown.isEmpty(), 5);
        assertEquals(KLocale.get("share_server.message.unsupported_version"), shown.get(0));
    }

    @Test
    public void aHostThatDoesNotAnswerIsReported() throws Exception {
        List<String> shown = new CopyOnWriteArrayList<>();
        ShareClient sender = new ShareClient() {
            @Override
            public void showUserMessage(String msg) {
                shown.add(msg);
            }
        };
        // The static port is saved and restored in finally because the other tests and the running
        // game share it.
        int tcp = ShareNetwork.mTCPPort;
        // A listener on a free loopback port that accepts connections but never answers.
        try (ServerSocket silent = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            ShareNetwork.mTCPPort = silent.getLocalPort();
            GameLC_Custom col = onGl(() -> (GameLC_Custom) GameLevelsData.getInstance().getChallengeLevelCollection(0));
            assertFalse(sender.shareGameCollection(col, InetAddress.getLoopbackAddress()));
            assertEquals(KLocale.L().format("share_client.message.cant_connect", "127.0.0.1", silent.getLocalPort(), ShareNetwork.mUDPPort), shown.get(0));
        } finally {
            ShareNetwork.mTCPPort = tcp;
        }
    }

    /** Connects and logs in; the server answers with its challenge. */
    void loggedIn() throws Exception {
        // Classes must be registered before connecting so both sides serialize the same messages.
        ShareNetwork.register(client);
        client.addListener(new Listener() {
            @Override
            public void received(Connection c, Object o) {
                if (!(o instanceof FrameworkMessage)) got.add(o);
            }
        });
        client.start();
        client.connect(5000, InetAddress.getLoopbackAddress(), ShareNetwork.mTCPPort, ShareNetwork.mUDPPort);
        client.sendTCP(new ShareNetwork.Login());
        // The first non-framework message must be the server's HandShake.
        waitFor(() -> !got.isEmpty(), 5);
        assertTrue(got.get(0) instanceof ShareNetwork.HandShake);
        assertTrue(client.isConnected());
    }
}
