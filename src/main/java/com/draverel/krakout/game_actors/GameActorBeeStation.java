/*
 * Defines a wandering actor that now and then stops, opens a door and releases a bee, through a
 * three-step cycle kept in mBS_State. In the normal step it counts mBeeWaitCounter down once per
 * normal update while wandering at random. At zero it halts, draws a new delay, starts the
 * door-open animation and deactivates its body. When opening ends it starts the closing animation
 * and asks GameWorld to add actor 7, the id GameActorBee passes to its base constructor, at its
 * physics position. When closing ends it reactivates and resumes its looping animation. Both cycle
 * fields are saved with the base state.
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
import com.draverel.krakout.etc.RandomGenerator;
import com.draverel.krakout.game.GameWorld;
import com.draverel.krakout.serialyzer.KrakoutGameSaver;

public class GameActorBeeStation extends GameActor
{
 //------------------------------------------------------ Состояния пчелиной фабрики
 private static final int BS_STATE_NORMAL		= 0;
 private static final int BS_STATE_OPEN		= 1;
 private static final int BS_STATE_CLOSE		= 2; // идет закрывание двери

 // Частота выпуска пчел
 static final int BEE_STATION_WAIT_BEE_NEXT	= 100;

 //----------------------------------------------------- Остальные данные класса
 static private final Color nColorInit		= new Color( 0xa2a2fee0 );

 /**
  * The counter starts at 0 but gets a random delay when birth ends, before the first countdown.
  */
 private int mBS_State = BS_STATE_NORMAL, mBeeWaitCounter = 0; // Счетчик до выпуска следующей пчелы

	// Создание актера в игре по списку актеров
	public GameActorBeeStation()
	{
		super( 6 );
		mBS_State = BS_STATE_NORMAL;
	}

	// Создание актера по команде директора
	public GameActorBeeStation( GameWorld aGameWorld, Vector2 aStartPos )
	{
		super( 6 );
		mBS_State = BS_STATE_NORMAL;
		init( aGameWorld, aStartPos );
	}


	protected void init( GameWorld aGameWorld, Vector2 aStartPos ) 
	{
		// Физика.
		BodyDef tBodyDef = new BodyDef();
		tBodyDef.type = BodyDef.BodyType.DynamicBody;
		tBodyDef.position.set( aStartPos );
		mPhysicBody = aGameWorld.PhysicalWorlBody_Create( tBodyDef );
		mPhysicBody.setActive( false );

		CircleShape tShape = new CircleShape();
		tShape.setRadius( 0.42f );

		FixtureDef tFixtDef = new FixtureDef();   // описание свойств тела 
		tFixtDef.shape = tShape;  // форма тела
		tFixtDef.density = 1f;     // плотность тела
		tFixtDef.friction = 0;     // трение
		tFixtDef.restitution = 0;
		tFixtDef.filter.categoryBits = 4;
		// Mask 55 here keeps bit 16, which the bee's mask of 39 drops.
		tFixtDef.filter.maskBits = 55;

		mPhysicBody.createFixture( tFixtDef );
		tShape.dispose();
		mPhysicBody.setUserData( this );
	}


	protected Color initColor(){ return nColorInit; }


	@Override
	protected void onUpdateStateBorn( GameWorld aGameWorld )
	{
		if( isAnimationFinished( aGameWorld ) )
		{
			setAnimation( new AnimationContainer( AnimationManager.getInstance().getNewAnimation( 6 ), aGameWorld.getElapsedTime(), true ) );
			mState = 2;
			mPhysicBody.setActive( true );
			// The delay is nextInt(100) plus 50; if nextInt(n) returns 0 to n-1 this gives 50 to
			// 149 normal updates, e.g. a draw of 30 waits 80.
			mBeeWaitCounter = RandomGenerator.getInstance().nextInt( BEE_STATION_WAIT_BEE_NEXT ) + ( BEE_STATION_WAIT_BEE_NEXT / 2 ); // Очередная задержка.
		}
	}

	@Override
	protected void onUpdateStateNormal( GameWorld aGameWorld, float aT )
	{
		switch( mBS_State )
		{
			case BS_STATE_NORMAL:
								// Pre-decrement means a counter of 1 fires on this update, and a
								// counter loaded as 0 or below fires at once.
								if( --mBeeWaitCounter <= 0 )
								{
									// Velocity is cleared before the body is deactivated, so it
									// does not resume its old drift when reactivated after the
									// door cycle.
									mPhysicBody.setLinearVelocity( 0, 0 );
									// Пора начинать выпуск пчел.
									mBeeWaitCounter = RandomGenerator.getInstance().nextInt( BEE_STATION_WAIT_BEE_NEXT ) + ( BEE_STATION_WAIT_BEE_NEXT / 2 ); // Очередная задержка.
									mBS_State = BS_STATE_OPEN;
									// Запустить анимацю октрытия двери
									setAnimation( new AnimationContainer( AnimationManager.getInstance().getNewAnimation( 7 ), aGameWorld.getElapsedTime(), false ) );
									// Временно отключаемся
									mPhysicBody.setActive( false );
								}
								else
								{
									// Продолжаем случайные блуждания
									CALCULATE_RANDOM_DIRECTION( aT );
									MOVE_ACTOR();
								}
								break;


			case BS_STATE_OPEN:
								// Надо дождаться, пока дверь откроется до конца.
								if( isAnimationFinished( aGameWorld ) )
								{
									// The station's body stays inactive here and through closing,
									// so the bee spawned at the same position does not hit it at
									// once.
									mPhysicBody.setLinearVelocity( 0, 0 );
									// Дверь кончила открываться,
									mBS_State = BS_STATE_CLOSE;
									// Запустить анимацю закрытия двери
									setAnimation( new AnimationContainer( AnimationManager.getInstance().getNewAnimation( 8 ), aGameWorld.getElapsedTime(), false ) );
									// Породить новую пчелу
									aGameWorld.addNewActor( 7, getPhysicPosition() );
								}
								break;


			case BS_STATE_CLOSE:
								// Надо дождаться, пока дверь закроется, снова включиться в игру и вернуться
								if( isAnimationFinished( aGameWorld ) )
								{
									// Collisions resume only after the closing animation ends.
									mPhysicBody.setActive( true );
									mBS_State = BS_STATE_NORMAL;
									// Снова запустить анимацю.
									setAnimation( new AnimationContainer( AnimationManager.getInstance().getNewAnimation( 6 ), aGameWorld.getElapsedTime(), true ) );
								}
								break;
		}
	}

	/**
	 * Bees are ignored because each one appears at this station's position.
	 */
	@Override
	public void collisionOnActorObject( GameActor aGameActor, Vector2 aColPoint ) 
	{ 
		// Все другие - убивают пчелиную фабрику
		// Кроме пчелы
		if( !(aGameActor instanceof GameActorBee) )
			Kill(); 
	}

	// ---------------------------------------------------------- Загрузка/сохранение
	@Override
	public void krakoutSave( KrakoutGameSaver aKrakoutSaver )
	{
		// Only non-default values are written; krakoutLoad passes each field's current value as
		// the fallback, so a missing key keeps the constructor value.
		if( mBS_State != BS_STATE_NORMAL )
			aKrakoutSaver.writeValue( "BS_State", mBS_State );

		if( mBeeWaitCounter != 0 )
			aKrakoutSaver.writeValue( "BS_WaitCounter", mBeeWaitCounter );

		super.krakoutSave( aKrakoutSaver );
	}

	@Override
	public void krakoutLoad(	KrakoutGameSaver aKrakoutSaver, int aVersion, GameWorld aGameWorld, JsonValue aJsonValue )
	{
		mBS_State = aKrakoutSaver.readValue( "BS_State", int.class, mBS_State, aJsonValue );
		mBeeWaitCounter = aKrakoutSaver.readValue( "BS_WaitCounter", int.class, mBeeWaitCounter, aJsonValue );
		super.krakoutLoad( aKrakoutSaver, aVersion, aGameWorld, aJsonValue );
	}


 protected float getMotionDistance(){ return 0.5f; }
 protected int getOnBallKillScores(){ return 100; }
 @Override
 public int getSaveVersion(){ return 1; }
 @Override
 public boolean isCanBeMultiple(){ return false; }
}
