/*
 * Loads the game's sprite atlases through libGDX and flattens their regions into one table
 * addressed by a section number and an image index. Helpers then draw a looked-up region onto a
 * Batch, applying trim offsets, scaling, cropping, rotation or flipping. getInstance builds the
 * one shared object on first use and init fills the table. resetTextures rebuilds the table with a
 * fresh locale atlas chosen from Settings, and free disposes every atlas and drops the shared
 * object, so the next getInstance call loads everything again. The SEC_* and S_* constants are
 * plain positions in that table and stay correct only while the row and entry order in
 * initAtlasRegions is unchanged; the two grid helpers return one shared static vector.
 */
package com.draverel.krakout.graphics;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Intersector;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.draverel.krakout.etc.AnimationContainer;
import com.draverel.krakout.etc.Settings;

/**
 * The constructor is private, so getInstance is the only way to get an object. The object owns six
 * TextureAtlas objects and the region table built from them. free has to release it, because each
 * atlas holds textures that are only freed by dispose.
 */
public class GameGraphics {

    /**
     * Main sprite atlas from krakout.pack, read by most table rows. It is loaded by the first
     * initAtlasRegions call that finds it null and is disposed only by free.
     */
    private TextureAtlas mSpriteMainAtlas = null;
    /**
     * UI atlas from krakout_ui.pack. It feeds many SEC_UI_BUTTONS entries and the first four
     * SEC_ICONS entries, and is loaded once like the main atlas.
     */
    private TextureAtlas nSpriteUIAtlas = null;
    /**
     * Atlas from intro1.pack; the SEC_INTRO1 row is its only reader.
     */
    private TextureAtlas nSpriteIntor1Atlas = null;
    /**
     * Atlas from intro_main.pack. Besides the intro letter, broken block, other and flash rows, it
     * supplies the seven block_m entries at indices 49 to 55 of the SEC_BLOCK row, so those block
     * sprites depend on this atlas staying loaded.
     */
    private TextureAtlas nSpriteIntoroMainAtlas = null;
    /**
     * Atlas from images.pack, used by the first three entries of the SEC_IMAGES row; the fourth
     * entry comes from the main atlas.
     */
    private TextureAtlas nSpriteImagesAtlas = null;
    /**
     * Locale atlas whose file depends on the language setting. Unlike the other five atlases, it
     * is replaced on every initAtlasRegions call and the previous one is disposed, so any region
     * taken from it earlier must be fetched again after resetTextures.
     */
    private TextureAtlas nSpriteLocAtlas = null;

    /**
     * Pairs a table row with an index in that row. The DrawAnimation helpers get one per frame
     * from AnimationContainer.getKeyFrame and look the region up with it. Both fields are final,
     * so one instance can be shared between frames.
     */
    public static class ImageData {
        public final int section;
        public final int id;
        public ImageData(final int sec, final int _id) {
            section = sec;
            id = _id;
        }
    }

    /**
     * Row numbers in the region table, which has 44 rows, 0 to 43. Each value must equal the
     * position of its row in the array literal built by initAtlasRegions. Rows 27, 28 and 30
     * (test_patern, the shine_effects pair and the rivets) have no constant and can only be
     * reached by a raw number.
     */
    public static final int SEC_FRAME = 0;
    public static final int SEC_FRAME_I = 1;
    public static final int SEC_BAT = 2;
    public static final int SEC_BALL = 3;
    public static final int SEC_BLOCK = 4;
    public static final int SEC_INIT = 5;
    public static final int SEC_DIAMOND_BONUS_BALL = 6;
    public static final int SEC_ENEMY1 = 7;
    public static final int SEC_UFO = 8;
    public static final int SEC_LIGHT = 9;
    public static final int SEC_BOWLING = 10;
    public static final int SEC_BEE_STATION = 11;
    public static final int SEC_BEE = 12;
    public static final int SEC_BREAKER = 13;
    public static final int SEC_EATER = 14;
    public static final int SEC_GAS_BALLOON = 15;
    public static final int SEC_WORM = 16;
    public static final int SEC_LASER_BALL = 17;
    public static final int SEC_SPARK = 18;
    public static final int SEC_MASK = 19;
    public static final int SEC_FIREBALL = 20;
    public static final int SEC_TELEPORT = 21;
    public static final int SEC_HYPNOSIS = 22;
    public static final int SEC_BANG = 23;
    public static final int SEC_MISSILE = 24;
    /**
     * Row 25 mixes regions from the UI atlas at entries 0 to 3 with regions from the main atlas at
     * entries 4 to 13.
     */
    public static final int SEC_ICONS = 25;
    /**
     * Row 26 holds two regions, palete and pal_2bullet; row 27 after it holds test_patern alone
     * and has no constant.
     */
    public static final int SEC_PALETE = 26;
    /**
     * Declared out of numeric order: row 41 is the texts row, which sits after the stamps row at
     * 40 and before gestures at 42.
     */
    public static final int SEC_TEXT = 41;
    /**
     * Row 29 holds the six block_bang frames; the two shine_effects frames sit in row 28, which
     * has no constant.
     */
    public static final int SEC_BLOCK_EFFECTS = 29;
    public static final int SEC_INTRO1 = 31;
    public static final int SEC_INTRO_LETTERS = 32;
    public static final int SEC_INTRO_BLOCKS = 33;
    public static final int SEC_INTRO_ETC = 34;
    public static final int SEC_INTRO_FLASH = 35;
    /**
     * Row 36 holds 36 ui_frame regions at indices 0 to 35, all from the main atlas.
     */
    public static final int SEC_UI_FRAMES = 36;
    /**
     * Row 37 mixes the UI, locale and main atlases entry by entry, so which of its regions change
     * with the language depends on the atlas named on each line of the literal.
     */
    public static final int SEC_UI_BUTTONS = 37;
    /**
     * In row 38, index 9 takes goodies2 from the locale atlas while index 8 takes the same name
     * from the main atlas.
     */
    public static final int SEC_GOODIES = 38;
    public static final int SEC_IMAGES = 39;
    /**
     * Rows 40 and 41 come wholly from the locale atlas, so all their regions change when
     * resetTextures runs under a different language.
     */
    public static final int SEC_STAMPS = 40;
    public static final int SEC_GESTURES = 42;
    /**
     * Row 43 holds flag_en, flag_lt and flag_ru in that order, the same three languages for which
     * initAtlasRegions picks a locale atlas.
     */
    public static final int SEC_FLAGS = 43;


    /**
     * Indices into the SEC_FRAME row, in the same order as its literal. That row holds 24 regions;
     * indices 19 to 23 (white and frame_h22 to frame_h25) have no constant here.
     */
    public static final int S_FRAME_C1 = 0;
    public static final int S_FRAME_C2 = 1;
    public static final int S_FRAME_C3 = 2;
    public static final int S_FRAME_C4 = 3;
    public static final int S_FRAME_V6 = 4;
    public static final int S_FRAME_V7 = 5;
    public static final int S_FRAME_V8 = 6;
    public static final int S_FRAME_H20 = 7;
    public static final int S_FRAME_H21 = 8;
    public static final int S_FRAME_H11 = 9;
    public static final int S_FRAME_H12 = 10;
    public static final int S_FRAME_H13 = 11;
    public static final int S_FRAME_H14 = 12;
    public static final int S_FRAME_H15 = 13;
    public static final int S_FRAME_H16 = 14;
    public static final int S_FRAME_H17 = 15;
    public static final int S_FRAME_H18 = 16;
    public static final int S_FRAME_H19 = 17;
    public static final int S_FRAME_V9 = 18;

    /**
     * Indices into the SEC_FRAME_I row, whose entry 0 is frame_i1. Each shield constant marks the
     * first of six consecutive frames: T1 covers 12 to 17, M1 covers 18 to 23 and B1 covers 24 to
     * 29.
     */
    public static final int S_FRAME_PROP_1 = 1;
    public static final int S_FRAME_PROP_2 = 2;
    public static final int S_FRAME_PROP_3 = 3;
    public static final int S_FRAME_ANTENA_1 = 4;
    public static final int S_FRAME_ANTENA_2 = 5;
    public static final int S_FRAME_ANTENA_3 = 6;
    public static final int S_FRAME_ANTENA_4 = 7;
    public static final int S_FRAME_ANTENA1_1 = 8;
    public static final int S_FRAME_ANTENA1_2 = 9;
    public static final int S_FRAME_ANTENA1_3 = 10;
    public static final int S_FRAME_ANTENA1_4 = 11;
    public static final int S_FRAME_SHIELD_T1 = 12;
    public static final int S_FRAME_SHIELD_M1 = 18;
    public static final int S_FRAME_SHIELD_B1 = 24;
    public static final int S_FRAME_DISPLAY_FRAME1 = 30;
    public static final int S_FRAME_DISPLAY_FRAME2 = 31;
    public static final int S_FRAME_DISPLAY_FRAME3 = 32;
    public static final int S_FRAME_DISPLAY_FRAME4 = 33;
    /**
     * Indices 34 to 36 are the three progress regions. The ball, three bullet and three fireball
     * display regions follow at 37 to 43.
     */
    public static final int S_FRAME_DISPLAY_PROG_T = 34;
    public static final int S_FRAME_DISPLAY_PROG_S = 35;
    public static final int S_FRAME_DISPLAY_PROG_SCORE = 36;
    public static final int S_FRAME_DISPLAY_BALL = 37;
    public static final int S_FRAME_DISPLAY_BULLET1 = 38;
    public static final int S_FRAME_DISPLAY_BULLET2 = 39;
    public static final int S_FRAME_DISPLAY_BULLET3 = 40;
    public static final int S_FRAME_DISPLAY_FIREBALL1 = 41;
    public static final int S_FRAME_DISPLAY_FIREBALL2 = 42;
    public static final int S_FRAME_DISPLAY_FIREBALL3 = 43;
    /**
     * Indices 44 to 55 are the display text regions, listed in the literal in the same order as
     * these constants. Reordering either side swaps which text appears without any error.
     */
    public static final int S_FRAME_DISPLAY_TEXT_DOUBLE_BAT = 44;
    public static final int S_FRAME_DISPLAY_TEXT_DOUBLE_SCORES = 45;
    public static final int S_FRAME_DISPLAY_TEXT_EXPAND = 46;
    public static final int S_FRAME_DISPLAY_TEXT_EXTRA_LIVE = 47;
    public static final int S_FRAME_DISPLAY_TEXT_GLUE = 48;
    public static final int S_FRAME_DISPLAY_TEXT_GO = 49;
    public static final int S_FRAME_DISPLAY_TEXT_MISSILE = 50;
    public static final int S_FRAME_DISPLAY_TEXT_SHIELD_ON = 51;
    public static final int S_FRAME_DISPLAY_TEXT_SLOWDOWN = 52;
    public static final int S_FRAME_DISPLAY_TEXT_TELEPORT = 53;
    public static final int S_FRAME_DISPLAY_TEXT_WELL_DONE = 54;
    public static final int S_FRAME_DISPLAY_TEXT_TIME_STOP = 55;



