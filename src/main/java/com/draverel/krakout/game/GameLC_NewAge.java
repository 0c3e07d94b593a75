/*
 * Passes the NEW AGE set's id, name, data file and image type to the arcade base, and reports true
 * from isLastArcadeLevel.
 */
package com.draverel.krakout.game;

import com.draverel.krakout.ui.ImageNode2D;

/**
 * Built-in arcade level set "NEW AGE" (levels/new_age.json).
 */
public class GameLC_NewAge extends GameLC_Arcade {
    public GameLC_NewAge() {
        super(LEVEL_SET_NEW_AGE, "NEW AGE", "levels/new_age.json", ImageNode2D.IMAGE_LEVEL_NEW_AGE);
    }

    @Override
    public GameLevelCollection cpy() {
        // A fresh instance has no levels loaded yet, so it reads its data file again on first use.
        return new GameLC_NewAge();
    }

    @Override
    public boolean isLastArcadeLevel() {
        return true;
    }
}
