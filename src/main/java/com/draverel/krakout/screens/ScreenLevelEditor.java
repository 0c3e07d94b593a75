/*
 * Builds a level-editing screen for one slot of a level collection and returns to the parent
 * screen when done. The constructor lays out a left tools panel and a right block map editor. The
 * tools panel holds a name button, three mode buttons, a hint label, a possible-alien editor and a
 * test button. Mode buttons call setEditorState on the map editor, and its onStateChanged callback
 * sets which button is checked. With a keyboard or joypad present, two focus managers exist and
 * the input processor points at one at a time. Leaving asks about saving only when the level data
 * reports changes, and saving writes the level into the collection.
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
import com.draverel.krakout.base.KrakoutUserData;
import com.draverel.krakout.base.Node2D;
import com.draverel.krakout.base.TransformData;
import com.draverel.krakout.etc.Settings;
import com.draverel.krakout.game.BlockData;
import com.draverel.krakout.game.GameLC_Custom;
import com.draverel.krakout.game.GameLevelCollection;
import com.draverel.krakout.game.LevelData;
import com.draverel.krakout.input.KrakoutFormInputProcessor;
import com.draverel.krakout.input.KrakoutInput;
import com.draverel.krakout.locale.KLocale;
import com.draverel.krakout.main.Krakout;
import com.draverel.krakout.sound.SoundManager;
import com.draverel.krakout.store.MainStore;
import com.draverel.krakout.ui.BlockMapEditor;
import com.draverel.krakout.ui.ButtonImageButton;
import com.draverel.krakout.ui.ButtonImageSwitchButton;
import com.draverel.krakout.ui.ButtonTextButton;
import com.draverel.krakout.ui.DialogBlockSelect;
import com.draverel.krakout.ui.DialogKeyboard;
import com.draverel.krakout.ui.DialogYesNoCancel;
import com.draverel.krakout.ui.FocusManagerArray;
import com.draverel.krakout.ui.FocusableUI;
import com.draverel.krakout.ui.FrameDrawable;
import com.draverel.krakout.ui.PossibleAlien;
import com.draverel.krakout.ui.PossibleAlienEditor;

/**
 * Edits the LevelData held in mLevelData. The collection is touched only in onSaveClick, through
 * updateLevelData or addLevelData, so leaving without saving never writes to it.
 */
public class ScreenLevelEditor extends FormScreen
{
    /**
     * Shared animated background, obtained through getInstance(); render advances it and draws it
     * before the stage.
     */
    private final MainMenuBackground mMainMenuBackground = MainMenuBackground.getInstance();

    private final GameLevelCollection mLevelCollection;
    /**
     * Slot being edited. It may equal or exceed the collection's level count, in which case saving
     * appends rather than replaces.
     */
    private final int mLevelIndex;
    private final LevelData mLevelData;

    /**
     * Screen handed to startMainMenuOrParent on every exit path (save, discard, or no changes).
     */
    private final Screen mParentScreen;

    private final Table mMainTable;
    private final Table mEditorTable;
    private final Table mToolsTable;
    /**
     * One shared hint label; every control's enter/exit listener and the master focus manager
     * overwrite it, so the last hovered or focused control wins.
     */
    private final Label mLblHint;

    private final BlockSelectButton mBtnBlockSelect;
    private final ButtonImageSwitchButton mBtnBlockCopy;
    private final ButtonImageSwitchButton mBtnBlockPositions;

    private final ButtonImageButton mTestButton;

    /**
     * Assigned near the end of the constructor; click listeners dereference it without a check,
     * which holds because clicks can only arrive after construction finishes.
     */
    private BlockMapEditor mBlockMapEditor = null;
    /**
     * Both focus managers stay null when no keyboard or joypad is present, and every focus
     * hand-off below is guarded by a null check on mBlockMapFocusManager.
     */
    private FocusManagerArray mMasterFocusManager = null;
    private FocusManagerArray mBlockMapFocusManager = null;

    /**
     * Current brush. setBlockType leaves at most one of the two values non-zero: a plain block id
     * with bonus type 0, or id 0 with a bonus type. onBlockPicked stores whatever the map editor
     * reports.
     */
    private short mSelectedBlockID = 500;
    private byte mSelectedBonusBlockType = 0;

