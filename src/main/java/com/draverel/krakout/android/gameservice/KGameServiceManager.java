/*
 * Connects the game's IKGameServiceManager interface to a gdx-gamesvcs GpgsClient on Android.
 * Local integer ids for achievements and event codes are turned into string ids read from app
 * resources and passed to the client. When the client connects, the manager rebuilds its
 * leaderboard snapshot and requests achievement progress. The results arrive in two listener
 * fields: one fills mGlobalLeaderBoard, the other pushes completion percentages to the game's
 * achievement manager. A successful score submission or achievement increment triggers the same
 * refresh, and pause, resume and activity results are passed straight to the client.
 */
package com.draverel.krakout.android.gameservice;

import android.content.Intent;
import android.os.Bundle;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.utils.Array;
import com.draverel.krakout.android.R;
import com.draverel.krakout.base.KGlobal;
import com.draverel.krakout.gservices.GlobalLeaderboard;
import com.draverel.krakout.gservices.IKGameServiceManager;
import com.draverel.krakout.main.Krakout;

import de.golfgl.gdxgamesvcs.GpgsClient;
import de.golfgl.gdxgamesvcs.IGameServiceClient;
import de.golfgl.gdxgamesvcs.IGameServiceListener;
import de.golfgl.gdxgamesvcs.achievement.IAchievement;
import de.golfgl.gdxgamesvcs.achievement.IFetchAchievementsResponseListener;
import de.golfgl.gdxgamesvcs.leaderboard.IFetchLeaderBoardEntriesResponseListener;
import de.golfgl.gdxgamesvcs.leaderboard.ILeaderBoardEntry;

import java.util.HashMap;

@SuppressWarnings("deprecation")
public class KGameServiceManager implements IKGameServiceManager {

	/**
	 * Used to initialise the client and to read every leaderboard, event and achievement id from
	 * string resources.
	 */
	private final AndroidApplication mActivity ;
	private final GpgsClient	mGSClient;

	/**
	 * Stays null until the first updateLeaderBoard call creates it. After that the same object is
	 * cleared and refilled by each refresh, so callers of getGlobalLeaderboard keep a live
	 * reference.
	 */
	private GlobalLeaderboard	mGlobalLeaderBoard		= null;

	/**
	 * Receives the fetched leaderboard entries. If either the snapshot or the entry list is null,
	 * it does nothing and the snapshot is not marked as updated.
	 */
	private final IFetchLeaderBoardEntriesResponseListener	mTopLeaderboardCallback = (Array<ILeaderBoardEntry> aLeaderBoardEntries) -> {

			if(mGlobalLeaderBoard != null) {

				if(aLeaderBoardEntries != null)
				{
					int length = aLeaderBoardEntries.size;
					ILeaderBoardEntry e = null;
					GlobalLeaderboard.Record r = null;
					for(int t = 0; t < length ; t++)
					{
						e = aLeaderBoardEntries.get(t);

						r = new GlobalLeaderboard.Record();
						// The position comes from the list index, not from the service. The first
						// entry becomes position 1 and the hundredth becomes 100.
						r.position = t+1;
						// The long sort value is narrowed to int to fit the record's scores field.
						r.scores = (int)e.getSortValue();
						r.username = e.getUserDisplayName();
						r.currentUser = e.isCurrentPlayer();

						mGlobalLeaderBoard.addTopHunderRec(r);
					}

					// Marks the snapshot as updated only after every record has been added, so
					// readers never see it flagged while half filled.
					mGlobalLeaderBoard.setUpdated();

				}
			}
	};

	/**
	 * Maps each fetched achievement to its local id and forwards the completion percentage.
	 * Achievements with no local mapping come back as 0 and are skipped.
	 */
	private final IFetchAchievementsResponseListener 		mAchievementCallback	= (Array<IAchievement> aAchievements) -> {

			if(aAchievements == null) return;

			IAchievement g = null;
			int t = 0;
			for(t = 0; t < aAchievements.size; t++ )
			{
				g = aAchievements.get(t);
				int idLocal = getLocalAchievementsIDByGlobal(g.getAchievementId());

				// For example, the achievement_beginner resource id maps to 35, so its percentage
				// is stored under local id 35. An id missing from the table yields 0 and is
				// ignored.
				if(idLocal != 0) {
					KGlobal.getInstance().getAchievementManager().setGSAchiecementPercentage(idLocal,g.getCompletionPercentage());
				}
			}
	};

