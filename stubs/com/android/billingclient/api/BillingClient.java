/*
 * Each StandIn answer has response code OK and reaches its listener before the call returns,
 * whereas Play Billing answers asynchronously.
 */
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Play Billing's (3.x) BillingClient (Google's Maven repository only). build() gives a
 * plain stand-in with no Play account behind it: it connects, describes every SKU it is asked
 * about (with no price, which it does not know), owns no purchases, and answers every billing flow
 * unpaid: the listener gets the purchase in state PENDING, which grants nothing. Nothing here can
 * make a purchase PURCHASED.
 */
public abstract class BillingClient {
    public @interface SkuType {
        String INAPP = "inapp";
        String SUBS = "subs";
    }

    public @interface BillingResponseCode {
        int OK = 0;
    }

    public @interface FeatureType {
        String SUBSCRIPTIONS = "subscriptions";
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    public abstract void startConnection(BillingClientStateListener listener);

    public abstract void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener listener);

    public abstract Purchase.PurchasesResult queryPurchases(String skuType);

    public abstract BillingResult isFeatureSupported(String feature);

    public abstract void consumeAsync(ConsumeParams params, ConsumeResponseListener listener);

    public abstract BillingResult launchBillingFlow(Activity activity, BillingFlowParams params);

    public static class Builder {
        private final Context mContext;
        private PurchasesUpdatedListener mListener;

        private Builder(Context context) {
            mContext = context;
        }

        /**
         * Does nothing, whereas Play Billing 3.x makes build() throw unless this was called.
         */
        public Builder enablePendingPurchases() {
            return this;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            mListener = listener;
            return this;
        }

        /**
         * Does not check that a listener was set, which Play Billing's build() requires.
         */
        public BillingClient build() {
            return new StandIn(mContext.getPackageName(), mListener);
        }
    }

    private static class StandIn extends BillingClient {
        private final String mPackageName;
        private final PurchasesUpdatedListener mListener;
        private int mFlows;

        StandIn(String packageName, PurchasesUpdatedListener listener) {
            mPackageName = packageName;
            mListener = listener;
        }

        private static BillingResult ok() {
            return BillingResult.newBuilder().setResponseCode(BillingResponseCode.OK).build();
        }

        @Override
        public void startConnection(BillingClientStateListener listener) {
            listener.onBillingSetupFinished(ok());
        }

        @Override
        public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener listener) {
            List<SkuDetails> details = new ArrayList<>();
            for (String sku : params.getSkusList()) details.add(new SkuDetails(sku, params.getSkuType()));
            listener.onSkuDetailsResponse(ok(), details);
        }

        @Override
        public Purchase.PurchasesResult queryPurchases(String skuType) {
            return new Purchase.PurchasesResult(ok(), new ArrayList<>());
        }

        @Override
        public BillingResult isFeatureSupported(String feature) {
            return ok();
        }

        @Override
        public void consumeAsync(ConsumeParams params, ConsumeResponseListener listener) {
            listener.onConsumeResponse(ok(), params.getPurchaseToken());
        }

        @Override
        public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
            List<Purchase> unpaid = new ArrayList<>();
            unpaid.add(new Purchase(params.getSkuDetails().getSku(), mPackageName + ".pending." + ++mFlows, mPackageName));
            mListener.onPurchasesUpdated(ok(), unpaid);
            return ok();
        }
    }
}
