package com.google.android.gms.ads.rewarded;

/** Stand-in for AdMob's (19.x) RewardedAdCallback. */
public abstract class RewardedAdCallback {
    public abstract void onUserEarnedReward(RewardItem reward);

    public void onRewardedAdClosed() {
    }
}
