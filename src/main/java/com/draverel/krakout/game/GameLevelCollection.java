/*
 * Defines what every level set offers: a name, indexed levels, a goal type and a leaderboard, plus
 * editing and storage hooks. The editing and storage methods here do nothing, and the flags report
 * unlocked and unchanged. A subclass that does not override them therefore behaves as read-only,
 * while GameLC_Custom overrides them to support editing.
 */
package com.draverel.krakout.game;

import com.draverel.krakout.base.KGlobal;
import com.draverel.krakout.locale.KLocale;
import com.draverel.krakout.serialyzer.KrakoutGameSaver;

public abstract class GameLevelCollection implements KrakoutGameSaver.KrakoutSavable {

    /**
     * Set identifiers; the base onLevelComplete below reports under LEVEL_SET_CUSTOM.
     */
    public static final int LEVEL_SET_CUSTOM = 9999;
    public static final int LEVEL_SET_NOSTALGY = 1;
    public static final int LEVEL_SET_TIME_TRAVEL = 2;
    public static final int LEVEL_SET_NEW_AGE = 3;

    public abstract String getName();

    public void setName(String name) {
    }

    public int getGameGoalType() {
        return getLeaderBoard().getType();
    }

    public String getGameGoolTypeString() {
        String str = "";
        // Goal types other than scores and time yield an empty string.
        switch (getGameGoalType()) {
            case LeadersBord.TYPE_SCORES:
                str = KLocale.get("text.hi_scores");
                break;
            case LeadersBord.TYPE_TIME:
                str = KLocale.get("text.best_time");
                break;
        }
        return str;
    }

    public String getTopResultString() {
        String result = "";

        // The result starts with a space, then the localized top label, then the first leaderboard
        // entry formatted by LeadersBord.getRecordString for the current goal type.
        result += " " + KLocale.get("text.top") + " " + getLeaderBoard().getTopLeaderString();
        return result;
    }

    public void setGameGoalType(int goal) {
    }

    public String getUID() {
        return "UID";
    }

    public boolean isLocked() {
        return false;
    }

    public boolean isEditLocked() {
        return false;
    }

    public CharSequence getDescription() {
        return "";
    }

    public abstract int getLevelsCount();

    public abstract LevelData getLevelData(int index);

    public int getLevelIndex(final LevelData level_data) {
        return -1;
    }

    public int getLevelImageType() {
        return 0;
    }

    public boolean isLastArcadeLevel() {
        return false;
    }

    public void addLevelData(LevelData level_data) {

    }

    public void deleteLevelData(LevelData level_data) {

    }

    public void upLevelData(LevelData level_data) {

    }

    public void downLevelData(LevelData level_data) {

    }

    public void updateLevelData(int lvl_number, LevelData level_data) {

    }

    public void delete() {

    }

    public void storeData() {

    }

    public abstract GameLevelCollection cpy();

    public abstract LeadersBord getLeaderBoard();

    public boolean isDataChanged() {
        return false;
    }

    public void onLevelComplete(int level, int pu_lives, int pu_fireballs, int lvl_changes, int pu_mines, int extra_life) {
        // The base version reports every completion under LEVEL_SET_CUSTOM and takes the level
        // name from getLevelData(level).
        KGlobal.getInstance().getAchievementManager().onLevelComplete(GameLevelCollection.LEVEL_SET_CUSTOM, getName(), getLevelData(level).getName(), level, pu_lives, pu_fireballs, lvl_changes, pu_mines, extra_life);
    }
}
