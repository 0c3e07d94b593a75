/*
 * Lets the player build or edit a challenge game, which is a named list of levels with a goal
 * type. All edits go to a private copy of the level collection, and that copy is stored only when
 * the player answers yes in the save dialog. Level cards in a scroll pane offer edit, delete, up
 * and down actions, and updateLevelsData rebuilds them each time the screen is shown and after
 * every change. With a keyboard or joypad, focus moves through three layers, each with its own
 * focus manager: the form controls, the card list, then one card's buttons. The input processor
 * points at whichever layer is active.
 */
package com.draverel.krakout.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Cell;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.draverel.krakout.animated_objects.MainMenuBackground;
import com.draverel.krakout.base.KGlobal;
import com.draverel.krakout.game.GameLevelCollection;
import com.draverel.krakout.game.LevelData;
import com.draverel.krakout.input.KrakoutFormInputProcessor;
import com.draverel.krakout.input.KrakoutInput;
import com.draverel.krakout.locale.KLocale;
import com.draverel.krakout.main.Krakout;
import com.draverel.krakout.ui.ButtonImageButton;
import com.draverel.krakout.ui.ButtonTextButton;
import com.draverel.krakout.ui.DialogKeyboard;
import com.draverel.krakout.ui.DialogWarning;
import com.draverel.krakout.ui.DialogYesNo;
import com.draverel.krakout.ui.DialogYesNoCancel;
import com.draverel.krakout.ui.FocusManagerLinear;
import com.draverel.krakout.ui.FocusableScrollPane;
import com.draverel.krakout.ui.FocusableUI;
import com.draverel.krakout.ui.LevelCard;
import com.draverel.krakout.ui.UIAnimations;

import java.util.ArrayList;

/**
 * Subclasses may override afterStoreLevelCollectionData to react once the collection has been
 * stored.
 */
public class ScreenNewEditChallengeGame extends FormScreen {

    /**
     * A copy of the collection passed in, so edits never reach the caller's object until storeData
     * runs on a yes answer.
     */
    private final GameLevelCollection mLevelCollection;
    /**
     * The screen that saveDataOrQuit hands back to through startMainMenuOrParent.
     */
    private final Screen          	  mParentScreen;
    private final ButtonTextButton    mBtnNew;
    private final Table               mLevelsTable;
    private final FocusableScrollPane mScrollPane;

    /**
     * Set by a child screen's onAddLevelData callback. The next updateLevelsData reads it to focus
     * the newly appended last card, then resets it to false.
     */
    private boolean                  mAddedLevelData           = false;
    /**
     * Stays null unless a keyboard or joypad is present. In that case the input processor is built
     * with a null master manager.
     */
    private FocusManagerLinear       mMasterFocusManger        = null;
    /**
     * Holds one control per level card. It is cleared and refilled on every rebuild, so its
     * contents always match the cards on screen.
     */
    private FocusManagerLinear       mScrollPaneFocusManager   = null;
    private final MainMenuBackground mMainMenuBackground       = MainMenuBackground.getInstance();
    /**
     * True only until the first show, so the slide-in plays once and not on each return from a
     * child screen.
     */
    private boolean                  mShowAnimation            = true;

