/*
 * Passes the NOSTALGY set's id, name, data file and image type to the arcade base, whose code does
 * all the work.
 */
package com.draverel.krakout.game;

import com.draverel.krakout.ui.ImageNode2D;

/**
 * Built-in arcade level set "NOSTALGY" (levels/nostalgy.json).
 */
public class GameLC_Nostalgy extends GameLC_Arcade {
    public GameLC_Nostalgy() {
        super(LEVEL_SET_NOSTALGY, "NOSTALGY", "levels/nostalgy.json", ImageNode2D.IMAGE_LEVEL_NOSTALGY);
    }

    @Override
    public GameLevelCollection cpy() {
        // A fresh instance has no levels loaded, so it rereads the data file on first use.
        return new GameLC_Nostalgy();
    }
}
