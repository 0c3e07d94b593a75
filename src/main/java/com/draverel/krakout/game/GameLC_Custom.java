/*
 * Keeps an editable, user-built list of levels with a name, a random identifier and its own
 * leaderboard, and persists them through KrakoutStorage. Edits add, remove, reorder or replace
 * levels in a plain array and set a dirty flag. storeData writes the whole collection, and when
 * that flag is set it first swaps in a fresh leaderboard of the same goal type. The collection
 * loads through libGDX Json and through KrakoutGameSaver, and both load paths relink the
 * leaderboard back to this collection.
 */
package com.draverel.krakout.game;

import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;
import com.draverel.krakout.base.KrakoutStorage;
import com.draverel.krakout.locale.KLocale;
import com.draverel.krakout.serialyzer.KrakoutGameSaver;

import java.util.Arrays;
import java.util.UUID;

public class GameLC_Custom extends GameLevelCollection implements Json.Serializable {
    private boolean mDataChanged = false;
    private LevelData[] mLevelData = null;
    private String mName = KLocale.get("text.name");
    /**
     * A new random identifier per instance; GameLevelsData matches user collections by this value,
     * so it has to survive cpy and loading.
     */
    private String mUID = UUID.randomUUID().toString();
    /**
     * Starts as a score board whose placeholder entries all hold 1000 points.
     */
    private LeadersBord mLeaderBord = new LeadersBord(this, LeadersBord.TYPE_SCORES, true);

    @Override
    public GameLevelCollection cpy() {
        // The copy shares the level objects and the same leaderboard instance, and keeps the UID,
        // so it replaces the original in GameLevelsData.addUpdateLevelCollection. Its dirty flag
        // starts cleared, and the shared board still points back at the original collection.
        GameLC_Custom cpy = new GameLC_Custom();
        if (mLevelData != null)
            cpy.mLevelData = mLevelData.clone();
        cpy.mName = mName;
        cpy.mUID = mUID;
        cpy.mLeaderBord = mLeaderBord;
        return cpy;
    }

    @Override
    public String getName() {
        return mName;
    }

    @Override
    public void setName(String name) {
        mName = name;
        mDataChanged = true;
    }

    @Override
    public int getGameGoalType() {
        return getLeaderBoard().getType();
    }

    @Override
    public void setGameGoalType(int type) {
        // Changing the goal type drops every existing record, since the new board holds only
        // placeholder entries.
        mLeaderBord = new LeadersBord(this, type, true);
        mDataChanged = true;
    }

    @Override
    public String getUID() {
        return mUID;
    }


    @Override
    public int getLevelsCount() {
        if (mLevelData == null) {
            return 0;
        }
        return mLevelData.length;
    }

    @Override
    public LevelData getLevelData(int index) {
        // Returns null for an empty collection or an index past the end.
        if (mLevelData != null && mLevelData.length > index) {
            return mLevelData[index];
        }
        return null;
    }

    @Override
    public int getLevelIndex(final LevelData level_data) {
        int index = 0;

        if (mLevelData == null) {
            return -1;
        }

        // Matches by reference, not equals; addLevelData stores a copy, so the object the caller
        // passed there is not found here.
        for (LevelData ld : mLevelData) {
            if (ld != level_data) {
                index++;
            } else {
                return index;
            }
        }

        return -1;
    }

    @Override
    public void addLevelData(LevelData level_data) {
        if (mLevelData == null) {
            mLevelData = new LevelData[1];
            // A copy is stored so later changes to the caller's object leave the collection
            // untouched; the array grows by one slot per call.
            mLevelData[0] = level_data.cpy();
        } else {
            int current_size = mLevelData.length;
            mLevelData = Arrays.copyOf(mLevelData, current_size + 1);
            mLevelData[current_size] = level_data.cpy();
        }
        mDataChanged = true;
    }

    @Override
    public void deleteLevelData(LevelData level_data) {
        if (mLevelData == null)
            return;
        LevelData new_level_data[] = new LevelData[mLevelData.length];
        int index = 0;
        // Every slot holding this exact reference is dropped: [A, B, C] minus B gives [A, C], and
        // removing the only level leaves the array null, so getLevelsCount reports 0.
        for (LevelData ld : mLevelData) {
            if (ld != level_data) {
                new_level_data[index] = ld;
                index++;
            }
        }
        if (index > 0) {
            mLevelData = Arrays.copyOf(new_level_data, index);
        } else {
            mLevelData = null;
        }
        mDataChanged = true;
    }