    public ScreenLevelEditor(Krakout game, GameLevelCollection levelCollection, int levelIndex,
                             Screen parentScreen)
    {
        // Parent construction must come first: mStage and mSkin used below come from FormScreen.
        super(game);

        mLevelCollection = levelCollection;
        mLevelIndex = levelIndex;

        mParentScreen = parentScreen;

        // create new or copy of existing LevelData
        if (levelCollection.getLevelData(levelIndex) != null)
        {
            // cpy() is called on the stored level, and the edits are made on the returned object.
            // When the slot holds no level, a fresh LevelData named from the "text.name" locale
            // key is used instead.
            mLevelData = levelCollection.getLevelData(levelIndex).cpy();
        }
        else
        {
            mLevelData = new LevelData();
            mLevelData.setName(KLocale.get("text.name"));
        }

        //---------------------------- CAPTIONS ----------------------------
        float x = 0;
        // A back button exists only on touch screens. Its preferred width shifts the caption right
        // so the two don't overlap, and its click goes through the same save-or-quit path as the
        // hardware back key.
        if (KrakoutInput.getInstance().isTouchScreenPresent())
        {
            ButtonImageButton backButton = ButtonImageButton.createNewButton(30);
            backButton.setPosition(10, 1430 - backButton.getPrefHeight());
            backButton.setWidth(backButton.getPrefWidth());
            backButton.setHeight(backButton.getPrefHeight());
            mStage.addActor(backButton);
            x += backButton.getPrefWidth();

            backButton.addListener(new ClickListener()
            {
                @Override
                public void clicked(InputEvent event, float x, float y)
                {
                    saveChangesOrQuit();
                }
            });
        }

        Label levelEditorCaption = new Label(KLocale.get("label.level_editor"), mSkin,
                                             "modal_window_caption");
        levelEditorCaption.setAlignment(Align.left);
        // Caption x is 30 when there is no back button, or 30 plus the button width when there is
        // one.
        levelEditorCaption.setPosition(x + 30, 1410 - levelEditorCaption.getHeight());
        mStage.addActor(levelEditorCaption);

        //---------------------------- UI ----------------------------
        mMainTable = new Table();
        mMainTable.left();
        // Main table fills a 1920 by 1280 area from the origin; the captions above sit higher,
        // near y 1410–1430.
        mMainTable.setBounds(0, 0, 1920, 1280);
        mStage.addActor(mMainTable);

        final ButtonTextButton btnLevelName = new ButtonTextButton(mLevelData.getName(), mSkin,
                                                                   "small_enter_text");

        //---------------------------- LEFT ----------------------------
        Table leftTable = new Table();
        mMainTable.add(leftTable).padTop(20).padLeft(20).top().left();

        //---------------------------- RIGHT ----------------------------
        // table where alien and its moves are edited
        mEditorTable = new Table();
        // Map editor starts without input, so its table gets the inactive frame style (3) before
        // it is added.
        setActiveMapEditor(false);
        mMainTable.add(mEditorTable).top().right().expand().pad(20);

        //---------------------------- TOOLS TABLE ----------------------------
        mToolsTable = new Table();
        mToolsTable.background(new FrameDrawable(3));
        leftTable.add(mToolsTable).center().top().row();
        leftTable.add().expand().row();

        mToolsTable.add(btnLevelName).height(100).minWidth(600).pad(30).padTop(50).padBottom(10)
                   .center().row();

        // Created before the name button's listener so that listener can write to it, then placed
        // in its own framed table further down.
        mLblHint = new Label("", mSkin, "tiny_info");
        btnLevelName.addListener(new ClickListener()
        {
            @Override
            public void clicked(InputEvent event, float x, float y)
            {
                // Unchecks the text button first so it does not stay visually toggled while the
                // keyboard dialog is open.
                btnLevelName.setChecked(false);
                super.clicked(event, x, y);

                Dialog dialogKeyboard =
                    new DialogKeyboard(KLocale.get("header.enter_level_name"), mLevelData.getName(),
                                       12, mSkin)
                    {
                        @Override
                        protected void result(Object object)
                        {
                            // The dialog's result is cast straight to String and written both to
                            // the level data and to the button caption.
                            String createdLevelName = ((String) object);
                            mLevelData.setName(createdLevelName);
                            btnLevelName.setText(createdLevelName);

                            // secrets
                            switch (createdLevelName.toUpperCase())
                            {
                                case "GO REVIEW":
                                    Settings.getInstance().setLaterAskReviwTime(-1);
                                    KrakoutUserData.getInstance().setBooleanSettings("review_blocked", false);
                                    KrakoutUserData.getInstance().setBooleanSettings("review_done", false);
                                    SoundManager.getInstance().playSound("congratulation", false);
                                    break;
                                case "AUKSO PUODAS":
                                    MainStore.getInstance().earnCoins(0, 10000, 0);
                                    SoundManager.getInstance().playSound("coins", false);
                                    break;
                                case "SU REKLAMA":
                                    KrakoutUserData.getInstance()
                                                   .resetAchieveSettings(
                                                     "n3ew#a#%esindglsdsega#@asdmec*&ompletio*t)e");
                                    SoundManager.getInstance().playSound("congratulation", false);
                                    break;
                                case "BEE":
                                    Settings.getInstance().setBeeON(!Settings.getInstance().isBeeON());
                                    break;
                                case "BE REKLAMOS":
                                    KrakoutUserData.getInstance()
                                                   .setAchieveSettings(
                                                     "n3ew#a#%esindglsdsega#@asdmec*&ompletio*t)e",
                                                     new KrakoutUserData.AchieveLevelData("",
                                                                                          "nekenciu reklamos",
                                                                                          0, 0, 0,
                                                                                          "n3ew#a#%esindglsdsega#@asdmec*&ompletio*t)e"));
                                    SoundManager.getInstance().playSound("congratulation", false);
                                    break;
                                case "BE SUPPORT":
                                    KrakoutUserData.getInstance()
                                                   .resetAchieveSettings("thankforyousupport");
                                    SoundManager.getInstance().playSound("congratulation", false);
                                    break;
                            }

                            super.result(object);
                        }

                        @Override
                        public Dialog show(Stage stage)
                        {
                            // Each dialog turns the screen's own input off while shown and back on
                            // in hide(), so keys do not reach the editor behind the modal.
                            setActiveInput(false);

                            return super.show(stage);
                        }

                        @Override
                        public void hide()
                        {
                            setActiveInput(true);
                            super.hide();
                        }
                    };

                dialogKeyboard.show(mStage);
            }

            @Override
            public void enter(InputEvent event, float x, float y, int pointer, Actor fromActor)
            {
                mLblHint.setText(KLocale.get("header.enter_level_name"));

                super.enter(event, x, y, pointer, fromActor);
            }

            @Override
            public void exit(InputEvent event, float x, float y, int pointer, Actor toActor)
            {
                mLblHint.setText("");

                super.exit(event, x, y, pointer, toActor);
            }
        });

        Table tblBlockButtons = new Table();
        tblBlockButtons.defaults().pad(10);

        //----------------------- BLOCK SELECTOR -----------------------
        mBtnBlockSelect = new BlockSelectButton();
        // The button image is built from the initial brush (id 500, bonus 0) before any selection
        // is made.
        mBtnBlockSelect.setBlock(mSelectedBlockID, 0);
        mBtnBlockSelect.addListener(new ClickListener()
        {
            @Override
            public void clicked(InputEvent event, float x, float y)
            {
                // Preselects the current brush in the dialog: the plain block id when it is
                // non-zero, otherwise the id mapped from the bonus type. For example, brush (0, b)
                // opens on getBonusBlockIDByType(b).
                DialogBlockSelect dialogBlockSelect = new DialogBlockSelect(
                  KLocale.get("header.select_block"),
                  (mSelectedBlockID != 0) ? mSelectedBlockID :
                  BlockData.BlockType.getBonusBlockIDByType(mSelectedBonusBlockType), mSkin)
                {
                    @Override
                    protected void result(Object object)
                    {
                        // Splits the chosen id. If getBlockBonusType returns 0, it is a plain
                        // block and becomes (id, 0). Otherwise the brush becomes (0, bonus) and
                        // the local id is zeroed so the map editor also receives (0, bonus).
                        int selectedBlockID = ((Integer) object);
                        byte bonusBlockType =
                          BlockData.BlockType.getBlockBonusType(selectedBlockID);
                        if (bonusBlockType == 0)
                        {
                            setBlockType((short) selectedBlockID, (byte) 0);
                        }
                        else
                        {
                            setBlockType((short) 0, bonusBlockType);
                            selectedBlockID = 0;
                        }

                        if (mBlockMapEditor != null)
                        {
                            // State 1 is the mode onStateChanged maps to the select button being
                            // checked.
                            mBlockMapEditor.setEditorState(1,
                                                           (short) selectedBlockID, bonusBlockType);
                        }

                        // hand keyboard/joypad focus over to the block map editor
                        if (mBlockMapFocusManager != null)
                        {
                            // Hands keyboard/joypad input to the map editor in three steps: frame
                            // the editor as active, clear the tool button's focus, then point the
                            // input processor at the block map manager.
                            setActiveMapEditor(true);
                            mBtnBlockSelect.setFocus(false);

                            getInputProcessor().setFocusManager(mBlockMapFocusManager);
                            // With nothing focused yet, next() picks a cell; otherwise the current
                            // cell is set again so its highlight is redrawn after the switch.
                            if (mBlockMapFocusManager.getFocusedControl() == null)
                            {
                                mBlockMapFocusManager.next();
                            }
                            else
                            {
                                mBlockMapFocusManager
                                  .setFocusedControl(mBlockMapFocusManager.getFocusedControl());
                            }
                        }
                    }

                    @Override
                    public Dialog show(Stage stage)
                    {
                        setActiveInput(false);

                        return super.show(stage);
                    }

                    @Override
                    public void hide()
                    {
                        setActiveInput(true);

                        super.hide();
                    }
                };
                // Forces a full layout pass before show() so the dialog has its final size when it
                // is positioned on the stage.
                dialogBlockSelect.invalidateHierarchy();
                dialogBlockSelect.invalidate();
                dialogBlockSelect.layout();

                dialogBlockSelect.show(mStage);
            }

            @Override
            public void enter(InputEvent event, float x, float y, int pointer, Actor fromActor)
            {
                mLblHint.setText(KLocale.get("label.select_block_and_place"));

                super.enter(event, x, y, pointer, fromActor);
            }

            @Override
            public void exit(InputEvent event, float x, float y, int pointer, Actor toActor)
            {
                mLblHint.setText("");

                super.exit(event, x, y, pointer, toActor);
            }
        });

        //----------------------- BLOCK COPY BUTTON -----------------------
        mBtnBlockCopy =
          ButtonImageSwitchButton.createNewButton(3);
        mBtnBlockCopy.addListener(new ClickListener()
        {
            @Override
            public void clicked(InputEvent event, float x, float y)
            {
                // State 2 is the mode onStateChanged maps to the copy button being checked; the
                // current brush is passed along.
                mBlockMapEditor.setEditorState(2, mSelectedBlockID,
                                               mSelectedBonusBlockType);

                // hand keyboard/joypad focus over to the block map editor
                if (mBlockMapFocusManager != null)
                {
                    setActiveMapEditor(true);
                    mBtnBlockCopy.setFocus(false);

                    getInputProcessor().setFocusManager(mBlockMapFocusManager);
                    if (mBlockMapFocusManager.getFocusedControl() == null)
                    {
                        mBlockMapFocusManager.next();
                    }
                    else
                    {
                        mBlockMapFocusManager
                          .setFocusedControl(mBlockMapFocusManager.getFocusedControl());
                    }
                }
            }

            @Override
            public void enter(InputEvent event, float x, float y, int pointer, Actor fromActor)
            {
                mLblHint.setText(KLocale.get("label.copy_block"));

                super.enter(event, x, y, pointer, fromActor);
            }

            @Override
            public void exit(InputEvent event, float x, float y, int pointer, Actor toActor)
            {
                mLblHint.setText("");

                super.exit(event, x, y, pointer, toActor);
            }
        });

        //----------------------- BLOCK POSITIONS BUTTON -----------------------
        mBtnBlockPositions =
          ButtonImageSwitchButton.createNewButton(4);
        mBtnBlockPositions.addListener(new ClickListener()
        {
            @Override
            public void clicked(InputEvent event, float x, float y)
            {
                // State 3 is the mode onStateChanged maps to the positions button being checked.
                // That case also shows the placed-alien count in the hint.
                mBlockMapEditor.setEditorState(3, mSelectedBlockID,
                                               mSelectedBonusBlockType);

                // hand keyboard/joypad focus over to the block map editor
                if (mBlockMapFocusManager != null)
                {
                    setActiveMapEditor(true);
                    mBtnBlockPositions.setFocus(false);

                    getInputProcessor().setFocusManager(mBlockMapFocusManager);
                    if (mBlockMapFocusManager.getFocusedControl() == null)
                    {
                        mBlockMapFocusManager.next();
                    }
                    else
                    {
                        mBlockMapFocusManager
                          .setFocusedControl(mBlockMapFocusManager.getFocusedControl());
                    }
                }
            }

            @Override
            public void enter(InputEvent event, float x, float y, int pointer, Actor fromActor)
            {
                mLblHint.setText(KLocale.get("label.place_alien_on_field"));

                super.enter(event, x, y, pointer, fromActor);
            }

            @Override
            public void exit(InputEvent event, float x, float y, int pointer, Actor toActor)
            {
                mLblHint.setText("");

                super.exit(event, x, y, pointer, toActor);
            }
        });

        //----------------------- PUTTING ALL BUTTONS TOGETHER -----------------------
        tblBlockButtons.add(mBtnBlockSelect).pad(5);
        // The three mode buttons share one row; the trailing row() closes it so the hint table
        // starts below.
        tblBlockButtons.add(mBtnBlockCopy).pad(5);
        tblBlockButtons.add(mBtnBlockPositions).pad(5).row();
        mToolsTable.add(tblBlockButtons).center().padBottom(10).row();

        // hint label
        Table tblHint = new Table();
        // The hint label wraps at 560 inside a fixed 600 by 200 frame, so long localized hints
        // grow downward instead of widening the panel.
        tblHint.background(new FrameDrawable(8));
        mLblHint.setAlignment(Align.left);
        mLblHint.setWrap(true);
        tblHint.add(mLblHint).width(560).pad(20);
        mToolsTable.add(tblHint).width(600).height(200).expand().center().row();

        // add PossibleAlienEditor
        PossibleAlienEditor possibleAlienEditor =
          new PossibleAlienEditor(ScreenLevelEditor.this, mLevelData, mSkin);
        // The alien editor receives this screen and the same level data the map editor edits.
        mToolsTable.add(possibleAlienEditor).center().pad(20).padBottom(40).row();

        mToolsTable.add().expandY().row();
        mToolsTable.add().expand().row();

        //---------------------------- BUTTON TEST ----------------------------
        mTestButton = ButtonImageButton.createNewButton(2);
        // The test button sits in the left column below the tools frame, pushed down by the
        // expanding empty cell added before it.
        leftTable.add(mTestButton).top().padBottom(40);
        mTestButton.addListener(new ClickListener()
        {
            @Override
            public void clicked(InputEvent event, float fX, float fY)
            {
                // Unchecks the button before leaving so it does not come back checked when this
                // screen is shown again.
                mTestButton.setChecked(false);

                super.clicked(event, fX, fY);

                // Builds a one-level custom collection from the current, possibly unsaved, level
                // and starts a GameScreen with this editor as parent. The test therefore plays the
                // edits without writing them to mLevelCollection.
                GameLC_Custom customGameLevelCollection = new GameLC_Custom();
                customGameLevelCollection.addLevelData(mLevelData);
                GameScreen gameScreen = new GameScreen(mGame,
                                                       1,
                                                       customGameLevelCollection,
                                                       ScreenLevelEditor.this);
                mGame.setScreen(gameScreen);
            }

            @Override
            public void enter(InputEvent event, float x, float y, int pointer, Actor fromActor)
            {
                mLblHint.setText(KLocale.get("label.test_you_level"));

                super.enter(event, x, y, pointer, fromActor);
            }

            @Override
            public void exit(InputEvent event, float x, float y, int pointer, Actor toActor)
            {
                mLblHint.setText("");

                super.exit(event, x, y, pointer, toActor);
            }
        });

        //----------------------- BLOCK MAP EDITOR -----------------------
        // table for block map editor
        mBlockMapEditor = new BlockMapEditor(mLevelData, mSkin)
        {
            // Keeps the three mode buttons in sync with the editor state. Exactly one is checked
            // for states 1 to 3 and none for state 0. Any other state value leaves the buttons
            // unchanged.
            @Override
            protected void onStateChanged(int state)
            {
                switch (state)
                {
                    case 0:
                        mBtnBlockSelect.setChecked(false);
                        mBtnBlockCopy.setChecked(false);
                        mBtnBlockPositions.setChecked(false);
                        break;
                    case 1:
                        mBtnBlockSelect.setChecked(true);
                        mBtnBlockCopy.setChecked(false);
                        mBtnBlockPositions.setChecked(false);
                        break;
                    case 2:
                        mBtnBlockSelect.setChecked(false);
                        mBtnBlockCopy.setChecked(true);
                        mBtnBlockPositions.setChecked(false);
                        break;
                    case 3:
                        mBtnBlockSelect.setChecked(false);
                        mBtnBlockCopy.setChecked(false);
                        mBtnBlockPositions.setChecked(true);
                        showHintPlacedAlien();
                        break;
                }
            }

            @Override
            protected void onBlockPicked(short blockType, byte bonusType)
            {
                // Picking a block from the map (copy mode) replaces the brush as-is, without the
                // splitting that the select dialog applies.
                mSelectedBlockID = blockType;
                mSelectedBonusBlockType = bonusType;
                mBtnBlockSelect.setBlock(mSelectedBlockID, mSelectedBonusBlockType);
            }

            @Override
            protected void onAlienPlaced()
            {
                showHintPlacedAlien();
            }
        };
        mEditorTable.add(mBlockMapEditor).pad(30);
        // Starts in place mode (state 1) with the default brush, which also checks the select
        // button through onStateChanged.
        mBlockMapEditor.setEditorState(1, mSelectedBlockID,
                                       mSelectedBonusBlockType);

        //---------------------------- INPUT ----------------------------
        //noinspection ConstantConditions
        if (KrakoutInput.getInstance().isKeyboardJoyPadPresent())
        {
            // Focus grid of four columns by five rows. The name button fills all of row 0 and the
            // test button all of row 4, so moving up or down from any column lands on them.
            mMasterFocusManager = new FocusManagerArray(4, 5)
            {
                @Override
                public void onFocusSet(FocusableUI controlFocused)
                {
                    // Clears the hint before the parent call so controls not matched below leave
                    // it empty rather than stale.
                    mLblHint.setText("");

                    super.onFocusSet(controlFocused);

                    if (controlFocused == btnLevelName)
                    {
                        mLblHint.setText(KLocale.get("label.enter_level_name"));
                    }
                    else if (controlFocused == mBtnBlockSelect)
                    {
                        mLblHint.setText(KLocale.get("label.select_block_and_place"));
                    }
                    else if (controlFocused == mBtnBlockCopy)
                    {
                        mLblHint.setText(KLocale.get("label.copy_block"));
                    }
                    else if (controlFocused == mBtnBlockPositions)
                    {
                        mLblHint.setText(KLocale.get("label.place_alien_on_field"));
                    }
                    else if (controlFocused == mTestButton)
                    {
                        mLblHint.setText(KLocale.get("label.test_you_level"));
                    }
                    else if (controlFocused instanceof PossibleAlien)
                    {
                        mLblHint.setText(KLocale.get("label.select_alien_will_appear"));
                    }
                }

                @Override
                protected void onInto(FocusableUI itemFocused)
                {
                }

                @Override
                protected void onBack()
                {
                }
            };

            // Row 1 gives the select button two columns and one each to copy and positions; rows 2
            // and 3 are not filled here, and possibleAlienEditor.setupFocusManager is given the
            // manager.
            mMasterFocusManager.addControl(0, 0, btnLevelName);
            mMasterFocusManager.addControl(1, 0, btnLevelName);
            mMasterFocusManager.addControl(2, 0, btnLevelName);
            mMasterFocusManager.addControl(3, 0, btnLevelName);
            mMasterFocusManager.addControl(0, 1, mBtnBlockSelect);
            mMasterFocusManager.addControl(1, 1, mBtnBlockSelect);
            mMasterFocusManager.addControl(2, 1, mBtnBlockCopy);
            mMasterFocusManager.addControl(3, 1, mBtnBlockPositions);
            possibleAlienEditor.setupFocusManager(mMasterFocusManager);
            mMasterFocusManager.addControl(0, 4, mTestButton);
            mMasterFocusManager.addControl(1, 4, mTestButton);
            mMasterFocusManager.addControl(2, 4, mTestButton);
            mMasterFocusManager.addControl(3, 4, mTestButton);

            // Initial focus goes to the name button.
            mMasterFocusManager.setFocusedControl(btnLevelName);

            // here block map editor focus manager is not embedded into menu focus manager
            // special handling is needed to manually switch between them:
            // 1) clear focus of the tool button (done inside listener)
            // 2) set selected focus for both (done inside listener)
            // 3) Point Input Processor to new Focus Manager when needed
            mBlockMapFocusManager = new FocusManagerArray(9, 9)
            {
                // Separate nine by nine grid for the map editor. The master manager does not
                // contain it, so the switch into it happens in the mode button listeners and the
                // switch out in onBack below.
                @Override
                protected void onInto(FocusableUI itemFocused)
                {
                }

                @Override
                protected void onBack()
                {
                    // Back from the map returns input to the master manager, restores the inactive
                    // frame and re-applies the previously focused tool control so its highlight
                    // reappears.
                    getInputProcessor().setFocusManager(mMasterFocusManager);
                    setActiveMapEditor(false);

                    mMasterFocusManager
                      .setFocusedControl(mMasterFocusManager.getFocusedControl());
                }
            };
            mBlockMapEditor.setFocusManager(mBlockMapFocusManager);
        }

        // Receives a null focus manager on touch-only devices. Back is acted on only on release; a
        // press returns false and release runs save-or-quit, and false is returned in both cases.
        setInputProcessor(new KrakoutFormInputProcessor(mMasterFocusManager)
        {
            @Override
            public boolean onMasterBackClick(boolean release)
            {
                if (!release)
                {
                    return false;
                }

                saveChangesOrQuit();

                return false;
            }
        });
    }

