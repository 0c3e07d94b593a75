/*
 * Builds a challenge-game selection screen with a caption, an optional touch back button and a
 * scroll pane that holds one card per challenge level collection. The cards are rebuilt on every
 * show. When keyboard or joypad input exists, a master focus manager moves between cards and
 * scrolls the focused card into view. On "into", it hands input to a per-card modal focus manager
 * until that manager's back action returns control. Card button 1 starts the collection as a
 * challenge game, and button 2 opens its leaderboard with screen input paused while the dialog is
 * up.
 */
package com.draverel.krakout.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.draverel.krakout.animated_objects.MainMenuBackground;
import com.draverel.krakout.game.GameLevelCollection;
import com.draverel.krakout.game.GameLevelsData;
import com.draverel.krakout.input.KrakoutFormInputProcessor;
import com.draverel.krakout.input.KrakoutInput;
import com.draverel.krakout.locale.KLocale;
import com.draverel.krakout.main.Krakout;
import com.draverel.krakout.ui.ButtonImageButton;
import com.draverel.krakout.ui.DialogLeaderboard;
import com.draverel.krakout.ui.FocusManagerLinear;
import com.draverel.krakout.ui.FocusableUI;
import com.draverel.krakout.ui.LevelCollectionCard;
import com.draverel.krakout.ui.UIAnimations;

import java.util.ArrayList;

public class ScreenChallengeGameSelect extends FormScreen {
	

	/** A reference to the MainMenuBackground obtained on construction. */
	private final MainMenuBackground mMainMenuBackground = MainMenuBackground.getInstance();
	
	/** The master focus manager for keybord and joypad. */
	private FocusManagerLinear mMasterFocusManager = null;
	
	/** The scroll pane in the center. */
	private final ScrollPane mScrollPane;
	
	/** The table attached to the scroll panel.*/
	private final Table mScrollPanelTable;
	
	/**
	 * Create a new screen menu.
	 * 
	 * @param game The parent reference.
	 */
	ScreenChallengeGameSelect(final Krakout game) {
		super(game);
		
		//The back button in the top left corner.
		float backButtonRightPos = 0f;
		// Only touch devices get the back button; otherwise backButtonRightPos stays 0 and the
		// caption starts at x=30.
		if(KrakoutInput.getInstance().isTouchScreenPresent()){
			ButtonImageButton backButton = ButtonImageButton.createNewButton(30);
			// Stage y grows upward, so subtracting the button height places its top edge at 1420.
			backButton.setPosition(10f,1420f - backButton.getPrefHeight());
			backButton.setWidth(backButton.getPrefWidth());
			backButton.setHeight(backButton.getPrefHeight());
			mStage.addActor(backButton);
			
			backButton.addListener(new ClickListener() {
	
	            @Override
	            public void clicked(InputEvent event, float x, float y) {
	            	game.startMainMenuOrParent(null);
	            }
	        });
			// The button's width is kept so the caption can be placed to its right instead of
			// overlapping it.
			backButtonRightPos = backButton.getPrefWidth();
		}
		
		//Create the caption label right of the back button.
        Label labelCaption = new Label(KLocale.get("label.select_challenge_game"),mSkin,"modal_window_caption");
        labelCaption.setAlignment(Align.left);
        // Example: a back button 100 wide puts the caption at x=130, with its top edge at 1400.
        labelCaption.setPosition(backButtonRightPos + 30,1400f - labelCaption.getHeight());
        mStage.addActor(labelCaption);
		
        mScrollPanelTable = new Table();
        mScrollPanelTable.left().top();
	
		
		mScrollPane = new ScrollPane(mScrollPanelTable,mSkin);
		// The pane spans the full 1920 width from y=30 up to 30 units below the caption's bottom
		// edge, because its height is the caption's y minus 60.
		mScrollPane.setBounds(0,30f,1920f,labelCaption.getY() - 60f);
		mScrollPane.setColor(1.0f, 1.0f, 1.0f, 1.0f);
		mStage.addActor(mScrollPane);
		
		// Without keyboard or joypad, mMasterFocusManager stays null, and every later use checks
		// for that.
		if(KrakoutInput.getInstance().isKeyboardJoyPadPresent()){
			mMasterFocusManager = new FocusManagerLinear(){
	
				@Override
				protected void onBack() {
					//Nothing allways master.
				}
	
				@Override
				public void onFocusSet(FocusableUI focused) {
					// The cast relies on updateScrollPanel adding only LevelCollectionCard
					// controls to this manager.
					LevelCollectionCard focusedCard = (LevelCollectionCard)focused;
					if(focusedCard != null){
						mScrollPane.scrollTo(focusedCard.getX(), focusedCard.getY(), focusedCard.getWidth(), focusedCard.getHeight(), true, true);
					}
					super.onFocusSet(focused);
				}
	
				@Override
				protected void onInto(FocusableUI focused) {
					if(focused == null){
						return;
					}
					// A card is opened as a modal only through this path, so its inner buttons get
					// focus only after an explicit "into".
					initModalActiveCardFocusManager((LevelCollectionCard)focused);
				}
			};
		}
		
		setInputProcessor(new KrakoutFormInputProcessor(mMasterFocusManager){
			@Override
			public boolean onMasterBackClick(boolean canExitApplication) {
				// Leaving to the main menu happens only when canExitApplication is true.
				if(canExitApplication){
					game.startMainMenuOrParent(null);
				}
				return false;
			}
		});
	}
	
