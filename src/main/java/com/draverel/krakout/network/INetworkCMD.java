package com.draverel.krakout.network;

import com.esotericsoftware.kryonet.Connection;

/**
 * Interfaces response for send data over transport channels
 * 
 */
public interface INetworkCMD
{

    /**
     * Sends over con and returns the command to run on the next received message, or null when
     * nothing is left.
     */
    public INetworkCMD send(Connection con);
}
