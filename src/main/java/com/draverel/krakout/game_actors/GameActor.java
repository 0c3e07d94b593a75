/*
 * Base for the moving aliens: a per-frame state machine driven by update takes each actor from
 * spawn through its born and normal phases to a death animation and then destruction of its Box2D
 * body. Collision callbacks and Kill only switch mState to STATE_KILL; the next update runs the
 * optional kill handler, plays the shared death animation and deactivates the body. Subclasses
 * supply born and normal behaviour, scoring and body creation through init, and can use
 * MOVE_ACTOR, CALCULATE_RANDOM_DIRECTION and correctMotionDirection to keep motion within the
 * direction set chosen by getMotionType. Type, state, freeze flag and motion are saved and
 * restored through krakoutSave and krakoutLoad.
 */
package com.draverel.krakout.game_actors;

import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.utils.JsonValue;
import com.draverel.krakout.etc.AnimationContainer;
import com.draverel.krakout.etc.AnimationManager;
import com.draverel.krakout.etc.RandomGenerator;
import com.draverel.krakout.game.Ball;
import com.draverel.krakout.game.GameO_Block;
import com.draverel.krakout.game.GameObject;
import com.draverel.krakout.game.GameWorld;
import com.draverel.krakout.game.PlayerBat;
import com.draverel.krakout.graphics.GameGraphics;
import com.draverel.krakout.physic.GamePhysics;
import com.draverel.krakout.serialyzer.KrakoutGameSaver;
import com.draverel.krakout.sound.SoundManager;

public abstract class GameActor extends GameObject
{
	/**
	 * Values held in mState. update moves STATE_INIT (0) to BORN itself; leaving BORN is up to the
	 * subclass's onUpdateStateBorn; after that come KILL, KILL_ANIMATION, DESTROY and finally
	 * DESTROYED (-1), which isDestroyed reports.
	 */
	final static int STATE_BORN = 1;
	final static int STATE_NORMAL = 2;
	final static int STATE_KILL = 3;
	final static int STATE_KILL_ANIMATION = 4;
	final static int STATE_DESTROY = 5;
	final static int STATE_DESTROYED = -1;

	int mState = 0;
	int mType = 0;
	/**
	 * Overwritten from the Freeze argument on every update and forced true by Kill; while true,
	 * MOVE_ACTOR sets the body's velocity to zero.
	 */
	private boolean mFreeze = false;
	/**
	 * Number of 1/60 s ticks left before CALCULATE_RANDOM_DIRECTION picks a new heading; saved
	 * with the actor.
	 */
	private int mRandomDirectionCounter = 0;
	private ActorKillHandler mActorKillHandler = null;

	/**
	 * Heading of the actor; MOVE_ACTOR normalizes and scales it in place, so its length is not
	 * kept at 1 between calls.
	 */
	Vector2 mMotionVector = new Vector2(0.f,0.f);
	AnimationContainer mAnimationContainer = null;
	Body mPhysicBody = null;
	
	private static final int STATE_INIT = 0;
	private final static float mFrameDelta = 1.f/60.f;
	private float mFrameTime = 0;
	
	/**
	 * The spawn and death containers are static, so one of each is shared by every actor;
	 * onUpdateStateInit and onUpdateStateKill set its start time to the current world time before
	 * using it.
	 */
	private static final AnimationContainer nAnimationContainerInit = new AnimationContainer( AnimationManager.getInstance().getNewAnimation( 0 ) , 0.f, false );
	private static final AnimationContainer nAnimationContainerKill = new AnimationContainer( AnimationManager.getInstance().getNewAnimation( 23 ) , 0.f, false );

	/**
	 * Direction sets per motion type, in degrees: 0 allows all eight 45° steps, 1 the diagonals, 2
	 * the axes, 3 vertical only and 4 horizontal only.
	 */
	private final static float[] nDirections0 = { 0.0f,  45.0f,  90.0f, 135.0f, 180.0f, 225.0f, 270.0f, 315.0f };
	private final static float[] nDirections1 = { 45.0f, 135.0f, 225.0f, 315.0f };
	private final static float[] nDirections2 = { 0.0f,  90.0f, 180.0f, 270.0f };
	private final static float[] nDirections3 = { 90.0f, 270.0f };
	private final static float[] nDirections4 = { 0.0f,  180.0f };
	
