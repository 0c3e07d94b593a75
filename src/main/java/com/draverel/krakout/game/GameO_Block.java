/*
 * Runs one grid block of the breakout playfield: it builds the block's sprite, static collision
 * body and named animations, then drives them through an integer state machine that update()
 * advances once per frame. Ball hits are reported through onBallCollision() and handled on the
 * next update(), where the block sends bonus messages, then either rejects the hit, turns into its
 * "next" block type or plays its destroy animation until isDestroyed() becomes true. Turning into
 * another type throws away the whole node tree and rebuilds it with init() at the same position,
 * so code outside must not hold on to child nodes. Timers, movement direction queries and
 * save/load all work on the same fields, and krakoutLoad() relies on init() running between its
 * reads.
 */
package com.draverel.krakout.game;

import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.JsonValue;
import com.draverel.krakout.base.AnimatedSprite;
import com.draverel.krakout.base.Animation;
import com.draverel.krakout.base.AnimationPlayer;
import com.draverel.krakout.base.AnimationTrack_Boolean;
import com.draverel.krakout.base.AnimationTrack_Color;
import com.draverel.krakout.base.AnimationTrack_Message;
import com.draverel.krakout.base.AnimationTrack_Vector2;
import com.draverel.krakout.base.Node;
import com.draverel.krakout.base.Node2D;
import com.draverel.krakout.base.SpritePaletteAnimated;
import com.draverel.krakout.base.TAnimationKey;
import com.draverel.krakout.etc.AnimationManager;
import com.draverel.krakout.etc.RandomGenerator;
import com.draverel.krakout.physic.CollisionShape2D;
import com.draverel.krakout.physic.RectangleShape2D;
import com.draverel.krakout.physic.StaticBody2D;
import com.draverel.krakout.serialyzer.KrakoutGameSaver;
import com.draverel.krakout.sound.SoundManager;

/**
 * A block keeps its grid cell (mGridX, mGridY) apart from its screen position; the two are linked
 * by the 120-pixel cell formula used in the constructor and in moveToGrid(), which mirrors the x
 * axis when the bat is on the left.
 */
public class GameO_Block extends GameObject {
    /**
     * State codes read by update(); each *_START state starts an animation and moves straight on
     * to the matching *_PLAY state, which waits for the player to finish.
     */
    private static final int STATE_NORMAL = 0;
    private static final int STATE_BORN_ANIMATION_START = 1;
    private static final int STATE_BORN_ANIMATION_PLAY = 2;
    private static final int STATE_ON_BALL_HIT = 3;
    private static final int STATE_DESTROY_ANIMATION_START = 4;
    private static final int STATE_DESTROY_NEXT_ANIMATION_START = 5;
    private static final int STATE_DESTROY_ANIMATION_PLAY = 6;
    private static final int STATE_NEXT_ANIMATION_START = 7;
    private static final int STATE_NEXT_ANIMATION_PLAY = 8;
    private static final int STATE_PREV_ANIMATION_START = 9;
    private static final int STATE_PREV_ANIMATION_PLAY = 10;
    private static final int STATE_ANIMATION_MOVE_TO = 11;
    /**
     * Final state; isDestroyed() reports true only here, and update() does nothing more with it
     * apart from the node update.
     */
    private static final int STATE_DESTROYED = 255;
    /**
     * Block type ID that init() looks up; it is replaced by the next or previous ID when the block
     * changes type.
     */
    private short mBlockID = 0;
    /**
     * Bonus carried by a plain block; when the block runs out of next IDs, a non-zero value turns
     * it into the bonus block for that type and does not destroy it.
     */
    private int mBonusType = 0;
    private int mState = STATE_NORMAL;
    /**
     * Countdown in seconds; -1 (or any value at or below zero) means no timer is running, because
     * update() only counts down while it is positive.
     */
    private float mTimer = -1f;
    /**
     * Number of special timer ticks so far; onSpecialTimeTick() uses it as the sprite frame and
     * triggers the previous-type change when it reaches 7.
     */
    private int mTimerCount = 0;
    private BlockData.BlockType mBlockType = null;
    private short mNextBlockID = 0;
    private short mPrevBlockID = 0;
    /**
     * Index of the ball that hit last; only values 0 and 1 make the slowdown bonus send a message.
     */
    private int mCollisionBallIndex = 0;
    private int mGridX = 0;
    private int mGridY = 0;
    /**
     * Four direction codes that getMoveDirection() steps through in turn; all zero for blocks that
     * cannot move.
     */
    private final int[] mMoveDirections;
    private int mMoveDirectionIndex = 0;
    /**
     * Hits that arrived while the block was busy; STATE_NORMAL handles them one per update().
     */
    private int mBallCollisionCount = 0;
    /**
     * Screen offset from the block's final position to where its slide-in starts; the move and
     * born-move animations use it as the first key of their position track.
     */
    private final Vector2 mMoveVectorStart = new Vector2(0f, 0f);
    /**
     * Root of the block's scene graph; transient because it is rebuilt from the saved IDs by
     * krakoutLoad() and not stored.
     */
    private transient Node2D mBlockNode;

    /**
     * Bare constructor, used before krakoutLoad() fills in the fields and calls init(); it builds
     * no children and starts in STATE_NORMAL.
     */
    public GameO_Block() {
        mBlockNode = new Node2D("block");
        mMoveDirections = new int[4];
    }

    /**
     * Shared setup for the world constructors: the block starts with its born animation, and
     * init() builds the children before any physics data is set up.
     */
    private GameO_Block(short blockID, int bonusType) {
        this();
        mBlockID = blockID;
        mBonusType = bonusType;
        mState = STATE_BORN_ANIMATION_START;
        init();
    }

    /**
     * Places a block at a grid cell with a screen position given by the caller; the children built
     * by init() are already attached when initPhysicalData is called.
     */
    GameO_Block(GameWorld world, int gx, int gy, float px, float py, short blockID, int bonusType) {
        this(blockID, bonusType);
        mGridX = gx;
        mGridY = gy;
        mBlockNode.initPhysicalData(world, null, this);
        mBlockNode.setPosition(px, py);
    }

