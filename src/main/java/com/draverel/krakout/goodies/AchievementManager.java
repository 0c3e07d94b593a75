/*
 * Tracks achievement-based unlocks for a game and records new achievements when levels are
 * completed, created or shared, or when rewards are granted. Most locking applies only in
 * free-to-play mode; when that flag is false, the alien and block checks report unlocked,
 * unlockAlien does nothing, and the goodie, ad and storage checks return true early. Completion
 * events enter through onLevelComplete, which picks a handler by level set. Each handler compares
 * minGoodGold with fixed thresholds, saves an AchieveLevelData record in KrakoutUserData under a
 * key string, queues ids in the Achievements unlock cache, and forwards unlocks and increments to
 * the game object taken from KGlobal. Per-id status is read through a new AchievementItem from
 * newAchivementItem on every check, and updateGSAchivements replays finished achievements to the
 * game object.
 */
package com.draverel.krakout.goodies;

import com.draverel.krakout.base.KGlobal;
import com.draverel.krakout.base.KrakoutUserData;
import com.draverel.krakout.main.Krakout;

/**
 * Holds only the two mode flags and one Achievements instance; all other state is reached through
 * AchievementItem, KrakoutUserData and the game statistics in KGlobal.
 */
public class AchievementManager implements IAchievementManager {
    /**
     * When false, isBlockLocked and isAlienLocked return false and unlockAlien returns without
     * recording anything. In the level handlers this flag decides which ids are queued: ids such
     * as 21, 24, 100, 26, 27, 28, 101 and 110 are queued only when it is true, and 38, 39 and 40
     * only when it is false.
     */
    private final boolean mFreeToPlay;
    /**
     * When true, updateGSAchivements returns at once without forwarding anything.
     */
    private final boolean mUpdateLocalToGlobal;
    private final Achievements mAchievements;

    /**
     * init receives the same free-to-play flag before any other method can use mAchievements.
     */
    public AchievementManager(boolean freeToPlay, boolean updateLocalToGlobal) {
        mFreeToPlay = freeToPlay;
        mUpdateLocalToGlobal = updateLocalToGlobal;
        mAchievements = new Achievements();
        mAchievements.init(freeToPlay);
    }

    @Override
    public boolean isFreeToPlay() {
        return mFreeToPlay;
    }