    /**
     * frame_i1 appears twice in the SEC_FRAME_I row, at index 0 and at index 56, so S_FRAME_I_1
     * and index 0 give the same region. The lamp constants 64 to 67 end the row, which holds 68
     * entries.
     */
    public static final int S_FRAME_I_1 = 56;
    public static final int S_FRAME_I_2 = 57;
    public static final int S_FRAME_I_3 = 58;
    public static final int S_FRAME_I_4 = 59;
    public static final int S_FRAME_I_5 = 60;
    public static final int S_FRAME_I_6 = 61;
    public static final int S_FRAME_I_7 = 62;
    public static final int S_FRAME_I_8 = 63;
    public static final int S_FRAME_LAMP1 = 64;
    public static final int S_FRAME_LAMP2 = 65;
    public static final int S_FRAME_LAMP3 = 66;
    public static final int S_FRAME_LAMP4 = 67;

    /**
     * Indices into the SEC_BAT row. The row has 18 entries; bat6 to bat9 at indices 14 to 17 have
     * no constant.
     */
    public static final int S_BAT_1 = 0;
    public static final int S_BAT_2 = 1;
    public static final int S_BAT_3 = 2;
    public static final int S_BAT_4 = 3;
    public static final int S_BAT_5 = 4;
    public static final int S_BAT_UP = 5;
    public static final int S_BAT_DOWN = 6;
    public static final int S_BAT_CENTER = 7;
    public static final int S_BAT_PARALYSE1 = 8;
    public static final int S_BAT_PARALYSE2 = 9;
    public static final int S_BAT_PARALYSE3 = 10;
    public static final int S_BAT_PARALYSE4 = 11;
    public static final int S_BAT_PARALYSE5 = 12;
    public static final int S_BAT_PARALYSE6 = 13;

    /**
     * The SEC_BALL row holds ball1 four times, so any index from 0 to 3 draws the same region.
     */
    public static final int S_BALL_1 = 0;

    /**
     * Indices into the SEC_BLOCK row, which holds 134 entries. 85 to 92 are b01 to b08, 93 to 100
     * are bu01 to bu08 and 101 to 106 are bs01 to bs06. The b1mh, b2mh and b3mh runs follow, and
     * br01 to br03 sit at 131 to 133. Any entry inserted earlier in the literal shifts all of
     * these.
     */
    public static final int S_BLOCK_001 = 85;
    public static final int S_BLOCK_002 = 86;
    public static final int S_BLOCK_003 = 87;
    public static final int S_BLOCK_004 = 88;
    public static final int S_BLOCK_005 = 89;
    public static final int S_BLOCK_006 = 90;
    public static final int S_BLOCK_007 = 91;
    public static final int S_BLOCK_008 = 92;
    public static final int S_BLOCK_U_001 = 93;
    public static final int S_BLOCK_U_002 = 94;
    public static final int S_BLOCK_U_003 = 95;
    public static final int S_BLOCK_U_004 = 96;
    public static final int S_BLOCK_U_005 = 97;
    public static final int S_BLOCK_U_006 = 98;
    public static final int S_BLOCK_U_007 = 99;
    public static final int S_BLOCK_U_008 = 100;
    public static final int S_BLOCK_S_001 = 101;
    public static final int S_BLOCK_S_002 = 102;
    public static final int S_BLOCK_S_003 = 103;
    public static final int S_BLOCK_S_004 = 104;
    public static final int S_BLOCK_S_005 = 105;
    public static final int S_BLOCK_S_006 = 106;
    public static final int S_BLOCK_MH1_001 = 107;
    public static final int S_BLOCK_MH1_002 = 108;
    public static final int S_BLOCK_MH1_003 = 109;
    public static final int S_BLOCK_MH1_004 = 110;
    public static final int S_BLOCK_MH1_005 = 111;
    public static final int S_BLOCK_MH1_006 = 112;
    public static final int S_BLOCK_MH1_007 = 113;
    public static final int S_BLOCK_MH1_008 = 114;
    public static final int S_BLOCK_MH1_009 = 115;
    public static final int S_BLOCK_MH1_010 = 116;
    public static final int S_BLOCK_MH1_011 = 117;
    public static final int S_BLOCK_MH1_012 = 118;
    public static final int S_BLOCK_MH2_001 = 119;
    public static final int S_BLOCK_MH2_002 = 120;
    public static final int S_BLOCK_MH2_003 = 121;
    public static final int S_BLOCK_MH2_004 = 122;
    public static final int S_BLOCK_MH2_005 = 123;
    public static final int S_BLOCK_MH2_006 = 124;
    public static final int S_BLOCK_MH3_001 = 125;
    public static final int S_BLOCK_MH3_002 = 126;
    public static final int S_BLOCK_MH3_003 = 127;
    public static final int S_BLOCK_MH3_004 = 128;
    public static final int S_BLOCK_MH3_005 = 129;
    public static final int S_BLOCK_MH3_006 = 130;
    public static final int S_BLOCK_BR_001 = 131;
    public static final int S_BLOCK_BR_002 = 132;
    public static final int S_BLOCK_BR_003 = 133;


    /**
     * Index 49 begins seven block_m regions (49 to 55) that come from the intro main atlas rather
     * than the main atlas. Index 56 is block_b1, and 57 to 65 are the nine bonus_l regions.
     */
    public static final int S_BLOCK_m1 = 49;
    public static final int S_BLOCK_b1 = 56;
    public static final int S_BLOCK_BONUS_l1 = 57;
    public static final int S_BLOCK_BONUS_l2 = 58;
    public static final int S_BLOCK_BONUS_l3 = 59;
    public static final int S_BLOCK_BONUS_l4 = 60;
    public static final int S_BLOCK_BONUS_l5 = 61;
    public static final int S_BLOCK_BONUS_l6 = 62;
    public static final int S_BLOCK_BONUS_l7 = 63;
    public static final int S_BLOCK_BONUS_l8 = 64;
    public static final int S_BLOCK_BONUS_l9 = 65;

    /**
     * Index 28 is the first of fourteen block_a regions, 28 to 41, which follow the four runs of
     * seven numbered blocks at 0 to 27.
     */
    public static final int S_BLOCK_a01 = 28;

    /**
     * Indices 76 to 83 are the pal_ regions in literal order. Index 84 holds pal_2b01 again, the
     * same region as 76, and has no constant.
     */
    public static final int S_BLOCK_PALETTE_001 = 76;
    public static final int S_BLOCK_PALETTE_002 = 77;
    public static final int S_BLOCK_PALETTE_003 = 78;
    public static final int S_BLOCK_PALETTE_004 = 79;
    public static final int S_BLOCK_PALETTE_005 = 80;
    public static final int S_BLOCK_PALETTE_006 = 81;
    public static final int S_BLOCK_PALETTE_007 = 82;
    public static final int S_BLOCK_PALETTE_008 = 83;


    /**
     * First of the six block_bang frames in the SEC_BLOCK_EFFECTS row.
     */
    public static final int S_BLOCK_EFFECTS_BANG = 0;


    /**
     * Index 1; in the SEC_ICONS row that slot holds the UI atlas region icon2.
     */
    public static final int S_ICON_CONNECT_DEVICE = 1;

    /*
        Class members
     */
    public static final float	UPDATE_FRAME_TIME = 1f/30f;                                                // 0.033333f
    /**
     * Dividing by this value triples a length. DrawImage, DrawImageCenterOrigin and two
     * DrawAnimation overloads use it to turn atlas pixels into drawn units, so an offset of 5
     * becomes about 15. Because 1f/3f is not exact in float, results can differ very slightly from
     * an exact triple.
     */
    public static final float	WORLD_MULTIPLEXSER = 1f/3f;                                                //  0.3333333
    /**
     * Passed straight to batch.draw as the scale by the DrawAnimation overloads without flip
     * arguments, so their frames come out three times the region size. That matches the factor
     * WORLD_MULTIPLEXSER gives by division.
     */
    public static final float	WORLD_SCALE_FACTOR =  3f;                                                  //  3.0f

    /**
     * Shared instance, set by getInstance and reset to null by free, so a later getInstance builds
     * a new one.
     */
    private static GameGraphics mGameGraphicsInstance = null;
    /**
     * Region table whose first index is a SEC_* row and second an entry in that row; rows have
     * different lengths. It is replaced by a new array on each initAtlasRegions call and set to
     * null by free. An entry is null when findRegion found no region of that name in its atlas.
     */
    private TextureAtlas.AtlasRegion[][] mAtlasRegions;

    /**
     * Returns single instance of GameGraphics manager
     * @return Game graphics manager
     */
    public static GameGraphics getInstance() {

        // The first call constructs the object and loads every atlas. That needs libGDX's file
        // access and a live graphics context, because a TextureAtlas creates textures.
        if (mGameGraphicsInstance == null) {
            mGameGraphicsInstance = new GameGraphics();
            // The field is assigned before init runs. If loading throws, later calls return the
            // partly built instance instead of loading again.
            mGameGraphicsInstance.init();
        }

        return mGameGraphicsInstance;
    }

    /**
     * Loads nothing; all loading happens in init, which getInstance calls right after
     * construction.
     */
    private GameGraphics() {
        /* nothing here */
    }

    /**
     * Releases every atlas, clears the table and the shared instance, then frees the batch and
     * shader helpers. On the old reference, DrawImage, DrawImageCenterOrigin and getAtlasRegion
     * then throw NullPointerException and getAtlasRegions returns null. DrawSizedImage,
     * DrawScaledImage and the static helpers go through getInstance instead and so trigger a full
     * reload.
     */
    public void free() {

        // Each atlas is disposed only when loaded and then nulled, so a second call to free
        // disposes nothing twice.
        if (mSpriteMainAtlas != null) {
            mSpriteMainAtlas.dispose();
            mSpriteMainAtlas = null;
        }

        if (nSpriteUIAtlas != null) {
            nSpriteUIAtlas.dispose();
            nSpriteUIAtlas = null;
        }

        if (nSpriteIntor1Atlas != null) {
            nSpriteIntor1Atlas.dispose();
            nSpriteIntor1Atlas = null;
        }

        if (nSpriteIntoroMainAtlas != null) {
            nSpriteIntoroMainAtlas.dispose();
            nSpriteIntoroMainAtlas = null;
        }

        if (nSpriteImagesAtlas != null) {
            nSpriteImagesAtlas.dispose();
            nSpriteImagesAtlas = null;
        }

        if (nSpriteLocAtlas != null) {
            nSpriteLocAtlas.dispose();
            nSpriteLocAtlas = null;
        }

        // Dropping the table means no region pointing at a disposed texture stays reachable
        // through this object.
        mAtlasRegions = null;
        // Clearing the singleton makes the next getInstance build a fresh object instead of
        // returning this emptied one.
        mGameGraphicsInstance = null;
        // These two static release calls run even when no atlas was loaded.
        KrakoutBatch.free();
        ShaderPaletteAnimated.freeShader();
    }

