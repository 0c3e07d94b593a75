/*
 * Shows a modal dialog with a scrollable column of settings cards, one for each non-null server
 * from ShareServers. When a keyboard or joypad is present, focus works on two levels. An outer
 * linear manager steps between cards and scrolls the focused card into view. Entering a card
 * builds a nested manager for that card's own controls and routes the dialog's input listener to
 * it, and backing out hands input to the outer manager again and clears the card's modal state.
 * Without such a device no manager is created and the input listener receives null.
 */
package com.draverel.krakout.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;
import com.draverel.krakout.input.KrakoutDialogInputListener;
import com.draverel.krakout.input.KrakoutInput;
import com.draverel.krakout.locale.KLocale;
import com.draverel.krakout.network.IShareServer;
import com.draverel.krakout.network.ShareServers;

public class DialogSharingSettings extends KDialog {

    /**
     * Outer card-level manager; stays null when there is no keyboard or joypad, which is checked
     * before cards are registered at the end of init.
     */
    private FocusManagerLinear mScrollPaneFocusManager = null;

    public DialogSharingSettings(Skin skin) {
        super(KLocale.get("header.share_servers_settings"), skin, "framed_dialog");
        init();
    }

    private void init() {
        setColor(new Color(1, 1, 1, 1));
        // setup as modal only
        setModal(true);
        setMovable(false);

        getContentTable().setWidth(1600);
        Table tableScrollPane = new Table();
        tableScrollPane.align(Align.top);
        tableScrollPane.pad(20);
        final FocusableScrollPane nScrollPane = new FocusableScrollPane(tableScrollPane, mSkin);

        getContentTable().add(nScrollPane).height(600).fillX().expand().row();


        if (KrakoutInput.getInstance().isKeyboardJoyPadPresent()) {
            mScrollPaneFocusManager = new FocusManagerLinear() {
                @Override
                protected void onBack() {

                }

                @Override
                protected void onInto(FocusableUI ui) {
                    if (ui == null)
                        return;

                    // The cast relies on the fact that only CardSharingServerSettings instances
                    // are ever added to this manager.
                    final CardSharingServerSettings nModalActiveCard = (CardSharingServerSettings) ui;
                    // A fresh nested manager is built each time a card is entered and is used only
                    // while that card is modal.
                    FocusManagerLinear modalCardFocusManager = new FocusManagerLinear() {
                        @Override
                        protected void onBack() {
                            // Routes input back to the outer manager only when the dialog already
                            // has an input listener; the card's modal flag is cleared either way.
                            if (mKrakoutDialogInputListener != null)
                                mKrakoutDialogInputListener.setFocusManager(mScrollPaneFocusManager);
                            nModalActiveCard.setModalActive(false);
                        }

                        @Override
                        protected void onInto(FocusableUI ui) {
                        }

                        @Override
                        public void onFocusSet(FocusableUI ui) {
                            // Scrolls to the whole card rather than the focused control, so the
                            // card stays in view while focus moves inside it.
                            nScrollPane.scrollTo(nModalActiveCard.getX(), nModalActiveCard.getY(), nModalActiveCard.getWidth(), nModalActiveCard.getHeight(), true, true);
                        }
                    };

                    // The card receives its manager before it is marked modal and before input is
                    // routed to that manager.
                    nModalActiveCard.initFocusManager(modalCardFocusManager);
                    nModalActiveCard.setModalActive(true);
                    if (mKrakoutDialogInputListener != null)
                        mKrakoutDialogInputListener.setFocusManager(modalCardFocusManager);
                }
                @Override
                public void onFocusSet(FocusableUI ui) {
                    CardSharingServerSettings nCard = (CardSharingServerSettings) ui;
                    if (nCard != null)
                        nScrollPane.scrollTo(nCard.getX(), nCard.getY(), nCard.getWidth(), nCard.getHeight(), true, true);
                }
            };
            nScrollPane.setFocusManager(mScrollPaneFocusManager);
        }
        // The listener is created before any card exists; cards are added to the same manager
        // object afterwards, and the manager may be null.
        setInputListener(new KrakoutDialogInputListener(this, mScrollPaneFocusManager, false));
        for (int i = 0; i < ShareServers.getInstance().getServersCount(); i++) {
            IShareServer nShareServer = ShareServers.getInstance().getShareServer(i);
            // Null entries are skipped, so there can be fewer cards than getServersCount reports.
            if (nShareServer != null) {
                CardSharingServerSettings nShareServerSettings = new CardSharingServerSettings(nShareServer, mSkin);
                tableScrollPane.add(nShareServerSettings).fillX().expandX().row();
                if (mScrollPaneFocusManager != null)
                    mScrollPaneFocusManager.addControl(nShareServerSettings);
            }
        }
    }
}
