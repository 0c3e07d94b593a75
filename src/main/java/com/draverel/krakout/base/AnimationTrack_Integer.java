/*
 * Animates an Integer node variable by linear blending between keys, truncated to int, with
 * forward sampling by time and backward sampling by time minus offset. The samplers return the
 * value directly, and null means no key applies, which skips the node update.
 */
package com.draverel.krakout.base;

import com.badlogic.gdx.math.Interpolation;

import java.util.ArrayList;

public class AnimationTrack_Integer extends AnimationTrack {
	
	private ArrayList< TAnimationKey<Integer> >	mValues;

	
	/**
	 * default constructor
	 */
	public AnimationTrack_Integer() {
		mTrackType = 1;
	}

	public void addKey( TAnimationKey<Integer> newKey ) {
		if( mValues == null )
			mValues = new ArrayList< TAnimationKey<Integer> >();
		
		mValues.add( newKey );
	}

	/**
	 * The blend is done in float and the cast truncates toward zero: 10 to 15 at t 0.5 gives 12.5,
	 * stored as 12, and -10 to -15 gives -12.
	 */
	private Integer interpolateValue( Integer value1, Integer value2, float t ) {
		float oneMinusT = 1.0f - Interpolation.linear.apply( t );

		return (int)(value1 * oneMinusT + value2 * t);
	}
	
	/**
	 * Null before the first key; the last key's value is held after the end. Keys (0,0) and
	 * (4,100) at time 1 give 25.
	 */
	private Integer getValueByTime( float time ) {
		// validate
		if( mValues == null ) {
			return null;
		}
		
		TAnimationKey<Integer> key = null;
		TAnimationKey<Integer> nkey;


		for( int i = 0; i < mValues.size(); i++ ) {
			nkey	= mValues.get( i );
			
			if( nkey.mTime > time ) {
				// between key & nkey
				if( key == null )
					return null;
				float _d = time - key.mTime;
				float _t = nkey.mTime - key.mTime;

				if( _t != 0 )
					return interpolateValue( key.mValue, nkey.mValue, _d / _t );
				else
					return nkey.mValue;
			} else if( nkey.mTime < time ) {
				key = nkey;
				continue;
			} else {
				return nkey.mValue;
			}
		}


		if( key != null )
			return key.mValue;
		else
			return null;
	}

	private Integer getValueByTime_Backward( float time, float offset ) {
		// validate
		if( mValues == null ) {
			return null;
		}
	
		// backward values
		time -= offset;
	
		TAnimationKey<Integer> key = null;
		TAnimationKey<Integer> nkey;
		// Walking downward keeps key as the nearest later key; d and span are both negative, so
		// keys (0,0) and (4,100) at time 3 give d -1, span -4, t 0.25 and (int)(100*0.75 + 0*0.25)
		// = 75. A time above every key gives null.
		for( int i = mValues.size() - 1; i >= 0; --i ) {
			nkey = mValues.get( i );
			if( nkey.mTime < time ) {
				// between key & nkey
				if( key == null )
					return null;
				float _d = time - key.mTime;
				float _t = nkey.mTime - key.mTime;
				if( _t != 0 )
					return interpolateValue( key.mValue, nkey.mValue, _d / _t );
				else
					return nkey.mValue;
			} else if( nkey.mTime > time ) {
				key = nkey;
				continue;
			} else {
				return nkey.mValue;
			}
		}
	
		if( key != null )
			return key.mValue;
		else 
			return null;
	}
	
	@Override
	public void update( float time ) {
		Integer value = getValueByTime( time );
		if( value != null && mNode != null ) {
			mNode.setVariable_Integer( mNodeVariablePath, value );
		}
	}

	@Override
	public void update_backward( float time, float offset ) {
		Integer value = getValueByTime_Backward( time, offset );
		if( value != null && mNode != null ) {
			mNode.setVariable_Integer( mNodeVariablePath, value );
		}
	}
	
	@Override
	public void reset() {
	}
}