    /**
     * Called once, by getInstance, right after construction.
     */
    private void init() {
        initAtlasRegions();
    }
	
	/**
	 * Rebuilds the table for the current language setting. The five fixed atlases are kept because
	 * their fields are still non-null, while a new locale atlas is loaded and the old one
	 * disposed. Any AtlasRegion or table reference obtained before this call should be fetched
	 * again, since its locale entries point into the disposed atlas.
	 */
	public void resetTextures() {
		initAtlasRegions();
	}

    /**
     * Loads any missing fixed atlas, replaces the locale atlas, then builds the whole table.
     * Building reads all six atlases, so each must be non-null by then, and the branches above
     * make sure of that.
     */
    private void initAtlasRegions() {

        // Each fixed atlas is created only while its field is null, so after the first run these
        // branches are skipped until free clears the fields.
        if(mSpriteMainAtlas == null) {
            mSpriteMainAtlas = new TextureAtlas(Gdx.files.internal("krakout.pack"));
        }

        if(nSpriteUIAtlas == null) {
            nSpriteUIAtlas = new TextureAtlas(Gdx.files.internal("krakout_ui.pack"));
        }

        if(nSpriteIntor1Atlas == null) {
            nSpriteIntor1Atlas = new TextureAtlas(Gdx.files.internal("intro1.pack"));
        }

        if(nSpriteIntoroMainAtlas == null) {
            nSpriteIntoroMainAtlas = new TextureAtlas(Gdx.files.internal("intro_main.pack"));
        }

        if(nSpriteImagesAtlas == null) {
            nSpriteImagesAtlas = new TextureAtlas(Gdx.files.internal("images.pack"));
        }

        // Kept so the previous locale atlas is disposed only after its replacement exists, and so
        // the check below can compare the two.
        TextureAtlas nTempOldLocAtlas = nSpriteLocAtlas;

        {// fill correct locale 
            // Only the exact strings lt and ru select their own files; every other value falls
            // through to the English file. A null language makes this String switch throw
            // NullPointerException before any atlas is replaced.
            switch(Settings.getInstance().getLanguage()) {
                case "lt":
                    nSpriteLocAtlas = new TextureAtlas(Gdx.files.internal("loc_lt.pack"));
                    break;
                case "ru":
                    nSpriteLocAtlas = new TextureAtlas(Gdx.files.internal("loc_ru.pack"));
                    break;
                default:
                    nSpriteLocAtlas = new TextureAtlas(Gdx.files.internal("loc_en.pack"));
                    break;
            }
        }
        
        // A new atlas object is created on every call, so whenever an older one exists it differs
        // from the new one and is disposed, even when the language did not change.
        if((nTempOldLocAtlas != null) && (nTempOldLocAtlas != nSpriteLocAtlas)) {
            nTempOldLocAtlas.dispose();
        }

        // Rows follow the SEC_* numbering and entries follow the S_* numbering. Adding, removing
        // or reordering any findRegion call shifts every later index in that row, and a new row
        // must go at the position its constant names. Some entries repeat a region to fill a slot,
        // such as ball1, frame_i1 and pal_2b01. DrawImage, DrawImageCenterOrigin and the
        // DrawAnimation overloads check for null entries, while DrawSizedImage and DrawScaledImage
        // use the region directly.
        mAtlasRegions = new TextureAtlas.AtlasRegion[][] {

                { // frame
                    mSpriteMainAtlas.findRegion("frame_c1"),
                    mSpriteMainAtlas.findRegion("frame_c2"),
                    mSpriteMainAtlas.findRegion("frame_c3"),
                    mSpriteMainAtlas.findRegion("frame_c4"),
                    mSpriteMainAtlas.findRegion("frame_v6"),
                    mSpriteMainAtlas.findRegion("frame_v7"),
                    mSpriteMainAtlas.findRegion("frame_v8"),
                    mSpriteMainAtlas.findRegion("frame_h20"),
                    mSpriteMainAtlas.findRegion("frame_h21"),
                    mSpriteMainAtlas.findRegion("frame_h11"),
                    mSpriteMainAtlas.findRegion("frame_h12"),
                    mSpriteMainAtlas.findRegion("frame_h13"),
                    mSpriteMainAtlas.findRegion("frame_h14"),
                    mSpriteMainAtlas.findRegion("frame_h15"),
                    mSpriteMainAtlas.findRegion("frame_h16"),
                    mSpriteMainAtlas.findRegion("frame_h17"),
                    mSpriteMainAtlas.findRegion("frame_h18"),
                    mSpriteMainAtlas.findRegion("frame_h19"),
                    mSpriteMainAtlas.findRegion("frame_v9"),

                    mSpriteMainAtlas.findRegion("white"),
                    mSpriteMainAtlas.findRegion("frame_h22"),
                    mSpriteMainAtlas.findRegion("frame_h23"),
                    mSpriteMainAtlas.findRegion("frame_h24"),
                    mSpriteMainAtlas.findRegion("frame_h25")
                },

                { // frame_i
                    mSpriteMainAtlas.findRegion("frame_i1"),
                    mSpriteMainAtlas.findRegion("frame_prop1"),
                    mSpriteMainAtlas.findRegion("frame_prop2"),
                    mSpriteMainAtlas.findRegion("frame_prop3"),
                    mSpriteMainAtlas.findRegion("frame_antenas1"),
                    mSpriteMainAtlas.findRegion("frame_antenas2"),
                    mSpriteMainAtlas.findRegion("frame_antenas3"),
                    mSpriteMainAtlas.findRegion("frame_antenas4"),
                    mSpriteMainAtlas.findRegion("frame_antenasm1"),
                    mSpriteMainAtlas.findRegion("frame_antenasm2"),
                    mSpriteMainAtlas.findRegion("frame_antenasm3"),
                    mSpriteMainAtlas.findRegion("frame_antenasm4"),
                    mSpriteMainAtlas.findRegion("shield_t1"),
                    mSpriteMainAtlas.findRegion("shield_t2"),
                    mSpriteMainAtlas.findRegion("shield_t3"),
                    mSpriteMainAtlas.findRegion("shield_t4"),
                    mSpriteMainAtlas.findRegion("shield_t5"),
                    mSpriteMainAtlas.findRegion("shield_t6"),
                    mSpriteMainAtlas.findRegion("shield_m1"),
                    mSpriteMainAtlas.findRegion("shield_m2"),
                    mSpriteMainAtlas.findRegion("shield_m3"),
                    mSpriteMainAtlas.findRegion("shield_m4"),
                    mSpriteMainAtlas.findRegion("shield_m5"),
                    mSpriteMainAtlas.findRegion("shield_m6"),
                    mSpriteMainAtlas.findRegion("shield_b1"),
                    mSpriteMainAtlas.findRegion("shield_b2"),
                    mSpriteMainAtlas.findRegion("shield_b3"),
                    mSpriteMainAtlas.findRegion("shield_b4"),
                    mSpriteMainAtlas.findRegion("shield_b5"),
                    mSpriteMainAtlas.findRegion("shield_b6"),
                    mSpriteMainAtlas.findRegion("display_frame1"),
                    mSpriteMainAtlas.findRegion("display_frame2"),
                    mSpriteMainAtlas.findRegion("display_frame3"),
                    mSpriteMainAtlas.findRegion("display_frame4"),
                    mSpriteMainAtlas.findRegion("display_time_progress"),
                    mSpriteMainAtlas.findRegion("display_shield_progress"),
                    mSpriteMainAtlas.findRegion("display_score_progress"),
                    mSpriteMainAtlas.findRegion("display_ball"),
                    mSpriteMainAtlas.findRegion("display_bullet1"),
                    mSpriteMainAtlas.findRegion("display_bullet2"),
                    mSpriteMainAtlas.findRegion("display_bullet3"),
                    mSpriteMainAtlas.findRegion("display_fireball1"),
                    mSpriteMainAtlas.findRegion("display_fireball2"),
                    mSpriteMainAtlas.findRegion("display_fireball3"),
                    mSpriteMainAtlas.findRegion("display_text_double_bat"),
                    mSpriteMainAtlas.findRegion("display_text_double_scores"),
                    mSpriteMainAtlas.findRegion("display_text_expand"),
                    mSpriteMainAtlas.findRegion("display_text_extra_live"),
                    mSpriteMainAtlas.findRegion("display_text_glue"),
                    mSpriteMainAtlas.findRegion("display_text_go"),
                    mSpriteMainAtlas.findRegion("display_text_missile"),
                    mSpriteMainAtlas.findRegion("display_text_shield_on"),
                    mSpriteMainAtlas.findRegion("display_text_slowdown"),
                    mSpriteMainAtlas.findRegion("display_text_teleport"),
                    mSpriteMainAtlas.findRegion("display_text_well_done"),
                    mSpriteMainAtlas.findRegion("display_text_time_stop"),
                    mSpriteMainAtlas.findRegion("frame_i1"),
                    mSpriteMainAtlas.findRegion("frame_i2"),
                    mSpriteMainAtlas.findRegion("frame_i3"),
                    mSpriteMainAtlas.findRegion("frame_i4"),
                    mSpriteMainAtlas.findRegion("frame_i5"),
                    mSpriteMainAtlas.findRegion("frame_i6"),
                    mSpriteMainAtlas.findRegion("frame_i7"),
                    mSpriteMainAtlas.findRegion("frame_i8"),
                    mSpriteMainAtlas.findRegion("frame_lamp1"),
                    mSpriteMainAtlas.findRegion("frame_lamp2"),
                    mSpriteMainAtlas.findRegion("frame_lamp3"),
                    mSpriteMainAtlas.findRegion("frame_lamp4")
                },

                { // bat
                        mSpriteMainAtlas.findRegion("bat1"),
                        mSpriteMainAtlas.findRegion("bat2"),
                        mSpriteMainAtlas.findRegion("bat3"),
                        mSpriteMainAtlas.findRegion("bat4"),
                        mSpriteMainAtlas.findRegion("bat5"),
                        mSpriteMainAtlas.findRegion("bat_up"),
                        mSpriteMainAtlas.findRegion("bat_down"),
                        mSpriteMainAtlas.findRegion("bat_center"),
                        mSpriteMainAtlas.findRegion("bat_paralyse1"),
                        mSpriteMainAtlas.findRegion("bat_paralyse2"),
                        mSpriteMainAtlas.findRegion("bat_paralyse3"),
                        mSpriteMainAtlas.findRegion("bat_paralyse4"),
                        mSpriteMainAtlas.findRegion("bat_paralyse5"),
                        mSpriteMainAtlas.findRegion("bat_paralyse6"),
                        mSpriteMainAtlas.findRegion("bat6"),
                        mSpriteMainAtlas.findRegion("bat7"),
                        mSpriteMainAtlas.findRegion("bat8"),
                        mSpriteMainAtlas.findRegion("bat9")
                },

                { // ball
                        mSpriteMainAtlas.findRegion("ball1"),
                        mSpriteMainAtlas.findRegion("ball1"),
                        mSpriteMainAtlas.findRegion("ball1"),
                        mSpriteMainAtlas.findRegion("ball1")
                },

                { // block
                        mSpriteMainAtlas.findRegion("block11"),
                        mSpriteMainAtlas.findRegion("block12"),
                        mSpriteMainAtlas.findRegion("block13"),
                        mSpriteMainAtlas.findRegion("block14"),
                        mSpriteMainAtlas.findRegion("block15"),
                        mSpriteMainAtlas.findRegion("block16"),
                        mSpriteMainAtlas.findRegion("block17"),
                        mSpriteMainAtlas.findRegion("block21"),
                        mSpriteMainAtlas.findRegion("block22"),
                        mSpriteMainAtlas.findRegion("block23"),
                        mSpriteMainAtlas.findRegion("block24"),
                        mSpriteMainAtlas.findRegion("block25"),
                        mSpriteMainAtlas.findRegion("block26"),
                        mSpriteMainAtlas.findRegion("block27"),
                        mSpriteMainAtlas.findRegion("block31"),
                        mSpriteMainAtlas.findRegion("block32"),
                        mSpriteMainAtlas.findRegion("block33"),
                        mSpriteMainAtlas.findRegion("block34"),
                        mSpriteMainAtlas.findRegion("block35"),
                        mSpriteMainAtlas.findRegion("block36"),
                        mSpriteMainAtlas.findRegion("block37"),
                        mSpriteMainAtlas.findRegion("block41"),
                        mSpriteMainAtlas.findRegion("block42"),
                        mSpriteMainAtlas.findRegion("block43"),
                        mSpriteMainAtlas.findRegion("block44"),
                        mSpriteMainAtlas.findRegion("block45"),
                        mSpriteMainAtlas.findRegion("block46"),
                        mSpriteMainAtlas.findRegion("block47"),
                        mSpriteMainAtlas.findRegion("block_a01"),
                        mSpriteMainAtlas.findRegion("block_a02"),
                        mSpriteMainAtlas.findRegion("block_a03"),
                        mSpriteMainAtlas.findRegion("block_a04"),
                        mSpriteMainAtlas.findRegion("block_a05"),
                        mSpriteMainAtlas.findRegion("block_a06"),
                        mSpriteMainAtlas.findRegion("block_a07"),
                        mSpriteMainAtlas.findRegion("block_a08"),
                        mSpriteMainAtlas.findRegion("block_a09"),
                        mSpriteMainAtlas.findRegion("block_a10"),
                        mSpriteMainAtlas.findRegion("block_a11"),
                        mSpriteMainAtlas.findRegion("block_a12"),
                        mSpriteMainAtlas.findRegion("block_a13"),
                        mSpriteMainAtlas.findRegion("block_a14"),
                        mSpriteMainAtlas.findRegion("block61"),
                        mSpriteMainAtlas.findRegion("block62"),
                        mSpriteMainAtlas.findRegion("block63"),
                        mSpriteMainAtlas.findRegion("block64"),
                        mSpriteMainAtlas.findRegion("block65"),
                        mSpriteMainAtlas.findRegion("block66"),
                        mSpriteMainAtlas.findRegion("block67"),
                        nSpriteIntoroMainAtlas.findRegion("block_m1"),
                        nSpriteIntoroMainAtlas.findRegion("block_m2"),
                        nSpriteIntoroMainAtlas.findRegion("block_m3"),
                        nSpriteIntoroMainAtlas.findRegion("block_m4"),
                        nSpriteIntoroMainAtlas.findRegion("block_m5"),
                        nSpriteIntoroMainAtlas.findRegion("block_m6"),
                        nSpriteIntoroMainAtlas.findRegion("block_m7"),
                        mSpriteMainAtlas.findRegion("block_b1"),
                        mSpriteMainAtlas.findRegion("bonus_l1"),
                        mSpriteMainAtlas.findRegion("bonus_l2"),
                        mSpriteMainAtlas.findRegion("bonus_l3"),
                        mSpriteMainAtlas.findRegion("bonus_l4"),
                        mSpriteMainAtlas.findRegion("bonus_l5"),
                        mSpriteMainAtlas.findRegion("bonus_l6"),
                        mSpriteMainAtlas.findRegion("bonus_l7"),
                        mSpriteMainAtlas.findRegion("bonus_l8"),
                        mSpriteMainAtlas.findRegion("bonus_l9"),
                        mSpriteMainAtlas.findRegion("m_block1"),
                        mSpriteMainAtlas.findRegion("m_block2"),
                        mSpriteMainAtlas.findRegion("m_block3"),
                        mSpriteMainAtlas.findRegion("block71"),
                        mSpriteMainAtlas.findRegion("block72"),
                        mSpriteMainAtlas.findRegion("block73"),
                        mSpriteMainAtlas.findRegion("block74"),
                        mSpriteMainAtlas.findRegion("block75"),
                        mSpriteMainAtlas.findRegion("block76"),
                        mSpriteMainAtlas.findRegion("block77"),
                        mSpriteMainAtlas.findRegion("pal_2b01"),
                        mSpriteMainAtlas.findRegion("pal_2b02"),
                        mSpriteMainAtlas.findRegion("pal_2b03"),
                        mSpriteMainAtlas.findRegion("pal_2bmh1"),
                        mSpriteMainAtlas.findRegion("pal_2bmh2"),
                        mSpriteMainAtlas.findRegion("pal_2bmh3"),
                        mSpriteMainAtlas.findRegion("pal_2br"),
                        mSpriteMainAtlas.findRegion("pal_2bl"),
                        mSpriteMainAtlas.findRegion("pal_2b01"),
                        mSpriteMainAtlas.findRegion("b01"),
                        mSpriteMainAtlas.findRegion("b02"),
                        mSpriteMainAtlas.findRegion("b03"),
                        mSpriteMainAtlas.findRegion("b04"),
                        mSpriteMainAtlas.findRegion("b05"),
                        mSpriteMainAtlas.findRegion("b06"),
                        mSpriteMainAtlas.findRegion("b07"),
                        mSpriteMainAtlas.findRegion("b08"),
                        mSpriteMainAtlas.findRegion("bu01"),
                        mSpriteMainAtlas.findRegion("bu02"),
                        mSpriteMainAtlas.findRegion("bu03"),
                        mSpriteMainAtlas.findRegion("bu04"),
                        mSpriteMainAtlas.findRegion("bu05"),
                        mSpriteMainAtlas.findRegion("bu06"),
                        mSpriteMainAtlas.findRegion("bu07"),
                        mSpriteMainAtlas.findRegion("bu08"),
                        mSpriteMainAtlas.findRegion("bs01"),//101
                        mSpriteMainAtlas.findRegion("bs02"),
                        mSpriteMainAtlas.findRegion("bs03"),
                        mSpriteMainAtlas.findRegion("bs04"),
                        mSpriteMainAtlas.findRegion("bs05"),
                        mSpriteMainAtlas.findRegion("bs06"),
                        mSpriteMainAtlas.findRegion("b1mh01"),
                        mSpriteMainAtlas.findRegion("b1mh02"),
                        mSpriteMainAtlas.findRegion("b1mh03"),
                        mSpriteMainAtlas.findRegion("b1mh04"),
                        mSpriteMainAtlas.findRegion("b1mh05"),
                        mSpriteMainAtlas.findRegion("b1mh06"),
                        mSpriteMainAtlas.findRegion("b1mh07"),
                        mSpriteMainAtlas.findRegion("b1mh08"),
                        mSpriteMainAtlas.findRegion("b1mh09"),
                        mSpriteMainAtlas.findRegion("b1mh10"),
                        mSpriteMainAtlas.findRegion("b1mh11"),
                        mSpriteMainAtlas.findRegion("b1mh12"),
                        mSpriteMainAtlas.findRegion("b2mh01"),
                        mSpriteMainAtlas.findRegion("b2mh02"),
                        mSpriteMainAtlas.findRegion("b2mh03"),
                        mSpriteMainAtlas.findRegion("b2mh04"),
                        mSpriteMainAtlas.findRegion("b2mh05"),
                        mSpriteMainAtlas.findRegion("b2mh06"),
                        mSpriteMainAtlas.findRegion("b3mh01"),
                        mSpriteMainAtlas.findRegion("b3mh02"),
                        mSpriteMainAtlas.findRegion("b3mh03"),
                        mSpriteMainAtlas.findRegion("b3mh04"),
                        mSpriteMainAtlas.findRegion("b3mh05"),
                        mSpriteMainAtlas.findRegion("b3mh06"),
                        mSpriteMainAtlas.findRegion("br01"),
                        mSpriteMainAtlas.findRegion("br02"),
                        mSpriteMainAtlas.findRegion("br03")
                },

                { // init
                        mSpriteMainAtlas.findRegion("init1"),
                        mSpriteMainAtlas.findRegion("init2"),
                        mSpriteMainAtlas.findRegion("init3"),
                        mSpriteMainAtlas.findRegion("init4")
                },

                { // diamond bonus ball
                        mSpriteMainAtlas.findRegion("diamond1"),
                        mSpriteMainAtlas.findRegion("diamond2"),
                        mSpriteMainAtlas.findRegion("diamond3"),
                        mSpriteMainAtlas.findRegion("diamond4")
                },

                { // enemy1
                        mSpriteMainAtlas.findRegion("enemy11"),
                        mSpriteMainAtlas.findRegion("enemy12"),
                        mSpriteMainAtlas.findRegion("enemy13"),
                        mSpriteMainAtlas.findRegion("enemy14"),
                        mSpriteMainAtlas.findRegion("enemy15")
                },

                { // ufo
                        mSpriteMainAtlas.findRegion("ufo1"),
                        mSpriteMainAtlas.findRegion("ufo2"),
                        mSpriteMainAtlas.findRegion("ufo3"),
                        mSpriteMainAtlas.findRegion("ufo4")
                },

                { // light
                        mSpriteMainAtlas.findRegion("light1"),
                        mSpriteMainAtlas.findRegion("light2"),
                        mSpriteMainAtlas.findRegion("light3"),
                        mSpriteMainAtlas.findRegion("light4")
                },

                { // bowling
                        mSpriteMainAtlas.findRegion("bowling1"),
                        mSpriteMainAtlas.findRegion("bowling2"),
                        mSpriteMainAtlas.findRegion("bowling3")
                },

                { // bee_station
                        mSpriteMainAtlas.findRegion("bee_station1"),
                        mSpriteMainAtlas.findRegion("bee_station2"),
                        mSpriteMainAtlas.findRegion("bee_station3"),
                        mSpriteMainAtlas.findRegion("bee_station4"),
                        mSpriteMainAtlas.findRegion("bee_station5"),
                        mSpriteMainAtlas.findRegion("bee_station6"),
                        mSpriteMainAtlas.findRegion("bee_station7"),
                        mSpriteMainAtlas.findRegion("bee_station8"),
                        mSpriteMainAtlas.findRegion("bee_station9")
                },

                { // bee
                        mSpriteMainAtlas.findRegion("bee1"),
                        mSpriteMainAtlas.findRegion("bee2")
                },

                { // breaker
                        mSpriteMainAtlas.findRegion("breaker1"),
                        mSpriteMainAtlas.findRegion("breaker2"),
                        mSpriteMainAtlas.findRegion("breaker3"),
                        mSpriteMainAtlas.findRegion("breaker4")
                },

                { // eater
                        mSpriteMainAtlas.findRegion("eater1"),
                        mSpriteMainAtlas.findRegion("eater2"),
                        mSpriteMainAtlas.findRegion("eater3"),
                        mSpriteMainAtlas.findRegion("eater4"),
                        mSpriteMainAtlas.findRegion("eater5"),
                        mSpriteMainAtlas.findRegion("eater6"),
                        mSpriteMainAtlas.findRegion("eater7"),
                        mSpriteMainAtlas.findRegion("eater8"),
                        mSpriteMainAtlas.findRegion("eater9"),
                        mSpriteMainAtlas.findRegion("eater10"),
                        mSpriteMainAtlas.findRegion("eater11"),
                        mSpriteMainAtlas.findRegion("eater12"),
                        mSpriteMainAtlas.findRegion("eater13"),
                        mSpriteMainAtlas.findRegion("eater14"),
                        mSpriteMainAtlas.findRegion("eater15")
                },

                { // gas_balloon
                        mSpriteMainAtlas.findRegion("gas_balloon1"),
                        mSpriteMainAtlas.findRegion("gas_balloon2"),
                        mSpriteMainAtlas.findRegion("gas_balloon3"),
                        mSpriteMainAtlas.findRegion("gas_balloon4"),
                        mSpriteMainAtlas.findRegion("gas_balloon5"),
                        mSpriteMainAtlas.findRegion("gas_balloon6")
                },

                { // worm
                        mSpriteMainAtlas.findRegion("worm1"),
                        mSpriteMainAtlas.findRegion("worm2"),
                        mSpriteMainAtlas.findRegion("worm3"),
                        mSpriteMainAtlas.findRegion("worm4")
                },

                { // laser_ball
                        mSpriteMainAtlas.findRegion("laser_ball1"),
                        mSpriteMainAtlas.findRegion("laser_ball2"),
                        mSpriteMainAtlas.findRegion("laser_ball3"),
                        mSpriteMainAtlas.findRegion("laser_ball4"),
                        mSpriteMainAtlas.findRegion("laser_ball5"),
                        mSpriteMainAtlas.findRegion("laser_ball6"),
                        mSpriteMainAtlas.findRegion("laser_ball7")
                },

                { // spark
                        mSpriteMainAtlas.findRegion("spark1"),
                        mSpriteMainAtlas.findRegion("spark2"),
                        mSpriteMainAtlas.findRegion("spark3")

                },

                { // mask
                    mSpriteMainAtlas.findRegion("mask1"),
                    mSpriteMainAtlas.findRegion("mask2"),
                    mSpriteMainAtlas.findRegion("mask3"),
                    mSpriteMainAtlas.findRegion("mask4"),
                    mSpriteMainAtlas.findRegion("mask5"),
                    mSpriteMainAtlas.findRegion("mask_on1"),
                    mSpriteMainAtlas.findRegion("mask_on2"),
                    mSpriteMainAtlas.findRegion("mask_on3"),
                    mSpriteMainAtlas.findRegion("mask_on4"),
                    mSpriteMainAtlas.findRegion("mask_on5")
                },

                { // fireball
                    mSpriteMainAtlas.findRegion("fireball1"),
                    mSpriteMainAtlas.findRegion("fireball2"),
                    mSpriteMainAtlas.findRegion("fireball3")
                },

                { // teleport
                        mSpriteMainAtlas.findRegion("teleport1"),
                        mSpriteMainAtlas.findRegion("teleport2")
                },

                { // hypnose
                        mSpriteMainAtlas.findRegion("hypnose1"),
                        mSpriteMainAtlas.findRegion("hypnose2"),
                        mSpriteMainAtlas.findRegion("hypnose3"),
                        mSpriteMainAtlas.findRegion("hypnose4"),
                        mSpriteMainAtlas.findRegion("hypnose5"),
                        mSpriteMainAtlas.findRegion("hypnose6")
                },

                { // bang
                    mSpriteMainAtlas.findRegion("bang1"),
                    mSpriteMainAtlas.findRegion("bang2"),
                    mSpriteMainAtlas.findRegion("bang3"),
                    mSpriteMainAtlas.findRegion("bang4"),
                    mSpriteMainAtlas.findRegion("bang5"),
                    mSpriteMainAtlas.findRegion("bang6"),
                    mSpriteMainAtlas.findRegion("bang7"),
                    mSpriteMainAtlas.findRegion("bang8")
                },

                { // missile
                        mSpriteMainAtlas.findRegion("bullet1")
                },

                { // icons
                        nSpriteUIAtlas.findRegion("button_e7"),
                        nSpriteUIAtlas.findRegion("icon2"),
                        nSpriteUIAtlas.findRegion("coin1"),
                        nSpriteUIAtlas.findRegion("google"),
                        mSpriteMainAtlas.findRegion("lock"),
                        
                        mSpriteMainAtlas.findRegion("time_travel_icon1"),
                        mSpriteMainAtlas.findRegion("time_travel_icon2"),
                        mSpriteMainAtlas.findRegion("time_travel_icon3"),
                        mSpriteMainAtlas.findRegion("new_age_icon1"),
                        mSpriteMainAtlas.findRegion("new_age_icon2"),
                        mSpriteMainAtlas.findRegion("new_age_icon3"),
                        mSpriteMainAtlas.findRegion("nostalgy_icon"),
                        mSpriteMainAtlas.findRegion("no_ads_icon1"),
                        mSpriteMainAtlas.findRegion("no_ads_icon2")
                },

                { // for palete testing
                        mSpriteMainAtlas.findRegion("palete"),
                        mSpriteMainAtlas.findRegion("pal_2bullet")
                },

                { // test patern

                        mSpriteMainAtlas.findRegion("test_patern")
                },

                { // block effects

                    mSpriteMainAtlas.findRegion("shine_effects1"),
                    mSpriteMainAtlas.findRegion("shine_effects2")
                },
                { // block effects

                        mSpriteMainAtlas.findRegion("block_bang1"),
                        mSpriteMainAtlas.findRegion("block_bang2"),
                        mSpriteMainAtlas.findRegion("block_bang3"),
                        mSpriteMainAtlas.findRegion("block_bang4"),
                        mSpriteMainAtlas.findRegion("block_bang5"),
                        mSpriteMainAtlas.findRegion("block_bang6")
                },
                { // rivet

                    mSpriteMainAtlas.findRegion("rivet1"),
                    mSpriteMainAtlas.findRegion("rivet2")
                },

                { // intro1 main letters
                        nSpriteIntor1Atlas.findRegion("name_c"),
                        nSpriteIntor1Atlas.findRegion("name_o"),
                        nSpriteIntor1Atlas.findRegion("name_d"),
                        nSpriteIntor1Atlas.findRegion("name_e"),
                        nSpriteIntor1Atlas.findRegion("name_b"),
                        nSpriteIntor1Atlas.findRegion("name_a"),
                        nSpriteIntor1Atlas.findRegion("name_s"),
                        nSpriteIntor1Atlas.findRegion("slogon1"),
                        nSpriteIntor1Atlas.findRegion("slogon2"),
                        nSpriteIntor1Atlas.findRegion("slogon3"),
                        nSpriteIntor1Atlas.findRegion("slogon4"),
                        nSpriteIntor1Atlas.findRegion("box1"),
                        nSpriteIntor1Atlas.findRegion("box2"),
                        nSpriteIntor1Atlas.findRegion("box3"),
                        nSpriteIntor1Atlas.findRegion("box4")
                },
                { // intro_main_letters
                        nSpriteIntoroMainAtlas.findRegion("letter_k1"),
                        nSpriteIntoroMainAtlas.findRegion("letter_k2"),
                        nSpriteIntoroMainAtlas.findRegion("letter_k3"),
                        nSpriteIntoroMainAtlas.findRegion("letter_r1"),
                        nSpriteIntoroMainAtlas.findRegion("letter_r2"),
                        nSpriteIntoroMainAtlas.findRegion("letter_r3"),
                        nSpriteIntoroMainAtlas.findRegion("letter_a1"),
                        nSpriteIntoroMainAtlas.findRegion("letter_a2"),
                        nSpriteIntoroMainAtlas.findRegion("letter_a3"),
                        nSpriteIntoroMainAtlas.findRegion("letter_o1"),
                        nSpriteIntoroMainAtlas.findRegion("letter_o2"),
                        nSpriteIntoroMainAtlas.findRegion("letter_o3"),
                        nSpriteIntoroMainAtlas.findRegion("letter_u1"),
                        nSpriteIntoroMainAtlas.findRegion("letter_u2"),
                        nSpriteIntoroMainAtlas.findRegion("letter_u3"),
                        nSpriteIntoroMainAtlas.findRegion("letter_t1"),
                        nSpriteIntoroMainAtlas.findRegion("letter_t2"),
                        nSpriteIntoroMainAtlas.findRegion("letter_t3")
                },
                { // intro broken blocks
                        nSpriteIntoroMainAtlas.findRegion("broken_block1"),
                        nSpriteIntoroMainAtlas.findRegion("broken_block2"),
                        nSpriteIntoroMainAtlas.findRegion("broken_block3"),
                        nSpriteIntoroMainAtlas.findRegion("broken_block4"),
                        nSpriteIntoroMainAtlas.findRegion("broken_block5"),
                        nSpriteIntoroMainAtlas.findRegion("broken_block6")
                },
                { // intro others
                        nSpriteIntoroMainAtlas.findRegion("intro_ball"),
                        nSpriteIntoroMainAtlas.findRegion("intro_stamp"),
                        nSpriteIntoroMainAtlas.findRegion("letter_o_broken"),
                        nSpriteIntoroMainAtlas.findRegion("intro_ball_shane")
                },

                { // intro flash light
                        nSpriteIntoroMainAtlas.findRegion("intro_flashlight1"),
                        nSpriteIntoroMainAtlas.findRegion("intro_flashlight2"),
                        nSpriteIntoroMainAtlas.findRegion("intro_flashlight3"),
                        nSpriteIntoroMainAtlas.findRegion("intro_flashlight4"),
                        nSpriteIntoroMainAtlas.findRegion("intro_flashlight5"),
                        nSpriteIntoroMainAtlas.findRegion("intro_flashlight6"),
                        nSpriteIntoroMainAtlas.findRegion("intro_flashlight7")
                },

                { // ui frames
                        mSpriteMainAtlas.findRegion("ui_frame1"),
                        mSpriteMainAtlas.findRegion("ui_frame2"),
                        mSpriteMainAtlas.findRegion("ui_frame3"),
                        mSpriteMainAtlas.findRegion("ui_frame4"),
                        mSpriteMainAtlas.findRegion("ui_frame5"),
                        mSpriteMainAtlas.findRegion("ui_frame6"),
                        mSpriteMainAtlas.findRegion("ui_frame7"),
                        mSpriteMainAtlas.findRegion("ui_frame8"),
                        mSpriteMainAtlas.findRegion("ui_frame9"),
                        mSpriteMainAtlas.findRegion("ui_frame10"),
                        mSpriteMainAtlas.findRegion("ui_frame11"),
                        mSpriteMainAtlas.findRegion("ui_frame12"),
                        mSpriteMainAtlas.findRegion("ui_frame13"),
                        mSpriteMainAtlas.findRegion("ui_frame14"),
                        mSpriteMainAtlas.findRegion("ui_frame15"),
                        mSpriteMainAtlas.findRegion("ui_frame16"),
                        mSpriteMainAtlas.findRegion("ui_frame17"),
                        mSpriteMainAtlas.findRegion("ui_frame18"),
                        mSpriteMainAtlas.findRegion("ui_frame19"),
                        mSpriteMainAtlas.findRegion("ui_frame20"),
                        mSpriteMainAtlas.findRegion("ui_frame21"),
                        mSpriteMainAtlas.findRegion("ui_frame22"),
                        mSpriteMainAtlas.findRegion("ui_frame23"),
                        mSpriteMainAtlas.findRegion("ui_frame24"),
                        mSpriteMainAtlas.findRegion("ui_frame25"),
                        mSpriteMainAtlas.findRegion("ui_frame26"),
                        mSpriteMainAtlas.findRegion("ui_frame27"),
                        mSpriteMainAtlas.findRegion("ui_frame28"),
                        mSpriteMainAtlas.findRegion("ui_frame29"),
                        mSpriteMainAtlas.findRegion("ui_frame30"),
                        mSpriteMainAtlas.findRegion("ui_frame31"),
                        mSpriteMainAtlas.findRegion("ui_frame32"),
                        mSpriteMainAtlas.findRegion("ui_frame33"),
                        mSpriteMainAtlas.findRegion("ui_frame34"),
                        mSpriteMainAtlas.findRegion("ui_frame35"),
                        mSpriteMainAtlas.findRegion("ui_frame36")
                },


                {// ui buttons
                        nSpriteUIAtlas.findRegion("button_a1"),
                        nSpriteLocAtlas.findRegion("button_a2"),
                        nSpriteLocAtlas.findRegion("button_a3"),
                        nSpriteUIAtlas.findRegion("button_b1"),
                        nSpriteUIAtlas.findRegion("button_b2"),
                        nSpriteUIAtlas.findRegion("button_c1"),
                        nSpriteUIAtlas.findRegion("button_c2"),
                        nSpriteUIAtlas.findRegion("button_d1"),
                        nSpriteUIAtlas.findRegion("button_d2"),
                        nSpriteUIAtlas.findRegion("button_e1"),
                        nSpriteUIAtlas.findRegion("button_e2"),
                        nSpriteLocAtlas.findRegion("button_e3"),
                        nSpriteLocAtlas.findRegion("button_e4"),
                        nSpriteUIAtlas.findRegion("button_f1"),
                        nSpriteLocAtlas.findRegion("button_f2"),
                        nSpriteUIAtlas.findRegion("button_g1"),
                        nSpriteUIAtlas.findRegion("button_g2"),
                        nSpriteUIAtlas.findRegion("button_h1"),
                        nSpriteUIAtlas.findRegion("button_h2"),
                        nSpriteUIAtlas.findRegion("button_i1"),
                        nSpriteUIAtlas.findRegion("button_i2"),
                        nSpriteUIAtlas.findRegion("button_j1"),
                        nSpriteUIAtlas.findRegion("button_j2"),
                        mSpriteMainAtlas.findRegion("button_k1"),
                        mSpriteMainAtlas.findRegion("button_k2"),
                        mSpriteMainAtlas.findRegion("button_k3"),

                        nSpriteUIAtlas.findRegion("button_l1"), // letters
                        nSpriteUIAtlas.findRegion("button_l2"),
                        nSpriteUIAtlas.findRegion("button_l3"),
                        nSpriteUIAtlas.findRegion("button_l4"),
                        nSpriteUIAtlas.findRegion("button_l5"),
                        nSpriteUIAtlas.findRegion("button_l6"),
                        nSpriteUIAtlas.findRegion("button_l7"),
                        nSpriteUIAtlas.findRegion("button_l8"),
                        nSpriteUIAtlas.findRegion("button_l9"),

                        nSpriteLocAtlas.findRegion("button_m1"),
                        nSpriteUIAtlas.findRegion("button_m2"),
                        nSpriteUIAtlas.findRegion("button_n1"),
                        nSpriteUIAtlas.findRegion("button_n2"),
                        nSpriteUIAtlas.findRegion("button_n3"),
                        nSpriteUIAtlas.findRegion("button_o1"),
                        nSpriteUIAtlas.findRegion("button_o2"),
                        nSpriteUIAtlas.findRegion("button_o3"),
                        nSpriteLocAtlas.findRegion("button_o4"),
                        nSpriteUIAtlas.findRegion("button_p1"),
                        nSpriteUIAtlas.findRegion("button_p2"),
                        nSpriteUIAtlas.findRegion("button_p3"),
                        nSpriteUIAtlas.findRegion("button_r1"),
                        nSpriteUIAtlas.findRegion("button_r2"),
                        nSpriteLocAtlas.findRegion("button_r3"),
                        nSpriteUIAtlas.findRegion("button_s1"),
                        nSpriteUIAtlas.findRegion("button_s2"),
                        nSpriteLocAtlas.findRegion("button_s3"),
                        nSpriteUIAtlas.findRegion("button_t1"),
                        nSpriteUIAtlas.findRegion("button_t2"),
                        nSpriteLocAtlas.findRegion("button_t3"),

                        nSpriteUIAtlas.findRegion("button_c3"), // more letters
                        nSpriteLocAtlas.findRegion("button_a4"),
                        nSpriteLocAtlas.findRegion("button_a5"),
                        nSpriteLocAtlas.findRegion("button_o5"),
                        nSpriteUIAtlas.findRegion("button_t4"),
                        nSpriteUIAtlas.findRegion("button_t5"),
                        nSpriteUIAtlas.findRegion("button_t6"),
                        nSpriteUIAtlas.findRegion("button_i6"),
                        nSpriteLocAtlas.findRegion("button_t7"),
                        nSpriteLocAtlas.findRegion("button_fire"),

                        nSpriteUIAtlas.findRegion("button_g3"),
                        nSpriteUIAtlas.findRegion("button_g4"),
                        nSpriteUIAtlas.findRegion("button_h3"),
                        nSpriteUIAtlas.findRegion("button_h4"),
                        nSpriteUIAtlas.findRegion("button_x1"),
                        nSpriteUIAtlas.findRegion("button_x2"),
                        nSpriteUIAtlas.findRegion("button_x3"),
                        nSpriteUIAtlas.findRegion("button_x4"),

                        mSpriteMainAtlas.findRegion("frame_pause"),
                        nSpriteUIAtlas.findRegion("button_a2"),
                        nSpriteUIAtlas.findRegion("button_a4"),

                        mSpriteMainAtlas.findRegion("button_top1"), // best scores
                        mSpriteMainAtlas.findRegion("button_top2"), // best players
                        mSpriteMainAtlas.findRegion("button_top3"), // best challenges

                        nSpriteUIAtlas.findRegion("google_games"),
                        nSpriteUIAtlas.findRegion("apple_games"),

                        nSpriteUIAtlas.findRegion("button_i10"),
                        nSpriteUIAtlas.findRegion("button_i11"),

                        nSpriteLocAtlas.findRegion("text_play"),
                        nSpriteLocAtlas.findRegion("button_b2"),
                        nSpriteLocAtlas.findRegion("text_continue"),
                        nSpriteLocAtlas.findRegion("text_arcade1"),
                        nSpriteLocAtlas.findRegion("text_game1"),

                        nSpriteLocAtlas.findRegion("text_challenge1"),
                        nSpriteUIAtlas.findRegion("button_e3"),
                        nSpriteUIAtlas.findRegion("button_e4"),
                        nSpriteUIAtlas.findRegion("button_e5"),
                        nSpriteUIAtlas.findRegion("button_e6"),
                        nSpriteUIAtlas.findRegion("button_c4"),
                        nSpriteUIAtlas.findRegion("button_c5"),
                        nSpriteLocAtlas.findRegion("text_back")


                },

                { // goodies
                        mSpriteMainAtlas.findRegion("goodies5"),
                        mSpriteMainAtlas.findRegion("goodies4"),
                        mSpriteMainAtlas.findRegion("goodies6"),
                        mSpriteMainAtlas.findRegion("goodies7"),
                        mSpriteMainAtlas.findRegion("goodies8"),
                        mSpriteMainAtlas.findRegion("goodies9"),
                        mSpriteMainAtlas.findRegion("goodies10"),
                        mSpriteMainAtlas.findRegion("goodies1"),
                        mSpriteMainAtlas.findRegion("goodies2"),
                        nSpriteLocAtlas.findRegion("goodies2"), // localized variant
                        mSpriteMainAtlas.findRegion("goodies11"),
                        mSpriteMainAtlas.findRegion("goodies12"),
                        mSpriteMainAtlas.findRegion("goodies13"),

                        mSpriteMainAtlas.findRegion("achiev_beginner"),
                        mSpriteMainAtlas.findRegion("achiev_expert"),
                        mSpriteMainAtlas.findRegion("achiev_master"),
                        mSpriteMainAtlas.findRegion("achiev_superman"),
                        mSpriteMainAtlas.findRegion("achiev_pakila2"),
                        mSpriteMainAtlas.findRegion("achiev_challenge_sharer"),
                        mSpriteMainAtlas.findRegion("achiev_maker_raktas"),
                        mSpriteMainAtlas.findRegion("achiev_maker_plaktukas"),
                        mSpriteMainAtlas.findRegion("achiev_pakila1"),
                        mSpriteMainAtlas.findRegion("achiev_taure1"),
                        mSpriteMainAtlas.findRegion("achiev_kepure"),
                        mSpriteMainAtlas.findRegion("achiev_salmas"),
                        mSpriteMainAtlas.findRegion("achiev_karuna"),

                        mSpriteMainAtlas.findRegion("goodies14"),
                        mSpriteMainAtlas.findRegion("goodies15"),
                        mSpriteMainAtlas.findRegion("taure1"),
                        mSpriteMainAtlas.findRegion("taure2"),
                        mSpriteMainAtlas.findRegion("taure3")
                },

                { // images
                        nSpriteImagesAtlas.findRegion("level_nostalgy"),
                        nSpriteImagesAtlas.findRegion("level_time_travel"),
                        nSpriteImagesAtlas.findRegion("level_new_age"),
                        mSpriteMainAtlas.findRegion("cup")
                },
                { // stamp
                        nSpriteLocAtlas.findRegion("stamp_locked"),  //0
                        nSpriteLocAtlas.findRegion("stamp_unlocked"),
                        nSpriteLocAtlas.findRegion("stamp_connection_missing1"),
                        nSpriteLocAtlas.findRegion("stamp_support"),
                        nSpriteLocAtlas.findRegion("stamp_owned"),
                        nSpriteLocAtlas.findRegion("stamp_done")   //5
                },

                { // texts
                        nSpriteLocAtlas.findRegion("teaser_game"),  //0
                        nSpriteLocAtlas.findRegion("game"),
                        nSpriteLocAtlas.findRegion("over"),
                        nSpriteLocAtlas.findRegion("congratulation"),
                        nSpriteLocAtlas.findRegion("pay_coins"),
                        nSpriteLocAtlas.findRegion("buy_on_store"),  //5

                        nSpriteLocAtlas.findRegion("text_arcade"),  //6
                        nSpriteLocAtlas.findRegion("text_challenge"),
                        nSpriteLocAtlas.findRegion("text_game")   //8
                },

                { // gestures
                        mSpriteMainAtlas.findRegion("tap1"),  //0
                        mSpriteMainAtlas.findRegion("tap2"),
                        mSpriteMainAtlas.findRegion("tap3")
                },

                { // flags
                        mSpriteMainAtlas.findRegion("flag_en"),  //0
                        mSpriteMainAtlas.findRegion("flag_lt"),
                        mSpriteMainAtlas.findRegion("flag_ru")
                }
        };
    }

