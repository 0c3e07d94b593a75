package com.draverel.krakout.goodies;

import com.draverel.krakout.base.KGlobal;
import com.draverel.krakout.base.KrakoutUserData;
import com.draverel.krakout.etc.Settings;
import com.draverel.krakout.gservices.KGameServiceCache;
import com.draverel.krakout.locale.KLocale;
import com.draverel.krakout.sound.SoundManager;
import com.draverel.krakout.store.MainStore;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Nupirkti daiktai.
 */
public abstract class GoodiesItem implements MainStore.IMainStoreEventHandler
{
	///////
	// Constant
	///////
	public static final int BUY_STATE_CAN_BUY = 1;
	public static final int BUY_STATE_DISABLED_BUY = 2;
	public static final int BUY_STATE_MISSING_STORE = 3;
	public static final int BUY_STATE_WATCH_ADS = 4;
	public static final int BUY_STATE_WATCH_ADS_DISABLE = 5;

	/**
	 * These values are passed to the achievement manager to query unlock and done state for the
	 * matching item.
	 */
	static final int TYPE_UNLOCK_ALL_ALIENS = 1;
	static final int TYPE_UNLOCK_UNBREAKABLE_BLOCKS = 2;
	static final int TYPE_UNLOCK_MULTI_HIT_BLOCKS = 3;
	static final int TYPE_UNLOCK_SPECIAL_BLOCKS = 4;
	static final int TYPE_EXPANT_STORAGE = 5;
	static final int TYPE_UNLIMITED_STORAGE = 6;



	///////
	// Variables
	///////
	private static final ArrayList<GoodiesItem> mGoodiesItemPool = new ArrayList<>();

	/**
	 * SKU unikalus prekės identifikatorius.
	 */
	private final String mSKU;

	/**
	 * Daikto kaina <i>coins</i>.<br>
	 * -1 = negalima pirkti už monetas.<br>
	 */
	private int mCoinPrice;

	/**
	 * Daikto paveiksliuko numeris.
	 */
	private int mImageType = 0;


	/**
	 * Galimybė pirkti kelis vienodus daiktus.
	 */
	private boolean mCanBuyMultiple = false;

	/**
	 * Jei -1, nėra rodomas.
	 */
	private int mOwnedIconType = -1;

	/**
	 * Gauti duomenys iš parduotuvės apie produktą.
	 */
	private StoreData mStoreData = null;

	/**
	 * Patikrinta ar gauti duomenys iš parduotuvės.
	 */
	private Boolean mCheckInStore = false;

	/**
	 * Goodies pasikeitimų klausytojų sąrašas.
	 */
	private final ArrayList<IGoodiesItemUpdateListener> mGoodiesItemUpdateListeners = new ArrayList<>();

	///////
	// Setup
	///////

	/**
	 * Nupirkto daikto objektas.
	 * @param pSKU SKU daikto identifikatorius
	 */
	private GoodiesItem(String pSKU)
	{
		mSKU = pSKU;

		// Every item registers itself with MainStore so that coin balance changes reach
		// onCoinsAmountChange. Price, image and multi-buy fields are assigned by getNewBySKU only
		// after this constructor returns.
		MainStore.getInstance().registerGoodieItemListener(this);
	}



	/**
	 * Kviečiamas atsiradus pasikeitimams goodiesItem duomenyse.
	 */
	public void onGodiesItemDataChange()
	{
		// Listeners must not register or unregister from inside this callback. Changing the
		// ArrayList while the for-each loop runs throws ConcurrentModificationException.
		for (IGoodiesItemUpdateListener goodiesItemUpdateListener : mGoodiesItemUpdateListeners)
		{
			goodiesItemUpdateListener.onGoodiesItemDataChange(this);
		}
	}

	///////
	// Methods
	///////

	/**
	 * Įrašyti pirkinį iš parduotuvės į žaidėjo duomenis.
	 * @param pKPurchase pirkinio duomenys
	 * @return jei išsaugota reikšmė sėkmingai
	 */
	public boolean updateStorePurchaseData(KrakoutUserData.GoodiesBuyData.StorePurchaseData pKPurchase)
	{
		// Atnaujinti informaciją
		final boolean vCanUpdate = KrakoutUserData.getInstance().setAddGoodiesBuyPurchase
		(
			mSKU,
			new KrakoutUserData.GoodiesBuyData.Purchases(pKPurchase, getStorePurchaseQty())
		);

		// Informacijos atnaujimas panaudojantiems klausytojams
		onGodiesItemDataChange();

		return vCanUpdate;
	}



	/**
	 * Kiekis kiek įskaityti iš nupirkto daikto.
	 */
	int getStorePurchaseQty()
	{
		// The base quantity is one unit per store purchase. The coins item overrides it.
		return 1;
	}

	/**
	 * Daikto SKU ID.
	 */
	public String getSKU()
	{
		return mSKU;
	}

	/**
	 * Patikrina ar vienodi modelio SKU ID.
	 */
	public boolean isSKU(String pSKUToCompare)
	{
		// The comparison is case-sensitive, unlike the equalsIgnoreCase checks in getOwnedString.
		return mSKU.contentEquals(pSKUToCompare);
	}

