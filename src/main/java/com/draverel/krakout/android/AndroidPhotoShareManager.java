/*
 * Shares a locally stored image through Android's share chooser and tracks whether write access to
 * external storage is granted. Each entry point takes the current Activity from Gdx.app, so this
 * object must be built after libGDX has been initialized. shareImage checks the permission live.
 * isAllPermissionsGranted and getPermissionMessage instead read a flag that only
 * refreshPermissions updates, so callers need refreshPermissions after the user may have changed
 * the setting.
 */
package com.draverel.krakout.android;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.draverel.krakout.goodies.IPhotoShareManager;
import com.draverel.krakout.locale.KLocale;

class AndroidPhotoShareManager implements IPhotoShareManager {
    private Activity mActivity;

    /**
     * Cached result of the last refreshPermissions call; neither shareImage nor the permission
     * request it may start updates it.
     */
    private boolean mWriteInternalStoragePermision = false;

    AndroidPhotoShareManager() {
        refreshPermissions();
    }

    @Override
    public void shareImage(String photoFileName, String message) {
        // The cast relies on Gdx.app being the running AndroidApplication, which is an Activity.
        mActivity = (Activity) Gdx.app;
        mActivity.runOnUiThread(() -> {

        if (ContextCompat.checkSelfPermission(mActivity,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {

            // Should we show an explanation?
            if (ActivityCompat.shouldShowRequestPermissionRationale(mActivity,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

                // Show an explanation to the user.
                Toast.makeText(mActivity, KLocale.get("message." + Manifest.permission.WRITE_EXTERNAL_STORAGE + ".needed"), Toast.LENGTH_LONG).show();

                //open the setting for this app, so the user can change the permission settings if want and can do it easy.
                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                Uri uri = Uri.fromParts("package", mActivity.getPackageName(), null);
                intent.setData(uri);
                mActivity.startActivity(intent);

            } else {

                // No explanation needed, we can request the permission.

                ActivityCompat.requestPermissions(mActivity,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        0);

                Toast.makeText(mActivity, KLocale.get("message." + Manifest.permission.WRITE_EXTERNAL_STORAGE + ".needed"), Toast.LENGTH_LONG).show();
            }
        }
        else {
            try {
                FileHandle media = Gdx.files.local(photoFileName);

                // The authority string must match the FileProvider declared for the app; otherwise
                // getUriForFile throws and the exception is only printed below.
                Uri photoURI = FileProvider.getUriForFile(mActivity, "com.draverel.krakout.android.fileprovider", media.file());

                Intent share = new Intent();
                share.setAction(Intent.ACTION_SEND);
                share.putExtra(Intent.EXTRA_TEXT, message);
                share.putExtra(Intent.EXTRA_STREAM, photoURI);
                share.setType("image/*");
                // The read grant lets the receiving app chosen by the user open the content URI.
                share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                mActivity.startActivity(Intent.createChooser(share, "Share image..."));

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        });
    }

    @Override
    public boolean isCanSharePhotos() {
		// Sharing is possible only when both external and local storage are available.
		return Gdx.files.isExternalStorageAvailable() && Gdx.files.isLocalStorageAvailable();
	}

    @Override
    public void refreshPermissions() {
        mActivity = (Activity) Gdx.app;
        mWriteInternalStoragePermision =  ContextCompat.checkSelfPermission(mActivity,
                Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    public boolean isAllPermissionsGranted() {
        return mWriteInternalStoragePermision;
    }

    @Override
    public void openSystemPermissionSettings() {
        mActivity = (Activity) Gdx.app;

        mActivity.runOnUiThread(() -> {
            Intent intent = new Intent();
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            Uri uri = Uri.fromParts("package", mActivity.getPackageName(), null);
            intent.setData(uri);
            mActivity.startActivity(intent);
        });
    }

    @Override
    public String getPermissionMessage() {
        if(!mWriteInternalStoragePermision) {
            return KLocale.get("message." + Manifest.permission.WRITE_EXTERNAL_STORAGE + ".needed");
        }

        // An empty string means no message is needed, because the permission was granted at the
        // last refresh.
        return "";
    }
}
