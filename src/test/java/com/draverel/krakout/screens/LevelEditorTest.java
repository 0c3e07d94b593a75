/*
 * Walks through the level editor on a fresh level of a new collection, opened in openEditor
 * through ChallengeCollectionsTest's manager. It covers renaming, painting, erasing and copying
 * blocks, marking alien cells and refusing locked aliens. It also covers a test play, and leaving
 * with and without saving. The tests run in name order and build on one level, so later tests
 * check again the name EDITED and the block and bonus on cell 0. level() reads the open editor's
 * private level data, so each check sees the editor's live state.
 */
package com.draverel.krakout.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.draverel.krakout.game.BlockData;
import com.draverel.krakout.game.GameLevelCollection;
import com.draverel.krakout.game.LevelData;
import com.draverel.krakout.game_actors.AlienData;
import com.draverel.krakout.goodies.GoodiesItem;
import com.draverel.krakout.locale.KLocale;
import com.draverel.krakout.ui.AlienButton;
import com.draverel.krakout.ui.BlockButton;
import com.draverel.krakout.ui.BlockMapBlock;
import com.draverel.krakout.ui.ButtonImageButton;
import com.draverel.krakout.ui.ButtonTextLockableButton;
import com.draverel.krakout.ui.DialogBlockSelect;
import com.draverel.krakout.ui.DialogBuyGoodies;
import com.draverel.krakout.ui.DialogGamePause;
import com.draverel.krakout.ui.GoodiesCard;
import com.draverel.krakout.ui.KDialog;
import com.draverel.krakout.ui.LevelCard;
import com.draverel.krakout.ui.LevelCollectionCard_Manage;
import com.draverel.krakout.ui.PossibleAlien;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import java.util.List;

