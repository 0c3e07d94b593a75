/*
 * Shows every non-hidden achievement as a card in a scrolling table below a title bar, drawn over
 * the shared animated menu background. The constructor builds the title bar, an optional touch
 * back button and the scroll pane. When a keyboard or joypad is present, it also builds a linear
 * focus manager whose focus changes scroll the pane to the focused card. Each show() rebuilds the
 * cards through updateScrollPanel(), which carries the previously focused card, and whether its
 * modal was active, across the rebuild. Back, by button or by master back input, calls
 * startMainMenuOrParent(null), and hide() flushes the game service cache.
 */
package com.draverel.krakout.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.draverel.krakout.animated_objects.MainMenuBackground;
import com.draverel.krakout.base.KGlobal;
import com.draverel.krakout.goodies.AchievementItem;
import com.draverel.krakout.goodies.Achievements;
import com.draverel.krakout.gservices.KGameServiceCache;
import com.draverel.krakout.input.KrakoutFormInputProcessor;
import com.draverel.krakout.input.KrakoutInput;
import com.draverel.krakout.locale.KLocale;
import com.draverel.krakout.main.Krakout;
import com.draverel.krakout.ui.AchievementCard;
import com.draverel.krakout.ui.ButtonImageButton;
import com.draverel.krakout.ui.FocusManagerLinear;
import com.draverel.krakout.ui.FocusableUI;
import com.draverel.krakout.ui.FrameDrawable;
import com.draverel.krakout.ui.KrakoutSkin;
import com.draverel.krakout.ui.UIAnimations;

import java.util.ArrayList;

public class ScreenAchievements extends FormScreen
{

    private final MainMenuBackground mMainMenuBackground = MainMenuBackground.getInstance();

    /**
     * Stays null when no keyboard or joypad is detected; every use below checks for null, so
     * touch-only input gets no card focus handling.
     */
    private FocusManagerLinear mScrollPaneFocusManager = null;
    private final Table mScrollPanelTable;
    private final FocusableScrollPane mScrollPane;

    ScreenAchievements(Krakout game)
    {
        super(game);

        KGlobal.getInstance().getAchievementManager().updateGSAchivements();

        Table _titleBar = new Table();
        _titleBar.left().top();
        // The title bar occupies y 1300 to 1440, and the scroll pane below spans y 30 to 1310.
        _titleBar.setBounds(0.0f, 1300.0f, 1920.0f, 140.0f);

        // The back button exists only on touch screens; keyboard and joypad users go back through
        // onMasterBackClick below.
        if(KrakoutInput.getInstance().isTouchScreenPresent())
        {
            ButtonImageButton _buttonBack = ButtonImageButton.createNewButton(30);
            // Added before the caption, so the button takes the first cell of the bar's row.
            _titleBar.add(_buttonBack).right().pad(10.0f).height(_buttonBack.getPrefHeight()).width(_buttonBack.getPrefWidth()).bottom();

            _buttonBack.addListener(new ClickListener()
            {
                @Override
                public void clicked(InputEvent event, float x, float y)
                {
                    mGame.startMainMenuOrParent(null);
                }
            });
        }

        Label _labelSelectGame = new Label(KLocale.get("label.achievements"), mSkin, "modal_window_caption");
        _labelSelectGame.setAlignment(Align.left);
        _titleBar.add(_labelSelectGame).left().pad(20).expandX();

        mStage.addActor(_titleBar);

        mScrollPanelTable = new Table();
        mScrollPanelTable.left().top();

        mScrollPane = new FocusableScrollPane(mScrollPanelTable, mSkin);
        mScrollPane.setBounds(0.0f, 30.0f, 1920.0f, 1280.0f);
        mScrollPane.setColor(1.0f, 1.0f, 1.0f, 1.0f);

        mStage.addActor(mScrollPane);

        if(KrakoutInput.getInstance().isKeyboardJoyPadPresent())
        {
            // onFocusSet casts to AchievementCard, so only cards may be added to this manager;
            // scrolling to each newly focused card keeps it in view. Back and into do nothing
            // here.
            mScrollPaneFocusManager = new FocusManagerLinear()
            {
                @Override
                public void onFocusSet(FocusableUI _focusedControl)
                {
                    if(_focusedControl == null)
                        return;
                    AchievementCard _ac = ((AchievementCard) _focusedControl);

                    mScrollPane.scrollTo(_ac.getX(), _ac.getY(), _ac.getWidth(), _ac.getHeight(), true, true);
                }

                @Override
                protected void onBack()
                {

                }

                @Override
                protected void onInto(FocusableUI _focusedControl)
                {

                }
            };
        }

        // Receives a null focus manager on touch-only devices. Navigation happens on the press;
        // returning true reports both press and release as handled.
        setInputProcessor(new KrakoutFormInputProcessor(mScrollPaneFocusManager)
        {
            @Override
            public boolean onMasterBackClick(boolean _down)
            {
                if(_down)
                {
                    mGame.startMainMenuOrParent(null);
                }
                return true;
            }
        });
    }