    // pushes the locally reached achievements to the game service
    @Override
    public void updateGSAchivements() {
        // Reads only the done state of each id and forwards it through the private helpers, so
        // calling this more than once repeats the unlock and increment calls. Nothing is queued in
        // mAchievements here.
        if (mUpdateLocalToGlobal) {
            return;
        }
        // Passing true for ignorepromocodes means owning item 1 does not count as reaching an
        // alien. Alien types map to ids by the same table isAlienLocked uses; for example, alien 8
        // is checked and id 6 is forwarded. Outside free-to-play, isAlienLocked returns false, so
        // every alien id in the table is forwarded.
        if (!isAlienLocked(1, true)) {
            unlockGSAchivement(2);
        }
        if (!isAlienLocked(3, true)) {
            unlockGSAchivement(3);
        }
        if (!isAlienLocked(4, true)) {
            unlockGSAchivement(4);
        }
        if (!isAlienLocked(5, true)) {
            unlockGSAchivement(5);
        }
        if (!isAlienLocked(8, true)) {
            unlockGSAchivement(6);
        }
        if (!isAlienLocked(9, true)) {
            unlockGSAchivement(7);
        }
        if (!isAlienLocked(10, true)) {
            unlockGSAchivement(8);
        }
        if (!isAlienLocked(13, true)) {
            unlockGSAchivement(9);
        }
        if (!isAlienLocked(14, true)) {
            unlockGSAchivement(10);
        }
        if (!isAlienLocked(15, true)) {
            unlockGSAchivement(11);
        }
        if (!isAlienLocked(16, true)) {
            unlockGSAchivement(12);
        }
        if (!isAlienLocked(17, true)) {
            unlockGSAchivement(13);
        }
        if (!isAlienLocked(18, true)) {
            unlockGSAchivement(14);
        }
        if (!isAlienLocked(19, true)) {
            unlockGSAchivement(15);
        }
        if (!isAlienLocked(19, true)) {
            unlockGSAchivement(15);
        }
        // From here on, ids are checked directly with isDone, and the id forwarded is the same id
        // that was checked.
        if (AchievementItem.newAchivementItem(1).isDone()) {
            unlockGSAchivement(1);
        }
        if (AchievementItem.newAchivementItem(22).isDone()) {
            unlockGSAchivement(22);
        }
        if (AchievementItem.newAchivementItem(21).isDone()) {
            unlockGSAchivement(21);
        }
        if (AchievementItem.newAchivementItem(25).isDone()) {
            unlockGSAchivement(25);
        }
        if (AchievementItem.newAchivementItem(23).isDone()) {
            unlockGSAchivement(23);
        }
        if (AchievementItem.newAchivementItem(24).isDone()) {
            unlockGSAchivement(24);
        }
        if (AchievementItem.newAchivementItem(26).isDone()) {
            unlockGSAchivement(26);
        }
        if (AchievementItem.newAchivementItem(27).isDone()) {
            unlockGSAchivement(27);
        }
        if (AchievementItem.newAchivementItem(28).isDone()) {
            unlockGSAchivement(28);
        }
        if (AchievementItem.newAchivementItem(20).isDone()) {
            unlockGSAchivement(20);
        }
        if (AchievementItem.newAchivementItem(20).isDone()) {
            unlockGSAchivement(20);
        }
        // Counted achievements are incremented by their full target before the unlock. For
        // example, id 35 gets +10, 36 gets +50 and 37 gets +100, which match the counts at which
        // onArcadeLevelComplete unlocks them. Ids 44 to 46 use the same targets for challenge
        // levels, and 42 and 43 use 10.
        if (AchievementItem.newAchivementItem(35)
                .isDone()) {
            incrementGSAchivement(35,
                    10);
            unlockGSAchivement(35);
        }
        if (AchievementItem.newAchivementItem(36)
                .isDone()) {
            incrementGSAchivement(36,
                    50);
            unlockGSAchivement(36);
        }
        if (AchievementItem.newAchivementItem(37)
                .isDone()) {
            incrementGSAchivement(37,
                    100);
            unlockGSAchivement(37);
        }
        if (AchievementItem.newAchivementItem(41).isDone()) {
            unlockGSAchivement(41);
        }
        if (AchievementItem.newAchivementItem(44)
                .isDone()) {
            incrementGSAchivement(44,
                    10);
            unlockGSAchivement(44);
        }
        if (AchievementItem.newAchivementItem(45)
                .isDone()) {
            incrementGSAchivement(45,
                    50);
            unlockGSAchivement(45);
        }
        if (AchievementItem.newAchivementItem(46)
                .isDone()) {
            incrementGSAchivement(46,
                    100);
            unlockGSAchivement(46);
        }
        if (AchievementItem.newAchivementItem(42)
                .isDone()) {
            incrementGSAchivement(42,
                    10);
            unlockGSAchivement(42);
        }
        if (AchievementItem.newAchivementItem(43)
                .isDone()) {
            incrementGSAchivement(43,
                    10);
            unlockGSAchivement(43);
        }
        if (AchievementItem.newAchivementItem(38).isDone()) {
            unlockGSAchivement(38);
        }
        if (AchievementItem.newAchivementItem(39).isDone()) {
            unlockGSAchivement(39);
        }
        if (AchievementItem.newAchivementItem(40).isDone()) {
            unlockGSAchivement(40);
        }
    }// updateGSAchivements

    @Override
    public Achievements getAchievements() {
        return mAchievements;
    }

    // gives true if the block cannot be selected in the level editor
    @Override
    public boolean isBlockLocked(int blockType) {
        // Outside free-to-play, no block is locked. Each block type from 1 to 8 becomes free as
        // soon as any one of its listed items reports isUnlocked; item 20 appears in every case,
        // so it frees all eight. For example, block 2 is free if item 20 or item 21 is unlocked,
        // and stays locked otherwise.
        if (!mFreeToPlay) {
            return false;
        }
        switch (blockType) {
            case 1:
                if (AchievementItem.newAchivementItem(20).isUnlocked())
                    return false;
                if (AchievementItem.newAchivementItem(22)
                        .isUnlocked())
                    return false;
                if (AchievementItem.newAchivementItem(23)
                        .isUnlocked())
                    return false;
                if (AchievementItem.newAchivementItem(24)
                        .isUnlocked())
                    return false;
                break;
            case 2:
                if (AchievementItem.newAchivementItem(20).isUnlocked())
                    return false;
                if (AchievementItem.newAchivementItem(21)
                        .isUnlocked())
                    return false;
                break;
            case 3:
                if (AchievementItem.newAchivementItem(20).isUnlocked())
                    return false;
                if (AchievementItem.newAchivementItem(25)
                        .isUnlocked())
                    return false;
                if (AchievementItem.newAchivementItem(26)
                        .isUnlocked())
                    return false;
                if (AchievementItem.newAchivementItem(27).isUnlocked())
                    return false;
                if (AchievementItem.newAchivementItem(28).isUnlocked())
                    return false;
                break;
            case 4:
                if (AchievementItem.newAchivementItem(20).isUnlocked())
                    return false;
                if (AchievementItem.newAchivementItem(22)
                        .isUnlocked())
                    return false;
                if (AchievementItem.newAchivementItem(23)
                        .isUnlocked())
                    return false;
                break;
            case 5:
                if (AchievementItem.newAchivementItem(20).isUnlocked())
                    return false;
                if (AchievementItem.newAchivementItem(22)
                        .isUnlocked())
                    return false;
                if (AchievementItem.newAchivementItem(24)
                        .isUnlocked())
                    return false;
                break;
            case 6:
                if (AchievementItem.newAchivementItem(20).isUnlocked())
                    return false;
                if (AchievementItem.newAchivementItem(25).isUnlocked())
                    return false;
                if (AchievementItem.newAchivementItem(26).isUnlocked())
                    return false;
                break;
            case 7:
                if (AchievementItem.newAchivementItem(20).isUnlocked())
                    return false;
                if (AchievementItem.newAchivementItem(25).isUnlocked())
                    return false;
                if (AchievementItem.newAchivementItem(27).isUnlocked())
                    return false;
                break;
            case 8:
                if (AchievementItem.newAchivementItem(20).isUnlocked())
                    return false;
                if (AchievementItem.newAchivementItem(25).isUnlocked())
                    return false;
                if (AchievementItem.newAchivementItem(28).isUnlocked())
                    return false;
                break;
            // Any other block type, including 0 and negative values, reaches the final return and
            // stays locked in free-to-play.
            default:
                break;
        }
        // Reached only when no listed item for the block type is unlocked, or when the type has no
        // case.
        return true;
    }

