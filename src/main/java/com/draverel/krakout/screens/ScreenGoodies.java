/*
 * Lists purchasable goodies as cards in a scroll pane below a header, and runs a small per-frame
 * state machine. That state machine shows cached achievement unlocks one dialog at a time and
 * refreshes the coins-for-ads item once per second. Cards are rebuilt on each show from the active
 * SKUs, and disabled items are skipped. With keyboard or joypad, a focus manager scrolls between
 * cards and hands input to a per-card modal manager, but only for cards that can be bought.
 * Choosing to watch an ad sets a flag, so resume can grant the reward when the app returns from
 * the ad and then recheck achievements.
 */
package com.draverel.krakout.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.draverel.krakout.animated_objects.MainMenuBackground;
import com.draverel.krakout.base.KGlobal;
import com.draverel.krakout.etc.Settings;
import com.draverel.krakout.goodies.AchievementItem;
import com.draverel.krakout.goodies.Achievements;
import com.draverel.krakout.goodies.GoodiesItem;
import com.draverel.krakout.goodies.MainAdsManager;
import com.draverel.krakout.gservices.KGameServiceCache;
import com.draverel.krakout.input.KrakoutFormInputProcessor;
import com.draverel.krakout.input.KrakoutInput;
import com.draverel.krakout.locale.KLocale;
import com.draverel.krakout.main.Krakout;
import com.draverel.krakout.sound.SoundManager;
import com.draverel.krakout.store.MainStore;
import com.draverel.krakout.ui.ButtonImageButton;
import com.draverel.krakout.ui.DialogAchievementUnlocked;
import com.draverel.krakout.ui.DialogBuyGoodies;
import com.draverel.krakout.ui.DialogWarning;
import com.draverel.krakout.ui.FocusManagerLinear;
import com.draverel.krakout.ui.FocusableUI;
import com.draverel.krakout.ui.FrameDrawable;
import com.draverel.krakout.ui.GoodiesCard;
import com.draverel.krakout.ui.KrakoutSkin;
import com.draverel.krakout.ui.UIAnimations;

import java.util.ArrayList;

public class ScreenGoodies extends FormScreen {

	/**
	 * In STATE_NORMAL, update refreshes the ads item. In STATE_CHECK_ACHIEVEMENTS, it shows the
	 * next cached achievement or falls back to normal. In STATE_ACHIEVEMENT_DIALOG, update does
	 * nothing until the dialog's hide sets the check state again.
	 */
	private static final int STATE_NORMAL = 1;
	
	private static final int STATE_CHECK_ACHIEVEMENTS = 2;
	
	private static final int STATE_ACHIEVEMENT_DIALOG = 3;
	
	/**
	 * Set to STATE_CHECK_ACHIEVEMENTS on show, after an ad reward and when an achievement dialog
	 * closes; update reads it each frame.
	 */
	private int mState;
	
	/** A reference to the MainMenuBackground obtained on construction. */
	private final MainMenuBackground mMainMenuBackground = MainMenuBackground.getInstance();
	
	/** The parent screen. */
	private final Screen mParentScreen;
	
	/** if true then watch ads has been selected. */
	private boolean mWatchAdsSelected = false;
	
	/**
	 * Null when no keyboard or joypad is present; every use checks for that.
	 */
	private FocusManagerLinear mScrollPaneFocusManager = null;
	
	/** We store it the ADS get coins item for quick access/know. */
	private GoodiesItem mGoodieItemAdsGetCoins = null;
	/**
	 * Seconds left until the next refresh of the ads item. It counts down in STATE_NORMAL and is
	 * reset to 1 on each refresh.
	 */
	private float mUpdateTimer = 0.0f;
	
	/** The scroll pane in the center. */
	private final FocusableScrollPane mScrollPane;
	
	/** The table attached to the scroll panel.*/
	private final Table mScroolPanelTable;
	
