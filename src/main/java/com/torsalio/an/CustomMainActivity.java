/*
 * Bridges a Unity game to the Lxhw_Platform SDK. Unity calls the public lxhw_ methods on this
 * player activity, which forward them to the platform singleton. The SDK's asynchronous results
 * come back through callbacks and are relayed to Unity with UnitySendMessage. lxhw_Init stores the
 * GameObject name that every two-argument sendMessageToUnity call targets, and until it runs those
 * messages are logged and dropped. Login state lives in lxhwUserInfo and the latest product list
 * in productMap, both filled by SDK callbacks. Lifecycle, key, activity-result and permission
 * events are passed through to the SDK, beside a few device helpers for locale, uptime, vibration
 * and haptics.
 */
package com.torsalio.an;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.LocaleList;
import android.os.SystemClock;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.util.ArrayMap;
import android.util.Log;
import android.view.HapticFeedbackConstants;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.oversea.ab_firstarea.f.sdk.Lxhw_AreaPlatform;
import com.oversea.ab_firstarea.net.model.ProductDetail;
import com.oversea.ab_firstarea.net.model.RewardItemBean;
import com.oversea.ab_firstarea.net.model.SurveyBean;
import com.oversea.ab_firstarea.plugin.ad.AdCallback;
import com.oversea.ab_firstarea.plugin.pay.google.ProductListCallback;
import com.oversea.ab_firstplatform.Lxhw_Platform;
import com.oversea.ab_firstplatform.init.Lxhw_AccountUpgradeCallback;
import com.oversea.ab_firstplatform.init.Lxhw_ExitCallback;
import com.oversea.ab_firstplatform.init.Lxhw_GiftGetCallback;
import com.oversea.ab_firstplatform.init.Lxhw_SDKCallBack;
import com.oversea.ab_firstplatform.init.Lxhw_SurveyCallback;
import com.oversea.ab_firstplatform.plugin.pay.Lxhw_PayParams;
import com.oversea.ab_firstplatform.plugin.user.Lxhw_UserExtraData;
import com.oversea.ab_firstplatform.verify.Lxhw_XUserInfo;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;
import com.xsdk.ab_firstbase.statisics.util.ToastUtils;
import com.xsdk.ab_firstbase.statisics.util.languagelib.MultiLanguageUtil;

