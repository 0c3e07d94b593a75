/*
 * A continuous color track. For a given time it linearly blends the keys on either side and writes
 * the result to the node's color variable. Backward play mirrors the time as length minus time and
 * scans from the last key. No progress is stored, so reset has nothing to clear.
 */
package com.draverel.krakout.base;

import com.badlogic.gdx.graphics.Color;

import java.util.ArrayList;

public class AnimationTrack_Color extends AnimationTrack {

    private ArrayList<TAnimationKey<Color>> mValues = null;

    /**
     * The same static Color is returned for every interpolation in every track, so a receiver that
     * keeps the reference sees it change on the next call.
     */
    private static final Color nColorInterpolate = new Color();
    private static Color interpolateValue(Color a, Color b, float e) {
        nColorInterpolate.set(a);
        nColorInterpolate.lerp(b, e);
        return nColorInterpolate;
    }

    public AnimationTrack_Color() {
        mTrackType = TRACK_TYPE_VALUE;
    }

    public void addKey(TAnimationKey<Color> k) {
        if (mValues == null) {
            mValues = new ArrayList<TAnimationKey<Color>>();
        }

        mValues.add(k);
    }

    private Color getValueByTime(float anim_time) {
        if (mValues == null) {
            return null;
        }

        TAnimationKey<Color> a = null;

        // For example, keys at 0 (red) and 1 (blue) at time 0.25: the first key becomes a, the
        // second exceeds the time, e = 0.25 and d = 1, so the result is a quarter of the way to
        // blue.
        for (TAnimationKey<Color> b : mValues) {
            if (b.mTime > anim_time) {
                if (a == null) {
                    // A time before the first key returns null, so the node keeps its current
                    // color.
                    return null;
                }

                float e = (anim_time - a.mTime);
                float d = (b.mTime - a.mTime);

                if (d != 0f) {
                    return interpolateValue(a.mValue, b.mValue, e/d);
                } else {
                    return b.mValue;
                }

            } else if (b.mTime < anim_time) {
                a = b;
                continue;

            } else {
                return b.mValue;
            }
        }

        // Past the last key, the last value holds.
        if (a != null) {
            return a.mValue;
        }

        return null;
    }

    private Color getValueByTime_Backward(float length, float anim_time) {
        if (mValues == null) {
            return null;
        }

        TAnimationKey<Color> a = null;

        anim_time = length - anim_time;

        for (int i = mValues.size() - 1; i >= 0; i--) {
            TAnimationKey<Color> b = mValues.get(i);

            // Here a is the later key and b the earlier one, so e and d are both negative and e/d
            // still runs from 0 to 1. With length 1 at time 0.25, the mirrored time is 0.75, e =
            // -0.25 and d = -1, giving 25% from key 1's color toward key 0's. That is the same
            // color forward play gives at 0.75.
            if (b.mTime < anim_time) {
                if (a == null) {
                    // When even the last key lies before the mirrored time, null is returned and
                    // nothing is written.
                    return null;
                }

                float e = (anim_time - a.mTime);
                float d = (b.mTime - a.mTime);

                if (d != 0f) {
                    return interpolateValue(a.mValue, b.mValue, e/d);
                } else {
                    return b.mValue;
                }

            } else if (b.mTime > anim_time) {
                a = b;
                continue;

            } else {
                return b.mValue;
            }
        }

        // A mirrored time before the first key holds the first key's value.
        if (a != null) {
            return a.mValue;
        }

        return null;
    }

    @Override
    public void update(float time) {
        final Color v = getValueByTime(time);
        if (v != null) {
            if (mNode != null) {
                mNode.setVariable_color(mNodeVariablePath, v);
            }
        }
    }

    @Override
    public void update_backward(float length, float time) {
        final Color v = getValueByTime_Backward(length, time);
        if (v != null) {
            if (mNode != null) {
                mNode.setVariable_color(mNodeVariablePath, v);
            }
        }
    }

    @Override
    public void reset() {

    }
}
