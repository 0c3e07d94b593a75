/*
 * Keeps named Animations and plays one at a time. play and play_backward select an animation, zero
 * the clock, reset its tracks and apply the first or last frame. After that, update adds each dt
 * to a running total and hands it to the animation, calling onPlayEnded once when the animation
 * ends. The no-argument variants replay the current animation, and a "play" message starts one by
 * name.
 */
package com.draverel.krakout.base;

import com.badlogic.gdx.Gdx;

import java.util.ArrayList;

public class AnimationPlayer extends Node {

    private float mCurrentTime = 0f;
    private Animation mCurrentAnimation = null;

    private ArrayList<Animation> mAnimations = null;

    public AnimationPlayer(String name) {
        super(name);
    }

    public void addAnimation(Animation animation) {
        if (mAnimations == null) {
            mAnimations = new ArrayList<Animation>();
        }

        // An existing animation with the same name is removed first, so names stay unique and the
        // newcomer goes to the end of the list.
        for (int i = 0; i < mAnimations.size(); i++) {
            if (mAnimations.get(i).isName(animation.mName)) {
                mAnimations.remove(i);
                break;
            }
        }

        mAnimations.add(animation);
    }

    @Override
    public void update(float dt) {
        if (mCurrentAnimation != null) {
            // The clock stops once the animation has ended, so onPlayEnded fires only once per
            // run.
            if (!mCurrentAnimation.isPlayEnded()) {
                mCurrentTime += dt;
                mCurrentAnimation.updateAnimation(mCurrentTime);

                if (mCurrentAnimation.isPlayEnded()) {
                    onPlayEnded(mCurrentAnimation);
                }
            }
        }
    }

    @Override
    public void sendMessage(String sender, String method, String attributes) {
        if (method.contentEquals("play")) {
            play(attributes);

        } else {
            super.sendMessage(sender, method, attributes);
        }
    }

    public Animation getAnimation(String animation_name) {
        if (mAnimations != null) {
            for (int i = 0; i < mAnimations.size(); i++) {
                Animation a = mAnimations.get(i);
                if (a.isName(animation_name)) {
                    return a;
                }
            }
        }

        return null;
    }

    public void play(String name) {
        Animation a = getAnimation(name);
        if (a != null) {
            mCurrentAnimation = a;
            mCurrentTime = 0f;
            // reset clears each track's memory of the keys it has applied, so forward keys fire
            // again. setFirstFrame applies time 0 and clears the ended flag, and without it update
            // would not advance.
            a.reset();
            mCurrentAnimation.setPlayDirection(true);
            mCurrentAnimation.setFirstFrame();

        } else {
            // An unknown name leaves the current animation and clock untouched and only logs at
            // debug level.
            Gdx.app.debug("AnimationPlayer", "Animation '" + name + "' does not founded!");
        }
    }

    public void play() {
        if (mCurrentAnimation != null) {
            mCurrentTime = 0f;
            mCurrentAnimation.reset();
            mCurrentAnimation.setPlayDirection(true);
            mCurrentAnimation.setFirstFrame();
        }
    }

    public void play_backward(String name) {
        Animation a = getAnimation(name);
        if (a != null) {
            mCurrentAnimation = a;
            mCurrentTime = 0f;
            a.reset();
            mCurrentAnimation.setPlayDirection(false);
            mCurrentAnimation.setLastFrame();

        } else {
            Gdx.app.debug("AnimationPlayer", "Animation '" + name + "' does not founded!");
        }
    }

    public void play_backward() {
        if (mCurrentAnimation != null) {
            mCurrentTime = 0f;
            mCurrentAnimation.reset();
            mCurrentAnimation.setPlayDirection(false);
            mCurrentAnimation.setLastFrame();
        }
    }

    public String getCurrentAnimation() {
        if (mCurrentAnimation != null) {
            return mCurrentAnimation.mName;
        }

        // Returns an empty string when no animation is selected.
        return "";
    }

    public boolean isCurrentAnimation(String name) {
        if (mCurrentAnimation != null) {
            return mCurrentAnimation.mName.contentEquals(name);
        }

        return false;
    }

    public boolean isNotCurrentAnimationSet() {
        return mCurrentAnimation == null;
    }

    public boolean isPlaying() {
        if (mCurrentAnimation != null) {
            return mCurrentAnimation.isPlaying();
        }

        return false;
    }

    public boolean isPlayBackward() {
        if (mCurrentAnimation != null) {
            return mCurrentAnimation.isPlayBackward();
        }

        return false;
    }

    public boolean isPlayEnded() {
        if (mCurrentAnimation != null) {
            return mCurrentAnimation.isPlayEnded();
        }

        // Reports ended when no animation is selected.
        return true;
    }

    /**
     * Called from update right after the current animation ends. It does nothing here and is meant
     * to be overridden.
     */
    public void onPlayEnded(Animation animation) {

    }
}
