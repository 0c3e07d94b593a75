/*
 * Builds libGDX Animation objects of GameGraphics.ImageData frames from integer type codes, the
 * same frame type AnimationContainer takes. getInstance hands out one lazily created manager, and
 * getNewAnimation builds a fresh Animation and fresh ImageData frames on every call. Each
 * animation is a fixed frame duration plus a list of ImageData pairs. Listing a pair more than
 * once holds that image for extra slots, and a trailing null entry makes the animation end on
 * nothing. A code that matches no case gets a one-frame default.
 */
package com.draverel.krakout.etc;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.draverel.krakout.graphics.GameGraphics;

public class AnimationManager {

    /**
     * Created on the first getInstance call; the manager keeps no other state.
     */
    private static AnimationManager mInstance = null;
    /**
     * Type codes accepted by getNewAnimation; each selects one switch case, and any int outside
     * these values selects the default built at the end of that method.
     */
    public static final int ANIM_INIT = 0;
    public static final int ANIM_DIAMOND_BONUS_BALL = 1;
    public static final int ANIM_ENEMY1 = 2;
    public static final int ANIM_UFO = 3;
    public static final int ANIM_LIGHT = 4;
    public static final int ANIM_BOWLING = 5;
    public static final int ANIM_BEE_STATION = 6;
    public static final int ANIM_BEE_STATION_OPEN = 7;
    public static final int ANIM_BEE_STATION_CLOSE = 8;
    public static final int ANIM_BEE = 9;
    public static final int ANIM_BREAKER = 10;
    public static final int ANIM_EATER_SMALL = 11;
    public static final int ANIM_EATER_EAT = 12;
    public static final int ANIM_EATER_EAT_END = 13;
    public static final int ANIM_GAS_BALLOON = 14;
    public static final int ANIM_WORM = 15;
    public static final int ANIM_LASER_BALL = 16;
    public static final int ANIM_SPARK = 17;
    public static final int ANIM_MASK_FILLED = 18;
    public static final int ANIM_MASK_EMPTY = 19;
    public static final int ANIM_FIREBALL = 20;
    public static final int ANIM_TELEPORT = 21;
    public static final int ANIM_HYPNOSIS = 22;
    public static final int ANIM_BANG = 23;
    private static final int ANIM_MISSILE = 24;
     public static final int ANIM_FRAME_COOLER = 25;
    public static final int ANIM_FRAME_ANTENA0 = 26;
    public static final int ANIM_FRAME_ANTENA1 = 27;
    public static final int ANIM_FRAME_ANTENA2 = 28;
    public static final int ANIM_FRAME_ANTENA3 = 29;
    private static final int ANIM_FRAME_SHIELD_T = 30;
    private static final int ANIM_FRAME_SHIELD_M = 31;
    private static final int ANIM_FRAME_SHIELD_B = 32;
    public static final int ANIM_FRAME_DISPLAY_MISSILE_ON = 33;
    public static final int ANIM_FRAME_DISPLAY_MISSILE_OFF = 34;
    public static final int ANIM_FRAME_DISPLAY_FIREBALL_ON = 35;
    public static final int ANIM_FRAME_DISPLAY_FIREBALL_OFF = 36;
    public static final int ANIM_FRAME_ANTENA_ROTATE = 37;
    public static final int ANIM_FRAME_ANTENA_ROTATE_STOP = 38;
    public static final int ANIM_BAT_PARALYSE = 39;
    public static final int ANIM_BAT_PARALYSE_BIG = 40;
    private static final int  ANIM_BLOCK_SHINE_A = 41;
    private static final int  ANIM_BLOCK_SHINE_B = 42;
    private static final int  ANIM_BLOCK_SHINE_C = 43;
    public static final int  ANIM_BLOCK_BANG = 44;
    public static final int  ANIM_INTRO_FLASHLIGHT = 45;

    /**
     * Creates the manager on first use and returns that same object on every later call.
     */
    public static AnimationManager getInstance() {
        if(mInstance == null)
            mInstance = new AnimationManager();

        return mInstance;
    }

