/*
 * Checks the first-start seed: the first run shows challenge collection 0 as "WITH LOVE" with one
 * level. After exiting and running the game again, storage holds exactly that one collection with
 * its level "Love", so the second start neither seeds it again nor loses it.
 */
package com.draverel.krakout.main;

import com.draverel.krakout.base.KrakoutStorage;
import com.draverel.krakout.game.GameLevelCollection;
import com.draverel.krakout.game.GameLevelsData;
import com.draverel.krakout.screens.MainMenu;
import org.junit.Test;

import static com.draverel.krakout.RunningGame.exit;
import static com.draverel.krakout.RunningGame.onGl;
import static com.draverel.krakout.RunningGame.runAgain;
import static com.draverel.krakout.RunningGame.start;
import static com.draverel.krakout.RunningGame.waitForScreen;
import static org.junit.Assert.assertEquals;

public class FirstStartSeedTest {
    @Test
    public void firstStartSeedsWithLoveOnceAndItStaysAfterARestart() throws Exception {
        start();
        waitForScreen(MainMenu.class, 30);
        GameLevelCollection seeded = onGl(() -> GameLevelsData.getInstance().getChallengeLevelCollection(0));
        assertEquals("WITH LOVE", seeded.getName());
        assertEquals(1, seeded.getLevelsCount());
        exit();

        runAgain(15);

        GameLevelCollection[] stored = KrakoutStorage.getInstance().loadUserLevelsData();
        // Exactly one stored collection shows the second run did not seed a duplicate.
        assertEquals(1, stored.length);
        assertEquals("WITH LOVE", stored[0].getName());
        assertEquals("Love", stored[0].getLevelData(0).getName());
    }
}
