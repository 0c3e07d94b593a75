/*
 * Connects the game's goodies to Google Play Billing for in-app products. init builds a billing
 * client on the UI thread, connects, and asks for product details for every registered goodie's
 * SKU, copying price and text into the matching goodie, then queries purchases already owned.
 * Owned purchases found by that query and purchases reported by the billing client both go through
 * onPurchasesUpdated, which caches them, consumes consumable items and passes the purchase data to
 * the goodie. Goodies must be registered before the connection callback in init runs, or their
 * SKUs are never queried. purchaseInAppOnStore works only after init and a successful details
 * query, since it buys only SKUs whose details are cached.
 */
package com.draverel.krakout.android.store;

import android.app.Activity;
import android.util.Log;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.badlogic.gdx.Gdx;
import com.draverel.krakout.base.KrakoutUserData;
import com.draverel.krakout.goodies.GoodiesItem;
import com.draverel.krakout.store.IStore;

import java.util.ArrayList;
import java.util.List;

public class Store implements IStore, PurchasesUpdatedListener {
    private Activity mActivity;
    private BillingClient mBillingClient;
    /**
     * Set true only when setup finishes with OK and false on disconnect; executeServiceRequest
     * reads it to decide whether a request can run at once or must reconnect first.
     */
    private boolean mIsServiceConnected;
    /**
     * Goodies told about store data and purchases; looked up by SKU through GoodiesItem.isSKU.
     */
    private final ArrayList<GoodiesItem> mGoodiesItems = new ArrayList<>();
    /**
     * Product details cached by the details query in init; purchaseInAppOnStore needs an entry
     * here before it will start a purchase.
     */
    private final ArrayList<SkuDetails> mSkuDetails = new ArrayList<>();
    /**
     * Every purchase reported so far, in any state, kept so a later buy of the same SKU can
     * consume the old one first.
     */
    private final ArrayList<Purchase> mPurchases = new ArrayList<>();

    @Override
    public void registerGoodieItemListener(GoodiesItem goodiesItem) {
        // contains uses equals, so registering the same goodie twice leaves one entry.
        if (!mGoodiesItems.contains(goodiesItem))
            mGoodiesItems.add(goodiesItem);
    }

    @Override
    public void unregisterGoodieItemListener(GoodiesItem goodiesItem) {
        // Removing a goodie that was never registered changes nothing.
        mGoodiesItems.remove(goodiesItem);
    }

    private void addSKUDetails(SkuDetails skuDetail) {
        for (int i = 0; i < mSkuDetails.size(); i++) {
            SkuDetails sd = mSkuDetails.get(i);
            // Details equal to an already cached entry are skipped, so repeating the query does
            // not grow the list.
            if (sd.equals(skuDetail)) return;
        }
        mSkuDetails.add(skuDetail);
    }

    private SkuDetails getSkuDetails(String sku) {
        for (int i = 0; i < mSkuDetails.size(); i++) {
            SkuDetails skuDetails = mSkuDetails.get(i);
            // Case-sensitive exact match on the SKU; the first match wins, and null means no
            // details were cached for it.
            if (skuDetails.getSku().contentEquals(sku))
                return skuDetails;
        }
        return null;
    }

    private void addPurchase(Purchase purchase) {
        for (int i = 0; i < mPurchases.size(); i++) {
            Purchase lhs = mPurchases.get(i);
            // Purchases equal to a cached one are skipped, so a repeated purchase query adds no
            // duplicates.
            if (lhs.equals(purchase)) return;
        }
        mPurchases.add(purchase);
    }

    private Purchase getPurchase(String sku) {
        for (int i = 0; i < mPurchases.size(); i++) {
            Purchase p = mPurchases.get(i);
            // Returns the first cached purchase for the SKU, whatever its purchase state.
            if (p.getSku().contentEquals(sku))
                return p;
        }
        return null;
    }

    private void removePurchase(String purchaseToken) {
        for (int i = 0; i < mPurchases.size(); i++) {
            Purchase p = mPurchases.get(i);
            // Matches by purchase token and removes only the first match; an unknown token leaves
            // the list unchanged.
            if (p.getPurchaseToken().contentEquals(purchaseToken)) {
                mPurchases.remove(i);
                return;
            }
        }
    }

    private GoodiesItem getGoodiesItem(String sku) {
        for (int i = 0; i < mGoodiesItems.size(); i++) {
            GoodiesItem gd = mGoodiesItems.get(i);
            if (gd.isSKU(sku)) return gd;
        }
        return null;
    }

