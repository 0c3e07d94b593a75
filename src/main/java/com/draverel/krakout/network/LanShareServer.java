/*
 * Runs a KryoNet server that receives level collections from other devices on the local network.
 * Each client connection moves through a small state machine, login, then handshake, then data
 * exchange, and any message arriving in the wrong state closes the connection. A received
 * collection is passed to the listener on the render thread. setActive binds and starts or stops
 * the server, and the listener hears every change. The UI reads four parameters: TCP port, UDP
 * port, host names and IPv4 addresses. The two ports are edited through a numeric dialog that
 * stops the server while it is open.
 */
package com.draverel.krakout.network;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.draverel.krakout.game.GameLevelCollection;
import com.draverel.krakout.locale.KLocale;
import com.draverel.krakout.main.Krakout;
import com.draverel.krakout.screens.ScreenNetShareGameCollection;
import com.draverel.krakout.ui.ButtonTextButton;
import com.draverel.krakout.ui.DialogNumKeyboard;
import com.esotericsoftware.kryonet.Connection;
import com.esotericsoftware.kryonet.Listener;
import com.esotericsoftware.kryonet.Server;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;
import java.util.Enumeration;

public class LanShareServer implements IShareServer
{

    /**
     * init share server workflow connection
     */
    static class ShareConnection extends Connection
    {

        /**
         * STATUS_LOGIN is the starting state. logIn moves to STATUS_HANDSHAKE, and handshake moves
         * to STATUS_DATA_EXCHANGE or STATUS_ERROR_HANDSHAKE.
         */
        static final int STATUS_LOGIN = 1;
        static final int STATUS_HANDSHAKE = 2;
        static final int STATUS_ERROR_HANDSHAKE = 3;
        static final int STATUS_DATA_EXCHANGE = 4;

        private int mStatus = STATUS_LOGIN;
        private String mUID = "";
        /**
         * One HandShake per connection; logIn re-initializes it, and handshake checks the client's
         * reply against it.
         */
        final private ShareNetwork.HandShake mHandShake = new ShareNetwork.HandShake();

        /**
         * Stores the client UID, re-initializes the challenge and returns it so the caller can
         * send it back to the client.
         */
        ShareNetwork.HandShake logIn(ShareNetwork.Login login)
        {
            mUID = login.getUID();
            mStatus = STATUS_HANDSHAKE;
            mHandShake.init();
            return mHandShake;
        }

        boolean handshake(ShareNetwork.HandShake hs)
        {
            // A reply passes only if its data result matches what this connection's own HandShake
            // expects.
            if (mHandShake.isValidDataResult(hs.getDataResult()))
            {
                mStatus = STATUS_DATA_EXCHANGE;
                return true;
            }
            mStatus = STATUS_ERROR_HANDSHAKE;
            return false;
        }

        int getStatus()
        {
            return mStatus;
        }

        public String getClientUID()
        {
            return mUID;
        }
    }
    /**
     * Becomes true only after bind and start have both succeeded.
     */
    private boolean mActive = false;
    /**
     * Defaults to true, so calling restoreStates before any saveStates turns the server on.
     */
    private boolean mStateActive = true;
    private IShareServerListener mShareSrverListener = null;
    private final Server mServer;