	/**
	 * Kaina programos pardavimų sąrašui.<br>
	 * Coins ir kaina parduotuvėje.
	 */
	public String getPriceString()
	{
		String vPriceString = "";

		// Rodyti kiek reikia <i>coins</i>
		if (mCoinPrice > 0) {
			vPriceString = KLocale.L().format("text.coins", mCoinPrice) + " ";
		}

		// Kainos parduotuvėje tekstas
		if (mStoreData != null)
		{
			if (!vPriceString.isEmpty()) {
				vPriceString += " / ";
			}

			vPriceString += mStoreData.getPriceString();
		}

		return vPriceString;
	}

	/**
	 * Reikalingų monetų tekstas.
	 */
	public String getCoinsPriceString()
	{
		String vPriceString = "";

		// Rodyti kiek reikia <i>coins</i>
		if (mCoinPrice > 0) {
			vPriceString = KLocale.L().format("text.coins", mCoinPrice) + " ";
		}

		return vPriceString;
	}

	/**
	 * Kaina parduotuvėje.
	 */
	public String getStorePriceString()
	{
		String vPriceString = "";

		// Kainos parduotuvėje tekstas
		if (mStoreData != null)
		{
			vPriceString += mStoreData.getPriceString();
		}

		return vPriceString;
	}

	/**
	 * Daikto paveiksliukas.
	 */
	public int getImageType()
	{
		return mImageType;
	}

	/**
	 * Jau nupirkto daikto paveiksliukas.<br>
	 * -1 = nėra paveiksliuko nieko.
	 */
	public int getOwnedImageType()
	{
		return mOwnedIconType;
	}

	/**
	 * Daikto pavadinimas.
	 */
	public String getName()
	{
		// Null unless an item overrides it. Every item built in getNewBySKU does.
		return null;
	}

	/**
	 * Daikto aprašymas.
	 */
	public CharSequence getDescription()
	{
		return null;
	}

	/**
	 * Identifikuoti ar įjungta naudoti daiktą.
	 */
	public boolean isEnabled()
	{
		return true;
	}

	/**
	 * Ar pasibaigė laukimo laikas iki kito reklamos žiūrėjimo.
	 */
	public boolean isAdsTimerEnded()
	{
		return true;
	}

	/**
	 * Nupirktas daiktas.
	 * Jo kiekis didesnis nei 0.
	 */
	public boolean isOwned()
	{
		// Ownership is read from the saved user data on each call, not cached on the item.
		return (KrakoutUserData.getInstance().getGoodiesBuyData(getSKU()).getQty()>0);
	}

	/**
	 * Nupirkto daikto tekstas.
	 */
	public String getOwnedString()
	{
		// Only these three SKUs have owned text. The "coins" SKU gets text even for a count of 0.
		// For extra lives and continues, a count of 0 or below falls through to null.
		if (mSKU.equalsIgnoreCase("coins"))
		{
			return KLocale.L().format("goodiesitem.you_have_0_coins", getOwnedQty());
		}
		else if (mSKU.equalsIgnoreCase("extra_live"))
		{
			final int vQty = getOwnedQty();

			if (vQty == 1) {
				return KLocale.get("goodiesitem.you_have_one_extra_live");
			} else if (vQty > 1) {
				return KLocale.L().format("goodiesitem.you_have_0_extra_lives", vQty);
			}
		}
		else if (mSKU.equalsIgnoreCase("continue"))
		{
			final int vQty = getOwnedQty();

			if (vQty == 1) {
				return KLocale.get("goodiesitem.you_have_one_continues");
			} else if (vQty > 1) {
				return KLocale.L().format("goodiesitem.you_have_0_continues", vQty);
			}
		}
		return null;
	}

	/**
	 * Nupirkto daikto kiekis.
	 */
	public int getOwnedQty()
	{
		return KrakoutUserData.getInstance().getGoodiesBuyData(mSKU).getQty();
	}

	/**
	 * Ar daiktas yra sunaudojamas.
	 */
	public boolean isConsumable()
	{
		return false;
	}

	/**
	 * Negalima nupirkti nei vieno papildomo daikto.
	 */
	public boolean isNotMultipleBuy()
	{
		// False only for the unlock, storage and disable_ads items. For those, owning or unlocking
		// them disables further buying in getBuyState.
		return !mCanBuyMultiple;
	}

	/**
	 * Ar daiktas jau atliktas.
	 */
	public boolean isDone()
	{
		return false;
	}

	/**
	 * Būsena pirkimo situacijos.<br>
	 * Atvaizdavimui teisingų mygtukų.
	 */
	public int getBuyState()
	{
		// The checks run in priority order: an owned or unlocked single-buy item is disabled
		// before any price is looked at, and a store offer wins over a coin price. Reordering the
		// branches changes which button is shown.
		if ((isOwned() == true || isUnlocked() == true) && isNotMultipleBuy() == true)
		{
			// Jau turimas ir daugiau pirkti negalima.
			return BUY_STATE_DISABLED_BUY;
		}
		else if (isCanBuyOnStore() == true)
		{
			// Galima pirkti parduotuvėje.
			return BUY_STATE_CAN_BUY;
		}
		else if (isCanBuyByCoins() == true)
		{
			// Tikrina ar galimą pirkti <i>coins</i>.
			if (mCoinPrice<=MainStore.getInstance().getCoinsQty())
			{
				return BUY_STATE_CAN_BUY;
			}
			else
			{
				// Neturi pakankamai moent.
				return BUY_STATE_DISABLED_BUY;
			}
		}
		else if (isCanBuyByAds() == true)
		{
			// Žiūrint reklamas, tikrina ar reklama įkelta.
			if (MainAdsManager.getInstance().isAdsLoaded() == false)
			{
				return BUY_STATE_WATCH_ADS_DISABLE;
			}
			else
			{
				// Galimą nupirkti žiūrint reklamas.
				return BUY_STATE_WATCH_ADS;
			}
		}
		else if (mCheckInStore == true)
		{
			// Tikrina parduotuve galimybė ir reikalinga kaina.
			if (mStoreData == null)
			{
				return BUY_STATE_DISABLED_BUY;
			}
			else if (mStoreData.isCanBuy() == false)
			{
				return BUY_STATE_DISABLED_BUY;
			}
		}

		// Only reached while the store has not been checked: once it has, missing or unbuyable
		// store data returns DISABLED_BUY above, and buyable data returns CAN_BUY through
		// isCanBuyOnStore.
		return BUY_STATE_MISSING_STORE;
	}