    @Override
    public void init() {
        // The cast needs the libGDX application object to be the Android Activity, otherwise it
        // throws ClassCastException.
        mActivity = (Activity) Gdx.app;
        mActivity.runOnUiThread(() -> {
            // Registering this object as the listener sends every purchase the billing client
            // reports to onPurchasesUpdated.
            mBillingClient = BillingClient.newBuilder(mActivity).enablePendingPurchases().setListener(Store.this).build();
            startServiceConnection(() -> {
                ArrayList<String> skuList = new ArrayList<>();
                for (GoodiesItem goodie : mGoodiesItems) {
                    // Each goodie is marked as checked and its old store data is cleared first, so
                    // a goodie whose details do not come back is left with no store data.
                    goodie.setCheckedOnStore(true);
                    goodie.clearStoreData();
                    String sku = null;
                    // A goodie whose getSKU throws is logged and left out of the query.
                    try {
                        sku = goodie.getSKU();
                        skuList.add(sku);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
                // Only the in-app product type is queried, so subscription SKUs get no details
                // here.
                params.setSkusList(skuList).setType(BillingClient.SkuType.INAPP);
                mBillingClient.querySkuDetailsAsync(params.build(),
                        (result, skuDetailsList) -> {
                            // On a failed response or a null list nothing is cached and the
                            // goodies keep their cleared store data.
                            if (result.getResponseCode() == BillingClient.BillingResponseCode.OK && skuDetailsList != null) {
                                for (SkuDetails skuDetails : skuDetailsList) {
                                    addSKUDetails(skuDetails);
                                    for (GoodiesItem goodie : mGoodiesItems) {
                                        // Matching here ignores case, unlike getSkuDetails; only
                                        // the first matching goodie gets the data because of the
                                        // break.
                                        if (goodie.getSKU().equalsIgnoreCase(skuDetails.getSku())) {
                                            GoodiesItem.StoreData sd = new GoodiesItem.StoreData();
                                            sd.mType = skuDetails.getType();
                                            sd.mPrice = skuDetails.getPrice();
                                            sd.mPriceAmountMicros = skuDetails.getPriceAmountMicros();
                                            sd.mPriceCurrencyCode = skuDetails.getPriceCurrencyCode();
                                            sd.mTitle = skuDetails.getTitle();
                                            sd.mDescription = skuDetails.getDescription();
                                            sd.mStringSubscriptionPeriod = skuDetails.getSubscriptionPeriod();
                                            sd.mFreeTrialPeriod = skuDetails.getFreeTrialPeriod();
                                            sd.mIntroductoryPrice = skuDetails.getIntroductoryPrice();
                                            // The numeric introductory amount and cycle count are
                                            // stored as strings.
                                            sd.mIntroductoryPriceAmountMicros = String.valueOf(skuDetails.getIntroductoryPriceAmountMicros());
                                            sd.mIntroductoryPricePeriod = skuDetails.getIntroductoryPricePeriod();
                                            sd.mIntroductoryPriceCycles = String.valueOf(skuDetails.getIntroductoryPriceCycles());
                                            sd.mRewarded = false;
                                            goodie.setStoreData(sd);
                                            break;
                                        }
                                    }
                                }
                            }
                        });
                // Runs straight after the asynchronous details query is sent, so owned purchases
                // may be handled before any details arrive.
                queryPurchases();
            });
        });
    }

    private void startServiceConnection(Runnable executeOnSuccess) {
        mBillingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                Log.d("ContentValues", "Setup finished. Response code: " + billingResult);

                // Any other setup result leaves the flag unchanged and never runs
                // executeOnSuccess; nothing here retries.
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    mIsServiceConnected = true;
                    if (executeOnSuccess != null) {
                        executeOnSuccess.run();
                    }
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                mIsServiceConnected = false;
            }
        });
    }

    private void queryPurchases() {
        Runnable queryToExecute = () -> {
            Purchase.PurchasesResult purchasesResult = mBillingClient.queryPurchases(BillingClient.SkuType.INAPP);
            // Subscription purchases are merged into the in-app list only when the subscription
            // query succeeds and both lists are non-null; otherwise they are dropped.
            if (areSubscriptionsSupported()) {
                Purchase.PurchasesResult subscriptionResult = mBillingClient.queryPurchases(BillingClient.SkuType.SUBS);
                if (subscriptionResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    List<Purchase> newSubscriptions = subscriptionResult.getPurchasesList();
                    List<Purchase> purchasesList = purchasesResult.getPurchasesList();
                    if (purchasesList != null) {
                        if (newSubscriptions != null)
                            purchasesList.addAll(newSubscriptions);
                    }
                }
            }
            // The in-app result is passed on even if its own code is not OK;
            // onQueryPurchasesFinished then ignores it.
            onQueryPurchasesFinished(purchasesResult);
        };

        executeServiceRequest(queryToExecute);
    }

    private void executeServiceRequest(Runnable runnable) {
        // When connected the request runs at once on the calling thread; otherwise it runs only
        // after a new connection finishes with OK.
        if (mIsServiceConnected) {
            runnable.run();
        } else {
            startServiceConnection(runnable);
        }
    }

    private boolean areSubscriptionsSupported() {
        BillingResult billingResult = mBillingClient.isFeatureSupported(BillingClient.FeatureType.SUBSCRIPTIONS);
        return billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK;
    }

    private void onQueryPurchasesFinished(Purchase.PurchasesResult result) {
        // Ignores results that arrive without a client and any query that did not return OK.
        if (mBillingClient == null || result.getResponseCode() != BillingClient.BillingResponseCode.OK) {
            return;
        }
        // Builds an OK result so that owned purchases take the same path as purchases the billing
        // client reports live.
        onPurchasesUpdated(BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.OK).build(),
                result.getPurchasesList());
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        // Any other response code, such as a cancelled purchase flow, is ignored.
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {
            for (Purchase purchase : purchases) {
                // Every purchase is cached, including pending ones, before its state is checked.
                addPurchase(purchase);
                GoodiesItem goodiesItem = getGoodiesItem(purchase.getSku());
                // Only purchases in the PURCHASED state that belong to a registered goodie are
                // passed on.
                if (goodiesItem != null && purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                    KrakoutUserData.GoodiesBuyData.StorePurchaseData spd = new KrakoutUserData.GoodiesBuyData.StorePurchaseData();
                    spd.mPurchaseToken = purchase.getPurchaseToken();
                    spd.mAutoRenewing = purchase.isAutoRenewing();
                    spd.mOrderID = purchase.getOrderId();
                    spd.mPackageName = purchase.getPackageName();
                    spd.mSignature = purchase.getSignature();
                    spd.mPurchaseTime = purchase.getPurchaseTime();
                    // A consumable goodie gets its purchase data only after the consume call
                    // returns OK, so a failed consume leaves the goodie untouched; the purchase
                    // stays in the cache either way.
                    if (goodiesItem.isConsumable()) {
                        mBillingClient.consumeAsync(ConsumeParams.newBuilder().
                                        setPurchaseToken(purchase.getPurchaseToken()).build(),
                                (result, purchaseToken) -> {
                                    if (result.getResponseCode() == BillingClient.BillingResponseCode.OK)
                                        goodiesItem.updateStorePurchaseData(spd);
                                });
                    } else {
                        goodiesItem.updateStorePurchaseData(spd);
                    }
                }
            }
        }
    }

    @Override
    public void purchaseInAppOnStore(String sku) {
        // mActivity is set only by init, so this does nothing until init has run.
        if (mActivity == null)
            return;

        SkuDetails skuDetails = getSkuDetails(sku);
        if (skuDetails == null)
            return;
        Purchase purchase = getPurchase(sku);
        // A cached purchase for this SKU means the product is owned; it is bought again only if
        // the goodie is registered and allows repeat purchases.
        if (purchase != null) {
            GoodiesItem item = getGoodiesItem(sku);
            if (item == null || item.isNotMultipleBuy()) return;
            // The old purchase is consumed first, and the cache entry is removed and the purchase
            // flow launched only after that consume returns OK.
            mBillingClient.consumeAsync(ConsumeParams.newBuilder().
                            setPurchaseToken(purchase.getPurchaseToken()).build(),
                    (result, purchaseToken) -> {
                        if (result.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                            removePurchase(purchaseToken);
                            BillingFlowParams flowParams = BillingFlowParams.newBuilder().
                                    setSkuDetails(skuDetails).build();
                            mBillingClient.launchBillingFlow(mActivity, flowParams);
                        }
                    });
        } else {
            // Nothing owned for this SKU, so the purchase flow starts at once.
            BillingFlowParams flowParams = BillingFlowParams.newBuilder().
                    setSkuDetails(skuDetails).build();
            mBillingClient.launchBillingFlow(mActivity, flowParams);
        }
    }
}
