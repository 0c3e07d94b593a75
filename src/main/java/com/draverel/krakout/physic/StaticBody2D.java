/*
 * Creates a non-moving Box2D body for a node, placed from its combined transform, with fixtures
 * from its collision shape children and the stored active flag, layer and mask applied.
 */
package com.draverel.krakout.physic;

import com.badlogic.gdx.physics.box2d.BodyDef;
import com.draverel.krakout.base.Node;
import com.draverel.krakout.base.TransformData;
import com.draverel.krakout.game.GameWorld;

public class StaticBody2D extends PhysicBody2D {

    /**
     * The instance initializer of this anonymous BodyDef subclass sets the body type once.
     */
    private final BodyDef mPhysicFrameBodyDef = new BodyDef() {
        {
            type = BodyDef.BodyType.StaticBody;
        }
    };

    public StaticBody2D(String name) {
        super(name);
    }

    @Override
    protected boolean onInitPhysicalData(GameWorld pWorld, TransformData parentTransform, Object pCurrentPath ){

        // The pooled TransformData is returned to the pool on both exit paths.
        TransformData nTransformData = TransformData.Pool.obtain();
        mTransformData.recurse( nTransformData , parentTransform );
        mPhysicFrameBodyDef.position.set( nTransformData.getPosition() ).scl( 0.01f );

        mPhysicBody = pWorld.PhysicalWorlBody_Create( mPhysicFrameBodyDef );
        mPhysicBody.setUserData(pCurrentPath);

        // Applies any setActive call made before the body existed.
        mPhysicBody.setActive( mActive );

        if( mChildNodes == null ) {
            TransformData.Pool.free( nTransformData );
            return true;
        }

        // Create the fixtures of the child collision shapes.
        for( int e=0; e < mChildNodes.size() ; e++ ){
            Node nChildNode = mChildNodes.get(e);
            if( nChildNode instanceof CollisionShape2D) {
                ((CollisionShape2D) nChildNode).createFixture(mPhysicBody);
            }
        }

        // Re-applies the stored filter bits so the fixtures just created, which may start with
        // zero bits, get the node's layer and mask.
        setMask(mMask);
        setLayer(mLayer);
        TransformData.Pool.free(nTransformData);

        return true;
    }
}
