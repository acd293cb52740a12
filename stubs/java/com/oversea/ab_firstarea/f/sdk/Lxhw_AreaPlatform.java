/*
 * Stand-in for the publisher SDK's regional platform: the analytics and translation services,
 * which cannot be had. Events are logged under the tag Lxhw_Track; a translation carries the
 * languages and the text it was given.
 */
package com.oversea.ab_firstarea.f.sdk;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.oversea.ab_firstarea.net.model.TranslateBean;
import com.oversea.ab_firstarea.plugin.translate.TranslateCallback;

public class Lxhw_AreaPlatform {
    public static final String TRACK_TAG = "Lxhw_Track";
    private static Lxhw_AreaPlatform mInstance;

    public static Lxhw_AreaPlatform getInstance() {
        if (mInstance == null) {
            mInstance = new Lxhw_AreaPlatform();
        }
        return mInstance;
    }

    public void getTranslateResult(String from, String to, String q, TranslateCallback callback) {
        callback.onResult(TextUtils.isEmpty(q) ? null : new TranslateBean(from, to, q));
    }

    public void onTrackEventJsonObject(Context context, String eventName, String key, int value, String message) {
        Log.i(TRACK_TAG, eventName + " {\"" + key + "\":" + value + ",\"message\":\"" + message + "\"}");
    }

    public void onTrackEventKeyValue(Context context, String key, String value) {
        Log.i(TRACK_TAG, key + "=" + value);
    }
}
