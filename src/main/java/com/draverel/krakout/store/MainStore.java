package com.draverel.krakout.store;

import com.draverel.krakout.base.KrakoutUserData;
import com.draverel.krakout.goodies.GoodiesItem;

import java.util.ArrayList;

/**
 * A class for accessing the in-game coins storage and optionally the online
 * store
 * 
 */
public class MainStore
{
	/// Singleton instance
	private static MainStore mMainStoresInstance = null;

	/// Using this private constructor we can only instantiate this class
	/// internally
	private MainStore()
	{
	}

	/**
	 * The online store is optional. Every call through it checks for null first, so coins still
	 * work when no store is set.
	 */
	private IStore store = null;

	private final ArrayList<IMainStoreEventHandler> mMainStoreEventHandlers = new ArrayList<IMainStoreEventHandler>();

	/*
	 * We store the coins quantity information locally
	 */
	private int mCachedoinsQty = 0;

	/**
	 * Gets the Main Store instance for accessing coins and in-app purchases
	 * 
	 * @return The MainStore
	 */
	public static MainStore getInstance()
	{
		// it's ok, we can call this constructor
		if (mMainStoresInstance == null)
		{
			// The instance is created and then init loads the saved coin quantity, so the cached
			// value is filled before the first caller gets the instance.
			mMainStoresInstance = new MainStore();
			mMainStoresInstance.init();
		}
		return mMainStoresInstance;
	}

	/**
	 * The interface of a listener that will store events from the MainStore to
	 * subscibers.
	 * 
	 */
	public interface IMainStoreEventHandler
	{
		/**
		 * Method triggered when coins quantity has changed
		 * 
		 * @param coinsQty
		 *            The new coins amount, after the change
		 */
		public void onCoinsAmountChange(int coinsQty);
	}

	/**
	 * Subscribes to MainStore events.
	 * 
	 * @param mainStoreEventHandler
	 *            The listener to register
	 */
	private void registerMainStoreEventHandler(IMainStoreEventHandler mainStoreEventHandler)
	{
		// Registering a handler twice has no effect, so each handler is told about a change at
		// most once.
		if (!mMainStoreEventHandlers.contains(mainStoreEventHandler))
		{
			mMainStoreEventHandlers.add(mainStoreEventHandler);
		}
	}

	/**
	 * Removes registration to MainStore events.
	 * 
	 * @param mainStoreEventHandler
	 *            The listener to unregister
	 */
	private void unregisterMainStoreEventHandler(IMainStoreEventHandler mainStoreEventHandler)
	{
		mMainStoreEventHandlers.remove(mainStoreEventHandler);
	}

	/**
	 * Called by other Main Store methods to notify the active listeners of
	 * coins quantity change
	 * 
	 * @param coinsQty
	 *            The new coins amount
	 */
	private void onCoinsAmountChange(int coinsQty)
	{
		// The cache is updated before handlers run, so a handler that calls getCoinsQty sees the
		// new amount.
		mCachedoinsQty = coinsQty;
		// A handler must not register or unregister during this loop, because changing an
		// ArrayList while iterating over it throws ConcurrentModificationException.
		for (IMainStoreEventHandler mainStoreEventHandler : mMainStoreEventHandlers)
		{
			mainStoreEventHandler.onCoinsAmountChange(coinsQty);
		}
	}

	/**
	 * Sets the online store.
	 * 
	 * @param store
	 *            The store into which we will do our purchases.
	 */
	public void setStore(IStore store)
	{
		this.store = store;
	}

	/**
	 * Subscribes to MainStore events to the specified Goodies Item (mainly to
	 * register it for the coins event).
	 * 
	 * @param goodiesItem
	 *            The GoodieItem to subcribe to events triggered by Main Store
	 */
	public void registerGoodieItemListener(GoodiesItem goodiesItem)
	{
		// A GoodiesItem is passed here as an IMainStoreEventHandler, so it must implement that
		// interface.
		registerMainStoreEventHandler(goodiesItem);
		if (store != null)
		{
			store.registerGoodieItemListener(goodiesItem);
		}
	}

	/**
	 * Removes subscription of GoodieItem to the MainStore events.
	 * 
	 * @param goodiesItem
	 *            The GoodieItem to unregister
	 */
	public void unregisterGoodieItemListener(GoodiesItem goodiesItem)
	{
		unregisterMainStoreEventHandler(goodiesItem);
		if (store != null)
		{
			store.unregisterGoodieItemListener(goodiesItem);
		}
	}

	/**
	 * Initializes our in-game store
	 */
	private void init()
	{
		mCachedoinsQty = KrakoutUserData.getInstance().getGoodiesBuyData("coins").getQty();
	}

	/**
	 * Spends (decreases) coins from the user inventory.
	 * 
	 * @param costTotal
	 *            The amount to puchase
	 * @return True if the transaction succeeded.
	 */
	public boolean spendCoins(int costTotal)
	{
		KrakoutUserData.GoodiesBuyData buyData = KrakoutUserData.getInstance().getGoodiesBuyData("coins");
		// Zero or negative costs, and costs above the stored quantity, are refused with no change
		// and no notification. With 100 coins, spending 100 succeeds and leaves 0; spending 101
		// returns false.
		if ((costTotal > 0) && (costTotal <= buyData.getQty()))
		{
			buyData.spendPurchase(costTotal);
			// The quantity is read back from the user data rather than computed, so the cache
			// matches what spendPurchase stored.
			final int newQty = buyData.getQty();
			onCoinsAmountChange(newQty);
			return true;
		} else
			return false;
	}

	/**
	 * Adds coins money to the player
	 * 
	 * @param coinQty
	 *            The amount to add
	 * @param buyReference
	 *            The amouunt this money would cost
	 * @param buyCurrencyId
	 *            The type of currency of the addition
	 */
	public void earnCoins(int coinQty, int buyReference, int buyCurrencyId)
	{
		KrakoutUserData.getInstance().setBooleanSettings("warn_coins_earned", true);

		// The fourth argument is the coin quantity before this addition, because arguments are
		// evaluated before the purchase is added.
		KrakoutUserData.getInstance().setAddGoodiesBuyPurchase(
				"coins",
				new KrakoutUserData.GoodiesBuyData.Purchases(coinQty, buyReference, 0, KrakoutUserData.getInstance()
						.getGoodiesBuyData("coins").getQty(), buyCurrencyId));

		final int newQty = KrakoutUserData.getInstance().getGoodiesBuyData("coins").getQty();

		onCoinsAmountChange(newQty);
	}

	/**
	 * Returns a cached value of the player coins.
	 * 
	 * @return The player's coins quantity
	 */
	public int getCoinsQty()
	{
		// This value only changes through spend, earn or refresh, so changes made directly to the
		// user data show up only after refreshStoreData.
		return mCachedoinsQty;
	}

	/**
	 * Returns true if the Main Store has a defined online store.
	 * 
	 * @return True if we have a defined online store.
	 */
	public boolean isOnlineStore()
	{
		return store != null;
	}

	/**
	 * Refreshes the Store's data and cached values.
	 */
	public void refreshStoreData()
	{
		if (store != null)
		{
			store.init();
		}
		// The cache is reloaded without notifying handlers.
		mCachedoinsQty = KrakoutUserData.getInstance().getGoodiesBuyData("coins").getQty();
	}

	/**
	 * Does nothing when no online store is set.
	 */
	public void purchaseInAppOnStore(String itemCode)
	{
		if (store != null)
		{
			store.purchaseInAppOnStore(itemCode);
		}
	}

}
