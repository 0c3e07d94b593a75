package com.draverel.krakout.ui;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.draverel.krakout.base.Node2D;

// A scene2d Image that displays a game image chosen by an index.
public class ImageNode2D extends Image {

	/******************************** 
	 * 							*
	 *     PRE-DEFINED CONSTANTS  	*
	 * 							*    
	 ********************************/

	/** 
	 * @category For help images.
	 */
	static final int IMAGE_TEXT_TEASER_GAME = 52;
	public static final int IMAGE_TEXT_GAME_OVER = 53;
	public static final int IMAGE_TEXT_CONGRATULATION = 54;
	/**
	 * Declared with the help texts but numbered 64, after the score achievements at 55 to 63.
	 */
	static final int IMAGE_SCORE_TEASER_GAME = 64;
	
	/** 
	 * @category For ball speed images.
	 */
	static final int IMAGE_BALL_SPEED4 = 75;
	/**
	 * The four speed indices are consecutive, 72 for SPEED1 up to 75 for SPEED4, though they are
	 * declared in reverse.
	 */
	static final int IMAGE_BALL_SPEED3 = 74;
	static final int IMAGE_BALL_SPEED2 = 73;
	static final int IMAGE_BALL_SPEED1 = 72;

	/** 
	 * @category For goodies in the store.
	 */
	public static final int IMAGE_GOODIE_COIN = 1;
	/**
	 * Goodie indices run 1 to 14 without gaps; achievements begin at 15.
	 */
	public static final int IMAGE_GOODIE_COIN_FOR_ADS = 2;
	public static final int IMAGE_GOODIE_EXTRA_LIVE = 3;
	public static final int IMAGE_GOODIE_CONTINUE = 4;
	public static final int IMAGE_GOODIE_CONTINUE_FOR_ADS = 5;
	public static final int IMAGE_GOODIE_ALIENS_UNLOCK = 6;
	public static final int IMAGE_GOODIE_UNBREAKABLE_BLOCKS = 7;
	public static final int IMAGE_GOODIE_MULTIHIT_BLOCKS = 8;
	public static final int IMAGE_GOODIE_SPECIAL_BLOCKS = 9;
	public static final int IMAGE_GOODIE_EXPAND_STORAGE = 10;
	public static final int IMAGE_GOODIE_UNLIMITED_STORAGE = 11;
	public static final int IMAGE_GOODIE_DEVELOPER_SUPPORT = 12;
	public static final int IMAGE_GOODIE_DEVELOPER_SUPPORT1 = 13;
	public static final int IMAGE_GOODIE_DEVELOPER_SUPPORT2 = 14;
	
	/** 
	 * @category For achievements.
	 */
	public static final int IMAGE_ACHIEV_ALIEN_UFO_UNLOCK = 16;
	public static final int IMAGE_ACHIEV_ALIEN_LIGHT_UNLOCK = 17;
	/**
	 * Declaration order differs from numeric order here and at the fireball and mask pair, so
	 * check every value before adding one, because each index has to stay unique.
	 */
	public static final int IMAGE_ACHIEV_ALIEN_BONUS_BALL_UNLOCK = 15;
	public static final int IMAGE_ACHIEV_ALIEN_BOWLING_UNLOCK = 18;
	public static final int IMAGE_ACHIEV_ALIEN_BREAKER_UNLOCK = 19;
	public static final int IMAGE_ACHIEV_ALIEN_EATER_UNLOCK = 20;
	public static final int IMAGE_ACHIEV_ALIEN_GAS_BALLON_UNLOCK = 21;
	public static final int IMAGE_ACHIEV_ALIEN_WORM_UNLOCK = 22;
	public static final int IMAGE_ACHIEV_ALIEN_LASER_BALL_UNLOCK = 23;
	public static final int IMAGE_ACHIEV_ALIEN_SPARK_UNLOCK = 24;
	public static final int IMAGE_ACHIEV_ALIEN_FIREBALL_UNLOCK = 26;
	public static final int IMAGE_ACHIEV_ALIEN_MASK_UNLOCK = 25;
	public static final int IMAGE_ACHIEV_ALIEN_TELEPORT_UNLOCK = 27;
	public static final int IMAGE_ACHIEV_ALIEN_HYPNOSIS_UNLOCK = 28;
	public static final int IMAGE_ACHIEV_UNLOCK_ALL_BLOCKS = 29;
	public static final int IMAGE_ACHIEV_UNLOCK_UNBREAKABLE_BLOCKS = 30;
	public static final int IMAGE_ACHIEV_UNLOCK_MULTI_HIT_BLOCKS = 31;
	public static final int IMAGE_ACHIEV_UNLOCK_DOUBLE_HIT_BLOCKS = 32;
	public static final int IMAGE_ACHIEV_UNLOCK_TRIPLE_HIT_BLOCKS = 33;
	public static final int IMAGE_ACHIEV_UNLOCK_ALL_SPECIAL_BLOCKS = 34;
	public static final int IMAGE_ACHIEV_UNLOCK_CLONEABLE_SPECIAL_BLOCKS = 35;
	public static final int IMAGE_ACHIEV_UNLOCK_MOVABLE_SPECIAL_BLOCKS = 36;
	public static final int IMAGE_ACHIEV_UNLOCK_TIME_SPECIAL_BLOCKS = 37;
	public static final int IMAGE_ACHIEV_COMPLETE_NOSTALGY = 38;
	public static final int IMAGE_ACHIEV_UNLOCK_TIME_TRAVEL_LEVEL = 39;
	public static final int IMAGE_ACHIEV_UNLOCK_NEW_AGE_LEVEL = 40;
	/**
	 * Achievement numbers jump from 40 to 43 here.
	 */
	public static final int IMAGE_ACHIEV_DISABLE_ADS_IN_GAME = 43;
	public static final int IMAGE_ACHIEV_DEVELOPMENT_SUPPORT = 44;
	
