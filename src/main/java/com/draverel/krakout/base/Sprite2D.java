/*
 * Works out where and how to draw one image from the shared texture atlas, then draws it onto a
 * libGDX Batch. A sprite stores which atlas image to use, whether its position marks the image's
 * centre or its corner, an extra offset, its own flip flags and an optional clipping rectangle. At
 * draw time, render combines these with the position, scale, rotation and flips from a
 * TransformData to get the origin and size in screen space. In clipping mode only the part of the
 * image inside the rectangle is drawn. The second render overload does the same work but hands two
 * extra texture coordinates to KrakoutBatch.drawP when the batch is of that type.
 */
package com.draverel.krakout.base;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
import com.badlogic.gdx.math.Intersector;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.draverel.krakout.graphics.GameGraphics;
import com.draverel.krakout.graphics.KrakoutBatch;

public class Sprite2D {
    /**
     * These scratch objects are shared by every instance and are overwritten at the start of each
     * render call, so their contents only mean something within one call.
     */
    private static final Vector2 nRenderOffset = new Vector2();
    private static final Rectangle _RenderSourceRect = new Rectangle();
    private static final Rectangle _RenderIntersectionRect = new Rectangle();
    /**
     * Row and column into GameGraphics' two-dimensional atlas region array, read by
     * getAtlasRegion.
     */
    private int mTextureSection;
    private int mTextureImageIndex;
    /**
     * When true, the draw position is the image's centre; when false, it is the lower-left corner
     * of the full unpacked image.
     */
    private boolean mCentered;
    /**
     * Offset in sprite units, multiplied by 3 at render time but not by the transform's scale.
     */
    private Vector2 mOffset;
    /**
     * Combined with the transform's flip by XOR, so flipping both the sprite and the transform
     * cancels out.
     */
    private boolean mFlipH;
    private boolean mFlipV;
    /**
     * When true, render draws only the part of the image that overlaps mRegionRect, measured in
     * the original image's coordinates.
     */
    private boolean mRegion;
    private Rectangle mRegionRect;

    public Sprite2D() {
        this.mTextureSection = 0;
        this.mTextureImageIndex = 0;
        this.mCentered = false;
        this.mOffset = new Vector2(0, 0);
        this.mFlipH = false;
        this.mFlipV = false;
        this.mRegion = false;
        this.mRegionRect = new Rectangle(0.0f, 0.0f, 0, 0);
    }

    /**
     * Gives the copy its own offset vector and region rectangle, so later changes to one sprite do
     * not move or clip the other.
     */
    Sprite2D(final Sprite2D spriteData) {
        this.mTextureSection = spriteData.mTextureSection;
        this.mTextureImageIndex = spriteData.mTextureImageIndex;
        this.mCentered = spriteData.mCentered;
        this.mOffset = spriteData.mOffset.cpy();
        this.mFlipH = spriteData.mFlipH;
        this.mFlipV = spriteData.mFlipV;
        this.mRegion = spriteData.mRegion;
        this.mRegionRect = new Rectangle(0.0f, 0.0f, 0, 0);
        this.mRegionRect.set(spriteData.mRegionRect);
    }

    /**
     * Builds a plain Sprite2D with new offset and rectangle objects; subclasses override this to
     * keep their own fields.
     */
    public Sprite2D cpy() {
        final Sprite2D sprite2D = new Sprite2D();
        sprite2D.mTextureSection = this.mTextureSection;
        sprite2D.mTextureImageIndex = this.mTextureImageIndex;
        sprite2D.mCentered = this.mCentered;
        sprite2D.mOffset = this.mOffset.cpy();
        sprite2D.mFlipH = this.mFlipH;
        sprite2D.mFlipV = this.mFlipV;
        sprite2D.mRegion = this.mRegion;
        sprite2D.mRegionRect = new Rectangle(0.0f, 0.0f, 0, 0);
        sprite2D.mRegionRect.set(this.mRegionRect);
        return sprite2D;
    }

    /**
     * Copies into the existing vector and rectangle rather than replacing them, so references
     * already handed out by getOffset and getRegionRect stay attached to this sprite.
     */
    public void set(final Sprite2D spriteData) {
        this.mTextureSection = spriteData.mTextureSection;
        this.mTextureImageIndex = spriteData.mTextureImageIndex;
        this.mCentered = spriteData.mCentered;
        this.mOffset.set(spriteData.mOffset);
        this.mFlipH = spriteData.mFlipH;
        this.mFlipV = spriteData.mFlipV;
        this.mRegion = spriteData.mRegion;
        this.mRegionRect.set(spriteData.mRegionRect);
    }

