/*
 * Keeps a fading trail of up to twenty positions for one square that wanders in straight runs.
 * Each update appends the next position, dropping the oldest once the trail is full. The heading
 * changes after a random run length or on reaching the edge of the area. render draws the trail
 * from oldest to newest with rising alpha, offset by a vector the caller passes in.
 */
package com.draverel.krakout.backgroung;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Vector2;
import com.draverel.krakout.etc.RandomGenerator;
import com.draverel.krakout.graphics.GameGraphics;

class MovingSquare {

    private static final int LEFT = 0;
    private static final int RIGHT = 1;
    private static final int BOTTOM = 2;
    private static final int TOP = 3;

    /**
     * Entries 0 to mSize-1 are live, oldest first; each slot is allocated once and then reused.
     */
    private final Vector2[] mPositions = new Vector2[20];
    private int mSize = 0;
    /**
     * Starts at LEFT with a countdown of 10, so the first 11 steps go left unless an edge
     * intervenes.
     */
    private int mDirection = 0;
    private int mDirectionCount = 10;

    private Color mColor = new Color(1.0f, 1.0f, 1.0f, 1.0f);
    private Vector2 mScale = new Vector2(1.0f, 1.0f);
    private Vector2 mMotion = new Vector2(80.0f, 80.0f);


    public void setColor(Color value) {
        mColor = value.cpy();
    }

    public void setScale(Vector2 value) {
        mScale = value.cpy();
    }

    public void setMotion(Vector2 value) {
        mMotion = value.cpy();
    }

    public void update() {
        // Get direction.
        if(mDirectionCount < 0) {
            // A new heading lasts 5 to 24 steps unless an edge changes it first: the count is set
            // to 4..23, then runs down to -1 before the next pick.
            mDirectionCount = 4 + RandomGenerator.getInstance().nextInt(20);
            mDirection = RandomGenerator.getInstance().nextInt(4);
        }
        mDirectionCount--;
        // Update coordinates.
        if(mSize < mPositions.length) {
            if(mPositions[mSize] == null) {
                mPositions[mSize] = new Vector2();
            }
        } else {
            // Trail is full: drop the oldest position.
            mSize = mPositions.length -1;
            for(int i=0; i < mSize; i++) {
                mPositions[i].x = mPositions[i + 1].x;
                mPositions[i].y = mPositions[i + 1].y;
            }
        }
        // Set new position.
        setNewPosition(mPositions[mSize]);
        mSize++;
    }

    private void setNewPosition(Vector2 coords) {
        if(mSize == 0) {
            // The first point is random, with x in -960..2879 and y in -720..2159.
            coords.x = RandomGenerator.getInstance().nextInt(3840) - 960;
            coords.y = RandomGenerator.getInstance().nextInt(2880) - 720;
        } else {
            float x = mPositions[mSize - 1].x;
            float y = mPositions[mSize - 1].y;

            switch (mDirection) {
                case LEFT:
                    // At an edge the point does not move this step. It repeats the previous
                    // position and only picks a new heading, which may be the same one.
                    if(x > -960.0f) {
                        x -= mMotion.x;
                    } else {
                        mDirection = RandomGenerator.getInstance().nextInt(4);
                    }
                    break;
                case RIGHT:
                    if(x < 2880.0f) {
                        x += mMotion.x;
                    } else {
                        mDirection = RandomGenerator.getInstance().nextInt(4);
                    }
                    break;
                case BOTTOM:
                    if(y > -720.0f) {
                        y -= mMotion.y;
                    } else {
                        mDirection = RandomGenerator.getInstance().nextInt(4);
                    }
                    break;
                case TOP:
                    if(y < 2160.0f) {
                        y += mMotion.y;
                    } else {
                        mDirection = RandomGenerator.getInstance().nextInt(4);
                    }
                    break;
            }
            coords.x = x;
            coords.y = y;
        }
    }

    public void render(Batch batch, Vector2 relative) {
        Color color_save = batch.getColor().cpy();
        // Alpha rises by 0.008 per point, so the oldest gets 0.012 and the twentieth 0.164, making
        // the head of the trail the most visible.
        float aValue = 0.004f;
        for(int i=0;i < mSize; i++) {
            if(mPositions[i] != null) {
                aValue += 0.008f;
                // mColor is this square's own copy, so changing its alpha does not affect the
                // color object passed to setColor.
                mColor.a = aValue;
                batch.setColor(mColor);
                GameGraphics.getInstance().DrawImage(batch,
                        4, 28,
                        mPositions[i].x + relative.x,
                        mPositions[i].y + relative.y,
                        mScale.x,
                        mScale.y
                );
            }
        }
        // Puts back the batch color saved above so later drawing is not tinted.
        batch.setColor(color_save);
    }
}
