/*
 * Tests sharing a screenshot through MainPhotoShareManager, with WRITE_EXTERNAL_STORAGE either
 * granted or refused. Robolectric records each intent the activity starts, and the test reads them
 * in order with getNextStartedActivity. The granted case expects a chooser around a send intent.
 * The refused case expects a permission request with a toast, then the app's details settings once
 * a rationale is due.
 */
package com.draverel.krakout.android;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import com.badlogic.gdx.Gdx;
import com.draverel.krakout.goodies.MainPhotoShareManager;
import com.draverel.krakout.locale.KLocale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** The screenshot share of the pause menu (GameScreen writes krakout.png, then shares it). */
@RunWith(RobolectricTestRunner.class)
public class PhotoShareTest {
    private static final String WRITE = Manifest.permission.WRITE_EXTERNAL_STORAGE;

    @Test
    public void grantedSendsShareIntentWithFileProviderUri() {
        // The permission is granted on the application before the activity starts, so the very
        // first check already finds it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(WRITE);
        ShadowActivity activity = shadowOf(AndroidHost.start(KrakoutChallenge.class));
        // A one-byte krakout.png in local storage, the file the pause menu would write before
        // sharing.
        Gdx.files.local("krakout.png").writeBytes(new byte[]{1}, false);
        assertTrue(MainPhotoShareManager.getInstance().isPresent());
        assertTrue(MainPhotoShareManager.getInstance().isAllPermissionsGranted());
        MainPhotoShareManager.getInstance().shareImage("krakout.png", "look");
        // The first started intent is a chooser that wraps the actual send intent.
        Intent chooser = activity.getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("look", share.getStringExtra(Intent.EXTRA_TEXT));
        // The stream is a content URI under the fileprovider authority, mapped to
        // files/krakout.png, and it carries a read grant.
        assertEquals(Uri.parse("content://com.draverel.krakout.android.fileprovider/files/krakout.png"),
                share.getParcelableExtra(Intent.EXTRA_STREAM));
        assertTrue((share.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }

    @Test
    public void refusedAsksThenExplainsAndOpensSettings() {
        ShadowActivity activity = shadowOf(AndroidHost.start(KrakoutChallenge.class));
        // The message key is built from the permission name.
        String needed = KLocale.get("message." + WRITE + ".needed");
        assertEquals(needed, MainPhotoShareManager.getInstance().getPermissionMessage());
        // With nothing granted, sharing asks for the permission and shows the message as a toast.
        MainPhotoShareManager.getInstance().shareImage("krakout.png", "look");
        assertArrayEquals(new String[]{WRITE}, activity.getLastRequestedPermission().requestedPermissions);
        assertEquals(needed, ShadowToast.getTextOfLatestToast());
        // Robolectric records the permission request as a started activity with this action.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, activity.getNextStartedActivity().getAction());
        // refused once: Android asks for the reason to be shown
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setShouldShowRequestPermissionRationale(WRITE, true);
        // With a rationale due, the second share goes to the app's details settings for its
        // package instead of asking again.
        MainPhotoShareManager.getInstance().shareImage("krakout.png", "look");
        Intent settings = activity.getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals(Uri.parse("package:com.draverel.krakout"), settings.getData());
    }
}