    /**
     * Places a block from block-map data, working out the screen position from the grid cell and,
     * if a start cell is given, adding a slide-in from that cell.
     */
    GameO_Block(GameWorld world, BlockMap.BlockMapNewBlocks actorData, int bonusType) {
        this(actorData.block_id, bonusType);
        mGridX = actorData.grid_x;
        mGridY = actorData.grid_y;
        mBlockNode.initPhysicalData(world, null, this);

        // Cells are 120 pixels apart; for example grid (2, 3) gives x = 180 + 240 = 420 normally
        // or 1740 - 240 = 1500 with the bat on the left, and y = 1140 - 360 = 780.
        float px = mGridX;
        float py = mGridY;
        if (world.isSettingsBatOnLeft()) {
            px = 1740f - 120f * px;
        } else {
            px = 180f + 120f * px;
        }
        py = 1140f - 120f * py;
        mBlockNode.setPosition(px, py);
        int borx = actorData.start_pos_x;
        int bory = actorData.start_pos_y;
        // A start cell outside 0..8 on either axis means no slide-in, so the block keeps only the
        // born animation set up by init().
        if (borx < 0 || borx >= 9 || bory < 0 || bory >= 9)
            return;
        // The offset is the start cell's screen position minus the final one; for example start
        // column 4 and grid column 2 give (4 - 2) * 120 = 240 normally and -240 mirrored, and
        // start row 1 with grid row 3 gives y = (3 - 1) * 120 = 240, since rows grow downwards.
        if (world.isSettingsBatOnLeft()) {
            mMoveVectorStart.x = (mGridX - borx) * 120;
        } else {
            mMoveVectorStart.x = (borx - mGridX) * 120;
        }
        mMoveVectorStart.y = (mGridY - bory) * 120;
        // The slide-in "born" animation is added to the player that init() already filled, under
        // the same name as the type's own born animation.
        AnimationPlayer ap = (AnimationPlayer) mBlockNode.getChlid("animations");
        if (ap != null)
            ap.addAnimation(createAnimationBornMoveAppear("born"));
    }

    /**
     * Rebuilds everything derived from mBlockID: type data, next and previous IDs, move
     * directions, timer, sprite, collision body and animations. It resets mTimer and mTimerCount,
     * so callers that restore saved values must do so after calling it.
     */
    private void init() {
        mBlockType = BlockData.BlockType.getBlockTypeByID(mBlockID);
        if (mBlockType == null) {
            // Unknown IDs fall back to the type with ID 500; if that lookup also fails, the else
            // branch below leaves the block without next IDs, directions or timer.
            mBlockType = BlockData.BlockType.getBlockTypeByID((short) 500);
        }
        if (mBlockType != null) {
            mNextBlockID = mBlockType.getNextBallHitID();
            mPrevBlockID = mBlockType.getPrevBlockID();
            if (mBlockType.isMovable()) {
                initMovableDirections();
            } else {
                mMoveDirections[0] = 0;
                mMoveDirections[1] = 0;
                mMoveDirections[2] = 0;
                mMoveDirections[3] = 0;
            }
            // Timer starts from the type's time; a value at or below zero leaves the countdown in
            // update() inactive.
            mTimer = mBlockType.getTimerTime();
        } else {
            mNextBlockID = 0;
            mPrevBlockID = 0;
            mMoveDirections[0] = 0;
            mMoveDirections[1] = 0;
            mMoveDirections[2] = 0;
            mMoveDirections[3] = 0;
            mTimer = 0f;
        }
        mTimerCount = 0;
        // The sprite node is named "s_block", which every animation track path below relies on;
        // the same ID 500 fallback applies.
        Node2D blockNode = BlockData.BlockType.getBlockNode2DByID("s_block", mBlockID);
        if (blockNode == null)
            blockNode = BlockData.BlockType.getBlockNode2DByID("s_block", 500);
        if (blockNode != null)
            mBlockNode.addChild(blockNode);
        // Rectangular static body named "physic_body_block"; animation tracks switch it on and off
        // through that name so the ball passes through the block while it appears or vanishes.
        StaticBody2D sb = new StaticBody2D("physic_body_block");
        sb.setLayer((short) 16);
        sb.setMask((short) 127);
        CollisionShape2D collisionShape2D = new CollisionShape2D("c_shape_rect");
        // Block is added after the sprite, so both exist under mBlockNode before initAnimations()
        // creates tracks that point at them.
        collisionShape2D.setCollisionShapeType(new RectangleShape2D(49, 59));
        sb.addChild(collisionShape2D);
        sb.setActive(true);
        mBlockNode.addChild(sb);
        initAnimations();
    }

    /**
     * Fills the four direction slots from the type's special type; types outside 31..38 leave the
     * slots as they were (zero in a new block). Some types repeat one code in all slots, others
     * alternate two codes so each getMoveDirectionNext() call switches between them.
     */
    private void initMovableDirections() {
        switch (mBlockType.getSpecialType()) {
        case 31: // 5 picks a random direction on every query
            mMoveDirections[0] = 5;
            mMoveDirections[1] = 5;
            mMoveDirections[2] = 5;
            mMoveDirections[3] = 5;
            break;
        case 32:
            mMoveDirections[0] = 44;
            mMoveDirections[1] = 2;
            mMoveDirections[2] = 44;
            mMoveDirections[3] = 1;
            break;
        case 33:
            mMoveDirections[0] = 33;
            mMoveDirections[1] = 1;
            mMoveDirections[2] = 33;
            mMoveDirections[3] = 2;
            break;
        case 34:
            mMoveDirections[0] = 11;
            mMoveDirections[1] = 4;
            mMoveDirections[2] = 11;
            mMoveDirections[3] = 3;
            break;
        case 35:
            mMoveDirections[0] = 22;
            mMoveDirections[1] = 3;
            mMoveDirections[2] = 22;
            mMoveDirections[3] = 4;
            break;
        case 36:
            mMoveDirections[0] = 4;
            mMoveDirections[1] = 3;
            mMoveDirections[2] = 3;
            mMoveDirections[3] = 4;
            break;
        case 37:
            mMoveDirections[0] = 2;
            mMoveDirections[1] = 1;
            mMoveDirections[2] = 1;
            mMoveDirections[3] = 2;
            break;
        case 38:
            mMoveDirections[0] = 44;
            mMoveDirections[1] = 44;
            mMoveDirections[2] = 44;
            mMoveDirections[3] = 44;
            break;
        }

    }

    /**
     * Builds the "animations" player that update() looks up by name; "move_to" is always present,
     * while "born", "next", "destroy" and "hit" are added only when the type's animation code maps
     * to a builder.
     */
    private void initAnimations() {
        AnimationPlayer animationPlayer = new AnimationPlayer("animations");
        animationPlayer.addAnimation(createAnimationMoveTo("move_to"));
        Animation animation;
        animation = createAnimation("born", mBlockType.getBornAnimation());
        if (animation != null) {
            animationPlayer.addAnimation(animation);
        }
        // A plain block with no next ID but a bonus still needs a "next" animation because it
        // turns into a bonus block; code 5 (the folding hit animation) is used in that case.
        if (mNextBlockID == 0 && mBonusType != 0 && !isBonusBlock()) {
            animation = createAnimation("next", 5);
        } else {
            animation = createAnimation("next", mBlockType.getNextAnimation());
        }
        if (animation != null) {
            animationPlayer.addAnimation(animation);
        }
        animation = createAnimation("destroy", mBlockType.getDestroyAnimation());
        if (animation != null) {
            animationPlayer.addAnimation(animation);
        }
        animation = createAnimation("hit", mBlockType.getHitAnimation());
        if (animation != null) {
            animationPlayer.addAnimation(animation);
        }
        mBlockNode.addChild(animationPlayer);
    }

