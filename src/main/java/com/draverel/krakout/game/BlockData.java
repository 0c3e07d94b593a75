/*
 * Defines the game's block catalogue: a fixed table of block types, each with its sprite visuals,
 * the IDs that replace it when hit, its animations, subcategory, bonus kind and timer settings.
 * Private factory methods build the table once, when BlockType is initialised, and it is kept
 * sorted by ID so getBlockTypeByID can binary-search it; the other lookups scan it in order.
 * Categories and subcategories group types for selection lists, and their lock state is asked of
 * the achievement manager each time it is read. getBlockNode2DByID turns a type's visuals into a
 * scaled Node2D with palette sprites and, for some ID ranges, an idle frame animation.
 */
package com.draverel.krakout.game;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.draverel.krakout.base.Animation;
import com.draverel.krakout.base.AnimationPlayer;
import com.draverel.krakout.base.AnimationTrack_Integer;
import com.draverel.krakout.base.KGlobal;
import com.draverel.krakout.base.Node2D;
import com.draverel.krakout.base.Sprite2D;
import com.draverel.krakout.base.Sprite2DPalleteAnimated;
import com.draverel.krakout.base.SpriteNode;
import com.draverel.krakout.base.SpritePaletteAnimated;
import com.draverel.krakout.base.TAnimationKey;
import com.draverel.krakout.base.TransformData;
import com.draverel.krakout.etc.RandomGenerator;
import com.draverel.krakout.locale.KLocale;

import java.util.ArrayList;

/**
 * Only static members and nested types live here, so every lookup works on tables that are built
 * when the classes are initialised and are never changed afterwards.
 */
public class BlockData {

    /**
     * These IDs serve three roles: BlockCategory IDs, the parent CategoryID of a BlockSubCategory,
     * and keys passed to isBlockLocked. In the code shown, CATEGORY_DOUBLE_HIT, CATEGORY_MOVABLE
     * and CATEGORY_TIME are used only as lock keys and never as a category's own ID.
     */
    public final static int CATEGORY_ALL_MULTIHIT = 1;
    public final static int CATEGORY_ALL_UNBREAKABLE = 2;
    public final static int CATEGORY_ALL_SPECIAL = 3;
    public final static int CATEGORY_DOUBLE_HIT = 4;
    public final static int CATEGORY_TRIPLE_HIT = 5;
    public final static int CATEGORY_CLONE = 6;
    public final static int CATEGORY_MOVABLE = 7;
    public final static int CATEGORY_TIME = 8;

    /**
     * Holds five categories. The first two keep the base isLocked and so are never locked. The
     * other three override isLocked and ask the achievement manager on every call, so the result
     * reflects current progress rather than a value captured at start-up.
     */
    public final static BlockCategory[] BlockCategories = new BlockCategory[]
            { new BlockCategory(CATEGORY_ALL_MULTIHIT, "text.bonus"),
              new BlockCategory(CATEGORY_ALL_UNBREAKABLE, "text.single_hit"),
              new BlockCategory(CATEGORY_ALL_SPECIAL, "text.multi_hit") {
                  @Override
                  public boolean isLocked() {
                      // The key passed here is separate from the ID given to the constructor; this
                      // entry, whose ID is CATEGORY_ALL_SPECIAL, locks according to the
                      // CATEGORY_ALL_MULTIHIT key.
                      return KGlobal.getInstance().getAchievementManager().isBlockLocked(CATEGORY_ALL_MULTIHIT);
                  }
              },
              new BlockCategory(CATEGORY_TRIPLE_HIT, "text.unbreakable") {
                  @Override
                  public boolean isLocked() {
                      // The lock state comes from the CATEGORY_ALL_UNBREAKABLE key, while this
                      // entry's own ID is CATEGORY_TRIPLE_HIT.
                      return KGlobal.getInstance().getAchievementManager().isBlockLocked(CATEGORY_ALL_UNBREAKABLE);
                  }
              },
              new BlockCategory(CATEGORY_CLONE, "text.special") {
                  @Override
                  public boolean isLocked() {
                      // The lock state comes from the CATEGORY_ALL_SPECIAL key, while this entry's
                      // own ID is CATEGORY_CLONE.
                      return KGlobal.getInstance().getAchievementManager().isBlockLocked(CATEGORY_ALL_SPECIAL);
                  }
              },
            };

    /**
     * Each entry's first argument is matched against BlockType.mSubCategoryID and its second
     * against a category ID. The array is private and is read only by hadUnlockedBlocks and
     * getSubCategoryIDByCategoryID, which return entries in this array's order.
     */
    private final static BlockSubCategory[] BlockSubCategories = new BlockSubCategory[]
            { new BlockSubCategory(1, CATEGORY_ALL_MULTIHIT, "text.bonus"),
              new BlockSubCategory(2, CATEGORY_ALL_UNBREAKABLE, "text.one_hit_set"),
              new BlockSubCategory(4, CATEGORY_ALL_SPECIAL, "text.two_hit_set") {
                  @Override
                  public boolean isLocked() {
                      // As with the categories, the lock key is a category constant that is looked
                      // up live on each call, not the subcategory's own ID.
                      return KGlobal.getInstance().getAchievementManager().isBlockLocked(CATEGORY_DOUBLE_HIT);
                  }
              },
              new BlockSubCategory(5, CATEGORY_ALL_SPECIAL, "text.three_hit_set") {
                  @Override
                  public boolean isLocked() {
                      return KGlobal.getInstance().getAchievementManager().isBlockLocked(CATEGORY_TRIPLE_HIT);
                  }
              },
              new BlockSubCategory(6, CATEGORY_TRIPLE_HIT, "text.unbreakable"),
              new BlockSubCategory(17, CATEGORY_TRIPLE_HIT, "text.regular"),
              new BlockSubCategory(30, CATEGORY_CLONE, "text.clone") {
                  @Override
                  public boolean isLocked() {
                      return KGlobal.getInstance().getAchievementManager().isBlockLocked(CATEGORY_CLONE);
                  }
              },
              new BlockSubCategory(31, CATEGORY_CLONE, "text.movable") {
                  @Override
                  public boolean isLocked() {
                      return KGlobal.getInstance().getAchievementManager().isBlockLocked(CATEGORY_MOVABLE);
                  }
              },
              new BlockSubCategory(32, CATEGORY_CLONE, "text.time") {
                  @Override
                  public boolean isLocked() {
                      return KGlobal.getInstance().getAchievementManager().isBlockLocked(CATEGORY_TIME);
                  }
              },
            };

    /**
     * A selectable group of block subcategories. It stores only an ID and a localisation key, and
     * by default it is never locked.
     */
    public static class BlockCategory {

        private final int ID;
        private final String ResName;

        /**
         * The constructor is package-private, so instances exist only in the static table above
         * and its anonymous subclasses.
         */
        BlockCategory(int ID, String ResName) {
            this.ID = ID;
            this.ResName = ResName;
        }

        public int getID() {
            return ID;
        }

        /**
         * The key is resolved through KLocale on each call rather than cached, so the returned
         * text follows the locale active at the moment of the call.
         */
        public String getName() {
            return KLocale.get(ResName);
        }

        /**
         * This is the base answer for plain entries; the entries in the tables that need a lock
         * override this method.
         */
        public boolean isLocked() {
            return false;
        }

    }

    /**
     * A second grouping level: its ID links it to BlockType entries and its CategoryID links it to
     * one of the category constants.
     */
    public static class BlockSubCategory {

        private final int ID;
        private final int CategoryID;
        private final String ResName;

        BlockSubCategory(int ID, int CategoryID, String ResName) {
            this.ID = ID;
            this.CategoryID = CategoryID;
            this.ResName = ResName;
        }

        public int getID() {
            return ID;
        }

        public String getName() {
            // The text is looked up again on each call, as in BlockCategory.getName.
            return KLocale.get(ResName);
        }

        /**
         * Scans the whole type table each time and counts only master types, so non-master entries
         * such as the special single-hit blocks 1597 to 1604 never make a subcategory count as
         * filled. For example, subcategory 30 returns true through master type 1500.
         */
        boolean hadUnlockedBlocks() {
            for (BlockType blockType : BlockType.mBlockTypes) {
                if ( (blockType.mSubCategoryID == ID) && blockType.isMasterType() )
                    return true;
            }
            return false;
        }

        /**
         * This is the base answer for plain entries; the entries in the tables that need a lock
         * override this method.
         */
        public boolean isLocked() {
            return false;
        }

    }

    /**
     * The base visual draws nothing. Subclasses supply the sprite, and getBlockNode2DByID tells
     * them apart with instanceof.
     */
    public static class BlockVisual {

        public void draw(Batch batch, TransformData parentTransform) {
        }

    }

    /**
     * A visual holding a single plain Sprite2D, which is created once per instance and then
     * configured by the constructor.
     */
    public static class BlockVisualSprite extends BlockVisual {

        private final Sprite2D mSpriteData = new Sprite2D();

        BlockVisualSprite(int texture_id) {
            // The first setTexture argument is the same constant used by the palette sprite
            // constructors below; centring makes the sprite render around the transform origin.
            mSpriteData.setTexture(4, texture_id);
            mSpriteData.setCentered(true);
        }

        /**
         * Returns the field itself, not a copy, so any change made through the returned object
         * also changes how this block type draws.
         */
        Sprite2D getSpriteData() {
            return mSpriteData;
        }

        @Override
        public void draw(Batch batch, TransformData parentTransform) {
            // Draws with the transform supplied by the caller; the third render argument is always
            // null here.
            mSpriteData.render(batch, parentTransform, null);
        }

    }

    /**
     * A visual backed by a palette-animated sprite. Every block type in the table uses at least
     * one of these.
     */
    public static class BlockVisualCCSprite extends BlockVisual {

        private final Sprite2DPalleteAnimated mSpritePalateAnimatedData = new Sprite2DPalleteAnimated();

        /**
         * Runs the same steps as the five-argument constructor with 0 as the last
         * setAnimationFrameData value.
         */
        BlockVisualCCSprite(int texture_id, int palate_id, int pallete_initial_frame, int animation_offset) {
            mSpritePalateAnimatedData.setTexture(4, texture_id);
            mSpritePalateAnimatedData.setCentered(true);
            mSpritePalateAnimatedData.setPalleteAtlasRegion(4, palate_id);
            // setAnimationFrameData receives the initial frame, then the offset, then 0. Table
            // calls pass a variant number in the offset slot.
            mSpritePalateAnimatedData.setAnimationFrameData(pallete_initial_frame, animation_offset, 0);
        }

        /**
         * The fifth argument becomes the third setAnimationFrameData value. For example,
         * newBlockTypeSpecialSingleHit passes 6 here, while newBlockTypeSpecialClonable passes its
         * animation_frame parameter here.
         */
        BlockVisualCCSprite(int texture_id, int palate_id, int pallete_initial_frame, int animation_offset, int animation_delay) {
            mSpritePalateAnimatedData.setTexture(4, texture_id);
            mSpritePalateAnimatedData.setCentered(true);
            mSpritePalateAnimatedData.setPalleteAtlasRegion(4, palate_id);
            mSpritePalateAnimatedData.setAnimationFrameData(pallete_initial_frame, animation_offset, animation_delay);
        }

