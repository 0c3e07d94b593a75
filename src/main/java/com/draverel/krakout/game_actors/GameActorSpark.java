/*
 * Defines a spark that wanders in random directions until a ball hits it, then becomes a fast
 * projectile. The first ball contact awards points, sets mSparkOnAction, raises the motion
 * distance from 1 to 8, aims away from the ball and drops bit 1 from its collision mask. After
 * that, blocks it touches are broken and contact with an unknown object kills it. Only one may
 * exist at a time, and save and load keep the action flag and the motion distance.
 */
package com.draverel.krakout.game_actors;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.Filter;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.JsonValue;
import com.draverel.krakout.etc.AnimationContainer;
import com.draverel.krakout.etc.AnimationManager;
import com.draverel.krakout.game.Ball;
import com.draverel.krakout.game.GameO_Block;
import com.draverel.krakout.game.GameWorld;
import com.draverel.krakout.serialyzer.KrakoutGameSaver;

public class GameActorSpark extends GameActor
{
	private final static Color nColorInit = new Color(0xF7F397E0);
	private final static Color nColorExplode = new Color(0xBD983590);
	private boolean mSparkOnAction = false;
	/**
	 * Returned by getMotionDistance: 1 while wandering, 8 after a ball hit.
	 */
	private float mMotionDistance = 1;
	@Override
	protected float getMotionDistance()
	{
		return mMotionDistance;
	}	
	GameActorSpark(GameWorld world,Vector2 v)
	{
		super(15);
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
		fdef.filter.maskBits = 55;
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
			setAnimation(new AnimationContainer(AnimationManager.getInstance().getNewAnimation(17),world.getElapsedTime(),true));
			mState = 2;
			mPhysicBody.setActive(true);
		}
	}
	@Override
	protected void onUpdateStateNormal(GameWorld world,float dt)
	{
		if(mSparkOnAction == false)
			CALCULATE_RANDOM_DIRECTION(dt);
		MOVE_ACTOR();
	}
	@Override
	public void collisionOnActorObject(GameActor actor, Vector2 hitBodyPoint)
	{
		Kill();
	}
	@Override
	public void collisionOnBallObject(GameWorld world,Ball ball)
	{
		if(mSparkOnAction == false)
		{
			world.addScores(getOnBallKillScores());
			mSparkOnAction = true;
			mMotionDistance = 8.0f;
			// Direction is position + (63, 63) minus the ball position, normalized. For example, a
			// spark at (100, 100) and a ball at (150, 200) give (13, -37), about (0.33, -0.94).
			mMotionVector.set(getPosition());
			mMotionVector.add(63, 63);
			mMotionVector.sub(ball.getPosition());
			mMotionVector = mMotionVector.nor();
			Array<Fixture> ff = mPhysicBody.getFixtureList();
			if(ff != null)
			{
				for(int i = 0;i < ff.size;i++)
				{
					Filter f=ff.get(i).getFilterData();
					// Mask 54 is the earlier 55 without bit 1, so the launched spark stops
					// colliding with fixtures whose category is only bit 1. The filter has to be
					// written back with setFilterData for the change to take effect.
					f.maskBits = 54;
					ff.get(i).setFilterData(f);
				}
			}
		}	
		else
		{
			// Later ball hits only restore the distance and re-normalize the current direction; no
			// score is added again.
			mMotionDistance = 8.0f;
			mMotionVector = mMotionVector.nor();
		}
	}
	@Override
	public void collisionOnBlockObject(GameWorld world, GameO_Block block,Vector2 hitBodyPoint)
	{
		if(mSparkOnAction == true)
		{
			// Any block touched while launched is broken; while idle, block contacts do nothing
			// here.
			world.breakBlock(block,true, -1);
			mMotionVector = mMotionVector.nor();
		}
	}
	@Override
	public void collisionOnUnknownObject(Vector2 hitBodyPoint)
	{
		if(mSparkOnAction == true)
			Kill();
	}
	@Override
	public boolean isCanBeMultiple()
	{
		return false;
	}
	@Override
	public int getSaveVersion()
	{
		return 1;
	}
	@Override
	public void krakoutSave(KrakoutGameSaver saver)
	{
		// The flag is written only when true, and the distance only when non-zero. On load, a
		// missing key leaves the field's current value, which is false and 1 on a newly
		// constructed spark.
		if(mSparkOnAction == true){saver.writeValue("S_SparkOnAction",true);}
		float g1 = mMotionDistance;
		if(g1!=0){saver.writeValue("S_MotionDistance",g1);}
		super.krakoutSave(saver);
	}
	@Override
	public void krakoutLoad(KrakoutGameSaver loader, int version, GameWorld world, JsonValue jval)
	{
		mSparkOnAction = loader.readValue("S_SparkOnAction",boolean.class,mSparkOnAction,jval);
		float g1 = mMotionDistance;
		g1 = loader.readValue("S_MotionDistance",float.class,g1,jval);mMotionDistance = g1;
		super.krakoutLoad(loader,version,world,jval);
	}
	@Override
	protected int getOnBallKillScores() {
		return 100;
	}
}
