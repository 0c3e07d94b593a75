/*
 * A sprite node whose frame and color set go to its sprite data only when that data is a
 * Sprite2DPalleteAnimated. Otherwise the setters do nothing and the getters return 0.
 * setVariable_Integer routes the "transform/color_set" and "transform/frame" names here and passes
 * any other name on to SpriteNode.
 */
package com.draverel.krakout.base;

public class SpritePaletteAnimated extends SpriteNode {
    /**
     * Constructor.
     */
    public SpritePaletteAnimated(String name) {
        super(name);
    }

    /**
     * Copy Constructor.
     */
    public SpritePaletteAnimated(SpritePaletteAnimated in, String name) {
        // SpriteNode's copy constructor takes in's sprite data through cpy() when the classes
        // differ, or set() when they match.
        super(in, name);
    }

    protected void setColorSet(int id) {
        if (mSprite2D instanceof Sprite2DPalleteAnimated) {
            ((Sprite2DPalleteAnimated) mSprite2D).setColorIndex(id);
        }
    }

    /**
     * Sets the animation frame.
     */
    public void setFrame(int frame) {
        if (mSprite2D instanceof Sprite2DPalleteAnimated) {
            ((Sprite2DPalleteAnimated) mSprite2D).setFrame(frame);
        }
    }

    /**
     * Gets the animation current frame.
     *
     * @return Returns the current frame.
     */
    public int getFrame() {
        if (mSprite2D instanceof Sprite2DPalleteAnimated) {
            return ((Sprite2DPalleteAnimated) mSprite2D).getFrame();
        }
        return 0;
    }

    @Override
    public void setVariable_Integer(String variable, Integer value) {
        switch (variable) {
            case "transform/color_set":
                // The Integer is unboxed, so a null value throws NullPointerException before any
                // type check.
                setColorSet(((Integer)value).intValue());
                break;
            case "transform/frame":
                setFrame(((Integer)value).intValue());
                break;
            default:
                super.setVariable_Integer(variable, value);
                break;
        }
    }

    /**
     * Returns 0 for data of another type as well, so a 0 count cannot tell that case apart from an
     * empty animation.
     */
    public int getFrameCount() {
        if (mSprite2D instanceof Sprite2DPalleteAnimated) {
            return ((Sprite2DPalleteAnimated) mSprite2D).getFrameCount();
        }
        return  0;
    }
}