    /**
     * Maps a type's animation code to a builder: 1 to 3 are appear animations, 4 and 5 hit
     * animations, 6 and 7 destroy animations; any other code returns null and that animation is
     * left out.
     */
    private Animation createAnimation(String animationName, int animationType) {
        switch (animationType) {
        case 1:
            return createAnimationBorn(animationName);
        case 2:
            return createAnimationBornRotate(animationName);
        case 3:
            return createAnimationBornLongAppear(animationName);
        case 4:
            return createAnimationHit(animationName);
        case 5:
            return createAnimationHitRotate(animationName);
        case 6:
            return createAnimationDestroy(animationName);
        case 7:
            return createAnimationDestroyBang(animationName);
        }
        return null;
    }

    /**
     * Keeps the sprite visible for 0.1 seconds, so a "born" play ends almost at once.
     */
    private Animation createAnimationBorn(String name) {
        Animation anim = new Animation(name);
        anim.setLength(0.1f);
        AnimationTrack_Boolean tr = new AnimationTrack_Boolean();
        tr.setPath(mBlockNode, "s_block:visibility/visible");
        tr.addKey(new TAnimationKey<>(0f, 1f, true));
        tr.addKey(new TAnimationKey<>(0.1f, 1f, true));
        anim.addTrack(tr);
        return anim;
    }

    /**
     * Unfolds the sprite by growing the x scale from 0 to 3 while y stays at 3, plays the
     * "block_bonus" sound at the start and keeps the collision body active throughout.
     */
    private Animation createAnimationBornRotate(String name) {
        Animation anim = new Animation(name);
        anim.setLength(1f);
        anim.setSpeedScale(5f);
        AnimationTrack_Message atm = new AnimationTrack_Message();
        atm.setNode(mBlockNode);
        atm.addNewKey(0f, 1f, "sound", "block_bonus");
        anim.addTrack(atm);
        AnimationTrack_Boolean tr = new AnimationTrack_Boolean();
        tr.setPath(mBlockNode, "s_block:visibility/visible");
        // Hidden on the first key so the zero-width sprite does not show before the scale starts
        // to grow.
        tr.addKey(new TAnimationKey<>(0f, 1f, false));
        tr.addKey(new TAnimationKey<>(0.1f, 1f, true));
        tr.addKey(new TAnimationKey<>(1f, 1f, true));
        anim.addTrack(tr);
        AnimationTrack_Vector2 tr2 = new AnimationTrack_Vector2();
        tr2.setPath(mBlockNode, "s_block:transform/scale");
        tr2.addKey(new TAnimationKey<>(0f, 1f, new Vector2(0f, 3f)));
        tr2.addKey(new TAnimationKey<>(1f, 1f, new Vector2(3f, 3f)));
        anim.addTrack(tr2);
        AnimationTrack_Boolean tr3 = new AnimationTrack_Boolean();
        tr3.setPath(mBlockNode, "physic_body_block:physic/active");
        tr3.addKey(new TAnimationKey<>(0f, 1f, true));
        tr3.addKey(new TAnimationKey<>(1f, 1f, true));
        anim.addTrack(tr3);
        return anim;
    }

    /**
     * Scales the sprite up from 0 to 3 over the first half second, but switches collision on only
     * at one second, so a ball cannot hit a block that is still small.
     */
    private Animation createAnimationBornLongAppear(String name) {
        Animation anim = new Animation(name);
        anim.setLength(2f);
        AnimationTrack_Boolean tr = new AnimationTrack_Boolean();
        tr.setPath(mBlockNode, "s_block:visibility/visible");
        tr.addKey(new TAnimationKey<>(0f, 1f, false));
        tr.addKey(new TAnimationKey<>(0.1f, 1f, true));
        tr.addKey(new TAnimationKey<>(2f, 1f, true));
        anim.addTrack(tr);
        AnimationTrack_Vector2 tr2 = new AnimationTrack_Vector2();
        tr2.setPath(mBlockNode, "s_block:transform/scale");
        tr2.addKey(new TAnimationKey<>(0f, 1f, new Vector2(0f, 0f)));
        tr2.addKey(new TAnimationKey<>(0.5f, 0.5f, new Vector2(3f, 3f)));
        anim.addTrack(tr2);
        AnimationTrack_Boolean tr3 = new AnimationTrack_Boolean();
        tr3.setPath(mBlockNode, "physic_body_block:physic/active");
        tr3.addKey(new TAnimationKey<>(0f, 1f, false));
        tr3.addKey(new TAnimationKey<>(1f, 1f, true));
        tr3.addKey(new TAnimationKey<>(2f, 1f, true));
        anim.addTrack(tr3);
        return anim;
    }

    /**
     * Slides the sprite from mMoveVectorStart to its final position in half a second, fading from
     * the first colour to full white, with collision off for the first second; the visibility key
     * at 2 seconds lies beyond the 1.5-second length.
     */
    private Animation createAnimationBornMoveAppear(String name) {
        Animation anim = new Animation(name);
        anim.setLength(1.5f);
        AnimationTrack_Boolean tr = new AnimationTrack_Boolean();
        tr.setPath(mBlockNode, "s_block:visibility/visible");
        tr.addKey(new TAnimationKey<>(0f, 1f, false));
        tr.addKey(new TAnimationKey<>(0.1f, 1f, true));
        tr.addKey(new TAnimationKey<>(2f, 1f, true));
        anim.addTrack(tr);
        AnimationTrack_Color tr2 = new AnimationTrack_Color();
        tr2.setPath(mBlockNode, "s_block:visibility/color");
        tr2.addKey(new TAnimationKey<>(0f, 1f, new Color(0x80808080)));
        tr2.addKey(new TAnimationKey<>(1f, 1f, new Color(0xffffffff)));
        tr2.addKey(new TAnimationKey<>(1.5f, 1f, new Color(0xffffffff)));
        anim.addTrack(tr2);
        AnimationTrack_Vector2 tr3 = new AnimationTrack_Vector2();
        tr3.setPath(mBlockNode, "s_block:transform/pos");
        tr3.addKey(new TAnimationKey<>(0f, 1f, mMoveVectorStart));
        tr3.addKey(new TAnimationKey<>(0.5f, 1f, new Vector2(0f, 0f)));
        tr3.addKey(new TAnimationKey<>(1.5f, 1f, new Vector2(0f, 0f)));
        anim.addTrack(tr3);
        AnimationTrack_Boolean tr4 = new AnimationTrack_Boolean();
        tr4.setPath(mBlockNode, "physic_body_block:physic/active");
        tr4.addKey(new TAnimationKey<>(0f, 1f, false));
        tr4.addKey(new TAnimationKey<>(1f, 1f, true));
        tr4.addKey(new TAnimationKey<>(1.5f, 1f, true));
        anim.addTrack(tr4);
        return anim;
    }

