/*
 * Holds the list of achievement items and a queue of newly unlocked ones. init rebuilds the list
 * from fixed IDs and adds a large extra block only when achievement support is on; the index
 * getters read the list in that order. addToUnlockCache appends a fresh item to the queue and
 * credits its coins through MainStore right away. Callers drain the queue with
 * isCashedAchievements, getFirstCashedAchievement and removeCashedAchievement. Lookups by ID scan
 * the list from the start.
 */
package com.draverel.krakout.goodies;

import com.draverel.krakout.store.MainStore;

import java.util.ArrayList;

public class Achievements {
    /**
     * Kept in insertion order, which is the order getAchievementItem indexes.
     */
    private final ArrayList<AchievementItem> mAchievementItems = new ArrayList<>();
    /**
     * Queue of unlocked items waiting to be picked up; these are new instances, separate from the
     * list entries.
     */
    private final ArrayList<AchievementItem> mAchievementCache = new ArrayList<>();


    public Achievements(){
    }

    /**
     * Clears the list first, so calling init again does not duplicate entries. With support off
     * the list holds 14 items; with it on it holds 42, the extra 28 placed between the two fixed
     * groups.
     */
    public void init(boolean isAchivementsSuport)
    {
        mAchievementItems.clear();

        mAchievementItems.add(AchievementItem.newAchivementItem(35));
        mAchievementItems.add(AchievementItem.newAchivementItem(36));
        mAchievementItems.add(AchievementItem.newAchivementItem(37));

        mAchievementItems.add(AchievementItem.newAchivementItem(41));
        mAchievementItems.add(AchievementItem.newAchivementItem(42));
        mAchievementItems.add(AchievementItem.newAchivementItem(43));
        mAchievementItems.add(AchievementItem.newAchivementItem(44));
        mAchievementItems.add(AchievementItem.newAchivementItem(45));
        mAchievementItems.add(AchievementItem.newAchivementItem(46));

        if (isAchivementsSuport)
        {
            mAchievementItems.add(AchievementItem.newAchivementItem(1));
            mAchievementItems.add(AchievementItem.newAchivementItem(2));
            mAchievementItems.add(AchievementItem.newAchivementItem(3));
            mAchievementItems.add(AchievementItem.newAchivementItem(4));
            mAchievementItems.add(AchievementItem.newAchivementItem(5));
            mAchievementItems.add(AchievementItem.newAchivementItem(6));
            mAchievementItems.add(AchievementItem.newAchivementItem(7));
            mAchievementItems.add(AchievementItem.newAchivementItem(8));
            mAchievementItems.add(AchievementItem.newAchivementItem(9));
            mAchievementItems.add(AchievementItem.newAchivementItem(10));
            mAchievementItems.add(AchievementItem.newAchivementItem(11));
            mAchievementItems.add(AchievementItem.newAchivementItem(12));
            mAchievementItems.add(AchievementItem.newAchivementItem(13));
            mAchievementItems.add(AchievementItem.newAchivementItem(14));
            mAchievementItems.add(AchievementItem.newAchivementItem(15));

            mAchievementItems.add(AchievementItem.newAchivementItem(20));
            mAchievementItems.add(AchievementItem.newAchivementItem(21));
            mAchievementItems.add(AchievementItem.newAchivementItem(22));
            mAchievementItems.add(AchievementItem.newAchivementItem(23));
            mAchievementItems.add(AchievementItem.newAchivementItem(24));
            mAchievementItems.add(AchievementItem.newAchivementItem(25));
            mAchievementItems.add(AchievementItem.newAchivementItem(26));
            mAchievementItems.add(AchievementItem.newAchivementItem(27));
            mAchievementItems.add(AchievementItem.newAchivementItem(28));

            mAchievementItems.add(AchievementItem.newAchivementItem(100));
            mAchievementItems.add(AchievementItem.newAchivementItem(101));
            mAchievementItems.add(AchievementItem.newAchivementItem(110));
            mAchievementItems.add(AchievementItem.newAchivementItem(32));
        }

        mAchievementItems.add(AchievementItem.newAchivementItem(30));
        mAchievementItems.add(AchievementItem.newAchivementItem(31));
        mAchievementItems.add(AchievementItem.newAchivementItem(38));
        mAchievementItems.add(AchievementItem.newAchivementItem(39));
        mAchievementItems.add(AchievementItem.newAchivementItem(40));
    }

    /**
     * Depends on the flag passed to the last init, and is 0 before any init.
     */
    public int getAchievementsCount()
    {
        return mAchievementItems.size();
    }

    /**
     * Throws IndexOutOfBoundsException outside 0 to count minus 1.
     */
    public AchievementItem getAchievementItem(int aIndex)
    {
        return mAchievementItems.get(aIndex);
    }

    /**
     * The coins come from the new item's getCoinEarned and are credited with first argument 8 only
     * when positive. Nothing checks for an ID already queued, so every call queues the item and
     * credits it again.
     */
    void addToUnlockCache(int aID)
    {
        AchievementItem lAchievementItem = AchievementItem.newAchivementItem(aID);
        mAchievementCache.add(lAchievementItem);
        if (lAchievementItem.getCoinEarned() > 0)
        {
            MainStore.getInstance().earnCoins(8, lAchievementItem.getCoinEarned(), aID);
        }
    }

    /**
     * Overrides the item's coin value with aCoins before queuing, so the queued item reports the
     * amount actually credited.
     */
    void addToUnlockCache(int aID, int aCoins)
    {
        AchievementItem lAchievementItem = AchievementItem.newAchivementItem(aID);
        lAchievementItem.setCoinsEarned(aCoins);

        mAchievementCache.add(lAchievementItem);
        if (aCoins > 0)
        {
            MainStore.getInstance().earnCoins(8, aCoins, aID);
        }
    }

    /**
     * Check this before getFirstCashedAchievement, which throws on an empty queue.
     */
    public boolean isCashedAchievements()
    {
        return !mAchievementCache.isEmpty();
    }

    public AchievementItem getFirstCashedAchievement()
    {
        return mAchievementCache.get(0);
    }

    /**
     * ArrayList.remove(Object) drops the first element equal to aItem and does nothing when none
     * matches.
     */
    public void removeCashedAchievement(AchievementItem aItem)
    {
        mAchievementCache.remove(aItem);
    }

    /**
     * Updates every list entry with this ID rather than stopping at the first; IDs not in the
     * list, such as 1 after init(false), are ignored.
     */
    void setGSAchievementPercentage(int aiStringID, float aValue)
    {
        for (int i = 0; i < mAchievementItems.size(); i++)
        {
            AchievementItem lItem = mAchievementItems.get(i);
            if (lItem.getID() == aiStringID)
            {
                lItem.setGSPercentage(aValue);
            }
        }
    }

    /**
     * Returns the state of the first matching entry; an ID missing from the list, such as 1 after
     * init(false), reports false.
     */
    public boolean isDone(int aiStringID)
    {
        for (int i = 0; i < mAchievementItems.size(); i++)
        {
            AchievementItem lItem = mAchievementItems.get(i);
            if (lItem.getID() == aiStringID)
            {
                return lItem.isDone();
            }
        }

        return false;
    }

}
