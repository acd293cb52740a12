/*
 * Stand-in for the publisher SDK's preference helper: flags kept in the app's SharedPreferences.
 */
package com.xsdk.ab_firstbase.statisics.util;

import android.content.Context;
import android.content.SharedPreferences;

public class ImageUtils {
    private static final String PREFS = "xsdk_preferences";

    public static boolean getStringKeyForBoolValue(Context context, String key, boolean defaultValue) {
        return preferences(context).getBoolean(key, defaultValue);
    }

    public static void setSharePreferences(Context context, String key, boolean value) {
        preferences(context).edit().putBoolean(key, value).apply();
    }

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