    /**
     * Same slide and fade as the born-move animation over one second, with collision back on after
     * half a second; moveToGrid() sets mMoveVectorStart before playing it.
     */
    private Animation createAnimationMoveTo(String name) {
        Animation anim = new Animation(name);
        anim.setLength(1f);
        AnimationTrack_Boolean tr = new AnimationTrack_Boolean();
        tr.setPath(mBlockNode, "s_block:visibility/visible");
        tr.addKey(new TAnimationKey<>(0f, 1f, true));
        tr.addKey(new TAnimationKey<>(1f, 1f, true));
        anim.addTrack(tr);
        AnimationTrack_Color tr2 = new AnimationTrack_Color();
        tr2.setPath(mBlockNode, "s_block:visibility/color");
        tr2.addKey(new TAnimationKey<>(0f, 1f, new Color(0x80808080)));
        tr2.addKey(new TAnimationKey<>(0.5f, 1f, new Color(0xffffffff)));
        anim.addTrack(tr2);
        AnimationTrack_Vector2 tr3 = new AnimationTrack_Vector2();
        tr3.setPath(mBlockNode, "s_block:transform/pos");
        tr3.addKey(new TAnimationKey<>(0f, 1f, mMoveVectorStart));
        tr3.addKey(new TAnimationKey<>(0.5f, 1f, new Vector2(0f, 0f)));
        anim.addTrack(tr3);
        AnimationTrack_Boolean tr4 = new AnimationTrack_Boolean();
        tr4.setPath(mBlockNode, "physic_body_block:physic/active");
        tr4.addKey(new TAnimationKey<>(0f, 1f, false));
        tr4.addKey(new TAnimationKey<>(0.5f, 1f, true));
        tr4.addKey(new TAnimationKey<>(1f, 1f, true));
        anim.addTrack(tr4);
        return anim;
    }

    /**
     * Short squash from scale 3 to just under 2.7 and back, played when a hit does not change the
     * block.
     */
    private Animation createAnimationHit(String name) {
        Animation anim = new Animation(name);
        anim.setLength(0.2f);
        AnimationTrack_Boolean tr = new AnimationTrack_Boolean();
        tr.setPath(mBlockNode, "s_block:visibility/visible");
        tr.addKey(new TAnimationKey<>(0f, 1f, true));
        tr.addKey(new TAnimationKey<>(0.2f, 1f, true));
        anim.addTrack(tr);
        AnimationTrack_Vector2 tr2 = new AnimationTrack_Vector2();
        tr2.setPath(mBlockNode, "s_block:transform/scale");
        tr2.addKey(new TAnimationKey<>(0f, 1f, new Vector2(3f, 3f)));
        tr2.addKey(new TAnimationKey<>(0.1f, 1f, new Vector2(2.6999998f, 2.6999998f)));
        tr2.addKey(new TAnimationKey<>(0.2f, 1f, new Vector2(3f, 3f)));
        anim.addTrack(tr2);
        return anim;
    }

    /**
     * Shrinks the sprite from scale 3 to 0 and hides it at the very end, with collision off for
     * the whole animation so the ball cannot hit a vanishing block.
     */
    private Animation createAnimationDestroy(String name) {
        Animation anim = new Animation(name);
        anim.setLength(1f);
        anim.setSpeedScale(5f);
        AnimationTrack_Vector2 tr2 = new AnimationTrack_Vector2();
        tr2.setPath(mBlockNode, "s_block:transform/scale");
        tr2.addKey(new TAnimationKey<>(0f, 1f, new Vector2(3f, 3f)));
        tr2.addKey(new TAnimationKey<>(1f, 1f, new Vector2(0f, 0f)));
        anim.addTrack(tr2);
        AnimationTrack_Boolean tr = new AnimationTrack_Boolean();
        tr.setPath(mBlockNode, "s_block:visibility/visible");
        tr.addKey(new TAnimationKey<>(0f, 1f, true));
        tr.addKey(new TAnimationKey<>(0.95f, 1f, true));
        tr.addKey(new TAnimationKey<>(1f, 1f, false));
        anim.addTrack(tr);
        tr = new AnimationTrack_Boolean();
        tr.setPath(mBlockNode, "physic_body_block:physic/active");
        tr.addKey(new TAnimationKey<>(0f, 1f, false));
        tr.addKey(new TAnimationKey<>(1f, 1f, false));
        anim.addTrack(tr);
        return anim;
    }

