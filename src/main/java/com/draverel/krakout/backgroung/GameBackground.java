/*
 * Base for game backgrounds that are updated and rendered each frame; the factory returns a
 * moving-squares background for any theme id.
 */
package com.draverel.krakout.backgroung;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.draverel.krakout.game.Ball;
import com.draverel.krakout.game.GameWorld;

public abstract class GameBackground {

    public static GameBackground newBackground(GameWorld world, int themeId) {
        return new BG_MovingSquares(world);
    }

    GameBackground(GameWorld w) {}

    public abstract void update(float deltaTime, Ball[] balls);

    public abstract void render(Batch batch);

}
