/*
 * Moves a game ball through a state machine stepped by update each frame. Depending on the state,
 * it drives a DynamicBody2D at constant speed, sits glued to the player bat, is hidden or moved
 * aside while eaten or spat out, or plays a kill animation before unregistering its body. The
 * physics side calls onCollision, which straightens near-axis motion, speeds the ball up after
 * every so many bat hits, and either bounces off the bat or glues to it. The speed index, glue
 * offset, state and body velocity are saved and restored by krakoutSave and krakoutLoad.
 */
package com.draverel.krakout.game;

import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.JsonValue;
import com.draverel.krakout.base.SpriteNode;
import com.draverel.krakout.etc.AnimationContainer;
import com.draverel.krakout.etc.AnimationManager;
import com.draverel.krakout.input.KrakoutInput;
import com.draverel.krakout.physic.CircleShape2D;
import com.draverel.krakout.physic.CollisionShape2D;
import com.draverel.krakout.physic.DynamicBody2D;
import com.draverel.krakout.serialyzer.KrakoutGameSaver;
import com.draverel.krakout.sound.SoundManager;

public class Ball extends GameObject
{
    private static final int STATE_NORMAL = 0;
    private static final int STATE_ASSIGNED_BAT = 1;
    public static final int STATE_EATEN = 2;
    public static final int STATE_SPIT_OUT = 3;
    private static final int STATE_KILL = 4;
    private static final int STATE_KILL_ANIMATION = 5;
    private static final int STATE_DESTROY = 6;
    private static final int STATE_ASSIGN_TO_BAT = 7;
    private static final int STATE_DESTROYED = -1;
    /**
     * Speed step, kept in the range the code allows (up to 6). getSpeed turns it into the scale
     * for the velocity.
     */
    private int mSpeedIndex = 3;
    private int mHitBatCount = 0;
    /**
     * Only y is used: it holds the vertical offset from the bat centre at the moment of gluing, so
     * the ball stays at the same height on the bat.
     */
    private Vector2 mPositionOnBatGlue = new Vector2();
    private int mBlockScores = 0;
    private int mState = STATE_NORMAL;
    private boolean mVisible = true;
    private boolean mExtraSpeed = false;
    /**
     * Seconds left before a glued ball launches on its own. assignToBat resets it to 15.
     */
    private float mStickBatTime = 15;
    private DynamicBody2D mBallDynamicBody2D = null;
    private AnimationContainer mAnimationContainer = null;
    /**
     * Reused each frame, and on each collision, to avoid a new vector per call.
     */
    private final Vector2 nBatPosition = new Vector2(0, 0);
    private final Vector2 nVectorPushDirection = new Vector2();

    /**
     * The body must exist before init adds shapes and sprites to it, so both constructors pass
     * through here.
     */
    private Ball()
    {
        mBallDynamicBody2D = new DynamicBody2D("ball");
    }
    public Ball(GameWorld pParent, Vector2 pPosition)
    {
        this();
        mSpeedIndex = pParent.getSettingsBallSpeed();
        init(pParent, pPosition);
    }

    @Override
    public void render(GameWorld pParent, Camera pCamera, Batch pBatch)
    {
        if(!mVisible)
        {
            return;
        }

        mBallDynamicBody2D.render(pCamera, pBatch);
    }

    @Override
    public Vector2 getPosition()
    {
        return mBallDynamicBody2D.getPosition();
    }

    public void setPosition(Vector2 pPosition)
    {
        mBallDynamicBody2D.setPosition(pPosition.x, pPosition.y);
    }

    @Override
    public boolean isDestroyed()
    {
        return mState == STATE_DESTROYED;
    }


    /**
     * With extra speed the index is raised by 2 but capped at 6; the result is multiplied by 3.
     * For example, index 5 gives 15, or 18 with extra speed.
     */
    private float getSpeed()
    {
        int speed = mExtraSpeed ? Math.min(mSpeedIndex + 2, 6) : mSpeedIndex;

        return speed * 3.0f;
    }

    public void setExtraSpeed()
    {
        mExtraSpeed = true;
    }

