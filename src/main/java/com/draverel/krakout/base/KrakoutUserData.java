/*
 * Keeps one shared record of the player's name, a random UUID, typed key/value settings, per-name
 * achievement records and per-SKU purchase histories, and persists it through KrakoutStorage. The
 * first getInstance call builds the object and replaces its fields with what loadUserData returns,
 * or with fresh defaults when it returns null. setLastEnteredName and the boolean, integer and
 * long setters hand the whole object to writeUserData only when a value is new or differs, so
 * setting an equal value costs no write. The write/read pair defines the stored JSON layout, and
 * the nested purchase classes serialize themselves under their own keys.
 */
package com.draverel.krakout.base;

import com.badlogic.gdx.utils.Base64Coder;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.UUID;

public class KrakoutUserData implements Json.Serializable {

	/**
	 * Created on the first getInstance call and returned by every later call, so all callers read
	 * and change the same maps.
	 */
	private static KrakoutUserData mInstance = null;


	/**
	 * Placeholder until a name is set; replaced by the stored value when storage yields one.
	 */
	private String mLastEnteredName = "NAME";

	// Unique ID of the User.
	private String mUID = UUID.randomUUID().toString();

	// All user setting data members below
	//	data for save some user settings
	private HashMap<String, Boolean> mBooleanSettings = new HashMap<>();
	private HashMap<String, Integer> mIntegerSettings = new HashMap<>();
	private HashMap<String, Long> mLongSettings = new HashMap<>();

	//	data of the achievement levels
	private HashMap<String, AchieveLevelData> mAchieveSettings = new HashMap<>();

	/**
	 * Keyed by SKU; setAddGoodiesBuyPurchase only adds to an existing entry whose own SKU matches
	 * the key.
	 */
	private HashMap<String, GoodiesBuyData> mGoodiesBuyData = new HashMap<>();


	/**
	 * Loading runs once, right after construction; spendPurchase also goes through here to save.
	 */
	public static KrakoutUserData getInstance() {
		if (mInstance == null) {
			mInstance = new KrakoutUserData();
			mInstance.loadDataFromStorage();
		}
		return mInstance;
	}


	private void loadDataFromStorage() {
		// The loaded instance's maps are adopted by reference, not copied, so the temporary object
		// and this one share them.
		KrakoutUserData tempData = KrakoutStorage.getInstance().loadUserData();
		if (tempData != null) {
			mLastEnteredName = tempData.mLastEnteredName;
			mUID = tempData.mUID;

			//	User settings data
			mBooleanSettings = tempData.mBooleanSettings;
			mIntegerSettings = tempData.mIntegerSettings;
			mLongSettings = tempData.mLongSettings;
			mAchieveSettings = tempData.mAchieveSettings;

			//	Goodies purchases
			mGoodiesBuyData = tempData.mGoodiesBuyData;
		} else {
			// When storage yields nothing, every field is reset, including a newly drawn UUID.
			mLastEnteredName = "NAME";
			mUID = UUID.randomUUID().toString();

			mBooleanSettings = new HashMap<>();
			mIntegerSettings = new HashMap<>();
			mLongSettings = new HashMap<>();
			mAchieveSettings = new HashMap<>();
			mGoodiesBuyData = new HashMap<>();
		}
	}

	private void saveDataToStorage() {
		KrakoutStorage.getInstance().writeUserData(this);
	}


	public String getUserUID() {
		return mUID;
	}

	/**
	 * String.contentEquals throws NullPointerException for a null argument, so callers must pass a
	 * non-null ID.
	 */
	public boolean isUserUID(String userUID) {
		return mUID.contentEquals(userUID);
	}


	public String getLastEnteredName() {
		return mLastEnteredName;
	}

	public void setLastEnteredName(String lastEnteredName) {
		// An equal name returns early and triggers no save; a null argument throws here.
		if (mLastEnteredName.contentEquals(lastEnteredName)) {
			return;
		}

		mLastEnteredName = lastEnteredName;
		saveDataToStorage();
	}


	//	User settings
	public boolean getBooleanSettings(String name, boolean defaultValue) {
		// Checking containsKey first lets an absent key return defaultValue instead of reaching
		// the unboxing of a null Boolean.
		if (!mBooleanSettings.containsKey(name)) {
			return defaultValue;
		}
		return mBooleanSettings.get(name);
	}

