/*
 * Shows a modal prompt asking the player for a review, greeting them by name, with three stacked
 * buttons that return RETURN_OK, RETURN_LATER and RETURN_DON_ASK_AGAIN. init builds the content
 * and staggers its appearance: the image pops in first, then the title, the message and each
 * button fade in over about six seconds. show slides the dialog down from above a 1920 by 1440
 * layout into the centre, and hide drops it out below. With a keyboard or joypad present, a linear
 * focus manager steps through the buttons in display order.
 */
package com.draverel.krakout.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;
import com.draverel.krakout.base.KGlobal;
import com.draverel.krakout.base.KrakoutUserData;
import com.draverel.krakout.gservices.IKGameServiceManager;
import com.draverel.krakout.input.KrakoutDialogInputListener;
import com.draverel.krakout.input.KrakoutInput;
import com.draverel.krakout.locale.KLocale;

public class DialogAskForReview extends KDialog {

    /**
     * Result codes tied to the three buttons through setObject.
     */
    public final static int RETURN_DON_ASK_AGAIN = 1;
    public final static int RETURN_LATER         = 2;
    public final static int RETURN_OK            = 3;

    public DialogAskForReview(Skin skin) {
        super("Hi", skin, "framed_dialog");

        init();
    }

    @Override
    public Dialog show(Stage stage) {
        // Clamping is off so the start position at y 1440, outside the stage, is not pulled back
        // inside during the slide.
        setKeepWithinStage(false);

        // Centres within 1920 by 1440; for a preferred width of 1500 the cast gives 420 and the
        // integer division gives 210.
        int nXPos = (int) (1920f - getPrefWidth()) / 2;
        int nYPos = (int) (1440f - getPrefHeight()) / 2;

        super.show(stage,
                Actions.sequence(
                        Actions.moveTo(nXPos, 1440),
                        Actions.moveTo(nXPos, nYPos, 0.2f),
                        new RunnableAction() {
                            {
                                // Runs once the 0.2 second slide ends, turning clamping back on
                                // and pinning the exact centred position.
                                setRunnable(() -> {
                                    setKeepWithinStage(true);
                                    setPosition(nXPos, nYPos);
                                });
                            }
                        }));

        return this;
    }

    @Override
    public void hide() {
        // Only x is kept; the dialog drops to y -1440, below the stage, over 0.2 seconds, with
        // clamping off so it can leave the screen.
        int nXPos = (int) (1920f - getPrefWidth()) / 2;

        setKeepWithinStage(false);
        super.hide(Actions.moveTo(nXPos, -1440, 0.2f));
    }

    private void init() {
        getTitleLabel().setAlignment(Align.center);

        String name = null;

        // The game service manager can be absent, so its name is read only when it exists; a null
        // or empty name falls back to the locally stored user name.
        IKGameServiceManager manager = KGlobal.getInstance().getGame().mGameServiceManager;

        if (manager != null)
            name = KGlobal.getInstance().getGame().mGameServiceManager.getName();

        if (name != null && !name.isEmpty()) {
            getTitleLabel().setText(KLocale.L().format("label.hi", name));
        } else {
            getTitleLabel().setText(KLocale.L().format("label.hi", KrakoutUserData.getInstance().getName()));
        }

        // With the close button removed, the three answer buttons are the only way to dismiss the
        // dialog.
        getTitleTable().removeActor(mButtonClose, true);

        setColor(new Color(1.0f, 1.0f, 1.0f, 1.0f));
        setModal(true);
        setMovable(false);

        Table contentTable = new Table();
        getContentTable().add(contentTable).center();

        contentTable.defaults().pad(20);

        ImageNode2D img_uri = new ImageNode2D(44);
        contentTable.add(img_uri).padTop(60).top();

        Label lblMessage = new Label(KLocale.get("message.ask_review"), getSkin(), "warning_text");
        lblMessage.setAlignment(Align.left);
        lblMessage.setWrap(true);
        contentTable.add(lblMessage).width(1400).row();

        getButtonTable().defaults().pad(6, 20, 6, 20).fillX().expandX().height(100);

        ButtonTextButton buttonNever    = new ButtonTextButton(KLocale.get("label.no_do_not_ask_again"), mSkin, "small_main_menu");
        ButtonTextButton buttonLater    = new ButtonTextButton(KLocale.get("label.aks_later"), mSkin, "small_main_menu");
        ButtonTextButton buttonPositive = new ButtonTextButton(KLocale.get("label.ok"), mSkin, "small_main_menu");

        // The buttons stack top to bottom as OK, Later, Never, each in its own row.
        getButtonTable().add(buttonPositive).row();
        setObject(buttonPositive, RETURN_OK);

        getButtonTable().add(buttonLater).row();
        setObject(buttonLater, RETURN_LATER);

        getButtonTable().add(buttonNever);
        setObject(buttonNever, RETURN_DON_ASK_AGAIN);

        // The image starts at scale zero, waits half a second, overshoots to 1.4 and settles at
        // 1.0, taking 0.4 seconds to grow and settle.
        img_uri.addAction(Actions.sequence(
                Actions.scaleTo(0, 0),
                Actions.delay(0.5f),
                Actions.scaleTo(1.4f, 1.4f, 0.2f),
                Actions.scaleTo(1.0f, 1.0f, 0.2f)
        ));

        // The title and the message wait 1.5 and 2.5 seconds before a bouncing one-second fade-in,
        // so the text follows the image.
        getTitleLabel().addAction(Actions.sequence(
                Actions.alpha(0.0f),
                Actions.delay(1.5f),
                Actions.fadeIn(1.0f, Interpolation.bounceOut)));

        lblMessage.addAction(Actions.sequence(
                Actions.alpha(0.0f),
                Actions.delay(2.5f),
                Actions.fadeIn(1.0f, Interpolation.bounceOut)));

        // Actions.hide keeps each button invisible, so pointer clicks miss it until its delay
        // ends; the buttons appear at 4.0, 4.5 and 5.0 seconds, after the text has faded in.
        buttonPositive.addAction(Actions.sequence(Actions.hide(), Actions.alpha(0.0f), Actions.delay(4.f), Actions.show(), Actions.fadeIn(1.0f)));
        buttonLater.addAction(Actions.sequence(Actions.hide(), Actions.alpha(0.0f), Actions.delay(4.5f), Actions.show(), Actions.fadeIn(1.0f)));
        buttonNever.addAction(Actions.sequence(Actions.hide(), Actions.alpha(0.0f), Actions.delay(5.0f), Actions.show(), Actions.fadeIn(1.0f)));

        layout();
        invalidate();

        FocusManagerLinear focusManager = null;

        if (KrakoutInput.getInstance().isKeyboardJoyPadPresent()) {
            focusManager = new FocusManagerLinear() {
                @Override
                protected void onInto(FocusableUI currentFocus) {

                }
                @Override
                protected void onBack() {

                }
            };

            // Focus order follows the visual stack and starts on OK.
            focusManager.addControl(buttonPositive);
            focusManager.addControl(buttonLater);
            focusManager.addControl(buttonNever);

            focusManager.setFocusedControl(buttonPositive);
        }

        // focusManager stays null without a keyboard or joypad.
        setInputListener(new KrakoutDialogInputListener(this, focusManager, true));
    }
}