	/**
	 * Tints for the born and exploding states; both hold the same value, and subclasses can return
	 * other colors by overriding initColor and explodeColor.
	 */
	private static final Color nColorInit = new Color( 0xffffffb0 );
	private static final Color nColorExplode = new Color( 0xffffffb0 );

	/**
	 * Starts facing straight up (0,1) in STATE_INIT with type 0.
	 */
	public GameActor()
	{
		mMotionVector.set(0.f, 1.f );
		mState = STATE_INIT;
		mType = 0;
	}	
	
	public GameActor( int nType )
	{		
		mMotionVector.set(0.f, 1.f );
		mState = STATE_INIT;
		mType = nType;		
	}

	/**
	 * Factory keyed by AlienData type. Most types get a new object built from world and position,
	 * but TYPE_HEAD is taken from GameActorHeadPool and has to be set up with init here. An
	 * unknown type returns null, so callers must handle that case.
	 */
	public static GameActor CreateNewActor( GameWorld world , Vector2 pos , int ActorType )
	{
		switch ( ActorType )
		{
		case AlienData.TYPE_BEE: {
				return new GameActorBee( world, pos );
			}
			
		case AlienData.TYPE_BEE_STATION: {
				return new GameActorBeeStation( world, pos );
			}
			
		case AlienData.TYPE_GAS_BALLOON: {
				return new GameActorGasBalloon( world, pos );
			}
			
		case AlienData.TYPE_EATER: {
				return new GameActorEater( world, pos );
			}
			
		case AlienData.TYPE_BONUS_BALL: {
			return new GameActorBonusBall( world, pos );
		}
			
		case AlienData.TYPE_FIREBALL: {
				return new GameActorFireball( world, pos );
			}
			
		case AlienData.TYPE_LASER_BALL: {
				return new GameActorLaserBall( world, pos );
			}
			
		case AlienData.TYPE_SPARK: {
				return new GameActorSpark( world, pos );
			}
			
		case AlienData.TYPE_BOWLING: {
				return new GameActorBowling( world, pos );
			}
			
		case AlienData.TYPE_UFO: {
				return new GameActorUfo( world, pos );
			}
			
		case AlienData.TYPE_MASK: {
				return new GameActorMask( world, pos );
			}
			
		case AlienData.TYPE_WORM: {
				return new GameActorWorm( world, pos );
			}
			
		case AlienData.TYPE_TELEPORT: {
				return new GameActorTeleport( world, pos );
			}

		case AlienData.TYPE_BREAKER: {
				return new GameActorBreaker( world, pos );
			}
			
		case AlienData.TYPE_LIGHT: {
				return new GameActorLight( world, pos );
			}

		case AlienData.TYPE_HYPNOSIS: {
				return new GameActorHypnosis( world, pos );
			}

		case AlienData.TYPE_HEAD: {
			GameActorHead actor = GameActorHead.GameActorHeadPool.obtain();
			((GameActor)actor).init( world , pos );
			return actor;
		}
		
		}
		return null;
	}
	
	/**
	 * Points passed to World.addScores when a ball kills this actor.
	 */
	protected abstract int getOnBallKillScores();
	
	/**
	 * Selects the direction set for random turns and for collision snapping; the default is 0,
	 * which allows eight directions.
	 */
	int getMotionType()
	{
		return 0;
	}
	
	/**
	 * Speed factor; MOVE_ACTOR multiplies it by 8, so the default 0.5 gives a body velocity of
	 * length 4.
	 */
	float getMotionDistance()
	{
		return 0.5f;
	}

	/**
	 * A missing container counts as finished, so an actor without an animation leaves
	 * STATE_KILL_ANIMATION on its next update.
	 */
	boolean isAnimationFinished( GameWorld World )
	{
		if ( mAnimationContainer == null || mAnimationContainer.isAnimationFinished( World.getElapsedTime() ) )
			return true;
		return false;
	}
	