    /**
     * The body is stepped before the state logic, so the state code reads positions and velocities
     * after this frame's physics update.
     */
    public void update(GameWorld pParent, float pDelta)
    {
        mBallDynamicBody2D.update(pDelta);

        switch (mState)
        {
            case STATE_NORMAL:
            {
                if (!mBallDynamicBody2D.isActive())
                {
                    mBallDynamicBody2D.setActive(true);
                }

                // Velocity is rescaled every frame, so after any collision the ball always moves
                // at the same speed for its index. A zero velocity starts it straight along +y.
                Vector2 bodyVelocity = mBallDynamicBody2D.getLinearVelocity();

                if (bodyVelocity.isZero())
                {
                    bodyVelocity.set(0, 0.8f);
                } else
                {
                    bodyVelocity = bodyVelocity.setLength(0.8f);
                }

                // mulAdd with itself gives v*(1+speed): with index 4, the speed is 12 and the
                // final length is 0.8*13 = 10.4.
                bodyVelocity.mulAdd(bodyVelocity, getSpeed());

                mBallDynamicBody2D.setLinearVelocity(bodyVelocity);
            }
            break;

            // The body stays in this state until something else calls setState, so it shifts 100
            // units sideways on every update, away from the bat side.
            case STATE_SPIT_OUT:
                mBallDynamicBody2D.setActive(false);
                mBallDynamicBody2D.setScale(0.8f, 0.2f);
                mBallDynamicBody2D.setVisible(true);

                Vector2 pos = mBallDynamicBody2D.getPosition();

                mBallDynamicBody2D.setPosition(pos.x + (pParent.isSettingsBatOnLeft() ? -100 : 100), pos.y);
                break;

            case STATE_EATEN:
                mBallDynamicBody2D.setActive(false);
                mBallDynamicBody2D.setScale(0.8f, 0.2f);
                mBallDynamicBody2D.setVisible(false);
                break;

            case STATE_ASSIGN_TO_BAT:
                assignToBat();
                break;

            // While glued, the ball is held still and placed on the bat each frame. It launches
            // when fire is pressed or the 15-second timer runs out.
            case STATE_ASSIGNED_BAT:
            {
                mStickBatTime -= pDelta;

                mBallDynamicBody2D.setActive(false);

                PlayerBat bat = pParent.getPlayerBat();

                if (KrakoutInput.getInstance().isKeyPressed(KrakoutInput.KeyType.KEY_FIRE) || mStickBatTime < 0)
                {
                    Vector2 ballPosition = getPosition();

                    ballPosition.x += pParent.isSettingsBatOnLeft() ? 4 : -4;
                    setPosition(ballPosition);

                    Vector2 batPosition = bat != null ? bat.getPosition() : ballPosition.cpy();

                    pushDirection(new Vector2(ballPosition.x - batPosition.x > 0 ? 50 : -50, ballPosition.y - batPosition.y));
                    mState = STATE_NORMAL;

                } else
                {
                    mBallDynamicBody2D.setLinearVelocity(0, 0);

                    if (!mBallDynamicBody2D.isAwake())
                    {
                        mBallDynamicBody2D.setAwake(true);
                    }

                    if (bat != null)
                    {
                        nBatPosition.set(bat.getPosition());
                    } else
                    {
                        nBatPosition.set(0, 0);
                    }

                    // Keep the ball on the arena side of the bat
                    nBatPosition.x += nBatPosition.x > 960.0f ? -65 : 65;
                    nBatPosition.y += mPositionOnBatGlue.y;

                    mBallDynamicBody2D.setPosition(nBatPosition);
                }
            }
            break;

            // The kill animation is created once here and the state moves on at once, so later
            // frames only poll it for completion.
            case STATE_KILL:
            {
                mAnimationContainer = new AnimationContainer(AnimationManager.getInstance().getNewAnimation(23), pParent.getElapsedTime(), false);
                mBallDynamicBody2D.setActive(false);
                mState = STATE_KILL_ANIMATION;
            }
            break;

            case STATE_KILL_ANIMATION:
            {
                if (mAnimationContainer == null || mAnimationContainer.isAnimationFinished(pParent.getElapsedTime()))
                {
                    mState = STATE_DESTROY;
                }
            }
            break;

            case STATE_DESTROY:
            {
                // The body is unregistered here and the state becomes DESTROYED, which makes
                // isDestroyed return true.
                mBallDynamicBody2D.unregisterPhysicalBody(pParent);
                mAnimationContainer = null;
                mState = STATE_DESTROYED;
            }
            break;

            case STATE_DESTROYED:break;
        }
    }


    /**
     * Does nothing if the ball is already glued, so a repeat call does not restart the 15-second
     * timer.
     */
    void assignToBat()
    {
        if (mState == STATE_ASSIGNED_BAT)
        {
            return;
        }

        mState = STATE_ASSIGNED_BAT;
        mStickBatTime = 15;
    }

