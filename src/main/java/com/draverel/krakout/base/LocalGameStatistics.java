/*
 * Implements IGameStatistics by keeping each counter as an integer setting in the shared
 * KrakoutUserData under a fixed key, reading 0 when the key is absent. Writes reach storage only
 * when the value is new or differs, through setIntegerSettings.
 */
package com.draverel.krakout.base;

public class LocalGameStatistics implements IGameStatistics {

	@Override
	public int getArcadeLevelsComplete() {
		return KrakoutUserData.getInstance().getIntegerSettings("ACHIEV_ARCADE_LEVELS_COMPLETE", 0);
	}

	@Override
	public void setArcadeLevelsComplete(int value) {
		// Stored as given with no check against the current count; an equal value triggers no
		// save.
		KrakoutUserData.getInstance().setIntegerSettings("ACHIEV_ARCADE_LEVELS_COMPLETE", value);
	}

	@Override
	public int getChallengeLevelsComplete() {
		return KrakoutUserData.getInstance().getIntegerSettings("ACHIEV_CHALLENGE_LEVELS_COMPLETE", 0);
	}

	@Override
	public void setChallengeLevelsComplete(int value) {
		KrakoutUserData.getInstance().setIntegerSettings("ACHIEV_CHALLENGE_LEVELS_COMPLETE", value);
	}

	@Override
	public int getChallengeLevelsMake() {
		return KrakoutUserData.getInstance().getIntegerSettings("ACHIEV_CHALLENGE_MAKE_LEVELS", 0);
	}

	@Override
	public void setChallengeLevelsMake(int value) {
		KrakoutUserData.getInstance().setIntegerSettings("ACHIEV_CHALLENGE_MAKE_LEVELS", value);
	}

	@Override
	public int getChallengeLevelSetsShare() {
		return KrakoutUserData.getInstance().getIntegerSettings("ACHIEV_CHALLENGE_SHARE_LEVELS", 0);
	}

	@Override
	public void setChallengeLevelSetsShare(int value) {
		KrakoutUserData.getInstance().setIntegerSettings("ACHIEV_CHALLENGE_SHARE_LEVELS", value);
	}

}
