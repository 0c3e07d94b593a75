/*
 * Keeps a fixed grid of focusable controls and moves focus through it like arrow keys: next and
 * prev scan rows, up and down scan columns, and a control placed in several adjacent cells acts as
 * one spanning block. The directional moves share the stored focused control and its anchor cell
 * (mPrevFocusedX/Y). Each move first pushes the anchor past the current span, then scans for the
 * next enabled control, focuses it, calls onFocusSet and clears focus from every other control. A
 * move leaves the anchor's row or column only when that line holds no enabled control. back and
 * into act on a press followed by a release and hand off to the subclass hooks onBack and onInto.
 */
package com.draverel.krakout.ui;

import java.util.Arrays;

/**
 * FocusManagerInterface interface implementation that handles focus
 * through arrow button navigation on 2D FocusableUI array.
 *
 * Also provides "click" events on enter/back buttons.
 */
public abstract class FocusManagerArray implements FocusManagerInterface
{
    /**
     * Hidden so subclasses have to call the sized constructor, which leaves the grid non-null.
     */
    private FocusManagerArray() {}

    /**
     * Indexed [y][x], rows first; a control stored in several cells spans them and is treated as
     * one focus target.
     */
    private FocusableUI[][] mFocusableControls = null;
    /**
     * Control the directional moves start from; it stays set after back() clears the visible
     * focus.
     */
    private FocusableUI mCurrentFocusedControl = null;
    /**
     * Anchor cell of the focused control, -1 when nothing is focused; after a move it sits on the
     * span's far edge in the move's direction, e.g. after next() onto a control in cells x=2..4 it
     * is 4.
     */
    private int mPrevFocusedX = -1;
    private int mPrevFocusedY = -1;
    /**
     * Set on a back press so that only a release following a press fires onBack.
     */
    private boolean mBackButtonDown = false;
    /**
     * Set on an into press so that only a release following a press fires onInto.
     */
    private boolean mIntoButtonDown = false;

    /**
     * Allocates height rows of width empty cells; up() and down() read row 0 for the column count,
     * so a height of 0 makes them throw ArrayIndexOutOfBoundsException.
     */
    public FocusManagerArray(int width, int height) {
        mFocusableControls = new FocusableUI[height][width];
    }

    public void addControl(int x, int y, FocusableUI control)
    {
        // An out-of-range x or y throws ArrayIndexOutOfBoundsException; the same control in
        // adjacent cells makes it span them, and a new control overwrites the cell without
        // changing any focus state.
        mFocusableControls[y][x] = control;
    }

    /**
     * Moves the focused cell by (dx, dy) while the next cell holds the same control, so a move
     * starts past every cell of a control that spans several.
     */
    private void skipFocusedSpan(int dx, int dy)
    {
        // Nothing to skip without a focused control and a valid anchor.
        if( mCurrentFocusedControl == null || mPrevFocusedY < 0 || mPrevFocusedX < 0 ) {
            return;
        }
        // Example: the control fills x=1..3 of the anchor row, anchor x=1, dx=1: the anchor steps
        // to 2, then 3, and stops where cell 4 differs or the row ends.
        while( mPrevFocusedY + dy >= 0 && mPrevFocusedY + dy < mFocusableControls.length
            && mPrevFocusedX + dx >= 0 && mPrevFocusedX + dx < mFocusableControls[mPrevFocusedY + dy].length
            && mFocusableControls[mPrevFocusedY + dy][mPrevFocusedX + dx] == mCurrentFocusedControl ) {
            mPrevFocusedX += dx;
            mPrevFocusedY += dy;
        }
    }

    @Override
    public void clear()
    {
        // Empties every cell but keeps the grid size; with the anchor reset, the next move takes
        // the first enabled control in its scan order.
        for(FocusableUI[] controls : mFocusableControls) {
            Arrays.fill(controls, null);
        }
        mCurrentFocusedControl = null;
        mPrevFocusedX = -1;
        mPrevFocusedY = -1;
    }


