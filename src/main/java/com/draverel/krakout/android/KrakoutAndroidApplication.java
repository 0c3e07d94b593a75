package com.draverel.krakout.android;

import androidx.multidex.MultiDexApplication;

/**
 * Application class that enables MultiDex.
 */
public class KrakoutAndroidApplication extends MultiDexApplication {
}