        /**
         * Returns the field itself; getBlockNode2DByID hands this object to a
         * SpritePaletteAnimated node.
         */
        Sprite2DPalleteAnimated getSpriteData() {
            return mSpritePalateAnimatedData;
        }

        @Override
        public void draw(Batch batch, TransformData parentTransform) {
            // Draws with the caller's transform and a null third argument, exactly as the plain
            // sprite does.
            mSpritePalateAnimatedData.render(batch, parentTransform, null);
        }

    }

    /**
     * An immutable description of one block kind. The static table holds every instance, and the
     * static methods below are the only way to reach them from outside.
     */
    public static class BlockType {

        /**
         * These values are returned by getNextBonusBallHitAlgorythm; BONUS_ALB_ALWAYS is also its
         * fallback for any unlisted bonus type.
         */
        final static int BONUS_ALB_ALWAYS = 0;
        final static int BONUS_ALG_RAND = 1;
        final static int BONUS_ALG_DOUBLE_BALL = 2;

        /**
         * This is stored in mTimerAlgorythm. In the table, only the newBlockTypeSpecialTimeS1
         * entries use T_ALG_SPECIAL_TIME; every other factory passes T_ALG_DESTROY.
         */
        final static int T_ALG_DESTROY = 0;
        final static int T_ALG_SPECIAL_TIME = 1;

        /**
         * These values are stored as the born, hit, next and destroy animations.
         * ANIM_BORN_LONG_APPEAR and ANIM_HIT_ROTATE are not passed by any factory in this class.
         */
        final static int ANIM_BORN = 1;
        final static int ANIM_BORN_ROTATE = 2;
        final static int ANIM_BORN_LONG_APPEAR = 3;
        final static int ANIM_HIT = 4;
        final static int ANIM_HIT_ROTATE = 5;
        final static int ANIM_DESTROY = 6;
        final static int ANIM_DESTROY_BANG = 7;

        /**
         * Zero marks a regular block. isBonusBlockType compares against it, and getBlockBonusType
         * returns it for unknown or non-bonus IDs.
         */
        final static byte TYPE_REGULAR = 0;

        /**
         * The bonus bytes 1 to 9 are the same numbers that getBonusBlockIDByType and
         * getNextBonusBallHitAlgorythm switch on, so a new bonus needs matching cases in both
         * methods.
         */
        final static byte TYPE_BONUS_E = 1;
        final static byte TYPE_BONUS_G = 2;
        final static byte TYPE_BONUS_M = 3;
        final static byte TYPE_BONUS_S = 4;
        final static byte TYPE_BONUS_B = 5;
        final static byte TYPE_BONUS_D = 6;
        final static byte TYPE_BONUS_X = 7;
        final static byte TYPE_BONUS_X2 = 8;
        final static byte TYPE_BONUS_SLOW = 9;

        /**
         * The special-type values fall into ranges: 1 to 12 satisfy isCloneable, 31 to 38 satisfy
         * isMovable, and 61 to 65 satisfy neither. Factories pass the raw ints rather than these
         * names.
         */
        final static int SPECIAL_CLONE1 = 1;
        final static int SPECIAL_CLONE2 = 2;
        final static int SPECIAL_CLONE3 = 3;
        final static int SPECIAL_CLONE4 = 4;
        final static int SPECIAL_CLONE5 = 5;
        final static int SPECIAL_CLONE6 = 6;
        final static int SPECIAL_CLONE7 = 7;
        final static int SPECIAL_CLONE8 = 8;
        final static int SPECIAL_CLONE9 = 9;
        final static int SPECIAL_CLONE10 = 10;
        final static int SPECIAL_CLONE11 = 11;
        final static int SPECIAL_CLONE12 = 12;
        final static int SPECIAL_MOVE1 = 31;
        final static int SPECIAL_MOVE2 = 32;
        final static int SPECIAL_MOVE3 = 33;
        final static int SPECIAL_MOVE4 = 34;
        final static int SPECIAL_MOVE5 = 35;
        final static int SPECIAL_MOVE6 = 36;
        final static int SPECIAL_MOVE7 = 37;
        final static int SPECIAL_MOVE8 = 38;
        /**
         * The time specials are stored in mSpecialType like the others, but no range check in this
         * class covers 61 to 65.
         */
        final static int SPECIAL_TIME1 = 61;
        final static int SPECIAL_TIME2 = 62;
        final static int SPECIAL_TIME3 = 63;
        final static int SPECIAL_TIME4 = 64;
        final static int SPECIAL_TIME5 = 65;

