/*
 * Shows one level collection as a card: its name, description and a start button in a labels
 * table, next to the collection picture, with the sides swapped by the mirror flag. A locked
 * collection gets a disabled button and a stamp drawn over the card at an x offset that depends on
 * the side. An unlocked start button calls the onButtonClick hook, which does nothing here and is
 * meant for subclasses. Focus and modal state choose the background frame style.
 */
package com.draverel.krakout.ui;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.draverel.krakout.game.GameLevelCollection;

public class ArcadeLevelCard extends Table implements FocusableUI, UIAnimations.IUIAnimations {
	
	/**
	 * The button id passed to onButtonClick.
	 */
	public final static int BUTTON_START = 1;	
	
	private final ButtonImageButton mBtnStart;
	private final GameLevelCollection mLevelCollectionData;
	private boolean mFocused = false;
	private boolean mModalActive = false;
	private ImageNode2D mStamp = null;
	/**
	 * The stamp's x offset from the card's left edge: 1560 normally, 500 when mirrored.
	 */
	private float mStampPositionX = 1560;
		
	/**
	 * The constructor is protected, so only subclasses or code in the same package can create
	 * cards. A subclass supplies the click behavior by overriding onButtonClick.
	 */
	protected ArcadeLevelCard(GameLevelCollection collection, boolean mirror, Skin skin)
	{		
		setBackground(new FrameDrawable(3));
						
		mLevelCollectionData = collection;
		
		final Table labelsTable = new Table();
		labelsTable.setWidth(800);
		final Label lbLevelName = new Label(collection.getName(), skin, "card_caption");
		labelsTable.add(lbLevelName).padTop(20).width(1000).top().row();
		
		final Label lbInfo = new Label(collection.getDescription(), skin, "tiny_info");
		lbInfo.setWrap(true);
		labelsTable.add(lbInfo).padTop(20).fillX().top().row();
		
		mBtnStart = ButtonImageButton.createNewButton(18);
		
		// A locked collection gets no click listener, so onButtonClick is never called for it.
		if (collection.isLocked())
		{
			mBtnStart.setDisabled(true);
			mStamp = new ImageNode2D(45);
		}
		else		
			mBtnStart.addListener(new ClickListener()			
			{
				@Override
				public void clicked(InputEvent event, float x, float y)
				{
					// The button is unchecked before the base handling, so it does not stay in the
					// checked state after a click.
					mBtnStart.setChecked(false);
					
					super.clicked(event, x, y);
					onButtonClick(mLevelCollectionData, BUTTON_START);
				}
	
			});		
		
		// In mirrored mode the button is aligned right within the labels table, the picture goes
		// on the left and the stamp moves to x 500.
		if (mirror)
		{
			mStampPositionX = 500;
			
			labelsTable.add(mBtnStart).width(mBtnStart.getPrefWidth()).height(mBtnStart.getPrefHeight()).pad(20).fillX().right().bottom();			
		}
		else			
			labelsTable.add(mBtnStart).width(mBtnStart.getPrefWidth()).height(mBtnStart.getPrefHeight()).pad(20).fillX().left().bottom();

		final int imageIndex = collection.getLevelImageType();
		
		// When the image index is 0, neither the picture nor the labels table is added, so the
		// card shows only its background and any stamp.
		if (imageIndex!=0)
		{						
			if (mirror)
			{							
				ImageNode2D imageNode = new ImageNode2D(imageIndex);
				add(imageNode).center().left().pad(40);
				add(labelsTable).top().left().pad(20).expandX();
			}
			else
			{			
				ImageNode2D imageNode = new ImageNode2D(imageIndex);
				add(labelsTable).top().right().pad(20).expandX();		
				add(imageNode).center().right().pad(40);
			}
		}	
	}

	@Override
	public void startAnimation(float delay)
	{
		// Uses the same pop-in animation as the other cards, but applied to the start button.
		mBtnStart.addAction(Actions.sequence(Actions.hide(), Actions.delay(delay + 0.2f), Actions.scaleTo(0.1f, 0.1f), Actions.show(),
				Actions.scaleTo(1, 1, 0.4f, Interpolation.bounce)));		
	}
	
	@Override
	public void draw(Batch batch, float parentAlpha)
	{		
		super.draw(batch, parentAlpha);
	
		// The stamp is not a layout cell. It is placed every frame relative to the card and drawn
		// after the card's contents; a card at x 100 that is not mirrored puts it at 1660.
		if (mStamp!=null)
		{
			mStamp.setPosition(getX()+mStampPositionX, getY()+20);
			mStamp.draw(batch, parentAlpha);			
		}	
	}

	/**
	 * Registers the start button, not the card itself, with the focus manager and gives it focus.
	 */
	public void initFocusManager(FocusManagerLinear focusManager)
	{				
		focusManager.addControl(mBtnStart);
		focusManager.setFocusedControl(mBtnStart);
	}	
	
	/**
	 * Compares collection UIDs and returns false when either side has no data. The argument must
	 * be non-null, because its field is read directly.
	 */
	public boolean isSameCollectionData(ArcadeLevelCard card)
	{
		if (mLevelCollectionData !=null)
		{
			if (card.mLevelCollectionData == null)
				return false;
			
			return (mLevelCollectionData.getUID().compareTo(card.mLevelCollectionData.getUID()) == 0);
		}
		
		return false;		
	}
	
	@Override
	public float getPrefWidth()
	{
		return 1900;
	}	
	
	@Override
	public void setFocus(boolean f) {
		mFocused = f;
		mModalActive = false;
		
		setBackground(new FrameDrawable(f ? 5 : 3));
	}
	

	/**
	 * Activating modal mode picks the frame from the focus state. Deactivating calls setFocus,
	 * which restores the normal frame and clears the flag.
	 */
	public void setModalActive(boolean active) {
		mModalActive = active;
		
		if (active)
			setBackground(new FrameDrawable(mFocused ? 6 : 3));
		else
			setFocus(mFocused);
	}
	
	@Override
	public boolean isFocused() {
		return mFocused;
	}

	public boolean isModalActive() {
		return mModalActive;
	}
	
	protected void onButtonClick(GameLevelCollection levelCollectionData, int button)
	{
		// do nothing
	}	
	
	@Override
	public boolean isDisabled()
	{
		return false;
	}

	@Override
	public void focusOnClick(boolean b)
	{
	}	
}