    void setTextureImageIndex(final int textureImageIndex) {
        this.mTextureImageIndex = textureImageIndex;
    }

    public void setTexture(final int textureSection, final int textureImageIndex) {
        this.mTextureSection = textureSection;
        this.mTextureImageIndex = textureImageIndex;
    }

    public void setCentered(final boolean centered) {
        this.mCentered = centered;
    }

    void setFlipH(final boolean flipH) {
        this.mFlipH = flipH;
    }

    public void setFlipV(final boolean flipV) {
        this.mFlipV = flipV;
    }

    public boolean isCentered() {
        return this.mCentered;
    }

    /**
     * Returns the live vector, so changing it changes where this sprite is drawn.
     */
    public Vector2 getOffset() {
        return this.mOffset;
    }

    void setOffset(final float x, final float y) {
        this.mOffset.x = x;
        this.mOffset.y = y;
    }

    public boolean isRegion() {
        return this.mRegion;
    }

    void setRegion(final boolean region) {
        this.mRegion = region;
    }

    /**
     * Returns the live rectangle; changing it changes the clipping used by the next render.
     */
    public Rectangle getRegionRect() {
        return this.mRegionRect;
    }

    void setRegionRectX(final float x) {
        this.mRegionRect.x = x;
    }

    void setRegionRectY(final float y) {
        this.mRegionRect.y = y;
    }

    void setRegionRect(final float x, final float y, final float width, final float height) {
        this.mRegionRect.x = x;
        this.mRegionRect.y = y;
        this.mRegionRect.width = width;
        this.mRegionRect.height = height;
    }

    /**
     * Indices outside the array bounds throw ArrayIndexOutOfBoundsException; an empty slot returns
     * null, which render and getWidth/getHeight handle.
     */
    public AtlasRegion getAtlasRegion() {
        return GameGraphics.getInstance().getAtlasRegions()[this.mTextureSection][this.mTextureImageIndex];
    }

