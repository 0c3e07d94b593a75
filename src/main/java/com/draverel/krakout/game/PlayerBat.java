/*
 * Player bat that the keyboard moves up and down. It switches between normal, big, glue, missile
 * and double forms, can be paralysed, and can explode until it is gone. Its look and collision
 * come from a tree of named child nodes under mBatNode. Two AnimationPlayer children turn those
 * nodes on and off through keyframed tracks that address them by name. The setType methods,
 * moveTo, Kill and setBeeFreeze only change mState or the target Y; the per-frame update advances
 * the node tree, applies input and inertia, lets updateState walk the animation sequence of the
 * current transition, and then clamps and eases the position. krakoutSave and krakoutLoad persist
 * state and movement values, and loading rebuilds the node tree and replays the saved form's
 * transition so the new nodes match it.
 */
package com.draverel.krakout.game;

import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.JsonValue;
import com.draverel.krakout.base.AnimatedSprite;
import com.draverel.krakout.base.AnimationPlayer;
import com.draverel.krakout.base.AnimationTrack_Boolean;
import com.draverel.krakout.base.AnimationTrack_Float;
import com.draverel.krakout.base.AnimationTrack_Message;
import com.draverel.krakout.base.AnimationTrack_Vector2;
import com.draverel.krakout.base.Node2D;
import com.draverel.krakout.base.Sprite2DPalleteAnimated;
import com.draverel.krakout.base.SpriteNode;
import com.draverel.krakout.base.SpritePaletteAnimated;
import com.draverel.krakout.base.TAnimationKey;
import com.draverel.krakout.etc.AnimationManager;
import com.draverel.krakout.graphics.GameGraphics;
import com.draverel.krakout.input.KrakoutInput;
import com.draverel.krakout.physic.CapsuleShape2D;
import com.draverel.krakout.physic.CollisionShape2D;
import com.draverel.krakout.physic.KinematicBody2D;
import com.draverel.krakout.serialyzer.KrakoutGameSaver;
import com.draverel.krakout.sound.SoundManager;

/**
 * Instances come either from newPlayerBat, which builds the node tree at once, or from the public
 * no-arg constructor followed by krakoutLoad, which builds the tree after reading the saved
 * fields; an instance that has gone through neither has an empty mBatNode.
 */
public class PlayerBat extends GameObject
{
    /**
     * Settled forms use even codes 0 to 8, and the transition into each form uses the next odd
     * code. 50 to 54 are the paralysed forms that isFriezed recognises, 61 to 65 are the explosion
     * forms, 100 removes the physics body for one frame, and -1 marks the end. update and moveTo
     * treat any code below STATE_NORMAL_PARALYSE as a controllable bat, so a new controllable
     * state must stay below 50 and a new paralysed state must stay within 50 to 59.
     */
    private static final int STATE_NORMAL       = 0,
                            STATE_TO_NORMAL     = 1,
                            STATE_BIG           = 2,
                            STATE_TO_BIG        = 3,
                            STATE_GLUE          = 4,
                            STATE_TO_GLUE       = 5,
                            STATE_MISSILE       = 6,
                            STATE_TO_MISSILE    = 7,
                            STATE_DOUBLE        = 8,
                            STATE_TO_DOUBLE     = 9,
                            STATE_MISSILE_FIRE  = 10,
                            STATE_MISSILE_LOAD  = 12,

                            STATE_NORMAL_PARALYSE   = 50,
                            STATE_GLUE_PARALYSE     = 51,
                            STATE_MISSILE_PARALYSE  = 52,
                            STATE_BIG_PARALYSE      = 53,
                            STATE_DOUBLE_PARALYSE   = 54,

                            STATE_EXPLODE_NORMAL    = 61,
                            STATE_EXPLODE_BIG       = 62,
                            STATE_EXPLODE_GLUE      = 63,
                            STATE_EXPLODE_MISSILE   = 64,
                            STATE_EXPLODE_DOUBLE    = 65,

                            STATE_DESTROY           = 100,

                            STATE_DESTROYED         = -1;

    /**
     * Fixed step for the inertia build-up: inertia grows once per completed sixtieth of a second
     * of accumulated frame time, whatever the real frame rate is.
     */
    private static final float mFrameDelta  = 1.0f / 60.0f;

    /**
     * The master player runs the form animations (normal, expand, glue, cannon, cannon load,
     * double, explode). The paralyse player is separate, so a paralyse overlay can fade in without
     * replacing or interrupting the form animation that updateState is watching.
     */
    private AnimationPlayer mMasterAnimationPlayer, mParalyseAnimationPlayer;

    /**
     * Drives updateState, input handling, Kill and setBeeFreeze; it is the only field that decides
     * which form the bat is heading to or sits in.
     */
    private int         mState                      = STATE_NORMAL;
    /**
     * Read only by render, so a hidden bat still updates, moves and collides.
     */
    private boolean     mVisible                    = true;
    /**
     * mMoveValue is the Y change added to the target each update. mMoveValueInertia is the extra
     * built up while a direction key is held. mMoveToYPosition is the target Y the node eases
     * toward. The other three are the settings-derived step sizes set in the constructor or
     * restored by krakoutLoad.
     */
    private float       mMoveValue                  = 0, mMoveValueInertia = 0, mMoveToYPosition, mMoveInertia, mMoveSlowSpeed, mMoveFastSpeed;
    /**
     * Single reusable vector returned by getPosition; every call overwrites it, so a caller that
     * keeps the result across another getPosition call sees it change.
     */
    private final Vector2 _Position = new Vector2();
    /**
     * Accumulates deltaTime until at least one mFrameDelta has passed; each update uses up at most
     * one step, and any excess carries over to later calls.
     */
    private float       mFrameTime                  = 0;


    /**
     * Root of every sprite, body and animation player of the bat. It is transient, so field-based
     * serializers skip it, and krakoutLoad rebuilds its children through init instead of restoring
     * them.
     */
    private final transient Node2D      mBatNode    = new Node2D( "bat" );

    /**
     * Builds no nodes and leaves the speeds at zero; krakoutLoad must run afterwards to create the
     * node tree and restore the movement values.
     */
    public PlayerBat()
    {
    }

    private PlayerBat( final GameWorld pGameWorld, final Vector2 pPos )
    {
        // init must come first so the child nodes, including both kinematic bodies, already exist
        // when initPhysicalData runs on mBatNode.
        init( pGameWorld.isSettingsBatOnLeft() );

        mBatNode.initPhysicalData( pGameWorld, null, this );
        mBatNode.setPosition( pPos.x, pPos.y );
        // Starting the target at the spawn Y keeps the first update from easing the bat anywhere
        // else.
        mMoveToYPosition    = pPos.y;
        // Settings are scaled here once: inertia is halved and both speeds are multiplied by six.
        // For example a slow-speed setting of 2 gives 12 units of Y per update at 60 frames per
        // second, and an inertia setting of 0.4 adds 0.2 per step.
        mMoveInertia        = pGameWorld.getSettingsBatInertia() * 0.5f;
        mMoveSlowSpeed      = pGameWorld.getSettingsBatSlowSpeed() * 6.0f;
        mMoveFastSpeed      = pGameWorld.getSettingsBatFastSpeed() * 6.0f;
    }

    /**
     * Places the bat at grid column 1 for a left-side bat or column 12 otherwise, both on row 4,
     * converted to world coordinates by GameGraphics.
     */
    static PlayerBat newPlayerBat( final GameWorld pGameWorld )
    {
        if( pGameWorld.isSettingsBatOnLeft() )
            return  new PlayerBat( pGameWorld, GameGraphics.posGridToReal( 1, 4 ) );
        else
            return  new PlayerBat( pGameWorld, GameGraphics.posGridToReal( 12, 4 ) );
    }

    /**
     * Builds the whole node tree in a fixed set of blocks. The name string of each node is the key
     * that animation tracks ("name:visibility/visible", "name:transform/pos") and getChlid lookups
     * use, so renaming a node without changing every matching path silently breaks those tracks.
     * Every sprite is centered and scaled by 3; only bat_normal_small starts visible, so a freshly
     * built bat looks like the normal form until an animation changes it.
     */
    private void init( final boolean pBatOnLeft )
    {
        {
            // Missile cannon graphic drawn from palette-animated sprite data rather than a plain
            // texture; bat_cannon_load shows it and slides it along X.
            Sprite2DPalleteAnimated cannonSpriteData = new Sprite2DPalleteAnimated();
            cannonSpriteData.setTexture( 24, 0);
            cannonSpriteData.setCentered( true );
            cannonSpriteData.setPalleteAtlasRegion( 26, 1 );
            cannonSpriteData.setAnimationFrameData( 3, 0, 0 );

            SpritePaletteAnimated cannonSprite  = new SpritePaletteAnimated( "cannon" );
            cannonSprite.setSpriteData( cannonSpriteData );
            cannonSprite.setScale( 3.0f, 3.0f );
            // The offset and the region rectangle limit what is drawn of the cannon;
            // bat_cannon_load later moves this node's position, not its offset.
            cannonSprite.setOffset( -10.0f, 0.0f );
            cannonSprite.setRegion( true );
            cannonSprite.setRegionRect( 0, 0, 20, 40 );
            cannonSprite.setVisible( false );
            cannonSprite.setCentered( true );
            // A left-side bat mirrors the cannon vertically; the cannon load track uses matching
            // side-dependent end positions.
            if( pBatOnLeft )
                cannonSprite.setFlipV( true );
            cannonSprite.setScale( 3.0f, 3.0f );
            mBatNode.addChild( cannonSprite );
        }

        {
            // Normal-form sprite and the only one visible after init; this is why a bat loaded in
            // STATE_NORMAL, which replays no animation, still shows correctly.
            SpriteNode  mDebugSprite        = new SpriteNode( "bat_normal_small" );
            mDebugSprite.setTexture( 2, 0 );
            mDebugSprite.setVisible( true );
            mDebugSprite.setCentered( true );
            mDebugSprite.setScale( 3.0f, 3.0f );
            mBatNode.addChild( mDebugSprite );
        }


        {
            // Big-form body sprite; bat_expand shows it only at its final key.
            SpriteNode  batSpriteBig    = new SpriteNode( "bat_normal_big" );
            batSpriteBig.setTexture( 2, 1 );
            batSpriteBig.setVisible( false );
            batSpriteBig.setCentered( true );
            batSpriteBig.setScale( 3.0f, 3.0f );
            mBatNode.addChild( batSpriteBig );
        }

        {
            // Second bat for the double form; it carries its own kinematic body, so the double
            // form collides at two places.
            SpriteNode batDouble  = new SpriteNode( "bat_double" );
            batDouble.setTexture( 2, 0 );
            batDouble.setVisible( false );
            batDouble.setCentered( true );
            batDouble.setScale( 3.0f, 3.0f );

            // Same layer, mask and capsule as the master body; as the body's own child it is
            // addressed by the track path "bat_double/k_body_bat_double:physic/active".
            KinematicBody2D kinematicBody   = new KinematicBody2D( "k_body_bat_double" );
            kinematicBody.setLayer( (short) 2 );
            kinematicBody.setMask( (short) 61 );

            CollisionShape2D    collisionShape  = new CollisionShape2D( "c_shape_rect" );
            collisionShape.setCollisionShapeType( new CapsuleShape2D( 10, 22 ) );

            kinematicBody.addChild( collisionShape );
            // Starts inactive; only bat_normal_to_double switches it on, at its last key, and
            // bat_normal, bat_normal_to_glue, bat_normal_to_cannon and explode key it off again.
            kinematicBody.setActive( false );
            batDouble.addChild( kinematicBody );

            mBatNode.addChild( batDouble );
        }

        {
            // Center, up and down pieces form the expanded bat while bat_expand runs; up and down
            // are moved outward by that animation.
            SpriteNode  batSpriteMissileCenter  = new SpriteNode( "bat_normal_center" );
            batSpriteMissileCenter.setTexture( 2, 7 );
            batSpriteMissileCenter.setVisible( false );
            batSpriteMissileCenter.setCentered( true );
            batSpriteMissileCenter.setScale( 3.0f, 3.0f );
            mBatNode.addChild( batSpriteMissileCenter );
        }

        {
            SpriteNode  batSpriteMissileUp  = new SpriteNode( "bat_normal_up" );
            batSpriteMissileUp.setTexture( 2, 5 );
            batSpriteMissileUp.setVisible( false );
            batSpriteMissileUp.setCentered( true );
            batSpriteMissileUp.setScale( 3.0f, 3.0f );
            mBatNode.addChild( batSpriteMissileUp );
        }

        {
            SpriteNode  batSpriteMissileDown    = new SpriteNode( "bat_normal_down" );
            batSpriteMissileDown.setTexture( 2, 6 );
            batSpriteMissileDown.setVisible( false );
            batSpriteMissileDown.setCentered( true );
            batSpriteMissileDown.setScale( 3.0f, 3.0f );
            mBatNode.addChild( batSpriteMissileDown );
        }

        {
            // Cannon-form body sprite; the texture differs by side so it faces the right
            // direction.
            SpriteNode  batSpriteCannon = new SpriteNode( "bat_cannon" );
            if( pBatOnLeft )
                batSpriteCannon.setTexture( 2, 4 );
            else
                batSpriteCannon.setTexture( 2, 2 );
            batSpriteCannon.setVisible( false );
            batSpriteCannon.setCentered( true );
            batSpriteCannon.setScale( 3.0f, 3.0f );
            mBatNode.addChild( batSpriteCannon );
        }

        {
            SpriteNode  batSpriteGlue   = new SpriteNode( "bat_glue" );
            batSpriteGlue.setTexture( 2, 3 );
            batSpriteGlue.setVisible( false );
            batSpriteGlue.setCentered( true );
            batSpriteGlue.setScale( 3.0f, 3.0f );
            mBatNode.addChild( batSpriteGlue );
        }

        {
            // Paralysed overlays for the normal, big and missile forms; each is faded in by its
            // own animation on the paralyse player.
            SpriteNode  batSpriteParalyse   = new SpriteNode( "bat_paralyse" );
            batSpriteParalyse.setTexture( 2, 14 );
            batSpriteParalyse.setVisible( false );
            batSpriteParalyse.setCentered( true );
            batSpriteParalyse.setScale( 3.0f, 3.0f );
            mBatNode.addChild( batSpriteParalyse );
        }

        {
            SpriteNode  batSpriteParalyseBig    = new SpriteNode( "bat_paralyse_big" );
            batSpriteParalyseBig.setTexture( 2, 15 );
            batSpriteParalyseBig.setVisible( false );
            batSpriteParalyseBig.setCentered( true );
            batSpriteParalyseBig.setScale( 3.0f, 3.0f );
            mBatNode.addChild( batSpriteParalyseBig );
        }

        {
            SpriteNode  batSpriteParalyseMissile    = new SpriteNode( "bat_paralyse_missile" );
            // Side-dependent texture, the same way as bat_cannon.
            batSpriteParalyseMissile.setTexture( 2, (pBatOnLeft ? 17 : 16) );
            batSpriteParalyseMissile.setVisible( false );
            batSpriteParalyseMissile.setCentered( true );
            batSpriteParalyseMissile.setScale( 3.0f, 3.0f );
            mBatNode.addChild( batSpriteParalyseMissile );
        }

        {
            // Paralyse effect on top of the bat. update picks "on_big" for a paralysed big bat and
            // "on" otherwise, then shows it and starts it; setBeeFreeze positions it before that
            // happens.
            AnimatedSprite  animatedSprite = new AnimatedSprite( "paralyse" );
            animatedSprite.addAnimation( "on", AnimationManager.getInstance().getNewAnimation( 39 ), Animation.PlayMode.NORMAL );
            animatedSprite.addAnimation( "on_big", AnimationManager.getInstance().getNewAnimation( 40 ), Animation.PlayMode.NORMAL );
            animatedSprite.setCurrentAnimation( "on" );
            animatedSprite.setVisible( false );
            animatedSprite.setCentered( true );
            animatedSprite.setScale( 3.0f, 3.0f );
            animatedSprite.play( false );
            mBatNode.addChild( animatedSprite );
        }

        {
            // Explosion effect; the explode animation's message track starts its "start" animation
            // 0.1 into the animation.
            AnimatedSprite  animatedSprite = new AnimatedSprite( "explode" );
            animatedSprite.addAnimation( "start", AnimationManager.getInstance().getNewAnimation( 23 ), Animation.PlayMode.NORMAL );
            animatedSprite.setCurrentAnimation( "start" );
            animatedSprite.setVisible( false );
            animatedSprite.setCentered( true );
            animatedSprite.setScale( 3.0f, 3.0f );
            animatedSprite.play( false );
            animatedSprite.setColor( new Color( 0xB8BCBCB0 ) );
            mBatNode.addChild( animatedSprite );
        }

        {
            // Main collision body of the bat. Its collision bounds decide how far update lets the
            // bat move, and bat_expand stretches it.
            KinematicBody2D kinematicBody   = new KinematicBody2D( "k_body_bat_master" );
            kinematicBody.setLayer( (short) 2 );
            kinematicBody.setMask( (short) 61 );

            CollisionShape2D    collisionShape  = new CollisionShape2D( "c_shape_rect" );
            collisionShape.setCollisionShapeType( new CapsuleShape2D( 10, 22 ) );

            kinematicBody.addChild( collisionShape );
            // Scale 3 matches the sprites; bat_expand animates this scale from (3,3) to (3,6),
            // which doubles the collision height and so narrows the Y range update allows.
            kinematicBody.setScale( 3.0f, 3.0f );
            mBatNode.addChild( kinematicBody );
        }


        {
            // All form animations are registered here; updateState and Kill only ever play them by
            // these names.
            mMasterAnimationPlayer  = new AnimationPlayer( "animation_manager" );

            addAnimation_bat_normal( mMasterAnimationPlayer );
            addAnimation_cannon_load( mMasterAnimationPlayer, pBatOnLeft );
            addAnimation_bat_expand( mMasterAnimationPlayer );
            addAnimation_bat_normal_to_glue( mMasterAnimationPlayer );
            addAnimation_bat_normal_to_cannon( mMasterAnimationPlayer );
            addAnimation_bat_normal_to_double( mMasterAnimationPlayer, pBatOnLeft );
            addAnimation_bat_explode( mMasterAnimationPlayer );

            mBatNode.addChild( mMasterAnimationPlayer );
        }

        {
            // Holds the three paralyse animations and nothing else, so playing one never changes
            // the current animation of the master player.
            mParalyseAnimationPlayer = new AnimationPlayer( "paralyze_animation_manager" );
            addAnimation_bat_paralyse( mParalyseAnimationPlayer );

            mBatNode.addChild( mParalyseAnimationPlayer );
        }
    }

