/*
 * Holds the collision category bits and two off-screen tests for game bodies. isOutOfScreen works
 * in meters and isOutOfRealScreen in pixels, with the same bounds scaled by 100.
 */
package com.draverel.krakout.physic;

import com.badlogic.gdx.math.Vector2;

/**
 * Class manages the game physics, such as: game bodies categories
 */
public class GamePhysics {
    /**
     * Each category is its own bit, so categories combine with | into a mask.
     */
    public static final short
            CATEGORY_BALL = 1,
            CATEGORY_PAD = 2,
            CATEGORY_ACTOR = 4,
            CATEGORY_ACTOR_SELF_SKIP = 8,
            CATEGORY_BLOCK = 16,
            CATEGORY_FRAME = 32,
            CATEGORY_MISSILE = 64;

    public static boolean isOutOfScreen(Vector2 worldPosition) {
        // The accepted range is x from -0.6 to 19.8 and y from -0.6 to 12.6; a point exactly on a
        // bound counts as on screen.
        return worldPosition.x < -0.6f
                || worldPosition.x > 19.8f
                || worldPosition.y < -0.6f
                || worldPosition.y > 12.6f;
    }
    public static boolean isOutOfRealScreen(Vector2 worldPosition) {
        return worldPosition.x < -60
                || worldPosition.x > 1980
                || worldPosition.y < -60
                || worldPosition.y > 1260;
    }
}
