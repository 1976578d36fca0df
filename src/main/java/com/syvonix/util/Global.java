/*
 * Gathers static helpers used across the app: one full-screen progress dialog in a static field,
 * which showProgressDialog creates or reuses per activity and dismissProgressDialog hides;
 * emulator, network and camera checks; a string-to-file writer; and typed wrappers over
 * FacebookFriendsApplication.sharedPref. Every preference method reads that field, so it must be
 * set before the first call. Each store, remove and clear wrapper applies its change to an editor
 * and calls commit, which writes synchronously on the calling thread.
 */
package com.syvonix.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.util.Log;

import com.syvonix.FacebookFriendsApplication;
import com.syvonix.R;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;

public class Global {
    /**
     * Shared by both progress methods; it keeps the activity it was built for referenced until a
     * show for another activity replaces it.
     */
    public static Dialog progressDialog;

    /**
     * Exact, case-sensitive match on Build.BRAND, so only the brand string "generic" counts; the
     * brand is logged under the tag "Brand" on each call.
     */
    public static boolean isEmulator() {
        String brand = Build.BRAND;
        Log.d("Brand", brand);
        if (brand.compareTo("generic") == 0) {
            return true;
        }
        return false;
    }

    /**
     * Builds and shows the dialog at once on the calling thread; its only button closes it with no
     * other action.
     */
    public static void showAlertDialog(Context context, String message) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);

        alertDialogBuilder.setTitle(context.getResources().getString(R.string.txt_error_title));

        alertDialogBuilder
                .setMessage(message)

                .setPositiveButton(context.getResources().getString(R.string.txt_ok), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        dialog.dismiss();
                    }
                });

        AlertDialog alertDialog = alertDialogBuilder.create();

        alertDialog.show();
    }

    /**
     * The Handler is bound to the calling thread's looper, so this must run on a thread that has
     * one; otherwise the constructor throws and the catch only prints the trace.
     */
    public static void showProgressDialog(final Activity context, final String message) {
        try {
            new Handler().post(new Runnable() {
                public void run() {
                    // Dialog.getContext returns a theme wrapper around the activity, so its base
                    // context is compared; a dialog built for an earlier activity is replaced
                    // rather than shown on that activity's window.
                    if (progressDialog == null || ((ContextWrapper) progressDialog.getContext()).getBaseContext() != context) {
                        progressDialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
                        progressDialog.setContentView(R.layout.custom_progress_dialog);
                    }
                    // Dismissing first means a repeated call while the dialog is up re-shows the
                    // same single dialog.
                    if (progressDialog.isShowing())
                        progressDialog.dismiss();

                    // A finishing activity can no longer host a window, so the dialog is left
                    // created but hidden.
                    if (context.isFinishing()) {
                        return;
                    }
                    progressDialog.show();
                }
            });

        } catch (Exception excp) {
            excp.printStackTrace();
        }
    }

    /**
     * Does nothing when no dialog exists or it is hidden, and every error is swallowed; the field
     * is not cleared, so a later show for the same activity reuses the dialog.
     */
    public static void dismissProgressDialog(final Activity context) {
        try {
            // The check and the dismiss are posted to the UI thread, behind a show that
            // showProgressDialog may still have pending there.
            new Handler(context.getMainLooper()).post(new Runnable() {
                public void run() {
                    try {
                        if (progressDialog != null && progressDialog.isShowing())
                            progressDialog.dismiss();
                    } catch (Exception e) {

                    }
                }
            });
        } catch (Exception ee) {
        }

    }


    /**
     * Synchronized on the Global class. It asks only whether mobile or Wi-Fi networks are
     * available, not connected: Wi-Fi available but not joined still yields true, while a device
     * whose only link is another type yields false. A null context or missing service yields
     * false.
     */
    public static synchronized boolean isNetworkAvailable(Context context) {
        boolean mobile = false, wifi = false;

        if (context != null) {
            ConnectivityManager activeMobile = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

            if (activeMobile != null) {
                NetworkInfo mobileInfo = activeMobile.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                NetworkInfo wifiInfo = activeMobile.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

                mobile = (mobileInfo != null ? mobileInfo.isAvailable() : false);
                wifi = (wifiInfo != null ? wifiInfo.isAvailable() : false);
            }
            return mobile | wifi;
        }
        return false;
    }

    /**
     * Writes to filename inside the app-private directory returned by getDir, replacing any
     * existing file; bytes use the platform default charset. Any exception, including a null data
     * string, makes it return false.
     */
    public static boolean writeToFile(final Context context, final String filename, final String data) {
        boolean saved = false;

        FileOutputStream fos = null;
        try {
            ContextWrapper cw = new ContextWrapper(context);
            // private app directory "myfile"
            File directory = cw.getDir("myfile", Context.MODE_PRIVATE);
            File mypath = new File(directory, filename);

            fos = new FileOutputStream(mypath);
            fos.write(data.getBytes());
            // Closing here lets a failure on close count as a failed save; the second close in
            // finally is then harmless.
            fos.close();
            saved = true;
        } catch (Exception e) {
            saved = false;
        } finally {
            try {
                if (fos != null) fos.close();
            } catch (Exception e) {
            }
        }

        return saved;
    }

    /**
     * FEATURE_CAMERA reports a camera facing away from the screen, so a device with only a front
     * camera returns false.
     */
    public static boolean isDeviceSupportCamera(Context context) {
        if (context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA)) {
            return true;
        } else {
            return false;
        }
    }

    //==============================================================================================
    //  Data Storing and fetching Methods
    //==============================================================================================

    /**
     * method to store hash-map
     *
     * @param keyValue
     */
    public static void storePreference(HashMap<String, String> keyValue) {
        // All entries go into one editor and a single commit, so they are written together; a null
        // value removes its key, as putString with null does.
        SharedPreferences.Editor preferencesEditor = FacebookFriendsApplication.sharedPref.edit();

        for (Map.Entry<String, String> entry : keyValue.entrySet()) {
            preferencesEditor.putString(entry.getKey(), entry.getValue());
        }

        preferencesEditor.commit();
    }

    /**
     * method to store single string value
     *
     * @param key
     * @param value
     */
    public static void storePreference(String key, String value) {
        SharedPreferences.Editor preferencesEditor = FacebookFriendsApplication.sharedPref.edit();
        preferencesEditor.putString(key, value);
        preferencesEditor.commit();
    }

    /**
     * method to store single integer value
     *
     * @param key
     * @param value
     */
    public static void storePreference(String key, int value) {
        SharedPreferences.Editor preferencesEditor = FacebookFriendsApplication.sharedPref.edit();
        preferencesEditor.putInt(key, value);
        preferencesEditor.commit();
    }

    /**
     * method to store single long value
     *
     * @param key
     * @param value
     */
    public static void storePreference(String key, long value) {
        SharedPreferences.Editor preferencesEditor = FacebookFriendsApplication.sharedPref.edit();
        preferencesEditor.putLong(key, value);
        preferencesEditor.commit();
    }

    /**
     * method to delete single key
     *
     * @param key
     */
    public static void removePreference(String key) {
        SharedPreferences.Editor preferencesEditor = FacebookFriendsApplication.sharedPref.edit();
        preferencesEditor.remove(key);
        preferencesEditor.commit();
    }

    /**
     * method to delete multiple keys
     *
     * @param keys
     */
    public static void removePreferences(String[] keys) {
        SharedPreferences.Editor preferencesEditor = FacebookFriendsApplication.sharedPref.edit();
        for (String key : keys) {
            preferencesEditor.remove(key);
        }
        preferencesEditor.commit();
    }

    /**
     * method to clear complete prefrences and resets the values to default
     */
    public static void clearPrefernces() {
        SharedPreferences.Editor preferencesEditor = FacebookFriendsApplication.sharedPref.edit();
        preferencesEditor.clear();
        preferencesEditor.commit();
    }

    /**
     * method to store single boolean value
     *
     * @param key
     * @param value
     */
    public static void storePreference(String key, Boolean value) {
        SharedPreferences.Editor preferencesEditor = FacebookFriendsApplication.sharedPref.edit();
        // A null Boolean is unboxed here and throws NullPointerException.
        preferencesEditor.putBoolean(key, value);
        preferencesEditor.commit();
    }

    /**
     * Absent keys map to null in the result and duplicate keys collapse into one entry; a key
     * stored with a non-string type throws ClassCastException.
     */
    public static HashMap<String, String> getPreference(String[] keys) {
        HashMap<String, String> fetchedData = new HashMap<String, String>();
        for (String key : keys) {
            fetchedData.put(key, FacebookFriendsApplication.sharedPref.getString(key, null));
        }
        return fetchedData;
    }

    public static String getPreference(String key, String defaultValue) {
        return FacebookFriendsApplication.sharedPref.getString(key, defaultValue);
    }

    /**
     * The overload is picked by the static type of the default: getPreference(key, 0L) reads a
     * long while getPreference(key, 0) reads an int, and reading a key stored with the other type
     * throws ClassCastException.
     */
    public static long getPreference(String key, long defaultValue) {
        return FacebookFriendsApplication.sharedPref.getLong(key, defaultValue);
    }

    public static int getPreference(String key, int defaultValue) {
        return FacebookFriendsApplication.sharedPref.getInt(key, defaultValue);
    }

    /**
     * A null default is unboxed before the call and throws NullPointerException even when the key
     * exists.
     */
    public static Boolean getPreference(String key, Boolean defaultValue) {
        return FacebookFriendsApplication.sharedPref.getBoolean(key, defaultValue);
    }

}
