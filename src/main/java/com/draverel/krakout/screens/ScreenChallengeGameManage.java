/*
 * Lists the locally stored challenge level collections as cards in a scroll pane and lets the
 * player create, edit, delete or share them, while showing and toggling the state of the share
 * servers. The constructor builds the title bar, the new-game button and the pane. When a keyboard
 * or joypad is present it also nests three levels of focus managers: one over the top controls,
 * one over the cards, and one built per card for its own buttons. updateScrollPanel rebuilds every
 * card from GameLevelsData on each show, after a deletion and after an incoming collection is
 * stored, and restores which card had focus. show and hide register this screen as the
 * share-server listener and restore or save server states, and render polls the servers every
 * frame.
 */
package com.draverel.krakout.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.draverel.krakout.animated_objects.MainMenuBackground;
import com.draverel.krakout.base.KGlobal;
import com.draverel.krakout.base.KrakoutStorage;
import com.draverel.krakout.game.GameLC_Custom;
import com.draverel.krakout.game.GameLevelCollection;
import com.draverel.krakout.game.GameLevelsData;
import com.draverel.krakout.input.KrakoutFormInputProcessor;
import com.draverel.krakout.input.KrakoutInput;
import com.draverel.krakout.locale.KLocale;
import com.draverel.krakout.main.Krakout;
import com.draverel.krakout.network.IShareServer;
import com.draverel.krakout.network.ShareServers;
import com.draverel.krakout.ui.ButtonImageButton;
import com.draverel.krakout.ui.ButtonSettings;
import com.draverel.krakout.ui.ButtonShareOnOff;
import com.draverel.krakout.ui.ButtonTextButton;
import com.draverel.krakout.ui.DialogIncomingLevelCollection;
import com.draverel.krakout.ui.DialogSharingSettings;
import com.draverel.krakout.ui.DialogSharingTypeSelect;
import com.draverel.krakout.ui.DialogWarning;
import com.draverel.krakout.ui.DialogYesNo;
import com.draverel.krakout.ui.FocusManagerLinear;
import com.draverel.krakout.ui.FocusableScrollPane;
import com.draverel.krakout.ui.FocusableUI;
import com.draverel.krakout.ui.LevelCollectionCard_Manage;
import com.draverel.krakout.ui.UIAnimations;

import java.util.ArrayList;

/**
 * Screen to manage locally stored challenge games
 */

public class ScreenChallengeGameManage extends FormScreen implements IShareServer.IShareServerListener {

    /**
     * Shared animated background, advanced and drawn in render before the stage.
     */
    private final MainMenuBackground mMainMenuBackground = MainMenuBackground.getInstance();

    /**
     * Screen handed to startMainMenuOrParent when the player goes back, from the touch back button
     * or the back key.
     */
    private final Screen mParentScreen;
    /**
     * Visual state 0, 1 or 2 is set only in onStatusChange, from how many share servers are
     * active.
     */
    private final ButtonShareOnOff mBtnShare;
    private final ButtonTextButton mButtonNewGame;
    private final Table mScrollPanelTable;
    private final FocusableScrollPane mScrollPane;

    /**
     * Stays null unless a keyboard or joypad is present, so every use below checks for null first.
     */
    private FocusManagerLinear mMasterFocusManger = null;
    private FocusManagerLinear mScrollPaneFocusManager = null;


    /**
     * Set by the editor callback after a new collection is stored. The next rebuild then focuses
     * the last card instead of the one focused before, and clears the flag.
     */
    private boolean mAddedNewGame = false;
    /**
     * True only for the first rebuild after construction; show clears it after that rebuild, so
     * later rebuilds add cards without the slide-in animation.
     */
    private boolean mAnimateCards = true;