	/**
	 * The first set of a key always saves; later sets save only when the value differs.
	 */
	public void setBooleanSettings(String name, boolean value) {
		if (!mBooleanSettings.containsKey(name)) {
			mBooleanSettings.put(name, value);
			saveDataToStorage();
		}
		else {
			if (mBooleanSettings.get(name) != value) {
				mBooleanSettings.put(name, value);
				saveDataToStorage();
			}
		}
	}

	public int getIntegerSettings(String name, int defaultValue) {
		if (!mIntegerSettings.containsKey(name)) {
			return defaultValue;
		}
		return mIntegerSettings.get(name);
	}

	public void setIntegerSettings(String name, int value) {
		if (!mIntegerSettings.containsKey(name)) {
			mIntegerSettings.put(name, value);
			saveDataToStorage();
		}
		else {
			// The stored Integer is unboxed, so this compares values rather than object identity.
			if (mIntegerSettings.get(name) != value) {
				mIntegerSettings.put(name, value);
				saveDataToStorage();
			}
		}
	}

	public long getLongSettings(String name, long defaultValue) {
		if (!mLongSettings.containsKey(name)) {
			return defaultValue;
		}
		return mLongSettings.get(name);
	}

	public void setLongSettings(String name, long value) {
		if (!mLongSettings.containsKey(name)) {
			mLongSettings.put(name, value);
			saveDataToStorage();
		}
		else {
			// As for integers, the stored Long is unboxed and compared by value.
			if (mLongSettings.get(name) != value) {
				mLongSettings.put(name, value);
				saveDataToStorage();
			}
		}
	}

	/**
	 * For an unknown name this returns a new empty record (empty strings, zero numbers) that is
	 * not put into the map.
	 */
	public AchieveLevelData getAchieveSettings(String name) {
		if (!mAchieveSettings.containsKey(name)) {
			return new AchieveLevelData();
		}
		return mAchieveSettings.get(name);
	}

	public void setAchieveSettings(String name, AchieveLevelData achieveData) {
		// A name seen for the first time is stored and saved immediately.
		if (!mAchieveSettings.containsKey(name)) {
			mAchieveSettings.put(name, achieveData);
			saveDataToStorage();
		}
		else if (achieveData.cmp(mAchieveSettings.get(name))) {
			mAchieveSettings.put(name, achieveData);
			saveDataToStorage();
		}
	}

	/**
	 * Only a name that is present causes a removal and a save; unknown names cause no write.
	 */
	public void resetAchieveSettings(String name) {
		if (mAchieveSettings.containsKey(name)) {
			mAchieveSettings.remove(name);
			saveDataToStorage();
		}
	}

	/**
	 * For an unknown SKU this returns an empty GoodiesBuyData (SKU "", no purchases, getQty 0)
	 * that is not stored, so spending on it changes nothing that gets saved.
	 */
	public GoodiesBuyData getGoodiesBuyData(String SKU) {
		if (!mGoodiesBuyData.containsKey(SKU)) {
			return new GoodiesBuyData();
		}
		return mGoodiesBuyData.get(SKU);
	}

	/**
	 * Returns true when the purchase was recorded. For a new SKU an entry is created, saved and
	 * true returned; for a known SKU, addPurchase decides, and the data is saved only when it
	 * accepts.
	 */
	public boolean setAddGoodiesBuyPurchase(String SKU, GoodiesBuyData.Purchases purchase) {
		boolean result = false;
		if (!mGoodiesBuyData.containsKey(SKU)) {
			result = true;
			GoodiesBuyData buyData = new GoodiesBuyData(SKU);
			buyData.addPurchase(purchase);
			mGoodiesBuyData.put(SKU, buyData);
			saveDataToStorage();
		}
		else {
			GoodiesBuyData buyData = mGoodiesBuyData.get(SKU);
			// An entry whose stored SKU differs from its key, for example one read back with the
			// default "", accepts nothing and the method returns false.
			if (buyData.isSKU(SKU)) {
				result = buyData.addPurchase(purchase);
			}
			if (result) {
				saveDataToStorage();
			}
		}
		return result;
	}


