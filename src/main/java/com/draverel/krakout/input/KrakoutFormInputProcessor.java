/*
 * Adds focus navigation on top of KrakoutInputProcessor for forms. Direction keys move focus
 * through the current focus manager and fire is forwarded to its into(); when no manager is set,
 * the base handlers run instead. Back and fire are ignored until setButtonsEnable(true). Back goes
 * to a nested focus manager installed with setFocusManager, or else to the subclass's
 * onMasterBackClick.
 */
package com.draverel.krakout.input;

import com.draverel.krakout.ui.FocusManagerInterface;

public abstract class KrakoutFormInputProcessor extends KrakoutInputProcessor {

    private final FocusManagerInterface mMasterFocusManager;
    private FocusManagerInterface mFocusManager;
    private boolean mButtonsEnable = false;

    /**
     * The super constructor runs first and already registers this processor as active with
     * KrakoutInput.
     */
    public KrakoutFormInputProcessor(FocusManagerInterface focusManager) {

        //Save master focus manager and the current one
        mFocusManager = focusManager;
        mMasterFocusManager = focusManager;
    }

    public void setFocusManager(FocusManagerInterface focusManager) {
        mFocusManager = focusManager;
    }

    public FocusManagerInterface getFocusManager() {
        return mFocusManager;
    }

    /**
     * With a manager present, presses move focus and both presses and releases are reported
     * handled; without one, the base class answers.
     */
    @Override
    public boolean onUpClick(boolean isDown) {
        if (mFocusManager == null) {
            return super.onUpClick(isDown);
        } else {
            if (isDown) {
                mFocusManager.up();
            }
            return true;
        }
    }

    @Override
    public boolean onLeftClick(boolean isDown) {
        if (mFocusManager == null) {
            return super.onLeftClick(isDown);
        } else {
            if (isDown) {
                mFocusManager.prev();
            }
            return true;
        }
    }

    @Override
    public boolean onDownClick(boolean isDown) {
        if (mFocusManager == null) {
            return super.onDownClick(isDown);
        } else {
            if (isDown) {
                mFocusManager.down();
            }
            return true;
        }
    }

    @Override
    public boolean onRightClick(boolean isDown) {
        if (mFocusManager == null) {
            return super.onRightClick(isDown);
        } else {
            if (isDown) {
                mFocusManager.next();
            }
            return true;
        }
    }

    /**
     * Fire passes both press and release to into(), so the focus manager sees the full click.
     */
    @Override
    public boolean onFireClick(boolean isDown) {
        if (!mButtonsEnable) {
            return false;
        } else if (mFocusManager == null) {
            return super.onFireClick(isDown);
        } else {
            mFocusManager.into(isDown);
            return true;
        }
    }

    /**
     * Once buttons are enabled, back is always reported handled; the result of onMasterBackClick
     * is discarded.
     */
    @Override
    public boolean onBackClick(boolean isDown) {
        if (!mButtonsEnable) {
            return false;
        } else if ((mFocusManager == null) || (mMasterFocusManager == mFocusManager)) {
            onMasterBackClick(isDown);
            return true;
        } else {
            mFocusManager.back(isDown);
            return true;
        }
    }

    protected abstract boolean onMasterBackClick(boolean isDown);

    /**
     * Unlike the dialog listener's flag, this one can be turned off again.
     */
    public void setButtonsEnable(boolean enable) {
        mButtonsEnable  = enable;
    }
}