    ScreenNewEditChallengeGame(Krakout aGame, Screen aParentScreen, GameLevelCollection aLevelCollection) {
    	super(aGame);

        mLevelCollection = aLevelCollection.cpy();
        mParentScreen    = aParentScreen;

        float lQuitButtonOffset = 0f;

        // The on-screen quit button exists only on touch screens. Other input leaves through
        // onMasterBackClick below.
        if(KrakoutInput.getInstance().isTouchScreenPresent()) {

            ButtonImageButton lBtnQuit = ButtonImageButton.createNewButton(30);

            lBtnQuit.setPosition(10, 1430f - lBtnQuit.getPrefHeight());
            lBtnQuit.setWidth(lBtnQuit.getPrefWidth());
            lBtnQuit.setHeight(lBtnQuit.getPrefHeight());
            mStage.addActor(lBtnQuit);

            lBtnQuit.addListener(new ClickListener(){
                @Override
                public void clicked(InputEvent aEvent, float aX, float aY) {
                    saveDataOrQuit();
                }
            });

            // Shifts the caption right by the quit button's width, so the two don't overlap.
            // Without a touch screen the offset stays 0.
            lQuitButtonOffset = lBtnQuit.getPrefWidth();
        }

        // The title is picked once, at construction. A copy with at least one level shows the edit
        // caption, an empty one shows the new-game caption.
        Label lCaption = new Label(
                (mLevelCollection.getLevelsCount() > 0 ? KLocale.get("label.edit_challenge_game")
                                                       : KLocale.get("label.new_challenge_game")),
                        mSkin, "modal_window_caption");
        lCaption.setAlignment(Align.left);
        lCaption.setPosition(lQuitButtonOffset + 30f, 1410f - lCaption.getHeight());
        mStage.addActor(lCaption);

        Table lTable = new Table();
        lTable.left();
        lTable.setBounds(0f, 1200f, 1920f, 100f);

        Label lLblName = new Label(KLocale.get("label.name"), mSkin, "small_info");
        lLblName.setAlignment(Align.left);
        lTable.add(lLblName).width(lLblName.getWidth()).pad(20f).left();

        final ButtonTextButton lBtnChallengeName = new ButtonTextButton(mLevelCollection.getName(), mSkin, "small_enter_text");
        lBtnChallengeName.pad(40f);
        lTable.add(lBtnChallengeName).height(100f).pad(20f).fillX().expandX();
        lBtnChallengeName.addListener(new ClickListener(){

            @Override
            public void clicked(InputEvent aEvent, float aX, float aY) {

                // Unchecks the button so it doesn't stay toggled while the keyboard dialog is
                // open.
                lBtnChallengeName.setChecked(false);

                super.clicked(aEvent, aX, aY);
                DialogKeyboard lKeyboard = new DialogKeyboard(KLocale.get("header.enter_challenge_name"),
                                                              mLevelCollection.getName(),
                		                                      12,
                                                              mSkin){

                    @Override
                    protected void result(Object aObject) {
                        // The dialog result is the entered text. It updates both the collection
                        // copy and the button label, so the two stay in step.
                        String              lNewName = (String)aObject;
                        mLevelCollection.setName(lNewName);
                        lBtnChallengeName.setText(lNewName);
                        super.result(aObject);
                    }

                    @Override
                    public Dialog show(Stage aStage) {
                        // Input to this form is turned off while the dialog is shown and restored
                        // on hide. Every dialog in this screen repeats this pair so clicks can't
                        // reach the form behind it.
                        setActiveInput(false);
                        return super.show(aStage);
                    }

                    @Override
                    public void hide() {
                        setActiveInput(true);
                        super.hide();
                    }
                };
                lKeyboard.show(mStage);
            }
        });

        mStage.addActor(lTable);

        Label lLblGoal = new Label(KLocale.get("label.goal"), mSkin, "small_info");
        lLblGoal.setAlignment(Align.left);
        lTable.add(lLblGoal).width(lLblGoal.getWidth()).pad(20f).right();

        String lGame = mLevelCollection.getGameGoolTypeString();
        final ButtonTextButton lBanGameGaol = new ButtonTextButton(lGame, mSkin, "small_enter_text");
        lBanGameGaol.pad(40f);
        lTable.add(lBanGameGaol).height(100f).pad(20f).right().fillX().expandX();
        lBanGameGaol.addListener(new ClickListener(){

            @Override
            public void clicked(InputEvent aEvent, float aX, float aY) {

                // Unchecks the goal button so it acts as a plain press.
                lBanGameGaol.setChecked(false);

                // toggle between the two goal types
                if(mLevelCollection.getGameGoalType() == 1) {
                    // Any value other than 1 becomes 1 in the else branch. So 1 gives 2, 2 gives
                    // 1, and an unexpected 0 gives 1.
                    mLevelCollection.setGameGoalType(2);
                }
                else{
                    mLevelCollection.setGameGoalType(1);
                }

                super.clicked(aEvent, aX, aY);

                // Reads the label back from the collection after the change, so the button always
                // shows the stored goal type.
                String lGame = mLevelCollection.getGameGoolTypeString();
                lBanGameGaol.setText(lGame);
            }
        });

        ButtonTextButton lBtnAddFromStored = new ButtonTextButton(KLocale.get("label.add_stored_level"), mSkin, "small_main_menu"){

            @Override
            protected void onClick(InputEvent aEvent, float aX, float aY) {
                super.onClick(aEvent, aX, aY);

                setChecked(false);

                // The collection is capped at 150 levels. With 150 levels the warning shows, with
                // 149 one more may be added. The create button below checks the same cap.
                if(mLevelCollection.getLevelsCount() >= 150) {
                    Dialog               lDialog = new DialogWarning("", KLocale.get("ScreenNewEditCahllengeGame.warning.max_levels_create"), mSkin) {
                        @Override
                        public Dialog show(Stage aStage) {
                            setActiveInput(false);
                            return super.show(aStage);
                        }

                        @Override
                        public void hide() {
                            setActiveInput(true);
                            super.hide();
                        }
                    };
                    lDialog.show(mStage);
                }
                else{
                    // Opens the stored-level picker with this screen as its parent. When the
                    // picker reports a level through onAddLevelData, the flag makes the next show
                    // focus the last card.
                    ScreenAddGameCollectionLevel         lScreen = new ScreenAddGameCollectionLevel(mGame, mLevelCollection, ScreenNewEditChallengeGame.this){

                        @Override
                        public void onAddLevelData(LevelData aLevelData) {
                            mAddedLevelData = true;
                        }
                    };
                    mGame.setScreen(lScreen);
                }
            }
        };
        lBtnAddFromStored.setBounds(20f, 20f, 930f, 100f);
        mStage.addActor(lBtnAddFromStored);

        mBtnNew = new ButtonTextButton(KLocale.get("label.create_new_level"), mSkin, "small_main_menu"){

            @Override
            protected void onClick(InputEvent aEvent, float aX, float aY) {
                super.onClick(aEvent, aX, aY);

                setChecked(false);

                if(mLevelCollection.getLevelsCount() >= 150) {
                    Dialog lDialog = new DialogWarning("", KLocale.get("ScreenNewEditCahllengeGame.warning.max_levels_create"), mSkin) {
                        @Override
                        public Dialog show(Stage aStage) {
                            setActiveInput(false);
                            return super.show(aStage);
                        }

                        @Override
                        public void hide() {
                            setActiveInput(true);
                            super.hide();
                        }
                    };
                    lDialog.show(mStage);
                }
                else{
                    // A new level is edited at index getLevelsCount(), one past the end, so it is
                    // appended. With 5 levels the editor gets index 5.
                    ScreenLevelEditor lScreen = new ScreenLevelEditor(mGame, mLevelCollection, mLevelCollection.getLevelsCount(), ScreenNewEditChallengeGame.this) {

                        @Override
                        public void onAddLevelData(LevelData aLevelData) {
                            mAddedLevelData = true;

                            // Only levels created here send the game event and add achievement
                            // progress. Levels added from storage do neither.
                            mGame.submitGSGameEvent(2, 1);
                            KGlobal.getInstance().getAchievementManager().addChallengeLevel();
                        }
                    };
                    mGame.setScreen(lScreen);
                }
            }
        };
        // Places this button 20 to the right of the stored-level button: 20 + 930 + 20 gives x =
        // 970.
        mBtnNew.setBounds(lBtnAddFromStored.getX() + lBtnAddFromStored.getWidth() + 20f, 20f, 930f, 100f);
        mStage.addActor(mBtnNew);

        mLevelsTable = new Table();
        mLevelsTable.setColor(1f,1f,1f,1f);
        mLevelsTable.left().top();
        mLevelsTable.setWidth(1920f);

        mScrollPane = new FocusableScrollPane(mLevelsTable, mSkin);
        // The list sits between the bottom buttons and the name row. Its bottom is 20 + 100 + 20 =
        // 140, and its height is 1200 − 20 − 20 − 120 = 1040, so its top edge is at 1180, just
        // under the row at 1200.
        mScrollPane.setBounds(0f, mBtnNew.getY() + mBtnNew.getHeight() + 20f, 1920f, lTable.getY() - 20f - 20f - 120f);
        mScrollPane.setColor(1f, 1f, 1f, 1f);
        mStage.addActor(mScrollPane);

        if(KrakoutInput.getInstance().isKeyboardJoyPadPresent()) {
            // Entering the scroll pane from the form hands input to the card-list manager. If no
            // card was focused before, next() picks the first card. Entering any other control
            // does nothing here.
            mMasterFocusManger = new FocusManagerLinear() {
                @Override
                protected void onInto(FocusableUI aUI) {

                    if(aUI != mScrollPane) {
                        return;
                    }

                    if (mScrollPaneFocusManager != null && getInputProcessor() != null) {
                        getInputProcessor().setFocusManager(mScrollPaneFocusManager);
                        if (mScrollPaneFocusManager.getFocusedControl() == null) {
                            mScrollPaneFocusManager.next();
                        }
                    }
                }

                @Override
                protected void onBack() {
                }
            };
            // The order added here is the order focus steps through the form controls.
            mMasterFocusManger.addControl(lBtnChallengeName);
            mMasterFocusManger.addControl(lBanGameGaol);
            mMasterFocusManger.addControl(mScrollPane);
            mMasterFocusManger.addControl(lBtnAddFromStored);
            mMasterFocusManger.addControl(mBtnNew);

            mMasterFocusManger.setFocusedControl(mBtnNew);

            // Manages focus across the cards. Going back returns to the master manager and marks
            // the scroll pane as focused. Going into a card gives that card its own manager.
            mScrollPaneFocusManager = new FocusManagerLinear() {
                @Override
                protected void onBack() {
                    //set a new focus manager = master
                    if(getInputProcessor() != null) {
                        getInputProcessor().setFocusManager(mMasterFocusManger);
                    }
                    mScrollPane.setFocus(true);
                }

                @Override
                protected void onInto(FocusableUI aUI) {
                    if(aUI == null) {
                        return;
                    }
                    // The cast holds because this manager is only ever given LevelCard controls,
                    // in updateLevelsData.
                    final LevelCard           lModalActiveCard = (LevelCard)aUI;

                    // A fresh manager is made on every entry and bound to this one card. Its back
                    // action returns to the card list and ends the card's modal state.
                    FocusManagerLinear lManager = new FocusManagerLinear(){

                        @Override
                        protected void onBack() {
                            if(getInputProcessor() != null) {
                                getInputProcessor().setFocusManager(mScrollPaneFocusManager);
                            }
                            lModalActiveCard.setModalActive(false);
                        }

                        @Override
                        public void onFocusSet(FocusableUI aUI) {
                            // Scrolls the whole card into view whenever focus moves among its
                            // buttons, so the highlighted button never ends up clipped.
                            mScrollPane.scrollTo(lModalActiveCard.getX(), lModalActiveCard.getY(), lModalActiveCard.getWidth(), lModalActiveCard.getHeight(), true, true);
                        }

                        @Override
                        protected void onInto(FocusableUI aUI) {

                        }
                    };
                    lModalActiveCard.initFocusManager(lManager);
                    lModalActiveCard.setModalActive(true);

                    if(getInputProcessor() != null) {
                        getInputProcessor().setFocusManager(lManager);
                    }
                }

                @Override
                public void onFocusSet(FocusableUI aUI)
                {
                    if(aUI == null) {
                        return;
                    }
                    final LevelCard           lModalActiveCard = (LevelCard)aUI;
                    // Keeps the focused card visible as focus moves down or up the list.
                    mScrollPane.scrollTo(lModalActiveCard.getX(), lModalActiveCard.getY(), lModalActiveCard.getWidth(), lModalActiveCard.getHeight(), true, true);
                }
            };
            mScrollPane.setFocusManager(mScrollPaneFocusManager);
        }

        // Back input leaves the screen only when aFormScroll is true. In that case it runs
        // saveDataOrQuit and reports the event as handled. Otherwise it returns false and lets the
        // event pass on.
        KrakoutFormInputProcessor            lInputProcessor = new KrakoutFormInputProcessor(mMasterFocusManger) {
            @Override
            public boolean onMasterBackClick(boolean aFormScroll) {

                if(!aFormScroll) {
                    return false;
                }
                saveDataOrQuit();

                return true;
            }
        };
        setInputProcessor(lInputProcessor);
    }