	/**
	 * A lazily built lookup from service achievement id to local id. It must hold the same pairs
	 * as the switch in getAchievementIDByLocalID, or progress will be dropped in one direction.
	 */
	private HashMap<String,Integer> 		mGlobalAchievementID	= null;

	public KGameServiceManager(AndroidApplication mActivity)
	{
		// Must be assigned before the client is created, because the client's instance initializer
		// reads this field through KGameServiceManager.this.
		this.mActivity= mActivity;

		mGSClient = new GpgsClient() {
			{
				// Runs right after GpgsClient's own constructor, so the client is already
				// initialised with the activity when the field is assigned.
				initialize(KGameServiceManager.this.mActivity,false);
			}

			@Override
			public void onConnected(Bundle connectionHint) {
				// The super call comes first so the client finishes its own connection handling
				// before the leaderboard and achievement fetches are issued.
				super.onConnected(connectionHint);

				updateLeaderBoard();
				updateAchievements();
			}
		};
	}

	/**
	 * Empties the existing snapshot, or creates one, before requesting data. If fetching is not
	 * supported, the snapshot stays empty rather than keeping stale entries.
	 */
	private void updateLeaderBoard()
	{

		if(mGlobalLeaderBoard != null)
			mGlobalLeaderBoard.clear();
		else
			mGlobalLeaderBoard = new GlobalLeaderboard();

		if(mGSClient == null) return;

		if(mGSClient.isFeatureSupported(IGameServiceClient.GameServiceFeature.FetchLeaderBoardEntries) )
		{
			// Requests up to 100 entries of the Krakout heroes leaderboard. The entries arrive
			// later through mTopLeaderboardCallback.
			mGSClient.fetchLeaderboardEntries(mActivity.getResources().getString(R.string.leaderboard_krakout_heroes),100,false,mTopLeaderboardCallback);
		}

	}

	/**
	 * Requests achievement progress if the client supports it. The response is handled by
	 * mAchievementCallback.
	 */
	private void updateAchievements()
	{
		if(mGSClient == null) return;

		if(mGSClient.isFeatureSupported(IGameServiceClient.GameServiceFeature.FetchAchievements) )
			mGSClient.fetchAchievements(mAchievementCallback);
	}

	@Override
	public void initGameServiceClient() {

	}

	@Override
	public void shutdownGameServiceClient() {

	}

	/**
	 * Installs a session listener on the client. An active session calls update(), an inactive one
	 * does nothing, and errors go to the debug log under a fixed tag.
	 */
	@Override
	public void setListener(Krakout krakout) {

		if(mGSClient != null) {
			mGSClient.setListener(new IGameServiceListener() {
				@Override
				public void gsOnSessionActive() {
					update();

				}

				@Override
				public void gsOnSessionInactive() {

				}

				@Override
				public void gsShowErrorToUser(GsErrorType et, String msg, Throwable t) {
					Gdx.app.debug("Krakout challenge", msg);

				}

			});
		}
	}

	@Override
	public void update() {

	}

	/**
	 * Resumes the client session. Any exception is caught and only its message is logged at debug
	 * level, so a failed resume does not reach the caller.
	 */
	@Override
	public void resumeSession() {
		if(mGSClient == null)return;
		try {
			mGSClient.resumeSession();
		}catch(Exception e)
		{
			Gdx.app.debug("Exception",e.getMessage());
		}
	}

	/**
	 * Unlike resumeSession, this call is not wrapped in a try block.
	 */
	@Override
	public void pauseSession() {
		if(mGSClient == null)return;
		mGSClient.pauseSession();
	}

