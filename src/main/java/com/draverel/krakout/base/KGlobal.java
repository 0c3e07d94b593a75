/*
 * Process-wide holder, reached through a lazily created instance, for the running game, the
 * achievement manager and the game statistics; statistics start as a LocalGameStatistics and can
 * be replaced.
 */
package com.draverel.krakout.base;

import com.draverel.krakout.goodies.IAchievementManager;
import com.draverel.krakout.main.Krakout;

public class KGlobal {
	private Krakout						mGame;
	private IAchievementManager			mIAchievementManager	= null;
	private IGameStatistics				mIGameStatistics		= null;
	
	private static KGlobal				mInstance;

	public static KGlobal getInstance() {
		if( mInstance == null ) {
			mInstance	= new KGlobal();
		}
		return mInstance;
	}
	
	public KGlobal() {
		mIGameStatistics	= new LocalGameStatistics();
	}
	
	public void setAchievementManager( IAchievementManager iAchievementManager ) {
		mIAchievementManager	= iAchievementManager;
	}
	
	public IAchievementManager getAchievementManager() {
		return mIAchievementManager;
	}
	
	public void setGameStatistics( IGameStatistics iGameStatistics ) {
		mIGameStatistics	= iGameStatistics;
	}
	
	public IGameStatistics getGameStatistics() {
		return mIGameStatistics;
	}
	
	/**
	 * Needs the achievement manager set first; unlimited storage wins over expanded and maps to 0,
	 * expanded gives 10, otherwise 3.
	 */
	public int getGameStorageLimit() {
		int limit = 0;
		if( mIAchievementManager.isStorageUnlimited() ) {
			limit	= 0;	// 0 = unlimited
		} else if( mIAchievementManager.isStorageExpanded() ) {
			limit	= 10;
		} else {
			limit	= 3;
		}
		
		return limit;
	}
	
	public void setGame( Krakout game ) {
		mGame = game;
	}
	
	public Krakout getGame() {
		return mGame;
	}
}
