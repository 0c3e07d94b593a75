/*
 * Shows a modal yes/no prompt whose buttons are registered through Dialog.button, so choosing one
 * sets BUTTON_YES or BUTTON_NO as the result. The title area is laid out one of two ways,
 * depending on whether the title text is empty. With a keyboard or joypad, both buttons join a
 * linear focus manager that starts on No.
 */
package com.draverel.krakout.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.Align;
import com.draverel.krakout.input.KrakoutDialogInputListener;
import com.draverel.krakout.input.KrakoutInput;
import com.draverel.krakout.locale.KLocale;

public class DialogYesNo extends KDialog {

    public static final int BUTTON_YES = 1;
    public static final int BUTTON_NO = 2;

    public DialogYesNo(String title, String message, Skin skin) {
        super(title, skin, "framed_dialog");
        init(message);
    }

    private void init(String message) {
        setColor(new Color(1, 1, 1, 1));
        setModal(true);
        setMovable(false);

        // An empty title gets only 20 of top padding. Otherwise the dialog gets 100 of top padding
        // and the title table is rebuilt so the label sits a further 40 lower.
        if (getTitleLabel().getText().length() == 0) {
            padTop(20);
        } else {
            padTop(100);
            // Clearing removes everything the base dialog put in the title table, and only the
            // title label is added back.
            getTitleTable().clear();
            getTitleTable().defaults().pad(20);
            getTitleTable().add(getTitleLabel()).padTop(40);
        }

        Label nLabel = new Label(message, mSkin, "warning_text");
        nLabel.setWrap(true);
        nLabel.setAlignment(Align.center);
        getContentTable().add(nLabel).pad(40).width(1000).row();

        getButtonTable().defaults().pad(20).width(400).height(100);
        ButtonTextButton yesButton = new ButtonTextButton(KLocale.get("label.yes"), mSkin, "small_main_menu");
        ButtonTextButton noButton = new ButtonTextButton(KLocale.get("label.no"), mSkin, "small_main_menu");
        // Registration order sets the left-to-right order, Yes then No, and the same order is used
        // for focus below.
        button(yesButton, BUTTON_YES);
        button(noButton, BUTTON_NO);

        FocusManagerLinear nDialogFocusManager = null;
        if (KrakoutInput.getInstance().isKeyboardJoyPadPresent()) {
            nDialogFocusManager = new FocusManagerLinear() {
                @Override
                protected void onInto(FocusableUI ui) {
                }

                @Override
                protected void onBack() {

                }
            };
            nDialogFocusManager.addControl(yesButton);
            nDialogFocusManager.addControl(noButton);
            // Focus starts on No, so confirming straight away gives the negative answer.
            nDialogFocusManager.setFocusedControl(noButton);
        }
        setInputListener(new KrakoutDialogInputListener(this, nDialogFocusManager, true));

    }
}
