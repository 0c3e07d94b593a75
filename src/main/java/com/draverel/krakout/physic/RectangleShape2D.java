/*
 * Describes an axis-aligned box by its half-extents in pixels and turns it into a Box2D fixture on
 * a body, scaled by the node's transform and converted to physics units.
 */
package com.draverel.krakout.physic;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.draverel.krakout.base.TransformData;

public class RectangleShape2D extends CollisionShapeType {

    /**
     * Half-width and half-height in pixels, because setAsBox takes halves; getSize doubles them.
     */
    private float mExtentsX = 0.0f;
    private float mExtentsY = 0.0f;
    private Fixture mFixture = null;

    private RectangleShape2D(){}

    public RectangleShape2D(float pSizeX, float pSizeY){
        mExtentsX = pSizeX;
        mExtentsY = pSizeY;
    }

    @Override
    public void createFixture( Body pPhysicBody, TransformData pScaleData ) {

        Vector2 nScale = pScaleData.getScale();
        // Extents (50, 20) at scale (2, 1) give a half-box of 1.0 by 0.2 units, which is a 200 by
        // 40 pixel rectangle.
        float hx = (mExtentsX * nScale.x) / 100.0f;
        float hy = (mExtentsY * nScale.y) / 100.0f;

        PolygonShape shape = new PolygonShape();
        shape.setAsBox(hx, hy);

        FixtureDef nFixtureDef = new FixtureDef();
        nFixtureDef.shape = shape;
        nFixtureDef.density = 1.0f;
        nFixtureDef.friction = 0.0f;
        nFixtureDef.restitution = 0.0f;
        // Filter bits start at 0, so the fixture collides with nothing until the body's setLayer
        // and setMask write real bits.
        nFixtureDef.filter.categoryBits = 0;
        nFixtureDef.filter.maskBits = 0;
        mFixture = pPhysicBody.createFixture( nFixtureDef );
        shape.dispose();
    }

    @Override
    public Vector2 getSize(){
        return new Vector2(mExtentsX * 2.0f , mExtentsY * 2.0f );
    }

    @Override
    public void setScale(Vector2 pScale) {
        float hx = (mExtentsX * pScale.x) / 100.0f;
        float hy = (mExtentsY * pScale.y) / 100.0f;

        // Reshapes an existing fixture in place; before createFixture runs the scale is dropped,
        // and createFixture later uses the transform's scale instead.
        if( mFixture != null ){
            PolygonShape shape = (PolygonShape) mFixture.getShape();
            shape.setAsBox(hx, hy);
        }
    }
}