	//	Implementation of the Json.Serializable interface
	@Override
	public void write(Json json) {
		// These key names are the stored layout; read looks up the same names, so renaming one
		// here stops older saves from loading that field.
		json.writeValue("UID", mUID);
		json.writeValue("Name", mLastEnteredName);
		json.writeValue("BooleanSettings", mBooleanSettings);
		json.writeValue("IntegerSettings", mIntegerSettings);
		json.writeValue("LongSettings", mLongSettings);
		json.writeValue("AchieveSettings", mAchieveSettings);
		json.writeValue("GoodiesBuyData", mGoodiesBuyData);
	}

	/**
	 * The raw HashMap.class passed below carries no value type, which is why unchecked warnings
	 * are suppressed.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public void read(Json json, JsonValue jsonData) {
		final String defaultName = "Name";
		// Each field has a default, so a file missing a key still loads: a missing UID gets a new
		// random UUID and a missing map becomes empty.
		mUID = json.readValue("UID", String.class, UUID.randomUUID().toString(), jsonData);
		mLastEnteredName = json.readValue("Name", String.class, defaultName, jsonData);
		mBooleanSettings = json.readValue("BooleanSettings", HashMap.class, new HashMap<String, Boolean>(), jsonData);
		mIntegerSettings = json.readValue("IntegerSettings", HashMap.class, new HashMap<String, Integer>(), jsonData);
		mLongSettings = json.readValue("LongSettings", HashMap.class, new HashMap<String, Long>(), jsonData);
		mAchieveSettings = json.readValue("AchieveSettings", HashMap.class, new HashMap<String, AchieveLevelData>(), jsonData);
		mGoodiesBuyData = json.readValue("GoodiesBuyData", HashMap.class, new HashMap<String, GoodiesBuyData>(), jsonData);
	}
	//	end implementation of the Json.Serializable interface

	public String getName() {
		// Same value as getLastEnteredName.
		return getLastEnteredName();
	}

	/**
	 * Immutable record of one achievement; its three string fields are stored Base64-encoded and
	 * only achieve is decoded again, by getAchieve.
	 */
	public static class AchieveLevelData {
		private final String levelCollection;
		private final String levelName;
		private final int level;
		private final int lives;
		private final int scores;
		private final String achieve;

		// Empty constructor
		AchieveLevelData() {
			levelCollection = "";
			levelName = "";
			level = 0;
			lives = 0;
			scores = 0;
			achieve = "";
		}

		/**
		 * Only the achievement name is set; level strings stay empty and numbers zero.
		 */
		public AchieveLevelData(String achieveName) {
			levelCollection = "";
			levelName = "";
			level = 0;
			lives = 0;
			scores = 0;
			achieve = Base64Coder.encodeString(achieveName);
		}

		public AchieveLevelData(String lC, String lN, int l, int life, int score, String achieveName) {
			levelCollection = Base64Coder.encodeString(lC);
			levelName = Base64Coder.encodeString(lN);
			level = l;
			lives = life;
			scores = score;
			achieve = Base64Coder.encodeString(achieveName);
		}

		/**
		 * True only when every field matches; a null argument gives false. Strings are compared in
		 * encoded form, which gives the same answer as comparing the plain strings.
		 */
		boolean cmp(final AchieveLevelData lvlData) {
			boolean result = false;
			if (lvlData == null) {
				return result;
			}
			if (this.levelCollection.compareTo(lvlData.levelCollection) != 0) {
				return result;
			}
			if (this.levelName.compareTo(lvlData.levelName) != 0) {
				return result;
			}
			if (this.achieve.compareTo(lvlData.achieve) != 0) {
				return result;
			}

			if (this.level != lvlData.level) {
				return result;
			}

			if (this.lives != lvlData.lives) {
				return result;
			}

			if (this.scores != lvlData.scores) {
				return result;
			}

			result = true;
			return result;
		}

		public String getAchieve() {
			return Base64Coder.decodeString(achieve);
		}
	}

	/**
	 * Purchase history of one SKU; the available quantity is the sum of qty over all recorded
	 * purchases.
	 */
	public static class GoodiesBuyData implements Json.Serializable {
		public static class Purchases implements Json.Serializable {
			public static final int TYPE_UNKNOWN = 0;
			public static final int TYPE_USE_COINS_IN_GAME = 1;
			private static final int TYPE_PURCHASE_IN_STORE = 2;
			public static final int TYPE_ACHIEVEMENT_DONE = 8;

