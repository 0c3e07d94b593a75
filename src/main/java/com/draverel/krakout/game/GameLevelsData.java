/*
 * Holds the fixed built-in level collections and the user collections, reached by index through a
 * lazily created singleton. User collections are read from KrakoutStorage on the first getInstance
 * and then kept in memory. addUpdateLevelCollection and removeLevelCollection rebuild that array
 * by UID but do not write to storage. getTeaserGame draws a random level at or after a given
 * position across the built-in collections.
 */
package com.draverel.krakout.game;

import com.draverel.krakout.base.KrakoutStorage;
import com.draverel.krakout.etc.RandomGenerator;

import java.util.ArrayList;

public class GameLevelsData {

    /**
     * Static and in fixed order; getTeaserGame walks them in this order.
     */
    private static final GameLevelCollection mGameLevelsCollections[] = {
            new GameLC_Nostalgy(),
            new GameLC_TimeTravel(),
            new GameLC_NewAge(),
    };
    private GameLevelCollection[] mChallengeLevelsCollections = null;
    private static GameLevelsData mInstance = null;

    public static GameLevelsData getInstance() {
        if (mInstance == null) {
            mInstance = new GameLevelsData();
            // init runs right after construction, so user collections are read from storage only
            // on the first call.
            mInstance.init();
        }
        return mInstance;
    }

    private void init() {
        mChallengeLevelsCollections = KrakoutStorage.getInstance().loadUserLevelsData();
    }

    public int getGameLevelsCollectionCount() {
        return mGameLevelsCollections.length;
    }

    public GameLevelCollection getGameLevelCollection(int index) {
        return mGameLevelsCollections[index];
    }

    public int getChallengeLevelsCollectionCount() {
        // With no user collections this returns 0 instead of failing.
        if (mChallengeLevelsCollections == null)
            return 0;
        return mChallengeLevelsCollections.length;
    }

    public GameLevelCollection getChallengeLevelCollection(int index) {
        return mChallengeLevelsCollections[index];
    }

    /**
     * Result of getTeaserGame: a collection and a zero-based level index within it.
     */
    static class TeaserGameData {
        GameLevelCollection level_collection;
        int level;
    }

    TeaserGameData getTeaserGame(GameLevelCollection current_game_level_collection, int offset) {
        boolean next_lcd = false;
        TeaserGameData res = new TeaserGameData();
        res.level_collection = mGameLevelsCollections[0];
        res.level = 0;

        int max_lvl = 0;

        // Counts levels from position offset in the current collection, found by name, through the
        // end of every later built-in collection; earlier collections are not counted.
        for (GameLevelCollection lc : mGameLevelsCollections) {
            if (next_lcd) {
                max_lvl += lc.getLevelsCount();
            } else {
                if (lc.getName().contentEquals(current_game_level_collection.getName())) {
                    max_lvl += lc.getLevelsCount() - offset;
                    next_lcd = true;
                }
            }
        }

        // The draw is capped at 100 positions even when more remain.
        if (max_lvl > 100) {
            max_lvl = RandomGenerator.getInstance().nextInt(100);
        } else {
            max_lvl = RandomGenerator.getInstance().nextInt(max_lvl);
        }

        next_lcd = false;

        // Walks the same range again to map the drawn position back to a collection and level.
        // With sizes 30, 40 and 50, the second set current and offset 10, the range is 30 + 50 =
        // 80. A draw of 25 gives level 35 of the current set, while 45 passes its 30 remaining
        // levels and lands on level 15 of the third.
        for (GameLevelCollection lc : mGameLevelsCollections) {
            if (next_lcd) {
                if (max_lvl < lc.getLevelsCount()) {
                    res.level_collection = lc;
                    res.level = max_lvl;
                    return res;
                } else {
                    max_lvl -= lc.getLevelsCount();
                }
            } else {
                if (lc.getName().contentEquals(current_game_level_collection.getName())) {
                    if (max_lvl + offset < lc.getLevelsCount()) {
                        max_lvl += offset;
                        // Returns the caller's instance rather than the array entry that matched
                        // by name.
                        res.level_collection = current_game_level_collection;
                        res.level = max_lvl;
                        return res;
                    } else {
                        max_lvl -= lc.getLevelsCount() - offset;
                        next_lcd = true;
                    }
                }
            }
        }
        // Reached when the walk ends without a match; the result is then level 0 of the first
        // built-in collection.
        return res;
    }

    public void addUpdateLevelCollection(GameLevelCollection game_level_collection) {
        if (game_level_collection == null)
            return;

        ArrayList<GameLevelCollection> game_levels = new ArrayList<GameLevelCollection>();

        if (mChallengeLevelsCollections != null && mChallengeLevelsCollections.length > 0) {
            boolean add = false;
            for (GameLevelCollection lc : mChallengeLevelsCollections) {
                // An entry with the same UID is replaced in place, keeping list order; otherwise
                // the new collection is appended at the end.
                if (lc.getUID().contentEquals(game_level_collection.getUID())) {
                    game_levels.add(game_level_collection);
                    add = true;
                } else {
                    game_levels.add(lc);
                }
            }
            if (!add) {
                game_levels.add(game_level_collection);
            }
        } else {
            game_levels.add(game_level_collection);
        }

        if (game_levels.size() > 0) {
            mChallengeLevelsCollections = new GameLevelCollection[game_levels.size()];
            game_levels.toArray(mChallengeLevelsCollections);
        } else {
            mChallengeLevelsCollections = null;
        }
    }

    public void removeLevelCollection(GameLevelCollection game_level_collection) {
        if (game_level_collection == null) {
            return;
        }
        if (mChallengeLevelsCollections == null || mChallengeLevelsCollections.length == 0) {
            return;
        }
        ArrayList<GameLevelCollection> game_levels = new ArrayList<GameLevelCollection>();
        for (GameLevelCollection lc : mChallengeLevelsCollections) {
            // Every entry sharing the UID is removed, and an emptied list becomes null so the
            // count reports 0.
            if (!lc.getUID().contentEquals(game_level_collection.getUID())) {
                game_levels.add(lc);
            }
        }
        if (game_levels.size() > 0) {
            mChallengeLevelsCollections = new GameLevelCollection[game_levels.size()];
            game_levels.toArray(mChallengeLevelsCollections);
        } else {
            mChallengeLevelsCollections = null;
        }
    }
}
