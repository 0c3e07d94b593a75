/*
 * Runs one play session on screen: it builds or restores a GameWorld, lays out a stage over the
 * world renderer with a score panel, a bat drag strip, a fire area and an options button, and
 * routes touch, mouse and key input into the world. Each frame render clamps the time step, runs
 * the update state machine, draws the world and then the stage. All flow goes through the shared
 * mState field. Dialog result and hide callbacks, and the screen lifecycle methods pause, resume
 * and hide, only change mState, and the next update call acts on it. The input processor is
 * switched off while a dialog is open and back on when it hides, and the game is saved before
 * pauses and ads unless it is a test game.
 */
package com.draverel.krakout.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.PixmapIO;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.BufferUtils;
import com.badlogic.gdx.utils.ScreenUtils;
import com.badlogic.gdx.utils.viewport.StretchViewport;
import com.draverel.krakout.base.KGlobal;
import com.draverel.krakout.base.KrakoutUserData;
import com.draverel.krakout.etc.Settings;
import com.draverel.krakout.game.GameLevelCollection;
import com.draverel.krakout.game.GameLevelsData;
import com.draverel.krakout.game.GameWorld;
import com.draverel.krakout.game.GameWorldRender;
import com.draverel.krakout.game.LeadersBord;
import com.draverel.krakout.goodies.AchievementItem;
import com.draverel.krakout.goodies.Achievements;
import com.draverel.krakout.goodies.MainAdsManager;
import com.draverel.krakout.goodies.MainPhotoShareManager;
import com.draverel.krakout.graphics.GameGraphics;
import com.draverel.krakout.input.KrakoutDialogInputListener;
import com.draverel.krakout.input.KrakoutInput;
import com.draverel.krakout.input.KrakoutInputProcessor;
import com.draverel.krakout.locale.KLocale;
import com.draverel.krakout.main.Krakout;
import com.draverel.krakout.serialyzer.KrakoutGameSaver;
import com.draverel.krakout.sound.SoundManager;
import com.draverel.krakout.ui.ButtonImageButton;
import com.draverel.krakout.ui.DialogAchievementUnlocked;
import com.draverel.krakout.ui.DialogGamePause;
import com.draverel.krakout.ui.DialogGameUseContinue;
import com.draverel.krakout.ui.DialogLeaderboard;
import com.draverel.krakout.ui.DialogTeaserGame;
import com.draverel.krakout.ui.DialogYesNo;
import com.draverel.krakout.ui.FocusManagerLinear;
import com.draverel.krakout.ui.FocusableUI;
import com.draverel.krakout.ui.ImageNode2D;
import com.draverel.krakout.ui.KDialog;
import com.draverel.krakout.ui.KrakoutSkin;
import com.draverel.krakout.ui.ScoresPanel;
import com.draverel.krakout.ui.TouchArea;
import com.draverel.krakout.ui.UIAnimations;

/**
 * Screen that owns the stage, the camera and the world for one game, and drives them through
 * mState.
 */
