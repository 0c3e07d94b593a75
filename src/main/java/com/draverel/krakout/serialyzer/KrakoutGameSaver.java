/*
 * Saves and restores a game as JSON using libGDX Json, with objects implementing KrakoutSavable
 * writing and reading their own fields. A save runs writeMasterObjectStart, then writeObjectFields
 * or writeValue for each part, then writeMasterObjectEnd, which encodes the buffered text as
 * Base64 behind a fixed 15-character prefix and writes it to a local file chosen by the world's
 * game type. On load, readObjectFields strips that prefix, decodes and parses the file, and hands
 * the named node to the object's krakoutLoad. The inner Json subclass routes nested KrakoutSavable
 * values through the same save and load hooks.
 */
package com.draverel.krakout.serialyzer;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.Base64Coder;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;
import com.badlogic.gdx.utils.JsonWriter;
import com.badlogic.gdx.utils.SerializationException;
import com.badlogic.gdx.utils.reflect.ClassReflection;
import com.badlogic.gdx.utils.reflect.ReflectionException;
import com.draverel.krakout.game.GameWorld;

import java.io.IOException;
import java.io.StringWriter;

public class KrakoutGameSaver {
	/**
	 * Contract for objects that serialize themselves; getSaveVersion is stored under
	 * "class:version", and krakoutLoad receives that number back, or 0 when the node has none.
	 */
	public interface KrakoutSavable {
		public int getSaveVersion();
		public void krakoutLoad(KrakoutGameSaver loader, int versionLoad, GameWorld gameWorld, JsonValue node);
		public void krakoutSave(KrakoutGameSaver saver);
	}
	
	private final GameWorld mGameWorld;
	private final StringWriter mStringWriter = new StringWriter();
	/**
	 * Json subclass whose overrides make nested KrakoutSavable values use their own hooks instead
	 * of field reflection.
	 */
	private final Json mJson = new Json(JsonWriter.OutputType.json) {
		
        @SuppressWarnings("unchecked")
		@Override
        public <T> T readValue (Class<T> type, Class elementType, JsonValue jsonData) {
                if (jsonData == null) return null;
                
                if (jsonData.isObject()) {
                        // A "class" entry overrides the requested type; it is first resolved as a
                        // registered tag, then as a fully qualified name through reflection.
                        String className = jsonData.getString("class", null);
                        if (className != null) {
                                type = getClass(className);
                                if (type == null) {
                                        try {
                                                type = (Class<T>)ClassReflection.forName(className);
                                        } catch (ReflectionException ex) {
                                                throw new SerializationException(ex);
                                        }
                                }
                                
                        }
                        
                        if ((type != null) && !ClassReflection.isPrimitive(type)) {
                        	// If creating the object or its krakoutLoad throws, the trace is
                        	// printed and the node falls through to the default reflective read
                        	// below.
                        	try {
	                            Object object = newInstance(type);
	                            if (object instanceof KrakoutSavable){
	                                ((KrakoutSavable)object).krakoutLoad(KrakoutGameSaver.this, jsonData.getInt("class:version", 0), mGameWorld, jsonData);
	                                return (T)object;                                
	                            }
                        	} catch (Exception e){
                        		e.printStackTrace();
                        	}
                        }
                } 
                return super.readValue(type, elementType, jsonData);
        }	

		@Override
        public void writeValue(Object value, Class knownType, Class elementType) {			
        	if (value != null && value instanceof KrakoutSavable) {
        		// Passing null as the known type makes libGDX Json emit the class name, which
        		// readValue later uses to recreate the right type.
        		KrakoutGameSaver.this.writeObjectStart(value.getClass(), null);            				
        		mJson.writeValue("class:version", ((KrakoutSavable)value).getSaveVersion());
        		((KrakoutSavable)value).krakoutSave(KrakoutGameSaver.this);
        		KrakoutGameSaver.this.writeObjectEnd();
        		return;
        	}
        	super.writeValue(value, knownType, elementType);
		}
	};
	