        // Sorted by ID; getBlockTypeByID relies on this order
        private final static BlockType[] mBlockTypes = new BlockType[]
                { newBlockTypeMasterSingleHit( (short)500, 85, 0 ),
                  newBlockTypeMasterSingleHit( (short)501, 86, 0 ),
                  newBlockTypeMasterSingleHit( (short)502, 87, 0 ),
                  newBlockTypeMasterSingleHit( (short)503, 88, 0 ),
                  newBlockTypeMasterSingleHit( (short)504, 89, 0 ),
                  newBlockTypeMasterSingleHit( (short)505, 90, 0 ),
                  newBlockTypeMasterSingleHit( (short)506, 91, 0 ),
                  newBlockTypeMasterSingleHit( (short)507, 92, 0 ),

                  newBlockTypeMasterSingleHit( (short)508, 85, 1 ),
                  newBlockTypeMasterSingleHit( (short)509, 86, 1 ),
                  newBlockTypeMasterSingleHit( (short)510, 87, 1 ),
                  newBlockTypeMasterSingleHit( (short)511, 88, 1 ),
                  newBlockTypeMasterSingleHit( (short)512, 89, 1 ),
                  newBlockTypeMasterSingleHit( (short)513, 90, 1 ),
                  newBlockTypeMasterSingleHit( (short)514, 91, 1 ),
                  newBlockTypeMasterSingleHit( (short)515, 92, 1 ),

                  newBlockTypeMasterSingleHit( (short)516, 85, 2 ),
                  newBlockTypeMasterSingleHit( (short)517, 86, 2 ),
                  newBlockTypeMasterSingleHit( (short)518, 87, 2 ),
                  newBlockTypeMasterSingleHit( (short)519, 88, 2 ),
                  newBlockTypeMasterSingleHit( (short)520, 89, 2 ),
                  newBlockTypeMasterSingleHit( (short)521, 90, 2 ),
                  newBlockTypeMasterSingleHit( (short)522, 91, 2 ),
                  newBlockTypeMasterSingleHit( (short)523, 92, 2 ),

                  newBlockTypeMasterSingleHit( (short)524, 85, 3 ),
                  newBlockTypeMasterSingleHit( (short)525, 86, 3 ),
                  newBlockTypeMasterSingleHit( (short)526, 87, 3 ),
                  newBlockTypeMasterSingleHit( (short)527, 88, 3 ),
                  newBlockTypeMasterSingleHit( (short)528, 89, 3 ),
                  newBlockTypeMasterSingleHit( (short)529, 90, 3 ),
                  newBlockTypeMasterSingleHit( (short)530, 91, 3 ),
                  newBlockTypeMasterSingleHit( (short)531, 92, 3 ),

                  newBlockTypeMasterSingleHit( (short)532, 85, 4 ),
                  newBlockTypeMasterSingleHit( (short)533, 86, 4 ),
                  newBlockTypeMasterSingleHit( (short)534, 87, 4 ),
                  newBlockTypeMasterSingleHit( (short)535, 88, 4 ),
                  newBlockTypeMasterSingleHit( (short)536, 89, 4 ),
                  newBlockTypeMasterSingleHit( (short)537, 90, 4 ),
                  newBlockTypeMasterSingleHit( (short)538, 91, 4 ),
                  newBlockTypeMasterSingleHit( (short)539, 92, 4 ),

                  newBlockTypeMasterSingleHit( (short)540, 85, 5 ),
                  newBlockTypeMasterSingleHit( (short)541, 86, 5 ),
                  newBlockTypeMasterSingleHit( (short)542, 87, 5 ),
                  newBlockTypeMasterSingleHit( (short)543, 88, 5 ),
                  newBlockTypeMasterSingleHit( (short)544, 89, 5 ),
                  newBlockTypeMasterSingleHit( (short)545, 90, 5 ),
                  newBlockTypeMasterSingleHit( (short)546, 91, 5 ),
                  newBlockTypeMasterSingleHit( (short)547, 92, 5 ),

                  newBlockTypeMasterSingleHit( (short)548, 85, 6 ),
                  newBlockTypeMasterSingleHit( (short)549, 86, 6 ),
                  newBlockTypeMasterSingleHit( (short)550, 87, 6 ),
                  newBlockTypeMasterSingleHit( (short)551, 88, 6 ),
                  newBlockTypeMasterSingleHit( (short)552, 89, 6 ),
                  newBlockTypeMasterSingleHit( (short)553, 90, 6 ),
                  newBlockTypeMasterSingleHit( (short)554, 91, 6 ),
                  newBlockTypeMasterSingleHit( (short)555, 92, 6 ),

                  newBlockTypeMasterSingleHit( (short)556, 85, 7 ),
                  newBlockTypeMasterSingleHit( (short)557, 86, 7 ),
                  newBlockTypeMasterSingleHit( (short)558, 87, 7 ),
                  newBlockTypeMasterSingleHit( (short)559, 88, 7 ),
                  newBlockTypeMasterSingleHit( (short)560, 89, 7 ),
                  newBlockTypeMasterSingleHit( (short)561, 90, 7 ),
                  newBlockTypeMasterSingleHit( (short)562, 91, 7 ),
                  newBlockTypeMasterSingleHit( (short)563, 92, 7 ),

                  newBlockTypeMasterSingleHit( (short)564, 85, 8 ),
                  newBlockTypeMasterSingleHit( (short)565, 86, 8 ),
                  newBlockTypeMasterSingleHit( (short)566, 87, 8 ),
                  newBlockTypeMasterSingleHit( (short)567, 88, 8 ),
                  newBlockTypeMasterSingleHit( (short)568, 89, 8 ),
                  newBlockTypeMasterSingleHit( (short)569, 90, 8 ),
                  newBlockTypeMasterSingleHit( (short)570, 91, 8 ),
                  newBlockTypeMasterSingleHit( (short)571, 92, 8 ),

                  newBlockTypeMasterSingleHit( (short)572, 85, 9 ),
                  newBlockTypeMasterSingleHit( (short)573, 86, 9 ),
                  newBlockTypeMasterSingleHit( (short)574, 87, 9 ),
                  newBlockTypeMasterSingleHit( (short)575, 88, 9 ),
                  newBlockTypeMasterSingleHit( (short)576, 89, 9 ),
                  newBlockTypeMasterSingleHit( (short)577, 90, 9 ),
                  newBlockTypeMasterSingleHit( (short)578, 91, 9 ),
                  newBlockTypeMasterSingleHit( (short)579, 92, 9 ),

                  newBlockTypeMasterSingleHit( (short)580, 85, 10 ),
                  newBlockTypeMasterSingleHit( (short)581, 86, 10 ),
                  newBlockTypeMasterSingleHit( (short)582, 87, 10 ),
                  newBlockTypeMasterSingleHit( (short)583, 88, 10 ),
                  newBlockTypeMasterSingleHit( (short)584, 89, 10 ),
                  newBlockTypeMasterSingleHit( (short)585, 90, 10 ),
                  newBlockTypeMasterSingleHit( (short)586, 91, 10 ),
                  newBlockTypeMasterSingleHit( (short)587, 92, 10 ),

                  newBlockTypeMasterSingleHit( (short)588, 85, 11 ),
                  newBlockTypeMasterSingleHit( (short)589, 86, 11 ),
                  newBlockTypeMasterSingleHit( (short)590, 87, 11 ),
                  newBlockTypeMasterSingleHit( (short)591, 88, 11 ),
                  newBlockTypeMasterSingleHit( (short)592, 89, 11 ),
                  newBlockTypeMasterSingleHit( (short)593, 90, 11 ),
                  newBlockTypeMasterSingleHit( (short)594, 91, 11 ),
                  newBlockTypeMasterSingleHit( (short)595, 92, 11 ),

                  newBlockTypeMasterSingleHit( (short)596, 85, 12 ),
                  newBlockTypeMasterSingleHit( (short)597, 86, 12 ),
                  newBlockTypeMasterSingleHit( (short)598, 87, 12 ),
                  newBlockTypeMasterSingleHit( (short)599, 88, 12 ),
                  newBlockTypeMasterSingleHit( (short)600, 89, 12 ),
                  newBlockTypeMasterSingleHit( (short)601, 90, 12 ),
                  newBlockTypeMasterSingleHit( (short)602, 91, 12 ),
                  newBlockTypeMasterSingleHit( (short)603, 92, 12 ),

                  newBlockTypeMasterSingleHit( (short)604, 85, 13 ),
                  newBlockTypeMasterSingleHit( (short)605, 86, 13 ),
                  newBlockTypeMasterSingleHit( (short)606, 87, 13 ),
                  newBlockTypeMasterSingleHit( (short)607, 88, 13 ),
                  newBlockTypeMasterSingleHit( (short)608, 89, 13 ),
                  newBlockTypeMasterSingleHit( (short)609, 90, 13 ),
                  newBlockTypeMasterSingleHit( (short)610, 91, 13 ),
                  newBlockTypeMasterSingleHit( (short)611, 92, 13 ),

                  newBlockTypeMasterSingleHit( (short)612, 85, 14 ),
                  newBlockTypeMasterSingleHit( (short)613, 86, 14 ),
                  newBlockTypeMasterSingleHit( (short)614, 87, 14 ),
                  newBlockTypeMasterSingleHit( (short)615, 88, 14 ),
                  newBlockTypeMasterSingleHit( (short)616, 89, 14 ),
                  newBlockTypeMasterSingleHit( (short)617, 90, 14 ),
                  newBlockTypeMasterSingleHit( (short)618, 91, 14 ),
                  newBlockTypeMasterSingleHit( (short)619, 92, 14 ),

                  newBlockTypeMultihit1( (short)700, new short[] { 701, 702 }, 107, 0, true ),
                  newBlockTypeMultihit1( (short)701, null, 108, 0, false ),
                  newBlockTypeMultihit1( (short)702, null, 109, 0, false ),

                  newBlockTypeMultihit1( (short)703, new short[] { 704, 705 }, 110, 0, true ),
                  newBlockTypeMultihit1( (short)704, null, 111, 0, false ),
                  newBlockTypeMultihit1( (short)705, null, 112, 0, false ),

                  newBlockTypeMultihit1( (short)706, new short[] { 707, 708 }, 113, 0, true ),
                  newBlockTypeMultihit1( (short)707, null, 114, 0, false ),
                  newBlockTypeMultihit1( (short)708, null, 115, 0, false ),

                  newBlockTypeMultihit1( (short)709, new short[] { 710, 711 }, 116, 0, true ),
                  newBlockTypeMultihit1( (short)710, null, 117, 0, false ),
                  newBlockTypeMultihit1( (short)711, null, 118, 0, false ),

                  newBlockTypeMultihit2( (short)712, new short[] { 713, 714 }, 119, 0, true ),
                  newBlockTypeMultihit2( (short)713, null, 120, 0, false ),
                  newBlockTypeMultihit2( (short)714, null, 121, 0, false ),

                  newBlockTypeMultihit2( (short)715, new short[] { 716, 717 }, 122, 0, true ),
                  newBlockTypeMultihit2( (short)716, null, 123, 0, false ),
                  newBlockTypeMultihit2( (short)717, null, 124, 0, false ),

                  newBlockTypeMultihit3( (short)718, new short[] { 719, 720 }, 125, 0, true ),
                  newBlockTypeMultihit3( (short)719, null, 126, 0, false ),
                  newBlockTypeMultihit3( (short)720, null, 127, 0, false ),

                  newBlockTypeMultihit3( (short)721, new short[] { 722, 723 }, 128, 0, true ),
                  newBlockTypeMultihit3( (short)722, null, 129, 0, false ),
                  newBlockTypeMultihit3( (short)723, null, 130, 0, false ),

                  newBlockTypeMultihit1( (short)724, new short[] { 725, 726 }, 107, 1, true ),
                  newBlockTypeMultihit1( (short)725, null, 108, 1, false ),
                  newBlockTypeMultihit1( (short)726, null, 109, 1, false ),

                  newBlockTypeMultihit1( (short)727, new short[] { 728, 729 }, 110, 1, true ),
                  newBlockTypeMultihit1( (short)728, null, 111, 1, false ),
                  newBlockTypeMultihit1( (short)729, null, 112, 1, false ),

                  newBlockTypeMultihit1( (short)730, new short[] { 731, 732 }, 113, 1, true ),
                  newBlockTypeMultihit1( (short)731, null, 114, 1, false ),
                  newBlockTypeMultihit1( (short)732, null, 115, 1, false ),

                  newBlockTypeMultihit1( (short)733, new short[] { 734, 735 }, 116, 1, true ),
                  newBlockTypeMultihit1( (short)734, null, 117, 1, false ),
                  newBlockTypeMultihit1( (short)735, null, 118, 1, false ),

                  newBlockTypeMultihit2( (short)736, new short[] { 737, 738 }, 119, 1, true ),
                  newBlockTypeMultihit2( (short)737, null, 120, 1, false ),
                  newBlockTypeMultihit2( (short)738, null, 121, 1, false ),

                  newBlockTypeMultihit2( (short)739, new short[] { 740, 741 }, 122, 1, true ),
                  newBlockTypeMultihit2( (short)740, null, 123, 1, false ),
                  newBlockTypeMultihit2( (short)741, null, 124, 1, false ),

                  newBlockTypeMultihit3( (short)742, new short[] { 743, 744 }, 125, 1, true ),
                  newBlockTypeMultihit3( (short)743, null, 126, 1, false ),
                  newBlockTypeMultihit3( (short)744, null, 127, 1, false ),

                  newBlockTypeMultihit3( (short)745, new short[] { 746, 747 }, 128, 1, true ),
                  newBlockTypeMultihit3( (short)746, null, 129, 1, false ),
                  newBlockTypeMultihit3( (short)747, null, 130, 1, false ),

                  newBlockTypeMultihit1( (short)748, new short[] { 749, 750 }, 107, 2, true ),
                  newBlockTypeMultihit1( (short)749, null, 108, 2, false ),
                  newBlockTypeMultihit1( (short)750, null, 109, 2, false ),

                  newBlockTypeMultihit1( (short)751, new short[] { 752, 753 }, 110, 2, true ),
                  newBlockTypeMultihit1( (short)752, null, 111, 2, false ),
                  newBlockTypeMultihit1( (short)753, null, 112, 2, false ),

                  newBlockTypeMultihit1( (short)754, new short[] { 755, 756 }, 113, 2, true ),
                  newBlockTypeMultihit1( (short)755, null, 114, 2, false ),
                  newBlockTypeMultihit1( (short)756, null, 115, 2, false ),

                  newBlockTypeMultihit1( (short)757, new short[] { 758, 759 }, 116, 2, true ),
                  newBlockTypeMultihit1( (short)758, null, 117, 2, false ),
                  newBlockTypeMultihit1( (short)759, null, 118, 2, false ),

                  newBlockTypeMultihit2( (short)760, new short[] { 761, 762 }, 119, 2, true ),
                  newBlockTypeMultihit2( (short)761, null, 120, 2, false ),
                  newBlockTypeMultihit2( (short)762, null, 121, 2, false ),

                  newBlockTypeMultihit2( (short)763, new short[] { 764, 765 }, 122, 2, true ),
                  newBlockTypeMultihit2( (short)764, null, 123, 2, false ),
                  newBlockTypeMultihit2( (short)765, null, 124, 2, false ),

                  newBlockTypeMultihit3( (short)766, new short[] { 767, 768 }, 125, 2, true ),
                  newBlockTypeMultihit3( (short)767, null, 126, 2, false ),
                  newBlockTypeMultihit3( (short)768, null, 127, 2, false ),

                  newBlockTypeMultihit3( (short)769, new short[] { 770, 771 }, 128, 2, true ),
                  newBlockTypeMultihit3( (short)770, null, 129, 2, false ),
                  newBlockTypeMultihit3( (short)771, null, 130, 2, false ),

                  newBlockTypeMultihit1( (short)772, new short[] { 773, 774 }, 107, 3, true ),
                  newBlockTypeMultihit1( (short)773, null, 108, 3, false ),
                  newBlockTypeMultihit1( (short)774, null, 109, 3, false ),

                  newBlockTypeMultihit1( (short)775, new short[] { 776, 777 }, 110, 3, true ),
                  newBlockTypeMultihit1( (short)776, null, 111, 3, false ),
                  newBlockTypeMultihit1( (short)777, null, 112, 3, false ),

                  newBlockTypeMultihit1( (short)778, new short[] { 779, 780 }, 113, 3, true ),
                  newBlockTypeMultihit1( (short)779, null, 114, 3, false ),
                  newBlockTypeMultihit1( (short)780, null, 115, 3, false ),

                  newBlockTypeMultihit1( (short)781, new short[] { 782, 783 }, 116, 3, true ),
                  newBlockTypeMultihit1( (short)782, null, 117, 3, false ),
                  newBlockTypeMultihit1( (short)783, null, 118, 3, false ),

                  newBlockTypeMultihit2( (short)784, new short[] { 785, 786 }, 119, 3, true ),
                  newBlockTypeMultihit2( (short)785, null, 120, 3, false ),
                  newBlockTypeMultihit2( (short)786, null, 121, 3, false ),

                  newBlockTypeMultihit2( (short)787, new short[] { 788, 789 }, 122, 3, true ),
                  newBlockTypeMultihit2( (short)788, null, 123, 3, false ),
                  newBlockTypeMultihit2( (short)789, null, 124, 3, false ),

                  newBlockTypeMultihit3( (short)790, new short[] { 791, 792 }, 125, 3, true ),
                  newBlockTypeMultihit3( (short)791, null, 126, 3, false ),
                  newBlockTypeMultihit3( (short)792, null, 127, 3, false ),

                  newBlockTypeMultihit3( (short)793, new short[] { 794, 795 }, 128, 3, true ),
                  newBlockTypeMultihit3( (short)794, null, 129, 3, false ),
                  newBlockTypeMultihit3( (short)795, null, 130, 3, false ),

                  newBlockTypeMultihit11( (short)900, new short[] { 700 }, 107, 0, 132, 0 ),
                  newBlockTypeMultihit11( (short)901, new short[] { 703 }, 110, 0, 131, 0 ),
                  newBlockTypeMultihit11( (short)902, new short[] { 706 }, 113, 0, 131, 1 ),
                  newBlockTypeMultihit11( (short)903, new short[] { 709 }, 116, 0, 131, 2 ),
                  newBlockTypeMultihit12( (short)904, new short[] { 712 }, 119, 0, 2 ),
                  newBlockTypeMultihit12( (short)905, new short[] { 715 }, 122, 0, 0 ),
                  newBlockTypeMultihit13( (short)906, new short[] { 718 }, 125, 0, 1 ),
                  newBlockTypeMultihit13( (short)907, new short[] { 721 }, 128, 0, 8 ),

                  newBlockTypeMultihit11( (short)908, new short[] { 724 }, 107, 1, 132, 2 ),
                  newBlockTypeMultihit11( (short)909, new short[] { 727 }, 110, 1, 131, 2 ),
                  newBlockTypeMultihit11( (short)910, new short[] { 730 }, 113, 1, 131, 9 ),
                  newBlockTypeMultihit11( (short)911, new short[] { 733 }, 116, 1, 131, 4 ),
                  newBlockTypeMultihit12( (short)912, new short[] { 736 }, 119, 1, 5 ),
                  newBlockTypeMultihit12( (short)913, new short[] { 739 }, 122, 1, 7 ),
                  newBlockTypeMultihit13( (short)914, new short[] { 742 }, 125, 1, 6 ),
                  newBlockTypeMultihit13( (short)915, new short[] { 745 }, 128, 1, 3 ),

                  newBlockTypeMultihit11( (short)916, new short[] { 748 }, 107, 2, 132, 3 ),
                  newBlockTypeMultihit11( (short)917, new short[] { 751 }, 110, 2, 131, 3 ),
                  newBlockTypeMultihit11( (short)918, new short[] { 754 }, 113, 2, 131, 1 ),
                  newBlockTypeMultihit11( (short)919, new short[] { 757 }, 116, 2, 131, 2 ),
                  newBlockTypeMultihit12( (short)920, new short[] { 760 }, 119, 2, 10 ),
                  newBlockTypeMultihit12( (short)921, new short[] { 763 }, 122, 2, 2 ),
                  newBlockTypeMultihit13( (short)922, new short[] { 766 }, 125, 2, 0 ),
                  newBlockTypeMultihit13( (short)923, new short[] { 769 }, 128, 2, 10 ),

                  newBlockTypeMultihit11( (short)924, new short[] { 772 }, 107, 3, 132, 0 ),
                  newBlockTypeMultihit11( (short)925, new short[] { 775 }, 110, 3, 131, 9 ),
                  newBlockTypeMultihit11( (short)926, new short[] { 778 }, 113, 3, 131, 5 ),
                  newBlockTypeMultihit11( (short)927, new short[] { 781 }, 116, 3, 131, 6 ),
                  newBlockTypeMultihit12( (short)928, new short[] { 784 }, 119, 3, 4 ),
                  newBlockTypeMultihit12( (short)929, new short[] { 787 }, 122, 3, 9 ),
                  newBlockTypeMultihit13( (short)930, new short[] { 790 }, 125, 3, 4 ),
                  newBlockTypeMultihit13( (short)931, new short[] { 793 }, 128, 3, 9 ),

                  newBlockTypeUnbreakable( (short)1100, 93, 0 ),
                  newBlockTypeUnbreakable( (short)1101, 94, 0 ),
                  newBlockTypeUnbreakable( (short)1102, 95, 0 ),
                  newBlockTypeUnbreakable( (short)1103, 96, 0 ),
                  newBlockTypeUnbreakable( (short)1104, 97, 0 ),
                  newBlockTypeUnbreakable( (short)1105, 98, 0 ),
                  newBlockTypeUnbreakable( (short)1106, 99, 0 ),
                  newBlockTypeUnbreakable( (short)1107, 100, 0 ),

                  newBlockTypeUnbreakable( (short)1108, 93, 1 ),
                  newBlockTypeUnbreakable( (short)1109, 94, 1 ),
                  newBlockTypeUnbreakable( (short)1110, 95, 1 ),
                  newBlockTypeUnbreakable( (short)1111, 96, 1 ),
                  newBlockTypeUnbreakable( (short)1112, 97, 1 ),
                  newBlockTypeUnbreakable( (short)1113, 98, 1 ),
                  newBlockTypeUnbreakable( (short)1114, 99, 1 ),
                  newBlockTypeUnbreakable( (short)1115, 100, 1 ),

                  newBlockTypeUnbreakable( (short)1117, 93, 2 ),
                  newBlockTypeUnbreakable( (short)1118, 94, 2 ),
                  newBlockTypeUnbreakable( (short)1119, 95, 2 ),
                  newBlockTypeUnbreakable( (short)1120, 96, 2 ),
                  newBlockTypeUnbreakable( (short)1121, 97, 2 ),
                  newBlockTypeUnbreakable( (short)1122, 98, 2 ),
                  newBlockTypeUnbreakable( (short)1123, 99, 2 ),
                  newBlockTypeUnbreakable( (short)1124, 100, 2 ),

                  newBlockTypeUnbreakable( (short)1125, 93, 3 ),
                  newBlockTypeUnbreakable( (short)1126, 94, 3 ),
                  newBlockTypeUnbreakable( (short)1127, 95, 3 ),
                  newBlockTypeUnbreakable( (short)1128, 96, 3 ),
                  newBlockTypeUnbreakable( (short)1129, 97, 3 ),
                  newBlockTypeUnbreakable( (short)1130, 98, 3 ),
                  newBlockTypeUnbreakable( (short)1131, 99, 3 ),
                  newBlockTypeUnbreakable( (short)1132, 100, 3 ),

                  newBlockTypeUnbreakable( (short)1133, 93, 4 ),
                  newBlockTypeUnbreakable( (short)1134, 94, 4 ),
                  newBlockTypeUnbreakable( (short)1135, 95, 4 ),
                  newBlockTypeUnbreakable( (short)1136, 96, 4 ),
                  newBlockTypeUnbreakable( (short)1137, 97, 4 ),
                  newBlockTypeUnbreakable( (short)1138, 98, 4 ),
                  newBlockTypeUnbreakable( (short)1139, 99, 4 ),
                  newBlockTypeUnbreakable( (short)1140, 100, 4 ),

                  newBlockTypeUnbreakable( (short)1141, 93, 5 ),
                  newBlockTypeUnbreakable( (short)1142, 94, 5 ),
                  newBlockTypeUnbreakable( (short)1143, 95, 5 ),
                  newBlockTypeUnbreakable( (short)1144, 96, 5 ),
                  newBlockTypeUnbreakable( (short)1145, 97, 5 ),
                  newBlockTypeUnbreakable( (short)1146, 98, 5 ),
                  newBlockTypeUnbreakable( (short)1147, 99, 5 ),
                  newBlockTypeUnbreakable( (short)1148, 100, 5 ),

                  newBlockTypeSpecialClonable( (short)1500, (short)1597, 1, 0, 0 ),
                  newBlockTypeSpecialClonable( (short)1501, (short)1598, 1, 1, 0 ),
                  newBlockTypeSpecialClonable( (short)1502, (short)1599, 1, 2, 0 ),
                  newBlockTypeSpecialClonable( (short)1503, (short)1600, 1, 3, 0 ),
                  newBlockTypeSpecialClonable( (short)1504, (short)1601, 1, 4, 0 ),
                  newBlockTypeSpecialClonable( (short)1505, (short)1602, 1, 5, 0 ),
                  newBlockTypeSpecialClonable( (short)1506, (short)1603, 1, 6, 0 ),
                  newBlockTypeSpecialClonable( (short)1507, (short)1604, 1, 7, 0 ),

                  newBlockTypeSpecialClonable( (short)1508, (short)1597, 2, 0, 1 ),
                  newBlockTypeSpecialClonable( (short)1509, (short)1598, 2, 1, 1 ),
                  newBlockTypeSpecialClonable( (short)1510, (short)1599, 2, 2, 1 ),
                  newBlockTypeSpecialClonable( (short)1511, (short)1600, 2, 3, 1 ),
                  newBlockTypeSpecialClonable( (short)1512, (short)1601, 2, 4, 1 ),
                  newBlockTypeSpecialClonable( (short)1513, (short)1602, 2, 5, 1 ),
                  newBlockTypeSpecialClonable( (short)1514, (short)1603, 2, 6, 1 ),
                  newBlockTypeSpecialClonable( (short)1515, (short)1604, 2, 7, 1 ),

                  newBlockTypeSpecialClonable( (short)1516, (short)1597, 3, 0, 2 ),
                  newBlockTypeSpecialClonable( (short)1517, (short)1598, 3, 1, 2 ),
                  newBlockTypeSpecialClonable( (short)1518, (short)1599, 3, 2, 2 ),
                  newBlockTypeSpecialClonable( (short)1519, (short)1600, 3, 3, 2 ),
                  newBlockTypeSpecialClonable( (short)1520, (short)1601, 3, 4, 2 ),
                  newBlockTypeSpecialClonable( (short)1521, (short)1602, 3, 5, 2 ),
                  newBlockTypeSpecialClonable( (short)1522, (short)1603, 3, 6, 2 ),
                  newBlockTypeSpecialClonable( (short)1523, (short)1604, 3, 7, 2 ),

                  newBlockTypeSpecialClonable( (short)1524, (short)1500, 4, 0, 3 ),
                  newBlockTypeSpecialClonable( (short)1525, (short)1501, 4, 1, 3 ),
                  newBlockTypeSpecialClonable( (short)1526, (short)1502, 4, 2, 3 ),
                  newBlockTypeSpecialClonable( (short)1527, (short)1503, 4, 3, 3 ),
                  newBlockTypeSpecialClonable( (short)1528, (short)1504, 4, 4, 3 ),
                  newBlockTypeSpecialClonable( (short)1529, (short)1505, 4, 5, 3 ),
                  newBlockTypeSpecialClonable( (short)1530, (short)1506, 4, 6, 3 ),
                  newBlockTypeSpecialClonable( (short)1531, (short)1507, 4, 7, 3 ),

                  newBlockTypeSpecialClonable( (short)1532, (short)1508, 5, 0, 4 ),
                  newBlockTypeSpecialClonable( (short)1533, (short)1509, 5, 1, 4 ),
                  newBlockTypeSpecialClonable( (short)1534, (short)1510, 5, 2, 4 ),
                  newBlockTypeSpecialClonable( (short)1535, (short)1511, 5, 3, 4 ),
                  newBlockTypeSpecialClonable( (short)1536, (short)1512, 5, 4, 4 ),
                  newBlockTypeSpecialClonable( (short)1537, (short)1513, 5, 5, 4 ),
                  newBlockTypeSpecialClonable( (short)1538, (short)1514, 5, 6, 4 ),
                  newBlockTypeSpecialClonable( (short)1539, (short)1515, 5, 7, 4 ),

                  newBlockTypeSpecialClonable( (short)1540, (short)1516, 6, 0, 5 ),
                  newBlockTypeSpecialClonable( (short)1541, (short)1517, 6, 1, 5 ),
                  newBlockTypeSpecialClonable( (short)1542, (short)1518, 6, 2, 5 ),
                  newBlockTypeSpecialClonable( (short)1543, (short)1519, 6, 3, 5 ),
                  newBlockTypeSpecialClonable( (short)1544, (short)1520, 6, 4, 5 ),
                  newBlockTypeSpecialClonable( (short)1545, (short)1521, 6, 5, 5 ),
                  newBlockTypeSpecialClonable( (short)1546, (short)1522, 6, 6, 5 ),
                  newBlockTypeSpecialClonable( (short)1547, (short)1523, 6, 7, 5 ),

                  newBlockTypeSpecialClonableS1( (short)1548, (short)1597, 7, 0, 0 ),
                  newBlockTypeSpecialClonableS1( (short)1549, (short)1598, 7, 1, 0 ),
                  newBlockTypeSpecialClonableS1( (short)1550, (short)1599, 7, 2, 0 ),
                  newBlockTypeSpecialClonableS1( (short)1551, (short)1600, 7, 3, 0 ),
                  newBlockTypeSpecialClonableS1( (short)1552, (short)1601, 7, 4, 0 ),
                  newBlockTypeSpecialClonableS1( (short)1553, (short)1602, 7, 5, 0 ),
                  newBlockTypeSpecialClonableS1( (short)1554, (short)1603, 7, 6, 0 ),
                  newBlockTypeSpecialClonableS1( (short)1555, (short)1604, 7, 7, 0 ),

                  newBlockTypeSpecialClonableS1( (short)1556, (short)1597, 8, 0, 1 ),
                  newBlockTypeSpecialClonableS1( (short)1557, (short)1598, 8, 1, 1 ),
                  newBlockTypeSpecialClonableS1( (short)1558, (short)1599, 8, 2, 1 ),
                  newBlockTypeSpecialClonableS1( (short)1559, (short)1600, 8, 3, 1 ),
                  newBlockTypeSpecialClonableS1( (short)1560, (short)1601, 8, 4, 1 ),
                  newBlockTypeSpecialClonableS1( (short)1561, (short)1602, 8, 5, 1 ),
                  newBlockTypeSpecialClonableS1( (short)1562, (short)1603, 8, 6, 1 ),
                  newBlockTypeSpecialClonableS1( (short)1563, (short)1604, 8, 7, 1 ),

                  newBlockTypeSpecialClonableS1( (short)1564, (short)1597, 9, 0, 2 ),
                  newBlockTypeSpecialClonableS1( (short)1565, (short)1598, 9, 1, 2 ),
                  newBlockTypeSpecialClonableS1( (short)1566, (short)1599, 9, 2, 2 ),
                  newBlockTypeSpecialClonableS1( (short)1567, (short)1600, 9, 3, 2 ),
                  newBlockTypeSpecialClonableS1( (short)1568, (short)1601, 9, 4, 2 ),
                  newBlockTypeSpecialClonableS1( (short)1569, (short)1602, 9, 5, 2 ),
                  newBlockTypeSpecialClonableS1( (short)1570, (short)1603, 9, 6, 2 ),
                  newBlockTypeSpecialClonableS1( (short)1571, (short)1604, 9, 7, 2 ),

                  newBlockTypeSpecialClonableS1( (short)1572, (short)1548, 10, 0, 3 ),
                  newBlockTypeSpecialClonableS1( (short)1573, (short)1549, 10, 1, 3 ),
                  newBlockTypeSpecialClonableS1( (short)1574, (short)1550, 10, 2, 3 ),
                  newBlockTypeSpecialClonableS1( (short)1575, (short)1551, 10, 3, 3 ),
                  newBlockTypeSpecialClonableS1( (short)1576, (short)1552, 10, 4, 3 ),
                  newBlockTypeSpecialClonableS1( (short)1577, (short)1553, 10, 5, 3 ),
                  newBlockTypeSpecialClonableS1( (short)1578, (short)1554, 10, 6, 3 ),
                  newBlockTypeSpecialClonableS1( (short)1579, (short)1555, 10, 7, 3 ),

                  newBlockTypeSpecialClonableS1( (short)1580, (short)1556, 11, 0, 4 ),
                  newBlockTypeSpecialClonableS1( (short)1581, (short)1557, 11, 1, 4 ),
                  newBlockTypeSpecialClonableS1( (short)1582, (short)1558, 11, 2, 4 ),
                  newBlockTypeSpecialClonableS1( (short)1583, (short)1559, 11, 3, 4 ),
                  newBlockTypeSpecialClonableS1( (short)1584, (short)1560, 11, 4, 4 ),
                  newBlockTypeSpecialClonableS1( (short)1585, (short)1561, 11, 5, 4 ),
                  newBlockTypeSpecialClonableS1( (short)1587, (short)1562, 11, 6, 4 ),
                  newBlockTypeSpecialClonableS1( (short)1588, (short)1563, 11, 7, 4 ),

                  newBlockTypeSpecialClonableS1( (short)1589, (short)1564, 12, 0, 5 ),
                  newBlockTypeSpecialClonableS1( (short)1590, (short)1565, 12, 1, 5 ),
                  newBlockTypeSpecialClonableS1( (short)1591, (short)1566, 12, 2, 5 ),
                  newBlockTypeSpecialClonableS1( (short)1592, (short)1567, 12, 3, 5 ),
                  newBlockTypeSpecialClonableS1( (short)1593, (short)1568, 12, 4, 5 ),
                  newBlockTypeSpecialClonableS1( (short)1594, (short)1569, 12, 5, 5 ),
                  newBlockTypeSpecialClonableS1( (short)1595, (short)1570, 12, 6, 5 ),
                  newBlockTypeSpecialClonableS1( (short)1596, (short)1571, 12, 7, 5 ),

                  newBlockTypeSpecialSingleHit( (short)1597, 0 ),
                  newBlockTypeSpecialSingleHit( (short)1598, 1 ),
                  newBlockTypeSpecialSingleHit( (short)1599, 2 ),
                  newBlockTypeSpecialSingleHit( (short)1600, 3 ),
                  newBlockTypeSpecialSingleHit( (short)1601, 4 ),
                  newBlockTypeSpecialSingleHit( (short)1602, 5 ),
                  newBlockTypeSpecialSingleHit( (short)1603, 6 ),
                  newBlockTypeSpecialSingleHit( (short)1604, 7 ),

                  newBlockTypeSpecialMove( (short)1605, 31, 0, 0 ),
                  newBlockTypeSpecialMove( (short)1606, 31, 1, 0 ),
                  newBlockTypeSpecialMove( (short)1607, 31, 2, 0 ),
                  newBlockTypeSpecialMove( (short)1608, 31, 3, 0 ),
                  newBlockTypeSpecialMove( (short)1609, 31, 4, 0 ),
                  newBlockTypeSpecialMove( (short)1610, 31, 5, 0 ),
                  newBlockTypeSpecialMove( (short)1611, 31, 6, 0 ),
                  newBlockTypeSpecialMove( (short)1612, 31, 7, 0 ),

                  newBlockTypeSpecialMove( (short)1613, 32, 0, 1 ),
                  newBlockTypeSpecialMove( (short)1614, 32, 1, 1 ),
                  newBlockTypeSpecialMove( (short)1615, 32, 2, 1 ),
                  newBlockTypeSpecialMove( (short)1616, 32, 3, 1 ),
                  newBlockTypeSpecialMove( (short)1617, 32, 4, 1 ),
                  newBlockTypeSpecialMove( (short)1618, 32, 5, 1 ),
                  newBlockTypeSpecialMove( (short)1619, 32, 6, 1 ),
                  newBlockTypeSpecialMove( (short)1620, 32, 7, 1 ),

                  newBlockTypeSpecialMove( (short)1621, 33, 0, 2 ),
                  newBlockTypeSpecialMove( (short)1622, 33, 1, 2 ),
                  newBlockTypeSpecialMove( (short)1623, 33, 2, 2 ),
                  newBlockTypeSpecialMove( (short)1624, 33, 3, 2 ),
                  newBlockTypeSpecialMove( (short)1625, 33, 4, 2 ),
                  newBlockTypeSpecialMove( (short)1626, 33, 5, 2 ),
                  newBlockTypeSpecialMove( (short)1627, 33, 6, 2 ),
                  newBlockTypeSpecialMove( (short)1628, 33, 7, 2 ),

                  newBlockTypeSpecialMove( (short)1629, 34, 0, 3 ),
                  newBlockTypeSpecialMove( (short)1630, 34, 1, 3 ),
                  newBlockTypeSpecialMove( (short)1631, 34, 2, 3 ),
                  newBlockTypeSpecialMove( (short)1632, 34, 3, 3 ),
                  newBlockTypeSpecialMove( (short)1633, 34, 4, 3 ),
                  newBlockTypeSpecialMove( (short)1634, 34, 5, 3 ),
                  newBlockTypeSpecialMove( (short)1635, 34, 6, 3 ),
                  newBlockTypeSpecialMove( (short)1636, 34, 7, 3 ),

                  newBlockTypeSpecialMove( (short)1637, 35, 0, 4 ),
                  newBlockTypeSpecialMove( (short)1638, 35, 1, 4 ),
                  newBlockTypeSpecialMove( (short)1639, 35, 2, 4 ),
                  newBlockTypeSpecialMove( (short)1640, 35, 3, 4 ),
                  newBlockTypeSpecialMove( (short)1641, 35, 4, 4 ),
                  newBlockTypeSpecialMove( (short)1642, 35, 5, 4 ),
                  newBlockTypeSpecialMove( (short)1643, 35, 6, 4 ),
                  newBlockTypeSpecialMove( (short)1644, 35, 7, 4 ),

                  newBlockTypeSpecialMove( (short)1645, 36, 0, 5 ),
                  newBlockTypeSpecialMove( (short)1646, 36, 1, 5 ),
                  newBlockTypeSpecialMove( (short)1647, 36, 2, 5 ),
                  newBlockTypeSpecialMove( (short)1648, 36, 3, 5 ),
                  newBlockTypeSpecialMove( (short)1649, 36, 4, 5 ),
                  newBlockTypeSpecialMove( (short)1650, 36, 5, 5 ),
                  newBlockTypeSpecialMove( (short)1651, 36, 6, 5 ),
                  newBlockTypeSpecialMove( (short)1652, 36, 7, 5 ),

                  newBlockTypeSpecialMove( (short)1653, 37, 0, 6 ),
                  newBlockTypeSpecialMove( (short)1654, 37, 1, 6 ),
                  newBlockTypeSpecialMove( (short)1655, 37, 2, 6 ),
                  newBlockTypeSpecialMove( (short)1656, 37, 3, 6 ),
                  newBlockTypeSpecialMove( (short)1657, 37, 4, 6 ),
                  newBlockTypeSpecialMove( (short)1658, 37, 5, 6 ),
                  newBlockTypeSpecialMove( (short)1659, 37, 6, 6 ),
                  newBlockTypeSpecialMove( (short)1660, 37, 7, 6 ),

                  newBlockTypeSpecialMoveS1( (short)1661, 0 ),
                  newBlockTypeSpecialMoveS1( (short)1662, 1 ),
                  newBlockTypeSpecialMoveS1( (short)1663, 2 ),
                  newBlockTypeSpecialMoveS1( (short)1664, 3 ),
                  newBlockTypeSpecialMoveS1( (short)1665, 4 ),
                  newBlockTypeSpecialMoveS1( (short)1666, 5 ),
                  newBlockTypeSpecialMoveS1( (short)1667, 6 ),
                  newBlockTypeSpecialMoveS1( (short)1668, 7 ),

                  newBlockTypeSpecialTime( (short)1685, (short)1701, 61, 0, 3 ),
                  newBlockTypeSpecialTime( (short)1686, (short)1702, 61, 1, 3 ),
                  newBlockTypeSpecialTime( (short)1687, (short)1703, 61, 2, 3 ),
                  newBlockTypeSpecialTime( (short)1688, (short)1704, 61, 3, 3 ),
                  newBlockTypeSpecialTime( (short)1689, (short)1705, 61, 4, 3 ),
                  newBlockTypeSpecialTime( (short)1690, (short)1706, 61, 5, 3 ),
                  newBlockTypeSpecialTime( (short)1691, (short)1707, 61, 6, 3 ),
                  newBlockTypeSpecialTime( (short)1692, (short)1708, 61, 7, 3 ),

                  newBlockTypeSpecialTime( (short)1693, (short)1709, 62, 0, 0 ),
                  newBlockTypeSpecialTime( (short)1694, (short)1710, 62, 1, 0 ),
                  newBlockTypeSpecialTime( (short)1695, (short)1711, 62, 2, 0 ),
                  newBlockTypeSpecialTime( (short)1696, (short)1712, 62, 3, 0 ),
                  newBlockTypeSpecialTime( (short)1697, (short)1713, 62, 4, 0 ),
                  newBlockTypeSpecialTime( (short)1698, (short)1714, 62, 5, 0 ),
                  newBlockTypeSpecialTime( (short)1699, (short)1715, 62, 6, 0 ),
                  newBlockTypeSpecialTime( (short)1700, (short)1716, 62, 7, 0 ),

                  newBlockTypeSpecialTimeS1( (short)1701, (short)0, (short)1685, 63, 0, 4 ),
                  newBlockTypeSpecialTimeS1( (short)1702, (short)0, (short)1686, 63, 1, 4 ),
                  newBlockTypeSpecialTimeS1( (short)1703, (short)0, (short)1687, 63, 2, 4 ),
                  newBlockTypeSpecialTimeS1( (short)1704, (short)0, (short)1688, 63, 3, 4 ),
                  newBlockTypeSpecialTimeS1( (short)1705, (short)0, (short)1689, 63, 4, 4 ),
                  newBlockTypeSpecialTimeS1( (short)1706, (short)0, (short)1690, 63, 5, 4 ),
                  newBlockTypeSpecialTimeS1( (short)1707, (short)0, (short)1691, 63, 6, 4 ),
                  newBlockTypeSpecialTimeS1( (short)1708, (short)0, (short)1692, 63, 7, 4 ),

                  newBlockTypeSpecialTimeS1( (short)1709, (short)1717, (short)1693, 64, 0, 1 ),
                  newBlockTypeSpecialTimeS1( (short)1710, (short)1718, (short)1694, 64, 1, 1 ),
                  newBlockTypeSpecialTimeS1( (short)1711, (short)1719, (short)1695, 64, 2, 1 ),
                  newBlockTypeSpecialTimeS1( (short)1712, (short)1720, (short)1696, 64, 3, 1 ),
                  newBlockTypeSpecialTimeS1( (short)1713, (short)1721, (short)1697, 64, 4, 1 ),
                  newBlockTypeSpecialTimeS1( (short)1714, (short)1722, (short)1698, 64, 5, 1 ),
                  newBlockTypeSpecialTimeS1( (short)1715, (short)1723, (short)1699, 64, 6, 1 ),
                  newBlockTypeSpecialTimeS1( (short)1716, (short)1724, (short)1700, 64, 7, 1 ),

                  newBlockTypeSpecialTimeS1( (short)1717, (short)0, (short)1709, 65, 0, 2 ),
                  newBlockTypeSpecialTimeS1( (short)1718, (short)0, (short)1710, 65, 1, 2 ),
                  newBlockTypeSpecialTimeS1( (short)1719, (short)0, (short)1711, 65, 2, 2 ),
                  newBlockTypeSpecialTimeS1( (short)1720, (short)0, (short)1712, 65, 3, 2 ),
                  newBlockTypeSpecialTimeS1( (short)1721, (short)0, (short)1713, 65, 4, 2 ),
                  newBlockTypeSpecialTimeS1( (short)1722, (short)0, (short)1714, 65, 5, 2 ),
                  newBlockTypeSpecialTimeS1( (short)1723, (short)0, (short)1715, 65, 6, 2 ),
                  newBlockTypeSpecialTimeS1( (short)1724, (short)0, (short)1716, 65, 7, 2 ),

                  newBlockTypeBonus( (short)2000, 57, TYPE_BONUS_G ),
                  newBlockTypeBonus( (short)2001, 58, TYPE_BONUS_M ),
                  newBlockTypeBonus( (short)2002, 59, TYPE_BONUS_E ),
                  newBlockTypeBonus( (short)2003, 60, TYPE_BONUS_S ),
                  newBlockTypeBonus( (short)2004, 61, TYPE_BONUS_B ),
                  newBlockTypeBonus( (short)2005, 62, TYPE_BONUS_D ),
                  newBlockTypeBonus( (short)2006, 63, TYPE_BONUS_X ),
                  newBlockTypeBonus( (short)2007, 64, TYPE_BONUS_X2 ),
                  newBlockTypeBonus( (short)2008, 65, TYPE_BONUS_SLOW )
                 };

