/*
 * A missile moves through four states: flight, a kill state that lasts one update, the bang
 * animation, and destroyed. init builds a bullet-flagged sensor body from a pixel position and
 * gives it a horizontal velocity. update keeps that velocity during flight and moves through the
 * kill states, and render draws the current animation centred on the body. A save holds state,
 * direction and pixel position. A load rebuilds the body through init, so a loaded missile uses
 * the same setup as a new one.
 */
package com.draverel.krakout.game;

import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.utils.JsonValue;
import com.draverel.krakout.etc.AnimationContainer;
import com.draverel.krakout.etc.AnimationManager;
import com.draverel.krakout.graphics.GameGraphics;
import com.draverel.krakout.physic.GamePhysics;
import com.draverel.krakout.serialyzer.KrakoutGameSaver;

/**
 * The missile that the bat launches. It flies straight away from the bat, through every block it
 * breaks (its fixture is a sensor), until it reaches the arena frame. Kill() plays the bang
 * animation, after which isDestroyed() is true.
 */
public class Missile extends GameObject {
    /**
     * The states only move forward: normal, then kill, then kill animation, then destroyed. Kill()
     * makes the first step, and update makes the other two.
     */
    private static final int STATE_NORMAL = 0;
    private static final int STATE_KILL = 1;
    private static final int STATE_KILL_ANIMATION = 2;
    private static final int STATE_DESTROYED = -1;
    /**
     * Physics units (100 px) per second.
     */
    private static final float SPEED = 16.0f;

    private int mState = STATE_NORMAL;
    /**
     * +1 when the bat is on the left, -1 otherwise, so the missile flies away from the bat; it
     * also sets the sign of the velocity.
     */
    private float mDirection = 1;
    private GameWorld mWorld = null;
    private Body mPhysicBody = null;
    private AnimationContainer mAnimationContainer = null;
    private final Vector2 mPosition = new Vector2();

    /**
     * Leaves the body and animation null: render draws nothing and update skips the velocity until
     * krakoutLoad calls init.
     */
    private Missile() {
    }

    public Missile(GameWorld world, Vector2 position) {
        mDirection = world.isSettingsBatOnLeft() ? 1 : -1;
        init(world, position);
    }

    private void init(GameWorld world, Vector2 position) {
        mWorld = world;
        // Animation 24 is the looping flight animation; its time starts at the world's current
        // elapsed time.
        mAnimationContainer = new AnimationContainer(AnimationManager.getInstance().getNewAnimation(24), world.getElapsedTime(), true);

        BodyDef bodyDef = new BodyDef();
        bodyDef.type = BodyDef.BodyType.DynamicBody;
        // Pixels become physics units at 100 px per unit, so (250, 480) px becomes (2.5, 4.8).
        bodyDef.position.set(position.x * 0.01f, position.y * 0.01f);
        bodyDef.bullet = true;
        mPhysicBody = world.PhysicalWorlBody_Create(bodyDef);

        PolygonShape shape = new PolygonShape();
        // setAsBox takes half sizes, so the sensor is 0.6 by 0.3 units, that is 60 by 30 px.
        shape.setAsBox(0.3f, 0.15f);
        FixtureDef fixtureDef = new FixtureDef();
        fixtureDef.shape = shape;
        // As a sensor it reports contacts but does not bounce off, so it passes through blocks
        // instead of being deflected.
        fixtureDef.isSensor = true;
        fixtureDef.filter.categoryBits = GamePhysics.CATEGORY_MISSILE;
        fixtureDef.filter.maskBits = 127;
        mPhysicBody.createFixture(fixtureDef);
        shape.dispose();

        mPhysicBody.setUserData(this);
        // A missile loaded in a kill state starts inactive and does not touch anything while its
        // bang plays.
        mPhysicBody.setActive(mState == STATE_NORMAL);
        // With the bat on the right this is -16 units/s, that is 1600 px/s to the left.
        mPhysicBody.setLinearVelocity(mDirection * SPEED, 0);
    }

