package com.android.billingclient.api;

import java.util.List;

/**
 * Stand-in for Play Billing's (3.x) Purchase. The BillingClient stand-in makes them for billing
 * flows it cannot charge, so a Purchase here is PENDING (unpaid); only a subclass, which the tests
 * alone have, can report PURCHASED.
 */
public class Purchase {
    public @interface PurchaseState {
        int PURCHASED = 1;
        int PENDING = 2;
    }

    private final String mSku;
    private final String mPurchaseToken;
    private final String mPackageName;
    private final long mPurchaseTime = System.currentTimeMillis();

    public Purchase(String sku, String purchaseToken, String packageName) {
        mSku = sku;
        mPurchaseToken = purchaseToken;
        mPackageName = packageName;
    }

    public String getSku() { return mSku; }
    public String getPurchaseToken() { return mPurchaseToken; }
    public int getPurchaseState() { return PurchaseState.PENDING; }
    public boolean isAutoRenewing() { return false; }
    public String getOrderId() { return ""; }
    public String getPackageName() { return mPackageName; }
    public String getSignature() { return ""; }
    public long getPurchaseTime() { return mPurchaseTime; }

    public static class PurchasesResult {
        private final BillingResult mBillingResult;
        private final List<Purchase> mPurchasesList;

        PurchasesResult(BillingResult billingResult, List<Purchase> purchasesList) {
            mBillingResult = billingResult;
            mPurchasesList = purchasesList;
        }

        public int getResponseCode() {
            return mBillingResult.getResponseCode();
        }

        public List<Purchase> getPurchasesList() {
            return mPurchasesList;
        }
    }
}
