/*
 * Builds a small scene of sprites, block nodes and keyframed animations for a numeric image ID and
 * draws it as a scene2d Image actor. The constructor passes the ID to setImageData, which empties
 * the root Node2D and then takes one of three routes. ID 80 builds an animated arena demo. Any
 * other ID goes through a switch whose cases add sprites, AnimatedSprite or palette sprites,
 * usually one or more AnimationPlayers, and often a preferred size. An ID with no case leaves the
 * root empty. Animation tracks find their targets by name paths such as sprite:transform/scale, so
 * node names and track strings must agree. At runtime act stores the frame delta, and draw
 * advances the root by that delta, copies the actor's position and scale onto it, and renders it
 * into the batch.
 */
package com.draverel.krakout.ui;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.draverel.krakout.base.AnimatedSprite;
import com.draverel.krakout.base.Animation;
import com.draverel.krakout.base.AnimationPlayer;
import com.draverel.krakout.base.AnimationTrack_Boolean;
import com.draverel.krakout.base.AnimationTrack_Color;
import com.draverel.krakout.base.AnimationTrack_Float;
import com.draverel.krakout.base.AnimationTrack_Message;
import com.draverel.krakout.base.AnimationTrack_Vector2;
import com.draverel.krakout.base.Node2D;
import com.draverel.krakout.base.Sprite2DPalleteAnimated;
import com.draverel.krakout.base.SpriteNode;
import com.draverel.krakout.base.SpritePaletteAnimated;
import com.draverel.krakout.base.TAnimationKey;
import com.draverel.krakout.game.BlockData;
import com.draverel.krakout.game_actors.AlienData;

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
	/**
	 * Selects case 53. That case stacks two sprites, one indented 120 from the left and one raised
	 * above it, and makes their colours flicker to fully transparent on a loop four time units
	 * long.
	 */
	public static final int IMAGE_TEXT_GAME_OVER = 53;
	/**
	 * Selects case 54. It plays a one-time pop-up scale from 0.1 to 3.2 and back to 3, then
	 * repeats an alpha flash every time unit through a pair of message-linked animations.
	 */
	public static final int IMAGE_TEXT_CONGRATULATION = 54;
	/**
	 * Selects case 64. That case builds one static centered sprite with an uneven scale of 2.1
	 * wide by 2.4 high and reports a preferred size of 1200 by 120.
	 */
	static final int IMAGE_SCORE_TEASER_GAME = 64;
	
	/** 
	 * @category For ball speed images.
	 */
	static final int IMAGE_BALL_SPEED4 = 75;
	/**
	 * Selects case 74. The ball-speed images 72 to 75 draw one, two, three or four copies of the
	 * same sprite. Each extra copy is shifted sideways and given a lower alpha, so a higher value
	 * draws a longer trail.
	 */
	static final int IMAGE_BALL_SPEED3 = 74;
	/**
	 * Selects case 73: a half-transparent copy at x -5 behind an opaque copy at x 5.
	 */
	static final int IMAGE_BALL_SPEED2 = 73;
	/**
	 * Selects case 72: one opaque sprite at scale 3 with no trail, in a 120 by 120 preferred size.
	 */
	static final int IMAGE_BALL_SPEED1 = 72;

	/** 
	 * @category For goodies in the store.
	 */
	public static final int IMAGE_GOODIE_COIN = 1;
	/**
	 * Selects case 2. Two scrolling strips frame a play icon that later gives way to a coin, whose
	 * width flicks three times on a five-unit loop.
	 */
	public static final int IMAGE_GOODIE_COIN_FOR_ADS = 2;
	/**
	 * Selects case 3: a box pulsing between scale 3 and 2.7 every 0.4 units, with a static ball
	 * sprite beside it.
	 */
	public static final int IMAGE_GOODIE_EXTRA_LIVE = 3;
	/**
	 * Selects case 4: three ball sprites trading places around a triangle of corners, one step per
	 * time unit.
	 */
	public static final int IMAGE_GOODIE_CONTINUE = 4;
	/**
	 * Selects case 5. It uses the same scrolling strips as case 2, but a play icon and a ball take
	 * turns narrowing to zero width and widening back on a four-unit loop.
	 */
	public static final int IMAGE_GOODIE_CONTINUE_FOR_ADS = 5;
	/**
	 * Selects case 6: a box spinning one full turn every ten units behind a looping alien
	 * animation of type 7.
	 */
	public static final int IMAGE_GOODIE_ALIENS_UNLOCK = 6;
	/**
	 * Value 7 shares its case body with 30, IMAGE_ACHIEV_UNLOCK_UNBREAKABLE_BLOCKS. Both build the
	 * same box and block 1100, so changing that body changes both images.
	 */
	public static final int IMAGE_GOODIE_UNBREAKABLE_BLOCKS = 7;
	/**
	 * Value 8 shares its case with 31, IMAGE_ACHIEV_UNLOCK_MULTI_HIT_BLOCKS. Both use block 700
	 * inside a pulsing box.
	 */
	public static final int IMAGE_GOODIE_MULTIHIT_BLOCKS = 8;
	/**
	 * Value 9 shares its case with 34, IMAGE_ACHIEV_UNLOCK_ALL_SPECIAL_BLOCKS. Both show two block
	 * nodes grouped under one parent that wobbles as a unit.
	 */
	public static final int IMAGE_GOODIE_SPECIAL_BLOCKS = 9;
	/**
	 * Selects case 10: one yellow-tinted box that squashes flat, lifts 10 units and springs back
	 * every two units.
	 */
	public static final int IMAGE_GOODIE_EXPAND_STORAGE = 10;
	/**
	 * Selects case 11: three tinted boxes that squash one after another in a four-unit cycle.
	 */
	public static final int IMAGE_GOODIE_UNLIMITED_STORAGE = 11;
	/**
	 * Selects case 12: a roller sprite above a wall sprite. The roller holds a 9-unit dip early in
	 * the loop and jitters only in its second dip.
	 */
	public static final int IMAGE_GOODIE_DEVELOPER_SUPPORT = 12;
	/**
	 * Selects case 13: the same roller with wall texture (38,5), jittering during both dips of an
	 * eight-unit loop.
	 */
	public static final int IMAGE_GOODIE_DEVELOPER_SUPPORT1 = 13;
	/**
	 * Selects case 14: the same roller with wall texture (38,6) and the longest jitter, from 1.5
	 * to 3.7, in a seven-unit loop.
	 */
	public static final int IMAGE_GOODIE_DEVELOPER_SUPPORT2 = 14;
	
	/** 
	 * @category For achievements.
	 */
	public static final int IMAGE_ACHIEV_ALIEN_UFO_UNLOCK = 16;
	/**
	 * Values 15 to 28 each select a case with the same layout: frame sprite (37,23) plus one
	 * looping alien AnimatedSprite. Value 17 uses alien type 4.
	 */
	public static final int IMAGE_ACHIEV_ALIEN_LIGHT_UNLOCK = 17;
	/**
	 * Value 15 uses alien type 1. It appears out of numeric order here, which has no effect
	 * because the switch matches by value.
	 */
	public static final int IMAGE_ACHIEV_ALIEN_BONUS_BALL_UNLOCK = 15;
	/**
	 * Value 18 selects alien type 5 in the shared frame layout.
	 */
	public static final int IMAGE_ACHIEV_ALIEN_BOWLING_UNLOCK = 18;
	/**
	 * Value 19 selects alien type 8.
	 */
	public static final int IMAGE_ACHIEV_ALIEN_BREAKER_UNLOCK = 19;
	/**
	 * Value 20 selects alien type 9.
	 */
	public static final int IMAGE_ACHIEV_ALIEN_EATER_UNLOCK = 20;
	/**
	 * Value 21 selects alien type 10.
	 */
	public static final int IMAGE_ACHIEV_ALIEN_GAS_BALLON_UNLOCK = 21;
	/**
	 * Value 22 selects alien type 13.
	 */
	public static final int IMAGE_ACHIEV_ALIEN_WORM_UNLOCK = 22;
	/**
	 * Value 23 selects alien type 14.
	 */
	public static final int IMAGE_ACHIEV_ALIEN_LASER_BALL_UNLOCK = 23;
	/**
	 * Value 24 selects alien type 15.
	 */
	public static final int IMAGE_ACHIEV_ALIEN_SPARK_UNLOCK = 24;
	/**
	 * Value 26 selects alien type 17. The neighbouring constant holds 25, so the two values are
	 * not in line order.
	 */
	public static final int IMAGE_ACHIEV_ALIEN_FIREBALL_UNLOCK = 26;
	/**
	 * Value 25 selects alien type 16.
	 */
	public static final int IMAGE_ACHIEV_ALIEN_MASK_UNLOCK = 25;
	/**
	 * Value 27 selects alien type 18.
	 */
	public static final int IMAGE_ACHIEV_ALIEN_TELEPORT_UNLOCK = 27;
	/**
	 * Value 28 selects alien type 19, the last of the alien frame cases.
	 */
	public static final int IMAGE_ACHIEV_ALIEN_HYPNOSIS_UNLOCK = 28;
	/**
	 * Selects case 29. A black block and three palette-animated sprites are shown one at a time in
	 * a 1.5-unit slide show, inside a pulsing box.
	 */
	public static final int IMAGE_ACHIEV_UNLOCK_ALL_BLOCKS = 29;
	/**
	 * Value 30 shares its case with 7, so it shows block 1100 in a pulsing box with a short
	 * wobble.
	 */
	public static final int IMAGE_ACHIEV_UNLOCK_UNBREAKABLE_BLOCKS = 30;
	/**
	 * Value 31 shares its case with 8 and shows block 700.
	 */
	public static final int IMAGE_ACHIEV_UNLOCK_MULTI_HIT_BLOCKS = 31;
	/**
	 * Selects case 32: one palette sprite wobbling inside a pulsing box.
	 */
	public static final int IMAGE_ACHIEV_UNLOCK_DOUBLE_HIT_BLOCKS = 32;
	/**
	 * Selects case 33: two palette sprites, each built from its own Sprite2DPalleteAnimated,
	 * wobbling together.
	 */
	public static final int IMAGE_ACHIEV_UNLOCK_TRIPLE_HIT_BLOCKS = 33;
	/**
	 * Value 34 shares its case with 9: blocks 604 (tinted black) and 1500 under one rotating
	 * parent.
	 */
	public static final int IMAGE_ACHIEV_UNLOCK_ALL_SPECIAL_BLOCKS = 34;
	/**
	 * Selects case 35: a black block and one palette sprite grouped as brick, which wobbles.
	 */
	public static final int IMAGE_ACHIEV_UNLOCK_CLONEABLE_SPECIAL_BLOCKS = 35;
	/**
	 * Selects case 36. It uses the same brick layout as 35 with palette texture (4,103).
	 */
	public static final int IMAGE_ACHIEV_UNLOCK_MOVABLE_SPECIAL_BLOCKS = 36;
	/**
	 * Selects case 37: a brick group holding two palette sprites from textures (4,105) and
	 * (4,106).
	 */
	public static final int IMAGE_ACHIEV_UNLOCK_TIME_SPECIAL_BLOCKS = 37;
	/**
	 * Selects case 38: a sprite that pops in, then slowly dims and brightens on a six-unit loop.
	 */
	public static final int IMAGE_ACHIEV_COMPLETE_NOSTALGY = 38;
	/**
	 * Selects case 39: a spinning sprite, a pulsing centre sprite and a bobbing lower sprite.
	 */
	public static final int IMAGE_ACHIEV_UNLOCK_TIME_TRAVEL_LEVEL = 39;
	/**
	 * Selects case 40: a sprite that turns 90 degrees and shrinks while a second sprite switches
	 * from gray to white.
	 */
	public static final int IMAGE_ACHIEV_UNLOCK_NEW_AGE_LEVEL = 40;
	/**
	 * Selects case 43. No constant or case exists for 41 or 42, so passing those values yields an
	 * empty image.
	 */
	public static final int IMAGE_ACHIEV_DISABLE_ADS_IN_GAME = 43;
	/**
	 * Selects case 44: a roller above a wall, with the same dip-and-jitter timing as case 12 but
	 * centered at x 120.
	 */
	public static final int IMAGE_ACHIEV_DEVELOPMENT_SUPPORT = 44;
	
	/** 
	 * @category For stamps.
	 */
	static final int IMAGE_STAMP_LOCKED = 45;
	/**
	 * Selects case 46: one unscaled sprite (25,4) at the default position with a fixed 84 by 144
	 * preferred size.
	 */
	static final int IMAGE_STAMP_SMALL_LOCKED = 46;
	/**
	 * Selects case 47. Its 294 by 255 size and (49, 42.5) offset are fixed numbers: three times,
	 * and half of, 98 by 85.
	 */
	static final int IMAGE_STAMP_UNLOCKED = 47;
	/**
	 * Selects case 48. Unlike its neighbours, that case derives its size and offset from the
	 * texture's own width and height times 3.
	 */
	private static final int IMAGE_STAMP_CONNECTION_MISSING = 48;
	/**
	 * Selects case 49. It sizes itself from the texture like case 48 but moves the sprite with
	 * setPosition instead of setOffset.
	 */
	public static final int IMAGE_STAMP_SUPPORT = 49;
	/**
	 * Selects case 50: a 273 by 273 preferred size, which is 91 times 3, with an offset of 45.5.
	 */
	public static final int IMAGE_STAMP_OWNED = 50;
	/**
	 * Selects case 51: 270 by 270 with an offset of 45, which is half of 90.
	 */
	static final int IMAGE_STAMP_DONE = 51;
	
	/** 
	 * @category For score achievements.
	 */
	public static final int IMAGE_ACHIEV_BEGINNER = 55;
	/**
	 * Selects case 56. A ball zigzags in once, then a sprite drops from the top edge while tilting
	 * 10 degrees.
	 */
	public static final int IMAGE_ACHIEV_EXPERT = 56;
	/**
	 * Selects case 57. It has the same ball and pop-in as 55 but no position tracks, so both
	 * sprites grow in place.
	 */
	public static final int IMAGE_ACHIEV_MASTER = 57;
	/**
	 * Selects case 58: one sprite that flies in from the top-right, then bobs between y 6 and -6
	 * for the rest of a 16-unit loop.
	 */
	public static final int IMAGE_ACHIEV_SUPERMAN = 58;
	/**
	 * Selects case 59: a base sprite stretching up from zero height, with two more sprites popping
	 * in at 0.8 and 1.6.
	 */
	public static final int IMAGE_ACHIEV_CHALLENGE_MAKER = 59;
	/**
	 * Selects case 60: a base sprite plus one sprite that pops in and then sways between plus and
	 * minus 10 degrees.
	 */
	public static final int IMAGE_ACHIEV_CHALLENGE_SHARER = 60;
	/**
	 * Selects case 61. A third sprite slides from the top-right corner to (84, 141) while growing.
	 */
	public static final int IMAGE_ACHIEV_CHALLENGE_BEGINNER = 61;
	/**
	 * Selects case 62. A hidden third sprite appears at 1.4, drops from y 240 to 144 and
	 * straightens from a 20-degree tilt.
	 */
	public static final int IMAGE_ACHIEV_CHALLENGE_EXPERT = 62;
	/**
	 * Selects case 63. The third sprite is centered and only grows in place, overshooting to 3.6
	 * before settling at 3.
	 */
	public static final int IMAGE_ACHIEV_CHALLENGE_MASTER = 63;
	
	/** 
	 * @category For flag images.
	 */
	static final int IMAGE_FLAG_EN = 100;
	/**
	 * Selects case 101, a flag sprite from (43,1). It shares the pop-in timing of the other two
	 * flag cases.
	 */
	static final int IMAGE_FLAG_LT = 101;
	/**
	 * Selects case 102, flag texture (43,2), with the same pop-in animation as 100 and 101.
	 */
	static final int IMAGE_FLAG_RU = 102;

	/**
	 * @category Leaderboard header.
	 */
	static final int IMAGE_LEADERBOARD_HEADER = 201;
	
	/**
	 * @category Other images.
	 */
	public static final int IMAGE_GAME_ARENA = 80;
	/**
	 * Selects case 90: a static board sprite (39,0) at scale 3 with a fixed 750 by 510 preferred
	 * size.
	 */
	public static final int IMAGE_LEVEL_NOSTALGY = 90;
	/**
	 * Selects case 91, the same board layout with texture (39,1).
	 */
	public static final int IMAGE_LEVEL_TIME_TRAVEL = 91;
	/**
	 * Selects case 92, the same board layout with texture (39,2).
	 */
	public static final int IMAGE_LEVEL_NEW_AGE = 92;
	/**
	 * Selects case 70. A two-state button alternates two text icons every two units, and its
	 * background dips slightly at each swap.
	 */
	public static final int IMAGE_SHARE_ENABELE_BUTTON = 70;
	/**
	 * Selects case 71: a static button made of three centered sprites, placed at the middle of a
	 * 282 by 282 preferred size.
	 */
	public static final int IMAGE_SHARE_LEVEL_BUTTON = 71;

	/******************************** 
	 * 							*
	 *     PRIVATE FIELDS     		*
	 * 							*    
	 ********************************/

	private final Node2D mMainNode = new Node2D("Image");

	/**
	 * Holds the delta from the most recent act call, which draw feeds to the node tree. Animations
	 * therefore advance by the amount act last reported, not by real time inside draw. A draw with
	 * no act before it reuses the old value, which is 0 before the first act.
	 */
	private float mDelta = 0;

	/**
	 * Preferred width reported to scene2d layouts. It starts at 200 and is changed only by cases
	 * that assign it. A case that leaves it alone keeps 200 on the first call, or the previous
	 * case's value when setImageData is called again.
	 */
	private float mPrefWidth = 200;
	/**
	 * Preferred height, with the same rule as the width: untouched by cases that never assign it,
	 * so 200 or the previous value persists.
	 */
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
		// The whole node tree, including any AnimationPlayer and its first play call, is built
		// here. The actor is ready to draw as soon as it is created. The implicit no-argument
		// Image constructor leaves the Image itself without a drawable, so all visible content
		// comes from mMainNode.
		setImageData(i);
	}

	/**
	 * Replaces Image's usual preferred width, which comes from its drawable, with the value the
	 * chosen case stored. For example, ID 80 gives 1280, IDs 59 to 63 give 273, and case 45 gives
	 * 342.
	 */
	@Override
	public float getPrefWidth() {
		return mPrefWidth;
	}

	/**
	 * Height counterpart of getPrefWidth. ID 80 gives 880, case 52 gives 360 (60*6), and cases 90
	 * to 92 give 510.
	 */
	@Override
	public float getPrefHeight() {
		return mPrefHeight;
	}

    /**
     * Package-private entry point that fills mMainNode for one ID; the constructor calls it, and
     * other classes in this package can call it to change the image on an existing actor. ID 80 is
     * handled by a separate if branch before the switch. Every other ID goes to the switch, where
     * an unmatched value adds nothing. Node names set here are what the animation track paths look
     * up later. Renaming a node without changing its path strings leaves that track with no
     * target.
     */
    void setImageData(int ID) {

        // Without clearing first, a second call would append a second set of children carrying the
        // same names as the first set. Paths like sprite:transform/scale could then match either
        // copy.
        mMainNode.clearChilds();

            // animated tutorial: arena with bat, ball and blocks, showing the move and fire controls
            if (ID == 80) {
                // Sized to fit the arena drawn below. The tile rows start at x 0, the top row sits
                // at y 800 (880 minus 80), and the move frame's right edge is at x 1280.
                mPrefWidth = 1280;
                mPrefHeight = 880;

                // The arrays hold tile indices used as the second argument of setTexture with
                // first argument 0. The top and bottom rows have 13 entries each, one per loop
                // pass, and the left column has 9.
                int[] top = {0,21,9,10,11,12,23,15,9,10,11,21,1};
                int[] bottom = {2,20,9,10,11,13,20,14,9,10,11,20,3};
                int[] left = {22,6,5,4,22,6,5,4,22};

                Node2D main_screen =  new Node2D("arena_frame");
                float posX = 0;
                // The x cursor grows by twice each sprite's width because the sprite is drawn at
                // scale 2. The 13 tiles therefore sit edge to edge whatever their individual
                // widths, all at the same y of 800.
                for (int i=0; i<13; i++){
                    SpriteNode sprite =  new SpriteNode("frt"+i);
                    sprite.setTexture(0, top[i]);
                    sprite.setPosition(posX, 880-80f);
                    sprite.setScale(2,2);
                    main_screen.addChild(sprite);
                    posX +=(sprite.getWidth()*2);
                }

                // The bottom row repeats the same cursor logic at y 0. Here the cursor advances
                // before addChild, which does not matter because the position was already set on
                // the sprite.
                posX = 0;
                for (int i=0; i<13; i++){
                    SpriteNode sprite =  new SpriteNode("frb"+i);
                    sprite.setTexture(0, bottom[i]);
                    sprite.setPosition(posX, 0);
                    sprite.setScale(2,2);
                    posX+=(sprite.getWidth()*2);
                    main_screen.addChild(sprite);
                }

                // posX is reused as a y cursor for the left column. The nine tiles land at y 80,
                // 160 and so on up to 720, leaving y 0 and 800 to the bottom and top rows. Only
                // this side has a column.
                posX = 80;
                for (int i=0; i<9; i++){
                    SpriteNode sprite =  new SpriteNode("frl"+i);
                    sprite.setTexture(0, left[i]);
                    sprite.setPosition(0, posX);
                    sprite.setScale(2,2);
                    main_screen.addChild(sprite);
                    posX+=80;
                }

                // Bat and ball share a parent node, so the move animation can slide both with one
                // track on bat_ball:transform/pos. The ball is placed 46 units to the left of the
                // bat in the parent's space.
                Node2D bb =  new Node2D("bat_ball");
                SpriteNode sbat =  new SpriteNode("bat");

                sbat.setTexture(2, 0);
                sbat.setPosition(0, 0);
                sbat.setScale(2f, 2f);

                bb.addChild(sbat);

                SpriteNode sball =  new SpriteNode("ball");
                sball.setTexture(3, 0);
                sball.setPosition(-46f, 0);
                sball.setScale(2f, 2f);

                bb.addChild(sball);
                // This start position equals the first key of the bat_ball track in move, (1040,
                // 80*5 = 400). The pair therefore does not jump when that animation begins after
                // the pause.
                bb.setPosition(1040f, 400f);

                mMainNode.addChild(bb);

                // 81 entries make a 9 by 9 grid read row by row. A 0 marks an empty cell. Any
                // other value is a block ID passed to BlockData.BlockType.getBlockNode2DByID, with
                // the node named block plus its index.
                int[] levelBlocks = {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 580, 580, 580, 580, 580, 0, 0, 0, 580, 580, 517, 580, 517,
                        580, 580, 0, 0, 580, 580, 580, 580, 580, 580, 580, 0, 0, 580, 548, 580, 580, 580, 548, 580, 0, 0,
                        580, 580, 548, 548, 548, 580, 580, 0, 0, 0, 580, 580, 580, 580, 580, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
                        0, 0, 0, 0, 0, 0, 0, 0, 0, 0};

                // 9x9 block grid, filled row by row from the top
                int posIndex_X = 0;
                int posIndex_Y = 0;
                // Worked example: i = 11 is column 2 of row 1. Its block 580 lands at (120 + 80*2,
                // 120 + 80*(8-1)) = (280, 680). Row 0 is drawn at y 760 and row 8 at y 120, so the
                // first row of the array appears at the top.
                for (int i=0; i<81; i++){
                    int blockType = levelBlocks[i];
                    // Empty cells still run the column counter below. Later entries therefore stay
                    // in their own columns even when earlier cells are skipped.
                    if(blockType!=0){
                        Node2D block = BlockData.BlockType.getBlockNode2DByID("block"+i,blockType);
                        // When the lookup returns null, that cell is simply skipped and the rest
                        // of the grid is still built.
                        if(block!=null) {
                            block.setScale(2f,2f);

                            // The (8 - posIndex_Y) term flips the rows so that a higher row index
                            // moves down the screen. Each cell is 80 units apart, which is a block
                            // at scale 2 if the block is 40 wide.
                            block.setPosition(120+(80f*posIndex_X), 120+80f*(8-posIndex_Y));

                            main_screen.addChild(block);
                        }
                    }
                    posIndex_X++;
                    // Wrapping after column 8 is the same as computing column = i % 9 and row = i
                    // / 9.
                    if(posIndex_X>8){
                        posIndex_Y+=1;
                        posIndex_X=0;
                    }
                }
                // The frame tiles and grid blocks become one child of mMainNode, added after
                // bat_ball, so the child list order is bat_ball first, then arena_frame.
                mMainNode.addChild(main_screen);

                // The fire frame covers x 0 to 960 and the move frame x 960 to 1280. Together they
                // split the 1280-wide image. Both start hidden and only become visible through the
                // visibility tracks of the fire and move animations.
                Node2D frame_fire =  new Node2D("fire_frame");

                SpriteNode frame =  new SpriteNode("frame_background");
                frame.setTexture(36, 0);
                frame.setPosition(0, 0);
                // Region mode with a 1 by 1 rect at (3,3) takes a single texel of texture (36,0).
                // A scale of 960 by 874 then stretches it into a solid background the size of the
                // fire area.
                frame.setRegion(true);
                frame.setRegionRect(3,3,1,1);
                frame.setScale(960, 874);
                frame_fire.addChild(frame);

                frame =  new SpriteNode("fire_frame_top");
                frame.setTexture(36, 1);
                frame.setPosition(0,874);
                frame.setRegion(true);
                // A 480 by 3 region drawn at scale 2 makes a 960 by 6 strip. Placed at y 874 it
                // forms the top edge, and the bottom copy at y 0 uses the same region.
                frame.setRegionRect(0,0,480,3);
                frame.setScale(2, 2);
                frame_fire.addChild(frame);

                frame =  new SpriteNode("fire_frame_bottom");
                frame.setTexture(36, 1);
                frame.setPosition(0,0);
                frame.setRegion(true);
                frame.setRegionRect(0,0,480,3);
                frame.setScale(2, 2);
                frame_fire.addChild(frame);

                frame =  new SpriteNode("fire_frame_left");
                frame.setTexture(36, 1);
                frame.setPosition(0,0);
                frame.setRegion(true);
                // Side edges use a region 440 long, which is 880 at scale 2, turned 90 degrees to
                // run vertically. The right edge is anchored at x 960, where the fire area ends
                // and the move area begins.
                frame.setRegionRect(0,0,440,3);
                frame.setScale(2, 2);
                frame.setRotation(90);
                frame_fire.addChild(frame);

                frame =  new SpriteNode("fire_frame_right");
                frame.setTexture(36, 1);
                frame.setPosition(480*2,0);
                frame.setRegion(true);
                frame.setRegionRect(0,0,440,3);
                frame.setScale(2, 2);
                frame.setRotation(90);
                frame_fire.addChild(frame);

                frame_fire.setVisible(false);

                mMainNode.addChild(frame_fire);

                // Built the same way as the fire frame but shifted to x 960. The background is
                // stretched to 320 by 874, and the horizontal strips are 160 long (320 at scale
                // 2), so the two frames meet at x 960 without overlapping.
                Node2D frame_move =  new Node2D("move_frame");

                frame =  new SpriteNode("frame_background");
                frame.setTexture(36, 0);
                frame.setPosition(960, 0);
                frame.setRegion(true);
                frame.setRegionRect(3,3,1,1);
                frame.setScale(320, 874);
                frame_move.addChild(frame);

                frame =  new SpriteNode("move_frame_top");
                frame.setTexture(36, 1);
                frame.setPosition(960,874);
                frame.setRegion(true);
                frame.setRegionRect(0,0,160,3);
                frame.setScale(2, 2);
                frame_move.addChild(frame);

                frame =  new SpriteNode("move_frame_bottom");
                frame.setTexture(36, 1);
                frame.setPosition(960,0);
                frame.setRegion(true);
                frame.setRegionRect(0,0,160,3);
                frame.setScale(2, 2);
                frame_move.addChild(frame);

                frame =  new SpriteNode("move_frame_left");
                frame.setTexture(36, 1);
                frame.setPosition(960,0);
                frame.setRegion(true);
                frame.setRegionRect(0,0,440,3);
                frame.setScale(2, 2);
                frame.setRotation(90);
                frame_move.addChild(frame);

                frame =  new SpriteNode("move_frame_right");
                frame.setTexture(36, 1);
                // x 1280 is the right edge of the whole image, the same value stored in mPrefWidth
                // for this ID.
                frame.setPosition(1280,0);
                frame.setRegion(true);
                frame.setRegionRect(0,0,440,3);
                frame.setScale(2, 2);
                frame.setRotation(90);
                frame_move.addChild(frame);

                frame_move.setVisible(false);

                mMainNode.addChild(frame_move);

                // The hand group holds two centered tap sprites at (20, 76) in the group's own
                // space, plus the hand sprite at its origin, all at scale 4. The tap sprites start
                // hidden and only the hand's own player turns them on.
                Node2D move_mouse_hand =  new Node2D("tap_hand");

                SpriteNode tap_big =  new SpriteNode("tap_big");
                tap_big.setTexture(42, 2);
                tap_big.setPosition(20f,76f);
                tap_big.setCentered(true);
                tap_big.setScale(4, 4);
                tap_big.setVisible(false);
                move_mouse_hand.addChild(tap_big);

                SpriteNode tap_small =  new SpriteNode("tap_small");
                tap_small.setTexture(42, 1);
                tap_small.setPosition(20f,76f);
                tap_small.setCentered(true);
                tap_small.setScale(4, 4);
                tap_small.setVisible(false);
                move_mouse_hand.addChild(tap_small);

                SpriteNode hand_mouse =  new SpriteNode("hand");
                hand_mouse.setTexture(42, 0);
                hand_mouse.setPosition(0f,0f);
                hand_mouse.setScale(4, 4);
                move_mouse_hand.addChild(hand_mouse);

                move_mouse_hand.setPosition(0,0);
                // This player belongs to the hand group and is also named animation. The main
                // animations reach it with the path tap_hand/animation, while the bare path
                // animation from mMainNode refers to the main player added later. Changing either
                // name breaks one of those message routes.
                AnimationPlayer ap_hand = new AnimationPlayer("animation");
                move_mouse_hand.addChild(ap_hand);

                // tap_release lasts 0.5. The small tap sprite shows from 0.2 to 0.3 and the big
                // one from 0.3 to 0.4, so by the end both are hidden again and a new press can
                // start clean.
                Animation tap_release = new Animation("tap_release");
                tap_release.setLength(0.5f);
                AnimationTrack_Boolean abt = new AnimationTrack_Boolean();
                // Track paths are relative to the node given first. The part before the colon
                // names the child, with slashes for deeper levels, and the part after names the
                // property, here visibility/visible.
                abt.setPath(move_mouse_hand, "tap_small:visibility/visible");
                abt.addKey(new TAnimationKey<>(0f,1f,false));
                abt.addKey(new TAnimationKey<>(0.2f,1f,true));
                abt.addKey(new TAnimationKey<>(0.3f,1f,false));
                abt.addKey(new TAnimationKey<>(0.5f,1f,false));
                tap_release.addTrack(abt);
                abt = new AnimationTrack_Boolean();
                abt.setPath(move_mouse_hand, "tap_big:visibility/visible");
                abt.addKey(new TAnimationKey<>(0f,1f,false));
                abt.addKey(new TAnimationKey<>(0.3f,1f,true));
                abt.addKey(new TAnimationKey<>(0.4f,1f,false));
                abt.addKey(new TAnimationKey<>(0.5f,1f,false));
                tap_release.addTrack(abt);
                ap_hand.addAnimation(tap_release);

                // tap_hold lasts 0.3. The small sprite turns on at 0.2 and, since that is its last
                // key, stays on. The big sprite stays off. The hand keeps showing a held press
                // until release is played.
                Animation tap_hold = new Animation("tap_hold");
                tap_hold.setLength(0.3f);
                abt = new AnimationTrack_Boolean();
                abt.setPath(move_mouse_hand, "tap_small:visibility/visible");
                abt.addKey(new TAnimationKey<>(0f,1f,false));
                abt.addKey(new TAnimationKey<>(0.2f,1f,true));
                tap_hold.addTrack(abt);
                abt = new AnimationTrack_Boolean();
                abt.setPath(move_mouse_hand, "tap_big:visibility/visible");
                abt.addKey(new TAnimationKey<>(0f,1f,false));
                tap_hold.addTrack(abt);
                ap_hand.addAnimation(tap_hold);

                // release lasts 0.1 and hides both tap sprites at time 0. The move animation sends
                // it at 3 and the fire animation at 3.5, as their last hand event.
                Animation release = new Animation("release");
                release.setLength(0.1f);
                abt = new AnimationTrack_Boolean();
                abt.setPath(move_mouse_hand, "tap_small:visibility/visible");
                abt.addKey(new TAnimationKey<>(0f,1f,false));
                release.addTrack(abt);
                abt = new AnimationTrack_Boolean();
                abt.setPath(move_mouse_hand, "tap_big:visibility/visible");
                abt.addKey(new TAnimationKey<>(0f,1f,false));
                release.addTrack(abt);
                ap_hand.addAnimation(release);

                // The three centered sprites are stacked at scale 2 in one group. The group sits
                // at (200, 700), on the fire side of the split. It starts hidden, and its
                // visibility track in fire makes it flash.
                Node2D fire_button =  new Node2D("fire_button");


                SpriteNode background1 =  new SpriteNode("background1");
                background1.setTexture(37, 47);
                background1.setCentered(true);
                background1.setScale(2, 2);
                fire_button.addChild(background1);

                SpriteNode background2 =  new SpriteNode("background2");
                background2.setTexture(37, 48);
                background2.setCentered(true);
                background2.setScale(2, 2);
                fire_button.addChild(background2);

                SpriteNode fire =  new SpriteNode("fire");
                fire.setTexture(37, 65);
                fire.setCentered(true);
                fire.setScale(2, 2);
                fire_button.addChild(fire);

                fire_button.setPosition(200, 700);
                fire_button.setVisible(false);
                mMainNode.addChild(fire_button);



                // The hand stays hidden until a visibility key turns it on, at 0.8 in move and 1.4
                // in fire. Both animations hide it again at their end.
                move_mouse_hand.setVisible(false);
                mMainNode.addChild(move_mouse_hand);

                // The main player's three animations chain through message tracks. Pause plays
                // move at 3.8, move plays fire at 3.5, and fire plays move at 7.9. After the first
                // pause the demo alternates move and fire without end, and nothing here overrides
                // onPlayEnded.
                AnimationPlayer ap = new AnimationPlayer("animation");
                mMainNode.addChild(ap);


                // move lasts 3.5. The move frame blinks on at 0.1, 0.3, 0.5 and 0.7, off in
                // between, then stays on until 3. Its stretched background shows only during the
                // blinking, from 0 to 0.7.
                Animation move_anim = new Animation("move");
                move_anim.setLength(3.5f);

                abt = new AnimationTrack_Boolean();
                abt.setPath(mMainNode, "move_frame:visibility/visible");
                abt.addKey(new TAnimationKey<>(0f,1f,false));
                abt.addKey(new TAnimationKey<>(0.1f,1f,true));
                abt.addKey(new TAnimationKey<>(0.2f,1f,false));
                abt.addKey(new TAnimationKey<>(0.3f,1f,true));
                abt.addKey(new TAnimationKey<>(0.4f,1f,false));
                abt.addKey(new TAnimationKey<>(0.5f,1f,true));
                abt.addKey(new TAnimationKey<>(0.6f,1f,false));
                abt.addKey(new TAnimationKey<>(0.7f,1f,true));
                abt.addKey(new TAnimationKey<>(3f,1f,false));
                move_anim.addTrack(abt);

                abt = new AnimationTrack_Boolean();
                abt.setPath(mMainNode, "move_frame/frame_background:visibility/visible");
                abt.addKey(new TAnimationKey<>(0f,1f,true));
                abt.addKey(new TAnimationKey<>(0.7f,1f,false));
                abt.addKey(new TAnimationKey<>(3f,1f,false));
                move_anim.addTrack(abt);


                // The hand appears at 0.8, when the hold message below starts its tap_hold, and
                // disappears at 3, when release is sent.
                abt = new AnimationTrack_Boolean();
                abt.setPath(mMainNode, "tap_hand:visibility/visible");
                abt.addKey(new TAnimationKey<>(0f,1f,false));
                abt.addKey(new TAnimationKey<>(0.8f,1f,true));
                abt.addKey(new TAnimationKey<>(3f,1f,false));
                move_anim.addTrack(abt);



                // Hand keys: at (1120, 120) until 1.3, at y 680 by 1.8, then at y 360 (80*4+40) by
                // 2.3. The bat_ball keys below reach y 160, 720 and 400 at similar times, so the
                // bat follows the hand's vertical motion.
                AnimationTrack_Vector2 brs = new AnimationTrack_Vector2();
                brs.setPath(mMainNode, "tap_hand:transform/pos");
                brs.addKey(new TAnimationKey<>(0f,1f, new Vector2(1120f, 120)));
                brs.addKey(new TAnimationKey<>(1.3f,1f, new Vector2(1120f, 120)));
                brs.addKey(new TAnimationKey<>(1.8f,1f, new Vector2(1120f, 680)));
                brs.addKey(new TAnimationKey<>(2.3f,1f, new Vector2(1120f, 80*4+40)));
                move_anim.addTrack(brs);


                // Hold begins at 0.8, as the hand appears, and ends at 3, as it hides, so the
                // press lasts exactly while the hand is on screen.
                AnimationTrack_Message am = new AnimationTrack_Message();
                am.setPath(mMainNode, "tap_hand/animation");
                am.addNewKey(0.8f, 1f, "play", "tap_hold");
                am.addNewKey(3f, 1f, "play", "release");
                move_anim.addTrack(am);





                // Every bat key is at x 1040. The bat is at y 400 until 1.1, at 160 by 1.3, at 720
                // by 1.8, and back to 400 by 2.3, then held through 3. That matches its starting
                // position, so fire begins from the same spot.
                brs = new AnimationTrack_Vector2();
                brs.setPath(mMainNode, "bat_ball:transform/pos");
                brs.addKey(new TAnimationKey<>(0f,1f, new Vector2(1040f, 80*5)));
                brs.addKey(new TAnimationKey<>(1.1f,1f, new Vector2(1040f, 80*5)));
                brs.addKey(new TAnimationKey<>(1.3f,1f, new Vector2(1040f, 80*2)));
                brs.addKey(new TAnimationKey<>(1.8f,1f, new Vector2(1040f, 80*9)));
                brs.addKey(new TAnimationKey<>(2.3f, 1f, new Vector2(1040f, 80 * 5)));
                brs.addKey(new TAnimationKey<>(2.95f, 1f, new Vector2(1040f, 80 * 5)));
                brs.addKey(new TAnimationKey<>(3f, 1f, new Vector2(1040f, 80 * 5)));
                move_anim.addTrack(brs);

                // At 3.5, the full length of move, this message switches the main player to fire.
                am = new AnimationTrack_Message();
                am.setPath(mMainNode, "animation");
                am.addNewKey(3.5f, 1f, "play", "fire");
                move_anim.addTrack(am);


                ap.addAnimation(move_anim);





                // fire lasts 8. The fire frame blinks like the move frame and then stays on until
                // 3.5. The fire button blinks from 0.8 to 1.2 and stays until 3.5. From 3.5 to 7.9
                // nothing is keyed, so the arena shows with no overlay.
                Animation fire_anim = new Animation("fire");
                fire_anim.setLength(8);

                abt = new AnimationTrack_Boolean();
                abt.setPath(mMainNode, "fire_frame:visibility/visible");
                abt.addKey(new TAnimationKey<>(0f,1f,false));
                abt.addKey(new TAnimationKey<>(0.1f,1f,true));
                abt.addKey(new TAnimationKey<>(0.2f,1f,false));
                abt.addKey(new TAnimationKey<>(0.3f,1f,true));
                abt.addKey(new TAnimationKey<>(0.4f,1f,false));
                abt.addKey(new TAnimationKey<>(0.5f,1f,true));
                abt.addKey(new TAnimationKey<>(0.6f,1f,false));
                abt.addKey(new TAnimationKey<>(0.7f,1f,true));
                abt.addKey(new TAnimationKey<>(3.5f,1f,false));
                fire_anim.addTrack(abt);

                abt = new AnimationTrack_Boolean();
                abt.setPath(mMainNode, "fire_frame/frame_background:visibility/visible");
                abt.addKey(new TAnimationKey<>(0f,1f,true));
                abt.addKey(new TAnimationKey<>(0.7f,1f,false));
                abt.addKey(new TAnimationKey<>(3.5f,1f,false));
                fire_anim.addTrack(abt);

                abt = new AnimationTrack_Boolean();
                abt.setPath(mMainNode, "fire_button:visibility/visible");
                abt.addKey(new TAnimationKey<>(0f,1f,false));
                abt.addKey(new TAnimationKey<>(0.8f,1f,true));
                abt.addKey(new TAnimationKey<>(0.9f,1f,false));
                abt.addKey(new TAnimationKey<>(1f,1f,true));
                abt.addKey(new TAnimationKey<>(1.1f,1f,false));
                abt.addKey(new TAnimationKey<>(1.2f,1f,true));
                abt.addKey(new TAnimationKey<>(3.5f,1f,false));
                fire_anim.addTrack(abt);

                brs = new AnimationTrack_Vector2();
                // The inner fire sprite shrinks from 2 to 1.6 and back three times. The dips come
                // at 1.8, 2.3 and 2.8, and the recoveries by 1.95, 2.45 and 2.95, one per pulse.
                brs.setPath(mMainNode, "fire_button/fire:transform/scale");
                brs.addKey(new TAnimationKey<>(0f,1f, new Vector2(2f, 2f)));
                brs.addKey(new TAnimationKey<>(1.75f,1f, new Vector2(2f, 2f)));
                brs.addKey(new TAnimationKey<>(1.8f,1f, new Vector2(1.6f, 1.6f)));
                brs.addKey(new TAnimationKey<>(1.9f,1f, new Vector2(1.6f, 1.6f)));
                brs.addKey(new TAnimationKey<>(1.95f,1f, new Vector2(2f, 2f)));

                brs.addKey(new TAnimationKey<>(2.25f,1f, new Vector2(2f, 2f)));
                brs.addKey(new TAnimationKey<>(2.3f,1f, new Vector2(1.6f, 1.6f)));
                brs.addKey(new TAnimationKey<>(2.4f,1f, new Vector2(1.6f, 1.6f)));
                brs.addKey(new TAnimationKey<>(2.45f,1f, new Vector2(2f, 2f)));

                brs.addKey(new TAnimationKey<>(2.75f,1f, new Vector2(2f, 2f)));
                brs.addKey(new TAnimationKey<>(2.8f,1f, new Vector2(1.6f, 1.6f)));
                brs.addKey(new TAnimationKey<>(2.9f,1f, new Vector2(1.6f, 1.6f)));
                brs.addKey(new TAnimationKey<>(2.95f,1f, new Vector2(2f, 2f)));

                fire_anim.addTrack(brs);


                // The hand shows from 1.4 to 3.5, covering all three tap_release messages below.
                abt = new AnimationTrack_Boolean();
                abt.setPath(mMainNode, "tap_hand:visibility/visible");
                abt.addKey(new TAnimationKey<>(0f,1f,false));
                abt.addKey(new TAnimationKey<>(1.4f,1f,true));
                abt.addKey(new TAnimationKey<>(3.5f,1f,false));
                fire_anim.addTrack(abt);

                // Hand keys: at (120, 120) until 2, at (800, 120) from 2.1 to 2.5, then at (460,
                // 340) at 2.6, where it stays until it is hidden.
                brs = new AnimationTrack_Vector2();
                brs.setPath(mMainNode, "tap_hand:transform/pos");
                brs.addKey(new TAnimationKey<>(0f,1f, new Vector2(120f, 120)));

                brs.addKey(new TAnimationKey<>(1.6f,1f, new Vector2(120f*1, 120)));
                brs.addKey(new TAnimationKey<>(2f,1f, new Vector2(120f*1, 120)));

                brs.addKey(new TAnimationKey<>(2.1f,1f, new Vector2(800f, 120f)));
                brs.addKey(new TAnimationKey<>(2.5f,1f, new Vector2(800f, 120f)));
                brs.addKey(new TAnimationKey<>(2.6f,1f, new Vector2(460f, 340f)));


                fire_anim.addTrack(brs);


                // tap_release is sent at 1.6, 2.1 and 2.6, the moments the hand reaches each
                // position. The final release at 3.5 clears any tap sprite left on.
                am = new AnimationTrack_Message();
                am.setPath(mMainNode, "tap_hand/animation");
                am.addNewKey(1.6f, 1f, "play", "tap_release");
                am.addNewKey(2.1f, 1f, "play", "tap_release");
                am.addNewKey(2.6f, 1f, "play", "tap_release");
                am.addNewKey(3.5f, 1f, "play", "release");
                fire_anim.addTrack(am);

                // 7.9 falls just inside the length of 8, so this message starts move before fire
                // ends.
                am = new AnimationTrack_Message();
                am.setPath(mMainNode, "animation");
                am.addNewKey(7.9f, 1f, "play", "move");
                fire_anim.addTrack(am);


                ap.addAnimation(fire_anim);

                // pause lasts 4 and holds only a message at 3.8. Because it is the first animation
                // played, the demo shows the still arena for 3.8 time units before the move loop
                // starts.
                Animation pause_anim = new Animation("pause");
                pause_anim.setLength(4f);
                am = new AnimationTrack_Message();
                am.setPath(mMainNode, "animation");
                am.addNewKey(3.8f, 1f, "play", "move");
                pause_anim.addTrack(am);
                ap.addAnimation(pause_anim);

                // pause is started once here. No message plays it again, so it runs only at the
                // very start of the demo.
                ap.play("pause");

            }
            else {
                switch (ID) {

                    // A 273 by 273 image. The base sprite sits at (18, 3), and three more sprites
                    // start at scale 0, so only the base shows until the move animation grows
                    // them.
                    case 201:{

                        mPrefWidth = 273;
                        mPrefHeight = 273;

                        SpriteNode sprite =  new SpriteNode("sprite");
                        sprite.setTexture(38, 17);
                        sprite.setScale(3,3);
                        sprite.setPosition(18, 3);

                        mMainNode.addChild(sprite);

                        SpriteNode sprite3 =  new SpriteNode("sprite3");
                        sprite3.setTexture(38, 30);
                        // A scale of 0 hides this sprite until its track raises the scale, at 1.5
                        // for sprite3.
                        sprite3.setScale(0,0);

                        sprite3.setCentered(true);
                        // For a centered sprite, 3*(width/2 + 52) equals 3*width/2 + 156. At scale
                        // 3 that puts its left edge at x 156. The y value works the same way with
                        // 9, placing the bottom edge at 27.
                        sprite3.setPosition(3f*(sprite3.getWidth()/2f+52f), 3*(sprite3.getHeight()/2f+9f));
                        mMainNode.addChild(sprite3);

                        SpriteNode sprite2 =  new SpriteNode("sprite2");
                        sprite2.setTexture(38, 29);
                        sprite2.setScale(0,0);

                        sprite2.setCentered(true);
                        sprite2.setPosition(3f*(sprite2.getWidth()/2f+2f), 3*(sprite2.getHeight()/2f+10f));
                        mMainNode.addChild(sprite2);

                        SpriteNode sprite1 =  new SpriteNode("sprite1");
                        sprite1.setTexture(38, 28);
                        sprite1.setScale(0,0);

                        sprite1.setCentered(true);
                        sprite1.setPosition(3f*(sprite1.getWidth()/2f+25f), 3*(sprite1.getHeight()/2f+13f));
                        mMainNode.addChild(sprite1);


                        // This plain player has no onPlayEnded override and no restart message.
                        // move runs once, and the sprites then keep their last keyed scales.
                        AnimationPlayer ap = new AnimationPlayer("animation");
                        mMainNode.addChild(ap);

                        Animation move_anim = new Animation("move");
                        // The length is 11 but the last key is at 1.6, so after the pop-ins
                        // everything stays still for the rest of the run.
                        move_anim.setLength(11f);
                        move_anim.setSpeedScale(2f);


                        // The base sprite grows only vertically: its y scale goes from 0 to 3.3
                        // (3*1.1) at 0.4 and settles at 3 at 0.5. Its x scale stays at 3
                        // throughout.
                        AnimationTrack_Vector2 brs = new AnimationTrack_Vector2();
                        brs.setPath(mMainNode, "sprite:transform/scale");
                        brs.addKey(new TAnimationKey<>(0f,1f, new Vector2(3,0)));
                        brs.addKey(new TAnimationKey<>(0.4f,1f, new Vector2(3,3*1.1f)));
                        brs.addKey(new TAnimationKey<>(0.5f,1f, new Vector2(3,3)));
                        move_anim.addTrack(brs);


                        // sprite1 jumps to 2.7 (3*0.9) between 1 and 1.1 and settles at 2.4
                        // (3*0.8). sprite2 does the same from 1.3 and sprite3 from 1.5, so the
                        // three appear in that order.
                        brs = new AnimationTrack_Vector2();
                        brs.setPath(mMainNode, "sprite1:transform/scale");
                        brs.addKey(new TAnimationKey<>(0f,1f, new Vector2(0,0)));
                        brs.addKey(new TAnimationKey<>(1f,1f, new Vector2(0,0)));
                        brs.addKey(new TAnimationKey<>(1.1f,1f, new Vector2(3*0.9f,3*0.9f)));
                        brs.addKey(new TAnimationKey<>(1.2f,1f, new Vector2(3*0.8f,3*0.8f)));
                        move_anim.addTrack(brs);

                        brs = new AnimationTrack_Vector2();
                        brs.setPath(mMainNode, "sprite2:transform/scale");
                        brs.addKey(new TAnimationKey<>(0f,1f, new Vector2(0,0)));
                        brs.addKey(new TAnimationKey<>(1f,1f, new Vector2(0,0)));
                        brs.addKey(new TAnimationKey<>(1.3f,1f, new Vector2(3*0.9f,3*0.9f)));
                        brs.addKey(new TAnimationKey<>(1.4f,1f, new Vector2(3*0.8f,3*0.8f)));
                        move_anim.addTrack(brs);



                        brs = new AnimationTrack_Vector2();
                        brs.setPath(mMainNode, "sprite3:transform/scale");
                        brs.addKey(new TAnimationKey<>(0f,1f, new Vector2(0,0)));
                        brs.addKey(new TAnimationKey<>(1.2f,1f, new Vector2(0,0)));
                        brs.addKey(new TAnimationKey<>(1.5f,1f, new Vector2(3*0.9f,3*0.9f)));
                        brs.addKey(new TAnimationKey<>(1.6f,1f, new Vector2(3*0.8f,3*0.8f)));
                        move_anim.addTrack(brs);

                        ap.addAnimation(move_anim);
                        ap.play("move");


                        break;
                    }
                    // The box (38,7) is centered at (120,120), the middle of the default 200 by
                    // 200 preferred size, since this case does not set its own size.
                    case 1: {
                        SpriteNode box =  new SpriteNode("sprite_box");
                        box.setTexture(38, 7);
                        box.setScale(3,3);
                        box.setCentered(true);
                        box.setPosition(120, 120);

                        mMainNode.addChild(box);

                        // Replays scale every time it ends, calling the parent handler first. This
                        // anonymous subclass is how most cases loop a single animation.
                        AnimationPlayer ap = new AnimationPlayer("animation")
                        {
                            @Override
                            public void onPlayEnded(Animation animation) {
                                super.onPlayEnded(animation);
                                play("scale");
                            }
                        };
                        mMainNode.addChild(ap);

                        Animation scale_anim = new Animation("scale");
                        scale_anim.setLength(5f);

                        // At 0.1, 0.3 and 0.5 the x scale drops to 0.03 (3*0.01) while y stays 3,
                        // so the box thins to a line three times. From 0.6 to 5 it holds at full
                        // size before the loop repeats.
                        AnimationTrack_Vector2 brs = new AnimationTrack_Vector2();
                        brs.setPath(mMainNode, "sprite_box:transform/scale");
                        brs.addKey(new TAnimationKey<>(0f,1f, new Vector2(3f,3f)));
                        brs.addKey(new TAnimationKey<>(0.1f,1f, new Vector2(3*0.01f, 3f)));
                        brs.addKey(new TAnimationKey<>(0.2f,1f, new Vector2(3f,3f)));
                        brs.addKey(new TAnimationKey<>(0.3f,1f, new Vector2(3*0.01f, 3f)));
                        brs.addKey(new TAnimationKey<>(0.4f,1f, new Vector2(3f,3f)));
                        brs.addKey(new TAnimationKey<>(0.5f,1f, new Vector2(3*0.01f, 3f)));
                        brs.addKey(new TAnimationKey<>(0.6f,1f, new Vector2(3f,3f)));
                        scale_anim.addTrack(brs);

                        ap.addAnimation(scale_anim);
                        ap.play("scale");
                        break;
                    }
                    // Two strips of texture (38,26) show a 200 by 40 region each, one at y 220 and
                    // one at y -10. A play icon and a coin are both centered at (120,120), and the
                    // tracks below keep one of them visible at a time.
                    case 2: {
                        SpriteNode text1 =  new SpriteNode("s_film1");
                        text1.setTexture(38, 26);
                        text1.setScale(1,1);
                        text1.setCentered(false);
                        text1.setPosition(20,120+100);
                        // Region mode is what lets the region.x track below slide the 200-wide
                        // window across the texture.
                        text1.setRegion(true);
                        text1.setRegionRect(0,0,200,40);

                        mMainNode.addChild(text1);

                        SpriteNode text2 =  new SpriteNode("s_film2");
                        text2.setTexture(38, 26);
                        text2.setScale(1,1);
                        text2.setPosition(20,-10);
                        text2.setCentered(false);
                        text2.setRegion(true);
                        text2.setRegionRect(0,0,200,40);
                        mMainNode.addChild(text2);

                        SpriteNode play_icon =  new SpriteNode("s_play");
                        play_icon.setTexture(38, 27);
                        play_icon.setScale(1,1);
                        play_icon.setPosition(120,120);
                        play_icon.setCentered(true);

                        mMainNode.addChild(play_icon);

                        SpriteNode coin =  new SpriteNode("s_coin");
                        coin.setTexture(38, 7);
                        coin.setScale(3,3);
                        coin.setPosition(120,120);
                        coin.setCentered(true);

                        mMainNode.addChild(coin);

                        AnimationPlayer ap = new AnimationPlayer("animation"){
                            @Override
                            public void onPlayEnded(Animation animation) {
                                super.onPlayEnded(animation);
                                play("play");
                            }
                        };
                        mMainNode.addChild(ap);

                        Animation play_anim = new Animation("play");
                        play_anim.setLength(5f);

                        AnimationTrack_Float atf = new AnimationTrack_Float();
                        // region.x climbs from 0 to 54 (9*6) within each time unit. A second key
                        // at the same time resets it to 0, so the strip scrolls 54 and jumps back,
                        // five times per five-unit loop.
                        atf.setPath(mMainNode, "s_film1:transform/region.x");
                        atf.addKey(new TAnimationKey<>(0f,1f, 0f));
                        atf.addKey(new TAnimationKey<>(1f,1f, 9*6f));
                        atf.addKey(new TAnimationKey<>(1f,1f, 0f));
                        atf.addKey(new TAnimationKey<>(2f,1f, 9*6f));
                        atf.addKey(new TAnimationKey<>(2f,1f, 0f));
                        atf.addKey(new TAnimationKey<>(3f,1f, 9*6f));
                        atf.addKey(new TAnimationKey<>(3f,1f, 0f));
                        atf.addKey(new TAnimationKey<>(4f,1f, 9*6f));
                        atf.addKey(new TAnimationKey<>(4f,1f, 0f));
                        atf.addKey(new TAnimationKey<>(5f,1f, 9*6f));
                        play_anim.addTrack(atf);

                        atf = new AnimationTrack_Float();
                        atf.setPath(mMainNode, "s_film2:transform/region.x");
                        atf.addKey(new TAnimationKey<>(0f,1f, 0f));
                        atf.addKey(new TAnimationKey<>(1f,1f, 9*6f));
                        atf.addKey(new TAnimationKey<>(1f,1f, 0f));
                        atf.addKey(new TAnimationKey<>(2f,1f, 9*6f));
                        atf.addKey(new TAnimationKey<>(2f,1f, 0f));
                        atf.addKey(new TAnimationKey<>(3f,1f, 9*6f));
                        atf.addKey(new TAnimationKey<>(3f,1f, 0f));
                        atf.addKey(new TAnimationKey<>(4f,1f, 9*6f));
                        atf.addKey(new TAnimationKey<>(4f,1f, 0f));
                        atf.addKey(new TAnimationKey<>(5f,1f, 9*6f));
                        play_anim.addTrack(atf);



                        // The play icon is visible until 2.9 and hidden from 3 to 5. The coin
                        // track below is the exact inverse, so one of the two is showing at every
                        // key.
                        AnimationTrack_Boolean abt = new AnimationTrack_Boolean();
                        abt.setPath(mMainNode, "s_play:visibility/visible");
                        abt.addKey(new TAnimationKey<>(0f,1f,true));
                        abt.addKey(new TAnimationKey<>(2.9f,1f,true));
                        abt.addKey(new TAnimationKey<>(3f,1f,false));
                        abt.addKey(new TAnimationKey<>(5f,1f,false));
                        play_anim.addTrack(abt);

                        abt = new AnimationTrack_Boolean();
                        abt.setPath(mMainNode, "s_coin:visibility/visible");
                        abt.addKey(new TAnimationKey<>(0f,1f,false));
                        abt.addKey(new TAnimationKey<>(2.9f,1f,false));
                        abt.addKey(new TAnimationKey<>(3f,1f,true));
                        abt.addKey(new TAnimationKey<>(5f,1f,true));
                        play_anim.addTrack(abt);

                        // As it leaves, the play icon dips to 0.8 at 2.8, overshoots to 1.3 at
                        // 2.9, and is back at 1 at 3, the moment it hides.
                        AnimationTrack_Vector2 brs = new AnimationTrack_Vector2();
                        brs.setPath(mMainNode, "s_play:transform/scale");
                        brs.addKey(new TAnimationKey<>(0f,1f, new Vector2(1f, 1f)));
                        brs.addKey(new TAnimationKey<>(2.7f,1f,new Vector2(1f, 1f)));
                        brs.addKey(new TAnimationKey<>(2.8f,1f,new Vector2(0.8f,0.8f)));
                        brs.addKey(new TAnimationKey<>(2.9f,1f,new Vector2(1.3f, 1.3f)));
                        brs.addKey(new TAnimationKey<>(3f,1f,new Vector2(1f,1f)));
                        play_anim.addTrack(brs);

                        // The coin holds at 1.8 (3*0.6) until 3, grows to 3 by 3.1, then flicks
                        // its x scale to 0.03 at 4.1, 4.3 and 4.5. It holds at 3 until the loop
                        // ends at 5.
                        brs = new AnimationTrack_Vector2();
                        brs.setPath(mMainNode, "s_coin:transform/scale");
                        brs.addKey(new TAnimationKey<>(0f,1f, new Vector2(3*0.6f, 3*0.6f)));
                        brs.addKey(new TAnimationKey<>(3f,1f,new Vector2(3*0.6f, 3*0.6f)));
                        brs.addKey(new TAnimationKey<>(3.1f,1f, new Vector2(3f, 3f)));
                        brs.addKey(new TAnimationKey<>(4f,1f,new Vector2(3f,3f)));
                        brs.addKey(new TAnimationKey<>(4.1f,1f, new Vector2(3*0.01f, 3f)));
                        brs.addKey(new TAnimationKey<>(4.2f,1f,new Vector2(3f,3f)));
                        brs.addKey(new TAnimationKey<>(4.3f,1f, new Vector2(3*0.01f, 3f)));
                        brs.addKey(new TAnimationKey<>(4.4f,1f,new Vector2(3f,3f)));
                        brs.addKey(new TAnimationKey<>(4.5f,1f, new Vector2(3*0.01f, 3f)));
                        brs.addKey(new TAnimationKey<>(4.6f,1f,new Vector2(3f,3f)));
                        brs.addKey(new TAnimationKey<>(5f,1f,new Vector2(3f,3f)));
                        play_anim.addTrack(brs);

                        ap.addAnimation(play_anim);
                        ap.play("play");
                        break;
                    }
                    // The box (38,8) is centered at (120,120). The ball sprite is not centered and
                    // sits at (60,60). Only the box is animated.
                    case 3:{

                        SpriteNode box =  new SpriteNode("sprite_box");
                        box.setTexture(38, 8);
                        box.setScale(3,3);
                        box.setCentered(true);
                        box.setPosition(120, 120);

                        mMainNode.addChild(box);

                        SpriteNode ball =  new SpriteNode("sprite_ball");
                        ball.setTexture(3, 0);
                        ball.setScale(3,3);
                        ball.setPosition(60, 60);

                        mMainNode.addChild(ball);


                        AnimationPlayer ap = new AnimationPlayer("animation")
                        {
                            @Override
                            public void onPlayEnded(Animation animation) {
                                super.onPlayEnded(animation);
                                play("scale");
                            }
                        };
                        mMainNode.addChild(ap);

                        // A 0.4 loop: the box shrinks to 2.7 (3*0.9) at 0.2 and returns to 3 at
                        // 0.4. The onPlayEnded override replays it, so the pulse never stops.
                        Animation scale_anim = new Animation("scale");
                        scale_anim.setLength(0.4f);

                        AnimationTrack_Vector2 brs = new AnimationTrack_Vector2();
                        brs.setPath(mMainNode, "sprite_box:transform/scale");
                        brs.addKey(new TAnimationKey<>(0f,1f, new Vector2(3,3)));
                        brs.addKey(new TAnimationKey<>(0.2f,1f,new Vector2(3*0.9f,3*0.9f)));
                        brs.addKey(new TAnimationKey<>(0.4f,1f,new Vector2(3,3)));
                        scale_anim.addTrack(brs);



                        ap.addAnimation(scale_anim);
                        ap.play("scale");
                        break;

                    }
                    // The strips and play icon match case 2. A ball sprite (3,0) named s_ball
                    // takes the coin's place, and the loop is 4 units instead of 5.
                    case 5:{

                        SpriteNode text1 =  new SpriteNode("s_film1");
                        text1.setTexture(38, 26);
                        text1.setScale(1,1);
                        text1.setCentered(false);
                        text1.setPosition(20,120+100);
                        text1.setRegion(true);
                        text1.setRegionRect(0,0,200,40);

                        mMainNode.addChild(text1);

                        SpriteNode text2 =  new SpriteNode("s_film2");
                        text2.setTexture(38, 26);
                        text2.setScale(1,1);
                        text2.setPosition(20,-10);
                        text2.setCentered(false);
                        text2.setRegion(true);
                        text2.setRegionRect(0,0,200,40);
                        mMainNode.addChild(text2);

                        SpriteNode play_icon =  new SpriteNode("s_play");
                        play_icon.setTexture(38, 27);
                        play_icon.setScale(1,1);
                        play_icon.setPosition(120,120);
                        play_icon.setCentered(true);

                        mMainNode.addChild(play_icon);

                        SpriteNode coin =  new SpriteNode("s_ball");
                        coin.setTexture(3, 0);
                        coin.setScale(3,3);
                        coin.setPosition(120,120);
                        coin.setCentered(true);

                        mMainNode.addChild(coin);

                        AnimationPlayer ap = new AnimationPlayer("animation"){
                            @Override
                            public void onPlayEnded(Animation animation) {
                                super.onPlayEnded(animation);
                                play("play");
                            }
                        };
                        mMainNode.addChild(ap);

                        Animation play_anim = new Animation("play");
                        play_anim.setLength(4f);

                        // Four scroll cycles of 0 to 54, one per time unit, fill the four-unit
                        // length, so the strip jumps back at 1, 2 and 3.
                        AnimationTrack_Float atf = new AnimationTrack_Float();
                        atf.setPath(mMainNode, "s_film1:transform/region.x");
                        atf.addKey(new TAnimationKey<>(0f,1f, 0f));
                        atf.addKey(new TAnimationKey<>(1f,1f, 9*6f));
                        atf.addKey(new TAnimationKey<>(1f,1f, 0f));
                        atf.addKey(new TAnimationKey<>(2f,1f, 9*6f));
                        atf.addKey(new TAnimationKey<>(2f,1f, 0f));
                        atf.addKey(new TAnimationKey<>(3f,1f, 9*6f));
                        atf.addKey(new TAnimationKey<>(3f,1f, 0f));
                        atf.addKey(new TAnimationKey<>(4f,1f, 9*6f));
                        play_anim.addTrack(atf);

                        atf = new AnimationTrack_Float();
                        atf.setPath(mMainNode, "s_film2:transform/region.x");
                        atf.addKey(new TAnimationKey<>(0f,1f, 0f));
                        atf.addKey(new TAnimationKey<>(1f,1f, 9*6f));
                        atf.addKey(new TAnimationKey<>(1f,1f, 0f));
                        atf.addKey(new TAnimationKey<>(2f,1f, 9*6f));
                        atf.addKey(new TAnimationKey<>(2f,1f, 0f));
                        atf.addKey(new TAnimationKey<>(3f,1f, 9*6f));
                        atf.addKey(new TAnimationKey<>(3f,1f, 0f));
                        atf.addKey(new TAnimationKey<>(4f,1f, 9*6f));
                        play_anim.addTrack(atf);

                        // Play icon x scale: 1 until 0.5, 0 by 0.75, held at 0 until 1.75, back to
                        // 1 at 2. The same pattern repeats from 2.5 to 4. The icon narrows and
                        // widens while its height stays 1.
                        AnimationTrack_Vector2 brs = new AnimationTrack_Vector2();
                        brs.setPath(mMainNode, "s_play:transform/scale");
                        brs.addKey(new TAnimationKey<>(0f,1f, new Vector2(1f, 1f)));
                        brs.addKey(new TAnimationKey<>(0.5f,1f,new Vector2(1f, 1f)));
                        brs.addKey(new TAnimationKey<>(0.75f,1f,new Vector2(0f,1f)));
                        brs.addKey(new TAnimationKey<>(1.75f,1f,new Vector2(0f,1f)));
                        brs.addKey(new TAnimationKey<>(2f,1f,new Vector2(1f,1f)));
                        brs.addKey(new TAnimationKey<>(2.5f,1f,new Vector2(1f, 1f)));
                        brs.addKey(new TAnimationKey<>(2.75f,1f,new Vector2(0f,1f)));
                        brs.addKey(new TAnimationKey<>(3.75f,1f,new Vector2(0f,1f)));
                        brs.addKey(new TAnimationKey<>(4f,1f,new Vector2(1f,1f)));
                        play_anim.addTrack(brs);

                        // The ball's x scale runs opposite to the icon's: 0 while the icon is
                        // full, and 3 from 1 to 1.5 and again around 3 to 3.5, while the icon is
                        // narrowed to 0. Its y scale stays 3, so it also appears as a flip.
                        brs = new AnimationTrack_Vector2();
                        brs.setPath(mMainNode, "s_ball:transform/scale");
                        brs.addKey(new TAnimationKey<>(0f,1f, new Vector2(0*3, 3f)));
                        brs.addKey(new TAnimationKey<>(0.5f,1f,new Vector2(0f, 3f)));
                        brs.addKey(new TAnimationKey<>(0.75f,1f,new Vector2(0f, 3f)));
                        brs.addKey(new TAnimationKey<>(1f,1f,new Vector2(3f,3f)));
                        brs.addKey(new TAnimationKey<>(1.5f,1f,new Vector2(3f, 3f)));
                        brs.addKey(new TAnimationKey<>(1.75f,1f, new Vector2(0f, 3f)));
                        brs.addKey(new TAnimationKey<>(2.75f,1f,new Vector2(0*3f,3f)));
                        brs.addKey(new TAnimationKey<>(3f,1f,new Vector2(3f,3f)));
                        brs.addKey(new TAnimationKey<>(3.5f,1f, new Vector2(3*1f, 3f)));
                        brs.addKey(new TAnimationKey<>(3.75f,1f,new Vector2(0f,3f)));
                        brs.addKey(new TAnimationKey<>(3.5f,1f,new Vector2(0f,3f)));
                        brs.addKey(new TAnimationKey<>(4f,1f,new Vector2(0f,3f)));
                        play_anim.addTrack(brs);



                        ap.addAnimation(play_anim);
                        ap.play("play");

                        break;

                    }
                    // The three ball sprites start at the corners of a triangle, (10,30), (110,30)
                    // and (60,110). None is centered, so the positions are their lower-left
                    // corners.
                    case 4:{

                        SpriteNode box =  new SpriteNode("sprite_ball1");
                        box.setTexture(3, 0);
                        box.setScale(3,3);
                        box.setPosition(10, 30);

                        mMainNode.addChild(box);

                        box =  new SpriteNode("sprite_ball2");
                        box.setTexture(3, 0);
                        box.setScale(3,3);
                        box.setPosition(110, 30);

                        mMainNode.addChild(box);

                        box =  new SpriteNode("sprite_ball3");
                        box.setTexture(3, 0);
                        box.setScale(3,3);
                        box.setPosition(60, 110);

                        mMainNode.addChild(box);

                        AnimationPlayer ap = new AnimationPlayer("animation")
                        {
                            @Override
                            public void onPlayEnded(Animation animation) {
                                super.onPlayEnded(animation);
                                play("move");
                            }
                        };
                        mMainNode.addChild(ap);

                        // Three units long at speed scale 2. Each ball moves through all three
                        // corners in the same order, one step per time unit, and ends at its first
                        // key at 3, so the loop closes with no jump. The first keys set each
                        // ball's position once the track applies: ball2 starts at (60,110) and
                        // ball3 at (110,30).
                        Animation scale_anim = new Animation("move");
                        scale_anim.setLength(3f);
                        scale_anim.setSpeedScale(2f);

                        AnimationTrack_Vector2 brs = new AnimationTrack_Vector2();
                        brs.setPath(mMainNode, "sprite_ball1:transform/pos");
                        brs.addKey(new TAnimationKey<>(0f,1f, new Vector2(10,30)));
                        brs.addKey(new TAnimationKey<>(1f,1f, new Vector2(60,110)));
                        brs.addKey(new TAnimationKey<>(2f,1f, new Vector2(110,30)));
                        brs.addKey(new TAnimationKey<>(3f,1f, new Vector2(10,30)));
                        scale_anim.addTrack(brs);

                        brs = new AnimationTrack_Vector2();
                        brs.setPath(mMainNode, "sprite_ball2:transform/pos");
                        brs.addKey(new TAnimationKey<>(0f,1f, new Vector2(60,110)));
                        brs.addKey(new TAnimationKey<>(1f,1f, new Vector2(110,30)));
                        brs.addKey(new TAnimationKey<>(2f,1f, new Vector2(10,30)));
                        brs.addKey(new TAnimationKey<>(3f,1f, new Vector2(60,110)));
                        scale_anim.addTrack(brs);

                        brs = new AnimationTrack_Vector2();
                        brs.setPath(mMainNode, "sprite_ball3:transform/pos");
                        brs.addKey(new TAnimationKey<>(0f,1f, new Vector2(110,30)));
                        brs.addKey(new TAnimationKey<>(1f,1f, new Vector2(10,30)));
                        brs.addKey(new TAnimationKey<>(2f,1f, new Vector2(60,110)));
                        brs.addKey(new TAnimationKey<>(3f,1f, new Vector2(110,30)));
                        scale_anim.addTrack(brs);


                        ap.addAnimation(scale_anim);
                        ap.play("move");
                        break;

                    }
                    // The box (38,1) is centered. An AnimatedSprite of alien type 7 sits at
                    // (36,28) and loops through its own PlayMode.LOOP, independent of the
                    // AnimationPlayer.
                    case 6:{
                        SpriteNode box =  new SpriteNode("sprite_box");
                        box.setTexture(38, 1);
                        box.setScale(3,3);
                        box.setCentered(true);
                        // For a centered box drawn at scale 3, (width*3)/2 - 18 puts its left edge
                        // at x -18. The y value does the same with 26, nudging the box partly
                        // outside the origin.
                        float posX = (((box.getWidth()*3)/2f) - 18f);
                        float posY = (((box.getHeight()*3)/2f) - 26f);
                        box.setPosition(posX, posY);

                        mMainNode.addChild(box);


                        AnimatedSprite anim_sprite =  new AnimatedSprite("animated_sprite");
                        // The fully qualified libGDX Animation is needed here because this class
                        // also imports the project's own Animation type with the same simple name.
                        anim_sprite.addAnimation("alien", AlienData.getAnimationByType(7),  com.badlogic.gdx.graphics.g2d.Animation.PlayMode.LOOP);
                        anim_sprite.setCurrentAnimation("alien");
                        anim_sprite.setScale(3f, 3f);
                        anim_sprite.setPosition(36, 28);
                        anim_sprite.play(true);
                        mMainNode.addChild(anim_sprite);

                        AnimationPlayer ap = new AnimationPlayer("animation")
                        {
                            @Override
                            public void onPlayEnded(Animation animation) {
                                super.onPlayEnded(animation);
                                play("move");
                            }
                        };
                        mMainNode.addChild(ap);

                        Animation move_anim = new Animation("move");
                        move_anim.setLength(10f);

                        // Rotation goes from -20 at 0 to -380 (-20*19) at 10, a net change of -360
                        // degrees. When the loop restarts at -20 the box has the same orientation,
                        // so the spin looks continuous.
                        AnimationTrack_Float brs = new AnimationTrack_Float();
                        brs.setPath(mMainNode, "sprite_box:transform/rotation");
                        brs.addKey(new TAnimationKey<>(0f,1f, -20f));
                        brs.addKey(new TAnimationKey<>(10f,1f,-20*19f));
                        move_anim.addTrack(brs);

                        ap.addAnimation(move_anim);
                        ap.play("move");
                        break;
                    }
                    // Values 7 and 30 share this body: box (38,0) and block 1100 placed at
                    // (100,100).
                    case 7: case 30:{



                        SpriteNode box =  new SpriteNode("sprite_box");
                        box.setTexture(38, 0);
                        box.setScale(3,3);
                        box.setCentered(true);
                        // At scale 3 a centered box positioned at (width*3)/2 - 20 has its left
                        // edge at x -20, and likewise its bottom edge at y -20.
                        float posX = (((box.getWidth()*3)/2f) - 20f);
                        float posY = (((box.getHeight()*3)/2f) - 20f);
                        box.setPosition(posX, posY);

                        mMainNode.addChild(box);

                        // A null lookup skips the block. The rotation track further down still
                        // names block, so it only takes effect when this node was added.
                        Node2D block = BlockData.BlockType.getBlockNode2DByID("block",1100);
                        if(block!=null) {
                            block.setPosition(100, 100);
                            mMainNode.addChild(block);
                        }

                        AnimationPlayer ap = new AnimationPlayer("animation")
                        {
                            @Override
                            public void onPlayEnded(Animation animation) {
                                super.onPlayEnded(animation);
                                play("move");
                            }
                        };
                        mMainNode.addChild(ap);

                        // Two units at speed scale 2. The box pulses 2.7, 3, 2.7 across keys 0, 1
                        // and 2. The block stays still until 0.8, tilts to 5 at 0.9 and -5 at 1.1,
                        // and is straight again at 1.2, so the wobble happens as the box reaches
                        // full size.
                        Animation move_anim = new Animation("move");
                        move_anim.setLength(2f);
                        move_anim.setSpeedScale(2f);

                        AnimationTrack_Vector2 brs = new AnimationTrack_Vector2();
                        brs.setPath(mMainNode, "sprite_box:transform/scale");
                        brs.addKey(new TAnimationKey<>(0f,1f, new Vector2(3*0.9f,3*0.9f)));
                        brs.addKey(new TAnimationKey<>(1f,1f, new Vector2(3,3f)));
                        brs.addKey(new TAnimationKey<>(2f,1f, new Vector2(3*0.9f,3*0.9f)));
                        move_anim.addTrack(brs);

                        AnimationTrack_Float atf = new AnimationTrack_Float();
                        atf.setPath(mMainNode, "block:transform/rotation");
                        atf.addKey(new TAnimationKey<>(0f,1f, 0f));
                        atf.addKey(new TAnimationKey<>(0.8f,1f,0f));
                        atf.addKey(new TAnimationKey<>(0.9f,1f,5f));
                        atf.addKey(new TAnimationKey<>(1.1f,1f,-5f));
                        atf.addKey(new TAnimationKey<>(1.2f,1f,0f));
                        atf.addKey(new TAnimationKey<>(2f,1f, 0f));
                        move_anim.addTrack(atf);

                        ap.addAnimation(move_anim);
                        ap.play("move");
                        break;

                    }
                    // Values 31 and 8 share this body. It is identical to 7 and 30 except that
                    // block ID 700 is used.
                    case 31: case 8:{
                        SpriteNode box =  new SpriteNode("sprite_box");
                        box.setTexture(38, 0);
                        box.setScale(3,3);
                        box.setCentered(true);
                        float posX = (((box.getWidth()*3)/2f) - 20f);
                        float posY = (((box.getHeight()*3)/2f) - 20f);
                        box.setPosition(posX, posY);

                        mMainNode.addChild(box);

                        Node2D block = BlockData.BlockType.getBlockNode2DByID("block",700);
                        if(block!=null) {
                            block.setPosition(100, 100);
                            mMainNode.addChild(block);
                        }

                        AnimationPlayer ap = new AnimationPlayer("animation")
                        {
                            @Override
                            public void onPlayEnded(Animation animation) {
                                super.onPlayEnded(animation);
                                play("move");
                            }
                        };
                        mMainNode.addChild(ap);

                        Animation move_anim = new Animation("move");
                        move_anim.setLength(2f);
                        move_anim.setSpeedScale(2f);

                        AnimationTrack_Vector2 brs = new AnimationTrack_Vector2();
                        brs.setPath(mMainNode, "sprite_box:transform/scale");
                        brs.addKey(new TAnimationKey<>(0f,1f, new Vector2(3*0.9f,3*0.9f)));
                        brs.addKey(new TAnimationKey<>(1f,1f, new Vector2(3,3f)));
                        brs.addKey(new TAnimationKey<>(2f,1f, new Vector2(3*0.9f,3*0.9f)));
                        move_anim.addTrack(brs);

                        AnimationTrack_Float atf = new AnimationTrack_Float();
                        atf.setPath(mMainNode, "block:transform/rotation");
                        atf.addKey(new TAnimationKey<>(0f,1f, 0f));
                        atf.addKey(new TAnimationKey<>(0.8f,1f,0f));
                        atf.addKey(new TAnimationKey<>(0.9f,1f,5f));
                        atf.addKey(new TAnimationKey<>(1.1f,1f,-5f));
                        atf.addKey(new TAnimationKey<>(1.2f,1f,0f));
                        atf.addKey(new TAnimationKey<>(2f,1f, 0f));
                        move_anim.addTrack(atf);


                        ap.addAnimation(move_anim);
                        ap.play("move");
                        break;

                    }
                    // Values 9 and 34 share this body. Two block nodes are grouped under a parent
                    // named block instead of one block.
                    case 9:case 34:{
                        SpriteNode box =  new SpriteNode("sprite_box");
                        box.setTexture(38, 0);
                        box.setScale(3,3);
                        box.setCentered(true);
                        float posX = (((box.getWidth()*3)/2f) - 20f);
                        float posY = (((box.getHeight()*3)/2f) - 20f);
                        box.setPosition(posX, posY);

                        mMainNode.addChild(box);

                        // The parent takes the name block, so the rotation track turns both block
                        // nodes together. The parent sits at (100,100), and the children keep
                        // their own default positions inside it.
                        Node2D block_Parent = new Node2D("block");

                        block_Parent.setPosition(100, 100);
                        Node2D block;
                        block = BlockData.BlockType.getBlockNode2DByID("block",604);
                        if(block!=null) {
                            // Color(int) reads an RGBA8888 value, so 0x000000ff is opaque black.
                            // Only block 604 is tinted; block 1500 keeps its own colour.
                            block.setColor(new Color(0x000000ff));
                            block_Parent.addChild(block);
                        }

                        block = BlockData.BlockType.getBlockNode2DByID("block",1500);
                        if(block!=null) {
                            block_Parent.addChild(block);
                        }

                        mMainNode.addChild(block_Parent);

                        AnimationPlayer ap = new AnimationPlayer("animation")
                        {
                            @Override
                            public void onPlayEnded(Animation animation) {
                                super.onPlayEnded(animation);
                                play("move");
                            }
                        };
                        mMainNode.addChild(ap);

                        Animation move_anim = new Animation("move");
                        move_anim.setLength(2f);
                        move_anim.setSpeedScale(2f);

                        AnimationTrack_Vector2 brs = new AnimationTrack_Vector2();
                        brs.setPath(mMainNode, "sprite_box:transform/scale");
                        brs.addKey(new TAnimationKey<>(0f,1f, new Vector2(3*0.9f,3*0.9f)));
                        brs.addKey(new TAnimationKey<>(1f,1f, new Vector2(3,3f)));
                        brs.addKey(new TAnimationKey<>(2f,1f, new Vector2(3*0.9f,3*0.9f)));
                        move_anim.addTrack(brs);



                        AnimationTrack_Float atf = new AnimationTrack_Float();
                        atf.setPath(mMainNode, "block:transform/rotation");
                        atf.addKey(new TAnimationKey<>(0f,1f, 0f));
                        atf.addKey(new TAnimationKey<>(0.8f,1f,0f));
                        atf.addKey(new TAnimationKey<>(0.9f,1f,5f));
                        atf.addKey(new TAnimationKey<>(1.1f,1f,-5f));
                        atf.addKey(new TAnimationKey<>(1.2f,1f,0f));
                        atf.addKey(new TAnimationKey<>(2f,1f, 0f));
                        move_anim.addTrack(atf);


                        ap.addAnimation(move_anim);
                        ap.play("move");
                        break;
                    }
                    // A single box (38,2), tinted and centered at half its scaled size, so at
                    // scale 3 its lower-left corner lands at the origin.
                    case 10:{
                        SpriteNode box =  new SpriteNode("sprite_box");
                        box.setTexture(38, 2);
                        // An RGBA8888 tint with alpha ff, so the box is fully opaque. Case 11
                        // reuses the same value for its second box.
                        box.setColor(new Color(0xf9e636ff));
                        box.setScale(3,3);
                        box.setCentered(true);
                        float posX = ((box.getWidth()*3)/2f);
                        float posY = ((box.getHeight()*3)/2f);
                        box.setPosition(posX, posY);

                        mMainNode.addChild(box);


                        AnimationPlayer ap = new AnimationPlayer("animation")
                        {
                            @Override
                            public void onPlayEnded(Animation animation) {
                                super.onPlayEnded(animation);
                                play("move");
                            }
                        };
                        mMainNode.addChild(ap);

                        Animation scale_anim = new Animation("move");
                        scale_anim.setLength(2f);



                        // A two-unit loop. The box is full size until 0.4, squashed to y 0.3 by
                        // 0.6, then at (1.5, 0) by 1.4, and restored to 3 by 1.6. The position
                        // track lifts it 10 units between 0.6 and 1.4 and drops it back by 1.5.
                        AnimationTrack_Vector2 brs = new AnimationTrack_Vector2();
                        brs.setPath(mMainNode, "sprite_box:transform/scale");
                        brs.addKey(new TAnimationKey<>(0f,1f, new Vector2(3,3)));
                        brs.addKey(new TAnimationKey<>(0.4f,1f,new Vector2(3f,3f)));
                        brs.addKey(new TAnimationKey<>(0.6f,1f,new Vector2(3f,3f*0.1f)));
                        brs.addKey(new TAnimationKey<>(1.4f,1f,new Vector2(3f*0.5f, 0)));
                        brs.addKey(new TAnimationKey<>(1.6f,1f,new Vector2(3f,3f)));
                        scale_anim.addTrack(brs);

                        brs = new AnimationTrack_Vector2();
                        brs.setPath(mMainNode, "sprite_box:transform/pos");
                        brs.addKey(new TAnimationKey<>(0f,1f, new Vector2(posX,posY)));
                        brs.addKey(new TAnimationKey<>(0.6f,1f,new Vector2(posX,posY)));
                        brs.addKey(new TAnimationKey<>(1.4f,1f,new Vector2(posX,posY+10f)));
                        brs.addKey(new TAnimationKey<>(1.5f,1f,new Vector2(posX,posY)));
                        scale_anim.addTrack(brs);

                        ap.addAnimation(scale_anim);
                        ap.play("move");
                        break;
                    }
                    // Three boxes use the same texture with different tints, and each runs the
                    // squash from case 10 in turn.
                    case 11:{
                        SpriteNode box =  new SpriteNode("sprite_box");
                        box.setTexture(38, 2);

                        box.setColor(new Color(0xf96626ff));

                        box.setScale(3,3);
                        box.setCentered(true);
                        float posX = ((box.getWidth()*3)/2f);
                        // The +40 raises the first box above the others. box1 is offset by +30 and
                        // -40, and box2 by -30 and -20, from the same half-size base.
                        float posY = ((box.getHeight()*3)/2f) + 40;
                        box.setPosition(posX, posY);

                        mMainNode.addChild(box);


                        box =  new SpriteNode("sprite_box1");
                        box.setTexture(38, 2);
                        box.setColor(new Color(0xf9e636ff));
                        box.setScale(3,3);
                        box.setCentered(true);
                        float posX1 = (((box.getWidth()*3)/2f) + 30);
                        float posY1 = (((box.getHeight()*3)/2f)  - 40);
                        box.setPosition(posX1, posY1);

                        mMainNode.addChild(box);

                        box =  new SpriteNode("sprite_box2");
                        box.setTexture(38, 2);
                        box.setColor(new Color(0x2673f9ff));
                        box.setScale(3,3);
                        box.setCentered(true);
                        float posX2 = (((box.getWidth()*3)/2f) - 30);
                        float posY2 = (((box.getHeight()*3)/2f) - 20);
                        box.setPosition(posX2, posY2);

                        mMainNode.addChild(box);

                        AnimationPlayer ap = new AnimationPlayer("animation")
                        {
                            @Override
                            public void onPlayEnded(Animation animation) {
                                super.onPlayEnded(animation);
                                play("move");
                            }
                        };
                        mMainNode.addChild(ap);

                        // Four units long. The squashes are staggered: box from 0.4 to 1.4, box1
                        // from 1.4 to 2.4, box2 from 2.4 to 3.4. box and box1 stay flat until 3.6
                        // and restore at 3.7, while box2 restores at 3.6, so all three are full
                        // again before the loop starts.
                        Animation scale_anim = new Animation("move");
                        scale_anim.setLength(4f);


                        AnimationTrack_Vector2 brs = new AnimationTrack_Vector2();
                        brs.setPath(mMainNode, "sprite_box:transform/scale");
                        brs.addKey(new TAnimationKey<>(0f,1f, new Vector2(3,3)));
                        brs.addKey(new TAnimationKey<>(0.4f,1f,new Vector2(3f,3f)));
                        brs.addKey(new TAnimationKey<>(0.6f,1f,new Vector2(3f,3f*0.1f)));
                        brs.addKey(new TAnimationKey<>(1.4f,1f,new Vector2(3f*0.5f, 0)));

                        brs.addKey(new TAnimationKey<>(3.6f,1f,new Vector2(3f*0.5f, 0)));
                        brs.addKey(new TAnimationKey<>(3.7f,1f,new Vector2(3f,3f)));
                        scale_anim.addTrack(brs);

                        // Each box rises 10 units while flattening and drops back just before
                        // restoring. box is raised from 1.4 to 3.5, box1 from 2.4 to 3.5, and box2
                        // only briefly from 3.4 to 3.5.
                        brs = new AnimationTrack_Vector2();
                        brs.setPath(mMainNode, "sprite_box:transform/pos");
                        brs.addKey(new TAnimationKey<>(0f,1f, new Vector2(posX,posY)));
                        brs.addKey(new TAnimationKey<>(0.6f,1f,new Vector2(posX,posY)));
                        brs.addKey(new TAnimationKey<>(1.4f,1f,new Vector2(posX,posY+10f)));
                        brs.addKey(new TAnimationKey<>(3.4f,1f,new Vector2(posX,posY+10f)));
                        brs.addKey(new TAnimationKey<>(3.5f,1f,new Vector2(posX,posY)));
                        scale_anim.addTrack(brs);

                        brs = new AnimationTrack_Vector2();
                        brs.setPath(mMainNode, "sprite_box1:transform/scale");
                        brs.addKey(new TAnimationKey<>(0f,1f, new Vector2(3,3)));
                        brs.addKey(new TAnimationKey<>(1.4f,1f,new Vector2(3f,3f)));
                        brs.addKey(new TAnimationKey<>(1.6f,1f,new Vector2(3f,3f*0.1f)));
                        brs.addKey(new TAnimationKey<>(2.4f,1f,new Vector2(3f*0.5f, 0)));

                        brs.addKey(new TAnimationKey<>(3.6f,1f,new Vector2(3f*0.5f, 0)));
                        brs.addKey(new TAnimationKey<>(3.7f,1f,new Vector2(3f,3f)));
                        scale_anim.addTrack(brs);

                        brs = new AnimationTrack_Vector2();
                        brs.setPath(mMainNode, "sprite_box1:transform/pos");
                        brs.addKey(new TAnimationKey<>(0f,1f, new Vector2(posX1,posY1)));
                        brs.addKey(new TAnimationKey<>(1.6f,1f,new Vector2(posX1,posY1)));
                        brs.addKey(new TAnimationKey<>(2.4f,1f,new Vector2(posX1,posY1+10f)));
                        brs.addKey(new TAnimationKey<>(3.4f,1f,new Vector2(posX1,posY1+10f)));
                        brs.addKey(new TAnimationKey<>(3.5f,1f,new Vector2(posX1,posY1)));
                        scale_anim.addTrack(brs);

                        brs = new AnimationTrack_Vector2();
                        brs.setPath(mMainNode, "sprite_box2:transform/scale");
                        brs.addKey(new TAnimationKey<>(0f,1f, new Vector2(3,3)));
                        brs.addKey(new TAnimationKey<>(2.4f,1f,new Vector2(3f,3f)));
                        brs.addKey(new TAnimationKey<>(2.6f,1f,new Vector2(3f,3f*0.1f)));
                        brs.addKey(new TAnimationKey<>(3.4f,1f,new Vector2(3f*0.5f, 0)));
                        brs.addKey(new TAnimationKey<>(3.6f,1f,new Vector2(3f,3f)));
                        scale_anim.addTrack(brs);

                        brs = new AnimationTrack_Vector2();
                        brs.setPath(mMainNode, "sprite_box2:transform/pos");
                        brs.addKey(new TAnimationKey<>(0f,1f, new Vector2(posX2,posY2)));
                        brs.addKey(new TAnimationKey<>(2.6f,1f,new Vector2(posX2,posY2)));
                        brs.addKey(new TAnimationKey<>(3.4f,1f,new Vector2(posX2,posY2+10f)));
                        brs.addKey(new TAnimationKey<>(3.5f,1f,new Vector2(posX2,posY2)));
                        scale_anim.addTrack(brs);

                        ap.addAnimation(scale_anim);
                        ap.play("move");
                        break;
                    }
                    // A roller sprite (38,3) sits at y 171 (57*3) above a wall sprite (38,5) at
                    // the origin. Only the roller moves, and neither sprite is centered.
                    case 13:{
                        SpriteNode roller =  new SpriteNode("sprite_box");
                        roller.setTexture(38, 3);
                        roller.setScale(3,3);

                        float posX = 0;
                        float posY = 57*3;
                        roller.setPosition(posX, posY);

                        mMainNode.addChild(roller);

                        SpriteNode wall =  new SpriteNode("sprite_box1");
                        wall.setTexture(38, 5);
                        wall.setScale(3,3);

                        mMainNode.addChild(wall);


                        AnimationPlayer ap = new AnimationPlayer("animation")
                        {
                            @Override
                            public void onPlayEnded(Animation animation) {
                                super.onPlayEnded(animation);
                                play("move");
                            }
                        };
                        mMainNode.addChild(ap);

                        Animation move_anim = new Animation("move");
                        move_anim.setLength(8f);


                        AnimationTrack_Vector2 brs = new AnimationTrack_Vector2();
                        // Eight units long. At 1.1 the roller drops 9 units, jitters between -9
                        // and -12 every 0.1 from 1.5 to 2.2, and is back at 171 by 3. A second
                        // drop with jitter runs from 5.1 to 6.6.
                        brs.setPath(mMainNode, "sprite_box:transform/pos");

                        brs.addKey(new TAnimationKey<>(0f,1f, new Vector2(0f,171f)));
                        brs.addKey(new TAnimationKey<>(1f,1f, new Vector2(0f,171f)));
                        brs.addKey(new TAnimationKey<>(1.1f,1f, new Vector2(0f,-9f+171f)));
                        brs.addKey(new TAnimationKey<>(1.5f,1f, new Vector2(0f,-9f+171f)));
                        brs.addKey(new TAnimationKey<>(1.6f,1f, new Vector2(0f,-12f+171f)));
                        brs.addKey(new TAnimationKey<>(1.7f,1f, new Vector2(0f,-9f+171f)));
                        brs.addKey(new TAnimationKey<>(1.8f,1f, new Vector2(0f,-12f+171f)));
                        brs.addKey(new TAnimationKey<>(1.9f,1f, new Vector2(0f,-9f+171f)));
                        brs.addKey(new TAnimationKey<>(2f,1f, new Vector2(0f,-12f+171f)));
                        brs.addKey(new TAnimationKey<>(2.1f,1f, new Vector2(0f,-9f+171f)));
                        brs.addKey(new TAnimationKey<>(2.2f,1f, new Vector2(0f,-12f+171f)));
                        brs.addKey(new TAnimationKey<>(2.5f,1f, new Vector2(0f,-9f+171f)));
                        brs.addKey(new TAnimationKey<>(3f,1f, new Vector2(0f,171f)));

                        brs.addKey(new TAnimationKey<>(4f,1f, new Vector2(0f,171f)));

                        brs.addKey(new TAnimationKey<>(5f,1f, new Vector2(0f,171f)));
                        brs.addKey(new TAnimationKey<>(5.1f,1f, new Vector2(0f,-9f+171f)));
                        brs.addKey(new TAnimationKey<>(5.4f,1f, new Vector2(0f,-9f+171f)));
                        brs.addKey(new TAnimationKey<>(5.5f,1f, new Vector2(0f,-12f+171f)));
                        brs.addKey(new TAnimationKey<>(5.6f,1f, new Vector2(0f,-9f+171f)));
                        brs.addKey(new TAnimationKey<>(5.7f,1f, new Vector2(0f,-12f+171f)));
                        brs.addKey(new TAnimationKey<>(5.8f,1f, new Vector2(0f,-9f+171f)));
                        brs.addKey(new TAnimationKey<>(5.9f,1f, new Vector2(0f,-12f+171f)));
                        brs.addKey(new TAnimationKey<>(6f,1f, new Vector2(0f,-9f+171f)));
                        brs.addKey(new TAnimationKey<>(6.1f,1f, new Vector2(0f,-12f+171f)));
                        brs.addKey(new TAnimationKey<>(6.2f,1f, new Vector2(0f,-9f+171f)));
                        brs.addKey(new TAnimationKey<>(6.5f,1f, new Vector2(0f,-9f+171f)));

                        brs.addKey(new TAnimationKey<>(6.6f,1f, new Vector2(0f,171f)));
                        move_anim.addTrack(brs);


                        ap.addAnimation(move_anim);
                        ap.play("move");
                        break;
                    }
                    // The same roller above wall texture (38,6), with a seven-unit loop and a
                    // longer first jitter.
                    case 14:{
                        SpriteNode roller =  new SpriteNode("sprite_box");
                        roller.setTexture(38, 3);
                        roller.setScale(3,3);

                        float posX = 0;
                        float posY = 57*3;
                        roller.setPosition(posX, posY);

                        mMainNode.addChild(roller);

                        SpriteNode wall =  new SpriteNode("sprite_box1");
                        wall.setTexture(38, 6);
                        wall.setScale(3,3);

                        mMainNode.addChild(wall);


                        AnimationPlayer ap = new AnimationPlayer("animation")
                        {
                            @Override
                            public void onPlayEnded(Animation animation) {
                                super.onPlayEnded(animation);
                                play("move");
                            }
                        };
                        mMainNode.addChild(ap);

                        Animation move_anim = new Animation("move");
                        move_anim.setLength(7);


                        // The first jitter runs from 1.5 to 3.7, longer than in case 13, and the
                        // roller is home at 4. The second drop, with jitter from 5.5 to 6.2,
                        // returns to 171 at 6.6.
                        AnimationTrack_Vector2 brs = new AnimationTrack_Vector2();
                        brs.setPath(mMainNode, "sprite_box:transform/pos");

                        brs.addKey(new TAnimationKey<>(0f,1f, new Vector2(0f,171f)));
                        brs.addKey(new TAnimationKey<>(1f,1f, new Vector2(0f,171f)));
                        brs.addKey(new TAnimationKey<>(1.1f,1f, new Vector2(0f,-9f+171f)));
                        brs.addKey(new TAnimationKey<>(1.5f,1f, new Vector2(0f,-9f+171f)));
                        brs.addKey(new TAnimationKey<>(1.6f,1f, new Vector2(0f,-12f+171f)));
                        brs.addKey(new TAnimationKey<>(1.7f,1f, new Vector2(0f,-9f+171f)));
                        brs.addKey(new TAnimationKey<>(1.8f,1f, new Vector2(0f,-12f+171f)));
                        brs.addKey(new TAnimationKey<>(1.9f,1f, new Vector2(0f,-9f+171f)));
                        brs.addKey(new TAnimationKey<>(2f,1f, new Vector2(0f,-12f+171f)));
                        brs.addKey(new TAnimationKey<>(2.1f,1f, new Vector2(0f,-9f+171f)));
                        brs.addKey(new TAnimationKey<>(2.2f,1f, new Vector2(0f,-12f+171f)));

                        brs.addKey(new TAnimationKey<>(2.5f,1f, new Vector2(0f,-9f+171f)));
                        brs.addKey(new TAnimationKey<>(2.6f,1f, new Vector2(0f,-12f+171f)));
                        brs.addKey(new TAnimationKey<>(2.7f,1f, new Vector2(0f,-9f+171f)));
                        brs.addKey(new TAnimationKey<>(2.8f,1f, new Vector2(0f,-12f+171f)));
                        brs.addKey(new TAnimationKey<>(2.9f,1f, new Vector2(0f,-9f+171f)));
                        brs.addKey(new TAnimationKey<>(3f,1f, new Vector2(0f,-12f+171f)));
                        brs.addKey(new TAnimationKey<>(3.1f,1f, new Vector2(0f,-9f+171f)));
                        brs.addKey(new TAnimationKey<>(3.2f,1f, new Vector2(0f,-12f+171f)));
                        brs.addKey(new TAnimationKey<>(3.3f,1f, new Vector2(0f,-9f+171f)));
                        brs.addKey(new TAnimationKey<>(3.4f,1f, new Vector2(0f,-12f+171f)));
                        brs.addKey(new TAnimationKey<>(3.5f,1f, new Vector2(0f,-9f+171f)));
                        brs.addKey(new TAnimationKey<>(3.6f,1f, new Vector2(0f,-12f+171f)));
                        brs.addKey(new TAnimationKey<>(3.7f,1f, new Vector2(0f,-9f+171f)));

                        brs.addKey(new TAnimationKey<>(4f,1f, new Vector2(0f,171f)));
                        brs.addKey(new TAnimationKey<>(5f,1f, new Vector2(0f,171f)));
                        brs.addKey(new TAnimationKey<>(5.1f,1f, new Vector2(0f,-9f+171f)));
                        brs.addKey(new TAnimationKey<>(5.4f,1f, new Vector2(0f,-9f+171f)));
                        brs.addKey(new TAnimationKey<>(5.5f,1f, new Vector2(0f,-12f+171f)));
                        brs.addKey(new TAnimationKey<>(5.6f,1f, new Vector2(0f,-9f+171f)));
                        brs.addKey(new TAnimationKey<>(5.7f,1f, new Vector2(0f,-12f+171f)));
                        brs.addKey(new TAnimationKey<>(5.8f,1f, new Vector2(0f,-9f+171f)));
                        brs.addKey(new TAnimationKey<>(5.9f,1f, new Vector2(0f,-12f+171f)));
                        brs.addKey(new TAnimationKey<>(6f,1f, new Vector2(0f,-9f+171f)));
                        brs.addKey(new TAnimationKey<>(6.1f,1f, new Vector2(0f,-12f+171f)));
                        brs.addKey(new TAnimationKey<>(6.2f,1f, new Vector2(0f,-9f+171f)));
                        brs.addKey(new TAnimationKey<>(6.5f,1f, new Vector2(0f,-9f+171f)));

                        brs.addKey(new TAnimationKey<>(6.6f,1f, new Vector2(0f,171f)));
                        move_anim.addTrack(brs);


                        ap.addAnimation(move_anim);
                        ap.play("move");
                        break;
                    }
                    // The same roller above wall texture (38,4), with a ten-unit loop.
                    case 12:{
                        SpriteNode roller =  new SpriteNode("sprite_box");
                        roller.setTexture(38, 3);
                        roller.setScale(3,3);

                        float posX = 0;
                        float posY = 57*3;
                        roller.setPosition(posX, posY);

                        mMainNode.addChild(roller);

                        SpriteNode wall =  new SpriteNode("sprite_box1");
                        wall.setTexture(38, 4);
                        wall.setScale(3,3);

                        mMainNode.addChild(wall);

                        AnimationPlayer ap = new AnimationPlayer("animation")
                        {
                            @Override
                            public void onPlayEnded(Animation animation) {
                                super.onPlayEnded(animation);
                                play("move");
                            }
                        };
                        mMainNode.addChild(ap);

                        Animation move_anim = new Animation("move");
                        move_anim.setLength(10f);


                        // The first drop holds steady at -9 from 1.1 to 2.5 with no jitter. Only
                        // the second drop, from 5.1 to 6.6, jitters between -9 and -12.
                        AnimationTrack_Vector2 brs = new AnimationTrack_Vector2();
                        brs.setPath(mMainNode, "sprite_box:transform/pos");
                        brs.addKey(new TAnimationKey<>(0f,1f, new Vector2(0f,171f)));
                        brs.addKey(new TAnimationKey<>(1f,1f, new Vector2(0f,171f)));
                        brs.addKey(new TAnimationKey<>(1.1f,1f, new Vector2(0f,-9f+171f)));
                        brs.addKey(new TAnimationKey<>(2.5f,1f, new Vector2(0f,-9f+171f)));

                        brs.addKey(new TAnimationKey<>(3f,1f, new Vector2(0f,171f)));

                        brs.addKey(new TAnimationKey<>(4f,1f, new Vector2(0f,171f)));

                        brs.addKey(new TAnimationKey<>(5f,1f, new Vector2(0f,171f)));
                        brs.addKey(new TAnimationKey<>(5.1f,1f, new Vector2(0f,-9f+171f)));
                        brs.addKey(new TAnimationKey<>(5.4f,1f, new Vector2(0f,-9f+171f)));
                        brs.addKey(new TAnimationKey<>(5.5f,1f, new Vector2(0f,-12f+171f)));
                        brs.addKey(new TAnimationKey<>(5.6f,1f, new Vector2(0f,-9f+171f)));
                        brs.addKey(new TAnimationKey<>(5.7f,1f, new Vector2(0f,-12f+171f)));
                        brs.addKey(new TAnimationKey<>(5.8f,1f, new Vector2(0f,-9f+171f)));
                        brs.addKey(new TAnimationKey<>(5.9f,1f, new Vector2(0f,-12f+171f)));
                        brs.addKey(new TAnimationKey<>(6f,1f, new Vector2(0f,-9f+171f)));
                        brs.addKey(new TAnimationKey<>(6.1f,1f, new Vector2(0f,-12f+171f)));
                        brs.addKey(new TAnimationKey<>(6.2f,1f, new Vector2(0f,-9f+171f)));
                        brs.addKey(new TAnimationKey<>(6.5f,1f, new Vector2(0f,-9f+171f)));

                        brs.addKey(new TAnimationKey<>(6.6f,1f, new Vector2(0f,171f)));
                        move_anim.addTrack(brs);


                        ap.addAnimation(move_anim);
                        ap.play("move");
                        break;
                    }
                    // Cases 15 to 28 share one layout: frame sprite (37,23) at the origin, scaled
                    // 3, plus an alien AnimatedSprite at (30,31) that loops through its own
                    // PlayMode. No AnimationPlayer is added. This case uses alien type 1.
                    case 15:{
                        SpriteNode box =  new SpriteNode("sprite_box");
                        box.setTexture(37, 23);
                        box.setScale(3f, 3f);
                        mMainNode.addChild(box);


                        AnimatedSprite anim_sprite =  new AnimatedSprite("animated_sprite");
                        anim_sprite.addAnimation("alien", AlienData.getAnimationByType(1),  com.badlogic.gdx.graphics.g2d.Animation.PlayMode.LOOP);
                        anim_sprite.setCurrentAnimation("alien");
                        anim_sprite.setScale(3f, 3f);
                        anim_sprite.setPosition(30, 31);
                        anim_sprite.play(true);
                        mMainNode.addChild(anim_sprite);

                        break;
                    }
                    // Same layout as 15, with alien type 3.
                    case 16:{
                        SpriteNode box =  new SpriteNode("sprite_box");
                        box.setTexture(37, 23);
                        box.setScale(3f, 3f);
                        mMainNode.addChild(box);


                        AnimatedSprite anim_sprite =  new AnimatedSprite("animated_sprite");
                        anim_sprite.addAnimation("alien", AlienData.getAnimationByType(3),  com.badlogic.gdx.graphics.g2d.Animation.PlayMode.LOOP);
                        anim_sprite.setCurrentAnimation("alien");
                        anim_sprite.setScale(3f, 3f);
                        anim_sprite.setPosition(30, 31);
                        anim_sprite.play(true);
                        mMainNode.addChild(anim_sprite);

                        break;
                    }
                    // Same layout as 15, with alien type 4.
                    case 17:{
                        SpriteNode box =  new SpriteNode("sprite_box");
                        box.setTexture(37, 23);
                        box.setScale(3f, 3f);
                        mMainNode.addChild(box);


                        AnimatedSprite anim_sprite =  new AnimatedSprite("animated_sprite");
                        anim_sprite.addAnimation("alien", AlienData.getAnimationByType(4),  com.badlogic.gdx.graphics.g2d.Animation.PlayMode.LOOP);
                        anim_sprite.setCurrentAnimation("alien");
                        anim_sprite.setScale(3f, 3f);
                        anim_sprite.setPosition(30, 31);
                        anim_sprite.play(true);
                        mMainNode.addChild(anim_sprite);

                        break;
                    }
                    // Same layout as 15, with alien type 5.
                    case 18:{
                        SpriteNode box =  new SpriteNode("sprite_box");
                        box.setTexture(37, 23);
                        box.setScale(3f, 3f);
                        mMainNode.addChild(box);


                        AnimatedSprite anim_sprite =  new AnimatedSprite("animated_sprite");
                        anim_sprite.addAnimation("alien", AlienData.getAnimationByType(5),  com.badlogic.gdx.graphics.g2d.Animation.PlayMode.LOOP);
                        anim_sprite.setCurrentAnimation("alien");
                        anim_sprite.setScale(3f, 3f);
                        anim_sprite.setPosition(30, 31);
                        anim_sprite.play(true);
                        mMainNode.addChild(anim_sprite);

                        break;
                    }
                    // Same layout as 15, with alien type 8.
                    case 19:{
                        SpriteNode box =  new SpriteNode("sprite_box");
                        box.setTexture(37, 23);
                        box.setScale(3f, 3f);
                        mMainNode.addChild(box);


                        AnimatedSprite anim_sprite =  new AnimatedSprite("animated_sprite");
                        anim_sprite.addAnimation("alien", AlienData.getAnimationByType(8),  com.badlogic.gdx.graphics.g2d.Animation.PlayMode.LOOP);
                        anim_sprite.setCurrentAnimation("alien");
                        anim_sprite.setScale(3f, 3f);
                        anim_sprite.setPosition(30, 31);
                        anim_sprite.play(true);
                        mMainNode.addChild(anim_sprite);

                        break;
                    }
                    // Same layout as 15, with alien type 9.
                    case 20:{
                        SpriteNode box =  new SpriteNode("sprite_box");
                        box.setTexture(37, 23);
                        box.setScale(3f, 3f);
                        mMainNode.addChild(box);


                        AnimatedSprite anim_sprite =  new AnimatedSprite("animated_sprite");
                        anim_sprite.addAnimation("alien", AlienData.getAnimationByType(9),  com.badlogic.gdx.graphics.g2d.Animation.PlayMode.LOOP);
                        anim_sprite.setCurrentAnimation("alien");
                        anim_sprite.setScale(3f, 3f);
                        anim_sprite.setPosition(30, 31);
                        anim_sprite.play(true);
                        mMainNode.addChild(anim_sprite);

                        break;
                    }
                    // Same layout as 15, with alien type 10.
                    case 21:{
                        SpriteNode box =  new SpriteNode("sprite_box");
                        box.setTexture(37, 23);
                        box.setScale(3f, 3f);
                        mMainNode.addChild(box);


                        AnimatedSprite anim_sprite =  new AnimatedSprite("animated_sprite");
                        anim_sprite.addAnimation("alien", AlienData.getAnimationByType(10),  com.badlogic.gdx.graphics.g2d.Animation.PlayMode.LOOP);
                        anim_sprite.setCurrentAnimation("alien");
                        anim_sprite.setScale(3f, 3f);
                        anim_sprite.setPosition(30, 31);
                        anim_sprite.play(true);
                        mMainNode.addChild(anim_sprite);

                        break;
                    }
                    // Same layout as 15, with alien type 13.
                    case 22:{
                        SpriteNode box =  new SpriteNode("sprite_box");
                        box.setTexture(37, 23);
                        box.setScale(3f, 3f);
                        mMainNode.addChild(box);


                        AnimatedSprite anim_sprite =  new AnimatedSprite("animated_sprite");
                        anim_sprite.addAnimation("alien", AlienData.getAnimationByType(13),  com.badlogic.gdx.graphics.g2d.Animation.PlayMode.LOOP);
                        anim_sprite.setCurrentAnimation("alien");
                        anim_sprite.setScale(3f, 3f);
                        anim_sprite.setPosition(30, 31);
                        anim_sprite.play(true);
                        mMainNode.addChild(anim_sprite);

                        break;
                    }
                    // Same layout as 15, with alien type 14.
                    case 23:{
                        SpriteNode box =  new SpriteNode("sprite_box");
                        box.setTexture(37, 23);
                        box.setScale(3f, 3f);
                        mMainNode.addChild(box);


                        AnimatedSprite anim_sprite =  new AnimatedSprite("animated_sprite");
                        anim_sprite.addAnimation("alien", AlienData.getAnimationByType(14),  com.badlogic.gdx.graphics.g2d.Animation.PlayMode.LOOP);
                        anim_sprite.setCurrentAnimation("alien");
                        anim_sprite.setScale(3f, 3f);
                        anim_sprite.setPosition(30, 31);
                        anim_sprite.play(true);
                        mMainNode.addChild(anim_sprite);

                        break;
                    }
                    // Same layout as 15, with alien type 15.
                    case 24:{
                        SpriteNode box =  new SpriteNode("sprite_box");
                        box.setTexture(37, 23);
                        box.setScale(3f, 3f);
                        mMainNode.addChild(box);


                        AnimatedSprite anim_sprite =  new AnimatedSprite("animated_sprite");
                        anim_sprite.addAnimation("alien", AlienData.getAnimationByType(15),  com.badlogic.gdx.graphics.g2d.Animation.PlayMode.LOOP);
                        anim_sprite.setCurrentAnimation("alien");
                        anim_sprite.setScale(3f, 3f);
                        anim_sprite.setPosition(30, 31);
                        anim_sprite.play(true);
                        mMainNode.addChild(anim_sprite);

                        break;
                    }
                    // Same layout as 15, with alien type 16.
                    case 25:{
                        SpriteNode box =  new SpriteNode("sprite_box");
                        box.setTexture(37, 23);
                        box.setScale(3f, 3f);
                        mMainNode.addChild(box);


                        AnimatedSprite anim_sprite =  new AnimatedSprite("animated_sprite");
                        anim_sprite.addAnimation("alien", AlienData.getAnimationByType(16),  com.badlogic.gdx.graphics.g2d.Animation.PlayMode.LOOP);
                        anim_sprite.setCurrentAnimation("alien");
                        anim_sprite.setScale(3f, 3f);
                        anim_sprite.setPosition(30, 31);
                        anim_sprite.play(true);
                        mMainNode.addChild(anim_sprite);

                        break;
                    }
                    // Same layout as 15, with alien type 17.
                    case 26:{
                        SpriteNode box =  new SpriteNode("sprite_box");
                        box.setTexture(37, 23);
                        box.setScale(3f, 3f);
                        mMainNode.addChild(box);


                        AnimatedSprite anim_sprite =  new AnimatedSprite("animated_sprite");
                        anim_sprite.addAnimation("alien", AlienData.getAnimationByType(17),  com.badlogic.gdx.graphics.g2d.Animation.PlayMode.LOOP);
                        anim_sprite.setCurrentAnimation("alien");
                        anim_sprite.setScale(3f, 3f);
                        anim_sprite.setPosition(30, 31);
                        anim_sprite.play(true);
                        mMainNode.addChild(anim_sprite);

                        break;
                    }
                    // Same layout as 15, with alien type 18.
                    case 27:{
                        SpriteNode box =  new SpriteNode("sprite_box");
                        box.setTexture(37, 23);
                        box.setScale(3f, 3f);
                        mMainNode.addChild(box);


                        AnimatedSprite anim_sprite =  new AnimatedSprite("animated_sprite");
                        anim_sprite.addAnimation("alien", AlienData.getAnimationByType(18),  com.badlogic.gdx.graphics.g2d.Animation.PlayMode.LOOP);
                        anim_sprite.setCurrentAnimation("alien");
                        anim_sprite.setScale(3f, 3f);
                        anim_sprite.setPosition(30, 31);
                        anim_sprite.play(true);
                        mMainNode.addChild(anim_sprite);

                        break;
                    }
                    // Same layout as 15, with alien type 19, the last of the alien frame cases.
                    case 28:{
                        SpriteNode box =  new SpriteNode("sprite_box");
                        box.setTexture(37, 23);
                        box.setScale(3f, 3f);
                        mMainNode.addChild(box);


                        AnimatedSprite anim_sprite =  new AnimatedSprite("animated_sprite");
                        anim_sprite.addAnimation("alien", AlienData.getAnimationByType(19),  com.badlogic.gdx.graphics.g2d.Animation.PlayMode.LOOP);
                        anim_sprite.setCurrentAnimation("alien");
                        anim_sprite.setScale(3f, 3f);
                        anim_sprite.setPosition(30, 31);
                        anim_sprite.play(true);
                        mMainNode.addChild(anim_sprite);

                        break;
                    }
                    // A pulsing box (38,10) plus a brick group. The group holds a black block 604
                    // and three palette-animated sprites, all at (100,100), and a slide show shows
                    // one palette sprite at a time.
                    case 29: {

                        SpriteNode box = new SpriteNode("sprite_box");
                        box.setTexture(38, 10);
                        box.setScale(3, 3);
                        box.setCentered(true);
                        float posX = ((box.getWidth() * 3) / 2f) - 20f;
                        float posY = ((box.getHeight() * 3) / 2f) - 20f;
                        box.setPosition(posX, posY);

                        mMainNode.addChild(box);

                        Node2D blockSprite = new Node2D("brick");

                        Node2D block = BlockData.BlockType.getBlockNode2DByID("block", 604);
                        if (block != null) {
                            block.setColor(new Color(0x000000ff));
                            block.setPosition(100, 100);
                            blockSprite.addChild(block);
                        }

                        // One Sprite2DPalleteAnimated object is set up here and then reconfigured
                        // before each of the three setSpriteData calls below. Case 33 instead
                        // creates a new one for each node.
                        Sprite2DPalleteAnimated sp = new Sprite2DPalleteAnimated();
                        sp.setTexture(4, 93);
                        sp.setCentered(true);
                        sp.setPalleteAtlasRegion(4, 77);
                        sp.setAnimationFrameData(7, 0, 6);
                        SpritePaletteAnimated anim_sp = new SpritePaletteAnimated("block_sprite1");
                        anim_sp.setSpriteData(sp);
                        anim_sp.setScale(3, 3);
                        anim_sp.setPosition(100, 100);
                        blockSprite.addChild(anim_sp);

                        sp.setTexture(4, 107);
                        sp.setCentered(true);
                        sp.setPalleteAtlasRegion(4, 79);
                        sp.setAnimationFrameData(8, 0, 6);
                        anim_sp = new SpritePaletteAnimated("block_sprite2");
                        anim_sp.setSpriteData(sp);
                        anim_sp.setScale(3, 3);
                        anim_sp.setPosition(100, 100);
                        blockSprite.addChild(anim_sp);

                        sp.setTexture(4, 101);
                        sp.setCentered(true);
                        sp.setPalleteAtlasRegion(4, 78);
                        sp.setAnimationFrameData(7, 0, 0);
                        anim_sp = new SpritePaletteAnimated("block_sprite3");
                        anim_sp.setSpriteData(sp);
                        anim_sp.setScale(3, 3);
                        anim_sp.setPosition(100, 100);
                        blockSprite.addChild(anim_sp);

                        mMainNode.addChild(blockSprite);


                        // This player has no onPlayEnded override. slide_show repeats through the
                        // restart message further down.
                        AnimationPlayer ap = new AnimationPlayer("animation");

                        mMainNode.addChild(ap);

                        // 1.5 units long. block_sprite1 shows from 0 to 0.5, block_sprite2 from
                        // 0.5 to 1, and block_sprite3 from 1 to 1.5. These tracks are rooted at
                        // the brick node, so their paths name its children directly.
                        Animation slide_show = new Animation("slide_show");
                        slide_show.setLength(1.5f);

                        AnimationTrack_Boolean abt = new AnimationTrack_Boolean();
                        abt.setPath(blockSprite, "block_sprite1:visibility/visible");
                        abt.addKey(new TAnimationKey<>(0f, 1f, true));
                        abt.addKey(new TAnimationKey<>(0.5f, 1f, false));
                        abt.addKey(new TAnimationKey<>(1.5f, 1f, false));
                        slide_show.addTrack(abt);

                        abt = new AnimationTrack_Boolean();
                        abt.setPath(blockSprite, "block_sprite2:visibility/visible");
                        abt.addKey(new TAnimationKey<>(0f, 1f, false));
                        abt.addKey(new TAnimationKey<>(0.5f, 1f, true));
                        abt.addKey(new TAnimationKey<>(1f, 1f, false));
                        abt.addKey(new TAnimationKey<>(1.5f, 1f, false));
                        slide_show.addTrack(abt);

                        abt = new AnimationTrack_Boolean();
                        abt.setPath(blockSprite, "block_sprite3:visibility/visible");
                        abt.addKey(new TAnimationKey<>(0f, 1f, false));
                        abt.addKey(new TAnimationKey<>(1f, 1f, true));
                        abt.addKey(new TAnimationKey<>(1.5f, 1f, false));
                        slide_show.addTrack(abt);

                        // At 1.5 this message tells the node named animation under mMainNode to
                        // play slide_show_restart. That animation's only key, at 0.01, plays
                        // slide_show again.
                        AnimationTrack_Message brt = new AnimationTrack_Message();
                        brt.setPath(mMainNode, "animation");
                        brt.addNewKey(1.5f, 1f, "play", "slide_show_restart");
                        slide_show.addTrack(brt);

                        ap.addAnimation(slide_show);

                        Animation slide_show_restart = new Animation("slide_show_restart");
                        slide_show_restart.setLength(0.1f);

                        brt = new AnimationTrack_Message();
                        brt.setPath(mMainNode, "animation");
                        brt.addNewKey(0.01f, 1f, "play", "slide_show");
                        slide_show_restart.addTrack(brt);

                        ap.addAnimation(slide_show_restart);
                        ap.play("slide_show");

                        // A second player, also named animation, drives the box pulse and loops
                        // move through onPlayEnded. Both players are children of mMainNode under
                        // the same name, and the message tracks above address a child by that
                        // name.
                        AnimationPlayer ap_main = new AnimationPlayer("animation") {
                            @Override
                            public void onPlayEnded(Animation animation) {
                                super.onPlayEnded(animation);
                                play("move");
                            }
                        };
                        mMainNode.addChild(ap_main);

                        Animation move_anim = new Animation("move");
                        move_anim.setLength(2f);
                        move_anim.setSpeedScale(2f);

                        AnimationTrack_Vector2 brs = new AnimationTrack_Vector2();
                        brs.setPath(mMainNode, "sprite_box:transform/scale");
                        brs.addKey(new TAnimationKey<>(0f, 1f, new Vector2(3 * 0.9f, 3 * 0.9f)));
                        brs.addKey(new TAnimationKey<>(1f, 1f, new Vector2(3, 3f)));
                        brs.addKey(new TAnimationKey<>(2f, 1f, new Vector2(3 * 0.9f, 3 * 0.9f)));
                        move_anim.addTrack(brs);

                        ap_main.addAnimation(move_anim);
                        ap_main.play("move");

                        break;
                    }
                    // A box (38,11) plus one palette sprite named block_sprite1 at (100,100). The
                    // sprite wobbles by rotation while the box pulses, with the same timing as
                    // case 7.
                    case 32:{

                        SpriteNode box =  new SpriteNode("sprite_box");
                        box.setTexture(38, 11);
                        box.setScale(3,3);
                        box.setCentered(true);
                        float posX = (((box.getWidth()*3)/2f) - 20f);
                        float posY = (((box.getHeight()*3)/2f) - 20f);
                        box.setPosition(posX, posY);

                        mMainNode.addChild(box);

                        Sprite2DPalleteAnimated sp = new Sprite2DPalleteAnimated();
                        sp.setTexture(4, 119);
                        sp.setCentered(true);
                        sp.setPalleteAtlasRegion(4, 80);
                        sp.setAnimationFrameData(8, 0, 0);
                        SpritePaletteAnimated anim_sp = new SpritePaletteAnimated("block_sprite1");
                        anim_sp.setSpriteData(sp);
                        anim_sp.setScale(3, 3);
                        anim_sp.setPosition(100, 100);
                        mMainNode.addChild(anim_sp);

                        AnimationPlayer ap = new AnimationPlayer("animation")
                        {
                            @Override
                            public void onPlayEnded(Animation animation) {
                                super.onPlayEnded(animation);
                                play("move");
                            }
                        };
                        mMainNode.addChild(ap);

                        Animation move_anim = new Animation("move");
                        move_anim.setLength(2f);
                        move_anim.setSpeedScale(2f);

                        AnimationTrack_Vector2 brs = new AnimationTrack_Vector2();
                        brs.setPath(mMainNode, "sprite_box:transform/scale");
                        brs.addKey(new TAnimationKey<>(0f,1f, new Vector2(3*0.9f,3*0.9f)));
                        brs.addKey(new TAnimationKey<>(1f,1f, new Vector2(3,3f)));
                        brs.addKey(new TAnimationKey<>(2f,1f, new Vector2(3*0.9f,3*0.9f)));
                        move_anim.addTrack(brs);

                        AnimationTrack_Float atf = new AnimationTrack_Float();
                        atf.setPath(mMainNode, "block_sprite1:transform/rotation");
                        atf.addKey(new TAnimationKey<>(0f,1f, 0f));
                        atf.addKey(new TAnimationKey<>(0.8f,1f,0f));
                        atf.addKey(new TAnimationKey<>(0.9f,1f,5f));
                        atf.addKey(new TAnimationKey<>(1.1f,1f,-5f));
                        atf.addKey(new TAnimationKey<>(1.2f,1f,0f));
                        atf.addKey(new TAnimationKey<>(2f,1f, 0f));
                        move_anim.addTrack(atf);

                        ap.addAnimation(move_anim);
                        ap.play("move");
                        break;

                    }

                    // Two palette sprites, each built from a new Sprite2DPalleteAnimated, stacked
                    // at (100,100). Identical rotation tracks make them wobble together.
                    case 33:{

                        SpriteNode box =  new SpriteNode("sprite_box");
                        box.setTexture(38, 11);
                        box.setScale(3,3);
                        box.setCentered(true);
                        float posX = (((box.getWidth()*3)/2f) - 20f);
                        float posY = (((box.getHeight()*3)/2f) - 20f);
                        box.setPosition(posX, posY);

                        mMainNode.addChild(box);

                        Sprite2DPalleteAnimated sp = new Sprite2DPalleteAnimated();
                        sp.setTexture(4, 119);
                        sp.setCentered(true);
                        sp.setPalleteAtlasRegion(4, 80);
                        sp.setAnimationFrameData(8, 0, 0);
                        SpritePaletteAnimated anim_sp = new SpritePaletteAnimated("block_sprite1");
                        anim_sp.setSpriteData(sp);
                        anim_sp.setScale(3, 3);
                        anim_sp.setPosition(100, 100);
                        mMainNode.addChild(anim_sp);

                        sp = new Sprite2DPalleteAnimated();
                        sp.setTexture(4, 131);
                        sp.setCentered(true);
                        sp.setPalleteAtlasRegion(4, 82);
                        sp.setAnimationFrameData(7, 2, 0);
                        anim_sp = new SpritePaletteAnimated("block_sprite2");
                        anim_sp.setSpriteData(sp);
                        anim_sp.setScale(3, 3);
                        anim_sp.setPosition(100, 100);
                        mMainNode.addChild(anim_sp);

                        AnimationPlayer ap = new AnimationPlayer("animation")
                        {
                            @Override
                            public void onPlayEnded(Animation animation) {
                                super.onPlayEnded(animation);
                                play("move");
                            }
                        };
                        mMainNode.addChild(ap);

                        Animation move_anim = new Animation("move");
                        move_anim.setLength(2f);
                        move_anim.setSpeedScale(2f);

                        AnimationTrack_Vector2 brs = new AnimationTrack_Vector2();
                        brs.setPath(mMainNode, "sprite_box:transform/scale");
                        brs.addKey(new TAnimationKey<>(0f,1f, new Vector2(3*0.9f,3*0.9f)));
                        brs.addKey(new TAnimationKey<>(1f,1f, new Vector2(3,3f)));
                        brs.addKey(new TAnimationKey<>(2f,1f, new Vector2(3*0.9f,3*0.9f)));
                        move_anim.addTrack(brs);

                        AnimationTrack_Float atf = new AnimationTrack_Float();
                        atf.setPath(mMainNode, "block_sprite1:transform/rotation");
                        atf.addKey(new TAnimationKey<>(0f,1f, 0f));
                        atf.addKey(new TAnimationKey<>(0.8f,1f,0f));
                        atf.addKey(new TAnimationKey<>(0.9f,1f,5f));
                        atf.addKey(new TAnimationKey<>(1.1f,1f,-5f));
                        atf.addKey(new TAnimationKey<>(1.2f,1f,0f));
                        atf.addKey(new TAnimationKey<>(2f,1f, 0f));
                        move_anim.addTrack(atf);

                        atf = new AnimationTrack_Float();
                        atf.setPath(mMainNode, "block_sprite2:transform/rotation");
                        atf.addKey(new TAnimationKey<>(0f,1f, 0f));
                        atf.addKey(new TAnimationKey<>(0.8f,1f,0f));
                        atf.addKey(new TAnimationKey<>(0.9f,1f,5f));
                        atf.addKey(new TAnimationKey<>(1.1f,1f,-5f));
                        atf.addKey(new TAnimationKey<>(1.2f,1f,0f));
                        atf.addKey(new TAnimationKey<>(2f,1f, 0f));
                        move_anim.addTrack(atf);


                        ap.addAnimation(move_anim);
                        ap.play("move");
                        break;

                    }

                    // A brick group holds a black block 604 and one palette sprite. The rotation
                    // track targets brick, so the block and the sprite turn together.
                    case 35:{

                        SpriteNode box =  new SpriteNode("sprite_box");
                        box.setTexture(38, 11);
                        box.setScale(3,3);
                        box.setCentered(true);
                        float posX = (((box.getWidth()*3)/2f) - 20f);
                        float posY = (((box.getHeight()*3)/2f) - 20f);
                        box.setPosition(posX, posY);

                        mMainNode.addChild(box);

                        Node2D m_brick = new Node2D("brick");
                        Node2D block = BlockData.BlockType.getBlockNode2DByID("block",604);
                        if(block!=null) {
                            block.setColor(new Color(0x000000ff));
                            block.setPosition(100, 100);
                            m_brick.addChild(block);
                        }

                        Sprite2DPalleteAnimated sp = new Sprite2DPalleteAnimated();
                        sp.setTexture(4, 101);
                        sp.setCentered(true);
                        sp.setPalleteAtlasRegion(4, 78);
                        sp.setAnimationFrameData(7, 1, 5);
                        SpritePaletteAnimated anim_sp = new SpritePaletteAnimated("block_sprite1");
                        anim_sp.setSpriteData(sp);
                        anim_sp.setScale(3, 3);
                        anim_sp.setPosition(100, 100);
                        m_brick.addChild(anim_sp);
                        mMainNode.addChild(m_brick);

                        AnimationPlayer ap = new AnimationPlayer("animation")
                        {
                            @Override
                            public void onPlayEnded(Animation animation) {
                                super.onPlayEnded(animation);
                                play("move");
                            }
                        };
                        mMainNode.addChild(ap);

                        Animation move_anim = new Animation("move");
                        move_anim.setLength(2f);
                        move_anim.setSpeedScale(2f);

                        AnimationTrack_Vector2 brs = new AnimationTrack_Vector2();
                        brs.setPath(mMainNode, "sprite_box:transform/scale");
                        brs.addKey(new TAnimationKey<>(0f,1f, new Vector2(3*0.9f,3*0.9f)));
                        brs.addKey(new TAnimationKey<>(1f,1f, new Vector2(3,3f)));
                        brs.addKey(new TAnimationKey<>(2f,1f, new Vector2(3*0.9f,3*0.9f)));
                        move_anim.addTrack(brs);

                        AnimationTrack_Float atf = new AnimationTrack_Float();
                        atf.setPath(mMainNode, "brick:transform/rotation");
                        atf.addKey(new TAnimationKey<>(0f,1f, 0f));
                        atf.addKey(new TAnimationKey<>(0.8f,1f,0f));
                        atf.addKey(new TAnimationKey<>(0.9f,1f,5f));
                        atf.addKey(new TAnimationKey<>(1.1f,1f,-5f));
                        atf.addKey(new TAnimationKey<>(1.2f,1f,0f));
                        atf.addKey(new TAnimationKey<>(2f,1f, 0f));
                        move_anim.addTrack(atf);

                        ap.addAnimation(move_anim);
                        ap.play("move");
                        break;

                    }

                    // A brick group holds a black block 604 and two palette sprites from textures
                    // (4,105) and (4,106), both using palette region (4,78).
                    case 37:{

                        SpriteNode box =  new SpriteNode("sprite_box");
                        box.setTexture(38, 11);
                        box.setScale(3,3);
                        box.setCentered(true);
                        float posX = (((box.getWidth()*3)/2f) - 20f);
                        float posY = (((box.getHeight()*3)/2f) - 20f);
                        box.setPosition(posX, posY);

                        mMainNode.addChild(box);

                        Node2D m_brick = new Node2D("brick");
                        Node2D block = BlockData.BlockType.getBlockNode2DByID("block",604);
                        if(block!=null) {
                            block.setColor(new Color(0x000000ff));
                            block.setPosition(100, 100);
                            m_brick.addChild(block);
                        }

                        Sprite2DPalleteAnimated sp = new Sprite2DPalleteAnimated();
                        sp.setTexture(4, 105);
                        sp.setCentered(true);
                        sp.setPalleteAtlasRegion(4, 78);
                        sp.setAnimationFrameData(7, 6, 3);
                        SpritePaletteAnimated anim_sp = new SpritePaletteAnimated("block_sprite1");
                        anim_sp.setSpriteData(sp);
                        anim_sp.setScale(3, 3);
                        anim_sp.setPosition(100, 100);
                        m_brick.addChild(anim_sp);

                        sp = new Sprite2DPalleteAnimated();
                        sp.setTexture(4, 106);
                        sp.setCentered(true);
                        sp.setPalleteAtlasRegion(4, 78);
                        sp.setAnimationFrameData(7, 6, 0);
                        anim_sp = new SpritePaletteAnimated("block_sprite2");
                        anim_sp.setSpriteData(sp);
                        anim_sp.setScale(3, 3);
                        anim_sp.setPosition(100, 100);
                        m_brick.addChild(anim_sp);

                        mMainNode.addChild(m_brick);

                        AnimationPlayer ap = new AnimationPlayer("animation")
                        {
                            @Override
                            public void onPlayEnded(Animation animation) {
                                super.onPlayEnded(animation);
                                play("move");
                            }
                        };
                        mMainNode.addChild(ap);

                        Animation move_anim = new Animation("move");
                        move_anim.setLength(2f);
                        move_anim.setSpeedScale(2f);

                        AnimationTrack_Vector2 brs = new AnimationTrack_Vector2();
                        brs.setPath(mMainNode, "sprite_box:transform/scale");
                        brs.addKey(new TAnimationKey<>(0f,1f, new Vector2(3*0.9f,3*0.9f)));
                        brs.addKey(new TAnimationKey<>(1f,1f, new Vector2(3,3f)));
                        brs.addKey(new TAnimationKey<>(2f,1f, new Vector2(3*0.9f,3*0.9f)));
                        move_anim.addTrack(brs);

                        AnimationTrack_Float atf = new AnimationTrack_Float();
                        atf.setPath(mMainNode, "brick:transform/rotation");
                        atf.addKey(new TAnimationKey<>(0f,1f, 0f));
                        atf.addKey(new TAnimationKey<>(0.8f,1f,0f));
                        atf.addKey(new TAnimationKey<>(0.9f,1f,5f));
                        atf.addKey(new TAnimationKey<>(1.1f,1f,-5f));
                        atf.addKey(new TAnimationKey<>(1.2f,1f,0f));
                        atf.addKey(new TAnimationKey<>(2f,1f, 0f));
                        move_anim.addTrack(atf);

                        ap.addAnimation(move_anim);
                        ap.play("move");
                        break;

                    }

                    // The same brick layout as case 35, with palette texture (4,103) and frame
                    // data (7, 4, 5).
                    case 36:{

                        SpriteNode box =  new SpriteNode("sprite_box");
                        box.setTexture(38, 11);
                        box.setScale(3,3);
                        box.setCentered(true);
                        float posX = (((box.getWidth()*3)/2f) - 20f);
                        float posY = (((box.getHeight()*3)/2f) - 20f);
                        box.setPosition(posX, posY);

                        mMainNode.addChild(box);

                        Node2D m_brick = new Node2D("brick");
                        Node2D block = BlockData.BlockType.getBlockNode2DByID("block",604);
                        if(block!=null) {
                            block.setColor(new Color(0x000000ff));
                            block.setPosition(100, 100);
                            m_brick.addChild(block);
                        }

                        Sprite2DPalleteAnimated sp = new Sprite2DPalleteAnimated();
                        sp.setTexture(4, 103);
                        sp.setCentered(true);
                        sp.setPalleteAtlasRegion(4, 78);
                        sp.setAnimationFrameData(7, 4, 5);
                        SpritePaletteAnimated anim_sp = new SpritePaletteAnimated("block_sprite1");
                        anim_sp.setSpriteData(sp);
                        anim_sp.setScale(3, 3);
                        anim_sp.setPosition(100, 100);
                        m_brick.addChild(anim_sp);
                        mMainNode.addChild(m_brick);

                        AnimationPlayer ap = new AnimationPlayer("animation")
                        {
                            @Override
                            public void onPlayEnded(Animation animation) {
                                super.onPlayEnded(animation);
                                play("move");
                            }
                        };
                        mMainNode.addChild(ap);

                        Animation move_anim = new Animation("move");
                        move_anim.setLength(2f);
                        move_anim.setSpeedScale(2f);

                        AnimationTrack_Vector2 brs = new AnimationTrack_Vector2();
                        brs.setPath(mMainNode, "sprite_box:transform/scale");
                        brs.addKey(new TAnimationKey<>(0f,1f, new Vector2(3*0.9f,3*0.9f)));
                        brs.addKey(new TAnimationKey<>(1f,1f, new Vector2(3,3f)));
                        brs.addKey(new TAnimationKey<>(2f,1f, new Vector2(3*0.9f,3*0.9f)));
                        move_anim.addTrack(brs);

                        AnimationTrack_Float atf = new AnimationTrack_Float();
                        atf.setPath(mMainNode, "brick:transform/rotation");
                        atf.addKey(new TAnimationKey<>(0f,1f, 0f));
                        atf.addKey(new TAnimationKey<>(0.8f,1f,0f));
                        atf.addKey(new TAnimationKey<>(0.9f,1f,5f));
                        atf.addKey(new TAnimationKey<>(1.1f,1f,-5f));
                        atf.addKey(new TAnimationKey<>(1.2f,1f,0f));
                        atf.addKey(new TAnimationKey<>(2f,1f, 0f));
                        move_anim.addTrack(atf);

                        ap.addAnimation(move_anim);
                        ap.play("move");
                        break;

                    }
                    // The sprite (25,11) is scaled 3 and centered at (120,120), the middle of the
                    // 240 by 240 preferred size set below.
                    case 38:{
                        SpriteNode box =  new SpriteNode("sprite");
                        box.setTexture(25, 11);
                        box.setScale(3,3);
                        box.setCentered(true);

                        float posX = 120;
                        float posY = 120;
                        box.setPosition(posX, posY);

                        mPrefWidth = 80*3;
                        mPrefHeight = 80*3;

                        mMainNode.addChild(box);

                        AnimationPlayer ap = new AnimationPlayer("animation")
                        {
                            @Override
                            public void onPlayEnded(Animation animation) {
                                super.onPlayEnded(animation);
                                play("move");
                            }
                        };
                        mMainNode.addChild(ap);

                        Animation scale_anim = new Animation("move");
                        scale_anim.setLength(6);

                        // Each six-unit loop starts at scale 0, pops to 3.6 (3*1.2) at 0.3 and
                        // settles at 3 at 0.4. Because onPlayEnded replays move, the pop-in
                        // repeats every loop.
                        AnimationTrack_Vector2 brs = new AnimationTrack_Vector2();
                        brs.setPath(mMainNode, "sprite:transform/scale");
                        brs.addKey(new TAnimationKey<>(0f,1f, new Vector2(0f,0f)));
                        brs.addKey(new TAnimationKey<>(0.3f,1f,new Vector2(3f*1.2f,3f*1.2f)));
                        brs.addKey(new TAnimationKey<>(0.4f,1f,new Vector2(3f,3f)));
                        scale_anim.addTrack(brs);

                        // The colours are RGBA8888. The sprite is opaque white until 0.4, then
                        // 0xe0e0ffb0 at 2, a blue-leaning tint with alpha 0xb0 (176 of 255). After
                        // that it is alpha 0xd0 at 3 and 5 and fully opaque at 4 and 6, so it
                        // slowly dims and brightens.
                        AnimationTrack_Color tc = new AnimationTrack_Color();
                        tc.setPath(mMainNode, "sprite:visibility/color");

                        tc.addKey(new TAnimationKey<>(0f,1f,new Color(0xffffffff)));
                        tc.addKey(new TAnimationKey<>(0.4f,1f,new Color(0xffffffff)));

                        tc.addKey(new TAnimationKey<>(2f,1f,new Color(0xe0e0ffb0)));
                        tc.addKey(new TAnimationKey<>(3f,1f,new Color(0xffffffd0)));
                        tc.addKey(new TAnimationKey<>(4f,1f,new Color(0xffffffff)));
                        tc.addKey(new TAnimationKey<>(5f,1f,new Color(0xffffffd0)));
                        tc.addKey(new TAnimationKey<>(6f,1f,new Color(0xffffffff)));

                        scale_anim.addTrack(tc);

                        ap.addAnimation(scale_anim);
                        ap.play("move");
                        break;
                    }
                    // Three centered sprites. The preferred size is the first sprite's texture
                    // size times 3, while the other two use fixed centers at (120,120) and
                    // (120,60).
                    case 39:{
                        SpriteNode box =  new SpriteNode("sprite");
                        box.setTexture(25, 5);
                        box.setScale(3,3);
                        box.setCentered(true);

                        // Half the scaled size puts this centered sprite's lower-left corner at
                        // the origin once scale 3 applies.
                        float posX = (box.getWidth()/2f)*3;
                        float posY = (box.getHeight()/2f)*3;
                        box.setPosition(posX, posY);

                        mPrefWidth = box.getWidth()*3;
                        mPrefHeight = box.getHeight()*3;

                        mMainNode.addChild(box);

                        SpriteNode box1 = new SpriteNode("sprite1");
                        box1.setTexture(25, 7);
                        box1.setScale(3,3);
                        box1.setCentered(true);

                        posX = (240f/2f);
                        posY = (240f/2f);
                        box1.setPosition(posX, posY);

                        mMainNode.addChild(box1);


                        SpriteNode box2 = new SpriteNode("sprite2");
                        box2.setTexture(25, 6);
                        box2.setScale(3,3);
                        box2.setCentered(true);

                        posX = (240f/2f);
                        posY = 60;
                        box2.setPosition(posX, posY);

                        mMainNode.addChild(box2);

                        AnimationPlayer ap = new AnimationPlayer("animation")
                        {
                            @Override
                            public void onPlayEnded(Animation animation) {
                                super.onPlayEnded(animation);
                                play("move");
                            }
                        };
                        mMainNode.addChild(ap);

                        Animation scale_anim = new Animation("move");
                        scale_anim.setLength(6);

                        // Rotation goes from 0 to -720 over six units, two full turns per loop, so
                        // the restart at 0 matches the orientation at the end.
                        AnimationTrack_Float brs = new AnimationTrack_Float();
                        brs.setPath(mMainNode, "sprite:transform/rotation");
                        brs.addKey(new TAnimationKey<>(0f,1f, 0f));
                        brs.addKey(new TAnimationKey<>(6f,1f, -360*2f));
                        scale_anim.addTrack(brs);

                        AnimationTrack_Vector2 brs1 = new AnimationTrack_Vector2();
                        brs1.setPath(mMainNode, "sprite:transform/scale");
                        brs1.addKey(new TAnimationKey<>(0f,1f, new Vector2(3f,3f)));
                        brs1.addKey(new TAnimationKey<>(3f,1f, new Vector2(3f*0.9f,3f*0.9f)));
                        brs1.addKey(new TAnimationKey<>(6f,1f, new Vector2(3f,3f)));
                        scale_anim.addTrack(brs1);

                        // sprite1 swells to 3.3 (3*1.1) at 1.5 and 4.5 and is back to 3 at 3 and
                        // 6. sprite2, in the next track, bobs between y 60 and 66 once per unit.
                        brs1 = new AnimationTrack_Vector2();
                        brs1.setPath(mMainNode, "sprite1:transform/scale");
                        brs1.addKey(new TAnimationKey<>(0f,1f, new Vector2(3f,3f)));
                        brs1.addKey(new TAnimationKey<>(1.5f,1f,new Vector2(3f*1.1f,3f*1.1f)));
                        brs1.addKey(new TAnimationKey<>(3f,1f, new Vector2(3f,3f)));
                        brs1.addKey(new TAnimationKey<>(4.5f,1f,new Vector2(3f*1.1f,3f*1.1f)));
                        brs1.addKey(new TAnimationKey<>(6f,1f, new Vector2(3f,3f)));
                        scale_anim.addTrack(brs1);

                        brs1 = new AnimationTrack_Vector2();
                        brs1.setPath(mMainNode, "sprite2:transform/pos");
                        brs1.addKey(new TAnimationKey<>(0f,1f, new Vector2(120f,60)));
                        brs1.addKey(new TAnimationKey<>(1f,1f,new Vector2(120f,60 + 6)));
                        brs1.addKey(new TAnimationKey<>(2f,1f, new Vector2(120f,60)));
                        brs1.addKey(new TAnimationKey<>(3f,1f,new Vector2(120f,60+6)));
                        brs1.addKey(new TAnimationKey<>(4f,1f, new Vector2(120f,60)));
                        brs1.addKey(new TAnimationKey<>(5f,1f,new Vector2(120f,60+6)));
                        brs1.addKey(new TAnimationKey<>(6f,1f, new Vector2(120f,60)));
                        scale_anim.addTrack(brs1);

                        ap.addAnimation(scale_anim);
                        ap.play("move");
                        break;
                    }
                    // Three centered sprites. sprite2 sits at (114,111), a little off the
                    // (120,120) center shared by the other two.
                    case 40:{
                        SpriteNode box =  new SpriteNode("sprite");
                        box.setTexture(25, 8);
                        box.setScale(3,3);
                        box.setCentered(true);

                        float posX = 120;
                        float posY = 120;
                        box.setPosition(posX, posY);

                        mPrefWidth = 80*3;
                        mPrefHeight = 80*3;

                        mMainNode.addChild(box);

                        SpriteNode box1 = new SpriteNode("sprite1");
                        box1.setTexture(25, 9);
                        box1.setScale(3,3);
                        box1.setCentered(true);

                        posX = 120;
                        posY = 120;
                        box1.setPosition(posX, posY);

                        mMainNode.addChild(box1);


                        SpriteNode box2 = new SpriteNode("sprite2");
                        box2.setTexture(25, 10);
                        box2.setScale(3,3);
                        box2.setCentered(true);

                        posX = 114;
                        posY = 111;
                        box2.setPosition(posX, posY);

                        mMainNode.addChild(box2);

                        AnimationPlayer ap = new AnimationPlayer("animation")
                        {
                            @Override
                            public void onPlayEnded(Animation animation) {
                                super.onPlayEnded(animation);
                                play("move");
                            }
                        };
                        mMainNode.addChild(ap);

                        Animation scale_anim = new Animation("move");
                        scale_anim.setLength(6);

                        // sprite2 turns to -90 between 2 and 2.5, holds until 3.5, and is back at
                        // 0 at 4. The expressions 0*90f, 0*-90f and 0*0f all evaluate to 0.
                        AnimationTrack_Float brs = new AnimationTrack_Float();
                        brs.setPath(mMainNode, "sprite2:transform/rotation");
                        brs.addKey(new TAnimationKey<>(0f,1f, 0f));
                        brs.addKey(new TAnimationKey<>(2f,1f, 0*90f));
                        brs.addKey(new TAnimationKey<>(2.5f,1f, -90f));
                        brs.addKey(new TAnimationKey<>(3.5f,1f, -90f));
                        brs.addKey(new TAnimationKey<>(4f,1f, 0*-90f));
                        brs.addKey(new TAnimationKey<>(6f,1f, 0*0f));
                        scale_anim.addTrack(brs);

                        // While sprite2 is turned, from 2.1 to 4, its scale is 2.7 (3*0.9). The
                        // colour track below switches sprite1 from 0x808080ff to white over the
                        // same interval.
                        AnimationTrack_Vector2 brs1 = new AnimationTrack_Vector2();
                        brs1.setPath(mMainNode, "sprite2:transform/scale");
                        brs1.addKey(new TAnimationKey<>(0f,1f, new Vector2(3f,3f)));
                        brs1.addKey(new TAnimationKey<>(2f,1f, new Vector2(3f,3f)));
                        brs1.addKey(new TAnimationKey<>(2.1f,1f,new Vector2(3f*0.9f,3f*0.9f)));
                        brs1.addKey(new TAnimationKey<>(4f,1f, new Vector2(3f*0.9f,3f*0.9f)));
                        brs1.addKey(new TAnimationKey<>(4.1f,1f,new Vector2(3f,3f)));
                        brs1.addKey(new TAnimationKey<>(6f,1f, new Vector2(3f,3f)));
                        scale_anim.addTrack(brs1);

                        AnimationTrack_Color tc = new AnimationTrack_Color();
                        tc.setPath(mMainNode, "sprite1:visibility/color");
                        tc.addKey(new TAnimationKey<>(0f,1f, new Color(0x808080ff)));
                        tc.addKey(new TAnimationKey<>(2f,1f,new Color(0x808080ff)));
                        tc.addKey(new TAnimationKey<>(2.1f,1f, new Color(0xffffffff)));
                        tc.addKey(new TAnimationKey<>(4f,1f,new Color(0xffffffff)));
                        tc.addKey(new TAnimationKey<>(4.1f,1f, new Color(0x808080ff)));
                        scale_anim.addTrack(tc);

                        ap.addAnimation(scale_anim);
                        ap.play("move");
                        break;
                    }
                    // A non-centered sprite (25,12) at the origin, plus a centered sprite (25,13)
                    // placed at half its scaled size.
                    case 43:{
                        SpriteNode box =  new SpriteNode("sprite");
                        box.setTexture(25, 12);
                        box.setScale(3,3);

                        mPrefWidth = 80*3;
                        mPrefHeight = 80*3;

                        mMainNode.addChild(box);

                        SpriteNode box2 = new SpriteNode("sprite1");
                        box2.setTexture(25, 13);
                        box2.setScale(3,3);
                        box2.setCentered(true);

                        float posX = (box2.getWidth()/2f)*3;
                        float posY = (box2.getHeight()/2f)*3;
                        box2.setPosition(posX, posY);

                        mMainNode.addChild(box2);

                        AnimationPlayer ap = new AnimationPlayer("animation")
                        {
                            @Override
                            public void onPlayEnded(Animation animation) {
                                super.onPlayEnded(animation);
                                play("move");
                            }
                        };
                        mMainNode.addChild(ap);

                        Animation scale_anim = new Animation("move");
                        // The length is 15 at speed scale 2, but the last key is at 3, so the
                        // finished state holds for most of each loop.
                        scale_anim.setLength(15);
                        scale_anim.setSpeedScale(2f);

                        // A fade-in: alpha 00 until 0.1, fully opaque at 2. The values are
                        // RGBA8888 and only the alpha byte changes.
                        AnimationTrack_Color tc = new AnimationTrack_Color();
                        tc.setPath(mMainNode, "sprite:visibility/color");
                        tc.addKey(new TAnimationKey<>(0f,1f, new Color(0xffffff00)));
                        tc.addKey(new TAnimationKey<>(0.1f,1f,new Color(0xffffff00)));
                        tc.addKey(new TAnimationKey<>(2f,1f, new Color(0xffffffff) ));
                        scale_anim.addTrack(tc);

                        // sprite1 is hidden until 2, when the first sprite becomes fully opaque.
                        // Its scale track runs 3, then 6 at 2, then 3 at 3, so it appears at
                        // double size and shrinks back.
                        AnimationTrack_Boolean abt = new AnimationTrack_Boolean();
                        abt.setPath(mMainNode, "sprite1:visibility/visible");
                        abt.addKey(new TAnimationKey<>(0f,1f,false));
                        abt.addKey(new TAnimationKey<>(1.9f,1f,false));
                        abt.addKey(new TAnimationKey<>(2f,1f,true));
                        scale_anim.addTrack(abt);

                        AnimationTrack_Vector2 brs1 = new AnimationTrack_Vector2();
                        brs1.setPath(mMainNode, "sprite1:transform/scale");
                        brs1.addKey(new TAnimationKey<>(0f,1f, new Vector2(3f,3f)));
                        brs1.addKey(new TAnimationKey<>(2f,1f,new Vector2(6f,6f)));
                        brs1.addKey(new TAnimationKey<>(3f,1f, new Vector2(3f,3f)));
                        scale_anim.addTrack(brs1);

                        ap.addAnimation(scale_anim);
                        ap.play("move");
                        break;
                    }
                    // A roller (38,3) centered at (120,210) sits above a wall (38,12) centered at
                    // (120,93).
                    case 44:{
                        SpriteNode box =  new SpriteNode("sprite_box");
                        box.setTexture(38, 3);
                        box.setScale(3,3);
                        box.setCentered(true);
                        box.setPosition(120, 210);

                        mMainNode.addChild(box);

                        SpriteNode wall =  new SpriteNode("sprite_box1");
                        wall.setTexture(38, 12);
                        wall.setScale(3,3);
                        wall.setCentered(true);
                        wall.setPosition(120, 93);

                        mMainNode.addChild(wall);

                        AnimationPlayer ap = new AnimationPlayer("animation")
                        {
                            @Override
                            public void onPlayEnded(Animation animation) {
                                super.onPlayEnded(animation);
                                play("move");
                            }
                        };
                        mMainNode.addChild(ap);

                        Animation move_anim = new Animation("move");
                        move_anim.setLength(10f);

                        // The same dip pattern as case 12, shifted to x 120. y drops from 210 to
                        // 201 at 1.1 and is back at 3. A second drop at 5.1 jitters down to 198
                        // every 0.1 until 6.2, and the roller is home at 6.6.
                        AnimationTrack_Vector2 brs = new AnimationTrack_Vector2();
                        brs.setPath(mMainNode, "sprite_box:transform/pos");
                        brs.addKey(new TAnimationKey<>(0f,1f, new Vector2(120f,210f)));
                        brs.addKey(new TAnimationKey<>(1f,1f, new Vector2(120f,210f)));
                        brs.addKey(new TAnimationKey<>(1.1f,1f, new Vector2(120f,201f)));
                        brs.addKey(new TAnimationKey<>(2.5f,1f, new Vector2(120f,201f)));
                        brs.addKey(new TAnimationKey<>(3f,1f, new Vector2(120f,210f)));
                        brs.addKey(new TAnimationKey<>(4f,1f, new Vector2(120f,210f)));
                        brs.addKey(new TAnimationKey<>(5f,1f, new Vector2(120f,210f)));
                        brs.addKey(new TAnimationKey<>(5.1f,1f, new Vector2(120f,201f)));
                        brs.addKey(new TAnimationKey<>(5.4f,1f, new Vector2(120f,201f)));
                        brs.addKey(new TAnimationKey<>(5.5f,1f, new Vector2(120f,198f)));
                        brs.addKey(new TAnimationKey<>(5.6f,1f, new Vector2(120f,201f)));
                        brs.addKey(new TAnimationKey<>(5.7f,1f, new Vector2(120f,198f)));
                        brs.addKey(new TAnimationKey<>(5.8f,1f, new Vector2(120f,201f)));
                        brs.addKey(new TAnimationKey<>(5.9f,1f, new Vector2(120f,198f)));
                        brs.addKey(new TAnimationKey<>(6f,1f, new Vector2(120f,201f)));
                        brs.addKey(new TAnimationKey<>(6.1f,1f, new Vector2(120f,198f)));
                        brs.addKey(new TAnimationKey<>(6.2f,1f, new Vector2(120f,201f)));
                        brs.addKey(new TAnimationKey<>(6.5f,1f, new Vector2(120f,201f)));
                        brs.addKey(new TAnimationKey<>(6.6f,1f, new Vector2(120f,210f)));
                        move_anim.addTrack(brs);

                        ap.addAnimation(move_anim);
                        ap.play("move");
                        break;
                    }
                    // Cases 45 to 51 are static single sprites with no AnimationPlayer. Each one
                    // sets its own preferred size.
                    case 45:{
                        SpriteNode box =  new SpriteNode("sprite");
                        box.setTexture(40, 0);
                        box.setScale(3,3);

                        // The preferred size is 342 by 315 (114*3 by 105*3). The offset (57, 52.5)
                        // is half of 114 by 105, in unscaled units.
                        mPrefWidth = 114*3;
                        mPrefHeight = 105*3;
                        box.setCentered(true);
                        box.setOffset(57f, 52.5f);

                        mMainNode.addChild(box);


                        break;
                    }
                    // Scale 1 and the default position, with a fixed 84 by 144 preferred size that
                    // does not depend on the texture.
                    case 46:{
                        SpriteNode box =  new SpriteNode("sprite");
                        box.setTexture(25, 4);
                        box.setScale(1,1);

                        mPrefWidth = 84;
                        mPrefHeight = 144;

                        mMainNode.addChild(box);

                        break;
                    }

                    case 47:{
                        SpriteNode box =  new SpriteNode("sprite");
                        box.setTexture(40, 1);
                        box.setScale(3,3);

                        // The preferred size is 294 by 255 (98*3 by 85*3). The offset is half of
                        // 98 by 85.
                        mPrefWidth = 98*3;
                        mPrefHeight = 85*3;
                        box.setCentered(true);
                        box.setOffset(49f, 42.5f);

                        mMainNode.addChild(box);

                        break;
                    }
                    case 48:{
                        SpriteNode box =  new SpriteNode("sprite");
                        box.setTexture(40, 2);
                        box.setScale(3,3);

                        // This case derives the size from the texture times 3 and offsets by half
                        // of that scaled size. Cases 45 and 47 instead use fixed numbers and an
                        // unscaled half size.
                        mPrefWidth = box.getWidth()*3;
                        mPrefHeight = box.getHeight()*3;
                        box.setCentered(true);

                        float posX = (box.getWidth()/2f)*3;
                        float posY = (box.getHeight()/2f)*3;
                        box.setOffset(posX, posY);

                        mMainNode.addChild(box);

                        break;
                    }
                    case 49:{
                        SpriteNode box =  new SpriteNode("sprite");
                        box.setTexture(40, 3);
                        box.setScale(3,3);

                        // This case positions the centered sprite rather than offsetting it. Half
                        // the scaled size puts its lower-left corner at the origin.
                        mPrefWidth = box.getWidth()*3;
                        mPrefHeight = box.getHeight()*3;
                        box.setCentered(true);

                        float posX = (box.getWidth()/2f)*3;
                        float posY = (box.getHeight()/2f)*3;
                        box.setPosition(posX, posY);

                        mMainNode.addChild(box);

                        break;
                    }
                    case 50:{
                        SpriteNode box =  new SpriteNode("sprite");
                        box.setTexture(40, 4);
                        box.setScale(3,3);

                        // 273 by 273 (91*3), with an offset of 45.5, which is half of 91.
                        mPrefWidth = 91*3;
                        mPrefHeight = 91*3;
                        box.setCentered(true);

                        float posX = 91/2f;
                        float posY = 91/2f;
                        box.setOffset(posX, posY);

                        mMainNode.addChild(box);

                        break;
                    }
                    case 51:{
                        SpriteNode box =  new SpriteNode("sprite");
                        box.setTexture(40, 5);
                        box.setScale(3,3);

                        // 270 by 270 (90*3), with an offset of 45, which is half of 90.
                        mPrefWidth = 90*3;
                        mPrefHeight = 90*3;
                        box.setCentered(true);

                        float posX = 90/2f;
                        float posY = 90/2f;
                        box.setOffset(posX, posY);

                        mMainNode.addChild(box);

                        break;
                    }
                    // 45 block sprites are laid out in a 15 by 3 grid and split into five groups
                    // by the table, with a sprite over the middle. The group colours are animated
                    // in turn to make a chase.
                    case 52:{
                        // block group per cell: 0 -> "blocks", 1..4 -> "blocks0".."blocks3"
                        int[][] ok_block = {
                                {1,4,3,2,1,4,3,2,1,4,3,2,1,4,3},
                                {2,0,0,0,0,0,0,0,0,0,0,0,0,0,2},
                                {3,4,1,2,3,4,1,2,3,4,1,2,3,4,1}
                        };

                        // Gives each block a unique name, b0 to b44. They are numbered column by
                        // column, since j is the inner loop.
                        int blockCount = 0;

                        Node2D R2MainTNode =  new Node2D("teaser_game");
                        mMainNode.addChild(R2MainTNode);


                        // The group named blocks holds the 13 cells marked 0 and is never
                        // animated, so it stays gray. blocks0 to blocks3 each get 8 cells, for
                        // table values 1 to 4, and are the ones the chase lights up.
                        Node2D smiley = new Node2D("blocks");
                        Node2D Letter_r = new Node2D("blocks0");
                        Node2D Letter_2 = new Node2D("blocks1");
                        Node2D Letter_0 = new Node2D("blocks2");
                        Node2D Letter_k = new Node2D("blocks3");

                        // Worked example: i = 5 and j = 2 place a block at (5*93+46, 2*117+58) =
                        // (511, 292), and ok_block[2][5] = 4 sends it to blocks3. Across the grid
                        // x runs from 46 to 1348, and y is 58, 175 or 292.
                        for(int i=0; i<15; i++){
                            for(int j=0; j<3; j++){

                                SpriteNode box =  new SpriteNode("b"+(blockCount++));
                                box.setPosition(i*93+46, j*117+58);
                                box.setScale(3,3);
                                box.setTexture(4, 49);
                                box.setCentered(true);

                                // The group's colour is set again each time a block joins. The
                                // value is the same opaque gray for every group, which is the
                                // colour the chase returns each group to.
                                switch(ok_block[j][i]){
                                    case 0:
                                        smiley.addChild(box);
                                        smiley.setColor(new Color(0x808080ff));
                                        break;
                                    case 1:
                                        Letter_r.addChild(box);
                                        Letter_r.setColor(new Color(0x808080ff));
                                        break;
                                    case 2:
                                        Letter_2.addChild(box);
                                        Letter_2.setColor(new Color(0x808080ff));
                                        break;
                                    case 3:
                                        Letter_0.addChild(box);
                                        Letter_0.setColor(new Color(0x808080ff));
                                        break;
                                    case 4:
                                        Letter_k.addChild(box);
                                        Letter_k.setColor(new Color(0x808080ff));
                                        break;
                                }
                            }
                        }

                        R2MainTNode.addChild(smiley);
                        R2MainTNode.addChild(Letter_r);
                        R2MainTNode.addChild(Letter_2);
                        R2MainTNode.addChild(Letter_0);
                        R2MainTNode.addChild(Letter_k);

                        SpriteNode box =  new SpriteNode("sprite");
                        box.setTexture(41, 0);
                        // The position uses the unscaled width and height times 0.5*3, plus 118
                        // and 120. The setScale call that follows does not change these numbers.
                        box.setPosition(box.getWidth()*0.5f*3+118, box.getHeight()*0.5f*3+120);
                        box.setCentered(true);
                        box.setScale(3,3);

                        // The preferred size is 1422 by 360 (237*6 by 60*6), enough for the grid's
                        // 1348 plus half a block.
                        mPrefWidth = 237*6;
                        mPrefHeight = 60*6;

                        R2MainTNode.addChild(box);


                        // This player has no onPlayEnded override. billboard loops through the
                        // restart animation below.
                        AnimationPlayer ap = new AnimationPlayer("animation");

                        R2MainTNode.addChild(ap);

                        // Two units long at speed scale 4. Each group turns white in turn: blocks0
                        // at 0 and again at 2, blocks1 at 0.5, blocks2 at 1, blocks3 at 1.5.
                        // Between those keys each group fades back to gray.
                        Animation moveAnim = new Animation("billboard");
                        moveAnim.setLength(2f);
                        moveAnim.setSpeedScale(4f);

                        AnimationTrack_Color vct_c = new AnimationTrack_Color();
                        vct_c.setPath(R2MainTNode, "blocks0:visibility/color");

                        vct_c.addKey(new TAnimationKey<>(0f,1f,new Color(0xffffffff)));
                        vct_c.addKey(new TAnimationKey<>(0.5f,1f,new Color(0x808080ff)));
                        vct_c.addKey(new TAnimationKey<>(1.5f,1f,new Color(0x808080ff)));
                        vct_c.addKey(new TAnimationKey<>(2f,1f,new Color(0xffffffff)));

                        moveAnim.addTrack(vct_c);


                        vct_c = new AnimationTrack_Color();
                        vct_c.setPath(R2MainTNode, "blocks1:visibility/color");

                        vct_c.addKey(new TAnimationKey<>(0f,1f,new Color(0x808080ff)));
                        vct_c.addKey(new TAnimationKey<>(0.5f,1f,new Color(0xffffffff)));
                        vct_c.addKey(new TAnimationKey<>(1f,1f,new Color(0x808080ff)));
                        vct_c.addKey(new TAnimationKey<>(2f,1f,new Color(0x808080ff)));

                        moveAnim.addTrack(vct_c);

                        vct_c = new AnimationTrack_Color();
                        vct_c.setPath(R2MainTNode, "blocks2:visibility/color");

                        vct_c.addKey(new TAnimationKey<>(0f,1f,new Color(0x808080ff)));
                        vct_c.addKey(new TAnimationKey<>(0.5f,1f,new Color(0x808080ff)));
                        vct_c.addKey(new TAnimationKey<>(1f,1f,new Color(0xffffffff)));
                        vct_c.addKey(new TAnimationKey<>(1.5f,1f,new Color(0x808080ff)));

                        moveAnim.addTrack(vct_c);

                        vct_c = new AnimationTrack_Color();
                        vct_c.setPath(R2MainTNode, "blocks3:visibility/color");

                        vct_c.addKey(new TAnimationKey<>(0f,1f,new Color(0x808080ff)));
                        vct_c.addKey(new TAnimationKey<>(1f,1f,new Color(0x808080ff)));
                        vct_c.addKey(new TAnimationKey<>(1.5f,1f,new Color(0xffffffff)));
                        vct_c.addKey(new TAnimationKey<>(2f,1f,new Color(0x808080ff)));

                        moveAnim.addTrack(vct_c);


                        // At 2, the animation's end, this message plays billboard_restart. That
                        // animation's only key, at 0.01, plays billboard again.
                        AnimationTrack_Message brt = new AnimationTrack_Message();
                        brt.setPath(R2MainTNode, "animation");
                        brt.addNewKey(2f, 1f, "play", "billboard_restart");
                        moveAnim.addTrack(brt);

                        ap.addAnimation(moveAnim);

                        Animation billBoard_restart_anim = new Animation("billboard_restart");
                        billBoard_restart_anim.setLength(0.1f);

                        brt = new AnimationTrack_Message();
                        brt.setPath(R2MainTNode, "animation");
                        brt.addNewKey(0.01f, 1f, "play", "billboard");
                        billBoard_restart_anim.addTrack(brt);

                        ap.addAnimation(billBoard_restart_anim);


                        ap.play("billboard");


                        break;
                    }
                    // Two text sprites. sprite_over is indented 120 from the left along the
                    // bottom, and sprite_game is raised 138.8372 above the origin at the left.
                    case 53:{


                        SpriteNode box =  new SpriteNode("sprite_game");
                        box.setTexture(41, 1);
                        box.setCentered(true);
                        box.setScale(3,3);

                        mMainNode.addChild(box);


                        SpriteNode box1 =  new SpriteNode("sprite_over");
                        box1.setTexture(41, 2);
                        box1.setCentered(true);
                        box1.setScale(3,3);

                        mMainNode.addChild(box1);

                        // Positions are set after addChild. They depend only on the texture sizes,
                        // not on whether the node is in the tree yet.
                        box1.setPosition(120+(box1.getWidth()*3)/2f, box1.getHeight()*3/2f);

                        box.setPosition((box.getWidth()*3)/2f,box.getHeight()*3/2f+138.8372f);

                        // The width covers sprite_over plus its 120 indent, and the height covers
                        // sprite_game plus its 138.8372 lift.
                        mPrefWidth = box1.getWidth()*3+120;
                        mPrefHeight = box.getHeight()*3+138.8372f;

                        // This loop runs through the neon_flash_restart messages rather than an
                        // onPlayEnded override.
                        AnimationPlayer anim_player = new AnimationPlayer("animation");

                        mMainNode.addChild(anim_player);


                        Animation neon_anim = new Animation("neon_flash");
                        neon_anim.setLength(4f);

                        // sprite_game goes fully transparent (0x00000000) at 1.1 and 1.2 and is
                        // opaque again at 1.15 and 1.25. sprite_over blinks once at 1.7. From 2 to
                        // 4 both stay opaque white.
                        AnimationTrack_Color tc = new AnimationTrack_Color();
                        tc.setPath(mMainNode, "sprite_game:visibility/color");

                        tc.addKey(new TAnimationKey<>(0f,1f,new Color(0xffffffff)));
                        tc.addKey(new TAnimationKey<>(1f,1f,new Color(0xffffffff)));
                        tc.addKey(new TAnimationKey<>(1.1f,1f,new Color(0x00000000)));
                        tc.addKey(new TAnimationKey<>(1.15f,1f,new Color(0xffffffff)));
                        tc.addKey(new TAnimationKey<>(1.2f,1f,new Color(0x00000000)));
                        tc.addKey(new TAnimationKey<>(1.25f,1f,new Color(0xffffffff)));

                        tc.addKey(new TAnimationKey<>(2f,1f,new Color(0xffffffff)));
                        neon_anim.addTrack(tc);

                        tc = new AnimationTrack_Color();
                        tc.setPath(mMainNode, "sprite_over:visibility/color");

                        tc.addKey(new TAnimationKey<>(0f,1f,new Color(0xffffffff)));
                        tc.addKey(new TAnimationKey<>(1.65f,1f,new Color(0xffffffff)));
                        tc.addKey(new TAnimationKey<>(1.7f,1f,new Color(0x00000000)));
                        tc.addKey(new TAnimationKey<>(1.75f,1f,new Color(0xffffffff)));


                        tc.addKey(new TAnimationKey<>(2f,1f,new Color(0xffffffff)));
                        neon_anim.addTrack(tc);

                        // At 4, the full length, neon_flash_restart is played, which brings
                        // neon_flash back 0.01 later.
                        AnimationTrack_Message brt = new AnimationTrack_Message();
                        brt.setPath(mMainNode, "animation");
                        brt.addNewKey(4f, 1f, "play", "neon_flash_restart");
                        neon_anim.addTrack(brt);


                        anim_player.addAnimation(neon_anim);

                        Animation scale_anim = new Animation("neon_flash_restart");
                        scale_anim.setLength(0.1f);

                        brt = new AnimationTrack_Message();
                        brt.setPath(mMainNode, "animation");
                        brt.addNewKey(0.01f, 1f, "play", "neon_flash");
                        scale_anim.addTrack(brt);

                        anim_player.addAnimation(scale_anim);

                        anim_player.play("neon_flash");
                        break;
                    }
                    case 54:{
                        SpriteNode box =  new SpriteNode("sprite_congratulation");
                        box.setTexture(41, 3);


                        // Half the scaled size puts the centered sprite's lower-left corner at the
                        // origin once scale 3 applies. Setting the scale after the position does
                        // not change the computed values.
                        float posX = (box.getWidth()*3)/2f;
                        float posY = (box.getHeight()*3)/2f;
                        box.setPosition(posX, posY);
                        box.setCentered(true);
                        box.setScale(3,3);

                        mPrefWidth = box.getWidth()*3;
                        mPrefHeight = box.getHeight()*3;

                        mMainNode.addChild(box);


                        AnimationPlayer anim_player = new AnimationPlayer("animation");

                        mMainNode.addChild(anim_player);

                        // pop_up plays once: scale 0.1, then 3.2 at 0.5, then 3 at 0.6. At 1 its
                        // message starts flash, which then repeats through flash_restart. Nothing
                        // plays pop_up again.
                        Animation pop_up_anim = new Animation("pop_up");
                        pop_up_anim.setLength(1f);

                        AnimationTrack_Vector2 brs = new AnimationTrack_Vector2();
                        brs.setPath(mMainNode, "sprite_congratulation:transform/scale");
                        brs.addKey(new TAnimationKey<>(0f,1f, new Vector2(0.1f,0.1f)));
                        brs.addKey(new TAnimationKey<>(0.5f,1f,new Vector2(3.2f,3.2f)));
                        brs.addKey(new TAnimationKey<>(0.6f,1f,new Vector2(3f,3f)));

                        pop_up_anim.addTrack(brs);

                        AnimationTrack_Message am = new AnimationTrack_Message();
                        am.setPath(mMainNode, "animation");
                        am.addNewKey(1f, 1f, "play", "flash");

                        pop_up_anim.addTrack(am);


                        anim_player.addAnimation(pop_up_anim);

                        Animation flash_anim = new Animation("flash");
                        flash_anim.setLength(1f);

                        // The alpha dips from ff to 0x80 (128 of 255) at 0.5 and is back to ff by
                        // 0.9, so each flash is a soft fade and not a blink.
                        AnimationTrack_Color tc = new AnimationTrack_Color();
                        tc.setPath(mMainNode, "sprite_congratulation:visibility/color");

                        tc.addKey(new TAnimationKey<>(0f,1f,new Color(0xffffffff)));
                        tc.addKey(new TAnimationKey<>(0.1f,1f,new Color(0xffffffff)));
                        tc.addKey(new TAnimationKey<>(0.5f,1f,new Color(0xffffff80)));
                        tc.addKey(new TAnimationKey<>(0.9f,1f,new Color(0xffffffff)));
                        tc.addKey(new TAnimationKey<>(1f,1f,new Color(0xffffffff)));

                        flash_anim.addTrack(tc);

                        am = new AnimationTrack_Message();
                        am.setPath(mMainNode, "animation");
                        am.addNewKey(1f, 1f, "play", "flash_restart");
                        flash_anim.addTrack(am);


                        anim_player.addAnimation(flash_anim);


                        Animation scale_anim = new Animation("flash_restart");
                        scale_anim.setLength(0.1f);

                        am = new AnimationTrack_Message();
                        am.setPath(mMainNode, "animation");
                        am.addNewKey(0.01f, 1f, "play", "flash");
                        scale_anim.addTrack(am);

                        anim_player.addAnimation(scale_anim);


                        anim_player.play("pop_up");

                        break;
                    }
                    // A ball at (108, 87) (18*6, 14.5*6) drawn at scale 6, and a sprite (38,13)
                    // centered at (114, 174), inside a 273 square.
                    case 55:{
                        SpriteNode ball =  new SpriteNode("sprite_ball");

                        ball.setTexture(3, 0);

                        ball.setCentered(true);
                        ball.setPosition(18*6, 14.5f*6);
                        ball.setScale(6,6);

                        mMainNode.addChild(ball);

                        SpriteNode box =  new SpriteNode("sprite");
                        box.setTexture(38, 13);
                        box.setScale(3,3);

                        box.setCentered(true);
                        box.setPosition(19f*6, 29*6);
                        mPrefWidth = 273f;
                        mPrefHeight = 273f;

                        mMainNode.addChild(box);

                        AnimationPlayer ap = new AnimationPlayer("animation")
                        {
                            @Override
                            public void onPlayEnded(Animation animation) {
                                super.onPlayEnded(animation);
                                play("move");
                            }
                        };
                        mMainNode.addChild(ap);

                        Animation move_anim = new Animation("move");
                        move_anim.setLength(9f);
                        move_anim.setSpeedScale(2f);

                        // The ball grows from 0 to 7.2 (3*2.4) at 0.4 and settles at 6 at 0.5. The
                        // position track keys (240,240), then (0,180) at 0.2, (180,120) at 0.3 and
                        // its rest spot at 0.4, a zigzag in from the top-right corner.
                        AnimationTrack_Vector2 brs = new AnimationTrack_Vector2();
                        brs.setPath(mMainNode, "sprite_ball:transform/scale");
                        brs.addKey(new TAnimationKey<>(0f,1f, new Vector2(0,0)));
                        brs.addKey(new TAnimationKey<>(0.4f,1f,new Vector2(3f*2.4f,3f*2.4f)));
                        brs.addKey(new TAnimationKey<>(0.5f,1f,new Vector2(3f*2f,3f*2f)));

                        move_anim.addTrack(brs);

                        brs = new AnimationTrack_Vector2();
                        brs.setPath(mMainNode, "sprite_ball:transform/pos");
                        brs.addKey(new TAnimationKey<>(0f,1f, new Vector2(240,240)));
                        brs.addKey(new TAnimationKey<>(0.2f,1f, new Vector2(0,180)));
                        brs.addKey(new TAnimationKey<>(0.3f,1f, new Vector2(180,120)));
                        brs.addKey(new TAnimationKey<>(0.4f,1f, new Vector2(18*6,14.5f*6)));

                        move_anim.addTrack(brs);

                        // The sprite stays at scale 0 until 0.8, pops to 3.6 at 1.1 and settles at
                        // 3 at 1.2. Over the same 0.8 to 1.2 span it moves from (240,240) to its
                        // rest spot at (114,174).
                        brs = new AnimationTrack_Vector2();
                        brs.setPath(mMainNode, "sprite:transform/scale");
                        brs.addKey(new TAnimationKey<>(0f,1f, new Vector2(0,0)));
                        brs.addKey(new TAnimationKey<>(0.8f,1f,new Vector2(0,0)));
                        brs.addKey(new TAnimationKey<>(1.1f,1f,new Vector2(3f*1.2f,3f*1.2f)));
                        brs.addKey(new TAnimationKey<>(1.2f,1f,new Vector2(3f,3f)));

                        move_anim.addTrack(brs);

                        brs = new AnimationTrack_Vector2();
                        brs.setPath(mMainNode, "sprite:transform/pos");
                        brs.addKey(new TAnimationKey<>(0f,1f, new Vector2(80*3,80*3)));
                        brs.addKey(new TAnimationKey<>(0.8f,1f, new Vector2(80*3,80*3)));
                        brs.addKey(new TAnimationKey<>(1.2f,1f, new Vector2(19f*6,29*6)));

                        move_anim.addTrack(brs);

                        ap.addAnimation(move_anim);
                        ap.play("move");

                        break;
                    }
                    // The same ball as case 55, with sprite (38,14) centered at (108,168).
                    case 56:{
                        SpriteNode ball =  new SpriteNode("sprite_ball");

                        ball.setTexture(3, 0);

                        ball.setCentered(true);
                        ball.setPosition(18*6, 14.5f*6);
                        ball.setScale(6,6);

                        mMainNode.addChild(ball);

                        SpriteNode box =  new SpriteNode("sprite");
                        box.setTexture(38, 14);
                        box.setScale(3,3);

                        box.setCentered(true);
                        box.setPosition(18f*6, 28*6);
                        mPrefWidth = 273f;
                        mPrefHeight = 273f;

                        mMainNode.addChild(box);

                        AnimationPlayer ap = new AnimationPlayer("animation")
                        {
                            @Override
                            public void onPlayEnded(Animation animation) {
                                super.onPlayEnded(animation);
                                play("move");
                            }
                        };
                        mMainNode.addChild(ap);

                        Animation move_anim = new Animation("move");
                        move_anim.setLength(10f);
                        move_anim.setSpeedScale(2f);

                        AnimationTrack_Vector2 brs = new AnimationTrack_Vector2();
                        brs.setPath(mMainNode, "sprite_ball:transform/scale");
                        brs.addKey(new TAnimationKey<>(0f,1f, new Vector2(0,0)));
                        brs.addKey(new TAnimationKey<>(0.4f,1f,new Vector2(3f*2.4f,3f*2.4f)));
                        brs.addKey(new TAnimationKey<>(0.5f,1f,new Vector2(3f*2f,3f*2f)));

                        move_anim.addTrack(brs);

                        // This ball path has one turn, (240,240) to (0,180) at 0.2 to its rest
                        // spot at 0.4, one key fewer than case 55.
                        brs = new AnimationTrack_Vector2();
                        brs.setPath(mMainNode, "sprite_ball:transform/pos");
                        brs.addKey(new TAnimationKey<>(0f,1f, new Vector2(240,240)));
                        brs.addKey(new TAnimationKey<>(0.2f,1f, new Vector2(0,180)));
                        brs.addKey(new TAnimationKey<>(0.4f,1f, new Vector2(18*6,14.5f*6)));

                        move_anim.addTrack(brs);

                        brs = new AnimationTrack_Vector2();
                        brs.setPath(mMainNode, "sprite:transform/scale");
                        brs.addKey(new TAnimationKey<>(0f,1f, new Vector2(0,0)));
                        brs.addKey(new TAnimationKey<>(0.8f,1f,new Vector2(0,0)));
                        brs.addKey(new TAnimationKey<>(1.1f,1f,new Vector2(3f*1.2f,3f*1.2f)));
                        brs.addKey(new TAnimationKey<>(1.2f,1f,new Vector2(3f,3f)));

                        move_anim.addTrack(brs);

                        // The sprite drops straight down from y 240 to 168 between 1.2 and 1.6.
                        // The rotation track tilts it to 10 degrees by 1.5 and straightens it at
                        // 1.6, as it lands.
                        brs = new AnimationTrack_Vector2();
                        brs.setPath(mMainNode, "sprite:transform/pos");
                        brs.addKey(new TAnimationKey<>(0f,1f, new Vector2(18*6,240)));
                        brs.addKey(new TAnimationKey<>(1.2f,1f, new Vector2(18*6,240)));
                        brs.addKey(new TAnimationKey<>(1.6f,1f, new Vector2(18*6,28*6)));

                        move_anim.addTrack(brs);

                        AnimationTrack_Float atf = new AnimationTrack_Float();
                        atf.setPath(mMainNode, "sprite:transform/rotation");
                        atf.addKey(new TAnimationKey<>(0f,1f, 0f));
                        atf.addKey(new TAnimationKey<>(1.5f,1f, 10f));
                        atf.addKey(new TAnimationKey<>(1.6f,1f,0f));

                        move_anim.addTrack(atf);

                        ap.addAnimation(move_anim);
                        ap.play("move");
                        break;
                    }
                    // The same ball, with sprite (38,15) centered at (132, 186). No position
                    // tracks are used, so both sprites only scale in place.
                    case 57:{
                        SpriteNode ball =  new SpriteNode("sprite_ball");

                        ball.setTexture(3, 0);

                        ball.setCentered(true);
                        ball.setPosition(18*6, 14.5f*6);
                        ball.setScale(6,6);

                        mMainNode.addChild(ball);

                        SpriteNode box =  new SpriteNode("sprite");
                        box.setTexture(38, 15);
                        box.setScale(3,3);

                        box.setCentered(true);
                        box.setPosition(22*6, 31*6);
                        mPrefWidth = 273f;
                        mPrefHeight = 273f;

                        mMainNode.addChild(box);

                        AnimationPlayer ap = new AnimationPlayer("animation")
                        {
                            @Override
                            public void onPlayEnded(Animation animation) {
                                super.onPlayEnded(animation);
                                play("move");
                            }
                        };
                        mMainNode.addChild(ap);

                        Animation move_anim = new Animation("move");
                        move_anim.setLength(11f);
                        move_anim.setSpeedScale(2f);

                        AnimationTrack_Vector2 brs = new AnimationTrack_Vector2();
                        brs.setPath(mMainNode, "sprite_ball:transform/scale");
                        brs.addKey(new TAnimationKey<>(0f,1f, new Vector2(0,0)));
                        brs.addKey(new TAnimationKey<>(0.4f,1f,new Vector2(3f*2.4f,3f*2.4f)));
                        brs.addKey(new TAnimationKey<>(0.5f,1f,new Vector2(3f*2f,3f*2f)));

                        move_anim.addTrack(brs);

                        brs = new AnimationTrack_Vector2();
                        brs.setPath(mMainNode, "sprite:transform/scale");
                        brs.addKey(new TAnimationKey<>(0f,1f, new Vector2(0,0)));
                        brs.addKey(new TAnimationKey<>(0.8f,1f,new Vector2(0,0)));
                        brs.addKey(new TAnimationKey<>(1.1f,1f,new Vector2(3f*1.2f,3f*1.2f)));
                        brs.addKey(new TAnimationKey<>(1.2f,1f,new Vector2(3f,3f)));

                        move_anim.addTrack(brs);

                        ap.addAnimation(move_anim);
                        ap.play("move");
                        break;
                    }
                    // A single non-centered sprite (38,16) in a 273 square, driven entirely by its
                    // position and scale tracks.
                    case 58:{

                        SpriteNode box =  new SpriteNode("sprite");
                        box.setTexture(38, 16);
                        box.setScale(3,3);

                        mPrefWidth = 273f;
                        mPrefHeight = 273f;

                        mMainNode.addChild(box);

                        AnimationPlayer ap = new AnimationPlayer("animation")
                        {
                            @Override
                            public void onPlayEnded(Animation animation) {
                                super.onPlayEnded(animation);
                                play("move");
                            }
                        };
                        mMainNode.addChild(ap);

                        Animation move_anim = new Animation("move");
                        move_anim.setLength(16f);
                        move_anim.setSpeedScale(2f);

                        // The sprite flies from (210,240) through (120,-90) at 0.8 to (0,0) at
                        // 1.1. It then bobs between y 6 and -6 every unit until 16, the full
                        // length.
                        AnimationTrack_Vector2 brs = new AnimationTrack_Vector2();
                        brs.setPath(mMainNode, "sprite:transform/pos");
                        brs.addKey(new TAnimationKey<>(0f,1f, new Vector2(70*3,80*3)));
                        brs.addKey(new TAnimationKey<>(0.4f,1f,new Vector2(70*3,80*3)));
                        brs.addKey(new TAnimationKey<>(0.8f,1f,new Vector2(40*3,-90f)));
                        brs.addKey(new TAnimationKey<>(1.1f,1f,new Vector2(0f,0f)));
                        brs.addKey(new TAnimationKey<>(1.2f,1f,new Vector2(0f,6f)));
                        brs.addKey(new TAnimationKey<>(2f,1f,new Vector2(0f,-6f)));
                        brs.addKey(new TAnimationKey<>(3f,1f,new Vector2(0f,6f)));
                        brs.addKey(new TAnimationKey<>(4f,1f,new Vector2(0f,-6f)));
                        brs.addKey(new TAnimationKey<>(5f,1f,new Vector2(0f,6f)));
                        brs.addKey(new TAnimationKey<>(6f,1f,new Vector2(0f,-6f)));
                        brs.addKey(new TAnimationKey<>(7f,1f,new Vector2(0f,6f)));
                        brs.addKey(new TAnimationKey<>(8f,1f,new Vector2(0f,-6f)));
                        brs.addKey(new TAnimationKey<>(9f,1f,new Vector2(0f,6f)));
                        brs.addKey(new TAnimationKey<>(10f,1f,new Vector2(0f,-6f)));
                        brs.addKey(new TAnimationKey<>(11f,1f,new Vector2(0f,6f)));
                        brs.addKey(new TAnimationKey<>(12f,1f,new Vector2(0f,-6f)));
                        brs.addKey(new TAnimationKey<>(13f,1f,new Vector2(0f,6f)));
                        brs.addKey(new TAnimationKey<>(14f,1f,new Vector2(0f,-6f)));
                        brs.addKey(new TAnimationKey<>(15f,1f,new Vector2(0f,6f)));
                        brs.addKey(new TAnimationKey<>(16f,1f,new Vector2(0f,-6f)));
                        move_anim.addTrack(brs);

                        // The sprite is invisible at scale 0 until 0.4, grows to 3.3 at 1.1 and
                        // settles at 3 at 1.2, so it becomes visible during the fly-in.
                        brs = new AnimationTrack_Vector2();
                        brs.setPath(mMainNode, "sprite:transform/scale");
                        brs.addKey(new TAnimationKey<>(0f,1f, new Vector2(0f,0)));
                        brs.addKey(new TAnimationKey<>(0.4f,1f, new Vector2(0f,0)));
                        brs.addKey(new TAnimationKey<>(1.1f,1f,new Vector2(3*1.1f,3*1.1f)));
                        brs.addKey(new TAnimationKey<>(1.2f,1f,new Vector2(3,3)));
                        move_anim.addTrack(brs);

                        ap.addAnimation(move_anim);
                        ap.play("move");
                        break;
                    }
                    case 59:{
                        mPrefWidth = 273;
                        mPrefHeight = 273;

                        SpriteNode sprite =  new SpriteNode("sprite");
                        sprite.setTexture(38, 17);
                        sprite.setScale(3,3);
                        sprite.setPosition(3, 3);

                        mMainNode.addChild(sprite);

                        SpriteNode sprite1 =  new SpriteNode("sprite1");
                        sprite1.setTexture(38, 19);
                        sprite1.setScale(3,3);

                        sprite1.setCentered(true);
                        // Centered at (width/2 + 19)*3, which puts the left edge at 57 at scale 3.
                        // The y value is the same with 28, putting the bottom edge at 84.
                        sprite1.setPosition(((sprite1.getWidth()/2f+19f)*3), (sprite1.getHeight()/2f+28f)*3);
                        mMainNode.addChild(sprite1);

                        SpriteNode sprite2 =  new SpriteNode("sprite2");
                        sprite2.setTexture(38, 20);
                        sprite2.setScale(3,3);

                        sprite2.setCentered(true);
                        sprite2.setPosition(((sprite2.getWidth()/2f+22f)*3), (sprite2.getHeight()/2f+30f)*3);
                        mMainNode.addChild(sprite2);


                        AnimationPlayer ap = new AnimationPlayer("animation")
                        {
                            @Override
                            public void onPlayEnded(Animation animation) {
                                super.onPlayEnded(animation);
                                play("move");
                            }
                        };
                        mMainNode.addChild(ap);

                        Animation move_anim = new Animation("move");
                        move_anim.setLength(15f);
                        move_anim.setSpeedScale(2f);



                        // The base grows vertically from 0 to 3.6 and back to 3 by 0.5. The tracks
                        // below pop sprite1 in from 0.8 to 1.2 and sprite2 from 1.6 to 2.
                        AnimationTrack_Vector2 brs = new AnimationTrack_Vector2();
                        brs.setPath(mMainNode, "sprite:transform/scale");
                        brs.addKey(new TAnimationKey<>(0f,1f, new Vector2(3,0)));
                        brs.addKey(new TAnimationKey<>(0.4f,1f, new Vector2(3,3*1.2f)));
                        brs.addKey(new TAnimationKey<>(0.5f,1f, new Vector2(3,3)));
                        move_anim.addTrack(brs);


                        brs = new AnimationTrack_Vector2();
                        brs.setPath(mMainNode, "sprite1:transform/scale");
                        brs.addKey(new TAnimationKey<>(0f,1f, new Vector2(0,0)));
                        brs.addKey(new TAnimationKey<>(0.8f,1f, new Vector2(0,0)));
                        brs.addKey(new TAnimationKey<>(1.1f,1f, new Vector2(3*1.2f,3*1.2f)));
                        brs.addKey(new TAnimationKey<>(1.2f,1f, new Vector2(3,3)));
                        move_anim.addTrack(brs);

                        brs = new AnimationTrack_Vector2();
                        brs.setPath(mMainNode, "sprite2:transform/scale");
                        brs.addKey(new TAnimationKey<>(0f,1f, new Vector2(0,0)));
                        brs.addKey(new TAnimationKey<>(1.6f,1f, new Vector2(0,0)));
                        brs.addKey(new TAnimationKey<>(1.9f,1f, new Vector2(3*1.2f,3*1.2f)));
                        brs.addKey(new TAnimationKey<>(2f,1f, new Vector2(3,3)));
                        move_anim.addTrack(brs);

                        ap.addAnimation(move_anim);
                        ap.play("move");

                        break;
                    }
                    // A base sprite (38,17) at (3,3), plus sprite1 (38,18) centered with its left
                    // edge at 18 and its bottom edge at 84 at scale 3.
                    case 60:{
                        mPrefWidth = 273;
                        mPrefHeight = 273;

                        SpriteNode sprite =  new SpriteNode("sprite");
                        sprite.setTexture(38, 17);
                        sprite.setScale(3,3);
                        sprite.setPosition(3, 3);

                        mMainNode.addChild(sprite);

                        SpriteNode box =  new SpriteNode("sprite1");
                        box.setTexture(38, 18);
                        box.setScale(3,3);
                        box.setCentered(true);

                        box.setPosition(((box.getWidth()/2f+6)*3), ((box.getHeight()/2f+28f)*3));

                        mMainNode.addChild(box);


                        AnimationPlayer ap = new AnimationPlayer("animation")
                        {
                            @Override
                            public void onPlayEnded(Animation animation) {
                                super.onPlayEnded(animation);
                                play("move");
                            }
                        };
                        mMainNode.addChild(ap);

                        Animation move_anim = new Animation("move");
                        move_anim.setLength(18f);
                        move_anim.setSpeedScale(2f);

                        AnimationTrack_Vector2 brs = new AnimationTrack_Vector2();
                        brs.setPath(mMainNode, "sprite:transform/scale");
                        brs.addKey(new TAnimationKey<>(0f,1f, new Vector2(3,0)));
                        brs.addKey(new TAnimationKey<>(0.4f,1f, new Vector2(3,3*1.2f)));
                        brs.addKey(new TAnimationKey<>(0.5f,1f, new Vector2(3,3)));
                        move_anim.addTrack(brs);


                        brs = new AnimationTrack_Vector2();
                        brs.setPath(mMainNode, "sprite1:transform/scale");
                        brs.addKey(new TAnimationKey<>(0f,1f, new Vector2(0,0)));
                        brs.addKey(new TAnimationKey<>(0.8f,1f, new Vector2(0,0)));
                        brs.addKey(new TAnimationKey<>(1.1f,1f, new Vector2(3*1.1f,3*1.1f)));
                        brs.addKey(new TAnimationKey<>(1.2f,1f, new Vector2(3,3)));
                        move_anim.addTrack(brs);

                        // After popping in, sprite1 sways: 0 until 2, 10 degrees at 6, -10 at 10,
                        // and 0 at 14. It then holds until the end at 18, so each loop starts
                        // upright.
                        AnimationTrack_Float atf = new AnimationTrack_Float();
                        atf.setPath(mMainNode, "sprite1:transform/rotation");
                        atf.addKey(new TAnimationKey<>(0f,1f, 0f));
                        atf.addKey(new TAnimationKey<>(2f,1f, 0f));
                        atf.addKey(new TAnimationKey<>(6f,1f, 10f));
                        atf.addKey(new TAnimationKey<>(10f,1f, -10f));
                        atf.addKey(new TAnimationKey<>(14f,1f, 0f));

                        move_anim.addTrack(atf);


                        ap.addAnimation(move_anim);
                        ap.play("move");

                        break;
                    }
                    // A base sprite (38,21) at x 48 (14*3+3+3), sprite1 centered above it, and
                    // sprite2 (38,23) resting at (84, 141).
                    case 61:{
                        mPrefWidth = 273;
                        mPrefHeight = 273;

                        SpriteNode box =  new SpriteNode("sprite");
                        box.setTexture(38, 21);
                        box.setScale(3,3);
                        box.setPosition(14*3+3+3, 3);

                        mMainNode.addChild(box);

                        SpriteNode sprite1 =  new SpriteNode("sprite1");
                        sprite1.setTexture(38, 22);
                        sprite1.setScale(3,3);

                        sprite1.setCentered(true);
                        sprite1.setPosition(((sprite1.getWidth()/2f+21)*3), ((sprite1.getHeight()/2f+14)*3));

                        mMainNode.addChild(sprite1);

                        SpriteNode sprite2 =  new SpriteNode("sprite2");
                        sprite2.setTexture(38, 23);
                        sprite2.setScale(3,3);
                        sprite2.setPosition(28*3, 47*3);

                        mMainNode.addChild(sprite2);


                        AnimationPlayer ap = new AnimationPlayer("animation")
                        {
                            @Override
                            public void onPlayEnded(Animation animation) {
                                super.onPlayEnded(animation);
                                play("move");
                            }
                        };
                        mMainNode.addChild(ap);

                        Animation move_anim = new Animation("move");
                        move_anim.setLength(10f);
                        move_anim.setSpeedScale(2f);



                        AnimationTrack_Vector2 brs = new AnimationTrack_Vector2();
                        brs.setPath(mMainNode, "sprite:transform/scale");
                        brs.addKey(new TAnimationKey<>(0f,1f, new Vector2(3,0)));
                        brs.addKey(new TAnimationKey<>(0.4f,1f, new Vector2(3,3*1.1f)));
                        brs.addKey(new TAnimationKey<>(0.5f,1f, new Vector2(3,3)));
                        move_anim.addTrack(brs);


                        brs = new AnimationTrack_Vector2();
                        brs.setPath(mMainNode, "sprite1:transform/scale");
                        brs.addKey(new TAnimationKey<>(0f,1f, new Vector2(0,0)));
                        brs.addKey(new TAnimationKey<>(0.8f,1f, new Vector2(0,0)));
                        brs.addKey(new TAnimationKey<>(1.1f,1f, new Vector2(3*1.1f,3*1.1f)));
                        brs.addKey(new TAnimationKey<>(1.2f,1f, new Vector2(3,3)));
                        move_anim.addTrack(brs);

                        brs = new AnimationTrack_Vector2();
                        brs.setPath(mMainNode, "sprite2:transform/scale");
                        brs.addKey(new TAnimationKey<>(0f,1f, new Vector2(0*3,0*3)));
                        brs.addKey(new TAnimationKey<>(1.4f,1f, new Vector2(0*3,0*3)));
                        brs.addKey(new TAnimationKey<>(1.7f,1f,new Vector2(3*1.1f,3*1.1f)));
                        brs.addKey(new TAnimationKey<>(1.8f,1f,new Vector2(3f,3f)));
                        move_anim.addTrack(brs);

                        // sprite2 waits at (240,240) at scale 0. From 1.4 to 1.7 it slides to
                        // (84,141) while growing to 3.3, and it settles at 3 at 1.8.
                        brs = new AnimationTrack_Vector2();
                        brs.setPath(mMainNode, "sprite2:transform/pos");
                        brs.addKey(new TAnimationKey<>(0f,1f, new Vector2(80*3,80*3)));
                        brs.addKey(new TAnimationKey<>(1.4f,1f, new Vector2(80*3,80*3)));
                        brs.addKey(new TAnimationKey<>(1.7f,1f, new Vector2(28*3, 47*3)));
                        brs.addKey(new TAnimationKey<>(1.8f,1f, new Vector2(28*3, 47*3)));
                        move_anim.addTrack(brs);

                        ap.addAnimation(move_anim);
                        ap.play("move");

                        break;
                    }
                    // The same base and sprite1 as case 61, with sprite2 (38,24) resting at (99,
                    // 144).
                    case 62:{
                        mPrefWidth = 273;
                        mPrefHeight = 273;

                        SpriteNode box =  new SpriteNode("sprite");
                        box.setTexture(38, 21);
                        box.setScale(3,3);
                        box.setPosition(14*3+3+3, 3);

                        mMainNode.addChild(box);

                        SpriteNode sprite1 =  new SpriteNode("sprite1");
                        sprite1.setTexture(38, 22);
                        sprite1.setScale(3,3);

                        sprite1.setCentered(true);
                        sprite1.setPosition(((sprite1.getWidth()/2f+21)*3), ((sprite1.getHeight()/2f+14)*3));

                        mMainNode.addChild(sprite1);

                        SpriteNode sprite2 =  new SpriteNode("sprite2");
                        sprite2.setTexture(38, 24);
                        sprite2.setScale(3,3);
                        sprite2.setPosition(33*3, 48*3);

                        mMainNode.addChild(sprite2);


                        AnimationPlayer ap = new AnimationPlayer("animation")
                        {
                            @Override
                            public void onPlayEnded(Animation animation) {
                                super.onPlayEnded(animation);
                                play("move");
                            }
                        };
                        mMainNode.addChild(ap);

                        Animation move_anim = new Animation("move");
                        move_anim.setLength(9f);
                        move_anim.setSpeedScale(2f);



                        AnimationTrack_Vector2 brs = new AnimationTrack_Vector2();
                        brs.setPath(mMainNode, "sprite:transform/scale");
                        brs.addKey(new TAnimationKey<>(0f,1f, new Vector2(3,0)));
                        brs.addKey(new TAnimationKey<>(0.4f,1f, new Vector2(3,3*1.1f)));
                        brs.addKey(new TAnimationKey<>(0.5f,1f, new Vector2(3,3)));
                        move_anim.addTrack(brs);


                        brs = new AnimationTrack_Vector2();
                        brs.setPath(mMainNode, "sprite1:transform/scale");
                        brs.addKey(new TAnimationKey<>(0f,1f, new Vector2(0,0)));
                        brs.addKey(new TAnimationKey<>(0.8f,1f, new Vector2(0,0)));
                        brs.addKey(new TAnimationKey<>(1.1f,1f, new Vector2(3*1.1f,3*1.1f)));
                        brs.addKey(new TAnimationKey<>(1.2f,1f, new Vector2(3,3)));
                        move_anim.addTrack(brs);



                        // sprite2 is hidden until 1.4. It then drops from y 240 to 144 by 1.7, and
                        // its rotation goes from 20 to 0 degrees between 1.8 and 1.9.
                        AnimationTrack_Boolean abt = new AnimationTrack_Boolean();
                        abt.setPath(mMainNode, "sprite2:visibility/visible");
                        abt.addKey(new TAnimationKey<>(0f,1f,false));
                        abt.addKey(new TAnimationKey<>(1.3f,1f,false));
                        abt.addKey(new TAnimationKey<>(1.4f,1f,true));
                        move_anim.addTrack(abt);

                        brs = new AnimationTrack_Vector2();
                        brs.setPath(mMainNode, "sprite2:transform/pos");
                        brs.addKey(new TAnimationKey<>(0f,1f, new Vector2(33*3,80*3)));
                        brs.addKey(new TAnimationKey<>(1.4f,1f, new Vector2(33*3,80*3)));
                        brs.addKey(new TAnimationKey<>(1.7f,1f, new Vector2(33*3, 48*3)));
                        brs.addKey(new TAnimationKey<>(1.8f,1f, new Vector2(33*3, 48*3)));
                        move_anim.addTrack(brs);

                        AnimationTrack_Float atf = new AnimationTrack_Float();
                        atf.setPath(mMainNode, "sprite2:transform/rotation");
                        atf.addKey(new TAnimationKey<>(0f,1f, 20f));
                        atf.addKey(new TAnimationKey<>(1.8f,1f, 20f));
                        atf.addKey(new TAnimationKey<>(1.9f,1f, 0f));

                        move_anim.addTrack(atf);


                        ap.addAnimation(move_anim);
                        ap.play("move");

                        break;
                    }
                    // The same base and sprite1 as case 61. Here sprite2 (38,25) is centered and
                    // only scales in place, overshooting to 3.6 at 1.7.
                    case 63:{
                        mPrefWidth = 273;
                        mPrefHeight = 273;

                        SpriteNode box =  new SpriteNode("sprite");
                        box.setTexture(38, 21);
                        box.setScale(3,3);
                        box.setPosition(14*3+3+3, 3);

                        mMainNode.addChild(box);

                        SpriteNode sprite1 =  new SpriteNode("sprite1");
                        sprite1.setTexture(38, 22);
                        sprite1.setScale(3,3);

                        sprite1.setCentered(true);
                        sprite1.setPosition(((sprite1.getWidth()/2f+21)*3), ((sprite1.getHeight()/2f+14)*3));

                        mMainNode.addChild(sprite1);

                        SpriteNode sprite2 =  new SpriteNode("sprite2");
                        sprite2.setTexture(38, 25);
                        sprite2.setScale(3,3);

                        sprite2.setCentered(true);
                        sprite2.setPosition(((sprite2.getWidth()/2f+28)*3), ((sprite2.getHeight()/2f+52)*3));
                        mMainNode.addChild(sprite2);


                        AnimationPlayer ap = new AnimationPlayer("animation")
                        {
                            @Override
                            public void onPlayEnded(Animation animation) {
                                super.onPlayEnded(animation);
                                play("move");
                            }
                        };
                        mMainNode.addChild(ap);

                        Animation move_anim = new Animation("move");
                        move_anim.setLength(11f);
                        move_anim.setSpeedScale(2f);



                        AnimationTrack_Vector2 brs = new AnimationTrack_Vector2();
                        brs.setPath(mMainNode, "sprite:transform/scale");
                        brs.addKey(new TAnimationKey<>(0f,1f, new Vector2(3,0)));
                        brs.addKey(new TAnimationKey<>(0.4f,1f, new Vector2(3,3*1.1f)));
                        brs.addKey(new TAnimationKey<>(0.5f,1f, new Vector2(3,3)));
                        move_anim.addTrack(brs);


                        brs = new AnimationTrack_Vector2();
                        brs.setPath(mMainNode, "sprite1:transform/scale");
                        brs.addKey(new TAnimationKey<>(0f,1f, new Vector2(0,0)));
                        brs.addKey(new TAnimationKey<>(0.8f,1f, new Vector2(0,0)));
                        brs.addKey(new TAnimationKey<>(1.1f,1f, new Vector2(3*1.1f,3*1.1f)));
                        brs.addKey(new TAnimationKey<>(1.2f,1f, new Vector2(3,3)));
                        move_anim.addTrack(brs);

                        brs = new AnimationTrack_Vector2();
                        brs.setPath(mMainNode, "sprite2:transform/scale");
                        brs.addKey(new TAnimationKey<>(0f,1f, new Vector2(0*3,0*3)));
                        brs.addKey(new TAnimationKey<>(1.4f,1f, new Vector2(0*3,0*3)));
                        brs.addKey(new TAnimationKey<>(1.7f,1f,new Vector2(3*1.2f,3*1.2f)));
                        brs.addKey(new TAnimationKey<>(1.8f,1f,new Vector2(3f,3f)));
                        move_anim.addTrack(brs);


                        ap.addAnimation(move_anim);
                        ap.play("move");

                        break;
                    }
                    // A single centered sprite with an uneven scale of 2.1 by 2.4 at the default
                    // position. The preferred size is 1200 by 120 (400*3 by 40*3).
                    case 64:{
                        SpriteNode main_box = new SpriteNode("sprite");
                        main_box.setTexture(41, 0);
                        main_box.setCentered(true);
                        main_box.setScale(2.1f, 2.4f);

                        mPrefWidth = 400*3;
                        mPrefHeight = 40*3;
                        mMainNode.addChild(main_box);

                        break;
                    }
                    // A button node holding a centered sprite and a centered background, with two
                    // text icons nested inside the background. The icons swap every two units.
                    case 70:{
                        Node2D button_node =  new Node2D("button_node");

                        mPrefWidth = 102*3;
                        mPrefHeight = 38*3;

                        SpriteNode box =  new SpriteNode("sprite");
                        box.setCentered(true);
                        box.setTexture(37, 9);
                        box.setScale(3,3);
                        // The center of the 306 by 114 preferred size (102*3 by 38*3), which is
                        // (153, 57). These values are read from the fields just assigned.
                        box.setPosition(mPrefWidth/2f, mPrefHeight/2f);


                        button_node.addChild(box);

                        SpriteNode bg_button =  new SpriteNode("background");
                        bg_button.setTexture(37, 10);
                        bg_button.setCentered(true);
                        bg_button.setScale(1,1);
                        bg_button.setPosition(mPrefWidth/2f, mPrefHeight/2f);

                        button_node.addChild(bg_button);

                        // Added to the background, not to button_node, so the background's scale
                        // track also shrinks the text. Its path therefore reads
                        // background/sprite2.
                        SpriteNode text_icon =  new SpriteNode("sprite2");
                        text_icon.setCentered(true);
                        text_icon.setTexture(37, 11);
                        text_icon.setPosition(10*3, -1);
                        text_icon.setScale(1,1);
                        bg_button.addChild(text_icon);

                        text_icon =  new SpriteNode("sprite3");
                        text_icon.setCentered(true);
                        text_icon.setTexture(37, 12);
                        text_icon.setPosition(8*3, -1);
                        text_icon.setScale(1,1);
                        text_icon.setVisible(false);
                        bg_button.addChild(text_icon);

                        // Restarts on_off each time it ends, so the swap repeats every four units.
                        AnimationPlayer ap_main = new AnimationPlayer("animation")
                        {
                            @Override
                            public void onPlayEnded(Animation animation) {
                                play("on_off");
                            }
                        };
                        button_node.addChild(ap_main);

                        Animation move_anim = new Animation("on_off");
                        move_anim.setLength(4f);

                        // sprite2 is visible until 2.1 and sprite3 from 2.1 on. At every key
                        // exactly one of the two icons is shown.
                        AnimationTrack_Boolean abt = new AnimationTrack_Boolean();
                        abt.setPath(button_node, "background/sprite2:visibility/visible");

                        abt.addKey(new TAnimationKey<>(0f,1f,true));
                        abt.addKey(new TAnimationKey<>(2f,1f,true));
                        abt.addKey(new TAnimationKey<>(2.1f,1f,false));
                        abt.addKey(new TAnimationKey<>(4f,1f,false));

                        move_anim.addTrack(abt);

                        abt = new AnimationTrack_Boolean();
                        abt.setPath(button_node, "background/sprite3:visibility/visible");

                        abt.addKey(new TAnimationKey<>(0f,1f,false));
                        abt.addKey(new TAnimationKey<>(2f,1f,false));
                        abt.addKey(new TAnimationKey<>(2.1f,1f,true));
                        abt.addKey(new TAnimationKey<>(4f,1f,true));
                        move_anim.addTrack(abt);

                        // The background sits at 0.95 at the start and around each swap (1.9 to
                        // 2.1, and 3.9) and at full size in between, so it dips as the text
                        // changes.
                        AnimationTrack_Vector2 brs = new AnimationTrack_Vector2();
                        brs.setPath(button_node, "background:transform/scale");
                        brs.addKey(new TAnimationKey<>(0f,1f, new Vector2(0.95f,0.95f)));
                        brs.addKey(new TAnimationKey<>(0.1f,1f, new Vector2(0.95f,0.95f)));
                        brs.addKey(new TAnimationKey<>(0.2f,1f, new Vector2(1f,1f)));
                        brs.addKey(new TAnimationKey<>(1.8f,1f, new Vector2(1f,1f)));
                        brs.addKey(new TAnimationKey<>(1.9f,1f, new Vector2(0.95f,0.95f)));
                        brs.addKey(new TAnimationKey<>(2.1f,1f, new Vector2(0.95f,0.95f)));
                        brs.addKey(new TAnimationKey<>(2.2f,1f, new Vector2(1f,1f)));
                        brs.addKey(new TAnimationKey<>(3.8f,1f, new Vector2(1f,1f)));
                        brs.addKey(new TAnimationKey<>(3.9f,1f, new Vector2(0.95f,0.95f)));
                        move_anim.addTrack(brs);

                        ap_main.addAnimation(move_anim);
                        ap_main.play("on_off");

                        mMainNode.addChild(button_node);
                        break;
                    }
                    // A 282 by 282 image. A button node at its center holds three centered sprites
                    // at scales 3, 1 and 1, with no animation.
                    case 71:{
                        mPrefWidth = 94*3;
                        mPrefHeight = 94*3;

                        Node2D button_node =  new Node2D("button_node");

                        SpriteNode sprite1 =  new SpriteNode("sprite");
                        sprite1.setTexture(37, 5);
                        sprite1.setScale(3,3);
                        sprite1.setCentered(true);

                        button_node.addChild(sprite1);

                        SpriteNode sprite2 =  new SpriteNode("sprite1");
                        sprite2.setTexture(37, 6);
                        sprite2.setScale(1,1);
                        sprite2.setCentered(true);

                        button_node.addChild(sprite2);


                        // (141, 141) is half of the 94*3 preferred size, so the centered sprites
                        // sit in the middle.
                        button_node.setPosition(mPrefWidth/2f, mPrefHeight/2f);

                        mMainNode.addChild(button_node);

                        sprite2 =  new SpriteNode("sprite2");
                        sprite2.setTexture(37, 56);
                        sprite2.setScale(1,1);
                        sprite2.setCentered(true);

                        button_node.addChild(sprite2);


                        button_node.setPosition(mPrefWidth/2f, mPrefHeight/2f);

                        mMainNode.addChild(button_node);

                        break;
                    }
                    // One ball sprite at scale 3 at the origin, in a 120 by 120 preferred size,
                    // with no trail copies.
                    case 72:{
                        SpriteNode box = new SpriteNode("sprite1");
                        box.setTexture(3, 0);

                        box.setScale(3,3);
                        mPrefWidth = 40*3;
                        mPrefHeight = 40*3;

                        mMainNode.addChild(box);
                        break;
                    }
                    // Two copies: one at alpha 0.5 shifted to x -5, then an opaque one at x 5. The
                    // offset and fade give a short trail.
                    case 73:{
                        SpriteNode box = new SpriteNode("sprite");
                        box.setTexture(3, 0);
                        box.setScale(3,3);
                        box.setColor(new Color(1,1,1,0.5f));
                        box.setPosition(-5,0);
                        mMainNode.addChild(box);

                        box = new SpriteNode("sprite1");
                        box.setTexture(3, 0);
                        box.setScale(3,3);
                        box.setPosition(5,0);
                        mPrefWidth = 40*3;
                        mPrefHeight = 40*3;
                        mMainNode.addChild(box);
                        break;
                    }
                    // Three copies at x -14, -2 and 9 with alpha 0.3, 0.6 and 1, fading toward the
                    // left.
                    case 74:{
                        SpriteNode box = new SpriteNode("sprite");
                        box.setTexture(3, 0);
                        box.setScale(3,3);
                        box.setColor(new Color(1,1,1,0.3f));
                        box.setPosition(-14,0);
                        mMainNode.addChild(box);

                        box = new SpriteNode("sprite1");
                        box.setTexture(3, 0);
                        box.setScale(3,3);
                        box.setColor(new Color(1,1,1,0.6f));
                        box.setPosition(-2,0);
                        mMainNode.addChild(box);

                        box = new SpriteNode("sprite2");
                        box.setTexture(3, 0);
                        box.setScale(3,3);
                        box.setPosition(9,0);

                        mPrefWidth = 40*3;
                        mPrefHeight = 40*3;
                        mMainNode.addChild(box);
                        break;
                    }
                    // Four copies at x -17, -5, 5 and 17 with alpha 0.2, 0.3, 0.5 and 1, the
                    // longest trail of the speed images.
                    case 75:{
                        SpriteNode box = new SpriteNode("sprite");
                        box.setTexture(3, 0);
                        box.setScale(3,3);
                        box.setColor(new Color(1,1,1,0.2f));
                        box.setPosition(-17,0);
                        mMainNode.addChild(box);

                         box = new SpriteNode("sprite1");
                        box.setTexture(3, 0);
                        box.setScale(3,3);
                        box.setColor(new Color(1,1,1,0.3f));
                        box.setPosition(-5,0);
                        mMainNode.addChild(box);

                         box = new SpriteNode("sprite3");
                        box.setTexture(3, 0);
                        box.setScale(3,3);
                        box.setColor(new Color(1,1,1,0.5f));
                        box.setPosition(5,0);
                        mMainNode.addChild(box);

                         box = new SpriteNode("sprite4");
                        box.setTexture(3, 0);
                        box.setScale(3,3);
                        box.setPosition(17,0);

                        mPrefWidth = 40*3;
                        mPrefHeight = 40*3;
                        mMainNode.addChild(box);
                        break;
                    }
                    // A static board sprite (39,0) at scale 3. The preferred size is fixed at 750
                    // by 510 and is not read from the texture.
                    case 90:{
                        SpriteNode main_board = new SpriteNode("sprite");
                        main_board.setTexture(39, 0);
                        main_board.setScale(3,3);
                        mMainNode.addChild(main_board);

                        mPrefWidth = 250*3;
                        mPrefHeight = 170*3;
                        break;
                    }
                    case 91:{
                        SpriteNode main_board = new SpriteNode("sprite");
                        main_board.setTexture(39, 1);
                        main_board.setScale(3,3);
                        mMainNode.addChild(main_board);

                        mPrefWidth = 250*3;
                        mPrefHeight = 170*3;
                        break;
                    }

                    case 92:{
                        SpriteNode main_board = new SpriteNode("sprite");
                        main_board.setTexture(39, 2);
                        main_board.setScale(3,3);
                        mMainNode.addChild(main_board);

                        mPrefWidth = 250*3;
                        mPrefHeight = 170*3;
                        break;
                    }
                    // A flag sprite (43,0) whose preferred size is its texture size times 3, with
                    // a pop-in that repeats every 30 units.
                    case 100:{
                        SpriteNode sprite =  new SpriteNode("sprite");
                        sprite.setTexture(43,0);
                        sprite.setScale(3,3);

                        mPrefWidth = sprite.getWidth()*3;
                        mPrefHeight = sprite.getHeight()*3;
                        mMainNode.addChild(sprite);

                        AnimationPlayer ap = new AnimationPlayer("animation")
                        {
                            @Override
                            public void onPlayEnded(Animation animation) {
                                super.onPlayEnded(animation);
                                play("move");
                            }
                        };
                        mMainNode.addChild(ap);

                        Animation scale_anim = new Animation("move");
                        scale_anim.setLength(30f);
                        scale_anim.setSpeedScale(2f);

                        // The flag stays at scale 0 until 0.7. At 0.8 y is 3 while x is still 0,
                        // at 1 both are 3.6, and it settles at 3 at 1.2. It then holds until 30,
                        // when onPlayEnded replays the pop-in.
                        AnimationTrack_Vector2 brs = new AnimationTrack_Vector2();
                        brs.setPath(mMainNode, "sprite:transform/scale");
                        brs.addKey(new TAnimationKey<>(0f,1f, new Vector2(0f,0f)));
                        brs.addKey(new TAnimationKey<>(0.7f,1f,new Vector2(0f,0f)));
                        brs.addKey(new TAnimationKey<>(0.8f,1f,new Vector2(0f,3f)));
                        brs.addKey(new TAnimationKey<>(1f,1f,new Vector2(3*1.2f,3*1.2f)));
                        brs.addKey(new TAnimationKey<>(1.2f,1f,new Vector2(3f,3f)));
                        scale_anim.addTrack(brs);

                        ap.addAnimation(scale_anim);
                        ap.play("move");
                        break;
                    }
                    // The same flag layout and timing as case 100, with texture (43,1).
                    case 101:{
                        SpriteNode sprite =  new SpriteNode("sprite");
                        sprite.setTexture(43,1);
                        sprite.setScale(3,3);

                        mPrefWidth = sprite.getWidth()*3;
                        mPrefHeight = sprite.getHeight()*3;
                        mMainNode.addChild(sprite);

                        AnimationPlayer ap = new AnimationPlayer("animation")
                        {
                            @Override
                            public void onPlayEnded(Animation animation) {
                                super.onPlayEnded(animation);
                                play("move");
                            }
                        };
                        mMainNode.addChild(ap);

                        Animation scale_anim = new Animation("move");
                        scale_anim.setLength(30f);
                        scale_anim.setSpeedScale(2f);

                        AnimationTrack_Vector2 brs = new AnimationTrack_Vector2();
                        brs.setPath(mMainNode, "sprite:transform/scale");
                        brs.addKey(new TAnimationKey<>(0f,1f, new Vector2(0f,0f)));
                        brs.addKey(new TAnimationKey<>(0.7f,1f,new Vector2(0f,0f)));
                        brs.addKey(new TAnimationKey<>(0.8f,1f,new Vector2(0f,3f)));
                        brs.addKey(new TAnimationKey<>(1f,1f,new Vector2(3*1.2f,3*1.2f)));
                        brs.addKey(new TAnimationKey<>(1.2f,1f,new Vector2(3f,3f)));
                        scale_anim.addTrack(brs);

                        ap.addAnimation(scale_anim);
                        ap.play("move");
                        break;
                    }
                    // The same flag layout and timing as case 100, with texture (43,2).
                    case 102:{
                        SpriteNode sprite =  new SpriteNode("sprite");
                        sprite.setTexture(43,2);
                        sprite.setScale(3,3);

                        mPrefWidth = sprite.getWidth()*3;
                        mPrefHeight = sprite.getHeight()*3;
                        mMainNode.addChild(sprite);

                        AnimationPlayer ap = new AnimationPlayer("animation")
                        {
                            @Override
                            public void onPlayEnded(Animation animation) {
                                super.onPlayEnded(animation);
                                play("move");
                            }
                        };
                        mMainNode.addChild(ap);

                        Animation scale_anim = new Animation("move");
                        scale_anim.setLength(30f);
                        scale_anim.setSpeedScale(2f);

                        AnimationTrack_Vector2 brs = new AnimationTrack_Vector2();
                        brs.setPath(mMainNode, "sprite:transform/scale");
                        brs.addKey(new TAnimationKey<>(0f,1f, new Vector2(0f,0f)));
                        brs.addKey(new TAnimationKey<>(0.7f,1f,new Vector2(0f,0f)));
                        brs.addKey(new TAnimationKey<>(0.8f,1f,new Vector2(0f,3f)));
                        brs.addKey(new TAnimationKey<>(1f,1f,new Vector2(3*1.2f,3*1.2f)));
                        brs.addKey(new TAnimationKey<>(1.2f,1f,new Vector2(3f,3f)));
                        scale_anim.addTrack(brs);

                        ap.addAnimation(scale_anim);
                        ap.play("move");
                        break;
                    }
                    // An ID with no case adds nothing. mMainNode stays empty and the preferred
                    // size keeps its previous value.
                    default:
                        break;
                }

            }

    }


    /**
     * The tree is advanced inside draw using the delta stored by act, so animation speed follows
     * the stage's act delta. The actor's position and scale are copied onto the root every frame,
     * so moving or scaling the actor moves the whole drawing. Rotation and colour are not copied.
     */
    @Override
    public void draw(Batch batch, float parentAlpha) {
        // Resets the batch tint to opaque white so a tint left by earlier drawing does not carry
        // into these sprites. The tree is drawn without parentAlpha.
        batch.setColor(1,1,1,1);
        // Update runs before the position and scale are set, so animated child transforms are
        // computed first. The root's own placement then comes from the actor.
        mMainNode.update(mDelta);
        mMainNode.setPosition(getX(), getY());
        mMainNode.setScale(getScaleX(), getScaleY());
        mMainNode.render(null, batch);
        // Image's own draw runs last. No drawable is set by this class, so it adds nothing on top
        // of the node tree.
        super.draw(batch, parentAlpha);
    }

    /**
     * Only records the delta for the next draw; the node tree is not advanced here. super.act
     * still runs any scene2d actions attached to this actor.
     */
    @Override
    public void act(float delta) {
        mDelta = delta;
        super.act(delta);
    }
}
