/*
 * A single lazily created instance fronts an optional IAdsManager backend. Platform code sets the
 * backend and reports load results and ad callbacks through the setters and on* methods. The show
 * methods read those flags and forward to the backend, and every backend call is skipped when none
 * is set. mAdsWatched records whether a reward or interstitial callback has arrived since the last
 * show request.
 */
package com.draverel.krakout.goodies;

import com.draverel.krakout.base.KGlobal;

public class MainAdsManager {
    private static MainAdsManager mMainAdsManager;

    private boolean mInterstitialAdLoaded = false;
    private boolean mRewardedVideoAdLoaded = false;
    private long mLastShowTime = System.currentTimeMillis();
    private boolean mAdsManagerSuport = false;

    /**
     * Created on the first call and reused afterwards.
     */
    public static MainAdsManager getInstance() {
        if (mMainAdsManager == null) mMainAdsManager = new MainAdsManager();
        return mMainAdsManager;
    }

    /**
     * Ads count as disabled once the achievement manager reports them unlocked.
     */
    public boolean isAdsDisabled() {
        return KGlobal.getInstance().getAchievementManager().isADSUnlocked();
    }

    public boolean isAdsServicePresent()
    {
        return adsManager != null;
    }

    public void setAdsManager(IAdsManager adsManager) {
        this.adsManager = adsManager;
    }

    public void setInterstitialAdLoaded(boolean aValue)
    {
        mInterstitialAdLoaded = aValue;
    }
    public void setRewardedVideoAdLoaded(boolean aValue)
    {
        mRewardedVideoAdLoaded = aValue;
    }

    public void onShowEnded()
    {
        mLastShowTime = System.currentTimeMillis();
    }

    public void onRewarded()
    {
        mLastShowTime = System.currentTimeMillis();
        // Only this callback and onInterstitialShow mark an ad as watched; onShowEnded just
        // updates the time.
        mAdsWatched = true;
    }

    public void onInterstitialShow()
    {
        mLastShowTime = System.currentTimeMillis();
        mAdsWatched = true;
    }

    public boolean isAdsWatched()
    {
        return mAdsWatched;
    }

    /**
     * Clears the watched flag first, so isAdsWatched reflects only this request. A loaded rewarded
     * video wins over an interstitial; with no backend or nothing loaded, it returns false.
     */
    public boolean showAds()
    {
        mAdsWatched = false;
        if (adsManager != null)
        {
            if (mRewardedVideoAdLoaded) return adsManager.showRewardedVideoAd();
            if (mInterstitialAdLoaded) return adsManager.showInterstitialAd();
        }
        return false;
    }

    public boolean showInterstitialAd()
    {
        mAdsWatched = false;
        // Parsed as (adsManager != null && mInterstitialAdLoaded) ? show : false.
        return (adsManager != null) && mInterstitialAdLoaded ? adsManager.showInterstitialAd():false;
    }


    private boolean mAdsWatched = false;

    public void resetAdsWatched()
    {
        mAdsWatched = false;
    }

    public boolean isAdsLoaded()
    {
        if (adsManager == null) return false;
        // Without a backend, both loaded flags are ignored.
        return mRewardedVideoAdLoaded || mInterstitialAdLoaded;
    }

    private IAdsManager adsManager = null;

    /**
     * Set separately, and independent of whether a backend is present.
     */
    public boolean isAdsManagerSupport() {
        return mAdsManagerSuport;
    }

    public void setAdsManagerSupport(boolean aValue) {
        mAdsManagerSuport = aValue;
    }

    private MainAdsManager() {
    }

    public void loadAds()
    {
        if (adsManager == null) return;

        adsManager.loadAds();
    }
}