    @Override
    public void show()
    {
        super.show();

        // do layout enforcing here, so we can get tables build and updated even if they are
        // not currently on the screen but being animated later
        mMainTable.layout();

        // Positions read here are the laid-out ones. Each table is hidden, jumped 2000 units
        // right, waits, reappears and bounces back in 0.3 s, with tools after 0.1 s and editor
        // after 0.3 s.
        mToolsTable.addAction(Actions.sequence(Actions.hide(),
                                               Actions.moveTo(mToolsTable.getX() + 2000,
                                                              mToolsTable.getY()),
                                               Actions.delay(0.1f), Actions.show(),
                                               Actions.moveTo(mToolsTable.getX(),
                                                              mToolsTable.getY(), 0.3f,
                                                              Interpolation.bounce)));
        mEditorTable.addAction(Actions.sequence(Actions.hide(),
                                                Actions.moveTo(mEditorTable.getX() + 2000,
                                                               mEditorTable.getY()),
                                                Actions.delay(0.3f), Actions.show(),
                                                Actions.moveTo(mEditorTable.getX(),
                                                               mEditorTable.getY(), 0.3f,
                                                               Interpolation.bounce)));

        // Buttons pop in one after another at 0.3, 0.4, 0.5 and 0.6 s: each starts at scale 0.1
        // while hidden, then bounces to full size over 0.4 s.
        mBtnBlockSelect.addAction(Actions.sequence(Actions.hide(), Actions.delay(0.3f),
                                                   Actions.scaleTo(0.1f, 0.1f),
                                                   Actions.show(),
                                                   Actions.scaleTo(1, 1, 0.4f,
                                                                   Interpolation.bounce)));
        mBtnBlockCopy.addAction(Actions.sequence(Actions.hide(), Actions.delay(0.4f),
                                                 Actions.scaleTo(0.1f, 0.1f), Actions.show(),
                                                 Actions.scaleTo(1, 1, 0.4f,
                                                                 Interpolation.bounce)));
        mBtnBlockPositions.addAction(Actions.sequence(Actions.hide(), Actions.delay(0.5f),
                                                      Actions.scaleTo(0.1f, 0.1f),
                                                      Actions.show(),
                                                      Actions.scaleTo(1, 1, 0.4f,
                                                                      Interpolation.bounce)));
        mTestButton.addAction(Actions.sequence(Actions.hide(), Actions.delay(0.6f),
                                                      Actions.scaleTo(0.1f, 0.1f),
                                                      Actions.show(),
                                                      Actions.scaleTo(1, 1, 0.4f,
                                                                      Interpolation.bounce)));

    }