	/**
	 * Nustatyti ar buvo patikrinta ar duomenys iš parduotuvės gauti po užklausai.
	 */
	public void setCheckedOnStore(boolean pChecked)
	{
		// Must be set true before store data can make the item buyable. Until then, getBuyState
		// returns MISSING_STORE for items without a coin price or ads option.
		mCheckInStore = pChecked;
	}

	/**
	 * Valyti informacija iš parduotuvės.
	 */
	public void clearStoreData()
	{
		// Clearing the data leaves the checked flag as it is. A checked item with no data then
		// shows DISABLED_BUY instead of MISSING_STORE.
		mStoreData = null;
		onGodiesItemDataChange();
	}


	/**
	 * Nustatyti duomenys liečiantys prekę gautus iš parduotuvės.
	 */
	public void setStoreData(StoreData pStoreData)
	{
		mStoreData = pStoreData;
		onGodiesItemDataChange();
	}

	/**
	 * Ar galima nupirkti šį daiktą iš parduotuvės.
	 */
	public boolean isCanBuyOnStore()
	{
		// Both conditions are required: the store must have been checked and must have returned
		// data. Data set without the checked flag still counts as not buyable.
		if (mCheckInStore == true)
		{
			// Tikrina parduotuve galimybė ir reikalinga kaina.
			if (mStoreData != null && mStoreData.isCanBuy() == true)
			{
				return true;
			}
		}
		return false;
	}

	/**
	 * Ar daiktas jau atrakintas.<br>
	 * Tada neleistina daiktą pirkti daugiau nei vieną.
	 */
	boolean isUnlocked()
	{
		return false;
	}

	/**
	 * Ar galima nupirkti šį daiktą žiūrint reklamas.
	 */
	boolean isCanBuyByAds()
	{
		return false;
	}

	/**
	 * Ar galima šį daiktą nupirkti iš <i>coins</i>.
	 */
	private boolean isCanBuyByCoins()
	{
		// A price of -1 marks a store-only item and 0 marks the ads item. Neither counts as
		// buyable with coins.
		return mCoinPrice > 0;
	}

	/**
	 * Ar tuo atveju pakankama monetų yra susikaupusi pirkimo metu.
	 */
	public boolean isEnoughCoins()
	{
		// Returns false for any price of zero or below. Items priced -1 (store only) and the ads
		// item are therefore never reported as affordable.
		return mCoinPrice > 0 && mCoinPrice <= MainStore.getInstance().getCoinsQty();
	}

	/**
	 * Kviečiamas nupirkus daiktą už <i>coins</i>.
	 */
	void onBuyByCoins()
	{

	}

	/**
	 * Pirkti daiktą už monetas.
	 */
	public void buyByCoins()
	{
		// If spendCoins returns false, nothing is recorded, no sound plays, the hook does not run
		// and listeners are not told.
		if (MainStore.getInstance().spendCoins(mCoinPrice) == true)
		{
			// Atnaujinti vartotojo informaciją.
			KrakoutUserData.getInstance().setAddGoodiesBuyPurchase(mSKU, new KrakoutUserData.GoodiesBuyData.Purchases(1, 1, mCoinPrice, KrakoutUserData.getInstance().getGoodiesBuyData("coins").getQty(), 0));

			SoundManager.getInstance().playSound("coins", false);

			// The per-item hook runs only after the purchase has been recorded, so an override
			// sees the updated user data.
			onBuyByCoins();

			// Informacijos atnaujimas panaudojantiems klausytojams
			onGodiesItemDataChange();
		}
	}

	/**
	 * Pirktis iš parduotuvės.
	 */
	public void buyFromStore()
	{
		MainStore.getInstance().purchaseInAppOnStore(getSKU());
	}

	/**
	 * Pasikeitė monetų kiekis.
	 */
	@Override
	public void onCoinsAmountChange(int pCoinsQty)
	{
		// Informacijos atnaujimas panaudojantiems klausytojams
		onGodiesItemDataChange();
	}

	/**
	 * Grąžinti SKU sąrašą visiems daiktams.
	 */
	public static String[] getActiveGoodieItemsSKU()
	{
		// Every SKU listed here has a matching branch in getNewBySKU. A new SKU needs both
		// entries, or getNewBySKU returns null for it. A fresh array is built on each call.
		return new String[]{
			"coins",
			"coins_for_ads",
			"extra_live",
			"continue",
			"unlock_all_aliens",
			"unlock_unbreakable_blocks",
			"unlock_multi_hit_blocks",
			"unlock_special_blocks",
			"storage_expand_10",
			"storage_unlimited",
			"development_support_3",
			"development_support_5",
			"development_support_10",
			"disable_ads"
		};
	}