    /**
     * Rebuilds the cards from the achievement manager. It snapshots the focused card and its modal
     * state, clears the table and the focus manager, adds one card per non-null, non-hidden item,
     * and gives focus to the new card that isSameCard matches. For example, if card 3 was focused
     * with its modal active, the new card 3 is focused and gets an into press and release.
     */
    private void updateScrollPanel()
    {
        mScrollPanelTable.clear();

        AchievementCard _focusedAchievementCard = null;
        boolean _focusedAchievementCardInto = false;

        if(mScrollPaneFocusManager != null)
        {
            // Read before clear() so the previous focus is known when the control list is rebuilt.
            _focusedAchievementCard = (AchievementCard) mScrollPaneFocusManager.getFocusedControl();
            if(_focusedAchievementCard != null)
                _focusedAchievementCardInto = _focusedAchievementCard.isModalActive();
            mScrollPaneFocusManager.clear();
        }


        Achievements _achievements = KGlobal.getInstance().getAchievementManager().getAchievements();

        int _achievementCount = _achievements.getAchievementsCount();
        ArrayList<AchievementCard> _achievementCards = new ArrayList<AchievementCard>();

        for(int _i = 0; _i < _achievementCount; _i++)
        {
            AchievementItem _ai = _achievements.getAchievementItem(_i);
            if(_ai != null && !_ai.isHidden())
            {
                AchievementCard _card = new AchievementCard(_ai, mSkin);
                mScrollPanelTable.add(_card).padBottom(10.0f).expandX().row();
                _achievementCards.add(_card);


                if(mScrollPaneFocusManager != null)
                {
                    mScrollPaneFocusManager.addControl(_card);

                    if(_focusedAchievementCard != null && _focusedAchievementCard.isSameCard(_card))
                    {
                        // Layout is forced before focusing so the card has its final position when
                        // onFocusSet calls scrollTo.
                        mScrollPanelTable.layout();
                        mScrollPane.layout();

                        if(_focusedAchievementCardInto)
                        {
                            mScrollPaneFocusManager.setFocusedControl(_card);
                            mScrollPaneFocusManager.into(true);
                            mScrollPaneFocusManager.into(false);
                        }
                        else
                            mScrollPaneFocusManager.setFocusedControl(_card);
                        // Cleared once used, so the check after the loop is true only if the
                        // focused card had its modal active and no new card matched it.
                        _focusedAchievementCardInto = false;
                    }
                }
            }
        }
        mScrollPanelTable.layout();
        mScrollPane.layout();

        UIAnimations.slideRightLeft(_achievementCards);

        if(mScrollPaneFocusManager != null)
        {
            // In that case input is handed to the card focus manager, provided it has cards.
            if(!mScrollPaneFocusManager.isEmpty() && _focusedAchievementCardInto)
                getInputProcessor().setFocusManager(mScrollPaneFocusManager);
        }

        // If no focus was restored, next() picks a card so keyboard and joypad users start with
        // one focused.
        if(mScrollPaneFocusManager != null && mScrollPaneFocusManager.getFocusedControl() == null)
            mScrollPaneFocusManager.next();
    }

    @Override
    public void show()
    {
        super.show();
        // Runs after super.show() on every show, so the list reflects the achievement data at that
        // moment.
        updateScrollPanel();
    }

    @Override
    public void render(float delta)
    {
        // called when this screen should render itself.
        super.render(delta);

        Gdx.gl.glClearColor(0, 0, 0, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT | GL20.GL_DEPTH_BUFFER_BIT);
        // Color and depth are cleared each frame before the background, which is drawn with depth
        // testing enabled.
        Gdx.gl.glEnable(GL20.GL_DEPTH_TEST);

        mMainMenuBackground.update(delta);
        mMainMenuBackground.render(mCamera, mSpriteBatch);

        // The stage is drawn after the background so the UI overlays it.
        mStage.act(delta);
        mStage.draw();
    }

    @Override
    public void hide()
    {
        super.hide();
        // Flushes the game service cache with the game instance each time the screen is hidden.
        KGameServiceCache.getInstance().flush(mGame);
    }


    /**
     * A scroll pane that takes part in focus itself. While it is focused and has not handed focus
     * to the cards, it draws a frame around its bounds. A complete click, down then up, passes
     * input to the card focus manager.
     */
    private class FocusableScrollPane extends ScrollPane implements FocusableUI
    {
        private boolean mFocused = false;
        /**
         * True while the cards hold focus after a hand-off; it suppresses the frame.
         */
        private boolean mFocusHandler = false;
        private final FrameDrawable mFrame = new FrameDrawable(7);

        private boolean mFocusClickDown = false;

        FocusableScrollPane(Table table, KrakoutSkin skin)
        {
            super(table, skin);
        }

        @Override
        public void setFocus(boolean _focused)
        {
            mFocused = _focused;
            // Any focus change resets the hand-off flag, so the frame shows again when the pane
            // regains focus.
            mFocusHandler = false;
        }

        @Override
        public boolean isFocused()
        {
            return mFocused;
        }

        @Override
        public void focusOnClick(boolean mDown)
        {
            if(mDown)
            {
                mFocusClickDown = true;
                return;
            }

            // An up with no preceding down is ignored, so only a full press and release triggers
            // the hand-off.
            if(!mFocusClickDown)
                return;

            mFocusClickDown = false;
            mFocusHandler = false;

            // The hand-off happens only when cards exist; otherwise mFocusHandler stays false and
            // the frame stays visible.
            if(mScrollPaneFocusManager != null && !mScrollPaneFocusManager.isEmpty())
            {
                mFocusHandler = true;
                if(getInputProcessor() != null)
                    getInputProcessor().setFocusManager(mScrollPaneFocusManager);
                if(mScrollPaneFocusManager.getFocusedControl() == null)
                    mScrollPaneFocusManager.next();
                else
                    mScrollPaneFocusManager.setFocusedControl(mScrollPaneFocusManager.getFocusedControl());
            }
        }

        @Override
        public boolean isDisabled()
        {
            return false;
        }

        @Override
        public void draw(Batch batch, float parentAlpha)
        {
            super.draw(batch, parentAlpha);
            // The frame is drawn after the content so it sits on top.
            if(mFocused && !mFocusHandler)
                mFrame.draw(batch, getX(), getY(), getWidth(), getHeight());
        }
    }
}
