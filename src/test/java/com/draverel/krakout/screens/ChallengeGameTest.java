/*
 * Plays challenge games from ScreenChallengeGameSelect on one running game, in name order.
 * startChallenge either starts a named card or, given null, resumes the saved game. finishWithName
 * clears the only level and enters a name on the on-screen keyboard. storedBoard and hasRecord
 * then read the leaderboard of the stored collection back through KrakoutStorage. Later tests also
 * store a collection built in code to test alien spawns, and finally delete every collection to
 * reach the empty case.
 */
package com.draverel.krakout.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.draverel.krakout.base.KGlobal;
import com.draverel.krakout.base.KrakoutStorage;
import com.draverel.krakout.base.KrakoutUserData;
import com.draverel.krakout.game.GameLC_Custom;
import com.draverel.krakout.game.GameLevelCollection;
import com.draverel.krakout.game.GameLevelsData;
import com.draverel.krakout.game.GameWorld;
import com.draverel.krakout.game.LeadersBord;
import com.draverel.krakout.game.LevelData;
import com.draverel.krakout.game_actors.AlienData;
import com.draverel.krakout.locale.KLocale;
import com.draverel.krakout.serialyzer.KrakoutGameSaver;
import com.draverel.krakout.ui.DialogGamePause;
import com.draverel.krakout.ui.DialogGameStart;
import com.draverel.krakout.ui.DialogKeyboard;
import com.draverel.krakout.ui.DialogLeaderboard;
import com.draverel.krakout.ui.DialogYesNo;
import com.draverel.krakout.ui.KDialog;
import com.draverel.krakout.ui.LevelCollectionCard;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import java.util.Arrays;

import static com.draverel.krakout.RunningGame.*;
import static com.draverel.krakout.screens.Play.*;
import static org.junit.Assert.*;

