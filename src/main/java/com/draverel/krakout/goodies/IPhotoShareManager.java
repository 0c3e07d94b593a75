/*
 * Platform image-sharing and permission backend; MainPhotoShareManager forwards each of its calls
 * behind a null check.
 */
package com.draverel.krakout.goodies;

public interface IPhotoShareManager {
    boolean isCanSharePhotos();

    void shareImage(String aFilenameFull, String aMessage);

    boolean isAllPermissionsGranted();
    String getPermissionMessage();
    void refreshPermissions();
    void openSystemPermissionSettings();
}
