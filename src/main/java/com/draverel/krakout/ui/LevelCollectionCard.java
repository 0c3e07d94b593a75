/*
 * Builds a card for a level collection: a preview of its first level, its name, level count and
 * goal, a button showing the top result, and a start button. The two listeners pass the collection
 * and BUTTON_START_CHALLENGE or BUTTON_SHOW_LEADERSHIP_BOARD to onButtonClick, an empty hook meant
 * to be overridden. Focus and modal flags choose the frame background the same way as in
 * LevelCard. initFocusManager starts on the start button.
 */
package com.draverel.krakout.ui;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.delay;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.hide;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.moveTo;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.scaleTo;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.show;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.draverel.krakout.game.GameLevelCollection;
import com.draverel.krakout.locale.KLocale;

public class LevelCollectionCard extends Table implements FocusableUI, UIAnimations.IUIAnimations {
  public static final int BUTTON_START_CHALLENGE = 1;
  public static final int BUTTON_SHOW_LEADERSHIP_BOARD = 2;
  private final GameLevelCollection mLevelCollectionData;
  private final ButtonImageButton mBtnStart;
  private final ButtonTextButton mBtnTopResult;
  private boolean mFocused = false;
  private boolean mModalActive = false;

  protected LevelCollectionCard(GameLevelCollection collectionData, Skin skin) {
    super();
    setBackground(new FrameDrawable(16));
    mLevelCollectionData = collectionData;
    // The preview shows only the collection's first level.
    add(new BlockMap(collectionData.getLevelData(0)))
            .padLeft(20);
    Table tableInfo = new Table();
    Label labelTitle = new Label(collectionData.getName(), skin, "card_caption_big");
    labelTitle.setAlignment(Align.topLeft);
    tableInfo
            .add(labelTitle)
            .padTop(20)
            .left()
            .top()
            .fill()
            .expand()
            .row();

    tableInfo
            .add(new Label(KLocale.L().format("label.levels_count", collectionData.getLevelsCount()), skin, "card_info"))
            .left()
            .bottom()
            .row();

    // The negative top pad pulls the goal line up against the level count.
    tableInfo
            .add(new Label(KLocale.get("label.goal") + " " + collectionData.getGameGoolTypeString(), skin, "card_info"))
            .padTop(-10)
            .left()
            .bottom()
            .row();

    // The top result is a button so that clicking it can report BUTTON_SHOW_LEADERSHIP_BOARD; its
    // text is read from the collection once, here.
    mBtnTopResult = new ButtonTextButton(collectionData.getTopResultString(), skin, "small_main_menu");
    tableInfo
            .add(mBtnTopResult)
            .padBottom(20)
            .height(100)
            .left()
            .bottom()
            .fillX()
            .expandX()
            .row();

    add(tableInfo)
            .top()
            .left()
            .pad(20)
            .fill()
            .expand();

    mBtnTopResult.addListener(new ClickListener() {
      @Override
      public void clicked(InputEvent event, float x, float y) {
        mBtnTopResult.setChecked(false);
        super.clicked(event, x, y);
        onButtonClick(mLevelCollectionData, BUTTON_SHOW_LEADERSHIP_BOARD);
      }
    });

    mBtnStart = ButtonImageButton.createNewButton(1);
    mBtnStart.addListener(new ClickListener() {
      @Override
      public void clicked(InputEvent event, float x, float y) {
        mBtnStart.setChecked(false);
        super.clicked(event, x, y);
        onButtonClick(mLevelCollectionData, BUTTON_START_CHALLENGE);
      }
    });

    // Width and height are pinned to the button's preferred size, so the growing cells beside it
    // cannot stretch it.
    add(mBtnStart)
            .width(mBtnStart.getPrefWidth())
            .height(mBtnStart.getPrefHeight())
            .pad(20)
            .right();

  }

  /**
   * Start is registered before the top result button and always gets focus first.
   */
  public void initFocusManager(FocusManagerLinear focusManager) {
    focusManager.addControl(mBtnStart);
    focusManager.addControl(mBtnTopResult);
    focusManager.setFocusedControl(mBtnStart);
  }

  @Override
  public void startAnimation(float startDelay) {
    // The slide reads the button's x and y when this method runs, so call it after layout; the
    // button jumps 2000 to the right, waits, shows and bounces back over 0.3 s. Each delay adds
    // 0.2 to the running value: with startDelay 0 the slide waits 0.2 s and the start button 0.4
    // s.
    mBtnTopResult.addAction(sequence(hide(),
            moveTo(mBtnTopResult.getX() + 2000, mBtnTopResult.getY()),
            delay(startDelay += 0.2f),
            show(),
            moveTo(mBtnTopResult.getX(), mBtnTopResult.getY(), 0.3f, Interpolation.bounce)));

    mBtnStart.addAction(sequence(hide(), delay(startDelay += 0.2f), scaleTo(0.1f, 0.1f), show(), scaleTo(1, 1, 0.4f, Interpolation.bounce)));
  }

  /**
   * Two cards match when both collections exist and their UIDs compare equal, even if they are
   * different objects.
   */
  public boolean isSameCollectionData(LevelCollectionCard op) {
    if (mLevelCollectionData == null) return false;
    if (op.mLevelCollectionData == null) return false;
    return mLevelCollectionData.getUID().compareTo(op.mLevelCollectionData.getUID()) == 0;
  }

  @Override
  public float getPrefWidth() {
    return 1900;
  }

  @Override
  public boolean isDisabled() {
    return false;
  }

  @Override
  public void setFocus(boolean focused) {
    mFocused = focused;
    mModalActive = false;
    setBackground(new FrameDrawable(focused ? 17 : 16));
  }

  /**
   * A separate modal frame appears only when the card is focused; clearing modal mode restores the
   * frame through setFocus.
   */
  public void setModalActive(boolean active) {
    mModalActive = active;
    if (active) {
      setBackground(new FrameDrawable(mFocused ? 18 : 16));
    } else {
      setFocus(mFocused);
    }
  }

  @Override
  public void focusOnClick(boolean down) {

  }

  @Override
  public boolean isFocused() {
    return mFocused;
  }

  public boolean isModalActive() {
    return mModalActive;
  }

  /**
   * Receives the collection and button code from both listeners; it is empty here.
   */
  protected void onButtonClick(GameLevelCollection collection, int buttonCode) {

  }
}
