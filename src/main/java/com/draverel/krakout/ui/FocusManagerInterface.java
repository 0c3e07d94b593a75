/*
 * Declares focus navigation over UI controls: four directional moves, press and release handlers
 * for back and enter buttons, and accessors to read, test and drop the focus.
 */
package com.draverel.krakout.ui;

/**
 * Interface for generic UI element focus manager.
 */
public interface FocusManagerInterface
{
    public void clear();
    
    /* ================Pads ==================== */
    public void prev();
	public void up();
    public void next();
    public void down();
    
    /* ============= Buttons =================== */
    public void back(boolean down);
    public void into(boolean down);
    
    /* ============= Accessors =================== */
    public FocusableUI getFocusedControl();
    public boolean isEmpty();
    public void unsetFocusAll();
}
