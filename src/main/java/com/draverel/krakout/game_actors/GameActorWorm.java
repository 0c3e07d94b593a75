/*
 * Drives a dynamic Box2D actor that walks in axis-aligned legs: a horizontal leg always in one
 * fixed x direction, then a vertical leg whose y sign flips each time. The body stays inactive
 * while the birth animation plays. When it finishes, onUpdateStateBorn switches the animation,
 * sets state 2 and activates the body. Each normal update turns the worm once it has covered
 * mXChangePosition along x, or when its position has not changed over four updates, and then calls
 * MOVE_ACTOR. Collisions turn it too, except ones with no component along its current axis.
 */
package com.draverel.krakout.game_actors;

import static com.badlogic.gdx.physics.box2d.BodyDef.BodyType.DynamicBody;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.utils.JsonValue;
import com.draverel.krakout.etc.AnimationContainer;
import com.draverel.krakout.etc.AnimationManager;
import com.draverel.krakout.game.GameO_Block;
import com.draverel.krakout.game.GameWorld;
import com.draverel.krakout.serialyzer.KrakoutGameSaver;

public class GameActorWorm extends GameActor {

    /**
     * Fixed colors returned by initColor and explodeColor; libGDX reads each int as a packed
     * RGBA8888 value.
     */
    private static final Color nColorInit = new Color(0xc3b3e3e0);
    private static final Color nColorExplode   = new Color(0x7c42f490);

    /**
     * X coordinate of the last distance-based turn, compared with the body's x on every normal
     * update.
     */
    private float mXPosition = 0.0f;
    /**
     * Minimum x distance from mXPosition that forces a turn: with mXPosition 2.0, a body at x 3.2
     * gives 1.2 >= 1.18, so it turns and 3.2 becomes the new reference.
     */
    private float mXChangePosition = 1.18f;

    /**
     * Position sampled at the last stall check, used to tell that the body has not moved.
     */
    private Vector2 mPrevPosition = new Vector2(0,0);
    /**
     * Direction codes, as set in changeDirection: 1 is -x, 3 is +x, 2 is +y and 4 is -y. The
     * previous direction decides the y sign of the next vertical leg.
     */
    private int mPrevMotionDirection = 2;
    private int mMotionDirection = 3;
    /**
     * Horizontal direction taken after every vertical leg.
     */
    private int mDefMotionDirection = 1;
    /**
     * Counts normal updates down to the next stall check and is reset to 4 when it reaches zero.
     */
    private int mStopCount = 4;

    public GameActorWorm() {
        super(13);

        // The no-argument constructor builds no physics body in this class; only init assigns
        // mPhysicBody here.
        mMotionVector = new Vector2(0.0f, -1.0f);
    }

    public GameActorWorm(GameWorld aWorld, Vector2 aPos){
        super(13);

        mMotionVector = new Vector2(0.0f, -1.0f);

        // Horizontal legs head toward -x when the bat is on the left, and toward +x otherwise.
        mDefMotionDirection = aWorld.isSettingsBatOnLeft() ? 1 : 3;

        init(aWorld, aPos);
    }

