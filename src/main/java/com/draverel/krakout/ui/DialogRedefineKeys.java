/*
 * Builds a modal dialog that captures six keyboard keys in a fixed order (up, down, left, right,
 * fire, back) and passes them to the shared KrakoutInput instance. Each row pairs a localized
 * caption with a key label, and every label is refreshed from one shared capture index. A single
 * listener records a key when it is released, ignores keys already captured, and advances that
 * index. After the sixth distinct key the dialog hides and writes all six bindings. A touch
 * outside the dialog closes it without saving anything.
 */
package com.draverel.krakout.ui;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;
import com.draverel.krakout.input.KrakoutInput;
import com.draverel.krakout.locale.KLocale;

import java.util.ArrayList;

class DialogRedefineKeys extends KDialog {
    // keys to redefine
    private final int[] mKeys = new int[6];
    /**
     * One label per row, added in the same order as the addButton calls, so list entry i always
     * shows mKeys[i].
     */
    private final ArrayList<LabelPressedButton> mKeyLabels = new ArrayList<>();
    /**
     * Number of keys accepted so far, which is also the slot the next key fills; it runs from 0 to
     * 6, and reaching 6 closes the dialog.
     */
    private int mKeyIndex = 0;

    private class LabelPressedButton extends Label {
        private final int mKeyIndex;

        LabelPressedButton(Skin skin, int index) {
            super("", skin, "redefine_keys");
            setAlignment(Align.center);
            mKeyIndex = index;
            setVisible(false);
        }

        /**
         * Shows this label when its slot is at or below indexKeyMax. For example, after two keys
         * mKeyIndex is 2, so slots 0 and 1 show their captured keys, slot 2 becomes visible as the
         * one waiting, and slots 3 to 5 stay hidden.
         */
        void updateLabelState(int indexKeyMax) {
            if (mKeyIndex <= indexKeyMax) {
                setVisible(true);
                setText(Input.Keys.toString(mKeys[mKeyIndex]));
            } else {
                setVisible(false);
            }
        }
    }

    public DialogRedefineKeys(String title, Skin skin) {
        super(title, skin, "framed_dialog");
        getTitleLabel().setAlignment(Align.center);
        setColor(new Color(1f, 1f, 1f, 1f));
        // setup as modal only
        setModal(true);
        setMovable(false);
        setWidth(1600);
        getContentTable().pad(40);
        getContentTable().defaults().padTop(20).padLeft(20).padRight(20).width(1200).height(110);

        // The index passed for each row must match the slot that saveKeysToConfig reads for that
        // action, or captions and bindings would no longer line up.
        addButton(KLocale.get("label.label_button_up"), 0);
        addButton(KLocale.get("label.label_button_down"), 1);
        addButton(KLocale.get("label.label_button_left"), 2);
        addButton(KLocale.get("label.label_button_right"), 3);
        addButton(KLocale.get("label.label_button_fire"), 4);
        addButton(KLocale.get("label.label_button_back"), 5);

        addListener(new InputListener() {
            // Keycode from the most recent key-down; a key-up is counted only when it matches, so
            // a release without a matching press on this listener returns false and is ignored.
            int nKeyDown;
            @Override
            public boolean keyDown(InputEvent event, int keycode) {
                nKeyDown = keycode;
                return true;
            }

            @Override
            public boolean keyUp(InputEvent event, int keycode) {
                if (nKeyDown == keycode) {
                    // test if keycode is already in list
                    for (int i = 0; i < mKeyIndex; i++) {
                        // A duplicate returns without advancing, so the same slot keeps waiting
                        // for a different key.
                        if (mKeys[i] == keycode)
                            return true;
                    }
                    // key will be added to list - if pressed
                    mKeys[mKeyIndex] = keycode;
                    mKeyIndex++;

                    // After the sixth key mKeyIndex is 6; the event is cancelled so it goes no
                    // further, and the labels are not refreshed on this path because the dialog is
                    // closing.
                    if (mKeyIndex > 5) {
                        hide();
                        event.cancel();
                        saveKeysToConfig();
                        return true;
                    }
                    // Refreshes the labels so the next slot becomes visible and the one just
                    // filled shows its key name.
                    uptadeLabels();
                    return true;
                }
                return false;
            }
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // touch outside the dialog closes it
                if (x < 0 || x > getWidth() || y < 0 || y > getHeight()) {
                    // Closing here skips saveKeysToConfig, so any keys captured so far are
                    // discarded.
                    hide();
                    event.cancel();
                    return true;
                }
                return false;
            }
        });
        // Initial refresh with mKeyIndex at 0 reveals only the first row's label.
        uptadeLabels();
    }

    /**
     * Reads mKeys by slot: 0 up, 1 down, 2 left, 3 right, 4 fire, 5 back, the same order the rows
     * are created in.
     */
    private void saveKeysToConfig() {
        KrakoutInput input = KrakoutInput.getInstance();
        input.redefineKeyboardKey(KrakoutInput.KeyType.KEY_UP, mKeys[0]);
        input.redefineKeyboardKey(KrakoutInput.KeyType.KEY_DOWN, mKeys[1]);
        input.redefineKeyboardKey(KrakoutInput.KeyType.KEY_LEFT, mKeys[2]);
        input.redefineKeyboardKey(KrakoutInput.KeyType.KEY_RIGHT, mKeys[3]);
        input.redefineKeyboardKey(KrakoutInput.KeyType.KEY_FIRE, mKeys[4]);
        input.redefineKeyboardKey(KrakoutInput.KeyType.KEY_BACK, mKeys[5]);
    }

    /**
     * Each row is a nested table holding a 350-wide orange caption on the left and a 450-wide key
     * label on the right, placed in a 900-wide content cell.
     */
    private void addButton(String text, int keyIndex) {
        Table table = new Table();
        table.defaults().height(110);
        Label key = new Label(text, mSkin, "small_header");
        key.setColor(KrakoutSkin.COLOR_Orange);
        key.setAlignment(Align.left);
        table.add(key).width(350).pad(20).left();
        LabelPressedButton button = new LabelPressedButton(mSkin, keyIndex);
        // Ellipsis keeps long key names inside the fixed 450-wide cell.
        button.setEllipsis(true);
        table.add(button).width(450).pad(20).right();
        mKeyLabels.add(button);
        getContentTable().add(table).width(900).row();
    }

    private void uptadeLabels() {
        for (LabelPressedButton button : mKeyLabels) {
            button.updateLabelState(mKeyIndex);
        }
    }
}
