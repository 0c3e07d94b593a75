/*
 * Presents a modal teaser with an image, wrapped description text and two buttons, Skip and Start.
 * The ads manager sets the Start button's look and result code. With ads disabled Start returns
 * BUTTON_START. Otherwise it returns BUTTON_ADS_START and is disabled unless an ad was already
 * loaded when the dialog was built. Keyboard or joypad users get a focus manager over both
 * buttons, starting on Start. Every call to show replays a staggered pop-in of the image and the
 * two buttons.
 */
package com.draverel.krakout.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.Align;
import com.draverel.krakout.goodies.MainAdsManager;
import com.draverel.krakout.input.KrakoutDialogInputListener;
import com.draverel.krakout.input.KrakoutInput;
import com.draverel.krakout.locale.KLocale;

public class DialogTeaserGame extends KDialog {

    /**
     * Focus manager over Skip and Start; stays null without a keyboard or joypad and is passed to
     * the input listener as is.
     */
    private FocusManagerLinear mMasterFocusManager = null;

    private ImageNode2D mTeaserImage;
    private ButtonImageButton mButtonSkip;
    private ButtonImageButton mButtonStart;

    /**
     * Result codes bound to the buttons through setObject; Start uses 1 when ads are disabled and
     * 2 otherwise, and Skip uses 3.
     */
    public static final int BUTTON_START = 1;
    public static final int BUTTON_SKIP = 3;
    public static final int BUTTON_ADS_START = 2;


    public DialogTeaserGame(Skin skin) {
        super("", skin, "framed_dialog");
        init();
    }

    private void init() {
        setColor(new Color(1, 1, 1, 1));
        // setup as modal only
        setModal(true);
        setMovable(false);

        mTeaserImage = new ImageNode2D(52);
        getContentTable().add(mTeaserImage).pad(40).row();
        String teaserText = KLocale.get("teaser.description");
        Label nLabel = new Label(teaserText, mSkin, "info");
        nLabel.setAlignment(Align.left);
        nLabel.setWrap(true);
        getContentTable().add(nLabel).width(1600).pad(20).row();
        getButtonTable().defaults().pad(20).width(400).height(100);

        mButtonSkip = ButtonImageButton.createNewButton(20);
        if (MainAdsManager.getInstance().isAdsDisabled()) {
            mButtonStart = ButtonImageButton.createNewButton(19);
        } else {
            mButtonStart = ButtonImageButton.createNewButton(40);
            // Whether an ad is loaded is read only once, here; this class never re-enables the
            // button later.
            mButtonStart.setDisabled(!MainAdsManager.getInstance().isAdsLoaded());
        }
        getButtonTable().right();
        // Skip is added first, so it sits to the left of Start in the right-aligned button table.
        getButtonTable().add(mButtonSkip).
                width(mButtonSkip.getPrefWidth()).
                height(mButtonSkip.getPrefHeight()).
                pad(20).right().bottom();
        // The buttons were added to the button table directly, so setObject binds each one to its
        // result code the way Dialog.button would.
        setObject(mButtonSkip, BUTTON_SKIP);
        getButtonTable().add(mButtonStart).
                width(mButtonStart.getPrefWidth()).
                height(mButtonStart.getPrefHeight()).
                pad(20).right();
        if (MainAdsManager.getInstance().isAdsDisabled()) {
            setObject(mButtonStart, BUTTON_START);
        } else {
            setObject(mButtonStart, BUTTON_ADS_START);
        }
        if (KrakoutInput.getInstance().isKeyboardJoyPadPresent()) {
            // bottom control menu
            mMasterFocusManager = new FocusManagerLinear() {
                @Override
                protected void onBack() {
                }

                @Override
                protected void onInto(FocusableUI ui) {

                }
            };
            mMasterFocusManager.addControl(mButtonSkip);
            mMasterFocusManager.addControl(mButtonStart);
            // Focus starts on Start, so confirming straight away picks Start.
            mMasterFocusManager.setFocusedControl(mButtonStart);
        }

        setInputListener(new KrakoutDialogInputListener(this, mMasterFocusManager, true));
    }

    @Override
    public Dialog show(Stage stage) {
        // Each element is hidden, then after its delay (0.1, 0.4 and 0.7 seconds) shrunk to 0.1,
        // shown, and bounced back to full size over 0.4 seconds, so the three appear 0.3 seconds
        // apart. The actions are queued before super.show so they play as the dialog opens.
        mTeaserImage.addAction(Actions.sequence(Actions.hide(), Actions.delay(0.1f), Actions.scaleTo(0.1f, 0.1f), Actions.show(), Actions.scaleTo(1f, 1f, 0.4f, Interpolation.bounce)));
        mButtonSkip.addAction(Actions.sequence(Actions.hide(), Actions.delay(0.4f), Actions.scaleTo(0.1f, 0.1f), Actions.show(), Actions.scaleTo(1f, 1f, 0.4f, Interpolation.bounce)));
        mButtonStart.addAction(Actions.sequence(Actions.hide(), Actions.delay(0.7f), Actions.scaleTo(0.1f, 0.1f), Actions.show(), Actions.scaleTo(1f, 1f, 0.4f, Interpolation.bounce)));
        return super.show(stage);
    }

}