    @Override
    public boolean isAlienLocked(int alienType, boolean ignorepromocodes) {
        if (!mFreeToPlay) {
            return false;
        }
        if (!ignorepromocodes && AchievementItem.newAchivementItem(1).isOwned()) {
            return false;
        }
        // alien type -> achievement id
        switch (alienType) {
            case 1:
                return !AchievementItem.newAchivementItem(2)
                        .isDone();
            case 3:
                return !AchievementItem.newAchivementItem(3)
                        .isDone();
            case 4:
                return !AchievementItem.newAchivementItem(4)
                        .isDone();
            case 5:
                return !AchievementItem.newAchivementItem(5)
                        .isDone();
            case 8:
                return !AchievementItem.newAchivementItem(6)
                        .isDone();
            case 9:
                return !AchievementItem.newAchivementItem(7)
                        .isDone();
            case 10:
                return !AchievementItem.newAchivementItem(8)
                        .isDone();
            case 13:
                return !AchievementItem.newAchivementItem(9)
                        .isDone();
            case 14:
                return !AchievementItem.newAchivementItem(10)
                        .isDone();
            case 15:
                return !AchievementItem.newAchivementItem(11)
                        .isDone();
            case 16:
                return !AchievementItem.newAchivementItem(12)
                        .isDone();
            case 17:
                return !AchievementItem.newAchivementItem(13)
                        .isDone();
            case 18:
                return !AchievementItem.newAchivementItem(14)
                        .isDone();
            case 19:
                return !AchievementItem.newAchivementItem(15)
                        .isDone();
        }
        // Alien types with no case, such as 2, 6, 7, 11 and 12, are never reported as locked.
        return false;
    }

    /**
     * Looks up the game object through KGlobal on every call. When it is null, the unlock is
     * dropped and nothing is queued for a later retry.
     */
    private void unlockGSAchivement(int achId) {
        Krakout game = KGlobal.getInstance()
                .getGame();
        if (game != null) {
            game.unlockGSAchievement(achId);
        }
    }

    /**
     * Behaves like unlockGSAchivement: the step is added to achId on the current game object, or
     * dropped when there is none.
     */
    private void incrementGSAchivement(int achId, int step) {
        Krakout game = KGlobal.getInstance()
                .getGame();
        if (game != null) {
            game.incrementGSAchievement(achId, step);
        }
    }

