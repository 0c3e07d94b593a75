/*
 * Shows a modal chooser with one image button and one caption row for each non-null server from
 * ShareServers. Clicking a button sets that server object as the dialog result and hides the
 * dialog. Buttons for inactive servers are disabled but still added. With a keyboard or joypad,
 * every button is registered on a linear focus manager, which is advanced once after the loop and
 * then given to the input listener.
 */
package com.draverel.krakout.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.draverel.krakout.input.KrakoutDialogInputListener;
import com.draverel.krakout.input.KrakoutInput;
import com.draverel.krakout.network.IShareServer;
import com.draverel.krakout.network.ShareServers;

public class DialogSharingTypeSelect extends KDialog {

    public DialogSharingTypeSelect(Skin skin) {
        super("", skin, "framed_dialog");
        init();
    }

    private void init() {
        getTitleLabel().setAlignment(Align.center);
        setColor(new Color(1, 1, 1, 1));
        // setup as modal only
        setModal(true);
        setMovable(false);
        getContentTable().pad(40);
        // Every cell defaults to a height of 210, so each button and its caption share one tall
        // row.
        getContentTable().defaults().padTop(20).padLeft(20).padRight(20).height(210);

        FocusManagerLinear nShareTypeFocusManager = null;
        if (KrakoutInput.getInstance().isKeyboardJoyPadPresent()) {
            nShareTypeFocusManager = new FocusManagerLinear() {
                @Override
                protected void onBack() {

                }

                @Override
                protected void onInto(FocusableUI ui) {

                }
            };
        }

        for (int i = 0; i < ShareServers.getInstance().getServersCount(); i++) {
            final IShareServer nShareServer = ShareServers.getInstance().getShareServer(i);
            if (nShareServer != null) {
                ButtonImageButton buttonShare = ButtonImageButton.createNewButton(nShareServer.getShareButtonType());
                buttonShare.addListener(new ClickListener() {
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        super.clicked(event, x, y);
                        // The result is the server object itself rather than an int code, so
                        // callers receive the chosen IShareServer.
                        result(nShareServer);
                        hide();
                    }
                });
                getContentTable().add(buttonShare);
                // Disabled state comes from the server's isActive; the button is still registered
                // with the focus manager below.
                buttonShare.setDisabled(!nShareServer.isActive());
                if (nShareTypeFocusManager != null)
                    nShareTypeFocusManager.addControl(buttonShare);
                Label labelName = new Label(nShareServer.getShareOperationName(), mSkin, "info");
                labelName.setAlignment(Align.left);
                // The caption ends the row, so each row holds exactly one button and its name.
                getContentTable().add(labelName).row();
            }
        }
        // Advanced only after every button has been registered, so this step is taken over the
        // complete list.
        if (nShareTypeFocusManager != null)
            nShareTypeFocusManager.next();


        setInputListener(new KrakoutDialogInputListener(this, nShareTypeFocusManager, false));
    }
}
