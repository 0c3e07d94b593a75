/*
 * Passes the TIME TRAVEL set's id, name, data file and image type to the arcade base, whose code
 * does all the work.
 */
package com.draverel.krakout.game;

import com.draverel.krakout.ui.ImageNode2D;

/**
 * Built-in arcade level set "TIME TRAVEL" (levels/time_travel.json).
 */
public class GameLC_TimeTravel extends GameLC_Arcade {
    public GameLC_TimeTravel() {
        super(LEVEL_SET_TIME_TRAVEL, "TIME TRAVEL", "levels/time_travel.json", ImageNode2D.IMAGE_LEVEL_TIME_TRAVEL);
    }

    @Override
    public GameLevelCollection cpy() {
        // A fresh instance has no levels loaded, so it rereads the data file on first use.
        return new GameLC_TimeTravel();
    }
}
