/*
 * Defines a projectile actor that moves straight down from where it is spawned, breaks a block it
 * touches and dies on contact with most other things. The world constructor sets a downward unit
 * motion vector before init. onUpdateStateBorn swaps in a looping animation and enables the body,
 * and from then on onUpdateStateNormal only calls MOVE_ACTOR, with a motion distance of 4. The
 * three collision handlers decide how it ends.
 */
package com.draverel.krakout.game_actors;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.draverel.krakout.etc.AnimationContainer;
import com.draverel.krakout.etc.AnimationManager;
import com.draverel.krakout.game.GameO_Block;
import com.draverel.krakout.game.GameWorld;

public class GameActorFireball extends GameActor {

    private static final Color nColorInit = new Color(-254567200);
    private static final Color nColorExplode = new Color(-980400752);

    /**
     * Only the world constructor sets mMotionVector to (0, -1); this one leaves it as the base
     * class sets it.
     */
    public GameActorFireball() {
        super(17);
    }

    public GameActorFireball(GameWorld pGameWorld, Vector2 pPosition) {
        super(17);

        this.mMotionVector = new Vector2(0f, -1f);

        init(pGameWorld, pPosition);
    }

    @Override
    protected void init(GameWorld pGameWorld, Vector2 pPosition) {

        final BodyDef nPhysicFrameBodyDef = new BodyDef();
        nPhysicFrameBodyDef.type = BodyDef.BodyType.DynamicBody;
        nPhysicFrameBodyDef.position.set(pPosition);
        mPhysicBody = pGameWorld.PhysicalWorlBody_Create(nPhysicFrameBodyDef);
        // Inactive until onUpdateStateBorn enables it once the birth animation ends.
        mPhysicBody.setActive(false);

        final CircleShape nPhysic_Shape = new CircleShape();
        nPhysic_Shape.setRadius(0.3f);
        // Radius 0.3 with the centre shifted 0.3 down puts the circle's top edge at the body
        // origin, so the whole hit area lies below it.
        nPhysic_Shape.setPosition(new Vector2(0f, -0.3f));

        final FixtureDef nFixtureDef = new FixtureDef();
        nFixtureDef.shape = nPhysic_Shape;
        nFixtureDef.density = 1f;
        nFixtureDef.friction = 0f;
        nFixtureDef.restitution = 0f;
        nFixtureDef.filter.categoryBits = 4;
        nFixtureDef.filter.maskBits = 55;

        mPhysicBody.createFixture(nFixtureDef);
        // Box2D copies the shape into the fixture, so it is freed right after createFixture.
        nPhysic_Shape.dispose();
        mPhysicBody.setUserData(this);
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

        if (isAnimationFinished(pGameWorld)) {

            final AnimationContainer nAnimationContainerMove = new AnimationContainer(
                    AnimationManager.getInstance().getNewAnimation(20),
                    pGameWorld.getElapsedTime(),
                    true);

            setAnimation(nAnimationContainerMove);

            this.mState = 2;
            this.mPhysicBody.setActive(true);
        }
    }

    @Override
    protected void onUpdateStateNormal(GameWorld pGameWorld, float pGameDeltaTime) {

        MOVE_ACTOR();
    }

    @Override
    protected float getMotionDistance() {

        // Twice the gas balloon's value of 2.
        return 4.0f;
    }

    @Override
    protected int getOnBallKillScores() {

        return 50;
    }

    @Override
    public boolean isCanBeMultiple() {

        return true;
    }

    @Override
    public void collisionOnActorObject(GameActor pOther, Vector2 pReflectedVelocity) {

        // Mask actors are passed through; any other actor kills the fireball.
        if (pOther instanceof GameActorMask) {

            return;
        }

        Kill();
    }

    @Override
    public void collisionOnBlockObject(GameWorld pGameWorld, GameO_Block pGameO_Block, Vector2 pReflectedVelocity) {

        // The touched block is broken through the world in the same contact that kills the
        // fireball.
        Kill();

        pGameWorld.breakBlock(pGameO_Block, true, -1);
    }

    @Override
    public void collisionOnUnknownObject(Vector2 pReflectedVelocity) {

        // Velocity is zeroed before Kill, so the body stops where it hit the unrecognised object.
        mPhysicBody.setLinearVelocity(0f, 0f);
        Kill();
    }
}
