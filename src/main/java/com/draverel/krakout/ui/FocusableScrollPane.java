/*
 * A ScrollPane that takes part in linear focus navigation and draws a frame over itself when
 * focused. A completed click, a press followed by a release through focusOnClick, passes focus
 * into an inner FocusManagerLinear that holds the pane's contents. While focus is inside, a second
 * frame style is drawn until setFocus is called again.
 */
package com.draverel.krakout.ui;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

public class FocusableScrollPane extends ScrollPane implements FocusableUI {
    private boolean mFocused = false;
    /**
     * True while focus has been passed to the inner manager; setFocus and every completed click
     * reset it.
     */
    private boolean mFocusHandler = false;
    private final FrameDrawable mFrame = new FrameDrawable(32);
    private final FrameDrawable mFrameFocusHandler = new FrameDrawable(21);
    private FocusManagerLinear mScrollPaneFocusManager = null;
    private boolean mFocusClickDown = false;

    public FocusableScrollPane(Table actor, Skin skin) {
        super(actor, skin);
    }

    public void setFocusManager(FocusManagerLinear focusManager) {
        mScrollPaneFocusManager = focusManager;
    }

    @Override
    public void setFocus(boolean focus) {
        mFocused = focus;
        mFocusHandler = false;
    }

    @Override
    public boolean isFocused() {
        return mFocused;
    }

    @Override
    public boolean isDisabled() {
        return false;
    }

    @Override
    public void focusOnClick(boolean down) {
        if (down) {
            mFocusClickDown = true;
            return;
        }
        if (!mFocusClickDown) {
            return;
        }
        mFocusClickDown = false;

        mFocusHandler = false;
        if (mScrollPaneFocusManager == null || mScrollPaneFocusManager.isEmpty()) {
            return;
        }
        mFocusHandler = true;
        // With nothing focused inside yet, next picks the first enabled control; otherwise the
        // existing choice is re-applied, which focuses it again if back had unfocused it.
        if (mScrollPaneFocusManager.getFocusedControl() == null) {
            mScrollPaneFocusManager.next();
        } else { // pick this thing and focus on it!
            mScrollPaneFocusManager.setFocusedControl(mScrollPaneFocusManager.getFocusedControl());
        }
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);

        if (mFocusHandler) {
            mFrameFocusHandler.draw(batch, getX(), getY(), getWidth(), getHeight());
        }

        // The inner-focus frame replaces the plain frame, so the two are never drawn together.
        if (mFocused && !mFocusHandler) {
            mFrame.draw(batch, getX(), getY(), getWidth(), getHeight());
        }
    }
}
