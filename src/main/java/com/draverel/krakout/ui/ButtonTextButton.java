/*
 * Wraps a scene2d TextButton so that each click on an enabled button plays the UI click sound and
 * then calls the onClick hook, which subclasses override. Focus is a flag set from outside by a
 * focus manager: setFocus fires a keyboard FocusEvent, and hasKeyboardFocus reports the flag so
 * the focused style follows it. focusOnClick lets the manager press or release the button through
 * the same ClickListener that touch uses.
 */
package com.draverel.krakout.ui;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.FocusListener;
import com.badlogic.gdx.utils.Pools;
import com.draverel.krakout.sound.SoundManager;

public class ButtonTextButton extends TextButton implements FocusableUI{

    private boolean mFocused=false;


    /**
     * Rebuilds the cell layout: the label cell made by the TextButton constructor is reset, then
     * the image is added with 20 padding, followed by the label, which expands to fill the
     * remaining space.
     */
    public ButtonTextButton(ImageNode2D node,String text, Skin skin,String styleString) {

        super(text, skin, styleString);
        getCell(getLabel()).reset();

        this.add(node).pad(20).center();
        this.add(getLabel()).expand().fill();
        setStyle(skin.get(styleString, TextButtonStyle.class));
        // The same listener is added by every constructor. It checks isDisabled at click time, so
        // a button disabled after creation neither plays the sound nor calls onClick.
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

    public void refreshCaption() {

    }

    public ButtonTextButton(String text, Skin skin) {
        super(text,skin);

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

    public ButtonTextButton(String text, Skin skin,String styleString) {
        super(text, skin, styleString);

        // Long captions wrap and are ellipsized instead of stretching the button.
        getLabel().setEllipsis(true);
        getLabel().setWrap(true);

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
     * Both branches fire a new keyboard FocusEvent on this actor. The flag is stored first, so
     * hasKeyboardFocus already matches the new state when listeners run.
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

    // Button draws its focused style while this is true; the focus managers drive it, not the stage.
    @Override
    public boolean hasKeyboardFocus() {
        return mFocused;
    }

    /**
     * Same simulated touch as the share button: touchDown only when ignoreIfPress, otherwise
     * touchUp and then clicked with a null event on each ClickListener. For the listener added
     * here, that plays the sound and calls onClick.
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
     * Empty hook for subclasses; the event is null when the click comes from focusOnClick.
     */
    protected void onClick(InputEvent event, float x, float y) {

    }

}
