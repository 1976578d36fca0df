package com.syvonix.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GlobalTest {

    @Test
    public void preferencesAreStoredReadAndRemoved() {
        HashMap<String, String> map = new HashMap<>();
        map.put(Constants.PREF_FB_USER_ID, "42");
        map.put(Constants.PREF_PROFILE_IMAGE, "pic");
        Global.storePreference(map);
        Global.storePreference(Constants.PREF_ACCESS_TOKEN, "token");
        Global.storePreference("int", 7);
        Global.storePreference(Constants.PREF_LAST_CHECK_DATE, 123456789012L);
        Global.storePreference(Constants.PREF_IS_LOGIN, Boolean.TRUE);

        assertEquals("token", Global.getPreference(Constants.PREF_ACCESS_TOKEN, ""));
        assertEquals(7, Global.getPreference("int", 0));
        assertEquals(123456789012L, Global.getPreference(Constants.PREF_LAST_CHECK_DATE, 0L));
        assertTrue(Global.getPreference(Constants.PREF_IS_LOGIN, Boolean.FALSE));
        HashMap<String, String> read = Global.getPreference(new String[]{Constants.PREF_FB_USER_ID, Constants.PREF_PROFILE_IMAGE, "absent"});
        assertEquals("42", read.get(Constants.PREF_FB_USER_ID));
        assertEquals("pic", read.get(Constants.PREF_PROFILE_IMAGE));
        assertTrue(read.containsKey("absent"));
        assertNull(read.get("absent"));

        Global.removePreference(Constants.PREF_ACCESS_TOKEN);
        assertEquals("none", Global.getPreference(Constants.PREF_ACCESS_TOKEN, "none"));
        Global.removePreferences(new String[]{Constants.PREF_FB_USER_ID, "int"});
        assertEquals("none", Global.getPreference(Constants.PREF_FB_USER_ID, "none"));
        assertEquals(0, Global.getPreference("int", 0));
        assertEquals("pic", Global.getPreference(Constants.PREF_PROFILE_IMAGE, "none"));
        Global.clearPrefernces();
        assertEquals("none", Global.getPreference(Constants.PREF_PROFILE_IMAGE, "none"));
        assertFalse(Global.getPreference(Constants.PREF_IS_LOGIN, Boolean.FALSE));
    }

    @Test
    public void alertDialogShowsTheMessageUntilOk() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Global.showAlertDialog(activity, "No connection");
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("No connection", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void progressDialogIsSharedOnOneScreen() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Global.showProgressDialog(activity, "Please wait");
        Global.dismissProgressDialog(activity);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(Global.progressDialog.isShowing());
        Global.showProgressDialog(activity, "Please wait");
        Global.showProgressDialog(activity, "Please wait");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(Global.progressDialog.isShowing());
        Global.dismissProgressDialog(activity);
        shadowOf(Looper.getMainLooper()).idle();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            assertFalse(dialog.isShowing());
        }
    }

    @Test
    public void networkIsAvailableThroughMobileOrWifi() {
        Context context = RuntimeEnvironment.getApplication();
        assertTrue(Global.isNetworkAvailable(context));
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
        assertFalse(Global.isNetworkAvailable(context));
        assertFalse(Global.isNetworkAvailable(null));
    }

    @Test
    public void fileIsWrittenToTheAppPrivateDirectory() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        assertTrue(Global.writeToFile(context, "note.txt", "first"));
        assertTrue(Global.writeToFile(context, "note.txt", "hello"));
        File file = new File(context.getDir("myfile", Context.MODE_PRIVATE), "note.txt");
        assertEquals("hello", new String(Files.readAllBytes(file.toPath())));
        assertFalse(Global.writeToFile(context, "empty.txt", null));
    }

    @Test
    public void cameraSupportFollowsTheBackCameraFeature() {
        Context context = RuntimeEnvironment.getApplication();
        shadowOf(context.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        assertTrue(Global.isDeviceSupportCamera(context));
        shadowOf(context.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, false);
        assertFalse(Global.isDeviceSupportCamera(context));
    }

    @Test
    public void emulatorIsTheGenericBrand() {
        ShadowBuild.setBrand("generic");
        assertTrue(Global.isEmulator());
        ShadowBuild.setBrand("Generic");
        assertFalse(Global.isEmulator());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void circleTransformCropsToARoundPicture() {
        Bitmap source = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        source.eraseColor(Color.RED);
        Bitmap round = new ImageTrans_CircleTransform().transform(source);
        assertEquals(200, round.getWidth());
        assertEquals(100, round.getHeight());
        assertEquals(Color.RED, round.getPixel(100, 50));
        assertEquals(Color.TRANSPARENT, round.getPixel(5, 5));
        assertTrue(source.isRecycled());
        assertEquals("circle", new ImageTrans_CircleTransform().key());
    }
}