    /**
     * Explosion made of four animated sprites in a 2 by 2 layout, 60 pixels apart, scaled by 3 and
     * moved by -60 so the group sits over the block. The node is built once and reused if the
     * block already has it.
     */
    private Animation createAnimationDestroyBang(String name) {
        Node2D n = (Node2D) mBlockNode.getChlid("s_destroy_bang");
        if (n == null) {
            n = new Node2D("s_destroy_bang");
            Color destroyColor = new Color(1f, 1f, 1f, 0.6f);
            AnimatedSprite as = new AnimatedSprite("as0");
            as.addAnimation("bang", AnimationManager.getInstance().getNewAnimation(44), com.badlogic.gdx.graphics.g2d.Animation.PlayMode.NORMAL);
            as.setPosition(0f, 0f);
            as.setVisible(true);
            as.setCurrentAnimation("bang");
            as.setColor(destroyColor);
            n.addChild(as);
            as = new AnimatedSprite("as1");
            as.addAnimation("bang", AnimationManager.getInstance().getNewAnimation(44), com.badlogic.gdx.graphics.g2d.Animation.PlayMode.NORMAL);
            as.setPosition(0f, 60f);
            as.setVisible(true);
            as.setCurrentAnimation("bang");
            as.setColor(destroyColor);
            n.addChild(as);
            as = new AnimatedSprite("as2");
            as.addAnimation("bang", AnimationManager.getInstance().getNewAnimation(44), com.badlogic.gdx.graphics.g2d.Animation.PlayMode.NORMAL);
            as.setPosition(60f, 0f);
            as.setVisible(true);
            as.setCurrentAnimation("bang");
            as.setColor(destroyColor);
            n.addChild(as);
            as = new AnimatedSprite("as3");
            as.addAnimation("bang", AnimationManager.getInstance().getNewAnimation(44), com.badlogic.gdx.graphics.g2d.Animation.PlayMode.NORMAL);
            as.setPosition(60f, 60f);
            as.setVisible(true);
            as.setCurrentAnimation("bang");
            as.setColor(destroyColor);
            n.addChild(as);
            n.setVisible(true);
            n.setScale(3f, 3f);
            n.setPosition(-60f, -60f);
            mBlockNode.addChild(n);
        }
        // Hides the block sprite and disables collision at once, shows the explosion for one
        // second and plays the "block_destroy1" sound at 0.1 seconds.
        Animation anim = new Animation(name);
        anim.setLength(1f);
        AnimationTrack_Message atm = new AnimationTrack_Message();
        atm.setNode(mBlockNode);
        atm.addNewKey(0.1f, 1f, "sound", "block_destroy1");
        anim.addTrack(atm);
        AnimationTrack_Boolean tr = new AnimationTrack_Boolean();
        tr.setPath(mBlockNode, "s_block:visibility/visible");
        tr.addKey(new TAnimationKey<>(0f, 1f, false));
        tr.addKey(new TAnimationKey<>(1f, 1f, false));
        anim.addTrack(tr);
        tr = new AnimationTrack_Boolean();
        tr.setPath(mBlockNode, "physic_body_block:physic/active");
        tr.addKey(new TAnimationKey<>(0f, 1f, false));
        tr.addKey(new TAnimationKey<>(1f, 1f, false));
        anim.addTrack(tr);
        tr = new AnimationTrack_Boolean();
        tr.setPath(mBlockNode, "s_destroy_bang:visibility/visible");
        tr.addKey(new TAnimationKey<>(0f, 1f, true));
        tr.addKey(new TAnimationKey<>(1f, 1f, false));
        anim.addTrack(tr);
        AnimationTrack_Message tr2;
        // Each explosion sprite gets its own message track: "play" "bang" at the start and "play"
        // "stop" at the end.
        tr2 = new AnimationTrack_Message();
        tr2.setPath(mBlockNode, "s_destroy_bang/as0");
        tr2.addNewKey(0f, 1f, "play", "bang");
        tr2.addNewKey(1f, 1f, "play", "stop");
        anim.addTrack(tr2);
        tr2 = new AnimationTrack_Message();
        tr2.setPath(mBlockNode, "s_destroy_bang/as1");
        tr2.addNewKey(0f, 1f, "play", "bang");
        tr2.addNewKey(1f, 1f, "play", "stop");
        anim.addTrack(tr2);
        tr2 = new AnimationTrack_Message();
        tr2.setPath(mBlockNode, "s_destroy_bang/as2");
        tr2.addNewKey(0f, 1f, "play", "bang");
        tr2.addNewKey(1f, 1f, "play", "stop");
        anim.addTrack(tr2);
        tr2 = new AnimationTrack_Message();
        tr2.setPath(mBlockNode, "s_destroy_bang/as3");
        tr2.addNewKey(0f, 1f, "play", "bang");
        tr2.addNewKey(1f, 1f, "play", "stop");
        anim.addTrack(tr2);
        return anim;
    }

    /**
     * Folds the sprite by shrinking the x scale from 3 to 0 with collision off, then hides it;
     * used as the "next" animation before the node is rebuilt.
     */
    private Animation createAnimationHitRotate(String name) {
        Animation anim = new Animation(name);
        anim.setLength(1f);
        anim.setSpeedScale(5f);
        AnimationTrack_Vector2 tr2 = new AnimationTrack_Vector2();
        tr2.setPath(mBlockNode, "s_block:transform/scale");
        tr2.addKey(new TAnimationKey<>(0f, 1f, new Vector2(3f, 3f)));
        tr2.addKey(new TAnimationKey<>(1f, 1f, new Vector2(0f, 3f)));
        anim.addTrack(tr2);
        AnimationTrack_Boolean tr = new AnimationTrack_Boolean();
        tr.setPath(mBlockNode, "physic_body_block:physic/active");
        tr.addKey(new TAnimationKey<>(0f, 1f, false));
        tr.addKey(new TAnimationKey<>(1f, 1f, false));
        anim.addTrack(tr);
        tr = new AnimationTrack_Boolean();
        tr.setPath(mBlockNode, "s_block:visibility/visible");
        tr.addKey(new TAnimationKey<>(0f, 1f, true));
        tr.addKey(new TAnimationKey<>(0.95f, 1f, true));
        tr.addKey(new TAnimationKey<>(1f, 1f, false));
        anim.addTrack(tr);
        return anim;
    }

    @Override
    public void render(GameWorld world, Camera camera, Batch batch) {
        mBlockNode.render(camera, batch);
    }

    @Override
    protected Vector2 getPosition() {
        // Returns a copy so callers can change the vector without moving the block.
        return mBlockNode.getTransformData().getPosition().cpy();
    }

