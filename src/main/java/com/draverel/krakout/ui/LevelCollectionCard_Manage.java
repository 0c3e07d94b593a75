/*
 * A management card for one level collection: a preview of the collection's first level, its name,
 * its level count and its goal, and three image buttons for edit, share and delete. Each button
 * click unchecks the button and reports the collection with a button code to the overridable
 * onButtonClick hook. The card's background reflects its focus and modal state. initFocusManager
 * registers the buttons with a linear focus manager, and the focus index saved with setFocusIndex
 * decides which button starts focused. startAnimation pops the buttons in one after another.
 */
package com.draverel.krakout.ui;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.draverel.krakout.game.GameLevelCollection;
import com.draverel.krakout.locale.KLocale;

/**
 * The BUTTON_* constants serve as the codes passed to onButtonClick and as the values used by the
 * focus-index methods.
 */
public class LevelCollectionCard_Manage extends Table implements FocusableUI, UIAnimations.IUIAnimations {
    public static final int BUTTON_EDIT = 1;
    public static final int BUTTON_DELETE = 2;
    public static final int BUTTON_SHARE = 3;

    /**
     * The two flags work together: mModalActive only changes the background while mFocused is
     * true, and every setFocus call clears mModalActive.
     */
    private boolean mFocused = false;
    /**
     * Holds a BUTTON_* code that initFocusManager reads; any other value, 0 included, selects the
     * edit button.
     */
    private int mFocusIndex = 0;
    private boolean mModalActive = false;

    private final GameLevelCollection mLevelCollectionData;
    private final ButtonImageButton mBtnEdit;
    private final ButtonImageButton mBtnShare;
    private final ButtonImageButton mBtnDelete;

    /**
     * The constructor is protected and onButtonClick is empty, so button actions only happen in a
     * subclass that overrides the hook.
     */
    protected LevelCollectionCard_Manage(GameLevelCollection aLevelCollectionData, Skin skin) {
        super();
        setBackground(new FrameDrawable(16));
        mLevelCollectionData = aLevelCollectionData;

        // Previews level 0, so the collection needs at least one level when the card is built.
        add(new BlockMap(mLevelCollectionData.getLevelData(0))).padLeft(20);

        Table rLevelCollectionData = new Table();
        rLevelCollectionData.add(new Label(mLevelCollectionData.getName(), skin, "card_caption")).padTop(20).fillX().row();
        rLevelCollectionData.add(new Label(KLocale.L().format("label.levels_count", mLevelCollectionData.getLevelsCount()), skin, "card_info")).padTop(30).left().row();
        rLevelCollectionData.add(new Label(KLocale.get("label.goal") + " " + mLevelCollectionData.getGameGoolTypeString(), skin, "card_info")).padTop(10).left().row();

        Table rButtons = new Table();
        rButtons.bottom().right();
        rButtons.defaults().pad(20);
        mBtnEdit = ButtonImageButton.createNewButton(3);
        // In each listener the button is unchecked first, so it does not stay toggled after the
        // click; then the base handler runs, and then the hook gets the matching BUTTON_* code.
        mBtnEdit.addListener(new ClickListener() {

            @Override
            public void clicked(InputEvent event, float x, float y) {
                mBtnEdit.setChecked(false);
                super.clicked(event, x, y);
                onButtonClick(mLevelCollectionData, BUTTON_EDIT);
            }
        });

        mBtnShare = ButtonImageButton.createNewButton(4);
        mBtnShare.addListener(new ClickListener() {

            @Override
            public void clicked(InputEvent event, float x, float y) {
                mBtnShare.setChecked(false);
                super.clicked(event, x, y);
                onButtonClick(mLevelCollectionData, BUTTON_SHARE);
            }
        });

        mBtnDelete = ButtonImageButton.createNewButton(5);
        mBtnDelete.addListener(new ClickListener() {

            @Override
            public void clicked(InputEvent event, float x, float y) {
                mBtnDelete.setChecked(false);
                super.clicked(event, x, y);
                onButtonClick(mLevelCollectionData, BUTTON_DELETE);
            }
        });

        // Cells run left to right as delete, share, edit, with each cell fixed to its button's
        // preferred size; this is a different order from the one registered with the focus
        // manager.
        rButtons.add(mBtnDelete).width(mBtnDelete.getPrefWidth()).height(mBtnDelete.getPrefHeight()).right().bottom();
        rButtons.add(mBtnShare).width(mBtnShare.getPrefWidth()).height(mBtnShare.getPrefHeight()).right().top();
        rButtons.add(mBtnEdit).width(mBtnEdit.getPrefWidth()).height(mBtnEdit.getPrefHeight()).right();

        // expandX gives the info column all spare width, which keeps the button group pressed
        // against the right edge.
        add(rLevelCollectionData).top().left().pad(20).expandX();
        add(rButtons).padRight(20).right();

    }

