/*
 * Defines a chaser that homes in on the pad and dies on any actor collision. init creates an
 * inactive circular body. onUpdateStateBorn switches to looping animation 5 and activates the body
 * once the birth animation ends. Each normal update re-aims along the normalized result of
 * GameWorld.getPadVector for its physics position, then moves. render tints the frame by mState
 * and restores the batch colour.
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
import com.draverel.krakout.game.GameWorld;
import com.draverel.krakout.graphics.GameGraphics;

// Колбок, который оживает и преследует пэд

public class GameActorBowling extends GameActor
{
 static private final Color nColorInit		= new Color( 0x09d0ffe0 );
 static private final Color nColorExplode	= new Color( 0x004bbd90 );

	// Создание актера в игре по списку актеров
	public GameActorBowling() { super( 5 ); }

	public GameActorBowling( GameWorld aGameWorld, Vector2 aStartPos )
	{
		super( 5 );
		init( aGameWorld, aStartPos );
	}

	protected void init( GameWorld aGameWorld, Vector2 aStartPos )
	{
		// Физика.
		BodyDef tBodyDef = new BodyDef();
		tBodyDef.type = BodyDef.BodyType.DynamicBody;
		tBodyDef.position.set( aStartPos );
		mPhysicBody = aGameWorld.PhysicalWorlBody_Create( tBodyDef );
		// The body is activated only in onUpdateStateBorn, so the chaser cannot collide while its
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
		tFixtDef.filter.maskBits = 55;

		mPhysicBody.createFixture( tFixtDef );
		tShape.dispose();
		mPhysicBody.setUserData( this );
	}


	@Override
	protected void onUpdateStateBorn( GameWorld aGameWorld )
	{
		if (isAnimationFinished( aGameWorld ) )
		{
			setAnimation( new AnimationContainer( AnimationManager.getInstance().getNewAnimation( 5 ), aGameWorld.getElapsedTime(), true ) );
			mState = 2;
			mPhysicBody.setActive(true);
		}
	}

	@Override
 Color initColor(){ return nColorInit; }
 @Override
 Color explodeColor(){ return nColorExplode; }


	/**
	 * The direction is recomputed on every update, so the chaser follows a moving pad; libGDX nor
	 * leaves a zero vector unchanged, which happens if getPadVector returns (0,0).
	 */
	@Override
	protected void onUpdateStateNormal( GameWorld aGameWorld, float aT )
	{
		// Попыливаемся сами к пэду
		mMotionVector = aGameWorld.getPadVector( getPhysicPosition() ).nor();
		MOVE_ACTOR();
	}

	@Override
	@SuppressWarnings( "all" )
	public void collisionOnActorObject( GameActor aGameActor, Vector2 aColPoint ) 
	{ 
		// Все другие - убивают колбок
		Kill(); 
	}


	@Override
	public void render( GameWorld aGameWorld, Camera aCam, Batch aSpriteBatch ) 
	{
		if( (mPhysicBody != null) && (mAnimationContainer != null) )
		{
			// Нарисовать текущий шарик
			Vector2 tPos = getPosition();

			// The batch colour is copied before tinting and restored after drawing, so the tint
			// does not carry over to later sprites.
			Color tColor = new Color( aSpriteBatch.getColor() );
			// State 4 uses the explode tint, state 1 the init tint, and every other state plain
			// white; each case makes the same draw call with the bat-side setting.
			switch( mState )
			{
				case 4:
											aSpriteBatch.setColor( explodeColor() );
											GameGraphics.DrawAnimation( aSpriteBatch, mAnimationContainer, aGameWorld.getElapsedTime(), (int)tPos.x, (int)tPos.y, 1, 1, aGameWorld.isSettingsBatOnLeft(), false );
											break;

				case 1:
											aSpriteBatch.setColor( initColor() );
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

 protected float getMotionDistance(){ return 3.0f; }
 protected int getOnBallKillScores(){ return 200; }
 @Override
 public boolean isCanBeMultiple(){ return false; }
}
