/*
 * Saves and loads the game's local data as libGDX local files, each written as a fixed text prefix
 * followed by Base64-encoded JSON and read back by skipping that prefix before decoding. User-made
 * level collections are spread over numbered files of up to ten collections each. A separate
 * journal file records which collection UIDs and names each file holds, so a lookup opens only the
 * file it needs. Each level method loads a fresh LevelCollectionJournal, edits it in memory and
 * writes it back. The master leaderboard is cached in the singleton, while user data is read and
 * written without caching.
 */
package com.draverel.krakout.base;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.Base64Coder;
import com.badlogic.gdx.utils.Json;
import com.draverel.krakout.game.GameLevelCollection;
import com.draverel.krakout.game.GameLevelsData;
import com.draverel.krakout.game.LeadersBord;

import java.util.ArrayList;

public class KrakoutStorage {
	/**
	 * Master leaderboard cache, filled by the first load or write; later loads return it without
	 * reading the file.
	 */
	private LeadersBord    mMasterLeaderBoard = null;
	private static KrakoutStorage mInstance = null;
	
	/**
	 * Creates the shared instance lazily on first call.
	 */
	public static KrakoutStorage getInstance() {
		if (mInstance == null)
			mInstance = new KrakoutStorage();

		return mInstance;
	}
	
	/**
	 * Merges the collections of every journaled file into one array, returning null instead of an
	 * empty array when nothing loads. A file missing on disk is dropped from the journal only; a
	 * file whose data decodes to null or an empty list is also deleted from disk.
	 */
	public GameLevelCollection[] loadUserLevelsData() {
		ArrayList<GameLevelCollection> userLCData = new ArrayList<GameLevelCollection>();

		LevelCollectionJournal journal = new LevelCollectionJournal();
		journal.load();
		ArrayList<LevelCollectionJournal.JouranlFile> jFiles = journal.getJournalFiles();
		if (jFiles == null) return null;

		// The loop iterates a shallow copy because deleteJournalFile removes entries from the
		// journal's own list, which would break iteration over that list.
		ArrayList<LevelCollectionJournal.JouranlFile> jFiles2 = (ArrayList<LevelCollectionJournal.JouranlFile>)jFiles.clone();
		boolean updateJournal = false;
		// read files and load data
		final int fileHeaderSize = 13;
		if (jFiles2 != null && jFiles2.size() > 0) {
			for (LevelCollectionJournal.JouranlFile jf: jFiles2) {
				FileHandle fileHandle = Gdx.files.local(jf.filename);
				if (!fileHandle.exists())
				{ // file not found cleare journal
					journal.deleteJournalFile(jf.filename);
					updateJournal = true;
					continue;
				}
				
				String readString = fileHandle.readString();
				Json json = new Json();
				// Skips the header prefix (fileHeaderSize + 1 characters), Base64-decodes the
				// rest, then parses the JSON list.
				ArrayList<GameLevelCollection> lcData = json.fromJson(ArrayList.class, Base64Coder.decodeString(readString.substring(fileHeaderSize+1)));
				if (lcData == null || lcData.size() <= 0)
				{ // error reading file - clear journal
					journal.deleteJournalFile(jf.filename);
					fileHandle.delete();
					updateJournal = true;
					continue;
				}
				userLCData.addAll(lcData);
			}
		}
		
		// The journal file is rewritten only when stale entries were dropped, so a clean load
		// writes nothing.
		if (true == updateJournal) journal.write();

		if (userLCData.size() > 0)
			return userLCData.toArray(new GameLevelCollection[0]);
		else
			return null;
	}
	
