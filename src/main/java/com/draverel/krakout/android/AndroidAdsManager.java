/*
 * Connects the game's ad logic to Google Mobile Ads on Android. It keeps one interstitial ad and
 * one rewarded ad, and reports their load, show, reward and close events to the MainAdsManager
 * singleton. init must run first, because both ad objects are created only inside the MobileAds
 * initialization callback; until that callback fires, the fields stay null and the show and load
 * methods do nothing. Show and load requests are posted to the UI thread, and each closed ad
 * starts loading its replacement so one is ready for the next show.
 */
package com.draverel.krakout.android;

import android.app.Activity;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.Base64Coder;
import com.draverel.krakout.goodies.IAdsManager;
import com.draverel.krakout.goodies.MainAdsManager;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdCallback;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

class AndroidAdsManager implements IAdsManager {
    private Activity mActivity;
    /**
     * Stays null until the MobileAds initialization callback in init runs, which is why each use
     * checks for null first.
     */
    InterstitialAd mInterstitialAd = null;
    /**
     * Set to null when its load fails or after it closes; a null value is the signal
     * loadRewardedVideoAd uses to build a fresh ad.
     */
    RewardedAd mRewardedVideoAd = null;

    /**
     * Ad unit ids are kept Base64-encoded and are decoded with Base64Coder only where the ad
     * objects are built.
     */
    private final static String ADD_MOB_INTERSTITIAL_ID = "Y2EtYXBwLXB1Yi02OTU2MTM2NTAyMzE4MDcyLzMzNTA4MDk2OTg=";
    private final static String ADD_MOB_REWARDED_VIDEO_ID = "Y2EtYXBwLXB1Yi02OTU2MTM2NTAyMzE4MDcyLzU5MjExMzI3MTA=";

    void init(Activity activity) {
        mActivity = activity;

        MobileAds.initialize(mActivity, initializationStatus -> {
            //create the interstitial and attach its listener
            mInterstitialAd = new InterstitialAd(mActivity);
            mInterstitialAd.setAdUnitId(Base64Coder.decodeString(ADD_MOB_INTERSTITIAL_ID));
            mInterstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    MainAdsManager.getInstance().setInterstitialAdLoaded(true);
                }

                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError) {
                    MainAdsManager.getInstance().setInterstitialAdLoaded(false);
                }

                @Override
                public void onAdOpened() {
                    // Code to be executed when the interstitial ad is displayed.
                    MainAdsManager.getInstance().onInterstitialShow();
                }

                @Override
                public void onAdClosed() {
                    // Code to be executed when the interstitial ad is closed.
                    MainAdsManager.getInstance().setInterstitialAdLoaded(false);
                    // Requests the next interstitial as soon as this one closes, so a later
                    // showInterstitialAd call can find one already loaded.
                    mInterstitialAd.loadAd(new AdRequest.Builder().build());
                }
            });

            //start loading the rewarded video
            mRewardedVideoAd = createAndLoadRewardedVideoAd();
        });
    }

    public RewardedAd createAndLoadRewardedVideoAd() {
        // Each call builds a new RewardedAd and starts its load at once; the caller stores the
        // returned instance in mRewardedVideoAd.
        RewardedAd rewardedAd= new RewardedAd(mActivity, Base64Coder.decodeString(ADD_MOB_REWARDED_VIDEO_ID));
        RewardedAdLoadCallback adLoadCallback = new RewardedAdLoadCallback() {
            @Override
            public void onRewardedAdLoaded() {
                // Ad successfully loaded.
                MainAdsManager.getInstance().setRewardedVideoAdLoaded(true);
            }

            @Override
            public void onRewardedAdFailedToLoad(LoadAdError adError) {
                // Ad failed to load.
                MainAdsManager.getInstance().setRewardedVideoAdLoaded(false);
                // The identity check keeps a late failure from an older ad from clearing a newer
                // instance that has since replaced it in the field.
                if (mRewardedVideoAd == rewardedAd) {
                    mRewardedVideoAd = null;
                }
            }
        };
        rewardedAd.loadAd( new AdRequest.Builder().build(),adLoadCallback);
        return rewardedAd;
    }

    /**
     * An existing instance is kept as it is; a failed load clears the field, and only a null field
     * gets a new ad.
     */
    final void loadRewardedVideoAd() {
        if (mRewardedVideoAd == null) {
            mRewardedVideoAd = createAndLoadRewardedVideoAd();
        }
    }

    @Override
    public boolean showInterstitialAd() {
        mActivity.runOnUiThread(() -> {
            if(mInterstitialAd == null)
                return;


            if (mInterstitialAd.isLoaded()) {
                mInterstitialAd.show();
            } else {
                Gdx.app.debug("AndroidAdsManager", "The interstitial wasn't loaded yet.");
            }
        });

        // Returns true as soon as the work is queued on the UI thread; the value does not say
        // whether an ad was actually shown.
        return true;
    }

    @Override
    public boolean showRewardedVideoAd() {
        mActivity.runOnUiThread(() -> {
            if(mRewardedVideoAd == null)
                return;

            // An ad that is created but still loading is not shown; the call only logs a debug
            // message and waits for a later request.
            if (mRewardedVideoAd.isLoaded()) {
                mRewardedVideoAd.show(mActivity, new RewardedAdCallback() {
                    @Override
                    public void onUserEarnedReward(RewardItem reward) {
                        // User earned reward.
                        MainAdsManager.getInstance().onRewarded();
                    }
                    @Override
                    public void onRewardedAdClosed() {
                        super.onRewardedAdClosed();
                        MainAdsManager.getInstance().onShowEnded();
                        MainAdsManager.getInstance().setRewardedVideoAdLoaded(false);
                        // The field must be cleared first, because loadRewardedVideoAd only builds
                        // a new ad when the field is null.
                        mRewardedVideoAd = null;
                        loadRewardedVideoAd();
                    }
                });
            } else {
                Gdx.app.debug("AndroidAdsManager", "The rewarded video wasn't loaded yet.");
            }
        });

        return true;
    }

    @Override
    public void loadAds() {
        mActivity.runOnUiThread(() -> {
            //start loading rewarded video
            loadRewardedVideoAd();

            // The isLoading and isLoaded checks keep a repeated loadAds call from sending a second
            // request for an ad that is already in flight or ready.
            if(mInterstitialAd != null
                    && !mInterstitialAd.isLoading()
                    && !mInterstitialAd.isLoaded()) {
                mInterstitialAd.loadAd(new AdRequest.Builder().build());
            }
        });
    }
}