    private void saveDataOrQuit() {
        // Appends a note to the save prompt. One note is used when the collection has no levels,
        // another when it has any.
        String lAdditionInfo = mLevelCollection.getLevelsCount() == 0 ? KLocale.get("message.there_no_any_level") : KLocale.get("message.if_save_leadership_was_lost");
        Dialog                    lDialog = new DialogYesNoCancel("", KLocale.get("header.save_changes") + lAdditionInfo, mSkin) {

            // Starts at -1 and holds the chosen button, so afterClose, which runs later, knows
            // whether the player cancelled.
            private int mResult = -1;

            @Override
            protected void result(Object aObject) {

                super.result(aObject);

                mResult = ((Integer)aObject).intValue();

                // 3 = cancel, 1 = yes
                if(3 == mResult) {
                    return;
                }
                //else
                if(1 == mResult) {
                    // Only yes stores the copy and calls the subclass hook. Any other non-cancel
                    // answer drops the edits, but the screen is still left in afterClose.
                    mLevelCollection.storeData();

                    afterStoreLevelCollectionData();
                }
            }

            @Override
            public Dialog show(Stage aStage) {
                setActiveInput(false);
                return super.show(aStage);
            }

            @Override
            public void hide() {
                setActiveInput(true);
                super.hide();
            }

            @Override
            public void afterClose() {
                super.afterClose();

                // Cancel keeps the player on this screen. Yes and any other answer return to the
                // parent screen.
                if(3 == mResult) {
                    return;
                }
                //else
                mGame.startMainMenuOrParent(mParentScreen);
            }
        };
        // The dialog appears only when the copy reports changes. If nothing changed, the screen
        // returns to its parent at once and disposes itself.
        if(mLevelCollection.isDataChanged()) {
            lDialog.show(mStage);
        }
        else{
            mGame.startMainMenuOrParent(mParentScreen);
            dispose();
        }
    }