			private int purchaseType = TYPE_UNKNOWN;
			private int coinsSpend = 0;
			private int coinsBeforeBuy = 0;
			private int qty = 0;
			private int initial_qty = 0;
			private int achievementType = 0;
			/**
			 * Set only by the store constructor or by read; the other constructor leaves it null.
			 */
			private StorePurchaseData mStorePurchaseData = null;

			public Purchases() {
			}

			public Purchases(int purchaseType, int qty, int coinsSpend, int coinsBeforeBuy, int achievementType) {
				this.purchaseType = purchaseType;
				this.qty = qty;
				// initial_qty keeps the original amount while qty falls as spendPurchase consumes
				// it.
				this.initial_qty = qty;
				this.coinsSpend = coinsSpend;
				this.coinsBeforeBuy = coinsBeforeBuy;
				this.achievementType = achievementType;
				this.mStorePurchaseData = null;
			}

			public Purchases(StorePurchaseData storePurchaseData, int qty) {
				this.purchaseType = TYPE_PURCHASE_IN_STORE;
				this.qty = qty;
				this.initial_qty = qty;
				this.mStorePurchaseData = storePurchaseData;
			}

			int getQty() {
				return this.qty;
			}

			void setQty(int qty) {
				this.qty = qty;
			}

			boolean isFromStore() {
				return purchaseType == TYPE_PURCHASE_IN_STORE;
			}

			boolean isStoreDataSet() {
				return mStorePurchaseData != null;
			}

			/**
			 * Both sides must carry store data; otherwise the purchases never count as the same.
			 */
			boolean isSameStorePurchase(Purchases p) {
				if (mStorePurchaseData != null && p.mStorePurchaseData != null) {
					return mStorePurchaseData.isPurchaseToken(p.mStorePurchaseData);
				}
				return false;
			}

			//	Implementation of the Json.Serializable interface
			@Override
			public void write(Json json) {
				json.writeValue("PurchaseType", purchaseType);

				// Zero-valued fields are left out of the JSON; read then keeps the field's current
				// value, which is 0 for a default-constructed object, so the round trip holds.
				if (coinsSpend > 0) {
					json.writeValue("CoinsSpend", coinsSpend);
				}

				if (coinsBeforeBuy > 0) {
					json.writeValue("CoinsBeforeBuy", coinsBeforeBuy);
				}

				json.writeValue("Qty", qty);
				json.writeValue("InitialQty", initial_qty);
				if (achievementType != 0) {
					json.writeValue("AchievementType", achievementType);
				}
				if (mStorePurchaseData != null) {
					json.writeValue("STPurchases", mStorePurchaseData);
				}
			}

			@Override
			public void read(Json json, JsonValue jsonData) {
				// Passing the current field as default means an absent key leaves the
				// constructor's value in place.
				purchaseType = json.readValue("PurchaseType", int.class, purchaseType, jsonData);
				coinsSpend = json.readValue("CoinsSpend", int.class, coinsSpend, jsonData);
				coinsBeforeBuy = json.readValue("CoinsBeforeBuy", int.class, coinsBeforeBuy, jsonData);
				qty = json.readValue("Qty", int.class, qty, jsonData);
				initial_qty = json.readValue("InitialQty", int.class, initial_qty, jsonData);
				achievementType = json.readValue("AchievementType", int.class, 0, jsonData);
				mStorePurchaseData = json.readValue("STPurchases", StorePurchaseData.class, jsonData);
			}
			//	End implementation of the Json.Serializable interface

		}

		public static class StorePurchaseData implements Json.Serializable {
			public String mOrderID = null;
			public String mPackageName = null;
			public long mPurchaseTime = 0;
			public String mPurchaseToken = null;
			public boolean mAutoRenewing = false;
			public String mSignature = null;