    /**
     * Advances the block one frame. A running timer that expires takes priority: it either starts
     * destruction or calls onSpecialTimeTick(), and that frame returns without handling the state
     * or updating the node.
     */
    public void update(GameWorld world, float delta, byte extData) {
        // Subtraction happens only while the timer is positive; for example 0.3 with delta 0.5
        // gives -0.2, so it fires and is set to -1 so it does not fire again.
        if ((mTimer > 0f) && ((mTimer -= delta) <= 0f)) {
            mTimer = -1f;
            int timerAlgorythm = mBlockType.getTimerAlgorythm();
            switch (timerAlgorythm) {
            case 0://default algorythm
                mState = STATE_DESTROY_ANIMATION_START;
                break;
            case 1://special time tick
                onSpecialTimeTick();
                break;
            }
            return;
        }
        switch (mState) {
        case STATE_NORMAL:
            // Hits that came in during another state are replayed here one per frame, so several
            // quick hits are all handled in turn.
            if (mBallCollisionCount > 0) {
                mState = STATE_ON_BALL_HIT;
                mBallCollisionCount--;
            }
            break;
        case STATE_BORN_ANIMATION_START:
            AnimationPlayer player = (AnimationPlayer) mBlockNode.getChlid("animations");
            if (player != null)
                player.play("born");
            // Moving to the PLAY state straight away means "born" is started only once even if the
            // player is missing.
            mState = STATE_BORN_ANIMATION_PLAY;
            break;
        case STATE_BORN_ANIMATION_PLAY:
        // A move shares the wait with the born animation; a missing player ends the wait at once.
        case STATE_ANIMATION_MOVE_TO:
            player = (AnimationPlayer) mBlockNode.getChlid("animations");
            if (player == null || player.isPlayEnded()) {
                mState = STATE_NORMAL;
            }
            break;
        case STATE_ON_BALL_HIT:
            // Each bonus type sends its message to one target by name; the slowdown bonus picks
            // its message by which ball hit last, and other bonus codes send nothing.
            switch (mBlockType.getBonusType()) {
            default:
                break;
            case 1:
                world.sendMessage("bat", "expand", this);
                break;
            case 2:
                world.sendMessage("bat", "glue", this);
                break;
            case 3:
                world.sendMessage("bat", "missile", this);
                break;
            case 4:
                world.sendMessage("frame", "shield", this);
                break;
            case 5:
                world.sendMessage("block_map", "bomb_explode", this);
                break;
            case 6:
                world.sendMessage("bat", "double", this);
                break;
            case 7:
                world.sendMessage("game", "extra_live", this);
                break;
            case 8:
                world.sendMessage("game", "double_scores", this);
                break;
            case 9:
                switch (mCollisionBallIndex) {
                default:
                    break;
                case 0:
                    world.sendMessage("ball", "slowdown0", this);
                    break;
                case 1:
                    world.sendMessage("ball", "slowdown1", this);
                    break;
                }
                break;
            }
            // A next ID equal to the current ID, or negative, means the block cannot be broken and
            // only plays "hit"; any other ID leads to a change of type or to destruction.
            if (mNextBlockID >= 0 && mNextBlockID != mBlockID) {
                SoundManager.getInstance().playSound("ball_to_block", false);
                // A cloneable block asks the block map to add copies around it and then acts as if
                // it had no next ID, so it goes on to be destroyed or to show its bonus.
                if (mBlockType.isCloneable()) {
                    SoundManager.getInstance().playSound("block_clone", false);
                    addCloneBlocks(world);
                    mNextBlockID = 0;
                }
                if (mNextBlockID == 0) {
                    // A bonus passed in through extData is taken only by a plain block without its
                    // own bonus; a block that already has a bonus keeps it.
                    if ((mBonusType == 0) && (extData != 0)) {
                        mBonusType = extData;
                    }
                    // Bonus blocks and blocks with no bonus are destroyed; a plain block with a
                    // bonus follows the bonus type's rule below.
                    if (isBonusBlock() || (mBonusType == 0)) {
                        //Destroy block
                        mState = STATE_DESTROY_ANIMATION_START;
                    } else {
                        int nextBonusBallHitAlgorythm = BlockData.BlockType.getNextBonusBallHitAlgorythm(mBonusType);
                        switch (nextBonusBallHitAlgorythm) {
                        case 0: //Always show bonus
                            mState = STATE_NEXT_ANIMATION_START;
                            break;
                        case 1: //Random - destroy or show bonus
                            // nextInt(10) gives 0 to 9, so the values 6 to 9 (4 in 10) destroy the
                            // block and the rest show the bonus.
                            if (RandomGenerator.getInstance().nextInt(10) > 5) {
                                mState = STATE_DESTROY_ANIMATION_START;
                            } else {
                                mState = STATE_NEXT_ANIMATION_START;
                            }
                            break;
                        case 2: // show bonus if a double ball actor is present, otherwise maybe destroy when a double ball is present
                            // Shows the bonus when a double ball actor is present; with neither
                            // present it also shows it, and only a double ball with the 4-in-10
                            // roll destroys the block.
                            if (world.isDoubleBallActorPresent()) {
                                mState = STATE_NEXT_ANIMATION_START;
                            } else if (world.isDoubleBallPresent() && RandomGenerator.getInstance().nextInt(10) > 5) {
                                mState = STATE_DESTROY_ANIMATION_START;
                            } else {
                                mState = STATE_NEXT_ANIMATION_START;
                            }
                            break;
                        }
                    }
                } else {
                    mState = STATE_NEXT_ANIMATION_START;
                }
            } else {
                //Metal block destruction decline
                SoundManager.getInstance().playSound("ball_to_block_metal", false);
                AnimationPlayer ap = (AnimationPlayer) mBlockNode.getChlid("animations");
                if (ap != null)
                    ap.play("hit");
                mState = STATE_NORMAL;
                // Returns without the node update at the end of the method, so the "hit" animation
                // starts advancing on the next frame.
                return;
            }
            break;
        case STATE_DESTROY_ANIMATION_START:
            player = (AnimationPlayer) mBlockNode.getChlid("animations");
            if (player != null)
                player.play("destroy");
            mState = STATE_DESTROY_ANIMATION_PLAY;
            break;
        // Plays "next" but ends in destruction without a type change; nothing shown here sets this
        // state.
        case STATE_DESTROY_NEXT_ANIMATION_START:
            player = (AnimationPlayer) mBlockNode.getChlid("animations");
            if (player != null)
                player.play("next");
            mState = STATE_DESTROY_ANIMATION_PLAY;
            break;
        case STATE_DESTROY_ANIMATION_PLAY:
            player = (AnimationPlayer) mBlockNode.getChlid("animations");
            if ((player == null) || player.isPlayEnded()) {
                mState = STATE_DESTROYED;
            }
            break;
        case STATE_NEXT_ANIMATION_START:
            player = (AnimationPlayer) mBlockNode.getChlid("animations");
            if (player != null)
                player.play("next");
            mState = STATE_NEXT_ANIMATION_PLAY;
            break;
        case STATE_NEXT_ANIMATION_PLAY:
            player = (AnimationPlayer) mBlockNode.getChlid("animations");
            if (player == null || player.isPlayEnded()) {
                // Rebuild for the type change: the old body is removed from the world and the
                // children cleared, then a new node gets the next ID, init(), physics and the old
                // position.
                Vector2 vect = mBlockNode.getTransformData().getPosition();
                mBlockNode.unregisterPhysicalBody(world);
                mBlockNode.clearChilds();
                mBlockID = mNextBlockID;
                // A next ID of 0 on a plain block with a bonus becomes the bonus block for that
                // type, so the bonus is shown instead of an empty block.
                if (!isBonusBlock() && (mBlockID == 0) && (mBonusType != 0)) {
                    mBlockID = BlockData.BlockType.getBonusBlockIDByType(mBonusType);
                }
                mBlockNode = new Node2D("block");
                init();
                mBlockNode.initPhysicalData(world, null, this);
                mBlockNode.setPosition(vect.x, vect.y);
                player = (AnimationPlayer) mBlockNode.getChlid("animations");
                if (player != null) {
                    player.play("born");
                }
                mState = STATE_BORN_ANIMATION_PLAY;
                // The new node is updated here and the method returns, so it is not updated twice
                // in one frame.
                mBlockNode.update(delta);
                return;
            }
            break;
        case STATE_PREV_ANIMATION_START:
            // Same rebuild as the next-type path, but to the previous ID, with a sound at the
            // start; it is reached from the special timer after seven ticks.
            SoundManager.getInstance().playSound("block_time", false);
            player = (AnimationPlayer) mBlockNode.getChlid("animations");
            if (player != null)
                player.play("next");
            mState = STATE_PREV_ANIMATION_PLAY;
            break;
        case STATE_PREV_ANIMATION_PLAY:
            player = (AnimationPlayer) mBlockNode.getChlid("animations");
            if (player == null || player.isPlayEnded()) {
                Vector2 vect = mBlockNode.getTransformData().getPosition();
                mBlockNode.unregisterPhysicalBody(world);
                mBlockNode.clearChilds();
                // A previous ID of 0 on a plain block with a bonus is turned into the bonus block,
                // as in the next-type path.
                mBlockID = mPrevBlockID;
                if (!isBonusBlock() && (mBlockID == 0) && (mBonusType != 0)) {
                    mBlockID = BlockData.BlockType.getBonusBlockIDByType(mBonusType);
                }
                mBlockNode = new Node2D("block");
                init();
                mBlockNode.initPhysicalData(world, null, this);
                mBlockNode.setPosition(vect.x, vect.y);
                player = (AnimationPlayer) mBlockNode.getChlid("animations");
                if (player != null) {
                    player.play("born");
                }
                mState = STATE_BORN_ANIMATION_PLAY;
                mBlockNode.update(delta);
                return;
            }
            break;
        }
        // Common node update for every state that did not return early; it advances the animations
        // started above.
        mBlockNode.update(delta);
    }

