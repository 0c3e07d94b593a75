/*
 * Contract for the achievement and unlock service. It answers lock queries for aliens, blocks,
 * goodies, level sets, storage and ads, accepts rewards and level results, and exposes the
 * Achievements object. MainAdsManager.isAdsDisabled reads isADSUnlocked from the global instance.
 */
package com.draverel.krakout.goodies;

public interface IAchievementManager {
    void unlockAlien(int aiAlienIdx, String aTitle, String aDescription, int aCoinsCount, int aStarsCount, int scoresLevel);
    boolean isAlienLocked(int aiAlienIdx, boolean aActualList);
    boolean isBlockLocked(int aBlockID);

    void updateGSAchivements();

    void addChallengeLevel();
    boolean isExpertReached();
    void addRewardCoins(int aCoinsCount);
    void addRewardADS();

    boolean isADSUnlocked();
    boolean isFreeToPlay();

    /**
     * Takes one finished level's identifiers, filename and statistics in a single call.
     */
    void onLevelComplete(   int aLevelID,
                            String aLevelSetID,
                            String aLevelFilename,
                            int aCoinsCount,
                            int aCollectedStars,
                            int aPlayTime,
                            int aScores,
                            int aMoves,
                            int aCoinsInGame);



    void shareChallengeLevel();

    boolean isStorageExpanded();
    boolean isStorageUnlimited();

    boolean isGoodieUnlocked(int aProductID);
    boolean isGoodieDone(int aProductID);
    boolean isLevelSetUnlocked(int aLevelSetID);
    boolean isLevelSetEditUnlocked(int aLevelSetID);

    void setGSAchiecementPercentage(int aiStringID, float aValue);

    Achievements getAchievements();
}
