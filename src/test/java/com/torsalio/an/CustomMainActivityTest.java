/*
 * Exercises CustomMainActivity's lxhw_ methods and helpers, then checks what reaches the game by
 * reading it back from the log through the SdkTestBase helpers. Each test starts from the activity
 * that launch() builds and calls init() or login() where the SDK must be ready. It idles the main
 * looper so that queued billing answers arrive, then compares the messages sent to GameManager,
 * the log lines of the SDK tags and the latest toast. Tests that set the lxhw.catalog property
 * clear it again straight away, because System properties would otherwise carry over into later
 * tests.
 */
package com.torsalio.an;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Vibrator;
import android.view.HapticFeedbackConstants;
import android.view.KeyEvent;

import com.android.billingclient.api.BillingClient;
import com.oversea.ab_firstarea.plugin.ad.AdCallback;
import com.oversea.ab_firstplatform.Lxhw_Platform;
import com.welraro.sdk.gppay.GoogleBillingUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Locale;

public class CustomMainActivityTest extends SdkTestBase {

    @Test
    public void launchReadsTheGameIdAndRegistersTheSdkListeners() {
        // The game id log is checked before init() runs, so the activity must write it while it is
        // being launched.
        assertTrue(logged("Lxhw_SDK", "MBXZ_Game_ID: 2037"));
        init();
        // These calls go to Lxhw_Platform directly rather than through the activity, so the game
        // messages they produce show that the listeners were registered by launch and init.
        Lxhw_Platform.getInstance().showBindAccountDialog(activity, 1);
        Lxhw_Platform.getInstance().showSurveyViewController(1);
        assertEquals(List.of(""), unity("OnAccountUpgrade"));
        assertEquals(1, unity("OnSurveyResult").size());
        assertEquals(1, unity("OnGiftGetResult").size());
    }