    /**
     * Moves focus left: scans rows from the bottom and cells from the right, staying in the anchor
     * row and wrapping to its rightmost enabled control; only a row with no enabled control passes
     * focus to the nearest row above, and past the top it wraps to the last enabled control in
     * row-major order.
     */
    @Override
    public void prev()
    {
        // Moves the anchor to the span's leftmost cell so the scan starts left of the whole
        // control.
        skipFocusedSpan( -1, 0 );
        mCurrentFocusedControl = null;
        // focusedWrap keeps the first enabled control in scan order, the last-resort target;
        // focusedNoWrap keeps the first enabled one met in the anchor row, the control to wrap to
        // inside that row.
        FocusableUI focusedNoWrap = null;
        FocusableUI focusedWrap = null;
        int focusedNoWrapX = 0;
        int focusedNoWrapY = 0;
        int focusedWrapX = 0;
        int focusedWrapY = 0;
        for(int y = mFocusableControls.length - 1; y >= 0; --y) {
            for(int x = mFocusableControls[y].length - 1; x >= 0; --x) {
                final FocusableUI cur = mFocusableControls[y][x];
                if( cur != null && !cur.isDisabled() ) {
                    if( focusedWrap == null ) {
                        focusedWrap = cur;
                        focusedWrapX = x;
                        focusedWrapY = y;
                        // A first hit in or below the anchor row makes the scan jump: y becomes
                        // prevY + 1, and the outer --y after the break resumes at the anchor row.
                        // A hit above it means no lower row, the anchor row included, has an
                        // enabled control, so it is taken.
                        if( mPrevFocusedY >= 0 && y >= mPrevFocusedY ) {
                            // continue scanning from the previously focused row
                            y = mPrevFocusedY + 1;
                        } else {
                            mCurrentFocusedControl = cur;
                            mPrevFocusedX = x;
                            mPrevFocusedY = y;
                        }
                        break;
                    } else if( y == mPrevFocusedY && focusedNoWrap == null ) {
                        focusedNoWrap = cur;
                        focusedNoWrapX = x;
                        focusedNoWrapY = y;
                        // Cells at or right of the anchor are skipped: x becomes prevX and the
                        // loop's --x resumes at prevX - 1; a first hit already left of the anchor
                        // is the nearest one and is taken.
                        if( mPrevFocusedX >= 0 && x >= mPrevFocusedX ) {
                            // continue scanning before the previously focused cell
                            x = mPrevFocusedX;
                            continue;
                        }
                        mCurrentFocusedControl = cur;
                        mPrevFocusedX = x;
                        mPrevFocusedY = y;
                        break;
                    } else if( y == mPrevFocusedY && x < mPrevFocusedX ) {
                        mCurrentFocusedControl = cur;
                        mPrevFocusedX = x;
                        mPrevFocusedY = y;
                        break;
                    } else if( y < mPrevFocusedY ) {
                        if( focusedNoWrap != null ) {
                            mCurrentFocusedControl = focusedNoWrap;
                            mPrevFocusedX = focusedNoWrapX;
                            mPrevFocusedY = focusedNoWrapY;
                        } else {
                            mCurrentFocusedControl = cur;
                            mPrevFocusedX = x;
                            mPrevFocusedY = y;
                        }
                        break;
                    }
                }
            }
            // The inner break ends only the cell loop; this stops the row loop once a target is
            // chosen.
            if( mCurrentFocusedControl != null ) {
                break;
            }
        }
        // Scan ended without a choice: wrap inside the anchor row, else to the first control in
        // scan order, else no control is enabled and the anchor resets to -1.
        if( mCurrentFocusedControl == null ) {
            if( focusedNoWrap != null ) {
                mCurrentFocusedControl = focusedNoWrap;
                mPrevFocusedX = focusedNoWrapX;
                mPrevFocusedY = focusedNoWrapY;
            } else if( focusedWrap != null ) {
                mCurrentFocusedControl = focusedWrap;
                mPrevFocusedX = focusedWrapX;
                mPrevFocusedY = focusedWrapY;
            } else {
                mPrevFocusedX = -1;
                mPrevFocusedY = -1;
            }
        }
        if( mCurrentFocusedControl != null ) {
            // The hit is the span's rightmost cell in this row; walking left puts the anchor on
            // its leftmost cell, e.g. cells 5..7 leave it at 5.
            for (int backtrackX = mPrevFocusedX - 1; backtrackX >= 0; --backtrackX) {
                if (mCurrentFocusedControl == mFocusableControls[mPrevFocusedY][backtrackX]) {
                    mPrevFocusedX = backtrackX;
                } else {
                    break;
                }
            }
            mCurrentFocusedControl.setFocus(true);
            onFocusSet( mCurrentFocusedControl );
        }

        // Drops focus from every other control, including the one focus moved away from; when
        // nothing was chosen, every control loses focus.
        for(FocusableUI[] controls : mFocusableControls) {
            for(FocusableUI control : controls) {
                if( control != null && control != mCurrentFocusedControl
                    && control.isFocused() ) {
                    control.setFocus(false);
                }
            }
        }
    }
	
