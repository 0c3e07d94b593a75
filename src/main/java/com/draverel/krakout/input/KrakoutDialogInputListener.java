/*
 * Routes keyboard and mouse input for a scene2d Dialog. keyDown and keyUp look up key codes in the
 * shared KrakoutInput bindings and call direction, back and fire handlers, which drive whichever
 * focus manager is current. touchDown dismisses a non-modal dialog on a right click or on a touch
 * outside its bounds. Back and fire stay inert until setButtonsEnable is called, and fire also
 * needs the listener to be active. setFocusManager can swap in a nested focus manager, which then
 * receives back presses instead of the dialog closing.
 */
package com.draverel.krakout.input;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.draverel.krakout.ui.FocusManagerInterface;

public class KrakoutDialogInputListener extends InputListener {

    /**
     * Shared binding singleton, used both for key lookups and for registering or unregistering
     * this listener in setActive.
     */
    private static final KrakoutInput mKrakoutInput = KrakoutInput.getInstance();

    /**
     * Kept from construction and compared by identity with mFocusManager in onBackClick, to decide
     * whether back goes to a nested manager or closes the dialog.
     */
    private final FocusManagerInterface mMasterFocusManager;
    private FocusManagerInterface mFocusManager;
    private boolean mActive = false;
    private final Dialog mDialog;
    /**
     * When true, touchDown returns false at once, so touches never dismiss the dialog.
     */
    private final boolean mModal;
    /**
     * Armed by a back press and consumed by the matching release, so the dialog closes only after
     * a full press and release while buttons are enabled.
     */
    private boolean mBackDown = false;
    /**
     * Only setButtonsEnable writes this, and only to true, so once enabled, back and fire stay
     * live for the listener's lifetime.
     */
    private boolean mButtonsEnable = false;

    /**
     * This constructor is always non-modal, so touch dismissal applies.
     */
    public KrakoutDialogInputListener(Dialog dialog, FocusManagerInterface focusManager) {
        mDialog = dialog;
        mFocusManager = focusManager;
        mMasterFocusManager = focusManager;
        mModal = false;
    }

    public KrakoutDialogInputListener(Dialog dialog, FocusManagerInterface focusManager, boolean modal) {
        mDialog = dialog;
        mFocusManager = focusManager;
        mMasterFocusManager = focusManager;
        mModal = modal;
    }

    /**
     * Bindings are tested in a fixed order and only the first match is handled, so a key bound to
     * two actions triggers just the earlier one; unbound keys return false and the event keeps
     * propagating.
     */
    public boolean keyDown(InputEvent event, int keycode) {

        if (mKrakoutInput.isKeyValue(KrakoutInput.KeyType.KEY_UP, keycode)) {
            return onUpClick(true);
        } else if (mKrakoutInput.isKeyValue(KrakoutInput.KeyType.KEY_LEFT, keycode)) {
            return onLeftClick(true);
        } else if (mKrakoutInput.isKeyValue(KrakoutInput.KeyType.KEY_RIGHT, keycode)) {
            return onRightClick(true);
        } else if (mKrakoutInput.isKeyValue(KrakoutInput.KeyType.KEY_DOWN, keycode)) {
            return onDownClick(true);
        } else if (mKrakoutInput.isKeyValue(KrakoutInput.KeyType.KEY_BACK, keycode)) {
            return onBackClick(true);
        } else if (mKrakoutInput.isKeyValue(KrakoutInput.KeyType.KEY_FIRE, keycode)) {
            return onFireClick(true);
        }
        return false;
    }

