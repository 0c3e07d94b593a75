/*
 * Shows a modal confirmation dialog with a wrapped warning message and two image buttons. Choosing
 * one reports BUTTON_QUIT or BUTTON_BACK through the dialog's button mechanism. show() queues a
 * pop-in animation so that Back appears before Quit. With a keyboard or joypad present, focus
 * starts on Back.
 */
package com.draverel.krakout.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.Align;
import com.draverel.krakout.input.KrakoutDialogInputListener;
import com.draverel.krakout.input.KrakoutInput;

public class DialogQuit extends KDialog {

	public static final int BUTTON_QUIT = 1;
	public static final int BUTTON_BACK = 2;

	private ButtonImageButton mButtonQuit;
	private ButtonImageButton mButtonBack;

	protected DialogQuit(String title, String message, Skin skin) {
		super(title, skin, "framed_dialog");
	    init(message);		
	}
	

	private void init(String message) {
		
		setColor(new Color(1, 1, 1, 1));
		setModal(true);
		setMovable(false);
		// An empty title gets only a small top pad. Otherwise the title table is rebuilt with just
		// the title label, pushed down by a further 40.
		if (getTitleLabel().getText().length() == 0)
			padTop(20);
		else {
			padTop(100);
			getTitleTable().clear();
			getTitleTable().defaults().pad(20);
			getTitleTable().add(getTitleLabel()).padTop(40);
		}
		
		Label nLblMessage = new Label(message, mSkin, "warning_text");
		nLblMessage.setWrap(true);
		nLblMessage.setAlignment(Align.center);
		getContentTable().add(nLblMessage).pad(40).width(1000).row();
		
		getButtonTable().defaults().pad(20);

		mButtonQuit = ButtonImageButton.createNewButton(15);
		mButtonBack = ButtonImageButton.createNewButton(43);
		button(mButtonQuit, BUTTON_QUIT);
		button(mButtonBack, BUTTON_BACK);
		
		FocusManagerLinear nFocusManager = null;
		if (KrakoutInput.getInstance().isKeyboardJoyPadPresent()) {
			nFocusManager = new FocusManagerLinear() {
				@Override protected void onInto(FocusableUI uiElement) {}
				@Override protected void onBack() {}
			};
			nFocusManager.addControl(mButtonQuit);
			nFocusManager.addControl(mButtonBack);
			// Focus starts on Back, so confirming straight away takes the Back choice.
			nFocusManager.setFocusedControl(mButtonBack);
		} 
		setInputListener(new KrakoutDialogInputListener(this, nFocusManager, true));
	}

	@Override
    public Dialog show(Stage stage)	{
		// Each button is hidden, waits, then reappears at 10% scale and bounces to full size over
		// 0.4 seconds. Back starts after 0.2 s and Quit after 0.4 s, finishing at 0.6 s and 0.8 s.
		// The actions are queued before super.show, so the buttons stay hidden when the dialog
		// first appears.
		mButtonBack.addAction(Actions.sequence(Actions.hide(), Actions.delay(0.2f),
					Actions.scaleTo(0.1f, 0.1f), Actions.show(), Actions.scaleTo(1, 1, 0.4f, Interpolation.bounce)));
		mButtonQuit.addAction(Actions.sequence(Actions.hide(), Actions.delay(0.4f),
				Actions.scaleTo(0.1f, 0.1f), Actions.show(), Actions.scaleTo(1, 1, 0.4f, Interpolation.bounce)));
		return super.show(stage);
    }
}