	private static FileHandle getFileHandle(int gameType){
		// Game type 4 maps to "05.kgs"; every other value, including unknown ones, maps to
		// "04.kgs".
		if (gameType != 4) return Gdx.files.local("04.kgs");
		else return Gdx.files.local("05.kgs");
	}
	
	public static boolean isGameSavePresent(int gameType){
		return getFileHandle(gameType).exists();
	}
	
	public static void gameSaveDelete(int gameType){
		FileHandle h = getFileHandle(gameType);
		if (h.exists())	h.delete();		
	}

	public KrakoutGameSaver(GameWorld gameWorld, boolean save){
		mGameWorld = gameWorld;
		// Only saving instances get a writer, buffered in mStringWriter until
		// writeMasterObjectEnd; loading instances only parse.
		if (save) mJson.setWriter(new JsonWriter(mStringWriter));
	}
	
	@SuppressWarnings("rawtypes")
	public <T> void writeMasterObjectStart(String name, Class<T> type){
		mJson.writeObjectStart();
		mJson.writeObjectStart(name, type, null);        	
	}
	
	public <T> void writeObjectStart(String name, Class<T> type){
		mJson.writeObjectStart(name, type, null);        	
	}
	
	@SuppressWarnings("rawtypes")
	private void writeObjectStart(Class type, Class elementType){
		mJson.writeObjectStart(type, elementType);        	
	}
	
	/**
	 * Writes the version and fields into the object already opened by the caller; objects that are
	 * not KrakoutSavable write nothing.
	 */
	public <T> void writeObjectFields(Object object){
		if (object instanceof KrakoutSavable) {
			mJson.writeValue("class:version", ((KrakoutSavable)object).getSaveVersion());
			((KrakoutSavable)object).krakoutSave(this);
		}
	}
	
	/**
	 * Closes both objects opened by writeMasterObjectStart, so the start and end calls must be
	 * paired.
	 */
	public void writeMasterObjectEnd(){
		mJson.writeObjectEnd();
		mJson.writeObjectEnd();
		try {
			mJson.getWriter().flush();
			// The write replaces any existing save rather than appending; an IOException is only
			// printed, leaving no save written.
			getFileHandle(mGameWorld.getGameType()).writeString("3MiOiJjb20uY29x" + Base64Coder.encodeString(mStringWriter.toString()), false);
		} catch (IOException e) {
			e.printStackTrace();
		}              	
	}
	
	private void writeObjectEnd(){
		mJson.writeObjectEnd();
		try {
			mJson.getWriter().flush();
		} catch (IOException e) {
			e.printStackTrace();
		}              	
	}	
	
	public void writeValue(String name, Object value){
		mJson.writeValue(name, value);		
	}
	
	@SuppressWarnings("rawtypes")
	public void writeValue(String name, Object value, Class knownType, Class elementType){
		mJson.writeValue(name, value, knownType, elementType);
	}
	
	public void readObjectFields(String name, Object object, @SuppressWarnings("rawtypes") Class type){
		if (object instanceof KrakoutSavable){
			// Reads and parses the whole file on each call; substring(15) drops the prefix added
			// when saving before Base64 decoding.
			JsonValue jsonData = new JsonReader().parse(Base64Coder.decodeString(getFileHandle(mGameWorld.getGameType()).readString().substring(15)));
			((KrakoutSavable)object).krakoutLoad(this, jsonData.get(name).getInt("class:version", 0), mGameWorld, jsonData.get(name));
		}	
	}
	
	/**
	 * Same as above but reuses an already parsed tree, avoiding another file read.
	 */
	public void readObjectFields(String name, Object object, JsonValue jsonData){
		if (object instanceof KrakoutSavable){
			((KrakoutSavable)object).krakoutLoad(this, jsonData.get(name).getInt("class:version", 0), mGameWorld, jsonData.get(name));
		}	
	}
	
	public <T> T readValue(String name, Class<T> type, T defaultValue, JsonValue jsonData){
		return mJson.readValue(name, type, defaultValue, jsonData);
	}
	
	public <T> T readValue(String name, Class<T> type, JsonValue jsonData){
		return mJson.readValue(name, type, jsonData);
	}
}
