/*
 * A stepped boolean track. Forward play applies, in list order, every key whose time was passed
 * since the previous call. Backward play applies the single key chosen for the mirrored time. The
 * scans depend on the keys being sorted by ascending time. mLastTime holds the newest key time
 * already applied, and reset clears it.
 */
package com.draverel.krakout.base;

import java.util.ArrayList;

public class AnimationTrack_Boolean extends AnimationTrack {

    private ArrayList<TAnimationKey<Boolean>> mValues = null;

    private float mLastTime = -1;

    public AnimationTrack_Boolean() {
        mTrackType = TRACK_TYPE_VALUE;
    }

    /**
     * Copies each key, keeps the progress marker and binds the copy to the node found through
     * parent and path.
     */
    public AnimationTrack_Boolean cpy(Node parent, String path) {
        AnimationTrack_Boolean atb = new AnimationTrack_Boolean();
        atb.mLastTime = this.mLastTime;

        if (mValues != null) {
            for (TAnimationKey<Boolean> key : mValues) {
                atb.addKey(key.cpy());
            }
        }

        atb.setPath(parent, path);
        return atb;
    }

    public void addKey(TAnimationKey<Boolean> k) {
        if (mValues == null) {
            mValues = new ArrayList<TAnimationKey<Boolean>>();
        }

        mValues.add(k);
    }

    /* returns the next key after the last returned one whose time is not past the given time */
    private TAnimationKey<Boolean> getValueByTime_Forward(float time) {
        if (mValues == null) {
            return null;
        }

        // A time earlier than the last applied key means playback restarted, so every key becomes
        // eligible again.
        if (mLastTime > time) {
            mLastTime = -1;
        }

        for (int i = 0; i < mValues.size(); i++) {
            // A key equal to mLastTime is skipped as well. With two keys at 0.5, only the first is
            // ever returned.
            if (mValues.get(i).mTime <= mLastTime) {
                continue;
            }

            if (mValues.get(i).mTime <= time) {
                mLastTime = mValues.get(i).mTime;
                return mValues.get(i);
            }
        }

        return null;
    }

    /* walks the key list from the back; returns the key at the mirrored time, or the nearest later one */
    private TAnimationKey<Boolean> getValueByTime_Backward(float length, float anim_time) {
        if (mValues == null) {
            return null;
        }

        TAnimationKey<Boolean> key = null;

        // For example, length 2 and time 0.5 give a mirrored time of 1.5. With keys at 1.0 and
        // 2.0, the scan stores 2.0, then meets 1.0 < 1.5 and returns the 2.0 key.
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
        // The loop drains every key passed since the last call, so a large dt still applies each
        // one in order and the last applied value wins. With a null node it stops after marking
        // one key as used.
        while (true) {
            final TAnimationKey<Boolean> v = getValueByTime_Forward(time);
            if (v == null) {
                break;
            }

            if (mNode == null) {
                break;
            }

            mNode.setVariable_boolean(mNodeVariablePath, v.mValue);
        }
    }

    @Override
    public void update_backward(float length, float time) {
        final TAnimationKey<Boolean> v = getValueByTime_Backward(length, time);
        if (v == null) {
            return;
        }

        if (mNode == null) {
            return;
        }

        mNode.setVariable_boolean(mNodeVariablePath, v.mValue);
    }

    @Override
    public void reset() {
        mLastTime = -1;
    }
}