    /**
     * Does nothing besides a debug log when the atlas slot is empty; otherwise issues exactly one
     * draw call and puts back the batch colour if a tint was given.
     */
    public void render(final Batch batch, final TransformData transformData, final Color tint) {
        final AtlasRegion atlasRegion = this.getAtlasRegion();
        if (atlasRegion == null) {
            Gdx.app.debug("Class: " + this.getClass().getName(), "Atlas region not found!!!");
            return;
        }
        final Vector2 scale = transformData.getScale();
        final Vector2 position = transformData.getPosition();
        final Vector2 renderOffset = Sprite2D.nRenderOffset;
        // Example: an offset of (2, -1) becomes (6, -3) and is added to the position whatever the
        // transform's scale is.
        renderOffset.set(this.getOffset()).scl((float) 3);
        final boolean timeDilationFlipH = transformData.isFlipH();
        // true != false gives a flip; true != true gives none.
        final boolean flipH = (timeDilationFlipH != this.mFlipH);
        final boolean timeDilationFlipV = transformData.isFlipV();
        final boolean flipV = (timeDilationFlipV != this.mFlipV);
        if (this.isRegion()) {
            final Rectangle srcRect = Sprite2D._RenderSourceRect;
            // The packed pixels' rectangle in original-image coordinates: it starts past the
            // whitespace that packing removed.
            srcRect.set((float) atlasRegion.offsetX, (float) atlasRegion.offsetY, (float) atlasRegion.getRegionWidth(), (float) atlasRegion.getRegionHeight());
            final Rectangle renderTargetMask = this.getRegionRect();
            final Rectangle intersection = Sprite2D._RenderIntersectionRect;
            // With no overlap nothing is drawn and the batch colour is left alone.
            if (Intersector.intersectRectangles(srcRect, renderTargetMask, intersection)) {
                final float width = intersection.width;
                final float height = intersection.height;
                float offsetX = 0.0f;
                float offsetY = 0.0f;
                // Centred clipping puts the origin at half the mask size, then moves it by the gap
                // between the mask edge and the packed image's edge; when flipped, that edge is
                // measured from the right or top end of the packed pixels against the mask's width
                // or height.
                if (this.isCentered()) {
                    offsetX = renderTargetMask.width / 2.0f;
                    offsetY = renderTargetMask.height / 2.0f;
                    if (flipH) {
                        if (atlasRegion.offsetX + atlasRegion.packedWidth < renderTargetMask.width) {
                            offsetX += renderTargetMask.x - (renderTargetMask.width - (atlasRegion.offsetX + atlasRegion.packedWidth));
                        }
                    } else if (atlasRegion.offsetX >= renderTargetMask.x) {
                        offsetX += renderTargetMask.x - atlasRegion.offsetX;
                    }
                    if (flipV) {
                        if (atlasRegion.offsetY + atlasRegion.packedHeight < renderTargetMask.height) {
                            offsetY += renderTargetMask.y - (renderTargetMask.height - (atlasRegion.offsetY + atlasRegion.packedHeight));
                        }
                    } else if (atlasRegion.offsetY >= renderTargetMask.y) {
                        offsetY += renderTargetMask.y - atlasRegion.offsetY;
                    }
                } else {
                    // Intersection.x is the larger of offsetX and mask x. When the packed image
                    // starts at or right of the mask, the origin becomes -offsetX, so the slice is
                    // drawn at its place in the full image. Example: offsetX 3, mask x 0 gives
                    // origin -3, so the draw lands 3 pixels right of position. When the mask
                    // starts further right, the origin stays 0.
                    if (flipH) {
                        if (atlasRegion.offsetX + atlasRegion.packedWidth < renderTargetMask.width) {
                            offsetX -= renderTargetMask.width - (atlasRegion.offsetX + atlasRegion.packedWidth);
                        }
                    } else if (atlasRegion.offsetX >= intersection.x) {
                        offsetX -= intersection.x;
                    }
                    if (flipV) {
                        if (atlasRegion.offsetY + atlasRegion.packedHeight < renderTargetMask.height) {
                            offsetY -= renderTargetMask.height - (atlasRegion.offsetY + atlasRegion.packedHeight);
                        }
                    } else if (atlasRegion.offsetY >= intersection.y) {
                        offsetY -= intersection.y;
                    }
                }
                // Turns the overlap's x from original-image space into texture pixels. Example:
                // regionX 100, offsetX 2 and intersection.x 5 give 103.
                intersection.x += atlasRegion.getRegionX() - atlasRegion.offsetX;
                // Mirrors the y range inside the packed region to turn the bottom-up offsetY space
                // into the texture's top-down rows. Example: regionY 50, packedHeight 20, offsetY
                // 0, y 4 and height 10 give 56.
                intersection.y = atlasRegion.getRegionY() + atlasRegion.packedHeight + atlasRegion.offsetY - intersection.y - intersection.height;
                Color tintCache = null;
                if (tint != null) {
                    // The colour is copied before setColor is called, so the saved value survives
                    // and can be put back after the draw.
                    tintCache = batch.getColor().cpy();
                    batch.setColor(tint);
                }
                // The transform's scale is applied to the origin and to the drawn size here, which
                // is why the draw call passes a scale of 1, 1.
                offsetX *= scale.x;
                offsetY *= scale.y;
                // Each screen value goes through an int cast, which cuts toward zero: 12.7 becomes
                // 12 and -1.5 becomes -1. The rotation pivots around the origin, which is placed
                // at position plus renderOffset.
                batch.draw(atlasRegion.getTexture(), (float) (int) (position.x + renderOffset.x - offsetX), (float) (int) (position.y + renderOffset.y - offsetY), (float) (int) offsetX, (float) (int) offsetY, (float) (int) (width * scale.x), (float) (int) (height * scale.y), 1.0f, 1.0f, transformData.getRotation(), (int) intersection.x, (int) intersection.y, (int) intersection.width, (int) intersection.height, flipV, flipH);
                if (tintCache != null) {
                    batch.setColor(tintCache);
                }
            }
        } else {
            Color tintCache = null;
            if (tint != null) {
                tintCache = batch.getColor().cpy();
                batch.setColor(tint);
            }
            // Flipping swaps which side the trimmed whitespace sits on. Example: originalWidth 32,
            // packedWidth 20, offsetX 4 gives 4 unflipped, and 32 - 20 - 4 = 8 flipped.
            float offsetX = flipH ? (atlasRegion.originalWidth - atlasRegion.packedWidth - atlasRegion.offsetX) : atlasRegion.offsetX;
            float offsetY = flipV ? (atlasRegion.originalHeight - atlasRegion.packedHeight - atlasRegion.offsetY) : atlasRegion.offsetY;
            // Continuing the example, centred gives 16 - 4 = 12: the origin is at the centre of
            // the full image, measured from the packed pixels' left edge.
            if (this.isCentered()) {
                offsetX = atlasRegion.originalWidth / 2.0f - offsetX;
                offsetY = atlasRegion.originalHeight / 2.0f - offsetY;
            } else {
                // A negative origin moves the packed pixels right and up by their whitespace, so
                // position marks the corner of the full image.
                offsetX = -offsetX;
                offsetY = -offsetY;
            }
            offsetX *= scale.x;
            offsetY *= scale.y;
            // The whole packed region is drawn at its packed size times the scale. With scale 2
            // and the centred example, the origin becomes 24.
            batch.draw(atlasRegion.getTexture(), (float) (int) (position.x + renderOffset.x - offsetX), (float) (int) (position.y + renderOffset.y - offsetY), (float) (int) offsetX, (float) (int) offsetY, (float) (int) (atlasRegion.getRegionWidth() * scale.x), (float) (int) (atlasRegion.getRegionHeight() * scale.y), 1.0f, 1.0f, transformData.getRotation(), atlasRegion.getRegionX(), atlasRegion.getRegionY(), atlasRegion.getRegionWidth(), atlasRegion.getRegionHeight(), flipV, flipH);
            if (tintCache != null) {
                batch.setColor(tintCache);
            }

        }
    }

