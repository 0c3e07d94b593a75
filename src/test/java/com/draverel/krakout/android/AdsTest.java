/*
 * Tests ads on the phone activity started by AndroidHost.start under Robolectric, going through
 * MainAdsManager and reading its private state with RunningGame.field. fresh() runs before each
 * test and again inside paidNoAdsTurnsAdsOffOnNextStart, so that every start gets user data read
 * from the file and a newly built MainAdsManager.
 */
package com.draverel.krakout.android;

import com.draverel.krakout.RunningGame;
import static org.junit.Assert.*;

import com.draverel.krakout.base.KrakoutUserData;
import com.draverel.krakout.goodies.GoodiesItem;
import com.draverel.krakout.goodies.MainAdsManager;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Ads through AndroidAdsManager's AdMob callbacks into MainAdsManager. */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    /** Fresh user data and a new MainAdsManager, as in a new process. */
    @Before
    public void fresh() throws Exception {
        // Drops the user data held in memory, so a purchase written to the file by an earlier
        // start is read back in.
        AndroidHost.reloadUserData();
        // Sets the static singleton to null, so the next getInstance() builds a manager for the
        // activity started next instead of keeping the previous one.
        Field instance = MainAdsManager.class.getDeclaredField("mMainAdsManager");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @Test
    public void rewardedAdForCoinsOrContinue() throws Exception {
        AndroidHost.start(KrakoutChallenge.class);
        MainAdsManager ads = MainAdsManager.getInstance();
        // The ad object is captured before showAds(), so the identity check after it can tell
        // whether it was replaced.
        AndroidAdsManager android = RunningGame.field(ads, "adsManager");
        Object shown = android.mRewardedVideoAd;
        assertTrue(ads.isAdsLoaded());
        assertTrue(ads.showAds());
        assertTrue(ads.isAdsWatched());
        // the used ad is replaced by a new one, loaded again
        assertNotSame(shown, android.mRewardedVideoAd);
        assertTrue(android.mRewardedVideoAd.isLoaded());
        assertTrue(RunningGame.<Boolean>field(ads, "mRewardedVideoAdLoaded"));
    }

    @Test
    public void interstitialBetweenLevels() throws Exception {
        AndroidHost.start(KrakoutChallenge.class);
        MainAdsManager ads = MainAdsManager.getInstance();
        // Shows the order the manager requires: no interstitial is shown until loadAds() has run.
        assertFalse(ads.showInterstitialAd());
        ads.loadAds();
        assertTrue(ads.showInterstitialAd());
        assertTrue(ads.isAdsWatched());
        // closed, then loaded again for the next level
        assertTrue(RunningGame.<AndroidAdsManager>field(ads, "adsManager").mInterstitialAd.isLoaded());
        assertTrue(RunningGame.<Boolean>field(ads, "mInterstitialAdLoaded"));
    }

    @Test
    public void paidNoAdsTurnsAdsOffOnNextStart() throws Exception {
        AndroidHost.start(KrakoutChallenge.class);
        // what Store does with a paid "No ads" purchase
        GoodiesItem.getNewBySKU("disable_ads").updateStorePurchaseData(new KrakoutUserData.GoodiesBuyData.StorePurchaseData());
        // The mid-test reset is what makes the second start behave like a new process: the
        // purchase comes from the file.
        fresh();
        AndroidHost.start(KrakoutChallenge.class);
        // Ads support stays reported, but the ad service is off after the paid purchase.
        assertTrue(MainAdsManager.getInstance().isAdsManagerSupport());
        assertFalse(MainAdsManager.getInstance().isAdsServicePresent());
    }
}
