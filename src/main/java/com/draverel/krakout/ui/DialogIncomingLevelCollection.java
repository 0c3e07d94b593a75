/*
 * Shows a modal Yes/No dialog asking whether to store an incoming level collection, or to replace
 * an existing one when one is passed in. The new collection's card goes into a 600-high scroll
 * pane, along with a warning and the old card when a replacement is involved. When a keyboard or
 * joypad is present, two linear focus managers share the dialog's input listener. The master one
 * cycles Yes, No and the scroll pane. Entering the pane hands input to a second manager that walks
 * the cards and scrolls each into view. Backing out of the cards gives input back to the master
 * manager.
 */
package com.draverel.krakout.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;
import com.draverel.krakout.game.GameLC_Custom;
import com.draverel.krakout.input.KrakoutDialogInputListener;
import com.draverel.krakout.input.KrakoutInput;
import com.draverel.krakout.locale.KLocale;

public class DialogIncomingLevelCollection extends KDialog 
{
	/**
	 * Result value the dialog reports when Yes is pressed; it is public so callers can match it,
	 * while the No value stays private.
	 */
	public static final int BUTTON_YES	= 1;
	private static final int BUTTON_NO = 2;
	
	/* Foci */
	private FocusManagerLinear mMasterFocusManager 					= null;
	/**
	 * Both managers are created only when a keyboard or joypad is present; otherwise they stay
	 * null and the input listener receives a null manager.
	 */
	private FocusManagerLinear mScrollPaneFocusManager 		= null;
	
	public DialogIncomingLevelCollection(String strTitle, String text1, String text2, GameLC_Custom newLevel, GameLC_Custom oldLevel, Skin skin)
	{
		super(strTitle, skin, "framed_dialog");
		
		init(text1, text2, newLevel, oldLevel);
	}
	
