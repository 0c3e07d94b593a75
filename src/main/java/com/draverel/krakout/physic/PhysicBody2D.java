/*
 * Wraps a Box2D body as a scene node and keeps the node's pixel coordinates apart from the body's
 * physics units by a factor of 100. Subclasses create mPhysicBody and then apply the stored active
 * flag, layer and mask to it. Until then the setters either only store those values or do nothing,
 * and the getters return zero or inactive results. onParentTransform pushes parent moves into the
 * body, while update pulls the body's position back into the node transform before updating
 * children. onUnregisterPhysicalBody destroys the body through the world.
 */
package com.draverel.krakout.physic;

import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.Filter;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.draverel.krakout.base.Node2D;
import com.draverel.krakout.base.TransformData;
import com.draverel.krakout.game.GameWorld;

public class PhysicBody2D extends Node2D {

    /**
     * Box2D mask bits, kept even without a body so a subclass can re-apply them once fixtures
     * exist.
     */
    short mMask = 0;
    short mLayer = 0;
    /**
     * Wanted active state, applied to the body when a subclass creates it.
     */
    boolean mActive = true;

    Body mPhysicBody = null;
    /**
     * Scratch vectors reused on each call, so nothing is allocated per frame; _Position is also
     * what getPosition hands out, so callers see it change on the next call.
     */
    private final Vector2 _ParentPosition = new Vector2() ;
    private final Vector2 nLinearVelocity = new Vector2() ;
    private final Vector2 _Position = new Vector2() ;

    PhysicBody2D( String pName ){
        super(pName);
    }

    @Override
    protected boolean onUnregisterPhysicalBody(GameWorld pWorld) {
        // Clearing the reference after destruction sends every other method into its no-body
        // branch.
        if( mPhysicBody != null ){
            pWorld.PhysicalWorlBody_Destroy( mPhysicBody );
            mPhysicBody = null;
        }
        return false;
    }

    @Override
    protected Rectangle getCollisionBoundRectangleMain(TransformData pTransform) {
        // Without an active body this returns null instead of the inherited rectangle.
        if( mPhysicBody != null && mPhysicBody.isActive() ){
            return super.getCollisionBoundRectangleMain( pTransform );
        }
        return null;
    }

    @Override
    public void setVariable_boolean(String pName, boolean pValue) {
        if( pName.contentEquals( "physic/active" ) ){
            setActive( pValue );
        }else{
            super.setVariable_boolean(pName, pValue);
        }
    }

    @Override
    protected void onParentTransform( TransformData pTransform ) {
        _ParentPosition.set(pTransform.getPosition());
        // Pixels to physic units
        _ParentPosition.scl(0.01f);

        if( mPhysicBody != null ){
            // Rotation is passed through unchanged and only position is converted: a parent at
            // (250, 120) pixels places the body at (2.5, 1.2).
            mPhysicBody.setTransform( _ParentPosition , pTransform.getRotation());
        }
    }

    public void setActive( boolean pActive ){
        if( mPhysicBody != null ){
            mPhysicBody.setActive( pActive );
        }
        // The flag is stored even with no body so it can be applied later, but isActive still
        // reports false until a body exists.
        mActive = pActive;
    }

    public boolean isActive(){
        if( mPhysicBody != null )
            return mPhysicBody.isActive();
        return false;
    }

    public void setAwake(boolean pAwake) {
        if (mPhysicBody != null) {
            mPhysicBody.setAwake( pAwake );
        }
    }

    public boolean isAwake(){
        if( mPhysicBody != null )
            return mPhysicBody.isAwake();
        return false;
    }

    public void setLinearVelocity( Vector2 pVector ){
        if( mPhysicBody != null )
            mPhysicBody.setLinearVelocity(pVector);
    }

    public void setLinearVelocity( float pX , float pY ){
        if( mPhysicBody != null ){
            mPhysicBody.setLinearVelocity(pX , pY );
        }
    }

    public Vector2 getLinearVelocity(){
        if (mPhysicBody != null) {
            return mPhysicBody.getLinearVelocity();
        }

        // With no body the zero field itself is returned, so a caller that modifies it changes
        // what later calls get.
        return nLinearVelocity;
    }

    @Override
    public void setPosition(float x, float y) {
        if (mPhysicBody != null) {
            // Keeps the current angle and converts pixels to units, so (300, 50) becomes (3.0,
            // 0.5); with no body the call is ignored and the inherited setPosition is not called.
            mPhysicBody.setTransform( x * 0.01f , y * 0.01f , mPhysicBody.getAngle() );
        }
    }

    public void setPosition( Vector2 pPosition){
        if( mPhysicBody != null ){
            _Position.set(pPosition);
            mPhysicBody.setTransform(_Position.scl(0.01f), mPhysicBody.getAngle());
        }
    }

    public Vector2 getPosition() {
        if( mPhysicBody != null )
            _Position.set(mPhysicBody.getPosition().scl(100.0f));
        else
            _Position.set(0f,0f);

        return _Position;
    }

    public Vector2 getPhysicalPosition(){
        if( mPhysicBody != null ){
            return mPhysicBody.getPosition();
        }

        // Unlike getPosition, this returns physics units, and a fresh zero vector when there is no
        // body.
        return new Vector2();
    }

    public void setLayer( short pLayer ){

        if( mPhysicBody != null ){
            // Each fixture's filter is read, changed and written back with setFilterData; Box2D
            // lets two fixtures collide only when each one's mask shares a bit with the other's
            // category.
            for (Fixture nFixtureAux : mPhysicBody.getFixtureList() ) {
                Filter filter = nFixtureAux.getFilterData();
                filter.categoryBits = pLayer;
                nFixtureAux.setFilterData(filter);
            }
        }

        mLayer = pLayer;
    }

    public void setMask( short pMask ){

        if( mPhysicBody != null ){
            for (Fixture nFixtureAux : mPhysicBody.getFixtureList() ) {
                Filter filter = nFixtureAux.getFilterData();
                filter.maskBits = pMask;
                nFixtureAux.setFilterData(filter);
            }
        }

        mMask = pMask;
    }

    /**
     * Density, friction and restitution are applied only to fixtures that already exist and are
     * not stored, so fixtures created later keep their own values.
     */
    public void setDensity( float d ){
        if( mPhysicBody != null ){
            for (Fixture nFixtureAux : mPhysicBody.getFixtureList() ) {
                nFixtureAux.setDensity( d );
            }
        }
    }

    public void setFriction( float d ){
        if( mPhysicBody != null ){
            for (Fixture nFixtureAux : mPhysicBody.getFixtureList() ) {
                nFixtureAux.setFriction(d);
            }
        }
    }
    public void setRestitution(float r ){
        if( mPhysicBody != null ){
            for (Fixture nFixtureAux : mPhysicBody.getFixtureList() ) {
                nFixtureAux.setRestitution(r);
            }
        }
    }

    @Override
    public void update( float pTimeStep ) {

        // Only a node with children syncs: the body position, in pixels, is copied into the node
        // transform, and then each child is updated in order.
        if (mChildNodes != null) {

            Vector2 nPhysicPosition = getPosition();
            mTransformData.setPosition( nPhysicPosition.x , nPhysicPosition.y );

            for (int e = 0; e < mChildNodes.size(); e++) {
                mChildNodes.get(e).update(pTimeStep);
            }
        }
    }
}