    @Override
    protected void init(GameWorld aWorld, Vector2 aPos) {


        // Add us to the world.
        BodyDef BodyDef = new BodyDef();
        BodyDef.type = DynamicBody;
        // Set our body's starting position in the world
        BodyDef.position.set(aPos);

        mPhysicBody = aWorld.PhysicalWorlBody_Create(BodyDef);
        // An inactive Box2D body takes no part in simulation or contacts, so the worm cannot be
        // hit or pushed until onUpdateStateBorn activates it.
        mPhysicBody.setActive(false);


        mPhysicBody.setFixedRotation(true);

        PolygonShape Shape = new PolygonShape();
        // setAsBox takes half-extents, so the fixture is a 0.9 by 0.9 square.
        Shape.setAsBox(0.45f, 0.45f);

        FixtureDef ExFixtureDef = new FixtureDef();
        ExFixtureDef.shape     = Shape;
        ExFixtureDef.density     = 1.0f;
        ExFixtureDef.friction     = 0.0f;
        ExFixtureDef.restitution = 0.0f;

        // Box2D collides two fixtures only when each one's category bits appear in the other's
        // mask bits.
        ExFixtureDef.filter.categoryBits = 8;
        ExFixtureDef.filter.maskBits     = 53;

        mPhysicBody.createFixture(ExFixtureDef);
        // Box2D copies the shape into the fixture, so the shape's native memory can be released at
        // once.
        Shape.dispose();
        // Lets code that only holds the body get back to this actor.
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
    protected void onUpdateStateBorn(GameWorld aWorld) {
        // Birth lasts until the current animation has finished; the body stays inactive until
        // then.
        if (isAnimationFinished(aWorld))
        {
            // Replaces the birth animation with animation 15, started at the world's current
            // elapsed time.
            setAnimation(new AnimationContainer(
                            AnimationManager.getInstance().getNewAnimation(15),
                            aWorld.getElapsedTime(), true));

            mState = 2;

            mPhysicBody.setActive(true);
        }
    }

    @Override
    protected void onUpdateStateNormal(GameWorld aWorld, float aDeltaTime) {
        Vector2 lPhysicPosition = getPhysicPosition();

        // While the worm moves vertically its x mostly stays put, so this check mainly fires
        // during horizontal legs.
        if (Math.abs(lPhysicPosition.x - mXPosition) >= mXChangePosition)
        {
            mXPosition = lPhysicPosition.x;
            changeDirection(null);
        }

        // nor() normalizes in place and returns the same object, and a zero-length vector is left
        // unchanged.
        Vector2   lMotionVector = mMotionVector.nor();

        mMotionVector = lMotionVector;

        // Stall check on every fourth normal update: if the body moved no more than 0.001 on both
        // axes since the last check, the worm turns.
        if (--mStopCount <= 0)
        {
            mStopCount = 4;
            // Stores a copy rather than the returned vector as the sample for the next check.
            Vector2 lPosition = getPhysicPosition().cpy();
            if (lPosition.epsilonEquals(mPrevPosition, 0.001f))
            {
                changeDirection(null);
            }
            mPrevPosition = lPosition;
        }

        MOVE_ACTOR();
    }

    @Override
    public void collisionOnUnknownObject(Vector2 aCollisionVector)
    {
        changeDirection(aCollisionVector);
    }

    @Override
    public void collisionOnBlockObject(GameWorld aWorld, GameO_Block aBlock, Vector2 aCollisionVector)
    {
        changeDirection(aCollisionVector);
    }

    /**
     * A null vector forces a turn. From a horizontal leg the worm goes to -y if the direction
     * before it was +y, and to +y otherwise; from a vertical leg it goes to mDefMotionDirection.
     * Trace with default 1, starting at 3 with previous 2: 3→4, 4→1, 1→2, 2→1, 1→4, so the
     * vertical legs alternate in sign.
     */
    private void changeDirection(Vector2 aCollisionVector)
    {
        int lOldDirection = mMotionDirection;

        // change movement direction;
        switch (mMotionDirection)
        {
            case 1:
            case 3:
                {
                    // a collision without x component doesn't stop horizontal movement
                    if (aCollisionVector != null && aCollisionVector.x == 0.0f) return;

                    mMotionDirection = (mPrevMotionDirection == 2? 4: 2);
                }
                break;

            case 2:
            case 4:
                {
                    // a collision without y component doesn't stop vertical movement
                    if (aCollisionVector != null && aCollisionVector.y == 0.0f) return;

                    mMotionDirection = mDefMotionDirection;
                }
                break;
        }

        // remember the direction we came from, so vertical moves alternate
        mPrevMotionDirection = lOldDirection;

        // change vector
        switch (mMotionDirection)
        {
            case 2:
                {
                    mMotionVector.set(0.0f, 1.0f);
                }
                break;

            case 3:
                {
                    // Actor move right
                    mMotionVector.set(1.0f, 0.0f);
                }
                break;

            case 1:
                {
                    // Actor move left
                    mMotionVector.set(-1.0f, 0.0f);
                }
                break;

            case 4:
                {
                    mMotionVector.set(0.0f, -1.0f);
                }
                break;
        }
    }

    @Override
    public void krakoutSave(KrakoutGameSaver aSaver)
    {
        // Every field except mPrevPosition is written only when it differs from a fixed value. On
        // load, a missing key leaves the field at its current value.
        if (mXPosition != 0) aSaver.writeValue("W_XPosition", mXPosition);
        if (mXChangePosition != 1.18f) aSaver.writeValue("W_XChangePosition", mXChangePosition);
        aSaver.writeValue("W_PrevPosition", mPrevPosition);
        if (mPrevMotionDirection != 2) aSaver.writeValue("W_PrevMotionDirection", mPrevMotionDirection);
        if (mMotionDirection != 3) aSaver.writeValue("W_MotionDirection", mMotionDirection);
        if (mDefMotionDirection != 1) aSaver.writeValue("W_DefMotionDirection", mDefMotionDirection);
        if (mStopCount != 0) aSaver.writeValue("W_StopCount", mStopCount);

        super.krakoutSave(aSaver);
    }

    @Override
    public void krakoutLoad(KrakoutGameSaver aSaver, int aClassVersion, GameWorld aWorld, JsonValue aJsonItem)
    {
        mXPosition = aSaver.readValue("W_XPosition", float.class, mXPosition, aJsonItem);
        mXChangePosition = aSaver.readValue("W_XChangePosition", float.class, mXChangePosition, aJsonItem);
        // Unlike the other fields, a missing mPrevPosition falls back to the origin.
        mPrevPosition = aSaver.readValue("W_PrevPosition", Vector2.class, new Vector2(0,0), aJsonItem);
        mPrevMotionDirection = aSaver.readValue("W_PrevMotionDirection", int.class, mPrevMotionDirection, aJsonItem);
        mMotionDirection = aSaver.readValue("W_MotionDirection", int.class, mMotionDirection, aJsonItem);
        mDefMotionDirection = aSaver.readValue("W_DefMotionDirection", int.class, mDefMotionDirection, aJsonItem);
        mStopCount = aSaver.readValue("W_StopCount", int.class, mStopCount, aJsonItem);

        // Subclass fields are read before the base class state, in the same order krakoutSave
        // writes them.
        super.krakoutLoad(aSaver, aClassVersion, aWorld, aJsonItem);
    }

    @Override
    protected int getMotionType() {
        return 2;
    }

    @Override
    protected int getOnBallKillScores() {
        return 100;
    }

    @Override
    public int getSaveVersion() {
        // krakoutLoad receives the stored version as aClassVersion but does not branch on it.
        return 1;
    }

    @Override
    public boolean isCanBeMultiple() {
        return true;
    }
}
