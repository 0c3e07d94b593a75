/*
 * Defines an enemy actor that homes in on the nearest ball, swallows it on contact, chews it,
 * spits it back out and then leaves play. A three-step sub-state (mE_State) runs inside the base
 * class's normal state. onUpdateStateNormal drives movement and the timed change into another
 * actor type. collisionOnBallObject starts the eating, and the update handler later finds the
 * eaten ball again through its stored world index. render tints the sprite by base state, and the
 * save and load pair persist only the sub-state, the ball index and the timer.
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
import com.draverel.krakout.etc.RandomGenerator;
import com.draverel.krakout.game.Ball;
import com.draverel.krakout.game.GameWorld;
import com.draverel.krakout.graphics.GameGraphics;
import com.draverel.krakout.serialyzer.KrakoutGameSaver;
import com.draverel.krakout.sound.SoundManager;

public class GameActorEater extends GameActor {

    /**
     * Sub-states used only while the base state is normal; E_STATE_EAT and E_STATE_EAT_END each
     * last until their non-looping animation finishes.
     */
    private static final int E_STATE_NORMAL = 0;
    private static final int E_STATE_EAT = 1;
    private static final int E_STATE_EAT_END = 2;

    private static final Color nColorInit = new Color(-35265056);
    private static final Color nColorExplode = new Color(-5658224);

    private int mE_State = E_STATE_NORMAL;
    /**
     * World index of the swallowed ball, -1 while nothing is held; krakoutSave writes this index
     * and getBallByIndex resolves it again.
     */
    private int mBallIndex = -1;

    /**
     * Seconds of roaming left; it counts down only in E_STATE_NORMAL, so eating pauses it.
     */
    private float mEaterTime = 7.0f;

    /**
     * Creates no physics body; init has to run before any update, because the update paths call
     * mPhysicBody directly.
     */
    public GameActorEater() {
        super(9);
    }

    public GameActorEater(GameWorld pGameWorld, Vector2 pPosition) {
        super(9);

        init(pGameWorld, pPosition);
    }

    @Override
    protected void init(GameWorld pGameWorld, Vector2 pPosition) {

        final BodyDef nPhysic_BodyDef = new BodyDef();
        nPhysic_BodyDef.type = BodyDef.BodyType.DynamicBody;
        nPhysic_BodyDef.position.set(pPosition);
        this.mPhysicBody = pGameWorld.PhysicalWorlBody_Create(nPhysic_BodyDef);
        // The body starts inactive so it takes no part in collisions until onUpdateStateBorn
        // enables it after the birth animation.
        this.mPhysicBody.setActive(false);

        final CircleShape nPhysic_Shape = new CircleShape();
        nPhysic_Shape.setRadius(0.42f);

        final FixtureDef nPhysic_FixtureDef = new FixtureDef();
        nPhysic_FixtureDef.shape = nPhysic_Shape;
        nPhysic_FixtureDef.density = 1f;
        nPhysic_FixtureDef.friction = 0f;
        nPhysic_FixtureDef.restitution = 0f;
        // Category 4 with mask 55 (bit values 1, 2, 4, 16 and 32) sets which fixture categories
        // this body collides with.
        nPhysic_FixtureDef.filter.categoryBits = 4;
        nPhysic_FixtureDef.filter.maskBits = 55;

        this.mPhysicBody.createFixture(nPhysic_FixtureDef);
        // Box2D copies the shape into the fixture, so the shape can be freed right after
        // createFixture.
        nPhysic_Shape.dispose();
        this.mPhysicBody.setUserData(this);
    }

    @Override
    protected void onUpdateStateBorn(GameWorld pGameWorld) {

        // Waits for the birth animation, then switches to a looping move animation, sets base
        // state 2 and enables the body so collisions start.
        if (isAnimationFinished(pGameWorld)) {

            final AnimationContainer nAnimationContainerMove = new AnimationContainer(
                    AnimationManager.getInstance().getNewAnimation(11),
                    pGameWorld.getElapsedTime(),
                    true);

            setAnimation(nAnimationContainerMove);

            this.mState = 2;
            this.mPhysicBody.setActive(true);
        }
    }

    @Override
    Color initColor() {
        return nColorInit;
    }

    @Override
    Color explodeColor() {
        return nColorExplode;
    }

    @Override
    protected void onUpdateStateNormal(GameWorld pGameWorld, float pGameDeltaTime) {

        switch (mE_State) {

            case E_STATE_NORMAL:

                mEaterTime -= pGameDeltaTime;

                // Lifetime over or frozen: turn into another actor type
                if (mEaterTime <= 0f || isFreesed()) {

                    final Vector2 nPhysicPosition = getPhysicPosition();

                    pGameWorld.PhysicalWorlBody_Destroy(mPhysicBody);
                    // The body is destroyed and mState set to -1 before metamorphoseActor replaces
                    // this actor with type 8; the return skips the move for this frame.
                    this.mState = -1;

                    pGameWorld.metamorphoseActor(this, nPhysicPosition, 8);
                    return;
                }

                // A zero vector from getNearBallVector is taken to mean there is no ball to chase.
                final Vector2 nBallVector = pGameWorld.getNearBallVector(getPhysicPosition());

                if (!nBallVector.isZero()) {

                    this.mMotionVector = correctMotionDirection(nBallVector).nor();

                } else {

                    // Random wander: nextInt(100) gives 0..99, so each component is -49..50, and
                    // after scl(0.01f) it is -0.49..0.50. For example, draws of 20 and 90 give
                    // (30, -40) and then (0.3, -0.4). Unlike the homing vector, this one is not
                    // normalized.
                    this.mMotionVector.x = 50 - RandomGenerator.getInstance().nextInt(100);
                    this.mMotionVector.y = 50 - RandomGenerator.getInstance().nextInt(100);
                    this.mMotionVector.scl(0.01f);
                }

                MOVE_ACTOR();
                break;

            case E_STATE_EAT: {

                // Called on every frame of the chewing sub-state, not just once.
                pGameWorld.setEaterTime();

                // The body is disabled and stopped on each frame, so the eater neither moves nor
                // collides while it holds the ball.
                this.mPhysicBody.setActive(false);
                this.mPhysicBody.setLinearVelocity(0f, 0f);

                // Chewing done: spit the eaten ball back out
                if (isAnimationFinished(pGameWorld)) {

                    // The sub-state switches first, so this branch runs only once per eaten ball.
                    this.mE_State = E_STATE_EAT_END;

                    SoundManager.getInstance().playSound("ball_spit", false);

                    final AnimationContainer nAnimationContainerMove = new AnimationContainer(
                            AnimationManager.getInstance().getNewAnimation(13),
                            pGameWorld.getElapsedTime(),
                            false);

                    setAnimation(nAnimationContainerMove);

                    // A null result from the index lookup releases no ball, and the sub-state
                    // still moves on to E_STATE_EAT_END.
                    final Ball nBall = pGameWorld.getBallByIndex(mBallIndex);

                    if (nBall != null) {

                        // The offset of 60, 50 is in the same units as getPosition, which render
                        // also uses to place the sprite.
                        nBall.setPosition(getPosition().add(60, 50));
                        nBall.setState(3);
                    }
                }
            }
            break;

            case E_STATE_EAT_END: {

                // Stays frozen until the spit animation ends, then hands control back to the base
                // class with state 5.
                this.mPhysicBody.setActive(false);
                this.mPhysicBody.setLinearVelocity(0f, 0f);

                if (isAnimationFinished(pGameWorld)) {

                    this.mState = 5;
                }
            }
            break;
        }
    }

    @Override
    public void collisionOnActorObject(GameActor pOther, Vector2 pReflectedVelocity) {

        // Other actors kill the eater only while it roams; once it has eaten, actor collisions are
        // ignored.
        if (mE_State != E_STATE_NORMAL) {

            return;
        }

        Kill();
    }

    @Override
    public void collisionOnBallObject(GameWorld pGameWorld, Ball pBall) {

        if (mE_State != E_STATE_NORMAL) {

            return;
        }

        // The 500 points are awarded before the stacked check, so a ball resting on the bat also
        // scores.
        pGameWorld.addScores(getOnBallKillScores());

        // A ball stacked on the bat is not swallowed; the eater sets base state 5 and keeps its
        // sub-state unchanged.
        if (pBall.IsOnBatStacked()) {

            this.mState = 5;
            return;
        }

        mE_State = E_STATE_EAT;

        SoundManager.getInstance().playSound("ball_chewing", false);

        // Stops the body now; from the next update the EAT handler keeps it stopped and inactive.
        this.mPhysicBody.setLinearVelocity(0f, 0f);

        final AnimationContainer nAnimationContainerMove = new AnimationContainer(
                AnimationManager.getInstance().getNewAnimation(12),
                pGameWorld.getElapsedTime(),
                false);

        setAnimation(nAnimationContainerMove);

        pBall.setState(2);

        // This index is what the EAT handler uses to find the same ball again when it spits it
        // out.
        mBallIndex = pGameWorld.getBallIndex(pBall);
    }

    @Override
    public void render(GameWorld pGameWorld, Camera pCamera, Batch pSpriteBatch) {

        // Nothing is drawn before init has created the body or before an animation has been set.
        if ((mPhysicBody != null) && ((mAnimationContainer != null))) {

            final Vector2 nPosition = getPosition();

            // A copy of the batch tint, restored after drawing so this actor's colour does not
            // carry over to later draws.
            final Color nColor = new Color(pSpriteBatch.getColor());

            switch (this.mState) {

                // Base state 1 draws with initColor and state 4 with explodeColor; every other
                // state draws in plain white. Positions are truncated to whole numbers, and the
                // sprite is mirrored when the bat is set on the left.
                case 1:

                    pSpriteBatch.setColor(initColor());

                    GameGraphics.DrawAnimation(pSpriteBatch,
                            mAnimationContainer,
                            pGameWorld.getElapsedTime(),
                            (int) nPosition.x,
                            (int) nPosition.y,
                            1f,
                            1f,
                            pGameWorld.isSettingsBatOnLeft(),
                            false);

                    pSpriteBatch.setColor(nColor);

                    break;

                case 4:

                    pSpriteBatch.setColor(explodeColor());

                    GameGraphics.DrawAnimation(pSpriteBatch,
                            mAnimationContainer,
                            pGameWorld.getElapsedTime(),
                            (int) nPosition.x,
                            (int) nPosition.y,
                            1f,
                            1f,
                            pGameWorld.isSettingsBatOnLeft(),
                            false);

                    break;

                default:

                    pSpriteBatch.setColor(1f, 1f, 1f, 1f);

                    GameGraphics.DrawAnimation(pSpriteBatch,
                            mAnimationContainer,
                            pGameWorld.getElapsedTime(),
                            (int) nPosition.x,
                            (int) nPosition.y,
                            1f,
                            1f,
                            pGameWorld.isSettingsBatOnLeft(),
                            false);

                    break;
            }

            pSpriteBatch.setColor(nColor);
        }
    }

    @Override
    protected int getOnBallKillScores() {

        return 500;
    }

    @Override
    public int getSaveVersion() {

        return 1;
    }

    @Override
    public void krakoutSave(KrakoutGameSaver pKrakoutGameSaver) {

        // Only values that differ from the field defaults are written. krakoutLoad uses each
        // field's current value as the fallback, so missing keys load as E_STATE_NORMAL, -1 and 7.
        if (mE_State != E_STATE_NORMAL) {
            pKrakoutGameSaver.writeValue("E_State", mE_State);
        }

        if (mBallIndex != -1) {
            pKrakoutGameSaver.writeValue("E_BallIndex", mBallIndex);
        }

        if (mEaterTime != 7f) {
            pKrakoutGameSaver.writeValue("E_EaterTime", mEaterTime);
        }

        super.krakoutSave(pKrakoutGameSaver);
    }

    @Override
    public void krakoutLoad(KrakoutGameSaver pKrakoutGameSaver, int pVersion, GameWorld pGameWorld, JsonValue pJsonData) {

        this.mE_State = pKrakoutGameSaver.readValue("E_State", int.class, mE_State, pJsonData);
        this.mBallIndex = pKrakoutGameSaver.readValue("E_BallIndex", int.class, mBallIndex, pJsonData);
        this.mEaterTime = pKrakoutGameSaver.readValue("E_EaterTime", float.class, mEaterTime, pJsonData);

        super.krakoutLoad(pKrakoutGameSaver, pVersion, pGameWorld, pJsonData);
    }

    @Override
    public boolean isCanBeMultiple() {

        // Returns false, unlike the fireball and head actors, which return true.
        return false;
    }
}