    /**
     * Skips drawing entirely when setVisible(false) was called; the node tree is still updated by
     * update.
     */
    @Override
    public void render( final GameWorld pGameWorld, final Camera pCamera, final Batch spriteBatch )
    {
        if( mVisible )
            mBatNode.render( pCamera, spriteBatch );
    }

    @Override
    public Vector2 getPosition()
    {
        // Copies the node position into the shared vector instead of allocating; see _Position.
        _Position.set( mBatNode.getTransformData().getPosition() );
        return _Position;
    }

    @Override
    public boolean isDestroyed()
    {
        // True only after updateState has unregistered the physics body and set STATE_DESTROYED,
        // which happens one update after the explode animation ends.
        return  mState == STATE_DESTROYED;
    }

    private void setPosition( final Vector2 pPosition )
    {
        mBatNode.setPosition( pPosition.x, pPosition.y );
    }

    /**
     * Returns a new vector at one hundredth of the node position, for example (300, 480) becomes
     * (3, 4.8); unlike getPosition the result is not shared.
     */
    public Vector2  getPhysicPosition()
    {
        return  mBatNode.getTransformData().getPosition().cpy().scl( 0.01f );
    }

    /**
     * Must be called once per frame. The order is node tree, then input, then paralyse overlay,
     * then state step, then target clamp, then easing, then missile firing; updateState relies on
     * the animation players having been advanced first.
     */
    public void update( final GameWorld pGameWorld, final float deltaTime )
    {
        // Advances the whole node tree, including both animation players, so isPlaying checks in
        // updateState see this frame's progress.
        mBatNode.update( deltaTime );

        if( !isFriezed() )
        {
            // Excludes paralysed, exploding and destroying states; in those the previous
            // mMoveValue stays in effect unless the frozen branch below zeroes it.
            if( mState < STATE_NORMAL_PARALYSE )
            {
                KrakoutInput input          = KrakoutInput.getInstance();

                // Down takes priority over up when both keys are held. Down lowers Y and up raises
                // it.
                if( input.isKeyPressed( KrakoutInput.KeyType.KEY_DOWN ) )
                {
                    // Scaling by 60 times deltaTime keeps the speed per second fixed. For example,
                    // a slow speed of 12 moves 12 per call at 1/60 s and 24 per call at 1/30 s.
                    // Holding fire at the same time switches to the fast speed.
                    mMoveValue          = -mMoveSlowSpeed * 60.0f * deltaTime;
                    if( input.isKeyPressed( KrakoutInput.KeyType.KEY_FIRE ) )
                        mMoveValue      = -mMoveFastSpeed * 60.0f * deltaTime;
                }
                else if( input.isKeyPressed( KrakoutInput.KeyType.KEY_UP ) )
                {
                    mMoveValue          = mMoveSlowSpeed * 60.0f * deltaTime;
                    if( input.isKeyPressed( KrakoutInput.KeyType.KEY_FIRE ) )
                        mMoveValue      = mMoveFastSpeed * 60.0f * deltaTime;
                }
                else
                {
                    // Releasing both keys also clears the built-up inertia, so the next press
                    // starts again from the base speed.
                    mMoveValue          = 0;
                    mMoveValueInertia   = 0;
                }

                // mMoveValue was just recomputed from the base speed, so inertia is added only on
                // updates where a full 1/60 s step has been reached.
                mFrameTime          += deltaTime;
                if ( mFrameTime >= mFrameDelta )
                {
                    mFrameTime      -= mFrameDelta;

                    // Inertia keeps growing for as long as a direction key stays held. For
                    // example, with mMoveInertia 0.2 and a held up key, three steps give 0.6, and
                    // mMoveValue becomes 12 + 0.6 = 12.6.
                    mMoveValueInertia   += mMoveInertia;
                    // The inertia is applied in the direction of travel, so it raises the
                    // magnitude both upward and downward.
                    if( mMoveValue != 0 )
                    {
                        if( mMoveValue > 0 )
                            mMoveValue += mMoveValueInertia;
                        else
                            mMoveValue -= mMoveValueInertia;
                    }
                }
                else
                {
                    // skip inertia
                    if( mFrameTime < -1 )
                    {
                        mFrameTime = 0;
                    }
                }
            }
        }
        else
        {
            // While paralysed the bat stops at once and loses its built-up inertia.
            mMoveValue          = 0;
            mMoveValueInertia   = 0;

            // The cast assumes the "paralyse" child is the AnimatedSprite that init creates; a
            // missing node is skipped.
            AnimatedSprite spriteParalyse   = (AnimatedSprite) mBatNode.getChlid( "paralyse" );
            if( spriteParalyse != null )
            {
                // The overlay's visibility marks whether this freeze has been started yet, so the
                // animation and overlay start only on the first frozen update. Every master
                // animation keys this overlay hidden, so the next form animation resets it.
                if( !spriteParalyse.isVisible() )
                {
                    // Each paralysed form has its own overlay animation: missile and big have
                    // dedicated ones, and the normal, glue and double paralysed forms share the
                    // normal one.
                    switch( mState )
                    {
                        case STATE_MISSILE_PARALYSE:
                            spriteParalyse.setCurrentAnimation( "on" );
                            mParalyseAnimationPlayer.play( "bat_paralyse_missile" );
                            break;

                        case STATE_BIG_PARALYSE:
                            spriteParalyse.setCurrentAnimation( "on_big" );
                            mParalyseAnimationPlayer.play( "bat_paralyse_big" );
                            break;

                        default:
                            spriteParalyse.setCurrentAnimation( "on" );
                            mParalyseAnimationPlayer.play( "bat_paralyse_normal" );
                            break;
                    }

                    spriteParalyse.setVisible( true );
                    spriteParalyse.play( true );
                }
            }
        }

        // Runs after input so a state change this frame does not affect the movement already
        // computed, and before the missile check so a bat that just reached STATE_MISSILE can fire
        // in the same update.
        updateState( pGameWorld );

        // pos is the shared _Position vector; it is changed below and written back through
        // setPosition.
        Vector2 pos                         = getPosition();

        // Input moves the target, not the bat; the bat then chases the target through the easing
        // below.
        mMoveToYPosition += mMoveValue;
        // Without collision bounds no clamping happens and the target can leave the play area.
        final Rectangle physicBounds        = mBatNode.getCollisionBoundRectangle( null );
        if( physicBounds != null )
        {
            // The target is kept so the whole collision box stays between Y 120 and 1200. For
            // example, bounds 60 high give a range of 150 to 1170, and a stretched bat has a
            // smaller range.
            final float screenMaxY  = 1200 - ( physicBounds.height / 2 );
            if( mMoveToYPosition > screenMaxY )
            {
                mMoveToYPosition        = screenMaxY;
            }
            else
            {
                // Only checked when the upper limit did not apply; the two limits cannot both
                // apply unless the box is taller than the range.
                final float screenMinY  = 120 + ( physicBounds.height / 2 );
                if( mMoveToYPosition < screenMinY )
                {
                    mMoveToYPosition    = screenMinY;
                }
            }
        }

        // Small gaps close in one update and larger ones are halved each update. For example,
        // position 300 and target 420 go to 360, then 390, then 420, because a gap of 30 is below
        // 50.
        final float yDiff   = mMoveToYPosition - pos.y;
        if( 50 > Math.abs( yDiff )  )
            pos.y           += yDiff;
        else
            pos.y           += yDiff / 2.0f;

        setPosition( pos );

        // Only a fully loaded cannon fires; during STATE_TO_MISSILE or STATE_MISSILE_LOAD, fire
        // only acts as the fast-movement key. The same fire press that launches also selects fast
        // speed while a direction key is held.
        if( mState == STATE_MISSILE && KrakoutInput.getInstance().isKeyPressed( KrakoutInput.KeyType.KEY_FIRE ) )
        {
            // Firing immediately starts the return to the normal form, so each cannon load gives
            // one missile.
            mState      = STATE_TO_NORMAL;
            // The missile starts at the bat's position after this frame's easing.
            pGameWorld.lounchMissile( pos );

            // Hides the cannon at once instead of waiting for the reverse animations that
            // STATE_TO_NORMAL will run.
            SpriteNode spriteCannon   = (SpriteNode) mBatNode.getChlid( "cannon" );
            if( spriteCannon != null )
                spriteCannon.setVisible( false );
        }
    }

