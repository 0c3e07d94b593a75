/*
 * Checks the desktop goodies store, reached through the main menu's first image button. It checks
 * every card in order with its coin price, that buy buttons are disabled while no coins are held,
 * and that the coins card offers nothing. It then buys five items with coins. The three arrays are
 * parallel and indexed by card position: locale key part, saved SKU and coin price. Test b earns
 * coins, buys, and compares unlock and storage state before and after.
 */
package com.draverel.krakout.screens;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.draverel.krakout.base.KGlobal;
import com.draverel.krakout.game.BlockData;
import com.draverel.krakout.locale.KLocale;
import com.draverel.krakout.store.MainStore;
import com.draverel.krakout.ui.AlienButton;
import com.draverel.krakout.ui.ButtonImageButton;
import com.draverel.krakout.ui.DialogBuyGoodies;
import com.draverel.krakout.ui.GoodiesCard;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import java.util.ArrayList;
import java.util.List;

import static com.draverel.krakout.RunningGame.*;
import static org.junit.Assert.*;

/** The goodies store (ScreenGoodies) on desktop: free to play, coins only, no online store. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class GoodiesStoreTest {
    /**
     * Locale key parts: name(i) reads goodies.<NAMES[i]>.name, the label that identifies card i.
     */
    private static final String[] NAMES = {"coins", "extra_live", "continue", "unlocks_aliens", "unlocks_unbreakable_blocks",
            "unlocks_multi_hit_blocks", "unlocks_special_blocks", "storage_expand", "storage_unlimited"};
    /**
     * IDs under which the saved user data counts each bought item. They differ from NAMES for six
     * of the nine entries.
     */
    private static final String[] SKUS = {"coins", "extra_live", "continue", "unlock_all_aliens", "unlock_unbreakable_blocks",
            "unlock_multi_hit_blocks", "unlock_special_blocks", "storage_expand_10", "storage_unlimited"};
    /**
     * Price in coins of each card. Index 0, the coins card, has none, and the price loops start at
     * 1.
     */
    private static final int[] PRICES = {0, 200, 400, 1500, 2000, 2500, 3000, 3000, 5000};

    @BeforeClass
    public static void openTheStoreFromTheMenu() {
        start();
        waitForScreen(MainMenu.class, 30);
        settle();
        // The first image button of the main menu opens the store.
        runOnGl(() -> click(find(ButtonImageButton.class, b -> true).get(0)));
        waitForScreen(ScreenGoodies.class, 10);
        settle();
    }

    private static String name(int i) {
        return KLocale.get("goodies." + NAMES[i] + ".name");
    }

    private static List<String> texts(Actor a) {
        List<String> t = new ArrayList<>();
        // Collects every label under the actor in find order. For a card, the first label is its
        // name.
        for (Label l : inside(a, Label.class, l -> true)) t.add(l.getText().toString());
        return t;
    }

    private static GoodiesCard card(int i) {
        // Matches a card by its name label, so its place on screen does not matter.
        return find(GoodiesCard.class, g -> texts(g).contains(name(i))).get(0);
    }

    /** Scrolls card i into view as the focus manager does, then clicks its button. */
    private static void clickBuy(int i) {
        // The card sits in a table inside the ScrollPane, hence the two getParent calls. Scrolling
        // first brings the button into view before the click.
        runOnGl(() -> {
            GoodiesCard c = card(i);
            ((ScrollPane) c.getParent().getParent()).scrollTo(c.getX(), c.getY(), c.getWidth(), c.getHeight());
        });
        settle();
        runOnGl(() -> click(buttons(card(i)).get(0)));
    }

    /** The card's buy, watch-ads or store-missing button, if its button area shows one. */
    private static List<ButtonImageButton> buttons(GoodiesCard c) {
        return inside(c, ButtonImageButton.class, b -> true);
    }

    @Test
    public void aCardsListTheGoodiesWithCoinPricesAndTooFewCoinsIsRefused() {
        screenshot("goodies-store");
        runOnGl(() -> {
            List<String> shown = new ArrayList<>();
            // Each card's first label is its name, so this lists the cards in screen order.
            for (GoodiesCard c : find(GoodiesCard.class, c -> true)) shown.add(texts(c).get(0));
            List<String> expected = new ArrayList<>();
            for (int i = 0; i < NAMES.length; i++) expected.add(name(i));
            assertEquals(expected, shown);
            for (int i = 1; i < NAMES.length; i++) {
                // The price label is the formatted coins text followed by one space.
                assertTrue(NAMES[i], texts(card(i)).contains(KLocale.L().format("text.coins", PRICES[i]) + " "));
                // no coins yet: the buy button shows disabled
                assertTrue(NAMES[i], buttons(card(i)).get(0).isDisabled());
            }
            // coins are bought on the online store alone: without one the card offers nothing
            assertTrue(buttons(card(0)).isEmpty());
        });
        // and a click on it opens no purchase
        clickBuy(1);
        // Thirty frames give a dialog time to open, and none must.
        frames(30);
        runOnGl(() -> assertTrue(find(DialogBuyGoodies.class, d -> true).isEmpty()));
    }

    @Test
    public void bBuyingWithCoinsSpendsThemAndTheItemTakesEffect() throws Exception {
        runOnGl(() -> {
            // Before buying, alien 3 is disabled, block category 3 is locked and the storage limit
            // is 3.
            assertTrue(new AlienButton(3).isDisabled());
            assertTrue(BlockData.BlockCategories[3].isLocked());
            assertEquals(3, KGlobal.getInstance().getGameStorageLimit());
            // coins earned as the game's reward earns them (Achievements.addToUnlockCache for item 50)
            MainStore.getInstance().earnCoins(8, 9200, 50);
        });
        // The five buys cost 200 + 400 + 1500 + 2000 + 5000 = 9100 coins, which leaves 100 of the
        // 9200, the figure asserted after the loop.
        frames(10);
        // Card indexes into the arrays: extra life, continue, all aliens, unbreakable blocks and
        // unlimited storage.
        int[] bought = {1, 2, 3, 4, 8};
        for (int i : bought) {
            clickBuy(i);
            // Waits for the buy dialog before looking for its pay button.
            waitFor(() -> !find(DialogBuyGoodies.class, d -> true).isEmpty(), 10);
            settle();
            runOnGl(() -> {
                // pay with coins is the one way offered: there is no online store
                List<ButtonImageButton> pay = inside(find(DialogBuyGoodies.class, d -> true).get(0), ButtonImageButton.class, b -> true);
                assertEquals(1, pay.size());
                click(pay.get(0));
            });
            settle();
        }
        screenshot("goodies-bought");
        // The saved coin count must match the in-memory count checked below.
        assertEquals(100, savedUserData().getGoodiesBuyData("coins").getQty());
        for (int i : bought) assertEquals(SKUS[i], 1, savedUserData().getGoodiesBuyData(SKUS[i]).getQty());
        runOnGl(() -> {
            assertEquals(100, MainStore.getInstance().getCoinsQty());
            assertTrue(texts(card(1)).contains(KLocale.get("goodiesitem.you_have_one_extra_live")));
            assertTrue(texts(card(2)).contains(KLocale.get("goodiesitem.you_have_one_continues")));
            // bought once: no second buy
            assertTrue(buttons(card(3)).get(0).isDisabled());
            assertFalse(new AlienButton(3).isDisabled());
            assertFalse(BlockData.BlockCategories[3].isLocked());
            // With storage_unlimited bought, the limit reads 0.
            assertEquals(0, KGlobal.getInstance().getGameStorageLimit());
        });
    }
}