        /**
         * Builds a plain single-hit master type. A null next array makes getNextBallHitID return 0
         * and isUndestroyable return false. The type is placed in subcategory 2, and its next and
         * destroy animations are both ANIM_DESTROY_BANG. In the table, textures 85 to 92 crossed
         * with variants 0 to 14 produce IDs 500 to 619.
         */
        private static BlockType newBlockTypeMasterSingleHit(short ID, int tex_res_id, int variant) {
            BlockVisual[] mBlockVisual = new BlockVisual[1];
            // Here variant lands in the animation offset slot, so the eight textures share the
            // palette and the offset changes with each variant.
            mBlockVisual[0] = new BlockVisualCCSprite(tex_res_id, 76, 7, variant);
            return new BlockType(ID, null, (short)0, 0, mBlockVisual, ANIM_BORN, ANIM_HIT, ANIM_DESTROY_BANG, ANIM_DESTROY_BANG, true, 2, TYPE_REGULAR, 0, T_ALG_DESTROY);
        }

        /**
         * Builds an unbreakable type. The single next ID of -1 makes isUndestroyable return true
         * at its first element, and getNextBallHitID returns -1 through the length-one branch. All
         * of these types are master types in subcategory 6.
         */
        private static BlockType newBlockTypeUnbreakable(short ID, int tex_res_id, int variant) {
            BlockVisual[] mBlockVisual = new BlockVisual[1];
            mBlockVisual[0] = new BlockVisualCCSprite(tex_res_id, 77, 7, variant);
            return new BlockType(ID, new short[] { -1 }, (short)0, 0, mBlockVisual, ANIM_BORN, ANIM_HIT, ANIM_DESTROY, ANIM_DESTROY_BANG, true, 6, TYPE_REGULAR, 0, T_ALG_DESTROY);
        }