    //sub classes methods
    void afterStoreLevelCollectionData() {
        //subclasses
    }

    /**
     * Rebuilds every card from the collection. It keeps keyboard focus on the same level, and
     * keeps the card's button menu open if it was open. After an addition it moves focus to the
     * new last card instead.
     */
    private void updateLevelsData(boolean aDoAnimation) {

        mLevelsTable.clear();

        boolean lIsCardInModalMenu = false;
        LevelCard lFocusedCard = null;
        if(mScrollPaneFocusManager != null) {
            // After an addition the old focus is ignored, because the block further down focuses
            // the last card instead.
            if (!mAddedLevelData) {
                lFocusedCard = (LevelCard) mScrollPaneFocusManager.getFocusedControl();
            }

            // Records whether the focused card's button menu was open, so the matching new card
            // can reopen it.
            lIsCardInModalMenu = (lFocusedCard != null) ? lFocusedCard.isModalActive() : false;

            mScrollPaneFocusManager.clear();
        }
        ArrayList<LevelCard>      lDoAnimaitonCards = new ArrayList<LevelCard>();
        int                       lSize             = mLevelCollection.getLevelsCount();
        for(int i = 0; i < lSize; ++i) {

            LevelData             lLevelData = mLevelCollection.getLevelData(i);

           // Null entries are skipped, but numbering and the first and last flags still come from
           // the raw index i.
           if(lLevelData == null) {
                continue;
            }
            //else
            LevelCard           lLevelCard = new LevelCard(lLevelData, i+1, i == 0, i == lSize - 1, mSkin){

                // 1 = edit, 2 = delete, 3 = up, 4 = down
                @Override
                public void onButtonClick(LevelData aLevelData, int aActionId) {

                    if(1 == aActionId) {
                        editLevelData(aLevelData);
                    }
                    else if(2 == aActionId) {
                        deleteLevelData(this, aLevelData);
                    }
                    else if(3 == aActionId) {
                        mLevelCollection.upLevelData(aLevelData);
                        // Scrolls one card height upward toward the spot the level moves to. The
                        // rebuild without animation then redraws the reordered list.
                        mScrollPane.scrollTo(getX(), getY() + getHeight(), getWidth(), getHeight(), true, true);
                        updateLevelsData(false);
                    }
                    else if(4 == aActionId) {
                        mLevelCollection.downLevelData(aLevelData);
                        // Same as the up action, but the scroll target is one card height lower.
                        mScrollPane.scrollTo(getX(), getY() - getHeight(), getWidth(), getHeight(), true, true);
                        updateLevelsData(false);
                    }
                }
            };
            Cell<LevelCard>lCell = mLevelsTable.add(lLevelCard);
            // Outer edges get 10 of padding and inner edges 4. Two neighbouring cards therefore
            // sit 4 + 4 = 8 apart, and the list has 10 at its top and bottom.
            lCell.pad((i == 0) ? 10f : 4f, 10f, (i == lSize - 1) ? 10f : 4f, 10f).fillX().expandX().row();

            if(aDoAnimation) {
                lDoAnimaitonCards.add(lLevelCard);
            }

            if(mScrollPaneFocusManager != null) {
                mScrollPaneFocusManager.addControl(lLevelCard);
                // The old and new cards are matched with isSameLevelCard. The table and pane are
                // laid out first, so the new card has real coordinates before focus scrolls to it.
                if((lFocusedCard != null) && lFocusedCard.isSameLevelCard(lLevelCard)) {

                    mLevelsTable.layout();
                    mScrollPane.layout();

                    if (lIsCardInModalMenu) {
                        // Copies the old card's button focus index, then calls into twice as shown
                        // to reopen the card's menu. Clearing the flag afterwards marks the menu
                        // as restored, so the check at the end of this method doesn't switch
                        // managers again.
                        lLevelCard.setFocusIndex(lFocusedCard.getFocusIndex());
                        mScrollPaneFocusManager.setFocusedControl(lLevelCard);
                        mScrollPaneFocusManager.into(true);
                        mScrollPaneFocusManager.into(false);
                        lIsCardInModalMenu = false;
                    }
                    else {
                        mScrollPaneFocusManager.setFocusedControl(lLevelCard);
                    }
                }
            }
        }
        mLevelsTable.layout();
        mScrollPane.layout();

        UIAnimations.slideLeft(lDoAnimaitonCards);

        // After an addition the last card gets focus. If the player is still on the form controls,
        // that highlight is cleared. Otherwise input moves to the card-list manager.
        if(( mScrollPaneFocusManager != null) && mAddedLevelData) {
            mScrollPaneFocusManager.setFocusedLast();
            if(getInputProcessor().getFocusManager() == mMasterFocusManger) {
                mScrollPaneFocusManager.unsetFocusAll();
            }
            else if(getInputProcessor().getFocusManager() != mScrollPaneFocusManager) {
                getInputProcessor().setFocusManager(mScrollPaneFocusManager);
            }
            mAddedLevelData = false;
        }
        //correction in the case when user is focused on the UI (not level list) controls
        if(mMasterFocusManger != null && getInputProcessor().getFocusManager() == mMasterFocusManger) {
            if((mScrollPaneFocusManager == null) || mScrollPaneFocusManager.isEmpty()) {
                mMasterFocusManger.setFocusedControl(mBtnNew);
            }
            return;
        }
        //correction in the case when user is focused on the level list controls
        if((mScrollPaneFocusManager != null)) {
            // If the list emptied while focus was in it, input returns to the form controls on the
            // create-new button. A menu that was open but whose card wasn't found leaves input on
            // the card list.
            if((mScrollPaneFocusManager.isEmpty())) {
                getInputProcessor().setFocusManager(mMasterFocusManger);
                mMasterFocusManger.setFocusedControl(mBtnNew);
            }
            else if(lIsCardInModalMenu) {
                getInputProcessor().setFocusManager(mScrollPaneFocusManager);
            }
        }
    }

