package com.draverel.krakout.base;

import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;

/**
 * Node that draws one Sprite2D, tinted by the node's color with its opacity multiplied into the
 * alpha.
 */
public class SpriteNode extends Node2D implements Renderable {
    /* Frame/ Sprite Sheet Data */
    /** Number of vertical frames. */
    private int mVFrames = 1;
    /** Number of horizontal frames. */
    private int mHFrames = 1;
    /** Selected frame */
    private int mFrame = 0;

    Sprite2D mSprite2D = null;

    /**
     * Copy constructor.
     *
     * @param in Sprite class to be copied.
     * @param name New node name.
     */
    SpriteNode(SpriteNode in, String name) {
        super(name);
        mSprite2D = new Sprite2D();
        mVFrames = in.mVFrames;
        mHFrames = in.mHFrames;
        mFrame = in.mFrame;
        // Source must hold a sprite. If its class differs from the fresh plain Sprite2D, its cpy()
        // result replaces that instance; otherwise its data is set into it.
        if (mSprite2D == null || !mSprite2D.getClass().equals(in.mSprite2D.getClass())) {
            mSprite2D = in.mSprite2D.cpy();
        } else {
            mSprite2D.set(in.mSprite2D);
        }
    }
    /**
     * Default constructor.
     * @param name Node name.
     */
    public SpriteNode(String name) {
        super(name);
        mSprite2D = new Sprite2D();
    }

    @Override
    public void setVariable_Integer(String variable, Integer value) {
        // Only "texture/image_index" is handled here; any other name is ignored and not passed to
        // the parent.
        switch (variable) {
            case "texture/image_index":
                mSprite2D.setTextureImageIndex(value);
                break;
        }
    }

    @Override
    void setVariable_float(String variable, float value) {
        // Region x and y go to the sprite; other names, or any name when there is no sprite, fall
        // back to Node2D.
        if (mSprite2D != null && variable.contentEquals("transform/region.x")) {
            mSprite2D.setRegionRectX(value);
        } else if (mSprite2D != null && variable.contentEquals("transform/region.y")) {
            mSprite2D.setRegionRectY(value);
        } else {
            super.setVariable_float(variable, value);
        }
    }

    /**
     * Sets the sprite texture.
     * @param index Region/Texture index.
     * @param src index of texture.
     */
    public void setTexture(int index, int src) {
        mSprite2D.setTexture(index, src);
    }
    /**
     * Sets the sprite render centered. Reticle mode to draw at the choosen position.
     * @param flag true to calculate position to render centered otherwise the (0, 0) is top left corner.
     */
    public void setCentered(boolean flag) {
        mSprite2D.setCentered(flag);

    }
    /**
     * Flip's the sprite horizontally.
     */
    public void setFlipH(boolean flip) {
        mSprite2D.setFlipH(flip);
    }
    /**
     * Flip's the sprite vertically.
     */
    public void setFlipV(boolean flip) {
        mSprite2D.setFlipV(flip);
    }
    /**
     * Sets an amount to shift the sprite by in pixels.
     */
    public void setOffset(float x, float y) {
        mSprite2D.setOffset(x, y);
    }

    /**
     * Sets if the sprite should be drawn from a region.
     */
    public void setRegion(boolean state) {
        mSprite2D.setRegion(state);
    }
    /**
     * Sets the region rectangle of the sprite.
     */
    public void setRegionRect(float x, float y, float w, float h) {
        mSprite2D.setRegionRect(x, y, w, h);
    }

    protected TextureAtlas.AtlasRegion getAtlasRegion() {
        return mSprite2D.getAtlasRegion();
    }

    /**
     * Sets a user filled sprite2D data.
     */
    public void setSpriteData(Sprite2D data) {
        if (data != null) {
            // Data of the same class is copied into the current instance and keeps it; a different
            // class, or no sprite yet, replaces it with data.cpy(). Null data leaves the sprite
            // unchanged.
            if (mSprite2D == null || !mSprite2D.getClass().equals(data.getClass())) {
                mSprite2D = data.cpy();
            } else {
                mSprite2D.set(data);
            }
        }
    }

    @Override
    public void render(Camera camera, Batch batch, TransformData transformData) {
        Color color = calculateColor();
        // Example: color alpha 0.8 with opacity 0.5 is drawn at alpha 0.4.
        color.a *= calculateOpacity();
        mSprite2D.render(batch, transformData, color);
    }

    public float getWidth() {
        // Zero when no sprite is set.
        return mSprite2D == null ? 0 : mSprite2D.getWidth();
    }

    public float getHeight() {
        return mSprite2D == null ? 0 : mSprite2D.getHeight();
    }

}
