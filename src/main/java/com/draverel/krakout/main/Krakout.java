/*
 * Runs the libGDX Game that owns the active Screen. create initializes Box2D, runs the onCreate
 * hook, which can stop startup by returning false, and shows the main menu. It then connects the
 * optional game service manager, registers the game in KGlobal, applies the window mode and adds a
 * starter challenge collection on first start. The start methods switch screens. exit only sets a
 * flag that the next render call acts on. Each game-service method checks mGameServiceManager for
 * null first, so the game runs with or without services.
 */
package com.draverel.krakout.main;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.physics.box2d.Box2D;
import com.draverel.krakout.base.KGlobal;
import com.draverel.krakout.base.KrakoutUserData;
import com.draverel.krakout.etc.Settings;
import com.draverel.krakout.game.GameLC_Custom;
import com.draverel.krakout.game.GameLevelCollection;
import com.draverel.krakout.game.GameLevelsData;
import com.draverel.krakout.game.LevelData;
import com.draverel.krakout.graphics.GameGraphics;
import com.draverel.krakout.gservices.GlobalLeaderboard;
import com.draverel.krakout.gservices.IKGameServiceManager;
import com.draverel.krakout.screens.GameScreen;
import com.draverel.krakout.screens.MainMenu;
import com.draverel.krakout.screens.ScreenOptions;
import com.draverel.krakout.sound.SoundManager;
import com.draverel.krakout.ui.KrakoutSkin;

public class Krakout extends Game implements ApplicationListener {

    public static final String TITLE = "Krakout challenge";
    /**
     * Only create reads this, so it must be set before create runs to have any effect on the
     * window.
     */
    public boolean mCanFullScreen = false;
    protected boolean mExit;
    /**
     * When null, the GS methods do nothing, and the ones that return a value give false or null.
     */
    public IKGameServiceManager mGameServiceManager = null;

    public Krakout() {
        mExit = false;
    }

    @Override
    public void create() {
        mExit = false;
        //init box2D
        Box2D.init();

        // If an override returns false, create stops before any screen, service listener, KGlobal
        // registration or window setting is applied.
        if (!onCreate()) {
            return;
        }

        setScreen(new MainMenu(this, false));

        if (mGameServiceManager != null) {
            mGameServiceManager.setListener(this);
            // The session is resumed here on startup and again in resume after each pause.
            mGameServiceManager.resumeSession();
        }

        KGlobal.getInstance().setGame(this);

        if (mCanFullScreen) {
            // Resizing is turned off only on LWJGL and LWJGL3 backends whose GL major version is 2
            // or lower.
            if (Gdx.graphics.getType() == Graphics.GraphicsType.LWJGL || Gdx.graphics.getType() == Graphics.GraphicsType.LWJGL3) {
                if (Gdx.graphics.getGLVersion().getMajorVersion() <= 2) {
                    Gdx.graphics.setResizable(false);
                }
            }
            // The current display mode is read before the branch but used only for fullscreen.
            Graphics.DisplayMode d = Gdx.graphics.getDisplayMode();
            if (!Settings.getInstance().getFullScreen()) {
                Gdx.graphics.setWindowedMode(640, 480);
            } else {
                Gdx.graphics.setFullscreenMode(d);
            }
        }

        // The starter collection is added only when both hold: it is the first start and no
        // challenge collections exist yet.
        if (Settings.getInstance().isFirstStart() && GameLevelsData.getInstance().getChallengeLevelsCollectionCount() == 0) {
            GameLC_Custom col = new GameLC_Custom();
            col.setName("WITH LOVE");
            col.setGameGoalType(2);
            // The level is built from a name, two 81-entry grids (9 by 9), four two-element int
            // arrays and an eight-element int array, read as LevelData defines them.
            col.addLevelData(new LevelData("Love",
                    new short[]{
                        0, 0, 0, 0, 0, 0, 0, 0, 0,
                        0, 0, 0, 0, 0, 0, 0, 0, 0,
                        0, 0, 548, 548, 0, 548, 548, 0, 0,
                        0, 548, 1107, 548, 548, 548, 548, 548, 0,
                        0, 548, 548, 1107, 548, 548, 548, 548, 0,
                        0, 0, 548, 548, 548, 548, 548, 0, 0,
                        0, 0, 0, 548, 548, 548, 0, 0, 0,
                        0, 0, 0, 0, 548, 0, 0, 0, 0,
                        0, 0, 0, 0, 0, 0, 0, 0, 0
                    },
                    new byte[]{
                        0, 0, 0, 0, 0, 0, 0, 0, 0,
                        0, 0, 0, 0, 0, 0, 0, 0, 0,
                        0, 0, 0, 0, 0, 0, 0, 0, 0,
                        0, 0, 1, 0, 0, 0, 1, 0, 0,
                        0, 1, 1, 1, 4, 1, 1, 1, 0,
                        0, 0, 1, 0, 1, 0, 1, 0, 0,
                        0, 0, 0, 1, 1, 1, 0, 0, 0,
                        0, 0, 0, 0, 1, 0, 0, 0, 0,
                        0, 0, 0, 0, 0, 0, 0, 0, 0
                    },
                    new int[][]{
                        new int[]{4, 2},
                        new int[]{0, 8},
                        new int[]{1, 5},
                        new int[]{7, 5}
                    },
                    new int[]{2, 2, 2, 2, 2, 2, 2, 2}));
            // The collection is persisted here so the check above finds it on later starts.
            col.storeData();
        }
    }

