package com.draverel.krakout.store;

import com.draverel.krakout.goodies.GoodiesItem;

/**
 * Interface defining the minimum methods a Store should have
 * 
 */
public interface IStore
{

	/**
	 * Initializes the store.
	 */
	public void init();

	/**
	 * Used to initiate a purchase from the online store.
	 * 
	 * @param itemCode
	 *            The code of the item to purchase as defined in the store
	 */
	public void purchaseInAppOnStore(String itemCode);

	/**
	 * Used to register GoodieItem listeners for events from the Store.
	 * 
	 * @param goodiesItem
	 *            The GoodieItem that listens to the Store events
	 */
	public void registerGoodieItemListener(GoodiesItem goodiesItem);

	/**
	 * Used to unregister GoodieItem listeners.
	 * 
	 * @param goodiesItem
	 *            The GoodieItem that stops listening to Store events
	 */
	public void unregisterGoodieItemListener(GoodiesItem goodiesItem);
}