	/**
	 * Create a new goodies screen.
	 * 
	 * @param game The parent reference.
	 * @param mParentScreen The parent screen. we return there on back action.
	 */
	ScreenGoodies(final Krakout game, Screen mParentScreen) {
		super(game);
		this.mParentScreen = mParentScreen;
		
		// Achievements are synced with the game service once, when the screen is built.
		KGlobal.getInstance().getAchievementManager().updateGSAchivements();
		
		Table headerTable = new Table();
		headerTable.left().top();		
		// The header spans y 1300 to 1440, across the top of the scroll pane, which covers y 30 to
		// 1310.
		headerTable.setBounds(0, 1300f, 1920f, 140f);
		
		if(KrakoutInput.getInstance().isTouchScreenPresent()){
			ButtonImageButton backButton = ButtonImageButton.createNewButton(30);
			headerTable.add(backButton).right().pad(10).height(backButton.getPrefHeight()).width(backButton.getPrefWidth()).bottom();
			backButton.addListener(new ClickListener() {
	
	            @Override
	            public void clicked(InputEvent event, float x, float y) {
                    game.startMainMenuOrParent(mParentScreen);
	            }
	        });
		}
        //Create the caption label in the header table.
        Label labelHeader = new Label(KLocale.get("label.goodies"),mSkin,"modal_window_caption");
        labelHeader.setAlignment(Align.left);
        headerTable.add(labelHeader).left().pad(20f).expandX();
        mStage.addActor(headerTable);
		
		//The table inside the scroll pane.
		mScroolPanelTable = new Table();
		mScroolPanelTable.left().top();	
		
		mScrollPane = new FocusableScrollPane(mScroolPanelTable,mSkin);
		mScrollPane.setBounds(0,30f,1920f,1280f);
		mScrollPane.setColor(1.0f, 1.0f, 1.0f, 1.0f);
		mStage.addActor(mScrollPane); 
		
		if(KrakoutInput.getInstance().isKeyboardJoyPadPresent()){
			mScrollPaneFocusManager = new FocusManagerLinear(){

				@Override
				protected void onInto(FocusableUI focused) {
					if(focused == null){
						return;
					}
					final GoodiesCard nModalActiveCard = (GoodiesCard)focused;
					// Cards that cannot be bought never enter modal mode, so focus stays on the
					// card list.
					if(nModalActiveCard.isNotCanBuy()){
						return;
					}
					FocusManagerLinear modalFocusManager = new FocusManagerLinear(){
						@Override
						protected void onBack() {
							if(getInputProcessor() != null){
								// Input goes back to the list manager before the card leaves modal
								// mode, mirroring the setup order in reverse.
								getInputProcessor().setFocusManager(mScrollPaneFocusManager);
							}
							nModalActiveCard.setModalActive(false);
						}

						@Override
						protected void onInto(FocusableUI focused) {
							//What shall we do here? Perhaps open a modal?
						}
						
						public void onFocusSet(FocusableUI focused){
	                    	// Every inner focus change scrolls to the whole card, so the card
	                    	// stays in view as its buttons are navigated.
	                    	mScrollPane.scrollTo(nModalActiveCard.getX(), nModalActiveCard.getY(), nModalActiveCard.getWidth(), nModalActiveCard.getHeight(), true, true);
					   }
							
					};
					nModalActiveCard.initFocusManager(modalFocusManager);
					nModalActiveCard.setModalActive(true);
					if(getInputProcessor() != null){
						getInputProcessor().setFocusManager(modalFocusManager);
					}
				}
				
				public void onFocusSet(FocusableUI focused){
					if(focused == null){
						return;
					}
					GoodiesCard gChard = (GoodiesCard)focused;
					mScrollPane.scrollTo(gChard.getX(), gChard.getY(), gChard.getWidth(), gChard.getHeight(), true, true);
				}

				@Override
				protected void onBack() {
					//What shall we do here? Perhaps open a modal?
				}
			};
		}
		
		setInputProcessor(new KrakoutFormInputProcessor(mScrollPaneFocusManager){
			@Override
			public boolean onMasterBackClick(boolean canExitApplication) {
				if(canExitApplication){
					game.startMainMenuOrParent(mParentScreen);
				}
				// The back action leaves to the parent screen only when canExitApplication is
				// true, and it always returns true.
				return true;
			}
		});
	}
	
