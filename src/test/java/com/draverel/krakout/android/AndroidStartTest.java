/*
 * Runs one check on both the phone and the TV activity. AndroidHost.create runs onCreate and then
 * drives the surface callbacks, so Krakout.create() runs. The check asserts that every manager
 * holds its Android implementation, then draws one frame and expects the main menu.
 */
package com.draverel.krakout.android;

import com.draverel.krakout.RunningGame;
import static org.junit.Assert.*;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.draverel.krakout.android.gameservice.AndroidReviewManager;
import com.draverel.krakout.android.gameservice.KGameServiceManager;
import com.draverel.krakout.android.store.Store;
import com.draverel.krakout.base.KGlobal;
import com.draverel.krakout.goodies.AchievementManager;
import com.draverel.krakout.goodies.MainAdsManager;
import com.draverel.krakout.goodies.MainPhotoShareManager;
import com.draverel.krakout.gservices.MainReviewManager;
import com.draverel.krakout.screens.MainMenu;
import com.draverel.krakout.store.MainStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Both activities: onCreate joins every manager, and Krakout.create() reaches the main menu. */
@RunWith(RobolectricTestRunner.class)
public class AndroidStartTest {
    @Test
    public void phoneActivity() throws Exception {
        check(KrakoutChallenge.class);
    }

    @Test
    public void tvActivity() throws Exception {
        check(KrakoutChallengeTV.class);
    }

    private void check(Class<? extends AndroidApplication> activity) throws Exception {
        // Creates the activity with a 1280x720 surface, so both onCreate and Krakout.create() have
        // run before the asserts.
        AndroidApplication a = AndroidHost.create(activity);
        assertTrue(KGlobal.getInstance().getAchievementManager() instanceof AchievementManager);
        assertTrue(RunningGame.field(MainStore.getInstance(), "store") instanceof Store);
        assertTrue(RunningGame.field(MainAdsManager.getInstance(), "adsManager") instanceof AndroidAdsManager);
        assertTrue(RunningGame.field(MainReviewManager.getInstance(), "mIReviewManager") instanceof AndroidReviewManager);
        assertTrue(MainPhotoShareManager.getInstance().isPresent());
        // The game and the activity must share a single game service manager instance, not two
        // copies.
        assertSame(KGlobal.getInstance().getGame().mGameServiceManager, RunningGame.field(a, "mGameServiceManager"));
        assertTrue(KGlobal.getInstance().getGame().mGameServiceManager instanceof KGameServiceManager);
        // The main menu is checked only after one frame has been drawn through AndroidGraphics.
        AndroidHost.frame(a);
        assertTrue(KGlobal.getInstance().getGame().getScreen() instanceof MainMenu);
    }
}
