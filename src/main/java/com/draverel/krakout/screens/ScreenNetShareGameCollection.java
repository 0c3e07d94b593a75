/*
 * Lets the player send a custom level collection to another device on the network, either by
 * choosing a discovered device card or by typing an address in a direct-send dialog. The
 * constructor builds the stage, and both show() and the Refresh button call refreshServersList().
 * That method runs discovery on a background thread and posts the result back to rebuild the
 * cards. With a keyboard or joypad, three levels of focus managers pass the input processor
 * between them: the screen's controls, the cards in the scroll pane, and the buttons inside one
 * card. Every dialog turns the screen's input off while it is shown and back on when it hides.
 */
package com.draverel.krakout.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.draverel.krakout.animated_objects.MainMenuBackground;
import com.draverel.krakout.base.KGlobal;
import com.draverel.krakout.game.GameLC_Custom;
import com.draverel.krakout.game.GameLevelCollection;
import com.draverel.krakout.input.KrakoutFormInputProcessor;
import com.draverel.krakout.input.KrakoutInput;
import com.draverel.krakout.locale.KLocale;
import com.draverel.krakout.main.Krakout;
import com.draverel.krakout.network.ShareClient;
import com.draverel.krakout.network.ShareNetwork;
import com.draverel.krakout.ui.ButtonImageButton;
import com.draverel.krakout.ui.ButtonTextButton;
import com.draverel.krakout.ui.DialogNetworkShareDirect;
import com.draverel.krakout.ui.DialogWarning;
import com.draverel.krakout.ui.FocusManagerLinear;
import com.draverel.krakout.ui.FocusableScrollPane;
import com.draverel.krakout.ui.FocusableUI;
import com.draverel.krakout.ui.LevelCollectionCardView;
import com.draverel.krakout.ui.NetworkDeviceCard;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

public class ScreenNetShareGameCollection extends FormScreen {
	
	
	/**
	 * Shared background instance, advanced and drawn under the stage on every frame.
	 */
	private final MainMenuBackground mMainMenuBackground = MainMenuBackground.getInstance();
	/**
	 * Both focus managers stay null unless a keyboard or joypad is present, so every use of the
	 * scroll pane manager checks for null first.
	 */
	private FocusManagerLinear mMasterFocusManger = null;
	private FocusManagerLinear mScrollPaneFocusManager = null;
	
	/**
	 * Sending casts this to GameLC_Custom, so only that subtype can be shared.
	 */
	final GameLevelCollection mLevelCollectionData;
	/**
	 * Subclass whose showUserMessage also pops up a warning dialog on this screen's stage.
	 */
	final ShareClient mShareClient;
	private final Screen mParentScreen;
	/**
	 * Holds one NetworkDeviceCard per row and is cleared and refilled on each refresh.
	 */
	private final Table mScroolPanelTable;
	/**
	 * Kept as a field because refreshServersList changes its text, state and colour.
	 */
	private final ButtonTextButton mBtnRefresh;
	
	
	
