/*
 * Declares seven public string key constants; three of them (profile image, access token, last
 * check date) hold a value without the PREF_ prefix, so look keys up by constant, not by name.
 */
package com.syvonix.util;

public class Constants {
    public static final String PREF_IS_LOGIN = "PREF_IS_LOGIN";

    public static final String PREF_PROFILE_IMAGE = "PROFILE_IMAGE";
    public static final String PREF_FRIEND_MODEL = "PREF_FRIEND_MODEL";

    public static final String PREF_ACCESS_TOKEN = "ACCESS_TOKEN";
    public static final String PREF_FB_APP_ID = "PREF_FB_APP_ID";
    public static final String PREF_FB_USER_ID = "PREF_FB_USER_ID";
    public static final String PREF_LAST_CHECK_DATE = "LAST_CHECK_DATE";
}