    LanShareServer()
    {
        // KryoNet write buffer is 1048576 bytes (1 MiB) and object buffer is 2097152 bytes (2
        // MiB), the same sizes ShareClient uses.
        mServer = new Server(1048576, 2097152)
        {
            @Override
            protected Connection newConnection()
            {
                // Every connection KryoNet creates is a ShareConnection, and the cast in received
                // depends on that.
                return new ShareConnection();
            }
        };

        // Register the share protocol classes.
        ShareNetwork.register(mServer);
        // KryoNet calls this listener on the server's own update thread, not the render thread.
        mServer.addListener(new Listener()
        {
            @Override
            public void received(final Connection c, final Object object)
            {
                final ShareConnection connection = (ShareConnection) c;
                if (object instanceof ShareNetwork.Login)
                {
                    // A login is accepted only once, while still in STATUS_LOGIN; a second login
                    // closes the connection.
                    if (connection.getStatus() != ShareConnection.STATUS_LOGIN)
                    {
                        connection.close();
                        return;
                    }
                    ShareNetwork.Login login = (ShareNetwork.Login) object;
                    final ShareNetwork.Login loc_login = new ShareNetwork.Login();
                    // A freshly built Login carries the local protocol version. On a mismatch the
                    // client gets a localized error before the connection is closed.
                    if (login.getVersion() != loc_login.getVersion())
                    {
                        connection.sendTCP(new ShareNetwork.ErrorMessage(KLocale.get("share_server.message.unsupported_version")));
                        connection.close();
                        return;
                    }
                    // The reply to a valid login is the handshake challenge, which the client must
                    // echo correctly.
                    connection.sendTCP(connection.logIn(login));
                    return;
                }
                if (object instanceof ShareNetwork.HandShake)
                {
                    if (connection.getStatus() != ShareConnection.STATUS_HANDSHAKE)
                    {
                        connection.close();
                        return;
                    }
                    // On a failed handshake the state stays at STATUS_ERROR_HANDSHAKE and the
                    // connection is closed.
                    if (!connection.handshake((ShareNetwork.HandShake) object))
                    {
                        connection.close();
                    }
                    return;
                }
                // An error message is accepted in any state. It is shown to the user, then the
                // connection is closed.
                if (object instanceof ShareNetwork.ErrorMessage)
                {
                    if (mShareSrverListener != null)
                    {
                        mShareSrverListener.showUserMessage(LanShareServer.this, ((ShareNetwork.ErrorMessage) object).Message);
                    }
                    connection.close();
                    return;
                }
                if (object instanceof ShareNetwork.ExchangeLevelCollection)
                {
                    if (connection.getStatus() != ShareConnection.STATUS_DATA_EXCHANGE)
                    {
                        connection.close();
                        return;
                    }
                    ShareNetwork.ExchangeLevelCollection lc = (ShareNetwork.ExchangeLevelCollection) object;
                    final ShareNetwork.ExchangeLevelCollection loc_lc = new ShareNetwork.ExchangeLevelCollection();
                    // The collection message carries its own version, checked against a local
                    // instance just as the login version is.
                    if (loc_lc.getVersion() != lc.getVersion())
                    {
                        connection.sendTCP(new ShareNetwork.ErrorMessage(KLocale.get("share_server.message.unsupported_version")));
                        connection.close();
                        return;
                    }

                    String HostName = "";
                    String HostAddress = "";
                    // With no remote address both names stay empty. InetAddress.toString gives the
                    // host-name/IP form, so HostAddress includes a slash.
                    InetSocketAddress ia = connection.getRemoteAddressTCP();
                    if (ia != null)
                    {
                        HostName = ia.getHostName();
                        HostAddress = ia.getAddress().toString();
                    }
                    if (mShareSrverListener != null)
                    {
                        // The connection stays open when there is no listener or when the listener
                        // returns false. The listener builds scene2d dialogs, so it runs on the
                        // render thread.
                        final String lHostName = HostName, lHostAddress = HostAddress;
                        Gdx.app.postRunnable(() -> {
                            // The listener is checked again inside the runnable because it may
                            // change between posting and running.
                            if (mShareSrverListener != null && mShareSrverListener.onLevelCollectionSend(LanShareServer.this, lHostName, lHostAddress, lc.getLevelCollection()))
                            {
                                connection.close();
                            }
                        });
                    }

                }
            }

            @Override
            public void connected(Connection c)
            {
                super.connected(c);
                // KryoNet values are in milliseconds: a keep-alive every 8 seconds and a timeout
                // after 120 seconds of silence.
                c.setKeepAliveTCP(8000);
                c.setTimeout(120000);
            }

        });
    }

