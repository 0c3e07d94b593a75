package com.android.billingclient.api;

/** Stand-in for Play Billing's (3.x) BillingFlowParams: the SKU to buy, built by its Builder. */
public final class BillingFlowParams {
    private SkuDetails mSkuDetails;

    SkuDetails getSkuDetails() {
        return mSkuDetails;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        private final BillingFlowParams mParams = new BillingFlowParams();

        public Builder setSkuDetails(SkuDetails skuDetails) {
            mParams.mSkuDetails = skuDetails;
            return this;
        }

        public BillingFlowParams build() {
            return mParams;
        }
    }
}
