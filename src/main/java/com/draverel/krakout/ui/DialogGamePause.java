/*
 * Builds the modal in-game pause dialog: a framed options panel with music and sound switches
 * bound to SoundManager, beside a grid of action buttons. The photo, resume, quit and
 * save-and-quit buttons each report a distinct code through result, and all but photo also close
 * the dialog. The photo button appears only when the photo share manager is present, and
 * save-and-quit only when the game is not a test game; empty cells hold the layout otherwise. A
 * keyboard or joypad adds a focus grid, and the buttons pop in on staggered delays.
 */
package com.draverel.krakout.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.draverel.krakout.goodies.MainPhotoShareManager;
import com.draverel.krakout.input.KrakoutDialogInputListener;
import com.draverel.krakout.input.KrakoutInput;
import com.draverel.krakout.locale.KLocale;
import com.draverel.krakout.sound.SoundManager;

public class DialogGamePause extends KDialog
{
	/**
	 * Fixed at construction; when true, the save-and-quit button is never created and its field
	 * stays null.
	 */
	private final boolean mTestGame;
	private ButtonImageButton mButtonSaveAndQuit = null; /* can be null! */
	private ButtonImageButton mButtonTakePhoto = null; /* can be null! */
	
	protected DialogGamePause(String title, Skin skin, boolean testGame)
	{
		super(title, skin, "framed_dialog");
		mTestGame = testGame;
		init();
	}
	
