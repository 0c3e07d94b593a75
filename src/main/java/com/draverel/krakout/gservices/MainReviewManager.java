/*
 * Decides when to ask for a user review and triggers it through the registered platform hook.
 * Persistent user-data flags block further requests. Dropping the hook stops all asking until
 * setReviewManager is called again.
 */
package com.draverel.krakout.gservices;

import com.draverel.krakout.base.KGlobal;
import com.draverel.krakout.base.KrakoutUserData;
import com.draverel.krakout.etc.Settings;

public class MainReviewManager {
    private static MainReviewManager mMainReviewManager = null;

    public static MainReviewManager getInstance() {
        if (mMainReviewManager == null)
            mMainReviewManager = new MainReviewManager();
        return mMainReviewManager;
    }

    private IReviewManager mIReviewManager = null;

    private MainReviewManager() {
    }

    public void setReviewManager(IReviewManager IReviewManager) {
        mIReviewManager = IReviewManager;
    }

    public void setNeverAsk() {
        KrakoutUserData.getInstance().setBooleanSettings("review_blocked", true);
        mIReviewManager = null;
    }

    public boolean isNeverAskSelected() {
        return KrakoutUserData.getInstance().getBooleanSettings("review_blocked", false);
    }
    public boolean isReviewed() {
        return KrakoutUserData.getInstance().getBooleanSettings("review_done", false);
    }

    /**
     * A blocked, already-reviewed or not-yet-expert state also drops the hook, so later calls
     * return false at once. Otherwise the answer is true only when the stored ask-later time is
     * zero or below.
     */
    public boolean isTimeToGetReview(){
        if (mIReviewManager == null) return false;
        if (isNeverAskSelected() || isReviewed() || !KGlobal.getInstance().getAchievementManager().isExpertReached()) {
            mIReviewManager = null;
            return false;
        }
        return Settings.getInstance().getLaterAskReviwTime() <= 0;
    }

    /**
     * Marks the review done right after calling the hook, without waiting for a result, so
     * isTimeToGetReview stops returning true afterwards.
     */
    public void getReview() {
        if(mIReviewManager == null)return;

        mIReviewManager.goGetReview();
        KrakoutUserData.getInstance().setBooleanSettings("review_done",true);
        mIReviewManager = null;
    }

    public void setAskLater(int timeInMs) {
        Settings.getInstance().setLaterAskReviwTime(timeInMs);
    }
}