	/**
	 * Turns a numeric event type into the matching event resource id and submits aValue to it. For
	 * example, 2 submits to the create-a-level event and 1 to the create-a-level-set event. Types
	 * not listed in the switch are silently ignored.
	 */
	@Override
	public void submitEvent(int aEventType, int aValue) {
		if(mGSClient == null)return;

		switch(aEventType)
		{
			case 2:
			{
				mGSClient.submitEvent(mActivity.getResources().getString(R.string.event_create_a_level),aValue);
				break;
			}
			case 1:
			{
				mGSClient.submitEvent(mActivity.getResources().getString(R.string.event_create_a_level_set),aValue);
				break;
			}
			case 3:
			{
				mGSClient.submitEvent(mActivity.getResources().getString(R.string.event_send_a_level_set) ,aValue);
				break;
			}
			case 4:
			{
				mGSClient.submitEvent(mActivity.getResources().getString(R.string.event_get_a_level_set)  ,aValue);
				break;
			}
			case 10:
			{
				mGSClient.submitEvent(mActivity.getResources().getString(R.string.event_teaser_game_start)  ,aValue);
				break;
			}
			case 11:
			{
				mGSClient.submitEvent(mActivity.getResources().getString(R.string.event_teaser_game_skip)  ,aValue);
				break;
			}
			case 5:
			{
				mGSClient.submitEvent(mActivity.getResources().getString(R.string.event_buy_live_by_coins)  ,aValue);
				break;
			}
			case 6:
			{
				mGSClient.submitEvent(mActivity.getResources().getString(R.string.event_buy_continue_by_coins)  ,aValue);
				break;
			}
			case 7:
			{
				mGSClient.submitEvent(mActivity.getResources().getString(R.string.event_buy_aliens_by_coins)  ,aValue);
				break;
			}
			case 8:
			{
				mGSClient.submitEvent(mActivity.getResources().getString(R.string.event_buy_blocks_by_coins)  ,aValue);
				break;
			}
			case 9:
			{
				mGSClient.submitEvent(mActivity.getResources().getString(R.string.event_buy_additional_storage_by_coins)  ,aValue);
				break;
			}
		}
	}

	/**
	 * Submits the score to the Krakout heroes leaderboard with a null tag. Only if the client
	 * reports success is the snapshot cleared and fetched again, and the method returns true.
	 */
	@Override
	public boolean submitToLeaderboard(long aScores) {
		if(mGSClient == null)return false ;
		if(mGSClient.submitToLeaderboard(mActivity.getResources().getString(R.string.leaderboard_krakout_heroes), aScores,null))
		{
			updateLeaderBoard();
			return true;
		}
		return false;
	}

