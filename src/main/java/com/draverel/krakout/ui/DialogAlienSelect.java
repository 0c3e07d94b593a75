/*
 * Builds a modal picker of alien types: a scrolling grid of AlienButton entries above an info
 * panel that shows the name and description of the alien under the mouse or under focus. A default
 * button of type 0 comes first, then one button per entry of AlienData.AlienTypes, seven to a row.
 * Clicking an enabled button reports its type through result and closes the dialog. When a
 * keyboard or joypad is present, a FocusManagerArray mirrors the grid, so focus moves cell by cell
 * and fills the same info labels.
 */
package com.draverel.krakout.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.draverel.krakout.game_actors.AlienData;
import com.draverel.krakout.input.KrakoutDialogInputListener;
import com.draverel.krakout.input.KrakoutInput;

class DialogAlienSelect extends KDialog {

    private final Table              mAlienSelection;
    private       Label              mLblHitName;
    private       Label              mLblHitMessage;
    /**
     * Stays null unless a keyboard or joypad is present; each use outside its own callbacks checks
     * for null.
     */
    private       FocusManagerArray  mFocusManager;

    public DialogAlienSelect(String title, Skin skin) {
        super(title, skin, "framed_dialog");

        mAlienSelection = new Table();
        mLblHitName     = null;
        mLblHitMessage  = null;
        mFocusManager   = null;

        init();
    }

    private void init() {
        setColor(new Color(1.0f, 1.0f, 1.0f, 1.0f));
        setModal(true);
        setMovable(false);

        ScrollPane alienScroller = new ScrollPane(mAlienSelection, mSkin);
        alienScroller.setColor(1.0f, 1.0f, 1.0f, 1.0f);

        getContentTable().add(alienScroller).width(1400).height(622).row();

        Table infoTable = new Table();
        infoTable.background(new FrameDrawable(8));

        mLblHitName = new Label("", mSkin, "card_caption");
        mLblHitName.setAlignment(Align.topLeft);

        mLblHitMessage = new Label("", mSkin, "tiny_info");
        mLblHitMessage.setAlignment(Align.topLeft);
        mLblHitMessage.setWrap(true);

        infoTable.defaults().padLeft(20).padRight(20).padTop(20);
        infoTable.add(mLblHitName).left().top().padTop(30).row();
        infoTable.add(mLblHitMessage).width(1360).expand().left().top().row();

        getContentTable().add(infoTable).width(1400).height(240).top().row();

        if (KrakoutInput.getInstance().isKeyboardJoyPadPresent()) {
            // Seven columns by three rows, matching the row break every seven entries below, so
            // the grid has room for 21 cells: the default plus 20 alien types.
            mFocusManager = new FocusManagerArray(7, 3) {
                @Override
                protected void onInto(FocusableUI currentFocus) {

                }

                @Override
                protected void onBack() {

                }

                @Override
                public void onFocusSet(FocusableUI currentFocus) {
                    if (currentFocus == null)
                        return;

                    // Every control added to this manager is an AlienButton, so the cast holds;
                    // unlike the pointer path, this shows text even for a disabled button.
                    AlienButton button = (AlienButton)currentFocus;
                    mLblHitName.setText(AlienData.getAlienName(button.getAlienType()));
                    mLblHitMessage.setText(AlienData.getAlienDescription(button.getAlienType()));

                    super.onFocusSet(currentFocus);
                }
            };
        }

        // Must run after the focus manager exists, because it registers each button with it and
        // gives the default button initial focus.
        setupAlienSelectionView();

        // mFocusManager may be null here, which leaves pointer input as the only navigation.
        setInputListener(new KrakoutDialogInputListener(this, mFocusManager, false));
    }

    private void setupAlienSelectionView() {
        // Clearing first lets the view be rebuilt without duplicating buttons.
        mAlienSelection.clear();

        AlienButton alienButton = new AlienButton(0);
        mAlienSelection.add(alienButton).pad(8);
        alienButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                result(0);
                hide();
            }
        });
        // The default button takes column 0 of row 0 and starts focused.
        if (mFocusManager != null) {
            mFocusManager.addControl(0, 0, alienButton);
            mFocusManager.setFocusedControl(alienButton);
        }

        // Alien types start at column 1 because the default button fills column 0 of the first
        // row.
        int nColumn = 1;

        int nRow     = 0;

        for (int index = 1; index <= AlienData.AlienTypes.length; ++index) {
            final int nType = AlienData.AlienTypes[index - 1];

            final AlienButton nAlienButton = new AlienButton(nType);
            mAlienSelection.add(nAlienButton).pad(8);

            if (mFocusManager != null) {
                mFocusManager.addControl(nColumn, nRow, nAlienButton);
            }

            // Trace: at index 6, (6 + 1) % 7 == 0, so the first row ends holding columns 0 to 6;
            // at index 13 the second row ends with types 7 to 13 in columns 0 to 6.
            nColumn++;

            // the first row also holds the default alien button, so it breaks one entry earlier
            if ((index + 1) % 7 == 0) {
                nRow++;
                mAlienSelection.row();
                nColumn = 0;
            }

            nAlienButton.addListener(new ClickListener() {
                @Override
                public void enter(InputEvent event, float x, float y, int pointer, Actor fromActor) {
                    super.enter(event, x, y, pointer, fromActor);

                    // Only an enabled button under the pointer fills the info panel; a disabled
                    // alien leaves it blank.
                    if (isOver() && !nAlienButton.isDisabled()) {
                        mLblHitName.setText(AlienData.getAlienName(nAlienButton.getAlienType()));
                        mLblHitMessage.setText(AlienData.getAlienDescription(nAlienButton.getAlienType()));
                    }
                }

                @Override
                public void exit(InputEvent event, float x, float y, int pointer, Actor toActor) {
                    super.exit(event, x, y, pointer, toActor);

                    // Leaving any button clears the panel, so no text lingers after the pointer
                    // moves off the grid.
                    mLblHitName.setText("");
                    mLblHitMessage.setText("");
                }

                @Override
                public void clicked(InputEvent event, float x, float y) {
                    // Disabled types cannot be picked, while the default button's listener has no
                    // such check.
                    if (nAlienButton.isDisabled())
                        return;

                    result(nType);
                    hide();
                }
            });
        }
    }
}
