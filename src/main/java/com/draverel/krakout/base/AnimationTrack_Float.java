/*
 * Samples a list of timed float keys and writes the result into a node variable, either forward by
 * time or backward by time minus an offset. Keys must be added in ascending time order, since both
 * searches stop at the first key past the sample time. Forward and backward results live in
 * separate fields, so one direction never overwrites the other's last value.
 */
package com.draverel.krakout.base;

import com.badlogic.gdx.math.Interpolation;

import java.util.ArrayList;

public class AnimationTrack_Float extends AnimationTrack {

	private ArrayList< TAnimationKey<Float> >	mValues;
	private float								_UpdateValue		= 0.0f;
	private float								_UpdateBackValue	= 0.0f;
	
	/**
	 * default constructor
	 */
	public AnimationTrack_Float() {
		mTrackType = 1;
	}
	
	public void addKey( TAnimationKey<Float> newKey ) {
		if( mValues == null )
			mValues = new ArrayList< TAnimationKey<Float> >();
		
		mValues.add( newKey );
	}
	
	/**
	 * Interpolation.linear returns t unchanged, so this is a plain lerp: 10 and 30 at t 0.5 give
	 * 20.
	 */
	private float interpolateValue( Float value1, Float value2, float t ) {
		float oneMinusT = 1.0f - Interpolation.linear.apply( t );
		return value1 * oneMinusT + value2 * t;
	}
	
	/**
	 * Returns false, leaving the node untouched, when the time is before the first key; after the
	 * last key that key's value is held. Example: keys (1,10) and (3,30) at time 2 give d 1, span
	 * 2, value 20.
	 */
	private boolean getValueByTime( float time ) {
		// validate
		if( mValues == null ) {
			return false;
		}
		
		TAnimationKey<Float> key 	= null;
		TAnimationKey<Float> nkey;
		
		
		for( int i=0; i<mValues.size(); ++i ) {
			nkey	= mValues.get( i );
			
			if( nkey.mTime > time ) {
				if( key == null )
					return false;
				
				// between key & nkey
				float _d = time - key.mTime;
				float _t = nkey.mTime - key.mTime;
				if( _t != 0 )
					_UpdateValue = interpolateValue( key.mValue, nkey.mValue, _d / _t );
				else
					_UpdateValue	= nkey.mValue;
				
				return true;
			} else if( nkey.mTime < time ) {
				key = nkey;
				continue;
			} else {
				_UpdateValue	= nkey.mValue;
				return true;
			}
		}
		
		
		if( key != null )
			_UpdateValue = key.mValue;
		else
			return false;
		
		return true;
	}
	
	private Boolean getValueByTime_Backward( float time, float offset ) {
		// validate
		if( mValues == null ) {
			return false;
		}
		
		// backward values
		time -= offset;
		
		TAnimationKey<Float> key = null;
		TAnimationKey<Float> nkey;
		// Walking from the last key down keeps key as the nearest key above the time; d and span
		// are then both negative and their ratio is still a 0..1 fraction. Example: keys (1,10)
		// and (3,30) at time 2 give d -1, span -2, value 20. A time above every key returns false,
		// and a time below every key holds the first key's value.
		for( int i = mValues.size() - 1; i >= 0; --i ) {
			nkey = mValues.get( i );
			if( nkey.mTime < time ) {
				if( key == null )
					return false;
				
				// between key & nkey
				float _d = time - key.mTime;
				float _t = nkey.mTime - key.mTime;
				if( _t != 0 )
					_UpdateBackValue = interpolateValue( key.mValue, nkey.mValue, _d / _t );
				else
					_UpdateBackValue = nkey.mValue;
				
				return true;
			} else if( nkey.mTime > time ) {
				key = nkey;
				continue;
			} else {
				_UpdateBackValue = nkey.mValue;
				return true;
			}
		}
		
		if( key != null )
			_UpdateBackValue = key.mValue;
		else 
			return false;
		
		return true;
	}
	
	@Override
	public void update( float time ) {
		if( mNode == null )
			return;
		
		if ( getValueByTime( time ) ) {
			mNode.setVariable_float( mNodeVariablePath, _UpdateValue );
		}
	}
	
	@Override
	public void update_backward( float time, float offset ) {
		if( mNode == null )
			return;
		
		if( getValueByTime_Backward(time, offset ) )
			mNode.setVariable_float( mNodeVariablePath, _UpdateBackValue );
	}

	@Override
	public void reset() {
	}
}
