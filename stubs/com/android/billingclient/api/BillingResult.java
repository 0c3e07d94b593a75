package com.android.billingclient.api;

/** Stand-in for Play Billing's BillingResult: a response code, built by its Builder. */
public final class BillingResult {
    private int mResponseCode;

    public int getResponseCode() {
        return mResponseCode;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    @Override
    public String toString() {
        return "Response Code: " + mResponseCode;
    }

    public static class Builder {
        private final BillingResult mResult = new BillingResult();

        public Builder setResponseCode(int responseCode) {
            mResult.mResponseCode = responseCode;
            return this;
        }

        /**
         * Returns the same instance on every call, so later setters change results already built.
         */
        public BillingResult build() {
            return mResult;
        }
    }
}
