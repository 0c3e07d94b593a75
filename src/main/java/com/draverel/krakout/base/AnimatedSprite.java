/*
 * Plays frame animations kept in a SpriteAnimationCollection and draws the current frame from the
 * GameGraphics atlas. update advances the clock and stores a key frame index, and render draws
 * only that stored index. Nothing appears until an animation is selected, playback is on and
 * update has run at least once. The "play" and "stop" messages select an animation by name and
 * switch playback; other messages go to Node2D.
 */
package com.draverel.krakout.base;

import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Vector2;
import com.draverel.krakout.graphics.GameGraphics;

public class AnimatedSprite extends Node2D implements Renderable {

    private SpriteAnimationCollection mSpriteAnimationCollection = null;

    private com.badlogic.gdx.graphics.g2d.Animation<GameGraphics.ImageData> mAnimation = null;
    private boolean mPlay = false;
    private float mCurrentTime = 0f;

    private boolean mCentered = false;
    private final Vector2 mOffset = new Vector2(0f, 0f);

    private boolean mFlipH = false;
    private boolean mFlipV = false;

    /**
     * -1 means no frame has been computed yet, and render draws nothing while it is negative.
     */
    private int mFrame = -1;

    public AnimatedSprite(String name) {
        super(name);
    }

    public void addAnimation(String animationName, com.badlogic.gdx.graphics.g2d.Animation<GameGraphics.ImageData> animation, com.badlogic.gdx.graphics.g2d.Animation.PlayMode playMode) {
        if (mSpriteAnimationCollection == null) {
            mSpriteAnimationCollection = new SpriteAnimationCollection();
        }

        mSpriteAnimationCollection.addAnimation(animationName, animation, playMode);
    }

    public void setCentered(boolean value) {
        mCentered = value;
    }

    private boolean isCentered() {
        return mCentered;
    }

    private Vector2 getOffset() {
        return mOffset;
    }

    /**
     * The clock always restarts at zero. A name that is not found keeps the previous animation,
     * and having no collection clears it. mFrame is not touched here, so render keeps the old
     * index until the next update.
     */
    public void setCurrentAnimation(String animationName) {
        mCurrentTime = 0f;

        if (mSpriteAnimationCollection != null) {
            SpriteAnimationCollectionItem item = mSpriteAnimationCollection.getAnimation(animationName);
            if (item != null) {
                mAnimation = item.getAnimation();
            }

        } else {
            mAnimation = null;
        }
    }

    public void play(boolean value) {
        mPlay = value;
    }

    @Override
    public void update(final float dt) {
        if (mAnimation != null && mPlay) {
            // The index is read before dt is added, so the frame shown trails the clock by one
            // update. The first update after selection shows the frame at time 0.
            mFrame = mAnimation.getKeyFrameIndex(mCurrentTime);
            mCurrentTime += dt;
        }
    }

    public boolean isPlayEnded() {
        // With no animation, or with playback off, this reports ended.
        if (mAnimation != null && mPlay) {
            return mAnimation.isAnimationFinished(mCurrentTime);
        }

        return true;
    }

    public void setFlipH(boolean value) {
        mFlipH = value;
    }

    public void setFlipV(boolean value) {
        mFlipV = value;
    }

    @Override
    public void sendMessage(String sender, String method, String attributes) {
        if (method.contentEquals("play")) {
            setCurrentAnimation(attributes);
            play(true);

        } else if (method.contentEquals("stop")) {
            setCurrentAnimation(attributes);
            play(false);

        } else {
            super.sendMessage(sender, method, attributes);
        }
    }

    /**
     * A single scratch vector shared by all instances, overwritten on every render call.
     */
    private static final Vector2 nRender_Offset = new Vector2();
    @Override
    public void render(Camera camera, Batch batch, TransformData parent_transform) {
        if (mAnimation == null) {
            return;
        }

        if (mFrame < 0) {
            return;
        }

        final GameGraphics.ImageData[] frames = mAnimation.getKeyFrames();

        // Guards against an index past the end of the frame array, for example one computed for a
        // longer animation.
        if (frames.length <= mFrame) {
            return;
        }

        final GameGraphics.ImageData frame = frames[mFrame];
        if (frame == null) {
            return;
        }

        final TextureAtlas.AtlasRegion region = GameGraphics.getInstance().getAtlasRegion(frame.section, frame.id);

        final Vector2 pos = parent_transform.getPosition();
        final Vector2 scale = parent_transform.getScale();

        // The offset is tripled before it is added to the draw position. An offset of (2, 1) moves
        // the sprite by (6, 3).
        nRender_Offset.set(getOffset()).scl(3f);

        // Tints this draw with the node color, then passes back to the batch a copy of the color
        // it had before.
        Color oldbatch_color = batch.getColor().cpy();
        batch.setColor(getColor());

        float width = region.getRegionWidth();
        float height = region.getRegionHeight();
        float originalWidth = region.originalWidth;
        float originalHeight = region.originalHeight;

        // The origin starts at minus the atlas packing offset. When centered, half the untrimmed
        // size is added, so rotation and scale pivot on the image centre. For example,
        // originalWidth 32 and offsetX 4 give x = -4 + 16 = 12, and the region is drawn from pos.x
        // - 12.
        float x = 0;
        float y = 0;
        x -= region.offsetX;
        y -= region.offsetY;

        if (isCentered()) {
            x += originalWidth / 2f;
            y += originalHeight / 2f;
        }

        batch.draw(region.getTexture(), pos.x - x + nRender_Offset.x, pos.y - y + nRender_Offset.y, x, y, region.getRegionWidth(), region.getRegionHeight(), scale.x, scale.y, parent_transform.getRotation(), region.getRegionX(), region.getRegionY(), (int) width, (int) height, mFlipV, mFlipH);
        // Restores the tint copied before the draw, so later draws in the batch are not affected
        // by this node's color.
        batch.setColor(oldbatch_color);
    }
}
