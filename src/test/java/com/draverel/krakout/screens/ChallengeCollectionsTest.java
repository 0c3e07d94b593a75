/*
 * Walks the challenge manager as a user would, on one running game and in name order, so each test
 * starts from the collections the previous one stored. Screens are driven through the button,
 * click and ESCAPE helpers, and the on-screen keyboard through type. Each save is checked by
 * reading the files back through KrakoutStorage rather than trusting what is on screen. The tests
 * cover creating a collection, editing its levels, how empty names and empty collections are
 * stored, the storage slot limits bought with coins, and deleting a collection. pressOn reaches
 * buttons that a card keeps in private fields and scrolls them into view before clicking.
 */
package com.draverel.krakout.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.draverel.krakout.base.KrakoutStorage;
import com.draverel.krakout.game.GameLC_Custom;
import com.draverel.krakout.game.GameLevelCollection;
import com.draverel.krakout.game.LeadersBord;
import com.draverel.krakout.game.LevelData;
import com.draverel.krakout.goodies.GoodiesItem;
import com.draverel.krakout.locale.KLocale;
import com.draverel.krakout.store.MainStore;
import com.draverel.krakout.ui.BlockMapBlock;
import com.draverel.krakout.ui.ButtonTextLockableButton;
import com.draverel.krakout.ui.DialogBuyGoodies;
import com.draverel.krakout.ui.GoodiesCard;
import com.draverel.krakout.ui.LevelCard;
import com.draverel.krakout.ui.LevelCard_Add;
import com.draverel.krakout.ui.LevelCollectionCard_Manage;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import java.util.Arrays;
import java.util.List;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import static com.draverel.krakout.RunningGame.button;
import static com.draverel.krakout.RunningGame.click;
import static com.draverel.krakout.RunningGame.field;
import static com.draverel.krakout.RunningGame.find;
import static com.draverel.krakout.RunningGame.frames;
import static com.draverel.krakout.RunningGame.hasLabel;
import static com.draverel.krakout.RunningGame.key;
import static com.draverel.krakout.RunningGame.onGl;
import static com.draverel.krakout.RunningGame.runOnGl;
import static com.draverel.krakout.RunningGame.screen;
import static com.draverel.krakout.RunningGame.screenshot;
import static com.draverel.krakout.RunningGame.settle;
import static com.draverel.krakout.RunningGame.start;
import static com.draverel.krakout.RunningGame.waitForScreen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The challenge manager (main menu, Make game) on one running game, in order. What a restart would
 * show is read back from the files (04.krc journal, lcN.krc) through KrakoutStorage.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ChallengeCollectionsTest {
    /** Starts the game and opens the challenge manager from the main menu (Make game). */
    @BeforeClass
    public static void openManager() {
        start();
        waitForScreen(MainMenu.class, 30);
        settle();
        // Opening the manager from Make game leaves every test on ScreenChallengeGameManage.
        tap(KLocale.get("label.make_game"));
        waitForScreen(ScreenChallengeGameManage.class, 10);
        settle();
    }

    @Test
    public void aCreateNameGoalNewLevelAndSave() {
        tap(KLocale.get("ScreenChallengeGameManage.button.create_new_challenge_game"));
        waitForScreen(ScreenNewEditChallengeGame.class, 10);
        settle();
        tap(KLocale.get("text.name"));
        settle();
        // Seven back-key presses clear up to seven characters of the prefilled name before the new
        // name is typed.
        type("\b\b\b\b\b\b\bMY SET");
        tap(KLocale.get("text.hi_scores"));
        tap(KLocale.get("label.create_new_level"));
        waitForScreen(ScreenLevelEditor.class, 10);
        settle();
        // Clicking block 10 of the editor grid paints it; the stored level must later hold block
        // ID 500 at that index.
        runOnGl(() -> click(find(BlockMapBlock.class, b -> true).get(10)));
        screenshot("editor-painted");
        // Back then yes saves the level and returns to the collection; the second back then yes
        // saves the collection and returns to the manager.
        back();
        answer(KLocale.get("label.yes"));
        waitForScreen(ScreenNewEditChallengeGame.class, 10);
        settle();
        screenshot("collection-edit");
        back();
        answer(KLocale.get("label.yes"));
        waitForScreen(ScreenChallengeGameManage.class, 10);
        settle();
        screenshot("manage-list");
        GameLevelCollection stored = stored("MY SET");
        assertEquals(LeadersBord.TYPE_TIME, stored.getGameGoalType());
        assertEquals(1, stored.getLevelsCount());
        assertEquals(500, stored.getLevelData(0).getBlockID(10));
        // The first collection file lc1.krc and the journal 04.krc must both exist after the first
        // save.
        assertTrue(onGl(() -> Gdx.files.local("lc1.krc").exists() && Gdx.files.local("04.krc").exists()));
        // Two manage cards: the new set and one that was already listed.
        assertEquals(2, (int) onGl(() -> find(LevelCollectionCard_Manage.class, c -> true).size()));
    }

    @Test
    public void bEditAddStoredLevelMoveDeleteEditAndSave() {
        pressOn(LevelCollectionCard_Manage.class, c -> named(c, "MY SET"), "mBtnEdit");
        waitForScreen(ScreenNewEditChallengeGame.class, 10);
        settle();
        tap(KLocale.get("label.add_stored_level"));
        waitForScreen(ScreenAddGameCollectionLevel.class, 10);
        settle();
        // built-in sets whose editing is locked: disabled, and a click shows none of their levels
        tap("WITH LOVE");
        settle();
        runOnGl(() -> {
            for (String set : new String[]{"NOSTALGY", "TIME TRAVEL", "NEW AGE"}) {
                ButtonTextLockableButton b = find(ButtonTextLockableButton.class, t -> t.getText().toString().equals(set)).get(0);
                assertTrue(b.isDisabled());
                click(b);
            }
            assertEquals(1, find(LevelCard_Add.class, c -> true).size());
        });
        screenshot("add-stored-level");
        pressOn(LevelCard_Add.class, c -> true, "mBtnAdd");
        waitForScreen(ScreenNewEditChallengeGame.class, 10);
        settle();
        // The added level comes after the existing Unnamed one; moving Love up and then down
        // restores that order.
        assertEquals(Arrays.asList("Unnamed", "Love"), levels());
        pressOn(LevelCard.class, c -> level(c).equals("Love"), "mBtnUp");
        assertEquals(Arrays.asList("Love", "Unnamed"), levels());
        pressOn(LevelCard.class, c -> level(c).equals("Love"), "mBtnDown");
        assertEquals(Arrays.asList("Unnamed", "Love"), levels());
        pressOn(LevelCard.class, c -> level(c).equals("Love"), "mBtnDelete");
        // Answering no to the delete question keeps both levels; yes on Unnamed leaves only Love.
        answer(KLocale.get("label.no"));
        assertEquals(Arrays.asList("Unnamed", "Love"), levels());
        pressOn(LevelCard.class, c -> level(c).equals("Unnamed"), "mBtnDelete");
        answer(KLocale.get("label.yes"));
        assertEquals(Arrays.asList("Love"), levels());
        pressOn(LevelCard.class, c -> true, "mBtnEdit");
        waitForScreen(ScreenLevelEditor.class, 10);
        settle();
        // Paints block 0 of Love in the editor and saves it into the collection being edited.
        runOnGl(() -> click(find(BlockMapBlock.class, b -> true).get(0)));
        back();
        answer(KLocale.get("label.yes"));
        waitForScreen(ScreenNewEditChallengeGame.class, 10);
        settle();
        back();
        // Cancel on the save question keeps the edit screen open and writes nothing: the file
        // still holds the one level from the first test, with 500 at block 10.
        answer(KLocale.get("label.cancel"));
        assertTrue(screen() instanceof ScreenNewEditChallengeGame);
        assertEquals(1, stored("MY SET").getLevelsCount());
        assertEquals(500, stored("MY SET").getLevelData(0).getBlockID(10));
        back();
        answer(KLocale.get("label.yes"));
        waitForScreen(ScreenChallengeGameManage.class, 10);
        // After yes, the stored level is Love with the new paint at block 0 and its own 548 at
        // block 20.
        LevelData saved = stored("MY SET").getLevelData(0);
        assertEquals("Love", saved.getName());
        assertEquals(500, saved.getBlockID(0));
        assertEquals(548, saved.getBlockID(20));
    }

    @Test
    public void cAnEmptyNameIsDiscardedOnNoAndStoredOnYes() {
        // Run twice on the same set. First the name is cleared and no is answered, so the stored
        // set keeps its name. Then yes is answered, so "MY SET" no longer exists and the set is
        // stored under the empty name.
        for (String answer : new String[]{"label.no", "label.yes"}) {
            settle();
            pressOn(LevelCollectionCard_Manage.class, c -> named(c, "MY SET"), "mBtnEdit");
            waitForScreen(ScreenNewEditChallengeGame.class, 10);
            settle();
            tap("MY SET");
            settle();
            type("\b\b\b\b\b\b\b");
            // Exactly one text button with empty text must exist, the cleared name field.
            assertTrue(onGl(() -> find(TextButton.class, b -> b.getText().length() == 0).size() == 1));
            back();
            answer(KLocale.get(answer));
            waitForScreen(ScreenChallengeGameManage.class, 10);
            assertEquals(answer.equals("label.no"), stored("MY SET") != null);
        }
        // The set saved under the empty name keeps its single level and gets its own manage card.
        assertEquals(1, stored("").getLevelsCount());
        settle();
        screenshot("manage-empty-name");
        assertEquals(1, (int) onGl(() -> find(LevelCollectionCard_Manage.class, c -> named(c, "")).size()));
    }

    @Test
    public void dSlotLimitLeadsToGoodiesAndStorageBoughtWithCoinsRaisesIt() {
        // a third collection, whose level name is the coins command: 10000 coins through MainStore.earnCoins
        tap(KLocale.get("ScreenChallengeGameManage.button.create_new_challenge_game"));
        waitForScreen(ScreenNewEditChallengeGame.class, 10);
        settle();
        addLevelAndSave("AUKSO PUODAS");
        assertEquals(10000, (int) onGl(() -> MainStore.getInstance().getCoinsQty()));

        // Three collections exist now, so the next create is refused until storage_expand_10 is
        // bought; the screen it opens is left with back, which asks no question here.
        buyStorageAtTheLimit(3, "storage_expand_10");
        back();
        waitForScreen(ScreenChallengeGameManage.class, 10);
        runOnGl(() -> {
            // Seven collections stored directly bring the count to 3 + 7 = 10, which hits the new
            // limit of 10 and leads to buying storage_unlimited.
            for (int i = 0; i < 7; i++) {
                GameLC_Custom filler = new GameLC_Custom();
                filler.setName("FILL " + i);
                filler.addLevelData(new LevelData());
                filler.storeData();
            }
        });
        buyStorageAtTheLimit(10, "storage_unlimited");
        // a collection without levels is not stored
        tap(KLocale.get("text.name"));
        settle();
        type("\b\b\b\b\b\b\bEMPTY");
        back();
        answer(KLocale.get("label.yes"));
        waitForScreen(ScreenChallengeGameManage.class, 10);
        assertNull(stored("EMPTY"));
        // the eleventh goes to a second file: at most 10 collections per file
        long second = onGl(() -> Gdx.files.local("lc2.krc").length());
        settle();
        tap(KLocale.get("ScreenChallengeGameManage.button.create_new_challenge_game"));
        waitForScreen(ScreenNewEditChallengeGame.class, 10);
        settle();
        addLevelAndSave(null);
        assertTrue(onGl(() -> Gdx.files.local("lc2.krc").length()) > second + 100);
        assertEquals(11, (int) onGl(() -> KrakoutStorage.getInstance().loadUserLevelsData().length));
        assertEquals(11, (int) onGl(() -> find(LevelCollectionCard_Manage.class, c -> true).size()));
    }

    @Test
    public void eDeleteACollectionAfterTheQuestion() {
        // Keeps the stored object so that, once the collection is deleted, the journal can be
        // asked for the same collection.
        GameLevelCollection fill = stored("FILL 3");
        pressOn(LevelCollectionCard_Manage.class, c -> named(c, "FILL 3"), "mBtnDelete");
        answer(KLocale.get("label.no"));
        assertEquals(1, (int) onGl(() -> find(LevelCollectionCard_Manage.class, c -> named(c, "FILL 3")).size()));
        pressOn(LevelCollectionCard_Manage.class, c -> named(c, "FILL 3"), "mBtnDelete");
        answer(KLocale.get("label.yes"));
        // No keeps FILL 3; yes removes it from the list, leaving 10 cards, and from the loaded
        // data.
        assertEquals(0, (int) onGl(() -> find(LevelCollectionCard_Manage.class, c -> named(c, "FILL 3")).size()));
        assertEquals(10, (int) onGl(() -> find(LevelCollectionCard_Manage.class, c -> true).size()));
        assertNull(stored("FILL 3")); // gone from the file
        assertNull(onGl(() -> KrakoutStorage.getInstance().findUserLevelData(fill))); // and from the journal
        assertEquals(10, (int) onGl(() -> KrakoutStorage.getInstance().loadUserLevelsData().length));
    }

    /** On a new collection's screen: adds a new level (renamed when a name is given), saves both. */
    private static void addLevelAndSave(String levelName) {
        // Seven back keys clear the default level name before levelName is typed; with null the
        // default name stays.
        tap(KLocale.get("label.create_new_level"));
        waitForScreen(ScreenLevelEditor.class, 10);
        settle();
        if (levelName != null) {
            tap(KLocale.get("text.name"));
            settle();
            type("\b\b\b\b\b\b\b" + levelName);
        }
        // Two back-and-yes rounds save the level into the collection, then save the collection and
        // return to the manager.
        back();
        answer(KLocale.get("label.yes"));
        waitForScreen(ScreenNewEditChallengeGame.class, 10);
        settle();
        back();
        answer(KLocale.get("label.yes"));
        waitForScreen(ScreenChallengeGameManage.class, 10);
        settle();
    }

    /**
     * Creating one more is refused at the limit, and the warning leads to the goodies store; the
     * storage bought there with coins lets the next try open a new collection.
     */
    private static void buyStorageAtTheLimit(int limit, String sku) {
        tap(KLocale.get("ScreenChallengeGameManage.button.create_new_challenge_game"));
        settle();
        // The refusal dialog formats the limit into both of its placeholders, so the check passes
        // only when that exact text is shown.
        assertTrue(onGl(() -> hasLabel(KLocale.L().format("ScreenChallengeGameManage.dialog.slots_limit_exceeded", limit, limit))));
        tap(KLocale.get("ScreenChallengeGameManage.button.to_goodies"));
        waitForScreen(ScreenGoodies.class, 10);
        settle();
        // Picks the goodies card whose item has the given SKU and pays with coins; the item must
        // then report itself owned.
        pressOn(GoodiesCard.class, c -> ((GoodiesItem) field(c, "mGoodiesItem")).getSKU().equals(sku), "mButtonBUY");
        settle();
        pressOn(DialogBuyGoodies.class, d -> true, "mButtonPayCoins");
        settle();
        assertTrue(onGl(() -> GoodiesItem.getNewBySKU(sku).isOwned()));
        back();
        waitForScreen(ScreenChallengeGameManage.class, 10);
        settle();
        // The retry must now open the new-collection screen, so a caller continues on it.
        tap(KLocale.get("ScreenChallengeGameManage.button.create_new_challenge_game"));
        waitForScreen(ScreenNewEditChallengeGame.class, 10);
        settle();
    }

    static boolean named(LevelCollectionCard_Manage card, String name) {
        // Reads the collection a manage card shows from its private mLevelCollectionData field.
        return ((GameLevelCollection) field(card, "mLevelCollectionData")).getName().equals(name);
    }

    static String level(LevelCard card) {
        // Reads the level name from the card's private mLevelData field.
        return ((LevelData) field(card, "mLevelData")).getName();
    }

    /** Names of the level cards of the collection being edited, top to bottom. */
    static List<String> levels() {
        // Lists names in the order find returns the cards, which the move checks treat as top to
        // bottom.
        return onGl(() -> find(LevelCard.class, c -> true).stream().map(ChallengeCollectionsTest::level).collect(Collectors.toList()));
    }

    /** The collection of that name as the files hold it now (journal 04.krc, then lcN.krc), or null. */
    static GameLevelCollection stored(String name) {
        return onGl(() -> {
            GameLevelCollection[] all = KrakoutStorage.getInstance().loadUserLevelsData();
            // The null check covers loadUserLevelsData returning no array; the first name match
            // wins, so duplicate names return the earliest.
            for (int i = 0; all != null && i < all.length; i++) if (all[i].getName().equals(name)) return all[i];
            return null;
        });
    }

    // ---- driving the screens as a user ----

    static void tap(String text) {
        // Two frames after the click let the UI react before the next step.
        runOnGl(() -> click(button(text)));
        frames(2);
    }

    static void back() {
        // ESCAPE is the back key for every screen here, and two frames let it take effect.
        runOnGl(() -> key(Input.Keys.ESCAPE));
        frames(2);
    }

    /** Waits until the dialog's buttons are enabled, clicks the answer and lets the dialog go. */
    static void answer(String text) {
        // Settling before the tap waits for the dialog to become clickable; settling after it lets
        // the dialog close.
        settle();
        tap(text);
        settle();
    }

    /** Types on the on-screen keyboard ('\b' is its back key) and presses Enter. */
    static void type(String text) {
        for (char c : text.toCharArray()) {
            // Back key maps to the "<-" button, space to "SPACE", and every other character to the
            // button of that character; "En" then confirms the text.
            tap(c == '\b' ? "<-" : c == ' ' ? "SPACE" : String.valueOf(c));
        }
        tap("En");
        settle();
    }

    /** Scrolls the actor into view, as a user drags a list (GL thread); the list moves when drawn. */
    static void reveal(Actor actor) {
        // Walks from the actor up through its parents so every enclosing scroll pane is scrolled,
        // not only the nearest one.
        for (Actor a = actor; a != null; a = a.getParent()) {
            if (a instanceof ScrollPane) {
                // Converts the actor's origin into the coordinates of the pane's content, which is
                // what scrollTo expects.
                Vector2 p = actor.localToActorCoordinates(((ScrollPane) a).getActor(), new Vector2());
                ((ScrollPane) a).scrollTo(p.x, p.y, actor.getWidth(), actor.getHeight(), true, true);
                ((ScrollPane) a).updateVisualScroll();
            }
        }
    }

    /** Clicks a button the given card keeps in the named field. */
    static <T extends Actor> void pressOn(Class<T> card, Predicate<T> which, String button) {
        // Takes the named field of the first card that matches; scrolling the button into view
        // before clicking keeps it reachable in long lists.
        Actor b = onGl(() -> field(find(card, which).get(0), button));
        runOnGl(() -> reveal(b));
        frames(2);
        runOnGl(() -> click(b));
        frames(2);
    }
}