	/**
	 * Nauja goodies nupirkto daikto objektas pagal SKU reikšmę.
	 */
	public static GoodiesItem getNewBySKU(String pSKU)
	{
		// Iš cache bandyti gauti.
		for (GoodiesItem vGoodiesItem : mGoodiesItemPool)
		{
			if (vGoodiesItem.getSKU().contentEquals(pSKU) == true)
			{
				// Jei esamas naudoti jį ir nebekurti naujo.
				return vGoodiesItem;
			}
		}

		// Monetos -------------------------------------------------------------
		// Pirkti <i>coins</i>.
		if (pSKU.contentEquals("coins") == true)
		{
			// Pridėti nauja goodie daiktą.
			GoodiesItem vGoodiesItem = new GoodiesItem("coins")
			{
				@Override
				public String getName()
				{
					return KLocale.get("goodies.coins.name");
				}

				@Override
				public CharSequence getDescription()
				{
					return KLocale.get("goodies.coins.description");
				}

				@Override
				public boolean isConsumable()
				{
					return true;
				}

				@Override
				protected int getStorePurchaseQty()
				{
					// Each store purchase of this SKU is recorded as 1000 units, not 1, through
					// updateStorePurchaseData.
					return 1000;
				}
			};
			vGoodiesItem.mCoinPrice = -1;
			vGoodiesItem.mImageType = 1;
			vGoodiesItem.mCanBuyMultiple = true;

			mGoodiesItemPool.add(vGoodiesItem);

			return vGoodiesItem;
		}

		// Monetos reklamos ---------------------------------------------------

		// Monetos už reklamos žiūrėjimą.
		if (pSKU.contentEquals("coins_for_ads") == true)
		{
			// Pridėti nauja goodie daiktą.
			GoodiesItem vGoodiesItem = new GoodiesItem("coins_for_ads")
			{
				@Override
				public boolean isEnabled()
				{
					// Enabled only while the ads service is present. Ad loading state is checked
					// separately in getBuyState.
					return MainAdsManager.getInstance().isAdsServicePresent();
				}

				@Override
				public boolean isAdsTimerEnded()
				{
					return (Settings.getInstance().getLastCoinAdsBuyTime() <= 0);
				}

				@Override
				public String getPriceString()
				{
					long vLastCoinAdsBuyTime = Settings.getInstance().getLastCoinAdsBuyTime();
					// A value of zero or below means the wait is over. It gives an empty price
					// text here and true from isAdsTimerEnded.
					if (vLastCoinAdsBuyTime <= 0)
					{
						return "";
					}

					Date vDateGreg = new Date(vLastCoinAdsBuyTime);

					// The formatter uses UTC and shows only the time of day, so the stored value
					// is printed as a clock reading. For example, 90000 prints as "00:01:30", and
					// 90000000 (25 hours) prints as "01:00:00".
					SimpleDateFormat vFormatter = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());
					vFormatter.setTimeZone(TimeZone.getTimeZone("UTC"));

					return KLocale.L().format("goodies.coins_ads.message", vFormatter.format(vDateGreg));
				}

				@Override
				public String getName()
				{
					return KLocale.get("goodies.coins_ads.name");
				}

				@Override
				public CharSequence getDescription()
				{
					return KLocale.get("goodies.coins_ads.description");
				}

				@Override
				boolean isCanBuyByAds()
				{
					return true;
				}

				@Override
				public boolean isCanBuyOnStore()
				{
					return false;
				}

				@Override
				public boolean isConsumable()
				{
					return true;
				}
			};
			// A price of 0 fails isCanBuyByCoins, so getBuyState falls through to the ads branch
			// for this item.
			vGoodiesItem.mCoinPrice = 0;
			vGoodiesItem.mImageType = 2;
			vGoodiesItem.mCanBuyMultiple = true;

			mGoodiesItemPool.add(vGoodiesItem);

			return vGoodiesItem;
		}

		// Papildoma gyvybė.
		if (pSKU.contentEquals("extra_live") == true)
		{
			// Pridėti nauja goodie daiktą.
			GoodiesItem vGoodiesItem = new GoodiesItem("extra_live")
			{
				@Override
				void onBuyByCoins()
				{
					KGameServiceCache.getInstance().addEvent(5, 1);
				}

				@Override
				public String getName()
				{
					return KLocale.get("goodies.extra_live.name");
				}

				@Override
				public CharSequence getDescription()
				{
					return KLocale.get("goodies.extra_live.description");
				}

				@Override
				public boolean isConsumable()
				{
					return true;
				}
			};

			// Kaina priklauso nuo to, ar žaidžiama nemokamai.
			vGoodiesItem.mCoinPrice = (!KGlobal.getInstance().getAchievementManager().isFreeToPlay()) ? 100 : 200;
			vGoodiesItem.mImageType = 3;
			vGoodiesItem.mCanBuyMultiple = true;

			mGoodiesItemPool.add(vGoodiesItem);

			return vGoodiesItem;
		}

