/*
 * Drives a list of AnimationTracks over a fixed length, forward or backward, with a speed
 * multiplier. The caller passes the total time elapsed since the start, not a delta. Each track
 * maps that time to its own keys. Once the scaled time reaches the length, every track is snapped
 * to the closing frame for the direction and the animation marks itself ended and not playing.
 */
package com.draverel.krakout.base;

import java.util.ArrayList;

public class Animation extends Node {

    private float mLength = 1f;
    /**
     * Starts as ended, so updateAnimation does nothing until setFirstFrame or setLastFrame clears
     * the flag.
     */
    private boolean mAnimationEnded = true;
    private boolean mPlaying = false;
    private boolean mPlayDirection = true;

    private float mSpeedScale = 1f;

    private ArrayList<AnimationTrack> mTracks = null;

    public Animation(String name) {
        super(name);
    }

    public void setPlayDirection(boolean forward) {
        mPlayDirection = forward;
    }

    public void setLength(float length) {
        mLength = length;
    }

    public void addTrack(AnimationTrack track) {
        if (mTracks == null) {
            mTracks = new ArrayList<AnimationTrack>();
        }

        mTracks.add(track);
    }

    void setFirstFrame() {
        if (mTracks != null) {
            for (int i = 0; i < mTracks.size(); i++) {
                mTracks.get(i).update(0f);
            }
        }

        mAnimationEnded = false;
    }

    void setLastFrame() {
        if (mTracks != null) {
            for (int i = 0; i < mTracks.size(); i++) {
                // Mirrored time 0 with the full length makes the tracks show their values at the
                // end of the animation.
                mTracks.get(i).update_backward(mLength, 0f);
            }
        }

        mAnimationEnded = false;
    }

    void updateAnimation(float anim_time) {
        if (mAnimationEnded) {
            return;
        }

        if (mTracks == null) {
            return;
        }

        // The total time is scaled, not a step. With speed 2 and length 1, the end is reached
        // after 0.5 of unscaled time.
        anim_time *= mSpeedScale;

        for (int i = 0; i < mTracks.size(); i++) {
            final AnimationTrack track = mTracks.get(i);

            if (mPlayDirection) {
                track.update(anim_time);
            } else {
                track.update_backward(mLength, anim_time);
            }
        }

        // Both snap helpers clear the ended flag, which is why it is set again right after them.
        if (mLength <= anim_time) {
            if (mPlayDirection) {
                setLastFrame();
            } else {
                setFirstFrame();
            }

            mAnimationEnded = true;
            mPlaying = false;

        } else {
            mPlaying = true;
        }
    }

    boolean isPlaying() {
        return mPlaying;
    }

    boolean isPlayBackward() {
        return !mPlayDirection;
    }

    boolean isPlayEnded() {
        return mAnimationEnded;
    }

    public void setSpeedScale(float value) {
        mSpeedScale = value;
    }

    public float getSpeedScale() {
        return mSpeedScale;
    }

    public void reset() {
        if (mTracks == null) {
            return;
        }

        for (int i = 0; i < mTracks.size(); i++) {
            mTracks.get(i).reset();
        }
    }
}
