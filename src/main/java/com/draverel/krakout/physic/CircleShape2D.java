/*
 * Builds a single-circle collider on a Box2D body and can resize it later. The radius is scaled by
 * the larger of the two world scale factors, so a non-uniform scale still yields a circle. The
 * circle is offset by the given transform's position. Both the radius and the offset are converted
 * from pixels to meters by dividing by 100.
 */
package com.draverel.krakout.physic;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.draverel.krakout.base.TransformData;

/**
 * Defines the collision shape of a object, created from 1 circle
 */
public class CircleShape2D extends CollisionShapeType {
    private float mRadius = 0;
    private Fixture mFixture = null;

    private CircleShape2D() {

    }

    public CircleShape2D(float radius) {
        mRadius = radius;
    }

    @Override
    public void createFixture(Body physicBody, TransformData worldTransformData) {
        Vector2 scale = worldTransformData.getScale();
        // pixels to meters
        float defScale = Math.max(scale.x, scale.y),
                tmpRadius = mRadius * defScale / 100f;

        // create shape 2D
        CircleShape mShape = new CircleShape();
        // Example: radius 10 with scale (1, 2) uses factor 2 and gives 0.2 m.
        mShape.setRadius(tmpRadius);

        // The offset is the transform's position times 0.01; cpy leaves the transform's own vector
        // unchanged.
        mShape.setPosition(worldTransformData.getPosition().cpy().scl(0.01f));

        FixtureDef mFixtureDef = new FixtureDef();
        mFixtureDef.shape = mShape;
        mFixtureDef.density = 1f;
        mFixtureDef.friction = 0f;
        mFixtureDef.restitution = 0f;
        mFixtureDef.filter.categoryBits = 0;
        mFixtureDef.filter.maskBits = 0;

        mFixture = physicBody.createFixture(mFixtureDef);
        mShape.dispose();
    }

    @Override
    public Vector2 getSize() {
        // Unscaled diameter on both axes, in a new vector on each call.
        return new Vector2(mRadius * 2, mRadius * 2);
    }

    /**
     * Only the radius is updated; the offset set in createFixture stays as it was.
     */
    public void setScale(Vector2 scale) {
        float defScale = Math.max(scale.x, scale.y),
                tmpRadius = mRadius * defScale / 100f;

        if (mFixture != null) {
            CircleShape mShape = (CircleShape) mFixture.getShape();
            mShape.setRadius(tmpRadius);
        }
    }
}