    @Override
    public void unlockAlien(int alienType, String levelName,
                            String levelFileName, int minGoodGold, int minBadGold,
                            int maxLives) {
        // Outside free-to-play, reaching an alien records nothing, not even the unlock sent to the
        // game.
        if (!mFreeToPlay) {
            return;
        }
        // ksc is set only for alien types that have a case below. It is both the storage key and
        // the key field of the saved level data.
        String ksc = null;
        switch (alienType) {
            case 1:
                // Each case uses the same alien-to-id table as isAlienLocked. Queuing the id
                // locally and forwarding it to the game object happen together, so both sides see
                // the unlock.
                mAchievements.addToUnlockCache(2);
                unlockGSAchivement(2);
                ksc = "A4C3HaI%%3f2-083";
                break;
            case 3:
                mAchievements.addToUnlockCache(3);
                unlockGSAchivement(3);
                ksc = "l320wa0#$A2CPHUIOV";
                break;
            case 4:
                mAchievements
                        .addToUnlockCache(4);
                unlockGSAchivement(4);
                ksc = "LDAsMCw0MDMsNDAzLD";
                break;
            case 5:
                mAchievements.addToUnlockCache(5);
                unlockGSAchivement(5);
                ksc = "DYsMCw0MDYsMC";
                break;
            case 8:
                mAchievements.addToUnlockCache(6);
                unlockGSAchivement(6);
                ksc = "0MDAsNDA2LDAs";
                break;
            case 9:
                mAchievements
                        .addToUnlockCache(7);
                unlockGSAchivement(7);
                ksc = "MF0sbU5hbWU6R0FMQUdBfSx7bUJsb2Nrc";
                break;
            case 10:
                mAchievements.addToUnlockCache(8);
                unlockGSAchivement(8);
                ksc = "QXJyYXk6WzAsMCwwLDAsMCwwL";
                break;
            case 13:
                mAchievements.addToUnlockCache(9);
                unlockGSAchivement(9);
                ksc = "DAsMCwwLDAsMCwwLDAsMF0sbU5hbWU6Qk";
                break;
            case 14:
                mAchievements
                        .addToUnlockCache(10);
                unlockGSAchivement(10);
                ksc = "5OCwxMTIsMTA4LDcwLDcwLDcwLDcwLDExMi";
                break;
            case 15:
                mAchievements
                        .addToUnlockCache(11);
                unlockGSAchivement(11);
                ksc = "21CbG9ja3NBcnJheTpbM";
                break;
            case 16:
                mAchievements.addToUnlockCache(12);
                unlockGSAchivement(12);
                ksc = "yLDgyLDY4LDcyLDcyLDg";
                break;
            case 17:
                mAchievements.addToUnlockCache(13);
                unlockGSAchivement(13);
                ksc = "Myw4OCwwLDAsMCwwLDk1LDg4LDg4LDg4LDk1";
                break;
            case 18:
                mAchievements.addToUnlockCache(14);
                unlockGSAchivement(14);
                ksc = "Cw3Myw3Myw3MywwLDAsMCwwL";
                break;
            case 19:
                mAchievements
                        .addToUnlockCache(15);
                unlockGSAchivement(15);
                ksc = "wLDk1LDg4LDg4LDg4LDk1LDAsMCww";
                break;
        }
        // Alien types with no case leave ksc null, so nothing is saved and item 1 is not
        // re-checked.
        if (ksc == null) {
            return;
        }
        // The level where the alien was reached, including its gold and lives figures, is stored
        // under the alien's key.
        KrakoutUserData.getInstance().setAchieveSettings(ksc,
                new KrakoutUserData.AchieveLevelData(levelName, levelFileName,
                        minGoodGold, minBadGold, maxLives, ksc));
        // Re-checked after every recognised alien unlock, so id 1 is queued as soon as the item
        // reports done. This can repeat on later aliens.
        if (AchievementItem.newAchivementItem(1).isDone()) {
            mAchievements.addToUnlockCache(1);
        }
    }

    /**
     * rewards coins
     */
    @Override
    public void addRewardCoins(int coins) {
        // Queues reward id 50 together with the coin amount as its value. This runs in both modes.
        mAchievements.addToUnlockCache(
                50, coins);
    }

    @Override
    public void addRewardADS() {
        // Queues reward id 51 with no amount. This runs in both modes.
        mAchievements.addToUnlockCache(51);
    }

    private void onChallengeLevelComplete() {
        // The counter lives in the game statistics and is pre-incremented, so value is the new
        // count. For example, a stored 9 becomes 10 and unlocks id 44.
        int value = KGlobal.getInstance().getGameStatistics()
                .getChallengeLevelsComplete();
        KGlobal.getInstance().getGameStatistics()
                .setChallengeLevelsComplete(++value);
        // Exact equality makes each threshold fire only on the completion that reaches it. A
        // counter set past a threshold by other means would skip it.
        if (value == 10) {
            mAchievements.addToUnlockCache(44);
            unlockGSAchivement(44);
        }
        if (value == 50) {
            mAchievements
                    .addToUnlockCache(45);
            unlockGSAchivement(45);
        }
        if (value == 100) {
            mAchievements
                    .addToUnlockCache(46);
            unlockGSAchivement(46);
        }
        // Every completion adds 1 to all three counted ids, including those already unlocked.
        incrementGSAchivement(44, 1);
        incrementGSAchivement(45, 1);
        incrementGSAchivement(46, 1);
    }