    /**
     * Timer tick for special types 63 to 65: the timer is restarted, the sprite "s1" shows the
     * next frame, and on the seventh tick the block changes to its previous type. Other types do
     * nothing, so their timer stays stopped at -1.
     */
    private void onSpecialTimeTick() {
        switch (mBlockType.getSpecialType()) {
        default:
            break;
        case 63:
        case 64:
        case 65:
            mTimer = mBlockType.getTimerTime();
            Node s = mBlockNode.getChildNodeByPath("s_block/s1");
            if (s instanceof SpritePaletteAnimated) {
                SpritePaletteAnimated sa = (SpritePaletteAnimated) s;
                // The counter goes up on each tick even when the sprite has fewer frames; frames
                // are set only while the count is below the frame count.
                if (++mTimerCount < sa.getFrameCount()) {
                    sa.setFrame(mTimerCount);
                }
                // Only the seventh tick starts the change; later ticks go past 7 and do not
                // trigger it again.
                if (mTimerCount == 7)
                    mState = STATE_PREV_ANIMATION_START;
            }
            break;
        }
    }

    /**
     * Asks the block map to add blocks of mNextBlockID around this cell, passing this cell as the
     * source of each new block. Special types pick one or two rings: 3 and 6 add all eight
     * neighbours, 9 and 12 all eight cells two away; no bounds check is done here.
     */
    private void addCloneBlocks(GameWorld world) {
        int specialType = mBlockType.getSpecialType();
        // direct neighbours
        if ((specialType == 1) || (specialType == 3) || (specialType == 4) || (specialType == 6)) {
            world.sendMessage("block_map", "add_block", new BlockMap.BlockMapNewBlocks(mGridX, mGridY, mGridX, mGridY - 1, mNextBlockID));
            world.sendMessage("block_map", "add_block", new BlockMap.BlockMapNewBlocks(mGridX, mGridY, mGridX, mGridY + 1, mNextBlockID));
            world.sendMessage("block_map", "add_block", new BlockMap.BlockMapNewBlocks(mGridX, mGridY, mGridX - 1, mGridY, mNextBlockID));
            world.sendMessage("block_map", "add_block", new BlockMap.BlockMapNewBlocks(mGridX, mGridY, mGridX + 1, mGridY, mNextBlockID));
        }
        // diagonal neighbours
        if ((specialType == 2) || (specialType == 3) || (specialType == 5) || (specialType == 6)) {
            world.sendMessage("block_map", "add_block", new BlockMap.BlockMapNewBlocks(mGridX, mGridY, mGridX - 1, mGridY - 1, mNextBlockID));
            world.sendMessage("block_map", "add_block", new BlockMap.BlockMapNewBlocks(mGridX, mGridY, mGridX + 1, mGridY + 1, mNextBlockID));
            world.sendMessage("block_map", "add_block", new BlockMap.BlockMapNewBlocks(mGridX, mGridY, mGridX - 1, mGridY + 1, mNextBlockID));
            world.sendMessage("block_map", "add_block", new BlockMap.BlockMapNewBlocks(mGridX, mGridY, mGridX + 1, mGridY - 1, mNextBlockID));
        }
        // straight, two cells away
        if ((specialType == 7) || (specialType == 9) || (specialType == 10) || (specialType == 12)) {
            world.sendMessage("block_map", "add_block", new BlockMap.BlockMapNewBlocks(mGridX, mGridY, mGridX, mGridY - 2, mNextBlockID));
            world.sendMessage("block_map", "add_block", new BlockMap.BlockMapNewBlocks(mGridX, mGridY, mGridX, mGridY + 2, mNextBlockID));
            world.sendMessage("block_map", "add_block", new BlockMap.BlockMapNewBlocks(mGridX, mGridY, mGridX - 2, mGridY, mNextBlockID));
            world.sendMessage("block_map", "add_block", new BlockMap.BlockMapNewBlocks(mGridX, mGridY, mGridX + 2, mGridY, mNextBlockID));
        }
        // diagonal, two cells away
        if ((specialType == 8) || (specialType == 9) || (specialType == 11) || (specialType == 12)) {
            world.sendMessage("block_map", "add_block", new BlockMap.BlockMapNewBlocks(mGridX, mGridY, mGridX - 2, mGridY - 2, mNextBlockID));
            world.sendMessage("block_map", "add_block", new BlockMap.BlockMapNewBlocks(mGridX, mGridY, mGridX + 2, mGridY + 2, mNextBlockID));
            world.sendMessage("block_map", "add_block", new BlockMap.BlockMapNewBlocks(mGridX, mGridY, mGridX - 2, mGridY + 2, mNextBlockID));
            world.sendMessage("block_map", "add_block", new BlockMap.BlockMapNewBlocks(mGridX, mGridY, mGridX + 2, mGridY - 2, mNextBlockID));
        }
    }

    /**
     * Records a hit from the physics side; it is handled in update() and not here. Only the latest
     * ball index is kept, so a queued hit uses the index of whichever ball hit last.
     */
    void onBallCollision(int ballIndex) {
        mCollisionBallIndex = ballIndex;
        if (mState == STATE_NORMAL) {
            mState = STATE_ON_BALL_HIT;
        } else {
            mBallCollisionCount++;
        }
    }

    @Override
    public boolean isDestroyed() {
        return mState == STATE_DESTROYED;
    }

    /**
     * Skips the hit rules and starts the destroy animation on the next update(), whatever state
     * the block is in.
     */
    void forceDestroy() {
        mState = STATE_DESTROY_ANIMATION_START;
    }

    public int getState() {
        return mState;
    }

    void unregisterPhysicalBody(GameWorld world) {
        mBlockNode.unregisterPhysicalBody(world);
    }

