/*
 * Static catalogue of alien types: integer ids, the animation each type draws with, its localized
 * name and description, and passthroughs to the achievement manager for lock state and unlocking.
 * Every lookup is a separate switch over the same ids, so adding a type means adding a constant,
 * an entry in AlienTypes and a case in each switch.
 */
package com.draverel.krakout.game_actors;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.draverel.krakout.base.KGlobal;
import com.draverel.krakout.etc.AnimationManager;
import com.draverel.krakout.graphics.GameGraphics;
import com.draverel.krakout.locale.KLocale;

public class AlienData
{
    /**
     * Ids run 1 to 10 and then 13 to 19; no constant here uses 11 or 12, so an id cannot be used
     * as an index into AlienTypes.
     */
    public static final int TYPE_BONUS_BALL    = 1;
	public static final int TYPE_HEAD   	    = 2;
	public static final int TYPE_UFO 		    = 3;
	public static final int TYPE_LIGHT 	    = 4;
	public static final int TYPE_BOWLING 	    = 5;
	public static final int TYPE_BEE_STATION 	= 6;
	public static final int TYPE_BEE 		    = 7;
	public static final int TYPE_BREAKER 	    = 8;
	public static final int TYPE_EATER 	    = 9;
	public static final int TYPE_GAS_BALLOON 	= 10;
	public static final int TYPE_WORM         = 13;
	public static final int TYPE_LASER_BALL  	= 14;
	public static final int TYPE_SPARK        = 15;
	public static final int TYPE_MASK         = 16;
	public static final int TYPE_FIREBALL     = 17;
	public static final int TYPE_TELEPORT     = 18;
	public static final int TYPE_HYPNOSIS     = 19;

	/**
	 * All 17 ids in ascending order, for iterating over every type; the trailing comments repeat
	 * each id's value.
	 */
	public static final int[] AlienTypes =
	{
			TYPE_BONUS_BALL/*    1 */,
			TYPE_HEAD      /*    2 */,
			TYPE_UFO       /*    3 */,
			TYPE_LIGHT     /*    4 */,
			TYPE_BOWLING   /*    5 */,
			TYPE_BEE_STATION /*  6 */,
			TYPE_BEE		        /*  7 */,
			TYPE_BREAKER		    /*  8 */,
			TYPE_EATER 		        /*  9 */,
			TYPE_GAS_BALLOON		/*  10 */,
			TYPE_WORM           	/*  13 */,
			TYPE_LASER_BALL         /*  14 */,
			TYPE_SPARK              /*  15 */,
			TYPE_MASK               /*  16 */,
			TYPE_FIREBALL           /*  17 */,
			TYPE_TELEPORT           /*  18 */,
			TYPE_HYPNOSIS          	/*  19 */
	};

	/**
	 * Returns a new Animation from the AnimationManager for the type, or null for an id with no
	 * case. The manager index equals the type id only up to TYPE_BEE_STATION; from TYPE_BEE on
	 * they differ (TYPE_BEE 7 uses index 9, TYPE_HYPNOSIS 19 uses 22), so one number cannot stand
	 * in for the other.
	 */
	public static Animation<GameGraphics.ImageData> getAnimationByType( int AlienType )
	{
		switch ( AlienType )
		{
			case TYPE_BONUS_BALL:
                return AnimationManager.getInstance().getNewAnimation(1);
			case TYPE_HEAD:
				return AnimationManager.getInstance().getNewAnimation(2);
			case TYPE_UFO:
				return AnimationManager.getInstance().getNewAnimation(3);
			case TYPE_LIGHT:
				return AnimationManager.getInstance().getNewAnimation(4);
			case TYPE_BOWLING:
				return AnimationManager.getInstance().getNewAnimation(5);
			case TYPE_BEE_STATION:
				return AnimationManager.getInstance().getNewAnimation(6);
			case TYPE_BEE:
				return AnimationManager.getInstance().getNewAnimation(9);
			case TYPE_BREAKER:
				return AnimationManager.getInstance().getNewAnimation(10);
			case TYPE_EATER:
				return AnimationManager.getInstance().getNewAnimation(11);
			case TYPE_GAS_BALLOON:
				return AnimationManager.getInstance().getNewAnimation(14);
			case TYPE_WORM:
				return AnimationManager.getInstance().getNewAnimation(15);
			case TYPE_LASER_BALL:
				return AnimationManager.getInstance().getNewAnimation(16);
			case TYPE_SPARK:
				return AnimationManager.getInstance().getNewAnimation(17);
			case TYPE_MASK:
				return AnimationManager.getInstance().getNewAnimation(18);
			case TYPE_FIREBALL:
				return AnimationManager.getInstance().getNewAnimation(20);
			case TYPE_TELEPORT:
				return AnimationManager.getInstance().getNewAnimation(21);
			case TYPE_HYPNOSIS:
				return AnimationManager.getInstance().getNewAnimation(22);
		}
		return null;
	}

