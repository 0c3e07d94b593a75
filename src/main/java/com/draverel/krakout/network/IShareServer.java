package com.draverel.krakout.network;

import com.badlogic.gdx.Screen;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.draverel.krakout.game.GameLC_Custom;
import com.draverel.krakout.game.GameLevelCollection;
import com.draverel.krakout.main.Krakout;
import com.draverel.krakout.ui.ButtonTextButton;

public interface IShareServer
{
    // local share station listener

    public interface IShareServerListener
    {

        public void onStatusChange(IShareServer ss, boolean isActive);

        public void showUserMessage(IShareServer ss, String message);

        /**
         * LanShareServer closes the connection when this returns true and keeps it open when it
         * returns false.
         */
        public boolean onLevelCollectionSend(IShareServer ss, String HostName, String HostIPAddr, GameLC_Custom levelCollection);
    }

    // returns true if local share station active
    public boolean isActive();

    // set local share station active/inactive
    public void setActive(boolean en);

    public String getName();

    public void setListener(IShareServerListener listener);

    /**
     * Parameters are addressed by index, from 0 to getParamCount() - 1.
     */
    public int getParamCount();

    public String getParamName(int indx);

    public String getParamValue(int indx);

    public boolean isParamEditable(int indx);

    /**
     * Opens an editor for parameter indx and writes the new value into the button text.
     */
    public void goSetParamValue(Stage stage, Skin skin, int indx, ButtonTextButton button);

    /**
     * returns operation name that currently must be performed with current
     *
     * server (get/send)
     */
    public CharSequence getShareOperationName();

    public int getShareButtonType(); // returns a button type related to current server

    public boolean isManualActivation(); //returns true if server needs manual activation

    public void goShareLevelCollectionScreen(Krakout kInstance, GameLevelCollection col, Screen parentScreen);

    /**
     * saveStates records whether the server is active; restoreStates reapplies that recorded
     * state.
     */
    public void saveStates();

    public void restoreStates();

    /**
     * Called with the frame delta so servers that need polling can process incoming data.
     */
    public void receiveNetworkData(float delta);

}
