package com.android.billingclient.api;

/** Stand-in for Play Billing's ConsumeParams: the purchase token, built by its Builder. */
public final class ConsumeParams {
    private String mPurchaseToken;

    public String getPurchaseToken() {
        return mPurchaseToken;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        private final ConsumeParams mParams = new ConsumeParams();

        public Builder setPurchaseToken(String purchaseToken) {
            mParams.mPurchaseToken = purchaseToken;
            return this;
        }

        /**
         * Returns the same instance on every call, so later setters change it.
         */
        public ConsumeParams build() {
            return mParams;
        }
    }
}