		// Tęsti žaidimą, Jei sužaidi gyvybes.
		if (pSKU.contentEquals("continue") == true)
		{
			// Pridėti nauja goodie daiktą.
			GoodiesItem vGoodiesItem = new GoodiesItem("continue")
			{
				@Override
				void onBuyByCoins()
				{
					KGameServiceCache.getInstance().addEvent(6, 1);
				}

				@Override
				public String getName()
				{
					return KLocale.get("goodies.continue.name");
				}

				@Override
				public CharSequence getDescription()
				{
					return KLocale.get("goodies.continue.description");
				}

				@Override
				public boolean isConsumable()
				{
					return true;
				}
			};

			// Kaina priklauso nuo to, ar žaidžiama nemokamai.
			vGoodiesItem.mCoinPrice = (KGlobal.getInstance().getAchievementManager().isFreeToPlay()) ? 400 : 200;
			vGoodiesItem.mImageType = 4;
			vGoodiesItem.mCanBuyMultiple = true;

			mGoodiesItemPool.add(vGoodiesItem);

			return vGoodiesItem;
		}

		// Daiktai -------------------------------------------------------------
		// Atrakinti visus priešininkus.
		if (pSKU.contentEquals("unlock_all_aliens") == true)
		{
			GoodiesItem vGoodiesItem = new GoodiesItem("unlock_all_aliens")
			{
				@Override
				public boolean isEnabled()
				{
					// Įjungtas tik žaidžiant nemokamai.
					return KGlobal.getInstance().getAchievementManager().isFreeToPlay();
				}

				@Override
				public boolean isUnlocked()
				{
					return KGlobal.getInstance().getAchievementManager().isGoodieUnlocked(TYPE_UNLOCK_ALL_ALIENS);
				}

				@Override
				public boolean isDone()
				{
					return KGlobal.getInstance().getAchievementManager().isGoodieDone(TYPE_UNLOCK_ALL_ALIENS);
				}

				@Override
				void onBuyByCoins()
				{
					KGameServiceCache.getInstance().addEvent(7, 1);
				}

				@Override
				public String getName()
				{
					return KLocale.get("goodies.unlocks_aliens.name");
				}

				@Override
				public CharSequence getDescription()
				{
					return KLocale.get("goodies.unlocks_aliens.description");
				}
			};

			// Kaina monetomis.
			vGoodiesItem.mCoinPrice = 1500;
			vGoodiesItem.mImageType = 6;
			vGoodiesItem.mCanBuyMultiple = false;
			vGoodiesItem.mOwnedIconType = 50;

			mGoodiesItemPool.add(vGoodiesItem);

			return vGoodiesItem;
		}

		// Atrakinti nesudaužomus blokus.
		if (pSKU.contentEquals("unlock_unbreakable_blocks") == true)
		{
			GoodiesItem vGoodiesItem = new GoodiesItem("unlock_unbreakable_blocks")
			{
				@Override
				public boolean isEnabled()
				{
					// Įjungtas tik žaidžiant nemokamai.
					return KGlobal.getInstance().getAchievementManager().isFreeToPlay();
				}

				@Override
				public boolean isUnlocked()
				{
					return KGlobal.getInstance().getAchievementManager().isGoodieUnlocked(TYPE_UNLOCK_UNBREAKABLE_BLOCKS);
				}

				@Override
				public boolean isDone()
				{
					return KGlobal.getInstance().getAchievementManager().isGoodieDone(TYPE_UNLOCK_UNBREAKABLE_BLOCKS);
				}

				@Override
				void onBuyByCoins()
				{
					KGameServiceCache.getInstance().addEvent(8, 1);
				}

				@Override
				public String getName()
				{
					return KLocale.get("goodies.unlocks_unbreakable_blocks.name");
				}

				@Override
				public CharSequence getDescription()
				{
					return KLocale.get("goodies.unlocks_unbreakable_blocks.description");
				}
			};

			// Kaina monetomis.
			vGoodiesItem.mCoinPrice = 2000;
			vGoodiesItem.mImageType = 7;
			vGoodiesItem.mOwnedIconType = 50;
			vGoodiesItem.mCanBuyMultiple = false;

			mGoodiesItemPool.add(vGoodiesItem);

			return vGoodiesItem;
		}

		// Atrakinti kelis smūgius reikalaujančius blokus.
		if (pSKU.contentEquals("unlock_multi_hit_blocks") == true)
		{
			GoodiesItem vGoodiesItem = new GoodiesItem("unlock_multi_hit_blocks")
			{
				@Override
				public boolean isEnabled()
				{
					// Įjungtas tik žaidžiant nemokamai.
					return KGlobal.getInstance().getAchievementManager().isFreeToPlay();
				}

				@Override
				public boolean isUnlocked()
				{
					return KGlobal.getInstance().getAchievementManager().isGoodieUnlocked(TYPE_UNLOCK_MULTI_HIT_BLOCKS);
				}

				@Override
				public boolean isDone()
				{
					return KGlobal.getInstance().getAchievementManager().isGoodieDone(TYPE_UNLOCK_MULTI_HIT_BLOCKS);
				}

				@Override
				void onBuyByCoins()
				{
					KGameServiceCache.getInstance().addEvent(8, 1);
				}

				@Override
				public String getName()
				{
					return KLocale.get("goodies.unlocks_multi_hit_blocks.name");
				}

				@Override
				public CharSequence getDescription()
				{
					return KLocale.get("goodies.unlocks_multi_hit_blocks.description");
				}
			};

			// Kaina monetomis.
			vGoodiesItem.mCoinPrice = 2500;
			vGoodiesItem.mImageType = 8;
			vGoodiesItem.mOwnedIconType = 50;
			vGoodiesItem.mCanBuyMultiple = false;

			mGoodiesItemPool.add(vGoodiesItem);

			return vGoodiesItem;
		}

