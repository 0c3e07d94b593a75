/*
 * Contract a control implements so focus managers can navigate it.
 */
package com.draverel.krakout.ui;

public interface FocusableUI {
    void setFocus(boolean focus);
    boolean isFocused();
    boolean isDisabled();
    void focusOnClick(boolean down);
}
