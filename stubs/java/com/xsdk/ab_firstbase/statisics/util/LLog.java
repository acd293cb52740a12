/*
 * Stand-in for the publisher SDK's log helper: Android's Log under the tag LLog.
 */
package com.xsdk.ab_firstbase.statisics.util;

import android.util.Log;

public class LLog {
    private static final String TAG = "LLog";

    public static void i_Control(String msg) {
        Log.i(TAG, msg);
    }

    public static void e_Control(String msg) {
        Log.e(TAG, msg);
    }
}