		// Atrakinti specialius blokus.
		if (pSKU.contentEquals("unlock_special_blocks") == true)
		{
			GoodiesItem vGoodiesItem = new GoodiesItem("unlock_special_blocks")
			{
				@Override
				public boolean isEnabled()
				{
					// Įjungtas tik žaidžiant nemokamai.
					return KGlobal.getInstance().getAchievementManager().isFreeToPlay();
				}

				@Override
				public boolean isUnlocked()
				{
					return KGlobal.getInstance().getAchievementManager().isGoodieUnlocked(TYPE_UNLOCK_SPECIAL_BLOCKS);
				}

				@Override
				public boolean isDone()
				{
					return KGlobal.getInstance().getAchievementManager().isGoodieDone(TYPE_UNLOCK_SPECIAL_BLOCKS);
				}

				@Override
				void onBuyByCoins()
				{
					KGameServiceCache.getInstance().addEvent(8, 1);
				}

				@Override
				public String getName()
				{
					return KLocale.get("goodies.unlocks_special_blocks.name");
				}

				@Override
				public CharSequence getDescription()
				{
					return KLocale.get("goodies.unlocks_special_blocks.description");
				}
			};

			// Kaina monetomis.
			vGoodiesItem.mCoinPrice = 3000;
			vGoodiesItem.mImageType = 9;
			vGoodiesItem.mOwnedIconType = 50;
			vGoodiesItem.mCanBuyMultiple = false;

			mGoodiesItemPool.add(vGoodiesItem);

			return vGoodiesItem;
		}

		// Padidinti saugyklą.
		if (pSKU.contentEquals("storage_expand_10") == true)
		{
			GoodiesItem vGoodiesItem = new GoodiesItem("storage_expand_10")
			{
				@Override
				public boolean isEnabled()
				{
					// Įjungtas tik žaidžiant nemokamai.
					return KGlobal.getInstance().getAchievementManager().isFreeToPlay();
				}

				@Override
				public boolean isUnlocked()
				{
					return KGlobal.getInstance().getAchievementManager().isGoodieUnlocked(TYPE_EXPANT_STORAGE);
				}

				@Override
				public boolean isDone()
				{
					return KGlobal.getInstance().getAchievementManager().isGoodieDone(TYPE_EXPANT_STORAGE);
				}

				@Override
				void onBuyByCoins()
				{
					KGameServiceCache.getInstance().addEvent(9, 1);
				}

				@Override
				public String getName()
				{
					return KLocale.get("goodies.storage_expand.name");
				}

				@Override
				public CharSequence getDescription()
				{
					return KLocale.get("goodies.storage_expand.description");
				}
			};

			// Kaina monetomis.
			vGoodiesItem.mCoinPrice = 3000;
			vGoodiesItem.mImageType = 10;
			vGoodiesItem.mOwnedIconType = 50;
			vGoodiesItem.mCanBuyMultiple = false;

			mGoodiesItemPool.add(vGoodiesItem);

			return vGoodiesItem;
		}

		// Neribota saugykla.
		if (pSKU.contentEquals("storage_unlimited") == true)
		{
			GoodiesItem vGoodiesItem = new GoodiesItem("storage_unlimited")
			{
				@Override
				public boolean isEnabled()
				{
					// Įjungtas tik žaidžiant nemokamai.
					return KGlobal.getInstance().getAchievementManager().isFreeToPlay();
				}

				@Override
				public boolean isUnlocked()
				{
					return KGlobal.getInstance().getAchievementManager().isGoodieUnlocked(TYPE_UNLIMITED_STORAGE);
				}

				@Override
				public boolean isDone()
				{
					return KGlobal.getInstance().getAchievementManager().isGoodieDone(TYPE_UNLIMITED_STORAGE);
				}

				@Override
				void onBuyByCoins()
				{
					KGameServiceCache.getInstance().addEvent(9, 1);
				}

				@Override
				public String getName()
				{
					return KLocale.get("goodies.storage_unlimited.name");
				}

				@Override
				public CharSequence getDescription()
				{
					return KLocale.get("goodies.storage_unlimited.description");
				}
			};

			// Kaina monetomis.
			vGoodiesItem.mCoinPrice = 5000;
			vGoodiesItem.mImageType = 11;
			vGoodiesItem.mOwnedIconType = 50;
			vGoodiesItem.mCanBuyMultiple = false;

			mGoodiesItemPool.add(vGoodiesItem);

			return vGoodiesItem;
		}

		// Programėlė ----------------------------------------------------------
		// Parama kūrėjams.
		if (pSKU.contentEquals("development_support_3") == true)
		{
			// Pridėti nauja goodie daiktą.
			GoodiesItem vGoodiesItem = new GoodiesItem("development_support_3")
			{
				@Override
				public boolean isEnabled()
				{
					// Įjungtas tik žaidžiant nemokamai ir esant internetinei parduotuvei.
					return KGlobal.getInstance().getAchievementManager().isFreeToPlay() == true
							&& MainStore.getInstance().isOnlineStore() == true;
				}

				@Override
				public boolean updateStorePurchaseData(KrakoutUserData.GoodiesBuyData.StorePurchaseData pKPurchase)
				{
					// The thank-you setting is written only when the base call reports a
					// successful save. The listeners have already been notified by then, whatever
					// the outcome.
					if (super.updateStorePurchaseData(pKPurchase) == true)
					{
						// Atnaujinti padėką pirkėjui.
						KrakoutUserData.getInstance().setAchieveSettings
						(
							"thankforyousupport",
							new KrakoutUserData.AchieveLevelData("", "", 0, 0, 0, "thankforyousupport")
						);
						return true;
					}
					return false;
				}

				@Override
				public String getName()
				{
					return KLocale.get("goodies.development_support_3.name");
				}

				@Override
				public CharSequence getDescription()
				{
					return KLocale.get("goodies.development_support_3.description");
				}
			};

			// Negalima pirkti už monetas.
			vGoodiesItem.mCoinPrice = -1;
			vGoodiesItem.mImageType = 12;
			vGoodiesItem.mOwnedIconType = 49;
			vGoodiesItem.mCanBuyMultiple = true;

			// Pridėti į bendrą sąrašą.
			mGoodiesItemPool.add(vGoodiesItem);

			return vGoodiesItem;
		}

