/*
 * Defines the game's achievements. newAchivementItem maps an integer id to an anonymous subclass
 * that supplies a done check, an owned check, localized texts, a coin reward and an image index.
 * An item can count as done in three ways: a completion fraction pushed in through
 * setGSPercentage, a marker entry stored in KrakoutUserData, or a counter in KGlobal's game
 * statistics. Ownership comes from GoodiesItem purchases looked up by SKU. When setGSPercentage
 * receives a fraction of 1 or more it calls unlockAchivement, and many cases override that hook to
 * write the marker or raise the counter, so later local checks agree with the pushed fraction.
 * Aggregate achievements build fresh child items on every check, and no item state is shared
 * except what lives in those external stores.
 */
package com.draverel.krakout.goodies;

import com.draverel.krakout.base.KGlobal;
import com.draverel.krakout.base.KrakoutUserData;
import com.draverel.krakout.base.KrakoutUserData.AchieveLevelData;
import com.draverel.krakout.locale.KLocale;

public class AchievementItem
{
	/**
	 * Ids are plain ints matched by the switch in newAchivementItem, and an id with no case there
	 * yields null. ACHIEV_COINS is the only item that keeps a coin count which can be changed
	 * after it is built.
	 */
	public final static int ACHIEV_COINS = 50;
	/**
	 * This id's item reports a fixed reward and never overrides isDone, so it never counts as
	 * done.
	 */
	public final static int ACHIEV_ADS_COINS = 51;
	
	/**
	 * Aggregate id: its item counts as done only when every alien id from 2 through 15 is done, or
	 * when its own fraction reaches 1.
	 */
	public final static int ACH_UNLOCK_ALL_ALIENS = 1;
	public final static int ACH_UNLOCK_ALIEN_BONUS_BALL = 2;
	public final static int ACH_UNLOCK_ALIEN_UFO = 3;
	public final static int ACHIEV_UNLOCK_ALIEN_LIGHT = 4;
	public final static int ACHIEV_UNLOCK_ALIEN_BOWLING = 5;
	public final static int ACHIEV_UNLOCK_ALIEN_BREAKER = 6;
	public final static int ACHIEV_UNLOCK_ALIEN_EATER = 7;
	public final static int ACHIEV_UNLOCK_ALIEN_GAS_BALLON = 8;
	public final static int ACHIEV_UNLOCK_ALIEN_WORM = 9;
	public final static int ACHIEV_UNLOCK_ALIEN_LASER_BALL = 10;
	public final static int ACHIEV_UNLOCK_ALIEN_SPARK = 11;
	public final static int ACHIEV_UNLOCK_ALIEN_MASK = 12;
	public final static int ACHIEV_UNLOCK_ALIEN_FIRE_BALL = 13;
	public final static int ACHIEV_UNLOCK_ALIEN_TELEPORT = 14;
	public final static int ACHIEV_UNLOCK_ALIEN_HYPNOSIS = 15;
	
	/**
	 * The block ids form a two-level tree. Id 20 needs 21, 22 and 25; 22 needs 23 and 24; 25 needs
	 * 26, 27 and 28.
	 */
	public final static int ACHIEV_UNLOCK_ALL_BLOCKS = 20;
	public final static int ACHIEV_UNLOCK_UNBREAKABLE_BLOCKS = 21;
	public final static int ACHIEV_UNLOCK_ALL_MULTI_HIT_BLOCKS = 22;
	public final static int ACHIEV_UNLOCK_DOUBLE_HIT_BLOCKS = 23;
	public final static int ACHIEV_UNLOCK_TRIPLE_HIT_BLOCKS = 24;
	public final static int ACHIEV_UNLOCK_ALL_SPECIAL_BLOCKS = 25;
	public final static int ACHIEV_UNLOCK_CLONEABLE_SPECIAL_BLOCKS = 26;
	public final static int ACHIEV_UNLOCK_MOVABLE_SPECIAL_BLOCKS = 27;
	public final static int ACHIEV_UNLOCK_TIME_SPECIAL_BLOCKS = 28;
	
	/**
	 * These two level-unlock items persist their state through unlockAchivement, so they stay done
	 * after a single push of a fraction of 1.
	 */
	public final static int ACHIEV_UNLOCK_TIME_TRAVEL_LEVEL = 30;
	public final static int ACHIEV_UNLOCK_NEW_AGE_LEVEL = 31;
	/**
	 * Package-private, unlike most ids here. The disable-ads item also reads it through
	 * isSupported.
	 */
	final static int ACHIEV_DEVELOPMENT_SUPPORT = 32;
	
	/**
	 * The storage and ads ids are package-private, so code outside this package cannot name them
	 * through these constants.
	 */
	final static int ACHIEV_EXPAND_CHALLENGE_GAMES_STORAGE = 100;
	final static int ACHIEV_UNLIMITED_CHALLENGE_GAMES_STORAGE = 101;
	final static int ACHIEV_DISABLE_ADS_IN_GAME = 110;
	
	/**
	 * Arcade thresholds are 10, 50 and 100 completed arcade levels, all read from the same
	 * game-statistics counter.
	 */
	public final static int ACHIEVE_BEGINNER = 35;
	public final static int ACHIEV_EXPERT = 36;
	public final static int ACHIEV_MASTER = 37;
	
	/**
	 * These three completion items always report isHidden true and pay 500 coins each.
	 */
	public final static int ACHIEV_COMPLETE_NOSTALGY = 38;
	public final static int ACHIEV_COMPLETE_TIME_TRAVEL = 39;
	public final static int ACHIEV_COMPLETE_NEW_AGE = 40;
	/**
	 * Pays the largest reward here, 1000 coins, and is explicitly visible.
	 */
	public final static int ACHIEV_SUPERMAN = 41;
	
	/**
	 * The challenge ids read game-statistics counters. The maker reads levels made and the sharer
	 * reads level sets shared. Beginner, expert and master read completed challenge levels at 10,
	 * 50 and 100. Beginner is numbered 44, between sharer and expert, even though it is declared
	 * last.
	 */
	public final static int ACHIEV_CHALLENGE_MAKER = 42;
	public final static int ACHIEV_CHALLENGE_SHARER = 43;
	public final static int ACHIEV_CHALLENGE_EXPERT = 45;
	public final static int ACHIEV_CHALLENGE_MASTER = 46;
	public final static int ACHIEV_CHALLENGE_BEGINNER = 44;
	
	/**
	 * Completion fraction, where 1 means complete. It is 0 until setGSPercentage stores a value.
	 * Each overridden isDone treats 1 or more as done, and progress strings multiply it by 100, so
	 * 0.4 shows as 40. It lives per instance, so every fresh item from the factory starts at 0.
	 */
	protected float mGSCompletePercentage = 0;
	
	/**
	 * Set once from the factory argument and never changed.
	 */
	private final int mID;
	/**
	 * Image index written by the factory right after the anonymous subclass is built. Every
	 * matched case sets it, so only a bare base instance would keep 0, and the factory never
	 * returns one.
	 */
	private int mImageType=0;
	
	public int getID()
	{
		return mID;
	}
	
	/**
	 * Private, so only newAchivementItem and the anonymous subclasses nested in this class can
	 * create items.
	 */
	private AchievementItem(int id)
	{
		this.mID = id;
	}

	public int getImageType()
	{
		return mImageType;
	}
	
	/**
	 * The base reward is 0. Cases override it with a fixed value, except ACHIEV_COINS, which
	 * returns its stored count. The development-support item keeps this 0.
	 */
	public int getCoinEarned()
	{
		return 0;
	}
	
	/**
	 * Does nothing in the base, so a call on any item except ACHIEV_COINS is silently dropped.
	 */
	public void setCoinsEarned(int coin)
	{
		
	}
	
	/**
	 * Returns null in the base. Every case overrides the name, unlock note and description with
	 * KLocale lookups, except the two coin items, which override only the name, note and
	 * description they declare.
	 */
	public String getDescription()
	{
		return null;
	}
	
	/**
	 * The base reports not owned. The cases tied to purchases override this with SKU lookups.
	 */
	public boolean isOwned()
	{
		return false;
	}
	
	/**
	 * Visible by default. Overrides hide the disable-ads item when ads are unsupported, hide the
	 * development-support item until it is done, and always hide the three completion items.
	 */
	public boolean isHidden()
	{
		return false;
	}

	public String getName()
	{
		return null;
	}
	
	public String getUnlockNote()
	{
		return null;
	}
	
	/**
	 * Null means no progress text to show. Only the counter-based cases override it, and they also
	 * return null once the threshold is reached.
	 */
	public String getProgressString()
	{
		return null;
	}
	
	/**
	 * Only the development-support item returns true on its own account. The disable-ads item
	 * returns whatever the development-support item reports for isDone.
	 */
	public boolean isSupported()
	{
		return false;
	}
	
	/**
	 * False in the base, so items without an override stay not done even after setGSPercentage(1),
	 * because the fraction is read only inside overridden isDone methods.
	 */
	public boolean isDone()
	{
		return false;
	}
	
	/**
	 * Any one of three sources suffices. For example, the disable-ads item counts as unlocked once
	 * the development-support marker is stored, even with no SKU owned and no ads marker stored.
	 * The development-support item itself always counts as unlocked, because its isSupported
	 * returns true.
	 */
	boolean isUnlocked()
	{
		return isDone() || isOwned() || isSupported();
	}
	
	/**
	 * The fraction is stored before the hook runs, so an overridden isDone called afterwards
	 * already sees it. A value below 1 only changes progress text. A value of 1 or more, such as
	 * 1.0, calls unlockAchivement every time. Repeated calls add nothing, because every override
	 * either compares the stored marker before writing or raises a counter only when it is below
	 * the threshold.
	 */
	void setGSPercentage(float value)
	{
		mGSCompletePercentage = value;
		if(value>=1)
		{
			unlockAchivement();
		}
	}
	