	void setAnimation( AnimationContainer AnimationContainerObject )
	{
		mAnimationContainer = AnimationContainerObject;
	}
	
	/**
	 * Runs on the first update only: restarts the shared spawn animation at the current world time
	 * and moves to STATE_BORN.
	 */
	private void onUpdateStateInit( GameWorld World )
	{
		nAnimationContainerInit.setStartTime( World.getElapsedTime() );
		setAnimation( nAnimationContainerInit );
		mState = STATE_BORN;
	}
	
	protected abstract void onUpdateStateBorn( GameWorld World );
	protected abstract void onUpdateStateNormal( GameWorld World , float DeltaTime );
	
	/**
	 * Starts the shared death animation and deactivates the body so it stops colliding while the
	 * animation plays; the body itself is destroyed later, in STATE_DESTROY.
	 */
	void onUpdateStateKill( GameWorld World , float DeltaTime )
	{
		nAnimationContainerKill.setStartTime( World.getElapsedTime() );
		setAnimation( nAnimationContainerKill );
		
		if ( mPhysicBody.isActive() )
			mPhysicBody.setActive( false );
		
		mState = STATE_KILL_ANIMATION;
	}
	
	void onUpdateStateKillAnimation( GameWorld World , float DeltaTime  )
	{
		if ( isAnimationFinished( World ) )
		{
			mState = STATE_DESTROY;
		}
	}

	/**
	 * Applies mMotionVector to the body. For example, a vector of (3,4) with the default distance
	 * 0.5 is normalized to (0.6,0.8) and scaled by 4, giving a velocity of (2.4,3.2). A body that
	 * leaves the screen is stopped and sent straight to STATE_DESTROY, which skips both the kill
	 * handler and the death animation.
	 */
	void MOVE_ACTOR()
	{
		if ( mPhysicBody == null )
			return;
		
		if ( mFreeze == false )
			mPhysicBody.setLinearVelocity ( mMotionVector.nor().scl( getMotionDistance() *8.f ) );
		else
			mPhysicBody.setLinearVelocity ( 0.f , 0.f );
			
		final Vector2 pos = mPhysicBody.getPosition();
		
		if ( GamePhysics.isOutOfScreen(pos) )
		{			
			mPhysicBody.setLinearVelocity ( 0.f , 0.f );
			mState = STATE_DESTROY;
		}
	}

	/**
	 * Runs at most one step per call, and only once at least 1/60 s has built up in mFrameTime.
	 * Each step either counts mRandomDirectionCounter down or, when it is 0, reloads it and picks
	 * a new angle from the set for getMotionType, so the heading changes only after the counter
	 * has run out.
	 */
	void CALCULATE_RANDOM_DIRECTION( float DeltaTime )
	{
		mFrameTime += DeltaTime;
		if ( mFrameTime < mFrameDelta )
		{
			// A large negative delta would leave mFrameTime far below zero, so it is reset to 0
			// instead of being carried over.
			if ( mFrameTime < -1.f )
				mFrameTime = 0;
			return;
		}
				
		mFrameTime -= mFrameDelta;
		
		if ( mRandomDirectionCounter == 0 )
		{
			// Masking with 0x3f limits the reload to 0..63 whatever nextInt returns, so there are
			// at most 63 ticks of waiting before the next turn.
			mRandomDirectionCounter = RandomGenerator.getInstance().nextInt( 255 ) & 0x3f;
		}
		else
		{
			mRandomDirectionCounter--;
			return;
		}
		
		switch ( getMotionType() )
		{
		case 4 :
			{
				final float []dirs = nDirections4;
				mMotionVector.setAngle( dirs[ RandomGenerator.getInstance().nextInt( 1 )] );
				break;
			}
			
		case 3 :
			{
				final float []dirs = nDirections3;
				mMotionVector.setAngle( dirs[ RandomGenerator.getInstance().nextInt( 1 )] );
				break;
			}
			
		case 2 :
			{
				final float []dirs = nDirections2;
				mMotionVector.setAngle( dirs[ RandomGenerator.getInstance().nextInt( 3 )] );
				break;
			}
			
		case 1 :
			{
				final float []dirs = nDirections1;
				mMotionVector.setAngle( dirs[ RandomGenerator.getInstance().nextInt( 3 )] );
				break;
			}
			
		case 0 :
			{
				final float []dirs = nDirections0;
				mMotionVector.setAngle( dirs[ RandomGenerator.getInstance().nextInt( 7 )] );
			}
			
		}
	}
	