import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CustomMainActivity extends UnityPlayerActivity {

    /**
     * Assigned in onCreate before super.onCreate, so it is already set while the superclass starts
     * up; nearly every SDK call here passes this static reference, while the lifecycle forwards
     * and the exit dialog pass this.
     */
    public static CustomMainActivity currentActivity;

    private final String LX_TAG = "Lxhw_SDK";

    /**
     * The user from the most recent onLoginResult, cleared by onLoginFail; it is null before the
     * first successful login, and getUserInfo and sendLoginSuccess read it.
     */
    private Lxhw_XUserInfo lxhwUserInfo;

    /**
     * Target GameObject for all two-argument sendMessageToUnity calls; while it is null those
     * messages are logged and dropped.
     */
    private String callbackGameObject;

    /**
     * Maps product id to ProductDetail; it is rebuilt from scratch on each successful
     * lxhw_getProductList, and a duplicate id keeps the later entry.
     */
    private Map<String, ProductDetail> productMap = new ArrayMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        currentActivity = this;
        super.onCreate(savedInstanceState);

        // Reads an int meta-data entry from the manifest and falls back to 1000 when it is absent
        // or unreadable; the value is only logged here.
        int xsdkGameId = getIntFromXmlConfig("MBXZ_Game_ID",1000);
        Log.v(LX_TAG, "MBXZ_Game_ID: " + xsdkGameId);

        // These three listeners are registered in onCreate, before lxhw_Init has set
        // callbackGameObject, so any event that arrives earlier reaches sendMessageToUnity with a
        // null target and is dropped.
        Lxhw_Platform.getInstance().addAccountUpgradeListener(new Lxhw_AccountUpgradeCallback() {
            @Override
            public void result() {
                sendMessageToUnity("OnAccountUpgrade", "");
            }
        });

        Lxhw_Platform.getInstance().addSurveyListener(new Lxhw_SurveyCallback() {
            @Override
            public void onResult(List<SurveyBean.SurveyStatusBean> list) {
                sendSurveyResult(list);
            }
        });

        Lxhw_Platform.getInstance().addGiftGetListener(new Lxhw_GiftGetCallback() {
            @Override
            public void onResult(int giftId, String giftCode) {
                Log.v(LX_TAG, "领取礼包成功，礼包id：" + giftId + "，礼包码：" + giftCode);
                sendGiftGetResult(giftId, giftCode);
            }
        });
    }

    public void lxhw_Init(String callbackObject) {
        // Stored before initSdk is called, so the OnInit message sent from the callback already
        // has a target.
        callbackGameObject = callbackObject;
        Lxhw_Platform.getInstance().initSdk(currentActivity, new Lxhw_SDKCallBack() {
            @Override
            public void onInitResult(boolean success) {
                Log.v(LX_TAG, "init " + success);
                // On failure the user sees a toast, and Unity still receives OnInit with false.
                if (!success) {
                    singleToast("SDK init failed, please check your network and restart.");
                }
                sendInitResult(success);
            }

            @Override
            public void onSwitchAccount() {
                Log.v(LX_TAG, "onSwitchAccount ");
                // Only notifies Unity; the cached lxhwUserInfo stays until the next login result
                // replaces or clears it.
                sendSwitchAccount();
            }

            @Override
            public void onLoginResult(Lxhw_XUserInfo lxhwUserInfo) {
                Log.v(LX_TAG, "onLoginResult uid=" + lxhwUserInfo.getUid());
                // Must be stored before sendLoginSuccess, because that method serializes this
                // field rather than the callback argument.
                CustomMainActivity.this.lxhwUserInfo = lxhwUserInfo;
                sendLoginSuccess();
            }

            @Override
            public void onLoginFail() {
                // Cleared so that getUserInfo reports no user after a failed login.
                lxhwUserInfo = null;
                sendLoginFail();
            }

            @Override
            public void onShareResult(boolean success) {
                Log.v(LX_TAG, "onShareResult " + success);
                sendMessageToUnity("OnShareResult", String.valueOf(success));
            }

            @Override
            public void onDianzanResult(boolean success) {
                Log.v(LX_TAG, "onDianzanResult " + success);
                sendMessageToUnity("OnLikeResult", String.valueOf(success));
            }

            // No message reaches Unity for this event.
            @Override
            public void onBindResult(String s, int i) {

            }

            @Override
            public void onPingFenResult(boolean success) {
                Log.v(LX_TAG, "onPingFenResult " + success);
                sendMessageToUnity("OnReviewResult", String.valueOf(success));
            }

            @Override
            public void onPayResult(int code, String message) {
                // The switch only chooses a log line; every code, including unlisted ones, is
                // forwarded unchanged below.
                switch (code) {
                    case 19:
                        Log.i(LX_TAG, "pay web close");
                        break;
                    case 17:
                        Log.i(LX_TAG, "pay fail:" + message);
                        break;
                    case 18:
                        Log.i(LX_TAG, "pay cancel");
                        break;
                    case 16:
                        Log.i(LX_TAG, "pay success");
                        break;
                }

                // Built by concatenation, with message quoted and escaped as a JSON string: code 16
                // with message ok gives {"resultCode":16,"message":"ok"}.
                String resultJson = "{\"resultCode\":" + code + ",\"message\":" + JSONObject.quote(message) + "}";
                Log.v(LX_TAG, "onPayResult: " + resultJson);
                sendMessageToUnity("OnPayResult", resultJson);
            }

            @Override
            public void onBindAccountResult(String resultCode, String type) {
                // resultCode is quoted but type is inserted unquoted, so type must already be valid
                // JSON text; for example resultCode=0 and type=2 give {"resultCode":"0","type":2}.
                sendMessageToUnity("OnBindAccountResult", "{\"resultCode\":\"" + resultCode + "\",\"type\":" + type + "}");
            }
        });
    }

    public void lxhw_Login() {
        Lxhw_Platform.getInstance().login(currentActivity);
    }

    /**
     * Returns the cached user, possibly null, and only logs which case applies; it makes no SDK
     * call.
     */
    public Lxhw_XUserInfo getUserInfo() {
        if (null == lxhwUserInfo) {
            Log.e(LX_TAG, "lxhwUserInfo is null");
        } else {
            Log.v(LX_TAG, "getLxhwUserInfo uid=" + lxhwUserInfo.getUid());
        }
        return lxhwUserInfo;
    }

    public void lxhw_switchAccount() {
        Lxhw_Platform.getInstance().switchLogin(currentActivity);
    }

    public void lxhw_getProductList() {
        Lxhw_Platform.getInstance().getProductList(new ProductListCallback() {
            @Override
            public void onSuccess(List<ProductDetail> products) {
                Log.v(LX_TAG, "getProductList success, size: " + products.size());
                // Cleared first so that products missing from the new list do not linger from an
                // earlier fetch.
                productMap.clear();
                for (ProductDetail product : products) {
                    productMap.put(product.getProductId(), product);
                }
                sendProductList(products);
            }

            @Override
            public void onFail(int code, String message) {
                Log.e(LX_TAG, "getProductList fail, code: " + code + ", message: " + message);
                sendProductListFail(code, message);
            }
        });
    }

    public void lxhw_onTrackEventAF(String eventName, String eventData) {
        if (eventName == null || eventName.isEmpty()) {
            Log.e(LX_TAG, "Event name is null or empty");
            return;
        }
        // eventData must be a JSON object string. Gson maps untyped numbers to Double, so
        // {"level":3} yields level=3.0, and a null eventData yields a null map that is passed on
        // unchanged.
        Map<String, Object> paramsMap = new Gson().fromJson(eventData, new TypeToken<Map<String, Object>>() {
        }.getType());

        Log.v(LX_TAG, "Tracking event: " + eventName + ", data: " + paramsMap);
        Lxhw_Platform.getInstance().onTrackEventAF(currentActivity, eventName, paramsMap);
    }

    /**
     * Server id, server name and remaining coin are fixed; only type, role id, name and level come
     * from the caller, and level is passed as a string.
     */
    public void lxhw_submitExtendData(int type,String roleId,String name,String level){
        Lxhw_UserExtraData extraData = new Lxhw_UserExtraData();
        extraData.setDataType(type);
        extraData.setServerId("1");
        extraData.setServerName("Global");
        extraData.setRoleID(roleId);
        extraData.setRoleName(name);
        extraData.setRoleLevel(level);
        extraData.setRemain_coin("0");
        Lxhw_Platform.getInstance().submitExtendData(currentActivity, extraData);
    }
    public void lxhw_openPlayStoreReview() {
        Lxhw_Platform.getInstance().openGooglePlayInappReview(currentActivity);
    }

    public void lxhw_fbShare() {
        Lxhw_Platform.getInstance().fbShare(currentActivity);
    }

    public void lxhw_fbLike() {
        Lxhw_Platform.getInstance().dianzan(currentActivity);
    }

    public void lxhw_showCustomerCenter() {
        Lxhw_Platform.getInstance().showCustomerService(currentActivity);
    }

    public void lxhw_showSurveyView(int type) {
        Lxhw_Platform.getInstance().showSurveyViewController(type);
    }

    public void lxhw_openDiscord() {
        Lxhw_Platform.getInstance().openDiscord(currentActivity);
    }

    public void lxhw_showBindAccountDialog(int type) {
        Lxhw_Platform.getInstance().showBindAccountDialog(currentActivity, type);
    }

    public void lxhw_showAccountCenter() {
        Lxhw_Platform.getInstance().showAccountCenter(currentActivity);
    }

    public void lxhw_setLanguage(int type) {
        Lxhw_Platform.getInstance().setGameLanguage(currentActivity, type);
    }

    public void lxhw_showDeleteAccount(){
        Lxhw_Platform.getInstance().showDeleteAccount(currentActivity);
    }

    /**
     * Every purchase is sent as ProductType.COIN with zero balance, fixed server values and an
     * empty description and extension. The outcome arrives through onPayResult registered in
     * lxhw_Init, not from this call.
     */
    public void lxhw_pay(String productId, String cpOrderId, String productName, String roleId, String roleName, int roleLevel) {
        Log.v(LX_TAG, "lxhw_pay productId=" + productId + ", orderId=" + cpOrderId + ", productName=" + productName + ", roleId=" + roleId + ", roleName=" + roleName + ", level=" + roleLevel);
        Lxhw_PayParams payParams = new Lxhw_PayParams();
        payParams.setProductId(productId);
        payParams.setProduct_type(Lxhw_PayParams.ProductType.COIN);
        payParams.setCpOrderID(cpOrderId);
        payParams.setBalance(0);
        payParams.setProductName(productName);
        payParams.setProductDesc("");
        payParams.setRoleId(roleId);
        payParams.setRoleName(roleName);
        payParams.setRoleLevel(roleLevel);
        payParams.setServerId("1");
        payParams.setServerName("Global");
        payParams.setVip("0");
        payParams.setExtension("");
        Lxhw_Platform.getInstance().pay(currentActivity, payParams);
    }

    public void lxhw_showAds() {
        Lxhw_Platform.getInstance().showRewardedAd(currentActivity, new AdCallback() {
            @Override
            public void onAdFailedToLoad(String error) {
                Log.e(LX_TAG, "onAdFailedToLoad: " + error);
                try {
                    // The failure text is parsed as JSON with Code and Message keys. If parsing
                    // fails, there is no toast and Unity gets the text as it came.
                    JSONObject jsonObject = new JSONObject(error);
                    int code = jsonObject.getInt("Code");
                    String message = jsonObject.getString("Message");
                    ToastUtils.toastShow(currentActivity,"code: "+code+", message: "+message);
                    sendMessageToUnity("OnFailedToLoadAd", error);
                } catch (JSONException e) {
                    sendMessageToUnity("OnFailedToLoadAd", error);
                }
            }

            @Override
            public void onAdDismissed() {
                Log.i(LX_TAG, "onAdDismissed");
                sendMessageToUnity("OnAdDismissed", "");
            }

            @Override
            public void onUserEarnedReward(RewardItemBean rewardItemBean) {
                Log.i(LX_TAG, "onUserEarnedReward:" + rewardItemBean.toString());
                // Earning the reward is reported to Unity as OnAdFinished with an empty message;
                // the reward item itself is only logged.
                sendMessageToUnity("OnAdFinished", "");
            }
        });
    }

    public void lxhw_getTranslate(String fromLangCode, String toLangCode, String q) {
        Lxhw_AreaPlatform.getInstance().getTranslateResult(fromLangCode, toLangCode, q, tsBean -> {
            // A non-null result is sent as Gson JSON, while a null result sends OnTranslateFail
            // carrying the original query q instead of an error text.
            if (tsBean != null) {
                Gson gson = new Gson();
                String s = gson.toJson(tsBean);
                Log.v(LX_TAG, "翻译结果 tsBean: " + s);
                sendMessageToUnity("OnTranslateResult", s);
            } else {
                Log.e(LX_TAG, "翻译失败，tsBean is null");
                sendMessageToUnity("OnTranslateFail", q);
            }
        });
    }

    //init回调后通知Unity
    protected void sendInitResult(boolean result) {
        sendMessageToUnity("OnInit", result ? "true" : "false");
    }

    protected void sendLoginSuccess() {
        Gson gson = new Gson();
        // Sends the whole cached user object as Gson JSON, so Unity sees every field Gson
        // serializes from it.
        String userStr = gson.toJson(lxhwUserInfo);
        Log.v(LX_TAG, "Login success");
        sendMessageToUnity("OnLoginSuccess", userStr);
    }

    protected void sendLoginFail() {
        Log.v(LX_TAG, "Login Fail: ");
        sendMessageToUnity("OnLoginFail", "");
    }

    protected void sendSwitchAccount() {
        sendMessageToUnity("OnSwitchAccount", "");
    }

    protected void sendProductList(List<ProductDetail> list) {
        Gson gson = new Gson();
        String listStr = gson.toJson(list);
        Log.v(LX_TAG, "ProductList: " + listStr);
        sendMessageToUnity("OnProductList", listStr);
    }

    protected void sendProductListFail(int code, String msg) {
        // A null or empty message suppresses both the toast and the Unity message, so Unity
        // receives nothing for that failure.
        if (msg != null && !msg.isEmpty()) {
            singleToast(msg);
            sendMessageToUnity("OnProductListFail", "{\"code\":" + code + ",\"message\":" + JSONObject.quote(msg) + "}");
        }
    }

    protected void sendSurveyResult(List<SurveyBean.SurveyStatusBean> list) {
        Gson gson = new Gson();
        String resultStr = gson.toJson(list);
        sendMessageToUnity("OnSurveyResult", resultStr);
    }

    protected void sendGiftGetResult(int giftId, String giftCode) {
        // giftId is written as a number and giftCode as a quoted string inserted as is: id 5 with
        // code ABC gives {"giftId":5,"giftCode":"ABC"}.
        String resultStr = "{\"giftId\":" + giftId + ",\"giftCode\":\"" + giftCode + "\"}";
        sendMessageToUnity("OnGiftGetResult", resultStr);
    }

    /**
     * 点击后退按键,使用SDK退出框
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Requests the SDK exit dialog with a callback that does nothing; the key event still goes
        // on to the superclass afterwards.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Lxhw_Platform.getInstance().exit(this, new Lxhw_ExitCallback() {
                @Override
                public void exitResult() {
                }
            });
        }
        return super.onKeyDown(keyCode, event);
    }

    // 调用SDK的onDestroy
    @Override
    protected void onDestroy() {
        super.onDestroy();
        Lxhw_Platform.getInstance().onDestroy(this);
    }

    @Override
    protected void attachBaseContext(Context base) {
        // The base context is replaced by the one MultiLanguageUtil returns for argument 0 before
        // the activity uses it, so the activity's resources resolve through that wrapped context.
        super.attachBaseContext(MultiLanguageUtil.attachBaseContext(base, 0));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarded after the superclass, so the SDK sees every activity result whatever its
        // request code.
        Lxhw_Platform.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    // 调用SDK的onPause方法
    @Override
    protected void onPause() {
        super.onPause();
        Log.i("MainActivity", "onPause");
        Lxhw_Platform.getInstance().onPause(this);
    }

    // 调用SDK的 onNewIntent方法
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Lxhw_Platform.getInstance().onNewIntent(intent);
    }

    // 调用SDK的onResume方法
    @Override
    protected void onResume() {
        super.onResume();
        Log.i("MainActivity", "onResume");
        Lxhw_Platform.getInstance().onResume(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Lxhw_Platform.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public static Locale getSysLocale() {
        Locale locale = null;
        // Below API 24 this is Locale.getDefault. From 24 it is the first entry of the system
        // LocaleList, which is the user's top preference; the country is read only for logging.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            locale = Locale.getDefault();
        } else {
            LocaleList localeList = LocaleList.getDefault();
            Log.d("LocaleList", "LocaleList: " + localeList.toString());
            locale = localeList.get(0);
            String country = locale.getCountry();
            Log.d("LocaleList", "country:" + country);
        }
        return locale;
    }

    //发送消息给unity
    public void sendMessageToUnity(String gameObjectName, String methodName, String message) {
        // A null target or method name is logged and dropped instead of reaching UnitySendMessage.
        if (null == gameObjectName || null == methodName) {
            Log.e("CustomMainActivity", "GameObject or MethodName is null");
            return;
        }
        UnityPlayer.UnitySendMessage(gameObjectName, methodName, message);
    }

    public void sendMessageToUnity(String methodName, String message) {
        // Always targets callbackGameObject, so it depends on lxhw_Init having run.
        sendMessageToUnity(callbackGameObject, methodName, message);
    }

    public int getIntFromXmlConfig(String key, int defaultValue) {
        try {
            // Any exception, such as the package lookup failing, returns defaultValue, as does
            // missing meta-data; a key holding a non-int value also falls back through
            // Bundle.getInt.
            ApplicationInfo ai = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            if (null == ai.metaData) {
                Log.e("CustomMainActivity", "ApplicationInfo or metaData is null");
                return defaultValue;
            }
            return ai.metaData.getInt(key, defaultValue);
        } catch (Exception e) {
            Log.e("CustomMainActivity", "Error getting integer from XML config: " + e.getMessage());
            return defaultValue;
        }
    }

    /**
     * Shows a short toast on currentActivity, not necessarily this instance; null or empty text is
     * logged and skipped.
     */
    public void singleToast(final String msg) {
        if (null == msg || msg.isEmpty()) {
            Log.e("CustomMainActivity", "Message is null or empty");
            return;
        }
        Log.i("CustomMainActivity", "Toast: " + msg);
        Toast.makeText(currentActivity, msg, Toast.LENGTH_SHORT).show();
    }

    public long getSystemUptimeMillis() {
        // Milliseconds since boot, counting time spent in deep sleep, unlike
        // SystemClock.uptimeMillis.
        return SystemClock.elapsedRealtime();
    }

    //震动
    public void vibrate(long duration, int intensity) {
        // Non-positive durations are rejected before the vibrator service is looked up.
        if (duration <= 0) {
            Log.e("CustomMainActivity", "Vibration duration must be positive");
            return;
        }
        Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        if (vibrator != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // From API 26 intensity is the amplitude, which createOneShot accepts as 1 to 255
                // or DEFAULT_AMPLITUDE; any other value makes it throw IllegalArgumentException.
                VibrationEffect vibrationEffect = VibrationEffect.createOneShot(duration, intensity);
                vibrator.vibrate(vibrationEffect);
            } else {
                // 对于旧版本，忽略振动强度，使用简单的振动时长
                vibrator.vibrate(duration);
            }
        } else {
            Log.e("CustomMainActivity", "Vibrator service is not available");
        }
    }

    public void hapticFeedback() {
        View mainView = getWindow().getDecorView();
        if (null != mainView) {
            // Plays KEYBOARD_TAP feedback on the decor view; whether it is felt depends on the
            // system haptic settings.
            mainView.performHapticFeedback(HapticFeedbackConstants.KEYBOARD_TAP);
        } else {
            Log.e("CustomMainActivity", "DecorView is null, cannot perform haptic feedback");
        }
    }
}