    private void onArcadeLevelComplete() {
        // Counts arcade levels the same way onChallengeLevelComplete counts challenge levels,
        // pre-incrementing the stored statistic. It is called at the end of every handler for
        // level sets 1 to 3, whatever gold was collected.
        int value = KGlobal.getInstance().getGameStatistics()
                .getArcadeLevelsComplete();
        KGlobal.getInstance().getGameStatistics()
                .setArcadeLevelsComplete(++value);
        // The thresholds are checked by exact equality, so 10, 50 and 100 completions queue and
        // forward ids 35, 36 and 37 once each.
        if (value == 10) {
            mAchievements.addToUnlockCache(35);
            unlockGSAchivement(35);
        }
        if (value == 50) {
            mAchievements.addToUnlockCache(36);
            unlockGSAchivement(36);
        }
        if (value == 100) {
            mAchievements
                    .addToUnlockCache(37);
            unlockGSAchivement(37);
        }
        // Every arcade completion adds 1 to all three counted ids, even after their thresholds
        // have passed.
        incrementGSAchivement(35, 1);
        incrementGSAchivement(36, 1);
        incrementGSAchivement(37, 1);
    }

    @Override
    public void onLevelComplete(int levelSet, String levelName,
                                String levelFileName, int minGoodGold, int minBadGold,
                                int maxLives, int noObstacles, int noPlatforms, int minSpecialGold) {
        // Sets 1, 2 and 3 go to their own handlers. Only set 3 uses noObstacles, noPlatforms and
        // minSpecialGold. Set 9999 ignores all level data and just bumps the challenge counter.
        // Any other set value records nothing, not even the arcade count.
        switch (levelSet) {
            case 1:
                onLevelNostalgyComplete(levelName, levelFileName, minGoodGold,
                        minBadGold, maxLives);
                break;
            case 2:
                onLevelTimeTravelComplete(levelName, levelFileName, minGoodGold,
                        minBadGold, maxLives);
                break;
            case 3:
                onLevelNewAgeComplete(levelName, levelFileName, minGoodGold,
                        minBadGold, maxLives, noObstacles, noPlatforms, minSpecialGold);
                break;
            case 9999:
                onChallengeLevelComplete();
                break;
        }
    }

    @Override
    public boolean isLevelSetUnlocked(int levelSet) {
        // Sets 1 and 9999 are always open. Set 2 opens once id 30 is done in mAchievements or item
        // 30 is unlocked, and onLevelNostalgyComplete queues id 30 at 99 gold. Set 3 depends on id
        // 31 in the same way, and id 31 is queued by the time-travel handler at 99 gold. Unknown
        // sets are closed.
        switch (levelSet) {
            case 1:
                return true;
            case 2:
                return mAchievements.isDone(30) || AchievementItem.newAchivementItem(30).isUnlocked();
            case 3:
                return mAchievements.isDone(31) || AchievementItem.newAchivementItem(31).isUnlocked();
            case 9999:
                return true;
        }
        return false;
    }

    @Override
    public boolean isLevelSetEditUnlocked(int levelSet) {
        // Not gated by the free-to-play flag. Editing set 1 needs item 30 done, set 2 needs item
        // 31, and set 3 needs item 28. Each of these is recorded when its set is completed with at
        // least 99 gold. Set 9999 is always editable, and unknown sets are not.
        switch (levelSet) {
            case 1:
                return AchievementItem.newAchivementItem(30).isDone();
            case 2:
                return AchievementItem.newAchivementItem(31).isDone();
            case 3:
                return AchievementItem.newAchivementItem(28).isDone();
            case 9999:
                return true;
        }
        return false;
    }

    private void onLevelNostalgyComplete(String levelName,
                                         String levelFileName, int minGoodGold, int minBadGold,
                                         int maxLives) {
        // Below 99 gold, only the arcade counter changes. For example, minGoodGold of 98 records
        // no achievement.
        if (minGoodGold >= 99) {
            // Both ids are forwarded on every qualifying completion, whether or not they were
            // already done.
            unlockGSAchivement(21);
            unlockGSAchivement(38);
            // The record is saved again until both 21 and 30 are done. Id 30 is queued in both
            // modes and opens level set 2, while 21 is queued only in free-to-play.
            if (!AchievementItem.newAchivementItem(21).isDone()
                    || !AchievementItem.newAchivementItem(30).isDone()) {
                KrakoutUserData.getInstance().setAchieveSettings("blano32Staljda0gy123;[",
                        (new KrakoutUserData.AchieveLevelData(levelName,
                                levelFileName, minGoodGold, minBadGold, maxLives, "blano32Staljda0gy123;[")));
                if (mFreeToPlay) {
                    mAchievements.addToUnlockCache(21);
                }
                mAchievements.addToUnlockCache(30);
            }
            // The record under "complete_nostalgy" is saved only while item 38 is not done.
            if (!AchievementItem.newAchivementItem(38).isDone()) {
                KrakoutUserData.getInstance().setAchieveSettings("complete_nostalgy",
                        (new KrakoutUserData.AchieveLevelData(levelName,
                                levelFileName, minGoodGold, minBadGold, maxLives, "complete_nostalgy")));
            }
            // Outside free-to-play, id 38 is queued on every completion with at least 99 gold,
            // with no done check.
            if (!mFreeToPlay) {
                mAchievements.addToUnlockCache(38);
            }
        }
        onArcadeLevelComplete();
    }

