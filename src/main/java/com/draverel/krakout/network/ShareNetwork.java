/*
 * Turns the four command messages into bytes and back for network sharing, and registers the same
 * classes with a KryoNet endpoint. setCMDObjectToByteBuffer writes a four-byte command id followed
 * by Java-serialized object bytes. getCMDObjectFromByteBuffer reads the id, deserializes the rest
 * through a stream that resolves only the command classes, and returns the object only when its
 * type matches the id. HandShake carries a random challenge and its computed answer.
 * ExchangeLevelCollection carries a level collection turned into JSON and passed through CManager
 * under a per-message key id.
 */
package com.draverel.krakout.network;

import com.badlogic.gdx.utils.Json;
import com.draverel.krakout.base.CManager;
import com.draverel.krakout.etc.RandomGenerator;
import com.draverel.krakout.game.GameLC_Custom;
import com.esotericsoftware.kryo.Kryo;
import com.esotericsoftware.kryo.serializers.DeflateSerializer;
import com.esotericsoftware.kryo.serializers.FieldSerializer;
import com.esotericsoftware.kryonet.EndPoint;
import com.esotericsoftware.kryonet.rmi.ObjectSpace;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInput;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.io.Serializable;
import java.nio.Buffer;
import java.nio.ByteBuffer;

public class ShareNetwork {

    public static String mDirectHost = "";
    /**
     * Both ports are public and non-final, so callers may replace them at run time.
     */
    public static int mTCPPort = 51987,
            mUDPPort = 52017;
    
    /**
     * Kryo assigns class ids in registration order, so every peer must run this same sequence.
     * HandShake, ErrorMessage and ExchangeLevelCollection are written field by field and then
     * deflate-compressed. Login and byte[] use Kryo's default serializers.
     */
    static void register(EndPoint endPoint) {
        Kryo kryo = endPoint.getKryo();
        ObjectSpace.registerClasses(kryo);
        kryo.register(Login.class);
        kryo.register(HandShake.class, new DeflateSerializer(new FieldSerializer(kryo, HandShake.class)));
        kryo.register(ErrorMessage.class, new DeflateSerializer(new FieldSerializer(kryo, ErrorMessage.class)));
        kryo.register(ExchangeLevelCollection.class, new DeflateSerializer(new FieldSerializer(kryo, ExchangeLevelCollection.class)));
        kryo.register(byte[].class);
    }

	
    /**
     * Writes obj into memory with standard Java serialization and returns the bytes. It returns
     * null if writing fails, for example when obj or one of its fields isn't Serializable. The
     * stream is flushed before toByteArray so no buffered block data is left out.
     */
    private static byte[] objectToByteArray(Object obj) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        ObjectOutputStream oos;
        byte[] yourBytes;
        try {
            oos = new ObjectOutputStream(bos);
            oos.writeObject(obj);
            oos.flush();
            yourBytes = bos.toByteArray();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            try {
                bos.close();
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        }

        return yourBytes;
    }

    /**
     * Allow-list for deserialization: the four command classes plus byte[], whose class name is
     * "[B".
     */
    private static boolean isCommandClass(String className) {
        return Login.class.getName().equals(className)
                || HandShake.class.getName().equals(className)
                || ErrorMessage.class.getName().equals(className)
                || ExchangeLevelCollection.class.getName().equals(className)
                || byte[].class.getName().equals(className);
    }

    /**
     * Reads one Java-serialized object from arr. It returns null on any failure, including a
     * rejected class, truncated data or an empty array.
     */
    private static Object objectFromByteArray(byte[] arr) {
        ByteArrayInputStream bis = new ByteArrayInputStream(arr);
        Object obj = null;
        ObjectInput in = null;
        try {
            in = new ObjectInputStream(bis) {
                @Override
                protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
                    // Rejecting an unlisted class name makes readObject throw, and the catch below
                    // turns that into a null result.
                    if (!isCommandClass(desc.getName()))
                        throw new InvalidClassException(desc.getName(), "Unexpected class in command data");
                    return super.resolveClass(desc);
                }

                @Override
                protected Class<?> resolveProxyClass(String[] interfaces) throws IOException, ClassNotFoundException {
                    // Dynamic proxies are never command classes, so every proxy descriptor is
                    // refused.
                    throw new InvalidClassException("Unexpected proxy class in command data");
                }
            };
            obj = in.readObject();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        }