    /**
     * The direction correction runs on every collision, before the sound and bat handling.
     */
    public void onCollision(GameWorld pParent, Vector2 pNormalDirection, Object pCollidedWith)
    {
        onCollideMotionCorrection(pNormalDirection);

        if(pCollidedWith instanceof ArenaFrame)
        {
            SoundManager.getInstance().playSound("ball_to_wall", true);
        }

        if (pCollidedWith instanceof PlayerBat)
        {
            PlayerBat batWith = (PlayerBat) pCollidedWith;

            resetBlockScores();

            pParent.sendMessage("block_map", "move_special_blocks", null);
            mHitBatCount++;

            // Every getHitBatBallSpeedIndex bat hits add one speed step, up to 6. For example,
            // with a threshold of 3 the third hit raises 4 to 5 and resets the count.
            if(mHitBatCount >= pParent.getHitBatBallSpeedIndex())
            {
                mHitBatCount = 0;

                if(mSpeedIndex < 6)
                {
                    mSpeedIndex++;
                }
            }

            // A bat hit always clears the extra speed set by setExtraSpeed.
            mExtraSpeed = false;

            Vector2 batPosition = batWith.getPosition();
            Vector2 ballPosition = getPosition();

            // A glue bat only records the height offset and sets ASSIGN_TO_BAT; the next update
            // performs the gluing.
            if (batWith.isTypeGlue())
            {
                mPositionOnBatGlue.y = ballPosition.y - batPosition.y;
                mState = STATE_ASSIGN_TO_BAT;
            } else
            {
                SoundManager.getInstance().playSound("ball_to_bat", true);

                // The horizontal part is always ±50 away from the bat, and the vertical part is
                // the offset from the bat centre. A hit further from the centre therefore leaves
                // at a steeper angle.
                nVectorPushDirection.set(ballPosition.x - batPosition.x > 0 ? 50.0f : -50.0f,
                                         ballPosition.y - batPosition.y);

                pushDirection(nVectorPushDirection);
            }
        }
    }

    public int getSpeedIndex()
    {
        return mSpeedIndex;
    }

    public void setSpeedIndex(int pIndex)
    {
        mSpeedIndex = pIndex;
    }

    /**
     * Snaps the direction to the nearest multiple of 11.25° and sets the speed for the current
     * index. For example, 30° has a remainder of 7.5 > 5.625, so it becomes 33.75°. If snapping
     * lands on a multiple of 90°, the unsnapped angle is kept, so the ball never travels exactly
     * along an axis. setLength changes the vector that was passed in.
     */
    public void pushDirection(Vector2 pDirection)
    {
        float direction = pDirection.angle();
        float modAngle = direction % 11.25f;

        pDirection = pDirection.setLength(0.8f);

        // Snap the angle to the nearest multiple of 11.25 degrees, except straight axis directions
        if (modAngle != 0)
        {
            direction = modAngle > 5.625f ? direction - modAngle + 11.25f : direction - modAngle;

            if ((direction % 90.0f) != 0.0f)
            {
                pDirection.setAngle(direction);
            }
        }

        // Same scaling as in the normal state: the final length is 0.8*(1+getSpeed()).
        pDirection.mulAdd(pDirection, getSpeed());
        mBallDynamicBody2D.setLinearVelocity(pDirection);
    }

    public Vector2 getPhysicalPosition()
    {
        return mBallDynamicBody2D.getPhysicalPosition();
    }

    private Vector2 getMotionDirection()
    {
        return mBallDynamicBody2D.getLinearVelocity();
    }

    public void setMotionDirection(float x, float y)
    {
        mBallDynamicBody2D.setLinearVelocity(x, y);
    }

    public void unregisterPhysicalBody(GameWorld pParent)
    {
        mBallDynamicBody2D.unregisterPhysicalBody(pParent);
    }

    /**
     * Multiplies the velocity component by component with the non-zero normal parts, then turns
     * away any direction within 5.625° of an axis. For example, 92° has a remainder of 2, is
     * turned by 7.625° to 99.625°, and pushDirection snaps that to 101.25°. 88° is turned by
     * -7.625° to 80.375° and snaps to 78.75°.
     */
    private void onCollideMotionCorrection(Vector2 pNormal)
    {
        // A glued ball is positioned by update, so a collision must not change its velocity.
        if (mState == STATE_ASSIGNED_BAT)
        {
            return;
        }

        Vector2 motionDirection = getMotionDirection();

        if (pNormal.x != 0)
        {
            motionDirection.x = motionDirection.x * pNormal.x;
        }

        if (pNormal.y != 0)
        {
            motionDirection.y = motionDirection.y * pNormal.y;
        }

        float modAngle = motionDirection.angle() % 90.0f;

        if (modAngle < 5.625f)
        {
            pushDirection(motionDirection.rotate(modAngle + 5.625f));
        } else if (modAngle > 84.375f)
        {
            pushDirection(motionDirection.rotate(-(90.0f - modAngle) - 5.625f));
        }
    }

    /**
     * Drops the speed by two steps, but never below the speed from settings. For example, with a
     * setting of 4, index 5 becomes 4, and index 7 becomes 5. It also restarts the bat-hit count.
     */
    public void setSlowdown(GameWorld pParent)
    {
        mHitBatCount = 0;

        if(mSpeedIndex - 2 >= pParent.getSettingsBallSpeed())
        {
            mSpeedIndex -= 2;
        }
        else
        {
            mSpeedIndex = pParent.getSettingsBallSpeed();
        }

    }

