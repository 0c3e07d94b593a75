/*
 * Drives one running game through an arcade session from the main menu, with each test step
 * continuing where the previous one stopped. JUnit's NAME_ASCENDING order makes the letter
 * prefixes a to i the run order. The static world is set by the first test and replaced after the
 * save-and-resume step. Later steps rely on what earlier ones left behind: the ball speed, the
 * completed level, the open pause dialog and the saved game. Most game reads and clicks go through
 * onGl or runOnGl rather than touching the world directly from the test thread.
 */
package com.draverel.krakout.screens;

import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.draverel.krakout.base.KrakoutUserData;
import com.draverel.krakout.etc.Settings;
import com.draverel.krakout.game.GameWorld;
import com.draverel.krakout.locale.KLocale;
import com.draverel.krakout.serialyzer.KrakoutGameSaver;
import com.draverel.krakout.store.MainStore;
import com.draverel.krakout.ui.ArcadeLevelCard;
import com.draverel.krakout.ui.ButtonImageButton;
import com.draverel.krakout.ui.ButtonImageSwitchButton;
import com.draverel.krakout.ui.DialogGamePause;
import com.draverel.krakout.ui.DialogGameStart;
import com.draverel.krakout.ui.DialogYesNo;
import com.draverel.krakout.ui.KDialog;
import com.draverel.krakout.ui.TouchArea;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import java.util.List;

import static com.draverel.krakout.RunningGame.*;
import static com.draverel.krakout.screens.Play.*;
import static org.junit.Assert.*;