    /**
     * libGDX picks key frame index int(time / frameDuration); in normal mode it is clamped to the
     * last entry, and in loop mode it wraps modulo the entry count. isAnimationFinished turns true
     * once time reaches entries × frameDuration. Each call allocates new objects, so two owners
     * never share one Animation whose play mode getKeyFrame(time, looping) rewrites.
     */
    public Animation<GameGraphics.ImageData> getNewAnimation(int type) {
        Animation<GameGraphics.ImageData> animation;

        // Every case returns directly, so none falls through into the next.
        switch (type) {
            // Four entries at 0.1 s make a 0.4 s cycle; at local time 0.25 the index is int(2.5) =
            // 2, giving ImageData(5, 2).
            case ANIM_INIT:
                animation = new Animation<GameGraphics.ImageData>(0.1f, new GameGraphics.ImageData(5, 0),
                        new GameGraphics.ImageData(5, 1), new GameGraphics.ImageData(5, 2), new GameGraphics.ImageData(5, 3));
                return animation;

            // Eight entries, 0.8 s per cycle. The first and the peak pair are each listed twice,
            // so they hold 0.2 s while the others show 0.1 s. The list rises and falls back, so a
            // loop has no jump; in loop mode local time 0.85 gives index 8 % 8 = 0.
            case ANIM_DIAMOND_BONUS_BALL:
                animation = new Animation<GameGraphics.ImageData>(0.1f, new GameGraphics.ImageData(6, 0),
                        new GameGraphics.ImageData(6, 0), new GameGraphics.ImageData(6, 1),
                        new GameGraphics.ImageData(6, 2), new GameGraphics.ImageData(6, 3), new GameGraphics.ImageData(6, 3),
                        new GameGraphics.ImageData(6, 2), new GameGraphics.ImageData(6, 1));
                return animation;

            // Rises from (7,0) to (7,4) and back down to (7,1): eight entries over 0.8 s. The wrap
            // to (7,0) continues the same back-and-forth, with each end shown once per cycle.
            case ANIM_ENEMY1:
                animation = new Animation<GameGraphics.ImageData>(0.1f, new GameGraphics.ImageData(7, 0),
                        new GameGraphics.ImageData(7, 1), new GameGraphics.ImageData(7, 2), new GameGraphics.ImageData(7, 3),
                        new GameGraphics.ImageData(7, 4), new GameGraphics.ImageData(7, 3), new GameGraphics.ImageData(7, 2),
                        new GameGraphics.ImageData(7, 1));
                return animation;

            // Four frames in one direction only, 0.4 s per cycle.
            case ANIM_UFO:
                animation = new Animation<GameGraphics.ImageData>(0.1f, new GameGraphics.ImageData(8, 0),
                        new GameGraphics.ImageData(8, 1), new GameGraphics.ImageData(8, 2), new GameGraphics.ImageData(8, 3));
                return animation;

            // Seven entries, 0.7 s: (9,3) is listed twice and so holds 0.2 s, while (9,0) appears
            // once at the start of each cycle.
            case ANIM_LIGHT:
                animation = new Animation<GameGraphics.ImageData>(0.1f, new GameGraphics.ImageData(9,0),
                        new GameGraphics.ImageData(9, 1), new GameGraphics.ImageData(9, 2), new GameGraphics.ImageData(9, 3),
                        new GameGraphics.ImageData(9, 3), new GameGraphics.ImageData(9, 2), new GameGraphics.ImageData(9, 1));
                return animation;

            // A slower 0.12 s step: three frames last 0.36 s.
            case ANIM_BOWLING:
                animation = new Animation<GameGraphics.ImageData>(0.12f, new GameGraphics.ImageData(10, 0),
                        new GameGraphics.ImageData(10, 1), new GameGraphics.ImageData(10, 2));
                return animation;

            // Five frames at 0.2 s, 1.0 s in all, ending on (11,4), the pair the open animation
            // starts from.
            case ANIM_BEE_STATION:
                animation = new Animation<GameGraphics.ImageData>(0.2f, new GameGraphics.ImageData(11, 0),
                        new GameGraphics.ImageData(11, 1), new GameGraphics.ImageData(11, 2), new GameGraphics.ImageData(11, 3),
                        new GameGraphics.ImageData(11, 4));
                return animation;

            // Starts on (11,4), the last frame of ANIM_BEE_STATION, and reaches (11,8) at 0.8 s;
            // played without looping it stays on (11,8) and reports finished at 1.0 s.
            case ANIM_BEE_STATION_OPEN:
                animation = new Animation<GameGraphics.ImageData>(0.2f, new GameGraphics.ImageData(11, 4),
                        new GameGraphics.ImageData(11, 5), new GameGraphics.ImageData(11, 6), new GameGraphics.ImageData(11, 7),
                        new GameGraphics.ImageData(11, 8));
                return animation;

            // The open sequence exactly reversed, so it begins where the open animation stops and
            // ends back on (11,4).
            case ANIM_BEE_STATION_CLOSE:
                animation = new Animation<GameGraphics.ImageData>(0.2f, new GameGraphics.ImageData(11, 8),
                        new GameGraphics.ImageData(11, 7), new GameGraphics.ImageData(11, 6), new GameGraphics.ImageData(11, 5),
                        new GameGraphics.ImageData(11, 4));
                return animation;

            // Two frames that alternate every 0.1 s when looped.
            case ANIM_BEE:
                animation = new Animation<GameGraphics.ImageData>(0.1f, new GameGraphics.ImageData(12, 0),
                        new GameGraphics.ImageData(12, 1));
                return animation;

            // Four frames, 0.4 s per cycle.
            case ANIM_BREAKER:
                animation = new Animation<GameGraphics.ImageData>(0.1f, new GameGraphics.ImageData(13,0),
                        new GameGraphics.ImageData(13,1), new GameGraphics.ImageData(13, 2),
                        new GameGraphics.ImageData(13, 3));
                return animation;

            // A single entry: libGDX returns index 0 for a one-frame animation whatever the time,
            // and isAnimationFinished is true from 0.1 s on.
            case ANIM_EATER_SMALL:
                animation = new Animation<GameGraphics.ImageData>(0.1f, new GameGraphics.ImageData(14,0));
                return animation;

            // Repeated pairs set per-image timing at the 0.05 s step: (14,1) to (14,3) are each
            // held three slots (0.15 s), and (14,4) to (14,12) two slots (0.1 s). The 37 entries
            // last 1.85 s, and (14,11) comes back between (14,12) and the closing (14,13)/(14,14)
            // group.
            case ANIM_EATER_EAT:
                animation = new Animation<GameGraphics.ImageData>(0.05f, new GameGraphics.ImageData(14,1),
                        new GameGraphics.ImageData(14,1), new GameGraphics.ImageData(14,1),
                        new GameGraphics.ImageData(14,2), new GameGraphics.ImageData(14,2),
                        new GameGraphics.ImageData(14,2), new GameGraphics.ImageData(14,3),
                        new GameGraphics.ImageData(14,3), new GameGraphics.ImageData(14,3),
                        new GameGraphics.ImageData(14,4), new GameGraphics.ImageData(14,4),
                        new GameGraphics.ImageData(14,5), new GameGraphics.ImageData(14,5),
                        new GameGraphics.ImageData(14,6), new GameGraphics.ImageData(14,6),
                        new GameGraphics.ImageData(14,7), new GameGraphics.ImageData(14,7),
                        new GameGraphics.ImageData(14,8), new GameGraphics.ImageData(14,8),
                        new GameGraphics.ImageData(14,9), new GameGraphics.ImageData(14,9),
                        new GameGraphics.ImageData(14,10), new GameGraphics.ImageData(14,10),
                        new GameGraphics.ImageData(14,11), new GameGraphics.ImageData(14,11),
                        new GameGraphics.ImageData(14,12), new GameGraphics.ImageData(14,12),
                        new GameGraphics.ImageData(14,11), new GameGraphics.ImageData(14,11),
                        new GameGraphics.ImageData(14,13), new GameGraphics.ImageData(14,13),
                        new GameGraphics.ImageData(14,13), new GameGraphics.ImageData(14,14),
                        new GameGraphics.ImageData(14,14), new GameGraphics.ImageData(14,14),
                        new GameGraphics.ImageData(14,13), new GameGraphics.ImageData(14,13));
                return animation;

            // Six copies of (14,12) at 0.05 s: the image never changes and the copies only set the
            // length, so isAnimationFinished turns true 0.3 s after the start time.
            case ANIM_EATER_EAT_END:
                animation = new Animation<GameGraphics.ImageData>(0.05f, new GameGraphics.ImageData(14,12),
                        new GameGraphics.ImageData(14,12), new GameGraphics.ImageData(14,12),
                        new GameGraphics.ImageData(14,12), new GameGraphics.ImageData(14,12),
                        new GameGraphics.ImageData(14,12));
                return animation;

            // Six frames one way, 0.6 s per cycle.
            case ANIM_GAS_BALLOON:
                animation = new Animation<GameGraphics.ImageData>(0.1f, new GameGraphics.ImageData(15,0),
                        new GameGraphics.ImageData(15,1), new GameGraphics.ImageData(15,2), new GameGraphics.ImageData(15,3),
                        new GameGraphics.ImageData(15,4), new GameGraphics.ImageData(15,5));
                return animation;

            // Four frames, 0.4 s per cycle.
            case ANIM_WORM:
                animation = new Animation<GameGraphics.ImageData>(0.1f, new GameGraphics.ImageData(16,0),
                        new GameGraphics.ImageData(16,1), new GameGraphics.ImageData(16,2), new GameGraphics.ImageData(16,3));
                return animation;

            // Seven frames, 0.7 s per cycle.
            case ANIM_LASER_BALL:
                animation = new Animation<GameGraphics.ImageData>(0.1f, new GameGraphics.ImageData(17,0),
                        new GameGraphics.ImageData(17,1), new GameGraphics.ImageData(17,2), new GameGraphics.ImageData(17,3),
                        new GameGraphics.ImageData(17,4), new GameGraphics.ImageData(17,5), new GameGraphics.ImageData(17,6));
                return animation;

            // A fixed irregular order with second arguments 0, 1, 2, 1, 0, 1, 0, 2; eight entries
            // give a 0.8 s cycle.
            case ANIM_SPARK:
                animation = new Animation<GameGraphics.ImageData>(0.1f, new GameGraphics.ImageData(18,0),
                        new GameGraphics.ImageData(18,1), new GameGraphics.ImageData(18,2), new GameGraphics.ImageData(18,1),
                        new GameGraphics.ImageData(18,0), new GameGraphics.ImageData(18,1), new GameGraphics.ImageData(18,0),
                        new GameGraphics.ImageData(18,2));
                return animation;

            // Same back-and-forth shape as ANIM_MASK_EMPTY but over (19,5) to (19,9). Both have
            // eight entries at 0.1 s, so swapping one for the other with the same start time keeps
            // the same frame position.
            case ANIM_MASK_FILLED:
                animation = new Animation<GameGraphics.ImageData>(0.1f, new GameGraphics.ImageData(19,5),
                        new GameGraphics.ImageData(19,6), new GameGraphics.ImageData(19,7), new GameGraphics.ImageData(19,8),
                        new GameGraphics.ImageData(19,9), new GameGraphics.ImageData(19,8), new GameGraphics.ImageData(19,7),
                        new GameGraphics.ImageData(19,6));
                return animation;

            case ANIM_MASK_EMPTY:
                animation = new Animation<GameGraphics.ImageData>(0.1f, new GameGraphics.ImageData(19,0),
                        new GameGraphics.ImageData(19,1), new GameGraphics.ImageData(19,2), new GameGraphics.ImageData(19,3),
                        new GameGraphics.ImageData(19,4), new GameGraphics.ImageData(19,3), new GameGraphics.ImageData(19,2),
                        new GameGraphics.ImageData(19,1));
                return animation;

            // Six entries at 0.12 s, a 0.72 s cycle, with second arguments 0, 1, 2, 1, 0, 2.
            case ANIM_FIREBALL:
                animation = new Animation<GameGraphics.ImageData>(0.12f, new GameGraphics.ImageData(20,0),
                        new GameGraphics.ImageData(20,1), new GameGraphics.ImageData(20,2),  new GameGraphics.ImageData(20,1),
                        new GameGraphics.ImageData(20,0), new GameGraphics.ImageData(20,2));
                return animation;

            // Two frames at 0.2 s, a 0.4 s blink when looped.
            case ANIM_TELEPORT:
                animation = new Animation<GameGraphics.ImageData>(0.2f, new GameGraphics.ImageData(21,0),
                        new GameGraphics.ImageData(21,1));
                return animation;

            // Twelve entries run (22,0) to (22,5) and back. Both end pairs are listed twice, so in
            // loop mode (22,5) holds 0.2 s in the middle and (22,0) holds 0.2 s across the wrap
            // from the last entry to the first.
            case ANIM_HYPNOSIS:
                animation = new Animation<GameGraphics.ImageData>(0.1f, new GameGraphics.ImageData(22,0),
                        new GameGraphics.ImageData(22,1), new GameGraphics.ImageData(22,2), new GameGraphics.ImageData(22,3),
                        new GameGraphics.ImageData(22,4), new GameGraphics.ImageData(22,5), new GameGraphics.ImageData(22,5),
                        new GameGraphics.ImageData(22,4), new GameGraphics.ImageData(22,3), new GameGraphics.ImageData(22,2),
                        new GameGraphics.ImageData(22,1), new GameGraphics.ImageData(22,0));
                return animation;

            // Eight frames in order, 0.8 s; the default at the end of this method reuses its first
            // pair, (23,0).
            case ANIM_BANG:
                animation = new Animation<GameGraphics.ImageData>(0.1f, new GameGraphics.ImageData(23,0),
                        new GameGraphics.ImageData(23,1), new GameGraphics.ImageData(23,2), new GameGraphics.ImageData(23,3),
                        new GameGraphics.ImageData(23,4), new GameGraphics.ImageData(23,5), new GameGraphics.ImageData(23,6),
                        new GameGraphics.ImageData(23,7));
                return animation;

            // One frame; in either normal or loop mode, getKeyFrame returns this pair.
            case ANIM_MISSILE:
                animation = new Animation<GameGraphics.ImageData>(0.1f, new GameGraphics.ImageData(24,0));
                return animation;

            // Three frames, 0.3 s per cycle.
            case ANIM_FRAME_COOLER: //1,1 to 1,3
                animation = new Animation<GameGraphics.ImageData>(0.1f, new GameGraphics.ImageData(1,1),
                        new GameGraphics.ImageData(1,2), new GameGraphics.ImageData(1,3));
                return animation;

                 // Single still (1,4), the first frame of ANIM_FRAME_ANTENA1; its 0.05 s step only
                 // sets when isAnimationFinished turns true.
                 case ANIM_FRAME_ANTENA0: //1,4
                animation = new Animation<GameGraphics.ImageData>(0.05f, new GameGraphics.ImageData(1,4));
                return animation;

            // Each pair is listed twice at 0.1 s, so every image shows 0.2 s and the cycle lasts
            // 0.8 s, the same timing as one entry each at 0.2 s.
            case ANIM_FRAME_ANTENA1: //1,4 to 1,7
                animation = new Animation<GameGraphics.ImageData>(0.1f, new GameGraphics.ImageData(1,4),
                        new GameGraphics.ImageData(1,4), new GameGraphics.ImageData(1,5),
                        new GameGraphics.ImageData(1,5), new GameGraphics.ImageData(1,6),
                        new GameGraphics.ImageData(1,6), new GameGraphics.ImageData(1,7),
                        new GameGraphics.ImageData(1,7));
                return animation;

            // Same doubling as ANIM_FRAME_ANTENA1, over (1,8) to (1,11).
            case ANIM_FRAME_ANTENA2: //1,8 to 1,11
                animation = new Animation<GameGraphics.ImageData>(0.1f, new GameGraphics.ImageData(1,8),
                        new GameGraphics.ImageData(1,8), new GameGraphics.ImageData(1,9),
                        new GameGraphics.ImageData(1,9), new GameGraphics.ImageData(1,10),
                        new GameGraphics.ImageData(1,10), new GameGraphics.ImageData(1,11),
                        new GameGraphics.ImageData(1,11));
                return animation;

            // Single still (1,8), the first frame of ANIM_FRAME_ANTENA2.
            case ANIM_FRAME_ANTENA3: //1,8
                animation = new Animation<GameGraphics.ImageData>(0.1f, new GameGraphics.ImageData(1,8));
                return animation;

            // Seven entries at 0.05 s, 0.35 s in all. The last entry has first argument 0, unlike
            // the six before it, and played without looping, getKeyFrame keeps returning (0,4)
            // from 0.3 s on.
            case ANIM_FRAME_SHIELD_T: //1,12
                animation = new Animation<GameGraphics.ImageData>(.05f, new GameGraphics.ImageData(1,12),
                        new GameGraphics.ImageData(1,13), new GameGraphics.ImageData(1,14),
                        new GameGraphics.ImageData(1,15), new GameGraphics.ImageData(1,16),
                        new GameGraphics.ImageData(1,17), new GameGraphics.ImageData(0,4));
                return animation;

            // Same shape as the entry above: (1,18) to (1,23), then (0,5) from 0.3 s on.
            case ANIM_FRAME_SHIELD_M: //1,18
                animation = new Animation<GameGraphics.ImageData>(.05f, new GameGraphics.ImageData(1,18),
                        new GameGraphics.ImageData(1,19), new GameGraphics.ImageData(1,20),
                        new GameGraphics.ImageData(1,21), new GameGraphics.ImageData(1,22),
                        new GameGraphics.ImageData(1,23), new GameGraphics.ImageData(0,5));
                return animation;

            // Same shape again: (1,24) to (1,29), then (0,6).
            case ANIM_FRAME_SHIELD_B: //1,24
                animation = new Animation<GameGraphics.ImageData>(.05f, new GameGraphics.ImageData(1,24),
                        new GameGraphics.ImageData(1,25), new GameGraphics.ImageData(1,26),
                        new GameGraphics.ImageData(1,27), new GameGraphics.ImageData(1,28),
                        new GameGraphics.ImageData(1,29), new GameGraphics.ImageData(0,6));
                return animation;

            // Three frames at 0.2 s, 0.6 s per cycle.
            case ANIM_FRAME_DISPLAY_MISSILE_ON: //1,38 to 1,40
                animation = new Animation<GameGraphics.ImageData>(0.2f, new GameGraphics.ImageData(1,38),
                        new GameGraphics.ImageData(1,39), new GameGraphics.ImageData(1,40));
                return animation;

            // Single still (1,39), the middle frame of the ON sequence rather than its first.
            case ANIM_FRAME_DISPLAY_MISSILE_OFF: //1,39
                animation = new Animation<GameGraphics.ImageData>(0.2f, new GameGraphics.ImageData(1,39));
                return animation;

            case ANIM_FRAME_DISPLAY_FIREBALL_ON: //1,41 to 1,43
                animation = new Animation<GameGraphics.ImageData>(0.2f, new GameGraphics.ImageData(1,41),
                        new GameGraphics.ImageData(1,42), new GameGraphics.ImageData(1,43));
                return animation;

            // Single still (1,41), the first frame of the fireball ON sequence.
            case ANIM_FRAME_DISPLAY_FIREBALL_OFF: //1,41
                animation = new Animation<GameGraphics.ImageData>(0.2f, new GameGraphics.ImageData(1,41));
                return animation;

            // Nine entries, 1.8 s, with (1,56) both first and last. Played once, it stops on
            // (1,56), the frame ANIM_FRAME_ANTENA_ROTATE_STOP shows; looped, (1,56) holds 0.4 s
            // across each wrap.
            case ANIM_FRAME_ANTENA_ROTATE: //1,56 to 1,63
                animation = new Animation<GameGraphics.ImageData>(0.2f, new GameGraphics.ImageData(1,56),
                        new GameGraphics.ImageData(1,57), new GameGraphics.ImageData(1,58),
                        new GameGraphics.ImageData(1,59), new GameGraphics.ImageData(1,60),
                        new GameGraphics.ImageData(1,61), new GameGraphics.ImageData(1,62),
                        new GameGraphics.ImageData(1,63), new GameGraphics.ImageData(1,56));
                return animation;

            case ANIM_FRAME_ANTENA_ROTATE_STOP: //1,56
                animation = new Animation<GameGraphics.ImageData>(0.1f, new GameGraphics.ImageData(1,56));
                return animation;

            // Three frames at 0.2 s; the BIG variant shares these and adds three more, 0.6 s
            // against 1.2 s.
            case ANIM_BAT_PARALYSE: //2,8 to 2,10
                animation = new Animation<GameGraphics.ImageData>(0.2f, new GameGraphics.ImageData(2,8),
                        new GameGraphics.ImageData(2,9), new GameGraphics.ImageData(2,10));
                return animation;

            case ANIM_BAT_PARALYSE_BIG: //2,8 to 2,13
                animation = new Animation<GameGraphics.ImageData>(0.2f, new GameGraphics.ImageData(2,8),
                        new GameGraphics.ImageData(2,9), new GameGraphics.ImageData(2,10),
                        new GameGraphics.ImageData(2,11), new GameGraphics.ImageData(2,12),
                        new GameGraphics.ImageData(2,13));
                return animation;

            // The trailing null counts as a key frame. After 1.0 s a non-looping getKeyFrame
            // returns null, and in loop mode null comes back for the last 0.2 s of every 1.2 s
            // cycle. Whoever draws the result must accept null.
            case ANIM_BLOCK_SHINE_A: //29,0 to 29,4, then empty
                animation = new Animation<GameGraphics.ImageData>(0.2f, new GameGraphics.ImageData(29,0),
                        new GameGraphics.ImageData(29,1), new GameGraphics.ImageData(29,2),
                        new GameGraphics.ImageData(29,3), new GameGraphics.ImageData(29,4),
                        null);
                return animation;

            // Same layout as the shine above, over (29,5) to (29,9): five images, then a null
            // slot.
            case ANIM_BLOCK_SHINE_B: //29,5 to 29,9, then empty
                animation = new Animation<GameGraphics.ImageData>(0.2f, new GameGraphics.ImageData(29,5),
                        new GameGraphics.ImageData(29,6), new GameGraphics.ImageData(29,7),
                        new GameGraphics.ImageData(29,8), new GameGraphics.ImageData(29,9),
                        null);
                return animation;

                // Same layout again, over (29,10) to (29,14).
                case ANIM_BLOCK_SHINE_C: //29,10 to 29,14, then empty
                    animation = new Animation<GameGraphics.ImageData>(0.2f, new GameGraphics.ImageData(29,10),
                            new GameGraphics.ImageData(29,11), new GameGraphics.ImageData(29,12),
                            new GameGraphics.ImageData(29,13), new GameGraphics.ImageData(29,14),
                            null);
                        return animation;

                // Reuses the first shine's five pairs plus (29,5), at the faster 0.1 s step. With
                // seven entries the null slot starts at 0.6 s, and isAnimationFinished turns true
                // at 0.7 s.
                case ANIM_BLOCK_BANG: //29,0 to 29,5, then empty
                    animation = new Animation<GameGraphics.ImageData>(0.1f, new GameGraphics.ImageData(29,0),
                            new GameGraphics.ImageData(29,1), new GameGraphics.ImageData(29,2),
                            new GameGraphics.ImageData(29,3), new GameGraphics.ImageData(29,4),
                            new GameGraphics.ImageData(29,5),null);
                    return animation;

                // Seven frames then null: without looping, getKeyFrame returns null from 0.7 s
                // onward.
                case ANIM_INTRO_FLASHLIGHT:
                    animation = new Animation<GameGraphics.ImageData>(0.1f, new GameGraphics.ImageData(35,0),
                            new GameGraphics.ImageData(35,1), new GameGraphics.ImageData(35,2),
                            new GameGraphics.ImageData(35,3), new GameGraphics.ImageData(35,4),
                            new GameGraphics.ImageData(35,5), new GameGraphics.ImageData(35,6),null);
                    return animation;
        }

        // Reached only for codes no case matches: a one-frame animation of (23,0), so an unknown
        // code still yields a drawable frame.
        animation = new Animation<GameGraphics.ImageData>(0.1f, new GameGraphics.ImageData(23,0));
        return animation;
    }
}
