/*
 * Shows a modal warning with centered, wrapped text under a centered title. With a keyboard or
 * joypad, a focus manager is created with no controls; its into action hides the dialog and its
 * back action does nothing. That manager goes to the input listener and is returned by
 * getFocusManager, which returns null when no such device is present.
 */
package com.draverel.krakout.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.Align;
import com.draverel.krakout.input.KrakoutDialogInputListener;
import com.draverel.krakout.input.KrakoutInput;

public class DialogWarning extends KDialog {

    private FocusManagerLinear mFocusManager = null;

    public DialogWarning(String title, String warningMessage, Skin skin) {
        super(title, skin, "framed_dialog");
        init(warningMessage);
    }

    private void init(String warningMessage) {
        setColor(new Color(1, 1, 1, 1));
        // setup as modal only
        setModal(true);
        setMovable(false);

        getTitleLabel().setAlignment(Align.center);
        getContentTable().pad(40);
        Label nLabel = new Label(warningMessage, mSkin, "warning_text");
        nLabel.setWrap(true);
        nLabel.setAlignment(Align.center);
        getContentTable().add(nLabel).width(1400).row();

        if (KrakoutInput.getInstance().isKeyboardJoyPadPresent()) {
            mFocusManager = new FocusManagerLinear() {
                @Override
                protected void onInto(FocusableUI ui) {
                    // Any into action on this manager closes the warning; nothing else happens on
                    // confirm.
                    hide();
                }

                @Override
                protected void onBack() {

                }
            };
        }
        setInputListener(new KrakoutDialogInputListener(this, mFocusManager, false));

    }

    /**
     * Returns null when no keyboard or joypad was present at construction.
     */
    public FocusManagerLinear getFocusManager() {
        return mFocusManager;
    }
}