	@Override
	public void render(GameWorld world, Camera camera, Batch spriteBatch)
	{
		// Nothing is drawn once the body or animation is gone, which is the case from
		// STATE_DESTROY onward.
		if ( mPhysicBody == null || mAnimationContainer == null )
			return;
		
		final Vector2 pos = getPosition();
		
		// Copied so the batch tint can be restored after drawing and the change affects this actor
		// only.
		Color bak = new Color( spriteBatch.getColor() );
		
		switch ( mState )
		{
		case STATE_KILL_ANIMATION : {
				spriteBatch.setColor( explodeColor() );
				GameGraphics.DrawAnimation( spriteBatch , mAnimationContainer , world.getElapsedTime() , (int)pos.x , (int)pos.y );
				break;
			}

		case STATE_BORN : {
				spriteBatch.setColor( initColor() );
				GameGraphics.DrawAnimation( spriteBatch , mAnimationContainer , world.getElapsedTime() , (int)pos.x , (int)pos.y );
				break;
			}
			
		// Every state other than born and dying is drawn untinted.
		default: {
				spriteBatch.setColor( 1.f , 1.f , 1.f , 1.f );
				GameGraphics.DrawAnimation( spriteBatch , mAnimationContainer , world.getElapsedTime() , (int)pos.x , (int)pos.y );
				break;
			}
		}
		
		spriteBatch.setColor( bak );
	}

	Color initColor()
	{
		return nColorInit;
	}

	Color explodeColor()
	{
		return nColorExplode;
	}
	
	public void setStateBorn()
	{
		mState = STATE_BORN;
	}

	/**
	 * Raw Box2D position, used when saving; without a body it returns a new zero vector.
	 */
	Vector2 getPhysicPosition()
	{
		if ( mPhysicBody != null )
			return mPhysicBody.getPosition();			
		return new Vector2 ();
	}
	
	/**
	 * Converts the body position to screen pixels: scale by 100, then subtract 60 on both axes, so
	 * (2.5,3.0) becomes (190,240). The same _mPosition instance is returned and overwritten on
	 * every call, so callers must copy it if they need to keep it.
	 */
	@Override
	protected Vector2 getPosition()
	{
		if ( mPhysicBody != null )
		{
			_mPosition.set( mPhysicBody.getPosition() );
			_mPosition.scl( 100.f );
			_mPosition.add( -60.f , -60.f );
		}
		else
			_mPosition.set( 0.f , 0.f );
		return _mPosition;
	}
	
	private final Vector2 _mPosition = new Vector2();
		
	/**
	 * Advances the state machine by at most one state per call. Freeze is stored before the
	 * switch, so the normal-state code sees this frame's value.
	 */
	public void update( GameWorld World  , final float DeltaTime , final boolean Freeze )
	{
		mFreeze = Freeze;
		
		switch ( mState )
		{
		case STATE_INIT :
			onUpdateStateInit( World );
			SoundManager.getInstance().playSound("alien_born1", false);
			break;			
		case STATE_BORN :
			onUpdateStateBorn( World );
			break;		
		case STATE_NORMAL :
			onUpdateStateNormal( World , DeltaTime );
			break;			
		// The kill handler runs before the death animation starts, and only once, because
		// onUpdateStateKill moves the state on.
		case STATE_KILL :
			if ( mActorKillHandler != null )
				mActorKillHandler.OnActorKillHandlerEvent( World );
			onUpdateStateKill( World , DeltaTime );
			SoundManager.getInstance().playSound("alien_destroy1", false);
			break;			
		case STATE_KILL_ANIMATION :
			onUpdateStateKillAnimation( World , DeltaTime );
			break;
			
		// Destroys the body through the world and drops both references, which turns render and
		// MOVE_ACTOR into no-ops; the actor then stays in STATE_DESTROYED.
		case STATE_DESTROY :
			World.PhysicalWorlBody_Destroy( mPhysicBody );
			mPhysicBody = null;
			mAnimationContainer = null;
			mState = STATE_DESTROYED;
			break;
			
		default : break;
		}
	}
	