        /**
         * Builds the final stage of the clone chains, IDs 1597 to 1604. It is not a master type,
         * so subcategory listings and hadUnlockedBlocks skip it, and with a null next array a hit
         * yields 0. The fixed 6 is passed as the fifth visual constructor value.
         */
        private static BlockType newBlockTypeSpecialSingleHit(short ID, int animation_frame) {
            BlockVisual[] mBlockVisual = new BlockVisual[1];
            mBlockVisual[0] = new BlockVisualCCSprite(101, 78, 7, animation_frame, 6);
            return new BlockType(ID, null, (short)0, 0, mBlockVisual, ANIM_BORN, ANIM_HIT, ANIM_DESTROY_BANG, ANIM_DESTROY_BANG, false, 30, TYPE_REGULAR, 0, T_ALG_DESTROY);
        }

        /**
         * Builds a cloneable type with one replacement ID and special types 1 to 6. As a worked
         * chain, 1524 is replaced by 1500, which is replaced by 1597, whose null next array gives
         * 0, so that block takes three hits.
         */
        private static BlockType newBlockTypeSpecialClonable(short ID, short hit_replace_ID, int special_type, int variant, int animation_frame) {
            BlockVisual[] mBlockVisual = new BlockVisual[1];
            mBlockVisual[0] = new BlockVisualCCSprite(101, 78, 7, variant, animation_frame);
            return new BlockType(ID, new short[] { hit_replace_ID }, (short)0, special_type, mBlockVisual, ANIM_BORN, ANIM_HIT, ANIM_DESTROY_BANG, ANIM_DESTROY_BANG, true, 30, TYPE_REGULAR, 0, T_ALG_DESTROY);
        }

