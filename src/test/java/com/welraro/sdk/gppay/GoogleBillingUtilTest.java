package com.welraro.sdk.gppay;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.google.gson.Gson;
import com.oversea.ab_firstplatform.model.GoogleProductListData;
import com.oversea.ab_firstplatform.model.SkuProductListData;
import com.oversea.ab_firstplatform.plugin.pay.Lxhw_PayParams;
import com.oversea.ab_firstplatform.verify.Lxhw_XUserInfo;
import com.torsalio.an.SdkTestBase;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;
import java.util.stream.Collectors;

public class GoogleBillingUtilTest extends SdkTestBase {
    private static final String GEM60 = "com.torsalio.an.gem60";

    /**
     * Gson fills only the fields named in the JSON; the other pay params keep their defaults.
     */
    private static Lxhw_PayParams params(String json) {
        return new Gson().fromJson(json, Lxhw_PayParams.class);
    }

    private static BillingResult result(int code, String message) {
        return BillingResult.newBuilder().setResponseCode(code).setDebugMessage(message).build();
    }

    @Test
    public void initConnectsAndReconnectsAtMostTwiceAfterADisconnect() throws Exception {
        init();
        GoogleBillingUtil util = GoogleBillingUtil.getInstance();
        assertTrue(util.isReady());
        // Calling onBillingServiceDisconnected by hand does not change the client's state, so the
        // state is set to DISCONNECTED first; otherwise isReady() would stay true.
        setStore("connectionState", BillingClient.ConnectionState.DISCONNECTED);
        util.onBillingServiceDisconnected();
        // 1999 ms is not enough and one more millisecond is, so the reconnect runs exactly 2000 ms
        // after the disconnect.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1999));
        assertFalse(util.isReady());
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1));
        assertTrue(util.isReady());
        // A successful reconnect sets retryCount back to 0.
        assertEquals(0, util.retryCount);
        // With retryCount set to 2, the test expects no further reconnect, even after 5 s.
        util.retryCount = 2;
        setStore("connectionState", BillingClient.ConnectionState.DISCONNECTED);
        util.onBillingServiceDisconnected();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertFalse(util.isReady());
    }

    @Test
    public void productIdListInfoSeedsServerDefaultsThenStorePrices() {
        init();
        GoogleBillingUtil.getInstance().getProductIdListInfo();
        Gson gson = new Gson();
        SkuProductListData data = SkuProductListData.getInstance();
        // Before idle() only the server's product list is known: 0.99 and USD as defaults, with 0
        // micros.
        assertEquals("{\"product_id\":\"" + GEM60 + "\",\"defaultMoney\":\"0.99\",\"defaultCurrency\":\"USD\",\"price_amount_micros\":0}",
                gson.toJson(data.getProduct_infoMap().get(GEM60)));
        assertTrue(gson.toJson(data.getProductDetailMap().get(GEM60)).contains("\"priceAmountMicros\":0,\"priceCurrencyCode\":\"USD\",\"formattedPrice\":\"0.99\""));
        // The store's answer, posted on the main looper, adds realMoney "$0.99", the title, the
        // description and 990000 micros, which is 0.99 times a million.
        idle();
        assertEquals("{\"product_id\":\"" + GEM60 + "\",\"defaultMoney\":\"0.99\",\"defaultCurrency\":\"USD\",\"realMoney\":\"$0.99\","
                + "\"realCurrency\":\"USD\",\"title\":\"60 Gems\",\"description\":\"60 Gems\",\"price_amount_micros\":990000}",
                gson.toJson(data.getProduct_infoMap().get(GEM60)));
        // The product detail map changes the same way, from the server's "0.99" to the store's
        // "$0.99".
        assertTrue(gson.toJson(data.getProductDetailMap().get(GEM60)).contains("\"priceAmountMicros\":990000,\"priceCurrencyCode\":\"USD\",\"formattedPrice\":\"$0.99\""));
    }

    @Test
    public void ownedPurchasedPurchasesAreReplayedAtLoginAndConsumed() throws Exception {
        init();
        // The uid is set before the profile id is built, so the profile id decodes to u1; serverId
        // 1 and roleId r1 appear only inside that profile id.
        Lxhw_XUserInfo.getInstance().setUid("u1");
        String profileId = GoogleObfuscatedParameter.getInstance().getProfileId(params("{serverId:'1',roleId:'r1'}"));
        // In the Play Billing library, purchaseState 1 is PURCHASED and 2 is PENDING.
        owned().put("t1", new Purchase("{orderId:'GPA.1',productId:'" + GEM60 + "',purchaseState:1,purchaseToken:'t1',"
                + "obfuscatedAccountId:'LX1',obfuscatedProfileId:'" + profileId + "'}", "s1"));
        owned().put("t2", new Purchase("{orderId:'GPA.2',productId:'" + GEM60 + "',purchaseState:2,purchaseToken:'t2',obfuscatedAccountId:'LX2'}", "s2"));
        activity.lxhw_Login();
        idle();
        assertTrue(logged("LLog", "payNotify orderId=LX1 uid=u1 serverId=1 roleId=r1"));
        assertFalse(logged("LLog", "orderId=LX2"));
        // Only the pending t2 remains owned: t1 was consumed, and the pending purchase was neither
        // notified nor consumed.
        assertEquals(List.of("t2"), List.copyOf(owned().keySet()));
        assertTrue(tracked("custom_sdk_com_torsalio_an_gem60=1"));
    }

    @Test
    public void uploadPurchaseTracksFirstRechargeByLevelOncePerRoleAndProduct() {
        login();
        GoogleBillingUtil util = GoogleBillingUtil.getInstance();
        // Levels 50, 100, 180 and 181 fall into lv50, lv100, lv180 and lvmax, so 180 is still
        // lv180 and 181 is the first level past it.
        int[] levels = {50, 100, 180, 181};
        String[] buckets = {"lv50", "lv100", "lv180", "lvmax"};
        for (int i = 0; i < levels.length; i++) {
            // Each round uses a new role (r0 to r3) so that every upload is a first recharge;
            // queryInventory records the role and level, and idle() lets the unpaid flow end.
            util.queryInventory(activity, "o" + i, params("{productId:'" + GEM60 + "',roleId:'r" + i + "',roleLevel:" + levels[i] + "}"));
            idle();
            ShadowLog.clear();
            util.uploadPurchase(GEM60);
            assertTrue(tracked("custom_sdk_1stpay_" + buckets[i] + "=1"));
            // A first recharge logs four events: the product event, custom_sdk_all_recharge, the
            // product's first pay and the level bucket.
            assertEquals(4, ShadowLog.getLogsForTag("Lxhw_Track").size());
        }
        ShadowLog.clear();
        // Role r3 has already paid for gem60, so only the product and all_recharge events follow;
        // gem300 is new for r3 and adds its first-pay event but no level bucket.
        util.uploadPurchase(GEM60);
        util.uploadPurchase("com.torsalio.an.gem300");
        assertEquals(List.of("custom_sdk_com_torsalio_an_gem60=1", "custom_sdk_all_recharge=1", "custom_sdk_com_torsalio_an_gem300=1",
                "custom_sdk_all_recharge=1", "custom_sdk_1stpay_com_torsalio_an_gem300=1"),
                ShadowLog.getLogsForTag("Lxhw_Track").stream().map(log -> log.msg).collect(Collectors.toList()));
        // With event_status false the upload logs no event, so the count stays at 5.
        Lxhw_XUserInfo.getInstance().setEvent_status(false);
        util.uploadPurchase(GEM60);
        assertEquals(5, ShadowLog.getLogsForTag("Lxhw_Track").size());
    }

    @Test
    public void purchaseUpdatesReportCancelErrorsAndAnOkWithoutPurchases() {
        init();
        GoogleBillingUtil util = GoogleBillingUtil.getInstance();
        util.onPurchasesUpdated(result(BillingClient.BillingResponseCode.USER_CANCELED, ""), null);
        // Any code other than USER_CANCELED (18) becomes resultCode 17 with
        // "responseCode:<code>,msg:<message>".
        util.onPurchasesUpdated(result(6, "boom"), null);
        assertEquals("responseCode:6,msg:boom", ShadowToast.getTextOfLatestToast());
        // OK with a null purchase list still counts as a failure: the message ends "msg:" with the
        // empty debug message, and the toast drops the msg part.
        util.onPurchasesUpdated(result(BillingClient.BillingResponseCode.OK, ""), null);
        assertEquals("responseCode:0", ShadowToast.getTextOfLatestToast());
        assertEquals(List.of("{\"resultCode\":18,\"message\":\"Recharge cancelled\"}", "{\"resultCode\":17,\"message\":\"responseCode:6,msg:boom\"}",
                "{\"resultCode\":17,\"message\":\"responseCode:0,msg:\"}"), unity("OnPayResult"));
        // A billing error is tracked as pay error 5 with "code,message", here "6,boom".
        assertTrue(tracked("custom_sdk_pay_error {\"custom_sdk_pay_error\":5,\"message\":\"6,boom\"}"));
    }

    @Test
    public void queryInventoryIgnoresARepeatPrefersTheStoreIdAndReportsAnUnknownProduct() {
        init();
        GoogleBillingUtil util = GoogleBillingUtil.getInstance();
        // storeProductId gem60 is in the catalog, so it is used instead of the unknown productId
        // and the flow launches.
        util.queryInventory(activity, "o1", params("{productId:'unknown',storeProductId:'" + GEM60 + "'}"));
        // This call comes before idle(), while o1's flow is still open, so the test expects it to
        // be dropped: only one result follows.
        util.queryInventory(activity, "o2", params("{productId:'unknown'}"));
        idle();
        assertEquals(List.of("{\"resultCode\":18,\"message\":\"Recharge cancelled\"}"), unity("OnPayResult"));
        // Now that the cancel has arrived, a new call runs; with no store id, the unknown product
        // finds no details.
        util.queryInventory(activity, "o3", params("{productId:'unknown'}"));
        idle();
        assertEquals("{\"resultCode\":17,\"message\":\"sku empty:0,\"}", unity("OnPayResult").get(1));
        // A product without details is tracked as pay error 4.
        assertTrue(tracked("custom_sdk_pay_error {\"custom_sdk_pay_error\":4,"));
        assertEquals("Google Play payment failed, please try again later.", ShadowToast.getTextOfLatestToast());
        assertTrue(util.isFinish);
    }

    @Test
    public void productListFailsOnAnEmptyCatalogAndOnNoStoreProducts() {
        init();
        // An empty server list fails at once with code -2, without asking the store.
        GooglePlay.getInstance().setProductListData(List.of());
        activity.lxhw_getProductList();
        // A list holding only an id the store lacks gets an OK answer with no products, which is
        // reported as code 0.
        GooglePlay.getInstance().setProductListData(List.of(new Gson().fromJson("{product_id:'unknown'}", GoogleProductListData.Product_list.class)));
        activity.lxhw_getProductList();
        idle();
        assertEquals(List.of("{\"code\":-2,\"message\":\"google billing ProductList is empty\"}",
                "{\"code\":0,\"message\":\"google billing queryProductDetailsAsync：\"}"), unity("OnProductListFail"));
    }

    @Test
    public void profileIdGivesBackUidServerIdAndRoleId() {
        login();
        GoogleObfuscatedParameter parameter = GoogleObfuscatedParameter.getInstance();
        // The uid, "12" and "role-7" are joined with '|', reversed and shifted by 23 within the 62
        // digits and letters; '|' and '-' are outside that set and pass through unchanged.
        String profileId = parameter.getProfileId(params("{serverId:'12',roleId:'role-7'}"));
        assertFalse(profileId.contains("role-7"));
        // Decoding shifts by 62 - 23 = 39, and (i + 23 + 39) % 62 = i restores each character; the
        // text is then reversed and split on '|'.
        assertEquals(Lxhw_XUserInfo.getInstance().getUid(), parameter.decryptUId(profileId));
        assertEquals("12", parameter.decryptServerId(profileId));
        assertEquals("role-7", parameter.decryptRoleId(profileId));
        // This profile id would be 63 characters plus the uid's length, which is over the 64
        // allowed for any uid of two or more characters, so it comes back empty.
        assertEquals("", parameter.getProfileId(params("{serverId:'1',roleId:'" + "r".repeat(60) + "'}")));
    }
}
