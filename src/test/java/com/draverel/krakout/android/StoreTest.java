/*
 * Drives the goodies store end to end under Robolectric. The test starts the Android host, creates
 * a card for each goodie and refreshes the store, then checks that a buy Play has not confirmed
 * changes nothing. It then feeds one purchases-updated callback holding two paid purchases
 * straight into the Store, and checks that the owned quantity, the achievement and the coins all
 * survive reloading user data from its file. The `paid` helper supplies purchases whose state
 * reads as PURCHASED.
 */
package com.draverel.krakout.android;

import com.draverel.krakout.RunningGame;
import static org.junit.Assert.*;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.draverel.krakout.android.store.Store;
import com.draverel.krakout.base.KrakoutUserData;
import com.draverel.krakout.goodies.GoodiesItem;
import com.draverel.krakout.store.MainStore;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The goodies store through Store and the Play Billing stand-in. */
@RunWith(RobolectricTestRunner.class)
public class StoreTest {
    /** A purchase Play reports paid: only this test makes one. */
    private static Purchase paid(String sku) {
        // The anonymous subclass overrides only getPurchaseState, so the callback sees a paid
        // purchase without any Play round trip; the SKU is also folded into the second string so
        // each purchase differs.
        return new Purchase(sku, "paid-" + sku, "com.draverel.krakout") {
            @Override
            public int getPurchaseState() {
                return PurchaseState.PURCHASED;
            }
        };
    }

    @Test
    public void refreshListsGoodies_unpaidIsRefused_paidIsGrantedAndSaved() throws Exception {
        AndroidHost.start(KrakoutChallenge.class);
        // as ScreenGoodies does: a card per goodie, then a store refresh
        for (String sku : GoodiesItem.getActiveGoodieItemsSKU()) GoodiesItem.getNewBySKU(sku);
        MainStore.getInstance().refreshStoreData();
        // Fetched after the refresh so the card carries the store's data for this SKU.
        GoodiesItem support = GoodiesItem.getNewBySKU("development_support_5");
        // Every active SKU must leave the missing-store state, which shows the refresh matched
        // each one.
        for (String sku : GoodiesItem.getActiveGoodieItemsSKU())
            assertNotEquals(sku, GoodiesItem.BUY_STATE_MISSING_STORE, GoodiesItem.getNewBySKU(sku).getBuyState());
        assertTrue(support.isCanBuyOnStore());
        KrakoutUserData data = KrakoutUserData.getInstance();
        // Baseline coins, so the final check is relative to whatever the user data already held.
        int coins = data.getGoodiesBuyData("coins").getQty();

        // A buy alone only starts the flow; nothing is granted until onPurchasesUpdated reports
        // the purchase paid, which is what the next three asserts check.
        support.buyFromStore();
        assertEquals(0, support.getOwnedQty());
        assertEquals("", data.getAchieveSettings("thankforyousupport").getAchieve());
        assertEquals(coins, data.getGoodiesBuyData("coins").getQty());

        // The Store held in MainStore's store field, read through the RunningGame helper so the
        // test can call its billing listener directly.
        Store store = RunningGame.field(MainStore.getInstance(), "store");
        store.onPurchasesUpdated(BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.OK).build(),
                Arrays.asList(paid("coins"), paid("development_support_5")));
        // saved: the user data read back from its file
        AndroidHost.reloadUserData();
        // Fetched again after the reload so the asserts read the data loaded from file, not the
        // earlier reference.
        data = KrakoutUserData.getInstance();
        assertEquals(1, data.getGoodiesBuyData("development_support_5").getQty());
        assertEquals("thankforyousupport", data.getAchieveSettings("thankforyousupport").getAchieve());
        // Both paid purchases in the one callback add to the baseline: 1000 + 3000 more coins in
        // total.
        assertEquals(coins + 1000 + 3000, data.getGoodiesBuyData("coins").getQty());
    }
}
