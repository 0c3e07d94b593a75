/*
 * Sends string messages to a node as playback passes their key times. Forward play remembers the
 * time of the last key sent, so each key goes out once per pass and several keys crossed in one
 * update are all sent in order. Backward play sends the one key nearest at or above time minus
 * offset, skipping it when it is the same key as last time. reset clears the forward memory so the
 * next pass sends every key again.
 */
package com.draverel.krakout.base;

import java.util.ArrayList;

public class AnimationTrack_Message extends AnimationTrack {

	
	private ArrayList<TAnimationKey<Message>>	mValues = null;
	/**
	 * Time of the last key sent forward; -1 means none yet.
	 */
	private float								mLastTime;
	private TAnimationKey<Message>				mBackValue;
	
	
	/**
	 * default constructor
	 */
	public AnimationTrack_Message() {
		mValues			= null;
		mLastTime		= -1.0f;
		mBackValue		= null;
		
		mTrackType 		= 1;
	}
	
	private void addKey( TAnimationKey<Message> newKey ) {
		if( mValues == null )
			mValues = new ArrayList<TAnimationKey<Message>>();

		mValues.add( newKey );
	}

	private TAnimationKey<Message> getValueByTime_Forward( float time ) {
		// validate
		if( mValues == null ) {
			return null;
		}

		// Time moving backward means a rewind, so forgetting the last sent time lets earlier keys
		// fire again.
		if( mLastTime > time )
			mLastTime = -1.0f;

		for( int i = 0; i < mValues.size(); i++ ) {
			TAnimationKey<Message> key = mValues.get( i );

			// Keys already passed are skipped; of keys sharing one time only the first is sent,
			// because mLastTime then equals their time.
			if( mLastTime >= key.mTime )
				continue;

			if( key.mTime <= time ) {
				mLastTime = key.mTime;
				return key;
			}
		}

		return null;
	}

	private TAnimationKey<Message> getValueByTime_Backward( float time, float offset ) {
		TAnimationKey<Message> key = null;
		
		// validate
		if( mValues == null ) {
			return null;
		}
		
		// backward values
		time -= offset;
		
		TAnimationKey<Message> nkey;
		for( int i = mValues.size() - 1; i >= 0; --i ) {
			nkey = mValues.get( i );
			
			if( nkey.mTime < time )
				return key;
			
			if( nkey.mTime > time )
				key = mValues.get( i );
			else
				return mValues.get( i );
		}
		
		return key;
	}
	
	@Override
	public void update( float time ) {
		// Each found key advances mLastTime, so the loop ends once no unsent key lies at or before
		// the time.
		while( true ) {
			TAnimationKey<Message> key = getValueByTime_Forward( time );
			if( key == null || mNode == null )
				return;

			mNode.sendMessage( mNodeVariablePath, key.mValue.message, key.mValue.param );
		}
	}

	@Override
	public void update_backward( float time, float offset ) {
		TAnimationKey<Message> key = getValueByTime_Backward( time, offset );
		if( key == null )
			return;

		if( mNode != null ) {
			// Compared by identity, so a backward sample landing on the same key object sends
			// nothing.
			if( mBackValue == key ) // don't resend the same key
				return;

			mBackValue = key;

			mNode.sendMessage( mNodeVariablePath, key.mValue.message, key.mValue.param );
		}
	}

	@Override
	public void reset() {
		mLastTime = -1.0f;
	}

	public void addNewKey( float time, float deltaTime, String message, String data ) {
		addKey( new TAnimationKey<Message>( time, deltaTime, new Message( message, data ) ) );
	}

	static class Message {
		final String message;
		final String param;

		Message( String message, String param ) {
			this.message = message;
			this.param   = param;
		}
	}
}