	/**
	 * Looks up the localized display name through KLocale; an unknown id gives an empty string
	 * rather than null. Some keys don't follow the constant names: TYPE_HEAD reads
	 * alien_name.smile and TYPE_LASER_BALL reads alien_name.search_and_destroy.
	 */
	public static String getAlienName( int AlienType )
	{
		switch ( AlienType )
		{
			case TYPE_BONUS_BALL:
                return KLocale.get("alien_name.bonus_ball");
			case TYPE_HEAD:
				return KLocale.get("alien_name.smile");
			case TYPE_UFO:
				return KLocale.get("alien_name.ufo");
			case TYPE_LIGHT:
				return KLocale.get("alien_name.mystery_light");
			case TYPE_BOWLING:
				return KLocale.get("alien_name.laser_bowling");
			case TYPE_BEE_STATION:
				return KLocale.get("alien_name.bee_station");
			case TYPE_BEE:
				return KLocale.get("alien_name.bee");
			case TYPE_BREAKER:
				return KLocale.get("alien_name.breaker");
			case TYPE_EATER:
				return KLocale.get("alien_name.eater");
			case TYPE_GAS_BALLOON:
				return KLocale.get("alien_name.gas_balloon");
			case TYPE_WORM:
				return KLocale.get("alien_name.worm");
			case TYPE_LASER_BALL:
				return KLocale.get("alien_name.search_and_destroy");
			case TYPE_SPARK:
				return KLocale.get("alien_name.spark");
			case TYPE_MASK:
				return KLocale.get("alien_name.mask_of_maya");
			case TYPE_FIREBALL:
				return KLocale.get("alien_name.fireball");
			case TYPE_TELEPORT:
				return KLocale.get("alien_name.teleport");
			case TYPE_HYPNOSIS:
				return KLocale.get("alien_name.hypnosis");
		}
		return "";
	}

	/**
	 * Same pattern as getAlienName but with the alien_description keys, which follow the constant
	 * names (TYPE_HEAD reads alien_description.head); unknown ids also yield an empty string.
	 */
	public static String getAlienDescription( int AlienType )
	{
		switch ( AlienType )
		{
			case TYPE_BONUS_BALL:
                return KLocale.get("alien_description.bonus_ball");
			case TYPE_HEAD:
				return KLocale.get("alien_description.head");
			case TYPE_UFO:
				return KLocale.get("alien_description.ufo");
			case TYPE_LIGHT:
				return KLocale.get("alien_description.light");
			case TYPE_BOWLING:
				return KLocale.get("alien_description.bowling");
			case TYPE_BEE_STATION:
				return KLocale.get("alien_description.bee_station");
			case TYPE_BEE:
				return KLocale.get("alien_description.bee");
			case TYPE_BREAKER:
				return KLocale.get("alien_description.breaker");
			case TYPE_EATER:
				return KLocale.get("alien_description.eater");
			case TYPE_GAS_BALLOON:
				return KLocale.get("alien_description.gas_balloon");
			case TYPE_WORM:
				return KLocale.get("alien_description.worm");
			case TYPE_LASER_BALL:
				return KLocale.get("alien_description.laser_ball");
			case TYPE_SPARK:
				return KLocale.get("alien_description.spark");
			case TYPE_MASK:
				return KLocale.get("alien_description.mask");
			case TYPE_FIREBALL:
				return KLocale.get("alien_description.fireball");
			case TYPE_TELEPORT:
				return KLocale.get("alien_description.teleport");
			case TYPE_HYPNOSIS:
				return KLocale.get("alien_description.hypnosis");
		}
		return "";
	}

	/**
	 * Delegates to the achievement manager, passing the NewAlien flag through unchanged.
	 */
	public static boolean isLocked( int AlienType , boolean NewAlien )
	{
		return KGlobal.getInstance().getAchievementManager().isAlienLocked(AlienType,NewAlien);
	}

	/**
	 * Hands type, display texts, a position and NewAlien (an int here, unlike the boolean in
	 * isLocked) to the achievement manager, which does the unlocking.
	 */
	public static void unlock( int AlienType , String AlienName, String AlienDesc , int PosX, int PosY , int NewAlien)
	{
		KGlobal.getInstance().getAchievementManager().unlockAlien(AlienType, AlienName, AlienDesc, PosX, PosY, NewAlien);
	}
}