/** Challenge game from ScreenChallengeGameSelect: its own leaderboard, also after a resume; aliens; no collection. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ChallengeGameTest {
    @BeforeClass
    public static void startGame() {
        start();
        waitForScreen(MainMenu.class, 30);
        settle();
    }

    /** Main menu, Start game, challenge: a saved game resumes, otherwise the named card starts. */
    static GameWorld startChallenge(String name) {
        waitForScreen(MainMenu.class, 10);
        settle();
        runOnGl(() -> click(button(KLocale.get("label.start_game"))));
        // Index 1 of the start dialog chooses challenge; with a save present it resumes straight
        // into the game, so no card is clicked when name is null.
        clickIn(DialogGameStart.class, 1);
        if (name != null) {
            waitForScreen(ScreenChallengeGameSelect.class, 10);
            settle();
            runOnGl(() -> click(imageButtons(find(LevelCollectionCard.class, c -> hasLabelIn(c, name)).get(0)).get(0)));
        }
        GameWorld w = Play.world(waitForScreen(GameScreen.class, 10));
        assertEquals(GameWorld.TYPE_CHALLENGE, w.getGameType());
        return w;
    }

    /** Clears the only level, closes the congratulation and types the name on the on-screen keyboard. */
    static void finishWithName(GameWorld w, String name) {
        clearLevel(w);
        closeAchievements();
        // After the achievements close, a single KDialog remains, the congratulation, and clicking
        // it opens the keyboard.
        waitFor(() -> find(KDialog.class, d -> true).size() == 1, 10);
        settle();
        runOnGl(() -> click(find(KDialog.class, d -> true).get(0)));
        waitFor(() -> !find(DialogKeyboard.class, d -> true).isEmpty(), 10);
        settle();
        // Twelve back presses clear up to twelve characters of the prefilled name; an empty name
        // types nothing and confirms the cleared field.
        for (int i = 0; i < 12; i++) runOnGl(() -> click(button("<-")));
        for (char c : name.toCharArray()) runOnGl(() -> click(button(String.valueOf(c))));
        runOnGl(() -> click(button("En")));
        waitFor(() -> !find(DialogLeaderboard.class, d -> true).isEmpty(), 10);
        settle();
        // ESCAPE closes the leaderboard and leads back to the main menu.
        runOnGl(() -> key(Input.Keys.ESCAPE));
        waitForScreen(MainMenu.class, 10);
    }

    static LeadersBord storedBoard(String name) {
        // The first collection with that name wins; a missing name fails the test with that name
        // as the message.
        for (GameLevelCollection c : KrakoutStorage.getInstance().loadUserLevelsData()) {
            if (c.getName().equals(name)) return c.getLeaderBoard();
        }
        throw new AssertionError(name);
    }

    static boolean hasRecord(LeadersBord board, String name) {
        for (int i = 0; i < board.getRecordsCount(); i++) if (board.getRecord(i).getName().equals(name)) return true;
        return false;
    }

    @Test
    public void aTheRecordGoesToTheCollectionsOwnBoardAlsoWithAnEmptyName() {
        GameWorld w = startChallenge("WITH LOVE");
        finishWithName(w, "");
        assertTrue(hasRecord(storedBoard("WITH LOVE"), ""));
        // The record lands on the collection's own board, and no 02.krc file is created.
        assertFalse(Gdx.files.local("02.krc").exists());
        reloadUserData();
        // The empty name is also saved as the last entered name.
        assertEquals("", onGl(() -> KrakoutUserData.getInstance().getLastEnteredName()));
    }

    @Test
    public void bAResumedChallengeGameKeepsTheCollectionsOwnBoard() {
        startChallenge("WITH LOVE");
        // Pause through the first image button, then index 2 saves and quits; a challenge save
        // must exist afterwards.
        runOnGl(() -> click(imageButtons(stage().getRoot()).get(0)));
        clickIn(DialogGamePause.class, 2);
        waitForScreen(MainMenu.class, 10);
        assertTrue(KrakoutGameSaver.isGameSavePresent(GameWorld.TYPE_CHALLENGE));
        GameWorld w = startChallenge(null);
        // The resumed game opens paused, so index 0 of the pause dialog continues it before the
        // level is cleared.
        clickIn(DialogGamePause.class, 0);
        finishWithName(w, "BOB");
        assertTrue(hasRecord(storedBoard("WITH LOVE"), "BOB"));
        assertFalse(Gdx.files.local("02.krc").exists());
        // the card's top-result button shows the collection's own table
        runOnGl(() -> click(button(KLocale.get("label.start_game"))));
        clickIn(DialogGameStart.class, 1);
        waitForScreen(ScreenChallengeGameSelect.class, 10);
        settle();
        // The top-result button's text begins with a space and the localized "top" word, which is
        // what identifies it.
        runOnGl(() -> click(find(TextButton.class, b -> b.getText().toString().startsWith(" " + KLocale.get("text.top"))).get(0)));
        waitFor(() -> !find(DialogLeaderboard.class, d -> true).isEmpty(), 10);
        settle();
        assertTrue(onGl(() -> hasLabelIn(find(DialogLeaderboard.class, d -> true).get(0), "BOB")));
        runOnGl(() -> key(Input.Keys.ESCAPE));
        settle();
        // The first ESCAPE closes the leaderboard, the second leaves the select screen.
        runOnGl(() -> key(Input.Keys.ESCAPE));
    }

    @Test
    public void cAliensAlsoComeFromTheLastListedPosition() {
        runOnGl(() -> {
            // An 81-cell level, 9 per row: the first nine cells fill the top row, and index 4 × 9
            // + 4 = 40 is row 4, column 4, the first alien position {4, 4}.
            short[] blocks = new short[81];
            Arrays.fill(blocks, 0, 9, (short) 548);
            blocks[4 * 9 + 4] = 1100;
            int[] aliens = new int[8];
            Arrays.fill(aliens, AlienData.TYPE_HEAD);
            GameLC_Custom col = new GameLC_Custom();
            col.setName("ALIENS");
            // the first position holds an unbreakable block, so aliens can only use the second
            col.addLevelData(new LevelData("Two", blocks, new byte[81], new int[][]{{4, 4}, {1, 7}}, aliens));
            col.storeData();
        });
        GameWorld w = startChallenge("ALIENS");
        // a spawn is tried after about 100 world updates
        assertTrue(onGl(() -> {
            // Renders up to 2000 frames of 1/60 s on the GL thread, stopping as soon as an alien
            // is present.
            for (int i = 0; i < 2000 && aliens(w) == 0; i++) screen().render(1 / 60f);
            return aliens(w) > 0;
        }));
        quitGame();
    }

    @Test
    public void dWithoutCollectionsTheStartDialogLeadsToTheChallengeManager() {
        runOnGl(() -> {
            // Deletes index 0 until the count reaches zero, leaving no challenge collections.
            while (GameLevelsData.getInstance().getChallengeLevelsCollectionCount() > 0) {
                GameLevelsData.getInstance().getChallengeLevelCollection(0).delete();
            }
        });
        waitForScreen(MainMenu.class, 10);
        settle();
        runOnGl(() -> click(button(KLocale.get("label.start_game"))));
        clickIn(DialogGameStart.class, 1);
        // With none left, choosing challenge asks a question instead of opening the select screen,
        // and yes leads to the manager.
        waitFor(() -> !find(DialogYesNo.class, d -> true).isEmpty(), 10);
        settle();
        runOnGl(() -> click(button(KLocale.get("label.yes"))));
        waitForScreen(ScreenChallengeGameManage.class, 10);
        // an achievement reached meanwhile pops up when the menu is shown again
        runOnGl(() -> KGlobal.getInstance().getAchievementManager().addRewardCoins(5));
        settle();
        runOnGl(() -> key(Input.Keys.ESCAPE));
        waitForScreen(MainMenu.class, 10);
        assertEquals(1, closeAchievements());
    }
}