    private void saveChangesOrQuit()
    {
        // returning back from form
        DialogYesNoCancel dialogYesNoCancel = new DialogYesNoCancel("", KLocale.get(
          "message.save_changes"), mSkin)
        {
            // Records which button closed the dialog, starting at -1. Acting on it is deferred to
            // afterClose, so navigation happens only after the dialog has finished closing.
            private int mButton = -1;

            @Override
            protected void result(Object obj)
            {
                mButton = ((Integer) obj);

                super.result(obj);
            }

            @Override
            public Dialog show(Stage stage)
            {
                setActiveInput(false);

                return super.show(stage);
            }

            @Override
            public void hide()
            {
                setActiveInput(true);

                super.hide();
            }

            @Override
            public void afterClose()
            {
                // 1 saves and leaves, 2 leaves without saving. Any other value, including the
                // initial -1, keeps the editor open.
                switch (mButton)
                {
                    case 1:
                        onSaveClick();
                        break;
                    case 2:
                        mGame.startMainMenuOrParent(mParentScreen);

                        break;
                }

                super.afterClose();
            }
        };

        // The dialog is always built but shown only when the level data reports changes; an
        // unchanged level exits straight to the parent.
        if (mLevelData.isDataChanged())
        {
            dialogYesNoCancel.show(mStage);
        }
        else
        {
            mGame.startMainMenuOrParent(mParentScreen);
        }
    }

