/*
 * Defines an actor that moves sideways, with its direction set by the bat side, and holds one
 * fireball it can launch when the fire key is pressed. Its own two-value state, mM_State, records
 * whether a fireball is loaded. fireFireball spawns actor type 17, registers this mask as that
 * actor's kill handler and marks the mask empty; OnActorKillHandlerEvent reloads it when that
 * actor dies. While loaded and in state 2, render draws a separate fireball animation under the
 * base sprite. Save and load persist the loaded flag and rebuild that overlay, which is not saved.
 */
package com.draverel.krakout.game_actors;

import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.utils.JsonValue;
import com.draverel.krakout.etc.AnimationContainer;
import com.draverel.krakout.etc.AnimationManager;
import com.draverel.krakout.game.GameWorld;
import com.draverel.krakout.graphics.GameGraphics;
import com.draverel.krakout.input.KrakoutInput;
import com.draverel.krakout.serialyzer.KrakoutGameSaver;

public class GameActorMask extends GameActor implements ActorKillHandler
{
	private final static Color nColorInit = new Color(0xA86E1AB0);
	private final static Color nColorExplode = new Color(0xA86E1AB0);
	/**
	 * Starts loaded; onUpdateStateBorn, OnActorKillHandlerEvent and a load without a saved value
	 * all leave it at, or set it to, M_STATE_FILLED.
	 */
	private int mM_State = M_STATE_FILLED;
	private final static int M_STATE_FILLED = 0;
	private final static int M_STATE_EMPTY = 1;
	/**
	 * Overlay animation drawn in render; it is non-null only while the mask is loaded and is
	 * cleared when the mask fires.
	 */
	private AnimationContainer mFireballAnimationContainer = null;

	public GameActorMask()
	{
		super(16);
	}
	GameActorMask(GameWorld world,Vector2 v)
	{
		super(16);
		// Direction depends only on the bat side: x = -1 when the bat is on the left, otherwise
		// +1. No method in this class changes it later.
		if(world.isSettingsBatOnLeft() == true)
			mMotionVector.set(-1,0);
		else
			mMotionVector.set(1,0);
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
		shape.setRadius(0.50f);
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
	public void render(GameWorld world,Camera cam,Batch batch)
	{
		// Drawn before super.render, so the base sprite is batched on top of the fireball; nothing
		// is drawn here after firing or outside state 2.
		if((mPhysicBody!=null)&&(mFireballAnimationContainer!=null)&&(mState == 2))
		{
			Vector2 v = getPosition();
			GameGraphics.DrawAnimation(batch,mFireballAnimationContainer,world.getElapsedTime(),(int)v.x,(int)v.y);
		}
		super.render(world,cam,batch);
	}
	@Override
	protected void onUpdateStateBorn(GameWorld world)
	{
		if(isAnimationFinished(world)==true)
		{
			setAnimation(new AnimationContainer(AnimationManager.getInstance().getNewAnimation(18),
											world.getElapsedTime(),true));
			mFireballAnimationContainer = new AnimationContainer(AnimationManager.getInstance().getNewAnimation(
							20),world.getElapsedTime(),true);
			mState = 2;
			mM_State = M_STATE_FILLED;
			mPhysicBody.setActive(true);
		}
	}
	private void fireFireball(GameWorld world)
	{
		// Spawns actor type 17 half a physics unit lower (y - 0.5). If the world returns null, the
		// mask stays loaded and tries again on a later update while the key is held.
		GameActor a = world.addNewActor(17,getPhysicPosition().add(0,-0.5f));
		if(a!=null)
		{
			// The spawned actor skips its birth phase, and its death calls OnActorKillHandlerEvent
			// on this mask, which reloads it.
			a.setSkipBorn();
			a.setActorKillHandler(this);
			setAnimation(new AnimationContainer(AnimationManager.getInstance().getNewAnimation(
					19),world.getElapsedTime(),true));
			mFireballAnimationContainer = null;
			mM_State = M_STATE_EMPTY;
		}
	}
	@Override
	public void OnActorKillHandlerEvent(GameWorld world)
	{
		setAnimation(new AnimationContainer(AnimationManager.getInstance().getNewAnimation(
				18),world.getElapsedTime(),true));
		mFireballAnimationContainer = new AnimationContainer(AnimationManager.getInstance().getNewAnimation(
						20),world.getElapsedTime(),true);
		mM_State = M_STATE_FILLED;
	}
	@Override
	protected void onUpdateStateNormal(GameWorld world,float dt)
	{
		// Firing needs both the loaded state and the fire key, so holding the key fires once and
		// then waits until the spawned actor dies.
		if((mM_State == M_STATE_FILLED)&&(KrakoutInput.getInstance().isKeyPressed(KrakoutInput.KeyType.KEY_FIRE)==true))
		{
			fireFireball(world);
		}
		MOVE_ACTOR();
	}
	@Override
	public void collisionOnActorObject(GameActor actor, Vector2 hitBodyPoint)
	{
		// Contacts with any GameActorFireball are ignored; any other actor contact kills the mask.
		if(actor instanceof GameActorFireball)
			return;
		Kill();
	}
	@Override
	public int getSaveVersion()
	{
		return 1;
	}
	@Override
	public void krakoutSave(KrakoutGameSaver saver)
	{
		int g1 = mM_State;
		// Only the empty state is written; a missing key means loaded, which matches the default
		// used on load.
		if(g1!=M_STATE_FILLED){saver.writeValue("M_State",g1);}
		super.krakoutSave(saver);
	}	
	@Override
	public void krakoutLoad(KrakoutGameSaver loader, int version, GameWorld world, JsonValue jval)
	{
		int g1 = mM_State;
		g1 = loader.readValue("M_State",int.class,g1,jval);mM_State = g1;
		// The overlay is not saved, so it is rebuilt here when the loaded state is restored; an
		// empty mask keeps it null.
		if(mM_State == M_STATE_FILLED)
		{
			mFireballAnimationContainer = new AnimationContainer(AnimationManager.getInstance().getNewAnimation(
							20),world.getElapsedTime(),true);
		}	
		super.krakoutLoad(loader,version,world,jval);
	}
	public boolean isFireReady()
	{
		return (mM_State == M_STATE_FILLED); 
	}
	@Override
	protected int getMotionType() 
	{
		return 4;
	}
	@Override
	protected int getOnBallKillScores() {
		return 200;
	}
	@Override
	public boolean isCanBeMultiple()
	{
		return false;
	}
}