        /**
         * Works like newBlockTypeSpecialClonable but uses texture 102, and the table gives it
         * special types 7 to 12. For example, 1572 is replaced by 1548, then by 1597, then by 0.
         */
        private static BlockType newBlockTypeSpecialClonableS1(short ID, short hit_replace_ID, int special_type, int variant, int animation_frame) {
            BlockVisual[] mBlockVisual = new BlockVisual[1];
            mBlockVisual[0] = new BlockVisualCCSprite(102, 78, 7, variant, animation_frame);
            return new BlockType(ID, new short[] { hit_replace_ID }, (short)0, special_type, mBlockVisual, ANIM_BORN, ANIM_HIT, ANIM_DESTROY_BANG, ANIM_DESTROY_BANG, true, 30, TYPE_REGULAR, 0, T_ALG_DESTROY);
        }

        /**
         * Builds a movable type in subcategory 31 with special types 31 to 37, so isMovable
         * returns true. Its null next array means a hit returns 0, and its next animation is
         * ANIM_DESTROY rather than ANIM_DESTROY_BANG.
         */
        private static BlockType newBlockTypeSpecialMove(short ID, int special_type, int variant, int animation_frame) {
            BlockVisual[] mBlockVisual = new BlockVisual[1];
            mBlockVisual[0] = new BlockVisualCCSprite(103, 78, 7, variant, animation_frame);
            return new BlockType(ID, null, (short)0, special_type, mBlockVisual, ANIM_BORN, ANIM_HIT, ANIM_DESTROY, ANIM_DESTROY_BANG, true, 31, TYPE_REGULAR, 0, T_ALG_DESTROY);
        }

        /**
         * Fixes the special type to SPECIAL_MOVE8 (38), which is still inside isMovable's range.
         * The parameter is passed as the offset, and the fifth value is 0.
         */
        private static BlockType newBlockTypeSpecialMoveS1(short ID, int animation_frame) {
            BlockVisual[] mBlockVisual = new BlockVisual[1];
            mBlockVisual[0] = new BlockVisualCCSprite(104, 78, 7, animation_frame, 0);
            return new BlockType(ID, null, (short)0, SPECIAL_MOVE8, mBlockVisual, ANIM_BORN, ANIM_HIT, ANIM_DESTROY, ANIM_DESTROY_BANG, true, 31, TYPE_REGULAR, 0, T_ALG_DESTROY);
        }

