/*
 * Runs the main menu screen: it builds a scene2d table of four text buttons and a row of three
 * animated image buttons, each of which opens another screen or a dialog. The integer mState
 * drives update, which render calls every frame. On show it drains any cached achievement unlocks
 * one dialog at a time, and in the normal state it counts down to a review prompt and returns to
 * the intro screen after long idleness. Each dialog sets mState and mStageOnTop when opened and
 * restores them on hide or cancel. mStageOnTop decides whether the stage is drawn beneath or above
 * the intro animation.
 */
package com.draverel.krakout.screens;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.draverel.krakout.animated_objects.KrakoutIntro;
import com.draverel.krakout.animated_objects.LeaderBoardBackground;
import com.draverel.krakout.animated_objects.MainMenuBackground;
import com.draverel.krakout.base.KGlobal;
import com.draverel.krakout.base.KrakoutStorage;
import com.draverel.krakout.base.KrakoutUserData;
import com.draverel.krakout.goodies.AchievementItem;
import com.draverel.krakout.goodies.Achievements;
import com.draverel.krakout.gservices.MainReviewManager;
import com.draverel.krakout.input.KrakoutFormInputProcessor;
import com.draverel.krakout.input.KrakoutInput;
import com.draverel.krakout.locale.KLocale;
import com.draverel.krakout.main.Krakout;
import com.draverel.krakout.serialyzer.KrakoutGameSaver;
import com.draverel.krakout.sound.SoundManager;
import com.draverel.krakout.ui.ButtonImageButton;
import com.draverel.krakout.ui.ButtonTextButton;
import com.draverel.krakout.ui.DialogAchievementUnlocked;
import com.draverel.krakout.ui.DialogAskForReview;
import com.draverel.krakout.ui.DialogGameStart;
import com.draverel.krakout.ui.DialogLeaderboard;
import com.draverel.krakout.ui.DialogQuit;
import com.draverel.krakout.ui.FocusManagerLinear;
import com.draverel.krakout.ui.FocusableUI;

public class MainMenu extends FormScreen {

    /**
     * States read by update's switch; every dialog state just keeps the idle timer at zero, and
     * only STATE_NORMAL lets idle time and the review countdown advance.
     */
    private static final int STATE_NORMAL = 1;
    private static final int STATE_CHECK_ACHIEVEMENTS = 2;
    private static final int STATE_ACHIEVEMENT_DIALOG = 3;
    private static final int STATE_START_GAME_DIALOG = 4;
    private static final int STATE_LEADERBOARD_DIALOG = 5;
    private static final int STATE_ASK_REVIEW_DIALOG = 6;
    private static final int STATE_QUIT_DIALOG = 7;

    private final KrakoutIntro          mKrakoutIntro = new KrakoutIntro();
    private final LeaderBoardBackground mLeaderBoardBackground = new LeaderBoardBackground();
    private final MainMenuBackground mMainMenuBackground = MainMenuBackground.getInstance();
    /**
     * Set to STATE_CHECK_ACHIEVEMENTS by show; each dialog sets its own state, and its hide or
     * cancel puts back STATE_NORMAL, or STATE_CHECK_ACHIEVEMENTS for achievement dialogs.
     */
    private       int                   mState;
    /**
     * When true, render draws the stage after the intro animation so an open dialog appears above
     * it; when false the menu buttons sit under the intro.
     */
    private       boolean               mStageOnTop = false;
    private final KrakoutFormInputProcessor mInputProcessor;
    /**
     * Stays null unless a keyboard or joypad is found in the constructor; it is handed to the
     * input processor in both cases.
     */
    private FocusManagerLinear mMasterFocusManger = null;

    /**
     * Decremented only in STATE_NORMAL and never reset, so the review check runs at most once per
     * MainMenu instance; at 60 fps (delta about 0.0167) that is roughly 300 frames in the normal
     * state.
     */
    private float mAskReviewDelay = 5.0f ; //try prompt for review after first 5 seconds

    @Override
    public void show() {
        // Set before super.show so the first update looks for pending achievement unlocks before
        // the menu becomes interactive.
        mState = STATE_CHECK_ACHIEVEMENTS;
        super.show();
    }

    @Override
    public void hide() {
        SoundManager.getInstance().stopSound("earthquake");
        // Clearing idle time here means a later return to this menu does not start with idle time
        // carried over from this visit.
        mInputProcessor.resetIddleTime();
        super.hide();
    }