		// Parama kūrėjams.
		if (pSKU.contentEquals("development_support_5") == true)
		{
			// Pridėti nauja goodie daiktą.
			GoodiesItem vGoodiesItem = new GoodiesItem("development_support_5")
			{
				@Override
				public boolean isEnabled()
				{
					// Įjungtas tik žaidžiant nemokamai ir esant internetinei parduotuvei.
					return KGlobal.getInstance().getAchievementManager().isFreeToPlay() == true
							&& MainStore.getInstance().isOnlineStore() == true;
				}

				@Override
				public boolean updateStorePurchaseData(KrakoutUserData.GoodiesBuyData.StorePurchaseData pKPurchase)
				{
					if (super.updateStorePurchaseData(pKPurchase) == true)
					{
						// Atnaujinti padėką pirkėjui.
						KrakoutUserData.getInstance().setAchieveSettings
						(
							"thankforyousupport",
							new KrakoutUserData.AchieveLevelData("", "", 0, 0, 0, "thankforyousupport")
						);

						// Coins are granted only after the purchase record and the thank-you
						// setting have been written. A failed save grants nothing.
						MainStore.getInstance().earnCoins(8, 3000, 32);

						SoundManager.getInstance().playSound("coins", false);
						return true;
					}
					return false;
				}

				@Override
				public String getName()
				{
					return KLocale.get("goodies.development_support_5.name");
				}

				@Override
				public CharSequence getDescription()
				{
					return KLocale.get("goodies.development_support_5.description");
				}
			};

			// Negalima pirkti už monetas.
			vGoodiesItem.mCoinPrice = -1;
			vGoodiesItem.mImageType = 13;
			vGoodiesItem.mOwnedIconType = 49;
			vGoodiesItem.mCanBuyMultiple = true;

			// Pridėti į bendrą sąrašą.
			mGoodiesItemPool.add(vGoodiesItem);

			return vGoodiesItem;
		}

		// Parama kūrėjams.
		if (pSKU.contentEquals("development_support_10") == true)
		{
			// Pridėti nauja goodie daiktą.
			GoodiesItem vGoodiesItem = new GoodiesItem("development_support_10")
			{
				@Override
				public boolean isEnabled()
				{
					// Įjungtas tik žaidžiant nemokamai ir esant internetinei parduotuvei.
					return KGlobal.getInstance().getAchievementManager().isFreeToPlay() == true
							&& MainStore.getInstance().isOnlineStore() == true;
				}

				@Override
				public boolean updateStorePurchaseData(KrakoutUserData.GoodiesBuyData.StorePurchaseData pKPurchase)
				{
					if (super.updateStorePurchaseData(pKPurchase) == true)
					{
						// Atnaujinti padėką pirkėjui.
						KrakoutUserData.getInstance().setAchieveSettings
						(
							"thankforyousupport",
							new KrakoutUserData.AchieveLevelData("", "", 0, 0, 0, "thankforyousupport")
						);

						MainStore.getInstance().earnCoins(8, 9000, 32);

						SoundManager.getInstance().playSound("coins", false);
						return true;
					}
					return false;
				}

				@Override
				public String getName()
				{
					return KLocale.get("goodies.development_support_10.name");
				}

				@Override
				public CharSequence getDescription()
				{
					return KLocale.get("goodies.development_support_10.description");
				}
			};

			// Negalima pirkti už monetas.
			vGoodiesItem.mCoinPrice = -1;
			vGoodiesItem.mImageType = 14;
			vGoodiesItem.mOwnedIconType = 49;
			vGoodiesItem.mCanBuyMultiple = true;

			// Pridėti į bendrą sąrašą.
			mGoodiesItemPool.add(vGoodiesItem);

			return vGoodiesItem;
		}