	/**
	 * Moves focus up: scans columns from the right and cells from the bottom, staying in the
	 * anchor column and wrapping to its bottommost enabled control; only a column with no enabled
	 * control passes focus to the nearest column left, and past the left edge it wraps to the
	 * first control in this scan order.
	 */
	@Override
    public void up()
    {
        skipFocusedSpan( 0, -1 );
        mCurrentFocusedControl = null;
        FocusableUI focusedNoWrap = null;
        FocusableUI focusedWrap = null;
        int focusedNoWrapX = 0;
        int focusedNoWrapY = 0;
        int focusedWrapX = 0;
        int focusedWrapY = 0;
        // Column count comes from row 0, as every row has the width given to the constructor.
        for(int x = mFocusableControls[0].length - 1; x >= 0 ; --x) {
            for(int y = mFocusableControls.length - 1; y >= 0; --y) {
                final FocusableUI cur = mFocusableControls[y][x];
                if( cur != null && !cur.isDisabled() ) {
                    if( focusedWrap == null ) {
                        focusedWrap = cur;
                        focusedWrapX = x;
                        focusedWrapY = y;
                        // The prev() jump done by column: x becomes prevX + 1, so the outer --x
                        // resumes at the anchor column.
                        if( mPrevFocusedX >= 0 && x >= mPrevFocusedX ) {
                            // continue scanning from the previously focused column
                            x = mPrevFocusedX + 1;
                        } else {
                            mCurrentFocusedControl = cur;
                            mPrevFocusedX = x;
                            mPrevFocusedY = y;
                        }
                        break;
                    } else if( x == mPrevFocusedX && focusedNoWrap == null ) {
                        focusedNoWrap = cur;
                        focusedNoWrapX = x;
                        focusedNoWrapY = y;
                        // Cells at or below the anchor are skipped by resuming at prevY - 1.
                        if( mPrevFocusedY >= 0 && y >= mPrevFocusedY ) {
                            // continue scanning above the previously focused cell
                            y = mPrevFocusedY;
                            continue;
                        }
                        mCurrentFocusedControl = cur;
                        mPrevFocusedX = x;
                        mPrevFocusedY = y;
                        break;
                    } else if( x == mPrevFocusedX && y < mPrevFocusedY ) {
                        mCurrentFocusedControl = cur;
                        mPrevFocusedX = x;
                        mPrevFocusedY = y;
                        break;
                    } else if( x < mPrevFocusedX ) {
                        if( focusedNoWrap != null ) {
                            mCurrentFocusedControl = focusedNoWrap;
                            mPrevFocusedX = focusedNoWrapX;
                            mPrevFocusedY = focusedNoWrapY;
                        } else {
                            mCurrentFocusedControl = cur;
                            mPrevFocusedX = x;
                            mPrevFocusedY = y;
                        }
                        break;
                    }
                }
            }
            if( mCurrentFocusedControl != null ) {
                break;
            }
        }
        if( mCurrentFocusedControl == null ) {
            if( focusedNoWrap != null ) {
                mCurrentFocusedControl = focusedNoWrap;
                mPrevFocusedX = focusedNoWrapX;
                mPrevFocusedY = focusedNoWrapY;
            } else if( focusedWrap != null ) {
                mCurrentFocusedControl = focusedWrap;
                mPrevFocusedX = focusedWrapX;
                mPrevFocusedY = focusedWrapY;
            } else {
                mPrevFocusedX = -1;
                mPrevFocusedY = -1;
            }
        }
        if( mCurrentFocusedControl != null ) {
            // Walks up so the anchor lands on the span's topmost cell in this column.
            for (int backtrackY = mPrevFocusedY - 1; backtrackY >= 0; --backtrackY) {
                if (mCurrentFocusedControl == mFocusableControls[backtrackY][mPrevFocusedX]) {
                    mPrevFocusedY = backtrackY;
                } else {
                    break;
                }
            }
            mCurrentFocusedControl.setFocus(true);
            onFocusSet( mCurrentFocusedControl );
        }

        for(FocusableUI[] controls : mFocusableControls) {
            for(FocusableUI control : controls) {
                if( control != null && control != mCurrentFocusedControl
                        && control.isFocused() ) {
                    control.setFocus(false);
                }
            }
        }
    }

