/*
 * Builds a framed card for one sharing server: a caption row with the server name, plus an online
 * label when the server is active, then one row per parameter. Editable parameters get a
 * text-entry button that hands off to the server's goSetParamValue. Those buttons are collected so
 * that initFocusManager can register them for keyboard or joypad navigation. The frame drawable is
 * swapped to show focus and whether a modal edit is active.
 */
package com.draverel.krakout.ui;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.draverel.krakout.locale.KLocale;
import com.draverel.krakout.network.IShareServer;

import java.util.ArrayList;

public class CardSharingServerSettings extends Table implements FocusableUI,UIAnimations.IUIAnimations{

    private boolean mFocused = false;
    private boolean mModalActive =false;
    /**
     * Stays null when no parameter is editable, and initFocusManager then registers nothing.
     */
    private ArrayList<ButtonTextButton> mParamButtons = null;

    @Override
    public float getPrefWidth() {
        return 1000;
    }

    CardSharingServerSettings(final IShareServer shareServer, final Skin skin) {

        // These defaults apply to every row added directly to the card: 20 padding on each side,
        // aligned left and stretched to the full width.
        defaults().padLeft(20).padRight(20).left().fillX().expandX();
        setBackground(new FrameDrawable(20));

        Table captionRow = new Table();
        Label nInfo = new Label(shareServer.getName(), skin, "card_caption");
        nInfo.setAlignment(Align.left);
        captionRow.add(nInfo).left().top();

        // When the server is inactive, an empty expanding cell takes the place of the online
        // label, so the name stays at the left edge.
        if (shareServer.isActive())
        {
            Label nInfoOnline = new Label(KLocale.get("label.online"), skin, "card_info_green");
            nInfoOnline.setAlignment(Align.left);
            captionRow.add(nInfoOnline).padLeft(20).left().top().fillX().expandX();
        }
        else
            captionRow.add().fillX().expandX();

        add(captionRow).padTop(10).row();

        for (int i = 0; i < shareServer.getParamCount(); i++) {

            Table paramLayout = new Table();
            paramLayout.defaults().padLeft(4).left().height(34);

            Label param_title = new Label(shareServer.getParamName(i)+": ", skin, "card_info");
            param_title.setAlignment(Align.left);
            paramLayout.add(param_title);

            // Copied into a final local so that each click listener keeps its own row index.
            final int index = i;
            if (shareServer.isParamEditable(i)) {

                final ButtonTextButton nBtnParam = new ButtonTextButton(shareServer.getParamValue(i), skin, "small_enter_text");
                // This listener runs alongside the button's own listener, so the click sound plays
                // as well. The server receives the stage, the skin, the index and the button
                // itself.
                nBtnParam.addListener(new ClickListener() {
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        shareServer.goSetParamValue(getStage(), skin, index, nBtnParam);
                    }
                });

                if (mParamButtons==null)
                    mParamButtons = new ArrayList<>();

                mParamButtons.add(nBtnParam);
                paramLayout.add(nBtnParam).width(400).height(100).pad(10).left();

                // The empty expanding cell after the button holds the button at its fixed 400
                // width on the left.
                paramLayout.add().fillX().expandX();
            }
            else {
                Label nInfoOther = new Label(shareServer.getParamValue(i), skin, "card_info");
                nInfoOther.setAlignment(Align.left);
                nInfoOther.setEllipsis(true);
                nInfoOther.setWrap(true);
                paramLayout.add(nInfoOther).fillX().expandX().left();
            }

            add(paramLayout).left().fillX().expandX().row();
        }

        // Bottom spacer row of height 20.
        add().height(20).row();
    }

    /**
     * Adds the buttons in parameter order and focuses only the first one; the first flag makes
     * setFocusedControl run once.
     */
    public void initFocusManager(FocusManagerLinear focusManager) {

        if (mParamButtons==null) return;

        boolean first=false;
        for (ButtonTextButton btn: mParamButtons) {
            focusManager.addControl(btn);
            if (!first) {
                first = true;
                focusManager.setFocusedControl(btn);
            }
        }

    }

    @Override
    public boolean isDisabled() {
        return false;
    }

    /**
     * A focus change also clears the modal flag and picks the frame: 32 when focused, 20
     * otherwise.
     */
    public void setFocus(boolean focused) {
        mFocused = focused;
        mModalActive =false;
        setBackground(new FrameDrawable(focused?32:20));
    }

    /**
     * While a modal is active the frame is 21 if the card is focused and 20 if not. Deactivating
     * goes through setFocus, which clears the flag again and restores the plain focus frame.
     */
    public void setModalActive(boolean active) {
        mModalActive = active;
        if (active)
            setBackground(new FrameDrawable(mFocused ? 21 : 20));
        else
            setFocus(mFocused);
    }

    public boolean isFocused() {
        return mFocused;
    }

    public boolean isModalActive() {
        return mModalActive;
    }


    @Override
    public void focusOnClick(boolean ignoreIfPress) {

    }

    public void startAnimation(float duration) {

    }
}
