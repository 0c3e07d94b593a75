/*
 * Provides a modal on-screen keypad for entering a whole number no larger than a given maximum,
 * returned through result() when Enter is pressed. The constructor seeds the edit string with the
 * start value capped at the maximum. init() builds a 3x3 digit grid, a lone 0 row, a back key and
 * a tall Enter key. Every key goes through onButtonClick. It edits the string, rejects bad input
 * with a shake and an error sound, and redraws the display padded to the maximum's digit count.
 * With a keyboard or joypad present, a 4x4 focus grid maps the keys for directional navigation.
 */
package com.draverel.krakout.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.draverel.krakout.input.KrakoutDialogInputListener;
import com.draverel.krakout.input.KrakoutInput;
import com.draverel.krakout.sound.SoundManager;

public class DialogNumKeyboard extends KDialog {
	
	/**
	 * Digit layout row by row from the top; the last row holds only 0.
	 */
	private static final char[][] mKeyLetters = {{'7', '8', '9'}, {'4', '5', '6'}, {'1', '2', '3'}, {'0'}};
	private FocusManagerArray mFocusManager = null;
	private String mEditableString;
	private final int mMaxNum;
	private Label mLblTextString;
	
	protected DialogNumKeyboard(String title, int value, int maxNum, Skin skin) {
		super(title, skin, "framed_dialog_keyboard");
		// Capping keeps the first text within the shown digit count: maxNum 65535 and value 70000
		// start the entry as "65535".
		mEditableString = String.valueOf(Math.min(maxNum, value));
		mMaxNum = maxNum;
		init();
	}
	
	private void init() {
		setColor(new Color(1, 1, 1, 1));
		setModal(true);
		setMovable(false);

		getTitleTable().padTop(30);
		
		if (KrakoutInput.getInstance().isKeyboardJoyPadPresent()) {
			mFocusManager = new FocusManagerArray(4, 4) {
				@Override protected void onInto(FocusableUI element) {}
				@Override protected void onBack() {}
			};
		}
		
		String s = mEditableString +
				"______________________________\n" +
				"______________________________\n" +
				"______________________________\n" +
				"______________________________\n";
		// The display always shows as many characters as the maximum has digits, filling unused
		// places with underscores. For example, maxNum 65535 and entry "80" show "80___".
		mLblTextString = new Label(s.substring(0, String.valueOf(mMaxNum).length()), mSkin, "small_info");
		getContentTable().add(mLblTextString).height(120).center().row();
		
		Table keyboardTable = new Table();
		keyboardTable.pad(20);
		
		Table digitTable = new Table();
		Table actionTable = new Table();
		actionTable.defaults().pad(10);

		for (int i = 0; i < mKeyLetters.length; i++) {
			Table nRow = new Table();
			nRow.defaults().pad(10).width(138).height(138);
			for (int j = 0; j < mKeyLetters[i].length; j++) {
				final char nCharacter = mKeyLetters[i][j];
				String nText = "";
				// Characters at or below 32, space and control codes, would get a blank caption;
				// every digit here is above it.
				if (nCharacter > 32) nText += nCharacter;
				final ButtonTextButton nButton = new ButtonTextButton(nText, mSkin, "keyboard_button");
				nRow.add(nButton).width(138).height(138);
				nButton.addListener(new ClickListener() {
					@Override public void clicked(InputEvent event, float x, float y) {
						nButton.setChecked(false);
						onButtonClick(nCharacter);
						super.clicked(event, x, y);
					}
				});
				if (mFocusManager != null) {
					// Focus coordinates are column j, row i, matching the drawn layout.
					mFocusManager.addControl(j, i, nButton);
					// The single 0 key also fills columns 1 and 2 of the bottom row, so moving
					// sideways there lands on it instead of an empty cell.
					if (i == 3) {
						mFocusManager.addControl(1, i, nButton);
						mFocusManager.addControl(2, i, nButton);
					}
				}
			}
			digitTable.add(nRow).left().row();
		}
		
		final ButtonTextButton nButtonBack = new ButtonTextButton("<-", mSkin, "keyboard_button");
		actionTable.add(nButtonBack).width(138).height(138).row();
		nButtonBack.addListener(new ClickListener() {
			@Override public void clicked(InputEvent event, float x, float y) {
				nButtonBack.setChecked(false);
				// Character 8 is the ASCII backspace code, handled in onButtonClick as deleting
				// the last digit.
				onButtonClick((char) 8);
				super.clicked(event, x, y);
			}
		});
		final ButtonTextButton nButtonEnter = new ButtonTextButton("En", mSkin, "keyboard_button");
		actionTable.add(nButtonEnter).width(138).height(444);
		nButtonEnter.addListener(new ClickListener() {
			@Override public void clicked(InputEvent event, float x, float y) {
				nButtonEnter.setChecked(false);
				onButtonClick((char) 13);
				super.clicked(event, x, y);
			}
		});
		
		keyboardTable.add(digitTable);
		keyboardTable.add(actionTable);
		
		getContentTable().add(keyboardTable);
		
		if (mFocusManager != null) {
			// Column 3 holds back at the top and Enter in the three rows below, matching Enter's
			// tall drawing, so moving right from any digit row reaches one of them.
			mFocusManager.addControl(3, 0, nButtonBack);
			mFocusManager.addControl(3, 1, nButtonEnter);
			mFocusManager.addControl(3, 2, nButtonEnter);
			mFocusManager.addControl(3, 3, nButtonEnter);
			// Focus starts on Enter, so the pre-filled value can be confirmed at once.
			mFocusManager.setFocusedControl(nButtonEnter);
		}
		
		setInputListener(new KrakoutDialogInputListener(this, mFocusManager, true));
		
	}

