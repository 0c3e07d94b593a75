package com.draverel.krakout.base;

import com.badlogic.gdx.utils.Pool;

public class TAnimationKey<T> extends AnimationKey implements Pool.Poolable {
    /** Animation value with typed type. */
    T mValue;

    /**
     * Default Constructor.
     *
     * @param time Key time.
     * @param transition Transition value.
     */
    public TAnimationKey(float time, float transition, T value) {
        mTime = time;
        mTransition = transition;
        mValue = value;
    }

    /**
     * Shallow copy: the new key holds the same value reference.
     */
    public TAnimationKey<T> cpy() {
        return new TAnimationKey<>(mTime, mTransition, mValue);
    }

    @Override
    public void reset() {
        mValue = null;
        mTime = 0;
        mTransition = 0;
    }
}