    /**
     * Each transition waits while the master player is playing. It then reverses whatever forward
     * animation last finished, plays the target form's animation forward, and settles the state
     * with a sound once that animation has finished. For example, going from glue to big:
     * bat_normal_to_glue is reversed, then bat_expand plays, then STATE_BIG is set. Without a
     * player, each transition settles at once. States without a case here, including settled and
     * paralysed forms, do nothing.
     */
    private void updateState( final GameWorld pGameWorld )
    {
        switch( mState )
        {
            // Every TO state except TO_NORMAL follows the same four steps; changing one step order
            // means changing it in each case.
            case STATE_TO_BIG:
                if( mMasterAnimationPlayer != null )
                {
                    // A running animation must end before anything else is played, so no
                    // transition cuts another short.
                    if( mMasterAnimationPlayer.isPlaying() )
                        return;
                    else if( mMasterAnimationPlayer.isNotCurrentAnimationSet() || mMasterAnimationPlayer.isPlayBackward() )
                        mMasterAnimationPlayer.play( "bat_expand" );
                    else if( mMasterAnimationPlayer.isCurrentAnimation( "bat_expand" ) )
                    {
                        // Reached when bat_expand has finished playing forward; the sound and the
                        // new state happen once, because the state no longer matches this case
                        // afterwards.
                        SoundManager.getInstance().playSound( "bat_expand", true );
                        mState      = STATE_BIG;
                    }
                    else
                        mMasterAnimationPlayer.play_backward();
                }
                else
                    mState  = STATE_BIG;
                break;

            case STATE_TO_GLUE:
                if( mMasterAnimationPlayer != null )
                {
                    if( mMasterAnimationPlayer.isPlaying() )
                        return;
                    else if( mMasterAnimationPlayer.isNotCurrentAnimationSet() || mMasterAnimationPlayer.isPlayBackward() )
                        mMasterAnimationPlayer.play( "bat_normal_to_glue" );
                    else if( mMasterAnimationPlayer.isCurrentAnimation( "bat_normal_to_glue" ) )
                    {
                        SoundManager.getInstance().playSound( "bat_glue", true );
                        mState      = STATE_GLUE;
                    }
                    else
                        mMasterAnimationPlayer.play_backward();
                }
                else
                    mState  = STATE_GLUE;
                break;


            // The cannon transition does not settle directly into STATE_MISSILE; it continues
            // through STATE_MISSILE_LOAD, which plays the load animation.
            case STATE_TO_MISSILE:
                if( mMasterAnimationPlayer != null )
                {
                    if( mMasterAnimationPlayer.isPlaying() )
                        return;
                    else if( mMasterAnimationPlayer.isNotCurrentAnimationSet() || mMasterAnimationPlayer.isPlayBackward() )
                        mMasterAnimationPlayer.play( "bat_normal_to_cannon" );
                    else if( mMasterAnimationPlayer.isCurrentAnimation( "bat_normal_to_cannon" ) )
                    {
                        SoundManager.getInstance().playSound( "bat_missile_launcher", true );
                        // The cannon sound plays when the cannon shape appears, before the loading
                        // animation.
                        mState          = STATE_MISSILE_LOAD;
                    }
                    else
                        mMasterAnimationPlayer.play_backward();
                }
                else
                    mState  = STATE_MISSILE_LOAD;
                break;

            case STATE_TO_DOUBLE:
                if( mMasterAnimationPlayer != null )
                {
                    if( mMasterAnimationPlayer.isPlaying() )
                        return;
                    else if( mMasterAnimationPlayer.isNotCurrentAnimationSet() || mMasterAnimationPlayer.isPlayBackward() )
                        mMasterAnimationPlayer.play( "bat_normal_to_double" );
                    else if( mMasterAnimationPlayer.isCurrentAnimation( "bat_normal_to_double" ) )
                    {
                        SoundManager.getInstance().playSound( "bat_double", true );
                        mState      = STATE_DOUBLE;
                    }
                    else
                        mMasterAnimationPlayer.play_backward();
                }
                else
                    mState  = STATE_DOUBLE;
                break;

            // After bat_normal_to_cannon, bat_cannon_load plays forward, and STATE_MISSILE is set
            // only when that finishes; isMissileReady and the fire check in update depend on this.
            // This case does not look at isPlayBackward, so a finished backward animation with
            // another name is reversed again.
            case STATE_MISSILE_LOAD:
                if( mMasterAnimationPlayer != null )
                {
                    if( mMasterAnimationPlayer.isPlaying() )
                        return;
                    else if( mMasterAnimationPlayer.isNotCurrentAnimationSet() )
                        mMasterAnimationPlayer.play( "bat_normal_to_cannon" );
                    else if( mMasterAnimationPlayer.isCurrentAnimation( "bat_normal_to_cannon" ) )
                        mMasterAnimationPlayer.play( "bat_cannon_load" );
                    else if( mMasterAnimationPlayer.isCurrentAnimation( "bat_cannon_load" ) )
                    {
                        mState          = STATE_MISSILE;
                    }
                    else
                        mMasterAnimationPlayer.play_backward();
                }
                else
                    mState  = STATE_MISSILE;
                break;

            // Undoes the missile form in two reverse steps: bat_cannon_load backward, then
            // bat_normal_to_cannon backward. Both cannon checks must stay ahead of the generic
            // backward check, or a reversed load animation would jump straight to bat_normal and
            // the cannon-to-normal reversal would be skipped. Any other forward animation, such as
            // bat_expand, is simply reversed.
            case STATE_TO_NORMAL:
                if( mMasterAnimationPlayer != null )
                {
                    if( mMasterAnimationPlayer.isPlaying() )
                        return;
                    else if( mMasterAnimationPlayer.isCurrentAnimation( "bat_cannon_load" ) && !mMasterAnimationPlayer.isPlayBackward() )
                        mMasterAnimationPlayer.play_backward( "bat_cannon_load" );
                    else if( mMasterAnimationPlayer.isCurrentAnimation( "bat_cannon_load" ) && mMasterAnimationPlayer.isPlayBackward() )
                        mMasterAnimationPlayer.play_backward( "bat_normal_to_cannon" );
                    else if( mMasterAnimationPlayer.isNotCurrentAnimationSet() || mMasterAnimationPlayer.isPlayBackward() )
                    {
                        // Unlike the other transitions, the state settles as bat_normal starts
                        // rather than after it ends, so setTypeNormal requests that come after it
                        // are ignored from this update on.
                        mMasterAnimationPlayer.play( "bat_normal" );
                        mState      = STATE_NORMAL;
                    }
                    else
                        mMasterAnimationPlayer.play_backward();
                }
                else
                    mState  = STATE_NORMAL;
                break;

            // All five explosion forms behave the same here; only Kill tells them apart. They wait
            // for the explode animation that Kill started.
            case STATE_EXPLODE_NORMAL:
            case STATE_EXPLODE_BIG:
            case STATE_EXPLODE_GLUE:
            case STATE_EXPLODE_MISSILE:
            case STATE_EXPLODE_DOUBLE:
                if( mMasterAnimationPlayer == null || !mMasterAnimationPlayer.isPlaying() )
                    mState  = STATE_DESTROY;
                break;

            // Lasts one update: the physics body is removed, then isDestroyed becomes true.
            case STATE_DESTROY:
                unregisterPhysicalBody( pGameWorld );
                mState      = STATE_DESTROYED;
                break;
        }
    }

    /**
     * Counts a bat still turning into glue as glue, so glue behaviour applies from the moment it
     * is requested.
     */
    boolean isTypeGlue()
    {
        return  mState == STATE_GLUE || mState == STATE_TO_GLUE;
    }

    /**
     * Removes the bodies from the world by way of the node tree; updateState calls it once on the
     * way to STATE_DESTROYED.
     */
    void unregisterPhysicalBody( final GameWorld pGameWorld )
    {
        mBatNode.unregisterPhysicalBody( pGameWorld );
    }

    /**
     * Loads the cannon after bat_normal_to_cannon: 0.5 long at double speed. The cannon appears at
     * 0.1 and slides along X to a side-dependent end, while bat_cannon stays visible and every
     * other sprite is hidden. Like every master animation, it keys all fourteen sprite
     * visibilities, so the result does not depend on what the previous animation left showing.
     */
    private void addAnimation_cannon_load( final AnimationPlayer pAnimationPlayer, final boolean pOnLeft )
    {
        com.draverel.krakout.base.Animation animationCannonIn     = new com.draverel.krakout.base.Animation( "bat_cannon_load" );
        animationCannonIn.setLength( 0.5f );
        animationCannonIn.setSpeedScale( 2.0f );

        {
            AnimationTrack_Boolean  visibleCanon    = new AnimationTrack_Boolean();
            // The cannon sprite stays hidden for the first tenth, until its position key at 0.1
            // has placed it.
            visibleCanon.setPath( mBatNode, "cannon:visibility/visible" );
            visibleCanon.addKey( new TAnimationKey<>( 0.0f, 1.0f, false ) );
            visibleCanon.addKey( new TAnimationKey<>( 0.1f, 1.0f, true ) );
            animationCannonIn.addTrack( visibleCanon );
        }

        {
            AnimationTrack_Boolean  visibleParalyse = new AnimationTrack_Boolean();
            visibleParalyse.setPath( mBatNode, "paralyse:visibility/visible" );
            visibleParalyse.addKey( new TAnimationKey<>( 0.0f, 1.0f, false ) );
            visibleParalyse.addKey( new TAnimationKey<>( 0.5f, 1.0f, false ) );
            animationCannonIn.addTrack( visibleParalyse );

            AnimationTrack_Boolean  visibleExplode = new AnimationTrack_Boolean();
            visibleExplode.setPath( mBatNode, "explode:visibility/visible" );
            visibleExplode.addKey( new TAnimationKey<>( 0.0f, 1.0f, false ) );
            visibleExplode.addKey( new TAnimationKey<>( 0.5f, 1.0f, false ) );
            animationCannonIn.addTrack( visibleExplode );

            AnimationTrack_Boolean  visibleBatParalyse              = new AnimationTrack_Boolean();
            visibleBatParalyse.setPath( mBatNode, "bat_paralyse:visibility/visible" );
            visibleBatParalyse.addKey( new TAnimationKey<>( 0.0f, 1.0f, false ) );
            visibleBatParalyse.addKey( new TAnimationKey<>( 0.5f, 1.0f, false ) );
            animationCannonIn.addTrack( visibleBatParalyse );

            AnimationTrack_Boolean  visibleBatParalyseBig           = new AnimationTrack_Boolean();
            visibleBatParalyseBig.setPath( mBatNode, "bat_paralyse_big:visibility/visible" );
            visibleBatParalyseBig.addKey( new TAnimationKey<>( 0.0f, 1.0f, false ) );
            visibleBatParalyseBig.addKey( new TAnimationKey<>( 0.5f, 1.0f, false ) );
            animationCannonIn.addTrack( visibleBatParalyseBig );

            AnimationTrack_Boolean  visibleBatParalyseMissile       = new AnimationTrack_Boolean();
            visibleBatParalyseMissile.setPath( mBatNode, "bat_paralyse_missile:visibility/visible" );
            visibleBatParalyseMissile.addKey( new TAnimationKey<>( 0.0f, 1.0f, false ) );
            visibleBatParalyseMissile.addKey( new TAnimationKey<>( 0.5f, 1.0f, false ) );
            animationCannonIn.addTrack( visibleBatParalyseMissile );

            AnimationTrack_Boolean  visibleBatNormalSmall   = new AnimationTrack_Boolean();
            visibleBatNormalSmall.setPath( mBatNode, "bat_normal_small:visibility/visible" );
            visibleBatNormalSmall.addKey( new TAnimationKey<>( 0.0f, 1.0f, false ) );
            visibleBatNormalSmall.addKey( new TAnimationKey<>( 0.5f, 1.0f, false ) );
            animationCannonIn.addTrack( visibleBatNormalSmall );

            AnimationTrack_Boolean  visibleBatDouble        = new AnimationTrack_Boolean();
            visibleBatDouble.setPath( mBatNode, "bat_double:visibility/visible" );
            visibleBatDouble.addKey( new TAnimationKey<>( 0.0f, 1.0f, false ) );
            visibleBatDouble.addKey( new TAnimationKey<>( 0.5f, 1.0f, false ) );
            animationCannonIn.addTrack( visibleBatDouble );

            AnimationTrack_Boolean  visibleBatNormalBig     = new AnimationTrack_Boolean();
            visibleBatNormalBig.setPath( mBatNode, "bat_normal_big:visibility/visible" );
            visibleBatNormalBig.addKey( new TAnimationKey<>( 0.0f, 1.0f, false ) );
            visibleBatNormalBig.addKey( new TAnimationKey<>( 0.5f, 1.0f, false ) );
            animationCannonIn.addTrack( visibleBatNormalBig );

            AnimationTrack_Boolean  visibleBatNormalCenter  = new AnimationTrack_Boolean();
            visibleBatNormalCenter.setPath( mBatNode, "bat_normal_center:visibility/visible" );
            visibleBatNormalCenter.addKey( new TAnimationKey<>( 0.0f, 1.0f, false ) );
            visibleBatNormalCenter.addKey( new TAnimationKey<>( 0.5f, 1.0f, false ) );
            animationCannonIn.addTrack( visibleBatNormalCenter );

            AnimationTrack_Boolean  visibleBatNormalUp  = new AnimationTrack_Boolean();
            visibleBatNormalUp.setPath( mBatNode, "bat_normal_up:visibility/visible" );
            visibleBatNormalUp.addKey( new TAnimationKey<>( 0.0f, 1.0f, false ) );
            visibleBatNormalUp.addKey( new TAnimationKey<>( 0.5f, 1.0f, false ) );
            animationCannonIn.addTrack( visibleBatNormalUp );

            AnimationTrack_Boolean  visibleBatNormalDown    = new AnimationTrack_Boolean();
            visibleBatNormalDown.setPath( mBatNode, "bat_normal_down:visibility/visible" );
            visibleBatNormalDown.addKey( new TAnimationKey<>( 0.0f, 1.0f, false ) );
            visibleBatNormalDown.addKey( new TAnimationKey<>( 0.5f, 1.0f, false ) );
            animationCannonIn.addTrack( visibleBatNormalDown );

            AnimationTrack_Boolean  visibleGlue             = new AnimationTrack_Boolean();
            visibleGlue.setPath( mBatNode, "bat_glue:visibility/visible" );
            visibleGlue.addKey( new TAnimationKey<>( 0.0f, 1.0f, false ) );
            visibleGlue.addKey( new TAnimationKey<>( 0.5f, 1.0f, false ) );
            animationCannonIn.addTrack( visibleGlue );

            AnimationTrack_Boolean  visibleCannon   = new AnimationTrack_Boolean();
            visibleCannon.setPath( mBatNode, "bat_cannon:visibility/visible" );
            // bat_cannon is the only body sprite shown for the whole load, which continues the
            // last keys of bat_normal_to_cannon.
            visibleCannon.addKey( new TAnimationKey<>( 0.0f, 1.0f, true ) );
            visibleCannon.addKey( new TAnimationKey<>( 0.5f, 1.0f, true ) );
            animationCannonIn.addTrack( visibleCannon );

            // Only cannon position changes here. For a left bat it goes from X 30 to 54, and for a
            // right bat from X 30 to 0, between times 0.1 and 0.5. The last key passes -0.25 as
            // its second argument where the other keys pass 1.0.
            AnimationTrack_Vector2  transformCannon = new AnimationTrack_Vector2();
            transformCannon.setPath( mBatNode, "cannon:transform/pos" );
            if( pOnLeft )
            {
                transformCannon.addKey( new TAnimationKey<>( 0.1f, 1.0f, new Vector2( 30.0f, 0.0f ) ) );
                transformCannon.addKey( new TAnimationKey<>( 0.5f, -0.25f, new Vector2( 54.0f, 0.0f ) ) );
            }
            else
            {
                transformCannon.addKey( new TAnimationKey<>( 0.1f, 1.0f, new Vector2( 30.0f, 0.0f ) ) );
                transformCannon.addKey( new TAnimationKey<>( 0.5f, -0.25f, new Vector2( 0.0f, 0.0f ) ) );
            }
            animationCannonIn.addTrack( transformCannon );
        }

        pAnimationPlayer.addAnimation( animationCannonIn );
    }