	/**
	 * Saves one collection by rewriting its whole data file and returns false only for null input
	 * or when no file name can be chosen. A collection with zero levels is treated as a deletion:
	 * it is left out of the file and removed from GameLevelsData.
	 */
	public boolean writeUserLevelData(GameLevelCollection lcData)
	{
		if (lcData == null) return false;

		LevelCollectionJournal journal = new LevelCollectionJournal();
		journal.load();
		String filename = journal.getFileNameByLevelCollectionUID(lcData.getUID());
		// A UID not yet in the journal gets a file with free room, or a new file name.
		if (filename == null) filename = journal.getFileNameForNewLevelCollection();
		if (filename == null) return false;
		
		// The file's journal entries are rebuilt below from what is actually written, so stale
		// entries for this file disappear.
		journal.clearJouranlFile(filename);
		
		ArrayList<GameLevelCollection> userLCData2 = new ArrayList<GameLevelCollection>();
		Json json = new Json();
		FileHandle fileHandle = Gdx.files.local(filename);
		if (fileHandle.exists())
		{
			String readString = fileHandle.readString();
			final int fileHeaderSize = 13;
			ArrayList<GameLevelCollection> lcData2 = json.fromJson(ArrayList.class, Base64Coder.decodeString(readString.substring(fileHeaderSize+1)));
			if (lcData2 != null)
			{
				for (GameLevelCollection lc: lcData2)
				{
					// Leaves out the old copy of the same UID, so the saved collection replaces it
					// instead of appearing twice.
					if (!lc.getUID().contentEquals(lcData.getUID()))
					{
						journal.addToJouranlFile(filename, lc);
						userLCData2.add(lc);
					}
				}
			}
		}
		if (lcData.getLevelsCount() > 0) {
			userLCData2.add(lcData);
			journal.addToJouranlFile(filename, lcData);
			GameLevelsData.getInstance().addUpdateLevelCollection(lcData);
        } else {
			GameLevelsData.getInstance().removeLevelCollection(lcData);
        }

		// The first write truncates the file and writes the prefix; the second appends the encoded
		// payload after it.
		fileHandle.writeString("e41kUdklOKdsoL", false);
		fileHandle.writeString(Base64Coder.encodeString(json.toJson(userLCData2)), true);

		// The journal is saved after the data file, so its entries match the data just written.
		journal.write();
		
		return true;
	}

	/**
	 * Returns the stored copy of the collection with the same UID, read from the file the journal
	 * lists for it. Null is returned when the UID is not journaled, the file is missing, no entry
	 * matches or reading fails.
	 */
	public GameLevelCollection findUserLevelData(GameLevelCollection lcData)
	{
		if (lcData == null) return null;

		LevelCollectionJournal journal = new LevelCollectionJournal();
		journal.load();
		String filename = journal.getFileNameByLevelCollectionUID(lcData.getUID());
		if (filename == null) return null;
		
		Json json = new Json();
		FileHandle fileHandle = Gdx.files.local(filename);
		if (fileHandle.exists())
		{
			try
			{
				String readString = fileHandle.readString();
				final int fileHeaderSize = 13;
				ArrayList<GameLevelCollection> userLCData2 = json.fromJson(ArrayList.class, Base64Coder.decodeString(readString.substring(fileHeaderSize+1)));
				if (userLCData2 != null && userLCData2.size() > 0)
				{
					for (GameLevelCollection levelCollection: userLCData2)
					{
						if (levelCollection.getUID().contentEquals(lcData.getUID()))
							return levelCollection;
					}
				}
			}
			catch (Exception e)
			{
	    		return null;
			}
		}
		
		return null;
	}
	
	/**
	 * After the first call the cached board is returned without touching disk; a missing file or a
	 * null parse result yields a new default board, which is cached too.
	 */
	public LeadersBord loadMasterLeadersBord() {
		if (null != mMasterLeaderBoard) return mMasterLeaderBoard;

        FileHandle fileHandle = Gdx.files.local("02.krc");
        if (!fileHandle.exists()) {
        	mMasterLeaderBoard = new LeadersBord(null, 1, false);
        	return mMasterLeaderBoard;
        }
        // The read skips 19 characters (18 + 1), matching the prefix that writeMasterLeadersBord
        // writes.
        final int fileHeaderSize = 18;
        String leadersBordSrting = fileHandle.readString();
		Json json = new Json();
		LeadersBord leadersBord = json.fromJson(LeadersBord.class, Base64Coder.decodeString(leadersBordSrting.substring(fileHeaderSize+1)));
		if (leadersBord != null) {
        	mMasterLeaderBoard = leadersBord;
			return leadersBord;
		}
        mMasterLeaderBoard = new LeadersBord(null, 1, false);
		return mMasterLeaderBoard;
	}
	
