/*
 * Holds named animations in insertion order and finds them by name with a linear scan. When names
 * repeat, the first one added wins; an unknown name returns null.
 */
package com.draverel.krakout.base;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.utils.Array;
import com.draverel.krakout.graphics.GameGraphics;

class SpriteAnimationCollection {
    private final Array<SpriteAnimationCollectionItem> mAnimations;

    public SpriteAnimationCollection() {
        this.mAnimations = new Array<>();
    }

    /**
     * Duplicates are not rejected; a later entry with the same name can never be returned by
     * getAnimation.
     */
    public void addAnimation(final String name, final Animation<GameGraphics.ImageData> animation, final Animation.PlayMode playMode) {
        this.mAnimations.add(new SpriteAnimationCollectionItem(name, animation, playMode));
    }

    public SpriteAnimationCollectionItem getAnimation(final String name) {
        for (int i = 0; i < this.mAnimations.size; ++i) {
            final SpriteAnimationCollectionItem item = this.mAnimations.get(i);
            if (item.isName(name)) {
                return item;
            }
        }
        return null;
    }
}