	/** 
	 * @category For stamps.
	 */
	static final int IMAGE_STAMP_LOCKED = 45;
	static final int IMAGE_STAMP_SMALL_LOCKED = 46;
	static final int IMAGE_STAMP_UNLOCKED = 47;
	/**
	 * Private, unlike the other stamps, so only this class can select it by name.
	 */
	private static final int IMAGE_STAMP_CONNECTION_MISSING = 48;
	public static final int IMAGE_STAMP_SUPPORT = 49;
	public static final int IMAGE_STAMP_OWNED = 50;
	static final int IMAGE_STAMP_DONE = 51;
	
	/** 
	 * @category For score achievements.
	 */
	public static final int IMAGE_ACHIEV_BEGINNER = 55;
	public static final int IMAGE_ACHIEV_EXPERT = 56;
	public static final int IMAGE_ACHIEV_MASTER = 57;
	public static final int IMAGE_ACHIEV_SUPERMAN = 58;
	public static final int IMAGE_ACHIEV_CHALLENGE_MAKER = 59;
	public static final int IMAGE_ACHIEV_CHALLENGE_SHARER = 60;
	public static final int IMAGE_ACHIEV_CHALLENGE_BEGINNER = 61;
	public static final int IMAGE_ACHIEV_CHALLENGE_EXPERT = 62;
	public static final int IMAGE_ACHIEV_CHALLENGE_MASTER = 63;
	
	/** 
	 * @category For flag images.
	 */
	static final int IMAGE_FLAG_EN = 100;
	static final int IMAGE_FLAG_LT = 101;
	static final int IMAGE_FLAG_RU = 102;

	/**
	 * @category Leaderboard header.
	 */
	static final int IMAGE_LEADERBOARD_HEADER = 201;
	
	/**
	 * @category Other images.
	 */
	public static final int IMAGE_GAME_ARENA = 80;
	public static final int IMAGE_LEVEL_NOSTALGY = 90;
	public static final int IMAGE_LEVEL_TIME_TRAVEL = 91;
	public static final int IMAGE_LEVEL_NEW_AGE = 92;
	/**
	 * Share buttons take 70 and 71, just below the ball speed block at 72.
	 */
	public static final int IMAGE_SHARE_ENABELE_BUTTON = 70;
	public static final int IMAGE_SHARE_LEVEL_BUTTON = 71;

	/******************************** 
	 * 							*
	 *     PRIVATE FIELDS     		*
	 * 							*    
	 ********************************/

	private final Node2D mMainNode = new Node2D("Image");

	private float mDelta = 0;

	/**
	 * Layout reads these through the overrides below, so a containing table sizes this actor to
	 * 200 by 200 by default rather than to the texture's own size.
	 */
	private float mPrefWidth = 200;
	private float mPrefHeight = 200;

	/********************************
	 * 							*
	 *     CONSTRUCTOR        	*
	 * 							*    
	 ********************************/

	/**
	 * Creates an image for the given image index.
	 * @param i the image index.
	 */
	public ImageNode2D(int i) {
		// No range check happens here; any int is handed to setImageData as it is.
		setImageData(i);
	}

	/**
	 * Image would report its drawable's minimum width here; this override makes the stored field
	 * win instead.
	 */
	@Override
	public float getPrefWidth() {
		return mPrefWidth;
	}

	/**
	 * Same as the width: the stored height replaces the drawable's minimum height in layout.
	 */
	@Override
	public float getPrefHeight() {
		return mPrefHeight;
	}
}
