/*
 * Stand-in for the publisher SDK's language helper. The game language that the SDK keeps (a type,
 * 0 for the system's) is applied to an activity's base context when it attaches.
 */
package com.xsdk.ab_firstbase.statisics.util.languagelib;

import android.content.Context;
import android.content.res.Configuration;

import java.util.Locale;

public class MultiLanguageUtil {
    private static final String PREFS = "xsdk_language";
    private static final String KEY_TYPE = "language_type";
    /** Language tags by type; type 0 is the system's language. */
    private static final String[] LANGUAGES = {"", "en", "zh-TW", "ja", "ko", "th", "vi", "in", "es", "pt", "fr", "de", "ru"};

    /** Returns base in the kept language, or in the given type while none is kept; 0 keeps base. */
    public static Context attachBaseContext(Context base, int type) {
        int languageType = base.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getInt(KEY_TYPE, type);
        if (languageType <= 0 || languageType >= LANGUAGES.length) {
            return base;
        }
        Configuration configuration = new Configuration(base.getResources().getConfiguration());
        configuration.setLocale(Locale.forLanguageTag(LANGUAGES[languageType]));
        return base.createConfigurationContext(configuration);
    }

    public static void setLanguageType(Context context, int type) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putInt(KEY_TYPE, type).apply();
    }
}