	/**
	 * The base hook does nothing. Cases whose state is kept locally override it, widening access
	 * to protected, which Java permits for an override.
	 */
	void unlockAchivement()
	{
		
	}
	
	/**
	 * Builds a new item on every call with no caching, so a fraction or coin count set on one
	 * returned item is invisible to any later call with the same id. An id without a case returns
	 * null, and callers must handle that.
	 */
	static AchievementItem newAchivementItem(int id)
	{
		AchievementItem item = null;
		switch(id)
		{
			case ACHIEV_COINS: 
				// The anonymous subclass overrides only the coin getter and setter and the three
				// texts; done, owned and hidden keep the base defaults.
				item = new AchievementItem(id)
					{
						// Per-instance counter, starting at 0 for each factory call.
						private int mCoinsEarned = 0;
						
						@Override
						public int getCoinEarned()
						{
							return mCoinsEarned;
						}
						
						@Override
						public void setCoinsEarned(int coinsEarned)
						{
							mCoinsEarned = coinsEarned;
						}
						
						public String getName()
						{
							return KLocale.get("AchievementItem.coins.name");
						}
						
						public String getUnlockNote()
						{
							return KLocale.get("AchievementItem.coins.unlock_note");
						}
						
						public String getDescription()
						{
							return KLocale.get("AchievementItem.coins.description");
						}
					};
				// Image index 1 is shared with ACHIEV_ADS_COINS.
				item.mImageType = 1;
				break;
				
			case ACHIEV_ADS_COINS:
				// No setter override, so setCoinsEarned on this item is ignored and getCoinEarned
				// stays 50.
				item = new AchievementItem(id)
					{
						public String getName()
						{
							return KLocale.get("AchievementItem.ads_coins.name");
						}
						
						public String getUnlockNote()
						{
							return KLocale.get("AchievementItem.ads_coins.unlock_note");
						}
						
						public String getDescription()
						{
							return KLocale.get("AchievementItem.ads_coins.description");
						}
						
						public int getCoinEarned()
						{
							return 50;
						}
					};
				item.mImageType = 1;
				break;
				
			// Done via fraction or stored marker, owned through either storage SKU, 50 coins,
			// image 10.
			case ACHIEV_EXPAND_CHALLENGE_GAMES_STORAGE:
				item = new AchievementItem(id)
					{
						public boolean isDone()
						{
							// The pushed fraction is checked first, so a complete fraction skips
							// the user-data lookup entirely.
							if(mGSCompletePercentage>=1)return true;
							
							{
								// Reads the entry stored under this case's key string and counts
								// it done only if that entry's achieve string equals the same key.
								// compareTo returning 0 means the two strings are equal.
								final AchieveLevelData data = KrakoutUserData.getInstance().getAchieveSettings("tsildadad33$ad100i3mzetfrgalvseldse#");
								if(data.getAchieve().compareTo("tsildadad33$ad100i3mzetfrgalvseldse#") == 0)
								{
									return true;
								}
							}
							
							return false;
						}
						
						public boolean isOwned()
						{
						    {
						    	// The unlimited SKU is tried first and the expand SKU second.
						    	// Owning either one returns true, and a null item from getNewBySKU
						    	// counts as not owned.
						    	final GoodiesItem item = GoodiesItem.getNewBySKU("storage_unlimited");
						    	if(item != null && item.isOwned())
						    	{
						    		return true;
						    	}
						    }
						    
						    {
						    	final GoodiesItem item = GoodiesItem.getNewBySKU("storage_expand_10");
						    	if(item != null && item.isOwned())
						    	{
						    		return true;
						    	}
						    }
							
							return false;
						}
						
						public String getName()
						{
							return KLocale.get("AchievementItem.expand_challenge_games_storage.name");
						}
						
						public String getUnlockNote()
						{
							return KLocale.get("AchievementItem.expand_challenge_games_storage.unlock_note");
						}
						
						public String getDescription()
						{
							return KLocale.get("AchievementItem.expand_challenge_games_storage.description");
						}
						
						public int getCoinEarned()
						{
							return 50;
						}
					};
				item.mImageType = 10;
				break;
				
			// Same pattern as the expand item, but owned only through the unlimited SKU; 100
			// coins, image 11.
			case ACHIEV_UNLIMITED_CHALLENGE_GAMES_STORAGE:
				item = new AchievementItem(id)
					{
						public boolean isDone()
						{
							// A complete fraction short-circuits before the user-data read.
							if(mGSCompletePercentage>=1)return true;
							
							{
								final AchieveLevelData data = KrakoutUserData.getInstance().getAchieveSettings("n3sewdae%as45d6aKKmeDc*&ompletio*t)e");
								if(data.getAchieve().compareTo("n3sewdae%as45d6aKKmeDc*&ompletio*t)e") == 0)
								{
									return true;
								}
							}
							
							return false;
						}
						
						public boolean isOwned()
						{
						    { 
						    	// A single SKU decides ownership here; a null lookup result falls
						    	// through to false.
						    	final GoodiesItem item = GoodiesItem.getNewBySKU("storage_unlimited");
						    	if(item != null && item.isOwned())
						    	{
						    		return true;
						    	}
						    }
							
							return false;
						}
						
						public String getName()
						{
							return KLocale.get("AchievementItem.unlimited_challenge_games_storage.name");
						}
						
						public String getUnlockNote()
						{
							return KLocale.get("AchievementItem.unlimited_challenge_games_storage.unlock_note");
						}
						
						public String getDescription()
						{
							return KLocale.get("AchievementItem.unlimited_challenge_games_storage.description");
						}
						
						public int getCoinEarned()
						{
							return 100;
						}
					};
				item.mImageType = 11;
				break;
				
			// Disable-ads item. It is done when the fraction is complete, when ads are
			// unsupported, or when its marker is stored. It is owned through any of four SKUs,
			// pays 500 coins and uses image 43.
			case ACHIEV_DISABLE_ADS_IN_GAME:
				item = new AchievementItem(id)
					{
						public boolean isDone()
						{
							if(mGSCompletePercentage>=1)return true;
							
							// With no ads support the item counts as done whatever the stored data
							// says, and isHidden also returns true in that state.
							if( ! MainAdsManager.getInstance().isAdsManagerSupport())
							{
								return true;
							}
							
							{
								final AchieveLevelData data = KrakoutUserData.getInstance().getAchieveSettings("n3ew#a#%esindglsdsega#@asdmec*&ompletio*t)e");
								if(data.getAchieve().compareTo("n3ew#a#%esindglsdsega#@asdmec*&ompletio*t)e") == 0)
								{
									return true;
								}
							}
							
							return false;
						}
						
						public boolean isOwned()
						{
						    {
						    	// The four SKUs are checked in order, and the first one owned
						    	// returns true. For example, owning only the ads SKU fails the
						    	// three support checks and then succeeds on the last one.
						    	final GoodiesItem item = GoodiesItem.getNewBySKU("development_support_3");
						    	if(item != null && item.isOwned())
						    	{
						    		return true;
						    	}
						    }
						    
						    {
						    	final GoodiesItem item = GoodiesItem.getNewBySKU("development_support_5");
						    	if(item != null && item.isOwned())
						    	{
						    		return true;
						    	}
						    }
						    
						    {
						    	final GoodiesItem item = GoodiesItem.getNewBySKU("development_support_10");
						    	if(item != null && item.isOwned())
						    	{
						    		return true;
						    	}
						    }
						    
						    {
						    	final GoodiesItem item = GoodiesItem.getNewBySKU("disable_ads");
						    	if(item != null && item.isOwned())
						    	{
						    		return true;
						    	}
						    }
							
							return false;
						}
						
						public boolean isHidden()
						{
							// Hidden exactly when the ads manager reports no support, the same
							// condition that makes isDone true.
							return !MainAdsManager.getInstance().isAdsManagerSupport();
						}
						
						public boolean isSupported()
						{
							// Builds a fresh development-support item on each call, whose fraction
							// is 0, so only that item's stored marker decides the answer.
							return newAchivementItem(ACHIEV_DEVELOPMENT_SUPPORT).isDone();
						}
						
						public String getName()
						{
							return KLocale.get("AchievementItem.disable_ads_in_game.name");
						}
						
						public String getUnlockNote()
						{
							return KLocale.get("AchievementItem.disable_ads_in_game.unlock_note");
						}
						
						public String getDescription()
						{
							return KLocale.get("AchievementItem.disable_ads_in_game.description");
						}
						
						public int getCoinEarned()
						{
							return 500;
						}
					};
				item.mImageType = 43;
				break;
				
			// Aggregate over the fourteen alien items; owned through the bundle SKU; 100 coins;
			// image 6.
			case ACH_UNLOCK_ALL_ALIENS:
				item = new AchievementItem(id)
				{
					public boolean isDone()
					{
						if(mGSCompletePercentage>=1)return true;
						
						// Each line builds a fresh child whose fraction is 0, so the child is done
						// only through its stored marker. The chain stops at the first child not
						// done: if the UFO marker is missing, it returns false after building two
						// children.
						if( ! newAchivementItem(ACH_UNLOCK_ALIEN_BONUS_BALL).isDone() )return false;
						if( ! newAchivementItem(ACH_UNLOCK_ALIEN_UFO).isDone() )return false;
						if( ! newAchivementItem(ACHIEV_UNLOCK_ALIEN_LIGHT).isDone() )return false;
						if( ! newAchivementItem(ACHIEV_UNLOCK_ALIEN_BOWLING).isDone() )return false;
						if( ! newAchivementItem(ACHIEV_UNLOCK_ALIEN_BREAKER).isDone() )return false;
						if( ! newAchivementItem(ACHIEV_UNLOCK_ALIEN_EATER).isDone() )return false;
						if( ! newAchivementItem(ACHIEV_UNLOCK_ALIEN_GAS_BALLON).isDone() )return false;
						if( ! newAchivementItem(ACHIEV_UNLOCK_ALIEN_WORM).isDone() )return false;
						if( ! newAchivementItem(ACHIEV_UNLOCK_ALIEN_LASER_BALL).isDone() )return false;
						if( ! newAchivementItem(ACHIEV_UNLOCK_ALIEN_SPARK).isDone() )return false;
						if( ! newAchivementItem(ACHIEV_UNLOCK_ALIEN_MASK).isDone() )return false;
						if( ! newAchivementItem(ACHIEV_UNLOCK_ALIEN_FIRE_BALL).isDone() )return false;
						if( ! newAchivementItem(ACHIEV_UNLOCK_ALIEN_TELEPORT).isDone() )return false;
						if( ! newAchivementItem(ACHIEV_UNLOCK_ALIEN_HYPNOSIS).isDone() )return false;
							
						return true;
					}
					
					public boolean isOwned()
					{
					    {
					    	// One SKU purchase marks this aggregate and all fourteen individual
					    	// alien items as owned.
					    	final GoodiesItem item = GoodiesItem.getNewBySKU("unlock_all_aliens");
					    	if(item != null && item.isOwned())
					    	{
					    		return true;
					    	}
					    }
						
						return false;
					}
					
					public String getName()
					{
						return KLocale.get("AchievementItem.unlock_all_aliens.name");
					}
					
					public String getUnlockNote()
					{
						return KLocale.get("AchievementItem.unlock_all_aliens.unlock_note");
					}
					
					public String getDescription()
					{
						return KLocale.get("AchievementItem.unlock_all_aliens.description");
					}
					
					public int getCoinEarned()
					{
						return 100;
					}
				};
				item.mImageType = 6;
				break;
				
			// Per-alien pattern: done through the fraction or the stored marker, owned through the
			// bundle SKU, 10 coins. The alien cases use image indexes 15 to 28 in id order.
			case ACH_UNLOCK_ALIEN_BONUS_BALL:
				item = new AchievementItem(id)
				{
					public boolean isDone()
					{
						if(mGSCompletePercentage>=1)return true;
						
						{
							// Only an exact match with this case's key string counts; any other
							// stored value leaves the item not done.
							final AchieveLevelData data = KrakoutUserData.getInstance().getAchieveSettings("A4C3HaI%%3f2-083");
							if(data.getAchieve().compareTo("A4C3HaI%%3f2-083") == 0)
							{
								return true;
							}
						}
								
						return false;
					}
					
					public boolean isOwned()
					{
					    {
					    	// The bundle SKU, shared by every alien case; a null lookup counts as
					    	// not owned.
					    	final GoodiesItem item = GoodiesItem.getNewBySKU("unlock_all_aliens");
					    	if(item != null && item.isOwned())
					    	{
					    		return true;
					    	}
					    }
						
						return false;
					}
					
					public String getName()
					{
						return KLocale.get("AchievementItem.unlock_alien_bonus_ball.name");
					}
					
					public String getUnlockNote()
					{
						return KLocale.get("AchievementItem.unlock_alien_bonus_ball.unlock_note");
					}
					
					public String getDescription()
					{
						return KLocale.get("AchievementItem.unlock_alien_bonus_ball.description");
					}
					
					public int getCoinEarned()
					{
						return 10;
					}
				};
				item.mImageType = 15;
				break;

			// UFO alien, image 16; it follows the per-alien pattern.
			case ACH_UNLOCK_ALIEN_UFO:
				item = new AchievementItem(id)
				{
					public boolean isDone()
					{
						if(mGSCompletePercentage>=1)return true;
						
						{
							// Looks up and matches this case's own key string in the same way.
							final AchieveLevelData data = KrakoutUserData.getInstance().getAchieveSettings("l320wa0#$A2CPHUIOV");
							if(data.getAchieve().compareTo("l320wa0#$A2CPHUIOV") == 0)
							{
								return true;
							}
						}
								
						return false;
					}
					
					public boolean isOwned()
					{
					    { 
					    	final GoodiesItem item = GoodiesItem.getNewBySKU("unlock_all_aliens");
					    	if(item != null && item.isOwned())
					    	{
					    		return true;
					    	}
					    }
					
						return false;
					}
					
					public String getName()
					{
						return KLocale.get("AchievementItem.unlock_alien_ufo.name");
					}
					
					public String getUnlockNote()
					{
						return KLocale.get("AchievementItem.unlock_alien_ufo.unlock_note");
					}
					
					public String getDescription()
					{
						return KLocale.get("AchievementItem.unlock_alien_ufo.description");
					}
					
					public int getCoinEarned()
					{
						return 10;
					}
				};
				item.mImageType = 16;
				break;
				
			// Light alien, image 17. Its marker read sits outside a nested block but behaves the
			// same way.
			case ACHIEV_UNLOCK_ALIEN_LIGHT:
				item = new AchievementItem(id)
				{
					public boolean isDone()
					{
						if(mGSCompletePercentage>=1)return true;
						
						final AchieveLevelData data = KrakoutUserData.getInstance().getAchieveSettings("LDAsMCw0MDMsNDAzLD");
						if(data.getAchieve().compareTo("LDAsMCw0MDMsNDAzLD") == 0)
						{
							return true;
						}
						
						return false;
					}
					
					public boolean isOwned()
					{
					    {
					    	final GoodiesItem item = GoodiesItem.getNewBySKU("unlock_all_aliens");
					    	if(item != null && item.isOwned())
					    	{
					    		return true;
					    	}
					    }
					
						return false;
					}
					
					public String getName()
					{
						return KLocale.get("AchievementItem.unlock_alien_light.name");
					}
					
					public String getUnlockNote()
					{
						return KLocale.get("AchievementItem.unlock_alien_light.unlock_note");
					}
					
					public String getDescription()
					{
						return KLocale.get("AchievementItem.unlock_alien_light.description");
					}
					
					public int getCoinEarned()
					{
						return 10;
					}
				};
				item.mImageType = 17;
				break;
				
			// Bowling alien, image 18.
			case ACHIEV_UNLOCK_ALIEN_BOWLING:
				item = new AchievementItem(id)
				{
					public boolean isDone()
					{
						if(mGSCompletePercentage>=1)return true;
						
						{
							final AchieveLevelData data = KrakoutUserData.getInstance().getAchieveSettings("DYsMCw0MDYsMC");
							if(data.getAchieve().compareTo("DYsMCw0MDYsMC") == 0)
							{
								return true;
							}
						}
							
						return false;
					}
					
					public boolean isOwned()
					{
					    { 
					    	final GoodiesItem item = GoodiesItem.getNewBySKU("unlock_all_aliens");
					    	if(item != null && item.isOwned())
					    	{
					    		return true;
					    	}
					    }
						
						return false;
					}
					
					public String getName()
					{
						return KLocale.get("AchievementItem.unlock_alien_bowling.name");
					}
					
					public String getUnlockNote()
					{
						return KLocale.get("AchievementItem.unlock_alien_bowling.unlock_note");
					}
					
					public String getDescription()
					{
						return KLocale.get("AchievementItem.unlock_alien_bowling.description");
					}
					
					public int getCoinEarned()
					{
						return 10;
					}
				};
				item.mImageType = 18;
				break;
				
			// Breaker alien, image 19.
			case ACHIEV_UNLOCK_ALIEN_BREAKER:
				item = new AchievementItem(id)
				{
					public boolean isDone()
					{
						if(mGSCompletePercentage>=1)return true;
						
						{
							final AchieveLevelData data = KrakoutUserData.getInstance().getAchieveSettings("0MDAsNDA2LDAs");
							if(data.getAchieve().compareTo("0MDAsNDA2LDAs") == 0)
							{
								return true;
							}
						}
								
						return false;
					}
					
					public boolean isOwned()
					{
					    {
					    	final GoodiesItem item = GoodiesItem.getNewBySKU("unlock_all_aliens");
					    	if(item != null && item.isOwned())
					    	{
					    		return true;
					    	}
					    }
						
						return false;
					}
					
					public String getName()
					{
						return KLocale.get("AchievementItem.unlock_alien_breaker.name");
					}
					
					public String getUnlockNote()
					{
						return KLocale.get("AchievementItem.unlock_alien_breaker.unlock_note");
					}
					
					public String getDescription()
					{
						return KLocale.get("AchievementItem.unlock_alien_breaker.description");
					}
					
					public int getCoinEarned()
					{
						return 10;
					}
				};
				item.mImageType = 19;
				break;
				
			// Eater alien, image 20.
			case ACHIEV_UNLOCK_ALIEN_EATER:
				item = new AchievementItem(id)
				{
					public boolean isDone()
					{
						if(mGSCompletePercentage>=1)return true;
						
						{
							final AchieveLevelData data = KrakoutUserData.getInstance().getAchieveSettings("MF0sbU5hbWU6R0FMQUdBfSx7bUJsb2Nrc");
							if(data.getAchieve().compareTo("MF0sbU5hbWU6R0FMQUdBfSx7bUJsb2Nrc") == 0)
							{
								return true;
							}
						}
							
						return false;
					}
					
					public boolean isOwned()
					{
					    { 
					    	final GoodiesItem item = GoodiesItem.getNewBySKU("unlock_all_aliens");
					    	if(item != null && item.isOwned())
					    	{
					    		return true;
					    	}
					    }
					
						return false;
					}
					
					public String getName()
					{
						return KLocale.get("AchievementItem.unlock_alien_eater.name");
					}
					
					public String getUnlockNote()
					{
						return KLocale.get("AchievementItem.unlock_alien_eater.unlock_note");
					}
					
					public String getDescription()
					{
						return KLocale.get("AchievementItem.unlock_alien_eater.description");
					}
					
					public int getCoinEarned()
					{
						return 10;
					}
				};
				item.mImageType = 20;
				break;
				
			// Gas-balloon alien, image 21. Its name and note keys spell balloon differently from
			// its description key, so each key must exist in the locale tables as written.
			case ACHIEV_UNLOCK_ALIEN_GAS_BALLON:
				item = new AchievementItem(id)
				{
					public boolean isDone()
					{
						if(mGSCompletePercentage>=1)return true;
						
						{
							final AchieveLevelData data = KrakoutUserData.getInstance().getAchieveSettings("QXJyYXk6WzAsMCwwLDAsMCwwL");
							if(data.getAchieve().compareTo("QXJyYXk6WzAsMCwwLDAsMCwwL") == 0)
							{
								return true;
							}
						}
							
						return false;
					}
					
					public boolean isOwned()
					{
					    { 
					    	final GoodiesItem item = GoodiesItem.getNewBySKU("unlock_all_aliens");
					    	if(item != null && item.isOwned())
					    	{
					    		return true;
					    	}
					    }
					
						return false;
					}
					
					public String getName()
					{
						return KLocale.get("AchievementItem.unlock_alien_gas_balloon.name");
					}
					
					public String getUnlockNote()
					{
						return KLocale.get("AchievementItem.unlock_alien_gas_balloon.unlock_note");
					}
					
					public String getDescription()
					{
						return KLocale.get("AchievementItem.unlock_alien_gas_ballon.description");
					}
					
					public int getCoinEarned()
					{
						return 10;
					}
				};
				item.mImageType = 21;
				break;
				
			// Worm alien, image 22.
			case ACHIEV_UNLOCK_ALIEN_WORM:
				item = new AchievementItem(id)
				{
					public boolean isDone()
					{
						if(mGSCompletePercentage>=1)return true;
						
						{
							final AchieveLevelData data = KrakoutUserData.getInstance().getAchieveSettings("DAsMCwwLDAsMCwwLDAsMF0sbU5hbWU6Qk");
							if(data.getAchieve().compareTo("DAsMCwwLDAsMCwwLDAsMF0sbU5hbWU6Qk") == 0)
							{
								return true;
							}
						}
								
						return false;
					}
					
					public boolean isOwned()
					{
					    { 
					    	final GoodiesItem item = GoodiesItem.getNewBySKU("unlock_all_aliens");
					    	if(item != null && item.isOwned())
					    	{
					    		return true;
					    	}
					    }
					
						return false;
					}
					
					public String getName()
					{
						return KLocale.get("AchievementItem.unlock_alien_worm.name");
					}
					
					public String getUnlockNote()
					{
						return KLocale.get("AchievementItem.unlock_alien_worm.unlock_note");
					}
					
					public String getDescription()
					{
						return KLocale.get("AchievementItem.unlock_alien_worm.description");
					}
					
					public int getCoinEarned()
					{
						return 10;
					}
				};
				item.mImageType = 22;
				break;
				
			// Laser-ball alien, image 23.
			case ACHIEV_UNLOCK_ALIEN_LASER_BALL:
				item = new AchievementItem(id)
				{
					public boolean isDone()
					{
						if(mGSCompletePercentage>=1)return true;
						
						{
							final AchieveLevelData data = KrakoutUserData.getInstance().getAchieveSettings("5OCwxMTIsMTA4LDcwLDcwLDcwLDcwLDExMi");
							if(data.getAchieve().compareTo("5OCwxMTIsMTA4LDcwLDcwLDcwLDcwLDExMi") == 0)
							{
								return true;
							}
						}
							
						return false;
					}
					
					public boolean isOwned()
					{
					    { 
					    	final GoodiesItem item = GoodiesItem.getNewBySKU("unlock_all_aliens");
					    	if(item != null && item.isOwned())
					    	{
					    		return true;
					    	}
					    }
					
						return false;
					}
					
					public String getName()
					{
						return KLocale.get("AchievementItem.unlock_alien_laser_ball.name");
					}
					
					public String getUnlockNote()
					{
						return KLocale.get("AchievementItem.unlock_alien_laser_ball.unlock_note");
					}
					
					public String getDescription()
					{
						return KLocale.get("AchievementItem.unlock_alien_laser_ball.description");
					}
					
					public int getCoinEarned()
					{
						return 10;
					}
				};
				item.mImageType = 23;
				break;
				
			// Spark alien, image 24.
			case ACHIEV_UNLOCK_ALIEN_SPARK:
				item = new AchievementItem(id)
				{
					public boolean isDone()
					{
						if(mGSCompletePercentage>=1)return true;
						
						{
							final AchieveLevelData data = KrakoutUserData.getInstance().getAchieveSettings("21CbG9ja3NBcnJheTpbM");
							if(data.getAchieve().compareTo("21CbG9ja3NBcnJheTpbM") == 0)
							{
								return true;
							}
						}
								
						return false;
					}
					
					public boolean isOwned()
					{
					    { 
					    	final GoodiesItem item = GoodiesItem.getNewBySKU("unlock_all_aliens");
					    	if(item != null && item.isOwned())
					    	{
					    		return true;
					    	}
					    }
					
						return false;
					}
					
					public String getName()
					{
						return KLocale.get("AchievementItem.unlock_alien_spark.name");
					}
					
					public String getUnlockNote()
					{
						return KLocale.get("AchievementItem.unlock_alien_spark.unlock_note");
					}
					
					public String getDescription()
					{
						return KLocale.get("AchievementItem.unlock_alien_spark.description");
					}
					
					public int getCoinEarned()
					{
						return 10;
					}
				};
				item.mImageType = 24;
				break;
				
			// Mask alien, image 25.
			case ACHIEV_UNLOCK_ALIEN_MASK:
				item = new AchievementItem(id)
				{
					public boolean isDone()
					{
						if(mGSCompletePercentage>=1)return true;
						
						{
							final AchieveLevelData data = KrakoutUserData.getInstance().getAchieveSettings("yLDgyLDY4LDcyLDcyLDg");
							if(data.getAchieve().compareTo("yLDgyLDY4LDcyLDcyLDg") == 0)
							{
								return true;
							}
						}
							
						return false;
					}
					
					public boolean isOwned()
					{
					    { 
					    	final GoodiesItem item = GoodiesItem.getNewBySKU("unlock_all_aliens");
					    	if(item != null && item.isOwned())
					    	{
					    		return true;
					    	}
					    }
					
						return false;
					}
					
					public String getName()
					{
						return KLocale.get("AchievementItem.unlock_alien_mask.name");
					}
					
					public String getUnlockNote()
					{
						return KLocale.get("AchievementItem.unlock_alien_mask.unlock_note");
					}
					
					public String getDescription()
					{
						return KLocale.get("AchievementItem.unlock_alien_mask.description");
					}
					
					public int getCoinEarned()
					{
						return 10;
					}
				};
				item.mImageType = 25;
				break;
				
			// Fireball alien, image 26.
			case ACHIEV_UNLOCK_ALIEN_FIRE_BALL:
				item = new AchievementItem(id)
				{
					public boolean isDone()
					{
						if(mGSCompletePercentage>=1)return true;
						
						{
							final AchieveLevelData data = KrakoutUserData.getInstance().getAchieveSettings("Myw4OCwwLDAsMCwwLDk1LDg4LDg4LDg4LDk1");
							if(data.getAchieve().compareTo("Myw4OCwwLDAsMCwwLDk1LDg4LDg4LDg4LDk1") == 0)
							{
								return true;
							}
						}
							
						return false;
					}
					
					public boolean isOwned()
					{
					    { 
					    	final GoodiesItem item = GoodiesItem.getNewBySKU("unlock_all_aliens");
					    	if(item != null && item.isOwned())
					    	{
					    		return true;
					    	}
					    }
					
						return false;
					}
					
					public String getName()
					{
						return KLocale.get("AchievementItem.unlock_alien_fireball.name");
					}
					
					public String getUnlockNote()
					{
						return KLocale.get("AchievementItem.unlock_alien_fireball.unlock_note");
					}
					
					public String getDescription()
					{
						return KLocale.get("AchievementItem.unlock_alien_fireball.description");
					}
					
					public int getCoinEarned()
					{
						return 10;
					}
				};
				item.mImageType = 26;
				break;
				
			// Teleport alien, image 27.
			case ACHIEV_UNLOCK_ALIEN_TELEPORT:
				item = new AchievementItem(id)
				{
					public boolean isDone()
					{
						if(mGSCompletePercentage>=1)return true;
						
						{
							final AchieveLevelData data = KrakoutUserData.getInstance().getAchieveSettings("Cw3Myw3Myw3MywwLDAsMCwwL");
							if(data.getAchieve().compareTo("Cw3Myw3Myw3MywwLDAsMCwwL") == 0)
							{
								return true;
							}
						}
							
						return false;
					}
					
					public boolean isOwned()
					{
					    { 
					    	final GoodiesItem item = GoodiesItem.getNewBySKU("unlock_all_aliens");
					    	if(item != null && item.isOwned())
					    	{
					    		return true;
					    	}
					    }
					
						return false;
					}
					
					public String getName()
					{
						return KLocale.get("AchievementItem.unlock_alien_teleport.name");
					}
					
					public String getUnlockNote()
					{
						return KLocale.get("AchievementItem.unlock_alien_teleport.unlock_note");
					}
					
					public String getDescription()
					{
						return KLocale.get("AchievementItem.unlock_alien_teleport.description");
					}
					
					public int getCoinEarned()
					{
						return 10;
					}
				};
				item.mImageType = 27;
				break;
				
			// Hypnosis alien, image 28, the last child checked by the all-aliens aggregate.
			case ACHIEV_UNLOCK_ALIEN_HYPNOSIS:
				item = new AchievementItem(id)
				{
					public boolean isDone()
					{
						if(mGSCompletePercentage>=1)return true;
						
						{
							final AchieveLevelData data = KrakoutUserData.getInstance().getAchieveSettings("wLDk1LDg4LDg4LDg4LDk1LDAsMCww");
							if(data.getAchieve().compareTo("wLDk1LDg4LDg4LDg4LDk1LDAsMCww") == 0)
							{
								return true;
							}
						}
							
						return false;
					}
					
					public boolean isOwned()
					{
					    { 
					    	final GoodiesItem item = GoodiesItem.getNewBySKU("unlock_all_aliens");
					    	if(item != null && item.isOwned())
					    	{
					    		return true;
					    	}
					    }
					
						return false;
					}
					
					public String getName()
					{
						return KLocale.get("AchievementItem.unlock_alien_hypnosis.name");
					}
					
					public String getUnlockNote()
					{
						return KLocale.get("AchievementItem.unlock_alien_hypnosis.unlock_note");
					}
					
					public String getDescription()
					{
						return KLocale.get("AchievementItem.unlock_alien_hypnosis.description");
					}
					
					public int getCoinEarned()
					{
						return 10;
					}
				};
				item.mImageType = 28;
				break;
				
				
			// Top of the block tree. It is done when all three group items are done, owned only
			// when all three block SKUs are owned, pays 200 coins and uses image 29.
			case ACHIEV_UNLOCK_ALL_BLOCKS:
				item = new AchievementItem(id)
				{
					public boolean isDone()
					{
						if(mGSCompletePercentage>=1)return true;
						
						// The second and third lines build aggregates that build their own
						// children, so a single call can create up to eight items.
						// Short-circuiting stops at the first group not done.
						if( ! newAchivementItem(ACHIEV_UNLOCK_UNBREAKABLE_BLOCKS).isDone() )return false;
						if( ! newAchivementItem(ACHIEV_UNLOCK_ALL_MULTI_HIT_BLOCKS).isDone() )return false;
						if( ! newAchivementItem(ACHIEV_UNLOCK_ALL_SPECIAL_BLOCKS).isDone() )return false;
						
						return true;
					}
					
					// Unlike the other owned checks, every SKU is required. Owning the unbreakable
					// and multi-hit SKUs without the special one returns false at the third block.
					public boolean isOwned()
					{
					    { 
					    	final GoodiesItem item = GoodiesItem.getNewBySKU("unlock_unbreakable_blocks");
					    	// A null lookup or an unowned item fails the whole check immediately.
					    	if(item == null || ! item.isOwned())
					    	{
					    		return false;
					    	}
					    }
					    
					    { 
					    	final GoodiesItem item = GoodiesItem.getNewBySKU("unlock_multi_hit_blocks");
					    	if(item == null || ! item.isOwned())
					    	{
					    		return false;
					    	}
					    }
					    
					    { 
					    	final GoodiesItem item = GoodiesItem.getNewBySKU("unlock_special_blocks");
					    	if(item == null || ! item.isOwned())
					    	{
					    		return false;
					    	}
					    }
					
						return true;
					}
					
					public String getName()
					{
						return KLocale.get("AchievementItem.unlock_all_blocks.name");
					}
					
					public String getUnlockNote()
					{
						return KLocale.get("AchievementItem.unlock_all_blocks.unlock_note");
					}
					
					public String getDescription()
					{
						return KLocale.get("AchievementItem.unlock_all_blocks.description");
					}
					
					public int getCoinEarned()
					{
						return 200;
					}
				};
				item.mImageType = 29;
				break;
				
			// Leaf block item; done through the fraction or stored marker, owned through the
			// unbreakable SKU, 50 coins, image 30.
			case ACHIEV_UNLOCK_UNBREAKABLE_BLOCKS:
				item = new AchievementItem(id)
				{
					public boolean isDone()
					{
						if(mGSCompletePercentage>=1)return true;
						
						{
							final AchieveLevelData data = KrakoutUserData.getInstance().getAchieveSettings("blano32Staljda0gy123;[");
							if(data.getAchieve().compareTo("blano32Staljda0gy123;[") == 0)
							{
								return true;
							}
						}
						
						return false;
					}
					
					public boolean isOwned()
					{
					    { 
					    	final GoodiesItem item = GoodiesItem.getNewBySKU("unlock_unbreakable_blocks");
					    	if(item != null && item.isOwned())
					    	{
					    		return true;
					    	}
					    }
					
						return false;
					}
					
					public String getName()
					{
						return KLocale.get("AchievementItem.unlock_unbreakable_blocks.name");
					}
					
					public String getUnlockNote()
					{
						return KLocale.get("AchievementItem.unlock_unbreakable_blocks.unlock_note");
					}
					
					public String getDescription()
					{
						return KLocale.get("AchievementItem.unlock_unbreakable_blocks.description");
					}
					
					public int getCoinEarned()
					{
						return 50;
					}
				};
				item.mImageType = 30;
				break;
				
			// Group item over double- and triple-hit blocks; owned through the multi-hit SKU; 100
			// coins; image 31.
			case ACHIEV_UNLOCK_ALL_MULTI_HIT_BLOCKS:
				item = new AchievementItem(id)
				{
					public boolean isDone()
					{
						if(mGSCompletePercentage>=1)return true;
							
						// Fresh children have a fraction of 0, so both must have their stored
						// markers for this group to count as done.
						if( ! newAchivementItem(ACHIEV_UNLOCK_DOUBLE_HIT_BLOCKS).isDone() )return false;
						if( ! newAchivementItem(ACHIEV_UNLOCK_TRIPLE_HIT_BLOCKS).isDone() )return false;
						
						return true;
					}
					
					public boolean isOwned()
					{
					    { 
					    	final GoodiesItem item = GoodiesItem.getNewBySKU("unlock_multi_hit_blocks");
					    	if(item != null && item.isOwned())
					    	{
					    		return true;
					    	}
					    }
					
						return false;
					}
					
					public String getName()
					{
						return KLocale.get("AchievementItem.unlock_all_multi_hit_blocks.name");
					}
					
					public String getUnlockNote()
					{
						// The note and description keys spell multihit without the underscore used
						// by the name key; each must exist as written.
						return KLocale.get("AchievementItem.unlock_all_multihit_blocks.unlock_note");
					}
					
					public String getDescription()
					{
						return KLocale.get("AchievementItem.unlock_all_multihit_blocks.description");
					}
					
					public int getCoinEarned()
					{
						return 100;
					}
				};
				item.mImageType = 31;
				break;
				
			// Double-hit leaf; owned through the multi-hit SKU; 50 coins; image 32.
			case ACHIEV_UNLOCK_DOUBLE_HIT_BLOCKS:
				item = new AchievementItem(id)
				{
					public boolean isDone()
					{
						if(mGSCompletePercentage>=1)return true;
							
						{
							final AchieveLevelData data = KrakoutUserData.getInstance().getAchieveSettings("btila3d2Stmaelj0gy6tcra3v50els3#$");
							if(data.getAchieve().compareTo("btila3d2Stmaelj0gy6tcra3v50els3#$") == 0)
							{
								return true;
							}
						}
							
						return false;
					}
					
					public boolean isOwned()
					{
					    { 
					    	final GoodiesItem item = GoodiesItem.getNewBySKU("unlock_multi_hit_blocks");
					    	if(item != null && item.isOwned())
					    	{
					    		return true;
					    	}
					    }
					
						return false;
					}
					
					public String getName()
					{
						return KLocale.get("AchievementItem.unlock_double_hit_blocks.name");
					}
					
					public String getUnlockNote()
					{
						return KLocale.get("AchievementItem.unlock_double_hit_blocks.unlock_note");
					}
					
					public String getDescription()
					{
						return KLocale.get("AchievementItem.unlock_double_hit_blocks.description");
					}
					
					public int getCoinEarned()
					{
						return 50;
					}
				};
				item.mImageType = 32;
				break;
				
			// Triple-hit leaf; owned through the multi-hit SKU; 50 coins; image 33.
			case ACHIEV_UNLOCK_TRIPLE_HIT_BLOCKS:
				item = new AchievementItem(id)
				{
					public boolean isDone()
					{
						if(mGSCompletePercentage>=1)return true;
						
						{
							final AchieveLevelData data = KrakoutUserData.getInstance().getAchieveSettings("tsildadad33$ad100i3mzetfrgalvseldse#");
							if(data.getAchieve().compareTo("tsildadad33$ad100i3mzetfrgalvseldse#") == 0)
							{
								return true;
							}
						}
							
						return false;
					}
					
					public boolean isOwned()
					{
					    { 
					    	final GoodiesItem item = GoodiesItem.getNewBySKU("unlock_multi_hit_blocks");
					    	if(item != null && item.isOwned())
					    	{
					    		return true;
					    	}
					    }
					
						return false;
					}
					
					public String getName()
					{
						return KLocale.get("AchievementItem.unlock_triple_hit_blocks.name");
					}
					
					public String getUnlockNote()
					{
						return KLocale.get("AchievementItem.unlock_triple_hit_blocks.unlock_note");
					}
					
					public String getDescription()
					{
						return KLocale.get("AchievementItem.unlock_tripe_hit_blocks.description");
					}
					
					public int getCoinEarned()
					{
						return 50;
					}
				};
				item.mImageType = 33;
				break;
				
			// Group item over the time, movable and cloneable blocks; owned through the special
			// SKU; 100 coins; image 34.
			case ACHIEV_UNLOCK_ALL_SPECIAL_BLOCKS:
				item = new AchievementItem(id)
				{
					public boolean isDone()
					{
						if(mGSCompletePercentage>=1)return true;
						
						// Children are checked in the order time, movable, cloneable, which is the
						// reverse of their id order; the result is the same either way.
						if( ! newAchivementItem(ACHIEV_UNLOCK_TIME_SPECIAL_BLOCKS).isDone() )return false;
						if( ! newAchivementItem(ACHIEV_UNLOCK_MOVABLE_SPECIAL_BLOCKS).isDone() )return false;
						if( ! newAchivementItem(ACHIEV_UNLOCK_CLONEABLE_SPECIAL_BLOCKS).isDone() )return false;
							
						return true;
					}
					
					public boolean isOwned()
					{
					    { 
					    	final GoodiesItem item = GoodiesItem.getNewBySKU("unlock_special_blocks");
					    	if(item != null && item.isOwned())
					    	{
					    		return true;
					    	}
					    }
					
						return false;
					}
					
					public String getName()
					{
						return KLocale.get("AchievementItem.unlock_all_special_blocks.name");
					}
					
					public String getUnlockNote()
					{
						return KLocale.get("AchievementItem.unlock_all_special_blocks.unlock_note");
					}
					
					public String getDescription()
					{
						return KLocale.get("AchievementItem.unlock_all_special_blocks.description");
					}
					
					public int getCoinEarned()
					{
						return 100;
					}
				};
				item.mImageType = 34;
				break;
				
			// Cloneable leaf; owned through the special SKU; 50 coins; image 35.
			case ACHIEV_UNLOCK_CLONEABLE_SPECIAL_BLOCKS:
				item = new AchievementItem(id)
				{
					public boolean isDone()
					{
						if(mGSCompletePercentage>=1)return true;
						
						{
							final AchieveLevelData data = KrakoutUserData.getInstance().getAchieveSettings("n3#ed%wa(a);g'djDed3d5f3*");
							if(data.getAchieve().compareTo("n3#ed%wa(a);g'djDed3d5f3*") == 0)
							{
								return true;
							}
						}
							
						return false;
					}
					
					public boolean isOwned()
					{
					    { 
					    	final GoodiesItem item = GoodiesItem.getNewBySKU("unlock_special_blocks");
					    	if(item != null && item.isOwned())
					    	{
					    		return true;
					    	}
					    }
					
						return false;
					}
					
					public String getName()
					{
						return KLocale.get("AchievementItem.unlock_clonable_special_blocks.name");
					}
					
					public String getUnlockNote()
					{
						return KLocale.get("AchievementItem.unlock_clonable_special_blocks.unlock_note");
					}
					
					public String getDescription()
					{
						return KLocale.get("AchievementItem.unlock_clonable_special_blocks.description");
					}
					
					public int getCoinEarned()
					{
						return 50;
					}
				};
				item.mImageType = 35;
				break;
				
			// Movable leaf; owned through the special SKU; 50 coins; image 36.
			case ACHIEV_UNLOCK_MOVABLE_SPECIAL_BLOCKS:
				item = new AchievementItem(id)
				{
					public boolean isDone()
					{
						if(mGSCompletePercentage>=1)return true;
						
						{
							final AchieveLevelData data = KrakoutUserData.getInstance().getAchieveSettings("()sFn#3e#wFa#FEg3e7e0sadfiosi");
							if(data.getAchieve().compareTo("()sFn#3e#wFa#FEg3e7e0sadfiosi") == 0)
							{
								return true;
							}
						}
							
						return false;
					}
					
					public boolean isOwned()
					{
					    { 
					    	final GoodiesItem item = GoodiesItem.getNewBySKU("unlock_special_blocks");
					    	if(item != null && item.isOwned())
					    	{
					    		return true;
					    	}
					    }
					
						return false;
					}
					
					public String getName()
					{
						return KLocale.get("AchievementItem.unlock_movable_special_blocks.name");
					}
					
					public String getUnlockNote()
					{
						return KLocale.get("AchievementItem.unlock_movable_special_blocks.unlock_note");
					}
					
					public String getDescription()
					{
						return KLocale.get("AchievementItem.unlock_movable_special_blocks.description");
					}
					
					public int getCoinEarned()
					{
						return 50;
					}
				};
				item.mImageType = 36;
				break;
				
			// Time leaf; owned through the special SKU; 50 coins; image 37.
			case ACHIEV_UNLOCK_TIME_SPECIAL_BLOCKS:
				item = new AchievementItem(id)
				{
					public boolean isDone()
					{
						if(mGSCompletePercentage>=1)return true;
						
						{
							final AchieveLevelData data = KrakoutUserData.getInstance().getAchieveSettings("3ne$%eew53agdeaaskld9lcd3o#mopl#$et3t5e");
							if(data.getAchieve().compareTo("3ne$%eew53agdeaaskld9lcd3o#mopl#$et3t5e") == 0)
							{
								return true;
							}
						}
							
						return false;
					}
					
					public boolean isOwned()
					{
					    { 
					    	final GoodiesItem item = GoodiesItem.getNewBySKU("unlock_special_blocks");
					    	if(item != null && item.isOwned())
					    	{
					    		return true;
					    	}
					    }
					
						return false;
					}
					
					public String getName()
					{
						return KLocale.get("AchievementItem.unlock_time_special_blocks.name");
					}
					
					public String getUnlockNote()
					{
						return KLocale.get("AchievementItem.unlock_time_special_blocks.unlock_note");
					}
					
					public String getDescription()
					{
						return KLocale.get("AchievementItem.unlock_time_special_blocks.description");
					}
					
					public int getCoinEarned()
					{
						return 50;
					}
				};
				item.mImageType = 37;
				break;
				
			// Development-support item. It has no owned check or reward override, so it reports
			// not owned and 0 coins, and isSupported makes isUnlocked true regardless of isDone.
			// Image 44.
			case ACHIEV_DEVELOPMENT_SUPPORT:
				item = new AchievementItem(id)
				{
					public boolean isDone()
					{
						if(mGSCompletePercentage>=1)return true;
						
						{
							final AchieveLevelData data = KrakoutUserData.getInstance().getAchieveSettings("thankforyousupport");
							if(data.getAchieve().compareTo("thankforyousupport") == 0)
							{
								return true;
							}
						}
							
						return false;
					}
					
					public boolean isHidden()
					{
						// Hidden until done, so it appears only after the fraction completes or
						// its marker is stored.
						return !isDone();
					}
					
					public String getName()
					{
						return KLocale.get("AchievementItem.development_support.name");
					}
					
					public String getUnlockNote()
					{
						return KLocale.get("AchievementItem.development_support.unlock_note");
					}
					
					public String getDescription()
					{
						return KLocale.get("AchievementItem.development_support.description");
					}
					
					public boolean isSupported()
					{
						return true;
					}
				};
				item.mImageType = 44;
				break;
				
			// Time-travel levels item. Besides checking for its marker, it can write that marker
			// when unlocked; 200 coins; image 39.
			case ACHIEV_UNLOCK_TIME_TRAVEL_LEVEL:
				item = new AchievementItem(id)
				{
					public boolean isDone()
					{
						if(mGSCompletePercentage>=1)return true;
						
						{
							final AchieveLevelData data = KrakoutUserData.getInstance().getAchieveSettings("blano32Staljda0gy123;[");
							if(data.getAchieve().compareTo("blano32Staljda0gy123;[") == 0)
							{
								return true;
							}
						}
						
						return false;
					}
					
					// Persists the unlock so a later fresh item, whose fraction is 0, still reads
					// as done.
					protected void unlockAchivement()
					{
						{
							final AchieveLevelData data = KrakoutUserData.getInstance().getAchieveSettings("blano32Staljda0gy123;[");
							// Writes only when the stored string differs, so repeated unlocks do
							// not rewrite an entry that already matches.
							if(data.getAchieve().compareTo("blano32Staljda0gy123;[") != 0)
							{
								// The new entry carries the key itself as its achieve string,
								// which is exactly what isDone compares against.
								KrakoutUserData.getInstance().setAchieveSettings("blano32Staljda0gy123;[", new AchieveLevelData("blano32Staljda0gy123;["));
							}
						}
					}
					
					public String getName()
					{
						return KLocale.get("AchievementItem.unlock_time_travel_levels.name");
					}
					
					public String getUnlockNote()
					{
						return KLocale.get("AchievementItem.unlock_time_travel_levels.unlock_note");
					}
					
					public String getDescription()
					{
						return KLocale.get("AchievementItem.unlock_time_travel_levels.description");
					}
					
					public int getCoinEarned()
					{
						return 200;
					}
				};
				item.mImageType = 39;
				break;
				
			// New-age levels item, built on the same read-then-write marker pattern; 200 coins;
			// image 40.
			case ACHIEV_UNLOCK_NEW_AGE_LEVEL:
				item = new AchievementItem(id)
				{
					public boolean isDone()
					{
						if(mGSCompletePercentage>=1)return true;
						
						{
							final AchieveLevelData data = KrakoutUserData.getInstance().getAchieveSettings("tsildadad33$ad100i3mzetfrgalvseldse#");
							if(data.getAchieve().compareTo("tsildadad33$ad100i3mzetfrgalvseldse#") == 0)
							{
								return true;
							}
						}
							
						return false;
					}
					
					protected void unlockAchivement()
					{
						{
							// Reads before writing so that an existing matching marker is left
							// untouched.
							final AchieveLevelData data = KrakoutUserData.getInstance().getAchieveSettings("tsildadad33$ad100i3mzetfrgalvseldse#");
							if(data.getAchieve().compareTo("tsildadad33$ad100i3mzetfrgalvseldse#") != 0)
							{
								KrakoutUserData.getInstance().setAchieveSettings("tsildadad33$ad100i3mzetfrgalvseldse#", new AchieveLevelData("tsildadad33$ad100i3mzetfrgalvseldse#"));
							}
						}
					}
					
					public String getName()
					{
						return KLocale.get("AchievementItem.unlock_new_age_levels.name");
					}
					
					public String getUnlockNote()
					{
						return KLocale.get("AchievementItem.unlock_new_age_levels.unlock_note");
					}
					
					public String getDescription()
					{
						return KLocale.get("AchievementItem.unlock_new_age_levels.description");
					}
					
					public int getCoinEarned()
					{
						return 200;
					}
				};
				item.mImageType = 40;
				break;
				
			// Superman item; its marker persists through unlockAchivement; 1000 coins; image 58.
			case ACHIEV_SUPERMAN:
				item = new AchievementItem(id)
				{
					public boolean isDone()
					{
						if(mGSCompletePercentage>=1)return true;
						
						{
							final AchieveLevelData data = KrakoutUserData.getInstance().getAchieveSettings("game%superman");
							if(data.getAchieve().compareTo("game%superman") == 0)
							{
								return true;
							}
						}
						
						return false;
					}
					
					protected void unlockAchivement()
					{
						{
							// Checks the stored marker first and writes a new one only when it
							// does not match.
							final AchieveLevelData data = KrakoutUserData.getInstance().getAchieveSettings("game%superman");
							if(data.getAchieve().compareTo("game%superman") != 0)
							{
								KrakoutUserData.getInstance().setAchieveSettings("game%superman", new AchieveLevelData("game%superman"));
							}
						}
					}
					
					public String getName()
					{
						return KLocale.get("AchievementItem.superman.name");
					}
					
					public String getUnlockNote()
					{
						return KLocale.get("AchievementItem.superman.unlock_note");
					}
					
					public String getDescription()
					{
						return KLocale.get("AchievementItem.superman.description");
					}
					
					public int getCoinEarned()
					{
						return 1000;
					}
					
					public boolean isHidden()
					{
						return false;
					}
				};
				item.mImageType = 58;
				break;
				
			// Completion item, always hidden; its marker persists on unlock; 500 coins; image 38.
			case ACHIEV_COMPLETE_NOSTALGY:
				item = new AchievementItem(id)
				{
					public boolean isDone()
					{
						if(mGSCompletePercentage>=1)return true;
						
						{
							final AchieveLevelData data = KrakoutUserData.getInstance().getAchieveSettings("complete_nostalgy");
							if(data.getAchieve().compareTo("complete_nostalgy") == 0)
							{
								return true;
							}
						}
						
						return false;
					}
					
					protected void unlockAchivement()
					{
						{
							final AchieveLevelData data = KrakoutUserData.getInstance().getAchieveSettings("complete_nostalgy");
							if(data.getAchieve().compareTo("complete_nostalgy") != 0)
							{
								KrakoutUserData.getInstance().setAchieveSettings("complete_nostalgy", new AchieveLevelData("complete_nostalgy"));
							}
						}
					}
					
					public String getName()
					{
						// The name key spells nostalgia while the note and description keys spell
						// nostalgy, so both spellings must exist in the locale tables.
						return KLocale.get("AchievementItem.complete_nostalgia.name");
					}
					
					public String getUnlockNote()
					{
						return KLocale.get("AchievementItem.complete_nostalgy.unlock_note");
					}
					
					public String getDescription()
					{
						return KLocale.get("AchievementItem.complete_nostalgy.description");
					}
					
					public int getCoinEarned()
					{
						return 500;
					}
					
					public boolean isHidden()
					{
						return true;
					}
				};
				item.mImageType = 38;
				break;
				
			// Completion item, always hidden; it reads and writes its own marker; 500 coins; image
			// 39, the same index as the time-travel levels item.
			case ACHIEV_COMPLETE_TIME_TRAVEL:
				item = new AchievementItem(id)
				{
					public boolean isDone()
					{
						if(mGSCompletePercentage>=1)return true;
						
						{
							final AchieveLevelData data = KrakoutUserData.getInstance().getAchieveSettings("complete_time_travel");
							if(data.getAchieve().compareTo("complete_time_travel") == 0)
							{
								return true;
							}
						}
						
						return false;
					}
					
					protected void unlockAchivement()
					{
						{
							final AchieveLevelData data = KrakoutUserData.getInstance().getAchieveSettings("complete_time_travel");
							if(data.getAchieve().compareTo("complete_time_travel") != 0)
							{
								KrakoutUserData.getInstance().setAchieveSettings("complete_time_travel", new AchieveLevelData("complete_time_travel"));
							}
						}
					}
					
					public String getName()
					{
						return KLocale.get("AchievementItem.complete_time_travel.name");
					}
					
					public String getUnlockNote()
					{
						return KLocale.get("AchievementItem.complete_time_travel.unlock_note");
					}
					
					public String getDescription()
					{
						return KLocale.get("AchievementItem.complete_time_travel.description");
					}
					
					public int getCoinEarned()
					{
						return 500;
					}
					
					public boolean isHidden()
					{
						return true;
					}
				};
				item.mImageType = 39;
				break;
				
			// Completion item, always hidden; 500 coins; image 40, the same index as the new-age
			// levels item.
			case ACHIEV_COMPLETE_NEW_AGE:
				item = new AchievementItem(id)
				{
					public boolean isDone()
					{
						if(mGSCompletePercentage>=1)return true;
						
						{
							final AchieveLevelData data = KrakoutUserData.getInstance().getAchieveSettings("complete_new_age");
							if(data.getAchieve().compareTo("complete_new_age") == 0)
							{
								return true;
							}
						}
						
						return false;
					}
					
					protected void unlockAchivement()
					{
						{
							final AchieveLevelData data = KrakoutUserData.getInstance().getAchieveSettings("complete_new_age");
							if(data.getAchieve().compareTo("complete_new_age") != 0)
							{
								KrakoutUserData.getInstance().setAchieveSettings("complete_new_age", new AchieveLevelData("complete_new_age"));
							}
						}
					}
					
					public String getName()
					{
						return KLocale.get("AchievementItem.complete_new_age.name");
					}
					
					public String getUnlockNote()
					{
						return KLocale.get("AchievementItem.complete_new_age.unlock_note");
					}
					
					public String getDescription()
					{
						return KLocale.get("AchievementItem.complete_new_age.description");
					}
					
					public int getCoinEarned()
					{
						return 500;
					}
					
					public boolean isHidden()
					{
						return true;
					}
				};
				item.mImageType = 40;
				break;
				
			// Arcade beginner: done at 10 completed arcade levels; 100 coins; image 55.
			case ACHIEVE_BEGINNER:
				item = new AchievementItem(id)
				{
					public boolean isDone()
					{
						if(mGSCompletePercentage>=1)return true;
						
						// The counter is read live on each call, so the result changes as soon as
						// game statistics change.
						if( KGlobal.getInstance().getGameStatistics().getArcadeLevelsComplete() < 10 )
						{
							return false;
						}
						
						return true;
					}
					
					// Raises the shared counter to 10 only when it is lower and never lowers it,
					// so a count of 37 stays 37. Once raised, isDone holds without the fraction.
					protected void unlockAchivement()
					{
						if( KGlobal.getInstance().getGameStatistics().getArcadeLevelsComplete() < 10 )
						{
							KGlobal.getInstance().getGameStatistics().setArcadeLevelsComplete(10);
						}
					}
					
					// Fraction-based progress wins whenever it is above 0. Otherwise progress
					// comes from the local counter.
					public String getProgressString()
					{
						if(mGSCompletePercentage>0)
						{
							// For example, a fraction of 0.3 is formatted as 30. The value passed
							// is a float product.
							return KLocale.L().format("label.progress_percent",mGSCompletePercentage*100);
						}
						
						final int value = KGlobal.getInstance().getGameStatistics().getArcadeLevelsComplete();
						// At or past the threshold there is no progress text to show.
						if( value >= 10 )
						{
							return null;
						}
						
						// Integer division truncates: 7 levels gives 700/10 = 70, and 9 gives 90.
						return KLocale.L().format("label.progress_percent",value*100/10);
					}
					
					public String getName()
					{
						return KLocale.get("AchievementItem.beginner.name");
					}
					
					public String getUnlockNote()
					{
						return KLocale.get("AchievementItem.beginner.unlock_note");
					}
					
					public String getDescription()
					{
						return KLocale.get("AchievementItem.beginner.description");
					}
					
					public int getCoinEarned()
					{
						return 100;
					}
				};
				item.mImageType = 55;
				break;
				
			// Arcade expert: done at 50 levels, reading the same counter as beginner and master;
			// 200 coins; image 56.
			case ACHIEV_EXPERT:
				item = new AchievementItem(id)
				{
					public boolean isDone()
					{
						if(mGSCompletePercentage>=1)return true;
						
						if( KGlobal.getInstance().getGameStatistics().getArcadeLevelsComplete() < 50 )
						{
							return false;
						}
						
						return true;
					}
					
					protected void unlockAchivement()
					{
						if( KGlobal.getInstance().getGameStatistics().getArcadeLevelsComplete() < 50 )
						{
							// Setting the counter to 50 also satisfies the beginner's threshold of
							// 10.
							KGlobal.getInstance().getGameStatistics().setArcadeLevelsComplete(50);
						}
					}
					
					public String getProgressString()
					{
						if(mGSCompletePercentage>0)
						{
							return KLocale.L().format("label.progress_percent",mGSCompletePercentage*100);
						}
						
						final int value = KGlobal.getInstance().getGameStatistics().getArcadeLevelsComplete();
						if( value >= 50 )
						{
							return null;
						}
						
						// For example, 7 levels gives 700/50 = 14 and 49 gives 98, both truncated
						// to ints.
						return KLocale.L().format("label.progress_percent",value*100/50);
					}
					
					public String getName()
					{
						return KLocale.get("AchievementItem.expert.name");
					}
					
					public String getUnlockNote()
					{
						return KLocale.get("AchievementItem.expert.unlock_note");
					}
					
					public String getDescription()
					{
						return KLocale.get("AchievementItem.expert.description");
					}
					
					public int getCoinEarned()
					{
						return 200;
					}
				};
				item.mImageType = 56;
				break;
				
			// Arcade master: done at 100 levels; 300 coins; image 57.
			case ACHIEV_MASTER:
				item = new AchievementItem(id)
				{
					public boolean isDone()
					{
						if(mGSCompletePercentage>=1)return true;
						
						if( KGlobal.getInstance().getGameStatistics().getArcadeLevelsComplete() < 100 )
						{
							return false;
						}
						
						return true;
					}
					
					protected void unlockAchivement()
					{
						if( KGlobal.getInstance().getGameStatistics().getArcadeLevelsComplete() < 100 )
						{
							// Raising the counter to 100 makes the beginner and expert checks pass
							// as well, since they read the same counter with lower thresholds.
							KGlobal.getInstance().getGameStatistics().setArcadeLevelsComplete(100);
						}
					}
					
					public String getProgressString()
					{
						if(mGSCompletePercentage>0)
						{
							return KLocale.L().format("label.progress_percent",mGSCompletePercentage*100);
						}
						
						final int value = KGlobal.getInstance().getGameStatistics().getArcadeLevelsComplete();
						if( value >= 100 )
						{
							return null;
						}
						
						// Out of 100 the raw count already equals the percent, so 42 levels shows
						// as 42.
						return KLocale.L().format("label.progress_percent",value);
					}
					
					public String getName()
					{
						return KLocale.get("AchievementItem.master.name");
					}
					
					public String getUnlockNote()
					{
						return KLocale.get("AchievementItem.master.unlock_note");
					}
					
					public String getDescription()
					{
						return KLocale.get("AchievementItem.master.description");
					}
					
					public int getCoinEarned()
					{
						return 300;
					}
				};
				item.mImageType = 57;
				break;
				
				// challenge
			case ACHIEV_CHALLENGE_MAKER:
				// Challenge maker: done at 10 made challenge levels; 100 coins; image 59.
				item = new AchievementItem(id)
				{
					public boolean isDone()
					{
						if(mGSCompletePercentage>=1)return true;
						
						if( KGlobal.getInstance().getGameStatistics().getChallengeLevelsMake() < 10 )
						{
							return false;
						}
						
						return true;
					}
					
					protected void unlockAchivement()
					{
						if( KGlobal.getInstance().getGameStatistics().getChallengeLevelsMake() < 10 )
						{
							// Raises the made-levels counter to 10 only when it is lower.
							KGlobal.getInstance().getGameStatistics().setChallengeLevelsMake(10);
						}
					}
					
					public String getProgressString()
					{
						if(mGSCompletePercentage>0)
						{
							return KLocale.L().format("label.progress_percent",mGSCompletePercentage*100);
						}
						
						final int value = KGlobal.getInstance().getGameStatistics().getChallengeLevelsMake();
						if( value >= 10 )
						{
							return null;
						}
						
						// For example, 3 made levels gives 300/10 = 30.
						return KLocale.L().format("label.progress_percent",value*100/10);
					}
					
					public String getName()
					{
						return KLocale.get("AchievementItem.challenge_maker.name");
					}
					
					public String getUnlockNote()
					{
						return KLocale.get("AchievementItem.challenge_maker.unlock_note");
					}
					
					public String getDescription()
					{
						return KLocale.get("AchievementItem.challenge_maker.description");
					}
					
					public int getCoinEarned()
					{
						return 100;
					}
				};
				item.mImageType = 59;
				break;
				
			// Challenge sharer: done at 10 shared level sets; 100 coins; image 60.
			case ACHIEV_CHALLENGE_SHARER:
				item = new AchievementItem(id)
				{
					public boolean isDone()
					{
						if(mGSCompletePercentage>=1)return true;
						
						if( KGlobal.getInstance().getGameStatistics().getChallengeLevelSetsShare() < 10 )
						{
							return false;
						}
						
						return true;
					}
					
					protected void unlockAchivement()
					{
						if( KGlobal.getInstance().getGameStatistics().getChallengeLevelSetsShare() < 10 )
						{
							// Raises the shared-sets counter to 10 only when it is lower; higher
							// counts are kept.
							KGlobal.getInstance().getGameStatistics().setChallengeLevelSetsShare(10);
						}
					}
					
					public String getProgressString()
					{
						if(mGSCompletePercentage>0)
						{
							return KLocale.L().format("label.progress_percent",mGSCompletePercentage*100);
						}
						
						final int value = KGlobal.getInstance().getGameStatistics().getChallengeLevelSetsShare();
						if( value >= 10 )
						{
							return null;
						}
						
						// For example, 4 shared sets gives 40; at 10 or more the method returns
						// null.
						return KLocale.L().format("label.progress_percent",value*100/10);
					}
					
					public String getName()
					{
						return KLocale.get("AchievementItem.challenge_sharer.name");
					}
					
					public String getUnlockNote()
					{
						return KLocale.get("AchievementItem.challenge_sharer.unlock_note");
					}
					
					public String getDescription()
					{
						return KLocale.get("AchievementItem.challenge_sharer.description");
					}
					
					public int getCoinEarned()
					{
						return 100;
					}
				};
				item.mImageType = 60;
				break;
				
			// Challenge beginner: done at 10 completed challenge levels. It reads the same counter
			// as challenge expert and master; 150 coins; image 61.
			case ACHIEV_CHALLENGE_BEGINNER:
				item = new AchievementItem(id)
				{
					public boolean isDone()
					{
						if(mGSCompletePercentage>=1)return true;
						
						if( KGlobal.getInstance().getGameStatistics().getChallengeLevelsComplete() < 10 )
						{
							return false;
						}
						
						return true;
					}
					
					protected void unlockAchivement()
					{
						if( KGlobal.getInstance().getGameStatistics().getChallengeLevelsComplete() < 10 )
						{
							// Only raises the counter, so a player already past 10 keeps their
							// count.
							KGlobal.getInstance().getGameStatistics().setChallengeLevelsComplete(10);
						}
					}
					
					public String getProgressString()
					{
						if(mGSCompletePercentage>0)
						{
							return KLocale.L().format("label.progress_percent",mGSCompletePercentage*100);
						}
						
						final int value = KGlobal.getInstance().getGameStatistics().getChallengeLevelsComplete();
						if( value >= 10 )
						{
							return null;
						}
						
						// For example, 6 completed levels gives 60.
						return KLocale.L().format("label.progress_percent",value*100/10);
					}
					
					public String getName()
					{
						return KLocale.get("AchievementItem.challenge_beginner.name");
					}
					
					public String getUnlockNote()
					{
						return KLocale.get("AchievementItem.challenge_beginner.unlock_note");
					}
					
					public String getDescription()
					{
						return KLocale.get("AchievementItem.challenge_beginner.description");
					}
					
					public int getCoinEarned()
					{
						return 150;
					}
				};
				item.mImageType = 61;
				break;
				
			// Challenge expert: done at 50 completed challenge levels; 300 coins; image 62.
			// Unlocking it also satisfies the challenge beginner.
			case ACHIEV_CHALLENGE_EXPERT:
				item = new AchievementItem(id)
				{
					public boolean isDone()
					{
						if(mGSCompletePercentage>=1)return true;
						
						if( KGlobal.getInstance().getGameStatistics().getChallengeLevelsComplete() < 50 )
						{
							return false;
						}
						
						return true;
					}
					
					public String getProgressString()
					{
						if(mGSCompletePercentage>0)
						{
							return KLocale.L().format("label.progress_percent",mGSCompletePercentage*100);
						}
						
						final int value = KGlobal.getInstance().getGameStatistics().getChallengeLevelsComplete();
						if( value >= 50 )
						{
							return null;
						}
						
						// For example, 20 levels gives 2000/50 = 40, and 33 gives 66 after
						// truncation.
						return KLocale.L().format("label.progress_percent",value*100/50);
					}
					
					protected void unlockAchivement()
					{
						if( KGlobal.getInstance().getGameStatistics().getChallengeLevelsComplete() < 50 )
						{
							// Setting 50 also crosses the challenge beginner's threshold of 10.
							KGlobal.getInstance().getGameStatistics().setChallengeLevelsComplete(50);
						}
					}
					
					public String getName()
					{
						return KLocale.get("AchievementItem.challenge_expert.name");
					}
					
					public String getUnlockNote()
					{
						return KLocale.get("AchievementItem.challenge_expert.unlock_note");
					}
					
					public String getDescription()
					{
						return KLocale.get("AchievementItem.challenge_expert.description");
					}
					
					public int getCoinEarned()
					{
						return 300;
					}
				};
				item.mImageType = 62;
				break;
				
			// Challenge master: done at 100 completed challenge levels; 500 coins; image 63.
			case ACHIEV_CHALLENGE_MASTER:
				item = new AchievementItem(id)
				{
					public boolean isDone()
					{
						if(mGSCompletePercentage>=1)return true;
						
						if( KGlobal.getInstance().getGameStatistics().getChallengeLevelsComplete() < 100 )
						{
							return false;
						}
						
						return true;
					}
					
					public String getProgressString()
					{
						if(mGSCompletePercentage>0)
						{
							return KLocale.L().format("label.progress_percent",mGSCompletePercentage*100);
						}
						
						final int value = KGlobal.getInstance().getGameStatistics().getChallengeLevelsComplete();
						if( value >= 100 )
						{
							return null;
						}
						
						// Out of 100 the raw count is already the percent, so 57 shows as 57.
						return KLocale.L().format("label.progress_percent",value);
					}
					
					protected void unlockAchivement()
					{
						if( KGlobal.getInstance().getGameStatistics().getChallengeLevelsComplete() < 100 )
						{
							// Setting the counter to 100 makes the challenge beginner and expert
							// items report done as well.
							KGlobal.getInstance().getGameStatistics().setChallengeLevelsComplete(100);
						}
					}
					
					public String getName()
					{
						return KLocale.get("AchievementItem.challenge_master.name");
					}
					
					public String getUnlockNote()
					{
						return KLocale.get("AchievementItem.challenge_master.unlock_note");
					}
					
					public String getDescription()
					{
						return KLocale.get("AchievementItem.challenge_master.description");
					}
					
					public int getCoinEarned()
					{
						return 500;
					}
				};
				item.mImageType = 63;
				break;
				
		}
		
		// Null when the switch matched no case, for example an id of 0 or any unused number such
		// as 47.
		return item;
	}
}
