/*
 * Holds a 2D position, rotation, scale and horizontal and vertical flip flags, with a shared pool
 * for reuse. reset restores the neutral values: position 0, rotation 0, scale 1 and no flips.
 * recurse combines this local transform with a parent into an output object. Each setter returns
 * true only when a value actually changed.
 */
package com.draverel.krakout.base;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Pool;

public class TransformData implements Pool.Poolable {

    /**
     * libGDX Pool with 100 initial slots and at most 200 free objects kept; objects freed beyond
     * that are dropped.
     */
    public static final Pool<TransformData> Pool = new Pool<TransformData>(100, 200) {
        @Override
        protected TransformData newObject() {
            return new TransformData();
        }
    };

    final Vector2 mPosition = new Vector2(0f, 0f);
    float mRotation = 0f;
    private final Vector2 mScale = new Vector2(1f, 1f);

    private boolean mFlipH = false;
    private boolean mFlipV = false;

    @Override
    public void reset() {
        mPosition.set(0, 0);
        mRotation = 0;
        mScale.set(1, 1);

        mFlipH = false;
        mFlipV = false;
    }

    public void set(TransformData other) {
        mPosition.set(other.mPosition);
        mRotation = other.mRotation;
        mScale.set(other.mScale);

        mFlipH = other.mFlipH;
        mFlipV = other.mFlipV;
    }

    /**
     * out must not be parent, because set copies this over out before the parent's values are
     * read. Position and rotation are added and scale is multiplied per axis, without rotating or
     * scaling the offset: a child at (2,3) under a parent at (10,0) with scale (2,2) ends at
     * (12,3).
     */
    public void recurse(TransformData out, TransformData parent) {
        out.set(this);
        if (parent != null) {
            out.mPosition.add(parent.mPosition);
            out.mRotation += parent.mRotation;
            out.mScale.scl(parent.mScale);
            // A flip flag is set when exactly one of parent and child has it, so two flips cancel
            // out.
            out.mFlipH = parent.mFlipH != mFlipH;
            out.mFlipV = parent.mFlipV != mFlipV;
        }
    }

    /**
     * Returns the stored vector itself, so changing it changes this transform.
     */
    public Vector2 getPosition() {
        return mPosition;
    }

    public boolean setPosition(float x, float y) {
        // Exact float comparison; a value that differs by any amount counts as a change.
        if (mPosition.x == x && mPosition.y == y) {
            return false;
        }
        mPosition.x = x;
        mPosition.y = y;
        return true;
    }

    public Vector2 getScale() {
        return mScale;
    }

    public boolean setScale(float x, float y) {
        if (mScale.x == x && mScale.y == y) {
            return false;
        }
        mScale.x = x;
        mScale.y = y;
        return true;
    }

    public float getRotation() {
        return mRotation;
    }

    public boolean setRotation(float rotation) {
        if (mRotation == rotation) {
            return false;
        }
        mRotation = rotation;
        return true;
    }

    public boolean isFlipH() {
        return mFlipH;
    }

    public boolean setFlipH(boolean flipH) {
        if (mFlipH == flipH) {
            return false;
        }
        mFlipH = flipH;
        return true;
    }

    public boolean isFlipV() {
        return mFlipV;
    }

    public boolean setFlipV(boolean flipV) {
        if (mFlipV == flipV) {
            return false;
        }
        mFlipV = flipV;
        return true;
    }
}
