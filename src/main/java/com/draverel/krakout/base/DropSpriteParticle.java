/*
 * A sprite particle that flies along a parabola, grows and spins until five seconds of update time
 * have passed or it moves below -200 on either axis.
 */
package com.draverel.krakout.base;

import com.badlogic.gdx.math.Vector2;
import com.draverel.krakout.etc.RandomGenerator;

public class DropSpriteParticle extends SpriteParticle {
	
	private final Vector2	nOriginTaskas; 
	private final Vector2	nPradinisTaskas;
	private final float		mZidinys;
	private float			mRotationStep;
	
	
	public DropSpriteParticle( float zidinys, float velocityX, float velocityY, float posX, float posY, int texture, int texture_sub ) {
		nOriginTaskas = new Vector2( velocityX, velocityY );
		nPradinisTaskas = new Vector2( posX, posY );
		mTimeToLive = 5.0f;
		mZidinys = zidinys;
		mRotationStep = RandomGenerator.getInstance().nextInt( 10 );
		mRotationStep -= 5.0f;
		setTexture( texture, texture_sub );
		update( 0 );
	}
	
	@Override
	public void update( float timeSpan ) {
		if( mTimeToLive < 0.0f )
			return;
		
		final float timeAlive = 5.0f - mTimeToLive;
		
		// Fixed by the constructor arguments: fifty times the position minus the velocity
		// arguments.
		Vector2 nVelocity	= new Vector2( ( nPradinisTaskas.x - nOriginTaskas.x ) * 50.0f, ( nPradinisTaskas.y - nOriginTaskas.y ) * 50.0f );
		// Scale grows linearly with age, e.g. mZidinys 2 after one second gives 1.2.
		final float a = 1.0f + ( mZidinys * timeAlive ) * 0.1f;
		
		setScale( a, a );
		// Y follows y0 + (vy - 5000 t) t, so vy 1000 at t 0.1 gives y0 + 50; rotation grows per
		// call, not per second.
		setPosition( nPradinisTaskas.x + nVelocity.x * timeAlive, nPradinisTaskas.y + ( nVelocity.y + (-5000.0f * timeAlive) ) * timeAlive );
		mTransformData.mRotation += mRotationStep;
		mTimeToLive -= timeSpan;
		
		if( mTransformData.mPosition.x < -200.0f || mTransformData.mPosition.y < -200.0f ) {
			mTimeToLive = -1;
		}
	}
}