	public ScreenNetShareGameCollection(final Krakout aGame, GameLevelCollection aLevelCollectionData, Screen aParentScreen) {
		super(aGame);
		mLevelCollectionData = aLevelCollectionData;
		mParentScreen = aParentScreen;
		
		mShareClient = new ShareClient() {
			@Override
			public void showUserMessage(String aMessage) {
				// The base behaviour runs first, then the same message is shown as a modal
				// warning.
				super.showUserMessage(aMessage);
				new DialogWarning(KLocale.get("header.warning"), aMessage, mSkin) {
					@Override
					public Dialog show(Stage stage) {
						ScreenNetShareGameCollection.this.setActiveInput(false);
						return super.show(stage);
					}
					@Override
					public void hide() {
						ScreenNetShareGameCollection.this.setActiveInput(true);
						super.hide();
					}
				}.show(mStage);
			}
			
		};
		
		// Shifts the caption right by the back button's width when that button exists, so the two
		// do not overlap.
		float xOffs = 0;
		if (KrakoutInput.getInstance().isTouchScreenPresent()) {
			//Back button
			ButtonImageButton backButton = ButtonImageButton.createNewButton(30);
			backButton.setPosition(10, 1430-backButton.getPrefHeight());
			backButton.setWidth(backButton.getPrefWidth());
			backButton.setHeight(backButton.getPrefHeight());
			mStage.addActor(backButton);
			backButton.addListener(new ClickListener() {
				@Override
				public void clicked (InputEvent event, float x, float y) {
					mGame.startMainMenuOrParent(mParentScreen);
				}
			});
			xOffs = backButton.getPrefWidth();
		}
		
		//Caption 
		Label caption = new Label(KLocale.get("label.share_challenge_game"), mSkin, "modal_window_caption");
		caption.setAlignment(Align.left);
		caption.setPosition(xOffs+30, 1410-caption.getHeight());
		mStage.addActor(caption);
		
		//main table
		Table mainTable = new Table();
		// The main table spans y 120 to 1320 and sits above the 140-high controls row.
		mainTable.setBounds(0, 120, 1920, 1200);
		mStage.addActor(mainTable);
		
		
		//level collection
		LevelCollectionCardView levelCollectionCardView = new LevelCollectionCardView(mLevelCollectionData, mSkin);
		mainTable.add(levelCollectionCardView)
		         .top()
		         .pad(20)
		         .fillX()
		         .expandX()
		         .row();
		
		//Info caption
		Label infoCaption = new Label(KLocale.get("label.share_this_game_with"), mSkin, "small_info");
		infoCaption.setAlignment(Align.top|Align.left);
		mainTable.add(infoCaption)
		         .top()
		         .left()
		         .padLeft(20)
		         .row();

		//scroll panel		         
		mScroolPanelTable = new Table(); 
		mScroolPanelTable.left().top();
	    
	    final FocusableScrollPane nScrollPane = new FocusableScrollPane(mScroolPanelTable, mSkin);
		nScrollPane.setColor(1, 1, 1, 1.0f);
		// The width of 1880 equals the 1920 stage width minus 20 of padding on each side.
		mainTable.add(nScrollPane)
		         .width(1880)
		         .minHeight(600)
		         .top()
		         .left()
		         .pad(20)
		         .expand()
		         .row();
	    nScrollPane.layout();
	    
		
	    final ButtonTextButton nBtnDirectSend = new ButtonTextButton(KLocale.get("label.direct_send"), mSkin, "small_main_menu");
		nBtnDirectSend.addListener(new ClickListener() {
			@Override
			public void clicked (InputEvent event, float x, float y) {
				// Unchecks the button so it does not stay toggled after the dialog opens.
				nBtnDirectSend.setChecked(false);
				new DialogNetworkShareDirect(KLocale.get("label.direct_send"), mSkin) {
					private boolean mKeepInputOff = false;

					@Override
					protected void result(Object aObject) {
						// A result of 1 means the user confirmed. The host and both ports go into
						// ShareNetwork's static fields, then the host name is resolved and the
						// collection is sent.
						if ((int)aObject == 1) {
							ShareNetwork.mDirectHost = mDirectHost;
							ShareNetwork.mTCPPort = mPort1;
							ShareNetwork.mUDPPort = mPort2;
							
	
							try {
								// The achievement counts only when the send returns true, but the
								// event is submitted whenever the name resolves, success or not.
								if (mShareClient.shareGameCollection((GameLC_Custom)mLevelCollectionData, InetAddress.getByName(ShareNetwork.mDirectHost))) {
									KGlobal.getInstance().getAchievementManager().shareChallengeLevel();		
								}
								ScreenNetShareGameCollection.this.mGame.submitGSGameEvent(3, 1);
							}
							 catch (UnknownHostException e) {
								mKeepInputOff = true;
								new DialogWarning(KLocale.get("header.error"), 
				    						KLocale.get("message.unknown_host"), mSkin) {
									@Override
									public Dialog show(Stage stage) {
										ScreenNetShareGameCollection.this.setActiveInput(false);
										return super.show(stage);
									}
									@Override
									public void hide() {
										ScreenNetShareGameCollection.this.setActiveInput(true);
										super.hide();
									}
								}.show(ScreenNetShareGameCollection.this.mStage);
							}

						}
						// The base result handling runs for every result value, confirmed or not.
						super.result(aObject);
					}
					@Override
					public Dialog show(Stage stage) {
						ScreenNetShareGameCollection.this.setActiveInput(false);
						return super.show(stage);
					}
					@Override
					public void hide() {
						// The unknown host warning is still open then, and it turns input back on itself.
						if (!mKeepInputOff) {
							ScreenNetShareGameCollection.this.setActiveInput(true);
						}
						super.hide();
					}
				}.show(mStage);
				super.clicked(event, x, y);
			}
		});		
		
		mBtnRefresh = new  ButtonTextButton(KLocale.get("label.refresh_device_list"), mSkin, "small_main_menu");
		mBtnRefresh.addListener(new ClickListener() {
			@Override
			public void clicked (InputEvent event, float x, float y) {
				mBtnRefresh.setChecked(false);
				refreshServersList();
				super.clicked(event, x, y);
			}
		});		

    	
	    //controls
		Table controlsTable = new Table();
		// The empty expandX cell between the two buttons pushes them to opposite ends of the row.
		// Each button is 80 wider than its own width.
		controlsTable.setBounds(20, 0, 1880, 140);
		controlsTable.add(nBtnDirectSend)
		             .height(100)
		             .width(nBtnDirectSend.getWidth()+80);
		controlsTable.add().expandX();
		controlsTable.add(mBtnRefresh)
		             .height(100)
		             .width(mBtnRefresh.getWidth()+80);
		mStage.addActor(controlsTable);
	    
	    
	    
		// Focus navigation exists only for keyboard or joypad input, and touch-only devices skip
		// it.
		if (KrakoutInput.getInstance().isKeyboardJoyPadPresent()) {
			mMasterFocusManger = new FocusManagerLinear() {
				@Override
				protected void onBack() {
					//do nothing
				}
				@Override
				protected void onInto(FocusableUI aControl) {
					// Entering the scroll pane hands input to the card-level manager and moves
					// focus to the first card if none is focused yet.
					if (aControl == nScrollPane) {
						if (mScrollPaneFocusManager != null) {
							if (getInputProcessor() != null) {
								getInputProcessor().setFocusManager(mScrollPaneFocusManager);
								if (mScrollPaneFocusManager.getFocusedControl() == null) {
									mScrollPaneFocusManager.next();
								}
							}
						}
					}
				}
 
			};
			// The order of addControl sets the navigation order: scroll pane, Direct send,
			// Refresh.
			mMasterFocusManger.addControl(nScrollPane);
			mMasterFocusManger.addControl(nBtnDirectSend);
			mMasterFocusManger.addControl(mBtnRefresh);
			mMasterFocusManger.setFocusedControl(nScrollPane);

			mScrollPaneFocusManager = new FocusManagerLinear() {
				@Override
				protected void onInto(FocusableUI aControl) {
					if (aControl != null) {
						// Only NetworkDeviceCards are ever added to this manager, so the cast
						// holds.
						final NetworkDeviceCard nModalActiveCard = (NetworkDeviceCard)aControl; 
						// A fresh manager for the card's own buttons is built on each entry. Going
						// back returns input to the card list and clears the card's modal state.
						FocusManagerLinear fmController = new FocusManagerLinear() {
							@Override
							protected void onBack() {
								if (getInputProcessor() != null) getInputProcessor().setFocusManager(mScrollPaneFocusManager);
								nModalActiveCard.setModalActive(false);
							}
							@Override
							public void onFocusSet(FocusableUI active) {
								nScrollPane.scrollTo(nModalActiveCard.getX(), nModalActiveCard.getY(), nModalActiveCard.getWidth(), nModalActiveCard.getHeight(), true, true);
							}
							@Override
							protected void onInto(FocusableUI aControl) {
							}
						};
						nModalActiveCard.initFocusManager(fmController);
						nModalActiveCard.setModalActive(true);
						if (getInputProcessor() != null) getInputProcessor().setFocusManager(fmController);
					}
				}
				@Override
				protected void onBack() {
					// Leaving the card list clears its focus, gives input back to the master
					// manager and highlights the scroll pane.
					setFocusedControl(null);
					if (getInputProcessor() != null) getInputProcessor().setFocusManager(mMasterFocusManger);
					nScrollPane.setFocus(true);
				}
				@Override
				public void onFocusSet(FocusableUI aControl) {
					if (aControl != null) {
						NetworkDeviceCard nModalActiveCard = (NetworkDeviceCard)aControl;
						nScrollPane.scrollTo(nModalActiveCard.getX(), nModalActiveCard.getY(), nModalActiveCard.getWidth(), nModalActiveCard.getHeight(), true, true);
					}
				}
			};
			nScrollPane.setFocusManager(mScrollPaneFocusManager);
		}
		// Back acts only on the press, not the release. Returning true marks the event as handled.
		setInputProcessor(new KrakoutFormInputProcessor(mMasterFocusManger) {
			@Override
			public boolean onMasterBackClick(boolean isPressed) {
				if (isPressed) mGame.startMainMenuOrParent(mParentScreen);
				return true;
			}
		});
		
		// Layout must run first so the card view has its final position before the animation below
		// reads getX and getY.
		mainTable.layout();

		// Hides the card view, moves it 2000 to the right, waits 0.1 s, then shows it and bounces
		// it back into place over 0.3 s.
		levelCollectionCardView.addAction(Actions.sequence(
				                            Actions.hide(),
				                            Actions.moveTo(levelCollectionCardView.getX()+2000, levelCollectionCardView.getY()),
				                            Actions.delay(0.1f),
				                            Actions.show(),
				                            Actions.moveTo(levelCollectionCardView.getX(), levelCollectionCardView.getY(), 0.3f, Interpolation.bounce)
		                            )
        );

	}



