/*
 * Defines an enemy actor that, once born, sits still for two seconds and then homes in on the
 * nearest ball. The remaining wait is kept in mWaitTime, counted down by game delta time in
 * onUpdateStateNormal, and saved and loaded so that a restored game resumes the countdown. After
 * the wait, every frame points the motion vector at the nearest ball and moves with distance 4 and
 * motion type 1. Its collision mask leaves out one category that the other actors here collide
 * with.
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
import com.draverel.krakout.serialyzer.KrakoutGameSaver;

public class GameActorLaserBall extends GameActor {

    private static final Color nColorInit = new Color(1205534688);
    private static final Color nColorExplode = new Color(173370000);

    /**
     * Seconds left before homing starts. It can end below zero by up to one frame's delta, for
     * example 0.01 - 0.016 = -0.006, and then stays there.
     */
    private float mWaitTime = 2.0f;

    public GameActorLaserBall() {
        super(14);
    }

    /**
     * Package-private, so only code in this package can spawn one at a position directly.
     */
    GameActorLaserBall(GameWorld pGameWorld, Vector2 pPosition) {
        super(14);

        init(pGameWorld, pPosition);
    }

    @Override
    protected void init(GameWorld pGameWorld, Vector2 pPosition) {

        final BodyDef nPhysic_BodyDef = new BodyDef();
        nPhysic_BodyDef.type = BodyDef.BodyType.DynamicBody;
        nPhysic_BodyDef.position.set(pPosition);
        this.mPhysicBody = pGameWorld.PhysicalWorlBody_Create(nPhysic_BodyDef);
        this.mPhysicBody.setActive(false);

        final CircleShape nPhysic_Shape = new CircleShape();
        // Radius 0.5, the largest of these actors; the others use 0.42 or 0.3.
        nPhysic_Shape.setRadius(0.5f);

        final FixtureDef nPhysic_FixtureDef = new FixtureDef();
        nPhysic_FixtureDef.shape = nPhysic_Shape;
        nPhysic_FixtureDef.density = 1f;
        nPhysic_FixtureDef.friction = 0f;
        nPhysic_FixtureDef.restitution = 0f;
        nPhysic_FixtureDef.filter.categoryBits = 4;
        // Mask 39 (bit values 1, 2, 4 and 32) is 55 without bit value 16, so unlike the other
        // actors here it does not collide with category-16 fixtures.
        nPhysic_FixtureDef.filter.maskBits = 39;

        this.mPhysicBody.createFixture(nPhysic_FixtureDef);
        nPhysic_Shape.dispose();
        this.mPhysicBody.setUserData(this);
    }

    @Override
    protected Color initColor() {

        return nColorInit;
    }

    @Override
    protected Color explodeColor() {

        return nColorExplode;
    }

    @Override
    protected void onUpdateStateBorn(GameWorld pGameWorld) {

        // Once the birth animation ends, switches to a looping move animation, sets base state 2
        // and enables the body.
        if (isAnimationFinished(pGameWorld)) {

            final AnimationContainer nAnimationContainerMove = new AnimationContainer(
                    AnimationManager.getInstance().getNewAnimation(16),
                    pGameWorld.getElapsedTime(),
                    true);

            setAnimation(nAnimationContainerMove);

            this.mState = 2;
            this.mPhysicBody.setActive(true);
        }
    }

    @Override
    protected void onUpdateStateNormal(GameWorld pGameWorld, float pGameDeltaTime) {

        // Stay still for a while before homing in on the nearest ball
        if (mWaitTime > 0f) {

            // At 60 updates a second (delta about 0.0167), the 2.0 countdown lasts about 120
            // frames, and MOVE_ACTOR is skipped for all of them.
            mWaitTime -= pGameDeltaTime;
            return;
        }

        // Homes on every frame with no random fallback, whatever getNearBallVector returns.
        this.mMotionVector = correctMotionDirection(pGameWorld.getNearBallVector(
                getPhysicPosition())).nor();

        MOVE_ACTOR();
    }

    @Override
    protected float getMotionDistance() {

        // The same distance of 4 as the fireball, twice the gas balloon's 2.
        return 4.0f;
    }

    @Override
    protected int getOnBallKillScores() {

        return 50;
    }

    @Override
    public boolean isCanBeMultiple() {

        return false;
    }

    @Override
    public void collisionOnActorObject(GameActor pOther, Vector2 pReflectedVelocity) {

        // Any actor contact kills it, with no type exempt.
        Kill();
    }

    @Override
    protected int getMotionType() {

        return 1;
    }

    @Override
    public int getSaveVersion() {
        return 1;
    }

    @Override
    public void krakoutSave(KrakoutGameSaver pKrakoutGameSaver) {

        // Written only once the countdown has moved off its 2-second default; krakoutLoad falls
        // back to the field's current value, so a missing key keeps 2.
        if (mWaitTime != 2f) {

            pKrakoutGameSaver.writeValue("LB_WaitTime", mWaitTime);
        }

        super.krakoutSave(pKrakoutGameSaver);
    }

    @Override
    public void krakoutLoad(KrakoutGameSaver pKrakoutGameSaver, int pVersion, GameWorld pGameWorld, JsonValue pJsonData) {

        this.mWaitTime = pKrakoutGameSaver.readValue("LB_WaitTime", float.class, mWaitTime, pJsonData);

        super.krakoutLoad(pKrakoutGameSaver, pVersion, pGameWorld, pJsonData);
    }
}
