/*
 * Scene node that holds a collision shape type and links it to a physics body and to parent
 * transforms. createFixture hands the node's own transform to the shape. onParentTransform pushes
 * the combined scale into the shape. getCollisionBoundRectangleMain builds an axis-aligned box
 * around the combined position. Each of these does nothing until setCollisionShapeType has been
 * called.
 */
package com.draverel.krakout.physic;

import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.draverel.krakout.base.Node2D;
import com.draverel.krakout.base.TransformData;

/**
 * Defines the collision shape of a object
 */
public class CollisionShape2D extends Node2D {
    private CollisionShapeType mCollisionShapeType = null;

    private final Vector2 tmpSize = new Vector2();

    private final Rectangle _CollisionBoundRectangle = new Rectangle();

    public CollisionShape2D(String Name) {
        super(Name);
    }

    public void createFixture(Body physicBody) {
        if (mCollisionShapeType == null) return;
        // Passes this node's own transform, not one combined with the parent's.
        mCollisionShapeType.createFixture(physicBody, mTransformData);
    }

    public void setCollisionShapeType(CollisionShapeType CollisionShapeType) {
        mCollisionShapeType = CollisionShapeType;
    }

    @Override
    protected Rectangle getCollisionBoundRectangleMain(TransformData parentTransformData) {
        if (mCollisionShapeType == null) return null;

        // Pooled transform that receives this node's transform combined with the parent's; it is
        // freed before returning.
        TransformData tmpWorldTransform = TransformData.Pool.obtain();
        mTransformData.recurse(tmpWorldTransform, parentTransformData);

        float rX = tmpWorldTransform.getPosition().x, rY = tmpWorldTransform.getPosition().y;
        tmpSize.set(mCollisionShapeType.getSize());
        tmpSize.scl(tmpWorldTransform.getScale());
        // Example: size (40, 100) at scale 1 and world position (200, 300) gives a rectangle from
        // (180, 250), 40 wide and 100 tall. The rectangle field is reused on each call, so callers
        // must copy it to keep it.
        _CollisionBoundRectangle.set(rX - tmpSize.x / 2, rY - tmpSize.y / 2, tmpSize.x, tmpSize.y);

        TransformData.Pool.free(tmpWorldTransform);

        return _CollisionBoundRectangle;
    }

    @Override
    protected void onParentTransform(TransformData parentTransformData) {
        if (mCollisionShapeType == null) return;

        TransformData tmpWorldTransform = TransformData.Pool.obtain();
        mTransformData.recurse(tmpWorldTransform, parentTransformData);
        mCollisionShapeType.setScale(tmpWorldTransform.getScale());
        TransformData.Pool.free(tmpWorldTransform);
    }
}