	/**
	 * Updates (recreate) the card list of the Virtual goods.
	 */
	private void updateScroolPanel(){
		// The old focused card and its modal flag are captured before the focus manager is
		// cleared, so both can be restored on the rebuilt card.
		mScroolPanelTable.clear();
		GoodiesCard selectedCard = null;
		mGoodieItemAdsGetCoins = null;
		boolean cardGoToModal = false;
		
		if(mScrollPaneFocusManager != null){
			selectedCard = (GoodiesCard)mScrollPaneFocusManager.getFocusedControl();
			if(selectedCard != null){
				cardGoToModal = selectedCard.isModalActive();
			}
			mScrollPaneFocusManager.clear();
		}
		
		String[] goodiesSKUs = GoodiesItem.getActiveGoodieItemsSKU();
		ArrayList<GoodiesCard> cards = new ArrayList<GoodiesCard>();
		
		for(String item : goodiesSKUs){
			GoodiesItem gitem = GoodiesItem.getNewBySKU(item);
			if(gitem != null){
				if(!gitem.isEnabled()){
					continue;
				}
				// The coins_for_ads item is kept so that update can refresh its data every second.
				if(item.equalsIgnoreCase("coins_for_ads")){
					mGoodieItemAdsGetCoins = gitem;
				}
				GoodiesCard card = new GoodiesCard(gitem,mSkin){

					@Override
					protected void onWatchAdsClick() {
						// With ads disabled, the reward is granted at once and achievements are
						// rechecked on the next frame. Otherwise the ad is shown, and resume
						// grants the reward when the app comes back.
						if(MainAdsManager.getInstance().isAdsDisabled()){
							Settings.getInstance().setLastCoinAdsBuyTime();
							KGlobal.getInstance().getAchievementManager().addRewardADS();
							mState = STATE_CHECK_ACHIEVEMENTS;
						}else{
							mWatchAdsSelected = true;
							MainAdsManager.getInstance().showAds();
						}
					}
					
					@Override
					protected void onBuyClick() {
						final GoodiesItem fgItem = mGoodiesItem;
						new DialogBuyGoodies(fgItem, mSkin) {
							@Override
							public Dialog show(Stage stage){
								setActiveInput(false);
								return super.show(stage);
							}
							
							@Override
							public void hide(){
								setActiveInput(true);
								super.hide();
							}
							
						}.show(getStage());
						
						
						// The base handling runs after the purchase dialog has been shown.
						super.onBuyClick();
					}

					@Override
					protected void onMissingStoreClick() {
						new DialogWarning(KLocale.get("GoodiesCard.dialog_missing_store"), KLocale.get("GoodiesCard.dialog_missing_store_warning"), mSkin) {
							@Override
							public Dialog show(Stage stage){
								setActiveInput(false);
								return super.show(stage);
							}
							
							@Override
							public void hide(){
								setActiveInput(true);
								super.hide();
							}
							
						}.show(mStage);
					}
					
				};
				
				cards.add(card);
				
				mScroolPanelTable.add(card).padBottom(10).expandX().row();
					
				if(mScrollPaneFocusManager != null){
					mScrollPaneFocusManager.addControl(card);
					//We try to return to the old selected access card
					if(selectedCard != null){
						if(selectedCard.isSameGoodiesCard(card)){
							//Let's recalculate the bounds.
							mScroolPanelTable.layout();
							mScrollPane.layout();
							if(cardGoToModal){
								// The inner focus index is copied so that reopening the modal
								// lands on the same button as before the rebuild.
								card.setFocusIndex(selectedCard.getFocusIndex());
								mScrollPaneFocusManager.setFocusedControl(card);
								mScrollPaneFocusManager.into(true);
								mScrollPaneFocusManager.into(false);
							}else{
								mScrollPaneFocusManager.setFocusedControl(card);
							}
							// Cleared after a match, so the flag stays true only when the
							// previously modal card is no longer in the list.
							cardGoToModal = false;
						}
					}
				}
			}
		}
		mScroolPanelTable.layout();
		mScrollPane.layout();
		
		// Store data is refreshed after the cards are built.
		MainStore.getInstance().refreshStoreData();
		
		UIAnimations.slideRightLeft(cards);
		if(mScrollPaneFocusManager != null){
			if(!mScrollPaneFocusManager.isEmpty()){
				// A modal card that vanished leaves input on its stale manager, so input is
				// pointed back at the list manager here.
				if(cardGoToModal){
					getInputProcessor().setFocusManager(mScrollPaneFocusManager);
				}
			}
		}
		if(mScrollPaneFocusManager != null){
			if(mScrollPaneFocusManager.getFocusedControl() == null){
				// When nothing matched the old focus, next() is asked to pick a card.
				mScrollPaneFocusManager.next();
			}
		}
	}