    @Override
    public float getPrefWidth() {
        return 1900f;
    }

    @Override
    public void startAnimation(float startDelay) {
        // Each sequence hides its button, waits, shrinks it to 10%, shows it, then bounces it back
        // to full size over 0.4s. startDelay goes up by 0.2 before each use, so a start of 0 gives
        // delays of 0.2, 0.4 and 0.6 for edit, share and delete.
        mBtnEdit.addAction(Actions.sequence(
                Actions.hide(),
                Actions.delay(startDelay += 0.2f),
                Actions.scaleTo(0.1f, 0.1f),
                Actions.show(),
                Actions.scaleTo(1f, 1f, 0.4f, Interpolation.bounce)));
        mBtnShare.addAction(Actions.sequence(
                Actions.hide(),
                Actions.delay(startDelay += 0.2f),
                Actions.scaleTo(0.1f, 0.1f),
                Actions.show(),
                Actions.scaleTo(1f, 1f, 0.4f, Interpolation.bounce)));
        mBtnDelete.addAction(Actions.sequence(
                Actions.hide(),
                Actions.delay(startDelay += 0.2f),
                Actions.scaleTo(0.1f, 0.1f),
                Actions.show(),
                Actions.scaleTo(1f, 1f, 0.4f, Interpolation.bounce)));

    }

    /**
     * Controls are registered in the order edit, delete, share.
     */
    public void initFocusManager(FocusManagerLinear aFocusManager) {
        aFocusManager.addControl(mBtnEdit);
        aFocusManager.addControl(mBtnDelete);
        aFocusManager.addControl(mBtnShare);

        switch (mFocusIndex) {
            case BUTTON_DELETE:
                aFocusManager.setFocusedControl(mBtnDelete);
                break;
            case BUTTON_SHARE:
                aFocusManager.setFocusedControl(mBtnShare);
                break;
            default:
                aFocusManager.setFocusedControl(mBtnEdit);
                break;
        }
    }

    protected void onButtonClick(GameLevelCollection aLevelCollectionData, int aButtonCode) {

    }

    /**
     * Reads live button focus, not mFocusIndex; returns 0 when no button is focused. Passing this
     * value to setFocusIndex makes the next initFocusManager restore that button.
     */
    public int getFocusIndex() {
        if (mBtnEdit.isFocused())
            return BUTTON_EDIT;
        if (mBtnDelete.isFocused())
            return BUTTON_DELETE;
        if (mBtnShare.isFocused())
            return BUTTON_SHARE;

        return 0;
    }

    public void setFocusIndex(int aFocusIndex) {
        mFocusIndex = aFocusIndex;
    }

    @Override
    public void focusOnClick(boolean aIsDown) {
    }

    @Override
    public boolean isDisabled() {
        return false;
    }

    @Override
    public void setFocus(boolean aFocused) {
        mFocused = aFocused;
        mModalActive = false;

        // Rebuilds the background to match the focus flag.
        setBackground(new FrameDrawable(mFocused ? 17 : 16));
    }

    /**
     * Turning modal off goes through setFocus, which clears the modal flag again and restores the
     * plain focus background.
     */
    public void setModalActive(boolean aModalActive) {
        mModalActive = aModalActive;
        if (mModalActive) {
            setBackground(new FrameDrawable(mFocused ? 18 : 16));
        } else {
            setFocus(mFocused);
        }
    }

    @Override
    public boolean isFocused() {
        return mFocused;
    }

    public boolean isModalActive() {
        return mModalActive;
    }

    /**
     * Cards match when both hold collection data whose UIDs compare equal; a null card or null
     * data on either side gives false.
     */
    public boolean isSameLevelCard(LevelCollectionCard_Manage aLevelCollectionData) {
        return mLevelCollectionData != null && aLevelCollectionData != null && aLevelCollectionData.mLevelCollectionData != null && mLevelCollectionData.getUID().compareTo(aLevelCollectionData.mLevelCollectionData.getUID()) == 0;
    }

}