    private void editLevelData(LevelData aLevelData) {

    	// The index is looked up from the current collection, because reordering may have moved
    	// the level. A negative index means it is no longer there, and nothing opens.
    	int                   lIndex = mLevelCollection.getLevelIndex(aLevelData);

        if(lIndex < 0) {
            return;
        }
        //else
        ScreenLevelEditor     lScreen = new ScreenLevelEditor(mGame, mLevelCollection, lIndex, ScreenNewEditChallengeGame.this);

        mGame.setScreen(lScreen);
    }

    private void deleteLevelData(final LevelCard aLevelCard, final LevelData aLevelData) {

        Dialog               lDialog = new DialogYesNo("", KLocale.get("message.do_you_really_want_delete_level"), mSkin) {
            @Override
            protected void result(Object aObject) {

                int        lResut = ((Integer)aObject).intValue();
                // 1 = yes
                if(1 != lResut) {
                    return;
                }

                // If the deleted card held focus, it is removed from the card-list manager before
                // the rebuild clears and refills that manager.
                mLevelCollection.deleteLevelData(aLevelData);

                if(( mScrollPaneFocusManager != null)) {
                    LevelCard lFC = (LevelCard) mScrollPaneFocusManager.getFocusedControl();
                    if (aLevelCard.isSameLevelCard(lFC)) {
                        mScrollPaneFocusManager.removeControl(aLevelCard);
                    }
                }

                // A deleted card's own button manager must not stay active. Any manager other than
                // the two known ones is replaced by the card-list manager.
                if(getInputProcessor().getFocusManager() != mMasterFocusManger && getInputProcessor().getFocusManager() != mScrollPaneFocusManager) {
                    if(mScrollPaneFocusManager != null) {
                        getInputProcessor().setFocusManager(mScrollPaneFocusManager);
                    }
                }
                updateLevelsData(false);
            }

            @Override
            public Dialog show(Stage aStage) {
                setActiveInput(false);
                return super.show(aStage);
            }

            @Override
            public void hide() {
                setActiveInput(true);
                super.hide();
            }
        };
        lDialog.show(mStage);
    }

    @Override
	public void show() {
        // Runs on every show, including each return from the editor or the picker, so the list
        // reflects changes made in those screens.
        updateLevelsData(mShowAnimation);
        mShowAnimation = false;
    	super.show();
	}

	@Override
	public void render(float aDelta) {
    	super.render(aDelta);

        // Clears colour and depth and turns on depth testing before the background is drawn. The
        // stage is then drawn on top of it.
        Gdx.gl.glClearColor(0f, 0f, 0f, 1f);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT | GL20.GL_DEPTH_BUFFER_BIT);
        Gdx.gl.glEnable(GL20.GL_DEPTH_TEST);

        mMainMenuBackground.update(aDelta);
        mMainMenuBackground.render(mCamera, mSpriteBatch);

        // Acting before drawing means actions and animations such as the card slide-in advance
        // before each frame is drawn.
        mStage.act(aDelta);
        mStage.draw();
	}
}
