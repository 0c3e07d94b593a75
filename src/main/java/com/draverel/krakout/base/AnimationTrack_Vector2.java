/*
 * Animates a Vector2 node variable by linear blending between keys, forward by time and backward
 * by time minus offset. Results are written into two preallocated vectors, one per direction, so
 * no vector is created per update and the node receives the same instance on every call.
 */
package com.draverel.krakout.base;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;

import java.util.ArrayList;

public class AnimationTrack_Vector2 extends AnimationTrack {
	// by impulse values
	private ArrayList< TAnimationKey<Vector2> >	mValues = null;

	private final Vector2				nUpdate_Value = new Vector2();
	private final Vector2				nUpdate_backward_Value = new Vector2();
	
	/**
	 * default constructor
	 */
	public AnimationTrack_Vector2() {
		mTrackType			= 1;
	}
	
	public void addKey( TAnimationKey<Vector2> newKey ) {
		if( mValues == null )
			mValues = new ArrayList< TAnimationKey<Vector2> >();
		
		mValues.add( newKey );
	}
	
	/**
	 * Copying value1 first leaves the keys unchanged; Vector2.interpolate then moves result toward
	 * value2 by t, e.g. (0,0) to (10,20) at t 0.5 gives (5,10).
	 */
	private void interpolateValue( Vector2 result, Vector2 value1, Vector2 value2, float t ) {
		result.set( value1 );
		result.interpolate( value2, t, Interpolation.linear );
	}
	
	/**
	 * Returns false without touching result before the first key; after the last key it copies
	 * that key's value, so the vector holds still at the end.
	 */
	private boolean getValueByTime( Vector2 result, float time ) {
		// validate
		if( mValues == null ) {
			return false;
		}
		
		TAnimationKey<Vector2> key = null;
		TAnimationKey<Vector2> nkey;
		
		
		for( int i=0; i<mValues.size(); ++i ) {
			nkey	= mValues.get( i );
			
			if( nkey.mTime > time ) {
				if( key == null )
					return false;
				
				// between key & nkey
				float _d = time - key.mTime;
				float _t = nkey.mTime - key.mTime;
				if( _t != 0 )
					interpolateValue( result, key.mValue, nkey.mValue, _d / _t );
				
				return true;
			} else if( nkey.mTime < time ) {
				key = nkey;
				continue;
			} else {
				result.set( nkey.mValue );
				return true;
			}
		}
		
		
		if( key != null )
			result.set( key.mValue );
		else
			return false;
		
		return true;
	}
	
	private boolean getValueByTime_Backward( Vector2 result, float time, float offset ) {
		// validate
		if( mValues == null )
			return false;
		
		// backward values
		time -= offset;
		
		TAnimationKey<Vector2> key = null;
		TAnimationKey<Vector2> nkey;
		// Scanning from the end keeps key as the nearest later key; the negative d and span still
		// give a 0..1 fraction, e.g. keys at 0 and 2 with time 1.5 give d -0.5, span -2, t 0.25
		// toward the earlier key. A time above every key returns false.
		for( int i = mValues.size() - 1; i >= 0; --i ) {
			nkey = mValues.get( i );
			if( nkey.mTime < time ) {
				if( key == null )
					return false;
				
				// between key & nkey
				float _d = time - key.mTime;
				float _t = nkey.mTime - key.mTime;
				if( _t != 0 )
					interpolateValue( result, key.mValue, nkey.mValue, _d / _t );
				else
					result.set( nkey.mValue );
				
				return true;
			} else if( nkey.mTime > time ) {
				key = nkey;
				continue;
			} else {
				result.set( nkey.mValue );
				return true;
			}
		}
		
		if( key != null )
			result.set( key.mValue );
		else 
			return false;
		
		return true;
	}
	
	@Override
	public void update( float time ) {
		if( getValueByTime( nUpdate_Value, time ) && mNode != null ) {
			mNode.setVariable_vector2( mNodeVariablePath, nUpdate_Value );
		}
	}
	
	@Override
	public void update_backward( float time, float offset ) {
		if( getValueByTime_Backward( nUpdate_backward_Value, time, offset ) && mNode != null ) {
			mNode.setVariable_vector2( mNodeVariablePath, nUpdate_backward_Value );
		}
	}
	
	@Override
	public void reset() {
	}
}