	/**
	 * Builds the lookup table on first use from string resources and returns the local id, or 0
	 * when the service id is unknown. Because the map is keyed by resource string, two resources
	 * with the same value would leave only the later put.
	 */
	private int getLocalAchievementsIDByGlobal( String aGlobalID)
	{
		if(mGlobalAchievementID  == null) {
			mGlobalAchievementID = new HashMap<String,Integer>();

			mGlobalAchievementID.put(mActivity.getResources().getString(R.string.achievement_beginner),35);
			mGlobalAchievementID.put(mActivity.getResources().getString(R.string.achievement_expert),36);
			mGlobalAchievementID.put(mActivity.getResources().getString(R.string.achievement_master),37);

			mGlobalAchievementID.put(mActivity.getResources().getString(R.string. achievement_challenge_maker),42);
			mGlobalAchievementID.put(mActivity.getResources().getString(R.string. achievement_challenge_sharer),43);
			mGlobalAchievementID.put(mActivity.getResources().getString(R.string. achievement_challenge_beginner),44);
			mGlobalAchievementID.put(mActivity.getResources().getString(R.string. achievement_challenge_expert),45);
			mGlobalAchievementID.put(mActivity.getResources().getString(R.string. achievement_challenge_master),46);

			mGlobalAchievementID.put(mActivity.getResources().getString(R.string. achievement_krakout_superman),41);

			mGlobalAchievementID.put(mActivity.getResources().getString(R.string. achievement_unlock_all_aliens_and_helpers_in_a_game),1);
			mGlobalAchievementID.put(mActivity.getResources().getString(R.string. achievement_unlock_helper_bonus_ball),2);
			mGlobalAchievementID.put(mActivity.getResources().getString(R.string. achievement_unlock_alien_ufo),3);
			mGlobalAchievementID.put(mActivity.getResources().getString(R.string. achievement_unlock_alien_light),4);
			mGlobalAchievementID.put(mActivity.getResources().getString(R.string. achievement_unlock_alien_bowling_ball),5);
			mGlobalAchievementID.put(mActivity.getResources().getString(R.string. achievement_unlock_alien_eater),7);
			mGlobalAchievementID.put(mActivity.getResources().getString(R.string. achievement_unlock_helper_breaker),6);
			mGlobalAchievementID.put(mActivity.getResources().getString(R.string. achievement_unlock_alien_gas_ballon),8);
			mGlobalAchievementID.put(mActivity.getResources().getString(R.string. achievement_unlock_alien_worm),9);
			mGlobalAchievementID.put(mActivity.getResources().getString(R.string. achievement_unlock_alien_laser_ball),10);
			mGlobalAchievementID.put(mActivity.getResources().getString(R.string. achievement_unlock_alien_spark),11);
			mGlobalAchievementID.put(mActivity.getResources().getString(R.string. achievement_unlock_alien_mask),12);
			mGlobalAchievementID.put(mActivity.getResources().getString(R.string. achievement_unlock_helper_fireball),13);
			mGlobalAchievementID.put(mActivity.getResources().getString(R.string. achievement_unlock_helper_teleport),14);
			mGlobalAchievementID.put(mActivity.getResources().getString(R.string. achievement_unlock_helper_hypnosis),15);

			mGlobalAchievementID.put(mActivity.getResources().getString(R.string. achievement_unlock_all_blocks),20);
			mGlobalAchievementID.put(mActivity.getResources().getString(R.string. achievement_unlock_unbreakable_blocks),21);
			mGlobalAchievementID.put(mActivity.getResources().getString(R.string. achievement_unlock_all_multihit_blocks),22);
			mGlobalAchievementID.put(mActivity.getResources().getString(R.string. achievement_unlock_double_hit_blocks),23);
			mGlobalAchievementID.put(mActivity.getResources().getString(R.string. achievement_unlock_triple_hit_blocks),24);
			mGlobalAchievementID.put(mActivity.getResources().getString(R.string. achievement_unlock_all_special_blocks),25);
			mGlobalAchievementID.put(mActivity.getResources().getString(R.string. achievement_unlock_all_cloneable_blocks),26);
			mGlobalAchievementID.put(mActivity.getResources().getString(R.string. achievement_unlock_all_movable_blocks),27);
			mGlobalAchievementID.put(mActivity.getResources().getString(R.string. achievement_unlock_time_blocks),28);


			mGlobalAchievementID.put(mActivity.getResources().getString(R.string. achievement_nostalgia_master),38);
			mGlobalAchievementID.put(mActivity.getResources().getString(R.string. achievement_time_travel_master),39);
			mGlobalAchievementID.put(mActivity.getResources().getString(R.string. achievement_new_age_master),40);
		}

		// The lookup yields a boxed null for unknown keys, so it is converted to 0, which callers
		// treat as no match.
		Integer d = mGlobalAchievementID.get(aGlobalID);

		return (d != null ? d : 0);
	}

