/*
 * Builds a capsule collider on a Box2D body from three fixtures: a box for the middle and two
 * circles for the rounded ends. createFixture converts pixel sizes to meters using the world scale
 * and keeps the fixtures. setScale later resizes those same shapes in place. mRadius is the end
 * radius and mHeight is half the total length, so getSize returns twice each.
 */
package com.draverel.krakout.physic;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.draverel.krakout.base.TransformData;

/**
 * Defines the collision shape of a object, created from 3 different shapes: rectangle, circle1, circle2
 */
public class CapsuleShape2D extends CollisionShapeType {
    private float mRadius = 0, mHeight = 0;
    /**
     * Index 0 is the box, 1 the upper circle and 2 the lower circle; each entry stays null until
     * createFixture runs.
     */
    private final Fixture[] mFixtures = {null, null, null};
    /**
     * _Size is reused by every getSize call, so a caller must copy it to keep the value.
     */
    private final Vector2 _Size = new Vector2(), tmpVector = new Vector2();

    private CapsuleShape2D() {

    }

    public CapsuleShape2D(float radius, float height) {
        mRadius = radius;
        mHeight = height;
    }

    @Override
    public void createFixture(Body physicBody, TransformData worldTransformData) {
        Vector2 scale = worldTransformData.getScale();
        // pixels to meters
        float tmpHeight = mHeight * scale.y / 100f,
                tmpRadius = mRadius * scale.x / 100f;

        // create rectangle shape 2D
        PolygonShape recShape = new PolygonShape();
        // The box half-width is the radius and its half-height is mHeight minus the radius, so the
        // circles cap it exactly. Example: radius 20 and height 50 at scale 1 give a box with
        // half-extents 0.2 by 0.3 m and circles of 0.2 m at y = ±0.3. Together they span y from
        // -0.5 to 0.5 m.
        recShape.setAsBox(tmpRadius, tmpHeight - tmpRadius);
        FixtureDef mFixtureDef = new FixtureDef();
        mFixtureDef.shape = recShape;
        mFixtureDef.density = 1f;
        mFixtureDef.friction = 0f;
        mFixtureDef.restitution = 0f;
        // Category and mask start at 0 here; the body classes call setMask and setLayer after all
        // fixtures are created.
        mFixtureDef.filter.categoryBits = 0;
        mFixtureDef.filter.maskBits = 0;
        mFixtures[0] = physicBody.createFixture(mFixtureDef);
        // Box2D copies the shape into the fixture, so the temporary shape is disposed right away.
        recShape.dispose();

        // create circle shape 2D
        CircleShape circleShape = new CircleShape();
        circleShape.setRadius(tmpRadius);
        circleShape.setPosition(new Vector2(0, tmpHeight - tmpRadius));
        mFixtureDef = new FixtureDef();
        mFixtureDef.shape = circleShape;
        mFixtureDef.density = 1f;
        mFixtureDef.friction = 0f;
        mFixtureDef.restitution = 0f;
        mFixtureDef.filter.categoryBits = 0;
        mFixtureDef.filter.maskBits = 0;
        mFixtures[1] = physicBody.createFixture(mFixtureDef);
        circleShape.dispose();

        // create circle shape 2D
        circleShape = new CircleShape();
        circleShape.setRadius(tmpRadius);
        circleShape.setPosition(new Vector2(0, -(tmpHeight - tmpRadius)));
        mFixtureDef = new FixtureDef();
        mFixtureDef.shape = circleShape;
        mFixtureDef.density = 1f;
        mFixtureDef.friction = 0f;
        mFixtureDef.restitution = 0f;
        mFixtureDef.filter.categoryBits = 0;
        mFixtureDef.filter.maskBits = 0;
        mFixtures[2] = physicBody.createFixture(mFixtureDef);
        circleShape.dispose();
    }

    @Override
    public Vector2 getSize() {
        _Size.set(mRadius * 2, mHeight * 2);
        return _Size;
    }

    /**
     * Recomputes the sizes createFixture uses, now from a new scale, and edits the existing
     * shapes. Before createFixture every entry is null and nothing changes. The width follows
     * scale.x and the length follows scale.y.
     */
    public void setScale(Vector2 scale) {
        float tmpHeight = mHeight * scale.y / 100f,
                tmpRadius = mRadius * scale.x / 100f;

        if (mFixtures[0] != null) {
            PolygonShape mShape = (PolygonShape) mFixtures[0].getShape();
            mShape.setAsBox(tmpRadius, tmpHeight - tmpRadius);
        }
        if (mFixtures[1] != null) {
            CircleShape mShape = (CircleShape) mFixtures[1].getShape();
            mShape.setRadius(tmpRadius);
            tmpVector.set(0, tmpHeight - tmpRadius);
            mShape.setPosition(tmpVector);
        }
        if (mFixtures[2] != null) {
            CircleShape mShape = (CircleShape) mFixtures[2].getShape();
            mShape.setRadius(tmpRadius);
            tmpVector.set(0, -(tmpHeight - tmpRadius));
            mShape.setPosition(tmpVector);
        }
    }

}