    public void update(float delta) {
        switch (mState) {
            case STATE_NORMAL:
                // Sets the velocity again on every step, so the speed along x stays fixed and
                // nothing builds up along y.
                if (mPhysicBody != null) mPhysicBody.setLinearVelocity(mDirection * SPEED, 0);
                break;
            case STATE_KILL:
                // Turns off collisions but keeps the body, so getPosition still reads where the
                // bang is drawn.
                if (mPhysicBody != null) mPhysicBody.setActive(false);
                // Animation 23 does not loop, so isAnimationFinished can end the next state.
                mAnimationContainer = new AnimationContainer(AnimationManager.getInstance().getNewAnimation(23), mWorld.getElapsedTime(), false);
                mState = STATE_KILL_ANIMATION;
                break;
            case STATE_KILL_ANIMATION:
                if (mAnimationContainer.isAnimationFinished(mWorld.getElapsedTime())) mState = STATE_DESTROYED;
                break;
        }
    }

    @Override
    public void render(GameWorld world, Camera camera, Batch batch) {
        if (mState == STATE_DESTROYED || mAnimationContainer == null) return;
        // The atlas region is used only for its size. It matches the animation being drawn: 24 in
        // flight, 23 while dying.
        TextureAtlas.AtlasRegion region = GameGraphics.getInstance().getAtlasRegion(mState == STATE_NORMAL ? 24 : 23, 0);
        // Half the scaled size moves the draw corner back from the body centre. Without a region
        // the offset is 0, and the corner sits on the centre.
        float halfWidth = region == null ? 0 : region.getRegionWidth() * GameGraphics.WORLD_SCALE_FACTOR / 2f;
        float halfHeight = region == null ? 0 : region.getRegionHeight() * GameGraphics.WORLD_SCALE_FACTOR / 2f;
        Vector2 pos = getPosition();
        GameGraphics.DrawAnimation(batch, mAnimationContainer, world.getElapsedTime(), pos.x - halfWidth, pos.y - halfHeight);
    }

    /**
     * The centre in pixels.
     */
    @Override
    protected Vector2 getPosition() {
        // Once the body is unregistered, the last computed position is returned unchanged.
        if (mPhysicBody != null) mPosition.set(mPhysicBody.getPosition()).scl(100f);
        return mPosition;
    }

    @Override
    public boolean isDestroyed() {
        return mState == STATE_DESTROYED;
    }

    /**
     * Ignored once killing has begun.
     */
    public void Kill() {
        if (mState == STATE_NORMAL) mState = STATE_KILL;
    }

    /**
     * The missile hit something that is neither an actor nor a block: the arena frame.
     */
    public void colisionOnFrameObject() {
        Kill();
    }

    public void unregisterPhysicalBody(GameWorld world) {
        if (mPhysicBody != null) {
            world.PhysicalWorlBody_Destroy(mPhysicBody);
            // Clearing the field makes a second call do nothing and stops update and getPosition
            // from using a destroyed body.
            mPhysicBody = null;
        }
    }

    @Override
    public int getSaveVersion() {
        return 1;
    }

    @Override
    public void krakoutSave(KrakoutGameSaver saver) {
        saver.writeValue("State", mState);
        saver.writeValue("Direction", mDirection);
        // Saved in pixels through getPosition; init scales it back to physics units on load.
        saver.writeValue("Position", getPosition());
    }

    /**
     * A missile saved while exploding comes back as killed and finishes its animation.
     */
    @Override
    public void krakoutLoad(KrakoutGameSaver loader, int version, GameWorld world, JsonValue data) {
        mState = loader.readValue("State", int.class, mState, data);
        // Kill, kill-animation and destroyed states all load as kill, so update starts the bang
        // animation again.
        if (mState != STATE_NORMAL) mState = STATE_KILL;
        mDirection = loader.readValue("Direction", float.class, mDirection, data);
        // Runs after state and direction are read, because init uses both for the body's active
        // flag and its velocity.
        init(world, loader.readValue("Position", Vector2.class, new Vector2(), data));
    }
}