    // grid cell -> center of the cell in world pixels, then scaled to physics units
    private static final Vector2 nGridPosition = new Vector2();
    /**
     * Finds the cell center in pixels, then scales by 0.01, so 100 pixels make one physics unit. x
     * grows by 120 per column starting at 180, and y falls by 120 per row starting at 1140. For
     * cell (2, 3): x = 240 + 180 = 420 and y = 1080 - 360 + 60 = 780, returned as (4.2, 7.8).
     */
    public static Vector2 posGridToPhysical(int tgx, int tgy) {

        // The result is written into the static vector that posGridToReal also uses, so a caller
        // must copy it before the next call to either method.
        Vector2 pos = nGridPosition;
        pos.set((float) tgx*120f + 120f + 60f, 1080f - (float) tgy*120f + 60f);
        // Scales in place on the shared vector; 1140 pixels become 11.4 units.
        pos.scl(0.01f);

        // Returns the shared vector itself, which the next grid call overwrites.
        return pos;
    }

    // grid cell -> center of the cell in world pixels
    public static Vector2 posGridToReal(int tgx, int tgy) {

        // Same formula as posGridToPhysical without the 0.01 scaling, written into the same shared
        // vector; cell (1, 0) gives (300, 1140). A later call to either method overwrites the
        // returned value.
        Vector2 pos = nGridPosition;
        pos.set((float) tgx*120f + 120f + 60f, 1080f - (float) tgy*120f + 60f);

        return pos;
    }

