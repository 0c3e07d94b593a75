/*
 * Plays an arcade game to game over and checks DialogGameUseContinue. It buys an extra life or a
 * continue with coins in the store the dialog links to, uses it, and lets the dialog's countdown
 * run out. One GameWorld is shared by the tests; startGame starts it and clears its first level.
 * The tests run in name order, and each one loses all lives again from where the previous one left
 * the game.
 */
package com.draverel.krakout.screens;

import com.badlogic.gdx.Input;
import com.draverel.krakout.base.KGlobal;
import com.draverel.krakout.base.KrakoutUserData;
import com.draverel.krakout.game.GameWorld;
import com.draverel.krakout.locale.KLocale;
import com.draverel.krakout.ui.DialogBuyGoodies;
import com.draverel.krakout.ui.DialogGameUseContinue;
import com.draverel.krakout.ui.GoodiesCard;
import com.draverel.krakout.ui.KDialog;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import static com.draverel.krakout.RunningGame.*;
import static com.draverel.krakout.screens.Play.*;
import static org.junit.Assert.*;

/** Game over after a cleared level: DialogGameUseContinue, the store and back, the countdown. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class GameOverContinueTest {
    /**
     * The running game's world, shared by the tests, which read lives, continues and state from
     * it.
     */
    static GameWorld world;

    @BeforeClass
    public static void startGame() {
        start();
        world = startArcade();
        clearLevel(world);
        closeAchievements();
        waitFor(() -> world.getGameState() == 2, 10);
    }

    static void loseAllLives() {
        while (onGl(world::getLives) > 0) if (loseBall(world) == 0) closeAchievements();
        waitFor(() -> !find(DialogGameUseContinue.class, d -> true).isEmpty(), 10);
    }

    /** In the store (reached from the dialog's row), buys the item with coins and goes back; returns the popups seen. */
    static int buyInStore(String item) {
        waitForScreen(ScreenGoodies.class, 10);
        // The number of popups closed here is what buyInStore returns.
        int popups = closeAchievements();
        settle();
        // Clicks the first image button of the card whose labels include the item's name, then the
        // first button of the buy dialog.
        runOnGl(() -> click(imageButtons(find(GoodiesCard.class, c -> hasLabelIn(c, KLocale.get(item))).get(0)).get(0)));
        clickIn(DialogBuyGoodies.class, 0);
        settle();
        // Escape leaves the store for the game screen, where the continue dialog is expected
        // again.
        runOnGl(() -> key(Input.Keys.ESCAPE));
        waitForScreen(GameScreen.class, 10);
        return popups;
    }

    static int owned(String sku) {
        // Reloads the saved user data first, so the count read is the one that was written.
        reloadUserData();
        return onGl(() -> KrakoutUserData.getInstance().getGoodiesBuyData(sku).getQty());
    }

    @Test
    public void aWithNoneOwnedTheStoreSellsAnExtraLifeForCoinsAndItIsUsed() {
        loseAllLives();
        frames(60);
        screenshot("continue");
        // coins earned earlier (their popup shows in the store)
        runOnGl(() -> KGlobal.getInstance().getAchievementManager().addRewardCoins(600));
        // Row 0 of the dialog leads to the store for an extra life. Once one is owned, the same
        // row uses it.
        clickIn(DialogGameUseContinue.class, 0);
        assertEquals(1, buyInStore("goodies.extra_live.name"));
        assertEquals(1, owned("extra_live"));
        clickIn(DialogGameUseContinue.class, 0);
        step(1);
        // The extra life gives back exactly one life and is used up, so the saved count returns to
        // 0.
        assertEquals(1, (int) onGl(world::getLives));
        waitFor(() -> world.getGameState() == 2, 10);
        assertEquals(0, owned("extra_live"));
    }

    @Test
    public void bAContinueBoughtWithCoinsGivesThreeLivesAndTheGameGoesOn() {
        loseAllLives();
        // Row 1 is the continue: it leads to the store first, and uses the continue once one is
        // owned.
        clickIn(DialogGameUseContinue.class, 1);
        buyInStore("goodies.continue.name");
        assertEquals(1, owned("continue"));
        clickIn(DialogGameUseContinue.class, 1);
        step(2);
        // A continue restores three lives and is counted once on the world.
        assertEquals(3, (int) onGl(world::getLives));
        assertEquals(1, world.getContinues());
        closeAchievements();
        waitFor(() -> world.getGameState() == 2, 10);
        assertEquals(0, owned("continue"));
    }

    @Test
    public void cTheCountdownEndsTheGame() {
        loseAllLives();
        // Twenty-five steps without an answer let the countdown run out, which closes the dialog.
        step(25);
        assertFalse(shown(DialogGameUseContinue.class));
        closeAchievements();
        closeGameOver();
    }
}
