/*
 * Plays the arcade game in one world shared by all tests, which run in name order and each
 * continue from where the previous left off. Play.jumpTo moves the world to a level index, and
 * clearLevel finishes it. Level indices start at 0, so after clearing index 4 the world reports
 * level 5. The tests cover the teaser after the fifth level, skipping it, finishing a set, and
 * finishing the last set with a name entered for the high scores. They also cover the menu's
 * leaderboard and which set cards are unlocked.
 */
package com.draverel.krakout.screens;

import com.badlogic.gdx.Input;
import com.draverel.krakout.base.KrakoutStorage;
import com.draverel.krakout.game.GameWorld;
import com.draverel.krakout.game.LeadersBord;
import com.draverel.krakout.locale.KLocale;
import com.draverel.krakout.ui.ArcadeLevelCard;
import com.draverel.krakout.ui.DialogGameStart;
import com.draverel.krakout.ui.DialogKeyboard;
import com.draverel.krakout.ui.DialogLeaderboard;
import com.draverel.krakout.ui.DialogTeaserGame;
import com.draverel.krakout.ui.KDialog;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import java.util.List;

import static com.draverel.krakout.RunningGame.*;
import static com.draverel.krakout.screens.Play.*;
import static org.junit.Assert.*;

/** Teaser game every 5th level, finishing a set and the last set, the high-score table. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class SetsAndLeaderboardTest {
    /**
     * Set once by startGame and kept by every test; the world object stays the same across the set
     * change in the c test.
     */
    static GameWorld world;

    @BeforeClass
    public static void startGame() {
        start();
        world = startArcade();
    }

    static boolean levelShown() {
        // The "LV" label belongs to the level display; it is absent while the teaser plays.
        return onGl(() -> hasLabel("LV"));
    }

    @Test
    public void aTheFifthLevelOffersATeaserAndStartPlaysIt() {
        // Index 4 of set 0 is the fifth level, whose clearing offers the teaser.
        jumpTo(world, 0, 4);
        clearLevel(world);
        closeAchievements();
        waitFor(() -> !find(DialogTeaserGame.class, d -> true).isEmpty(), 10);
        settle();
        screenshot("teaser");
        int lives = onGl(world::getLives);
        // Image button 1 of the teaser dialog starts the teaser; the b test uses button 0 to skip
        // it.
        clickIn(DialogTeaserGame.class, 1);
        step(3);
        assertFalse(levelShown());
        int time = world.getTime();
        // the teaser may win lives (score, bonuses), but losing its ball costs none: the fewest seen stays
        int[] fewest = {lives};
        GlCall<Boolean> noteLives = () -> {
            fewest[0] = Math.min(fewest[0], world.getLives());
            return false;
        };
        playUntil(world, 5, 1 / 12f, noteLives);
        // Five seconds of teaser play leave the world's time unchanged.
        assertEquals(time, world.getTime());
        // The ball is missed until the level label returns, which ends the teaser; lives keep
        // being noted on every frame.
        missBall(world, () -> noteLives.call() || levelShown());
        assertEquals(5, world.getLevel());
        assertEquals(lives, fewest[0]);
    }

    @Test
    public void bSkipGoesOnWithTheGame() {
        // Index 9 is the tenth level, the next one that offers a teaser.
        jumpTo(world, 0, 9);
        clearLevel(world);
        closeAchievements();
        clickIn(DialogTeaserGame.class, 0);
        step(3);
        assertTrue(levelShown());
        assertEquals(10, world.getLevel());
        // Game state 2 is the same state the c test expects once a new set has started.
        waitFor(() -> world.getGameState() == 2, 10);
    }

    @Test
    public void cFinishingASetShowsItsIntroAndTheNextSetStarts() {
        // Clearing index 99 of set 0 finishes the set, so at least one achievement and then the
        // set's intro screen follow.
        jumpTo(world, 0, 99);
        clearLevel(world);
        assertTrue(closeAchievements() > 0);
        waitForScreen(ScreenGameCompletteIntro.class, 10);
        step(5);
        screenshot("set-complete");
        runOnGl(() -> key(Input.Keys.SPACE));
        waitForScreen(GameScreen.class, 10);
        step(3);
        assertEquals("TIME TRAVEL", world.getLevelCollection().getName());
        assertEquals(0, world.getLevel());
        assertEquals(2, (int) onGl(world::getGameState));
    }

    @Test
    public void dAfterTheLastSetTheCongratulationAsksANameForTheHighScores() {
        // Index 99 of set 2 ends the last set, which leads to the congratulation dialog instead of
        // a further set.
        jumpTo(world, 2, 99);
        clearLevel(world);
        closeAchievements();
        waitForScreen(ScreenGameCompletteIntro.class, 10);
        runOnGl(() -> key(Input.Keys.SPACE));
        waitForScreen(GameScreen.class, 10);
        waitFor(() -> find(KDialog.class, d -> true).size() == 1, 10);
        settle();
        screenshot("congratulation");
        runOnGl(() -> click(find(KDialog.class, d -> true).get(0)));
        waitFor(() -> !find(DialogKeyboard.class, d -> true).isEmpty(), 10);
        settle();
        // The <- presses clear the name offered before A, C and E are typed; En confirms the
        // entry.
        for (int i = 0; i < 4; i++) runOnGl(() -> click(button("<-")));
        for (String c : new String[]{"A", "C", "E"}) runOnGl(() -> click(button(c)));
        runOnGl(() -> click(button("En")));
        waitFor(() -> !find(DialogLeaderboard.class, d -> true).isEmpty(), 10);
        settle();
        runOnGl(() -> key(Input.Keys.ESCAPE));
        waitForScreen(MainMenu.class, 10);
        // The table is read again from storage, so the check covers the saved record and not the
        // one held in memory.
        LeadersBord stored = new KrakoutStorage().loadMasterLeadersBord();
        int i = 0;
        while (!stored.getRecord(i).getName().equals("ACE")) i++;
        assertEquals(world.getScores(), stored.getRecord(i).getScores());
    }

    @Test
    public void eTheMenuLeaderboardIconShowsTheTable() {
        settle();
        // Image button 2 of the main menu is the leaderboard icon.
        runOnGl(() -> click(imageButtons(stage().getRoot()).get(2)));
        waitFor(() -> !find(DialogLeaderboard.class, d -> true).isEmpty(), 10);
        settle();
        screenshot("leaderboard");
        // ACE is the name entered in the d test.
        assertTrue(onGl(() -> hasLabelIn(find(DialogLeaderboard.class, d -> true).get(0), "ACE")));
        runOnGl(() -> key(Input.Keys.ESCAPE));
        settle();
    }

    @Test
    public void fTheNextSetIsOpenedOnlyByItsAchievement() {
        runOnGl(() -> click(button(KLocale.get("label.start_game"))));
        clickIn(DialogGameStart.class, 0);
        waitForScreen(ScreenArcadeGameSelect.class, 10);
        settle();
        List<ArcadeLevelCard> cards = onGl(() -> find(ArcadeLevelCard.class, c -> true));
        // Card 1 is open because the c test finished set 0. Card 2 stays locked even though the d
        // test finished set 2 by a jump, because set 1 was never finished.
        assertFalse(imageButtons(cards.get(1)).get(0).isDisabled());
        assertTrue(imageButtons(cards.get(2)).get(0).isDisabled());
    }
}