    private void onLevelTimeTravelComplete(String levelName,
                                           String levelFileName, int minGoodGold, int minBadGold,
                                           int maxLives) {
        // offer_promo becomes true only when this call records 23 or the 24, 31 and 100 group for
        // the first time. It gates the queuing of 22 and 20 at the end.
        boolean offer_promo = false;
        // The 49-gold tier counts only in free-to-play. Because the thresholds are cumulative, 99
        // or more gold in free-to-play runs both this block and the next one.
        if (minGoodGold >= 49 && mFreeToPlay) {
            unlockGSAchivement(23);
            if (!AchievementItem.newAchivementItem(
                    23).isDone()) {
                KrakoutUserData.getInstance().setAchieveSettings(
                        "btila3d2Stmaelj0gy6tcra3v50els3#$",
                        (new KrakoutUserData.AchieveLevelData(levelName,
                                levelFileName, minGoodGold, minBadGold,
                                maxLives, "btila3d2Stmaelj0gy6tcra3v50els3#$")));
                mAchievements.addToUnlockCache(23);
                offer_promo = true;
            }
            // Items 22 and 20 are forwarded to the game only when they already report done, and
            // here only on completions that meet the 49-gold tier.
            if (AchievementItem.newAchivementItem(22)
                    .isDone()) {
                unlockGSAchivement(22);
            }
            if (AchievementItem.newAchivementItem(20).isDone()) {
                unlockGSAchivement(20);
            }
        }
        if (minGoodGold >= 99) {
            unlockGSAchivement(24);
            unlockGSAchivement(39);
            // If any of 24, 31 or 100 is not done, the record is saved again and id 31 is queued.
            // Queuing 31 opens level set 3 and its editing rights.
            if (!AchievementItem.newAchivementItem(24)
                    .isDone()
                    || !AchievementItem.newAchivementItem(31).isDone()
                    || !AchievementItem.newAchivementItem(100).isDone()) {
                KrakoutUserData.getInstance().setAchieveSettings(
                        "tsildadad33$ad100i3mzetfrgalvseldse#",
                        (new KrakoutUserData.AchieveLevelData(levelName,
                                levelFileName, minGoodGold, minBadGold,
                                maxLives, "tsildadad33$ad100i3mzetfrgalvseldse#")));
                if (mFreeToPlay) {
                    mAchievements.addToUnlockCache(24);
                    mAchievements.addToUnlockCache(100);
                }
                mAchievements.addToUnlockCache(31);
                offer_promo = true;
            }
            // The record under "complete_time_travel" is saved only while item 39 is not done.
            // Outside free-to-play, id 39 is queued on every completion with at least 99 gold.
            if (!AchievementItem.newAchivementItem(39).isDone()) {
                KrakoutUserData.getInstance().setAchieveSettings(
                        "complete_time_travel",
                        (new KrakoutUserData.AchieveLevelData(levelName,
                                levelFileName, minGoodGold, minBadGold,
                                maxLives, "complete_time_travel")));
            }
            if (!mFreeToPlay) {
                mAchievements.addToUnlockCache(39);
            }
            if (AchievementItem.newAchivementItem(22)
                    .isDone()) {
                unlockGSAchivement(22);
            }
            if (AchievementItem.newAchivementItem(20)
                    .isDone()) {
                unlockGSAchivement(20);
            }
        }
        // Ids 22 and 20 are queued locally only in free-to-play, only on a call that set
        // offer_promo, and only if the item already reports done.
        if (mFreeToPlay && offer_promo) {
            if (AchievementItem.newAchivementItem(22).isDone()) {
                mAchievements.addToUnlockCache(22);
            }
        }
        if (mFreeToPlay && offer_promo) {
            if (AchievementItem.newAchivementItem(20).isDone()) {
                mAchievements.addToUnlockCache(20);
            }
        }
        onArcadeLevelComplete();
    }

