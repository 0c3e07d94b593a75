/*
 * Keeps a fixed-size table of leader records for either a score goal or a time goal, serialized
 * with libGDX Json. New boards start with ten placeholder entries. addRecord inserts a record
 * before the first entry it beats and pushes the rest down, so the size never changes. A board
 * linked to a level collection is saved through that collection, while an unlinked board is the
 * master board and is written on its own.
 */
package com.draverel.krakout.game;

import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;
import com.draverel.krakout.base.KrakoutStorage;
import com.draverel.krakout.base.KrakoutUserData;
import com.draverel.krakout.gservices.GlobalLeaderboard;

import java.util.Locale;

public class LeadersBord implements Json.Serializable {
    public static final int TYPE_SCORES = 1;
    public static final int TYPE_TIME = 2;
    /**
     * Fixed length after construction or read; addRecord overwrites entries instead of growing the
     * array.
     */
    private LeaderRecord[] mLeaderRecords;
    /**
     * null marks the master board, as isMasterLeaderboard checks.
     */
    private GameLevelCollection mLevelCollection = null;
    private int mType;

    public static class LeaderRecord {
        private String Name;
        private int Scores;
        private int Time;
        private int ExtraLives;
        private int Continues;
        private int Lives;
        private int LevelsComplette;
        private String UserUID = "";

        public LeaderRecord() {
            Name = "";
            Scores = 0;
            // Time is in seconds; the default 36000 shows as 10:00:00 and loses to any shorter
            // time.
            Time = 10 * 3600;
        }

        public LeaderRecord(GlobalLeaderboard.Record record) {
            // Time is not set here and stays 0.
            Name = record.username;
            Scores = record.scores;
            if (record.currentUser)
                UserUID = KrakoutUserData.getInstance().getUserUID();
            else
                UserUID = "";
        }

        LeaderRecord(String name, int scores, int time) {
            Name = name;
            // Names longer than 12 characters are cut to 12.
            if (Name != null && Name.length() > 12) {
                Name = Name.substring(0, 12);
            }
            Scores = scores;
            Time = time;
            Lives = 0;
            ExtraLives = 0;
            Continues = 0;
            LevelsComplette = 0;
        }

        public LeaderRecord(String name, int scores, int time, int lives, int extra_lives, int continues, int levels_complette, String uid) {
            Name = name;
            if (Name != null && Name.length() > 12) {
                Name = Name.substring(0, 12);
            }
            Scores = scores;
            Time = time;
            UserUID = uid;
            Lives = lives;
            ExtraLives = extra_lives;
            Continues = continues;
            LevelsComplette = levels_complette;
        }

        public void setName(String name) {
            Name = name;
        }

        public int getScores() {
            return Scores;
        }

        public int getTime() {
            return Time;
        }

        boolean isBetter(LeaderRecord r, int type) {
            switch (type) {
                case TYPE_SCORES:
                    // A score wins only when strictly higher and a time only when strictly lower;
                    // ties and unknown types are never better.
                    if (Scores > r.getScores()) {
                        return true;
                    }
                    break;
                case TYPE_TIME:
                    if (Time < r.getTime()) {
                        return true;
                    }
                    break;
            }
            return false;
        }

        public String getName() {
            return Name;
        }

        String getRecordString(int type) {
            // Padding with ten spaces and keeping the first ten characters gives a fixed-width
            // name column: "AB" gains eight spaces, and a 12-character name loses its last two.
            String name = Name + "          ";
            switch (type) {
                case TYPE_SCORES:
                    // Scores are zero-padded to eight digits, so 1000 prints as 00001000.
                    return String.format(Locale.getDefault(), "%08d -- %s", Scores, name.substring(0, 10));
                case TYPE_TIME:
                    // Splits seconds into fields: 3725 gives 1, 2 and 5, printed as 01:02:05.
                    int hh = Time / 3600;
                    int mm = (Time % 3600) / 60;
                    int ss = (Time % 60);
                    return String.format(Locale.getDefault(), "%02d:%02d:%02d -- %s", hh, mm, ss, name.substring(0, 10));
                default:
                    return "";
            }
        }

        public String getValueString(int type) {
            switch (type) {
                case TYPE_SCORES:
                    return String.valueOf(Scores);
                case TYPE_TIME:
                    int hh = Time / 3600;
                    int mm = (Time % 3600) / 60;
                    int ss = (Time % 60);
                    return String.format(Locale.getDefault(), "%02d:%02d:%02d", hh, mm, ss);
                default:
                    return "";
            }
        }

        public boolean isCurrentUserRecord() {
            // Placeholder records built with the three-argument constructor keep the empty UID
            // from the field initializer.
            return KrakoutUserData.getInstance().isUserUID(UserUID);
        }
    }

