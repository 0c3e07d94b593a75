package com.android.billingclient.api;

/**
 * Stand-in for Play Billing's (3.x) SkuDetails, made by the BillingClient stand-in from the SKU and
 * type it was asked about. It knows no price, title or description: those read as empty.
 */
public class SkuDetails {
    private final String mSku;
    private final String mType;

    SkuDetails(String sku, String type) {
        mSku = sku;
        mType = type;
    }

    public String getSku() { return mSku; }
    public String getType() { return mType; }
    public String getPrice() { return ""; }
    public long getPriceAmountMicros() { return 0; }
    public String getPriceCurrencyCode() { return ""; }
    public String getTitle() { return ""; }
    public String getDescription() { return ""; }
    public String getSubscriptionPeriod() { return ""; }
    public String getFreeTrialPeriod() { return ""; }
    public String getIntroductoryPrice() { return ""; }
    public long getIntroductoryPriceAmountMicros() { return 0; }
    public String getIntroductoryPricePeriod() { return ""; }
    public int getIntroductoryPriceCycles() { return 0; }
}
