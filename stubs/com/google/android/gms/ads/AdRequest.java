package com.google.android.gms.ads;

/** Stand-in for AdMob's AdRequest: an empty request, built by its Builder. */
public class AdRequest {
    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
