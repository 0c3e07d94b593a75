/*
 * Binds an animation to the state time it started at and to a loop flag, so callers pass the
 * global clock and frames are chosen by time elapsed since that start.
 */
package com.draverel.krakout.etc;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.draverel.krakout.graphics.GameGraphics;

public class AnimationContainer {

    private Animation<GameGraphics.ImageData> mAnimation;
    private float mStartTime;
    private boolean mLoopPlay;

    public AnimationContainer( Animation<GameGraphics.ImageData> animation, float startTime, boolean loopPlay) {
        mAnimation = animation;
        mStartTime = startTime;
        mLoopPlay = loopPlay;
    }

    public void setAnimation(Animation<GameGraphics.ImageData> animation, float startTime, boolean loopPlay) {
        mAnimation = animation;
        mStartTime = startTime;
        mLoopPlay = loopPlay;
    }

    public void setStartTime(float startTime) {
        mStartTime = startTime;
    }

    public GameGraphics.ImageData getKeyFrame(float stateTime) {
        // Example: started at 2.0 and queried at 2.35, the animation sees local time 0.35.
        return mAnimation.getKeyFrame(stateTime - mStartTime, mLoopPlay);
    }

    public boolean isAnimationFinished(float stateTime) {
        // With no animation set, the container counts as finished.
        if(mAnimation == null)
            return true;

        return mAnimation.isAnimationFinished(stateTime - mStartTime);
    }
}
