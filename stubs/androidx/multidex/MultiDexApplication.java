package androidx.multidex;

import android.app.Application;

/**
 * Stand-in for androidx.multidex's MultiDexApplication (served only by Google's Maven repository).
 * Only the superclass of KrakoutAndroidApplication; a plain Application, no dex splitting.
 */
public class MultiDexApplication extends Application {
}
