/*
 * A single lazily created facade over an optional platform IPhotoShareManager. Each forwarding
 * method checks the backend for null and otherwise does nothing or returns false or an empty
 * string, so callers need no platform check of their own.
 */
package com.draverel.krakout.goodies;

import com.badlogic.gdx.Gdx;

public class MainPhotoShareManager {
    private static MainPhotoShareManager mMainPhotoShareManager;
    public static MainPhotoShareManager getInstance()
    {
        if (mMainPhotoShareManager == null) mMainPhotoShareManager = new MainPhotoShareManager();
        return mMainPhotoShareManager;
    }

    private IPhotoShareManager photoShareManager = null;


    private MainPhotoShareManager() {

    }

    public void setPhotoShareManager(IPhotoShareManager aManager)
    {
        photoShareManager = aManager;
    }

    public void openSystemPermissionSettings()
    {
        if (photoShareManager != null) photoShareManager.openSystemPermissionSettings();
    }

    public void refreshPermissions()
    {
        if (photoShareManager != null) photoShareManager.refreshPermissions();
    }

    /**
     * Requires both a backend and the backend's own report that sharing is possible.
     */
    public boolean isPresent()
    {
        return photoShareManager != null && photoShareManager.isCanSharePhotos();
    }

    public void shareImage(String aFilenameFull, String aMessage)
    {
        if (photoShareManager != null)
        {
            // An exception from the backend is caught and logged at debug level instead of
            // reaching the caller.
            try
            {
                photoShareManager.shareImage(aFilenameFull, aMessage);
            }
            catch (Exception e)
            {
                Gdx.app.debug("MainPhotoShareManager", "Share image error!" );
            }
        }
    }

    public boolean isAllPermissionsGranted()
    {
        if (photoShareManager != null) return photoShareManager.isAllPermissionsGranted();
        // Without a backend, permissions count as not granted.
        return false;
    }


    public String getPermissionMessage()
    {
        if (photoShareManager != null) return photoShareManager.getPermissionMessage();
        // Without a backend there is no message, so the result is empty.
        return "";
    }
}