	@Override
	public void show() {
		// Starts a device scan each time the screen becomes visible.
		refreshServersList();
		super.show();
	}
	

	@Override
	public void render(float aDelta) {
		super.render(aDelta);
		
		// The clear comes after super.render and before the background, so the background and then
		// the stage are drawn over a black frame.
		Gdx.gl.glClearColor(0, 0, 0, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT | GL20.GL_DEPTH_BUFFER_BIT);
		Gdx.gl.glEnable(GL20.GL_DEPTH_TEST);

		mMainMenuBackground.update(aDelta);
        mMainMenuBackground.render(mCamera, mSpriteBatch);

		mStage.act(aDelta);
		mStage.draw();
	}
	
	/**
	 * Disables Refresh and pulses its colour while a background thread gathers servers. Then it
	 * rebuilds the card list on the render thread and restores the button.
	 */
	private void refreshServersList() {
		mBtnRefresh.setText(KLocale.get("label.refreshing"));
		mBtnRefresh.setDisabled(true);
		mBtnRefresh.setTouchable(Touchable.disabled);
		// The current colour is copied so it can be restored once the scan ends, and the pulse
		// alternates between it and color2 every 0.5 s.
		final Color color1 = new Color(mBtnRefresh.getColor());
		final Color color2 = new Color(0x4373E8FF);
		mBtnRefresh.clearActions();
		mBtnRefresh.addAction(Actions.forever(Actions.sequence(
				                              Actions.color(color2, 0.5f),
				                              Actions.color(color1, 0.5f)
		                              )));
		// getServersList runs off the render thread. All scene2d changes are posted back with
		// postRunnable so they happen on the render thread.
		new Thread(() -> {

			final List<InetAddress> seversList = mShareClient.getServersList();

			Gdx.app.postRunnable(() -> {
				// Remembers the focused card so focus can move to the matching card in the new
				// list.
				NetworkDeviceCard nModalActiveCard = null;
				
				if (mScrollPaneFocusManager != null) {
					nModalActiveCard = (NetworkDeviceCard)mScrollPaneFocusManager.getFocusedControl();
					mScrollPaneFocusManager.clear();
				}
				
				mScroolPanelTable.clear();
			    // Addresses are compared by their numeric text, so the same device listed twice
			    // gets only one card.
			    Set<String> addedServers = new TreeSet<>();
			    
				for (final InetAddress address : seversList) {
					String strAddress = address.getHostAddress();
					if (addedServers.contains(strAddress)) continue; 

					NetworkDeviceCard card = new NetworkDeviceCard(address, mSkin) {
						@Override
						public void onButtonClick(int aButtonID) {
							// Button ID 1 sends the collection to this card's address, with the
							// same achievement and event handling as a direct send.
							if (aButtonID == 1) {
								if (mShareClient.shareGameCollection((GameLC_Custom)mLevelCollectionData, address)) {
									KGlobal.getInstance().getAchievementManager().shareChallengeLevel();		
								}
								mGame.submitGSGameEvent(3, 1);
							}
						}
					};
					mScroolPanelTable.add(card)
						             .pad(10)
						             .fillX()
						             .expandX()
						             .row();
					
					if (mScrollPaneFocusManager != null) {
						mScrollPaneFocusManager.addControl(card);
						// Focus returns to the card whose device matches the one focused before
						// the refresh, if such a card still exists.
						if (nModalActiveCard != null && nModalActiveCard.isSameDeviceCard(card)) mScrollPaneFocusManager.setFocusedControl(card);
					}
					addedServers.add(strAddress);
				}
				// With no cards found, input returns to the master manager on the Refresh button,
				// so a keyboard user is not left inside an empty pane.
				if (mScrollPaneFocusManager != null && mScrollPaneFocusManager.isEmpty()) {
					getInputProcessor().setFocusManager(mMasterFocusManger);
					mMasterFocusManger.setFocusedControl(mBtnRefresh);
				}
				// Undoes the refreshing state set at the start: label, enabled state, touch and
				// original colour.
				mBtnRefresh.setText(KLocale.get("label.refresh_device_list"));
				mBtnRefresh.setDisabled(false);
				mBtnRefresh.setTouchable(Touchable.enabled);
				mBtnRefresh.clearActions();
				mBtnRefresh.setColor(color1);
			});
		}).start();
	}
	
}
