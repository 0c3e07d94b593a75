/*
 * TV entry activity with the same startup as KrakoutChallenge. It runs the libGDX Krakout game,
 * registers the Android game service, store, ads, review and photo share managers with the shared
 * singletons, and forwards activity results to the game service manager. Unlike that activity, it
 * sets the log level after super.onCreate.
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

public class KrakoutChallengeTV extends AndroidApplication {
	private KGameServiceManager mGameServiceManager = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setLogLevel(Application.LOG_ERROR);

		AndroidApplicationConfiguration config = new AndroidApplicationConfiguration();
		Krakout mainGame = new Krakout();
		// initialize sets Gdx.app, which AndroidPhotoShareManager needs when it is constructed at
		// the end of onCreate.
		initialize(mainGame, config);

		mGameServiceManager = new KGameServiceManager(this);
		// The game reaches the service manager through this public field on the Krakout instance.
		mainGame.mGameServiceManager = mGameServiceManager;

		KGlobal.getInstance().setAchievementManager(new AchievementManager(true, true));

		if(graphics.getView() != null) {
			graphics.getView().setContentDescription("Krakout challenge game screen");
		}

		MainStore.getInstance().setStore(new Store());

		MainAdsManager.getInstance().setAdsManagerSupport(true);
		// An AndroidAdsManager is created, registered and initialized only when ads are not
		// disabled; otherwise MainAdsManager has no platform ad manager.
		if(!MainAdsManager.getInstance().isAdsDisabled()) {
			AndroidAdsManager androidAdsManager = new AndroidAdsManager();
			MainAdsManager.getInstance().setAdsManager(androidAdsManager);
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