    /**
     * Scratch rectangles for DrawSizedImage, reused on every call so drawing allocates nothing.
     * Their contents carry no meaning between calls.
     */
    private final Rectangle _DrawSizedImageIntersectionRect = new Rectangle();
    private final Rectangle _DrawSizedImageSourceRect = new Rectangle();
    private final Rectangle _DrawSizedImageRegionRect = new Rectangle();

    //do some shady calculation for image cropping while drawing
    public void DrawSizedImage(final Batch batch,final int section,final int index, final float positionX,final float positionY, final float texSizeX, final float texSizeY, final float texStartOffsetX, final float texStartOffsetY, final float scale, final float scaley, final float angleInDegrees) {
        // The region comes from the shared instance rather than this object's table, so after free
        // this still draws, once getInstance has reloaded everything. A null region is not checked
        // and throws NullPointerException on the next line.
        final TextureAtlas.AtlasRegion mTexture = GameGraphics.getInstance().getAtlasRegion(section, index);

        final Rectangle textureRect = _DrawSizedImageSourceRect;
        // Where the packed pixels lie inside the untrimmed image: the trim offset is the position
        // and the packed size is the size, in source pixels with y measured from the bottom.
        textureRect.set(mTexture.offsetX,mTexture.offsetY,mTexture.getRegionWidth(), mTexture.getRegionHeight());

        final Rectangle clippingRect = _DrawSizedImageRegionRect;
        // The requested window in the same source coordinates. It starts at texStartOffset, and
        // its size is the destination size divided by the scale, so texSizeX 60 at scale 3 asks
        // for 20 source pixels.
        clippingRect.set(texStartOffsetX, texStartOffsetY, texSizeX/scale, texSizeY/scaley);

        final Rectangle clippingOut = _DrawSizedImageIntersectionRect;
        clippingOut.set(0,0,0,0);

        // If the window and the packed pixels do not overlap, nothing is visible and nothing is
        // drawn. Otherwise clippingOut becomes the overlap: x is the larger of the two starts, and
        // the width runs to the smaller of the two ends.
        if ( Intersector.intersectRectangles(textureRect, clippingRect, clippingOut) ==  false) {
            // Out of bounds
            return;
        }

        // originX and originY hold the overlap size in source pixels. Multiplied by scale and
        // scaley, they become the drawn width and height.
        final float originX = clippingOut.width;
        final float originY = clippingOut.height;

        // ox and oy become both the rotation origin and the shift of the drawn position. They stay
        // 0 when the window starts inside the packed pixels.
        float ox = 0,oy=0;

        // This is true only when the overlap starts at the trim offset, that is when the window
        // begins at or before the packed pixels. ox then becomes minus that offset, which moves
        // the draw right by the trimmed margin. Example: offsetX 4 and texStartOffsetX 0 give
        // overlap x 4 and ox -4, so at scale 1 drawing starts at positionX + 4.
        if (mTexture.offsetX >= clippingOut.x) {
            ox = 0-clippingOut.x;
        }
        // Same rule vertically, using the bottom-up trim offset.
        if (mTexture.offsetY >= clippingOut.y) {
            oy = 0-clippingOut.y;
        }

        // Turns the overlap x from untrimmed image coordinates into a texture column by
        // subtracting the trim offset and adding the region's x in the texture. With regionX 100,
        // offsetX 4 and overlap x 10, the source column is 106.
        clippingOut.x += mTexture.getRegionX()-mTexture.offsetX;
        // Texture rows run top-down while the overlap's y runs bottom-up, so the top source row is
        // the packed bottom edge minus the overlap's top. With regionY 100, packedHeight 20,
        // offsetY 2 and an overlap from y 7 with height 10, the row is 100 + 20 + 2 - 7 - 10 =
        // 105, covering rows 105 to 114.
        clippingOut.y = (mTexture.getRegionY() + mTexture.packedHeight + mTexture.offsetY) - clippingOut.y -clippingOut.height;
        // The shifts were in source pixels; scaling them turns them into destination distances
        // that match the scaled width and height.
        ox *= scale;
        oy *= scaley;

        // The source rectangle does the cropping and the scaled overlap size is the drawn size, so
        // the batch scale stays 1. Position plus origin comes back to (positionX, positionY), so
        // rotation is always about that point. Every value is cast to int, which truncates toward
        // zero and drops fractions of a pixel.
        batch.draw(mTexture.getTexture(), (int)(positionX-ox), (int)(positionY-oy), (int)ox, (int)oy,(int)(originX*scale),(int)(originY*scaley), 1, 1, angleInDegrees, (int)clippingOut.x, (int)clippingOut.y, (int)clippingOut.width, (int)clippingOut.height, false, false);
    }

