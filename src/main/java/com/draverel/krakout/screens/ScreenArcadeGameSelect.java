/*
 * Builds the arcade game selection screen: a back button on touch devices, a caption, and a
 * scrolling table with one card per level collection. When a keyboard or joypad is present, a
 * master linear focus manager steps through the cards and scrolls the focused one into view.
 * Entering a card hands input to that card's own modal focus manager, and backing out hands it
 * back to the master. Cards are rebuilt on every show, and the previous focus and modal state are
 * carried over by matching collection data. Rendering clears the buffers, then draws the shared
 * menu background and then the stage.
 */
package com.draverel.krakout.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.draverel.krakout.animated_objects.MainMenuBackground;
import com.draverel.krakout.game.GameLevelCollection;
import com.draverel.krakout.game.GameLevelsData;
import com.draverel.krakout.input.KrakoutFormInputProcessor;
import com.draverel.krakout.input.KrakoutInput;
import com.draverel.krakout.locale.KLocale;
import com.draverel.krakout.main.Krakout;
import com.draverel.krakout.ui.ArcadeLevelCard;
import com.draverel.krakout.ui.ButtonImageButton;
import com.draverel.krakout.ui.FocusManagerLinear;
import com.draverel.krakout.ui.FocusableUI;
import com.draverel.krakout.ui.UIAnimations;

import java.util.ArrayList;

public class ScreenArcadeGameSelect extends FormScreen
{
    private final MainMenuBackground mMainMenuBackground = MainMenuBackground.getInstance();
    private FocusManagerLinear mMasterFocusManager = null;
    private final ScrollPane mScrollPane;
    private final Table mScrollPanelTable;

    ScreenArcadeGameSelect(Krakout game)
    {
        super(game);

        // Width taken up by the back button, so the caption can start to its right; it is 0 when
        // there is no touch screen.
        float w;
        boolean isTouchScreenPresent = KrakoutInput.getInstance().isTouchScreenPresent();

        if (isTouchScreenPresent)
        {
            ButtonImageButton btnBackButton = ButtonImageButton.createNewButton(30);
            // Anchors the button at the top left: y is 1420 minus its height, so its top edge sits
            // at 1420.
            btnBackButton.setPosition(10, 1420 - btnBackButton.getPrefHeight());
            btnBackButton.setWidth(btnBackButton.getPrefWidth());
            btnBackButton.setHeight(btnBackButton.getPrefHeight());
            btnBackButton.addListener(new ClickListener()
            {
                @Override
                public void clicked(InputEvent event, float x, float y)
                {
                    mGame.startMainMenuOrParent(null);
                }
            });
            mStage.addActor(btnBackButton);

            w = btnBackButton.getPrefWidth();
        }
        else
        {
            w = 0;
        }

        Label lblGameSelect = new Label(KLocale.get("label.select_game"), mSkin, "modal_window_caption");
        lblGameSelect.setAlignment(Align.left);
        // Caption x is 30 plus w, so with a 100-wide button it starts at 130; its top edge sits at
        // 1400.
        lblGameSelect.setPosition(30 + w, 1400 - lblGameSelect.getHeight());
        mStage.addActor(lblGameSelect);

        mScrollPanelTable = new Table();
        mScrollPanelTable.left().top();

        mScrollPane = new ScrollPane(mScrollPanelTable, mSkin);
        // The pane spans the full 1920 width from y=30, and its height is the caption's y minus
        // 60, so its top edge stays 30 units below the caption.
        mScrollPane.setBounds(0, 30, 1920, lblGameSelect.getY() - 60);
        mScrollPane.setColor(1,1,1,1);
        mStage.addActor(mScrollPane);


        // The master focus manager is created only here, so without a keyboard or joypad it stays
        // null and every later use checks for that.
        if (KrakoutInput.getInstance().isKeyboardJoyPadPresent())
        {
            mMasterFocusManager = new FocusManagerLinear()
            {
                @Override
                public void onFocusSet(FocusableUI control)
                {
                    // The cast holds because updateScrollPanel adds only ArcadeLevelCard instances
                    // to this manager.
                    ArcadeLevelCard c = (ArcadeLevelCard) control;
                    if (c != null)
                    {
                        mScrollPane.scrollTo(c.getX(), c.getY(), c.getWidth(), c.getHeight(), true, true);
                    }

                    super.onFocusSet(control);
                }

                @Override
                protected void onInto(FocusableUI control)
                {
                    if (control == null)
                    {
                        return;
                    }

                    ArcadeLevelCard selectedCard = (ArcadeLevelCard) control;

                    // Entering a card switches input from this manager to a modal manager for that
                    // card's own buttons.
                    initModalActiveCardFocusManager(selectedCard);
                }

                @Override
                protected void onBack()
                {
                }
            };
        }

        // The processor receives mMasterFocusManager even when it is null.
        KrakoutFormInputProcessor inputProcessor = new KrakoutFormInputProcessor(mMasterFocusManager)
        {
            @Override
            public boolean onMasterBackClick(boolean pressed)
            {
                // Reacts only to the press, not the release, and returns false in both cases.
                if (pressed)
                {
                    mGame.startMainMenuOrParent(null);
                }

                return false;
            }
        };

        setInputProcessor(inputProcessor);
    }

