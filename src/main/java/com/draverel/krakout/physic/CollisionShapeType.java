/*
 * Abstract base for collider shapes: subclasses add fixtures to a Box2D body, report their
 * unscaled size and resize their fixtures when the scale changes.
 */
package com.draverel.krakout.physic;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.draverel.krakout.base.TransformData;

/**
 * Defines the collision shape of a object
 */
public abstract class CollisionShapeType {
    /**
     * Package-private, so only classes in this package can extend it.
     */
    CollisionShapeType() {
    }

    public abstract void createFixture(Body physicBody, TransformData worldTransformData);

    abstract public Vector2 getSize();

    abstract public void setScale(Vector2 scale);
}
