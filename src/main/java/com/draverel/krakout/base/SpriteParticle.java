/*
 * A short-lived sprite with its own sprite data, transform and opaque white color. Each update
 * counts its time to live down until the value goes negative, which marks it destroyed.
 */
package com.draverel.krakout.base;

import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;

public class SpriteParticle implements Renderable {
    float mTimeToLive = 0;

    private final Sprite2D mSpriteData = new Sprite2D();
    final TransformData mTransformData = new TransformData();
    private final Color mColor = new Color(1, 1, 1, 1);

    public void update(float deltaTime) {
        // Once negative, the value is left as is, so isDestroyed stays true.
        if (mTimeToLive < 0) {
            return;
        }
        mTimeToLive -= deltaTime;
    }

    public boolean isDestroyed() {
        // A time of exactly 0 still counts as alive; for example, 0.5 with two 0.3 steps gives 0.2
        // and then -0.1, which is destroyed.
        return mTimeToLive < 0;
    }

    void setPosition(float x, float y) {
        mTransformData.setPosition(x, y);
    }

    void setScale(float x, float y) {
        mTransformData.setScale(x, y);
    }

    void setTexture(int index, int src) {
        mSpriteData.setTexture(index, src);
    }

    public void setTimeToLive(float time) {
        mTimeToLive = time;
    }

    @Override
    public void render(Camera camera, Batch batch, TransformData parent) {
        // The parent transform is ignored, so the particle's own position is used as is.
        mSpriteData.render(batch, mTransformData, mColor);
    }
}
