/*
 * Builds a list entry that offers a level for adding: a preview map, a three-digit number, the
 * name and a single add button. Both the button's click listener and a press-and-release on the
 * card through focusOnClick call onButtonClick with BUTTON_ADD, which does nothing here until
 * overridden. Focus only swaps the frame background.
 */
package com.draverel.krakout.ui;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.delay;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.hide;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.scaleTo;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.show;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.draverel.krakout.game.LevelData;

public class LevelCard_Add extends Table implements FocusableUI, UIAnimations.IUIAnimations {

  public static final int BUTTON_ADD = 1;
  private final LevelData mLevelData;
  private final ButtonImageButton mBtnAdd;
  private boolean mFocused = false;
  /**
   * Set by a focusOnClick press and cleared by the next release, so a release alone never triggers
   * an add.
   */
  private boolean mFocusButtonDown = false;

  protected LevelCard_Add(LevelData levelData, int levelNumber, Skin skin) {
    super();
    setBackground(new FrameDrawable(16));
    mLevelData = levelData;
    // Padded the same way as in LevelCard: 7 becomes "0007" and is cut to "007".
    String indexText = "000" + levelNumber;
    add(new BlockMap(levelData))
            .padLeft(20);

    Label labelIndex = new Label(indexText.substring(indexText.length() - 3), skin, "card_info");
    Label labelTitle = new Label(levelData.getName(), skin, "card_caption");

    mBtnAdd = ButtonImageButton.createNewButton(11);
    Table tableInfo = new Table();
    tableInfo.add(labelIndex)
            .padLeft(20)
            .padBottom(20)
            .left()
            .row();
    tableInfo.add(labelTitle)
            .padLeft(20)
            .left()
            .row();

    Table infoButton = new Table();
    // An empty growing cell pushes the add button to the right edge.
    infoButton.add()
            .grow();
    infoButton.add(mBtnAdd)
            .pad(20)
            .padRight(40)
            .right();
    tableInfo.add(infoButton)
            .grow();

    add(tableInfo)
            .padTop(40)
            .left()
            .grow();

    mBtnAdd.addListener(new ClickListener() {
      @Override
      public void clicked(InputEvent event, float x, float y) {
        mBtnAdd.setChecked(false);
        super.clicked(event, x, y);
        onButtonClick(mLevelData, LevelCard_Add.BUTTON_ADD);
      }
    });
  }

  @Override
  public void startAnimation(float startDelay) {
    startDelay += 0.2f;
    // There is only one button, so it waits startDelay plus 0.2 s before its shrink-and-bounce
    // entry.
    mBtnAdd.addAction(sequence(hide(), delay(startDelay), scaleTo(0.1f, 0.1f), show(), scaleTo(1, 1, 0.4f, Interpolation.bounce)));
  }

  @Override
  public float getPrefWidth() {
    return 1150;
  }

  @Override
  public boolean isDisabled() {
    return false;
  }

  @Override
  public void setFocus(boolean focused) {
    mFocused = focused;
    setBackground(new FrameDrawable(focused ? 17 : 16));
  }

  @Override
  public boolean isFocused() {
    return mFocused;
  }

  /**
   * A press only arms the flag; the next release fires BUTTON_ADD once and disarms it, and a
   * second release in a row does nothing.
   */
  @Override
  public void focusOnClick(boolean down) {
    if (down) {
      mFocusButtonDown = true;
      return;
    }

    if (!mFocusButtonDown) return;
    mFocusButtonDown = false;
    onButtonClick(mLevelData, BUTTON_ADD);
  }

  protected void onButtonClick(LevelData levelData, int buttonCode) {

  }
}