    public ScreenChallengeGameManage(Krakout aGame, Screen aParentScreen) {
        super(aGame);

        mParentScreen = aParentScreen;


        // Title bar
        Table lTitleBar = new Table();
        lTitleBar.left().top();
        // With a 1920-wide layout the bar spans y 1310 to 1440, 130 units high at the top of the
        // screen.
        lTitleBar.setBounds(0, 1310, 1920, 130);

        // Back to main menu button (top left)
        if (KrakoutInput.getInstance().isTouchScreenPresent()) {
            // Shown only on touch screens; keyboard and joypad users go back through
            // onMasterBackClick in the input processor below.
            ButtonImageButton lBackBtn = ButtonImageButton.createNewButton(30);
            lTitleBar.add(lBackBtn).right().pad(10).height(lBackBtn.getPrefHeight()).width(lBackBtn.getPrefWidth()).bottom();
            lBackBtn.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    // go back to main menu or parent;
                    mGame.startMainMenuOrParent(mParentScreen);
                }
            });
        }

        // Title caption
        Label lTCaption = new Label(KLocale.get("ScreenChallengeGameManage.label.manage_challenge_games"), mSkin, "modal_window_caption");
        lTCaption.setAlignment(Align.left);
        lTCaption.setEllipsis(true);
        lTCaption.setWrap(true);
        lTitleBar.add(lTCaption).left().pad(20).fillX().expandX();

        // Share button (on/off)
        mBtnShare = new ButtonShareOnOff();
        lTitleBar.add(mBtnShare).right().pad(10).height(mBtnShare.getPrefHeight()).width(mBtnShare.getPrefWidth()).bottom().right();
        mBtnShare.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {

                // Only toggles the servers here; the button's look changes in onStatusChange, not
                // in this handler.
                ShareServers.getInstance().changeActiveStatus(); // changeStatus

                super.clicked(event, x, y);
            }
        });

        // Settings button
        ButtonSettings lBtnSettings = new ButtonSettings();
        lTitleBar.add(lBtnSettings).right().pad(10, 10, 10, 20).height(lBtnSettings.getPrefHeight()).width(lBtnSettings.getPrefWidth()).bottom().right();
        lBtnSettings.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // The dialog turns screen input off while shown and back on when hidden.
                showSharingSettingsDialog();

                super.clicked(event, x, y);
            }
        });


        mStage.addActor(lTitleBar);

        // New game button
        mButtonNewGame = new ButtonTextButton(KLocale.get("ScreenChallengeGameManage.button.create_new_challenge_game"), mSkin, "small_main_menu") {
            @Override
            protected void onClick(InputEvent event, float x, float y) {
                super.onClick(event, x, y);

                // Clears the checked state so the button does not stay toggled after the click
                // hands over to the editor.
                mButtonNewGame.setChecked(false);
                createNewChallengeGame();
            }
        };

        // Spans the full width minus a 20-unit margin on each side, 120 units high along the
        // bottom edge.
        mButtonNewGame.setBounds(20, 20, 1920 - 40, 120);
        mStage.addActor(mButtonNewGame);


        // Game cards scroll pane
        Table lScrollPaneContainer = new Table();
        // With the values above the pane starts at y 20 + 120 + 30 = 170 and is 1310 - 180 = 1130
        // high, so it ends at 1300, just below the title bar.
        lScrollPaneContainer.setBounds(0, mButtonNewGame.getX() + mButtonNewGame.getHeight() + 30, 1920, lTitleBar.getY() - 180);
        mStage.addActor(lScrollPaneContainer);

        Label lLabelServersActive = new Label(KLocale.get("ScreenChallengeGameManage.label.server_status"), mSkin, "tiny_info");
        lLabelServersActive.setAlignment(Align.topLeft);
        lScrollPaneContainer.row();


        mScrollPanelTable = new Table();
        mScrollPanelTable.left().top();

        mScrollPane = new FocusableScrollPane(mScrollPanelTable, mSkin);
        mScrollPane.setColor(1, 1, 1, 1);

        lScrollPaneContainer.add(mScrollPane).align(Align.top).row();
        // The empty growing cell takes the spare height, so the pane stays at the top when there
        // are only a few cards.
        lScrollPaneContainer.add().grow();

        // Init navigation
        if (KrakoutInput.getInstance().isKeyboardJoyPadPresent()) {
            // Moves between the new-game, share and settings buttons and the scroll pane. Back at
            // this level does nothing, because the back key is handled by onMasterBackClick.
            mMasterFocusManger = new FocusManagerLinear() {
                @Override
                protected void onBack() {
                }

                @Override
                protected void onInto(FocusableUI aControl) {
                    // Only the scroll pane can be entered; entering any other control is ignored.
                    if (aControl != mScrollPane) {
                        return;
                    }

                    // Nothing to hand over to if the card manager or the input processor is not
                    // there yet.
                    if (mScrollPaneFocusManager == null || getInputProcessor() == null) {
                        return;
                    }

                    getInputProcessor().setFocusManager(mScrollPaneFocusManager);
                    // When no card has focus yet, next() moves focus onto a card, so entering the
                    // pane always lands on one.
                    if (mScrollPaneFocusManager.getFocusedControl() == null) {
                        mScrollPaneFocusManager.next();
                    }
                }
            };

            mMasterFocusManger.addControl(mButtonNewGame);
            mMasterFocusManger.addControl(mBtnShare);
            mMasterFocusManger.addControl(lBtnSettings);
            mMasterFocusManger.addControl(mScrollPane);
            // Advances focus so a top control is focused from the start.
            mMasterFocusManger.next();

            // Moves between the cards. Back returns input to the master manager with the scroll
            // pane itself focused.
            mScrollPaneFocusManager = new FocusManagerLinear() {
                @Override
                protected void onBack() {
                    // focus the scroll pane
                    if (getInputProcessor() != null) {
                        getInputProcessor().setFocusManager(mMasterFocusManger);
                    }
                    mScrollPane.setFocus(true);
                }

                @Override
                protected void onInto(FocusableUI aControl) {
                    if (aControl == null) {
                        return;
                    }
                    // Only LevelCollectionCard_Manage cards are ever added to this manager, so the
                    // cast holds for every control it can pass.
                    final LevelCollectionCard_Manage lCard = (LevelCollectionCard_Manage)aControl;

                    // Built fresh each time a card is entered, to move between that card's own
                    // buttons. Back hands input back to the card list and turns the card's modal
                    // state off.
                    FocusManagerLinear lModalFM = new FocusManagerLinear() {
                        @Override
                        protected void onBack() {
                            // go the main focus manager and outgo the modal
                            if (getInputProcessor() != null) {
                                getInputProcessor().setFocusManager(mScrollPaneFocusManager);
                            }
                            lCard.setModalActive(false);
                        }

                        @Override
                        public void onFocusSet(FocusableUI aControl) {
                            // Keeps the whole card in view while focus moves between its buttons.
                            mScrollPane.scrollTo(
                                    lCard.getX(),
                                    lCard.getY(),
                                    lCard.getWidth(),
                                    lCard.getHeight(),
                                    true, true
                            );
                        }

                        @Override
                        protected void onInto(FocusableUI aControl) {
                        }
                    };

                    // The card must be given the manager before it is made modal and input is
                    // routed to it.
                    lCard.initFocusManager(lModalFM);

                    // focus the modal
                    lCard.setModalActive(true);
                    if (getInputProcessor() != null) {
                        getInputProcessor().setFocusManager(lModalFM);
                    }
                }

                @Override
                public void onFocusSet(FocusableUI aControl) {
                    if (aControl == null) {
                        return;
                    }

                    final LevelCollectionCard_Manage lCard = (LevelCollectionCard_Manage)aControl;

                    mScrollPane.scrollTo(
                            lCard.getX(),
                            lCard.getY(),
                            lCard.getWidth(),
                            lCard.getHeight(),
                            true, true
                    );
                }
            };

            mScrollPane.setFocusManager(mScrollPaneFocusManager);
        }

        // Input processing
        setInputProcessor(new KrakoutFormInputProcessor(mMasterFocusManger) {
            @Override
            public boolean onMasterBackClick(boolean aKeyDown) {
                // Acts only on key down, but returns true for both down and up so the back key is
                // always consumed here.
                if (aKeyDown) {
                    // go back to main menu or parent;
                    mGame.startMainMenuOrParent(mParentScreen);
                }
                return true;
            }
        });


        // Show animation
        mBtnShare.addAction(
                Actions.sequence(
                        Actions.hide(),
                        Actions.delay(0.2f),
                        Actions.scaleTo(0.1f, 0.1f),
                        Actions.show(),
                        Actions.scaleTo(1f, 1f, 0.4f, Interpolation.bounce)
                )
        );
        lBtnSettings.addAction(
                Actions.sequence(
                        Actions.hide(),
                        Actions.delay(0.4f),
                        Actions.scaleTo(0.1f, 0.1f),
                        Actions.show(),
                        Actions.scaleTo(1f, 1f, 0.4f, Interpolation.bounce)
                )
        );

        // Update server status
        onStatusChange(null, true);
    }

    /**
     * Checks the slot limit first, then opens the editor with a new empty GameLC_Custom and this
     * screen as its parent.
     */
    private void createNewChallengeGame() {
        if (!checkSlotsLimitAndWarning()) {
            return;
        }

        // go the the level editor to create the level
        ScreenNewEditChallengeGame lEditor = new ScreenNewEditChallengeGame(mGame, this, new GameLC_Custom()) {
            @Override
            public void afterStoreLevelCollectionData() {
                // Runs after the editor stores the new collection, so the rebuild in show on
                // return focuses the last card.
                mAddedNewGame = true;
                mGame.submitGSGameEvent(1, 1);
            }
        };
        mGame.setScreen(lEditor);
    }

    /**
     * A limit of zero or less means no limit. With a limit of 5, five stored games show the
     * warning and return false, while four return true.
     */
    private boolean checkSlotsLimitAndWarning() {
        int lSlotsLimit = KGlobal.getInstance().getGameStorageLimit();
        if (lSlotsLimit > 0) {
            int lChallengeGamesCount = GameLevelsData.getInstance().getChallengeLevelsCollectionCount();
            if (lChallengeGamesCount >= lSlotsLimit) {

                showSlotsLimitDialog(lSlotsLimit, lChallengeGamesCount);
                return false;
            }
        }

        return true;
    }

    private void showSlotsLimitDialog(int aSlotsLimit, int aCurrentCount) {
        // The localized message is filled with the limit and the current count.
        final DialogWarning dialogWarning = new DialogWarning("", KLocale.L().format("ScreenChallengeGameManage.dialog.slots_limit_exceeded", aSlotsLimit, aCurrentCount), mSkin) {
            @Override
            public Dialog show(Stage stage) {
                setActiveInput(false);
                return super.show(stage);
            }

            @Override
            public void hide() {
                setActiveInput(true);
                super.hide();
            }
        };
        ButtonTextButton lBtnToGoodies = new ButtonTextButton(KLocale.get("ScreenChallengeGameManage.button.to_goodies"), mSkin, "small_main_menu") {
            @Override
            protected void onClick(InputEvent event, float x, float y) {
                super.onClick(event, x, y);
                dialogWarning.hide();

                // set the goodies screen
                mGame.setScreen(new ScreenGoodies(mGame, ScreenChallengeGameManage.this));
            }
        };

        // Adds a button to the warning that leads to the goodies screen and, when the dialog has a
        // focus manager, focuses that button so a joypad can reach it at once.
        dialogWarning.getContentTable().add(lBtnToGoodies).height(120).width(800).padTop(20);
        FocusManagerLinear lFM = dialogWarning.getFocusManager();
        if (lFM != null) {
            lFM.addControl(lBtnToGoodies);
            lFM.setFocusedControl(lBtnToGoodies);
        }
        dialogWarning.show(mStage);
    }

    private void showSharingSettingsDialog() {
        DialogSharingSettings dialogSharingSettings = new DialogSharingSettings(mSkin){
            @Override
            public Dialog show(Stage stage) {
                setActiveInput(false);
                return super.show(stage);
            }

            @Override
            public void hide() {
                setActiveInput(true);
                super.hide();
            }
        };
        dialogSharingSettings.show(mStage);
    }

    /**
     * Rebuilds every card from scratch. Before clearing, it records the focused card and whether
     * its buttons were active, so the same collection can be focused again after the rebuild.
     */
    private void updateScrollPanel() {
        mScrollPanelTable.clear();

        FocusableUI lFocused = null;
        boolean lWasCardModal = false;
        if (mScrollPaneFocusManager != null) {
            // After a new game is added the previous focus is ignored, because the last card gets
            // focus instead.
            if (!mAddedNewGame) {
                lFocused = mScrollPaneFocusManager.getFocusedControl();
            }
            if (lFocused != null) {
                lWasCardModal = ((LevelCollectionCard_Manage)lFocused).isModalActive();
            }
            mScrollPaneFocusManager.clear();
        }


        GameLevelsData lLevelsData = GameLevelsData.getInstance();

        ArrayList<Actor> lAddedActors = new ArrayList<Actor>();

        int lCount = lLevelsData.getChallengeLevelsCollectionCount();
        // Null collections are skipped. Padding still uses the loop index, so only index 0 and the
        // last index get the wider edge padding.
        for (int lC = 0; lC < lCount; ++lC) {
            GameLevelCollection lLCData = lLevelsData.getChallengeLevelCollection(lC);
            if (lLCData != null) {
                final LevelCollectionCard_Manage lCard = new LevelCollectionCard_Manage(lLCData, mSkin) {
                    @Override
                    public void onButtonClick(final GameLevelCollection aGameLevelCollectionData, int aButtonId) {
                        // Button 1 opens the editor on this collection, 2 asks to delete it and 3
                        // shares it.
                        switch (aButtonId) {
                            case 1:
                                // go the the level editor to edit the level
                                mGame.setScreen(new ScreenNewEditChallengeGame(mGame, ScreenChallengeGameManage.this, aGameLevelCollectionData));
                                break;

                            case 2:
                                DialogYesNo lDY = new DialogYesNo("", KLocale.get("ScreenChallengeGameManage.message.want_delete"), mSkin){
                                    @Override
                                    protected void result(Object object) {
                                        // A result of 1 means yes. The collection is deleted and
                                        // the list rebuilt, which focuses another card or falls
                                        // back to the new-game button.
                                        if ((Integer)object == 1) {
                                            aGameLevelCollectionData.delete();
                                            updateScrollPanel();
                                        }
                                    }
                                    @Override
                                    public Dialog show(Stage stage) {
                                        setActiveInput(false);
                                        return super.show(stage);
                                    }

                                    @Override
                                    public void hide() {
                                        setActiveInput(true);
                                        super.hide();
                                    }
                                };
                                lDY.show(mStage);

                                break;

                            case 3:
                                // With exactly one server the share screen opens directly.
                                // Otherwise a dialog lets the player pick one, and any result that
                                // is not an IShareServer does nothing.
                                if (ShareServers.getInstance().getServersCount() == 1) {
                                    // only one server is configured
                                    IShareServer lServer = ShareServers.getInstance().getShareServer(0);
                                    if (lServer != null) {
                                        lServer.goShareLevelCollectionScreen(mGame, aGameLevelCollectionData, ScreenChallengeGameManage.this);
                                    }
                                } else {
                                    // Select server type dialog
                                    DialogSharingTypeSelect lDST = new DialogSharingTypeSelect(mSkin) {
                                        @Override
                                        protected void result(Object object) {
                                            if (object instanceof IShareServer) {
                                                IShareServer lServer = (IShareServer) object;
                                                lServer.goShareLevelCollectionScreen(mGame, aGameLevelCollectionData, ScreenChallengeGameManage.this);
                                            }
                                        }

                                        @Override
                                        public Dialog show(Stage stage) {
                                            setActiveInput(false);
                                            return super.show(stage);
                                        }

                                        @Override
                                        public void hide() {
                                            setActiveInput(true);
                                            super.hide();
                                        }
                                    };

                                    lDST.show(mStage);
                                }

                                break;
                        }
                    }
                };

                // First and last cards get 10 units at the outer edge; between two cards there are
                // 4 + 4 = 8 units.
                float lPadTop = lC == 0 ? 10 : 4;
                float lPadBottom = lC == (lCount - 1) ? 10 : 4;
                mScrollPanelTable.add(lCard).pad(lPadTop, 10, lPadBottom, 10).expandX().row();
                if (mAnimateCards) {
                    lAddedActors.add(lCard);
                }

                if (mScrollPaneFocusManager != null) {
                    mScrollPaneFocusManager.addControl(lCard);
                    // Lays out first so the new card has real bounds before setting focus, because
                    // onFocusSet scrolls to those bounds.
                    if (lFocused != null && ((LevelCollectionCard_Manage)lFocused).isSameLevelCard(lCard)) {
                        mScrollPanelTable.layout();
                        mScrollPane.layout();
                        // Restores the button index inside the card, then enters it again so a
                        // fresh modal focus manager is built and input goes to it, as before the
                        // rebuild.
                        if (lWasCardModal) {
                            lCard.setFocusIndex(((LevelCollectionCard_Manage)lFocused).getFocusIndex());
                            mScrollPaneFocusManager.setFocusedControl(lCard);
                            mScrollPaneFocusManager.into(true);
                            mScrollPaneFocusManager.into(false);
                        } else {
                            mScrollPaneFocusManager.setFocusedControl(lCard);
                        }
                        // Cleared once the card is found. If it is still true after the loop, the
                        // modal card no longer exists and input is handed back to the card list
                        // below.
                        lWasCardModal = false;
                    }
                }
            }
        }

        mScrollPanelTable.layout();
        mScrollPane.layout();

        // Gets an empty list when animation is off.
        UIAnimations.slideLeft(lAddedActors);

        if (mScrollPaneFocusManager != null) {
            if (mAddedNewGame) {
                // Focuses the last card. If the player is at the top level, the cards are left
                // unfocused; otherwise input is moved to the card list.
                mScrollPaneFocusManager.setFocusedLast();
                if (getInputProcessor().getFocusManager() == mMasterFocusManger) {
                    // unset focus
                    mScrollPaneFocusManager.unsetFocusAll();
                } else if (getInputProcessor().getFocusManager() != mScrollPaneFocusManager) {
                    getInputProcessor().setFocusManager(mScrollPaneFocusManager);
                }
                mAddedNewGame = false;
            }
        }

        // With no cards the only useful target is the new-game button, whether input was at the
        // top level or in the now-empty card list. If the modal card vanished, input returns to
        // the card list.
        if ((mMasterFocusManger != null) && (getInputProcessor().getFocusManager() == mMasterFocusManger)) {
            if (mScrollPaneFocusManager == null || mScrollPaneFocusManager.isEmpty()) {
                mMasterFocusManger.setFocusedControl(mButtonNewGame);
            }
        } else if (mScrollPaneFocusManager != null) {
            if (mScrollPaneFocusManager.isEmpty()) {
                getInputProcessor().setFocusManager(mMasterFocusManger);
                mMasterFocusManger.setFocusedControl(mButtonNewGame);
            } else if (lWasCardModal) {
                getInputProcessor().setFocusManager(mScrollPaneFocusManager);
            }
        }
    }

    @Override
    public void show() {

        updateScrollPanel();

        // Only the first show animates the cards.
        mAnimateCards = false;

        // Registers for server callbacks before restoring states, so the status changes from the
        // restore reach onStatusChange. hide undoes these steps in reverse order.
        ShareServers.getInstance().setShareServerListener(this);
        ShareServers.getInstance().restoreStates();

        super.show();
    }

    @Override
    public void hide() {

        // save states and deactivate the share servers
        ShareServers.getInstance().saveStates();
        // Servers are stopped whenever the screen is hidden, including when the editor or a share
        // screen opens.
        ShareServers.getInstance().deactivateServers();
        ShareServers.getInstance().setShareServerListener(null);

        super.hide();
    }

    // Share server listener

    @Override
    public void showUserMessage(IShareServer aServerItem, String aMessage) {
        // Shows a server's message in a warning that blocks screen input until it is closed.
        DialogWarning dialogWarning = new DialogWarning("", aMessage, mSkin){
            @Override
            public Dialog show(Stage stage) {
                setActiveInput(false);
                return super.show(stage);
            }

            @Override
            public void hide() {
                setActiveInput(true);
                super.hide();
            }
        };
        dialogWarning.show(mStage);
    }

    @Override
    public void onStatusChange(IShareServer aServerItem, boolean aImmediate) {

        // State 2 when all servers are active, 1 when only some are and 0 when none are.
        if (ShareServers.getInstance().isAllServersActive()) {
            mBtnShare.setState(2);
        } else if (ShareServers.getInstance().hasServersActive()) {
            mBtnShare.setState(1);
        } else {
            mBtnShare.setState(0);
        }
    }

    @Override
    public boolean onLevelCollectionSend(IShareServer aServer, final String aClientId, final String aUserNickname, final GameLC_Custom aLevelData) {
        // A null collection is refused. Any other collection is accepted at once with true, and
        // the player decides in the dialog.
        if (aLevelData == null) {
            return false;
        }

        // When a matching stored collection exists it is handed to the dialog. Accepting then
        // stores the incoming data without a slot check.
        GameLevelCollection lExists = KrakoutStorage.getInstance().findUserLevelData(aLevelData);

        if (lExists != null) {
            DialogIncomingLevelCollection lInDialog = new DialogIncomingLevelCollection(KLocale.get("ScreenChallengeGameManage.dialog.incoming_challenge_game"), aClientId, aUserNickname, aLevelData, (GameLC_Custom) lExists, mSkin) {
                @Override
                protected void result(Object object) {
                    if ((Integer)object == 1) {
                        aLevelData.storeData();
                        mGame.submitGSGameEvent(4, 1);
                        updateScrollPanel();
                    }

                    super.result(object);
                }

                @Override
                public Dialog show(Stage stage) {
                    setActiveInput(false);
                    return super.show(stage);
                }

                @Override
                public void hide() {
                    setActiveInput(true);
                    super.hide();
                }
            };
            lInDialog.show(mStage);
        } else {
            DialogIncomingLevelCollection lInDialog = new DialogIncomingLevelCollection(KLocale.get("ScreenChallengeGameManage.dialog.incoming_challenge_game"), aClientId, aUserNickname, aLevelData, null, mSkin) {
                private boolean mKeepInputOff = false;

                @Override
                protected void result(Object object) {
                    if ((Integer)object == 1) {
                        // A brand-new collection needs a free slot. When none is left, the warning
                        // opens and the data is not stored.
                        mKeepInputOff = !checkSlotsLimitAndWarning();
                        if (!mKeepInputOff) {

                            aLevelData.storeData();
                            mGame.submitGSGameEvent(4, 1);
                            updateScrollPanel();
                        }
                    }

                    super.result(object);
                }

                @Override
                public Dialog show(Stage stage) {
                    setActiveInput(false);
                    return super.show(stage);
                }

                @Override
                public void hide() {
                    // The slots limit warning is still open then, and it turns input back on itself.
                    if (!mKeepInputOff) {
                        setActiveInput(true);
                    }
                    super.hide();
                }
            };
            lInDialog.show(mStage);
        }

        return true;
    }

    @Override
    public void render(float delta) {
        super.render(delta);

        // Clears colour and depth and turns on depth testing before the background is drawn
        // beneath the stage.
        Gdx.gl.glClearColor(0, 0, 0, 1);
        Gdx.gl.glClear(GL20.GL_DEPTH_BUFFER_BIT | GL20.GL_COLOR_BUFFER_BIT);
        Gdx.gl.glEnable(GL20.GL_DEPTH_TEST);

        mMainMenuBackground.update(delta);

        mMainMenuBackground.render(mCamera, mSpriteBatch);

        mStage.act(delta);
        mStage.draw();

        // Polls the share servers once per frame with the frame delta, after the stage is drawn.
        ShareServers.getInstance().receiveNetworkData(delta);
    }
}