    /**
     * Grows the bat into its big form over 2.0 at five times speed. The small sprite gives way to
     * the center piece at 1.5. Up and down pieces appear at 1.1 and slide outward. The master body
     * stretches to double height. At 2.0 the big sprite takes over and the pieces hide.
     */
    private void addAnimation_bat_expand( final AnimationPlayer pAnimationPlayer )
    {
        com.draverel.krakout.base.Animation animationIn   = new com.draverel.krakout.base.Animation( "bat_expand" );
        animationIn.setLength( 2.0f );
        animationIn.setSpeedScale( 5.0f );

        {
            AnimationTrack_Boolean  track       = new AnimationTrack_Boolean();
            track.setPath( mBatNode, "cannon:visibility/visible" );
            track.addKey( new TAnimationKey<>( 0.0f, 1.0f, false ) );
            track.addKey( new TAnimationKey<>( 2.0f, 1.0f, false ) );
            animationIn.addTrack( track );

            AnimationTrack_Boolean  visibleParalyse = new AnimationTrack_Boolean();
            visibleParalyse.setPath( mBatNode, "paralyse:visibility/visible" );
            visibleParalyse.addKey( new TAnimationKey<>( 0.0f, 1.0f, false ) );
            visibleParalyse.addKey( new TAnimationKey<>( 2.0f, 1.0f, false ) );
            animationIn.addTrack( visibleParalyse );

            AnimationTrack_Boolean  visibleExplode = new AnimationTrack_Boolean();
            visibleExplode.setPath( mBatNode, "explode:visibility/visible" );
            visibleExplode.addKey( new TAnimationKey<>( 0.0f, 1.0f, false ) );
            visibleExplode.addKey( new TAnimationKey<>( 2.0f, 1.0f, false ) );
            animationIn.addTrack( visibleExplode );

            AnimationTrack_Boolean  visibleBatParalyse              = new AnimationTrack_Boolean();
            visibleBatParalyse.setPath( mBatNode, "bat_paralyse:visibility/visible" );
            visibleBatParalyse.addKey( new TAnimationKey<>( 0.0f, 1.0f, false ) );
            visibleBatParalyse.addKey( new TAnimationKey<>( 0.5f, 1.0f, false ) );
            animationIn.addTrack( visibleBatParalyse );

            AnimationTrack_Boolean  visibleBatParalyseBig           = new AnimationTrack_Boolean();
            visibleBatParalyseBig.setPath( mBatNode, "bat_paralyse_big:visibility/visible" );
            visibleBatParalyseBig.addKey( new TAnimationKey<>( 0.0f, 1.0f, false ) );
            visibleBatParalyseBig.addKey( new TAnimationKey<>( 0.5f, 1.0f, false ) );
            animationIn.addTrack( visibleBatParalyseBig );

            AnimationTrack_Boolean  visibleBatParalyseMissile       = new AnimationTrack_Boolean();
            visibleBatParalyseMissile.setPath( mBatNode, "bat_paralyse_missile:visibility/visible" );
            visibleBatParalyseMissile.addKey( new TAnimationKey<>( 0.0f, 1.0f, false ) );
            visibleBatParalyseMissile.addKey( new TAnimationKey<>( 0.5f, 1.0f, false ) );
            animationIn.addTrack( visibleBatParalyseMissile );

            AnimationTrack_Boolean  visibleBatNormalSmall   = new AnimationTrack_Boolean();
            visibleBatNormalSmall.setPath( mBatNode, "bat_normal_small:visibility/visible" );
            // The small sprite stays until 1.5 and is gone at 1.6, which overlaps the center piece
            // appearing at 1.5, so the bat never shows a gap.
            visibleBatNormalSmall.addKey( new TAnimationKey<>( 0.0f, 1.0f, true ) );
            visibleBatNormalSmall.addKey( new TAnimationKey<>( 1.5f, 1.0f, true ) );
            visibleBatNormalSmall.addKey( new TAnimationKey<>( 1.6f, 1.0f, false ) );
            animationIn.addTrack( visibleBatNormalSmall );

            AnimationTrack_Boolean  visibleBatDouble        = new AnimationTrack_Boolean();
            visibleBatDouble.setPath( mBatNode, "bat_double:visibility/visible" );
            visibleBatDouble.addKey( new TAnimationKey<>( 0.0f, 1.0f, false ) );
            visibleBatDouble.addKey( new TAnimationKey<>( 2.0f, 1.0f, false ) );
            animationIn.addTrack( visibleBatDouble );

            AnimationTrack_Boolean  visibleBatNormalBig     = new AnimationTrack_Boolean();
            visibleBatNormalBig.setPath( mBatNode, "bat_normal_big:visibility/visible" );
            visibleBatNormalBig.addKey( new TAnimationKey<>( 0.0f, 1.0f, false ) );
            visibleBatNormalBig.addKey( new TAnimationKey<>( 1.9f, 1.0f, false ) );
            visibleBatNormalBig.addKey( new TAnimationKey<>( 2.0f, 1.0f, true ) );
            animationIn.addTrack( visibleBatNormalBig );

            // The center piece is only a bridge between the small and big sprites; it shows from
            // 1.5 to 1.9 and is hidden again when the big sprite appears at 2.0.
            AnimationTrack_Boolean  visibleBatNormalCenter  = new AnimationTrack_Boolean();
            visibleBatNormalCenter.setPath( mBatNode, "bat_normal_center:visibility/visible" );
            visibleBatNormalCenter.addKey( new TAnimationKey<>( 0.0f, 1.0f, false ) );
            visibleBatNormalCenter.addKey( new TAnimationKey<>( 1.4f, 1.0f, false ) );
            visibleBatNormalCenter.addKey( new TAnimationKey<>( 1.5f, 1.0f, true ) );
            visibleBatNormalCenter.addKey( new TAnimationKey<>( 1.9f, 1.0f, true ) );
            visibleBatNormalCenter.addKey( new TAnimationKey<>( 2.0f, 1.0f, false ) );
            animationIn.addTrack( visibleBatNormalCenter );

            // The up and down pieces show from 1.1 to 1.9, while their positions below move them
            // from 30 to 90 units away from the center.
            AnimationTrack_Boolean  visibleBatNormalUp  = new AnimationTrack_Boolean();
            visibleBatNormalUp.setPath( mBatNode, "bat_normal_up:visibility/visible" );
            visibleBatNormalUp.addKey( new TAnimationKey<>( 0.0f, 1.0f, false ) );
            visibleBatNormalUp.addKey( new TAnimationKey<>( 1.0f, 1.0f, false ) );
            visibleBatNormalUp.addKey( new TAnimationKey<>( 1.1f, 1.0f, true ) );
            visibleBatNormalUp.addKey( new TAnimationKey<>( 1.9f, 1.0f, true ) );
            visibleBatNormalUp.addKey( new TAnimationKey<>( 2.0f, 1.0f, false ) );
            animationIn.addTrack( visibleBatNormalUp );

            AnimationTrack_Boolean  visibleBatNormalDown    = new AnimationTrack_Boolean();
            visibleBatNormalDown.setPath( mBatNode, "bat_normal_down:visibility/visible" );
            visibleBatNormalDown.addKey( new TAnimationKey<>( 0.0f, 1.0f, false ) );
            visibleBatNormalDown.addKey( new TAnimationKey<>( 1.0f, 1.0f, false ) );
            visibleBatNormalDown.addKey( new TAnimationKey<>( 1.1f, 1.0f, true ) );
            visibleBatNormalDown.addKey( new TAnimationKey<>( 1.9f, 1.0f, true ) );
            visibleBatNormalDown.addKey( new TAnimationKey<>( 2.0f, 1.0f, false ) );
            animationIn.addTrack( visibleBatNormalDown );

            AnimationTrack_Boolean  visibleGlue             = new AnimationTrack_Boolean();
            visibleGlue.setPath( mBatNode, "bat_glue:visibility/visible" );
            visibleGlue.addKey( new TAnimationKey<>( 0.0f, 1.0f, false ) );
            visibleGlue.addKey( new TAnimationKey<>( 2.0f, 1.0f, false ) );
            animationIn.addTrack( visibleGlue );

            AnimationTrack_Boolean  visibleCannon   = new AnimationTrack_Boolean();
            visibleCannon.setPath( mBatNode, "bat_cannon:visibility/visible" );
            visibleCannon.addKey( new TAnimationKey<>( 0.0f, 1.0f, false ) );
            visibleCannon.addKey( new TAnimationKey<>( 2.0f, 1.0f, false ) );
            animationIn.addTrack( visibleCannon );

            // Both pieces hold at ±30 until 1.0 and reach ±90 at 1.9; no key moves them back, so
            // after expansion they stay at ±90 but hidden.
            AnimationTrack_Vector2      transformMissileUp      = new AnimationTrack_Vector2();
            transformMissileUp.setPath( mBatNode, "bat_normal_up:transform/pos" );
            transformMissileUp.addKey( new TAnimationKey<>( 0.0f, 1.0f, new Vector2( 0.0f, 30.0f ) ) );
            transformMissileUp.addKey( new TAnimationKey<>( 1.0f, 1.0f, new Vector2( 0.0f, 30.0f ) ) );
            transformMissileUp.addKey( new TAnimationKey<>( 1.9f, 1.0f, new Vector2( 0.0f, 90.0f ) ) );
            animationIn.addTrack( transformMissileUp );

            AnimationTrack_Vector2      transformMissileDown      = new AnimationTrack_Vector2();
            transformMissileDown.setPath( mBatNode, "bat_normal_down:transform/pos" );
            transformMissileDown.addKey( new TAnimationKey<>( 0.0f, 1.0f, new Vector2( 0.0f, -30.0f ) ) );
            transformMissileDown.addKey( new TAnimationKey<>( 1.0f, 1.0f, new Vector2( 0.0f, -30.0f ) ) );
            transformMissileDown.addKey( new TAnimationKey<>( 1.9f, 1.0f, new Vector2( 0.0f, -90.0f ) ) );
            animationIn.addTrack( transformMissileDown );

            // Stretches only the Y scale of the master body, from 3 to 6 between 1.0 and 1.9, so
            // the collision grows with the visible pieces; update's Y clamp narrows at the same
            // time.
            AnimationTrack_Vector2      transformMissileScale      = new AnimationTrack_Vector2();
            transformMissileScale.setPath( mBatNode, "k_body_bat_master:transform/scale" );
            transformMissileScale.addKey( new TAnimationKey<>( 0.0f, 1.0f, new Vector2( 3.0f, 3.0f ) ) );
            transformMissileScale.addKey( new TAnimationKey<>( 1.0f, 1.0f, new Vector2( 3.0f, 3.0f ) ) );
            transformMissileScale.addKey( new TAnimationKey<>( 1.9f, 1.0f, new Vector2( 3.0f, 6.0f ) ) );
            animationIn.addTrack( transformMissileScale );
        }

        pAnimationPlayer.addAnimation( animationIn );
    }