	boolean isFreesed()
	{
		return mFreeze;
	}
	
	/**
	 * Same effect as setStateBorn: jumping straight to STATE_BORN skips onUpdateStateInit, so no
	 * spawn animation is set and no born sound plays.
	 */
	void setSkipBorn()
	{
		mState = STATE_BORN;
	}

	/**
	 * Snaps Direction in place to the nearest angle allowed by getMotionType, using the integer
	 * part of its angle in degrees. For type 0, 115° gives 115%45=25, which is not below 23, so it
	 * becomes 135°. For type 2, 130° gives 40 < 46, so 90°. For type 4, 100° gives 100%180=100,
	 * which is not below 90, so 180°. Type 1 adds 45 first and removes it afterward: 100° becomes
	 * 145, 145%90=55, giving 180-45=135°.
	 */
	Vector2 correctMotionDirection( Vector2 Direction )
	{
		final int angle = (int) Direction.angle();
		
		switch ( getMotionType() )
		{
		case 4: {
				final int AngleTemp = angle;
				int checkAngle = AngleTemp % 180;
				Direction.setAngle(	checkAngle < 90? AngleTemp-checkAngle : AngleTemp-checkAngle+180 );
				return Direction;	
			}

		case 3: {
				final int AngleTemp = angle + 90;
				int checkAngle = AngleTemp % 180;
				Direction.setAngle(	checkAngle < 90 ? AngleTemp-checkAngle : AngleTemp-checkAngle+180 );
				return Direction;	
			}

		case 2: {
				final int AngleTemp = angle;
				int checkAngle = AngleTemp % 90;
				Direction.setAngle( checkAngle < 46 ? AngleTemp-checkAngle : AngleTemp-checkAngle+90 );
				return Direction;	
			}

		case 1: {
				final int AngleTemp = angle+45;
				int checkAngle = AngleTemp % 90;
				Direction.setAngle( (checkAngle < 46? AngleTemp-checkAngle : AngleTemp-checkAngle+90) - 45 );
				return Direction;	
			}
			
		case 0: {
				final int AngleTemp = angle;
				int checkAngle = AngleTemp % 45;
				Direction.setAngle( checkAngle < 23 ? AngleTemp-checkAngle : AngleTemp-checkAngle+45 );
				return Direction;	
			}
		}
		
		return Direction;
	}
	
	/**
	 * Bounce off any object not handled elsewhere: the collision direction becomes the new
	 * heading, snapped to the motion type and made unit length.
	 */
	public void collisionOnUnknownObject( Vector2 Direction )
	{
		mMotionVector.set( Direction );
		mMotionVector = correctMotionDirection( mMotionVector );
		mMotionVector = mMotionVector.nor();
	}
	
	/**
	 * Does nothing in this class.
	 */
	public void collisionOnActorObject( GameActor Actor , Vector2 Direction )
	{
	}
	
	/**
	 * Adds the score, then marks the actor for killing; the next update does the rest.
	 */
	public void collisionOnBallObject( GameWorld World , Ball Ball )
	{
		World.addScores( getOnBallKillScores() );
		mState = STATE_KILL;		
	}
	
	public void collisionOnPadObject( GameWorld World , PlayerBat PlayerBat , Vector2 Direction )
	{
		mState = STATE_KILL;
	}
	
	public void collisionOnMissileObject()
	{
		mState = STATE_KILL;
	}

