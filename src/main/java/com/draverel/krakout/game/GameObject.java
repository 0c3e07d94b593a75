/*
 * Base for drawable, savable world objects that report a position and a destroyed state; it adds
 * only an off-screen test built on getPosition.
 */
package com.draverel.krakout.game;

import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Vector2;
import com.draverel.krakout.serialyzer.KrakoutGameSaver;

public abstract class GameObject implements KrakoutGameSaver.KrakoutSavable {
    public abstract void render(GameWorld world, Camera camera, Batch batch);

    protected abstract Vector2 getPosition();

    /**
     * Points exactly on the frame edge still count as on screen, because only strict comparisons
     * report outside.
     */
    public boolean isOutOfScreen() {
        final Vector2 position = getPosition();
        // frame bounds are 1920 x 1440
        return position.x < 0 || position.y < 0 || position.x > 1920.0F || position.y > 1440.0F;
    }

    public abstract boolean isDestroyed();

}