    /**
     * Normal form: 0.1 long at ten times speed. Only bat_normal_small is visible, and the double
     * bat's body is off. STATE_TO_NORMAL plays it last, after reversing the previous form's
     * animation.
     */
    private void addAnimation_bat_normal( final AnimationPlayer pAnimationPlayer )
    {
        com.draverel.krakout.base.Animation animation_bat_normal = new com.draverel.krakout.base.Animation( "bat_normal" );
        animation_bat_normal.setLength( 0.1f );
        animation_bat_normal.setSpeedScale( 10.0f );

        {
            AnimationTrack_Boolean  track       = new AnimationTrack_Boolean();
            track.setPath( mBatNode, "cannon:visibility/visible" );
            track.addKey( new TAnimationKey<>( 0.0f, 1.0f, false ) );
            track.addKey( new TAnimationKey<>( 0.1f, 1.0f, false ) );
            animation_bat_normal.addTrack( track );

            AnimationTrack_Boolean  visibleParalyse = new AnimationTrack_Boolean();
            visibleParalyse.setPath( mBatNode, "paralyse:visibility/visible" );
            visibleParalyse.addKey( new TAnimationKey<>( 0.0f, 1.0f, false ) );
            visibleParalyse.addKey( new TAnimationKey<>( 0.1f, 1.0f, false ) );
            animation_bat_normal.addTrack( visibleParalyse );

            AnimationTrack_Boolean  visibleBatParalyse              = new AnimationTrack_Boolean();
            visibleBatParalyse.setPath( mBatNode, "bat_paralyse:visibility/visible" );
            visibleBatParalyse.addKey( new TAnimationKey<>( 0.0f, 1.0f, false ) );
            visibleBatParalyse.addKey( new TAnimationKey<>( 0.1f, 1.0f, false ) );
            animation_bat_normal.addTrack( visibleBatParalyse );

            AnimationTrack_Boolean  visibleBatParalyseBig           = new AnimationTrack_Boolean();
            visibleBatParalyseBig.setPath( mBatNode, "bat_paralyse_big:visibility/visible" );
            visibleBatParalyseBig.addKey( new TAnimationKey<>( 0.0f, 1.0f, false ) );
            visibleBatParalyseBig.addKey( new TAnimationKey<>( 0.1f, 1.0f, false ) );
            animation_bat_normal.addTrack( visibleBatParalyseBig );

            AnimationTrack_Boolean  visibleBatParalyseMissile       = new AnimationTrack_Boolean();
            visibleBatParalyseMissile.setPath( mBatNode, "bat_paralyse_missile:visibility/visible" );
            visibleBatParalyseMissile.addKey( new TAnimationKey<>( 0.0f, 1.0f, false ) );
            visibleBatParalyseMissile.addKey( new TAnimationKey<>( 0.1f, 1.0f, false ) );
            animation_bat_normal.addTrack( visibleBatParalyseMissile );


            AnimationTrack_Boolean  visibleExplode   = new AnimationTrack_Boolean();
            visibleExplode.setPath( mBatNode, "explode:visibility/visible" );
            visibleExplode.addKey( new TAnimationKey<>( 0.0f, 1.0f, false ) );
            visibleExplode.addKey( new TAnimationKey<>( 1.0f, 1.0f, false ) );
            animation_bat_normal.addTrack( visibleExplode );

            AnimationTrack_Boolean  batNormalSmall                  = new AnimationTrack_Boolean();
            batNormalSmall.setPath( mBatNode, "bat_normal_small:visibility/visible" );
            batNormalSmall.addKey( new TAnimationKey<>( 0.0f, 1.0f, true ) );
            batNormalSmall.addKey( new TAnimationKey<>( 0.1f, 1.0f, true ) );
            animation_bat_normal.addTrack( batNormalSmall );

            AnimationTrack_Boolean  visibleBatDouble        = new AnimationTrack_Boolean();
            visibleBatDouble.setPath( mBatNode, "bat_double:visibility/visible" );
            visibleBatDouble.addKey( new TAnimationKey<>( 0.0f, 1.0f, false ) );
            visibleBatDouble.addKey( new TAnimationKey<>( 0.1f, 1.0f, false ) );
            animation_bat_normal.addTrack( visibleBatDouble );

            AnimationTrack_Boolean  batNormalBig                    = new AnimationTrack_Boolean();
            batNormalBig.setPath( mBatNode, "bat_normal_big:visibility/visible" );
            batNormalBig.addKey( new TAnimationKey<>( 0.0f, 1.0f, false ) );
            batNormalBig.addKey( new TAnimationKey<>( 0.1f, 1.0f, false ) );
            animation_bat_normal.addTrack( batNormalBig );

            AnimationTrack_Boolean  batNormalCenter                 = new AnimationTrack_Boolean();
            batNormalCenter.setPath( mBatNode, "bat_normal_center:visibility/visible" );
            batNormalCenter.addKey( new TAnimationKey<>( 0.0f, 1.0f, false ) );
            batNormalCenter.addKey( new TAnimationKey<>( 0.1f, 1.0f, false ) );
            animation_bat_normal.addTrack( batNormalCenter );

            AnimationTrack_Boolean  batNormalUp                 = new AnimationTrack_Boolean();
            batNormalUp.setPath( mBatNode, "bat_normal_up:visibility/visible" );
            batNormalUp.addKey( new TAnimationKey<>( 0.0f, 1.0f, false ) );
            batNormalUp.addKey( new TAnimationKey<>( 0.1f, 1.0f, false ) );
            animation_bat_normal.addTrack( batNormalUp );

            AnimationTrack_Boolean  batNormalDown               = new AnimationTrack_Boolean();
            batNormalDown.setPath( mBatNode, "bat_normal_down:visibility/visible" );
            batNormalDown.addKey( new TAnimationKey<>( 0.0f, 1.0f, false ) );
            batNormalDown.addKey( new TAnimationKey<>( 0.1f, 1.0f, false ) );
            animation_bat_normal.addTrack( batNormalDown );

            AnimationTrack_Boolean  glueTrack               = new AnimationTrack_Boolean();
            glueTrack.setPath( mBatNode, "bat_glue:visibility/visible" );
            glueTrack.addKey( new TAnimationKey<>( 0.0f, 1.0f, false ) );
            glueTrack.addKey( new TAnimationKey<>( 0.1f, 1.0f, false ) );
            animation_bat_normal.addTrack( glueTrack );

            AnimationTrack_Boolean  batSpriteCannon         = new AnimationTrack_Boolean();
            batSpriteCannon.setPath( mBatNode, "bat_cannon:visibility/visible" );
            batSpriteCannon.addKey( new TAnimationKey<>( 0.0f, 1.0f, false ) );
            batSpriteCannon.addKey( new TAnimationKey<>( 0.1f, 1.0f, false ) );
            animation_bat_normal.addTrack( batSpriteCannon );

            // Keys the physics flag of the double bat's own body, reached through its parent with
            // a slash path, so leaving the double form also turns off its collision.
            AnimationTrack_Boolean  colBatDouble        = new AnimationTrack_Boolean();
            colBatDouble.setPath( mBatNode, "bat_double/k_body_bat_double:physic/active" );
            colBatDouble.addKey( new TAnimationKey<>( 0.0f, 1.0f, false ) );
            colBatDouble.addKey( new TAnimationKey<>( 0.1f, 1.0f, false ) );
            animation_bat_normal.addTrack( colBatDouble );
        }

        pAnimationPlayer.addAnimation( animation_bat_normal );
    }

    /**
     * Played by Kill for every form: 2.0 long at double speed. It hides every bat sprite and the
     * double body and shows the explosion sprite for the whole animation. updateState moves on to
     * STATE_DESTROY once it stops.
     */
    private void addAnimation_bat_explode( final AnimationPlayer pAnimationPlayer )
    {
        com.draverel.krakout.base.Animation animationExplode   = new com.draverel.krakout.base.Animation( "explode" );
        animationExplode.setLength( 2.0f );
        animationExplode.setSpeedScale( 2.0f );

        {
            AnimationTrack_Boolean  track       = new AnimationTrack_Boolean();
            track.setPath( mBatNode, "cannon:visibility/visible" );
            track.addKey( new TAnimationKey<>( 0.0f, 1.0f, false ) );
            track.addKey( new TAnimationKey<>( 2.0f, 1.0f, false ) );
            animationExplode.addTrack( track );

            AnimationTrack_Boolean  visibleParalyse = new AnimationTrack_Boolean();
            visibleParalyse.setPath( mBatNode, "paralyse:visibility/visible" );
            visibleParalyse.addKey( new TAnimationKey<>( 0.0f, 1.0f, false ) );
            visibleParalyse.addKey( new TAnimationKey<>( 2.0f, 1.0f, false ) );
            animationExplode.addTrack( visibleParalyse );

            // The explosion sprite is shown from 0 and hidden again at 2.0, so after the animation
            // nothing of the bat is visible.
            AnimationTrack_Boolean  visibleExplode   = new AnimationTrack_Boolean();
            visibleExplode.setPath( mBatNode, "explode:visibility/visible" );
            visibleExplode.addKey( new TAnimationKey<>( 0.0f, 1.0f, true ) );
            visibleExplode.addKey( new TAnimationKey<>( 2.0f, 1.0f, false ) );
            animationExplode.addTrack( visibleExplode );

            // A message track instead of a property track: at 0.1 it sends "play" with "start" to
            // the node at path "explode", which starts that AnimatedSprite's own frame animation.
            AnimationTrack_Message  messageExplode   = new AnimationTrack_Message();
            messageExplode.setPath( mBatNode, "explode" );
            messageExplode.addNewKey( 0.1f, 1.0f, "play", "start" );
            animationExplode.addTrack( messageExplode );

            AnimationTrack_Boolean  visibleBatParalyse              = new AnimationTrack_Boolean();
            visibleBatParalyse.setPath( mBatNode, "bat_paralyse:visibility/visible" );
            visibleBatParalyse.addKey( new TAnimationKey<>( 0.0f, 1.0f, false ) );
            visibleBatParalyse.addKey( new TAnimationKey<>( 2.0f, 1.0f, false ) );
            animationExplode.addTrack( visibleBatParalyse );

            AnimationTrack_Boolean  visibleBatParalyseBig           = new AnimationTrack_Boolean();
            visibleBatParalyseBig.setPath( mBatNode, "bat_paralyse_big:visibility/visible" );
            visibleBatParalyseBig.addKey( new TAnimationKey<>( 0.0f, 1.0f, false ) );
            visibleBatParalyseBig.addKey( new TAnimationKey<>( 2.0f, 1.0f, false ) );
            animationExplode.addTrack( visibleBatParalyseBig );

            AnimationTrack_Boolean  visibleBatParalyseMissile       = new AnimationTrack_Boolean();
            visibleBatParalyseMissile.setPath( mBatNode, "bat_paralyse_missile:visibility/visible" );
            visibleBatParalyseMissile.addKey( new TAnimationKey<>( 0.0f, 1.0f, false ) );
            visibleBatParalyseMissile.addKey( new TAnimationKey<>( 2.0f, 1.0f, false ) );
            animationExplode.addTrack( visibleBatParalyseMissile );


            AnimationTrack_Boolean  batNormalSmall                  = new AnimationTrack_Boolean();
            batNormalSmall.setPath( mBatNode, "bat_normal_small:visibility/visible" );
            batNormalSmall.addKey( new TAnimationKey<>( 0.0f, 1.0f, false ) );
            batNormalSmall.addKey( new TAnimationKey<>( 2.0f, 1.0f, false ) );
            animationExplode.addTrack( batNormalSmall );

            AnimationTrack_Boolean  visibleBatDouble        = new AnimationTrack_Boolean();
            visibleBatDouble.setPath( mBatNode, "bat_double:visibility/visible" );
            visibleBatDouble.addKey( new TAnimationKey<>( 0.0f, 1.0f, false ) );
            visibleBatDouble.addKey( new TAnimationKey<>( 2.0f, 1.0f, false ) );
            animationExplode.addTrack( visibleBatDouble );

            AnimationTrack_Boolean  batNormalBig                    = new AnimationTrack_Boolean();
            batNormalBig.setPath( mBatNode, "bat_normal_big:visibility/visible" );
            batNormalBig.addKey( new TAnimationKey<>( 0.0f, 1.0f, false ) );
            batNormalBig.addKey( new TAnimationKey<>( 2.0f, 1.0f, false ) );
            animationExplode.addTrack( batNormalBig );

            AnimationTrack_Boolean  batNormalCenter                 = new AnimationTrack_Boolean();
            batNormalCenter.setPath( mBatNode, "bat_normal_center:visibility/visible" );
            batNormalCenter.addKey( new TAnimationKey<>( 0.0f, 1.0f, false ) );
            batNormalCenter.addKey( new TAnimationKey<>( 2.0f, 1.0f, false ) );
            animationExplode.addTrack( batNormalCenter );

            AnimationTrack_Boolean  batNormalUp                 = new AnimationTrack_Boolean();
            batNormalUp.setPath( mBatNode, "bat_normal_up:visibility/visible" );
            batNormalUp.addKey( new TAnimationKey<>( 0.0f, 1.0f, false ) );
            batNormalUp.addKey( new TAnimationKey<>( 2.0f, 1.0f, false ) );
            animationExplode.addTrack( batNormalUp );

            AnimationTrack_Boolean  batNormalDown               = new AnimationTrack_Boolean();
            batNormalDown.setPath( mBatNode, "bat_normal_down:visibility/visible" );
            batNormalDown.addKey( new TAnimationKey<>( 0.0f, 1.0f, false ) );
            batNormalDown.addKey( new TAnimationKey<>( 2.0f, 1.0f, false ) );
            animationExplode.addTrack( batNormalDown );

            AnimationTrack_Boolean  glueTrack               = new AnimationTrack_Boolean();
            glueTrack.setPath( mBatNode, "bat_glue:visibility/visible" );
            glueTrack.addKey( new TAnimationKey<>( 0.0f, 1.0f, false ) );
            glueTrack.addKey( new TAnimationKey<>( 2.0f, 1.0f, false ) );
            animationExplode.addTrack( glueTrack );

            AnimationTrack_Boolean  cannonTrack             = new AnimationTrack_Boolean();
            cannonTrack.setPath( mBatNode, "bat_cannon:visibility/visible" );
            cannonTrack.addKey( new TAnimationKey<>( 0.0f, 1.0f, false ) );
            cannonTrack.addKey( new TAnimationKey<>( 2.0f, 1.0f, false ) );
            animationExplode.addTrack( cannonTrack );

            // The double bat's body is keyed off, so an exploding double bat does not collide at
            // its second position either.
            AnimationTrack_Boolean  colBatDouble        = new AnimationTrack_Boolean();
            colBatDouble.setPath( mBatNode, "bat_double/k_body_bat_double:physic/active" );
            colBatDouble.addKey( new TAnimationKey<>( 0.0f, 1.0f, false ) );
            colBatDouble.addKey( new TAnimationKey<>( 2.0f, 1.0f, false ) );
            animationExplode.addTrack( colBatDouble );
        }

        pAnimationPlayer.addAnimation( animationExplode );
    }