	private void onButtonClick(char character) {
		// Character 13, carriage return, confirms. An empty entry makes Integer.decode throw, so 0
		// is returned. The return skips the display update because the dialog is hiding.
		if (character == 13) {
			int retVal = 0;
			try {
				retVal = Integer.decode(mEditableString);
			} catch(Exception e) {
				e.printStackTrace();
			}
			result(retVal);
			hide();
			return;
		}
		// The digit limit is the decimal length of the maximum, five for 65535.
		int nMaxLen = String.valueOf(mMaxNum).length();
		if (character == 8) {
			if (!mEditableString.isEmpty())
				mEditableString = mEditableString.substring(0, mEditableString.length() - 1);
			else
				errorAnimation();
		} else if (mEditableString.length() < nMaxLen) {
			// A leading zero is refused, whether the entry is empty or already "0". This avoids
			// "00" and also keeps Integer.decode from reading a leading 0 as an octal prefix.
			if ((mEditableString.length() == 0 || mEditableString.equals("0")) && character == '0') {
				errorAnimation();
				return;
			}
			// A lone start value of "0" is replaced by the typed digit.
			String prefix = mEditableString.equals("0") ? "" : mEditableString;
			try {
				// The candidate is checked against the maximum before it is kept. With maxNum
				// 65535, "6553" plus '6' gives 65536 and is rejected, while '5' is accepted.
				Integer value = Integer.decode(prefix + character);
				if (value <= mMaxNum)
					mEditableString = prefix + character;
				else
					errorAnimation();
			} catch (Exception e) {
				errorAnimation();
			}
		} else {
			// Reached when the entry already holds the maximum number of digits.
			errorAnimation();
		}
		String s = mEditableString +
				"______________________________\n" +
				"______________________________\n" +
				"______________________________\n" +
				"______________________________\n";
		mLblTextString.setText(s.substring(0, nMaxLen));
	}
	
	private void errorAnimation() {
		// Three shakes of -5, +10 and -5 pixels at 0.12 seconds each move the label back to its
		// start after 0.36 seconds.
		mLblTextString.addAction(Actions.sequence(
				Actions.sequence(Actions.moveBy(-5, 0, 0.04f), Actions.moveBy(10, 0, 0.04f), Actions.moveBy(-5, 0, 0.04f)),
				Actions.sequence(Actions.moveBy(-5, 0, 0.04f), Actions.moveBy(10, 0, 0.04f), Actions.moveBy(-5, 0, 0.04f)),
				Actions.sequence(Actions.moveBy(-5, 0, 0.04f), Actions.moveBy(10, 0, 0.04f), Actions.moveBy(-5, 0, 0.04f))));
		SoundManager.getInstance().playSound("ui_error", true);
	}

}
