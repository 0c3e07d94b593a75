/*
 * Adds a palette lookup to Sprite2D: each render picks a row from a second atlas image and passes
 * its texture coordinates to the u, v render overload. The row comes from the frame count, colour
 * set and current frame, so setAnimationFrameData, setColorIndex and setFrame together decide the
 * colours that are drawn. If the palette region is missing, drawing falls back to the plain
 * Sprite2D render.
 */
package com.draverel.krakout.base;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
import com.draverel.krakout.graphics.GameGraphics;

public class Sprite2DPalleteAnimated extends Sprite2D {
    private int mPalleteSection;
    private int mPalleteID;
    private int mColorSet;
    private int mFrameCount;
    private int mFrame;

    public Sprite2DPalleteAnimated() {
        this.mPalleteSection = 0;
        this.mPalleteID = 0;
        this.mColorSet = 0;
        this.mFrameCount = 0;
        this.mFrame = 0;
    }

    private Sprite2DPalleteAnimated(final Sprite2DPalleteAnimated spriteData) {
        super(spriteData);
        this.mPalleteSection = spriteData.mPalleteSection;
        this.mPalleteID = spriteData.mPalleteID;
        this.mColorSet = spriteData.mColorSet;
        this.mFrameCount = spriteData.mFrameCount;
        this.mFrame = spriteData.mFrame;
    }

    /**
     * Goes through the private copy constructor, which chains to Sprite2D's copy constructor, so
     * the result keeps the palette and frame fields.
     */
    @Override
    public Sprite2DPalleteAnimated cpy() {
        return new Sprite2DPalleteAnimated(this);
    }

    /**
     * The palette fields are copied only when the source is also this type; from a plain Sprite2D
     * they keep their current values.
     */
    @Override
    public void set(final Sprite2D spriteData) {
        super.set(spriteData);
        if (spriteData instanceof Sprite2DPalleteAnimated) {
            this.mPalleteSection = ((Sprite2DPalleteAnimated) spriteData).mPalleteSection;
            this.mPalleteID = ((Sprite2DPalleteAnimated) spriteData).mPalleteID;
            this.mColorSet = ((Sprite2DPalleteAnimated) spriteData).mColorSet;
            this.mFrameCount = ((Sprite2DPalleteAnimated) spriteData).mFrameCount;
            this.mFrame = ((Sprite2DPalleteAnimated) spriteData).mFrame;
        }
    }

    public void setPalleteAtlasRegion(final int palleteSection, final int palleteID) {
        this.mPalleteSection = palleteSection;
        this.mPalleteID = palleteID;
    }

    public void setAnimationFrameData(final int frameCount, final int colorSet, final int frame) {
        this.mColorSet = colorSet;
        this.mFrameCount = frameCount;
        this.mFrame = frame;
    }

    public void setFrame(final int frame) {
        this.mFrame = frame;
    }

    public int getFrame() {
        return this.mFrame;
    }

    @Override
    public void render(final Batch batch, final TransformData transformData, final Color tint) {
        final AtlasRegion palleteAtlasRegion = GameGraphics.getInstance().getAtlasRegion(this.mPalleteSection, this.mPalleteID);
        if (palleteAtlasRegion == null) {
            super.render(batch, transformData, tint);
        } else {
            // Pick the palette row for the current colour set and frame
            final float paletteFrameYOffset = this.mFrameCount * this.mColorSet + this.mFrame;
            final float u = palleteAtlasRegion.getU() + 0.0009765625f;
            // Each row takes 1/512 of v. The 0.0009765625 added (1/1024) puts the coordinate
            // halfway into that band: row 9 adds 9.5/512.
            final float v = palleteAtlasRegion.getV() + 0.0009765625f + paletteFrameYOffset / 512.0f;
            super.render(batch, transformData, tint, u, v);
        }
    }

    /**
     * Writes the same field as the colorSet argument of setAnimationFrameData.
     */
    public void setColorIndex(final int colorIndex) {
        this.mColorSet = colorIndex;
    }

    public int getFrameCount() {
        return this.mFrameCount;
    }
}