    /**
     * Moves focus right, mirroring prev(): rows from the top and cells from the left, wrapping to
     * the anchor row's leftmost enabled control, moving down only past a row without enabled
     * controls, and past the bottom wrapping to the first enabled control in row-major order.
     */
    @Override
    public void next()
    {
        // Pushes the anchor to the span's rightmost cell so a wide control is not found again to
        // its own right.
        skipFocusedSpan( 1, 0 );
        mCurrentFocusedControl = null;
        FocusableUI focusedNoWrap = null;
        FocusableUI focusedWrap = null;
        int focusedNoWrapX = 0;
        int focusedNoWrapY = 0;
        int focusedWrapX = 0;
        int focusedWrapY = 0;
        for(int y = 0; y < mFocusableControls.length; ++y) {
            for(int x = 0; x < mFocusableControls[y].length; ++x) {
                final FocusableUI cur = mFocusableControls[y][x];
                if( cur != null && !cur.isDisabled() ) {
                    if( focusedWrap == null ) {
                        focusedWrap = cur;
                        focusedWrapX = x;
                        focusedWrapY = y;
                        // y becomes prevY - 1 and the outer ++y resumes at the anchor row, where
                        // its first enabled control is found again and kept as focusedNoWrap.
                        if( mPrevFocusedY >= 0 && y <= mPrevFocusedY ) {
                            // continue scanning from the previously focused row
                            y = mPrevFocusedY - 1;
                        } else {
                            mCurrentFocusedControl = cur;
                            mPrevFocusedX = x;
                            mPrevFocusedY = y;
                        }
                        break;
                    } else if( y == mPrevFocusedY && focusedNoWrap == null ) {
                        focusedNoWrap = cur;
                        focusedNoWrapX = x;
                        focusedNoWrapY = y;
                        // x becomes prevX, and ++x resumes just right of the anchor.
                        if( mPrevFocusedX >= 0 && x <= mPrevFocusedX ) {
                            // continue scanning after the previously focused cell
                            x = mPrevFocusedX;
                            continue;
                        }
                        mCurrentFocusedControl = cur;
                        mPrevFocusedX = x;
                        mPrevFocusedY = y;
                        break;
                    } else if( y == mPrevFocusedY && x > mPrevFocusedX ) {
                        mCurrentFocusedControl = cur;
                        mPrevFocusedX = x;
                        mPrevFocusedY = y;
                        break;
                    } else if( y > mPrevFocusedY ) {
                        if( focusedNoWrap != null ) {
                            mCurrentFocusedControl = focusedNoWrap;
                            mPrevFocusedX = focusedNoWrapX;
                            mPrevFocusedY = focusedNoWrapY;
                        } else {
                            mCurrentFocusedControl = cur;
                            mPrevFocusedX = x;
                            mPrevFocusedY = y;
                        }
                        break;
                    }
                }
            }
            if( mCurrentFocusedControl != null ) {
                break;
            }
        }
        if( mCurrentFocusedControl == null ) {
            if( focusedNoWrap != null ) {
                mCurrentFocusedControl = focusedNoWrap;
                mPrevFocusedX = focusedNoWrapX;
                mPrevFocusedY = focusedNoWrapY;
            } else if( focusedWrap != null ) {
                mCurrentFocusedControl = focusedWrap;
                mPrevFocusedX = focusedWrapX;
                mPrevFocusedY = focusedWrapY;
            } else {
                mPrevFocusedX = -1;
                mPrevFocusedY = -1;
            }
        }
        if( mCurrentFocusedControl != null ) {
			// Walks right to the span's last cell in this row; the bound is row 0's length, the
			// same for every row.
			for(int backtrackX = mPrevFocusedX + 1;
                backtrackX < mFocusableControls[0].length;
                ++backtrackX) {
				if( mCurrentFocusedControl == mFocusableControls[mPrevFocusedY][backtrackX] ) {
                    mPrevFocusedX = backtrackX;
				} else {
                    break;
                }
			}
            mCurrentFocusedControl.setFocus(true);
            onFocusSet( mCurrentFocusedControl );

        }

        for(FocusableUI[] controls : mFocusableControls) {
            for(FocusableUI control : controls) {
                if( control != null && control != mCurrentFocusedControl
                    && control.isFocused() ) {
                    control.setFocus(false);
                }
            }
        }
    }
	