    /**
     * Releases use the same order as keyDown, so a key's press and release reach the same handler.
     */
    public boolean keyUp(InputEvent event, int keycode) {

        if (mKrakoutInput.isKeyValue(KrakoutInput.KeyType.KEY_UP, keycode)) {
            return onUpClick(false);
        } else if (mKrakoutInput.isKeyValue(KrakoutInput.KeyType.KEY_LEFT, keycode)) {
            return onLeftClick(false);
        } else if (mKrakoutInput.isKeyValue(KrakoutInput.KeyType.KEY_RIGHT, keycode)) {
            return onRightClick(false);
        } else if (mKrakoutInput.isKeyValue(KrakoutInput.KeyType.KEY_DOWN, keycode)) {
            return onDownClick(false);
        } else if (mKrakoutInput.isKeyValue(KrakoutInput.KeyType.KEY_BACK, keycode)) {
            return onBackClick(false);
        } else if (mKrakoutInput.isKeyValue(KrakoutInput.KeyType.KEY_FIRE, keycode)) {
            return onFireClick(false);
        }
        return false;
    }

    /**
     * Coordinates are compared with 0 and the dialog's width and height, so they are treated as
     * local to the dialog; for example x = -5 on a 200-wide dialog counts as outside.
     */
    public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
        if (mModal) {
            return false;
        }

        // Right click or a touch outside the dialog closes it
        if ((button == 1) || (x < 0) || (x > mDialog.getWidth()) || (y < 0) || (y > mDialog.getHeight())) {
            // Button 1 is the libGDX right mouse button; event.cancel() stops the touch from
            // propagating further once the dialog is dismissed.
            mDialog.cancel();
            mDialog.hide();
            event.cancel();
            return true;
        }
        return false;
    }

    public void setFocusManager(FocusManagerInterface focusManager) {
        mFocusManager = focusManager;
    }


    /**
     * Direction handlers act only on presses; releases, and presses with no focus manager, return
     * false.
     */
    boolean onUpClick(boolean isDown) {
        if (isDown && (mFocusManager != null)) {
            mFocusManager.up();
            return true;
        } else {
            return false;
        }
    }

    boolean onDownClick(boolean isDown) {
        if (isDown && (mFocusManager != null)) {
            mFocusManager.down();
            return true;
        } else {
            return false;
        }
    }

    boolean onLeftClick(boolean isDown) {
        if (isDown && (mFocusManager != null)) {
            mFocusManager.prev();
            return true;
        } else {
            return false;
        }
    }

    boolean onRightClick(boolean isDown) {
        if (isDown && (mFocusManager != null)) {
            mFocusManager.next();
            return true;
        } else {
            return false;
        }
    }

    /**
     * Back follows a priority. With buttons disabled, any armed press is cleared and ignored. A
     * nested focus manager (not the master) gets both press and release. Otherwise a press arms
     * mBackDown and the next release hides and cancels the dialog; a release with nothing armed
     * returns false.
     */
    boolean onBackClick(boolean isDown) {
        if (!mButtonsEnable) {
            mBackDown = false;
            return false;
        } else if ((mMasterFocusManager != mFocusManager) && (mFocusManager != null)) {
            mFocusManager.back(isDown);
            return true;
        } else if (isDown) {
            mBackDown = true;
            return true;
        } else if (mBackDown) {
            mBackDown = false;
            mDialog.hide();
            mDialog.cancel();
            return true;
        }

        return false;
    }

    /**
     * Drops an armed back press, so a later release will not close the dialog.
     */
    public void resetBackDown() {
        mBackDown = false;
    }

    /**
     * Unlike the direction keys, fire passes both press and release to into(), but only while
     * active and with buttons enabled.
     */
    boolean onFireClick(boolean isDown) {
        if (!mActive) {
            return false;
        } else if (!mButtonsEnable) {
            return false;
        } else if (mFocusManager != null) {
            mFocusManager.into(isDown);
            return true;
        }
        return false;
    }

    /**
     * Registration changes only when the state actually flips, so repeated calls never register
     * the listener twice.
     */
    public void setActive(boolean active) {
        if (mActive == active) {
            return;
        }
        mActive = active;

        if (active) {
            mKrakoutInput.registerInputListener(this);
        } else {
            mKrakoutInput.unregisterInputListener(this);
        }
    }

    public boolean isActive() {
        return mActive;
    }

    public void setButtonsEnable() {
        mButtonsEnable = true;
    }

    /**
     * Controller button releases are never claimed here.
     */
    public boolean onControllerButtonUP(int button) {
        return false;
    }
}