    /**
     * Turns the small bat into the glue bat: 1.0 long at ten times speed. Glue becomes visible at
     * 0.1 and fades in through its opacity, while small stays until 0.9, so both overlap during
     * the fade.
     */
    private void addAnimation_bat_normal_to_glue( final AnimationPlayer pAnimationPlayer )
    {
        com.draverel.krakout.base.Animation animationToGlue   = new com.draverel.krakout.base.Animation( "bat_normal_to_glue" );
        animationToGlue.setLength( 1.0f );
        animationToGlue.setSpeedScale( 10.0f );

        {
            AnimationTrack_Boolean  visibleCanon        = new AnimationTrack_Boolean();
            visibleCanon.setPath( mBatNode, "cannon:visibility/visible" );
            visibleCanon.addKey( new TAnimationKey<>( 0.0f, 1.0f, false ) );
            visibleCanon.addKey( new TAnimationKey<>( 1.0f, 1.0f, false ) );
            animationToGlue.addTrack( visibleCanon );

            AnimationTrack_Boolean  visibleExplode      = new AnimationTrack_Boolean();
            visibleExplode.setPath( mBatNode, "explode:visibility/visible" );
            visibleExplode.addKey( new TAnimationKey<>( 0.0f, 1.0f, false ) );
            visibleExplode.addKey( new TAnimationKey<>( 1.0f, 1.0f, false ) );
            animationToGlue.addTrack( visibleExplode );

            AnimationTrack_Boolean  visibleParalyse              = new AnimationTrack_Boolean();
            visibleParalyse.setPath( mBatNode, "paralyse:visibility/visible" );
            visibleParalyse.addKey( new TAnimationKey<>( 0.0f, 1.0f, false ) );
            visibleParalyse.addKey( new TAnimationKey<>( 1.0f, 1.0f, false ) );
            animationToGlue.addTrack( visibleParalyse );

            AnimationTrack_Boolean  visibleBatParalyse              = new AnimationTrack_Boolean();
            visibleBatParalyse.setPath( mBatNode, "bat_paralyse:visibility/visible" );
            visibleBatParalyse.addKey( new TAnimationKey<>( 0.0f, 1.0f, false ) );
            visibleBatParalyse.addKey( new TAnimationKey<>( 1.0f, 1.0f, false ) );
            animationToGlue.addTrack( visibleBatParalyse );

            AnimationTrack_Boolean  visibleBatParalyseBig           = new AnimationTrack_Boolean();
            visibleBatParalyseBig.setPath( mBatNode, "bat_paralyse_big:visibility/visible" );
            visibleBatParalyseBig.addKey( new TAnimationKey<>( 0.0f, 1.0f, false ) );
            visibleBatParalyseBig.addKey( new TAnimationKey<>( 1.0f, 1.0f, false ) );
            animationToGlue.addTrack( visibleBatParalyseBig );

            AnimationTrack_Boolean  visibleBatParalyseMissile       = new AnimationTrack_Boolean();
            visibleBatParalyseMissile.setPath( mBatNode, "bat_paralyse_missile:visibility/visible" );
            visibleBatParalyseMissile.addKey( new TAnimationKey<>( 0.0f, 1.0f, false ) );
            visibleBatParalyseMissile.addKey( new TAnimationKey<>( 1.0f, 1.0f, false ) );
            animationToGlue.addTrack( visibleBatParalyseMissile );

            AnimationTrack_Boolean  batNormalSmall      = new AnimationTrack_Boolean();
            batNormalSmall.setPath( mBatNode, "bat_normal_small:visibility/visible" );
            batNormalSmall.addKey( new TAnimationKey<>( 0.0f, 1.0f, true ) );
            batNormalSmall.addKey( new TAnimationKey<>( 0.9f, 1.0f, true ) );
            batNormalSmall.addKey( new TAnimationKey<>( 1.0f, 1.0f, false ) );
            animationToGlue.addTrack( batNormalSmall );

            AnimationTrack_Boolean  visibleBatDouble        = new AnimationTrack_Boolean();
            visibleBatDouble.setPath( mBatNode, "bat_double:visibility/visible" );
            visibleBatDouble.addKey( new TAnimationKey<>( 0.0f, 1.0f, false ) );
            visibleBatDouble.addKey( new TAnimationKey<>( 1.0f, 1.0f, false ) );
            animationToGlue.addTrack( visibleBatDouble );

            AnimationTrack_Boolean  batNormalBig        = new AnimationTrack_Boolean();
            batNormalBig.setPath( mBatNode, "bat_normal_big:visibility/visible" );
            batNormalBig.addKey( new TAnimationKey<>( 0.0f, 1.0f, false ) );
            batNormalBig.addKey( new TAnimationKey<>( 1.0f, 1.0f, false ) );
            animationToGlue.addTrack( batNormalBig );

            AnimationTrack_Boolean  batNormalCenter     = new AnimationTrack_Boolean();
            batNormalCenter.setPath( mBatNode, "bat_normal_center:visibility/visible" );
            batNormalCenter.addKey( new TAnimationKey<>( 0.0f, 1.0f, false ) );
            batNormalCenter.addKey( new TAnimationKey<>( 1.0f, 1.0f, false ) );
            animationToGlue.addTrack( batNormalCenter );

            AnimationTrack_Boolean  batNormalUp         = new AnimationTrack_Boolean();
            batNormalUp.setPath( mBatNode, "bat_normal_up:visibility/visible" );
            batNormalUp.addKey( new TAnimationKey<>( 0.0f, 1.0f, false ) );
            batNormalUp.addKey( new TAnimationKey<>( 1.0f, 1.0f, false ) );
            animationToGlue.addTrack( batNormalUp );

            AnimationTrack_Boolean  batNormalDown       = new AnimationTrack_Boolean();
            batNormalDown.setPath( mBatNode, "bat_normal_down:visibility/visible" );
            batNormalDown.addKey( new TAnimationKey<>( 0.0f, 1.0f, false ) );
            batNormalDown.addKey( new TAnimationKey<>( 1.0f, 1.0f, false ) );
            animationToGlue.addTrack( batNormalDown );

            AnimationTrack_Boolean  batCannon           = new AnimationTrack_Boolean();
            batCannon.setPath( mBatNode, "bat_cannon:visibility/visible" );
            batCannon.addKey( new TAnimationKey<>( 0.0f, 1.0f, false ) );
            batCannon.addKey( new TAnimationKey<>( 1.0f, 1.0f, false ) );
            animationToGlue.addTrack( batCannon );

            // Glue visibility switches on early, at 0.1, so the opacity fade below is visible for
            // almost the whole animation.
            AnimationTrack_Boolean  glueTrack           = new AnimationTrack_Boolean();
            glueTrack.setPath( mBatNode, "bat_glue:visibility/visible" );
            glueTrack.addKey( new TAnimationKey<>( 0.0f, 1.0f, false ) );
            glueTrack.addKey( new TAnimationKey<>( 0.1f, 1.0f, true ) );
            glueTrack.addKey( new TAnimationKey<>( 1.0f, 1.0f, true ) );
            animationToGlue.addTrack( glueTrack );

            // Opacity moves from 0 to 1 across the whole length; reversing this animation fades
            // the glue out again.
            AnimationTrack_Float    batGlueFade         = new AnimationTrack_Float();
            batGlueFade.setPath( mBatNode, "bat_glue:visibility/opacity" );
            batGlueFade.addKey( new TAnimationKey<>( 0.0f, 1.0f, 0.0f ) );
            batGlueFade.addKey( new TAnimationKey<>( 1.0f, 1.0f, 1.0f ) );
            animationToGlue.addTrack( batGlueFade );

            AnimationTrack_Boolean  colBatDouble        = new AnimationTrack_Boolean();
            colBatDouble.setPath( mBatNode, "bat_double/k_body_bat_double:physic/active" );
            colBatDouble.addKey( new TAnimationKey<>( 0.0f, 1.0f, false ) );
            colBatDouble.addKey( new TAnimationKey<>( 1.0f, 1.0f, false ) );
            animationToGlue.addTrack( colBatDouble );
        }

        pAnimationPlayer.addAnimation( animationToGlue );
    }

    /**
     * Swaps the small bat for the cannon body sprite: 1.0 long at ten times speed. Small shows
     * until 0.4 and bat_cannon from 0.6, leaving nothing shown from 0.4 to 0.6 on these two
     * tracks. updateState follows it with bat_cannon_load, or reverses it when leaving the missile
     * form.
     */
    private void addAnimation_bat_normal_to_cannon( final AnimationPlayer pAnimationPlayer )
    {
        com.draverel.krakout.base.Animation animationToCannon = new com.draverel.krakout.base.Animation( "bat_normal_to_cannon" );
        animationToCannon.setLength( 1.0f );
        animationToCannon.setSpeedScale( 10.0f );

        {
            AnimationTrack_Boolean  visibleCannon   = new AnimationTrack_Boolean();
            visibleCannon.setPath( mBatNode, "cannon:visibility/visible" );
            visibleCannon.addKey( new TAnimationKey<>( 0.0f, 1.0f, false ) );
            visibleCannon.addKey( new TAnimationKey<>( 1.0f, 1.0f, false ) );
            animationToCannon.addTrack( visibleCannon );

            AnimationTrack_Boolean  visibleExplode      = new AnimationTrack_Boolean();
            visibleExplode.setPath( mBatNode, "explode:visibility/visible" );
            visibleExplode.addKey( new TAnimationKey<>( 0.0f, 1.0f, false ) );
            visibleExplode.addKey( new TAnimationKey<>( 1.0f, 1.0f, false ) );
            animationToCannon.addTrack( visibleExplode );

            AnimationTrack_Boolean  visibleParalyse              = new AnimationTrack_Boolean();
            visibleParalyse.setPath( mBatNode, "paralyse:visibility/visible" );
            visibleParalyse.addKey( new TAnimationKey<>( 0.0f, 1.0f, false ) );
            visibleParalyse.addKey( new TAnimationKey<>( 1.0f, 1.0f, false ) );
            animationToCannon.addTrack( visibleParalyse );

            AnimationTrack_Boolean  visibleBatParalyse              = new AnimationTrack_Boolean();
            visibleBatParalyse.setPath( mBatNode, "bat_paralyse:visibility/visible" );
            visibleBatParalyse.addKey( new TAnimationKey<>( 0.0f, 1.0f, false ) );
            visibleBatParalyse.addKey( new TAnimationKey<>( 1.0f, 1.0f, false ) );
            animationToCannon.addTrack( visibleBatParalyse );

            AnimationTrack_Boolean  visibleBatParalyseBig           = new AnimationTrack_Boolean();
            visibleBatParalyseBig.setPath( mBatNode, "bat_paralyse_big:visibility/visible" );
            visibleBatParalyseBig.addKey( new TAnimationKey<>( 0.0f, 1.0f, false ) );
            visibleBatParalyseBig.addKey( new TAnimationKey<>( 1.0f, 1.0f, false ) );
            animationToCannon.addTrack( visibleBatParalyseBig );

            AnimationTrack_Boolean  visibleBatParalyseMissile       = new AnimationTrack_Boolean();
            visibleBatParalyseMissile.setPath( mBatNode, "bat_paralyse_missile:visibility/visible" );
            visibleBatParalyseMissile.addKey( new TAnimationKey<>( 0.0f, 1.0f, false ) );
            visibleBatParalyseMissile.addKey( new TAnimationKey<>( 1.0f, 1.0f, false ) );
            animationToCannon.addTrack( visibleBatParalyseMissile );

            AnimationTrack_Boolean  batNormalSmall      = new AnimationTrack_Boolean();
            batNormalSmall.setPath( mBatNode, "bat_normal_small:visibility/visible" );
            batNormalSmall.addKey( new TAnimationKey<>( 0.0f, 1.0f, true ) );
            batNormalSmall.addKey( new TAnimationKey<>( 0.4f, 1.0f, true ) );
            batNormalSmall.addKey( new TAnimationKey<>( 0.6f, 1.0f, false ) );
            batNormalSmall.addKey( new TAnimationKey<>( 1.0f, 1.0f, false ) );
            animationToCannon.addTrack( batNormalSmall );

            AnimationTrack_Boolean  batNormalBig        = new AnimationTrack_Boolean();
            batNormalBig.setPath( mBatNode, "bat_normal_big:visibility/visible" );
            batNormalBig.addKey( new TAnimationKey<>( 0.0f, 1.0f, false ) );
            batNormalBig.addKey( new TAnimationKey<>( 1.0f, 1.0f, false ) );
            animationToCannon.addTrack( batNormalBig );

            AnimationTrack_Boolean  batNormalCenter     = new AnimationTrack_Boolean();
            batNormalCenter.setPath( mBatNode, "bat_normal_center:visibility/visible" );
            batNormalCenter.addKey( new TAnimationKey<>( 0.0f, 1.0f, false ) );
            batNormalCenter.addKey( new TAnimationKey<>( 1.0f, 1.0f, false ) );
            animationToCannon.addTrack( batNormalCenter );

            AnimationTrack_Boolean  visibleBatDouble        = new AnimationTrack_Boolean();
            visibleBatDouble.setPath( mBatNode, "bat_double:visibility/visible" );
            visibleBatDouble.addKey( new TAnimationKey<>( 0.0f, 1.0f, false ) );
            visibleBatDouble.addKey( new TAnimationKey<>( 1.0f, 1.0f, false ) );
            animationToCannon.addTrack( visibleBatDouble );

            AnimationTrack_Boolean  batNormalUp         = new AnimationTrack_Boolean();
            batNormalUp.setPath( mBatNode, "bat_normal_up:visibility/visible" );
            batNormalUp.addKey( new TAnimationKey<>( 0.0f, 1.0f, false ) );
            batNormalUp.addKey( new TAnimationKey<>( 1.0f, 1.0f, false ) );
            animationToCannon.addTrack( batNormalUp );

            AnimationTrack_Boolean  batNormalDown       = new AnimationTrack_Boolean();
            batNormalDown.setPath( mBatNode, "bat_normal_down:visibility/visible" );
            batNormalDown.addKey( new TAnimationKey<>( 0.0f, 1.0f, false ) );
            batNormalDown.addKey( new TAnimationKey<>( 1.0f, 1.0f, false ) );
            animationToCannon.addTrack( batNormalDown );

            AnimationTrack_Boolean  batCannon           = new AnimationTrack_Boolean();
            batCannon.setPath( mBatNode, "bat_cannon:visibility/visible" );
            batCannon.addKey( new TAnimationKey<>( 0.0f, 1.0f, false ) );
            batCannon.addKey( new TAnimationKey<>( 0.4f, 1.0f, false ) );
            batCannon.addKey( new TAnimationKey<>( 0.6f, 1.0f, true ) );
            batCannon.addKey( new TAnimationKey<>( 1.0f, 1.0f, true ) );
            animationToCannon.addTrack( batCannon );

            AnimationTrack_Boolean  batGlue             = new AnimationTrack_Boolean();
            batGlue.setPath( mBatNode, "bat_glue:visibility/visible" );
            batGlue.addKey( new TAnimationKey<>( 0.0f, 1.0f, false ) );
            batGlue.addKey( new TAnimationKey<>( 1.0f, 1.0f, false ) );
            animationToCannon.addTrack( batGlue );

            AnimationTrack_Boolean  colBatDouble        = new AnimationTrack_Boolean();
            colBatDouble.setPath( mBatNode, "bat_double/k_body_bat_double:physic/active" );
            colBatDouble.addKey( new TAnimationKey<>( 0.0f, 1.0f, false ) );
            colBatDouble.addKey( new TAnimationKey<>( 1.0f, 1.0f, false ) );
            animationToCannon.addTrack( colBatDouble );
        }

        pAnimationPlayer.addAnimation( animationToCannon );
    }

