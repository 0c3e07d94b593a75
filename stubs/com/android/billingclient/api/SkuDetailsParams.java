package com.android.billingclient.api;

import java.util.List;

/** Stand-in for Play Billing's (3.x) SkuDetailsParams: SKUs and their type, built by its Builder. */
public final class SkuDetailsParams {
    private List<String> mSkusList;
    private String mSkuType;

    public List<String> getSkusList() {
        return mSkusList;
    }

    public String getSkuType() {
        return mSkuType;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        private final SkuDetailsParams mParams = new SkuDetailsParams();

        public Builder setSkusList(List<String> skusList) {
            mParams.mSkusList = skusList;
            return this;
        }

        public Builder setType(String type) {
            mParams.mSkuType = type;
            return this;
        }

        /**
         * Returns the same instance on every call, so later setters change params already built.
         */
        public SkuDetailsParams build() {
            return mParams;
        }
    }
}