    @Override
    public void setActive(boolean en)
    {
        // Calling with the current state does nothing, so the listener is not notified twice.
        if (mActive != en)
        {
            mActive = en;
            if (mActive)
            {
                try
                {
                    // The current static ports are read at bind time, so edited ports take effect
                    // on the next activation.
                    mServer.bind(ShareNetwork.mTCPPort, ShareNetwork.mUDPPort);
                    mServer.start();
                } catch (IOException ex)
                {
                    // If binding fails, the flag is reset and an error is shown; onStatusChange
                    // below still reports false.
                    mActive = false;
                    if (mShareSrverListener != null)
                    {
                        mShareSrverListener.showUserMessage(LanShareServer.this, KLocale.L().format("share_server.message.start_server_error", ex.getMessage()));
                    }
                }
            } else
            {
                mServer.stop();
            }
            // notify listener
            if (mShareSrverListener != null)
            {
                mShareSrverListener.onStatusChange(this, mActive);
            }
        }
    }

    /**
     * Builds a space-separated list of host names, with a trailing space, for every non-loopback,
     * non-wildcard address whose text is a dotted IPv4 address. InetAddress.getHostName may do a
     * reverse lookup, so this can block. On a SocketException it returns whatever was gathered,
     * possibly an empty string.
     */
    private String getHostName()
    {
        final StringBuilder sb = new StringBuilder();
        try
        {
            Enumeration<NetworkInterface> nets = NetworkInterface.getNetworkInterfaces();
            for (NetworkInterface netint : Collections.list(nets))
            {
                Enumeration<InetAddress> inetAddresses = netint.getInetAddresses();
                for (InetAddress inetAddress : Collections.list(inetAddresses))
                {
                    if (!inetAddress.isLoopbackAddress() && !inetAddress.isAnyLocalAddress())
                    {
                        final String IP = inetAddress.getHostAddress();
                        // Only text in dotted four-number form passes, so IPv6 addresses are
                        // skipped.
                        if (IP.matches("\\b\\d{1,3}\\.\\d{1,3}\\.\\d{1,3}\\.\\d{1,3}\\b"))
                        {
                            sb.append(inetAddress.getHostName());
                            sb.append(" ");
                        }
                    }
                }
            }
        } catch (SocketException ex)
        {
            ex.printStackTrace();
        }
        return sb.toString();
    }

    /**
     * Joins the matching IPv4 texts with " | ", so two matches a and b give "a | b". Unlike
     * getHostName, wildcard addresses are not filtered out here.
     */
    private String getHostAddress()
    {
        final StringBuilder sb = new StringBuilder();
        try
        {
            Enumeration<NetworkInterface> nets = NetworkInterface.getNetworkInterfaces();
            for (NetworkInterface netint : Collections.list(nets))
            {
                Enumeration<InetAddress> inetAddresses = netint.getInetAddresses();
                for (InetAddress inetAddress : Collections.list(inetAddresses))
                {
                    if (!inetAddress.isLoopbackAddress())
                    {
                        final String IP = inetAddress.getHostAddress();
                        if (IP.matches("\\b\\d{1,3}\\.\\d{1,3}\\.\\d{1,3}\\.\\d{1,3}\\b"))
                        {
                            sb.append(sb.length() > 0 ? " | " : "");
                            sb.append(inetAddress.getHostAddress());
                        }
                    }
                }
            }
        } catch (SocketException ex)
        {
            ex.printStackTrace();
        }
        return sb.toString();
    }

    @Override
    public boolean isActive()
    {
        return mActive;
    }

    @Override
    public String getName()
    {
        return KLocale.get("header.lan");
    }

    @Override
    public void setListener(IShareServerListener listener)
    {
        mShareSrverListener = listener;
    }

