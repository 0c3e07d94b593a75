/*
 * A plain holder for a key time and a transition value, with no behaviour.
 */
package com.draverel.krakout.base;

class AnimationKey {
    float mTime;
    float mTransition;
}
