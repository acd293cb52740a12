/*
 * Stand-in for the publisher SDK's core: it keeps the game's activity and callback from initSdk
 * and hands pay results on to the callback.
 */
package com.oversea.ab_firstplatform;

import android.app.Activity;

import com.oversea.ab_firstplatform.init.Lxhw_SDKCallBack;

public class Lxhw_XSDK {
    private static Lxhw_XSDK mInstance;

    private Activity context;
    private Lxhw_SDKCallBack callBack;

    public static Lxhw_XSDK getInstance() {
        if (mInstance == null) {
            mInstance = new Lxhw_XSDK();
        }
        return mInstance;
    }

    void init(Activity context, Lxhw_SDKCallBack callBack) {
        this.context = context;
        this.callBack = callBack;
    }

    /** The game's activity, null before initSdk. */
    public Activity getContext() {
        return context;
    }

    Lxhw_SDKCallBack getCallBack() {
        return callBack;
    }

    public void onResult(int code, String msg) {
        callBack.onPayResult(code, msg);
    }
}
