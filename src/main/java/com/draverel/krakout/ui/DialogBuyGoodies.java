/*
 * Builds a modal purchase dialog for one goodies item: an image beside a text column, then one
 * priced button for each way the item can be bought, by coins, on the store, or both. Each
 * button's click calls the matching buy method on the item and closes the dialog. When a keyboard
 * or joypad is present, a linear focus manager links whichever buttons were shown and prefers the
 * store one; its back and into actions both close the dialog. A touch outside the frame also
 * closes it.
 */
package com.draverel.krakout.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.draverel.krakout.goodies.GoodiesItem;
import com.draverel.krakout.input.KrakoutDialogInputListener;
import com.draverel.krakout.input.KrakoutInput;
import com.draverel.krakout.locale.KLocale;

public class DialogBuyGoodies extends KDialog
{
	/**
	 * Stays null when the item reports too few coins; the focus setup below checks for null before
	 * using it.
	 */
	private ButtonImageButton mButtonPayCoins = null;
	/**
	 * Stays null when the item cannot be bought on the store.
	 */
	private ButtonImageButton mButtonBuyOnStore = null;
	/**
	 * Only built when a keyboard or joypad is present; otherwise it is handed to the dialog input
	 * listener as null.
	 */
	private FocusManagerLinear mMasterFocusManager = null;
	
    public DialogBuyGoodies(GoodiesItem item, Skin skin) 
    {
        super(KLocale.get("header.buy_goodies"), skin, "framed_dialog");
        init(item, skin);  	
    }
    
    private void init(final GoodiesItem item, Skin skin)
    {
        setColor(new Color(1.0f, 1.0f, 1.0f, 1.0f));
        setModal(true);
        setMovable(false);        
        
        // image table.
        ImageNode2D image = new ImageNode2D(item.getImageType());
        getContentTable().add(image).center().left().width(200.0f).pad(40.0f);
        
        // description table.        
        Table descriptionTable = new Table();
        Label name = new Label(item.getName(), skin, "card_caption");
        name.setWrap(true);       
        descriptionTable.add(name).left().padTop(20.0f).width(1240.0f).fillX().row();
        
        Label descr = new Label(item.getDescription(), skin, "small_info");
        descr.setWrap(true);       
        descriptionTable.add(descr).padTop(20.0f).fillX().row();
        
    	String ownedString = item.getOwnedString();
        
    	// The owned line is added only for a non-null, non-empty string, so an item with nothing
    	// owned leaves no empty padded row.
    	if (ownedString != null && ownedString.isEmpty() == false) 
    	{
            Label owned = new Label(ownedString, skin, "card_caption");
            owned.setWrap(true);
            owned.setColor(new Color(0.0f, 1.0f, 0.0f, 1.0f));
            descriptionTable.add(owned).left().padTop(20.0f).padBottom(20.0f).width(1220.0f).fillX().row();            
    	} 

        getContentTable().add(descriptionTable).top().left().fillX().pad(20.0f);
        
        if (item.isEnoughCoins()) 
        {
            Table buy = new Table();
            Label priceOnCoins = new Label(item.getCoinsPriceString(), skin, "goodies_price");
            priceOnCoins.setAlignment(Align.center);        
            buy.add(priceOnCoins).center().pad(10.0f).fillX().row();
            buy.add(mButtonPayCoins = ButtonImageButton.createNewButton(21)).pad(20.0f);
            getButtonTable().add(buy).width(700.0f);
            mButtonPayCoins.addListener(new ClickListener() 
            {
                public void clicked (InputEvent event, float x, float y)
                {
                    super.clicked(event, x, y);
                    item.buyByCoins();
                    hide();                    
                }
            });      
            
            // Pop-in sequence: the button is hidden, waits 0.2 s, is shrunk to 10% while still
            // invisible, and is then shown and bounced back to full size over 0.4 s, so the shrink
            // itself is never seen.
            mButtonPayCoins.addAction(Actions.sequence(Actions.hide(), Actions.delay(0.2f), Actions.scaleTo(0.1f, 0.1f), Actions.show(), Actions.scaleTo(1.0f, 1.0f, 0.4f, Interpolation.bounce)));
        }
        
        if (item.isCanBuyOnStore()) 
        {
            Table buy = new Table();
            Label priceOnStore = new Label(item.getStorePriceString(), skin, "goodies_price");
            priceOnStore.setAlignment(Align.center);
            mButtonBuyOnStore = ButtonImageButton.createNewButton(22);
            buy.add(priceOnStore).center().fillX().row();
            buy.add(mButtonBuyOnStore).pad(20.0f);
            getButtonTable().add(buy).width(700.0f);
            mButtonBuyOnStore.addListener(new ClickListener() 
            {
                public void clicked (InputEvent event, float x, float y)
                {
                    super.clicked(event, x, y);
                    item.buyFromStore();
                    hide();
                }
            });      
            
            mButtonBuyOnStore.addAction(Actions.sequence(Actions.hide(), Actions.delay(0.2f), Actions.scaleTo(0.1f, 0.1f), Actions.show(), Actions.scaleTo(1.0f, 1.0f, 0.4f, Interpolation.bounce)));
        }
        
        if (KrakoutInput.getInstance().isKeyboardJoyPadPresent()) 
        {
        	mMasterFocusManager = new FocusManagerLinear()
			{
				@Override
				protected void onBack()
				{
					DialogBuyGoodies.this.hide();
				}
				
				@Override
				protected void onInto(FocusableUI control)
				{
					DialogBuyGoodies.this.hide();
				}
			};
        
        	if (mButtonPayCoins != null) 
        	{
        		mMasterFocusManager.addControl(mButtonPayCoins);
        	}

        	if (mButtonBuyOnStore != null)
        	{
	        	mMasterFocusManager.addControl(mButtonBuyOnStore);
	        	// The store button takes the initial focus whenever it exists; the coins button
	        	// gets it only when it is the sole button. With neither button, the manager holds
	        	// no control and nothing has focus.
	        	mMasterFocusManager.setFocusedControl(mButtonBuyOnStore);
        	} else 
        	if (mButtonPayCoins != null) 
        	{
        		mMasterFocusManager.setFocusedControl(mButtonPayCoins);
        	}
        }
      
        setInputListener(new KrakoutDialogInputListener(this, mMasterFocusManager, true));
        
        addListener(new InputListener() 
        {
            public boolean touchDown (InputEvent event, float x, float y, int pointer, int button)
            {
                // Coordinates are local to the dialog, so a value below zero or beyond the width
                // or height means the touch landed outside the frame. libGDX routes such touches
                // to a modal window, and cancelling the event keeps them from reaching anything
                // else.
                if (x < 0 || x > getWidth() || y < 0 || y > getHeight()) 
                {
                    hide();
                    event.cancel();
                    return true;
                }
                // Touches inside the frame are left unhandled, so the buttons still receive them.
                return false;
            }
        });                     
    }
}
