/*
 * Encrypts and decrypts byte arrays with javax.crypto, deriving a 16-character key from an integer
 * id and taking the cipher name from fixed positions of one character table. make and get must
 * receive the same id for a round trip; on any caught crypto exception they print the stack trace
 * and return null.
 */
package com.draverel.krakout.base;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

public class CManager<T, R> { // crypting manager
	private static final String nS = "`1qazxsw23edcvfr45tgb6yhnmju78ik,.lo90p;'[-=]+_)(*&^%$#@!QWERTYUIOP{}|:LKJHGFDSAZXCVBNM<>?";
	
	private String getC() {
		return ""+nS.charAt(79)+nS.charAt(59)+nS.charAt(78);
	}
	
	/**
	 * Each step reduces n below 90 by repeated subtraction, then adds 2*c + i, so id 1 picks table
	 * positions 1, 2, 5, 10 and so on; a negative id makes charAt throw
	 * StringIndexOutOfBoundsException.
	 */
	private String gen( int i ) {
		StringBuilder s = new StringBuilder();
		
		int n = i;
		
		for( int c=0; c<16; c++ ) {
			while( n >= 90 ) 
				n -= 90;
			s.append( nS.charAt(n) );
			
			n += 2*c + i;
		}
		
		return s.toString();
	}
	
	public byte[] make( int id, byte[] primitive_data ) {
		// Construct key
		SecretKeySpec key = new SecretKeySpec( gen(id).getBytes(), getC() );
		
		byte[] encrypted = null;
		
		try {
			Cipher c = Cipher.getInstance( getC() );
			c.init( Cipher.ENCRYPT_MODE, key );
			encrypted = c.doFinal( primitive_data );
		} catch( NoSuchAlgorithmException 
				| NoSuchPaddingException 
				| InvalidKeyException 
				| IllegalBlockSizeException 
				| BadPaddingException e ) {

			e.printStackTrace();
		}
		
		return encrypted;
	}
	
	public byte[] get( int id, byte[] primitive_data ) {
		// Construct key
		SecretKeySpec key = new SecretKeySpec( gen(id).getBytes(), getC() );
		
		byte[] decrypted = null;
		
		try {
			Cipher c = Cipher.getInstance( getC() );
			c.init( Cipher.DECRYPT_MODE, key );
			decrypted = c.doFinal( primitive_data );
		} catch( NoSuchAlgorithmException
				| NoSuchPaddingException 
				| BadPaddingException 
				| IllegalBlockSizeException 
				| InvalidKeyException e ) {

			e.printStackTrace();
		}
		
		return decrypted;
	}
}