    /**
     * Adds the second bat: 1.0 long at five times speed. The small bat stays, and bat_double
     * appears at 0.1, fades in and slides away along X. Its body switches on only at the end, so
     * the second bat collides only once it is in place.
     */
    private void addAnimation_bat_normal_to_double( final AnimationPlayer pAnimationPlayer, final boolean pBatOnLeft )
    {
        com.draverel.krakout.base.Animation animationToDouble = new com.draverel.krakout.base.Animation( "bat_normal_to_double" );
        animationToDouble.setLength( 1.0f );
        animationToDouble.setSpeedScale( 5.0f );

        {
            AnimationTrack_Boolean  visibleCannon   = new AnimationTrack_Boolean();
            visibleCannon.setPath( mBatNode, "cannon:visibility/visible" );
            visibleCannon.addKey( new TAnimationKey<>( 0.0f, 1.0f, false ) );
            visibleCannon.addKey( new TAnimationKey<>( 1.0f, 1.0f, false ) );
            animationToDouble.addTrack( visibleCannon );

            AnimationTrack_Boolean  visibleExplode      = new AnimationTrack_Boolean();
            visibleExplode.setPath( mBatNode, "explode:visibility/visible" );
            visibleExplode.addKey( new TAnimationKey<>( 0.0f, 1.0f, false ) );
            visibleExplode.addKey( new TAnimationKey<>( 1.0f, 1.0f, false ) );
            animationToDouble.addTrack( visibleExplode );

            AnimationTrack_Boolean  visibleParalyse              = new AnimationTrack_Boolean();
            visibleParalyse.setPath( mBatNode, "paralyse:visibility/visible" );
            visibleParalyse.addKey( new TAnimationKey<>( 0.0f, 1.0f, false ) );
            visibleParalyse.addKey( new TAnimationKey<>( 1.0f, 1.0f, false ) );
            animationToDouble.addTrack( visibleParalyse );

            AnimationTrack_Boolean  visibleBatParalyse              = new AnimationTrack_Boolean();
            visibleBatParalyse.setPath( mBatNode, "bat_paralyse:visibility/visible" );
            visibleBatParalyse.addKey( new TAnimationKey<>( 0.0f, 1.0f, false ) );
            visibleBatParalyse.addKey( new TAnimationKey<>( 1.0f, 1.0f, false ) );
            animationToDouble.addTrack( visibleBatParalyse );

            AnimationTrack_Boolean  visibleBatParalyseBig           = new AnimationTrack_Boolean();
            visibleBatParalyseBig.setPath( mBatNode, "bat_paralyse_big:visibility/visible" );
            visibleBatParalyseBig.addKey( new TAnimationKey<>( 0.0f, 1.0f, false ) );
            visibleBatParalyseBig.addKey( new TAnimationKey<>( 1.0f, 1.0f, false ) );
            animationToDouble.addTrack( visibleBatParalyseBig );

            AnimationTrack_Boolean  visibleBatParalyseMissile       = new AnimationTrack_Boolean();
            visibleBatParalyseMissile.setPath( mBatNode, "bat_paralyse_missile:visibility/visible" );
            visibleBatParalyseMissile.addKey( new TAnimationKey<>( 0.0f, 1.0f, false ) );
            visibleBatParalyseMissile.addKey( new TAnimationKey<>( 1.0f, 1.0f, false ) );
            animationToDouble.addTrack( visibleBatParalyseMissile );

            AnimationTrack_Boolean  batNormalSmall      = new AnimationTrack_Boolean();
            batNormalSmall.setPath( mBatNode, "bat_normal_small:visibility/visible" );
            batNormalSmall.addKey( new TAnimationKey<>( 0.0f, 1.0f, true ) );
            batNormalSmall.addKey( new TAnimationKey<>( 1.0f, 1.0f, true ) );
            animationToDouble.addTrack( batNormalSmall );

            // Hidden for the first tenth while it still overlaps the main bat at offset 0.
            AnimationTrack_Boolean  visibleBatDouble        = new AnimationTrack_Boolean();
            visibleBatDouble.setPath( mBatNode, "bat_double:visibility/visible" );
            visibleBatDouble.addKey( new TAnimationKey<>( 0.0f, 1.0f, false ) );
            visibleBatDouble.addKey( new TAnimationKey<>( 0.1f, 1.0f, true ) );
            visibleBatDouble.addKey( new TAnimationKey<>( 1.0f, 1.0f, true ) );
            animationToDouble.addTrack( visibleBatDouble );

            // The slide direction depends on the side. For a left bat X goes 0, then 24 at 0.1,
            // then 240 at 1.0; for a right bat the values are negated.
            AnimationTrack_Vector2  transformBatDouble      = new AnimationTrack_Vector2();
            transformBatDouble.setPath( mBatNode, "bat_double:transform/pos" );
            transformBatDouble.addKey( new TAnimationKey<>( 0.0f, 1.0f, new Vector2( 0.0f, 0.0f ) ) );
            transformBatDouble.addKey( new TAnimationKey<>( 0.1f, 1.0f, new Vector2( pBatOnLeft ? 24.0f : -24.0f, 0.0f ) ) );
            transformBatDouble.addKey( new TAnimationKey<>( 1.0f, 1.0f, new Vector2( pBatOnLeft ? 240.0f : -240.0f, 0.0f ) ) );
            animationToDouble.addTrack( transformBatDouble );

            AnimationTrack_Float    batDoubleFade       = new AnimationTrack_Float();
            batDoubleFade.setPath( mBatNode, "bat_double:visibility/opacity" );
            batDoubleFade.addKey( new TAnimationKey<>( 0.0f, 1.0f, 0.0f ) );
            batDoubleFade.addKey( new TAnimationKey<>( 1.0f, 1.0f, 1.0f ) );
            animationToDouble.addTrack( batDoubleFade );

            AnimationTrack_Boolean  batNormalBig        = new AnimationTrack_Boolean();
            batNormalBig.setPath( mBatNode, "bat_normal_big:visibility/visible" );
            batNormalBig.addKey( new TAnimationKey<>( 0.0f, 1.0f, false ) );
            batNormalBig.addKey( new TAnimationKey<>( 1.0f, 1.0f, false ) );
            animationToDouble.addTrack( batNormalBig );

            AnimationTrack_Boolean  batNormalCenter     = new AnimationTrack_Boolean();
            batNormalCenter.setPath( mBatNode, "bat_normal_center:visibility/visible" );
            batNormalCenter.addKey( new TAnimationKey<>( 0.0f, 1.0f, false ) );
            batNormalCenter.addKey( new TAnimationKey<>( 1.0f, 1.0f, false ) );
            animationToDouble.addTrack( batNormalCenter );

            AnimationTrack_Boolean  batNormalUp         = new AnimationTrack_Boolean();
            batNormalUp.setPath( mBatNode, "bat_normal_up:visibility/visible" );
            batNormalUp.addKey( new TAnimationKey<>( 0.0f, 1.0f, false ) );
            batNormalUp.addKey( new TAnimationKey<>( 1.0f, 1.0f, false ) );
            animationToDouble.addTrack( batNormalUp );

            AnimationTrack_Boolean  batNormalDown       = new AnimationTrack_Boolean();
            batNormalDown.setPath( mBatNode, "bat_normal_down:visibility/visible" );
            batNormalDown.addKey( new TAnimationKey<>( 0.0f, 1.0f, false ) );
            batNormalDown.addKey( new TAnimationKey<>( 1.0f, 1.0f, false ) );
            animationToDouble.addTrack( batNormalDown );

            AnimationTrack_Boolean  batCannon           = new AnimationTrack_Boolean();
            batCannon.setPath( mBatNode, "bat_cannon:visibility/visible" );
            batCannon.addKey( new TAnimationKey<>( 0.0f, 1.0f, false ) );
            batCannon.addKey( new TAnimationKey<>( 1.0f, 1.0f, false ) );
            animationToDouble.addTrack( batCannon );

            AnimationTrack_Boolean  batGlue             = new AnimationTrack_Boolean();
            batGlue.setPath( mBatNode, "bat_glue:visibility/visible" );
            batGlue.addKey( new TAnimationKey<>( 0.0f, 1.0f, false ) );
            batGlue.addKey( new TAnimationKey<>( 1.0f, 1.0f, false ) );
            animationToDouble.addTrack( batGlue );

            // False at 0 and 0.8, and true only from the 1.0 key, so the double body is active
            // only after the slide and fade have finished.
            AnimationTrack_Boolean  colBatDouble        = new AnimationTrack_Boolean();
            colBatDouble.setPath( mBatNode, "bat_double/k_body_bat_double:physic/active" );
            colBatDouble.addKey( new TAnimationKey<>( 0.0f, 1.0f, false ) );
            colBatDouble.addKey( new TAnimationKey<>( 0.8f, 1.0f, false ) );
            colBatDouble.addKey( new TAnimationKey<>( 1.0f, 1.0f, true ) );
            animationToDouble.addTrack( colBatDouble );
        }

        pAnimationPlayer.addAnimation( animationToDouble );
    }

