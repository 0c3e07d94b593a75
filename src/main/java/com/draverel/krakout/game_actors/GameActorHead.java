/*
 * Defines a wandering enemy actor that is recycled through a static libGDX Pool instead of being
 * built anew each time. Each instance keeps its own body definition, fixture definition and
 * move-animation container, and init reuses them to create a fresh inactive body at the given
 * position. After the birth animation the container is restarted and the body enabled; normal
 * frames then pick a random direction and move. freePool hands the instance back to the pool.
 */
package com.draverel.krakout.game_actors;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.utils.Pool;
import com.draverel.krakout.etc.AnimationContainer;
import com.draverel.krakout.etc.AnimationManager;
import com.draverel.krakout.game.GameWorld;

public class GameActorHead extends GameActor implements Pool.Poolable {

    /**
     * When the pool is empty, obtain builds a head through the private no-arg constructor, which
     * creates no body, so init has to be called on every obtained head before use.
     */
    public static final Pool<GameActorHead> GameActorHeadPool = new Pool<GameActorHead>() {
        @Override
        protected GameActorHead newObject() {
            return new GameActorHead();
        }
    };

    private static final Color nColorInit = new Color(-50548000);
    private static final Color nColorExplode = new Color(-1128638320);

    // Owned by this head; its start time is reset on each use
    private final AnimationContainer nAnimationContainerBorn = new AnimationContainer(
            AnimationManager.getInstance().getNewAnimation(2),
            0,
            true);


    /**
     * Reused by every init call on this head; only its position changes.
     */
    private final BodyDef nPhysicFrameBodyDef = new BodyDef() {
        {
            type = BodyDef.BodyType.DynamicBody;
        }
    };

    /**
     * The circle shape is created once per head and not disposed, because this FixtureDef keeps
     * pointing at it for later init calls.
     */
    private final FixtureDef nFixtureDef = new FixtureDef() {
        {
            final CircleShape nPhysic_Shape = new CircleShape();
            nPhysic_Shape.setRadius(0.42f);

            shape = nPhysic_Shape;
            density = 1f;
            friction = 0f;
            restitution = 0f;
            filter.categoryBits = 4;
            filter.maskBits = 55;
        }
    };

    @Override
    public void reset() {

        // Adds nothing to the base reset; the definitions and the animation container are reused
        // as they are.
        super.reset();
    }

    private GameActorHead() {

        super(2);
    }

    public GameActorHead(GameWorld pGameWorld, Vector2 pPosition) {
        super(2);

        init(pGameWorld, pPosition);
    }

    @Override
    protected void init(GameWorld pGameWorld, Vector2 pPosition) {

        // The BodyDef field is changed in place, so each init on the same head overwrites the
        // previous position.
        this.nPhysicFrameBodyDef.position.set(pPosition);
        this.mPhysicBody = pGameWorld.PhysicalWorlBody_Create(nPhysicFrameBodyDef);
        this.mPhysicBody.setActive(false);
        // Box2D copies the definition into the new fixture, which lets this FixtureDef serve the
        // next body too.
        this.mPhysicBody.createFixture(nFixtureDef);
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

        if (isAnimationFinished(pGameWorld)) {

            // The move animation is this head's own container, not a new one.
            nAnimationContainerBorn.setStartTime(pGameWorld.getElapsedTime());
            setAnimation(nAnimationContainerBorn);

            this.mState = 2;
            // Enabling the body here is what lets the head start colliding after its birth
            // animation.
            this.mPhysicBody.setActive(true);
        }
    }

    @Override
    protected void onUpdateStateNormal(GameWorld pGameWorld, float pGameDeltaTime) {

        // Refreshes the random heading before MOVE_ACTOR uses it in the same frame.
        CALCULATE_RANDOM_DIRECTION(pGameDeltaTime);

        MOVE_ACTOR();
    }

    @Override
    protected int getOnBallKillScores() {

        return 50;
    }

    @Override
    public boolean isCanBeMultiple() {

        // Returns true, like the fireball; the other actors here return false.
        return true;
    }

    @Override
    public void collisionOnActorObject(GameActor pOther, Vector2 pReflectedVelocity) {

        Kill();
    }

    @Override
    public void freePool() {

        // Returns this head to the static pool; libGDX Pool.free calls reset on a Poolable before
        // storing it.
        GameActorHeadPool.free(this);
    }
}