	/**
	 * Updates the cache before writing, so later loads return this object even without rereading
	 * the file.
	 */
	public void writeMasterLeadersBord(LeadersBord leaderBord) {
		mMasterLeaderBoard = leaderBord;
		
		Json json = new Json();
		FileHandle fileHandle = Gdx.files.local("02.krc");
		fileHandle.writeString("e21C3RIAyC*KwLPWkw0", false);
		fileHandle.writeString(Base64Coder.encodeString(json.toJson(mMasterLeaderBoard)), true);
	}
	
	KrakoutUserData      loadUserData() {
        FileHandle fileHandle = Gdx.files.local("01.krc");
        if (!fileHandle.exists())
            return new KrakoutUserData();
        Json json = new Json();
        KrakoutUserData userData;
        try {
            String readString = fileHandle.readString();
            // Skips the 7-character prefix written by writeUserData; any read or parse failure
            // falls back to a default KrakoutUserData.
            userData = json.fromJson(KrakoutUserData.class, Base64Coder.decodeString(readString.substring(7)));
        } catch (Exception e) {
            e.printStackTrace();
            userData = new KrakoutUserData();
        }
		return userData;
	}
	
	void writeUserData(KrakoutUserData data) {
		Json json = new Json();
		FileHandle fileHandle = Gdx.files.local("01.krc");
		fileHandle.writeString("e21DE$4", false);
		fileHandle.writeString(Base64Coder.encodeString(json.toJson(data)), true);
	}
	
	/**
	 * In-memory copy of the journal file that maps each level data file name to the UIDs and names
	 * it holds.
	 */
	static class LevelCollectionJournal
	{
		static class JouranlFile
		{
			String filename;
			
			private ArrayList<JournalLevelCollection> mLevelCollections = null;
			
			/**
			 * Linear search by UID; an entry with no list yet holds nothing.
			 */
			boolean findLevelCollectionUID(String uid)
			{
				if (mLevelCollections == null) return false;
				for (JournalLevelCollection lc: mLevelCollections)
				{
					if (lc.uid.contentEquals(uid)) return true;
				}
				return false;
			}
			
			int getLevelCollectionsCount()
			{
				if (mLevelCollections == null) return 0;
				return mLevelCollections.size();
			}
			
			void clearLevelCollections()
			{
				if (mLevelCollections != null) mLevelCollections.clear();
			}
			
			/**
			 * Creates the list on first use and ignores a UID already present, so each UID appears
			 * at most once per file.
			 */
			void addLevelCollection(GameLevelCollection levelCollection)
			{
				if (mLevelCollections == null){
					mLevelCollections = new ArrayList<JournalLevelCollection>();
					JournalLevelCollection jlc = new JournalLevelCollection();
					jlc.name = levelCollection.getName();
					jlc.uid = levelCollection.getUID();
					mLevelCollections.add(jlc);
					return;
				}
				
				if (findLevelCollectionUID(levelCollection.getUID())) return;
				
				JournalLevelCollection jlc = new JournalLevelCollection();
				jlc.name = levelCollection.getName();
				jlc.uid = levelCollection.getUID();
				mLevelCollections.add(jlc);
			}
		}
		
		static class JournalLevelCollection
		{
			String name;
			String uid;
		}
		
		private ArrayList<JouranlFile> mJouranlFile = null;
		
        /**
         * Replaces the in-memory list with the file contents, leaving an empty list when the
         * journal file does not exist yet.
         */
        void load()
        {
        	if (mJouranlFile == null){
        		mJouranlFile = new ArrayList<JouranlFile>();
        	} else if (mJouranlFile.size() > 0){
        		mJouranlFile.clear();
        	}

        	Json json = new Json();
	        FileHandle fileHandle = Gdx.files.local("04.krc");
	        if (fileHandle.exists())
	        {
		        String readString = fileHandle.readString();
		        // The read skips 22 characters (21 + 1), the length of the prefix that write()
		        // puts before the payload.
		        final int jFileHeaderSize = 21;
				ArrayList<JouranlFile> jFiles1 = json.fromJson(ArrayList.class, Base64Coder.decodeString(readString.substring(jFileHeaderSize+1)));
				if (jFiles1 != null)
				{
					mJouranlFile.addAll(jFiles1);
				}
	        }
        }
        