    @Override
    public String getParamName(int indx)
    {
        // Indices 0 to 3 match getParamCount; any other index gives "Undefined".
        switch (indx)
        {
            case 0:
                return KLocale.get("label.portTCP");
            case 1:
                return KLocale.get("label.portUDP");
            case 2:
                return KLocale.get("label.host_name");
            case 3:
                return KLocale.get("label.ip");
        }
        return "Undefined";
    }

    @Override
    public String getParamValue(int indx)
    {
        if (mServer == null)
        {
            return "";
        }
        // Any index outside 0 to 3 gives an empty string.
        switch (indx)
        {
            case 0:
                return String.valueOf(ShareNetwork.mTCPPort);
            case 1:
                return String.valueOf(ShareNetwork.mUDPPort);
            case 2:
                return getHostName();
            case 3:
                return getHostAddress();
        }
        return "";
    }

    @Override
    public void goSetParamValue(Stage stage, Skin skin, final int indx, final ButtonTextButton button)
    {
        // Only indices 0 and 1 open a dialog, matching isParamEditable. Each one records whether
        // the server was running, stops it so the port can change, and lets the dialog's hide
        // restore the earlier state.
        switch (indx)
        {
            case 0:
                final boolean wasActiveTCP = isActive();
                setActive(false);
                new DialogNumKeyboard(getParamName(indx), ShareNetwork.mTCPPort, 65535, skin)
                {
                    @Override
                    protected void result(Object object)
                    {
                        // The dialog result is an Integer, capped at 65535 by the dialog, and is
                        // written into the shared static port that ShareClient also reads.
                        ShareNetwork.mTCPPort = (Integer) object;
                        button.setText(String.valueOf(ShareNetwork.mTCPPort));
                        super.result(object);
                    }

                    @Override
                    public void hide()
                    {
                        // hide restores the earlier state whether or not a value was chosen;
                        // reactivating binds to the new port.
                        LanShareServer.this.setActive(wasActiveTCP);
                        super.hide();
                    }
                }.show(stage);
                break;
            case 1:
                final boolean wasActiveUDP = isActive();
                setActive(false);
                new DialogNumKeyboard(getParamName(indx), ShareNetwork.mUDPPort, 65535, skin)
                {
                    @Override
                    protected void result(Object object)
                    {
                        ShareNetwork.mUDPPort = (Integer) object;
                        button.setText(String.valueOf(ShareNetwork.mUDPPort));
                        super.result(object);
                    }

                    @Override
                    public void hide()
                    {
                        LanShareServer.this.setActive(wasActiveUDP);
                        super.hide();
                    }
                }.show(stage);
                break;
        }
    }

    @Override
    public void restoreStates()
    {
        // Reapplies the state recorded by saveStates, so calls should come in pairs: save when
        // leaving, restore when returning.
        setActive(mStateActive);
    }

    @Override
    public void saveStates()
    {
        mStateActive = isActive();
    }

    @Override
    public void goShareLevelCollectionScreen(Krakout kInstance, GameLevelCollection col, Screen parentScreen)
    {
        // The share screen gets the parent screen so it can return there later.
        kInstance.setScreen(new ScreenNetShareGameCollection(kInstance, col, parentScreen));
    }

    /**
     * returns operation name that currently must be performed with current
     *
     * server (get/send)
     */
    @Override
    public CharSequence getShareOperationName()
    {
        return KLocale.get("label.send_via_local");
    }

    @Override
    public int getParamCount()
    {
        return 4;
    }

    @Override
    public int getShareButtonType()
    {
        return 41;
    }

    @Override
    public boolean isManualActivation()
    {
        // The UI has to turn this server on; it is not started automatically.
        return true;
    }

    @Override
    public boolean isParamEditable(int indx)
    {
        switch (indx)
        {
            case 0:
            case 1:
                return true;
        }
        return false;
    }

    @Override
    public void receiveNetworkData(float delta)
    {
       
    }
    

}
