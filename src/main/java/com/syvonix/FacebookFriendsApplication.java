package com.syvonix;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

public class FacebookFriendsApplication extends Application {
    /**
     * The preferences that every Global store, read and remove call uses; set when the app
     * starts.
     */
    public static SharedPreferences sharedPref;

    @Override
    public void onCreate() {
        super.onCreate();
        sharedPref = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE);
    }
}
