/*
 * Defines a slow enemy actor that drifts in random directions until another actor hits it. init
 * builds an inactive circular body, and onUpdateStateBorn enables it once the birth animation
 * ends. On each normal-state frame it picks a heading with CALCULATE_RANDOM_DIRECTION and then
 * moves with MOVE_ACTOR, using a motion distance of 2 and motion type 1. A collision with any
 * other actor kills it.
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

public class GameActorGasBalloon extends GameActor {

    private static final Color nColorInit = new Color(-326596384);
    private static final Color nColorExplode = new Color(1629429648);

    /**
     * Creates no physics body; init has to run before the update paths use mPhysicBody.
     */
    public GameActorGasBalloon() {
        super(10);
    }

    public GameActorGasBalloon(GameWorld pGameWorld, Vector2 pPosition) {
        super(10);

        init(pGameWorld, pPosition);
    }

    @Override
    protected void init(GameWorld pGameWorld, Vector2 pPosition) {

        final BodyDef nPhysic_BodyDef = new BodyDef();
        nPhysic_BodyDef.type = BodyDef.BodyType.DynamicBody;
        nPhysic_BodyDef.position.set(pPosition);
        this.mPhysicBody = pGameWorld.PhysicalWorlBody_Create(nPhysic_BodyDef);
        // Inactive until the birth animation finishes, so it cannot collide while it is appearing.
        this.mPhysicBody.setActive(false);

        final CircleShape nPhysic_Shape = new CircleShape();
        nPhysic_Shape.setRadius(0.42f);

        final FixtureDef nPhysic_FixtureDef = new FixtureDef();
        nPhysic_FixtureDef.shape = nPhysic_Shape;
        nPhysic_FixtureDef.density = 1f;
        nPhysic_FixtureDef.friction = 0f;
        nPhysic_FixtureDef.restitution = 0f;
        nPhysic_FixtureDef.filter.categoryBits = 4;
        // Same category 4 and mask 55 as the eater, fireball, head and hypnosis actors.
        nPhysic_FixtureDef.filter.maskBits = 55;

        this.mPhysicBody.createFixture(nPhysic_FixtureDef);
        // The fixture holds its own copy of the shape, so the shape is freed at once.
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
                    AnimationManager.getInstance().getNewAnimation(14),
                    pGameWorld.getElapsedTime(),
                    true);

            setAnimation(nAnimationContainerMove);

            this.mState = 2;
            this.mPhysicBody.setActive(true);
        }
    }

    @Override
    protected void onUpdateStateNormal(GameWorld pGameWorld, float pGameDeltaTime) {

        // The heading is refreshed before MOVE_ACTOR reads it in the same frame.
        CALCULATE_RANDOM_DIRECTION(pGameDeltaTime);

        MOVE_ACTOR();
    }

    @Override
    protected float getMotionDistance() {

        // Half the 4 used by the fireball and the laser ball.
        return 2.0f;
    }

    @Override
    protected int getMotionType() {

        // Shares motion type 1 with the laser ball; the eater, head and hypnosis actors keep the
        // base class's type.
        return 1;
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

        // Unlike the fireball, no actor type is exempt.
        Kill();
    }
}