    /**
     * pQuickAnim selects intro animation mode 0 when true and 1 otherwise, as passed at the end of
     * the constructor.
     */
    public MainMenu(final Krakout pGame, boolean pQuickAnim) {
        super(pGame);
        mMouseDisableBack = true;

        Table buttons = new Table();

        // The table spans 1920 by 1140 and centres its content; every cell defaults to 1000 by 140
        // with 20 padding on each side.
        buttons.setBounds(0, 0, 1920, 1140);
        buttons.center();
        buttons.defaults().width(1000).height(140).pad(20);

        final ButtonTextButton startGame = new ButtonTextButton(KLocale.get("label.start_game"), mSkin, "main_menu");
        startGame.align(Align.center);
        buttons.add(startGame).row();

        final ButtonTextButton makeGame = new ButtonTextButton(KLocale.get("label.make_game"), mSkin, "main_menu");
        makeGame.align(Align.center);
        buttons.add(makeGame).row();

        final ButtonTextButton options = new ButtonTextButton(KLocale.get("label.options"), mSkin, "main_menu");
        options.align(Align.center);
        buttons.add(options).row();

        final ButtonTextButton instructions = new ButtonTextButton(KLocale.get("label.instructions"), mSkin, "main_menu");
        instructions.align(Align.center);
        buttons.add(instructions).row();


        //three buttons row table goodies,  achievements, leaderboard
        Table buttonsRow = new Table();
        // Square 180 by 180 cells for the three image buttons.
        buttonsRow.defaults().width(180).height(180).pad(20);

        //show goodies
        final ButtonImageButton nButtonGoodies = ButtonImageButton.createNewButton(32);
        // The goodies button animates while the "warn_coins_earned" setting is true; a click
        // clears that setting, so the animation stops for later menus too.
        nButtonGoodies.setAnimationON(KrakoutUserData.getInstance().getBooleanSettings("warn_coins_earned", false));
        buttonsRow.add(nButtonGoodies);
        // Pop-in: hidden, then after 0.21 s shrunk to 0.1, shown, and bounced to full size over
        // 0.5 s; the next two buttons use 0.41 s and 0.61 s, so they appear 0.2 s apart from left
        // to right.
        nButtonGoodies.addAction(Actions.sequence(Actions.hide(),
                Actions.delay(0.21000001f),
                Actions.scaleTo(0.1f, 0.1f),
                Actions.show(),
                Actions.scaleTo(1.0f, 1.0f, 0.5f, Interpolation.bounceOut)
        ));
        nButtonGoodies.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                nButtonGoodies.setAnimationON(false);
                KrakoutUserData.getInstance().setBooleanSettings("warn_coins_earned", false);
                mGame.setScreen(new ScreenGoodies(mGame, null));
            }
        });

        //show achievements
        final ButtonImageButton nButtonAchievement = ButtonImageButton.createNewButton(33);
        // Animates only when both settings are true; a click clears only "warn_ach_gets".
        nButtonAchievement.setAnimationON(KrakoutUserData.getInstance().getBooleanSettings("warn_ach_gets", false) &&
                KrakoutUserData.getInstance().getBooleanSettings("warn_g_ach_gets", false));
        buttonsRow.add(nButtonAchievement);
        nButtonAchievement.addAction(Actions.sequence(Actions.hide(),
                Actions.delay(0.41000003f),
                Actions.scaleTo(0.1f, 0.1f),
                Actions.show(),
                Actions.scaleTo(1.0f, 1.0f, 0.5f, Interpolation.bounceOut)
        ));
        nButtonAchievement.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                nButtonAchievement.setAnimationON(false);
                KrakoutUserData.getInstance().setBooleanSettings("warn_ach_gets", false);
                mGame.setScreen(new ScreenAchievements(mGame));
            }
        });


        //show leaderboard
        final ButtonImageButton nButtonLeaderBoard = ButtonImageButton.createNewButton(36);
        // Animates when either setting is true; a click clears only "warn_leaderboard", so while
        // "warn_g_leaderboard" stays true the button animates again next time the menu is built.
        nButtonLeaderBoard.setAnimationON(KrakoutUserData.getInstance().getBooleanSettings("warn_leaderboard", false) ||
                KrakoutUserData.getInstance().getBooleanSettings("warn_g_leaderboard", false));
        buttonsRow.add(nButtonLeaderBoard);
        nButtonLeaderBoard.addAction(Actions.sequence(Actions.hide(),
                Actions.delay(0.61f),
                Actions.scaleTo(0.1f, 0.1f),
                Actions.show(),
                Actions.scaleTo(1.0f, 1.0f, 0.5f, Interpolation.bounceOut)
        ));
        nButtonLeaderBoard.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                nButtonLeaderBoard.setAnimationON(false);
                KrakoutUserData.getInstance().setBooleanSettings("warn_leaderboard", false);
                // The leaderboard dialog disables screen input on show and re-enables it on hide,
                // where it also returns the menu to STATE_NORMAL with the stage under the intro.
                new DialogLeaderboard(mGame, KrakoutStorage.getInstance().loadMasterLeadersBord(), mSkin) {
                    @Override
                    protected void result(Object pObject) {
                        super.result(pObject);
                    }

                    @Override
                    public Dialog show(Stage pStage) {
                        setActiveInput(false);
                        return super.show(pStage);
                    }

                    @Override
                    public void hide() {
                        setActiveInput(true);
                        super.hide();
                        mStageOnTop  = false;
                        mState       = STATE_NORMAL;
                    }
                }.show(mStage);

                // Set after show; in this state render also draws mLeaderBoardBackground after the
                // stage.
                mStageOnTop = true;
                mState      = STATE_LEADERBOARD_DIALOG;
            }
        });

        // 60 extra pixels above the image-button row separate it from the text buttons.
        buttons.add(buttonsRow).padTop(60).row();

        mStage.addActor(buttons);


        startGame.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                showGameSelectDialog();
            }
        });

        makeGame.addListener( new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                mGame.setScreen(new ScreenChallengeGameManage(mGame, null));
            }
        });

        options.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                mGame.startOptionsMenu();
            }
        });

        instructions.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                mGame.setScreen(new ScreenInformation(mGame));
            }
        });

        if(KrakoutInput.getInstance().isKeyboardJoyPadPresent())
        {
            mMasterFocusManger = new FocusManagerLinear()
                                    {
                                         // Both hooks do nothing; back presses are handled by the
                                         // input processor's onMasterBackClick instead.
                                         @Override protected void onInto(FocusableUI uiControl) {}
                                         @Override protected void onBack() {}
                                    };

            // Controls are added in navigation order, from start game down to leaderboard, and
            // start game takes the first focus.
            mMasterFocusManger.addControl(startGame);
            mMasterFocusManger.addControl(makeGame);
            mMasterFocusManger.addControl(options);
            mMasterFocusManger.addControl(instructions);
            mMasterFocusManger.addControl(nButtonGoodies);
            mMasterFocusManger.addControl(nButtonAchievement);
            mMasterFocusManger.addControl(nButtonLeaderBoard);
            mMasterFocusManger.setFocusedControl(startGame);
        }

        mInputProcessor  = new KrakoutFormInputProcessor(mMasterFocusManger) {

            @Override
            public boolean onMasterBackClick(boolean fGoBack) {
                // On desktop builds back opens the quit dialog; on other platforms it exits
                // immediately. The method returns true whether or not fGoBack is set.
                if(fGoBack) {
                    if ((Gdx.app.getType() == Application.ApplicationType.Desktop) ||
                            (Gdx.app.getType() == Application.ApplicationType.HeadlessDesktop)) {
                        showQuitDialog();
                    }
                    else
                    {
                        mGame.exit();
                    }
                }
                return true;
            }

            // The keyboard or joypad check runs only in the constructor, so restarting at the
            // intro screen leads to menus built with the newly connected controller.
            @Override
            public void onControllerConnect() {
                super.onControllerConnect();
                //restart application (show logos ...)
                mGame.setScreen(new ScreenIntroCodebase(mGame));
           }
        };
        setInputProcessor(mInputProcessor);

        mKrakoutIntro.playAnimation(pQuickAnim ? 0 : 1);
    }

    private void showGameSelectDialog() {
        // Ignores the click unless the menu is idle, so repeated clicks or clicks during another
        // dialog cannot stack dialogs.
        if(mState != STATE_NORMAL)
            return;

        final DialogGameStart dialog =  new DialogGameStart("", mSkin) {
            @Override
            protected void result(Object object) {
                // Result codes: 2 resumes or selects an arcade game, 3 a challenge game, 4 opens
                // challenge management with this menu as its parent, and any other value returns
                // to STATE_NORMAL.
                Integer nRes = (Integer)object;
                // Hiding first runs the hide override, which re-enables screen input before any
                // new screen is set.
                hide();
                switch(nRes)
                {
                    case 2:
                        startArcadeGame();
                        break;

                    case 3:
                        startChallengeGame();
                        break;

                    case 4:
                        mGame.setScreen(new ScreenChallengeGameManage(mGame, MainMenu.this));
                        break;

                    default:
                        mState = STATE_NORMAL;
                        break;
                }
            }

            @Override
            public void cancel() {
                mState       = STATE_NORMAL;
                mStageOnTop  = false;
                super.cancel();
            }

            @Override
            public Dialog show(Stage pStage) {
                setActiveInput(false);
                return super.show(pStage);
            }

            @Override
            public void hide() {
                setActiveInput(true);
                super.hide();
            }
        };

        mState = STATE_START_GAME_DIALOG;
        dialog.show(mStage);
        // Moved down by 140 after show has positioned the dialog.
        dialog.moveBy(0, -140);

        //set flag for proper rendering
        mStageOnTop = true;

    }

    private void startArcadeGame() {
        // Save slot 3 holds an arcade game; if resuming it throws, the save is deleted so the
        // failure does not repeat, and control goes to the main menu or its parent. With no save,
        // the arcade selection screen opens.
        if(KrakoutGameSaver.isGameSavePresent(3)) {
            try {
                mGame.setScreen(new GameScreen(mGame, 3, null));
            }
            catch (Exception e) {
                KrakoutGameSaver.gameSaveDelete(3);
                mGame.startMainMenuOrParent(null);
            }
        }
        else
            mGame.setScreen(new ScreenArcadeGameSelect(mGame));
    }

    private void startChallengeGame() {
        // Same flow as startArcadeGame, using save slot 4 and the challenge selection screen.
        if(KrakoutGameSaver.isGameSavePresent(4)) {
            try {
                mGame.setScreen(new GameScreen(mGame, 4, null));
            } catch (Exception e) {
                KrakoutGameSaver.gameSaveDelete(4);
                mGame.startMainMenuOrParent(null);
            }
        }
        else
            mGame.setScreen(new ScreenChallengeGameSelect(mGame));
    }


    private void showQuitDialog() {
        // Result 1 exits the game; any other result, or cancel, returns to STATE_NORMAL with the
        // stage under the intro. Unlike the other dialogs, this one does not toggle
        // setActiveInput.
        final DialogQuit dialog =  new DialogQuit( KLocale.get("header.quit"),
                                                   KLocale.get("message.quit"), mSkin) {
            @Override
            protected void result(Object object) {
                Integer nRes = (Integer)object;
                hide();
                if(nRes ==  1)
                    mGame.exit();
                else {
                    mState = STATE_NORMAL;
                    mStageOnTop = false;
                }
            }

            @Override
            public void cancel() {
                mState       = STATE_NORMAL;
                mStageOnTop  = false;
                super.cancel();
            }
                               };

        // Unlike showGameSelectDialog there is no state guard here; it is reached only from the
        // back handler.
        mState = STATE_QUIT_DIALOG;

        dialog.show(mStage);

        //set flag for proper rendering
        mStageOnTop = true;
    }

    private void showAchievementUnlockDialog(final AchievementItem pAchivement) {

        // The teaser sound is stopped again in the dialog's hide override.
        SoundManager.getInstance().playSound("teaser_game", true);

        DialogAchievementUnlocked dialog = new DialogAchievementUnlocked( pAchivement, mSkin)
        {
            @Override
            public void hide() {
                // Returning to STATE_CHECK_ACHIEVEMENTS makes the next update show the next cached
                // unlock, so unlocks are shown one after another until none remain.
                mState       = STATE_CHECK_ACHIEVEMENTS;
                super.hide();
                SoundManager.getInstance().stopSound("teaser_game");
            }
        };

        dialog.show(mStage);

        // This state makes update stop checking achievements until the dialog hides.
        mState = STATE_ACHIEVEMENT_DIALOG;
    }

    private void update(float pDelta)
    {
        // Only STATE_NORMAL lets the input processor accumulate idle time; every other state
        // resets it, so neither an open dialog nor the achievement check can trigger the intro
        // timeout.
        switch(mState)
        {
            case STATE_LEADERBOARD_DIALOG:
            case STATE_ACHIEVEMENT_DIALOG:
            case STATE_START_GAME_DIALOG:
            case STATE_QUIT_DIALOG:
            case STATE_ASK_REVIEW_DIALOG:
                mInputProcessor.resetIddleTime();
                break;

            case STATE_NORMAL:
                mInputProcessor.update(pDelta);

                //check if is time to prompt for review
                if(mAskReviewDelay > 0)
                {
                    // Once the delay crosses zero it stays non-positive, so MainReviewManager is
                    // asked only once; if it says no, no prompt appears during this menu's
                    // lifetime.
                    mAskReviewDelay -= pDelta;
                    if(mAskReviewDelay <= 0)
                    {
                        if(MainReviewManager.getInstance().isTimeToGetReview())
                        {
                            showDialogAskForReview();
                        }
                    }
                }

                // After more than 45 units of idle time, as counted by the input processor, the
                // menu gives way to the intro screen.
                if(mInputProcessor.getIddleTime() > 45)
                    mGame.setScreen(new ScreenIntroCodebase(mGame));
                break;

            case STATE_CHECK_ACHIEVEMENTS:
                mInputProcessor.resetIddleTime();
                // Without an achievement manager there is nothing to show, so the menu goes
                // straight to normal.
                if(KGlobal.getInstance().getAchievementManager() == null) {
                    mState = STATE_NORMAL;
                    break;
                }

                Achievements achievements = KGlobal.getInstance().getAchievementManager().getAchievements();
                // The first cached unlock is shown and then removed from the cache. For example,
                // three cached unlocks produce three dialogs in a row before the state becomes
                // normal.
                if(achievements.isCashedAchievements())
                {
                    AchievementItem achievement = achievements.getFirstCashedAchievement();
                    showAchievementUnlockDialog(achievement);
                    achievements.removeCashedAchievement(achievement);
                }
                else
                    mState = STATE_NORMAL;
                break;
        }

    }

    private void showDialogAskForReview() {
        final DialogAskForReview dialog =  new DialogAskForReview(mSkin) {
            // Records whether result ran, so hide can tell a choice from a dismissal.
            boolean mResult = false;

            @Override
            protected void result(Object object) {
                super.result(object);
                int nRes = (Integer)object;

                // 1 stops future prompts, 2 asks again later with 8, 3 requests a review now, and
                // any other code asks later with 4.
                switch (nRes){
                    case 1:
                        MainReviewManager.getInstance().setNeverAsk();
                        break;

                    case 2:
                        MainReviewManager.getInstance().setAskLater( 8 );
                        break;

                    case 3:
                        MainReviewManager.getInstance().getReview();
                        break;

                    default:
                        MainReviewManager.getInstance().setAskLater( 4 );
                        break;
                }
                mResult = true;
            }

            @Override
            public Dialog show(Stage pStage) {
                setActiveInput(false);
                return super.show(pStage);
            }

            @Override
            public void hide() {
                setActiveInput(true);
                super.hide();
                mStageOnTop  = false;
                mState       = STATE_NORMAL;

                // A dialog closed without a result is treated like the default choice and asks
                // later with 4.
                if(!mResult)
                    MainReviewManager.getInstance().setAskLater( 4 );
            }
        };

        //set flag for proper rendering
        mStageOnTop = true;
        dialog.show(mStage);
        mState = STATE_ASK_REVIEW_DIALOG;
    }

    @Override
    public void render(float pDelta) {
        // update runs after the base render and before drawing, so state changes made this frame
        // (dialogs opened or closed) already affect the draw order below.
        super.render(pDelta);

        update(pDelta);

        // clearing screen
        Gdx.gl.glClearColor(0, 0, 0, 1f);
        // Both colour and depth buffers are cleared, and depth testing is enabled before the
        // background renders.
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT | GL20.GL_DEPTH_BUFFER_BIT);
        Gdx.gl.glEnable(GL20.GL_DEPTH_TEST);

        //draw background
        mMainMenuBackground.update(pDelta);
        mMainMenuBackground.render(mCamera, mSpriteBatch);

        //start drawing scene2d
        mStage.act(pDelta);
        // Stage drawn here only when it belongs under the intro animation; otherwise it is drawn
        // after the intro, further down.
        if(!mStageOnTop)
            mStage.draw();

        //main intro animation
        mKrakoutIntro.update(pDelta);
        mSpriteBatch.begin();
        mKrakoutIntro.render( mCamera, mSpriteBatch);
        mSpriteBatch.end();

        if( mStageOnTop)
            mStage.draw();

        // Drawn last, over the stage, and only while the leaderboard dialog is open.
        if(mState == STATE_LEADERBOARD_DIALOG)
        {
            mLeaderBoardBackground.update(pDelta);
            mSpriteBatch.begin();
            mLeaderBoardBackground.render( mCamera, mSpriteBatch);
            mSpriteBatch.end();
        }
    }

    @Override
    public void pause() {
        // Resetting on pause and again after resume means time spent away from the app never
        // counts toward the idle timeout.
        mInputProcessor.resetIddleTime();
        super.pause();
    }

    @Override
    public void resume() {
        super.resume();
        mInputProcessor.resetIddleTime();
    }
}
