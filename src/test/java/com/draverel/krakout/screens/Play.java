package com.draverel.krakout.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Graphics;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.draverel.krakout.RunningGame;
import com.draverel.krakout.base.KrakoutUserData;
import com.draverel.krakout.etc.Settings;
import com.draverel.krakout.game.GameLevelsData;
import com.draverel.krakout.game.GameWorld;
import com.draverel.krakout.locale.KLocale;
import com.draverel.krakout.ui.ArcadeLevelCard;
import com.draverel.krakout.ui.DialogGameStart;
import com.draverel.krakout.ui.ButtonImageButton;
import com.draverel.krakout.ui.DialogAchievementUnlocked;
import com.draverel.krakout.ui.DialogGamePause;
import com.draverel.krakout.ui.DialogKeyboard;
import com.draverel.krakout.ui.DialogLeaderboard;
import com.draverel.krakout.ui.KDialog;
import com.draverel.krakout.ui.TouchArea;
import org.lwjgl.glfw.GLFWNativeX11;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import static com.draverel.krakout.RunningGame.*;
import static org.junit.Assert.assertEquals;

/** What a player does in the game screen, for the play tests (GL thread calls are wrapped here). */
final class Play {
    /** Image buttons under root in layout order (visible ones). */
    static List<ButtonImageButton> imageButtons(Actor root) {
        return inside(root, ButtonImageButton.class, b -> true);
    }

    static boolean hasLabelIn(Actor root, String text) {
        if (root instanceof Label && ((Label) root).getText().toString().equals(text)) return true;
        if (root instanceof Group) for (Actor c : ((Group) root).getChildren()) if (hasLabelIn(c, text)) return true;
        return false;
    }

    /** Pause, quit, and the game-over flow back to the main menu. */
    static void quitGame() {
        runOnGl(() -> click(imageButtons(stage().getRoot()).get(0)));
        clickIn(DialogGamePause.class, 1);
        closeAchievements();
        closeGameOver();
    }

    /** Touches the game-over dialog; a score for the high-score table is entered under the name offered. */
    static void closeGameOver() {
        waitFor(() -> find(KDialog.class, d -> true).size() == 1, 10);
        settle();
        runOnGl(() -> click(find(KDialog.class, d -> true).get(0)));
        waitFor(() -> screen() instanceof MainMenu || !find(DialogKeyboard.class, d -> true).isEmpty(), 10);
        if (shown(DialogKeyboard.class)) {
            settle();
            runOnGl(() -> click(button("En")));
            waitFor(() -> !find(DialogLeaderboard.class, d -> true).isEmpty(), 10);
            settle();
            runOnGl(() -> key(Input.Keys.ESCAPE));
        }
        waitForScreen(MainMenu.class, 10);
    }

    /** Waits for a dialog of the type, lets its buttons come up, clicks its image button i. */
    static <T extends Dialog> void clickIn(Class<T> type, int i) {
        waitFor(() -> !find(type, d -> true).isEmpty(), 20);
        settle();
        runOnGl(() -> click(imageButtons(find(type, d -> true).get(0)).get(i)));
    }

    static boolean shown(Class<? extends Actor> type) {
        return onGl(() -> !find(type, d -> true).isEmpty());
    }

    /** Real key presses on the game window (X server), as the bat reads keys by polling. */
    static void xdotool(String... args) throws Exception {
        long window = onGl(() -> GLFWNativeX11.glfwGetX11Window(((Lwjgl3Graphics) Gdx.graphics).getWindow().getWindowHandle()));
        List<String> cmd = new ArrayList<>(List.of("xdotool", "windowfocus", "--sync", Long.toString(window)));
        cmd.addAll(List.of(args));
        assertEquals(0, new ProcessBuilder(cmd).inheritIO().start().waitFor());
    }

    /** Lets game time pass quickly: the current screen renders in 1/12 s steps. */
    static void step(float seconds) {
        runOnGl(() -> { for (float t = 0; t < seconds; t += 1 / 12f) screen().render(1 / 12f); });
    }

    static void mouseTo(float y) {
        runOnGl(() -> Gdx.input.getInputProcessor().mouseMoved(10, (int) ((1440 - y) * Gdx.graphics.getHeight() / 1440f)));
    }

    /** Lets game time pass with the mouse keeping the bat in front of the ball, as a player does. */
    static void play(GameWorld w, float seconds) {
        playUntil(w, seconds, 1 / 12f, () -> false);
    }

    /**
     * As play in steps of tick seconds, stopping as soon as done holds; returns whether it did.
     * Aliens are drawn once per world update, so waiting for them takes 1/60 s steps.
     */
    static boolean playUntil(GameWorld w, float seconds, float tick, GlCall<Boolean> done) {
        return onGl(() -> {
            float last = -1;
            for (float t = 0; t < seconds && screen() instanceof GameScreen; t += tick) {
                if (done.call()) return true;
                if (w.getBallByIndex(0) != null) {
                    float y = w.getBallByIndex(0).getPhysicalPosition().y * 100;
                    mouseTo(last < 0 ? y : y + (y - last) * 2);
                    last = y;
                }
                screen().render(tick);
            }
            return done.call();
        });
    }

