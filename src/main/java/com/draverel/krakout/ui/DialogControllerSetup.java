/*
 * Builds a modal controller settings dialog. Buttons that open the key or joypad remapping
 * sub-dialogs appear only when that device is detected. Below them, three stepper buttons each
 * cycle one bat-control value in the shared Settings through 1 to 9 and rewrite their own caption
 * from the new value. While a remapping sub-dialog is open, this dialog's input is switched off,
 * and the sub-dialog's hide switches it back on. With a keyboard or joypad present, a linear focus
 * manager walks the shown buttons; a touch outside the frame closes the dialog.
 */
package com.draverel.krakout.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.draverel.krakout.etc.Settings;
import com.draverel.krakout.input.KrakoutDialogInputListener;
import com.draverel.krakout.input.KrakoutInput;
import com.draverel.krakout.locale.KLocale;

public class DialogControllerSetup extends KDialog  
{
    public DialogControllerSetup(String title, Skin skin)
    {
        super(title, skin, "framed_dialog");
        init();
    }
    
    private void init()
    {
        getTitleLabel().setAlignment(Align.center);
        
        setColor(new Color(1.0f, 1.0f, 1.0f, 1.0f));
        setModal(true);
        setMovable(false);
        // The fixed width and the 1200 by 110 cell defaults give every row the same size,
        // including the header label row.
        setWidth(1600.0f);
        getContentTable().pad(40.0f);
        getContentTable().defaults().padTop(20.0f).padLeft(20.0f).padRight(20.0f).width(1200.0f).height(110.0f);

        // Records whether the keys button was placed in the table; the button is built regardless,
        // and only placed buttons may join the focus manager.
        boolean addedKeybordConfig = false;
        ButtonTextButton btnRedefineKeys = new ButtonTextButton(KLocale.get("label.redefine_keys"), mSkin, "small_main_menu");
        if (KrakoutInput.getInstance().isKeyboardPresent()) 
        {
	        getContentTable().add(btnRedefineKeys).row();
	        addedKeybordConfig = true;
	        btnRedefineKeys.addListener(new ClickListener() 
	        {
	            public void clicked (InputEvent event, float x, float y) 
	            {
	            	// Turns this dialog's input off before the sub-dialog is shown. The overridden
	            	// hide below is the only place that turns it back on, so every close of the
	            	// sub-dialog must go through hide.
	            	setDialogActiveInput(false);
	                new DialogRedefineKeys(KLocale.get("header.redefine_keys"), mSkin)
	                {
	                    protected void result(Object object) 
	                    {	                        
	                    	super.result(object);
	                    }
	                    
	                    public void hide()
	                    {
	                    	// Re-enables the parent's input before the normal hide runs.
	                    	DialogControllerSetup.this.setDialogActiveInput(true);
	                    	super.hide();
	                    }
	                }.show(getStage());                
	                super.clicked(event, x, y);
	            }
	        }); 
        }

        boolean addedJoyPadConfig = false;
        ButtonTextButton btnRedefineJoyPadButtons = new ButtonTextButton(KLocale.get("label.joypad_buttons"), mSkin, "small_main_menu");
        if (KrakoutInput.getInstance().isJoyPadPresent()) 
        {
	        getContentTable().add(btnRedefineJoyPadButtons).row();
	        addedJoyPadConfig = true;
	        btnRedefineJoyPadButtons.addListener(new ClickListener() 
	        {
	            public void clicked (InputEvent event, float x, float y) 
	            {
	            	// Same pattern as the keys button: input stays off while the joypad sub-dialog
	            	// is open, and that sub-dialog's hide restores it.
	            	setDialogActiveInput(false);
	                new DialogRedefineJoyPad(KLocale.get("header.redefine_joypad_buttons"), mSkin)
	                {
	                    protected void result(Object object) 
	                    {	                        
	                    	super.result(object);
	                    }
	                    
	                    public void hide()
	                    {
	                    	DialogControllerSetup.this.setDialogActiveInput(true);
	                    	super.hide();
	                    }
	                }.show(getStage());                
	                super.clicked(event, x, y);
	            }
	        }); 
        }
        
        {
	        // A plain label used as a section header rather than a button, so it is never added to
	        // the focus manager.
	        Label btnBatControlType = new Label(KLocale.get("label.bat_control_type"), mSkin, "small_header");
	        btnBatControlType.setColor(new Color(1.0f, 1.0f, 0.0f, 1.0f));
	        getContentTable().add(btnBatControlType).row();
        }
        
        final ButtonTextButton nBtnBatSpeedSlow = new ButtonTextButton(getBatControlTypeButonCaption(0), mSkin, "small_main_menu");
        {
	        getContentTable().add(nBtnBatSpeedSlow).row();
        }

        final ButtonTextButton nBtnBatSpeedFast = new ButtonTextButton(getBatControlTypeButonCaption(1), mSkin, "small_main_menu");
        {
	        getContentTable().add(nBtnBatSpeedFast).row();
        }

        final ButtonTextButton nBtnBatInertia = new ButtonTextButton(getBatControlTypeButonCaption(2), mSkin, "small_main_menu");
        {
	        getContentTable().add(nBtnBatInertia).row();
        }
        
        nBtnBatSpeedSlow.addListener(new ClickListener() 
        {
            public void clicked (InputEvent event, float x, float y) 
            {
            	// Resets the checked state the press would otherwise leave, because these buttons
            	// act as one-shot steppers rather than toggles.
            	nBtnBatSpeedSlow.setChecked(false);
            	Settings settings = Settings.getInstance();
            	// Cycles the slow speed through 1 to 9: 4 becomes 5, and 9 or anything larger
            	// wraps to 1.
            	settings.setDualSpeedSlow(settings.getDualSpeedSlow() >= 9 ? 1 : settings.getDualSpeedSlow() + 1);
            	nBtnBatSpeedSlow.setText(getBatControlTypeButonCaption(0));
            	super.clicked(event, x, y);
            }
        });   
        
        nBtnBatSpeedFast.addListener(new ClickListener() 
        {
            public void clicked (InputEvent event, float x, float y) 
            {
            	nBtnBatSpeedFast.setChecked(false);
            	Settings settings = Settings.getInstance();
            	settings.setDualSpeedFast(settings.getDualSpeedFast() >= 9 ? 1 : settings.getDualSpeedFast() + 1);
            	nBtnBatSpeedFast.setText(getBatControlTypeButonCaption(1));
            	super.clicked(event, x, y);
            }
        }); 

        nBtnBatInertia.addListener(new ClickListener() 
        {
            public void clicked (InputEvent event, float x, float y) 
            {
            	nBtnBatInertia.setChecked(false);
            	Settings settings = Settings.getInstance();
            	// Uses the same 1-to-9 wrap as the two speed buttons, applied to inertia; the new
            	// value is stored in Settings before the caption reads it back.
            	settings.setInertia(settings.getInertia() >= 9 ? 1 : settings.getInertia() + 1);
            	nBtnBatInertia.setText(getBatControlTypeButonCaption(2));
            	super.clicked(event, x, y);
            }
        });                
        
    	FocusManagerLinear focusManager = null;
    	
		// Without a keyboard or joypad, focusManager stays null and is handed to the input
		// listener as null.
		if (KrakoutInput.getInstance().isKeyboardJoyPadPresent())
		{
			focusManager = new FocusManagerLinear()
			{
				// Back and into are empty, so the focus manager itself never closes this dialog.
				@Override
				protected void onBack()
				{
				}
				
				@Override
				protected void onInto(FocusableUI control)
				{
				}
			};
			
			// Controls are added top to bottom, matching the table rows; the remapping buttons are
			// added only when they were placed.
			if (addedKeybordConfig) focusManager.addControl(btnRedefineKeys);
			if (addedJoyPadConfig) focusManager.addControl(btnRedefineJoyPadButtons);
			
			focusManager.addControl(nBtnBatSpeedSlow);
			focusManager.addControl(nBtnBatSpeedFast);
			focusManager.addControl(nBtnBatInertia);
			
			// Initial focus goes to the first row shown: the keys button, else the joypad button,
			// else the slow speed stepper.
			if (addedKeybordConfig)  	   focusManager.setFocusedControl(btnRedefineKeys); else	    	
			if (addedJoyPadConfig)   	   focusManager.setFocusedControl(btnRedefineJoyPadButtons); else 
	    	/* otherwise */      		   focusManager.setFocusedControl(nBtnBatSpeedSlow);	
		}
		
        setInputListener(new KrakoutDialogInputListener(this, focusManager, true));
        
        addListener(new InputListener() 
        {
            public boolean touchDown (InputEvent event, float x, float y, int pointer, int button)
            {
                // Touches outside the dialog's bounds close it; touches inside return false so the
                // buttons still receive them.
                if (x < 0 || x > getWidth() || y < 0 || y > getHeight()) 
                {
                	hide();
                    event.cancel();
                    return true;
                }
                return false;
            }
        });         
    }
    
    /**
     * Maps a stepper index to its localized caption carrying the current value: 0 is slow speed, 1
     * is fast speed and 2 is inertia, and any other index yields an empty string.
     */
    private String getBatControlTypeButonCaption(int btnNumber) 
    {    	
    	Settings settings = Settings.getInstance();
    	switch (btnNumber) 
    	{	
    		case 0: return KLocale.L().format("label.speed_normal", settings.getDualSpeedSlow());
    		case 1: return KLocale.L().format("label.speed_fast", settings.getDualSpeedFast());
    		case 2: return KLocale.L().format("label.inertia", settings.getInertia()); 
    	}
    	
    	return "";
    }
}
