package com.draverel.krakout.game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;
import com.draverel.krakout.base.KGlobal;
import com.draverel.krakout.base.KrakoutStorage;
import com.draverel.krakout.locale.KLocale;
import com.draverel.krakout.serialyzer.KrakoutGameSaver;

/**
 * Base of the three built-in arcade level sets. The levels are plain data in
 * levels/&lt;set&gt;.json (a LevelData array), read on first use. Locks and level completion go
 * through the achievement manager with the set's id, and every set shares the master leaderboard.
 * A saved game stores only the class name: the levels come from the data file again.
 */
abstract class GameLC_Arcade extends GameLevelCollection {
    private final int mLevelSet;
    private final String mName;
    private final String mLevelsFile;
    private final int mLevelImageType;
    private LevelData[] mLevelData = null;

    GameLC_Arcade(int levelSet, String name, String levelsFile, int levelImageType) {
        mLevelSet = levelSet;
        mName = name;
        mLevelsFile = levelsFile;
        mLevelImageType = levelImageType;
    }

    private LevelData[] getLevels() {
        if (mLevelData == null) {
            mLevelData = new Json().fromJson(LevelData[].class, Gdx.files.internal(mLevelsFile));
        }
        return mLevelData;
    }

    @Override
    public String getName() {
        return mName;
    }

    @Override
    public String getUID() {
        return mLevelsFile;
    }

    @Override
    public CharSequence getDescription() {
        return KLocale.get(getClass().getSimpleName() + ".description");
    }

    @Override
    public int getLevelImageType() {
        return mLevelImageType;
    }

    @Override
    public boolean isLocked() {
        return !KGlobal.getInstance().getAchievementManager().isLevelSetUnlocked(mLevelSet);
    }

    @Override
    public boolean isEditLocked() {
        return !KGlobal.getInstance().getAchievementManager().isLevelSetEditUnlocked(mLevelSet);
    }

    @Override
    public int getLevelsCount() {
        return getLevels().length;
    }

    @Override
    public LevelData getLevelData(int index) {
        return index >= 0 && index < getLevels().length ? getLevels()[index] : null;
    }

    @Override
    public LeadersBord getLeaderBoard() {
        return KrakoutStorage.getInstance().loadMasterLeadersBord();
    }

    @Override
    public void onLevelComplete(int level, int pu_lives, int pu_fireballs, int lvl_changes, int pu_mines, int extra_life) {
        KGlobal.getInstance().getAchievementManager().onLevelComplete(mLevelSet, getName(), getLevelData(level).getName(), level, pu_lives, pu_fireballs, lvl_changes, pu_mines, extra_life);
    }

    @Override
    public int getSaveVersion() {
        return 1;
    }

    @Override
    public void krakoutSave(KrakoutGameSaver saver) {
    }

    @Override
    public void krakoutLoad(KrakoutGameSaver saver, int save_version, GameWorld world, JsonValue jsonData) {
    }
}
