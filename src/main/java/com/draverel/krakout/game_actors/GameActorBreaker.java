/*
 * Defines a randomly wandering actor that destroys the block it runs into. After the birth
 * animation it switches to looping animation 10 and activates its body. Each normal update takes a
 * random direction step and moves. Any actor collision kills it, and a block collision kills it
 * and asks GameWorld to break that block.
 */
package com.draverel.krakout.game_actors;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.draverel.krakout.etc.AnimationContainer;
import com.draverel.krakout.etc.AnimationManager;
import com.draverel.krakout.game.GameO_Block;
import com.draverel.krakout.game.GameWorld;

public class GameActorBreaker extends GameActor
{
 public GameActorBreaker() { super( 8 ); }

 public GameActorBreaker(GameWorld aGameWorld, Vector2 aStartPos )
	{
		super( 8 );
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
		// The body stays inactive until onUpdateStateBorn, so no block can be broken while the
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
		if( isAnimationFinished( aGameWorld ) )
		{
			// The looping animation starts at the current elapsed time so that its frames line up
			// with the moment birth ends.
			setAnimation( new AnimationContainer( AnimationManager.getInstance().getNewAnimation( 10 ), aGameWorld.getElapsedTime(), true ) );
			mState = 2;
			mPhysicBody.setActive( true );
		}
	}

	@Override
	protected void onUpdateStateNormal( GameWorld aGameWorld, float aT )
	{
		CALCULATE_RANDOM_DIRECTION( aT );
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
	public void collisionOnBlockObject( GameWorld aGameWorld, GameO_Block aBlock2Destroy, Vector2 aColPoint ) 
	{ 
		// Колбок погибает и разрушает кирпич
		Kill(); 
		// The block is broken through GameWorld with arguments false and -1, right after Kill
		// marks this actor.
		aGameWorld.breakBlock( aBlock2Destroy, false, -1 );
	}

 protected int getOnBallKillScores(){ return 50; }
 @Override
 public boolean isCanBeMultiple(){ return false; }
}