        return obj;
    }


	/**
	 * Expects the layout written by setCMDObjectToByteBuffer. The position is reset to 0 first, so
	 * a buffer left at its end after writing can be passed straight in. Everything from byte 4 up
	 * to the capacity is deserialized; for a 304-byte buffer that is 300 bytes. Returns null for a
	 * null buffer, undecodable bytes, an unknown id, or an id whose expected type differs from the
	 * object, such as id 2 carrying a Login.
	 */
	static public Object getCMDObjectFromByteBuffer(ByteBuffer byteBuffer){
		if (byteBuffer== null)
			return null;
		
		((Buffer) byteBuffer).position(0);
		int cmd = byteBuffer.getInt();// command id
		
		byte[] byteArr = new byte[byteBuffer.capacity() - byteBuffer.position()];
		byteBuffer.get(byteArr);
		Object cmdObj = objectFromByteArray(byteArr);
		if (cmdObj== null)
			return null;
		
		// the command id must match the type of the transferred object
		if (cmd==1){
			if (cmdObj instanceof Login)
				return (Login)cmdObj;
		}
		else if (cmd==2){
			if (cmdObj instanceof HandShake)
				return (HandShake)cmdObj;
		}
		else if (cmd==3){
			if (cmdObj instanceof ErrorMessage)
				return (ErrorMessage)cmdObj;
		}
		else if (cmd==4){
			if (cmdObj instanceof ExchangeLevelCollection)
				return (ExchangeLevelCollection)cmdObj;
		}
		
		return null;
	}

	/**
	 * Returns null for null input, for any other type, or when serialization fails. Example: a
	 * HandShake that serializes to 300 bytes gives a 304-byte direct buffer holding int 2 and then
	 * the 300 bytes. The position is left at 304, and getCMDObjectFromByteBuffer rewinds it
	 * itself.
	 */
	static public ByteBuffer setCMDObjectToByteBuffer(Object cmdObject){
		if (cmdObject== null)
			return null;
		
		// command id: 1 login, 2 handshake, 3 error message, 4 level collection
		int cmdType = 0;
		if (cmdObject instanceof Login)
			cmdType = 1;

		if (cmdObject instanceof HandShake)
			cmdType = 2;

		if (cmdObject instanceof ErrorMessage)
			cmdType = 3;

        if (cmdObject instanceof ExchangeLevelCollection)
            cmdType = 4;
		
		// 0 means none of the four command classes matched.
		if (cmdType==0)
			return null;
		
		byte[] byteArr = objectToByteArray(cmdObject);
		if (byteArr!=null && byteArr.length>0){
			ByteBuffer byteBuffer = ByteBuffer.allocateDirect(byteArr.length + 4);
			byteBuffer.putInt(cmdType);
			byteBuffer.put(byteArr);
			
			return byteBuffer;
		}
		
		return null;
	}
	
	/**
	 * Login command, id 1. getVersion reports the mVersion value that was deserialized, which the
	 * sender starts at 10001.
	 */
	public static class Login implements Serializable{
		private static final long serialVersionUID = 1L;
		private final String mUID = "";
		// Not final: javac would inline the constant, and getVersion would ignore the version received.
		private int mVersion = 10001;

		public Login(){
			
		}
		
		public String getKey(int kID, String uid){
			return null;
		}
		
		public String getUID(){
			return mUID;
		}
		
		public int getVersion(){
			return mVersion;
		}
		
	}

	/**
	 * Error command, id 3, carrying a text message and the sender's version.
	 */
	public static class ErrorMessage implements Serializable{
		private static final long serialVersionUID = 1L;
		// Not final: javac would inline the constant, and getVersion would ignore the version received.
		private int mVersion = 10001;
		public final String Message;

		public ErrorMessage(String message){
			Message = message;
		}

		// Kryo needs a no-arg constructor to read the message on the other side.
		private ErrorMessage(){
			this(null);
		}
		
		public int getVersion(){
			return mVersion;
		}
	}

	public static class ExchangeLevelCollection implements Serializable{
		private static final long serialVersionUID = 1L;
		/**
		 * Key id drawn from 0..9 at construction. It is serialized with the object, so the
		 * receiver passes CManager.get the same id the sender passed to make.
		 */
		private final int mKID = RandomGenerator.getInstance().nextInt(10);
		// Not final: javac would inline the constant, and getVersion would ignore the version received.
		private int mVersion = 10001;
		private byte[] mData = null;

		public ExchangeLevelCollection(){
			
		}
		
		/**
		 * Converts LC to JSON with libGDX Json, takes the bytes in the platform default charset,
		 * and stores CManager.make's output under mKID. getLevelCollection decodes the string with
		 * the same default charset.
		 */
		public void setLevelCollection(GameLC_Custom LC){
			CManager<byte[], byte[]> cryptography = new CManager<byte[], byte[]>();

			Json jsonTool = new Json();
			String lcStr = jsonTool.toJson(LC);
			mData = cryptography.make(mKID, lcStr.getBytes());
		}
		
		/**
		 * Reverses setLevelCollection: CManager.get with the same mKID, then bytes to String, then
		 * JSON to GameLC_Custom. Returns null if no collection was set.
		 */
		public GameLC_Custom getLevelCollection(){
			if (mData==null)
				return null;
			
			CManager<byte[], byte[]> cryptography = new CManager<byte[], byte[]>();
			byte[] result= cryptography.get(mKID, mData);
			String lcStr = new String(result);
			
			Json jsonTool = new Json();
			return jsonTool.fromJson(GameLC_Custom.class, lcStr);
		}
		
		public int getVersion(){
			return mVersion;
		}
	}

	
	/**
	 * Challenge and answer command, id 2. init() creates a key id and challenge. init(HandShake)
	 * on another object computes the answer from them and keeps only that answer. The answer can
	 * then be checked with isValidDataResult on an object that still holds the key id and
	 * challenge.
	 */
	public static class HandShake implements Serializable{
		private static final long serialVersionUID = 1L;
		private int mKID = 1;
		private byte[] mData = null,
						mDataResult = null;

		public HandShake(){
			
		}
		
		public void init(){
			mKID = RandomGenerator.getInstance().nextInt(10);
			mData = null;
			mDataResult = null;

			// random printable challenge of 20..29 characters
			StringBuilder sb = new StringBuilder();
			int stringLen = RandomGenerator.getInstance().nextInt(10) + 20;
			char myChar;
			for (int i=0;i<stringLen;i++){
				// nextInt(80) yields 0..79, so each character code is 32..111.
				myChar = (char)(RandomGenerator.getInstance().nextInt(80) + 32);
				sb.append(myChar);
			}
			// getBytes uses the platform default charset; the answer is computed from these bytes,
			// not from the string.
			mData = sb.toString().getBytes();
		}
		
		/**
		 * Computes the answer from srcHS's key id and challenge. The challenge array is shared
		 * with srcHS until mData is cleared below.
		 */
		public void init(HandShake srcHS){
			mKID = srcHS.mKID;
			mData = srcHS.mData;
			mDataResult = generateResult();
			
			// only the answer is kept, the challenge is dropped
			mKID = 0;
			mData = null;
		}
		
		private byte[] generateResult(){
			CManager<byte[], byte[]> cryptography = new CManager<byte[], byte[]>();
			return cryptography.make(mKID, mData);
		}

		public byte[] getDataResult(){
			return mDataResult;
		}

		/**
		 * Recomputes the answer from this object's own key id and challenge and compares it byte
		 * by byte with dataResult. A null on either side or a length mismatch gives false. Call it
		 * on the object that created the challenge, because init(HandShake) clears both fields on
		 * the answering object.
		 */
		public boolean isValidDataResult(byte[] dataResult){
			byte[] tmpDataResult = generateResult();
			if (tmpDataResult==null || dataResult==null)
				return false;
			
			if (tmpDataResult.length!=dataResult.length)
				return false;
			
			int iLen = tmpDataResult.length;
			for (int i=0;i<iLen;i++)
				if (tmpDataResult[i]!=dataResult[i])
					return false;
			
			return true;
		}
	}

}
