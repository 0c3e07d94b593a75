/*
 * Keeps an ordered list of controls and moves a single focus among them for step-by-step
 * navigation, skipping disabled controls and wrapping at both ends. prev and next, with up and
 * down forwarding to them, unfocus the controls, focus the chosen one and report it through
 * onFocusSet. back and into act only on a release that follows a press, and then call the subclass
 * hooks. setFocusedControl, setFocusedLast, removeControl and unsetFocusAll change focus directly
 * and update mCurrentFocusedControl, which into and the navigation methods read.
 */
package com.draverel.krakout.ui;

import java.util.ArrayList;
import java.util.Iterator;

public abstract class FocusManagerLinear implements FocusManagerInterface {
    /**
     * Created lazily by addControl and dropped by clear, so null and empty both mean there are no
     * controls.
     */
    private ArrayList<FocusableUI> mFocusableControls = null;
    private FocusableUI mCurrentFocusedControl = null;
    /**
     * Press flags: set on a press so that only a release following a press triggers the back or
     * into action.
     */
    private boolean mBackButtonDown = false;
    private boolean mIntoButtonDown = false;

    public void addControl(FocusableUI control) {
        if (mFocusableControls == null) {
            mFocusableControls = new ArrayList<>();
        }
        mFocusableControls.add(control);
    }

    @Override
    public void clear() {
        mFocusableControls = null;
        mCurrentFocusedControl = null;
    }

    @Override
    public void prev() {
        if (mFocusableControls == null || mFocusableControls.size() == 0) {
            return;
        }
        // Holds the last enabled control seen so far, so when the loop reaches the focused control
        // this is its nearest enabled predecessor; with A, disabled B and C, and C focused, focus
        // moves to A.
        FocusableUI prevControl = null;
        for (FocusableUI control : mFocusableControls) {
            if (mCurrentFocusedControl == control) {
                mCurrentFocusedControl = prevControl;
            }
            control.setFocus(false);
            if (!control.isDisabled()) {
                prevControl = control;
            }
        }
        // No enabled predecessor, or nothing was focused, so wrap to the last enabled control; in
        // the example above, with A focused, focus goes to C.
        if (mCurrentFocusedControl == null) {
            for (int i=mFocusableControls.size()-1; i >= 0; --i) {
                if (!mFocusableControls.get(i).isDisabled()) {
                    mCurrentFocusedControl = mFocusableControls.get(i);
                    break;
                }
            }
        }
        if (mCurrentFocusedControl != null) {
            mCurrentFocusedControl.setFocus(true);
            onFocusSet(mCurrentFocusedControl);
        }
    }

    @Override
    public void next() {
        if (mFocusableControls == null || mFocusableControls.size() == 0) {
            return;
        }
        // found marks that the old focused control has been passed; the next enabled control takes
        // focus and found is reset, so the controls after it fall into the unfocusing branch.
        boolean found = false;
        FocusableUI current = mCurrentFocusedControl;
        mCurrentFocusedControl = null;
        for (FocusableUI control : mFocusableControls) {
            if (found) {
                if (!control.isDisabled()) {
                    mCurrentFocusedControl = control;
                    control.setFocus(true);
                    onFocusSet(mCurrentFocusedControl);
                    // the remaining controls get unfocused
                    found = false;
                }
            } else {
                if (current == control) {
                    found = true;
                }
                control.setFocus(false);
            }
        }
        // The old control was the last enabled one or nothing was focused, so wrap to the first
        // enabled control.
        if (mCurrentFocusedControl == null) {
            for (FocusableUI control : mFocusableControls) {
                if (!control.isDisabled()) {
                    mCurrentFocusedControl = control;
                    control.setFocus(true);
                    onFocusSet(mCurrentFocusedControl);
                    break;
                }
            }
        }
    }

    @Override
    public void up() {
        prev();
    }

    @Override
    public void down() {
        next();
    }

    @Override
    public void back(boolean down) {
        if (down) {
            mBackButtonDown = true;
            return;
        }
        // A release with no preceding press is ignored.
        if (!mBackButtonDown) {
            return;
        }
        mBackButtonDown = false;
        // Only the visual focus is removed; mCurrentFocusedControl stays set, so a later into or
        // setFocusedControl still sees the last focused control.
        if (mFocusableControls != null) {
            for (FocusableUI control : mFocusableControls) {
                control.setFocus(false);
            }
        }
        onBack();
    }

