/*
 * Captures two controller buttons, fire and back, from the player's next presses and stores them
 * as joypad bindings. A custom input listener records each released button code into mKeys, skips
 * repeats, and refreshes one label row per key. A row becomes visible once capture reaches it and
 * shows either the code or an undefined text. Once both codes are held, act() saves them through
 * KrakoutInput and hides the dialog.
 */
package com.draverel.krakout.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;
import com.draverel.krakout.input.KrakoutDialogInputListener;
import com.draverel.krakout.input.KrakoutInput;
import com.draverel.krakout.locale.KLocale;

import java.util.ArrayList;
import java.util.Arrays;

public class DialogRedefineJoyPad extends KDialog {
	
	/**
	 * Captured codes by slot, 0 for fire and 1 for back; -1 marks a slot not yet captured.
	 */
	private final int[] mKeys = new int[2];
	private final ArrayList<LabelPressedButton> mKeyLabels = new ArrayList<LabelPressedButton>();
	/**
	 * Number of captured keys, which is also the slot the next press fills; reaching 2 ends
	 * capture.
	 */
	private int mKeyIndex = 0;

	public DialogRedefineJoyPad(String title, Skin skin) {
		super(title, skin, "framed_dialog");
		Arrays.fill(mKeys, -1);
		
		getTitleLabel().setAlignment(Align.center);
		setColor(new Color(1, 1, 1, 1));
		setModal(true);
		setMovable(false);
		setWidth(1600);  
		getContentTable().pad(40);
		getContentTable().defaults().padTop(20).padLeft(20).padRight(20).width(1200).height(110);
		
		addButton(KLocale.get("label.label_button_fire"), 0);
		addButton(KLocale.get("label.label_button_back"), 1);

		// No focus manager is passed, so controller presses are only recorded, with no focus
		// navigation.
		setInputListener(new KrakoutDialogInputListener(this, null, true) {
			@Override
			public boolean onControllerButtonUP(int keyCode) {
				if (mKeyIndex > 1)
	            	return true;
				// A code already bound to an earlier slot is ignored, so fire and back never get
				// the same button.
				for (int i = 0; i < mKeyIndex; i++) 
					if (mKeys[i] == keyCode) 
						return true;
				mKeys[mKeyIndex] = keyCode;
				mKeyIndex++;
				uptadeLabels();
				return true;
			}
		});
		
		uptadeLabels();
		
	}
	
	private void saveKeysToConfig() {
		KrakoutInput nInput = KrakoutInput.getInstance();
		nInput.redefineJoyPadKey(KrakoutInput.KeyType.KEY_FIRE, mKeys[0]);
		nInput.redefineJoyPadKey(KrakoutInput.KeyType.KEY_BACK, mKeys[1]);
	}
	
	private void addButton(String label, int keyIndex) {
		Table nRowTable = new Table();
		nRowTable.defaults().height(110);

		Label nLabel = new Label(label, mSkin, "small_header"); 
		nLabel.setColor(KrakoutSkin.COLOR_Orange);
		// 8 equals Align.left.
		nLabel.setAlignment(8);
		nRowTable.add(nLabel).width(250).pad(20).left();
		
		LabelPressedButton nButton = new LabelPressedButton(mSkin, keyIndex);
		nButton.setEllipsis(true);
		nRowTable.add(nButton).width(700).pad(20).right();

		mKeyLabels.add(nButton);
		getContentTable().add(nRowTable).width(1000).row();
	}
	
	private void uptadeLabels() {
		for (LabelPressedButton btn : mKeyLabels)
			btn.updateLabelState(mKeyIndex);
	}
	

	/**
	 * Saving and hiding happen in act() on the frame after the second key is captured, not inside
	 * the input callback.
	 */
	@Override
	public void act(float delta) {
		if (mKeyIndex > 1) {
			saveKeysToConfig();
			hide();
		}
		super.act(delta);
	}

	private class LabelPressedButton extends Label {
		private final int mKeyIndex;
		
		LabelPressedButton (Skin skin, int keyIndex) {
			super("", skin, "redefine_keys");
			setAlignment(1);
			mKeyIndex = keyIndex;
			setVisible(false);
		}
		
		void updateLabelState(int keyIndex) {

			// Here mKeyIndex is this row's own slot, shadowing the outer field, and keyIndex is
			// the outer capture count. At count 0 only the fire row shows, reading undefined.
			// After the first press both rows show: fire with its code, back undefined.
			if (mKeyIndex <= keyIndex) {
				setVisible(true);
				if (mKeys[mKeyIndex] >= 0) 
					setText( KLocale.L().format("label.redefine_button", String.valueOf(mKeys[mKeyIndex])));
				else
					setText(KLocale.get("label.redefine_undefined"));
			} else {
				setVisible(false);
			}
		}
	}
}