    private void onLevelNewAgeComplete(String levelName,
                                       String levelFileName, int minGoodGold, int minBadGold,
                                       int maxLives, int noObstacles, int noPlatforms, int minSpecialGold) {
        // Like in the time-travel handler, offer_promo is set only when 26, 27 or 28 is recorded
        // for the first time. The 101, 41 and 110 extras do not set it.
        boolean offer_promo = false;
        // The tiers at 34, 69 and 99 gold are cumulative, so 99 gold runs all three blocks. Ids 26
        // to 28 are forwarded to the game in both modes but queued locally only in free-to-play.
        if (minGoodGold >= 34) {
            if (!AchievementItem.newAchivementItem(26).isDone()) {
                KrakoutUserData.getInstance().setAchieveSettings(
                        "n3#ed%wa(a);g'djDed3d5f3*",
                        (new KrakoutUserData.AchieveLevelData(levelName,
                                levelFileName, minGoodGold, minBadGold,
                                maxLives, "n3#ed%wa(a);g'djDed3d5f3*")));
                if (mFreeToPlay) {
                    mAchievements.addToUnlockCache(26);
                }
                offer_promo = true;
            }
            unlockGSAchivement(26);
            if (AchievementItem.newAchivementItem(25).isDone()) {
                unlockGSAchivement(25);
            }
            if (AchievementItem.newAchivementItem(20).isDone()) {
                unlockGSAchivement(20);
            }
        }
        if (minGoodGold >= 69) {
            if (!AchievementItem.newAchivementItem(27).isDone()) {
                KrakoutUserData.getInstance().setAchieveSettings(
                        "()sFn#3e#wFa#FEg3e7e0sadfiosi",
                        (new KrakoutUserData.AchieveLevelData(levelName,
                                levelFileName, minGoodGold, minBadGold,
                                maxLives, "()sFn#3e#wFa#FEg3e7e0sadfiosi")));
                if (mFreeToPlay) {
                    mAchievements.addToUnlockCache(27);
                }
                offer_promo = true;
            }
            unlockGSAchivement(27);
            if (AchievementItem.newAchivementItem(25).isDone()) {
                unlockGSAchivement(25);
            }
            if (AchievementItem.newAchivementItem(20).isDone()) {
                unlockGSAchivement(20);
            }
        }
        if (minGoodGold >= 99) {
            // Ids 28 and 40 are forwarded on every completion with at least 99 gold. Item 28 also
            // controls editing rights for this level set.
            unlockGSAchivement(28);
            unlockGSAchivement(40);
            if (!AchievementItem.newAchivementItem(28)
                    .isDone()) {
                KrakoutUserData.getInstance().setAchieveSettings(
                        "3ne$%eew53agdeaaskld9lcd3o#mopl#$et3t5e",
                        (new KrakoutUserData.AchieveLevelData(levelName,
                                levelFileName, minGoodGold, minBadGold,
                                maxLives, "3ne$%eew53agdeaaskld9lcd3o#mopl#$et3t5e")));
                if (mFreeToPlay) {
                    mAchievements.addToUnlockCache(28);
                }
                offer_promo = true;
            }
            // The record under "complete_new_age" is saved only while item 40 is not done. Outside
            // free-to-play, id 40 is queued on every completion with at least 99 gold.
            if (!AchievementItem.newAchivementItem(40).isDone()) {
                KrakoutUserData.getInstance().setAchieveSettings("complete_new_age",
                        (new KrakoutUserData.AchieveLevelData(levelName,
                                levelFileName, minGoodGold, minBadGold, maxLives, "complete_new_age")));
            }
            if (!mFreeToPlay) {
                mAchievements.addToUnlockCache(40);
            }
            if (AchievementItem.newAchivementItem(25).isDone()) {
                unlockGSAchivement(25);
            }
            if (AchievementItem.newAchivementItem(20).isDone()) {
                unlockGSAchivement(20);
            }
            // Needs both at least 99 gold and at least 2 as noObstacles. Id 101 is queued only in
            // free-to-play, while 41 is queued in either mode until it is done, and is then
            // forwarded every time.
            if (noObstacles >= 2) {
                if (!AchievementItem.newAchivementItem(101).isDone()) {
                    KrakoutUserData.getInstance().setAchieveSettings("n3sewdae%as45d6aKKmeDc*&ompletio*t)e",
                            (new KrakoutUserData.AchieveLevelData(levelName,
                                    levelFileName, minGoodGold, minBadGold,
                                    maxLives, "n3sewdae%as45d6aKKmeDc*&ompletio*t)e")));
                    if (mFreeToPlay) {
                        mAchievements.addToUnlockCache(101);
                    }
                }
                if (!AchievementItem.newAchivementItem(41).isDone()) {
                    KrakoutUserData.getInstance().setAchieveSettings("game%superman",
                            (new KrakoutUserData.AchieveLevelData(levelName,
                                    levelFileName, minGoodGold, minBadGold,
                                    maxLives, "game%superman")));
                    mAchievements.addToUnlockCache(41);
                }
                unlockGSAchivement(41);

                // Id 110 additionally needs noPlatforms and minSpecialGold to both be zero. For
                // example, 99 gold with 2 obstacles but one platform records 101 and 41 but not
                // 110.
                if (noPlatforms == 0 && minSpecialGold == 0) {
                    if (!AchievementItem.newAchivementItem(110).isDone()) {
                        KrakoutUserData.getInstance().setAchieveSettings("n3ew#a#%esindglsdsega#@asdmec*&ompletio*t)e",
                                (new KrakoutUserData.AchieveLevelData(levelName,
                                        levelFileName, minGoodGold, minBadGold,
                                        maxLives, "n3ew#a#%esindglsdsega#@asdmec*&ompletio*t)e")));
                        if (mFreeToPlay) {
                            mAchievements.addToUnlockCache(110);
                        }
                    }
                }
            }
        }
        // Same promo step as in the time-travel handler, but with items 25 and 20.
        if (mFreeToPlay && offer_promo) {
            if (AchievementItem.newAchivementItem(25).isDone()) {
                mAchievements.addToUnlockCache(25);
            }
            if (AchievementItem.newAchivementItem(20).isDone()) {
                mAchievements.addToUnlockCache(20);
            }
        }
        onArcadeLevelComplete();
    }