    @Override
    public void upLevelData(LevelData level_data) {
        if (mLevelData == null)
            return;

        int llen = mLevelData.length;
        for (int i = 0; i < llen; i++) {
            // Swaps the level with its predecessor; a level already first stays put.
            if (mLevelData[i] == level_data) {
                if (i > 0) {
                    LevelData ld = mLevelData[i - 1];
                    mLevelData[i - 1] = level_data;
                    mLevelData[i] = ld;
                    mDataChanged = true;
                }
                return;
            }
        }
        mDataChanged = true;
    }

    @Override
    public void downLevelData(LevelData level_data) {
        if (mLevelData == null)
            return;

        int llen = mLevelData.length;
        for (int i = 0; i < llen; i++) {
            if (mLevelData[i] == level_data) {
                // Swaps with the next slot; the last level stays put.
                if (i < llen - 1) {
                    LevelData ld = mLevelData[i + 1];
                    mLevelData[i + 1] = level_data;
                    mLevelData[i] = ld;
                    mDataChanged = true;
                }
                return;
            }
        }
        mDataChanged = true;
    }

    @Override
    public void updateLevelData(int lvl_number, LevelData level_data) {
        // An index at or past the current length is ignored, so this replaces a level but never
        // appends one.
        if (mLevelData == null || mLevelData.length <= lvl_number) {
            return;
        }
        mLevelData[lvl_number] = level_data.cpy();
        mDataChanged = true;

    }

    @Override
    public void delete() {
        mDataChanged = true;
        // Clears the levels and writes the emptied collection at once; the dirty flag makes
        // storeData reset the leaderboard too.
        mLevelData = null;
        storeData();
    }


    @Override
    public void storeData() {
        // Any edit since the last store discards records set on the old levels; the board is
        // rebuilt with the same goal type before writing.
        if (mDataChanged) {
            mLeaderBord = new LeadersBord(this, getGameGoalType(), true);
        }

        KrakoutStorage.getInstance().writeUserLevelData(this);
        mDataChanged = false;
    }

    @Override
    public LeadersBord getLeaderBoard() {
        return mLeaderBord;
    }

    @Override
    public boolean isDataChanged() {
        return mDataChanged;
    }

    @Override
    public void write(Json json) {
        json.writeValue("LevelData", mLevelData);
        json.writeValue("Name", mName);
        json.writeValue("UID", mUID);
        json.writeValue("LeaderBord", mLeaderBord);
    }

    @Override
    public void read(Json json, JsonValue jsonData) {
        // An absent or unreadable level array leaves the collection empty instead of failing the
        // whole read.
        if (jsonData.get("LevelData") != null) {
            try {
                mLevelData = json.readValue("LevelData", LevelData[].class, jsonData);
            } catch (Exception e) {
                mLevelData = null;
            }
        }
        // Absent fields fall back to fixed defaults, including a newly generated UID, so an entry
        // stored without one gets a different UID on each load.
        mName = json.readValue("Name", String.class, "NAME", jsonData);
        mUID = json.readValue("UID", String.class, UUID.randomUUID().toString(), jsonData);
        mLeaderBord = json.readValue("LeaderBord", LeadersBord.class, new LeadersBord(this, LeadersBord.TYPE_SCORES, true), jsonData);
        // LeadersBord does not serialize its owning collection, so the link is restored after
        // reading.
        mLeaderBord.setGameLevelCollection(this);
    }

    @Override
    public void krakoutSave(KrakoutGameSaver saver) {
        saver.writeValue("LevelData", mLevelData);
        saver.writeValue("Name", mName);
        saver.writeValue("UID", mUID);
        saver.writeValue("LeaderBord", mLeaderBord);
    }

    @Override
    public void krakoutLoad(KrakoutGameSaver saver, int save_version, GameWorld world, JsonValue jsonData) {
        // Each absent field keeps the value this object already holds.
        mLevelData = saver.readValue("LevelData", LevelData[].class, mLevelData, jsonData);
        mName = saver.readValue("Name", String.class, mName, jsonData);
        mUID = saver.readValue("UID", String.class, mUID, jsonData);
        mLeaderBord = saver.readValue("LeaderBord", LeadersBord.class, mLeaderBord, jsonData);
        mLeaderBord.setGameLevelCollection(this);
    }

    @Override
    public int getSaveVersion() {
        return 1;
    }
}