    @Override
    public void into(boolean down) {
        if (down) {
            mIntoButtonDown = true;
            // The press is forwarded so the focused control can pair it with the release, as
            // FocusableScrollPane does.
            if (mCurrentFocusedControl != null) {
                mCurrentFocusedControl.focusOnClick(true);
            }
            return;
        }
        if (!mIntoButtonDown) {
            return;
        }
        mIntoButtonDown = false;
        if (mCurrentFocusedControl != null) {
            mCurrentFocusedControl.focusOnClick(false);
        }
        // Passes null when nothing is focused.
        onInto(mCurrentFocusedControl);
    }

    abstract protected void onBack();
    public void onFocusSet(FocusableUI control) {}
    abstract protected void onInto(FocusableUI control);

    public void setFocusedControl(FocusableUI control) {
        // Expects at least one addControl since the last clear, because the list is iterated
        // without a null check; if control is absent or disabled, every control ends unfocused and
        // the current focus is null.
        mCurrentFocusedControl = null;
        // those who arent in the valid iteration will not be focused
        for (FocusableUI c : mFocusableControls) {
            if (c == control && !c.isDisabled()) {
                if (!c.isFocused()) { // dont call the callback if it is already focused
                    c.setFocus(true);
                    onFocusSet(c);
                }
                mCurrentFocusedControl = c;
            } else {
                if (c.isFocused()) {
                    c.setFocus(false);
                }
            }
        }
    }

    @Override
    public FocusableUI getFocusedControl() {
        return mCurrentFocusedControl;
    }

    @Override
    public boolean isEmpty() {
        return mFocusableControls == null || mFocusableControls.isEmpty();
    }

    public void removeControl(FocusableUI control) {
        for (int i = 0; i < mFocusableControls.size(); ++i) {
            if (mFocusableControls.get(i) != control) {
                continue;
            }
            // Removing the focused control hands focus to the nearest enabled control before it,
            // otherwise after it; setFocusedControl runs while the removed control is still
            // listed, so it gets unfocused too.
            if (control == mCurrentFocusedControl) {
                boolean found = false;
                for (int k = i-1; k >= 0; --k) {
                    if (!mFocusableControls.get(k).isDisabled()) {
                        setFocusedControl(mFocusableControls.get(k));
                        mFocusableControls.remove(i);
                        found = true;
                        break;
                    }
                }
                if (!found) {
                    for (int k = i+1; k < mFocusableControls.size(); ++k) {
                        if (!mFocusableControls.get(k).isDisabled()) {
                            setFocusedControl(mFocusableControls.get(k));
                            mFocusableControls.remove(i);
                            found = true;
                            break;
                        }
                    }
                }
                if (!found) {
                    // no other control can take the focus
                    mFocusableControls.remove(i);
                    mCurrentFocusedControl = null;
                }
            } else {
                mFocusableControls.remove(i);
            }
            // Only the first matching entry is removed.
            break;
        }
    }

    public void setFocusedLast() {
        if (mFocusableControls == null || mFocusableControls.size() == 0) {
            return;
        }
        // Only the last control can take focus here; if it is disabled, nothing ends up focused.
        mCurrentFocusedControl = null;
        int count = mFocusableControls.size();
        for (int i = 0; i < count; ++i) {
            FocusableUI control = mFocusableControls.get(i);
            if (count-1 == i) {
                if (!control.isDisabled()) {
                    control.setFocus(true);
                    mCurrentFocusedControl = control;
                    onFocusSet(mCurrentFocusedControl);
                }
            } else {
                if (control.isFocused()) {
                    control.setFocus(false);
                }
            }
        }
    }

    @Override
    public void unsetFocusAll() {
        mCurrentFocusedControl = null;
        if (mFocusableControls != null) {
            for (FocusableUI control : mFocusableControls) {
                if (control.isFocused()) {
                    control.setFocus(false);
                }
            }
        }
    }
}