    public LeadersBord() {
        mLeaderRecords = new LeaderRecord[]{
                new LeaderRecord("MARTA", 100000, 10 * 3600),
                new LeaderRecord("ODILE", 90000, 10 * 3600),
                new LeaderRecord("PAVEL", 80000, 10 * 3600),
                new LeaderRecord("JIM KAVAN", 70000, 10 * 3600),
                new LeaderRecord("NED FARROW", 60000, 10 * 3600),
                new LeaderRecord("P. WALSH", 50000, 10 * 3600),
                new LeaderRecord("OTTO F", 40000, 10 * 3600),
                new LeaderRecord("LEO BRANDT", 30000, 10 * 3600),
                new LeaderRecord("H. QUINN", 20000, 10 * 3600),
                new LeaderRecord("R. MAYNE", 10000, 10 * 3600),
        };

        mLevelCollection = null;
        // 1 is TYPE_SCORES.
        mType = 1;
    }

    public LeadersBord(GameLevelCollection level_collection, int type, Boolean set_scores) {

        mLeaderRecords = new LeaderRecord[]{
                new LeaderRecord("MARTA", 100000, 10 * 3600),
                new LeaderRecord("ODILE", 90000, 10 * 3600),
                new LeaderRecord("PAVEL", 80000, 10 * 3600),
                new LeaderRecord("JIM KAVAN", 70000, 10 * 3600),
                new LeaderRecord("NED FARROW", 60000, 10 * 3600),
                new LeaderRecord("P. WALSH", 50000, 10 * 3600),
                new LeaderRecord("OTTO F", 40000, 10 * 3600),
                new LeaderRecord("LEO BRANDT", 30000, 10 * 3600),
                new LeaderRecord("H. QUINN", 20000, 10 * 3600),
                new LeaderRecord("R. MAYNE", 10000, 10 * 3600),
        };

        mLevelCollection = null;
        mLevelCollection = level_collection;
        mType = type;
        // Every placeholder then holds 1000 points instead of the descending defaults, and its
        // time stays at 36000 seconds.
        if (set_scores) {
            for (LeaderRecord lr : mLeaderRecords) {
                lr.Scores = 1000;
            }
        }
    }

    void setGameLevelCollection(GameLevelCollection level_collection) {
        mLevelCollection = level_collection;
    }

    public boolean isRecordBetter(LeaderRecord r) {
        // True when the record beats at least one entry, the same test addRecord uses to decide
        // whether to insert it.
        for (LeaderRecord lr : mLeaderRecords) {
            if (r.isBetter(lr, mType)) {
                return true;
            }
        }
        return false;
    }

    public void addRecord(LeaderRecord r) {
        for (int i = 0; i < mLeaderRecords.length; i++) {
            // With scores from 100000 down to 10000 in steps of 10000, adding 85000 takes slot 2,
            // the entries from 80000 down move one slot later, and 10000 falls off the end.
            if (r.isBetter(mLeaderRecords[i], mType)) {
                LeaderRecord tmp = mLeaderRecords[i];
                mLeaderRecords[i] = r;
                // shift the following records down by one, dropping the last
                for (i++; i < mLeaderRecords.length; i++) {
                    LeaderRecord ltmp = mLeaderRecords[i];
                    mLeaderRecords[i] = tmp;
                    tmp = ltmp;
                }
                break;
            }
        }
    }

    public int getType() {
        return mType;
    }

    public int getRecordsCount() {
        return mLeaderRecords.length;
    }

    public LeaderRecord getRecord(int index) {
        return mLeaderRecords[index];
    }

    String getTopLeaderString() {
        return mLeaderRecords[0].getRecordString(mType);
    }

    public void storeData() {
        // A linked board is written by its collection's storeData; if that collection is a
        // GameLC_Custom with unsaved edits, that call replaces this board with a fresh one before
        // writing.
        if (isMasterLeaderboard()) {
            KrakoutStorage.getInstance().writeMasterLeadersBord(this);
        } else {
            mLevelCollection.storeData();
        }
    }

    public boolean isMasterLeaderboard() {
        return (mLevelCollection == null);
    }

    @Override
    public void write(Json json) {
        // Only the type and the records are written, not the collection link, so owners relink the
        // board after reading.
        json.writeValue("Type", mType);
        json.writeValue("LeaderRecords", mLeaderRecords);
    }

    @Override
    public void read(Json json, JsonValue jsonData) {
        // An absent type reads as 1 (scores), and an absent record list keeps the ten placeholders
        // from the constructor.
        mType = json.readValue("Type", Integer.TYPE, 1, jsonData);
        if (jsonData.get("LeaderRecords") != null) {
            mLeaderRecords = json.readValue("LeaderRecords", LeaderRecord[].class, jsonData);
        }

    }

    public String getLevelCollectionName() {
        if (mLevelCollection != null)
            return mLevelCollection.getName();
        // The master board reports an empty name.
        return "";
    }
}
