package com.draverel.krakout.android.gameservice;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.draverel.krakout.gservices.IReviewManager;

/**
 * Asks for a review by opening the game's page in the store app.
 */
public class AndroidReviewManager implements IReviewManager {
	private final Context mContext;

	public AndroidReviewManager(Context context) {
		mContext = context;
	}

	@Override
	public void goGetReview() {
		// Started from the application context, so the store page needs a task of its own.
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + mContext.getPackageName()));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			mContext.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
		}
	}
}
