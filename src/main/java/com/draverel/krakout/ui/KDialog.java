/*
 * Wraps a scene2d Dialog so that its padding and close button depend on whether the title is
 * empty, and ties an optional dialog input listener to showing and hiding. The listener is turned
 * on in show, turned off and removed in hide, and is told to enable the buttons after about one
 * second of act time. Subclasses hook closing through afterClose, which runs at the end of each
 * hide.
 */
package com.draverel.krakout.ui;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.draverel.krakout.input.KrakoutDialogInputListener;
import com.draverel.krakout.input.KrakoutInput;

public class KDialog extends Dialog {

	KrakoutDialogInputListener mKrakoutDialogInputListener = null;
	ButtonImageButton mButtonClose = null;
    /**
     * Seconds left before the listener enables the buttons; this only counts down while a listener
     * is set, and it stops changing once it reaches zero or below.
     */
    private float nButtonsDelay = 1.0f;
	protected final Skin mSkin;
	
	/*================== Construction =================*/
	public KDialog(String title, Skin skin) {
		super(title, skin);
		mSkin = skin;
		
		initCaption();
	}
	
	KDialog(String title, Skin skin, String windowStyleName) {
		super(title, skin, windowStyleName);
		mSkin = skin;
		
		initCaption();
	}
	
	private void initCaption() {
		// An empty title gets a thin top pad; any other title gets room for the caption, plus a
		// close button in the title table on touch screens only.
		if (getTitleLabel().getText().length() == 0) {
			padTop(20);
		} else {
			// place close caption button
			padTop(160);
			if (KrakoutInput.getInstance().isTouchScreenPresent()) {
				mButtonClose = ButtonImageButton.createNewButton(29);
				mButtonClose.addListener(new ClickListener() {
					@Override
	                public void clicked(InputEvent event, float x, float y) {
						cancel();
						// Calling hide here runs the same listener cleanup and afterClose as any
						// other close.
						hide();
	                }
				});
				getTitleTable().add(mButtonClose).padLeft(40);
			}
		}
		
		// frame
		padLeft(40);
		padRight(40);
		padBottom(20);
	}
	
	/*================== Methods =================*/
	public void setInputListener(KrakoutDialogInputListener newInputListener) {
		mKrakoutDialogInputListener = newInputListener;
		// The listener is added to the actor as well as stored; hide removes it, so a reused
		// dialog needs this called again.
		this.addListener(newInputListener);
	}
	
	KrakoutDialogInputListener getInputListener() {
		return mKrakoutDialogInputListener;
	}
	
	/*================== Overrides =================*/
	@Override
	public Dialog show(Stage stage, Action action) {
		if (mKrakoutDialogInputListener != null) {
			mKrakoutDialogInputListener.setActive(true);			
		}
		return super.show(stage, action);
	}

	@Override
	public void hide(Action action) {
		if (mKrakoutDialogInputListener != null) {
			mKrakoutDialogInputListener.setActive(false);
			this.removeListener(mKrakoutDialogInputListener);
		}	
		// Removes only the listeners attached to the button table itself.
		this.getButtonTable().clearListeners();
		super.hide(action);
		// The dialog may still be on the stage here, since its removal can wait for the hide
		// action to finish.
		afterClose();		
	}
	
	void setDialogActiveInput(boolean newVal) {
		if (mKrakoutDialogInputListener != null) {
			mKrakoutDialogInputListener.setActive(newVal);			
		}	
	}
	
	// enable the dialog buttons once the initial delay has passed
    @Override
    public void act(float delta) {
        // The countdown runs only while a listener is set. The inner check fires once: with delta
        // 0.016, on frame 63 (1.008 s).
        if (nButtonsDelay > 0.0f && mKrakoutDialogInputListener != null) {
            nButtonsDelay -= delta;
            if (nButtonsDelay <= 0.0f) {
            	mKrakoutDialogInputListener.setButtonsEnable();
            }
        }
    	super.act(delta);
    }

	// close virtual
	public void afterClose() {
		
	}
	
}
