/*
 * Stand-in for the publisher SDK's resource helper: resources of the app looked up by name.
 */
package com.xsdk.ab_firstbase.statisics.util;

import android.content.Context;

public class Util {

    public static int getIdByName(Context context, String type, String name) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static String getString(Context context, String name) {
        return context.getString(getIdByName(context, "string", name));
    }
}
