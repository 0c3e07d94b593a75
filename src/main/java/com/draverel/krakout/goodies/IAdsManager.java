/*
 * Platform ad backend that MainAdsManager calls to load and show ads.
 */
package com.draverel.krakout.goodies;

public interface IAdsManager {
    void loadAds();
    boolean showRewardedVideoAd();
    boolean showInterstitialAd();
}
