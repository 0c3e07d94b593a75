/*
 * Checks the achievements screen before and after an achievement is earned in play. The test opens
 * the screen from the main menu and reads card stamps and labels. It then plays the first arcade
 * set, clearing six levels by calling each block's forceDestroy, and expects the UFO achievement
 * dialog, its 10 coins and their save. After save and quit from the pause menu it reopens the
 * screen and expects one stamp on the UFO card and 60% beginner progress.
 */
package com.draverel.krakout.screens;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.draverel.krakout.game.GameWorld;
import com.draverel.krakout.locale.KLocale;
import com.draverel.krakout.store.MainStore;
import com.draverel.krakout.ui.AchievementCard;
import com.draverel.krakout.ui.ButtonImageButton;
import com.draverel.krakout.ui.DialogAchievementUnlocked;
import com.draverel.krakout.ui.DialogGamePause;
import com.draverel.krakout.ui.DialogTeaserGame;
import com.draverel.krakout.ui.ImageNode2D;
import org.junit.Test;

import java.lang.reflect.Method;

import static com.draverel.krakout.RunningGame.*;
import static org.junit.Assert.*;

/** The achievements screen, before and after an achievement is reached in play. */
public class AchievementsTest {
    /**
     * Key prefixes; "name" and "unlock_note" are appended to form locale keys.
     */
    private static final String UFO = "AchievementItem.unlock_alien_ufo.", BEGINNER = "AchievementItem.beginner.";

    private static AchievementCard card(String key) {
        // A card is found by the localized name label it contains, taking the first match.
        return find(AchievementCard.class, c -> hasText(c, KLocale.get(key + "name"))).get(0);
    }

    private static boolean hasText(Actor a, String text) {
        return !inside(a, Label.class, l -> l.getText().toString().equals(text)).isEmpty();
    }

    /** The state stamps of a card (done, owned or supported): the images after its first. */
    private static int stamps(AchievementCard c) {
        // A card with one stamp holds two images, so this returns 1.
        return inside(c, ImageNode2D.class, n -> true).size() - 1;
    }

    private static void openAchievements() {
        waitForScreen(MainMenu.class, 30);
        settle();
        // The main menu's second image button opens the achievements screen.
        runOnGl(() -> click(find(ButtonImageButton.class, b -> true).get(1)));
        waitForScreen(ScreenAchievements.class, 10);
        settle();
    }

    /** Clears the level being played: every block goes as a bomb blast takes it (GameO_Block.forceDestroy). */
    private static void clearLevel() throws Exception {
        // The world and its block array are read from fields by reflection, since the test reaches
        // into running game objects.
        GameWorld world = field(screen(), "mGameWorld");
        Object[] blocks = field(field(world, "mBlockMap"), "mBlocks");
        for (Object b : blocks) {
            // Empty cells of the block map hold null and are skipped.
            if (b == null) continue;
            Method destroy = b.getClass().getDeclaredMethod("forceDestroy");
            destroy.setAccessible(true);
            destroy.invoke(b);
        }
    }

    @Test
    public void showsStateAndProgress_reachingOneInPlayUnlocksItAndGrantsItsCoins() throws Exception {
        start();
        openAchievements();
        screenshot("achievements-before");
        runOnGl(() -> {
            assertEquals(0, stamps(card(UFO)));
            assertTrue(hasText(card(UFO), KLocale.L().format("label.coins_earning", 10)));
            assertTrue(hasText(card(BEGINNER), KLocale.L().format("label.progress_percent", 0)));
            key(Input.Keys.ESCAPE);
        });

        // play the first arcade set: the UFO alien of level 6 is met once level 6 is cleared
        waitForScreen(MainMenu.class, 10);
        settle();
        startFirstArcadeSet();
        for (int level = 0; level < 6; level++) {
            int played = level;
            // Waits for the world to report level index played with game state 2 before clearing;
            // played is a copy for use in the lambda.
            waitFor(() -> ((GameWorld) field(screen(), "mGameWorld")).getLevel() == played
                    && ((GameWorld) field(screen(), "mGameWorld")).getGameState() == 2, 30);
            // No coins are earned while clearing the levels before the unlock.
            assertEquals(0, onGl(() -> MainStore.getInstance().getCoinsQty()).intValue());
            runOnGl(AchievementsTest::clearLevel);
            // After level index 4 is cleared a teaser dialog appears, and its first image button
            // is clicked to go on.
            if (level == 4) {
                waitFor(() -> !find(DialogTeaserGame.class, d -> true).isEmpty(), 30);
                settle();
                runOnGl(() -> click(inside(find(DialogTeaserGame.class, d -> true).get(0), ButtonImageButton.class, b -> true).get(0)));
            }
        }
        waitFor(() -> !find(DialogAchievementUnlocked.class, d -> true).isEmpty(), 30);
        settle();
        screenshot("achievement-unlocked");
        runOnGl(() -> {
            DialogAchievementUnlocked popup = find(DialogAchievementUnlocked.class, d -> true).get(0);
            assertTrue(hasText(popup, KLocale.get(UFO + "unlock_note")));
            assertTrue(hasText(popup, KLocale.L().format("label.coins_earning", 10)));
            assertEquals(10, MainStore.getInstance().getCoinsQty());
        });
        // The coins are already in the saved user data when the unlock dialog shows.
        assertEquals(10, savedUserData().getGoodiesBuyData("coins").getQty());
        frames(60);
        // The unlock dialog is clicked after 60 frames.
        runOnGl(() -> click(find(DialogAchievementUnlocked.class, d -> true).get(0)));

        // save and quit through the pause menu, then look at the achievements again
        frames(240);
        // Escape opens the pause menu after 240 more frames.
        runOnGl(() -> key(Input.Keys.ESCAPE));
        waitFor(() -> !find(DialogGamePause.class, d -> true).isEmpty(), 10);
        settle();
        // its buttons: resume, quit, save and quit
        runOnGl(() -> click(inside(find(DialogGamePause.class, d -> true).get(0), ButtonImageButton.class, b -> true).get(2)));
        openAchievements();
        runOnGl(() -> {
            AchievementCard ufo = card(UFO);
            ((ScrollPane) ufo.getParent().getParent()).scrollTo(ufo.getX(), ufo.getY(), ufo.getWidth(), ufo.getHeight());
        });
        settle();
        screenshot("achievements-after");
        runOnGl(() -> {
            assertEquals(1, stamps(card(UFO)));
            // Progress on the beginner achievement moves from 0% to 60% after the six cleared
            // levels.
            assertTrue(hasText(card(BEGINNER), KLocale.L().format("label.progress_percent", 60)));
        });
    }
}
