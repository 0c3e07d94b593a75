package com.draverel.krakout.ui;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.draverel.krakout.goodies.GoodiesItem;
import com.draverel.krakout.store.MainStore;

/**
 * Card for one goodies item: image, caption, price, description and owned text, plus a button area
 * rebuilt from the item's buy state. Item changes are applied on the next act().
 */
public class GoodiesCard extends Table implements FocusableUI, GoodiesItem.IGoodiesItemUpdateListener, UIAnimations.IUIAnimations {
	// card state
	private boolean mFocused = false;
	
	// owned stamp
	private ImageNode2D mOwnedStamp = null;
	// unlocked stamp
	private ImageNode2D mUnlockedStamp = null;
	
	// goodies item hold by this card
	protected final GoodiesItem mGoodiesItem;
	
	// labels
	private final Label mLabelPrice, mLabelOwned;
	private final Table mButtonsGroup;
	private final ButtonImageButton mButtonBUY, mButtonWatchAds, mButtonStoreMissing;
	
	// focus manager group
	private int mFocusIndex = 0;	
	
	public GoodiesCard(GoodiesItem goodiesItem, Skin skin) {
		super();
		
		left();
		setBackground(new FrameDrawable(3));

		// store goodies data
		mGoodiesItem = goodiesItem;

		// image representing goodies item
		this.add(new ImageNode2D(mGoodiesItem.getImageType())).center().left().width(200).pad(40);

		// card content
		final Table cardInner = new Table();
		final Label labelCaption = new Label(mGoodiesItem.getName(), skin, "card_caption");
		labelCaption.setWrap(true);
		cardInner.add(labelCaption).left().padTop(20).width(1240).fillX().row();

		// price
		mLabelPrice = new Label(mGoodiesItem.getPriceString(), skin, "goodies_price");
		mLabelPrice.setWrap(true);
		cardInner.add(mLabelPrice).left().padTop(20).fillX().row();

		// description
		final Label labelTitle = new Label(mGoodiesItem.getDescription(), skin, "tiny_info");
		labelTitle.setWrap(true);
		cardInner.add(labelTitle).padTop(20).fillX().row();

		// owned label (if needed)
		mLabelOwned = new Label("", skin, "card_item_owned");
		mLabelOwned.setWrap(true);
		cardInner.add(mLabelOwned).left().padTop(20).padBottom(20).width(1220).fillX().row();
		final String ownedString = mGoodiesItem.getOwnedString();
		if ((ownedString != null) && (!ownedString.isEmpty())) {
			mLabelOwned.setText(ownedString);
		}
		
		// add card data
		this.add(cardInner).top().left().fillX().pad(20);
		
		// add price button (or stamp)
		mButtonsGroup = new Table();
		this.add(mButtonsGroup).center().right().pad(20);

		// buy button
		mButtonBUY = ButtonImageButton.createNewButton(16);
		mButtonBUY.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
            	// Clear the checked state so the button does not stay toggled after a click.
            	mButtonBUY.setChecked(false);
                super.clicked(event, x, y);
                // The buy button is also shown, disabled, in state 2, and clicks still reach this
                // listener. Only state 1 may start a purchase.
                if (mGoodiesItem.getBuyState() != 1) {
                	return;
                }
                onBuyClick();
            }
        });
		
		// watch ads button
		mButtonWatchAds = ButtonImageButton.createNewButton(39);
		mButtonWatchAds.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
            	mButtonWatchAds.setChecked(false);
                super.clicked(event, x, y);
                if (mButtonWatchAds.isDisabled()) {
                	return;
                }
                onWatchAdsClick();
            }
        });
	
		// missing store button
		mButtonStoreMissing = ButtonImageButton.createNewButton(23);
		mButtonStoreMissing.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
            	mButtonStoreMissing.setChecked(false);
                super.clicked(event, x, y);
                onMissingStoreClick();
            }
        });
		
		// update buy buttons
		updateBuyButtons();
		
		// register for updates
		goodiesItem.registerGoodiesItemUpdateListener(this);
	}
	
	/**
	 * Each present control stays hidden for delayTime, then pops from 0.1 to full scale over 0.4 s
	 * with a bounce.
	 */
	@Override
	public void startAnimation(float delayTime) {
		if (mButtonBUY != null) {
			mButtonBUY.addAction(Actions.sequence(Actions.hide(), Actions.delay(delayTime), Actions.scaleTo(0.1f, 0.1f), 
				Actions.show(), Actions.scaleTo(1f, 1f, 0.4f, Interpolation.bounce)));	
		}	
				
		if (mButtonStoreMissing != null) {
			mButtonStoreMissing.addAction(Actions.sequence(Actions.hide(), Actions.delay(delayTime), Actions.scaleTo(0.1f, 0.1f), 
				Actions.show(), Actions.scaleTo(1f, 1f, 0.4f, Interpolation.bounce)));	
		}	

		if (mOwnedStamp != null) {
			mOwnedStamp.addAction(Actions.sequence(Actions.hide(), Actions.delay(delayTime), Actions.scaleTo(0.1f, 0.1f), 
				Actions.show(), Actions.scaleTo(1f, 1f, 0.4f, Interpolation.bounce)));	
		}	

		if (mUnlockedStamp != null) {
			mUnlockedStamp.addAction(Actions.sequence(Actions.hide(), Actions.delay(delayTime), Actions.scaleTo(0.1f, 0.1f), 
				Actions.show(), Actions.scaleTo(1f, 1f, 0.4f, Interpolation.bounce)));			
		}	
	}
	
	@Override
	protected void finalize() throws Throwable {
		mGoodiesItem.unregisterGoodiesItemUpdateListener(this);
		super.finalize();
	}

	// event from goodies item - need to update goodies data
	private boolean mUpdateGoodiesData = false;
	@Override
	public void onGoodiesItemDataChange(GoodiesItem goodiesItem) {
		// Only set a flag. The rebuild runs once in the next act(), however many notifications
		// arrive before it.
		mUpdateGoodiesData = true;
	}
	
	// when requested update data (self)
	private void updateGoodiesData() {
		// Clear the flag first so a change arriving during this update triggers another pass on
		// the next frame.
		mUpdateGoodiesData = false;
		
		// price
		mLabelPrice.setText(mGoodiesItem.getPriceString());
		
		// owner
		final String ownedString = mGoodiesItem.getOwnedString();
		// A null or empty owned string keeps the previous text rather than clearing it.
		if ((ownedString != null) && (!ownedString.isEmpty())) {
			mLabelOwned.setText(ownedString);
		}
		
		// buttons
		updateBuyButtons();		
	}
	
	// update buy buttons - updates the state according to external data and various factors
	private void updateBuyButtons() {
		// clean
		mButtonsGroup.clear();
		
		// if owned add stamp
		if ((mGoodiesItem.isOwned()) && (mGoodiesItem.getOwnedImageType() > 0)) {
			// The owned stamp is never added to the group; draw() paints it on top. Once set it
			// stays for the card's lifetime.
			mOwnedStamp = new ImageNode2D(mGoodiesItem.getOwnedImageType());
		}
		
		// update buttons according to state
		switch (mGoodiesItem.getBuyState()) {
			// State 1 offers the enabled buy button.
			case 1:
				mButtonBUY.setDisabled(false);
				mButtonStoreMissing.setDisabled(true);
				mButtonsGroup.add(mButtonBUY).pad(20);
				break;
			// In state 2 a finished item shows the unlocked stamp; otherwise the buy button
			// appears disabled.
			case 2:
				mButtonBUY.setDisabled(true);
				mButtonStoreMissing.setDisabled(true);
				if (mGoodiesItem.isDone()) {
					mUnlockedStamp = new ImageNode2D(47);
					mButtonsGroup.add(mUnlockedStamp).pad(20);
				} else {
					mUnlockedStamp = null;
					mButtonsGroup.add(mButtonBUY).pad(20);	
				}
				
				break;
			// In state 3 the store-missing button is offered, except for the "coins" SKU while
			// offline, where the area stays empty.
			case 3:
				mButtonBUY.setDisabled(true);		
				mButtonStoreMissing.setDisabled(false);
				// if offline and has the "coins" product then remove the button (no buy will be available)
				if ((!MainStore.getInstance().isOnlineStore()) && (mGoodiesItem.getSKU().compareToIgnoreCase("coins") == 0)) {
					break;
				}
				mButtonsGroup.add(mButtonStoreMissing);
				break;
			// State 4 shows the ads button, enabled only once the item's ads timer has ended.
			// State 5 shows it always disabled.
			case 4:
				mButtonBUY.setDisabled(true);
				mButtonStoreMissing.setDisabled(true);
				mButtonWatchAds.setDisabled(!mGoodiesItem.isAdsTimerEnded());
				mButtonsGroup.add(mButtonWatchAds);
				break;
			case 5:
				mButtonBUY.setDisabled(true);
				mButtonStoreMissing.setDisabled(true);
				mButtonWatchAds.setDisabled(true);
				mButtonsGroup.add(mButtonWatchAds);
				break;
			default:
				break;
		}
	}
	
	// draw method - draws the owned stamp if needed in order to display over everything else
	@Override
	public void draw(Batch batch, float parentAlpha) {
		super.draw(batch, parentAlpha);
		
		if (mOwnedStamp != null && mOwnedStamp.isVisible()) {
			// Fixed offset from the card origin. It is painted after super.draw() so it covers the
			// card content.
			mOwnedStamp.setPosition(this.getX() + 1380, this.getY() + 20);
			mOwnedStamp.draw(batch, parentAlpha);
		}
	}

	/*================== Focus Manager =================*/
	// init focus manager with possible controls this card owns
	public void initFocusManager(FocusManagerLinear focusManagerLinear) {
		// Focus goes to the first enabled control, buy before store-missing. If both are disabled,
		// the current focus is left unchanged.
		focusManagerLinear.addControl(mButtonBUY);
		focusManagerLinear.addControl(mButtonStoreMissing);
		if (!mButtonBUY.isDisabled()) {
			focusManagerLinear.setFocusedControl(mButtonBUY);
		} else if (!mButtonStoreMissing.isDisabled()) {
			focusManagerLinear.setFocusedControl(mButtonStoreMissing);
		} 
	}
	
	// focus index of this card
	public int getFocusIndex() {
		return mFocusIndex;
	}
	
	public void setFocusIndex(int nNewFocusIndex) {
		mFocusIndex = nNewFocusIndex;
	}

	// focus on click (does nothing for cards)
	@Override
	public void focusOnClick(boolean needPopup) {
	}

	// set card focus state
	private boolean mModalActive = false;
	@Override
	public void setFocus(boolean boHasFocus) {
		mFocused = boHasFocus;
		// active
		mModalActive = false;
		setBackground(new FrameDrawable(boHasFocus ? 5 : 3));
	}
	
	public void setModalActive(boolean val) {
		mModalActive = val;
		if (mModalActive) {
			// While modal, a focused card uses frame 6 and an unfocused one keeps frame 3. Leaving
			// modal restores the frame through setFocus().
			setBackground(new FrameDrawable(mFocused ? 6 : 3));
		} else {
			setFocus(mFocused);
		}
	}

	// current focus state
	@Override
	public boolean isFocused() {
		return mFocused;
	}
	
	public boolean isModalActive() {
		return mModalActive;
	}
	
	// check if this card goodies item and other card goodies item are the same
	public boolean isSameGoodiesCard(GoodiesCard otherCard) {
		// Case-sensitive SKU comparison, unlike the case-insensitive "coins" check.
		return ((otherCard != null)
			&& (otherCard.mGoodiesItem != null)
			&& (mGoodiesItem.getSKU().compareTo(otherCard.mGoodiesItem.getSKU()) == 0));
	}	
	
	@Override
	public void act(float delta) {
		super.act(delta);
		
		// the owned stamp is outside the actor tree, so act it here
		if (mOwnedStamp != null) {
			mOwnedStamp.act(delta);
		}
		
		// handle data change
		if (mUpdateGoodiesData) {
			updateGoodiesData();
		}
	}
	
	// whether the item can't be bought in its current buy state
	public boolean isNotCanBuy() {
		// States 1 and 4, and any other value, count as buyable.
		final int buyState = mGoodiesItem.getBuyState();
		return ((buyState == 2)
			|| (buyState == 3)
			|| (buyState == 5));
	}
	
	@Override
	public float getPrefWidth() {
		// Fixed preferred width regardless of content.
		return 1900.0f;
	}
	
	@Override
	public boolean isDisabled() {
		return false;
	}
	
	/*================== Virtuals =================*/
	// virtual override for pressing buy button
	protected void onBuyClick() {
		
	}
	
	// virtual override for pressing missing button
	protected void onMissingStoreClick() {
		
	}
	
	// virtual override for pressing watch ads
	protected void onWatchAdsClick() {
		
	}
}