        /**
         * Builds a two-layer timed type. Layer 0 animates with the given fifth value and layer 1
         * uses texture 106 with 0. It has one replacement ID, for example 1685 is replaced by
         * 1701, and it is a master type in subcategory 32 with no timer (time 0, T_ALG_DESTROY).
         */
        private static BlockType newBlockTypeSpecialTime(short ID, short hit_replace_ID, int special_type, int variant, int animation_frame) {
            BlockVisual[] mBlockVisual = new BlockVisual[2];
            mBlockVisual[0] = new BlockVisualCCSprite(105, 78, 7, variant, animation_frame);
            mBlockVisual[1] = new BlockVisualCCSprite(106, 78, 7, variant, 0);
            return new BlockType(ID, new short[] { hit_replace_ID }, (short)0, special_type, mBlockVisual, ANIM_BORN, ANIM_HIT, ANIM_DESTROY, ANIM_DESTROY_BANG, true, 32, TYPE_REGULAR, 0, T_ALG_DESTROY);
        }

        /**
         * Adds a previous ID, a timer time of 2 and T_ALG_SPECIAL_TIME, and is not a master type.
         * For example, 1709 has next 1717 and previous 1693, and 1717 has next 0 and previous
         * 1709. A next ID of 0 makes getNextBallHitID return 0 and isUndestroyable return false.
         */
        private static BlockType newBlockTypeSpecialTimeS1(short ID, short hit_replace_ID, short hit_replace_bottom_ID, int special_type, int variant, int animation_frame) {
            BlockVisual[] mBlockVisual = new BlockVisual[2];
            mBlockVisual[0] = new BlockVisualCCSprite(105, 78, 7, variant, animation_frame);
            // The second layer's fifth value is 1 here, where the master time type uses 0.
            mBlockVisual[1] = new BlockVisualCCSprite(106, 78, 7, variant, 1);
            return new BlockType(ID, new short[] { hit_replace_ID }, hit_replace_bottom_ID, special_type, mBlockVisual, ANIM_BORN, ANIM_HIT, ANIM_DESTROY, ANIM_DESTROY_BANG, false, 32, TYPE_REGULAR, 2, T_ALG_SPECIAL_TIME);
        }

        /**
         * Builds one stage of a multi-hit set, using palette 79 and initial frame 8, in
         * subcategory 4. The head of each triple lists two successors and is a master type; the
         * tails pass null, so a hit on them yields 0. For example, 700 is replaced by 701 or 702
         * at random, and either of those yields 0.
         */
        private static BlockType newBlockTypeMultihit1(short ID, short[] hit_replace_ID, int tex_res_id, int variant, boolean masterType) {
            BlockVisual[] mBlockVisual = new BlockVisual[1];
            mBlockVisual[0] = new BlockVisualCCSprite(tex_res_id, 79, 8, variant, 0);
            // The next-hit animation is ANIM_HIT rather than a destroy animation, so replacing one
            // stage with the next plays a hit instead of a destruction.
            return new BlockType(ID, hit_replace_ID, (short)0, 0, mBlockVisual, ANIM_BORN, ANIM_HIT, ANIM_HIT, ANIM_DESTROY_BANG, masterType, 4, TYPE_REGULAR, 0, T_ALG_DESTROY);
        }

        /**
         * Same as newBlockTypeMultihit1 except for palette 80.
         */
        private static BlockType newBlockTypeMultihit2(short ID, short[] hit_replace_ID, int tex_res_id, int variant, boolean masterType) {
            BlockVisual[] mBlockVisual = new BlockVisual[1];
            mBlockVisual[0] = new BlockVisualCCSprite(tex_res_id, 80, 8, variant, 0);
            return new BlockType(ID, hit_replace_ID, (short)0, 0, mBlockVisual, ANIM_BORN, ANIM_HIT, ANIM_HIT, ANIM_DESTROY_BANG, masterType, 4, TYPE_REGULAR, 0, T_ALG_DESTROY);
        }

        /**
         * Same as newBlockTypeMultihit1 except for palette 81.
         */
        private static BlockType newBlockTypeMultihit3(short ID, short[] hit_replace_ID, int tex_res_id, int variant, boolean masterType) {
            BlockVisual[] mBlockVisual = new BlockVisual[1];
            mBlockVisual[0] = new BlockVisualCCSprite(tex_res_id, 81, 8, variant, 0);
            return new BlockType(ID, hit_replace_ID, (short)0, 0, mBlockVisual, ANIM_BORN, ANIM_HIT, ANIM_HIT, ANIM_DESTROY_BANG, masterType, 4, TYPE_REGULAR, 0, T_ALG_DESTROY);
        }

        /**
         * Adds a second layer drawn from unbreak_res_id with palette 82 and frame 7. These types
         * are always master types in subcategory 5. The one next ID points at a multi-hit head, so
         * 900 gives 700, which gives 701 or 702, and either of those gives 0.
         */
        private static BlockType newBlockTypeMultihit11(short ID, short[] hit_replace_ID, int tex_res_id, int variant, int unbreak_res_id, int unbreak_variant) {
            BlockVisual[] mBlockVisual = new BlockVisual[2];
            mBlockVisual[0] = new BlockVisualCCSprite(tex_res_id, 79, 8, variant, 0);
            mBlockVisual[1] = new BlockVisualCCSprite(unbreak_res_id, 82, 7, unbreak_variant, 0);
            return new BlockType(ID, hit_replace_ID, (short)0, 0, mBlockVisual, ANIM_BORN, ANIM_HIT, ANIM_HIT, ANIM_DESTROY_BANG, true, 5, TYPE_REGULAR, 0, T_ALG_DESTROY);
        }

        private static BlockType newBlockTypeMultihit12(short ID, short[] hit_replace_ID, int tex_res_id, int variant, int unbreak_variant) {
            BlockVisual[] mBlockVisual = new BlockVisual[2];
            mBlockVisual[0] = new BlockVisualCCSprite(tex_res_id, 80, 8, variant, 0);
            // The second layer uses the fixed texture 131, and only its variant comes from the
            // caller.
            mBlockVisual[1] = new BlockVisualCCSprite(131, 82, 7, unbreak_variant, 0);
            return new BlockType(ID, hit_replace_ID, (short)0, 0, mBlockVisual, ANIM_BORN, ANIM_HIT, ANIM_HIT, ANIM_DESTROY_BANG, true, 5, TYPE_REGULAR, 0, T_ALG_DESTROY);
        }

        private static BlockType newBlockTypeMultihit13(short ID, short[] hit_replace_ID, int tex_res_id, int variant, int unbreak_variant) {
            BlockVisual[] mBlockVisual = new BlockVisual[2];
            mBlockVisual[0] = new BlockVisualCCSprite(tex_res_id, 81, 8, variant, 0);
            // The second layer uses the fixed texture 133, and only its variant comes from the
            // caller.
            mBlockVisual[1] = new BlockVisualCCSprite(133, 82, 7, unbreak_variant, 0);
            return new BlockType(ID, hit_replace_ID, (short)0, 0, mBlockVisual, ANIM_BORN, ANIM_HIT, ANIM_HIT, ANIM_DESTROY_BANG, true, 5, TYPE_REGULAR, 0, T_ALG_DESTROY);
        }

        /**
         * Layer 0 is a plain sprite (texture 56) that every bonus type builds separately, and
         * layer 1 is the palette sprite for the specific bonus. The type is born with
         * ANIM_BORN_ROTATE, sits in subcategory 1, and stores a timer of 20 while its algorithm
         * stays T_ALG_DESTROY.
         */
        private static BlockType newBlockTypeBonus(short ID, int tex_res_id, byte type) {
            BlockVisual[] mBlockVisual = new BlockVisual[2];
            mBlockVisual[0] = new BlockVisualSprite(56);
            mBlockVisual[1] = new BlockVisualCCSprite(tex_res_id, 83, 8, 0, 0);
            return new BlockType(ID, null, (short)0, 0, mBlockVisual, ANIM_BORN_ROTATE, ANIM_HIT, ANIM_DESTROY, ANIM_DESTROY_BANG, true, 1, type, 20, T_ALG_DESTROY);
        }

        /**
         * This is the sort key for mBlockTypes; getBlockTypeByID only works if the IDs in the
         * table keep ascending order.
         */
        private final short mID;
        /**
         * The forms used in the table are null (no successor), {-1} (unbreakable), {0} (no
         * successor), one ID, or two IDs chosen between at random.
         */
        private final short[] mNextID;
        /**
         * This is 0 in every entry except the timed S1 types, which point back to an earlier
         * stage.
         */
        private final short mPrevID;
        private final int mSpecialType;
        /**
         * Holds the layers in drawing order; getBlockNode2DByID adds its children in this same
         * index order.
         */
        private final BlockVisual[] mBlockVisual;
        private final int mBornAnimation;
        private final int mHitAnimation;
        /**
         * Taken from the animation_hit_next parameter and returned by getNextAnimation.
         */
        private final int mNextAnimation;
        private final int mDestroyAnimation;
        /**
         * Only master types are counted by hadUnlockedBlocks and getBlockIDBySubCategory.
         */
        private final boolean mMasterType;
        private final int mSubCategoryID;
        private final byte mBonusType;
        /**
         * The factories pass ints here, which widen to float when stored.
         */
        private final float mTimerTime;
        private final int mTimerAlgorythm;

        /**
         * Stores every argument as given. The arrays are kept by reference, not copied, so the
         * visuals and next IDs belong to this instance. The factories above are the only callers
         * in this class.
         */
        BlockType(short ID, short[] next_ball_hit_ID, short prev_bottom_ID, int special_type, BlockVisual[] block_visual, int animation_born, int animation_hit, int animation_hit_next, int animation_destoy, boolean masterType, int sub_category_id, byte bonus_type, int timer_time, int timer_algorythm) {
            mID = ID;
            mNextID = next_ball_hit_ID;
            mPrevID = prev_bottom_ID;
            mSpecialType = special_type;
            mBlockVisual = block_visual;
            mBornAnimation = animation_born;
            mHitAnimation = animation_hit;
            mNextAnimation = animation_hit_next;
            mDestroyAnimation = animation_destoy;
            mMasterType = masterType;
            mSubCategoryID = sub_category_id;
            mBonusType = bonus_type;
            mTimerTime = timer_time;
            mTimerAlgorythm = timer_algorythm;
        }

        /**
         * Performs a binary search over the sorted table. s and p bound the unsearched range and m
         * is its midpoint. When mID is too small, s moves past m; when it is too large, p moves
         * below m; and a match returns immediately.
         */
        public static BlockType getBlockTypeByID(short ID) {
            int s = 0;
            int p = mBlockTypes.length - 1;
            int m = (s + p) / 2;

            while (s <= p) {
                if (mBlockTypes[m].mID < ID) {
                    // Increments m and moves s past it in one step, so the element just compared
                    // is never examined again.
                    s = ++m;
                } else if (mBlockTypes[m].mID == ID) {
                    return mBlockTypes[m];
                } else {
                    // Decrements m and moves p below it, shrinking the range from the top.
                    p = --m;
                }
                // The midpoint is recomputed from the new bounds; once s exceeds p, the loop
                // stops.
                m = (s + p) / 2;
            }

            // Returns null when the ID is absent; for example, 1116 falls between 1115 and 1117
            // and ends here.
            return null;
        }

