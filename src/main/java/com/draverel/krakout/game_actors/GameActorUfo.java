/*
 * Defines an actor that flies horizontally after birth and, when a ball hits it, pushes that ball
 * along its own direction with extra speed. Each normal update rebuilds the motion vector from the
 * bat side and calls MOVE_ACTOR, with a motion distance of 4. Touching another actor or an unknown
 * object kills it; a ball hit adds getOnBallKillScores to the score and sets state 3.
 */
package com.draverel.krakout.game_actors;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.draverel.krakout.etc.AnimationContainer;
import com.draverel.krakout.etc.AnimationManager;
import com.draverel.krakout.game.Ball;
import com.draverel.krakout.game.GameWorld;

public class GameActorUfo extends GameActor
{
	private final static Color nColorInit = new Color(0xB1B8FFE0);
	private final static Color nColorExplode = new Color(0x838CFF90);
	public GameActorUfo()
	{
		super(3);
	}
	public GameActorUfo(GameWorld world,Vector2 v)
	{
		super(3);
		init(world,v);
	}
	@Override
	protected void init(GameWorld world, Vector2 v)
	{	
		BodyDef bdef = new BodyDef();
		bdef.type = BodyDef.BodyType.DynamicBody;
		bdef.position.set(v);
		mPhysicBody = world.PhysicalWorlBody_Create(bdef);
		mPhysicBody.setActive(false);
		CircleShape shape = new CircleShape();
		shape.setRadius(0.42f);
		FixtureDef fdef = new FixtureDef();
		fdef.shape = shape;   
		fdef.density = 1.0f; 
		fdef.friction =  0.0f; 
		fdef.restitution = 0.0f; 
		fdef.filter.categoryBits = 4;
		// Mask 39 is bits 1, 2, 4 and 32. It leaves out bit 16, which mask 55 on the other actors
		// includes, so this body does not collide with fixtures whose category is only bit 16.
		fdef.filter.maskBits = 39;
		mPhysicBody.createFixture(fdef);
		shape.dispose();
		mPhysicBody.setUserData(this);
	}
	@Override
	protected Color initColor()
	{
		return nColorInit;
	}
	@Override
	protected Color explodeColor()
	{
		return nColorExplode;
	}
	@Override
	protected void onUpdateStateBorn(GameWorld world)
	{
		if(isAnimationFinished(world)==true)
		{
			setAnimation(new AnimationContainer(AnimationManager.getInstance().getNewAnimation(3),world.getElapsedTime(),true));
			mState = 2;
			mPhysicBody.setActive(true);
		}
	}	
	@Override
	protected void onUpdateStateNormal(GameWorld world,float dt)
	{
		// x is -1 when the bat is on the left, otherwise +1. The vector is rebuilt on every
		// update, so any earlier change to it is overwritten.
		float mvx = 1;
		if(world.isSettingsBatOnLeft() == true)
			mvx = -1;
		mMotionVector = new Vector2(mvx,0);
		MOVE_ACTOR();
	}
	@Override
	public void collisionOnBallObject(GameWorld world,Ball ball)
	{
		world.addScores(getOnBallKillScores());
		// The ball is pushed along this actor's unit direction; nor() normalizes mMotionVector in
		// place, and here it is already unit length.
		ball.pushDirection(mMotionVector.nor());
		ball.setExtraSpeed();
		mState = 3;
	}
	@Override
	public void collisionOnUnknownObject(Vector2 hitBodyPoint)
	{
		// Velocity is zeroed before Kill, so the body stops where it made contact.
		mPhysicBody.setLinearVelocity(0, 0);
		Kill();
	}

	@Override
	public void collisionOnActorObject(GameActor actor, Vector2 hitBodyPoint)
	{
		Kill();
	}
	@Override
	protected float getMotionDistance()
	{
		return 4;
	}

	@Override
	protected int getOnBallKillScores() {
		return 50;
	}
	@Override
	public boolean isCanBeMultiple()
	{
		return false;
	}
}