	private void init()
	{
		getTitleLabel().setAlignment(Align.center);
		setColor(new Color(1.0f, 1.0f, 1.0f, 1.0f));
		setModal(true);
		setMovable(false);
		
		// 1 - options table.
		Table optionsTable = new Table();
		Table buttonsTable = new Table();
		buttonsTable.defaults().pad(20.0f);
		optionsTable.pad(20.0f);
		optionsTable.defaults().pad(20.0f);
		optionsTable.setBackground(new FrameDrawable(8));
		getContentTable().add(optionsTable).center();
		// The options panel and the action buttons sit side by side in one content row.
		getContentTable().add(buttonsTable).top().row();

		// 1.1 - options label.
		{
			Label options = new Label(KLocale.get("label.options"), mSkin, "small_info");
			optionsTable.add(options).row();			
		}
		
		// 1.2 - toggle buttons with music and sounds.
		Table switchmeButtons = new Table();
		optionsTable.add(switchmeButtons).row();
		switchmeButtons.defaults().pad(20.0f);
		final Label musicOn = new Label(KLocale.get("label.music"), mSkin, "small_info");
		final Label soundOn = new Label(KLocale.get("label.fx"), mSkin, "small_info");
		switchmeButtons.add(musicOn);
		switchmeButtons.add(soundOn).row();
		// actual buttons
		final SoundManager soundManager = SoundManager.getInstance();
		final ButtonImageSwitchButton nButtonMusic = ButtonImageSwitchButton.createNewButton(5);  
		switchmeButtons.add(nButtonMusic);
		nButtonMusic.setChecked(soundManager.isMusicEnable());
		nButtonMusic.addListener(new ClickListener() 
		{
		    public void clicked (InputEvent event, float x, float y) 
		    {
		    	// Flips the music flag and then reads it back, so the switch shows what
		    	// SoundManager actually holds rather than assuming the change took effect.
		    	soundManager.enableMusic(soundManager.isMusicEnable() ? false : true);
		    	nButtonMusic.setChecked(soundManager.isMusicEnable());
		    	super.clicked(event, x, y);
		    }
		});
		
		final ButtonImageSwitchButton nButtonSound = ButtonImageSwitchButton.createNewButton(5);
		switchmeButtons.add(nButtonSound).row();
		nButtonSound.setChecked(soundManager.isSoundEnable());
		nButtonSound.addListener(new ClickListener() 
		{
		    public void clicked (InputEvent event, float x, float y) 
		    {
		    	soundManager.enableSound(soundManager.isSoundEnable() ? false : true);
		    	nButtonSound.setChecked(soundManager.isSoundEnable());
		    	super.clicked(event, x, y);
		    }
		});					
							
		// 1 - button with a photo.
		if (MainPhotoShareManager.getInstance().isPresent())
		{
			buttonsTable.add(mButtonTakePhoto = ButtonImageButton.createNewButton(12)).right(); 
			mButtonTakePhoto.addListener(new ClickListener() 
			{
			    public void clicked (InputEvent event, float x, float y) 
			    {
			    	mButtonTakePhoto.setChecked(false);
			    	// Unlike the other action buttons, this one reports code 4 and does not call
			    	// hide.
			    	result(4);
			    	super.clicked(event, x, y);
			    }
			});
		} else
		{
			// A 400-wide empty cell stands in for the photo button so that resume keeps its column
			// position.
			buttonsTable.add().width(400.0f).right(); 
		}
		
		// 2 - resume button.
		final ButtonImageButton nButtonResume = ButtonImageButton.createNewButton(13);                     
		buttonsTable.add(nButtonResume).padLeft(100.0f).row(); 
		nButtonResume.addListener(new ClickListener() 
		{
		    public void clicked (InputEvent event, float x, float y) 
		    {
		    	nButtonResume.setChecked(false);
		    	// Reports code 1; quit reports 3 and save-and-quit reports 2, each followed by
		    	// hide.
		    	result(1);
		    	hide();
		    	super.clicked(event, x, y);
		    }
		});                    
		
		// 3 - quit button.
		final ButtonImageButton nButtonQuit = ButtonImageButton.createNewButton(15);                     
		buttonsTable.add(nButtonQuit).bottom(); 
		nButtonQuit.addListener(new ClickListener() 
		{
		    public void clicked (InputEvent event, float x, float y) 
		    {
		    	nButtonQuit.setChecked(false);
		    	result(3);
		    	hide();
		    	super.clicked(event, x, y);
		    }
		});

		// 4 - save&quit button.
		if (mTestGame == false) 
		{
			buttonsTable.add(mButtonSaveAndQuit = ButtonImageButton.createNewButton(14)).left().top().row();
			mButtonSaveAndQuit.addListener(new ClickListener() 
			{
			    public void clicked (InputEvent event, float x, float y) 
			    {
			    	mButtonSaveAndQuit.setChecked(false);
			    	result(2);
			    	hide();
			    	super.clicked(event, x, y);
			    }
			});
		} else 
		{
			// An empty cell ends the second row when save-and-quit is absent.
			buttonsTable.add().row();
		}
		
		FocusManagerArray masterFocusManager = null;
		if (KrakoutInput.getInstance().isKeyboardJoyPadPresent()) 
		{
			masterFocusManager = new FocusManagerArray(4, 2)
			{
				@Override
				protected void onBack()
				{
					// do nothing.
				}
				
				@Override
				protected void onInto(FocusableUI control)
				{
					// do nothing.
				}
			};
		
			// The music and sound switches each fill both entries of their first index, so moving
			// along the second index stays on the same switch.
			masterFocusManager.addControl(0, 0, nButtonMusic);
			masterFocusManager.addControl(0, 1, nButtonMusic);
			masterFocusManager.addControl(1, 0, nButtonSound);
			masterFocusManager.addControl(1, 1, nButtonSound);
			
			if (MainPhotoShareManager.getInstance().isPresent())
			{
				masterFocusManager.addControl(2, 0, mButtonTakePhoto);					
			} else 
			{
				// Without a photo button, quit fills this entry so that it is never empty.
				masterFocusManager.addControl(2, 0, nButtonQuit);
			}
			masterFocusManager.addControl(2, 1, nButtonQuit);					

			masterFocusManager.addControl(3, 0, nButtonResume);
			if (mTestGame == false) 
			{
				masterFocusManager.addControl(3, 1, mButtonSaveAndQuit);
			}
			else
			{
				masterFocusManager.addControl(3, 0, nButtonResume);
			}

			// Resume takes the initial focus whichever optional buttons exist.
			masterFocusManager.setFocusedControl(nButtonResume);
		}
		
        setInputListener(new KrakoutDialogInputListener(this, masterFocusManager, false));

        {
			// Delays rise from 0.1 s for the switches and photo to 0.4 s for resume, so resume
			// pops in last; the optional buttons are animated only when they were created.
			UIAnimations.popUp(nButtonMusic, 0.1f); 
			UIAnimations.popUp(nButtonSound, 0.1f); 		
			if (mButtonTakePhoto != null) UIAnimations.popUp(mButtonTakePhoto, 0.1f); 
			UIAnimations.popUp(nButtonQuit, 0.2f);
			if (mButtonSaveAndQuit != null) UIAnimations.popUp(mButtonSaveAndQuit, 0.3f); 
			UIAnimations.popUp(nButtonResume, 0.4f); 
        }                
	}

}
