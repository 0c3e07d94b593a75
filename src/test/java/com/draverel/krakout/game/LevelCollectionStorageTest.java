/*
 * Round-trips a custom level collection through storage. On the GL thread the test builds one
 * GameLC_Custom holding one level with a block, a bonus, an alien position and an alien type, then
 * stores it. It finds the collection again by UID among those KrakoutStorage loads, then checks
 * that each value came back unchanged.
 */
package com.draverel.krakout.game;

import com.draverel.krakout.base.KrakoutStorage;
import com.draverel.krakout.game_actors.AlienData;
import org.junit.BeforeClass;
import org.junit.Test;

import static com.draverel.krakout.RunningGame.onGl;
import static com.draverel.krakout.RunningGame.start;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

public class LevelCollectionStorageTest {
    @BeforeClass
    public static void startGame() {
        start();
    }

    @Test
    public void customCollectionWithItsLevelIsStoredAndReadBack() {
        // onGl runs the block on the GL thread and hands its return value back to the test thread.
        GameLevelCollection loaded = onGl(() -> {
            GameLC_Custom col = new GameLC_Custom();
            col.setName("STORED");
            LevelData level = new LevelData();
            level.setName("One");
            level.setBlockType(10, (short) 548);
            level.setBonusBlockType(10, (byte) 3);
            level.setPossibleAlienPosition(40, true);
            level.setPossibleAlienType(0, AlienData.TYPE_UFO);
            col.addLevelData(level);
            col.storeData();
            // Matched by UID because storage may already hold other user collections, such as a
            // seeded one.
            for (GameLevelCollection lc : KrakoutStorage.getInstance().loadUserLevelsData()) {
                if (lc.getUID().equals(col.getUID())) return lc;
            }
            // Not found gives null, which the assertNotNull below turns into a failure.
            return null;
        });
        assertNotNull(loaded);
        assertEquals("STORED", loaded.getName());
        assertEquals(1, loaded.getLevelsCount());
        LevelData level = loaded.getLevelData(0);
        assertEquals("One", level.getName());
        assertEquals(548, level.getBlockID(10));
        assertEquals(3, level.getBlockBonusType(10));
        // The flag set at index 40 reads back as the single position pair {4, 4}.
        assertArrayEquals(new int[][]{{4, 4}}, level.PossibleAlienPositions());
        assertEquals(AlienData.TYPE_UFO, level.getPossibleAlienType(0));
    }
}
