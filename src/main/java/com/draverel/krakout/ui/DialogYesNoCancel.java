/*
 * Shows a modal three-choice prompt whose Yes, No and Cancel buttons return results 1, 2 and 3
 * through Dialog.button. The title area stays as the base dialog built it. With a keyboard or
 * joypad, all three buttons join a linear focus manager that starts on Cancel, and that manager,
 * or null without such a device, goes to the input listener.
 */
package com.draverel.krakout.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.Align;
import com.draverel.krakout.input.KrakoutDialogInputListener;
import com.draverel.krakout.input.KrakoutInput;
import com.draverel.krakout.locale.KLocale;

public class DialogYesNoCancel extends KDialog {

    public static final int BUTTON_YES = 1;
    public static final int BUTTON_NO = 2;
    public static final int BUTTON_CANCEL = 3;

    public DialogYesNoCancel(String title, String message, Skin skin) {
        super(title, skin, "framed_dialog");
        init(message);
    }

    private void init(String message) {
        setColor(new Color(1, 1, 1, 1));
        // setup as modal only
        setModal(true);
        setMovable(false);

        Label nLabel = new Label(message, mSkin, "warning_text");
        nLabel.setWrap(true);
        nLabel.setAlignment(Align.center);
        // The message wraps inside a fixed 1000-wide cell, so long text grows the dialog's height,
        // not its width.
        getContentTable().add(nLabel).width(1000).pad(40).row();

        // Each button cell defaults to 400 by 100 with padding 20, so the three buttons share one
        // size.
        getButtonTable().defaults().pad(20).width(400).height(100);
        ButtonTextButton yesButton = new ButtonTextButton(KLocale.get("label.yes"), mSkin, "small_main_menu");
        ButtonTextButton noButton = new ButtonTextButton(KLocale.get("label.no"), mSkin, "small_main_menu");
        ButtonTextButton cancelButton = new ButtonTextButton(KLocale.get("label.cancel"), mSkin, "small_main_menu");
        // Registration order sets the left-to-right order and matches the focus order added below.
        button(yesButton, BUTTON_YES);
        button(noButton, BUTTON_NO);
        button(cancelButton, BUTTON_CANCEL);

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
            nDialogFocusManager.addControl(cancelButton);
            // Focus starts on Cancel, so confirming straight away leaves both Yes and No unchosen.
            nDialogFocusManager.setFocusedControl(cancelButton);
        }
        setInputListener(new KrakoutDialogInputListener(this, nDialogFocusManager, true));
    }
}