    /**
     * Scratch rectangles for DrawScaledImage, kept separate from the DrawSizedImage set so neither
     * method overwrites the other's values.
     */
    private final Rectangle _DrawScaledImageIntersectionRect = new Rectangle();
    private final Rectangle _DrawScaledImageSourceRect = new Rectangle();
    private final Rectangle _DrawScaledImageRegionRect = new Rectangle();


    //do some shady calculation for image cropping while drawing
    public void DrawScaledImage(final Batch batch, final int section, final int index, final float originX, final float originY, final float destWidth, final float destHeight, final float texStartOffsetX, final float texStartOffsetY, final float texEndOffsetX, final float texEndOffsetY, final float scale, final float scaley, final float rotationInDegrees) {
        // Same lookup as DrawSizedImage: it goes through the shared instance and reads offsetX on
        // the next line without a null check.
        final TextureAtlas.AtlasRegion mTexture = GameGraphics.getInstance().getAtlasRegion(section, index);

        final Rectangle textureRect = _DrawScaledImageSourceRect;
        textureRect.set(mTexture.offsetX, mTexture.offsetY, (float) mTexture.getRegionWidth(), (float) mTexture.getRegionHeight());

        final Rectangle clippingRect = _DrawScaledImageRegionRect;
        // Rectangle.set takes a width and a height, so texEndOffsetX and texEndOffsetY act as the
        // window's size rather than its end point. A window starting at 4 with texEndOffsetX 10
        // covers 4 to 14.
        clippingRect.set(texStartOffsetX, texStartOffsetY, texEndOffsetX, texEndOffsetY);

        final Rectangle clippingOut = _DrawScaledImageIntersectionRect;
        clippingOut.set(0, 0, 0, 0);

        // A window that misses the packed pixels draws nothing.
        if (Intersector.intersectRectangles(textureRect, clippingRect, clippingOut) == false) {
            // Out of bounds
            return;
        }

        // ox and oy follow the same rule as in DrawSizedImage: minus the trim offset when the
        // window begins at or before the packed pixels, and 0 otherwise.
        float ox = 0, oy = 0;

        if (mTexture.offsetX >= clippingOut.x) {
            ox = 0 - clippingOut.x;
        }
        if (mTexture.offsetY >= clippingOut.y) {
            oy = 0 - clippingOut.y;
        }

        // The overlap becomes a texture column and a top-down texture row exactly as in
        // DrawSizedImage.
        clippingOut.x += mTexture.getRegionX() - mTexture.offsetX;
        clippingOut.y = (mTexture.getRegionY() + mTexture.packedHeight + mTexture.offsetY) - clippingOut.y - clippingOut.height;
        // Only the shift is scaled here. The drawn size comes from destWidth and destHeight, so
        // the cropped source is stretched to that size whatever the window size was.
        ox *= scale;
        oy *= scaley;

        // Position plus origin comes back to (originX, originY), so rotation is about that point,
        // up to the int truncation applied to every argument.
        batch.draw(mTexture.getTexture(), (int) (originX - ox), (int) (originY - oy), (int) ox, (int) oy, (int) destWidth, (int) destHeight, 1, 1, rotationInDegrees, (int) clippingOut.x, (int) clippingOut.y, (int) clippingOut.width, (int) clippingOut.height, false, false);
    }