	/**
	 * Gives one card its own focus manager, marks the card modal and routes input to that manager.
	 * The manager's onBack undoes both steps and restores the master manager, so the two managers
	 * never hold input at once.
	 */
	private void initModalActiveCardFocusManager(final LevelCollectionCard nModalCard){
		if(nModalCard == null){
			return;
		}
		FocusManagerLinear modalFocusManager = new FocusManagerLinear(){

			@Override
			protected void onBack() {
				if(getInputProcessor() != null){
					getInputProcessor().setFocusManager(mMasterFocusManager);
				}
				nModalCard.setModalActive(false);
			}

			@Override
			protected void onInto(FocusableUI focused) {
				//nothing to do
			}
			
			@Override
            public void onFocusSet(FocusableUI focused) {
                if(focused != null){
                	// Scrolls to the whole card rather than the inner control, so the full card
                	// stays visible while its buttons are navigated.
                	mScrollPane.scrollTo(nModalCard.getX(), nModalCard.getY(), nModalCard.getWidth(), nModalCard.getHeight(), true, true);
                }
            }
		};
		nModalCard.initFocusManager(modalFocusManager);
		nModalCard.setModalActive(true);
		if(getInputProcessor() != null){
			getInputProcessor().setFocusManager(modalFocusManager);
		}
		// Brings the card into view right away, without waiting for the first inner focus change.
		mScrollPane.scrollTo(nModalCard.getX(), nModalCard.getY(), nModalCard.getWidth(), nModalCard.getHeight(), true, true);
	}
	
	private void updateScrollPanel(){
		// The focused card is read before clear() so that focus, and its modal state, can be
		// restored on the rebuilt card with the same collection.
		LevelCollectionCard selectedCard = mMasterFocusManager != null ? (LevelCollectionCard)mMasterFocusManager.getFocusedControl() : null;
		mScrollPanelTable.clear();
		if(mMasterFocusManager != null){
			mMasterFocusManager.clear();
		}
		
		GameLevelsData levelData = GameLevelsData.getInstance();
		
		ArrayList<LevelCollectionCard> levelCards = new ArrayList<LevelCollectionCard>();
		
		int count = levelData.getChallengeLevelsCollectionCount();
		
		for(int i = 0; i < count; ++i){
			
			final GameLevelCollection collection = levelData.getChallengeLevelCollection(i);
			// Null collections are skipped, but i still counts them for the padding below.
			if(collection != null){
				
				LevelCollectionCard card = new LevelCollectionCard(collection,mSkin){

					@Override
					public void onButtonClick(GameLevelCollection collectionData, int button) {
						switch(button){
						// Button 1 starts a challenge game and button 2 shows the leaderboard;
						// other values do nothing.
						case 1: mGame.startChallengeGame(collectionData);
								break;
						case 2: 
								new DialogLeaderboard(mGame,collectionData.getLeaderBoard(), mSkin) {
									@Override
									protected void result(final Object object) {
										super.result(object);
									}
									
									@Override
									public Dialog show(Stage stage){
										// Screen input is paused while the dialog is open and
										// restored in hide, so the cards behind it do not react.
										setActiveInput(false);
										return super.show(stage);
									}
									
									@Override
									public void hide(){
										setActiveInput(true);
										super.hide();
									}
									
								}.show(mStage);
								
								break;
						
						}
					}
					
				};
				// Example: with count 3, row 0 gets top/bottom padding 10/4, row 1 gets 4/4 and
				// row 2 gets 4/10, so only the outer edges get the wider margin.
				mScrollPanelTable.add(card).pad((i == 0 ? 10 : 4), 10, (i == (count -1) ? 10: 4), 10).expandX().row();
				
				levelCards.add(card);
				
				if(mMasterFocusManager != null){
					mMasterFocusManager.addControl(card);
					if(selectedCard != null){
						if(selectedCard.isSameCollectionData(card)){
							//The card was previously selected.
							if(selectedCard.isModalActive()){
								//So the modal is active.
								mMasterFocusManager.setFocusedControl(card);
								// Calling into with true and then false replays an into press and
								// release on the new card, so it passes through onInto and reopens
								// its modal manager as the old card had it.
								mMasterFocusManager.into(true);
								mMasterFocusManager.into(false);
							}else{
								mMasterFocusManager.setFocusedControl(card);
							}
							 
						}
					}
				}
			}
		}
		
		// Layout runs before the slide animation and focus scrolling, so the cards have final
		// positions and sizes.
		mScrollPanelTable.layout();
		mScrollPane.layout();
		
		UIAnimations.slideRightLeft(levelCards);

		if(mMasterFocusManager != null){
			if(mMasterFocusManager.getFocusedControl() == null){
				// When no earlier card matched, next() is asked to pick a card so that keyboard
				// users start with a focus.
				mMasterFocusManager.next();
			}
		}
	}
	
	@Override
	public void show(){
		// The list is rebuilt before super.show, so the cards already exist when the base screen
		// shows.
		updateScrollPanel();
		super.show();
	}
	
	@Override
	public void render(float delta) {
		super.render(delta);
		Gdx.gl.glClearColor(0,0,0,1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT | GL20.GL_DEPTH_BUFFER_BIT);
		// Depth testing is enabled for the background render, and the stage is drawn afterwards so
		// the UI sits over it.
		Gdx.gl.glEnable(GL20.GL_DEPTH_TEST);
		
		mMainMenuBackground.update(delta);
		mMainMenuBackground.render(mCamera, mSpriteBatch);


		//Draw the stage on top.
		mStage.act(delta);
		mStage.draw();
		
	}
	
}