    private void showHintPlacedAlien()
    {
        // Formats the current alien-position count from the map editor into the localized hint.
        mLblHint.setText(KLocale.L()
                                .format("label.placed_alien_0_of_8",
                                        mBlockMapEditor.getAlienPositionsCount()));
    }

    private void setBlockType(short blockID, byte bonusType)
    {
        // Stores the brush and rebuilds the button image; it does not notify the map editor, so
        // callers pass the brush to setEditorState themselves.
        mSelectedBlockID = blockID;
        mSelectedBonusBlockType = bonusType;
        mBtnBlockSelect.setBlock(mSelectedBlockID, mSelectedBonusBlockType);
    }

    @Override
    public void render(float delta)
    {
        // Background is drawn before the stage, so the UI appears on top of it.
        super.render(delta);

        // clearing screen
        Gdx.gl.glClearColor(0, 0, 0, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT | GL20.GL_DEPTH_BUFFER_BIT);
        // Depth testing is switched on each frame after clearing both colour and depth buffers.
        Gdx.gl.glEnable(GL20.GL_DEPTH_TEST);

        // track back sequence time
        mMainMenuBackground.update(delta);
        mMainMenuBackground.render(mCamera, mSpriteBatch);

        // Check Input
        // handled by InputProcessor for Stage above

        // update and draw UI
        mStage.act(delta);
        // Stage actions, including the entry animations from show(), advance here before drawing.
        mStage.draw();
    }

