/*
 * Defines a short-lived wandering bonus that turns a free ball into two. It wanders at random,
 * turns round on unknown collisions and calls Kill once its 21 units of update time run out. A hit
 * by a ball not stacked on the bat stores that ball's speed index, sets mAddBall and sets mState
 * to 3. The kill update then deactivates the body, plays a sound and adds a new ball in place of
 * the base kill. The flag, speed index and remaining life are saved and loaded.
 */
package com.draverel.krakout.game_actors;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.utils.JsonValue;
import com.draverel.krakout.etc.AnimationContainer;
import com.draverel.krakout.etc.AnimationManager;
import com.draverel.krakout.game.Ball;
import com.draverel.krakout.game.GameWorld;
import com.draverel.krakout.serialyzer.KrakoutGameSaver;
import com.draverel.krakout.sound.SoundManager;

public class GameActorBonusBall extends GameActor
{

 static private final Color nColorInit		= new Color( 0xff9999e0 );
 static private final Color nColorExplode	= new Color( 0x9a003390 );

 /**
  * The defaults 3 and 21 are also the values krakoutSave treats as unchanged and skips.
  */
 private int mBallSpeedIndex = 3;
 private float mLiveTime = 21.0f;
 private boolean mAddBall = false;

 // Создавется по команде директора
 GameActorBonusBall( GameWorld aGameWorld, Vector2 aStartPos )
	{
		super( 1 );
		init( aGameWorld, aStartPos );
	}

 @Override
	protected void init( GameWorld aGameWorld, Vector2 aStartPos )
	{
		// Физика.
		BodyDef tBodyDef = new BodyDef();
		tBodyDef.type = BodyDef.BodyType.DynamicBody;
		tBodyDef.position.set( aStartPos );
		mPhysicBody = aGameWorld.PhysicalWorlBody_Create( tBodyDef );
		mPhysicBody.setActive( false );

		CircleShape tShape = new CircleShape();
		tShape.setRadius( 0.3f );

		FixtureDef tFixtureDef = new FixtureDef();   // описание свойств тела 
		tFixtureDef.shape = tShape;  // форма тела
		tFixtureDef.density = 1f;     // плотность тела
		tFixtureDef.friction = 0;     // трение
		tFixtureDef.restitution = 0;
		tFixtureDef.filter.categoryBits = 4;
		tFixtureDef.filter.maskBits = 55;

		mPhysicBody.createFixture( tFixtureDef );
		tShape.dispose();
		mPhysicBody.setUserData( this );
	}

 @Override
	protected Color initColor() { return nColorInit; }

 @Override
	protected Color explodeColor(){ return nColorExplode; }

	@Override
	protected void onUpdateStateBorn(GameWorld aGameWorld)
	{
		if (isAnimationFinished(aGameWorld))
		{
			setAnimation( new AnimationContainer( AnimationManager.getInstance().getNewAnimation( 1 ), aGameWorld.getElapsedTime(), true ) );
			mState = 2;
			mPhysicBody.setActive( true );
		}
	}


	@Override
	protected void onUpdateStateKill( GameWorld aGameWorld, float aT )
	{
		// With mAddBall set, this replaces the base kill update: mState goes to 5 and the body is
		// deactivated before the new ball is added.
		if( mAddBall )
		{
			// Заспавнить еще шарик
			// Колбок убит, вообще
			mState = 5;
			mPhysicBody.setActive( false );
			SoundManager.getInstance().playSound( "ball_double", false );
			// The new ball is offset by (60,60) from the bonus, moves along the bonus's normalized
			// velocity and uses the stored speed index; e.g. position (100,200) gives (160,260).
			aGameWorld.addBall( getPosition().add( 60, 60 ), mPhysicBody.getLinearVelocity().nor(), mBallSpeedIndex );
		}
		else
			super.onUpdateStateKill( aGameWorld, aT );
	}


	@Override
	protected void onUpdateStateNormal(GameWorld aGameWorld, float aT)
	{
		// Через определенное время - этот колбок исчезает
		mLiveTime -= aT;
		// Life falls by aT each normal update; from 21 with steps of 0.5 it reaches 0 after 42
		// updates and drops below zero on the 43rd.
		if( mLiveTime < 0 )
		{
			// Колбок убит, вообще
			Kill();
			// Returning here keeps a killed bonus from moving on this update.
			return;
		}

		CALCULATE_RANDOM_DIRECTION( aT );
		MOVE_ACTOR();
	}

	/**
	 * Rotating by 180 degrees reverses the heading, e.g. (1,0) becomes about (-1,0).
	 */
	@Override
	// При ударе о кирпичики колбок разворачивается в обратную сторону
	public void collisionOnUnknownObject( Vector2 aColPoint ){ mMotionVector = mMotionVector.rotate( 180.0f ); }


	/**
	 * Balls stacked on the bat are ignored; state 3 is set directly rather than through Kill, and
	 * mAddBall tells the kill update to spawn a ball.
	 */
	@Override
	public void collisionOnBallObject( GameWorld aGameWorld, Ball aBall ) 
	{ 
		// Удар свободного шарика - добавить еще один шарик
		if( !aBall.IsOnBatStacked() )
		{
			mAddBall = true;
			mBallSpeedIndex = aBall.getSpeedIndex();
			mState = 3;
		}
	}

	// ---------------------------------------------------------- Загрузка/сохранение
	@Override
	public void krakoutSave( KrakoutGameSaver aKrakoutSaver )
	{
		if( mAddBall )
			aKrakoutSaver.writeValue( "BB_AddBall", true );

		if( mBallSpeedIndex != 3 )
			aKrakoutSaver.writeValue( "BB_BallSpeedIndex", mBallSpeedIndex );

		if( mLiveTime != 21 )
			aKrakoutSaver.writeValue( "BB_LiveTime", mLiveTime );

		super.krakoutSave( aKrakoutSaver );
	}

	@Override
	public void krakoutLoad(	KrakoutGameSaver aKrakoutSaver, int aVersion, GameWorld aGameWorld, JsonValue aJsonValue )
	{
		mAddBall = aKrakoutSaver.readValue( "BB_AddBall", boolean.class, mAddBall, aJsonValue );
		mBallSpeedIndex = aKrakoutSaver.readValue( "BB_BallSpeedIndex", int.class, mBallSpeedIndex, aJsonValue );
		mLiveTime = aKrakoutSaver.readValue( "BB_LiveTime", float.class, mLiveTime, aJsonValue );
		super.krakoutLoad( aKrakoutSaver, aVersion, aGameWorld, aJsonValue );
	}


 @Override
 protected float getMotionDistance(){ return 2.0f; }
 @Override
 protected int getOnBallKillScores(){ return 0; }
 @Override
 public int getSaveVersion(){ return 1; }
 @Override
 public boolean isCanBeMultiple(){ return false; }
}
