/*
 * Builds one row of a level list: a preview map of the level, its three-digit number between
 * move-up and move-down buttons, its name with a delete button, and an edit button. Each button's
 * click listener passes the card's LevelData and one BUTTON_ constant to onButtonClick, which is
 * empty here and must be overridden to react. Focus and modal flags pick the frame background. The
 * focused button can be saved with setFocusIndex and restored by initFocusManager.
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
import com.badlogic.gdx.utils.Align;
import com.draverel.krakout.game.LevelData;

public class LevelCard extends Table implements FocusableUI, UIAnimations.IUIAnimations {

  /**
   * Codes passed to onButtonClick so that one override can tell the four buttons apart.
   */
  public static final int BUTTON_EDIT = 1;
  public static final int BUTTON_DELETE = 2;
  public static final int BUTTON_UP = 3;
  public static final int BUTTON_DOWN = 4;
  private final LevelData mLevelData;
  private final ButtonImageButton mBtnDown;
  private final ButtonImageButton mBtnUp;
  private final ButtonImageButton mBtnDelete;
  private final ButtonImageButton mBtnEdit;
  /**
   * mFocused is focus on the whole card; mModalActive is set only through setModalActive and
   * cleared by any setFocus call.
   */
  private boolean mFocused = false;
  private boolean mModalActive = false;
  /**
   * Button code saved by setFocusIndex and read by initFocusManager; 0 means nothing was saved,
   * which selects the edit button.
   */
  private int mFocusIndex = 0;

  protected LevelCard(LevelData levelData, int levelNumber, boolean first, boolean last, Skin skin) {
    super();
    setBackground(new FrameDrawable(3));
    mLevelData = levelData;

    mBtnUp = ButtonImageButton.createNewButton(7);
    // The first card gets a disabled up button with no listener, so it can never report BUTTON_UP;
    // the last card does the same with the down button.
    if (first) {
      mBtnUp.setDisabled(true);
    } else {
      mBtnUp.addListener(new ClickListener() {
        @Override
        public void clicked(InputEvent event, float x, float y) {
          // Clears the checked state first, then lets ClickListener finish its own handling, and
          // only then notifies the hook; the other three buttons follow the same order.
          mBtnUp.setChecked(false);
          super.clicked(event, x, y);
          onButtonClick(mLevelData, LevelCard.BUTTON_UP);
        }
      });
    }

    mBtnDown = ButtonImageButton.createNewButton(8);
    if (last) {
      mBtnDown.setDisabled(true);
    } else {
      mBtnDown.addListener(new ClickListener() {
        @Override
        public void clicked(InputEvent event, float x, float y) {
          mBtnDown.setChecked(false);
          super.clicked(event, x, y);
          onButtonClick(mLevelData, LevelCard.BUTTON_DOWN);
        }
      });
    }

    // Prefixing three zeros and keeping the last three characters pads the number: 5 gives "0005"
    // and then "005", while 1234 gives "234".
    String placeStr = "000" + levelNumber;
    Label labelPlace = new Label(placeStr.substring(placeStr.length() - 3), skin, "card_info");
    labelPlace.setAlignment(Align.left);
    Table tableMoveUpDown = new Table();
    tableMoveUpDown
            .add(mBtnUp)
            .pad(20)
            .row();
    tableMoveUpDown
            .add(labelPlace)
            .row();
    tableMoveUpDown
            .add(mBtnDown)
            .pad(20)
            .row();

    add(tableMoveUpDown).padLeft(40);
    add(new BlockMap(mLevelData)).pad(20);
    Table tableInfo = new Table();
    Label labelName = new Label(mLevelData.getName(), skin, "card_caption_big");
    labelName.setAlignment(Align.left);
    tableInfo
            .add(labelName)
            .left()
            .grow()
            .row();
    mBtnDelete = ButtonImageButton.createNewButton(5);
    mBtnDelete.addListener(new ClickListener() {
      @Override
      public void clicked(InputEvent event, float x, float y) {
        mBtnDelete.setChecked(false);
        super.clicked(event, x, y);
        onButtonClick(mLevelData, LevelCard.BUTTON_DELETE);
      }
    });

    tableInfo
            .add(mBtnDelete)
            .right();
    add(tableInfo)
            .left()
            .padTop(40)
            .padBottom(40)
            .grow();

    mBtnEdit = ButtonImageButton.createNewButton(3);
    mBtnEdit.addListener(new ClickListener() {
      @Override
      public void clicked(InputEvent event, float x, float y) {
        mBtnEdit.setChecked(false);
        super.clicked(event, x, y);
        onButtonClick(mLevelData, LevelCard.BUTTON_EDIT);
      }
    });

    add(mBtnEdit)
            .center()
            .right()
            .padRight(20);

  }


  @Override
  public void startAnimation(float startDelay) {
    float delay = startDelay + 0.2f;
    // With startDelay 0 the up and down buttons start at 0.2 s, delete at 0.4 s and edit at 0.6 s;
    // each is hidden, shrunk to 0.1, shown, then bounced to full size over 0.4 s.
    mBtnUp.addAction(sequence(hide(), delay(delay), scaleTo(0.1f, 0.1f), show(), scaleTo(1, 1, 0.4f, Interpolation.bounce)));
    mBtnDown.addAction(sequence(hide(), delay(delay), scaleTo(0.1f, 0.1f), show(), scaleTo(1, 1, 0.4f, Interpolation.bounce)));
    delay += 0.2f;
    mBtnDelete.addAction(sequence(hide(), delay(delay), scaleTo(0.1f, 0.1f), show(), scaleTo(1, 1, 0.4f, Interpolation.bounce)));
    delay += 0.2f;
    mBtnEdit.addAction(sequence(hide(), delay(delay), scaleTo(0.1f, 0.1f), show(), scaleTo(1, 1, 0.4f, Interpolation.bounce)));
  }

  /**
   * Registers the four buttons in up, down, delete, edit order, then focuses the one named by
   * mFocusIndex, so setFocusIndex must run before this to restore an earlier choice.
   */
  public void initFocusManager(FocusManagerLinear focusManager) {
    focusManager.addControl(mBtnUp);
    focusManager.addControl(mBtnDown);
    focusManager.addControl(mBtnDelete);
    focusManager.addControl(mBtnEdit);

    // focus indexes as returned by getFocusIndex()
    switch (mFocusIndex) {
      case 1:
        focusManager.setFocusedControl(mBtnUp);
        break;
      case 2:
        focusManager.setFocusedControl(mBtnDown);
        break;
      case 3:
        focusManager.setFocusedControl(mBtnDelete);
        break;
      // Index 4, index 0 and any unknown value all land on the edit button.
      default:
        focusManager.setFocusedControl(mBtnEdit);
        break;
    }
  }

  @Override
  public float getPrefWidth() {
    // Returns a fixed width whatever the content measures, so every card in the list has the same
    // width.
    return 1880;
  }

  /**
   * Returns the code of the first focused button in up, down, delete, edit order, or 0 when none
   * has focus; pass it to setFocusIndex on a rebuilt card to keep the selection.
   */
  public int getFocusIndex() {
    if (mBtnUp.isFocused()) return 1;
    if (mBtnDown.isFocused()) return 2;
    if (mBtnDelete.isFocused()) return 3;
    if (mBtnEdit.isFocused()) return 4;
    return 0;
  }

  public void setFocusIndex(int focusedButton) {
    mFocusIndex = focusedButton;
  }

  @Override
  public boolean isDisabled() {
    return false;
  }

  @Override
  public void setFocus(boolean focused) {
    // Any focus change ends modal mode and picks the focused or unfocused frame.
    mFocused = focused;
    mModalActive = false;
    setBackground(new FrameDrawable(focused ? 5 : 3));
  }

  /**
   * While active, a focused card shows its own modal frame; turning modal mode off goes through
   * setFocus to restore the frame for the current focus.
   */
  public void setModalActive(boolean active) {
    mModalActive = active;
    if (active) {
      setBackground(new FrameDrawable(mFocused ? 6 : 3));
    } else {
      setFocus(mFocused);
    }
  }


  /**
   * Does nothing, so a click on the card itself has no effect and only its buttons react.
   */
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
   * Called by all four click listeners with the card's level and button code; it does nothing
   * unless a subclass overrides it.
   */
  protected void onButtonClick(LevelData levelData, int buttonCode) {

  }

  /**
   * Compares the LevelData references, not their contents; a null on either side gives false.
   */
  public boolean isSameLevelCard(LevelCard param) {
    if (mLevelData == null || param == null) return false;
    if (param.mLevelData == null) return false;
    return param.mLevelData == mLevelData;
  }
}