    /**
     * Same placement and clipping as the three-argument render. The u and v values reach the batch
     * only through KrakoutBatch.drawP; with any other Batch they are ignored.
     */
    void render(final Batch batch, final TransformData transformData, final Color tint, final float u, final float v) {
        final AtlasRegion atlasRegion = this.getAtlasRegion();
        if (atlasRegion == null) {
            Gdx.app.debug("Class: " + this.getClass().getName(), "Atlas region not found!!!");
            return;
        }
        final Vector2 scale = transformData.getScale();
        final Vector2 position = transformData.getPosition();
        final Vector2 renderOffset = Sprite2D.nRenderOffset;
        renderOffset.set(this.getOffset()).scl((float) 3);
        final boolean timeDilationFlipH = transformData.isFlipH();
        final boolean flipH = (timeDilationFlipH != this.mFlipH);
        final boolean timeDilationFlipV = transformData.isFlipV();
        final boolean flipV = (timeDilationFlipV != this.mFlipV);
        if (this.isRegion()) {
            final Rectangle srcRect = Sprite2D._RenderSourceRect;
            srcRect.set((float) atlasRegion.offsetX, (float) atlasRegion.offsetY, (float) atlasRegion.getRegionWidth(), (float) atlasRegion.getRegionHeight());
            final Rectangle renderTargetMask = this.getRegionRect();
            final Rectangle intersection = Sprite2D._RenderIntersectionRect;
            if (Intersector.intersectRectangles(srcRect, renderTargetMask, intersection)) {
                final float width = intersection.width;
                final float height = intersection.height;
                float offsetX = 0.0f;
                float offsetY = 0.0f;
                if (this.isCentered()) {
                    offsetX = renderTargetMask.width / 2.0f;
                    offsetY = renderTargetMask.height / 2.0f;
                    if (flipH) {
                        if (atlasRegion.offsetX + atlasRegion.packedWidth < renderTargetMask.width) {
                            offsetX += renderTargetMask.x - (renderTargetMask.width - (atlasRegion.offsetX + atlasRegion.packedWidth));
                        }
                    } else if (atlasRegion.offsetX >= renderTargetMask.x) {
                        offsetX += renderTargetMask.x - atlasRegion.offsetX;
                    }
                    if (flipV) {
                        if (atlasRegion.offsetY + atlasRegion.packedHeight < renderTargetMask.height) {
                            offsetY += renderTargetMask.y - (renderTargetMask.height - (atlasRegion.offsetY + atlasRegion.packedHeight));
                        }
                    } else if (atlasRegion.offsetY >= renderTargetMask.y) {
                        offsetY += renderTargetMask.y - atlasRegion.offsetY;
                    }
                } else {
                    if (flipH) {
                        if (atlasRegion.offsetX + atlasRegion.packedWidth < renderTargetMask.width) {
                            offsetX -= renderTargetMask.width - (atlasRegion.offsetX + atlasRegion.packedWidth);
                        }
                    } else if (atlasRegion.offsetX >= intersection.x) {
                        offsetX -= intersection.x;
                    }
                    if (flipV) {
                        if (atlasRegion.offsetY + atlasRegion.packedHeight < renderTargetMask.height) {
                            offsetY -= renderTargetMask.height - (atlasRegion.offsetY + atlasRegion.packedHeight);
                        }
                    } else if (atlasRegion.offsetY >= intersection.y) {
                        offsetY -= intersection.y;
                    }
                }
                intersection.x += atlasRegion.getRegionX() - atlasRegion.offsetX;
                intersection.y = atlasRegion.getRegionY() + atlasRegion.packedHeight + atlasRegion.offsetY - intersection.y - intersection.height;
                Color tintCache = null;
                if (tint != null) {
                    tintCache = batch.getColor().cpy();
                    batch.setColor(tint);
                }
                offsetX *= scale.x;
                offsetY *= scale.y;
                // Only this branch passes u and v on; the else branch matches the three-argument
                // render exactly.
                if (batch instanceof KrakoutBatch) {
                    ((KrakoutBatch) batch).drawP(atlasRegion.getTexture(), (float) (int) (position.x + renderOffset.x - offsetX), (float) (int) (position.y + renderOffset.y - offsetY), (float) (int) offsetX, (float) (int) offsetY, (float) (int) (width * scale.x), (float) (int) (height * scale.y), 1.0f, 1.0f, transformData.getRotation(), (int) intersection.x, (int) intersection.y, (int) intersection.width, (int) intersection.height, flipV, flipH, u, v);
                } else {
                    batch.draw(atlasRegion.getTexture(), (float) (int) (position.x + renderOffset.x - offsetX), (float) (int) (position.y + renderOffset.y - offsetY), (float) (int) offsetX, (float) (int) offsetY, (float) (int) (width * scale.x), (float) (int) (height * scale.y), 1.0f, 1.0f, transformData.getRotation(), (int) intersection.x, (int) intersection.y, (int) intersection.width, (int) intersection.height, flipV, flipH);
                }
                if (tintCache != null) {
                    batch.setColor(tintCache);
                }
            }
        } else {
            Color tintCache = null;
            if (tint != null) {
                tintCache = batch.getColor().cpy();
                batch.setColor(tint);
            }
            float offsetX = flipH ? (atlasRegion.originalWidth - atlasRegion.packedWidth - atlasRegion.offsetX) : atlasRegion.offsetX;
            float offsetY = flipV ? (atlasRegion.originalHeight - atlasRegion.packedHeight - atlasRegion.offsetY) : atlasRegion.offsetY;
            if (this.isCentered()) {
                offsetX = atlasRegion.originalWidth / 2.0f - offsetX;
                offsetY = atlasRegion.originalHeight / 2.0f - offsetY;
            } else {
                offsetX = -offsetX;
                offsetY = -offsetY;
            }
            offsetX *= scale.x;
            offsetY *= scale.y;
            if (batch instanceof KrakoutBatch) {
                ((KrakoutBatch) batch).drawP(atlasRegion.getTexture(), (float) (int) (position.x + renderOffset.x - offsetX), (float) (int) (position.y + renderOffset.y - offsetY), (float) (int) offsetX, (float) (int) offsetY, (float) (int) (atlasRegion.getRegionWidth() * scale.x), (float) (int) (atlasRegion.getRegionHeight() * scale.y), 1.0f, 1.0f, transformData.getRotation(), atlasRegion.getRegionX(), atlasRegion.getRegionY(), atlasRegion.getRegionWidth(), atlasRegion.getRegionHeight(), flipV, flipH, u, v);
            } else {
                batch.draw(atlasRegion.getTexture(), (float) (int) (position.x + renderOffset.x - offsetX), (float) (int) (position.y + renderOffset.y - offsetY), (float) (int) offsetX, (float) (int) offsetY, (float) (int) (atlasRegion.getRegionWidth() * scale.x), (float) (int) (atlasRegion.getRegionHeight() * scale.y), 1.0f, 1.0f, transformData.getRotation(), atlasRegion.getRegionX(), atlasRegion.getRegionY(), atlasRegion.getRegionWidth(), atlasRegion.getRegionHeight(), flipV, flipH);
            }
            if (tintCache != null) {
                batch.setColor(tintCache);
            }
        }
    }

    public boolean isFlipH() {
        return this.mFlipH;
    }

    public boolean isFlipV() {
        return this.mFlipV;
    }

    /**
     * Returns the original unpacked width, so trimmed whitespace counts; gives 0 when the atlas
     * slot is empty.
     */
    public float getWidth() {
        final AtlasRegion atlasRegion = this.getAtlasRegion();
        if (atlasRegion != null) {
            return atlasRegion.originalWidth;
        }
        return 0.0f;
    }

    public float getHeight() {
        final AtlasRegion atlasRegion = this.getAtlasRegion();
        if (atlasRegion != null) {
            return atlasRegion.originalHeight;
        }
        return 0.0f;
    }
}
