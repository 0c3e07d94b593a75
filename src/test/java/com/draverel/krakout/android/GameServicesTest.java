/*
 * Tests Play Games calls from Krakout to the GpgsClient held by KGameServiceManager. Each test
 * creates the phone activity anew through AndroidHost.create, so the game's create() has resumed
 * the client session first. Scores, achievements and events are read back from the client, the
 * leaderboard model or Robolectric's ShadowLog under the "GpgsClient" tag.
 */
package com.draverel.krakout.android;

import com.draverel.krakout.RunningGame;
import static org.junit.Assert.*;

import android.app.Activity;

import com.badlogic.gdx.utils.ObjectMap;
import com.draverel.krakout.base.KGlobal;
import com.draverel.krakout.base.KrakoutStorage;
import com.draverel.krakout.base.KrakoutUserData;
import com.draverel.krakout.gservices.GlobalLeaderboard;
import com.draverel.krakout.main.Krakout;
import com.draverel.krakout.ui.DialogLeaderboard;
import com.draverel.krakout.ui.KrakoutSkin;

import de.golfgl.gdxgamesvcs.GpgsClient;
import de.golfgl.gdxgamesvcs.achievement.IAchievement;

import java.util.Arrays;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** Play Games through KGameServiceManager and the GpgsClient stand-in, whose session Krakout.create() resumes. */
@RunWith(RobolectricTestRunner.class)
public class GameServicesTest {
    private KrakoutChallenge activity;
    private Krakout game;

    @Before
    public void create() {
        activity = AndroidHost.create(KrakoutChallenge.class);
        game = KGlobal.getInstance().getGame();
    }

    @Test
    public void submittedScoreShowsInGlobalLeaderboard() throws Exception {
        // A single submitted score of 4321 becomes the top record, at position 1, flagged as the
        // current user.
        assertTrue(game.submitGSLeaderBoardScores(4321));
        GlobalLeaderboard.Record top = game.getGlobalLeaderboard().getTopHunderRec(0);
        assertEquals(4321, top.scores);
        assertEquals(1, top.position);
        assertTrue(top.currentUser);
        // the master board's dialog opens on its Global tab
        DialogLeaderboard dialog = new DialogLeaderboard(game, KrakoutStorage.getInstance().loadMasterLeadersBord(), KrakoutSkin.getInstance()) {};
        assertEquals(1, (int) RunningGame.<Integer>field(dialog, "mLeaderboardType"));
    }

    @Test
    public void unlockedAndIncrementedAchievementsReachTheClient() throws Exception {
        // the 10th challenge level unlocks "challenge beginner" and steps all three challenge tiers
        KGlobal.getInstance().getGameStatistics().setChallengeLevelsComplete(9);
        KGlobal.getInstance().getAchievementManager().onLevelComplete(9999, "", "", 0, 0, 0, 0, 0, 0);
        // Achievement progress also sets this user setting to true.
        assertTrue(KrakoutUserData.getInstance().getBooleanSettings("warn_g_ach_gets", false));
        ObjectMap<String, Boolean> unlocked = new ObjectMap<>();
        GpgsClient client = RunningGame.field(game.mGameServiceManager, "mGSClient");
        // The callback fills the map before the next line, which the size check relies on.
        client.fetchAchievements(list -> { for (IAchievement a : list) unlocked.put(a.getAchievementId(), a.isUnlocked()); });
        // Exactly the three challenge tiers reach the client; only the beginner tier is unlocked.
        assertEquals(3, unlocked.size);
        assertTrue(unlocked.get("achievement_challenge_beginner"));
        assertFalse(unlocked.get("achievement_challenge_expert"));
        assertFalse(unlocked.get("achievement_challenge_master"));
    }

    @Test
    public void eventsAreSubmittedUnderTheirIds() {
        // Codes 1 to 11 are each sent with the code as the value too, so code 5 is logged as
        // "event_buy_live_by_coins 5".
        for (int code = 1; code <= 11; code++) game.submitGSGameEvent(code, code);
        // The whole log for the tag is compared in order, so any extra message under that tag
        // fails the test.
        assertEquals(Arrays.asList("event_create_a_level_set 1", "event_create_a_level 2", "event_send_a_level_set 3",
                        "event_get_a_level_set 4", "event_buy_live_by_coins 5", "event_buy_continue_by_coins 6",
                        "event_buy_aliens_by_coins 7", "event_buy_blocks_by_coins 8", "event_buy_additional_storage_by_coins 9",
                        "event_teaser_game_start 10", "event_teaser_game_skip 11"),
                ShadowLog.getLogsForTag("GpgsClient").stream().map(l -> l.msg).collect(Collectors.toList()));
    }

    @Test
    public void activityResultReachesTheManager() {
        // With the session paused, the global leaderboard reports disabled.
        game.mGameServiceManager.pauseSession();
        assertFalse(game.isGlobalLeaderboardEnabled());
        // a sign-in that comes back OK
        activity.onActivityResult(9001, Activity.RESULT_OK, null);
        assertTrue(game.isGlobalLeaderboardEnabled());
    }
}
