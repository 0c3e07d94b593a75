/*
 * Provides an on-screen keyboard dialog for editing a string of at most mMaxLength characters.
 * Every key, backspace, enter and space button sends its character to onButtonClick. That method
 * edits mEditableString, redraws the padded label and grows or shrinks the dialog by the label
 * cell's height change. Enter reports the string through result and hides the dialog. With a
 * keyboard or joypad present, an 11-by-5 array focus manager maps keys to grid cells: enter spans
 * three rows and space spans the whole bottom row. Invalid edits shake the label and play an error
 * sound.
 */
package com.draverel.krakout.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Cell;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.draverel.krakout.input.KrakoutDialogInputListener;
import com.draverel.krakout.input.KrakoutInput;
import com.draverel.krakout.sound.SoundManager;

public class DialogKeyboard extends KDialog 
{
	/* Constants */
	private final int mMaxLength;
	/**
	 * There are four rows of ten keys; each column index becomes the focus grid x (0 to 9) and
	 * each row index the grid y (0 to 3).
	 */
	private static final char[][] mKeyLetters = {
		{'1','2','3','4','5','6','7','8','9','0'},
		{'Q','W','E','R','T','Y','U','I','O','P'},
		{'A','S','D','F','G','H','J','K','L','&'},
		{'Z','X','C','V','B','N','M',',','.','?'}
	};
	
	/* Data */
	private String mEditableString;
	
	/* UI */
	private Label mLblTextString;
	/**
	 * The cell is kept so its height can follow the label when the text wraps onto more or fewer
	 * lines.
	 */
	private Cell<Label> mLabelCell;
	private FocusManagerArray mFocusManager = null;
	
	/* Methods */
	protected DialogKeyboard(String strTitle, String strDefault, int maxLength, Skin skin)
	{
		super(strTitle, skin, "framed_dialog_keyboard");		
		mEditableString = strDefault;
		mMaxLength = maxLength;
		init();
	}	
		
	/**
	 * Init dialog
	 */
	private void init()
	{
		setColor(new Color(1,1,1,1));
		setModal(true);
		setMovable(false);
		getTitleTable().padTop(30);
		Label pLabel = getTitleLabel();
		if(pLabel != null)
		{
			pLabel.setEllipsis(true);
			getTitleTable().getCell(pLabel).width(1600);
		}		
		getContentTable().padBottom(40);
		
		if(KrakoutInput.getInstance().isKeyboardJoyPadPresent())
		{
			// There are 11 columns: the ten key columns plus the backspace/enter column at x 10.
			// There are 5 rows: the four key rows plus the space row.
			mFocusManager = new FocusManagerArray(11, 5)
			{
				
				@Override
				protected void onInto(FocusableUI nControl){}
				
				@Override
				protected void onBack() {}
			};
		}
		
		/* Indicate end of line */
		String nustatytas = mEditableString + "________________________________________________________________________________________________________________________";
				
		// Underscores fill the unused positions so the label always shows exactly mMaxLength
		// characters; with max 5, "AB" displays as "AB___". mMaxLength must not exceed the padded
		// length or substring throws.
		mLblTextString = new Label(nustatytas.substring(0, mMaxLength), mSkin, "small_info");
		mLblTextString.setWidth(1200);
		mLblTextString.setWrap(true);
		mLblTextString.setAlignment(Align.center);
		// The cell height starts at the label's preferred height; onButtonClick recalculates it
		// after each edit.
		mLabelCell = getContentTable().add(mLblTextString).height(mLblTextString.getPrefHeight()).width(1200).center().pad(20);
		getContentTable().row();		
		
		Table letters = new Table();
		Table special = new Table();
		Table keyboard = new Table();
		special.defaults().pad(10);
		
		for(int row=0; row < mKeyLetters.length; row++)
		{
			Table tbl = new Table();
			tbl.defaults().pad(10).width(138).height(138);
			for(int col=0; col < mKeyLetters[row].length; col++)
			{
				final char nCharacter = mKeyLetters[row][col];
				String nStr = "";
				
				// Printable characters label their own key; the backspace and carriage-return
				// codes get the short labels used by the special keys.
				if(nCharacter > ' ')
				{
					nStr += nCharacter;
				} 
				else if(nCharacter == 0x08)
				{
					nStr += "<-";
				}
				else if(nCharacter == 0x0D)
				{
					nStr += "En";
				}
				
				final ButtonTextButton nButton = new ButtonTextButton(nStr, mSkin, "keyboard_button");
				nButton.getLabel().setAlignment(Align.center);
				nButton.getLabelCell().center();
				tbl.add(nButton);
				nButton.addListener(new ClickListener()
				{
					@Override
					public void clicked(InputEvent event, float x, float y) 
					{			
						// A pointer click moves focus onto the clicked key, so keyboard navigation
						// continues from where the user tapped.
						if(mFocusManager != null)
						{
							mFocusManager.setFocusedControl(nButton);
						}
						
						// Resetting the checked state keeps the key from staying drawn as pressed
						// after the click.
						nButton.setChecked(false);						
						onButtonClick(nCharacter);
						
						super.clicked(event, x, y);
					}
				});
				
				if(mFocusManager != null)
				{
					mFocusManager.addControl(col, row, nButton);
				}
			}
			letters.add(tbl).left().row();
		}
		
		final ButtonTextButton btnBack = new ButtonTextButton("<-", mSkin, "keyboard_button");		
		special.add(btnBack).width(138).height(138).row();
		btnBack.addListener(new ClickListener()
		{
			@Override
			public void clicked(InputEvent event, float x, float y) 
			{
				if(mFocusManager != null)
				{
					mFocusManager.setFocusedControl(btnBack);
				}
				
				btnBack.setChecked(false);				
				onButtonClick('\b');
				
				super.clicked(event, x, y);
			}
		});
		
		final ButtonTextButton btnEnter = new ButtonTextButton("En", mSkin, "keyboard_button");
		// Enter is drawn as one tall key and is registered at focus rows 1 to 3 of column 10, so
		// vertical moves in that column reach it from any of those rows.
		special.add(btnEnter).width(138).height(444);
		btnEnter.addListener(new ClickListener()
		{
			@Override
			public void clicked(InputEvent event, float x, float y) 
			{			
				// Unlike the other keys, enter does not move focus, since it hides the dialog.
				btnEnter.setChecked(false);								
				onButtonClick('\r');
				
				super.clicked(event, x, y);
			}
		});		
		
		keyboard.add(letters);
		keyboard.add(special);
		getContentTable().add(keyboard).row();
		
		final ButtonTextButton nButtonSpace = new ButtonTextButton("SPACE", mSkin, "keyboard_button");
		getContentTable().add(nButtonSpace).width(480).height(138);
		nButtonSpace.addListener(new ClickListener()
		{			
			@Override
			public void clicked(InputEvent event, float x, float y) 
			{			
				if(mFocusManager != null)
				{
					mFocusManager.setFocusedControl(nButtonSpace);
				}				
				
				nButtonSpace.setChecked(false);					
				onButtonClick(' ');
				
				super.clicked(event, x, y);
			}
		});		
		
		// The initial height comes from the content's preferred size; later edits adjust it by
		// differences instead of recomputing it.
		setHeight(getContentTable().getPrefHeight());
			
		if(mFocusManager != null)
		{
			mFocusManager.addControl(10, 0, btnBack);
			mFocusManager.addControl(10, 1, btnEnter);
			mFocusManager.addControl(10, 2, btnEnter);
			mFocusManager.addControl(10, 3, btnEnter);
			// Space fills every column of row 4, so moving down from any key lands on it.
			for(int i = 0; i < 11; ++i)
				mFocusManager.addControl(i, 4, nButtonSpace);
			
			// When nothing holds focus after the grid is built, focus starts on Enter.
			if(mFocusManager.getFocusedControl() == null)
			{
				mFocusManager.setFocusedControl(btnEnter);
			}
		}	
		
		setInputListener(new KrakoutDialogInputListener(this, mFocusManager, true));
	}
	