	/**
	 * Moves focus down, mirroring up(): columns from the left and cells from the top, wrapping to
	 * the anchor column's topmost enabled control, moving right only past a column without enabled
	 * controls, and past the right edge wrapping to the first control in column-major order.
	 */
	@Override
    public void down()
    {
        skipFocusedSpan( 0, 1 );
        mCurrentFocusedControl = null;
        FocusableUI focusedNoWrap = null;
        FocusableUI focusedWrap = null;
        int focusedNoWrapX = 0;
        int focusedNoWrapY = 0;
        int focusedWrapX = 0;
        int focusedWrapY = 0;
        for(int x = 0; x < mFocusableControls[0].length; ++x) {
            for(int y = 0; y < mFocusableControls.length; ++y) {
                final FocusableUI cur = mFocusableControls[y][x];
                if( cur != null && !cur.isDisabled() ) {
                    if( focusedWrap == null ) {
                        focusedWrap = cur;
                        focusedWrapX = x;
                        focusedWrapY = y;
                        // x becomes prevX - 1, so the outer ++x resumes at the anchor column.
                        if( mPrevFocusedX >= 0 && x <= mPrevFocusedX ) {
                            // continue scanning from the previously focused column
                            x = mPrevFocusedX - 1;
                        } else {
                            mCurrentFocusedControl = cur;
                            mPrevFocusedX = x;
                            mPrevFocusedY = y;
                        }
                        break;
                    } else if( x == mPrevFocusedX && focusedNoWrap == null ) {
                        focusedNoWrap = cur;
                        focusedNoWrapX = x;
                        focusedNoWrapY = y;
                        // Resumes just below the anchor at prevY + 1.
                        if( mPrevFocusedY >= 0 && y <= mPrevFocusedY ) {
                            // continue scanning below the previously focused cell
                            y = mPrevFocusedY;
                            continue;
                        }
                        mCurrentFocusedControl = cur;
                        mPrevFocusedX = x;
                        mPrevFocusedY = y;
                        break;
                    } else if( x == mPrevFocusedX && y > mPrevFocusedY ) {
                        mCurrentFocusedControl = cur;
                        mPrevFocusedX = x;
                        mPrevFocusedY = y;
                        break;
                    } else if( x > mPrevFocusedX ) {
                        if( focusedNoWrap != null ) {
                            mCurrentFocusedControl = focusedNoWrap;
                            mPrevFocusedX = focusedNoWrapX;
                            mPrevFocusedY = focusedNoWrapY;
                        } else {
                            mCurrentFocusedControl = cur;
                            mPrevFocusedX = x;
                            mPrevFocusedY = y;
                        }
                        break;
                    }
                }
            }
            if( mCurrentFocusedControl != null ) {
                break;
            }
        }
        if( mCurrentFocusedControl == null ) {
            if( focusedNoWrap != null ) {
                mCurrentFocusedControl = focusedNoWrap;
                mPrevFocusedX = focusedNoWrapX;
                mPrevFocusedY = focusedNoWrapY;
            } else if( focusedWrap != null ) {
                mCurrentFocusedControl = focusedWrap;
                mPrevFocusedX = focusedWrapX;
                mPrevFocusedY = focusedWrapY;
            } else {
                mPrevFocusedX = -1;
                mPrevFocusedY = -1;
            }
        }
        if( mCurrentFocusedControl != null ) {
            // Walks down to the span's bottom cell in this column.
            for(int backtrackY = mPrevFocusedY + 1;
                backtrackY < mFocusableControls.length;
                ++backtrackY) {
                if( mCurrentFocusedControl == mFocusableControls[backtrackY][mPrevFocusedX] ) {
                    mPrevFocusedY = backtrackY;
                } else {
                    break;
                }
            }
            mCurrentFocusedControl.setFocus(true);
            onFocusSet( mCurrentFocusedControl );
        }

        for(FocusableUI[] controls : mFocusableControls) {
            for(FocusableUI control : controls) {
                if( control != null && control != mCurrentFocusedControl
                    && control.isFocused() ) {
                    control.setFocus(false);
                }
            }
        }
    }
	
	/**
	 * Acts on a release that follows a press: clears focus on all controls, then calls onBack.
	 * mCurrentFocusedControl and the anchor are kept, so getFocusedControl still returns that
	 * control and a later move continues from its cell.
	 */
	@Override
    public void back(boolean down)
    {
        if( down )
        {
            mBackButtonDown = true;
        }
        else
        {
            if (mBackButtonDown)
            {
                mBackButtonDown = false;
                for (FocusableUI[] controls : mFocusableControls) {
                    for(FocusableUI control : controls) {
                        if (control != null && control.isFocused()) {
                            control.setFocus(false);
                        }
                    }
                }
                onBack();
            }
        }
    }
	