    /**
     * Three overlay fades played by update on the paralyse player, one per paralysed look. Each is
     * 1.0 long at the default speed, makes its overlay visible from 0.1, and raises its opacity
     * from 0 to 1. They key only their own sprite, so the form sprites stay as the master player
     * left them.
     */
    private void addAnimation_bat_paralyse( final AnimationPlayer pAnimationPlayer )
    {
        {
            com.draverel.krakout.base.Animation animationParalyse     = new com.draverel.krakout.base.Animation( "bat_paralyse_normal" );
            animationParalyse.setLength( 1.0f );

            {
                AnimationTrack_Boolean  trackVisibility = new AnimationTrack_Boolean();
                trackVisibility.setPath( mBatNode, "bat_paralyse:visibility/visible" );
                trackVisibility.addKey( new TAnimationKey<>( 0.0f, 1.0f, false ) );
                trackVisibility.addKey( new TAnimationKey<>( 0.1f, 1.0f, true ) );
                trackVisibility.addKey( new TAnimationKey<>( 1.0f, 1.0f, true ) );
                animationParalyse.addTrack( trackVisibility );

                AnimationTrack_Float    trackOpacity    = new AnimationTrack_Float();
                trackOpacity.setPath( mBatNode, "bat_paralyse:visibility/opacity" );
                trackOpacity.addKey( new TAnimationKey<>( 0.0f, 1.0f, 0.0f ) );
                trackOpacity.addKey( new TAnimationKey<>( 1.0f, 1.0f, 1.0f ) );
                animationParalyse.addTrack( trackOpacity );
            }

            pAnimationPlayer.addAnimation( animationParalyse );
        }

        {
            com.draverel.krakout.base.Animation animationParalyse     = new com.draverel.krakout.base.Animation( "bat_paralyse_big" );
            animationParalyse.setLength( 1.0f );

            {
                AnimationTrack_Boolean  trackVisibility = new AnimationTrack_Boolean();
                trackVisibility.setPath( mBatNode, "bat_paralyse_big:visibility/visible" );
                trackVisibility.addKey( new TAnimationKey<>( 0.0f, 1.0f, false ) );
                trackVisibility.addKey( new TAnimationKey<>( 0.1f, 1.0f, true ) );
                trackVisibility.addKey( new TAnimationKey<>( 1.0f, 1.0f, true ) );
                animationParalyse.addTrack( trackVisibility );

                AnimationTrack_Float    trackOpacity    = new AnimationTrack_Float();
                trackOpacity.setPath( mBatNode, "bat_paralyse_big:visibility/opacity" );
                trackOpacity.addKey( new TAnimationKey<>( 0.0f, 1.0f, 0.0f ) );
                trackOpacity.addKey( new TAnimationKey<>( 1.0f, 1.0f, 1.0f ) );
                animationParalyse.addTrack( trackOpacity );
            }

            pAnimationPlayer.addAnimation( animationParalyse );
        }

        {
            com.draverel.krakout.base.Animation animationParalyse     = new com.draverel.krakout.base.Animation( "bat_paralyse_missile" );
            animationParalyse.setLength( 1.0f );

            {
                AnimationTrack_Boolean  trackVisibility = new AnimationTrack_Boolean();
                trackVisibility.setPath( mBatNode, "bat_paralyse_missile:visibility/visible" );
                trackVisibility.addKey( new TAnimationKey<>( 0.0f, 1.0f, false ) );
                trackVisibility.addKey( new TAnimationKey<>( 0.1f, 1.0f, true ) );
                trackVisibility.addKey( new TAnimationKey<>( 1.0f, 1.0f, true ) );
                animationParalyse.addTrack( trackVisibility );

                AnimationTrack_Float    trackOpacity    = new AnimationTrack_Float();
                trackOpacity.setPath( mBatNode, "bat_paralyse_missile:visibility/opacity" );
                trackOpacity.addKey( new TAnimationKey<>( 0.0f, 1.0f, 0.0f ) );
                trackOpacity.addKey( new TAnimationKey<>( 1.0f, 1.0f, 1.0f ) );
                animationParalyse.addTrack( trackOpacity );
            }

            pAnimationPlayer.addAnimation( animationParalyse );
        }
    }

    /**
     * The range 50 to 59 covers all five paralysed states, 50 to 54.
     */
    private boolean isFriezed()
    {
        return  mState >= STATE_NORMAL_PARALYSE && mState <= STATE_NORMAL_PARALYSE + 9;
    }

    /**
     * Only records the request; updateState does the animations on later updates. A paralysed bat
     * ignores the request, and repeating it during the transition just sets the same state again.
     */
    void setTypeNormal()
    {
        if( mState != STATE_NORMAL && !isFriezed() )
            mState          = STATE_TO_NORMAL;
    }

    /**
     * Same pattern as setTypeNormal: ignored when already big or paralysed, and otherwise starts
     * or restarts the TO_BIG transition.
     */
    void setTypeExpand()
    {
        if( mState != STATE_BIG && !isFriezed() )
            mState          = STATE_TO_BIG;
    }

    void setTypeGlue()
    {
        if( mState != STATE_GLUE && !isFriezed() )
            mState          = STATE_TO_GLUE;
    }

    /**
     * The target is STATE_MISSILE, but the request sets TO_MISSILE, which passes through
     * STATE_MISSILE_LOAD before reaching it.
     */
    void setTypeMissile()
    {
        if( mState != STATE_MISSILE && !isFriezed() )
            mState          = STATE_TO_MISSILE;
    }

    void setTypeDouble()
    {
        if( mState != STATE_DOUBLE && !isFriezed() )
            mState          = STATE_TO_DOUBLE;
    }

    /**
     * Sets the target Y directly, as an alternative to the direction keys; the next update still
     * clamps it to the collision-based range and eases toward it. Ignored while paralysed,
     * exploding or being destroyed.
     */
    public void moveTo( final float pmPositionToYPosition )
    {
        if( !isFriezed() && mState < STATE_NORMAL_PARALYSE )
            mMoveToYPosition                = pmPositionToYPosition;
    }

    /**
     * Writes the state, all movement values, the current position and the visibility under fixed
     * keys; krakoutLoad reads the same keys, so renaming one breaks loading of saved games.
     * mFrameTime is not written.
     */
    @Override
    public void krakoutSave( final KrakoutGameSaver pGameSaver )
    {
        pGameSaver.writeValue( "State", mState );
        pGameSaver.writeValue( "MoveValue", mMoveValue );
        pGameSaver.writeValue( "MoveValueInertia", mMoveValueInertia );
        pGameSaver.writeValue( "MoveInertia", mMoveInertia );
        pGameSaver.writeValue( "MoveSlowSpeed", mMoveSlowSpeed );
        pGameSaver.writeValue( "MoveFastSpeed", mMoveFastSpeed );
        // getPosition returns the shared vector, so the saver receives the current node position
        // at the moment of the call.
        pGameSaver.writeValue( "Position", getPosition() );
        pGameSaver.writeValue( "MoveToYPosition", mMoveToYPosition );
        pGameSaver.writeValue( "Visible", mVisible );
    }

    /**
     * Restores fields first, then rebuilds the node tree with the current side setting, then
     * places the body. That setting is not saved, so a game loaded after the side setting changed
     * builds the bat for the new side.
     */
    @Override
    public void krakoutLoad( final KrakoutGameSaver pGameSaver, final int pSaveVersion, final GameWorld pGameWorld, final JsonValue pJsonValue )
    {
        // Each read falls back to the field's current value. For an instance from the no-arg
        // constructor, a missing key therefore leaves the constructor default: STATE_NORMAL, or
        // zero for the movement values.
        mState                      = pGameSaver.readValue( "State", Integer.TYPE, mState, pJsonValue );
        mMoveValue                  = pGameSaver.readValue( "MoveValue", Float.TYPE, mMoveValue, pJsonValue );
        mMoveValueInertia           = pGameSaver.readValue( "MoveValueInertia", Float.TYPE, mMoveValueInertia, pJsonValue );
        mMoveInertia                = pGameSaver.readValue( "MoveInertia", Float.TYPE, mMoveInertia, pJsonValue );
        mMoveSlowSpeed              = pGameSaver.readValue( "MoveSlowSpeed", Float.TYPE, mMoveSlowSpeed, pJsonValue );
        mMoveFastSpeed              = pGameSaver.readValue( "MoveFastSpeed", Float.TYPE, mMoveFastSpeed, pJsonValue );
        // A missing Position falls back to a new vector, so the bat is placed at (0, 0).
        final Vector2 position      = pGameSaver.readValue( "Position", Vector2.class, new Vector2(), pJsonValue );
        mMoveToYPosition            = pGameSaver.readValue( "MoveToYPosition", Float.TYPE, mMoveToYPosition, pJsonValue );
        mVisible                    = pGameSaver.readValue( "Visible", Boolean.TYPE, mVisible, pJsonValue );

        // The node tree, both animation players and both bodies are built only now, because
        // mBatNode is not part of the saved data.
        init( pGameWorld.isSettingsBatOnLeft() );

        // Same order as the private constructor: physical data after init, position after that.
        mBatNode.initPhysicalData( pGameWorld, null, this );
        mBatNode.setPosition( position.x, position.y );

        // replay the transition into the saved bat type so the freshly built nodes match it
        switch( mState )
        {
            case STATE_BIG:
                mState          = STATE_TO_BIG;
                break;

            case STATE_GLUE:
                mState          = STATE_TO_GLUE;
                break;

            // A saved missile bat goes through STATE_MISSILE_LOAD again, so after loading it
            // cannot fire until the cannon load has finished. Transition, paralysed and explosion
            // states are kept as saved, and STATE_NORMAL replays nothing because init already
            // shows only the small sprite.
            case STATE_MISSILE:
                mState          = STATE_TO_MISSILE;
                break;

            case STATE_DOUBLE:
                mState          = STATE_TO_DOUBLE;
                break;
        }
    }

    /**
     * Starts the explosion: maps the current form, its transition or its paralysed version to the
     * matching explosion state, plays a sound and starts the explode animation. Calls made while
     * already exploding or being destroyed return before the sound, so Kill can be called
     * repeatedly.
     */
    public void Kill()
    {
        switch( mState )
        {
            case STATE_DESTROY:

            case STATE_DESTROYED:

            case STATE_EXPLODE_NORMAL:
            case STATE_EXPLODE_BIG:
            case STATE_EXPLODE_GLUE:
            case STATE_EXPLODE_MISSILE:
            case STATE_EXPLODE_DOUBLE:
                return;

            // Form and transition states collapse to one explosion state each. For example,
            // STATE_TO_BIG and STATE_BIG both become STATE_EXPLODE_BIG.
            case STATE_BIG:
            case STATE_TO_BIG:
                mState      = STATE_EXPLODE_BIG;
                break;

            case STATE_GLUE:
            case STATE_TO_GLUE:
                mState      = STATE_EXPLODE_GLUE;
                break;

            case STATE_MISSILE:
            case STATE_TO_MISSILE:
            case STATE_MISSILE_FIRE:
            case STATE_MISSILE_LOAD:
                mState      = STATE_EXPLODE_MISSILE;
                break;

            case STATE_DOUBLE:
            case STATE_TO_DOUBLE:
                mState      = STATE_EXPLODE_DOUBLE;
                break;

            // Paralysed bats explode as the form they were paralysed in; the explosion state is at
            // least 50, so input stays off afterwards.
            case STATE_BIG_PARALYSE:
                mState      = STATE_EXPLODE_BIG;
                break;

            case STATE_GLUE_PARALYSE:
                mState      = STATE_EXPLODE_GLUE;
                break;

            case STATE_MISSILE_PARALYSE:
                mState      = STATE_EXPLODE_MISSILE;
                break;

            case STATE_DOUBLE_PARALYSE:
                mState      = STATE_EXPLODE_DOUBLE;
                break;

            // Covers STATE_NORMAL, STATE_TO_NORMAL and STATE_NORMAL_PARALYSE.
            default:
                mState      = STATE_EXPLODE_NORMAL;
                break;
        }

        SoundManager.getInstance().playSound( "alien_destroy1", false );

        // Playing explode replaces whatever form animation was running; updateState then waits for
        // it to end before destroying the body.
        if( mMasterAnimationPlayer != null )
            mMasterAnimationPlayer.play( "explode" );
    }

    /**
     * Affects drawing only; see render.
     */
    public void setVisible( final boolean pVisible )
    {
        mVisible        = pVisible;
    }

    @Override
    public int getSaveVersion()
    {
        // Version number this class reports for the data written by krakoutSave.
        return 1;
    }

    /**
     * Paralyses the bat for a bee hit: maps the current form, or its transition, to the matching
     * paralysed state. If that succeeds, it places the paralyse overlay relative to the bee before
     * update shows it. A double bat is paralysed only when the bee is close enough on X. A bat
     * that is already paralysed, exploding or destroyed keeps its state.
     */
    public void setBeeFreeze( final boolean pBeeMoveToLeft, final Vector2 pBeePosition )
    {
        // Read before any change; used for the double-bat distance test and the overlay offset
        // below.
        final Vector2 vPlayerBatPos     = getPosition();

        switch( mState )
        {
            case STATE_NORMAL:
            case STATE_TO_NORMAL:
                mState          = STATE_NORMAL_PARALYSE;
                break;

            case STATE_BIG:
            case STATE_TO_BIG:
                mState          = STATE_BIG_PARALYSE;
                break;

            case STATE_GLUE:
            case STATE_TO_GLUE:
                mState          = STATE_GLUE_PARALYSE;
                break;

            case STATE_MISSILE:
            case STATE_TO_MISSILE:
            case STATE_MISSILE_LOAD:
            case STATE_MISSILE_FIRE:
                mState          = STATE_MISSILE_PARALYSE;
                break;

            // For a double bat the bee must come within 120 units on the side it moves toward. For
            // example, with the bat at X 90 and a bee moving left, a bee at X 200 paralyses (200 <
            // 210), but one at X 250 does not.
            case STATE_DOUBLE:
            case STATE_TO_DOUBLE:
                if( pBeeMoveToLeft )
                {
                    if( pBeePosition.x < vPlayerBatPos.x + 120 )
                        mState          = STATE_DOUBLE_PARALYSE;
                }
                else
                {
                    if( pBeePosition.x > vPlayerBatPos.x - 120 )
                        mState          = STATE_DOUBLE_PARALYSE;
                }
                break;
        }

        // The sound plays on every call, including when the double-bat distance test leaves the
        // state unchanged.
        SoundManager.getInstance().playSound( "bat_bee", false );

        // Positions the overlay only when this call actually left the bat paralysed.
        if( isFriezed() )
        {
            AnimatedSprite spriteParalyse           = (AnimatedSprite) mBatNode.getChlid( "paralyse" );
            if ( spriteParalyse != null )
            {
                // Only the first bee of a freeze moves the overlay; once update has made it
                // visible, later calls leave it where it is.
                if( !spriteParalyse.isVisible() )
                {
                    final float THIRD = 1.0f / 3.0f;
                    // Keeps the overlay's X and sets its Y to a third of the bee's vertical offset
                    // from the bat. For example, a bee at Y 600 and the bat at Y 450 give an
                    // overlay Y of 50.
                    spriteParalyse.setPosition( spriteParalyse.getTransformData().getPosition().x, (pBeePosition.y - vPlayerBatPos.y) * THIRD );
                }
            }
        }
    }

    /**
     * True only once the cannon load has finished and until the next shot; false during
     * STATE_TO_MISSILE and STATE_MISSILE_LOAD and as soon as update has fired.
     */
    boolean isMissileReady()
    {
        return  mState == STATE_MISSILE;
    }
}
