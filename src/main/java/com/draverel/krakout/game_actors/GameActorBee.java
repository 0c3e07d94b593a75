/*
 * Defines an enemy that flies straight toward the pad's side of the field, freezes the pad on
 * contact and dies on any other hit. init builds an inactive circular Box2D body.
 * onUpdateStateBorn waits for the birth animation, then starts a looping flight animation,
 * activates the body and may start a looping bee sound, which onUpdateStateKillAnimation stops
 * again. Collision callbacks call Kill for everything except the bee station. render tints the
 * frame by mState and restores the batch colour afterwards.
 */
package com.draverel.krakout.game_actors;

import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.draverel.krakout.etc.AnimationContainer;
import com.draverel.krakout.etc.AnimationManager;
import com.draverel.krakout.etc.Settings;
import com.draverel.krakout.game.GameWorld;
import com.draverel.krakout.game.PlayerBat;
import com.draverel.krakout.graphics.GameGraphics;
import com.draverel.krakout.sound.SoundManager;

public class GameActorBee extends GameActor
{
 // Включен ли звук пчелы
 private boolean mBeeSoundON = false;


 //----------------------------------------------------------- Другие константы
 static private final Color nColorInit		= new Color( 0xdfd68ee0 );

	// Создание актера в игре по списку актеров
	public GameActorBee() { super( 7 ); }

	// Создание актера по команде директора
	GameActorBee(GameWorld aGameWorld, Vector2 aStartPos )
	{
		super( 7 );
		init( aGameWorld, aStartPos );
	}

	protected void init( GameWorld aGameWorld, Vector2 aStartPos )
	{
		mBeeSoundON = Settings.getInstance().isBeeON();

		// Пчела летит в сторону пэда
		if( aGameWorld.isSettingsBatOnLeft() )
			mMotionVector = new Vector2( -1, 0 );
		else
			mMotionVector = new Vector2( 1, 0 );

		// Физика.
		BodyDef tBodyDef = new BodyDef();
		tBodyDef.type = BodyDef.BodyType.DynamicBody;
		tBodyDef.position.set( aStartPos );
		mPhysicBody = aGameWorld.PhysicalWorlBody_Create( tBodyDef );
		// The body is switched on only in onUpdateStateBorn, so the bee cannot collide while its
		// birth animation plays.
		mPhysicBody.setActive( false );

		CircleShape tShape = new CircleShape();
		tShape.setRadius( 0.42f );

		FixtureDef tFixtDef = new FixtureDef();   // описание свойств тела 
		tFixtDef.shape = tShape;  // форма тела
		tFixtDef.density = 1f;     // плотность тела
		tFixtDef.friction = 0;     // трение
		tFixtDef.restitution = 0;
		tFixtDef.filter.categoryBits = 4;
		// Mask 39 is 55 without bit 16, so unlike the other actors here the bee does not collide
		// with fixtures whose category has bit 16 set.
		tFixtDef.filter.maskBits = 39;

		mPhysicBody.createFixture( tFixtDef );
		// Box2D copies the shape into the fixture in createFixture, so the temporary shape can be
		// disposed right away.
		tShape.dispose();
		mPhysicBody.setUserData( this );
	}

 Color initColor() { return nColorInit; }

	@Override
	protected void onUpdateStateBorn(GameWorld aGameWorld)
	{
		if (isAnimationFinished(aGameWorld))
		{
			setAnimation( new AnimationContainer( AnimationManager.getInstance().getNewAnimation( 9 ), aGameWorld.getElapsedTime(), true ) );
			// Birth ends only when the non-looping birth animation has finished; looping animation
			// 9 then starts at the current elapsed time and the body begins to collide.
			mState = 2;
			mPhysicBody.setActive( true );

			// Включить звуки пчелы
			if( mBeeSoundON )
				SoundManager.getInstance().playSound( "bee", true );
		}
	}

	@Override
	protected void onUpdateStateNormal(GameWorld aGameWorld, float aT)
	{
		// mMotionVector is fixed in init to (-1,0) when the bat is on the left and (1,0)
		// otherwise, so the bee never changes course.
		MOVE_ACTOR();
	}


	/**
	 * The station is exempt because it spawns bees at its own physics position;
	 * GameActorBeeStation likewise ignores bees.
	 */
	@Override
	@SuppressWarnings( "all" )
	public void collisionOnActorObject( GameActor aGameActor, Vector2 aColPoint ) 
	{ 
		// Все другие - убивают пчелу
		// Кроме пчелиной фабрики
		if( !(aGameActor instanceof GameActorBeeStation) )
			Kill(); 
	}


	@Override
	public void collisionOnUnknownObject( Vector2 aColPoint ) 
	{ 
		// Пчела о кирпичики погибает
		Kill(); 
	}



	@Override
	protected void onUpdateStateKillAnimation( GameWorld aGameWorld, float aT)
	{
		super.onUpdateStateKillAnimation( aGameWorld, aT );
		if( mBeeSoundON )
			SoundManager.getInstance().stopSound( "bee" );
	}


	@Override
	public void collisionOnPadObject( GameWorld aGameWorld, PlayerBat aPlayerBat2Pad, Vector2 aColPoint )
	{
		// Заморозить пэд
		aPlayerBat2Pad.setBeeFreeze( aGameWorld.isSettingsBatOnLeft(), getPosition() );
		// The pad is frozen first, with the bat side and the bee's position, and the base class
		// then handles the hit.
		super.collisionOnPadObject( aGameWorld, aPlayerBat2Pad, aColPoint );
	}


	@Override
	public void render( GameWorld aGameWorld, Camera aCam, Batch aSpriteBatch ) 
	{
		if( (mPhysicBody != null) && (mAnimationContainer != null) )
		{
			// Нарисовать пчелу
			Vector2 tPos = getPosition();

			// A copy is taken because setColor below changes the batch colour; restoring it at the
			// end keeps the tint off later sprites.
			Color tColor = new Color( aSpriteBatch.getColor() );
			// State 1 uses the init tint, state 4 the base class's explode tint, and any other
			// state plain white.
			switch( mState )
			{
				case 1:
											// Текущее состояние кадра анимации
											aSpriteBatch.setColor( initColor() );
											GameGraphics.DrawAnimation( aSpriteBatch, mAnimationContainer, aGameWorld.getElapsedTime(), (int)tPos.x, (int)tPos.y, 1, 1, aGameWorld.isSettingsBatOnLeft(), false );
											break;

				case 4:
											aSpriteBatch.setColor( explodeColor() );
											GameGraphics.DrawAnimation( aSpriteBatch, mAnimationContainer, aGameWorld.getElapsedTime(), (int)tPos.x, (int)tPos.y, 1, 1, aGameWorld.isSettingsBatOnLeft(), false );
											break;

				default:
											aSpriteBatch.setColor( 1, 1, 1, 1 );
											// Нарисовать текущий кадр анимации
											GameGraphics.DrawAnimation( aSpriteBatch, mAnimationContainer, aGameWorld.getElapsedTime(), (int)tPos.x, (int)tPos.y, 1, 1, aGameWorld.isSettingsBatOnLeft(), false );
											break;
			}

			aSpriteBatch.setColor( tColor );
		}
	}


 protected int getOnBallKillScores(){ return 100; }
 @Override
 public boolean isCanBeMultiple(){ return false; }
}