    /** A touch (down and up) at a point of the current stage. */
    static void touch(float x, float y) {
        runOnGl(() -> {
            Vector2 p = stage().stageToScreenCoordinates(new Vector2(x, y));
            Gdx.input.getInputProcessor().touchDown((int) p.x, (int) p.y, 0, 0);
            Gdx.input.getInputProcessor().touchUp((int) p.x, (int) p.y, 0, 0);
        });
    }

    static float batY(GameWorld w) {
        return onGl(() -> w.getPadVector(new Vector2()).y * 100);
    }

    /** Keeps the bat away from the ball until a life is lost (or the game leaves play); returns the lives lost then. */
    static int loseBall(GameWorld w) {
        int[] lives = {onGl(w::getLives), 0};
        missBall(w, () -> {
            lives[1] = lives[0] - w.getLives();
            lives[0] = w.getLives();
            return lives[1] > 0 || w.getGameState() >= GameWorld.STATE_GAME_OVER;
        });
        return lives[1];
    }

    static void missBall(GameWorld w, GlCall<Boolean> until) {
        runOnGl(() -> {
            for (int i = 0; i < 600 && !until.call(); i++) {
                if (w.getBallByIndex(0) != null) mouseTo(w.getBallByIndex(0).getPhysicalPosition().y > 6.6f ? 200 : 1150);
                screen().render(1 / 12f);
            }
        });
    }

    /** Main menu, Start game, arcade, the first set's card: the new game's world. */
    static GameWorld startArcade() {
        waitForScreen(MainMenu.class, 10);
        settle();
        startFirstArcadeSet();
        return world(waitForScreen(GameScreen.class, 10));
    }

    /** The game screen's world (a private field). */
    static GameWorld world(GameScreen screen) {
        return field(screen, "mGameWorld");
    }

    /**
     * The world moves to a level of a built-in set the way the game chains its sets: once its bat
     * is gone (the teaser start clears the world's actors), newGameContinue loads the level.
     */
    static void jumpTo(GameWorld w, int set, int level) {
        runOnGl(() -> {
            w.initTeaserGame();
            for (int i = 0; i < 600 && !w.getPadVector(new Vector2()).isZero(); i++) screen().render(1 / 60f);
            w.newGameContinue(GameLevelsData.getInstance().getGameLevelCollection(set), level, GameWorld.TYPE_ARCADE);
        });
        step(1);
    }

    static void fire() {
        runOnGl(() -> click(find(TouchArea.class, a -> a.getHeight() == 1320).get(0)));
    }

    /** Plays until the level is cleared; blocks the ball misses are shot with missile bonuses. */
    static void clearLevel(GameWorld w) {
        int done = onGl(w::getLevelsCompleted);
        GameScreen screen = (GameScreen) screen();
        playUntil(w, 40, 1 / 12f, () -> cleared(w, done, screen));
        for (int row = 0; row < 90 && !onGl(() -> cleared(w, done, screen)); row++) {
            // the player also catches an extra-life bonus now and then
            runOnGl(() -> { if (w.getLives() < 3) w.sendMessage("game", "extra_live", null); });
            runOnGl(() -> w.sendMessage("bat", "missile", null));
            play(w, 1.5f);
            mouseTo(1140 - 120 * (row % 9));
            step(0.4f);
            fire();
            play(w, 1f);
        }
    }

    private static boolean cleared(GameWorld w, int done, GameScreen screen) {
        return screen() != screen || w.getLevelsCompleted() != done || w.getGameState() == GameWorld.STATE_GAME_COMPLETTE;
    }

    /** Closes the achievement popups as a player does (a touch each) and returns how many came. */
    static int closeAchievements() {
        int n = 0;
        for (int wait = 0; wait < 6; wait++) {
            frames(20);
            if (onGl(() -> {
                List<DialogAchievementUnlocked> d = find(DialogAchievementUnlocked.class, a -> !a.hasActions());
                if (!d.isEmpty()) click(d.get(0));
                return !d.isEmpty();
            })) {
                n++;
                wait = 0;
            }
        }
        return n;
    }

    /* The world has no accessors for its aliens, missile and blocks, so its fields are read. */
    static int aliens(GameWorld w) {
        return onGl(() -> count(field(w, "mGameActors")));
    }

    static int missiles(GameWorld w) {
        return onGl(() -> count(field(w, "mMissile")));
    }

    static int blocks(GameWorld w) {
        return onGl(() -> count(field(field(w, "mBlockMap"), "mBlocks")));
    }

    private static int count(Object v) {
        int n = 0;
        if (v instanceof Object[]) for (Object a : (Object[]) v) n += a != null ? 1 : 0;
        else n = v != null ? 1 : 0;
        return n;
    }

    /** Drops the user data and settings held in memory, so they are read again from 01.krc as at a restart. */
    static void reloadUserData() {
        runOnGl(() -> {
            for (Class<?> c : new Class<?>[]{KrakoutUserData.class, Settings.class}) {
                for (Field f : c.getDeclaredFields()) {
                    if (f.getType() == c) {
                        f.setAccessible(true);
                        f.set(null, null);
                    }
                }
            }
        });
    }
}