    @Test
    public void initSendsTrueOrFalseWithAToast() {
        init();
        assertEquals(List.of("true"), unity("OnInit"));
        // The test expects lxhw.catalog pointing at missing.json to make this second init fail.
        System.setProperty("lxhw.catalog", "missing.json");
        activity.lxhw_Init(GAME);
        System.clearProperty("lxhw.catalog");
        // Messages pile up in the log, so the first init's "true" stays ahead of the second init's
        // "false".
        assertEquals(List.of("true", "false"), unity("OnInit"));
        assertEquals("SDK init failed, please check your network and restart.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void loginSendsTheUserAndKeepsIt() {
        login();
        String uid = activity.getUserInfo().getUid();
        // The expected JSON is built from the uid that the activity kept, so the uid sent to the
        // game and getUserInfo() must agree.
        assertEquals(List.of("{\"uid\":\"" + uid + "\",\"event_status\":true}"), unity("OnLoginSuccess"));
    }

    @Test
    public void switchAccountLogsInANewAccount() {
        login();
        String first = activity.getUserInfo().getUid();
        activity.lxhw_switchAccount();
        assertEquals(List.of(""), unity("OnSwitchAccount"));
        // One OnLoginSuccess comes from login() and the second from the switch, which has to
        // produce a different uid.
        assertEquals(2, unity("OnLoginSuccess").size());
        assertNotEquals(first, activity.getUserInfo().getUid());
    }

    @Test
    public void productListHasStorePricesAndFailsWhileBillingIsNotReady() {
        activity.lxhw_Init(GAME);
        activity.lxhw_getProductList();
        // This first request runs before idle(), while the client's connection is still queued on
        // the main looper, so it fails with code -1.
        assertEquals(List.of("{\"code\":-1,\"message\":\"google billing is not ready\"}"), unity("OnProductListFail"));
        // This idle finishes the connection; a second idle is needed after the retry because the
        // product details answer is also posted to the looper.
        idle();
        activity.lxhw_getProductList();
        idle();
        String list = unity("OnProductList").get(0);
        // 990000 micros is 0.99 USD (micros are millionths), which matches the "$0.99" formatted
        // price.
        assertTrue(list.contains("\"productId\":\"com.torsalio.an.gem60\",\"type\":\"inapp\",\"name\":\"60 Gems\",\"title\":\"60 Gems\","
                + "\"description\":\"60 Gems\",\"priceAmountMicros\":990000,\"priceCurrencyCode\":\"USD\",\"formattedPrice\":\"$0.99\""));
        assertTrue(list.contains("com.torsalio.an.gem300") && list.contains("\"formattedPrice\":\"$14.99\""));
    }

    @Test
    public void payIsCancelledByTheUnpaidStoreAndFailsForAnUnknownProduct() {
        login();
        // Without setStore("paid", true) the flow ends USER_CANCELED, and that reaches the game as
        // resultCode 18.
        activity.lxhw_pay("com.torsalio.an.gem60", "cp1", "60 Gems", "r1", "Hero", 10);
        idle();
        // An id that is not in the catalog gets no product details, which gives resultCode 17.
        activity.lxhw_pay("unknown", "cp2", "?", "r1", "Hero", 10);
        idle();
        assertEquals(List.of("{\"resultCode\":18,\"message\":\"Recharge cancelled\"}",
                "{\"resultCode\":17,\"message\":\"sku empty:0,\"}"), unity("OnPayResult"));
    }

    @Test
    public void paidPurchaseIsNotifiedConsumedAndTracked() throws Exception {
        login();
        // paid makes the next flow return a PURCHASED purchase; it can only be set after init()
        // and login() have created the billing client.
        setStore("paid", true);
        activity.lxhw_pay("com.torsalio.an.gem60", "cp1", "60 Gems", "r1", "Hero", 10);
        idle();
        assertEquals(List.of("{\"resultCode\":16,\"message\":\"pay success\"}"), unity("OnPayResult"));
        // The server id 1 and role r1 in this log show that the purchase carried the pay call's
        // role through to the server notification.
        assertTrue(logged("LLog", "serverId=1 roleId=r1 products=[com.torsalio.an.gem60] accepted"));
        assertTrue(logged("LLog", "consumeAsync  success"));
        // An empty owned map means consumeAsync removed the purchase by its token.
        assertTrue(owned().isEmpty());
        // Dots in the product id become underscores in the event name: com.torsalio.an.gem60 gives
        // custom_sdk_com_torsalio_an_gem60.
        assertTrue(tracked("custom_sdk_com_torsalio_an_gem60=1"));
        assertEquals("Recharge successful", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void trackEventPassesItsMapAndRejectsAnEmptyName() {
        activity.lxhw_onTrackEventAF("level_up", "{\"level\":3}");
        activity.lxhw_onTrackEventAF("", "{}");
        // The 3 in the JSON comes back as 3.0, so the map passes the number on as a double.
        assertTrue(tracked("level_up {level=3.0}"));
        assertTrue(logged("Lxhw_SDK", "Event name is null or empty"));
        // Only level_up reaches Lxhw_Track; the empty name is logged under Lxhw_SDK instead.
        assertEquals(1, ShadowLog.getLogsForTag("Lxhw_Track").size());
    }

    @Test
    public void submitExtendDataReachesTheSdk() {
        activity.lxhw_submitExtendData(2, "r1", "Hero", "12");
        // serverId "1", serverName "Global" and remain_coin "0" are not among the arguments, yet
        // the test expects them in the submitted data.
        assertTrue(logged("Lxhw_Platform", "{\"dataType\":2,\"serverId\":\"1\",\"serverName\":\"Global\",\"roleID\":\"r1\","
                + "\"roleName\":\"Hero\",\"roleLevel\":\"12\",\"remain_coin\":\"0\"}"));
    }

    @Test
    public void reviewShareAndLikeSendTheirResults() {
        init();
        activity.lxhw_openPlayStoreReview();
        activity.lxhw_fbShare();
        activity.lxhw_fbLike();
        assertEquals(List.of("true"), unity("OnReviewResult"));
        assertEquals(List.of("true"), unity("OnShareResult"));
        assertEquals(List.of("true"), unity("OnLikeResult"));
    }

    @Test
    public void customerCenterDiscordAndAccountCenterOpen() {
        login();
        activity.lxhw_showCustomerCenter();
        // getNextStartedActivity hands out started intents in order, so the customer page must be
        // read before lxhw_openDiscord starts the next one.
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        // The page carries the signed-in uid as its query, which is why login() runs first.
        assertTrue(page.getDataString().endsWith("?uid=" + activity.getUserInfo().getUid()));
        activity.lxhw_openDiscord();
        assertEquals("https://discord.com/", shadowOf(activity).getNextStartedActivity().getDataString());
        activity.lxhw_showAccountCenter();
        assertTrue(logged("Lxhw_Platform", "account center uid=" + activity.getUserInfo().getUid()));
    }

    @Test
    public void surveySendsItsStatusAndItsGift() {
        init();
        // The survey type passed in (2) comes back both as the survey's type and as the gift id,
        // together with the gift code SURVEY2.
        activity.lxhw_showSurveyView(2);
        assertEquals(List.of("[{\"type\":2,\"status\":1}]"), unity("OnSurveyResult"));
        assertEquals(List.of("{\"giftId\":2,\"giftCode\":\"SURVEY2\"}"), unity("OnGiftGetResult"));
    }

    @Test
    public void bindAccountSendsItsResultAndTheUpgrade() {
        init();
        activity.lxhw_showBindAccountDialog(2);
        // resultCode arrives as the string "0", while type arrives as the number 2.
        assertEquals(List.of("{\"resultCode\":\"0\",\"type\":2}"), unity("OnBindAccountResult"));
        assertEquals(List.of(""), unity("OnAccountUpgrade"));
    }

    @Test
    public void languageIsAppliedAtTheNextLaunch() {
        String before = activity.getResources().getConfiguration().getLocales().get(0).getLanguage();
        // Language index 3 leaves the running activity's locale as it was; only an activity built
        // afterwards gets "ja".
        activity.lxhw_setLanguage(3);
        assertEquals(before, activity.getResources().getConfiguration().getLocales().get(0).getLanguage());
        CustomMainActivity next = Robolectric.buildActivity(CustomMainActivity.class).setup().get();
        assertEquals("ja", next.getResources().getConfiguration().getLocales().get(0).getLanguage());
    }

    @Test
    public void deleteAccountLogsOut() {
        login();
        activity.lxhw_showDeleteAccount();
        // Deleting the account reports OnLoginFail with an empty message and sets the kept user
        // info to null.
        assertEquals(List.of(""), unity("OnLoginFail"));
        assertNull(activity.getUserInfo());
    }

    @Test
    public void adsFinishAfterInitAndFailToLoadWithoutIt() throws Exception {
        init();
        activity.lxhw_showAds();
        assertEquals(List.of(""), unity("OnAdFinished"));
        assertEquals(List.of(""), unity("OnAdDismissed"));
        // Calling launch() again resets the SDK singletons and builds a fresh activity, whose init
        // is then made to fail; log entries from the first activity stay in the log.
        launch();
        System.setProperty("lxhw.catalog", "missing.json");
        activity.lxhw_Init(GAME);
        System.clearProperty("lxhw.catalog");
        activity.lxhw_showAds();
        assertEquals(List.of("{\"Code\":3,\"Message\":\"SDK not initialized\"}"), unity("OnFailedToLoadAd"));
        assertEquals("code: 3, message: SDK not initialized", ShadowToast.getTextOfLatestToast());
        // Replacing the Lxhw_Platform singleton by reflection sends the next showAds to this
        // override and its "No fill" failure.
        field(Lxhw_Platform.class, "mInstance").set(null, new Lxhw_Platform() {
            @Override
            public void showRewardedAd(Activity activity, AdCallback callback) {
                callback.onAdFailedToLoad("No fill");
            }
        });
        activity.lxhw_showAds();
        // The index is 1 because the "SDK not initialized" message is still first in the log; the
        // SDK's own failure text is passed on as plain text, not in the Code/Message JSON.
        assertEquals("No fill", unity("OnFailedToLoadAd").get(1));
    }

    @Test
    public void translateSendsTheResultOrTheTextItFailedOn() {
        init();
        activity.lxhw_getTranslate("en", "ja", "Hello");
        // An empty text gives OnTranslateFail with an empty message instead of a result.
        activity.lxhw_getTranslate("en", "ja", "");
        assertEquals(List.of("{\"from\":\"en\",\"to\":\"ja\",\"text\":\"Hello\"}"), unity("OnTranslateResult"));
        assertEquals(List.of(""), unity("OnTranslateFail"));
    }

    @Test
    public void backKeyOpensTheExitDialog() {
        // Only the ACTION_DOWN of the back key is dispatched, and the test expects that alone to
        // open the exit dialog.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(logged("Lxhw_Platform", "exit dialog"));
    }

    @Test
    public void lifecycleAndResultsAreForwarded() throws Exception {
        init();
        // newIntent is forwarded as the intent's toString, which begins "Intent { act=next" and is
        // what the loop below looks for.
        controller.pause().resume().newIntent(new Intent("next"));
        activity.onActivityResult(7, 1, null);
        activity.onRequestPermissionsResult(8, new String[]{"p"}, new int[]{0});
        // pause() runs again before stop() because the controller was resumed above.
        controller.pause().stop().destroy();
        for (String forwarded : new String[]{"onPause", "onResume", "onNewIntent Intent { act=next", "onActivityResult 7 1",
                "onRequestPermissionsResult 8 [p]", "onDestroy"}) {
            assertTrue(forwarded, logged("Lxhw_Platform", forwarded));
        }
        // builder is a static field of GoogleBillingUtil; after destroy, its BillingClient.Builder
        // is expected to hold no purchases listener.
        assertNull(field(BillingClient.Builder.class, "listener").get(field(GoogleBillingUtil.class, "builder").get(null)));
    }

    @Test
    public void deviceHelpers() {
        assertEquals(Locale.getDefault(), CustomMainActivity.getSysLocale());
        assertTrue(activity.getSystemUptimeMillis() >= 0);
        Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
        // A first argument of 0 is expected to skip vibrating and 50 to start it; the second
        // argument is the same in both calls.
        activity.vibrate(0, 100);
        assertFalse(shadowOf(vibrator).isVibrating());
        activity.vibrate(50, 100);
        assertTrue(shadowOf(vibrator).isVibrating());
        activity.hapticFeedback();
        assertEquals(HapticFeedbackConstants.KEYBOARD_TAP, shadowOf(activity.getWindow().getDecorView()).lastHapticFeedbackPerformed());
        // An empty text shows no toast at all.
        activity.singleToast("");
        assertEquals(0, ShadowToast.shownToastCount());
        activity.singleToast("hi");
        assertEquals("hi", ShadowToast.getTextOfLatestToast());
        // 2037 is read from the XML config; for a key that is not there, the default (here 42) is
        // returned.
        assertEquals(2037, activity.getIntFromXmlConfig("MBXZ_Game_ID", 7));
        assertEquals(42, activity.getIntFromXmlConfig("No_Such_Key", 42));
        activity.sendMessageToUnity(GAME, "OnCustom", "x");
        // A null target object sends nothing, so only "x" reaches OnCustom.
        activity.sendMessageToUnity(null, "OnCustom", "y");
        assertEquals(List.of("x"), unity("OnCustom"));
    }

    @Test
    public void productListFailureWithoutAMessageSendsNothing() {
        init();
        // Neither an empty nor a null message produces a game message or a toast, even with code
        // -2.
        activity.sendProductListFail(-2, "");
        activity.sendProductListFail(-2, null);
        assertTrue(unity("OnProductListFail").isEmpty());
        assertEquals(0, ShadowToast.shownToastCount());
    }
}