    /**
     * Asks the block type whether it may ever be destroyed; mBlockType is set by init(), so this
     * assumes a constructor or krakoutLoad() has run.
     */
    boolean isNotDestroyable() {
        return mBlockType.isUndestroyable();
    }

    /**
     * Plays "idle" on the player inside the sprite only after the previous play has ended, so
     * repeated calls do not restart it.
     */
    void triggerIdleAnimation() {
        AnimationPlayer player = (AnimationPlayer) mBlockNode.getChildNodeByPath("s_block/idle_animations");
        if (player != null && player.isPlayEnded()) {
            player.play("idle");
        }
    }

    /**
     * Writes only values that differ from the defaults krakoutLoad() assumes (state normal, ID 0,
     * timer -1 and so on); the position is always written.
     */
    @Override
    public void krakoutSave(KrakoutGameSaver saver) {
        if (mState != STATE_NORMAL) {
            saver.writeValue("State", mState);
        }
        if (mBlockID != 0) {
            saver.writeValue("BlockIndex", mBlockID);
        }
        saver.writeValue("Position", mBlockNode.getTransformData().getPosition());

        if (mCollisionBallIndex != 0) {
            saver.writeValue("CollisionBallIndex", mCollisionBallIndex);
        }

        if (mNextBlockID != 0) {
            saver.writeValue("NextBlockID", mNextBlockID);
        }
        if (mPrevBlockID != 0) {
            saver.writeValue("PrevBlockID", mPrevBlockID);
        }
        if (mTimer != -1f) {
            saver.writeValue("Timer", mTimer);
        }
        if (mTimerCount != 0) {
            saver.writeValue("TimerCount", mTimerCount);
        }
        if (mBonusType != 0) {
            saver.writeValue("BonusType", mBonusType);
        }
        if (mGridX != 0) {
            saver.writeValue("GridX", mGridX);
        }
        if (mGridY != 0) {
            saver.writeValue("GridY", mGridY);
        }
    }

    @Override
    public void krakoutLoad(KrakoutGameSaver saver, int version, GameWorld parentNode, JsonValue jf) {
        // Missing keys keep the defaults from the bare constructor; the position defaults to the
        // node's current position.
        mState = saver.readValue("State", int.class, mState, jf);
        mBlockID = saver.readValue("BlockIndex", short.class, mBlockID, jf);
        Vector2 pos = saver.readValue("Position", Vector2.class, getPosition(), jf);

        mCollisionBallIndex = saver.readValue("CollisionBallIndex", int.class, mCollisionBallIndex, jf);

        mNextBlockID = saver.readValue("NextBlockID", short.class, mNextBlockID, jf);

        mPrevBlockID = saver.readValue("PrevBlockID", short.class, mPrevBlockID, jf);
        // Grid values are set to 0 first so a missing key gives 0, the same default that
        // krakoutSave() leaves out.
        mGridX = 0;
        mGridX = saver.readValue("GridX", int.class, mGridX, jf);
        mGridY = 0;
        mGridY = saver.readValue("GridY", int.class, mGridY, jf);
        // Bonus type is read before init() so initAnimations() picks the right "next" animation
        // for a plain block with a bonus.
        mBonusType = saver.readValue("BonusType", int.class, 0, jf);
        init();
        // init() has just reset the timer and tick count from the type, so both are reset and read
        // again here; a saved game without "Timer" therefore has no running timer.
        mTimer = -1f;
        // Bonus type is reset and read again with the same default of 0, so it ends up at the
        // saved value.
        mBonusType = 0;
        mTimer = saver.readValue("Timer", float.class, mTimer, jf);
        mTimerCount = saver.readValue("TimerCount", int.class, mTimerCount, jf);
        mBonusType = saver.readValue("BonusType", int.class, mBonusType, jf);
        // Physics data is set up only after init() has rebuilt the children, as in the world
        // constructors.
        mBlockNode.initPhysicalData(parentNode, null, this);
        mBlockNode.setPosition(pos.x, pos.y);
        // A block saved in the normal state plays its born animation again when loaded.
        if (mState == STATE_NORMAL)
            mState = STATE_BORN_ANIMATION_START;
    }

    /**
     * True when the block's own type gives a bonus, which is separate from mBonusType, the bonus a
     * plain block carries; false before init() has set a type.
     */
    boolean isBonusBlock() {
        if (mBlockType != null)
            return mBlockType.getBonusType() != 0;
        return false;
    }

    @Override
    public int getSaveVersion() {
        return 1;
    }

    boolean isMovable() {
        if (mBlockType != null)
            return mBlockType.isMovable();
        return false;
    }

    /**
     * Returns 0 (no move) unless the block is idle in STATE_NORMAL. Slot code 5 gives a random 0
     * to 4 on each call, so the random type may also pick no move.
     */
    int getMoveDirection() {
        if (mState != STATE_NORMAL) {
            return 0;
        }
        if (mMoveDirectionIndex < 0 || mMoveDirectionIndex > 3) {
            return 0;
        }
        if (mMoveDirections[mMoveDirectionIndex] == 5) {
            return RandomGenerator.getInstance().nextInt(5);
        }
        return mMoveDirections[mMoveDirectionIndex];
    }

    /**
     * Moves to the next of the four slots, wrapping from 3 back to 0, and returns its direction;
     * the index moves even when the block is busy and 0 is returned.
     */
    int getMoveDirectionNext() {
        if (++mMoveDirectionIndex > 3)
            mMoveDirectionIndex = 0;
        return getMoveDirection();
    }

    /**
     * Moves the block to a new grid cell: the node jumps to the new screen position at once and
     * "move_to" slides the sprite from the old spot. The offset must be set before the animation
     * is played because that animation's first position key was built from mMoveVectorStart.
     */
    void moveToGrid(GameWorld world, int px, int py) {
        boolean leftBar = world.isSettingsBatOnLeft();
        if (leftBar) {
            // Offset equals old screen position minus new; for example moving from column 2 to 3
            // gives -120 normally and +120 with the bat on the left, and moving from row 3 down to
            // row 4 gives y = 120.
            mMoveVectorStart.x = (px - mGridX) * 120;
        } else {
            mMoveVectorStart.x = (mGridX - px) * 120;
        }
        mMoveVectorStart.y = (py - mGridY) * 120;
        mGridX = px;
        mGridY = py;
        float outX = mGridX;
        float outY = mGridY;
        if (leftBar)
            outX = 1740f - (outX * 120f);
        else
            outX = 180f + (outX * 120f);
        outY = 1140f - (outY * 120f);
        AnimationPlayer apl = (AnimationPlayer) mBlockNode.getChlid("animations");
        if (apl != null) {
            apl.play("move_to");
        }
        // update() waits in this state until "move_to" ends, and getMoveDirection() returns 0
        // during that time.
        mState = STATE_ANIMATION_MOVE_TO;
        mBlockNode.setPosition(outX, outY);
    }
}
