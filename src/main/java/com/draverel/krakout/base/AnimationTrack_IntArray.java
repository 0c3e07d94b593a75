/*
 * Steps an IntArray node variable between keys without blending: forward play holds the latest key
 * at or before the time, backward play the earliest key at or after time minus offset. A null key
 * means no key applies, and the node is left as it was.
 */
package com.draverel.krakout.base;

import com.badlogic.gdx.utils.IntArray;

import java.util.ArrayList;

public class AnimationTrack_IntArray extends AnimationTrack {
	// by impulse values
	private ArrayList< TAnimationKey<IntArray> >	mValues = null;

	
	/**
	 * default constructor
	 */
	public AnimationTrack_IntArray() {
		mTrackType			= 1;
	}
	
	public void addKey( TAnimationKey<IntArray> newKey ) {
		if( mValues == null )
			mValues = new ArrayList< TAnimationKey<IntArray> >();
		
		mValues.add( newKey );
	}

	private TAnimationKey<IntArray> getValueByTime_Forward( float time ) {
		TAnimationKey<IntArray> key = null;
		
		// validate
		if( mValues == null ) {
			return null;
		}
		
		// Relies on ascending key times; the first key past the time ends the scan, so a time
		// before the first key returns null.
		for( TAnimationKey<IntArray> nkey : mValues ) {
			if( nkey.mTime > time )
				return key;		// the last key before the given time
			else if( nkey.mTime < time )
				key = nkey;
			else
				return nkey;
		}
		return key;
	}

	private TAnimationKey<IntArray> getValueByTime_Backward( float time, float offset ) {
		TAnimationKey<IntArray> key = null;
	
		// validate
		if( mValues == null ) {
			return null;
		}
	
		// backward values
		time -= offset;
	
		TAnimationKey<IntArray> nkey;
		// Scanning from the end keeps the lowest key time still above the time; a time above every
		// key yields null.
		for( int i = mValues.size() - 1; i >= 0; --i ) {
			nkey = mValues.get( i );
			
			if( nkey.mTime < time )
				return key;		// the last key after the given time
			else if( nkey.mTime > time )
				key = mValues.get( i );
			else
				return mValues.get( i );
		}
	
		return key;
	}
	
	@Override
	public void update( float time ) {
		TAnimationKey<IntArray> v = getValueByTime_Forward( time );
		if( v != null && mNode != null ) {
				mNode.setVariable_IntArray( mNodeVariablePath, v.mValue );
		}
	}

	@Override
	public void update_backward( float time, float offset ) {
		TAnimationKey<IntArray> v = getValueByTime_Backward( time, offset );
		if( v != null && mNode != null ) {
			mNode.setVariable_IntArray( mNodeVariablePath, v.mValue );
		}
	}

	@Override
	public void reset() {
		// nothing to reset
	}
}
