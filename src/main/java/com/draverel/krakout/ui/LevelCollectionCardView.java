/*
 * Builds a display-only collection card with a preview of the first level, the name, level count,
 * goal and top-result text, and no buttons or click hooks. Focus is tracked, but the background
 * set at construction never changes.
 */
package com.draverel.krakout.ui;

import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.draverel.krakout.game.GameLevelCollection;
import com.draverel.krakout.locale.KLocale;

public class LevelCollectionCardView extends Table implements FocusableUI {
  private boolean mFocused = false;

  public LevelCollectionCardView(GameLevelCollection collectionData, Skin skin) {
    super();
    setBackground(new FrameDrawable(3));

    BlockMap blockMap = new BlockMap(collectionData.getLevelData(0));
    add(blockMap)
            .padLeft(40);

    Table tableInfo = new Table();

    // Gives every cell of the info column the same 20 pixel left inset.
    tableInfo.defaults().padLeft(20);

    tableInfo
            .add(new Label(collectionData.getName(), skin, "card_caption_big"))
            .padTop(40)
            .fillX()
            .row();

    Table tableOpt = new Table();
    tableOpt.defaults().padTop(10);

    tableOpt
            .add(new Label(KLocale.L().format("label.levels_count", collectionData.getLevelsCount()), skin, "card_info"))
            .left()
            .row();

    tableOpt
            .add(new Label(KLocale.get("label.goal") + " " + collectionData.getGameGoolTypeString(), skin, "card_info"))
            .left()
            .row();

    tableInfo
            .add(tableOpt)
            .padTop(30)
            .top()
            .left()
            .expand()
            .row();

    Label labelTopPlayers = new Label(collectionData.getTopResultString(), skin, "leader_board");
    // Wrapping is on and ellipsis is set, so a long top-result text is wrapped and cut to fit the
    // label instead of widening the card.
    labelTopPlayers.setEllipsis(true);
    labelTopPlayers.setWrap(true);
    tableInfo
            .add(labelTopPlayers)
            .padBottom(40)
            .left()
            .bottom()
            .fillX()
            .expandX()
            .row();

    add(tableInfo)
            .pad(10)
            .top()
            .left()
            .fillX()
            .expandX();

    // Height is the preview map's height plus 40, read right after the map is added; this sets the
    // actor's current height, not its preferred height.
    setHeight(blockMap.getHeight() + 40);
  }

  @Override
  public float getPrefWidth() {
    return 1000;
  }

  @Override
  public boolean isDisabled() {
    return false;
  }

  /**
   * Only records the flag; unlike the other cards, the frame stays the same.
   */
  @Override
  public void setFocus(boolean focused) {
    mFocused = focused;
  }

  @Override
  public void focusOnClick(boolean down) {

  }

  @Override
  public boolean isFocused() {
    return mFocused;
  }
}