    /**
     * Each call with true adds 10 while the score is under 250, so the score stops at 250 (240
     * goes to 250, then no change). A bat hit resets it to 0.
     */
    public int getBlockScores(boolean pIncrease)
    {
        if(mBlockScores < 250)
        {
            mBlockScores = pIncrease ? mBlockScores + 10 : mBlockScores;
        }

        return mBlockScores;
    }

    public boolean IsOnBatStacked()
    {
        return mState == STATE_ASSIGNED_BAT;
    }

    private void resetBlockScores()
    {
        mBlockScores = 0;
    }

    public void setState(int state)
    {
        mState = state;
    }

    @Override
    public int getSaveVersion() {
        return 1;
    }

    @Override
    public void krakoutSave(KrakoutGameSaver pSaver) {
        pSaver.writeValue("SpeedIndex", mSpeedIndex);
        pSaver.writeValue("ExtraSpeed", mExtraSpeed);
        pSaver.writeValue("HitBatCount", mHitBatCount);
        pSaver.writeValue("BlockScores", mBlockScores);
        pSaver.writeValue("PositionOnBatGlue", mPositionOnBatGlue);
        pSaver.writeValue("State", mState);
        pSaver.writeValue("Position", getPosition());
        pSaver.writeValue("Velocity", mBallDynamicBody2D.getLinearVelocity());
        pSaver.writeValue("Visible", mVisible);
        pSaver.writeValue("StickBatTime", mStickBatTime);
    }

    /**
     * Fields missing from the data keep their current values. init runs after the read, at the
     * saved position or (0,0), and the velocity is set afterwards only when one was saved.
     */
    @Override
    public void krakoutLoad(KrakoutGameSaver pSaver, int pVersion, GameWorld pParent, JsonValue pData) {
        mSpeedIndex = pSaver.readValue("SpeedIndex", int.class, mSpeedIndex, pData);
        mExtraSpeed = pSaver.readValue("ExtraSpeed", boolean.class, mExtraSpeed, pData);
        mHitBatCount = pSaver.readValue("HitBatCount", int.class, mHitBatCount, pData);
        mBlockScores = pSaver.readValue("BlockScores", int.class, mBlockScores, pData);
        mPositionOnBatGlue = pSaver.readValue("PositionOnBatGlue", Vector2.class, mPositionOnBatGlue, pData);
        mState = pSaver.readValue("State", int.class, mState, pData);

        Vector2 position = pSaver.readValue("Position", Vector2.class, new Vector2(0,0), pData);
        Vector2 velocity = pSaver.readValue("Velocity", Vector2.class, null, pData);
        mVisible = pSaver.readValue("Visible", boolean.class, mVisible, pData);
        mStickBatTime = pSaver.readValue("StickBatTime", float.class, mStickBatTime, pData);

        init(pParent, position);

        if(velocity!= null)
        {
            mBallDynamicBody2D.setLinearVelocity(velocity);
        }
    }

    /**
     * Children are added before initPhysicalData. Density, friction 0 and restitution 1 are set
     * after it, so bounces keep the ball's full speed.
     */
    private void init(GameWorld pParent, Vector2 pPosition)
    {
        mBallDynamicBody2D.setLayer((short) 1);
        mBallDynamicBody2D.setMask((short) 63);
        mBallDynamicBody2D.setScale(3f,3f);

        CollisionShape2D collisionShape = new CollisionShape2D("c_shape_circle_ball");
        collisionShape.setCollisionShapeType(new CircleShape2D(21f));
        mBallDynamicBody2D.addChild(collisionShape);
        mBallDynamicBody2D.setActive(true);

        SpriteNode ballSprite = new SpriteNode("ball_sprite");
        ballSprite.setTexture(3, 0);
        ballSprite.setCentered(true);
        ballSprite.setVisible(true);
        mBallDynamicBody2D.addChild(ballSprite);

        mBallDynamicBody2D.initPhysicalData(pParent, null, this);
        mBallDynamicBody2D.setDensity(1f);
        mBallDynamicBody2D.setFriction(0f);
        mBallDynamicBody2D.setRestitution(1f);

        mBallDynamicBody2D.setPosition(pPosition.x, pPosition.y);
    }

    /**
     * Ignored once the kill sequence has started, so repeat calls never restart the animation or
     * unregister the body twice.
     */
    public void Kill()
    {
        if(mState == STATE_KILL || mState == STATE_KILL_ANIMATION ||
                mState == STATE_DESTROY || mState == STATE_DESTROYED)
        {
            return;
        }

        mState = STATE_KILL;
    }

    public void setVisible(boolean pVisible)
    {
        mVisible = pVisible;
    }
}
