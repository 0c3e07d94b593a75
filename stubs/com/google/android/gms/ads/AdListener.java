package com.google.android.gms.ads;

/** Stand-in for AdMob's AdListener: the callbacks InterstitialAd reports, all empty by default. */
public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(LoadAdError loadAdError) {
    }

    public void onAdOpened() {
    }

    public void onAdClosed() {
    }
}
