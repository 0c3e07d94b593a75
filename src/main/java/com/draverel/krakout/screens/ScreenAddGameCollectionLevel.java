/*
 * Lets the user pick a level from any collection and append it to mLevelCollection. The left
 * column holds one toggle button per game collection and per challenge collection; game
 * collections that are edit-locked are disabled. Clicking a button stores its collection in
 * mSelLevelCollection, and updateLevelsData() refills the right scroll pane with one card per
 * level. With a keyboard or joypad, two linear focus managers cooperate: the master one walks the
 * collection buttons and its into passes input to the levels manager, whose back returns it.
 * Button 1 on a card appends that level, calls the onAddLevelData hook and returns to the parent
 * screen.
 */
package com.draverel.krakout.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.ButtonGroup;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.draverel.krakout.animated_objects.MainMenuBackground;
import com.draverel.krakout.game.GameLevelCollection;
import com.draverel.krakout.game.GameLevelsData;
import com.draverel.krakout.game.LevelData;
import com.draverel.krakout.input.KrakoutFormInputProcessor;
import com.draverel.krakout.input.KrakoutInput;
import com.draverel.krakout.locale.KLocale;
import com.draverel.krakout.main.Krakout;
import com.draverel.krakout.ui.ButtonImageButton;
import com.draverel.krakout.ui.ButtonTextLockableButton;
import com.draverel.krakout.ui.FocusManagerLinear;
import com.draverel.krakout.ui.FocusableUI;
import com.draverel.krakout.ui.LevelCard_Add;
import com.draverel.krakout.ui.UIAnimations;

import java.util.ArrayList;

public class ScreenAddGameCollectionLevel extends FormScreen
{

    private final GameLevelCollection mLevelCollection;
    private final Table mLevelsTable;
    private final ScrollPane mScrollPaneLevels;

    /**
     * Set in the constructor to the first collection added, whose button starts checked; stays
     * null only when every collection entry is null.
     */
    private GameLevelCollection mSelLevelCollection = null;

    /**
     * The screen that back and a completed add both return to.
     */
    private final Screen mParentScreen;

    /**
     * Both managers stay null without a keyboard or joypad; every use checks for null.
     */
    private FocusManagerLinear mMasterFocusManger = null;
    private FocusManagerLinear mLevelsFocusManger = null;


    private final MainMenuBackground mMainMenuBackground = MainMenuBackground.getInstance();

