/*
 * Getters and setters for four player counters: challenge level sets shared, challenge levels
 * completed and made, and arcade levels completed.
 */
package com.draverel.krakout.base;

public interface IGameStatistics {

	public abstract int getChallengeLevelSetsShare();

	public abstract int getChallengeLevelsComplete();

	public abstract int getArcadeLevelsComplete();

	public abstract int getChallengeLevelsMake();

	public abstract void setChallengeLevelSetsShare( int value );

	public abstract void setChallengeLevelsComplete( int value );

	public abstract void setArcadeLevelsComplete( int value );

	public abstract void setChallengeLevelsMake( int value );

}
