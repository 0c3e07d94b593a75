/*
 * Sends one level collection to a LAN share server over KryoNet. shareGameCollection stores a
 * pending send command, connects, and sends a Login. When the server's handshake arrives, the
 * client sends its reply and then runs the pending command, which sends the collection and clears
 * itself. An error message from the server is shown on the render thread and closes the
 * connection. getServersList finds servers by UDP discovery on the shared port.
 */
package com.draverel.krakout.network;

import com.badlogic.gdx.Gdx;
import com.draverel.krakout.game.GameLC_Custom;
import com.draverel.krakout.locale.KLocale;
import com.esotericsoftware.kryonet.Client;
import com.esotericsoftware.kryonet.Connection;
import com.esotericsoftware.kryonet.Listener;

import java.io.IOException;
import java.net.InetAddress;
import java.util.List;

/**
 * Share game client Create connection with server and than send game levels.
 *
 */
public class ShareClient
{

    public ShareClient()
    {
        mClient = new Client(1048576, 2097152);
        // The client's update thread is started here, before any connect or discovery call uses
        // it.
        mClient.start();
        ShareNetwork.register(mClient);
        mClient.addListener(new Listener()
        {
            @Override
            public void received(Connection connection, Object object)
            {
                if (object instanceof ShareNetwork.ErrorMessage)
                {
                    // On the render thread: the message is shown in a scene2d dialog.
                    Gdx.app.postRunnable(() -> showUserMessage(((ShareNetwork.ErrorMessage) object).Message));
                    connection.close();
                    return;
                }
                if (object instanceof ShareNetwork.HandShake)
                {
                    ShareNetwork.HandShake handServer = new ShareNetwork.HandShake();
                    // The reply is built from the server's challenge, which the server then checks
                    // in its handshake step.
                    handServer.init((ShareNetwork.HandShake) object);
                    connection.sendTCP(handServer);
                }
                // After each non-error message the pending command runs and is replaced by its
                // return value. SendClassCMD returns null, so the collection is sent once, right
                // after the handshake reply.
                if (mNetCmd != null)
                {
                    mNetCmd = mNetCmd.send(connection);
                }
            }
        });
        mLogin = new ShareNetwork.Login();
    }

    /**
     * Returns list of servers discovered on the network
     */
    public List<InetAddress> getServersList()
    {
        // Blocks for up to 5000 ms while waiting for UDP discovery replies on the current UDP
        // port.
        return mClient.discoverHosts(ShareNetwork.mUDPPort, 5000);
    }

    public boolean shareGameCollection(GameLC_Custom col, InetAddress inetaddr)
    {
        final ShareNetwork.ExchangeLevelCollection lc = new ShareNetwork.ExchangeLevelCollection();
        lc.setLevelCollection(col);
        // The command is stored before connecting so it is ready when the server's first reply
        // arrives.
        mNetCmd = new SendClassCMD<>(lc);
        try
        {
            mClient.connect(5000, inetaddr, ShareNetwork.mTCPPort, ShareNetwork.mUDPPort);
        } catch (IOException ex)
        {
            // On failure the user sees the address and both ports, and false is returned.
            showUserMessage(KLocale.L().format("share_client.message.cant_connect", inetaddr.getHostAddress(), ShareNetwork.mTCPPort, ShareNetwork.mUDPPort));
            return false;
        }
        // True means the client connected and sent the login, not that the collection was
        // delivered.
        mClient.sendTCP(mLogin);
        return true;
    }

    private INetworkCMD mNetCmd = null;
    private final Client mClient;

    /**
     * Does nothing here; a subclass can override it to display messages, which may come from the
     * render thread or the caller's thread.
     */
    public void showUserMessage(String msg)
    {
    }

    /**
     * A one-shot command: it sends its object over TCP and returns null, so no further command
     * follows.
     */
    public static class SendClassCMD<T> implements INetworkCMD
    {
        final T mClassToSend;

        SendClassCMD(T obj)
        {
            mClassToSend = obj;
        }

        @Override
        public INetworkCMD send(Connection con)
        {
            con.sendTCP(mClassToSend);
            return null;
        }
    }
    final private ShareNetwork.Login mLogin;
}