    ScreenAddGameCollectionLevel(Krakout game, GameLevelCollection _levelCollection, Screen _parentScreen)
    {
        super(game);

        mLevelCollection = _levelCollection;
        mParentScreen = _parentScreen;

        // Stays 0 without a touch screen, so the caption starts at x 30; with the button it shifts
        // right by the button's width, e.g. a preferred width of 100 puts the caption at x 130.
        float _buttonWidth = 0;

        if(KrakoutInput.getInstance().isTouchScreenPresent())
        {
            ButtonImageButton _buttonBack = ButtonImageButton.createNewButton(30);
            _buttonBack.setPosition(10.0f, 1430.0f - _buttonBack.getPrefHeight());
            _buttonBack.setWidth(_buttonBack.getPrefWidth());
            _buttonBack.setHeight(_buttonBack.getPrefHeight());
            mStage.addActor(_buttonBack);
            _buttonWidth = _buttonBack.getPrefWidth();

            _buttonBack.addListener(new ClickListener()
            {
                @Override
                public void clicked(InputEvent event, float x, float y)
                {
                    mGame.startMainMenuOrParent(mParentScreen);
                }
            });
        }

        Label _labelSelectLevel = new Label(KLocale.get("label.select_level"), mSkin, "modal_window_caption");
        _labelSelectLevel.setAlignment(Align.left);
        _labelSelectLevel.setPosition(_buttonWidth + 30, 1410.0f - _labelSelectLevel.getHeight());
        mStage.addActor(_labelSelectLevel);

        mLevelsTable = new Table();
        mScrollPaneLevels = new ScrollPane(mLevelsTable, mSkin);
        // The levels pane spans x 720 to 1900, to the right of the names pane at x 20 to 720; both
        // panes stop 60 below the caption's y.
        mScrollPaneLevels.setBounds(720.0f, 20.0f, 1180.0f, _labelSelectLevel.getY() - 60.0f);

        Table _leftTableCollections = new Table();
        _leftTableCollections.left().top();
        // Declared final so the anonymous onFocusSet below can scroll it.
        final ScrollPane _scrollPaneNames = new ScrollPane(_leftTableCollections, mSkin);
        _scrollPaneNames.setBounds(20.0f, 20.0f, 700.0f, _labelSelectLevel.getY() - 60.0f);
        mStage.addActor(_scrollPaneNames);

        if(KrakoutInput.getInstance().isKeyboardJoyPadPresent())
        {
            mMasterFocusManger = new FocusManagerLinear()
            {
                @Override
                protected void onInto(FocusableUI _focusedControl)
                {
                    // Input passes to the levels only when cards exist; otherwise into leaves
                    // focus on the collection button. The button is unfocused while the levels
                    // hold input.
                    if(mLevelsFocusManger != null && !mLevelsFocusManger.isEmpty())
                    {
                        _focusedControl.setFocus(false);
                        if(getInputProcessor() != null)
                        {
                            // The first entry uses next(); later entries re-apply the level card
                            // focused before.
                            if(mLevelsFocusManger.getFocusedControl() == null)
                                mLevelsFocusManger.next();
                            else
                                mLevelsFocusManger.setFocusedControl(mLevelsFocusManger.getFocusedControl());

                            getInputProcessor().setFocusManager(mLevelsFocusManger);
                        }
                    }
                }

                @Override
                public void onFocusSet(FocusableUI _focusedControl)
                {
                    if(_focusedControl == null)
                        return;

                    if(_focusedControl instanceof ButtonTextLockableButton)
                    {
                        // Sends a press and then a release to the focused collection button's
                        // focusOnClick before scrolling it into view.
                        _focusedControl.focusOnClick(true);
                        _focusedControl.focusOnClick(false);

                        ButtonTextLockableButton _btn = ((ButtonTextLockableButton) _focusedControl);

                        _scrollPaneNames.scrollTo(_btn.getX(), _btn.getY(), _btn.getWidth(), _btn.getHeight(), true, true);
                    }
                }

                @Override
                protected void onBack()
                {

                }
            };

            mLevelsFocusManger = new FocusManagerLinear()
            {
                @Override
                protected void onBack()
                {
                    // Returns input to the master manager and re-marks its focused button, undoing
                    // the setFocus(false) done in onInto.
                    if(getInputProcessor() != null)
                    {
                        getInputProcessor().setFocusManager(mMasterFocusManger);
                        if(mMasterFocusManger.getFocusedControl() != null)
                            mMasterFocusManger.getFocusedControl().setFocus(true);
                    }
                }

                @Override
                public void onFocusSet(FocusableUI _focusedControl)
                {
                    if(_focusedControl == null)
                        return;

                    // Only LevelCard_Add instances are added to this manager, so the cast holds.
                    LevelCard_Add _lca = ((LevelCard_Add) _focusedControl);

                    mScrollPaneLevels.scrollTo(_lca.getX(), _lca.getY(), _lca.getWidth(), _lca.getHeight(), true, true);
                }

                @Override
                protected void onInto(FocusableUI _focusedControl)
                {

                }
            };
        }

        // The group keeps the collection buttons as one exclusive set, so checking one unchecks
        // the previous one.
        ButtonGroup<ButtonTextLockableButton> _buttonGroupCols = new ButtonGroup<ButtonTextLockableButton>();
        GameLevelsData _gameLevelsData = GameLevelsData.getInstance();

        int _count = _gameLevelsData.getGameLevelsCollectionCount();
        for(int _i = 0; _i < _count; _i++)
        {
            final GameLevelCollection _gameLevelCollection = _gameLevelsData.getGameLevelCollection(_i);
            if(_gameLevelCollection != null)
            {
                ButtonTextLockableButton _btnLevel = new ButtonTextLockableButton(_gameLevelCollection.getName(), mSkin)
                {
                    {
                        // The instance initializer narrows the label cell to 600 inside the
                        // button's 660-wide table cell.
                        getLabelCell().width(600.0f);
                    }

                    @Override
                    public void onClick(InputEvent event, float x, float y)
                    {
                        mSelLevelCollection = _gameLevelCollection;
                        updateLevelsData();
                    }
                };

                // Only game collections are disabled when edit-locked; a locked selection still
                // shows an empty levels pane through updateLevelsData.
                if(_gameLevelCollection.isEditLocked())
                    _btnLevel.setDisabled(true);

                _leftTableCollections.add(_btnLevel).width(660.0f).height(100.0f).pad(10.0f).row();

                if(mMasterFocusManger != null)
                    mMasterFocusManger.addControl(_btnLevel);

                _buttonGroupCols.add(_btnLevel);

                // Only the first collection added is checked and preselected.
                if(mSelLevelCollection == null)
                {
                    _btnLevel.setChecked(true);
                    mSelLevelCollection = _gameLevelCollection;
                }

            }
        }

        // Challenge collections follow the game collections in the same table, button group and
        // focus order.
        _count = _gameLevelsData.getChallengeLevelsCollectionCount();
        for(int _i = 0; _i < _count; _i++)
        {
            final GameLevelCollection _gameLevelCollection = _gameLevelsData.getChallengeLevelCollection(_i);
            if(_gameLevelCollection != null)
            {
                ButtonTextLockableButton _btnLevel = new ButtonTextLockableButton(_gameLevelCollection.getName(), mSkin)
                {
                    @Override
                    public void onClick(InputEvent event, float x, float y)
                    {
                        mSelLevelCollection = _gameLevelCollection;
                        updateLevelsData();
                    }
                };

                _leftTableCollections.add(_btnLevel).width(660.0f).height(100.0f).pad(10.0f).row();

                if(mMasterFocusManger != null)
                    mMasterFocusManger.addControl(_btnLevel);

                _buttonGroupCols.add(_btnLevel);

                if(mSelLevelCollection == null)
                {
                    _btnLevel.setChecked(true);
                    mSelLevelCollection = _gameLevelCollection;
                }

            }
        }


        mStage.addActor(mScrollPaneLevels);

        // Gives a collection button focus at start, so keyboard input begins in the left column.
        if(mMasterFocusManger != null)
            mMasterFocusManger.next();

        setInputProcessor(new KrakoutFormInputProcessor(mMasterFocusManger)
        {
            @Override
            public boolean onMasterBackClick(boolean _down)
            {
                if(_down)
                {
                    // Back on press returns to the parent screen, as the touch button does.
                    mGame.startMainMenuOrParent(mParentScreen);
                }
                return true;
            }
        });

    }

