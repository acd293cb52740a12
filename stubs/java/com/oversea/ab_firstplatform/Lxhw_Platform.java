/*
 * Stand-in for the publisher's platform SDK, which cannot be had. It keeps the game's listeners
 * and joins the game to GoogleBillingUtil for products and purchases. Its servers and services
 * (sign-in, orders, surveys, ads, sharing, review, customer service) are plain stand-ins that
 * compute their answers from what they are given.
 */
package com.oversea.ab_firstplatform;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.oversea.ab_firstarea.f.sdk.Lxhw_AreaPlatform;
import com.oversea.ab_firstarea.net.model.RewardItemBean;
import com.oversea.ab_firstarea.net.model.SurveyBean;
import com.oversea.ab_firstarea.plugin.ad.AdCallback;
import com.oversea.ab_firstarea.plugin.pay.google.ProductListCallback;
import com.oversea.ab_firstplatform.init.Lxhw_AccountUpgradeCallback;
import com.oversea.ab_firstplatform.init.Lxhw_ExitCallback;
import com.oversea.ab_firstplatform.init.Lxhw_GiftGetCallback;
import com.oversea.ab_firstplatform.init.Lxhw_SDKCallBack;
import com.oversea.ab_firstplatform.init.Lxhw_SurveyCallback;
import com.oversea.ab_firstplatform.model.GoogleProductListData;
import com.oversea.ab_firstplatform.plugin.pay.Lxhw_PayParams;
import com.oversea.ab_firstplatform.plugin.user.Lxhw_UserExtraData;
import com.oversea.ab_firstplatform.verify.Lxhw_XUserInfo;
import com.welraro.sdk.gppay.GoogleBillingUtil;
import com.welraro.sdk.gppay.GooglePlay;
import com.xsdk.ab_firstbase.loading.LoadingDialog;
import com.xsdk.ab_firstbase.statisics.util.languagelib.MultiLanguageUtil;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class Lxhw_Platform {
    private static final String TAG = "Lxhw_Platform";
    private static final String PREFS = "lxhw_account";
    private static final String CUSTOMER_SERVICE_URL = "https://customer-service.example.com/";
    private static final String DISCORD_URL = "https://discord.com/";
    private static Lxhw_Platform mInstance;

    private final List<Lxhw_AccountUpgradeCallback> accountUpgradeListeners = new ArrayList<>();
    private final List<Lxhw_SurveyCallback> surveyListeners = new ArrayList<>();
    private final List<Lxhw_GiftGetCallback> giftGetListeners = new ArrayList<>();

    public static Lxhw_Platform getInstance() {
        if (mInstance == null) {
            mInstance = new Lxhw_Platform();
        }
        return mInstance;
    }

    public void addAccountUpgradeListener(Lxhw_AccountUpgradeCallback listener) {
        accountUpgradeListeners.add(listener);
    }

    public void addSurveyListener(Lxhw_SurveyCallback listener) {
        surveyListeners.add(listener);
    }

    public void addGiftGetListener(Lxhw_GiftGetCallback listener) {
        giftGetListeners.add(listener);
    }

    /**
     * Loads the server's product list (the catalog resource, named by the lxhw.catalog property)
     * and connects the store. Init fails when the catalog can't be read, and the SDK then keeps
     * no activity.
     */
    public void initSdk(Activity activity, Lxhw_SDKCallBack callBack) {
        boolean success;
        String catalog = System.getProperty("lxhw.catalog", "catalog.json");
        try (InputStream in = Lxhw_Platform.class.getClassLoader().getResourceAsStream(catalog)) {
            List<GoogleProductListData.Product_list> products = new Gson().fromJson(new InputStreamReader(in, StandardCharsets.UTF_8),
                    new TypeToken<List<GoogleProductListData.Product_list>>() {
                    }.getType());
            GooglePlay.getInstance().setProductListData(products);
            Lxhw_XSDK.getInstance().init(activity, callBack);
            GoogleBillingUtil.getInstance().init(activity);
            success = true;
        } catch (Exception e) {
            Log.e(TAG, "product list " + catalog + " can't be read: " + e);
            success = false;
        }
        callBack.onInitResult(success);
    }

    /** Signs in the device's guest account, made once and kept, then loads prices and owned purchases. */
    public void login(Activity activity) {
        SharedPreferences preferences = activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String uid = preferences.getString("uid", null);
        if (uid == null) {
            uid = UUID.randomUUID().toString().replace("-", "").substring(0, 16);
            preferences.edit().putString("uid", uid).apply();
        }
        Lxhw_XUserInfo userInfo = Lxhw_XUserInfo.getInstance();
        userInfo.setUid(uid);
        userInfo.setEvent_status(true);
        Lxhw_XSDK.getInstance().getCallBack().onLoginResult(userInfo);
        GoogleBillingUtil.getInstance().getProductIdListInfo();
        GoogleBillingUtil.getInstance().queryPurchasesInApp();
    }

    public void switchLogin(Activity activity) {
        Lxhw_XSDK.getInstance().getCallBack().onSwitchAccount();
        forgetAccount(activity);
        login(activity);
    }

    public void showDeleteAccount(Activity activity) {
        forgetAccount(activity);
        Lxhw_XSDK.getInstance().getCallBack().onLoginFail();
    }

    private void forgetAccount(Activity activity) {
        activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().remove("uid").apply();
        Lxhw_XUserInfo.getInstance().setUid(null);
        Lxhw_XUserInfo.getInstance().setEvent_status(false);
    }

    public void showBindAccountDialog(Activity activity, int type) {
        Lxhw_XSDK.getInstance().getCallBack().onBindAccountResult("0", String.valueOf(type));
        for (Lxhw_AccountUpgradeCallback listener : accountUpgradeListeners) {
            listener.result();
        }
    }

    public void showAccountCenter(Activity activity) {
        Log.i(TAG, "account center uid=" + Lxhw_XUserInfo.getInstance().getUid());
    }

    public void getProductList(ProductListCallback callback) {
        GoogleBillingUtil.getInstance().getProductList(callback);
    }

    /** The order server's stand-in makes the order id; the store is then asked for the product. */
    public void pay(Activity activity, Lxhw_PayParams payParams) {
        LoadingDialog.showDialogForLoading(activity);
        String orderId = "LX" + System.currentTimeMillis();
        Log.i(TAG, "order " + orderId + " for " + payParams.getProductId());
        GoogleBillingUtil.getInstance().queryInventory(activity, orderId, payParams);
    }

    public void onTrackEventAF(Activity activity, String eventName, Map<String, Object> eventValues) {
        Log.i(Lxhw_AreaPlatform.TRACK_TAG, eventName + " " + eventValues);
    }

    public void submitExtendData(Activity activity, Lxhw_UserExtraData extraData) {
        Log.i(TAG, "submitExtendData " + new Gson().toJson(extraData));
    }

    public void openGooglePlayInappReview(Activity activity) {
        Lxhw_XSDK.getInstance().getCallBack().onPingFenResult(true);
    }

    public void fbShare(Activity activity) {
        Lxhw_XSDK.getInstance().getCallBack().onShareResult(true);
    }

    public void dianzan(Activity activity) {
        Lxhw_XSDK.getInstance().getCallBack().onDianzanResult(true);
    }

    public void showCustomerService(Activity activity) {
        openPage(activity, CUSTOMER_SERVICE_URL + "?uid=" + Lxhw_XUserInfo.getInstance().getUid());
    }

    public void openDiscord(Activity activity) {
        openPage(activity, DISCORD_URL);
    }

    private void openPage(Activity activity, String url) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    /** The survey of this type is shown and finished; its gift is the survey's reward. */
    public void showSurveyViewController(int type) {
        List<SurveyBean.SurveyStatusBean> statuses = Collections.singletonList(
                new SurveyBean.SurveyStatusBean(type, SurveyBean.SurveyStatusBean.STATUS_DONE));
        for (Lxhw_SurveyCallback listener : surveyListeners) {
            listener.onResult(statuses);
        }
        for (Lxhw_GiftGetCallback listener : giftGetListeners) {
            listener.onResult(type, "SURVEY" + type);
        }
    }

    public void setGameLanguage(Activity activity, int type) {
        MultiLanguageUtil.setLanguageType(activity, type);
    }

    /** No ad network here: once the SDK is initialised, every ad is watched to the end. */
    public void showRewardedAd(Activity activity, AdCallback callback) {
        if (Lxhw_XSDK.getInstance().getContext() == null) {
            callback.onAdFailedToLoad("{\"Code\":3,\"Message\":\"SDK not initialized\"}");
            return;
        }
        callback.onUserEarnedReward(new RewardItemBean("reward", 1));
        callback.onAdDismissed();
    }

    /** The exit dialog's stand-in: it logs and closes at once. */
    public void exit(Activity activity, Lxhw_ExitCallback callback) {
        Log.i(TAG, "exit dialog");
        callback.exitResult();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.i(TAG, "onActivityResult " + requestCode + " " + resultCode);
    }

    public void onPause(Activity activity) {
        Log.i(TAG, "onPause");
    }

    public void onResume(Activity activity) {
        Log.i(TAG, "onResume");
    }

    public void onNewIntent(Intent intent) {
        Log.i(TAG, "onNewIntent " + intent);
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Log.i(TAG, "onRequestPermissionsResult " + requestCode + " " + Arrays.toString(permissions));
    }

    public void onDestroy(Activity activity) {
        Log.i(TAG, "onDestroy");
        GoogleBillingUtil.getInstance().onDestroy();
    }
}
