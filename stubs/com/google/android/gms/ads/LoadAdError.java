package com.google.android.gms.ads;

/** Stand-in for AdMob's LoadAdError: a parameter type only (the stand-in ads never fail to load). */
public class LoadAdError {
}
