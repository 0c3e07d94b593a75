/*
 * Defines a wandering enemy actor whose contact with a ball sends a hypnosis message to the game.
 * It is built and born in the same way as the other actors here, then moves in random directions
 * on each normal-state frame. When hit by a ball it awards 500 points, sends "hypnosis_set" to the
 * "game" target with itself attached and sets base state 3. Contact with any other actor kills it
 * instead.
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

public class GameActorHypnosis extends GameActor {

    private static final Color nColorInit = new Color(-1801207072);
    private static final Color nColorExplode = new Color(1434042768);

    /**
     * Creates no physics body; init has to run before the update paths use mPhysicBody.
     */
    public GameActorHypnosis() {
        super(19);
    }

    /**
     * Package-private, so only code in this package can spawn one at a position directly.
     */
    GameActorHypnosis(GameWorld pGameWorld, Vector2 pPosition) {
        super(19);

        init(pGameWorld, pPosition);
    }

    @Override
    protected void init(GameWorld pGameWorld, Vector2 pPosition) {

        final BodyDef nPhysic_BodyDef = new BodyDef();
        nPhysic_BodyDef.type = BodyDef.BodyType.DynamicBody;
        nPhysic_BodyDef.position.set(pPosition);
        this.mPhysicBody = pGameWorld.PhysicalWorlBody_Create(nPhysic_BodyDef);
        // The body stays inactive until onUpdateStateBorn enables it after the birth animation.
        this.mPhysicBody.setActive(false);

        final CircleShape nPhysic_Shape = new CircleShape();
        nPhysic_Shape.setRadius(0.42f);

        final FixtureDef nPhysic_FixtureDef = new FixtureDef();
        nPhysic_FixtureDef.shape = nPhysic_Shape;
        nPhysic_FixtureDef.density = 1f;
        nPhysic_FixtureDef.friction = 0f;
        nPhysic_FixtureDef.restitution = 0f;
        nPhysic_FixtureDef.filter.categoryBits = 4;
        // Same category 4 and mask 55 as the eater, fireball, gas balloon and head actors.
        nPhysic_FixtureDef.filter.maskBits = 55;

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
                    AnimationManager.getInstance().getNewAnimation(22),
                    pGameWorld.getElapsedTime(),
                    true);

            setAnimation(nAnimationContainerMove);

            this.mState = 2;
            this.mPhysicBody.setActive(true);
        }
    }

    @Override
    protected void onUpdateStateNormal(GameWorld pGameWorld, float pGameDeltaTime) {

        // The heading is updated before MOVE_ACTOR moves along it.
        CALCULATE_RANDOM_DIRECTION(pGameDeltaTime);

        MOVE_ACTOR();
    }

    @Override
    protected int getOnBallKillScores() {

        // 500 points, the same as the eater and ten times the 50 of the fireball, gas balloon,
        // head and laser ball.
        return 500;
    }

    @Override
    public boolean isCanBeMultiple() {

        return false;
    }

    @Override
    public void collisionOnActorObject(GameActor pOther, Vector2 pReflectedVelocity) {

        Kill();
    }

    @Override
    public void collisionOnBallObject(GameWorld pGameWorld, Ball pBall) {

        // Unlike the eater, this handler has no guard of its own; the score and the message go out
        // on every call.
        pGameWorld.addScores(getOnBallKillScores());
        pGameWorld.sendMessage("game", "hypnosis_set", this);

        // Base state 3 is set directly rather than through Kill.
        this.mState = 3;
    }
}