	@Override
	public void show() {
		// Each show starts with an achievement check, so pending unlocks appear as soon as the
		// screen opens.
		mState = STATE_CHECK_ACHIEVEMENTS;
		super.show();
		// Ads are loaded before the cards are rebuilt, ahead of any watch-ads click.
		MainAdsManager.getInstance().loadAds();
		updateScroolPanel();
	}
	
	@Override
	public void render(float delta) {
		super.render(delta);
		
		// The state machine runs before the stage is drawn, so a dialog opened by update shows up
		// in this same frame.
		update(delta);
		
		Gdx.gl.glClearColor(0,0,0,1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT | GL20.GL_DEPTH_BUFFER_BIT);
		Gdx.gl.glEnable(GL20.GL_DEPTH_TEST);
		
		mMainMenuBackground.update(delta);
		mMainMenuBackground.render(mCamera, mSpriteBatch);


		//Draw the stage on top.
		mStage.act(delta);
		mStage.draw();
		
	}
	
	@Override
	public void hide(){
		super.hide();
		mGoodieItemAdsGetCoins = null;
		mScroolPanelTable.clear();
		// On leaving, the card references are dropped and the game service cache is flushed.
		KGameServiceCache.getInstance().flush(mGame);
	}
	
	@Override
	public void resume(){
		//If watchAds has been selectd.
		if(mWatchAdsSelected){
			// The flag is cleared first, so a later resume without a new ad request grants
			// nothing.
			mWatchAdsSelected = false;
			// The reward is given when ads are disabled or the ad was watched. The watched flag is
			// reset so the same viewing is not counted on a later resume.
			if(MainAdsManager.getInstance().isAdsDisabled() || MainAdsManager.getInstance().isAdsWatched()){
				Settings.getInstance().setLastCoinAdsBuyTime();
				KGlobal.getInstance().getAchievementManager().addRewardADS();
				if(MainAdsManager.getInstance().isAdsWatched()){
					MainAdsManager.getInstance().resetAdsWatched();
				}
			}
			mState = STATE_CHECK_ACHIEVEMENTS;
		}
	}
	
	
	/**
	 * A scroll pane that can hold focus itself. It draws a frame while it is focused, and a click
	 * hands input over to the card focus manager.
	 */
	private class FocusableScrollPane extends ScrollPane implements FocusableUI {
		private boolean mFocused = false;
		/**
		 * This flag is true after a click has passed input to the card manager, which hides the
		 * frame; setFocus resets it.
		 */
		private boolean mFocusHandler = false; 
		private final FrameDrawable mFrame = new FrameDrawable(7);
		private boolean mFocusClickDown = false;
		