    /**
     * Creates a per-card focus manager and routes input to it. Its onBack restores the master
     * manager and clears the card's modal flag, so the master and modal managers take turns as the
     * focus owner.
     */
    private void initModalActiveCardFocusManager(ArcadeLevelCard modalCard)
    {
        if (modalCard == null)
        {
            return;
        }

        FocusManagerLinear modalFocusManager = new FocusManagerLinear()
        {
            @Override
            protected void onInto(FocusableUI control)
            {
            }

            @Override
            protected void onBack()
            {
                if (getInputProcessor() != null)
                {
                    getInputProcessor().setFocusManager(mMasterFocusManager);
                }

                modalCard.setModalActive(false);
            }

            @Override
            public void onFocusSet(FocusableUI control)
            {
                if (control != null)
                {
                    // Scrolls to the whole card rather than to the focused control, and unlike the
                    // master manager it does not call super.onFocusSet.
                    mScrollPane.scrollTo(modalCard.getX(), modalCard.getY(), modalCard.getWidth(), modalCard.getHeight(), true, true);
                }
            }
        };

        // The card receives its manager and is marked modal before input is redirected, so the
        // first key handled already reaches a ready card.
        modalCard.initFocusManager(modalFocusManager);
        modalCard.setModalActive(true);

        if (getInputProcessor() != null)
        {
            getInputProcessor().setFocusManager(modalFocusManager);
        }

        mScrollPane.scrollTo(modalCard.getX(), modalCard.getY(), modalCard.getWidth(), modalCard.getHeight(), true, true);
    }

    /**
     * Rebuilds every card from GameLevelsData, re-registers each one with the master manager, and
     * restores focus on the card whose collection matches the card that had focus before.
     */
    private void updateScrollPanel()
    {
        ArcadeLevelCard focusedControl;
        if (mMasterFocusManager != null)
        {
            // The focused card is read before clear() so that its collection can be matched
            // against the newly built cards.
            focusedControl = (ArcadeLevelCard) mMasterFocusManager.getFocusedControl();
            mMasterFocusManager.clear();
        }
        else
        {
            focusedControl = null;
        }

        mScrollPanelTable.clear();

        ArrayList<ArcadeLevelCard> animatedCards = new ArrayList<>();

        GameLevelsData gameLevelsData = GameLevelsData.getInstance();

        int count = gameLevelsData.getGameLevelsCollectionCount();
        for (int i = 0; i < count; i++)
        {
            GameLevelCollection collectionData = gameLevelsData.getGameLevelCollection(i);
            if (collectionData == null)
            {
                continue;
            }


            // Even indices pass true and odd ones false; null collections are skipped but still
            // advance i, so a skipped entry shifts this alternation.
            ArcadeLevelCard card = new ArcadeLevelCard(collectionData, i % 2 == 0, mSkin)
            {
                @Override
                public void onButtonClick(GameLevelCollection collectionData, int buttonIndex)
                {
                    // button 1 starts the selected collection
                    if (buttonIndex == 1)
                    {
                        mGame.startArcadeGame(collectionData);
                    }
                }
            };

            animatedCards.add(card);

            mScrollPanelTable.add(card).padBottom(10).expandX().row();

            if (mMasterFocusManager != null)
            {
                mMasterFocusManager.addControl(card);

                // Matching is by collection data because each rebuild creates new card objects.
                if (focusedControl != null && focusedControl.isSameCollectionData(card))
                {
                    if (focusedControl.isModalActive())
                    {
                        mMasterFocusManager.setFocusedControl(card);
                        // Replays an into press and release on the new card, so that a card that
                        // was modal before the rebuild opens its modal manager again.
                        mMasterFocusManager.into(true);
                        mMasterFocusManager.into(false);
                    }
                    else
                    {
                        mMasterFocusManager.setFocusedControl(card);
                    }
                }
            }
        }

        // Layout runs before any focus change below, so scrollTo receives the final card
        // positions.
        mScrollPanelTable.layout();
        mScrollPane.layout();

        if (mMasterFocusManager != null && mMasterFocusManager.getFocusedControl() == null)
        {
            // When no card matched the previous focus, as on the first show, next() moves focus
            // onto a card.
            mMasterFocusManager.next();
        }

        // Cards are added in table order and animated in that same order.
        UIAnimations.slideRightLeft(animatedCards);
    }



    @Override
    public void show()
    {
        // The cards are rebuilt before the base show runs.
        updateScrollPanel();
        super.show();
    }

    @Override
    public void render(float delta)
    {
        super.render(delta);

        // Clears to opaque black and enables depth testing before the background is drawn.
        Gdx.gl.glClearColor(0, 0, 0, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT | GL20.GL_DEPTH_BUFFER_BIT);
        Gdx.gl.glEnable(GL20.GL_DEPTH_TEST);

        mMainMenuBackground.update(delta);
        mMainMenuBackground.render(mCamera, mSpriteBatch);

        // The stage is drawn last, so the UI appears over the background.
        mStage.act(delta);
        mStage.draw();
    }
}
