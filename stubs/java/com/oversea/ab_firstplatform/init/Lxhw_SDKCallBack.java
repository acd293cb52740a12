/*
 * Stand-in for the publisher SDK's main callback interface, handed over at initSdk: init, account,
 * social, review, bind and pay results arrive here.
 */
package com.oversea.ab_firstplatform.init;

import com.oversea.ab_firstplatform.verify.Lxhw_XUserInfo;

public interface Lxhw_SDKCallBack {
    void onInitResult(boolean success);

    void onSwitchAccount();

    void onLoginResult(Lxhw_XUserInfo lxhwUserInfo);

    void onLoginFail();

    void onShareResult(boolean success);

    void onDianzanResult(boolean success);

    void onBindResult(String result, int type);

    void onPingFenResult(boolean success);

    void onPayResult(int code, String message);

    void onBindAccountResult(String resultCode, String type);
}
