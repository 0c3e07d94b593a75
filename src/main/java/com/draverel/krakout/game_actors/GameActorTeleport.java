/*
 * Defines a teleport actor that appears at a fixed grid cell near the bat's side, stays active for
 * a limited time and reacts to the bat. After its birth animation, onUpdateStateNormal counts
 * mTeleportTime down by dt. When the time drops below zero, the body is deactivated and state 5 is
 * set. Touching the bat sends a teleport_levels message to game and also sets state 5. The
 * remaining time is saved only when it differs from 4.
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
import com.draverel.krakout.game.GameWorld;
import com.draverel.krakout.game.PlayerBat;
import com.draverel.krakout.graphics.GameGraphics;
import com.draverel.krakout.serialyzer.KrakoutGameSaver;

public class GameActorTeleport extends GameActor
{
	private final static Color nColorInit = new Color(0x78A5FFE0);
	private final static Color nColorExplode = new Color(0x17203290);
	private float mTeleportTime = 4;
	public GameActorTeleport()
	{
		super(18);
	}
	public GameActorTeleport(GameWorld world,Vector2 v)
	{
		super(18);
		init(world,v);
	}
	@Override
	protected void init(GameWorld world, Vector2 v)
	{	
		BodyDef bdef = new BodyDef();
		bdef.type = BodyDef.BodyType.DynamicBody;
		// The spawn vector passed in is ignored. The body goes to grid column 1 when the bat is on
		// the left, otherwise column 12, in row 1, converted by posGridToPhysical.
		int xg;
		if(world.isSettingsBatOnLeft() == true)
			xg = 1;
		else
			xg = 12;
		bdef.position.set(GameGraphics.posGridToPhysical(xg, 1));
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
			setAnimation(new AnimationContainer(AnimationManager.getInstance().getNewAnimation(
									21),world.getElapsedTime(),true));
			mState = 2;
			// The timer restarts at 4 on every birth, so a value loaded before birth completes is
			// overwritten.
			mTeleportTime = 4;
			mPhysicBody.setActive(true);
		}
	}
	@Override
	protected void onUpdateStateNormal(GameWorld world,float dt)
	{
		// Counting happens only in state 2. For example, with dt = 0.5 the time goes 4, 3.5, … 0,
		// and state 5 is set on the ninth update, when it reaches -0.5.
		if(mState == 2)
		{
			mTeleportTime -= dt; 
			if(mTeleportTime < 0)
			{
				mPhysicBody.setActive(false);
				mState = 5;
			}
		}
	}
	@Override
	public void collisionOnActorObject(GameActor actor, Vector2 hitBodyPoint)
	{
		Kill();
	}
	@Override
	public void collisionOnPadObject(GameWorld world,PlayerBat bat,Vector2 hitBodyPoint)
	{
		// Sends the message with this actor as payload, then leaves state 2, so the countdown
		// stops.
		world.sendMessage("game", "teleport_levels", this);
		mState = 5;
	}
	@Override
	public void krakoutSave(KrakoutGameSaver saver)
	{
		float g1 = mTeleportTime;
		// 4 is the default, so it is skipped; on load, a missing key leaves the field's current
		// value.
		if(g1!=4){saver.writeValue("TeleportTime",g1);}
		super.krakoutSave(saver);
	}	
	@Override
	public void krakoutLoad(KrakoutGameSaver loader, int version, GameWorld world, JsonValue jval)
	{
		float g1 = mTeleportTime;
		g1 = loader.readValue("TeleportTime",float.class,g1,jval);mTeleportTime = g1;
		super.krakoutLoad(loader,version,world,jval);
	}
	@Override
	protected int getOnBallKillScores() {
		return 1000;
	}
	@Override
	public boolean isCanBeMultiple()
	{
		return false;
	}
}