	/**
	 * The reverse of the table above. It returns the service achievement id for a local id, or
	 * null for any local id without a case, for example 16.
	 */
	private String getAchievementIDByLocalID(int aAchievementID)
	{
		switch(aAchievementID)
		{
			case 35: return mActivity.getResources().getString(R.string.achievement_beginner);
			case 36: return mActivity.getResources().getString(R.string.achievement_expert);
			case 37: return mActivity.getResources().getString(R.string.achievement_master);

			case 42: return mActivity.getResources().getString(R.string. achievement_challenge_maker);
			case 43: return mActivity.getResources().getString(R.string. achievement_challenge_sharer);
			case 44: return mActivity.getResources().getString(R.string. achievement_challenge_beginner);
			case 45: return mActivity.getResources().getString(R.string. achievement_challenge_expert);
			case 46: return mActivity.getResources().getString(R.string. achievement_challenge_master);

			case 41: return mActivity.getResources().getString(R.string. achievement_krakout_superman);

			case 1:  return mActivity.getResources().getString(R.string. achievement_unlock_all_aliens_and_helpers_in_a_game);
			case 2:  return mActivity.getResources().getString(R.string. achievement_unlock_helper_bonus_ball);
			case 3:  return mActivity.getResources().getString(R.string. achievement_unlock_alien_ufo);
			case 4:  return mActivity.getResources().getString(R.string. achievement_unlock_alien_light);
			case 5:  return mActivity.getResources().getString(R.string. achievement_unlock_alien_bowling_ball);
			case 7:  return mActivity.getResources().getString(R.string. achievement_unlock_alien_eater);
			case 6:  return mActivity.getResources().getString(R.string. achievement_unlock_helper_breaker);
			case 8:  return mActivity.getResources().getString(R.string. achievement_unlock_alien_gas_ballon);
			case 9:  return mActivity.getResources().getString(R.string. achievement_unlock_alien_worm);
			case 10: return mActivity.getResources().getString(R.string. achievement_unlock_alien_laser_ball);
			case 11: return mActivity.getResources().getString(R.string. achievement_unlock_alien_spark);
			case 12: return mActivity.getResources().getString(R.string. achievement_unlock_alien_mask);
			case 13: return mActivity.getResources().getString(R.string. achievement_unlock_helper_fireball);
			case 14: return mActivity.getResources().getString(R.string. achievement_unlock_helper_teleport);
			case 15: return mActivity.getResources().getString(R.string. achievement_unlock_helper_hypnosis);

			case 20: return mActivity.getResources().getString(R.string. achievement_unlock_all_blocks);
			case 21: return mActivity.getResources().getString(R.string. achievement_unlock_unbreakable_blocks);
			case 22: return mActivity.getResources().getString(R.string. achievement_unlock_all_multihit_blocks);
			case 23: return mActivity.getResources().getString(R.string. achievement_unlock_double_hit_blocks);
			case 24: return mActivity.getResources().getString(R.string. achievement_unlock_triple_hit_blocks);
			case 25: return mActivity.getResources().getString(R.string. achievement_unlock_all_special_blocks);
			case 26: return mActivity.getResources().getString(R.string. achievement_unlock_all_cloneable_blocks);
			case 27: return mActivity.getResources().getString(R.string. achievement_unlock_all_movable_blocks);
			case 28: return mActivity.getResources().getString(R.string. achievement_unlock_time_blocks);

			case 38: return mActivity.getResources().getString(R.string. achievement_nostalgia_master);
			case 39: return mActivity.getResources().getString(R.string. achievement_time_travel_master);
			case 40: return mActivity.getResources().getString(R.string. achievement_new_age_master);
		}
		return null;
	}

	/**
	 * Returns false when the client is missing, the local id has no service id, or the increment
	 * fails. On success it fetches achievement progress again so local percentages follow the
	 * service.
	 */
	@Override
	public boolean incrementalAchievement(int aAchievementID, int aStepIncrement) {

		if(mGSClient == null) return false;

		String id = getAchievementIDByLocalID(aAchievementID);
		if(id == null)return false;
		// Passes 0.0f as the third argument, the completion value, so only the step increment is
		// sent.
		if(mGSClient.incrementAchievement(id,aStepIncrement,0.0f)) {
			updateAchievements();
			return true;
		}


		return false;
	}

	/**
	 * Does not refresh achievement progress afterwards, unlike incrementalAchievement. The result
	 * is exactly what the client returns.
	 */
	@Override
	public boolean unlockAchievement(int aAchievementID) {

		if(mGSClient == null) return false;

		String id = getAchievementIDByLocalID(aAchievementID);
		if(id == null )return false;

		return mGSClient.unlockAchievement(id);

	}


	@Override
	public GlobalLeaderboard getGlobalLeaderboard() {
		return mGlobalLeaderBoard;
	}

	/**
	 * Global achievements and the global leaderboard are both treated as available exactly when a
	 * service session is active.
	 */
	@Override
	public boolean isGlobalAchievementsEnabled() {
		return isGameServiceSessionActive();
	}

	@Override
	public boolean isGlobalLeaderboardEnabled() {
		return isGameServiceSessionActive();
	}

	@Override
	public boolean isGameServiceSessionActive() {
		return mGSClient != null && mGSClient.isSessionActive();
	}

	/**
	 * Not part of the interface. The hosting activity has to call it so the client receives
	 * results of activities it started.
	 */
	public void onActivityResult(int arg0, int arg1, Intent arg2) {
		if(mGSClient != null)
			mGSClient.onActivityResult(arg0, arg1, arg2);
	}

	/**
	 * Returns the player's display name from the client, or null when there is no client.
	 */
	@Override
	public String getName() {
		return mGSClient != null ? mGSClient.getPlayerDisplayName() : null;
	}

}