        /**
         * Returns the internal array, so callers see and can change the same visuals that every
         * later lookup returns.
         */
        public BlockVisual[] getBlockVisual() {
            return mBlockVisual;
        }

        int getBornAnimation() {
            return mBornAnimation;
        }

        int getNextAnimation() {
            return mNextAnimation;
        }

        int getDestroyAnimation() {
            return mDestroyAnimation;
        }

        int getHitAnimation() {
            return mHitAnimation;
        }

        /**
         * A type with no successor array returns 0, a single entry is returned as is (including -1
         * or 0), and with two or more entries one is picked at random. For example, 700 yields 701
         * or 702.
         */
        short getNextBallHitID() {
            if (mNextID == null)
                return 0;

            if (mNextID.length == 1)
                return mNextID[0];

            // The index comes from the game's shared RandomGenerator and is bounded by the array
            // length.
            int rand_id = RandomGenerator.getInstance().nextInt(mNextID.length);
            // If the index is not below the length, the first entry is used, so the method always
            // returns an element of mNextID.
            if (rand_id >= mNextID.length) {
                return mNextID[0];
            } else {
                return mNextID[rand_id];
            }

        }

        /**
         * Returns 0 unless the type is a timed S1 stage.
         */
        short getPrevBlockID() {
            return mPrevID;
        }

        int getBonusType() {
            // The byte is widened to int for callers.
            return mBonusType;
        }

        boolean isMasterType() {
            return mMasterType;
        }

        /**
         * Reports whether a hit can never turn this block into another real type. A null successor
         * array means false. Otherwise the first decisive element wins: -1 means true, 0 means
         * false, and an existing type other than itself means false.
         */
        boolean isUndestroyable() {
            if (mNextID == null)
                return false;

            // Elements that point back to this same type, or to an ID missing from the table, are
            // skipped. If every element is skipped, the method falls through to true.
            for (int nid : mNextID) {
                if (nid == -1) {
                    return true;
                } else if (nid == 0) {
                    return false;
                } else if ( (nid != mID) && (getBlockTypeByID((short)nid) != null) ) {
                    return false;
                }
            }

            // Reached only when no element settled the answer, such as an array whose only entries
            // are self references or IDs that do not exist.
            return true;
        }

        float getTimerTime() {
            // All entries store 0 except bonus types (20) and timed S1 types (2).
            return mTimerTime;
        }

        int getTimerAlgorythm() {
            return mTimerAlgorythm;
        }

        /**
         * True for any nonzero bonus byte; in the table, only the newBlockTypeBonus entries have
         * one.
         */
        boolean isBonusBlockType() {
            return (mBonusType != TYPE_REGULAR);
        }

        /**
         * Collects master-type IDs for one subcategory in table order, which is ascending ID
         * order. For example, subcategory 6 gives the 48 unbreakable IDs from 1100 to 1148. It
         * returns null rather than an empty array when nothing matches.
         */
        public static Integer[] getBlockIDBySubCategory(int ID) {
            ArrayList<Integer> data = new ArrayList();

            for (BlockType blockType : mBlockTypes) {
                if ( (blockType.mSubCategoryID == ID) && (blockType.isMasterType()) ) {
                    // The short ID widens to an int and is boxed as an Integer.
                    data.add(Integer.valueOf(blockType.mID));
                }
            }

            if (data.isEmpty()) {
                return null;
            }

            return data.toArray(new Integer[0]);
        }

        /**
         * Lists the subcategories whose CategoryID equals ID, in array order. With show_locked
         * true every match is included; with false, a subcategory is kept only if it has a master
         * type. isLocked is not consulted here. It returns null when nothing matches.
         */
        public static BlockSubCategory[] getSubCategoryIDByCategoryID(int ID, boolean show_locked) {
            ArrayList<BlockSubCategory> data = new ArrayList();

            for (BlockSubCategory blockSubCategory : BlockSubCategories) {
                // For example, CATEGORY_TRIPLE_HIT with show_locked false keeps only subcategory
                // 6, because subcategory 17 has no types.
                if ( (blockSubCategory.CategoryID == ID) && (show_locked || blockSubCategory.hadUnlockedBlocks()) ) {
                    data.add(blockSubCategory);
                }
            }

            if (data.isEmpty()) {
                return null;
            }

            return data.toArray(new BlockSubCategory[0]);
        }

        /**
         * Scans linearly, so it does not depend on sort order. For example, 2002 returns
         * TYPE_BONUS_E, and 500 returns TYPE_REGULAR.
         */
        public static byte getBlockBonusType(int ID) {
            for (BlockType blockType : mBlockTypes) {
                if (blockType.mID == ID) {
                    if ( blockType.isBonusBlockType() ) {
                        return blockType.mBonusType;
                    } else {
                        // IDs are unique in the table, so once the ID has matched a non-bonus
                        // type, scanning further cannot change the result.
                        break;
                    }
                }
            }
            // This is the result both for regular blocks and for IDs that are not in the table.
            return TYPE_REGULAR;
        }

        /**
         * Scans linearly by int ID and returns the type's own visual array, or null if the ID is
         * not in the table.
         */
        static BlockVisual[] getBlockVisualByID(int ID) {
            for (BlockType blockType : mBlockTypes) {
                if (blockType.mID == ID) {
                    return blockType.mBlockVisual;
                }
            }
            return null;
        }

        /**
         * Builds a display node for a block ID, or returns null for an unknown ID. Each visual
         * becomes a child named "s" plus its array index. Palette-sprite children outside the
         * range 1500 to 1999 also get an idle animation that sweeps their frames.
         */
        public static Node2D getBlockNode2DByID(String name, int ID) {
            BlockVisual[] block_visual = getBlockVisualByID(ID);

            if (block_visual == null)
                return null;

            Node2D node2D = new Node2D(name);
            node2D.setVisible( true );
            // The preview is drawn at three times its size; children inherit this scale through
            // the parent node.
            node2D.setScale( 3.0f, 3.0f );
            // The player is created before the loop so that every sprite's idle animation can be
            // added to the same player.
            AnimationPlayer animationPlayer = new AnimationPlayer("idle_animations");

            for (int f = 0; f < block_visual.length; f++) {
                // Null slots are skipped, but the index still advances, so child names stay equal
                // to array positions.
                if (block_visual[f] == null)
                    continue;

                // The two instanceof checks are separate rather than chained with else. Because
                // both classes extend BlockVisual directly, at most one of them matches any
                // element.
                if (block_visual[f] instanceof BlockVisualSprite) {
                    BlockVisualSprite tmp1 = (BlockVisualSprite)block_visual[f];

                    SpriteNode spr = new SpriteNode("s" + f);
                    // The node is given the visual's own sprite data object returned by
                    // getSpriteData.
                    spr.setSpriteData( tmp1.getSpriteData() );
                    node2D.addChild( spr );
                }

                if (block_visual[f] instanceof BlockVisualCCSprite) {
                    BlockVisualCCSprite tmp1 = (BlockVisualCCSprite)block_visual[f];

                    SpritePaletteAnimated spr = new SpritePaletteAnimated("s" + f);
                    spr.setSpriteData( tmp1.getSpriteData() );
                    node2D.addChild( spr );
                    // IDs below 1500 (single-hit, multi-hit, unbreakable) and from 2000 up (bonus)
                    // get the idle animation; special blocks 1500 to 1999 are added without one.
                    if ( (ID < 1500) || (ID >= 2000) ) {
                        Animation animation = new Animation("idle");
                        // The length of 3.0 matches the last key's time, so the animation is frame
                        // zero from 1.01 to 3.0.
                        animation.setLength( 3.0f );

                        AnimationTrack_Integer animationTrack = new AnimationTrack_Integer();
                        // The path names the child by "s" plus f, so it only resolves if the child
                        // name above stays the same.
                        animationTrack.setPath( node2D, "s" + f + ":transform/frame" );
                        animationTrack.addKey(new TAnimationKey<>( 0.0f,        1.0f, 0 ));
                        // The frame runs from 0 at time 0 to the sprite's frame count at time 1.0,
                        // so the sweep takes one second.
                        animationTrack.addKey(new TAnimationKey<>( 1.0f,        1.0f, spr.getFrameCount() ));
                        animationTrack.addKey(new TAnimationKey<>( 1.01f,       1.0f, 0 ));    // reset frame
                        animationTrack.addKey(new TAnimationKey<>( 3.0f,        1.0f, 0 ));
                        animation.addTrack( animationTrack );

                        // Each palette sprite adds its own Animation named idle, so two-layer
                        // types add two animations to this player.
                        animationPlayer.addAnimation( animation );
                    }
                }
            }

            // The player becomes a child only when an animation named idle was added, which never
            // happens for special IDs, so those nodes carry no player.
            if (animationPlayer.getAnimation("idle") != null) {
                node2D.addChild( animationPlayer );
            }

            return node2D;
        }

        /**
         * Maps the bonus byte to a table ID and builds that node. For example, bonus type 1 gives
         * 2002. It returns null for any type not handled by getBonusBlockIDByType.
         */
        public static Node2D getBlockNode2DByBonusType(String name, int bonus_type) {
            short tmp = getBonusBlockIDByType(bonus_type);
            if (tmp != 0) {
                return getBlockNode2DByID(name, tmp);
            } else {
                return null;
            }
        }

        /**
         * Covers special types 1 to 12, that is, every type built by newBlockTypeSpecialClonable
         * and newBlockTypeSpecialClonableS1.
         */
        boolean isCloneable() {
            return ( (1 <= mSpecialType) && (mSpecialType <= 12) );
        }

        int getSpecialType() {
            return mSpecialType;
        }

        /**
         * Covers 31 to 38, the range produced by newBlockTypeSpecialMove (31 to 37) and
         * newBlockTypeSpecialMoveS1 (38).
         */
        public boolean isMovable() {
            return ( (31 <= mSpecialType) && (mSpecialType <= 38) );
        }

        /**
         * This switch mirrors the bonus bytes in the table: for example, TYPE_BONUS_E (1) maps to
         * 2002, whose entry was created with TYPE_BONUS_E. Changing a bonus entry's ID or byte
         * requires changing its case here.
         */
        public static short getBonusBlockIDByType(int bonus_type) {
            switch (bonus_type) {
                case 1:
                    return 2002;
                case 2:
                    return 2000;
                case 3:
                    return 2001;
                case 4:
                    return 2003;
                case 5:
                    return 2004;
                case 6:
                    return 2005;
                case 7:
                    return 2006;
                case 8:
                    return 2007;
                case 9:
                    return 2008;
            }
            // A value of 0 means no bonus block; getBlockNode2DByBonusType checks for 0 before
            // building a node.
            return 0;
        }

        /**
         * Bonus types E, G, X, X2 and SLOW map to BONUS_ALG_RAND, and M, B and D map to
         * BONUS_ALG_DOUBLE_BALL. Any other value, including TYPE_BONUS_S (4) and TYPE_REGULAR,
         * falls through to BONUS_ALB_ALWAYS.
         */
        static int getNextBonusBallHitAlgorythm(int bonus_type) {
            switch (bonus_type) {
                case 1:
                case 2:
                case 7:
                case 8:
                case 9:
                    return BONUS_ALG_RAND;
                case 3:
                case 5:
                case 6:
                    return BONUS_ALG_DOUBLE_BALL;
            }
            return BONUS_ALB_ALWAYS;
        }

    }

}
