package com.google.android.gms.ads;

import android.content.Context;

/**
 * Stand-in for AdMob's (19.x) InterstitialAd: a plain stand-in with no ad network. loadAd makes it
 * loaded and reports onAdLoaded; show, when loaded, uses the ad up and reports onAdOpened and then
 * onAdClosed, as if the user watched and closed it.
 */
public class InterstitialAd {
    private AdListener mListener = new AdListener() {};
    private boolean mLoaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
        mListener = listener;
    }

    public void loadAd(AdRequest request) {
        mLoaded = true;
        mListener.onAdLoaded();
    }

    public boolean isLoaded() {
        return mLoaded;
    }

    public boolean isLoading() {
        return false;
    }

    public void show() {
        if (!mLoaded) return;
        mLoaded = false;
        mListener.onAdOpened();
        mListener.onAdClosed();
    }
}
