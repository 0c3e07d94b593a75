package com.google.android.gms.ads.initialization;

/** Stand-in for AdMob's InitializationStatus: only passed to the listener, which reads nothing. */
public interface InitializationStatus {
}