		// Parduotuvė ----------------------------------------------------------
		// Nėra reklamų.
		if (pSKU.contentEquals("disable_ads") == true)
		{
			// Pridėti nauja goodie daiktą.
			GoodiesItem vGoodiesItem = new GoodiesItem("disable_ads")
			{
				@Override
				public boolean isEnabled()
				{
					// Įjungtas tik žaidžiant nemokamai ir esant internetinei parduotuvei.
					return KGlobal.getInstance().getAchievementManager().isFreeToPlay() == true
							&& MainStore.getInstance().isOnlineStore() == true;
				}

				@Override
				public boolean updateStorePurchaseData(KrakoutUserData.GoodiesBuyData.StorePurchaseData pKPurchase)
				{
					if (super.updateStorePurchaseData(pKPurchase) == true)
					{
						// Atnaujinti padėką pirkėjui.
						KrakoutUserData.getInstance().setAchieveSettings
						(
							"nusipirkaureklama",
							new KrakoutUserData.AchieveLevelData("", "", 0, 0, 0, "nusipirkaureklama")
						);

						// This grant follows the same rule as the support items: it runs only
						// after a successful save.
						MainStore.getInstance().earnCoins(8, 1000, 110);

						SoundManager.getInstance().playSound("coins", false);
						return true;
					}
					return false;
				}

				@Override
				public String getName()
				{
					return KLocale.get("goodies.disable_ads.name");
				}

				@Override
				public CharSequence getDescription()
				{
					return KLocale.get("goodies.disable_ads.description");
				}
			};

			// Negalima pirkti už monetas.
			vGoodiesItem.mCoinPrice = -1;
			vGoodiesItem.mImageType = 43;
			vGoodiesItem.mOwnedIconType = 50;
			vGoodiesItem.mCanBuyMultiple = false;

			// Pridėti į bendrą sąrašą.
			mGoodiesItemPool.add(vGoodiesItem);

			return vGoodiesItem;
		}
		return null;
	}

	/**
	 * Duomenys apie prekę, gauti iš parduotuvės.
	 */
	public static class StoreData
	{
		/**
		 * Produkto tipas.
		 */
		public String mType = null;

		/**
		 * Formatuotas kainos tekstas.
		 */
		public String mPrice = null;

		/**
		 * Kaina mikro-vienetais.<br>
		 * 1000000 mikro-vienetų yra vienas valiutos vienetas.
		 */
		public long mPriceAmountMicros = 0;

		/**
		 * Valiutos kodas.
		 */
		public String mPriceCurrencyCode = null;

		/**
		 * Produkto pavadinimas.
		 */
		public String mTitle = null;

		/**
		 * Produkto apibūdinimas.
		 */
		public String mDescription = null;

		/**
		 * Prenumeratos laikotarpis.
		 */
		public String mStringSubscriptionPeriod = null;

		/**
		 * Nemokamas bandomasis laikotarpis.
		 */
		public String mFreeTrialPeriod = null;

		/**
		 * Įvadinė kaina naujiems pirkėjams.
		 */
		public String mIntroductoryPrice = null;

		/**
		 * Įvadinė kaina mikro-vienetais.
		 */
		public String mIntroductoryPriceAmountMicros = null;

		/**
		 * Įvadinės kainos laikotarpis.
		 */
		public String mIntroductoryPricePeriod = null;

		/**
		 * Įvadinės kainos ciklų skaičius.
		 */
		public String mIntroductoryPriceCycles = null;

		/**
		 * Jei prekė apdovanota.
		 */
		public boolean mRewarded = false;


		/**
		 * Suformatuota kaina produkto sąrašui.
		 */
		String getPriceString()
		{
			String vTextToReturnLocalized = "";

			// With zero or negative micros, only the rewarded text can be added, and it keeps its
			// leading space.
			if (mPriceAmountMicros > 0)
			{
				// Micros are divided by 1000000.0 and printed as a double. For example, 990000
				// with "USD" gives "0.99 USD", and 2000000 gives "2.0 USD".
				vTextToReturnLocalized = mPriceAmountMicros / 1000000.0 + " " + getmPriceCurrencyCode();
			}

			// Apdovanotas
			if (mRewarded == true)
			{
				vTextToReturnLocalized += " " + KLocale.get("text.rewarded");
			}
			return vTextToReturnLocalized;
		}

		/**
		 * Valiutos kodas pinigų.<br>
		 * Jei nenustatytas, grąžina tuščią tekstą.
		 */
		private String getmPriceCurrencyCode()
		{
			if (mPriceCurrencyCode != null)
			{
				return mPriceCurrencyCode;
			}
			return "";
		}

		/**
		 * Jei aktyvu nusipirkti daiktą.
		 */
		boolean isCanBuy()
		{
			// This always returns true, so checked store data alone makes the item buyable in the
			// store.
			return true;
		}
	}

	///////
	// Tools
	///////

	/**
	 * Klausytojas informacijos pasikeitimams.
	 */
	public interface IGoodiesItemUpdateListener
	{
		/**
		 * Kviečiamas atsiradus pasikeitimas goodies daikte.
		 */
		void onGoodiesItemDataChange(GoodiesItem pGoodiesItem);
	}

	/**
	 * Atsisakyti parduotuvės įvykių klausymo, kai objektas sunaikinamas.
	 */
	@Override
	protected void finalize() throws Throwable
	{
		super.finalize();

		// Pooled items stay referenced by the static pool, which never removes entries, so this
		// runs only for instances outside it.
		MainStore.getInstance().unregisterGoodieItemListener(this);
	}



	/**
	 * Užregistruoti klausytoją, kad gauti informaciją apie pasikeitimą duomenims.
	 */
	public void registerGoodiesItemUpdateListener(IGoodiesItemUpdateListener pGoodiesItemUpdateListener)
	{
		// Duplicate registrations are ignored, so each listener is told at most once per change.
		if (mGoodiesItemUpdateListeners.contains(pGoodiesItemUpdateListener) == false)
		{
			mGoodiesItemUpdateListeners.add(pGoodiesItemUpdateListener);
		}
	}

	/**
	 * Pašalinti klausytoją, kad nebegautų pranešimų apie duomenų atnaujinimą.
	 */
	public void unregisterGoodiesItemUpdateListener(IGoodiesItemUpdateListener pGoodiesItemUpdateListener)
	{
		mGoodiesItemUpdateListeners.remove(pGoodiesItemUpdateListener);
	}
}
