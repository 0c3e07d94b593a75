/*
 * Creates a kinematic Box2D body for this node at its world position, converted from pixels to
 * meters. It adds fixtures from each direct CollisionShape2D child and then applies the mask and
 * layer. It matches DynamicBody2D except for the body type, and returns true on every path.
 */
package com.draverel.krakout.physic;

import com.badlogic.gdx.physics.box2d.BodyDef;
import com.draverel.krakout.base.Node;
import com.draverel.krakout.base.TransformData;
import com.draverel.krakout.game.GameWorld;

/**
 * Defines the physic body node of the game
 */
public class KinematicBody2D extends PhysicBody2D {
    public KinematicBody2D(String Name) {
        super(Name);
    }

    @Override
    protected boolean onInitPhysicalData(GameWorld world, TransformData worldTransformData, Object bodyUserData) {

        TransformData tmpWorldTransform = TransformData.Pool.obtain();
        mTransformData.recurse(tmpWorldTransform, worldTransformData);

        BodyDef mBodyDef = new BodyDef();
        // In Box2D a kinematic body moves only by the velocity set on it and is not pushed by
        // collisions or gravity.
        mBodyDef.type = BodyDef.BodyType.KinematicBody;
        mBodyDef.position.set(tmpWorldTransform.getPosition()).scl(0.01f);

        mPhysicBody = world.PhysicalWorlBody_Create(mBodyDef);

        mPhysicBody.setUserData(bodyUserData);
        mPhysicBody.setActive(mActive);

        // Without children the body has no fixtures and mask and layer are not applied; the pooled
        // transform is still freed.
        if (mChildNodes == null) {
            TransformData.Pool.free(tmpWorldTransform);
            return true;
        }

        // Only direct children are checked.
        for (Node mNode : mChildNodes) {
            if (mNode instanceof CollisionShape2D) {
                CollisionShape2D mCS = (CollisionShape2D) mNode;
                mCS.createFixture(mPhysicBody);
            }
        }

        setMask(mMask);
        setLayer(mLayer);

        TransformData.Pool.free(tmpWorldTransform);
        return true;
    }
}