	/**
	 * Key event
	 * @param key pressed character
	 */
	private void onButtonClick(char key)
	{
		// Carriage return submits the current string as it stands, even when it is empty, and
		// skips the label refresh because the dialog is closing.
		if(key == 0x0D)
		{
			result(mEditableString);
			hide();		
			return;
		}
		else if(key == 0x08)
		{
			// Backspace drops the last character; on an empty string there is nothing to remove,
			// so the label shakes instead.
			if(!mEditableString.isEmpty())
			{
				mEditableString = mEditableString.substring(0, mEditableString.length() - 1);
			}
			else
			{
				errorAnimation();
			}
		}
		else
		{
			// Any other character is appended only below the limit; with max 3, typing onto "ABC"
			// triggers the error.
			if(mEditableString.length() < mMaxLength)
			{
				mEditableString += key;
			}
			else
			{
				errorAnimation();
			}
		}
		
		/* Indicate end of line */
		String nustatytas = mEditableString + "________________________________________________________________________________________________________________________";
		mLblTextString.setText(nustatytas.substring(0, mMaxLength));
		
		// The dialog height changes by the cell's height change; if the cell's preferred height
		// goes from 40 to 80, the dialog grows by 40.
		float prevCellHeight = mLabelCell.getPrefHeight();
		mLabelCell.height(mLblTextString.getPrefHeight()).width(1200).center().pad(20);
		float newCellHeight = mLabelCell.getPrefHeight();
		setHeight(getHeight() +  newCellHeight + (-prevCellHeight));
		invalidateHierarchy();
	}
	
	/**
	 * Shakes the text and plays the error sound on invalid input
	 */
	private void errorAnimation()
	{
		// There are three shakes of -5, +10, -5 pixels, each with a net move of zero so the label
		// ends where it started, over nine 0.04-second steps (0.36 seconds).
		mLblTextString.addAction(
			Actions.sequence(
			Actions.sequence(Actions.moveBy(-5, 0, 0.04f), Actions.moveBy(10, 0, 0.04f), Actions.moveBy(-5, 0, 0.04f)),
			Actions.sequence(Actions.moveBy(-5, 0, 0.04f), Actions.moveBy(10, 0, 0.04f), Actions.moveBy(-5, 0, 0.04f)),
			Actions.sequence(Actions.moveBy(-5, 0, 0.04f), Actions.moveBy(10, 0, 0.04f), Actions.moveBy(-5, 0, 0.04f))));
		SoundManager.getInstance().playSound("ui_error", true);		
	}
}
