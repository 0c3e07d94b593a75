/*
 * Main Android entry activity. It starts the libGDX Krakout game, then plugs Android
 * implementations of the game services, store, ads, review and photo sharing into the game's
 * shared singletons. initialize must come before the managers are created, since
 * AndroidPhotoShareManager reads Gdx.app in its constructor. Activity results are forwarded to the
 * game service manager.
 */
package com.draverel.krakout.android;

import android.content.Intent;
import android.os.Bundle;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.draverel.krakout.android.gameservice.AndroidReviewManager;
import com.draverel.krakout.android.gameservice.KGameServiceManager;
import com.draverel.krakout.android.store.Store;
import com.draverel.krakout.base.KGlobal;
import com.draverel.krakout.goodies.AchievementManager;
import com.draverel.krakout.goodies.MainAdsManager;
import com.draverel.krakout.goodies.MainPhotoShareManager;
import com.draverel.krakout.gservices.MainReviewManager;
import com.draverel.krakout.main.Krakout;
import com.draverel.krakout.store.MainStore;

public class KrakoutChallenge extends AndroidApplication {
	private KGameServiceManager mGameServiceManager = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setLogLevel(Application.LOG_ERROR);

		super.onCreate(savedInstanceState);
		AndroidApplicationConfiguration config = new AndroidApplicationConfiguration();
		Krakout mainGame = new Krakout();
		initialize(mainGame, config);

		mGameServiceManager = new KGameServiceManager(this);
		// The game reaches the service manager through this public field on the Krakout instance.
		mainGame.mGameServiceManager = mGameServiceManager;

		KGlobal.getInstance().setAchievementManager(new AchievementManager(true, true));

		// Gives the game surface a description for accessibility services, but only when the
		// backend has a view.
		if(graphics.getView() != null) {
            graphics.getView().setContentDescription("Krakout challenge game screen");
        }

		MainStore.getInstance().setStore(new Store());

		// Support is declared before the disabled check; when isAdsDisabled is true, no
		// AndroidAdsManager is created and MainAdsManager is left without one.
		MainAdsManager.getInstance().setAdsManagerSupport(true);
		if(!MainAdsManager.getInstance().isAdsDisabled()) {
			AndroidAdsManager androidAdsManager = new AndroidAdsManager();
			MainAdsManager.getInstance().setAdsManager(androidAdsManager);
			// init runs after registration and sets up the ads asynchronously, so the ad fields
			// stay null until MobileAds finishes initializing.
			androidAdsManager.init(this);
		}

		MainReviewManager.getInstance().setReviewManager(new AndroidReviewManager(getApplicationContext()));
		// Its constructor calls refreshPermissions, so the cached storage permission reflects the
		// state at launch.
		MainPhotoShareManager.getInstance().setPhotoShareManager(new AndroidPhotoShareManager());
	}

	@Override
	protected void onResume() {
        super.onResume();
	}

	@Override
	protected void onActivityResult(int request, int response, Intent data) {
        super.onActivityResult(request, response, data);
        // Results are passed on only once the game service manager exists.
        if (mGameServiceManager != null)
            mGameServiceManager.onActivityResult(request, response, data);
    }
}
