/*
 * Works like the boolean track, but instead of setting a variable it passes each key's integer to
 * the subclass through onTrackCallback. Forward play fires each passed key once, in order.
 * Backward play fires only when the key chosen for the mirrored time differs from the last one
 * fired backward.
 */
package com.draverel.krakout.base;

import java.util.ArrayList;

public abstract class AnimationTrack_Callback extends AnimationTrack {

    private ArrayList<TAnimationKey<Integer>> mValues = null;

    private float mLastTime = -1;
    private TAnimationKey<Integer> mBackValue = null;

    public AnimationTrack_Callback() {
        mTrackType = TRACK_TYPE_VALUE;
    }

    public void addKey(TAnimationKey<Integer> k) {
        if (mValues == null) {
            mValues = new ArrayList<TAnimationKey<Integer>>();
        }

        mValues.add(k);
    }

    private TAnimationKey<Integer> getValueByTime_Forward(float time) {
        if (mValues == null) {
            return null;
        }

        // A time that went backwards means a restart, so earlier keys can fire again.
        if (mLastTime > time) {
            mLastTime = -1;
        }

        for (int i = 0; i < mValues.size(); i++) {
            final TAnimationKey<Integer> key = mValues.get(i);
            if (mLastTime >= key.mTime) {
                continue;
            }

            if (key.mTime <= time) {
                mLastTime = key.mTime;
                return key;
            }
        }

        return null;
    }

    /* walks the key list from the back; returns the key at the mirrored time, or the nearest later one */
    private TAnimationKey<Integer> getValueByTime_Backward(float length, float anim_time) {
        if (mValues == null) {
            return null;
        }

        TAnimationKey<Integer> key = null;

        anim_time = length - anim_time;

        for (int i = mValues.size() - 1; i >= 0; i--) {
            if (mValues.get(i).mTime < anim_time) {
                return key;

            } else if (mValues.get(i).mTime > anim_time) {
                key = mValues.get(i);
                continue;

            } else {
                return mValues.get(i);
            }
        }

        return key;
    }

    @Override
    public void update(float time) {
        while (true) {
            final TAnimationKey<Integer> v = getValueByTime_Forward(time);
            if (v == null) {
                break;
            }

            if (mNode == null) {
                break;
            }

            onTrackCallback(mNode, v.mValue);
        }
    }

    @Override
    public void update_backward(float length, float time) {
        final TAnimationKey<Integer> v = getValueByTime_Backward(length, time);
        if (v == null) {
            return;
        }

        if (mNode == null) {
            return;
        }

        // The identity check stops the same key from firing on every backward frame. reset leaves
        // mBackValue in place, so after a restart the first backward key fires only if it differs
        // from the last one fired.
        if (mBackValue == v) {
            return;
        }

        mBackValue = v;
        onTrackCallback(mNode, v.mValue);
    }

    @Override
    public void reset() {
        mLastTime = -1;
    }

    /**
     * Receives the resolved node and the key's integer. It is only reached when the node is not
     * null.
     */
    protected abstract void onTrackCallback(Node node, Integer value);
}
