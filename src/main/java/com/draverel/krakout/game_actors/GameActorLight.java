/*
 * Defines an enemy that, once its birth animation ends, steers on each update toward the nearest
 * ball and dies when it touches another actor. init builds an inactive circular Box2D body.
 * onUpdateStateBorn then switches to animation 4, sets state 2 and activates the body, and
 * onUpdateStateNormal drives motion through MOVE_ACTOR. Several instances may exist at once.
 */
package com.draverel.krakout.game_actors;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.draverel.krakout.etc.AnimationContainer;
import com.draverel.krakout.etc.AnimationManager;
import com.draverel.krakout.game.GameWorld;

public class GameActorLight extends GameActor
{
	private final static Color nColorInit = new Color(0xD9D9FDE0);
	private final static Color nColorExplode = new Color(0x9191FD90);
	public GameActorLight()
	{
		super(4);
	}
	public GameActorLight(GameWorld world,Vector2 v)
	{
		super(4);
		init(world,v);
	}
	@Override
	protected void init(GameWorld world, Vector2 v)
	{	
		BodyDef bdef = new BodyDef();
		bdef.type = BodyDef.BodyType.DynamicBody;
		bdef.position.set(v);
		mPhysicBody = world.PhysicalWorlBody_Create(bdef);
		// The body stays inactive, so it neither moves nor collides, until onUpdateStateBorn
		// activates it.
		mPhysicBody.setActive(false);
		CircleShape shape = new CircleShape();
		shape.setRadius(0.42f);
		FixtureDef fdef = new FixtureDef();
		fdef.shape = shape;   
		fdef.density = 1.0f; 
		fdef.friction =  0.0f; 
		fdef.restitution = 0.0f; 
		fdef.filter.categoryBits = 4;
		// Mask 55 is bits 1, 2, 4, 16 and 32 combined; a contact needs the other fixture's
		// category to share one of these bits.
		fdef.filter.maskBits = 55;
		mPhysicBody.createFixture(fdef);
		// Box2D copies the shape into the fixture, so the shape can be disposed right after
		// createFixture.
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
			setAnimation(new AnimationContainer(AnimationManager.getInstance().getNewAnimation(4),world.getElapsedTime(),true));
			mState = 2;
			mPhysicBody.setActive(true);
		}
	}

	@Override
	protected void onUpdateStateNormal(GameWorld world,float dt)
	{
		// Takes the world's vector toward the nearest ball, lets correctMotionDirection adjust it,
		// and normalizes the result to unit length before moving.
		Vector2 v = world.getNearBallVector(getPhysicPosition());
		mMotionVector = correctMotionDirection(v);
		mMotionVector.nor();
		MOVE_ACTOR();
	}
	@Override
	public void collisionOnActorObject(GameActor actor, Vector2 hitBodyPoint)
	{
		Kill();
	}
	@Override
	public boolean isCanBeMultiple()
	{
		return true;
	}
	@Override
	protected int getMotionType() {
		return 1;
	}
	@Override
	protected int getOnBallKillScores() {
		return 50;
	}
}
