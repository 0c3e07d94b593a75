/*
 * A 4×2 grid of eight possible-alien slots for one level. Clicking a slot opens an alien-type
 * selection dialog, and a non-negative result is written back through that slot. While the dialog
 * is open, input to the owning form screen is switched off and comes back when the dialog hides.
 * setupFocusManager places the slots into a grid focus manager starting at row 2.
 */
package com.draverel.krakout.ui;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.draverel.krakout.game.LevelData;
import com.draverel.krakout.locale.KLocale;
import com.draverel.krakout.screens.FormScreen;

public class PossibleAlienEditor extends Table {
    /**
     * Slot i edits possible alien index i of the level data.
     */
    private final PossibleAlien[] mPossibleAlien = new PossibleAlien[8];
    private final KrakoutSkin mSkin;

    public PossibleAlienEditor(final FormScreen aFormScreen, LevelData aLevelData, KrakoutSkin aSkin) {
        this.mSkin = aSkin;
        this.defaults().pad(3);

        for (int i = 0; i < 8; i++) {
            final PossibleAlien nPossibleAlien = new PossibleAlien(aLevelData, i, aSkin);
            this.add(nPossibleAlien).pad(5);
            // A row break after i = 3 and i = 7 gives two rows of four.
            if ((i + 1) % 4 == 0)
                this.row();
            mPossibleAlien[i] = nPossibleAlien;
            nPossibleAlien.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    // Opens the dialog before the base handler runs; this listener also fires when
                    // a slot is clicked through focusOnClick.
                    selectAlineTypeDialog(aFormScreen, nPossibleAlien);
                    super.clicked(event, x, y);
                }
            });
        }
    }

    private void selectAlineTypeDialog(FormScreen aFormScreen, PossibleAlien aPossibleAlienButton) {
        Dialog selectDialog = new DialogAlienSelect(KLocale.get("header.alien_select"), mSkin) {

            @Override
            protected void result(Object object) {
                // A negative result leaves the slot unchanged.
                Integer iAlienType = (Integer) object;
                if (iAlienType >= 0)
                    aPossibleAlienButton.setAlienType(iAlienType);
            }

            @Override
            public Dialog show(Stage stage) {
                // Input is switched off before the dialog appears and back on before it hides, so
                // the form ignores input for exactly as long as the dialog is open.
                aFormScreen.setActiveInput(false);
                return super.show(stage);
            }

            @Override
            public void hide() {
                aFormScreen.setActiveInput(true);
                super.hide();
            }
        };
        // Lays the dialog out so its size is current before show places it on this table's stage.
        selectDialog.invalidateHierarchy();
        selectDialog.invalidate();
        selectDialog.layout();
        selectDialog.show(getStage());
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
    }

    /**
     * Slots go into columns 0–3 and rows 2–3, matching the table layout; for example, slot 5 lands
     * at x = 1, y = 3.
     */
    public void setupFocusManager(FocusManagerArray aFocusManager) {
        int lX = 0;
        int lY = 2;
        for (PossibleAlien p : mPossibleAlien) {
            aFocusManager.addControl(lX, lY, p);
            lX++;
            if (lX > 3) {
                lX = 0;
                lY++;
            }
        }
    }
}