        void write()
        {
        	if (mJouranlFile == null) return;
        	
        	Json json = new Json();
        	FileHandle fileHandle = Gdx.files.local("04.krc");
			fileHandle.writeString("eww#f0jt230wOKds93&*oL", false);
			fileHandle.writeString(Base64Coder.encodeString(json.toJson(mJouranlFile)), true);
        }
        
        /**
         * Returns the first file whose entries contain the UID, or null.
         */
        String getFileNameByLevelCollectionUID(String uid)
        {
        	if (mJouranlFile == null) return null;
        	for (JouranlFile jf: mJouranlFile)
        	{
        		if (jf.findLevelCollectionUID(uid)) return jf.filename;
        	}
        	return null;
        }
        
        private boolean findJournalFile(String filename)
        {
        	if (mJouranlFile == null) return false;
        	for (JouranlFile jf: mJouranlFile)
        	{
        		if (jf.filename.contentEquals(filename)) return true;
        	}
        	return false;
        }
        
        /**
         * Reuses the first journaled file holding fewer than ten collections, otherwise builds
         * "lc<n>.krc". For example, with lc1.krc and lc2.krc both full, n reaches 3 and the result
         * is lc3.krc. The while loop raises n further while the name is already journaled, e.g. a
         * single full entry named lc2.krc gives lc3.krc.
         */
        String getFileNameForNewLevelCollection()
        {
        	int jFileCount = 1;
        	for (JouranlFile jFile: mJouranlFile)
        	{
        		// at most 10 level collections per file
        		if (jFile.getLevelCollectionsCount() < 10)
        		{
        			return jFile.filename;
        		}
        		jFileCount++;
        	}
        	String filename = "lc" + jFileCount + ".krc";
        	while (findJournalFile(filename))
        	{
        		jFileCount++;
        		filename = "lc" + jFileCount + ".krc";
        	}
        	return filename;
        }
        
        /**
         * Empties the collection list of the matching file but keeps its entry, so the file name
         * stays journaled.
         */
        void clearJouranlFile(String filename)
        {
        	if (mJouranlFile == null) return;

        	for (JouranlFile jFile: mJouranlFile)
        	{
        		if (jFile.filename.contentEquals(filename))
        		{
        			jFile.clearLevelCollections();
        		}
        	}
        }
        
        /**
         * Adds the collection to the entry for the file name, creating the entry when it is
         * absent.
         */
        void addToJouranlFile(String filename, GameLevelCollection levelCollection)
        {
        	if (mJouranlFile == null){
        		mJouranlFile = new ArrayList<JouranlFile>();
        		JouranlFile jf = new JouranlFile();
        		jf.filename = filename;
        		jf.addLevelCollection(levelCollection);
        		mJouranlFile.add(jf);
        	}
        	
        	for (JouranlFile jf: mJouranlFile)
        	{
	        	if (jf.filename.contentEquals(filename))
	        	{
	        		jf.addLevelCollection(levelCollection);
	        		return;
	        	}
        	}

        	JouranlFile jf = new JouranlFile();
    		jf.filename = filename;
    		jf.addLevelCollection(levelCollection);
    		mJouranlFile.add(jf);
        }
        
		ArrayList<JouranlFile> getJournalFiles() {
			return mJouranlFile;
		}
		
		/**
		 * Removes only the first entry with this file name.
		 */
		void deleteJournalFile(String filename)
		{
        	if (mJouranlFile == null) return;

        	for (JouranlFile jFile: mJouranlFile)
        	{
        		if (jFile.filename.contentEquals(filename))
        		{
        			mJouranlFile.remove(jFile);
        			// Stops right after remove, since continuing the for-each over the changed
        			// list would throw ConcurrentModificationException.
        			break;
        		}
        	}

		}
	}
}