/** Arcade game from the main menu: start, play, next level, pause menu, save and quit. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ArcadeGameTest {
    /**
     * The game world of the current session; steps a to g and i use the one from step a, and step
     * h swaps in the world of the resumed game.
     */
    static GameWorld world;

    @BeforeClass
    public static void startGame() {
        start();
        waitForScreen(MainMenu.class, 30);
        settle();
    }

    @Test
    public void aStartsAtTheChosenBallSpeedAndLockedSetsStayLocked() {
        runOnGl(() -> click(button(KLocale.get("label.start_game"))));
        // The start dialog's button at index 3 is expected to set ball speed 5 while its label
        // reads speed 3, and both are checked below.
        clickIn(DialogGameStart.class, 3);
        assertEquals(5, (int) onGl(() -> Settings.getInstance().getBallSpeed()));
        assertTrue(onGl(() -> hasLabel(KLocale.L().format("label.ball_speed_select", 3))));
        // Reloading user data proves the chosen speed was written out, not just held in memory.
        reloadUserData();
        assertEquals(5, (int) onGl(() -> Settings.getInstance().getBallSpeed()));
        runOnGl(() -> click(imageButtons(find(DialogGameStart.class, d -> true).get(0)).get(0)));
        waitForScreen(ScreenArcadeGameSelect.class, 10);
        settle();
        screenshot("arcade-select");
        List<ArcadeLevelCard> cards = onGl(() -> find(ArcadeLevelCard.class, c -> true));
        assertEquals(3, cards.size());
        // Only the first of the three cards is playable; clicking each disabled one must leave the
        // select screen in place, which the check after 30 frames confirms.
        for (int i = 1; i < 3; i++) {
            ButtonImageButton locked = imageButtons(cards.get(i)).get(0);
            assertTrue(locked.isDisabled());
            runOnGl(() -> click(locked));
        }
        frames(30);
        assertTrue(screen() instanceof ScreenArcadeGameSelect);
        runOnGl(() -> click(imageButtons(cards.get(0)).get(0)));
        world = Play.world(waitForScreen(GameScreen.class, 10));
        assertEquals(GameWorld.TYPE_ARCADE, world.getGameType());
        assertEquals("NOSTALGY", world.getLevelCollection().getName());
        assertEquals(0, world.getLevel());
        assertEquals(7, world.getLives());
        // The ball of the new world takes over the speed index 5 chosen in the dialog.
        assertEquals(5, (int) onGl(() -> world.getBallByIndex(0).getSpeedIndex()));
    }

    @Test
    public void bBatFollowsKeysTouchAndMouse() throws Exception {
        float y = batY(world);
        xdotool("keydown", "Up", "sleep", "0.3", "keyup", "Up");
        frames(10);
        // Holding Up for 0.3 s must raise the bat by more than 100 units, so a larger Y is higher
        // on screen; Down must lower it by the same margin.
        assertTrue(batY(world) > y + 100);
        y = batY(world);
        xdotool("keydown", "Down", "sleep", "0.3", "keyup", "Down");
        frames(10);
        assertTrue(batY(world) < y - 100);
        // The touch area 1080 high is the full-height one; touching at its horizontal centre puts
        // the touch inside it.
        TouchArea area = onGl(() -> find(TouchArea.class, a -> a.getHeight() == 1080).get(0));
        touch(area.getX() + area.getWidth() / 2, 700);
        frames(10);
        assertEquals(700, batY(world), 10);
        mouseTo(1000);
        frames(10);
        assertEquals(1000, batY(world), 10);
    }

    @Test
    public void cFireReleasesTheBallAndLaunchesAMissileThatBreaksTheRow() throws Exception {
        // Gives the bat a missile weapon; the 1.5 s step lets it take effect and the move to 1140
        // lines the bat up with the top row.
        runOnGl(() -> world.sendMessage("bat", "missile", null));
        step(1.5f);
        mouseTo(1140);
        step(0.5f);
        int blocks = blocks(world);
        // The ball must still sit on the bat here, so the single space press both releases the
        // ball and fires exactly one missile.
        assertTrue(onGl(() -> world.getBallByIndex(0).IsOnBatStacked()));
        xdotool("keydown", "space", "sleep", "0.2", "keyup", "space");
        assertFalse(onGl(() -> world.getBallByIndex(0).IsOnBatStacked()));
        assertEquals(1, missiles(world));
        step(2);
        assertEquals(0, missiles(world));
        // the top row holds 7 blocks; the ball alone breaks one or two in that time
        assertTrue(blocks(world) <= blocks - 5);
    }

    @Test
    public void dBallBreaksBlocksAliensComeAndALostBallCostsALife() {
        // First plays until a block break gives score; then plays in finer 1/60 steps until at
        // least one alien is present.
        assertTrue(playUntil(world, 60, 1 / 12f, () -> world.getScores() > 0));
        assertTrue(playUntil(world, 90, 1 / 60f, () -> aliens(world) > 0));
        screenshot("arcade-play");
        // Losing the ball must cost exactly one life.
        assertEquals(1, loseBall(world));
    }

    @Test
    public void eAClearedLevelMovesToTheNextLevel() {
        // Level is zero-based; clearing level 0 must add at least 100 × 1 points and show "002",
        // the next level as a one-based, three-digit number.
        int scores = onGl(world::getScores), level = onGl(world::getLevel), done = onGl(world::getLevelsCompleted);
        clearLevel(world);
        closeAchievements();
        // Waits both for the level index to advance and for the game state to return to 2, so the
        // next level is actually under way before the counters are read.
        waitFor(() -> world.getLevel() == level + 1 && world.getGameState() == 2, 10);
        assertEquals(done + 1, world.getLevelsCompleted());
        assertTrue(onGl(world::getScores) >= scores + 100 * (level + 1));
        assertTrue(onGl(() -> hasLabel(String.format("%03d", level + 2))));
    }

    static void pause() {
        // The first image button on the stage root is taken as the pause button; the wait ends
        // once a pause dialog is present.
        runOnGl(() -> click(imageButtons(stage().getRoot()).get(0)));
        waitFor(() -> !find(DialogGamePause.class, d -> true).isEmpty(), 10);
    }

    @Test
    public void fPauseHoldsTheGameAndResumeCountsDown() {
        step(3);
        pause();
        float time = onGl(world::getElapsedTime);
        step(1);
        // While paused, one second of frames must leave elapsed time exactly unchanged.
        assertEquals(time, onGl(world::getElapsedTime), 0);
        // Index 0 of the pause dialog resumes; for the next 1.5 s elapsed time stays within 0.1 of
        // the frozen value, and only after a further second has it grown by more than 0.3.
        clickIn(DialogGamePause.class, 0);
        step(1.5f);
        assertEquals(time, onGl(world::getElapsedTime), 0.1f);
        step(1);
        assertTrue(onGl(world::getElapsedTime) > time + 0.3f);
    }

    @Test
    public void gMusicAndSoundTogglesAreSaved() {
        pause();
        settle();
        boolean music = onGl(() -> Settings.getInstance().isMusicEnable());
        boolean sound = onGl(() -> Settings.getInstance().isSoundFXEnable());
        runOnGl(() -> {
            // Clicks every switch button on the pause dialog, flipping both the music and the
            // sound flags; reloading user data then checks that both flips were saved.
            for (ButtonImageSwitchButton b : find(ButtonImageSwitchButton.class, b -> true)) click(b);
        });
        reloadUserData();
        assertEquals(!music, onGl(() -> Settings.getInstance().isMusicEnable()));
        assertEquals(!sound, onGl(() -> Settings.getInstance().isSoundFXEnable()));
        clickIn(DialogGamePause.class, 0);
    }

    @Test
    public void hSaveAndQuitThenStartGameResumesTheSavedGame() {
        step(3);
        pause();
        int level = world.getLevel(), scores = onGl(world::getScores);
        // Index 2 of the pause dialog saves and quits; a save file for the arcade type must then
        // exist.
        clickIn(DialogGamePause.class, 2);
        waitForScreen(MainMenu.class, 10);
        assertTrue(KrakoutGameSaver.isGameSavePresent(GameWorld.TYPE_ARCADE));
        settle();
        runOnGl(() -> click(button(KLocale.get("label.start_game"))));
        // With a save present, index 0 of the start dialog resumes it; the resumed game opens
        // paused, so the pause dialog is dismissed before play continues.
        clickIn(DialogGameStart.class, 0);
        world = Play.world(waitForScreen(GameScreen.class, 10));
        assertEquals(level, world.getLevel());
        assertEquals(scores, world.getScores());
        clickIn(DialogGamePause.class, 0);
        step(3);
        assertEquals(2, world.getGameState());
    }

    @Test
    public void iQuitDeletesTheSaveEarnsCoinsAndEndsInGameOver() {
        pause();
        // Expected coins: current coins plus levelsCompleted × 3 × 5, so one completed level adds
        // 15 and two add 30.
        int coins = onGl(() -> MainStore.getInstance().getCoinsQty()) + world.getLevelsCompleted() * (5 - 2) * 5;
        // Index 1 of the pause dialog quits the game, confirmed with yes in the question dialog
        // that follows.
        clickIn(DialogGamePause.class, 1);
        waitFor(() -> !find(DialogYesNo.class, d -> true).isEmpty(), 10);
        settle();
        runOnGl(() -> click(button(KLocale.get("label.yes"))));
        step(2);
        assertFalse(KrakoutGameSaver.isGameSavePresent(GameWorld.TYPE_ARCADE));
        // Quitting must delete the save, show exactly one achievement and credit the coins; one
        // remaining KDialog is the game-over dialog.
        assertEquals(1, closeAchievements());
        assertEquals(coins, (int) onGl(() -> MainStore.getInstance().getCoinsQty()));
        waitFor(() -> find(KDialog.class, d -> true).size() == 1, 10);
        screenshot("game-over");
        closeGameOver();
        // After the reload, the coins goods entry holds the same count and the earned-coins
        // warning flag is set.
        reloadUserData();
        assertEquals(coins, (int) onGl(() -> KrakoutUserData.getInstance().getGoodiesBuyData("coins").getQty()));
        assertTrue(onGl(() -> KrakoutUserData.getInstance().getBooleanSettings("warn_coins_earned", false)));
        settle();
        // The first image button of the menu root opens the goodies screen, whose label must name
        // the expected coin count.
        runOnGl(() -> click(imageButtons(stage().getRoot()).get(0)));
        waitForScreen(ScreenGoodies.class, 10);
        settle();
        assertTrue(onGl(() -> hasLabel(KLocale.L().format("goodiesitem.you_have_0_coins", coins))));
    }
}