    /**
     * Clears the levels table and its focus manager, then returns early for a missing or
     * edit-locked selection, leaving the pane empty. Otherwise it adds a card per non-null level,
     * numbered from 1, then a filler row, forces layout and starts the slide animation.
     */
    private void updateLevelsData()
    {
        mLevelsTable.clear();
        if(mLevelsFocusManger != null)
            mLevelsFocusManger.clear();

        if(mSelLevelCollection == null)
            return;

        if(mSelLevelCollection.isEditLocked())
            return;


        int count = mSelLevelCollection.getLevelsCount();

        ArrayList<LevelCard_Add> _levelCardArr = new ArrayList<LevelCard_Add>();

        for(int _i = 0; _i < count; _i++)
        {
            LevelData _levelData = mSelLevelCollection.getLevelData(_i);

            if(_levelData != null)
            {
                LevelCard_Add _levelCard = new LevelCard_Add(_levelData, _i + 1, mSkin)
                {
                    @Override
                    public void onButtonClick(LevelData _levelData, int _buttonNo)
                    {
                        // Only button 1 acts; other button numbers are ignored. The level is
                        // appended before the hook runs, and navigation comes last.
                        if(_buttonNo == 1)
                        {
                            mLevelCollection.addLevelData(_levelData);

                            onAddLevelData(_levelData);

                            mGame.startMainMenuOrParent(mParentScreen);
                        }
                    }
                };

                // Outer edges get 10 padding and inner edges 4: with count 3, card 0 is padded 10
                // top and 4 bottom, and card 2 is padded 4 top and 10 bottom. Index and count
                // include null levels, so a null last level leaves no card with a 10 bottom.
                mLevelsTable.add(_levelCard).expandX().pad((_i == 0) ? 10.0f : 4.0f, 10.0f, (_i == count - 1) ? 10.0f : 4.0f, 10.0f).top().row();
                _levelCardArr.add(_levelCard);

                if(mLevelsFocusManger != null)
                    mLevelsFocusManger.addControl(_levelCard);
            }

        }

        // The empty expanding row keeps the cards at the top when they don't fill the pane.
        mLevelsTable.add().expandY().row();

        // Layout runs before any focus change so scrollTo uses the final card positions.
        mLevelsTable.layout();
        mScrollPaneLevels.layout();

        if(mLevelsFocusManger != null && !mLevelsFocusManger.isEmpty())
        {
            if(getInputProcessor() != null)
            {
                // Focus moves only when the levels manager currently owns input; while the master
                // owns it, the new cards wait for the next into.
                if(mLevelsFocusManger == getInputProcessor().getFocusManager())
                    mLevelsFocusManger.next();
            }
        }

        UIAnimations.slideLeft(_levelCardArr);
    }

    @Override
    public void show()
    {
        // The levels pane is refilled for the current selection each time the screen is shown.
        updateLevelsData();
        super.show();

    }

    @Override
    public void render(float delta)
    {
        // called when this screen should render itself.
        super.render(delta);

        Gdx.gl.glClearColor(0, 0, 0, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT | GL20.GL_DEPTH_BUFFER_BIT);
        Gdx.gl.glEnable(GL20.GL_DEPTH_TEST);

        mMainMenuBackground.update(delta);
        mMainMenuBackground.render(mCamera, mSpriteBatch);

        mStage.act(delta);
        mStage.draw();
    }

    /**
     * Hook called after the level is appended and before leaving the screen; it does nothing here,
     * and as a package-private, non-final method it can be overridden by subclasses in this
     * package.
     */
    void onAddLevelData(LevelData _levelData)
    {

    }
}