    @Override
    public boolean isGoodieUnlocked(int goodie) {
        // Outside free-to-play, every goodie is available. Otherwise goodies 1 to 6 map to items
        // 1, 21, 22, 25, 100 and 101 and are read with isUnlocked. Any other number is not
        // unlocked.
        if (!mFreeToPlay) {
            return true;
        }
        switch (goodie) {
            case 1:
                return AchievementItem.newAchivementItem(1).isUnlocked();
            case 2:
                return AchievementItem.newAchivementItem(21).isUnlocked();
            case 3:
                return AchievementItem.newAchivementItem(22).isUnlocked();
            case 4:
                return AchievementItem.newAchivementItem(25).isUnlocked();
            case 5:
                return AchievementItem.newAchivementItem(100).isUnlocked();
            case 6:
                return AchievementItem.newAchivementItem(101).isUnlocked();
        }
        return false;
    }

    @Override
    public boolean isGoodieDone(int goodie) {
        // Uses the same goodie-to-item mapping as isGoodieUnlocked but reads isDone and ignores
        // the free-to-play flag, so the result follows item state in both modes.
        switch (goodie) {
            case 1:
                return AchievementItem.newAchivementItem(1).isDone();
            case 2:
                return AchievementItem.newAchivementItem(21).isDone();
            case 3:
                return AchievementItem.newAchivementItem(22).isDone();
            case 4:
                return AchievementItem.newAchivementItem(25).isDone();
            case 5:
                return AchievementItem.newAchivementItem(100).isDone();
            case 6:
                return AchievementItem.newAchivementItem(101).isDone();
        }
        return false;
    }

    @Override
    public boolean isADSUnlocked() {
        // In free-to-play, this follows item 110, which is queued only by a New Age completion
        // with at least 99 gold, at least 2 as noObstacles, and zero platforms and special gold.
        if (!mFreeToPlay) {
            return true;
        }
        return AchievementItem.newAchivementItem(110).isUnlocked();
    }

    @Override
    public boolean isStorageUnlimited() {
        // In free-to-play, this follows item 101, the same item behind goodie 6.
        if (!mFreeToPlay) {
            return true;
        }
        return AchievementItem.newAchivementItem(101).isUnlocked();
    }

    @Override
    public boolean isStorageExpanded() {
        // In free-to-play, this follows item 100, which the time-travel handler queues at 99 gold
        // together with 24. It is also goodie 5.
        if (!mFreeToPlay) {
            return true;
        }
        return AchievementItem.newAchivementItem(100).isUnlocked();
    }

    @Override
    public boolean isExpertReached() {
        // Id 36 is the one onArcadeLevelComplete unlocks at 50 arcade completions. The check
        // ignores the free-to-play flag.
        return mAchievements.isDone(36);
    }

    @Override
    public void addChallengeLevel() {
        // The level-creation counter in the game statistics is pre-incremented. Reaching exactly
        // 10 queues and forwards id 42, and every call adds 1 to id 42 on the game object.
        int value = KGlobal.getInstance().getGameStatistics()
                .getChallengeLevelsMake();
        KGlobal.getInstance().getGameStatistics()
                .setChallengeLevelsMake(++value);
        if (value == 10) {
            mAchievements.addToUnlockCache(42);
            unlockGSAchivement(42);
        }
        incrementGSAchivement(42, 1);
    }

    @Override
    public void shareChallengeLevel() {
        // Counts shares the same way addChallengeLevel counts created levels. Exactly 10 queues
        // and forwards id 43, and each call adds 1 to its progress.
        int value = KGlobal.getInstance().getGameStatistics()
                .getChallengeLevelSetsShare();
        KGlobal.getInstance().getGameStatistics()
                .setChallengeLevelSetsShare(++value);
        if (value == 10) {
            mAchievements.addToUnlockCache(43);
            unlockGSAchivement(43);
        }
        incrementGSAchivement(43, 1);
    }

    @Override
    public void setGSAchiecementPercentage(int achid, float percentage) {
        // The percentage is handed to mAchievements as is, with no range check here.
        mAchievements.setGSAchievementPercentage(achid, percentage);
    }
}// class AchievementManager