public class GameScreen implements Screen {
    //
    private static final int STATE_NORMAL=0;
    /**
     * Values of mState. Any value with no case of its own in update, which means STATE_NORMAL and
     * STATE_EXIT, falls to the default branch, and only there is the world stepped and its game
     * state polled.
     */
    private static final int STATE_RESUME_PAUSE=1;
    private static final int STATE_RESUME_PAUSE_WAIT=2;
    /**
     * Idle state: update does nothing here, so the world is frozen until a dialog callback sets a
     * new state.
     */
    private static final int STATE_PAUSE=3;//dalsie su prikazu niektore dialogy a kde sa ide opustit hra
    /**
     * Each *_INIT state does its work on one frame and moves on. Each matching *_ADS state then
     * waits for resume() or for mAdsCounter to run out.
     */
    private static final int STATE_NEXT_LEVEL_ADS_INIT=4;
    private static final int STATE_NEXT_LEVEL_ADS=5;
    private static final int STATE_NEXT_LEVEL=6;
    private static final int STATE_GAME_COMPLETE_ACHIEVEMENTS=7;
    private static final int STATE_GAME_COMPLETE=8;
    private static final int STATE_GAME_OVER_CONTINUE=9;
    private static final int STATE_GAME_OVER_ACHIEVEMENTS=10;
    private static final int STATE_GAME_OVER=11;
    private static final int STATE_CHECK_TEASER=12;
    private static final int STATE_SAVE_QUIT=13;
    private static final int STATE_QUIT=14;
    /**
     * The screenshot pair waits a short while after the pause dialog closes, then reads the frame
     * buffer.
     */
    private static final int STATE_TAKE_SCREEN_SHOT=15;
    private static final int STATE_TAKE_SCREEN_SHOT_WAIT=16;
    private static final int STATE_CONGRATULATION=17;
    private static final int STATE_GAME_QUIT_ACHIEVEMENTS=18;
    private static final int STATE_EXIT=19;
    private static final int STATE_CONTINUE_ADS_INIT=20;
    private static final int STATE_CONTINUE_ADS=21;
    private static final int STATE_TEASER_ADS_INIT=22;
    private static final int STATE_TEASER_ADS=23;
    private static final int STATE_GOTO_STORE_INIT=24;
    private static final int STATE_QUIT_INIT=25;
    //
    private static final String SCREENSHOT_FILE_NAME="krakout.png";
    //
    private final Krakout mGame;
    /**
     * Screen to return to on quit or game end; it is passed to startMainMenuOrParent and to the
     * leaderboard name dialog.
     */
    private final Screen mParentScreen;
    //
    private Stage mStage;
    private Camera mCamera;
    private GameWorldRender mGameWorldRender;
    /**
     * Scratch matrix reused each frame for the debug physics render, so scaling it leaves the
     * camera's own combined matrix untouched.
     */
    private final Matrix4 nCameraCopy =new Matrix4();
    private GameWorld mGameWorld;
    private KrakoutInputProcessor mInputProcessor;
    private KrakoutSkin mSkin;
    //
    private int mState;
    /**
     * Countdown in seconds, shared by the resume delay (2 s) and the screenshot delay (1 s).
     */
    private float mPauseCounter=0f;
    /**
     * Countdown in seconds, started at 5 when an ad is shown.
     */
    private float mAdsCounter=0f;
    //
    private static final int VIRTUAL_WIDTH = 1920;
    private static final int VIRTUAL_HEIGHT = 1440;
    //
    //
    //
    public GameScreen(Krakout game,int aGameType, GameLevelCollection colection, Screen parent){
        super();
        //
        mState=STATE_NORMAL;
        //
        mGame=game;
        mParentScreen=parent;
        //
        mGameWorld=new GameWorld();
        mGameWorld.newGame(colection, 0, aGameType);
        //
        init();
    }
    //
    GameScreen(Krakout game,int aGameType, Screen parent){
        super();
        //
        mState=STATE_PAUSE;
        //
        mGame=game;
        mParentScreen=parent;
        //
        if(KrakoutGameSaver.isGameSavePresent(aGameType)){
            //
            mGameWorld=new GameWorld();
            mGameWorld.setGameType(aGameType);
            //
            KrakoutGameSaver gameSaver=new KrakoutGameSaver(mGameWorld, false);
            // Field values are read into the new world under the key "GameWorld", the same key
            // gameStorageSave writes. After init, one render call draws the restored scene;
            // because mState is STATE_PAUSE, update does not step the world.
            gameSaver.readObjectFields("GameWorld", mGameWorld, mGameWorld.getClass());
            //
            init();
            //inicialna render hry
            render(0.001f);
            //ak bola testovacia hra zmaz ju
            if(mGameWorld.isTestGame()) KrakoutGameSaver.gameSaveDelete(aGameType);
            //
            showOptionDialog();
        } else game.startMainMenuOrParent(parent);
    }
    //
    private void init(){
        // The world must be set before this runs, since the score panel, the renderer and the
        // layout sides all read from it.
        mSkin=KrakoutSkin.getInstance();
        //
        initInputProcessor();
        //
        final ScoresPanel scorePanel=new ScoresPanel(mSkin);
        // The panel fills the top strip: y 1328 plus height 112 equals 1440, the virtual height.
        scorePanel.setBounds(0, 1328f, VIRTUAL_WIDTH, 112f);
        //
        mGameWorld.setScorePanel(scorePanel);
        //camera
        mCamera =new OrthographicCamera(VIRTUAL_WIDTH,VIRTUAL_HEIGHT);
        // Centring the camera at (960, 720) puts the virtual origin at the bottom-left corner.
        mCamera.position.set(mCamera.viewportWidth/2f,mCamera.viewportHeight/2f,1f);
        mCamera.update();
        //render cartculi pre svet hry
        mGameWorldRender=new GameWorldRender(mCamera,mGameWorld);
        //
        mStage = new Stage(new StretchViewport(VIRTUAL_WIDTH, VIRTUAL_HEIGHT),mGameWorldRender.getSpriteBatch());
        mStage.addActor(scorePanel);
        //
        //touch area
        final TouchArea nTouchArea=new TouchArea();
        // The drag strip sits at grid column -1 or 11 on row 8, depending on which side the
        // settings put the bat.
        Vector2 nPos= GameGraphics.posGridToReal(mGameWorld.isSettingsBatOnLeft()?(-1):11,8);
        //
        nTouchArea.setBounds(nPos.x-60f, nPos.y-60f,480f,1080f);
        nTouchArea.addListener(new InputListener(){
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // The listener gets y local to the area, so the area's y is added to give a stage
                // y; for example, the area at y 200 and a touch at local 300 give 500.
                mGameWorld.onTouchAreaDrag(y+nTouchArea.getY());
                return true;
            }
            @Override
            public void touchDragged(InputEvent event, float x, float y, int pointer) {
                mGameWorld.onTouchAreaDrag(y+nTouchArea.getY());
                super.touchDragged(event, x, y, pointer);
            }
        });
        //
        mStage.addActor(nTouchArea);
        //fire area
        TouchArea fireArea=new TouchArea();
        if (mGameWorld.isSettingsBatOnLeft()){
            // The fire area covers the play field beside the drag strip. Its height of 1320 keeps
            // it below the score panel at 1328, so panel touches never fire.
            fireArea.setBounds(nTouchArea.getX()+nTouchArea.getWidth(), 0f,1320f, 1320f);
        } else {
            fireArea.setBounds(120f,0f, nTouchArea.getX(),1320f);
        }
        fireArea.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Any click inside the fire area fires through the input singleton, whatever the
                // position.
                KrakoutInput.getInstance().triggerFire();
                super.clicked(event, x, y);
            }
        });
        mStage.addActor(fireArea);
        //option button
        final ButtonImageButton optionButton=ButtonImageButton.createNewButton(31);
        // The button goes to the corner away from the bat side: x 1806 when the bat is on the
        // left, x 6 otherwise.
        optionButton.setPosition(mGameWorld.isSettingsBatOnLeft()?1806f:6f,1209);
        optionButton.setSize(optionButton.getPrefWidth(), optionButton.getPrefHeight());
        optionButton.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                showOptionDialog();
            }
        });
        mStage.addActor(optionButton);
    }
    //
    private void initInputProcessor(){
        // Back, controller disconnect and pause requests all open the options dialog, but only in
        // STATE_NORMAL, so no second dialog opens while another state or dialog is active.
        mInputProcessor=new KrakoutInputProcessor(){

            @Override
            public boolean onBackClick(boolean aActive) {
                if(aActive){
                    if(mState==STATE_NORMAL) showOptionDialog();
                }
                // The back event is reported as handled even when the screen is not active or not
                // in STATE_NORMAL.
                return true;
            }

            @Override
            public void onControllerDisconnect() {
                if(mState==STATE_NORMAL) showOptionDialog();
            }
            @Override
            public void initPause() {
                if(mState==STATE_NORMAL) showOptionDialog();
            }
        };
    }
    @Override
    public void show() {
        // A restored game (STATE_PAUSE) starts its music only when the resume countdown in update
        // ends.
        if(mState!=STATE_PAUSE) SoundManager.getInstance().playMusicMain(true);
        //
        InputMultiplexer inputMultiplexer=new InputMultiplexer();
        // The multiplexer hands an event to the next processor only when the previous one returns
        // false, so the stage UI sees input first, then the game input processor, then the mouse
        // handler.
        inputMultiplexer.addProcessor(mStage);
        inputMultiplexer.addProcessor(mInputProcessor);
        //mouse movement moves the bat
        inputMultiplexer.addProcessor(new InputProcessor() {
            //
            @Override
            public boolean keyDown(int keycode) {
                return false;
            }

            @Override
            public boolean keyUp(int keycode) {
                return false;
            }

            @Override
            public boolean keyTyped(char character) {
                return false;
            }

            @Override
            public boolean touchDown(int screenX, int screenY, int pointer, int button) {
                return false;
            }

            @Override
            public boolean touchUp(int screenX, int screenY, int pointer, int button) {
                return false;
            }

            @Override
            public boolean touchDragged(int screenX, int screenY, int pointer) {
                return false;
            }

            @Override
            public boolean mouseMoved(int screenX, int screenY) {
                // Converts a window y, which grows downward, into a virtual y that grows upward.
                // For example, with a window 720 high, screenY 180 scales by 1440/720 to 360, and
                // 1440 - 360 = 1080 is passed to the world.
                mGameWorld.onTouchAreaDrag(VIRTUAL_HEIGHT-((int) (((double)screenY)*((float)VIRTUAL_HEIGHT/Gdx.graphics.getHeight()))));
                // Returns false so that mouse movement stays available to any later handler.
                return false;
            }

            @Override
            public boolean scrolled(float amountX, float amountY) {
                return false;
            }
        });
        //
        Gdx.input.setInputProcessor(inputMultiplexer);
        //
        MainAdsManager.getInstance().loadAds();
    }
    @Override
    public void render(float delta) {
        // Caps the step at 1/12 s; a 0.2 s stall is processed as 0.0833 s, which limits how far
        // the world can jump in one frame.
        if(delta>0.08333333333f) delta=0.08333333333f;
        //
        update(delta);
        //
        Gdx.gl.glClearColor( 0, 0, 0, 1 );
        // Colour and depth are cleared and depth testing is enabled before the world renders; the
        // stage is drawn after it, on top.
        Gdx.gl.glClear( GL20.GL_COLOR_BUFFER_BIT | GL20.GL_DEPTH_BUFFER_BIT );
        Gdx.gl.glEnable( GL20.GL_DEPTH_TEST );
        //
        draw();
        //
        mStage.act(delta);
        mStage.draw();
        //
        if(Settings.getInstance().isDebugPhysicRender()){
            // The camera matrix is copied and scaled by 100 into nCameraCopy before it is handed
            // to the world's debug renderer.
            nCameraCopy.set(mCamera.combined);
            nCameraCopy.scl(100f);
            mGameWorld.PhysicalWorl_DebugRender(mGameWorldRender,nCameraCopy);}
    }
    //
    private void update(float delta){
        // Runs the state machine: each case either waits, does one step and changes mState, or
        // opens a dialog whose callbacks set the next state.
        switch (mState){
            case STATE_RESUME_PAUSE:
                // Gameplay resumes only after a 2 s countdown; music and input come back when it
                // ends.
                mPauseCounter=2f;
                mState=STATE_RESUME_PAUSE_WAIT;
                break;
            case STATE_RESUME_PAUSE_WAIT:
                mPauseCounter-=delta;
                if(mPauseCounter>0f) break;
                //
                SoundManager.getInstance().playMusicMain(true);
                //
                mInputProcessor.setActive(true);
                //
                mState=STATE_NORMAL;
                break;
            case STATE_PAUSE:
                break;
            case STATE_NEXT_LEVEL_ADS_INIT:
                // The world is saved before the ad starts, so the stored game already holds the
                // finished level while the ad runs.
                gameStorageSave();
                // resume() normally moves STATE_NEXT_LEVEL_ADS on to STATE_NEXT_LEVEL. If that
                // does not happen, the 5 s countdown sends the state straight to STATE_NORMAL.
                if( MainAdsManager.getInstance().showInterstitialAd()){
                    mState=STATE_NEXT_LEVEL_ADS;
                    mAdsCounter=5f;
                } else mState=STATE_NEXT_LEVEL;
                break;
            case STATE_NEXT_LEVEL_ADS:
            case STATE_CONTINUE_ADS:
            case STATE_TEASER_ADS:
                // The check comes before the decrement, so the state changes on the frame after
                // the counter reaches zero or below.
                if(mAdsCounter<=0f)  mState=STATE_NORMAL;
                mAdsCounter-=delta;
                break;
            case STATE_NEXT_LEVEL:
                // Shows the pending achievements one dialog at a time and then goes on to the
                // teaser check.
                showAchievements(STATE_NEXT_LEVEL, STATE_CHECK_TEASER);
                break;
            case STATE_GAME_COMPLETE_ACHIEVEMENTS:
                showAchievements(STATE_GAME_COMPLETE_ACHIEVEMENTS,STATE_GAME_COMPLETE);
                break;
            case STATE_GAME_COMPLETE:
                onGameComplete();
                break;
            case STATE_GAME_OVER_CONTINUE:
                showContinueDialog();
                break;
            case STATE_GAME_OVER_ACHIEVEMENTS:
                showAchievements(STATE_GAME_OVER_ACHIEVEMENTS, STATE_GAME_OVER);
                break;
            // The game-over path deletes the save (except for test games) before the dialog opens,
            // so the finished game cannot be restored.
            case STATE_GAME_OVER:
                //game storage delete
                if(!mGameWorld.isTestGame()) KrakoutGameSaver.gameSaveDelete(mGameWorld.getGameType());
                //
                showGameOverDialog();
                //
                mState=STATE_PAUSE;
                break;
            case STATE_CHECK_TEASER:
                // A teaser is offered only for game type 3 with no added levels, on a level
                // divisible by 5: level 10 shows it, level 12 goes straight to the resume
                // countdown.
                if(mGameWorld.getGameType()==3&&mGameWorld.getAddLevels()==0&&mGameWorld.getLevel()%5==0){
                    showTeaserDialog();
                } else mState=STATE_RESUME_PAUSE;
                break;
            case STATE_SAVE_QUIT:
                //save the game and leave
                if(!mGameWorld.isTestGame()) gameStorageSave();
                //
                onGameQuit();
                //
                mState=STATE_EXIT;
                break;
            case STATE_QUIT:
                //ak je potrebne ukoncit hru a hru zmazat
                if(!mGameWorld.isTestGame()) KrakoutGameSaver.gameSaveDelete(mGameWorld.getGameType());
                // The save is removed and the world is told to quit. STATE_EXIT then lets the
                // default branch keep stepping the world and polling its state.
                mGameWorld.initGameQuit();
                //
                mState=STATE_EXIT;
                break;
            case STATE_CONGRATULATION:
                //game storage delete
                if(!mGameWorld.isTestGame()){
                    KrakoutGameSaver.gameSaveDelete(mGameWorld.getGameType());
                    //
                    mGameWorld.livesToScores();
                }
                //
                showCongratulationDialog();
                break;
            case STATE_TAKE_SCREEN_SHOT:
                // Waits 1 s of frames after the pause dialog hides, so the frame buffer read later
                // is a frame drawn after it closed.
                mPauseCounter=1f;
                mState=STATE_TAKE_SCREEN_SHOT_WAIT;
                break;
            case STATE_TAKE_SCREEN_SHOT_WAIT:
                mPauseCounter-=delta;
                if(mPauseCounter>0f) break;
                saveScreenShot();
                // After the capture, play resumes through the usual 2 s countdown.
                mState=STATE_RESUME_PAUSE;
                break;
            case STATE_GAME_QUIT_ACHIEVEMENTS:
                // The quit path ends in STATE_GAME_OVER, so it shares the save deletion and the
                // game-over dialog.
                showAchievements(STATE_GAME_QUIT_ACHIEVEMENTS, STATE_GAME_OVER);
                break;
            case STATE_CONTINUE_ADS_INIT:
                gameStorageSave();
                // With ads disabled, the continue is granted at once: one extra life and one fewer
                // ads continue, with no ad shown.
                if(MainAdsManager.getInstance().isAdsDisabled()){
                    mGameWorld.addExtraLive();
                    mGameWorld.decrementAdsContinue();
                    mState=STATE_NORMAL;
                } else {
                    // If the ad shows, resume() decides whether the life is granted, based on
                    // isAdsWatched.
                    if(MainAdsManager.getInstance().showAds()){
                        mState=STATE_CONTINUE_ADS;
                        mAdsCounter=5f;
                    } else  mState=STATE_NORMAL;
                }
                break;
            case STATE_TEASER_ADS_INIT:
                gameStorageSave();
                if(MainAdsManager.getInstance().showAds()){
                    mState=STATE_TEASER_ADS;
                    mAdsCounter=5f;
                } else  mState=STATE_NORMAL;
                break;
            case STATE_GOTO_STORE_INIT:
                // Opens the store screen with this screen as its parent. hide() and pause() leave
                // this state alone, and resume() sets it back to STATE_NORMAL.
                mGame.setScreen(new ScreenGoodies(mGame,this));
                break;
            case STATE_QUIT_INIT:
                // The quit dialog itself sets the next state: STATE_PAUSE while it is open, or
                // STATE_QUIT directly when it is skipped.
                showGameQuitDialog();
                break;
            default:
                //update udadalosti ve svete
                mGameWorld.update(delta);
                //spracovnie eventov
                switch (mGameWorld.getGameState()){
                    // World game states 4, 7, 9 and 11 are the only ones acted on; any other value
                    // keeps STATE_NORMAL.
                    case 4:
                        //next level
                        if(mGameWorld.isArcadeGame()&& MainAdsManager.getInstance().isAdsManagerSupport()&& !MainAdsManager.getInstance().isAdsDisabled()){
                            mState=STATE_NEXT_LEVEL_ADS_INIT;
                        } else {
                            mState=STATE_NEXT_LEVEL;
                        }
                        break;
                    case 7:
                        //game complete
                        mState=STATE_GAME_COMPLETE_ACHIEVEMENTS;
                        break;
                    case 9:
                        //game over
                        if(mGameWorld.isArcadeGame()){
                            mState=STATE_GAME_OVER_CONTINUE;
                        } else mState=STATE_GAME_OVER;
                        break;
                    case 11:
                        mState=STATE_GAME_QUIT_ACHIEVEMENTS;
                        break;
                }
        }
        //
    }
    //
    private void showAchievements(int aCurrectState, int aNextState){
        //ak je nejaky achievements dosiahnuty tak ho zobraz
        final Achievements nAchievements=KGlobal.getInstance().getAchievementManager().getAchievements();
        if(nAchievements.isCashedAchievements()){
            final AchievementItem achievementItem=nAchievements.getFirstCashedAchievement();
            //
            showAchievementUnlockDialog(achievementItem, aCurrectState);
            //
            nAchievements.removeCashedAchievement(achievementItem);
        } else mState=aNextState;
    }
    //
    private void draw(){
        mGameWorldRender.render();
    }
    @Override
    public void resize(int width,int height){
        // Passing true recentres the stage camera on the virtual area after the window size
        // changes.
        mStage.getViewport().update( width, height, true );
    }
    //
    @Override
    public void pause() {
        // Music pauses on every pause. The options dialog opens unless the state is a quit, exit,
        // pause, ad or store state; those either already have a dialog or get their next state
        // from resume().
        SoundManager.getInstance().pauseMusicMain(true);
        //
        if(mState!=STATE_QUIT&&mState!=STATE_EXIT&&mState!=STATE_PAUSE&& mState!=STATE_NEXT_LEVEL_ADS
                &&mState!=STATE_NEXT_LEVEL_ADS_INIT &&mState!=STATE_CONTINUE_ADS&&mState!=STATE_CONTINUE_ADS_INIT
                &&mState!=STATE_TEASER_ADS_INIT&&mState!=STATE_TEASER_ADS&&mState!=STATE_GOTO_STORE_INIT){
            showOptionDialog();
        }
    }
    @Override
    public void resume() {
        // Resolves states that left the app for an ad or the store. Any other state is left as it
        // is, so a game paused by the system stays behind its options dialog.
        switch (mState){
            case STATE_NEXT_LEVEL_ADS:
                mState=STATE_NEXT_LEVEL;
                break;
            case STATE_CONTINUE_ADS:
                // The extra life is given only if the ad was watched, but the ads continue is used
                // up either way.
                if(MainAdsManager.getInstance().isAdsWatched()){
                    mGameWorld.addExtraLive();
                    //
                    MainAdsManager.getInstance().resetAdsWatched();
                }
                //
                mGameWorld.decrementAdsContinue();
                //
                mState=STATE_NORMAL;
                break;
            case STATE_TEASER_ADS:
                if(MainAdsManager.getInstance().isAdsWatched()){
                    // The teaser game starts only after a watched ad; the watched flag is then
                    // reset for the next ad.
                    startTeaserGame();
                    //
                    MainAdsManager.getInstance().resetAdsWatched();
                }
                mState=STATE_NORMAL;
                break;
            case STATE_GOTO_STORE_INIT:{
                mState=STATE_NORMAL;
            }break;
        }

    }
    @Override
    public void hide() {
        // Pauses without saving, except when the screen is hidden for an ad or the store; in those
        // cases it comes back through resume() with its state kept.
        if(mState!=STATE_NEXT_LEVEL_ADS&&mState!=STATE_CONTINUE_ADS&&mState!=STATE_TEASER_ADS&&mState!=STATE_GOTO_STORE_INIT)
            initPause(false);
    }
    @Override
    public void dispose() {
        // The world renderer's SpriteBatch, which the stage uses, is not disposed here.
        mStage.dispose();
        mSkin.dispose();
    }
    //
    //
    private void initPause(boolean aSaveGame){
        // Pauses music, optionally saves, and freezes the world by entering STATE_PAUSE. Dialog
        // callbacks later move the state out of this.
        SoundManager.getInstance().pauseMusicMain(true);
        //
        if(aSaveGame) gameStorageSave();
        //
        mState=STATE_PAUSE;
    }
    //
    //
    //
    private void onGameComplete(){
        // For game type 3, searches the collection list for the current collection by UID. On a
        // match it opens the completion intro screen for that index and sets STATE_RESUME_PAUSE;
        // the next loop pass starts the following collection at level 0. For example, with A, B, C
        // and current B, B matches at i=1 and C starts at i=2. With current C, the loop ends after
        // the match and the congratulation path runs. With no match, mState is left unchanged.
        if(mGameWorld.getGameType()==3){
            //hladanie nextho levelu
            GameLevelsData gameLevelsData=GameLevelsData.getInstance();
            GameLevelCollection currentCollection=mGameWorld.getLevelCollection();
            //najdi dalsi level
            boolean nextFound=false;
            boolean nextStarted=false;
            for(int i=0;i<gameLevelsData.getGameLevelsCollectionCount();i++){
                GameLevelCollection nGameLevelCollection=gameLevelsData.getGameLevelCollection(i);
                if(nextFound==true){
                    mGameWorld.newGameContinue(nGameLevelCollection, 0, 3);
                    nextStarted=true;
                    break;
                }
                if(currentCollection.getUID().compareTo(nGameLevelCollection.getUID())==0){
                    mGame.setScreen(new ScreenGameCompletteIntro( mGame,i, this));
                    //
                    mState=STATE_RESUME_PAUSE;
                    //
                    nextFound=true;
                }
            }
            //ak nebol najdene dalsi level pouzi congratulations
            if(nextFound&&!nextStarted)mState=STATE_CONGRATULATION;
        } else mState=STATE_CONGRATULATION;

    }
    //
    private void onGameQuit(){
        // Hands control to the parent screen or the main menu.
        mGame.startMainMenuOrParent(mParentScreen);
    }
    //
    //
    //
    private void showOptionDialog(){
        // Saves before the dialog opens, so any choice, including an app kill, leaves a current
        // save. Results: 1 resumes, 2 saves and quits, 3 asks to confirm quitting, 4 shares a
        // screenshot.
        initPause(true);
        //
        mInputProcessor.setActive(false);
        //
        new DialogGamePause(KLocale.get("header.pause"), mSkin, mGameWorld.isTestGame()){

            @Override
            protected void result(Object object) {
                switch ((int) object) {
                    case 1:
                        // The state is set before hide(), so the override's PAUSE check does not
                        // replace the chosen state.
                        mState = STATE_RESUME_PAUSE;
                        hide();
                        break;
                    case 2:
                        mState = STATE_SAVE_QUIT;
                        hide();
                        break;
                    case 3:
                        mState = STATE_QUIT_INIT;
                        hide();
                        break;
                    case 4:
                        //take a screenshot to share
                        if (MainPhotoShareManager.getInstance().isPresent()) {
                            //
                            if (MainPhotoShareManager.getInstance().isAllPermissionsGranted()) {
                                hide();
                                // hide() runs while the state is still STATE_PAUSE and sets
                                // STATE_RESUME_PAUSE; that is then overwritten, and the screenshot
                                // path returns to STATE_RESUME_PAUSE after the capture.
                                mState = STATE_TAKE_SCREEN_SHOT;
                            } else showPhotoManagerPermissionMessage();
                        }
                        break;
                }
            }

            @Override
            public void hide(){
                // A close without a chosen result, such as back, leaves STATE_PAUSE, which is
                // turned into the resume countdown.
                if(mState==STATE_PAUSE) mState=STATE_RESUME_PAUSE;
                //
                super.hide();
                //
                mInputProcessor.setActive(true);
            }
        }.show(mStage);
    }
    //
    private void showPhotoManagerPermissionMessage(){
        //
        mInputProcessor.setActive(false);
        // Only result 1 acts, opening the system permission settings; any other result just closes
        // the message.
        new DialogYesNo(KLocale.get("header.missing_permission"),
                MainPhotoShareManager.getInstance().getPermissionMessage()+"\n"+KLocale.get("message.do_you_want_enable_permission"),mSkin){
            @Override
            protected void result(Object object) {
                switch ((int) object){
                    case 1:
                        MainPhotoShareManager.getInstance().openSystemPermissionSettings();
                        break;
                }
            }
            @Override
            public void hide() {
                // Input is switched back on, but the pause dialog underneath is still open.
                mInputProcessor.setActive(true);
                super.hide();
            }
        }.show(mStage);
    }
    //
    private void showContinueDialog(){
        // Built before the check below because isCanBeShown is asked of the instance. Results: 5
        // quits, 3 continues, 2 adds an extra life, 4 opens the store, 1 watches an ad.
        final DialogGameUseContinue dialogGameUseContinue=new DialogGameUseContinue(KLocale.get("header.continue"),mSkin,mGameWorld.getAdsContinue()){

            @Override
            protected void result(Object object) {
                switch ((int) object) {
                    case 5:
                        mState = STATE_QUIT;
                        break;
                    case 3:
                        mGameWorld.initContinue();
                        //
                        mState = STATE_NORMAL;
                        break;
                    case 2:
                        mGameWorld.addExtraLive();
                        //
                        mState = STATE_NORMAL;
                        break;
                    case 4:
                        mState=STATE_GOTO_STORE_INIT;
                        break;
                    case 1:
                        mState=STATE_CONTINUE_ADS_INIT;
                        break;
                }
            }
            //
            @Override
            public void hide(){
                // A close with no result leaves STATE_PAUSE, which becomes a quit.
                if(mState==STATE_PAUSE) mState=STATE_QUIT;
                //
                super.hide();
                //
                mInputProcessor.setActive(true);
                //
                SoundManager.getInstance().playMusicMain(true);
            }
        };
        // Offered only when at least one level was completed and the dialog allows it; otherwise
        // the game quits at once.
        if(mGameWorld.getLevelsCompleted()>0&&dialogGameUseContinue.isCanBeShown()){
            //
            initPause(true);
            //
            mInputProcessor.setActive(false);
            //
            dialogGameUseContinue.show(mStage);
        } else mState=STATE_QUIT;
    }
    //
    private void showGameQuitDialog(){
        // Only result 2 resumes; any other close leaves STATE_PAUSE, and hide turns it into
        // STATE_QUIT.
        final DialogYesNo dialogGameQuit=new DialogYesNo(KLocale.get("header.quit"),KLocale.get("message.quit_from_game"),mSkin){

            protected void result(Object object) {
              switch ((int) object) {
                  case 2:
                      mState = STATE_RESUME_PAUSE;
                      break;
              }
            }
            //
            @Override
            public void hide(){
                if (mState == STATE_PAUSE) mState = STATE_QUIT;
                //
                super.hide();
                //
                mInputProcessor.setActive(true);
                //
                SoundManager.getInstance().playMusicMain(true);
            }
        };
        // No confirmation is asked before any level is completed or in a test game; the game quits
        // straight away.
        if(mGameWorld.getLevelsCompleted()>0&&(!mGameWorld.isTestGame())){
            //
            initPause(true);
            //
            mInputProcessor.setActive(false);
            //
            dialogGameQuit.show(mStage);
        } else mState=STATE_QUIT;
    }
    //
    private void showTeaserDialog(){
        // Saves and pauses before the teaser. Result 1 starts the teaser game, 2 routes through an
        // ad, and 3 submits game event 11.
        initPause(true);
        //
        SoundManager.getInstance().playSound("teaser_game",true);
        //
        new DialogTeaserGame(mSkin){
            @Override
            protected void result(Object object) {
                switch((int)object){
                    case 1:
                        //spusti teaser hru
                        startTeaserGame();
                        break;
                    case 2:
                        mState=STATE_TEASER_ADS_INIT;
                        break;
                    case 3:
                        //goto screen
                        mGame.submitGSGameEvent(11, 1);
                        break;
                }
            }
            //
            @Override
            public Dialog show(Stage stage){
                mInputProcessor.setActive(false);
                //
                return super.show(stage);
            }
            //
            @Override
            public void hide(){
                // Every close except the ad route resumes through the countdown; the ad route
                // keeps STATE_TEASER_ADS_INIT so update shows the ad.
                if(mState!=STATE_TEASER_ADS_INIT) mState=STATE_RESUME_PAUSE;
                //
                super.hide();
                //
                SoundManager.getInstance().stopSound("teaser_game");
                //
                mInputProcessor.setActive(true);
            }
        }.show(mStage);
    }
    //
    private void startTeaserGame(){
        // Submits game event 10 before the world switches to the teaser game.
        mGame.submitGSGameEvent(10, 1);
        mGameWorld.initTeaserGame();
    }
    //
    private void showAchievementUnlockDialog(AchievementItem aachievemntItem, final int aCurrentState){
        // Pauses without saving. The hide override restores aCurrentState, which makes
        // showAchievements run again for the next cached item.
        initPause(false);
        //
        mInputProcessor.setActive(false);
        //
        SoundManager.getInstance().playSound("teaser_game",true);
        //
        new DialogAchievementUnlocked(aachievemntItem,mSkin){
            //
            @Override
            public void hide(){
                mState=aCurrentState;
                //
                super.hide();
                //
                SoundManager.getInstance().stopSound("teaser_game");
                //
                mInputProcessor.setActive(true);
            }
        }.show(mStage);
    }
    //
    private void saveScreenShot(){
        // Read the frame buffer.
        final byte[] pixels = ScreenUtils.getFrameBufferPixels(0, 0, Gdx.graphics.getBackBufferWidth(), Gdx.graphics.getBackBufferHeight(), true);
        // This loop makes sure the whole screenshot is opaque and looks exactly like what the user is seeing
        for(int i = 4; i <= pixels.length; i += 4) {
            // In RGBA bytes every fourth one is alpha: i=4 writes index 3, the first pixel's
            // alpha, so each pixel becomes fully opaque.
            pixels[i - 1] = (byte) 255;
        }
        //
        Pixmap pixmap = new Pixmap(Gdx.graphics.getBackBufferWidth(), Gdx.graphics.getBackBufferHeight(), Pixmap.Format.RGBA8888);
        // The buffer was read with flipping on, so its rows are copied straight into the Pixmap's
        // pixel buffer.
        BufferUtils.copy(pixels, 0, pixmap.getPixels(), pixels.length);
        boolean saved=false;
        try {
            // Writes to local storage. A failure is printed and leaves saved false, which skips
            // sharing.
            PixmapIO.writePNG(Gdx.files.local(SCREENSHOT_FILE_NAME),pixmap);
            saved=true;
        } catch(Exception ex){
            ex.printStackTrace();
        }
        //
        pixmap.dispose();
        //ak bol udelany screenshot
        if(saved&&MainPhotoShareManager.getInstance().isPresent())
            MainPhotoShareManager.getInstance().shareImage(SCREENSHOT_FILE_NAME,KLocale.get("message.look_at_game_screenshot"));
    }
    //
    private void showCongratulationDialog(){
        // Pauses without saving. Back, any touch or a focus key closes the dialog, and hide then
        // runs onCongratulationDialogConfirm.
        initPause(false);
        //
        SoundManager.getInstance().playSound("congratulation",true);
        //
        final KDialog dialog=new KDialog("",mSkin){
            //
            @Override
            public void hide(){
                //
                SoundManager.getInstance().stopSound("congratulation");
                //
                super.hide();
                //
                onCongratulationDialogConfirm();
                //
                mInputProcessor.setActive(true);
            }
        };
        //
        FocusManagerLinear focusManager=null;
        // A focus manager exists only when a keyboard or joypad is present; otherwise null is
        // passed to the input listener.
        if (KrakoutInput.getInstance().isKeyboardJoyPadPresent()) focusManager=new FocusManagerLinear(){
            @Override
            protected void onBack() {
                dialog.hide();
            }
            @Override
            protected void onInto(FocusableUI focus) {
                dialog.hide();
            }
        };
        //
        dialog.setInputListener(new KrakoutDialogInputListener(dialog,focusManager, true));
        //
        dialog.addListener(new InputListener(){
            @Override
            public boolean keyUp(InputEvent event, int keycode) {
                // Only the back key closes the dialog; other keys are not consumed.
                if(mInputProcessor.isBackKey()){
                    dialog.hide();
                    event.cancel();
                    return true;
                } else return false;
            }
            //
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // A touch anywhere on the dialog closes it, and cancelling the event stops it from
                // reaching actors underneath.
                dialog.hide();
                event.cancel();
                return true;
            }
        });
        // The dialog's own colour starts fully transparent, while its background is a dark tint at
        // 70% opacity.
        dialog.setColor(new Color(1f,1f,1f,0f));
        dialog.setBackground(mSkin.newDrawable("white", new Color(0.15f,0.15f,0.15f,0.7f)));
        dialog.setModal(true);
        dialog.setMovable(false);
        //
        final ImageNode2D nImageNode2D=new ImageNode2D(54);
        dialog.getContentTable().add(nImageNode2D).pad(40f).row();
        //
        dialog.invalidateHierarchy();
        dialog.invalidate();
        dialog.layout();
        //
        dialog.show(mStage);
    }
    //
    private void showGameOverDialog(){
        // Same pattern as the congratulation dialog, plus button padding and a pop-up animation on
        // the image; closing it runs onGameOverDialogConfirm.
        initPause(false);
        //
        SoundManager.getInstance().playSound("game_over",true);
        //
        final KDialog dialog=new KDialog("",mSkin){
            //
            @Override
            public void hide(){
                //
                SoundManager.getInstance().stopSound("game_over");
                //
                super.hide();
                //
                onGameOverDialogConfirm();
                //
                mInputProcessor.setActive(true);
            }
        };
        //
        FocusManagerLinear focusManager=null;
        if (KrakoutInput.getInstance().isKeyboardJoyPadPresent()) focusManager=new FocusManagerLinear(){
            @Override
            protected void onBack() {
                dialog.hide();
            }
            @Override
            protected void onInto(FocusableUI focus) {
                dialog.hide();
            }
        };
        //
        dialog.setInputListener(new KrakoutDialogInputListener(dialog,focusManager, true));
        //
        dialog.addListener(new InputListener(){
            @Override
            public boolean keyUp(InputEvent event, int keycode) {
                if(mInputProcessor.isBackKey()){
                    dialog.hide();
                    event.cancel();
                    return true;
                } else return false;
            }
            //
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                dialog.hide();
                event.cancel();
                return true;
            }
        });
        dialog.setColor(new Color(1f,1f,1f,0f));
        dialog.setBackground(mSkin.newDrawable("white", new Color(0.15f,0.15f,0.15f,0.7f)));
        dialog.setModal(true);
        dialog.setMovable(false);
        dialog.getButtonTable().defaults().pad(20f);
        //
        final ImageNode2D imageNode2D=new ImageNode2D(53);
        dialog.getContentTable().add(imageNode2D).pad(40f).row();
        // Animates the image in over 0.1 s.
        UIAnimations.popUp(imageNode2D,0.1f);
        //
        dialog.invalidateHierarchy();
        dialog.invalidate();
        dialog.layout();
        //
        dialog.show(mStage);
    }
    //
    private void onCongratulationDialogConfirm(){
        // The record takes the last entered name and the final world statistics. A non-test game
        // whose record beats the board adds it and asks for a name; otherwise control returns to
        // the parent or menu.
        LeadersBord.LeaderRecord nLeaderRecord=new LeadersBord.LeaderRecord(KrakoutUserData.getInstance().getLastEnteredName(),mGameWorld.getScores(),mGameWorld.getTime(),mGameWorld.getLives(),mGameWorld.getExtraLives(),mGameWorld.getContinues(),mGameWorld.getLevelsCompleted(),KrakoutUserData.getInstance().getUserUID());
        //
        if(!mGameWorld.isTestGame()&&mGameWorld.getLevelCollection().getLeaderBoard().isRecordBetter(nLeaderRecord)){
            //
            mGameWorld.getLevelCollection().getLeaderBoard().addRecord(nLeaderRecord);
            //
            DialogLeaderboard.enterLeaderNameDialog(mStage, mGame, mGameWorld.getLevelCollection().getLeaderBoard(), nLeaderRecord, mParentScreen, mSkin);
        } else  mGame.startMainMenuOrParent(mParentScreen);
    }
    //
    private void onGameOverDialogConfirm(){
        LeadersBord.LeaderRecord nLeaderRecord=new LeadersBord.LeaderRecord(KrakoutUserData.getInstance().getLastEnteredName(),mGameWorld.getScores(),mGameWorld.getTime(),mGameWorld.getLives(),mGameWorld.getExtraLives(),mGameWorld.getContinues(),mGameWorld.getLevelsCompleted(),KrakoutUserData.getInstance().getUserUID());
        //
        if(!mGameWorld.isTestGame()&&(mGameWorld.getLevelCollection().getGameGoalType()==1)&&mGameWorld.getLevelCollection().getLeaderBoard().isRecordBetter(nLeaderRecord)){
            //
            mGameWorld.getLevelCollection().getLeaderBoard().addRecord(nLeaderRecord);
            //
            DialogLeaderboard.enterLeaderNameDialog(mStage, mGame, mGameWorld.getLevelCollection().getLeaderBoard(), nLeaderRecord, mParentScreen, mSkin);
        } else  mGame.startMainMenuOrParent(mParentScreen);
    }
    //
    //
    //
    private void gameStorageSave(){
        // Test games are never written. Others are stored under the key "GameWorld", which the
        // restoring constructor reads back.
        if(mGameWorld.isTestGame()) return;
        //
        KrakoutGameSaver gameSaver=new KrakoutGameSaver(mGameWorld, true);
        gameSaver.writeMasterObjectStart("GameWorld",mGameWorld.getClass());
        gameSaver.writeObjectFields(mGameWorld);
        gameSaver.writeMasterObjectEnd();
    }
}
