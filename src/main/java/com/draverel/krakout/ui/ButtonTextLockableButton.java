/*
 * Text button in the "small_main_menu" style that draws a lock stamp image at its lower right
 * while it is disabled. Clicks, focus events and the simulated touch in focusOnClick follow the
 * same path as in ButtonTextButton: the sound plays and onClick runs only when the button is
 * enabled.
 */
package com.draverel.krakout.ui;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.FocusListener;
import com.badlogic.gdx.utils.Pools;
import com.draverel.krakout.sound.SoundManager;

public class ButtonTextLockableButton extends TextButton implements FocusableUI {

    private boolean mFocused = false;
    private final ImageNode2D mLockStamp;


    /**
     * Protected, so only subclasses or classes in this package can build it; subclasses supply the
     * action by overriding onClick.
     */
    protected ButtonTextLockableButton(String text, Skin skin) {
        super(text, skin, "small_main_menu");

        getLabel().setEllipsis(true);

        mLockStamp = new ImageNode2D(46);

        addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if (!isDisabled()) {
                    SoundManager.getInstance().playSound("ui_button_click",true);
                    onClick(event,x,y);
                }
            }
        });

    }

    /**
     * Fires a keyboard FocusEvent for gain or loss, but hasKeyboardFocus is not overridden here,
     * so the stored flag is read only through isFocused.
     */
    public void setFocus(boolean focused) {
        mFocused = focused;
        if (focused)
        {
            FocusListener.FocusEvent focusEvent = new FocusListener.FocusEvent();
            focusEvent.setFocused(true);
            focusEvent.setType(FocusListener.FocusEvent.Type.keyboard);
            fire(focusEvent);
        }
        else
        {
            FocusListener.FocusEvent focusEvent = new FocusListener.FocusEvent();
            focusEvent.setFocused(false);
            focusEvent.setType(FocusListener.FocusEvent.Type.keyboard);
            fire(focusEvent);
        }
    }

    public boolean isFocused() {
        return mFocused;
    }


    /**
     * Presses or releases the button through its ClickListener; the release path also calls
     * clicked with a null event on each ClickListener.
     */
    public void focusOnClick(boolean ignoreIfPress) {

        if (isDisabled()) return;
        if (!isTouchable()) return;

        // if the button is pressed
        if (ignoreIfPress && getClickListener().isPressed())
            return;


        InputEvent event = Pools.obtain(InputEvent.class);
        event.reset();
        event.setButton(Input.Buttons.LEFT);
        event.setListenerActor(this);

        if (ignoreIfPress) {
            event.setType(InputEvent.Type.touchDown);
            getClickListener().touchDown(event, getX(), getY(), 0, 0);
        } else {
            event.setType(InputEvent.Type.touchUp);
            getClickListener().touchUp(event, getX(), getY(), 0, 0);

            for (EventListener listener : getListeners()) {
                if (listener instanceof ClickListener) {
                    ((ClickListener) listener).clicked(null, getX(), getY());
                }
            }
        }

        Pools.free(event);

    }

    /**
     * The stamp is drawn after the button so that it sits on top. Its right edge lines up with the
     * button's right edge and it hangs 27 units below the bottom; a 300-wide button at x=100 with
     * a 60-wide stamp puts the stamp at x=340.
     */
    public void draw (Batch batch, float parentAlpha) {

        super.draw(batch, parentAlpha);

        if (mLockStamp!=null)
        {
            if (isDisabled()) {
                mLockStamp.setPosition(getX()+getWidth()-mLockStamp.getPrefWidth(), getY()-27);
                mLockStamp.draw(batch, parentAlpha);
            }
        }
    }

    /**
     * Empty hook for subclasses; the event is null when the click comes from focusOnClick.
     */
    public void onClick(InputEvent event, float x, float y) {

    }

}
