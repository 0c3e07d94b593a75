package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;

/**
 * Stand-in for AdMob's (19.x) RewardedAd: a plain stand-in with no ad network. loadAd makes it
 * loaded and reports onRewardedAdLoaded; show, when loaded, uses the ad up and reports
 * onUserEarnedReward and then onRewardedAdClosed, as if the user watched the video to the end.
 */
public class RewardedAd {
    private boolean mLoaded;

    public RewardedAd(Context context, String adUnitId) {
    }

    public void loadAd(AdRequest request, RewardedAdLoadCallback callback) {
        mLoaded = true;
        callback.onRewardedAdLoaded();
    }

    public boolean isLoaded() {
        return mLoaded;
    }

    public void show(Activity activity, RewardedAdCallback callback) {
        if (!mLoaded) return;
        mLoaded = false;
        callback.onUserEarnedReward(new RewardItem() {});
        callback.onRewardedAdClosed();
    }
}
