package com.google.android.gms.ads.rewarded;

/** Stand-in for AdMob's RewardItem: passed to onUserEarnedReward, whose caller reads nothing from it. */
public interface RewardItem {
}