		FocusableScrollPane(Table scrollPanelTable, KrakoutSkin mSkin) {
			super(scrollPanelTable,mSkin);
		}

		@Override
		public boolean isDisabled() {
			return false;
		}
				

		@Override
		public void setFocus(boolean focused) {
			mFocused = focused;
			mFocusHandler = false;
		}

		@Override
		public boolean isFocused() {
			return mFocused;
		}

		@Override
		public void focusOnClick(boolean isClickDown) {
			// The click is handled in two phases: a press only arms the handler, and the release
			// acts only if a press was seen first.
			if(isClickDown){
				mFocusClickDown = true;
				return ;
			}
			if(!mFocusClickDown){
				return;
			}
			mFocusClickDown = false;
			mFocusHandler = false;
			if(mScrollPaneFocusManager != null){
				if(!mScrollPaneFocusManager.isEmpty()){
					mFocusHandler = true;
					if(getInputProcessor() != null){
						getInputProcessor().setFocusManager(mScrollPaneFocusManager);
					}
					// With no focused card, next() picks one; otherwise the current card is set
					// again so its focus state refreshes.
					if(mScrollPaneFocusManager.getFocusedControl() == null){
						mScrollPaneFocusManager.next();
					}else{
						//Set the focused control again to refresh its focus state.
						mScrollPaneFocusManager.setFocusedControl(mScrollPaneFocusManager.getFocusedControl());
					}			
				}
			}		
		}

		@Override
		public void draw(Batch batch, float parentAlpha) {
			super.draw(batch, parentAlpha);
			if(mFocused){
				// The frame is drawn only while the pane is focused and has not handed input to
				// the cards.
				if(!mFocusHandler){
					mFrame.draw(batch, getX(), getY(), getWidth(), getHeight());
				}
			}
		}
	}
	

	/**
	 * Showing the dialog switches to STATE_ACHIEVEMENT_DIALOG, so update waits until hide sets the
	 * check state again. Because of this, cached achievements appear one dialog at a time, and
	 * hide also stops the sound.
	 */
	private void showAchievementUnlockDialog(final AchievementItem achievement) {
		SoundManager.getInstance().playSound("teaser_game",true);
		new DialogAchievementUnlocked(achievement,mSkin){
			@Override
			public void hide(){
				mState = STATE_CHECK_ACHIEVEMENTS;
				super.hide();
				SoundManager.getInstance().stopSound("teaser_game");
			}
			
		}.show(mStage);
		mState = STATE_ACHIEVEMENT_DIALOG;
	}
	
	/**
	 * This function handles the goodies screen state. And show the achievement.
	 * @param delta The elapsed time since the last frame.
	 */
	private void update(float delta) {
		switch(mState){
			case STATE_NORMAL:
				// Example: at 60 fps, delta is about 0.0167, so the timer falls from 1 to 0 in
				// about 60 frames and the item refreshes roughly once a second.
				if(mGoodieItemAdsGetCoins != null && mUpdateTimer <= 0f){
					mUpdateTimer = 1f;
					mGoodieItemAdsGetCoins.onGodiesItemDataChange();
				}else{
					mUpdateTimer -= delta;
				}
				break;
			case STATE_CHECK_ACHIEVEMENTS:
				
				Achievements achievements = KGlobal.getInstance().getAchievementManager().getAchievements();
				if(achievements.isCashedAchievements()){
					AchievementItem item = achievements.getFirstCashedAchievement();
					showAchievementUnlockDialog(item);
					// The shown item is removed, so the next check picks the following cached
					// achievement or returns to STATE_NORMAL.
					achievements.removeCashedAchievement(item);
				}else{
					mState = STATE_NORMAL;
				}
				
				break;
		}
	}
}
