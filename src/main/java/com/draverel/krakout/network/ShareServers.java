/*
 * Keeps one process-wide list of share servers, starting with a single LanShareServer, and passes
 * calls on to every entry in list order. Those calls cover listener setup, saving and restoring
 * state, per-frame network polling and activation. changeActiveStatus toggles the whole list at
 * once. Activation runs on a separate thread, while deactivation runs on the caller's thread.
 */
package com.draverel.krakout.network;

import java.util.ArrayList;

/**
 * Manager class for all servers
 */
public class ShareServers {
    /**
     * Created lazily by the first getInstance call.
     */
    private static ShareServers mInstance = null;

    private final ArrayList<IShareServer> mShareServers = new ArrayList<IShareServer>();

    private ShareServers() {
        mShareServers.add(new LanShareServer());
    }

    public static ShareServers getInstance() {
        if (mInstance == null) {
            mInstance = new ShareServers();
        }
        return mInstance;
    }

    /**
     * A server added after setShareServerListener doesn't get the listener unless it is set again.
     */
    public void addNewServer(IShareServer newShareServer) {
        mShareServers.add(newShareServer);
    }

    public void setShareServerListener(IShareServer.IShareServerListener listener) {
        for (IShareServer server : mShareServers) {
            server.setListener(listener);
        }
    }

    /**
     * setActive(true) runs for each server in order on a new thread, so callers can't assume the
     * servers are active when this returns.
     */
    private void activateServers() {
        final Thread tmpThread = new Thread(() -> {
            for (IShareServer mShareServer : mShareServers) {
                mShareServer.setActive(true);
            }
        });
        tmpThread.start();
    }

    public void deactivateServers() {
        for (IShareServer mShareServer : mShareServers) {
            mShareServer.setActive(false);
        }
    }

    /**
     * If any server is both active and manually activated, every server is deactivated; otherwise
     * all are activated. A server that is active but not manual doesn't stop the activation
     * branch.
     */
    public void changeActiveStatus() {
        for (IShareServer server : mShareServers) {
            if (server.isActive() && server.isManualActivation()) {
                deactivateServers();
                return;
            }
        }

        activateServers();
    }

    /**
     * An empty list would give true. The constructor always adds one server, so the list starts
     * non-empty.
     */
    public boolean isAllServersActive() {
        for (IShareServer server : mShareServers) {
            if (!server.isActive()) {
                return false;
            }
        }
        return true;
    }

    public boolean hasServersActive() {
        for (IShareServer server : mShareServers) {
            if (server.isActive()) {
                return true;
            }
        }
        return false;
    }

    public int getServersCount() {
        return mShareServers.size();
    }

    public IShareServer getShareServer(int index) {
        return mShareServers.get(index);
    }

    public void restoreStates() {
        for (IShareServer iShareServer : mShareServers) {
            iShareServer.restoreStates();
        }
    }

    public void saveStates() {
        for (IShareServer iShareServer : mShareServers) {
            iShareServer.saveStates();
        }
    }

    /**
     * Passes the frame's delta time to each server in list order.
     */
    public void receiveNetworkData(float deltaTime) {
        for (IShareServer server : mShareServers) {
            server.receiveNetworkData(deltaTime);
        }
    }
}