    @Override
    public void dispose() {
        // Game.dispose hides the current screen first, then the shared graphics, skin and sound
        // singletons are freed.
        super.dispose();
        KGlobal.getInstance().setGame(null);
        GameGraphics.getInstance().free();
        KrakoutSkin.getInstance().free();
        SoundManager.getInstance().free();
    }

    @Override
    public void render() {
        // Exit is deferred to the frame loop: setScreen(null) hides the current screen, and
        // super.render is skipped on that frame, so the screen is not drawn again before
        // Gdx.app.exit.
        if (mExit) {
            setScreen(null);
            Gdx.app.exit();
        } else {
            super.render();
        }
    }

    public void startArcadeGame(GameLevelCollection col) {
        // Arcade and challenge games differ only in the mode value passed to GameScreen, 3 here
        // and 4 below, and neither passes a parent screen.
        setScreen(new GameScreen(this, 3, col, null));
    }

    public void startChallengeGame(GameLevelCollection col) {
        setScreen(new GameScreen(this, 4, col, null));
    }

    public void startOptionsMenu() {
        setScreen(new ScreenOptions(this));
    }

    public void startMainMenuOrParent(Screen fromScreen) {
        if (fromScreen != null) {
            // The parent screen is resumed before setScreen calls its show, so it continues where
            // it left off; a null parent gives a new main menu.
            fromScreen.resume();
            setScreen(fromScreen);
        } else {
            setScreen(new MainMenu(this, false));
        }
    }

    public void exit() {
        mExit = true;
    }

    @Override
    public void pause() {
        super.pause();
        if (mGameServiceManager != null) {
            mGameServiceManager.pauseSession();
        }
    }

    @Override
    public void resume() {
        super.resume();
        if (mGameServiceManager != null) {
            mGameServiceManager.resumeSession();
        }
    }

    public void submitGSGameEvent(final int EventID, final int progress) {
        if (mGameServiceManager == null) {
            return;
        }
        mGameServiceManager.submitEvent(EventID, progress);
    }

    public boolean submitGSLeaderBoardScores(final long Score) {
        if (mGameServiceManager == null) {
            return false;
        }
        return mGameServiceManager.submitToLeaderboard(Score);
    }

    public void unlockGSAchievement(int AchID) {
        if (mGameServiceManager == null) {
            return;
        }
        // The user flag warn_g_ach_gets is set only when the manager reports that the unlock
        // succeeded.
        if (mGameServiceManager.unlockAchievement(AchID)) {
            KrakoutUserData.getInstance().setBooleanSettings("warn_g_ach_gets", true);
        }
    }

    public GlobalLeaderboard getGlobalLeaderboard() {
        if (mGameServiceManager == null) {
            return null;
        }
        return mGameServiceManager.getGlobalLeaderboard();
    }

    public void incrementGSAchievement(final int AchID, final int NumSteps) {
        if (mGameServiceManager == null) {
            return;
        }
        mGameServiceManager.incrementalAchievement(AchID, NumSteps);
    }

    public boolean isGlobalLeaderboardEnabled() {
        // Short-circuit evaluation keeps the manager from being called when it is null.
        return mGameServiceManager != null && mGameServiceManager.isGlobalLeaderboardEnabled();
    }

    /**
     * The hook always returns true here, so startup always continues unless a subclass overrides
     * it.
     */
    public boolean onCreate() {
        return true;
    }
}
