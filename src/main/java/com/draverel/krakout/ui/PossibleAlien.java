/*
 * A 140-unit button that shows one of a level's possible alien slots. Its type is read from and
 * written to the shared LevelData by slot index. Each frame it draws a backdrop, tinted while
 * focused, and then the alien's looping animation with an overlay, both scaled down while pressed
 * and up while hovered. focusOnClick lets a focus manager press and release the button as if by
 * touch, firing every attached click listener.
 */
package com.draverel.krakout.ui;

import com.badlogic.gdx.Input.Buttons;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Pools;
import com.draverel.krakout.etc.AnimationContainer;
import com.draverel.krakout.game.LevelData;
import com.draverel.krakout.game_actors.AlienData;
import com.draverel.krakout.graphics.GameGraphics;
import com.draverel.krakout.sound.SoundManager;

public class PossibleAlien extends Button implements FocusableUI {
    /**
     * Accumulated by act and used as the animation clock in draw.
     */
    private float mElapsedTime = 0f;
    private boolean mFocused = false;
    private AnimationContainer mAnimationContainer = null;

    private final LevelData mLevelData;
    private final int mAlienIndex;

    public PossibleAlien(LevelData aLevelData, int aAlienIndex, Skin aSkin) {
        super(aSkin);
        this.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // A click on a disabled button makes no sound.
                if (!isDisabled())
                    SoundManager.getInstance().playSound("ui_button_click", true);
            }
        });
        mLevelData = aLevelData;
        mAlienIndex = aAlienIndex;

        setWidth(120);
        setHeight(120);

        setImageData();

    }

    @Override
    public void act(float delta) {
        super.act(delta);
        mElapsedTime += delta;
    }

    /**
     * A type of 0 or below means an empty slot and clears the animation, so draw shows only the
     * backdrop.
     */
    private void setImageData() {
        int alienType = mLevelData.getPossibleAlienType(mAlienIndex);
        if (alienType > 0) {
            Animation<GameGraphics.ImageData> ad = AlienData.getAnimationByType(alienType);
            if (ad != null)
                mAnimationContainer = new AnimationContainer(ad, mElapsedTime, true);
        } else {
            mAnimationContainer = null;
        }
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        GameGraphics rGG = GameGraphics.getInstance();

        batch.setColor(1, 1, 1, 1);

        // Focus is shown by tinting the backdrop blue through the batch colour; the colour is
        // reset to white before the alien is drawn.
        if (mFocused)
            batch.setColor(0.5f, 0.5f, 1, 1);

        // The point (x+70, y+70) is the centre of the 140-unit preferred size.
        rGG.DrawImageCenterOrigin(batch, 37, 21, getX() + 70, getY() + 70, 1, 1, 0);
        batch.setColor(1, 1, 1, 1);

        if (mAnimationContainer != null) {
            float lAlienScaleX = 1;
            float lAlienScaleY = 1;
            // Pressed wins over hover: 0.9 while held, 1.05 while the pointer is over it, 1
            // otherwise.
            if (isPressed()) {
                lAlienScaleX = 0.9f;
                lAlienScaleY = lAlienScaleX;
            } else if (isOver()) {
                lAlienScaleX = 1.05f;
                lAlienScaleY = lAlienScaleX;
            }

            GameGraphics.DrawAnimation(batch, mAnimationContainer, mElapsedTime, getX() +10, getY() + 10, lAlienScaleX, lAlienScaleY);
            rGG.DrawImageCenterOrigin(batch, 37, 22, getX() + 70, getY() + 70, lAlienScaleX, lAlienScaleY, 0);
        }
    }

    @Override
    public float getPrefWidth() {
        // The 120-unit image plus 20 units of margin.
        return 120 + 20;
    }

    @Override
    public float getPrefHeight() {
        return 120 + 20;
    }

    /**
     * Writes to LevelData only when the type changes, but always rebuilds the animation, so the
     * display stays in step with the data.
     */
    public void setAlienType(int aAlienType) {
        if (mLevelData.getPossibleAlienType(mAlienIndex) != aAlienType)
            mLevelData.setPossibleAlienType(mAlienIndex, aAlienType);
        setImageData();
    }

    @Override
    public void setFocus(boolean aFocused) {
        mFocused = aFocused;
        if (mFocused) {
            setColor(1, 0, 0, 1);
        } else {
            setColor(1, 1, 1, 1);
        }
    }

    @Override
    public boolean isFocused() {
        return mFocused;
    }

    @Override
    public void focusOnClick(boolean aIsDown) {
        if (!isDisabled() && isTouchable()) {
            // A down event while already pressed is ignored, so a repeated key-down does not press
            // the button twice.
            if (aIsDown && getClickListener().isPressed())
                return;
            // The event is taken from the pool and returned by Pools.free at the end of this
            // method.
            InputEvent lEvent = Pools.obtain(InputEvent.class);
            lEvent.reset();
            lEvent.setButton(Buttons.LEFT);
            lEvent.setListenerActor(this);

            if (aIsDown) {
                lEvent.setType(InputEvent.Type.touchDown);
                getClickListener().touchDown(lEvent, this.getX(), this.getY(), 0, 0);
            } else {
                lEvent.setType(InputEvent.Type.touchUp);
                getClickListener().touchUp(lEvent, this.getX(), this.getY(), 0, 0);

                // touchUp alone does not call clicked here, so every ClickListener is invoked
                // directly with a null event; listeners must not rely on the event argument.
                for (EventListener listener : this.getListeners()) {
                    if (listener instanceof ClickListener) {
                        ((ClickListener) listener).clicked(null, this.getX(), this.getY());
                    }
                }
            }

            Pools.free(lEvent);
        }

    }

}