	private void init(String text1, String text2, GameLC_Custom newLevel, GameLC_Custom oldLevel)
	{		
		setColor(new Color(1,1,1,1));
		setModal(true);
		setMovable(false);
		
		// These defaults apply to every content cell added afterwards, so each row is top-aligned,
		// fills horizontally and is fixed at width 1600.
		getContentTable().defaults().top().padLeft(10).padRight(10).fillX().expand().width(1600);
		
		/* Header */
		Label lblSubTitle = new Label(text1, mSkin, "card_caption");
		lblSubTitle.setEllipsis(true);
		lblSubTitle.setWrap(true);
		lblSubTitle.setAlignment(Align.left);
		getContentTable().add(lblSubTitle).left().row();
		
		// text2 must not be null; an empty string skips the second warning line, and the negative
		// top pad pulls that line up under the caption.
		if(text2.length() > 0)
		{
			lblSubTitle = new Label(text2, mSkin, "warning_text_tiny");
			lblSubTitle.setEllipsis(true);
			lblSubTitle.setWrap(true);
			lblSubTitle.setAlignment(Align.left);
			getContentTable().add(lblSubTitle).left().padTop(-8).row();
		}
		
		Table tbl = new Table();
		tbl.align(Align.top);		
		
		LevelCollectionCardView oNew = new LevelCollectionCardView(newLevel, mSkin);		
		LevelCollectionCardView oOld = null;
		
		tbl.add(oNew).pad(10).top().fillX().expandX().row();
		// A null oldLevel means nothing would be replaced, so the "already exists" warning and the
		// second card are added only for a replacement.
		if(oldLevel != null)
		{
			lblSubTitle = new Label(KLocale.get("label.challenge_already_exist"), mSkin, "warning_text_tiny");
			lblSubTitle.setWrap(true);
			lblSubTitle.setAlignment(Align.left);
			tbl.add(lblSubTitle).padLeft(20).padRight(20).fillX().expandX().row();
			
			oOld = new LevelCollectionCardView(oldLevel, mSkin);		
			tbl.add(oOld).pad(10).top().fillX().expandX().row();
		}
		
		final FocusableScrollPane nScrollPane = new FocusableScrollPane(tbl, mSkin);
		
		/* Content */
		getContentTable().add(nScrollPane)
		.top()
		.height(600)
		.fillX().expandX().row();
		
		/* Question */
		Label lblContent = null;
		// The same null test picks the question, so its wording always matches whether an old card
		// is shown.
		if(oldLevel == null)
		{
			lblContent = new Label(KLocale.get("label.accept_store_challenge_game"), mSkin, "warning_text");
		}
		else
		{
			lblContent = new Label(KLocale.get("label.accept_replace_challenge_game"), mSkin, "warning_text");
		}
		lblContent.setWrap(true);
		lblContent.setAlignment(Align.center);
		
		getContentTable().add(lblContent).pad(20).fillX().expandX().row();		
		
		/* Buttons */
		getButtonTable().defaults().pad(20).width(400).height(100);
		ButtonTextButton btnYes = new ButtonTextButton(KLocale.get("label.yes"), mSkin, "small_main_menu");
		ButtonTextButton btnNo = new ButtonTextButton(KLocale.get("label.no"), mSkin, "small_main_menu");
		// Each button is registered with its result value, which the dialog reports when that
		// button is clicked.
		button(btnYes, BUTTON_YES);
		button(btnNo, BUTTON_NO);		
		
		if(KrakoutInput.getInstance().isKeyboardJoyPadPresent())
		{
			mMasterFocusManager = new FocusManagerLinear()
			{
				@Override
				protected void onInto(FocusableUI nControl) 
				{
					// Only the scroll pane switches managers. If no card holds focus yet, next()
					// moves onto a card so the user does not land on an empty selection.
					if(nControl == nScrollPane)
					{
						/* Use different focus logic in scroller */
						if(mScrollPaneFocusManager != null && getInputListener() != null)
						{
							getInputListener().setFocusManager(mScrollPaneFocusManager);							
							if(mScrollPaneFocusManager.getFocusedControl() == null)
							{
								mScrollPaneFocusManager.next();
							}
						}
					}
				}
				
				@Override
				protected void onBack() 
				{
				}
			};
			
			// Insertion order sets the linear focus order: Yes, No, then the scroll pane; Yes
			// starts focused.
			mMasterFocusManager.addControl(btnYes);
			mMasterFocusManager.addControl(btnNo);
			mMasterFocusManager.addControl(nScrollPane);
			mMasterFocusManager.setFocusedControl(btnYes);
			
			// This manager is assigned after the master one is built, which is why onInto checks
			// it for null when it runs.
			mScrollPaneFocusManager = new FocusManagerLinear()
			{
				@Override
				protected void onInto(FocusableUI nControl){}
				
				@Override
				public void onFocusSet(FocusableUI nControl) 
				{
					if(nControl == null)
						return;
					
					// The cast holds because only LevelCollectionCardView instances are added to
					// this manager, and scrolling to the card's bounds keeps the focused card
					// visible.
					LevelCollectionCardView nLevelCard = (LevelCollectionCardView)nControl;
					nScrollPane.scrollTo(nLevelCard.getX(), nLevelCard.getY(), nLevelCard.getWidth(), nLevelCard.getHeight(), true, true);
				}
				
				@Override
				protected void onBack() 
				{
					// Clearing the card focus makes the next entry into the pane start again
					// through next() in the master onInto.
					setFocusedControl(null);					
					if(getInputListener() != null)
					{
						getInputListener().setFocusManager(mMasterFocusManager);
					}
					
					/* Scroller still has focus */
					nScrollPane.setFocus(true);
				}
			};
			
			mScrollPaneFocusManager.addControl(oNew);
			if(oOld != null)
			{
				mScrollPaneFocusManager.addControl(oOld);
			}
			
			nScrollPane.setFocusManager(mScrollPaneFocusManager);
		}
		
		// mMasterFocusManager is null here when no keyboard or joypad is present, so only pointer
		// input drives the dialog.
		setInputListener(new KrakoutDialogInputListener(this, mMasterFocusManager, false));
	}
}