	/**
	 * A press marks the focused control with focusOnClick(true); the matching release sends
	 * focusOnClick(false) to the control focused at that moment and calls onInto, which gets null
	 * when nothing is focused. A release without a press does nothing.
	 */
	@Override
    public void into(boolean down)
    {
        if( down )
        {
            mIntoButtonDown = true;
            if( mCurrentFocusedControl != null ) {
                mCurrentFocusedControl.focusOnClick(true);
            }
        }
        else
        {
            if (mIntoButtonDown) {
                mIntoButtonDown = false;
                if( mCurrentFocusedControl != null ) {
                    mCurrentFocusedControl.focusOnClick(false);
                }
                onInto(mCurrentFocusedControl);
            }
        }
    }
	
    /**
     * Focuses the given control and anchors on one of its cells; a null or disabled control drops
     * all focus instead.
     */
    public void setFocusedControl(FocusableUI control)
    {
        if( control == null || control.isDisabled() ) {
            unsetFocusAll();
            return;
        }
        mCurrentFocusedControl = null;
		
		// The anchor row is searched first, so a control spanning rows keeps the row focus was on;
		// the anchor goes to its leftmost cell in that row.
		if( mPrevFocusedY >= 0 && mPrevFocusedY < mFocusableControls.length ) {
			for( int x = 0; x < mFocusableControls[mPrevFocusedY].length; ++x ) {
				if( mFocusableControls[mPrevFocusedY][x] == control ) {
					mCurrentFocusedControl = mFocusableControls[mPrevFocusedY][x];
					mPrevFocusedX = x;
                    if( !mCurrentFocusedControl.isFocused() ) {
                        mCurrentFocusedControl.setFocus(true);
                        onFocusSet( mCurrentFocusedControl );
                    }
					break;
				}
			}
		}
		
        // If the anchor row lacked the control, its first cell in row-major order becomes the
        // anchor; every other focused control loses focus. onFocusSet runs only when the control
        // was not already focused. A control absent from the grid leaves nothing focused and the
        // anchor unchanged.
        for(int y = 0; y < mFocusableControls.length; ++y) {
            for(int x = 0; x < mFocusableControls[y].length; ++x) {
                if( mFocusableControls[y][x] != null ) {
                    if( mFocusableControls[y][x] == control ) {
                        if( mCurrentFocusedControl == null ) {
                            mCurrentFocusedControl = mFocusableControls[y][x];
                            mPrevFocusedX = x;
                            mPrevFocusedY = y;
                            if( !mCurrentFocusedControl.isFocused() ) {
                                mCurrentFocusedControl.setFocus(true);
                                onFocusSet(mCurrentFocusedControl);
                            }
                        }
                    } else if( mFocusableControls[y][x].isFocused() ) {
                        mFocusableControls[y][x].setFocus(false);
                    }
                }
            }
        }
    }
    
	@Override
    public FocusableUI getFocusedControl()
    {
        // Null when nothing is focused; after back() it can return a control whose own focus flag
        // is off.
        return mCurrentFocusedControl;
    }

    @Override
    public boolean isEmpty() {
        // Disabled controls count, so a grid of only disabled controls is not empty though no move
        // can focus anything.
        for(FocusableUI[] controls : mFocusableControls) {
            for(FocusableUI control : controls) {
                if( control != null ) {
                    return false;
                }
            }
        }
        return true;
    }

    @Override
    public void unsetFocusAll()
    {
        // Forgetting the control and anchor makes the next move take the first enabled control in
        // its scan order.
        mCurrentFocusedControl = null;
        mPrevFocusedX = -1;
        mPrevFocusedY = -1;
        for(FocusableUI[] controls : mFocusableControls) {
            for(FocusableUI control : controls) {
                if( control != null && control.isFocused() ) {
                    control.setFocus(false);
                }
            }
        }
    }
	
	/**
	 * Called on an into release with the control focused at that moment, possibly null.
	 */
	protected abstract void onInto(FocusableUI mCurrentFocusedButton);
	/**
	 * Called on a back release, after focus is cleared from all controls.
	 */
	protected abstract void onBack();
    /**
     * Hook run after each move that picks a control, even one already focused, and when
     * setFocusedControl focuses an unfocused control; it does nothing by default.
     */
    public void onFocusSet(FocusableUI mCurrentFocusedButton) {}
}
