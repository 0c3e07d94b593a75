/*
 * Owns the batch used to draw a GameWorld and runs one frame. Each frame it clears the screen,
 * enables depth testing and lets the world draw inside a single begin/end pair; it also exposes a
 * Box2D debug renderer.
 */
package com.draverel.krakout.game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.physics.box2d.Box2DDebugRenderer;
import com.draverel.krakout.graphics.KrakoutBatch;

public class GameWorldRender {
    private final KrakoutBatch mSpriteBatch;

    private final GameWorld mGameWorld;
    private final Camera mCamera;

    public final Box2DDebugRenderer mPhysicDebugRenderer = new Box2DDebugRenderer();

    public GameWorldRender(Camera camera, GameWorld world) {
        mSpriteBatch = KrakoutBatch.getNewBatch();
        mGameWorld = world;
        mCamera = camera;
        // The projection comes from the camera's combined matrix and is set only here, in the
        // constructor.
        mSpriteBatch.setProjectionMatrix(mCamera.combined);
    }

    public KrakoutBatch getSpriteBatch() {
        return mSpriteBatch;
    }

    public void render() {
        // Color and depth are cleared and depth testing enabled before any drawing in the frame.
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT | GL20.GL_DEPTH_BUFFER_BIT);
        Gdx.gl.glEnable(GL20.GL_DEPTH_TEST);

        mSpriteBatch.begin();
        // GameWorld.render receives a batch that is already begun and draws into it; end then
        // flushes what it queued.
        mGameWorld.render(mCamera, mSpriteBatch);
        mSpriteBatch.end();
    }

}