	public void collisionOnBlockObject ( GameWorld World , GameO_Block Block ,Vector2 Direction )
	{
		mMotionVector.set( Direction );
		mMotionVector = correctMotionDirection( mMotionVector );
		mMotionVector = mMotionVector.nor();
	}
		
	/**
	 * Ignored while the actor is already dying or gone, so repeated calls don't restart the death
	 * sequence; otherwise it also freezes the actor.
	 */
	public void Kill()
	{
		switch ( mState )
		{
		case STATE_KILL_ANIMATION	: return;
		case STATE_DESTROY			: return;
		case STATE_DESTROYED		: return;
		case STATE_KILL				: return;
		}
		
		mState = STATE_KILL;
		mFreeze = true;
	}
	
	void setActorKillHandler( ActorKillHandler Handler )
	{
		mActorKillHandler = Handler;
	}
	
	public boolean isType( int CheckType )
	{
		return mType == CheckType; 
	}

	public boolean isDestroyed()
	{
		return mState == STATE_DESTROYED;
	}

	public abstract boolean isCanBeMultiple();

	
	/**
	 * Subclasses create the body and set up their state here; CreateNewActor calls it for pooled
	 * heads and krakoutLoad calls it with the saved physics position.
	 */
	protected abstract void init( GameWorld world , Vector2 pos );
	
	/**
	 * Destroys the body without changing mState; a second call does nothing because the reference
	 * is already null.
	 */
	public void unregisterPhysicalBody( GameWorld world )
	{
		if ( mPhysicBody == null )
			return;

		world.PhysicalWorlBody_Destroy( mPhysicBody );
		mPhysicBody = null;
	}
	
	public void freePool()
	{
		//Override me
	}

	@Override
	public int getSaveVersion()
	{
		return 1;
	}

    /**
     * Writes the fields under fixed keys that krakoutLoad reads back by the same names;
     * PhysicPosition is the raw body position, not the screen position from getPosition.
     */
    @Override
    public void krakoutSave(KrakoutGameSaver Save)
	{
		Save.writeValue( "Type" , mType );
		Save.writeValue( "Freeze" , mFreeze );
		Save.writeValue( "State" , mState );
		Save.writeValue( "RandomDirectionCounter" , mRandomDirectionCounter );
		Save.writeValue( "MotionVector" , mMotionVector );
		Save.writeValue( "PhysicPosition" , getPhysicPosition() );
    }
    
    /**
     * Reads the fields back in the order they were written, passing the current values as
     * defaults, then rebuilds the body with init at the saved position. An actor saved in
     * STATE_NORMAL runs onUpdateStateBorn again, which repeats the subclass's born-phase setup on
     * the new body.
     */
    public void krakoutLoad(KrakoutGameSaver Save , int SaveVersion , GameWorld World, JsonValue JsonData )
	{
		mType = Save.readValue( "Type" , int.class , mType , JsonData ).intValue();
		mFreeze = Save.readValue( "Freeze" , boolean.class , mFreeze , JsonData ).booleanValue();
		mState = Save.readValue( "State" , int.class , mState , JsonData ).intValue();
		mRandomDirectionCounter = Save.readValue( "RandomDirectionCounter" , int.class , mRandomDirectionCounter , JsonData ).intValue();
		mMotionVector = Save.readValue( "MotionVector" , Vector2.class , mMotionVector , JsonData );

		init( World , Save.readValue( "PhysicPosition" , Vector2.class , new Vector2() , JsonData ) );
		
		if ( mState == STATE_NORMAL )
			onUpdateStateBorn( World );
    }

    /**
     * Puts the actor back in its just-constructed state for reuse: facing up, in STATE_INIT, with
     * no body, animation or kill handler. mType and mFrameTime are left unchanged.
     */
    void reset()
	{
		mMotionVector.set( 0.f , 1.f );
		mState = STATE_INIT ;
		mFreeze = false;
		mRandomDirectionCounter = 0;
		mActorKillHandler = null;
		mAnimationContainer = null;
		mPhysicBody = null;	    
    }
}