    /**
     * Draws a region unrotated at three times its size times scx and scy, with its trim offset
     * also tripled so the packed pixels land where they sit in the untrimmed image. It reads this
     * object's table directly. Example: a 20 by 10 region with offset (2, 1) at scale 1 is drawn
     * at about (getX + 6, getY + 3) and about 60 by 30.
     */
    public void DrawImage(final Batch batch, final int section, final int index, final float getX, final float getY, float scx, float scy) {

        TextureAtlas.AtlasRegion mTexture = mAtlasRegions[section][index];
        // A missing region is logged through Gdx.app.debug, which prints only at debug log level,
        // and then skipped. An out-of-range section or index throws on the lookup line before this
        // check.
        if(mTexture == null){
            Gdx.app.debug("Class: GameGraphics::DrawImage", "Atlas region not found!!! Section:" + section + " ImageIndex:" + index);
            return;
        }

        // Scale applies to the packed size but not to the offset, so the offset stays three times
        // its pixel value whatever scx and scy are.
        float sx = mTexture.getRegionWidth()*scx;
        float sy = mTexture.getRegionHeight()*scy;

        // draw sprite with offset and scaled size
        batch.draw(
                mTexture,
                getX + (float) mTexture.offsetX/WORLD_MULTIPLEXSER,
                getY + (float) mTexture.offsetY/WORLD_MULTIPLEXSER,
                sx/WORLD_MULTIPLEXSER,
                sy/WORLD_MULTIPLEXSER
        );
    }
    /**
     * Draws a region centered on (getX, getY), scaled by three times scaleX and scaleY and rotated
     * by angle around the center of the untrimmed image. Like DrawImage, it reads this object's
     * table directly.
     */
    public void DrawImageCenterOrigin(final Batch batch, final int section, final int index, final float getX, final float getY, float scaleX,
                                                float scaleY, final float angle) {

        TextureAtlas.AtlasRegion mTexture = mAtlasRegions[section][index];
        // A missing region is logged without its section or index and then skipped.
        if(mTexture == null){
            Gdx.app.debug("Class: GameGraphics::DrawImageCenterOrigin", "Atlas region not found!!!");
            return;
        }

        // Half the untrimmed size. The division is in float, so an odd width such as 33 gives
        // 16.5.
        float ox = (float)(mTexture.originalWidth / 2.0f);
        // The position puts the untrimmed image's center at (getX, getY), and the origin points
        // back to that center from the packed corner. Example: originalWidth 32 and offsetX 4 give
        // ox 16, draw x getX - 12 and origin 12, so scaling and rotation keep the center fixed at
        // getX.
        float oy = (float)(mTexture.originalHeight / 2.0f);
        // draw sprite with offset, rotated and scaled around its center
        batch.draw(
                mTexture,
                getX + mTexture.offsetX - ox,
                getY + mTexture.offsetY - oy,
                ox - mTexture.offsetX,
                oy - mTexture.offsetY,
                mTexture.getRegionWidth(),
                mTexture.getRegionHeight(),
                scaleX/WORLD_MULTIPLEXSER,
                scaleY/WORLD_MULTIPLEXSER,
                angle
        );
    }
    /**
     * Draws the current animation frame with the untrimmed image's bottom-left at (x, y), three
     * times the region size. The origin is minus the trim offset, which points back to (x, y), so
     * scaling by WORLD_SCALE_FACTOR around it triples the offset too: offsetX 2 puts the packed
     * pixels at x + 6. A missing region is skipped without the log line the other overloads write.
     */
    public static void DrawAnimation(Batch batch, AnimationContainer animationObject, float stateTime, float x, float y) {
        // Get current frame of animation for the current stateTime
        ImageData animImageData = animationObject.getKeyFrame(stateTime);

        // A null frame from getKeyFrame draws nothing.
        if(animImageData == null) {
            return;
        }

        // Looked up through getInstance, so this static helper also works after free, because
        // getInstance reloads everything.
        TextureAtlas.AtlasRegion mTexture = GameGraphics.getInstance().getAtlasRegion(animImageData.section, animImageData.id);
        if(mTexture == null)
            return;

        float sx = (float)mTexture.getRegionWidth();
        float sy = (float)mTexture.getRegionHeight();
        // draw sprite with offset and original size
        batch.draw(
                mTexture,
                x + mTexture.offsetX,
                y + mTexture.offsetY,
                -mTexture.offsetX,
                -mTexture.offsetY,
                sx,
                sy,
                GameGraphics.WORLD_SCALE_FACTOR,
                GameGraphics.WORLD_SCALE_FACTOR,
                0.0f
        );

    }
    /**
     * Works like the previous overload, but first scales the frame by scx and scy around its own
     * center, then applies the factor of three.
     */
    public static void DrawAnimation(Batch batch, AnimationContainer animationObject, float stateTime, float x, float y, float scx, float scy) {
        // Get current frame of animation for the current stateTime
        ImageData animImageData = animationObject.getKeyFrame(stateTime);
        if(animImageData == null) {
            return;
        }

        // Fetched through getInstance like the other static helpers; a bad section or index still
        // throws here.
        TextureAtlas.AtlasRegion mTexture = GameGraphics.getInstance().getAtlasRegion(animImageData.section, animImageData.id);
        if(mTexture == null){
            Gdx.app.debug("Class: GameGraphics::DrawAnimation", "Atlas region not found!!!");
            return;
        }

        // The scaled packed size, still before the threefold batch scale.
        float sx = (float)mTexture.getRegionWidth()*scx;
        float sy = (float)mTexture.getRegionHeight()*scy;
        // dx and dy shift the draw so that growth or shrinkage is split evenly between both sides.
        float dx = 0, dy = 0;

        // Both branches reduce to (width - sx) / 2, and a scale of exactly 1 leaves dx at 0, which
        // is that same value. Example: width 20 and scx 1.5 give sx 30 and dx -5, which becomes
        // -15 after the division by WORLD_MULTIPLEXSER. The 90-wide result then has the same
        // center as the unscaled 60-wide frame.
        if(scx > 1.0f) {
            dx = -(sx - (float)mTexture.getRegionWidth()) / 2.0f;
        } else {
            if(scx < 1.0f) {
                dx = ((float)mTexture.getRegionWidth() - sx) / 2.0f;
            }
        }
        // Same centering vertically, using the region height and scy.
        if(scy > 1.0f) {
            dy = -(sy - (float)mTexture.getRegionHeight()) / 2.0f;
        } else {
            if(scy < 1.0f) {
                dy = ((float)mTexture.getRegionHeight() - sy) / 2.0f;
            }
        }

        // draw sprite with offset, scaled around its center
        batch.draw(
                mTexture,
                x + dx / GameGraphics.WORLD_MULTIPLEXSER + mTexture.offsetX,
                y + dy / GameGraphics.WORLD_MULTIPLEXSER + mTexture.offsetY,
                -mTexture.offsetX,
                -mTexture.offsetY,
                sx,
                sy,
                GameGraphics.WORLD_SCALE_FACTOR,
                GameGraphics.WORLD_SCALE_FACTOR,
                0.0f
        );

    }
    /**
     * Flipping overload that draws from the texture with an explicit source rectangle, so flip_x
     * and flip_y mirror the frame inside its own region. It centers the packed pixels in the
     * untrimmed box instead of using the real trim offset. It scales by three times scx and scy
     * around the drawn bottom-left corner.
     */
    public static void DrawAnimation(Batch batch, AnimationContainer animationObject, float stateTime, float x, float y, float scx, float scy, boolean flip_x, boolean flip_y) {
        // Get current frame of animation for the current stateTime
        ImageData animImageData = animationObject.getKeyFrame(stateTime);
        if(animImageData == null) {
            return;
        }

        TextureAtlas.AtlasRegion mTexture = GameGraphics.getInstance().getAtlasRegion(animImageData.section, animImageData.id);
        if(mTexture == null){
            Gdx.app.debug("Class: GameGraphics::DrawAnimation", "Atlas region not found!!!");
            return;
        }

        // Half the trimmed margin on each axis. Original width 32 and packed width 24 give px 4,
        // and the division by WORLD_MULTIPLEXSER moves the draw 12 to the right. px equals offsetX
        // only when the trim is the same on both sides, and it is not multiplied by scx.
        float px = (mTexture.originalWidth - mTexture.packedWidth)/2.0f;
        float py = (mTexture.originalHeight - mTexture.packedHeight)/2.0f;

        // The origin is 0, 0, so the scale grows the frame from the drawn bottom-left corner; a
        // 24-wide region at scx 1 is drawn 72 wide. The source rectangle is the region's own
        // position and size in the texture.
        batch.draw(
                mTexture.getTexture(),
                x + (float)px/GameGraphics.WORLD_MULTIPLEXSER,
                y + (float)py/GameGraphics.WORLD_MULTIPLEXSER,
                0,
                0,
                mTexture.getRegionWidth(),
                mTexture.getRegionHeight(),
                scx/GameGraphics.WORLD_MULTIPLEXSER,
                scy/GameGraphics.WORLD_MULTIPLEXSER,
                0.0f,
                (int)mTexture.getRegionX(),
                (int)mTexture.getRegionY(),
                (int)mTexture.getRegionWidth(),
                (int)mTexture.getRegionHeight(),
                flip_x,
                flip_y
        );
    }

    /**
     * Plain lookup with no checks. Bad indices throw ArrayIndexOutOfBoundsException, a missing
     * region comes back as null, and after free the null table throws NullPointerException.
     */
    public TextureAtlas.AtlasRegion getAtlasRegion(int section, int index) {

        return mAtlasRegions[section][index];
    }

    /**
     * Returns the table itself, so a caller's writes change what every draw helper sees. After
     * resetTextures this object holds a new array, and a reference kept from before still shows
     * the old regions.
     */
    public TextureAtlas.AtlasRegion[][] getAtlasRegions() {

        return mAtlasRegions;
    }
}
