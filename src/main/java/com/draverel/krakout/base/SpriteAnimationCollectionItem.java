/*
 * Pairs a name with an Animation. The constructor sets the given play mode on that Animation
 * object, which changes it for every holder of the same object. isName compares by content through
 * String.contentEquals, so passing a null name throws NullPointerException.
 */
package com.draverel.krakout.base;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.draverel.krakout.graphics.GameGraphics;

public class SpriteAnimationCollectionItem {
    private String mName;
    private Animation<GameGraphics.ImageData> mAnimation;

    private SpriteAnimationCollectionItem() {
    }

    public SpriteAnimationCollectionItem(final String name, final Animation<GameGraphics.ImageData> animation, final Animation.PlayMode playMode) {
        this.mName = name;
        this.mAnimation = animation;
        this.mAnimation.setPlayMode(playMode);
    }

    public boolean isName(final String name) {
        return this.mName.contentEquals(name);
    }

    public Animation<GameGraphics.ImageData> getAnimation() {
        return this.mAnimation;
    }
}