import static com.draverel.krakout.RunningGame.click;
import static com.draverel.krakout.RunningGame.field;
import static com.draverel.krakout.RunningGame.find;
import static com.draverel.krakout.RunningGame.frames;
import static com.draverel.krakout.RunningGame.hasLabel;
import static com.draverel.krakout.RunningGame.onGl;
import static com.draverel.krakout.RunningGame.runOnGl;
import static com.draverel.krakout.RunningGame.screen;
import static com.draverel.krakout.RunningGame.screenshot;
import static com.draverel.krakout.RunningGame.settle;
import static com.draverel.krakout.RunningGame.waitFor;
import static com.draverel.krakout.RunningGame.waitForScreen;
import static com.draverel.krakout.screens.ChallengeCollectionsTest.answer;
import static com.draverel.krakout.screens.ChallengeCollectionsTest.back;
import static com.draverel.krakout.screens.ChallengeCollectionsTest.pressOn;
import static com.draverel.krakout.screens.ChallengeCollectionsTest.tap;
import static com.draverel.krakout.screens.ChallengeCollectionsTest.type;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The level editor on a new level of a new collection (Make game, Create new game, Create new level). */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class LevelEditorTest {
    /**
     * The open editor screen. It is reassigned whenever the editor is reopened, as in test h.
     */
    private static ScreenLevelEditor editor;

    @BeforeClass
    public static void openEditor() {
        ChallengeCollectionsTest.openManager();
        // Creates a new collection, then adds its first level from the collection screen.
        tap(KLocale.get("ScreenChallengeGameManage.button.create_new_challenge_game"));
        waitForScreen(ScreenNewEditChallengeGame.class, 10);
        settle();
        tap(KLocale.get("label.create_new_level"));
        editor = waitForScreen(ScreenLevelEditor.class, 10);
        settle();
    }

    @Test
    public void aRenameTheLevelOnceWithTheCoinsCommand() {
        tap(KLocale.get("text.name"));
        settle();
        // The backspaces erase the current name before the command text is typed.
        type("\b\b\b\b\b\b\bAUKSO PUODAS"); // the coins command: coins for buying all aliens in h
        tap("AUKSO PUODAS");
        settle();
        // Twelve backspaces erase the twelve characters of the command text, so the name ends as
        // EDITED alone.
        type("\b\b\b\b\b\b\b\b\b\b\b\bEDITED");
        assertEquals("EDITED", level().getName());
    }

    @Test
    public void bPickBlocksWhereLockedCategoriesAreDisabledThenPaintAndErase() {
        // Category 1 gives a plain block. A click paints a cell, and a click on a painted cell
        // erases it back to 0.
        short block = pickBlock(BlockData.BlockCategories[1]);
        cell(0);
        cell(1);
        cell(1);
        assertEquals(block, level().getBlockID(0));
        assertEquals(0, level().getBlockID(1));
        // Category 0 holds bonus blocks. Painting one on cell 0 sets the bonus type and keeps the
        // block ID.
        short bonus = pickBlock(BlockData.BlockCategories[0]);
        byte bonusType = BlockData.BlockType.getBlockBonusType(bonus);
        assertTrue(bonusType > 0);
        cell(0);
        // Cell 2 is painted and then erased, so its bonus type returns to 0.
        cell(2);
        cell(2);
        assertEquals(block, level().getBlockID(0));
        assertEquals(bonusType, level().getBlockBonusType(0));
        assertEquals(0, level().getBlockBonusType(2));
        screenshot("editor-blocks");
    }

    @Test
    public void cCopyABlockFromTheGridWithTheToolOrARightClick() {
        short block = level().getBlockID(0);
        pickBlock(BlockData.BlockCategories[0]);
        // With the copy tool, the click on cell 0 copies its block and bonus, and the click on
        // cell 3 pastes them.
        clickField("mBtnBlockCopy");
        cell(0);
        cell(3);
        assertEquals(block, level().getBlockID(3));
        assertEquals(level().getBlockBonusType(0), level().getBlockBonusType(3));
        pickBlock(BlockData.BlockCategories[0]);
        back(); // keyboard focus off the grid: a right click elsewhere is Back
        runOnGl(() -> {
            // A right click (button 1) on cell 3: the local point (60, 60) is converted to stage
            // and then to screen coordinates, which is what touchDown takes.
            Vector2 p = cells().get(3).localToStageCoordinates(new Vector2(60, 60));
            cells().get(3).getStage().stageToScreenCoordinates(p);
            Gdx.input.getInputProcessor().touchDown((int) p.x, (int) p.y, 0, 1);
            Gdx.input.getInputProcessor().touchUp((int) p.x, (int) p.y, 0, 1);
        });
        settle();
        // the pick is not Back: the editor stays, asking nothing
        assertTrue(screen() == editor);
        // No dialog means the right click was not taken as Back.
        assertTrue(onGl(() -> find(KDialog.class, d -> true).isEmpty()));
        // Cell 4 gets the block that the right click picked up from cell 3.
        cell(4);
        assertEquals(block, level().getBlockID(4));
    }

    @Test
    public void dMarkAtMostEightAlienCells() {
        clickField("mBtnBlockPositions");
        // Nine clicks on cells 9 to 17. The ninth, on cell 17, is refused at the limit of eight.
        for (int i = 0; i < 9; i++) cell(9 + i);
        assertEquals(8, level().getAlienPositionsCount());
        assertFalse(level().isPossibleAlienPosition(17));
        assertTrue(onGl(() -> hasLabel(KLocale.L().format("label.placed_alien_0_of_8", 8))));
        // Clicking a marked cell unmarks it, which frees room for cell 17.
        cell(9);
        assertEquals(7, level().getAlienPositionsCount());
        assertTrue(onGl(() -> hasLabel(KLocale.L().format("label.placed_alien_0_of_8", 7))));
        cell(17);
        assertTrue(level().isPossibleAlienPosition(17));
        screenshot("editor-aliens");
    }

    @Test
    public void eLockedAliensAreRefused() {
        // The first alien slot opens the alien selection.
        runOnGl(() -> click(find(PossibleAlien.class, p -> true).get(0)));
        settle();
        screenshot("alien-select-locked");
        List<AlienButton> aliens = onGl(() -> find(AlienButton.class, b -> b.getAlienType() > 0));
        // Each alien button, leaving out type 0, is disabled exactly when its alien is locked.
        for (AlienButton b : aliens) assertEquals(AlienData.isLocked(b.getAlienType(), false), b.isDisabled());
        AlienButton locked = aliens.stream().filter(AlienButton::isDisabled).findFirst().get();
        runOnGl(() -> click(locked));
        frames(2);
        // The same buttons still show, so the click on a locked alien neither closed the selection
        // nor changed it.
        assertEquals(aliens, onGl(() -> find(AlienButton.class, b -> b.getAlienType() > 0)));
        // Picking type 0 clears slot 0.
        runOnGl(() -> click(find(AlienButton.class, b -> b.getAlienType() == 0).get(0)));
        settle();
        assertEquals(0, level().getPossibleAlienType(0));
    }

    @Test
    public void fTestPlayTheLevelAndComeBack() {
        clickField("mTestButton");
        waitForScreen(GameScreen.class, 10);
        settle();
        screenshot("test-play");
        back();
        waitFor(() -> !find(DialogGamePause.class, d -> true).isEmpty(), 10);
        settle();
        runOnGl(() -> {
            DialogGamePause pause = find(DialogGamePause.class, d -> true).get(0);
            // The exact class match leaves out subclasses. The last plain image button in the
            // pause dialog quits the test game.
            List<ButtonImageButton> buttons = find(ButtonImageButton.class, b -> b.getClass() == ButtonImageButton.class && b.isDescendantOf(pause));
            click(buttons.get(buttons.size() - 1));
        });
        // a quit test game ends with the game-over notice; a tap on it returns to the editor
        waitFor(() -> find(KDialog.class, d -> d.getClass().getSuperclass() == KDialog.class).size() == 1, 20);
        settle();
        screenshot("test-play-over");
        runOnGl(() -> click(find(KDialog.class, d -> d.getClass().getSuperclass() == KDialog.class).get(0)));
        waitForScreen(ScreenLevelEditor.class, 10);
        assertTrue(screen() == editor);
        assertEquals("EDITED", level().getName());
        // After the test play, neither 04.kgs nor 05.kgs may exist among the local files.
        assertFalse(onGl(() -> Gdx.files.local("04.kgs").exists() || Gdx.files.local("05.kgs").exists()));
    }

    @Test
    public void gLeaveSavingAndStoreTheCollection() {
        settle();
        back(); // the first Back takes keyboard focus off the grid, the second asks
        back();
        // Cancel keeps the editor open with nothing saved.
        answer(KLocale.get("label.cancel"));
        assertTrue(screen() == editor);
        back();
        // Yes saves the level into the parent's collection and returns to
        // ScreenNewEditChallengeGame.
        answer(KLocale.get("label.yes"));
        ScreenNewEditChallengeGame parent = waitForScreen(ScreenNewEditChallengeGame.class, 10);
        // Reads the collection held by the parent screen, where the saved copy of level 0 lives.
        LevelData saved = ((GameLevelCollection) field(parent, "mLevelCollection")).getLevelData(0);
        assertEquals("EDITED", saved.getName());
        assertEquals(level().getBlockID(4), saved.getBlockID(4));
        assertEquals(level().getBlockBonusType(0), saved.getBlockBonusType(0));
        // The alien positions marked in test d must survive the save.
        assertArrayEquals(level().PossibleAlienPositions(), saved.PossibleAlienPositions());
        settle();
        back();
        // Leaving the collection screen asks too, and yes leads back to the manager.
        answer(KLocale.get("label.yes"));
        waitForScreen(ScreenChallengeGameManage.class, 10);
    }

    @Test
    public void hWithAllAliensBoughtChooseEightThenLeaveWithoutAndWithSaving() {
        settle();
        back();
        waitForScreen(MainMenu.class, 10);
        settle();
        // The width filter skips image buttons with zero width. The first one left is the goodies
        // button.
        runOnGl(() -> click(find(ButtonImageButton.class, b -> b.getWidth() > 0).get(0))); // goodies, first of the menu's icons
        waitForScreen(ScreenGoodies.class, 10);
        settle();
        // Buys unlock_all_aliens with coins, which makes the aliens choosable below.
        pressOn(GoodiesCard.class, c -> ((GoodiesItem) field(c, "mGoodiesItem")).getSKU().equals("unlock_all_aliens"), "mButtonBUY");
        settle();
        pressOn(DialogBuyGoodies.class, d -> true, "mButtonPayCoins");
        settle();
        back();
        waitForScreen(MainMenu.class, 10);
        settle();
        tap(KLocale.get("label.make_game"));
        waitForScreen(ScreenChallengeGameManage.class, 10);
        settle();
        // First round leaves without saving, second round leaves saving, both on the same level.
        for (String answer : new String[]{"label.no", "label.yes"}) {
            int[] chosen = new int[8];
            pressOn(LevelCollectionCard_Manage.class, c -> ChallengeCollectionsTest.named(c, "Unnamed"), "mBtnEdit");
            waitForScreen(ScreenNewEditChallengeGame.class, 10);
            settle();
            pressOn(LevelCard.class, c -> true, "mBtnEdit");
            editor = waitForScreen(ScreenLevelEditor.class, 10);
            settle();
            List<PossibleAlien> slots = onGl(() -> find(PossibleAlien.class, p -> true));
            // one changed slot is enough to ask before leaving without saving
            for (int i = 0; i < (answer.equals("label.no") ? 1 : 8); i++) {
                // Slot i is filled in round i of the loop. The first round changes only slot 0.
                PossibleAlien slot = slots.get(i);
                runOnGl(() -> click(slot));
                settle();
                if (i == 7) screenshot("alien-select-open");
                // Takes the i-th enabled alien, so each slot gets a different type. This needs at
                // least eight enabled aliens.
                AlienButton pick = onGl(() -> find(AlienButton.class, b -> b.getAlienType() > 0 && !b.isDisabled())).get(i);
                chosen[i] = pick.getAlienType();
                runOnGl(() -> click(pick));
                settle();
            }
            // chosen holds 0 for slots not set, so in the first round only slot 0 is nonzero.
            assertArrayEquals(chosen, level().getPossibleAlien());
            back();
            // No leaves the level unsaved, and yes saves it.
            answer(KLocale.get(answer));
            waitForScreen(ScreenNewEditChallengeGame.class, 10);
            settle();
            back();
            // Only the round that saved the level is asked about on leaving the collection, and
            // yes stores it.
            if (answer.equals("label.yes")) answer(KLocale.get("label.yes"));
            waitForScreen(ScreenChallengeGameManage.class, 10);
            settle();
            LevelData stored = ChallengeCollectionsTest.stored("Unnamed").getLevelData(0);
            // Unsaved, the stored slots stay all 0 (new int[8]). Saved, they equal the eight
            // chosen types.
            assertArrayEquals(answer.equals("label.yes") ? chosen : new int[8], stored.getPossibleAlien());
            assertEquals("EDITED", stored.getName());
        }
    }

    // ---- helpers ----

    private static LevelData level() {
        // Reads the editor's private mLevelData, which is the level the editor changes.
        return field(editor, "mLevelData");
    }

    private static List<BlockMapBlock> cells() {
        return find(BlockMapBlock.class, b -> true);
    }

    private static void cell(int index) {
        runOnGl(() -> click(cells().get(index)));
        // Two frames let the click take effect before the next step reads the level.
        frames(2);
    }

    private static void clickField(String name) {
        runOnGl(() -> click((Actor) field(editor, name)));
        frames(2);
    }

    /**
     * Opens DialogBlockSelect: each category button is disabled exactly when the category is locked,
     * and a click on a locked one changes nothing. Then picks the first block of the given category.
     */
    private static short pickBlock(BlockData.BlockCategory category) {
        // Opens the block selection from the editor's select button.
        runOnGl(() -> click((Actor) field(editor, "mBtnBlockSelect")));
        settle();
        screenshot("block-select");
        int locked = 0;
        for (BlockData.BlockCategory c : BlockData.BlockCategories) {
            ButtonTextLockableButton b = onGl(() -> find(ButtonTextLockableButton.class, t -> t.getText().toString().equals(c.getName())).get(0));
            assertEquals(c.isLocked(), b.isDisabled());
            // Clicking a locked category must leave the block list unchanged.
            if (c.isLocked()) {
                locked++;
                List<BlockButton> before = onGl(() -> find(BlockButton.class, x -> true));
                runOnGl(() -> click(b));
                frames(2);
                assertEquals(before, onGl(() -> find(BlockButton.class, x -> true)));
            }
        }
        // At least one category must be locked, so that the locked-click check above runs.
        assertTrue(locked > 0);
        runOnGl(() -> click(find(ButtonTextLockableButton.class, t -> t.getText().toString().equals(category.getName())).get(0)));
        settle();
        DialogBlockSelect dialog = onGl(() -> find(DialogBlockSelect.class, d -> true).get(0));
        // Takes the first block button inside the dialog, so buttons elsewhere on the stage are
        // not picked.
        BlockButton first = onGl(() -> find(BlockButton.class, b -> b.isDescendantOf(dialog)).get(0));
        runOnGl(() -> click(first));
        settle();
        // The block ID is read from the button's private mBlockID field.
        return (short) (int) field(first, "mBlockID");
    }
}