			/**
			 * True only when both tokens are non-null and equal and both order IDs are non-null
			 * and equal. Example: equal tokens with one order ID null gives false.
			 */
			boolean isPurchaseToken(StorePurchaseData p) {
				if (mPurchaseToken != null && p.mPurchaseToken != null) {
					if ( !mPurchaseToken.contentEquals(p.mPurchaseToken) ) {
						return false;
					}
					if (mOrderID != null && p.mOrderID != null) {
						return mOrderID.contentEquals(p.mOrderID);
					}
				}
				return false;
			}

			//	Implementation of the Json.Serializable interface
			@Override
			public void write(Json json) {
				json.writeValue("OrderID", mOrderID);
				json.writeValue("PackageName", mPackageName);
				json.writeValue("PurchaseTime", mPurchaseTime);
				json.writeValue("PurchaseToken", mPurchaseToken);
				json.writeValue("AutoRenewing", mAutoRenewing);
				json.writeValue("Signature", mSignature);
			}

			@Override
			public void read(Json json, JsonValue jsonData) {
				mOrderID = json.readValue("OrderID", String.class, mOrderID, jsonData);
				mPackageName = json.readValue("PackageName", String.class, mPackageName, jsonData);
				mPurchaseTime = json.readValue("PurchaseTime", long.class, mPurchaseTime, jsonData);
				mPurchaseToken = json.readValue("PurchaseToken", String.class, mPurchaseToken, jsonData);
				// The boxed Boolean result is unboxed into the primitive field.
				mAutoRenewing = json.readValue("AutoRenewing", Boolean.class, mAutoRenewing, jsonData);
				mSignature = json.readValue("Signature", String.class, mSignature, jsonData);
			}
			//	End implementation of the Json.Serializable interface

		}


		private String SKU;
		/**
		 * Order matters: spendPurchase draws quantity from the front of this list first.
		 */
		ArrayList<Purchases> mPurchases = new ArrayList<>();

		GoodiesBuyData() {
			SKU = "";
		}

		GoodiesBuyData(String SKU) {
			this.SKU = SKU;
		}

		public int getQty() {
			int sum = 0;
			for (Purchases purchases : mPurchases) {
				sum += purchases.getQty();
			}
			return sum;
		}


		/**
		 * Non-store purchases are always appended. A store purchase is refused when it has no
		 * store data or when an existing entry has the same token and order ID.
		 */
		boolean addPurchase(Purchases p) {
			if (p.isFromStore()) {
				if (!p.isStoreDataSet()) {
					return false;
				}
				for (Purchases pc : mPurchases) {
					if (pc.isSameStorePurchase(p)) {
						return false;
					}
				}
			}
			mPurchases.add(p);
			return true;
		}

		boolean isSKU(String SKU) {
			return this.SKU.compareTo(SKU) == 0;
		}

		//	Implementation of the Json.Serializable interface
		@Override
		public void write(Json json) {
			json.writeValue("SKU", SKU);
			json.writeValue("Purchases", mPurchases);
		}

		@SuppressWarnings("unchecked")
		@Override
		public void read(Json json, JsonValue jsonData) {
			SKU = json.readValue("SKU", String.class, "", jsonData);
			// Raw ArrayList.class again, hence the unchecked suppression; a missing key gives an
			// empty list.
			mPurchases = json.readValue("Purchases", ArrayList.class, new ArrayList<Object>(), jsonData);
		}
		//	End implementation of the Json.Serializable interface

		public void spendPurchase(int spendQty) {
			int qty = spendQty;
			for (int i = 0; i < mPurchases.size(); i++) {
				Purchases p = mPurchases.get(i);
				int pQty = p.getQty();
				if (qty > pQty) {
					qty -= pQty;
					p.setQty(0);
				} else {
					p.setQty(pQty - qty);
					qty = 0;
				}
				if (qty == 0) {
					break;
				}
			}
			// Walking backwards keeps the indices of entries not yet visited valid while removing.
			// Store purchases stay in the list even at zero, where addPurchase still compares new
			// store purchases against them.
			for (int i = mPurchases.size() - 1; i >= 0; i--) {
				Purchases p = mPurchases.get(i);
				if (!p.isFromStore() && p.getQty() == 0) {
					mPurchases.remove(i);
				}
			}
			// Saves through the singleton, so changes persist only if this object is the one held
			// in its map.
			KrakoutUserData.getInstance().saveDataToStorage();
		}
	}

}