    // hook that should be used in subclasses
    @SuppressWarnings({"WeakerAccess", "EmptyMethod"})
    void onAddLevelData(LevelData addedLevelData)
    {
    }

    private void onSaveClick()
    {
        // Index below the level count replaces that slot; otherwise the level is appended and the
        // onAddLevelData hook runs. For example, with 3 levels, index 2 updates and index 3
        // appends. Either way the screen then returns to the parent.
        if (mLevelCollection.getLevelsCount() > mLevelIndex)
        {
            mLevelCollection.updateLevelData(mLevelIndex, mLevelData);
        }
        else
        {
            mLevelCollection.addLevelData(mLevelData);
            onAddLevelData(mLevelData);
        }

        mGame.startMainMenuOrParent(mParentScreen);
    }

    @SuppressWarnings("SameParameterValue")
    private void setActiveMapEditor(boolean active)
    {
        // Frame style 6 marks the map editor as holding input, 3 as not; a new drawable is made on
        // every call.
        mEditorTable.background(new FrameDrawable((active) ?
                                                  6 :
                                                  3));
    }

    //-------------- PRIVATE CLASS FOR SELECTING BLOCK --------------
    private static class BlockSelectButton extends ButtonImageSwitchButton
    {
        /**
         * Builds the initial image set, including a "block" image that setBlock later replaces.
         */
        BlockSelectButton()
        {
            addImage(1, "1", 37, 26);
            addImage(2, "caption_off", 37, 27);
            addImage(3, "caption_on", 37, 33);
            addImage(5, "2", 37, 28);

            // later set nodeBlock
            addImageBig(5, "block", 37, 29);

            addImageBig(5, "4", 37, 29);
        }

        void setBlock(int blockType, int bonusType)
        {
            // Clears every child and rebuilds, so repeated calls do not stack images. The layer-1
            // "1" image from the constructor is not added back.
            mButtonNode2D.clearChilds();
            addImage(2, "caption_off", 37, 27);
            addImage(3, "caption_on", 37, 33);
            addImage(5, "2", 37, 28);

            // A null node from either lookup is skipped, so brush (0, b) shows only the bonus
            // overlay and (id, 0) only the block.
            Node2D node2DBlock = BlockData.BlockType.getBlockNode2DByID("block", blockType);
            if (node2DBlock != null)
            {
                mButtonNode2D.addChild(node2DBlock);
            }

            Node2D node2DBonus =
              BlockData.BlockType.getBlockNode2DByBonusType("block_bonus1", bonusType);
            if (node2DBonus != null)
            {
                TransformData transformData = node2DBonus.getTransformData();
                // The bonus node is enlarged 2.1 times and offset to (20, -20) before it is added.
                transformData.setScale(2.1f, 2.1f);
                transformData.setPosition(20, -20);

                mButtonNode2D.addChild(node2DBonus);
            }

            // Added last, after the block and bonus nodes.
            addImageBig(5, "4", 37, 29);
        }
    }
}
