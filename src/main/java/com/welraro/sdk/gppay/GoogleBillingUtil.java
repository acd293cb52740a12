/*
 * Wraps the Play Billing client as a process-wide singleton that connects to the store, loads
 * product prices, launches one-time purchases and reports their outcome to the surrounding SDK.
 * init must run first: it builds the shared BillingClient with this object as both purchase and
 * connection listener, and every query, buy and consume method returns early or fails while that
 * client is absent or not ready. queryInventory looks up one product and launches the purchase
 * flow. The flow carries the game order id and a profile id, and its result arrives in
 * onPurchasesUpdated. queryPurchases replays owned purchases through the same server notification,
 * and consume ends a purchase and fires tracking events. Each query picks the product-details API
 * or the older SKU API through isFeatureSupported.
 */
package com.welraro.sdk.gppay;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.PendingPurchasesParams;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.oversea.ab_firstarea.f.sdk.DealPayNotify;
import com.oversea.ab_firstarea.f.sdk.Lxhw_AreaPlatform;
import com.oversea.ab_firstarea.net.model.ProductDetail;
import com.oversea.ab_firstarea.orderSyn.GooglePreRegistrationSupplementOrder;
import com.oversea.ab_firstarea.orderSyn.PreRegistrationOrderInfo;
import com.oversea.ab_firstarea.plugin.pay.google.ProductListCallback;
import com.oversea.ab_firstplatform.Lxhw_XSDK;
import com.oversea.ab_firstplatform.model.GoogleProductListData;
import com.oversea.ab_firstplatform.model.SkuProductListData;
import com.oversea.ab_firstplatform.plugin.pay.Lxhw_PayParams;
import com.oversea.ab_firstplatform.statistics.ComConstants;
import com.oversea.ab_firstplatform.verify.Lxhw_XUserInfo;
import com.xsdk.ab_firstbase.loading.LoadingDialog;
import com.xsdk.ab_firstbase.statisics.util.ImageUtils;
import com.xsdk.ab_firstbase.statisics.util.LLog;
import com.xsdk.ab_firstbase.statisics.util.ToastUtils;
import com.xsdk.ab_firstbase.statisics.util.Util;

import java.util.ArrayList;
import java.util.List;

/**
 * One instance is registered both as the purchase listener and as the connection-state listener of
 * the shared client, so purchase results and connection changes for the whole process arrive here.
 */
public class GoogleBillingUtil implements PurchasesUpdatedListener, BillingClientStateListener {
    private static String TAG = "GoogleBillingUtil";
    /**
     * Created lazily by getInstance and never replaced afterwards.
     */
    private static GoogleBillingUtil mInstance;
    /**
     * Static and shared with the reconnect runnable below. It stays null until init runs, and the
     * null checks throughout the class exist for calls made before init.
     */
    static BillingClient mBillingClient;
    /**
     * 游戏订单号
     */
    private String mOrderID = "";
    /**
     * Copied from the pay parameters in queryInventory. uploadPurchase reads it to build the
     * per-role first-recharge flag keys.
     */
    private String roleId;
    /**
     * Copied in queryInventory and read by uploadPurchase to choose the level bucket of the
     * first-recharge event.
     */
    private int roleLevel;
    /**
     * 避免多次点击支付
     */
    boolean isFinish = true;
    /***  失败重连次数 */
    int retryCount = 0;
    /**
     * Kept so later init calls and onDestroy can change the listener on the builder without
     * building a second client.
     */
    private static BillingClient.Builder builder;

    //单例
    public static GoogleBillingUtil getInstance() {
        // The first check skips the lock once the instance exists. The second check, inside the
        // lock, stops two threads that both saw null from each creating an instance.
        if (mInstance == null) {
            synchronized (GoogleBillingUtil.class) {
                if (mInstance == null) {
                    mInstance = new GoogleBillingUtil();
                }
            }
        }
        return mInstance;
    }

    /**
     * 初始化完成
     */
    @Override
    public void onBillingSetupFinished(BillingResult billingResult) {
        // A null result skips this branch and falls into the failure branch. Both branches reset
        // retryCount, so the two-attempt limit in onBillingServiceDisconnected only counts
        // reconnects that have not yet produced a setup result.
        if (billingResult != null && billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            retryCount = 0;
            LLog.i_Control("初始化成功:onBillingSetupFinished");
        } else {
            // On failure the buy guard is released and the loading dialog dismissed, so a purchase
            // started before the connection came up does not leave the pay button locked.
            retryCount = 0;
            LLog.e_Control("初始化失败:onBillingSetupFinished");
            buyFinish();
            LLog.e_Control("startConnection:onSetupFail:code=" + billingResult.getResponseCode() + ",msg= " + billingResult.getDebugMessage());
            // The error toast is shown only when queryInventory has recorded an order id, so a
            // failure during plain init with no purchase in progress stays silent apart from the
            // log.
            if (!TextUtils.isEmpty(mOrderID)) {
                // Without a host activity context there is nothing to show the toast on, so the
                // method ends here.
                if (Lxhw_XSDK.getInstance().getContext() == null) {
                    return;
                }
                // The toast is posted through the activity's runOnUiThread so it is shown on the
                // UI thread whichever thread delivers this callback.
                Lxhw_XSDK.getInstance().getContext().runOnUiThread(new Runnable() {
                    public void run() {
                        Context cxt = Lxhw_XSDK.getInstance().getContext();
                        // The message text is looked up by the resource name "google_pay_error"
                        // through Util.getIdByName. The host app must ship that string resource.
                        String msg = cxt.getString(Util.getIdByName(cxt, "string", "google_pay_error"));
                        Toast.makeText(Lxhw_XSDK.getInstance().getContext(), msg, Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }
    }

    /**
     * 连接失败
     */
    @Override
    public void onBillingServiceDisconnected() {
        // Each disconnect schedules at most one delayed reconnect. With retryCount 0 or 1 the
        // runnable is posted after 2000 ms; once it reaches 2 no further attempt is queued until a
        // setup result resets the counter.
        LLog.e_Control("初始化失败:onBillingServiceDisconnected");
        try {
            if (retryCount < 2) {
                handler.postDelayed(runnable, 2000);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        // The guard is released and the loading dialog closed before anything else, so every
        // outcome (success, cancel or error) unlocks a new purchase.
        buyFinish();
        // Success needs both an OK code and a non-null list. An OK code with a null list falls
        // into the else branch and is reported as an error carrying code OK.
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {
            // Result 16 is sent once per callback, before the loop, even when none of the returned
            // purchases is in the PURCHASED state.
            Lxhw_XSDK.getInstance().onResult(16, "pay success");
            for (Purchase purchase : purchases) {
                // Pending purchases, which init enables for one-time products, are skipped here.
                // Only completed ones are sent to the server; a pending one can later be picked up
                // by queryPurchases once it is PURCHASED.
                if (purchase != null && purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                    String mSignedData = purchase.getOriginalJson();
                    String mSignature = purchase.getSignature();
                    // queryInventory stored the game order id in the account identifier of the
                    // billing flow, so it comes back here as platformOrderId.
                    String platformOrderId = purchase.getAccountIdentifiers().getObfuscatedAccountId();
                    String uid = GoogleObfuscatedParameter.getInstance().decryptUId(purchase.getAccountIdentifiers().getObfuscatedProfileId());
                    String serverId = GoogleObfuscatedParameter.getInstance().decryptServerId(purchase.getAccountIdentifiers().getObfuscatedProfileId());
                    String roleId = GoogleObfuscatedParameter.getInstance().decryptRoleId(purchase.getAccountIdentifiers().getObfuscatedProfileId());

                    LLog.i_Control("onPurchasesUpdated platformOrderId:" + platformOrderId);
                    if (purchase.getProducts() != null && purchase.getProducts().size() > 0) {
                        // Only the first product of the purchase is kept. consume later passes
                        // this field to uploadPurchase for tracking; with several purchases in one
                        // callback, the last one processed wins.
                        productId = purchase.getProducts().get(0);
                    }
                    // The signed JSON, signature, token and the purchase object are all forwarded
                    // with the order and role data for server-side handling.
                    new DealPayNotify(Lxhw_XSDK.getInstance().getContext()).
                            payNotify("payNotify", platformOrderId, uid, serverId, roleId,
                                    mSignedData, mSignature, purchase.getPurchaseToken(), purchase);

                    // A success toast is shown once per completed purchase in the list.
                    String str = Util.getString(Lxhw_XSDK.getInstance().getContext(), "recharge_success");
                    ToastUtils.toastShow(Lxhw_XSDK.getInstance().getContext(), str);
                }
            }
        } else {
            LLog.i_Control("onPurchasesUpdated responseCode:" + billingResult.getResponseCode() + ",msg:" + billingResult.getDebugMessage());
            // A user cancel reports result 18 with the localized "recharge_cancel" text and is not
            // tracked as an error.
            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
                String str = Util.getString(Lxhw_XSDK.getInstance().getContext(), "recharge_cancel");
                ToastUtils.toastLongShow(Lxhw_XSDK.getInstance().getContext(), str);
                Lxhw_XSDK.getInstance().onResult(18, str);
            } else {
                // The fourth argument marks where the failure happened in this class: 3 for a
                // failed detail query, 4 for an empty detail list, 5 for a purchase update error
                // and 6 for a failed consume.
                Lxhw_AreaPlatform.getInstance().onTrackEventJsonObject(Lxhw_XSDK.getInstance().getContext(),
                        "custom_sdk_pay_error",
                        "custom_sdk_pay_error", 5, billingResult.getResponseCode() + "," + billingResult.getDebugMessage());
                // The toast leaves out the message when it is empty. For example, code 6 with an
                // empty message shows "responseCode:6", and with message "x" it shows
                // "responseCode:6,msg:x".
                if (TextUtils.isEmpty(billingResult.getDebugMessage())) {
                    ToastUtils.toastLongShow(Lxhw_XSDK.getInstance().getContext(), "responseCode:" + billingResult.getResponseCode());
                } else {
                    ToastUtils.toastLongShow(Lxhw_XSDK.getInstance().getContext(), "responseCode:" + billingResult.getResponseCode() + ",msg:" + billingResult.getDebugMessage());
                }
                // Result 17 always carries both the code and the debug message, even when the
                // toast above left the message out.
                Lxhw_XSDK.getInstance().onResult(17, "responseCode:" + billingResult.getResponseCode() + ",msg:" + billingResult.getDebugMessage());

            }
        }
    }


    /**
     * Only a call with no client (the first, or the first after onDestroy) creates it, built
     * from the application context rather than the passed context and with pending one-time
     * purchases enabled. Later calls re-register this object on the stored builder, reuse the
     * existing client and still try to connect.
     */
    public void init(Context context) {
        LLog.i_Control("googleBilling init");

        if (mBillingClient == null) {
            builder = BillingClient.newBuilder(context.getApplicationContext());
            mBillingClient = builder.setListener(this).enablePendingPurchases(PendingPurchasesParams.newBuilder().enableOneTimeProducts().build()).build();
        } else {
            builder.setListener(this);
        }
        startConnection();
    }

    /**
     * Does nothing when the client is missing or already connected. Otherwise it starts
     * connecting, and the outcome arrives at onBillingSetupFinished or
     * onBillingServiceDisconnected.
     */
    final void startConnection() {
        if (mBillingClient == null) {
            LLog.e_Control("startConnection  mBillingClient null");
            return;
        }
        if (!mBillingClient.isReady()) {
            LLog.i_Control("startConnection !mBillingClient.isReady()");
            mBillingClient.startConnection(this);
        }
    }

    /**
     * True only when init has created the client and its connection is up. getProductIdListInfo,
     * consume and getProductList rely on this check and do not reconnect themselves.
     */
    public boolean isReady() {
        if (mBillingClient != null && mBillingClient.isReady()) {
            return true;
        } else {
            return false;
        }
    }


    /**
     * 支持新版本的api
     */
    private boolean isFeatureSupported() {
        // Asks the connected client whether the product-details feature is available. Without a
        // client the answer is false, so callers take the older SKU-based branch.
        if (mBillingClient != null) {
            BillingResult billingResult = mBillingClient.isFeatureSupported(BillingClient.FeatureType.PRODUCT_DETAILS);
            int billingResponse = billingResult.getResponseCode();
            return billingResponse == BillingClient.BillingResponseCode.OK;
        }
        return false;
    }

    /**
     * Builds one product entry per id, all with the same type, in list order. The whole list goes
     * into a single details query.
     */
    private QueryProductDetailsParams getProductDetailsParams(List<String> skuArrayList, String productType) {
        List<QueryProductDetailsParams.Product> productList = new ArrayList<>();
        for (String sku : skuArrayList) {
            productList.add(QueryProductDetailsParams.Product.newBuilder()
                    .setProductId(sku)
                    .setProductType(productType)
                    .build());
        }

        return QueryProductDetailsParams.newBuilder()
                .setProductList(productList)
                .build();
    }

    /**
     * Single-id form used by queryInventory to look up only the product being bought.
     */
    private QueryProductDetailsParams getProductDetailsParams(String sku, String productType) {
        List<QueryProductDetailsParams.Product> productList = new ArrayList<>();
        productList.add(QueryProductDetailsParams.Product.newBuilder()
                .setProductId(sku)
                .setProductType(productType)
                .build());
        return QueryProductDetailsParams.newBuilder()
                .setProductList(productList)
                .build();
    }

    /**
     * 初始化谷歌后台商品信息
     */
    public void getProductIdListInfo() {
        // Needs a ready client and does not start a connection itself, so calling it before setup
        // has finished only logs and returns.
        if (!isReady()) {//开始初始化 failed
            LLog.e_Control("getProductIdListInfo mBillingClient null");
            return;
        }

        // The catalog comes from GooglePlay's server-side product list, not from the store. Store
        // prices are only fetched for ids listed there.
        List<GoogleProductListData.Product_list> productList = GooglePlay.getInstance().getProductListData();
        if (productList != null && productList.size() > 0) {
            List<String> skuList = new ArrayList<>();
            for (GoogleProductListData.Product_list product : productList) {
                // Null entries are skipped, so they neither join the query nor get a map entry.
                if (product != null) {
                    String productStr = product.getProduct_id();
                    skuList.add(productStr);
                    // Seeds the shared product-info map with the server's amount and currency as
                    // defaults. Every queried id then has an entry even if the store never
                    // answers, and the store response can update that entry in place.
                    SkuProductListData.Product_info product_info = new SkuProductListData.Product_info();
                    product_info.setProduct_id(productStr);
                    product_info.setDefaultMoney(product.getAmount());
                    product_info.setDefaultCurrency(product.getCurrency_code());
                    SkuProductListData.getInstance().getProduct_infoMap().put(productStr, product_info);
                    // Seeds the detail map with the server product name as title, name and
                    // description, zero micros and the server amount as the formatted price. The
                    // store response below replaces this entry under the same id.
                    setProductDetailList(product.getProduct_id(), product.getProduct_type(), product.getProduct_name(), product.getProduct_name(),
                            product.getProduct_name(), 0, product.getCurrency_code(), product.getAmount());
                }
            }

            // Both branches do the same work: query the listed ids as in-app products and copy the
            // store's price, currency, title and description over the seeded defaults.
            if (isFeatureSupported()) {
                mBillingClient.queryProductDetailsAsync(getProductDetailsParams(skuList, BillingClient.ProductType.INAPP),
                        new ProductDetailsResponseListener() {
                            @Override
                            public void onProductDetailsResponse(BillingResult billingResult, List<ProductDetails> productDetailsList) {
                                // A non-OK code or null list only logs. The server defaults seeded
                                // above then stay in place.
                                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && productDetailsList != null) {
                                    try {
                                        if (productDetailsList.size() > 0) {
                                            for (ProductDetails productDetails : productDetailsList) {
                                                LLog.i_Control(productDetails.toString());
                                                String skuStr = productDetails.getProductId();
                                                // Each store result updates the entry seeded under
                                                // the same id. Micros are the price times one
                                                // million, so a price of 0.99 arrives as 990000 next
                                                // to the formatted text.
                                                SkuProductListData.getInstance().getProduct_infoMap().get(skuStr).setRealMoney(productDetails.getOneTimePurchaseOfferDetails().getFormattedPrice());
                                                SkuProductListData.getInstance().getProduct_infoMap().get(skuStr).setRealCurrency(productDetails.getOneTimePurchaseOfferDetails().getPriceCurrencyCode());
                                                SkuProductListData.getInstance().getProduct_infoMap().get(skuStr).setTitle(productDetails.getTitle());
                                                SkuProductListData.getInstance().getProduct_infoMap().get(skuStr).setDescription(productDetails.getDescription());
                                                SkuProductListData.getInstance().getProduct_infoMap().get(skuStr).setPrice_amount_micros(productDetails.getOneTimePurchaseOfferDetails().getPriceAmountMicros());

                                                // The product-details form supplies a separate name,
                                                // while the SKU form below passes the title for both
                                                // title and name.
                                                setProductDetailList(productDetails.getProductId(), productDetails.getProductType(),
                                                        productDetails.getTitle(), productDetails.getName(), productDetails.getDescription(), productDetails.getOneTimePurchaseOfferDetails().getPriceAmountMicros(),
                                                        productDetails.getOneTimePurchaseOfferDetails().getPriceCurrencyCode(), productDetails.getOneTimePurchaseOfferDetails().getFormattedPrice());
                                            }
                                        } else {
                                            LLog.e_Control("getProductIdListInfo code=" + billingResult.getResponseCode() + "msg=" + billingResult.getDebugMessage());
                                        }
                                    } catch (Throwable e) {
                                        LLog.e_Control("getProductIdListInfo onSkuDetailsResponse e=" + e.toString());
                                    }
                                } else {
                                    LLog.e_Control("getProductIdListInfo onSkuDetailsResponse 查询失败" + billingResult.getResponseCode() + " " + billingResult.getDebugMessage());
                                }
                            }
                        }
                );
            } else {
                // The older SKU query is used when the product-details feature is not reported as
                // supported.
                SkuDetailsParams.Builder skuDetailsParamsBuilder = SkuDetailsParams.newBuilder();
                skuDetailsParamsBuilder.setSkusList(skuList).setType(BillingClient.SkuType.INAPP);

                mBillingClient.querySkuDetailsAsync(skuDetailsParamsBuilder.build(), new SkuDetailsResponseListener() {
                    @Override
                    public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {
                        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && skuDetailsList != null) {
                            try {
                                if (skuDetailsList.size() > 0) {
                                    for (SkuDetails skuDetails : skuDetailsList) {
                                        LLog.i_Control(skuDetails.toString());
                                        String skuStr = skuDetails.getSku();
                                        // Same update as the product-details branch, reading
                                        // price, currency and micros from the SKU object directly
                                        // instead of from a one-time offer.
                                        SkuProductListData.getInstance().getProduct_infoMap().get(skuStr).setRealMoney(skuDetails.getPrice());
                                        SkuProductListData.getInstance().getProduct_infoMap().get(skuStr).setRealCurrency(skuDetails.getPriceCurrencyCode());
                                        SkuProductListData.getInstance().getProduct_infoMap().get(skuStr).setTitle(skuDetails.getTitle());
                                        SkuProductListData.getInstance().getProduct_infoMap().get(skuStr).setDescription(skuDetails.getDescription());
                                        SkuProductListData.getInstance().getProduct_infoMap().get(skuStr).setPrice_amount_micros(skuDetails.getPriceAmountMicros());

                                        setProductDetailList(skuDetails.getSku(), skuDetails.getType(), skuDetails.getTitle(), skuDetails.getTitle(),
                                                skuDetails.getDescription(), skuDetails.getPriceAmountMicros(), skuDetails.getPriceCurrencyCode(), skuDetails.getPrice());
                                    }
                                } else {
                                    LLog.e_Control("getProductIdListInfo code=" + billingResult.getResponseCode() + "msg=" + billingResult.getDebugMessage());
                                }
                            } catch (Throwable e) {
                                LLog.e_Control("getProductIdListInfo onSkuDetailsResponse e=" + e.toString());
                            }
                        } else {
                            LLog.e_Control("getProductIdListInfo onSkuDetailsResponse 查询失败" + billingResult.getResponseCode() + " " + billingResult.getDebugMessage());
                        }
                    }
                });
            }
        } else {
            LLog.e_Control("getProductIdListInfo Product_list= null");
        }
    }

    /**
     * 查询已经完成的订单
     */
    final void queryPurchasesResponse(BillingResult billingResult, List<Purchase> purchasesList) {
        // Shared by both queryPurchases branches. Only an OK code with a non-null list is
        // processed; anything else only logs.
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchasesList != null) {
            for (Purchase purchase : purchasesList) {
                LLog.i_Control("onQueryPurchasesResponse PurchaseState:" + purchase.getPurchaseState());
                // Pending or unknown purchases are skipped, so only completed ones are replayed to
                // the server.
                if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                    String mSignedData = purchase.getOriginalJson();
                    String mSignature = purchase.getSignature();
                    String purchaseToken = purchase.getPurchaseToken();
                    String orderId = purchase.getOrderId();
                    String productInfo = "";
                    // The product id is read through whichever API the client reports as
                    // supported. Only the first id of each purchase is used, and at least one is
                    // expected.
                    if (isFeatureSupported()) {
                        productInfo = purchase.getProducts().get(0);
                    } else {
                        productInfo = purchase.getSkus().get(0);
                    }
                    LLog.i_Control("queryPurchasesResponse: " + productInfo);

                    // A purchase without a store order id goes down the pre-registration path.
                    // Everything else is replayed exactly like a fresh purchase in
                    // onPurchasesUpdated.
                    if (TextUtils.isEmpty(orderId)) {
                        /**
                         * 如果是预注册订单
                         * 支付回调时没有生成订单号
                         */
                        boolean isGooglePreReg = GooglePreRegistrationSupplementOrder.getInstance().isGooglePreReg();
                        LLog.i_Control("isiGooglePreReg: " + isGooglePreReg);
                        // This branch acts only when pre-registration is flagged and no stored
                        // order already holds this purchase's signature. A second query for the
                        // same purchase therefore does not notify again.
                        if (isGooglePreReg && GooglePreRegistrationSupplementOrder.getInstance().getPreRegistrationOrderInfoBySignature(mSignature) == null) {
                            LLog.i_Control("orderPreReg == null");
                            PreRegistrationOrderInfo preRegistrationOrderInfo = GooglePreRegistrationSupplementOrder.getInstance().getPreRegistrationOrderInfo();
                            // The stored order must exist and still lack a signature. This
                            // purchase's signature, token, signed data and product are written
                            // into it and saved, and the reward notification is then sent with the
                            // role and server fields kept in that order.
                            if (GooglePreRegistrationSupplementOrder.getInstance().isOrderExist() && TextUtils.isEmpty(preRegistrationOrderInfo.getSignature())) {
                                preRegistrationOrderInfo.setSignature(mSignature);
                                preRegistrationOrderInfo.setPurchaseToken(purchase.getPurchaseToken());
                                preRegistrationOrderInfo.setSignedData(mSignedData);
                                preRegistrationOrderInfo.setProductId(productInfo);
                                GooglePreRegistrationSupplementOrder.getInstance().updateOrder(preRegistrationOrderInfo);
                                GooglePreRegistrationSupplementOrder.getInstance().preRegRewardNotify(mSignedData, mSignature, purchase.getPurchaseToken(), preRegistrationOrderInfo.getRoleId(), preRegistrationOrderInfo.getRoleName(), preRegistrationOrderInfo.getServerId(), preRegistrationOrderInfo.getServerName());
                            }
                        }
                    } else {
                        // The order id and the player fields come from the identifiers attached
                        // when the purchase flow was launched. The profile identifier is read once
                        // here and reused for all three derived values.
                        String platformOrderId = purchase.getAccountIdentifiers().getObfuscatedAccountId();
                        String profileId = purchase.getAccountIdentifiers().getObfuscatedProfileId();
                        String uid = GoogleObfuscatedParameter.getInstance().decryptUId(profileId);
                        String serverId = GoogleObfuscatedParameter.getInstance().decryptServerId(profileId);
                        String roleId = GoogleObfuscatedParameter.getInstance().decryptRoleId(profileId);
                        LLog.i_Control("queryPurchases platformOrderId =" + platformOrderId + " " + purchase.getOrderId());
                        // Sets the field that consume later passes to uploadPurchase, the same as
                        // after a live purchase.
                        productId = productInfo;
                        new DealPayNotify(Lxhw_XSDK.getInstance().getContext()).
                                payNotify("payNotify", platformOrderId, uid, serverId, roleId,
                                        mSignedData, mSignature, purchaseToken, purchase);
                    }
                }
            }
        } else {
            LLog.i_Control("onQueryPurchasesResponse purchasesResult null");
        }
    }

    /**
     * Public entry point for replaying owned in-app purchases, typically after login or app start.
     */
    public void queryPurchasesInApp() {
        queryPurchases();
    }


    /**
     * 查询已经完成的订单
     */
    private void queryPurchases() {
        // When the client is not ready, it only starts a connection and returns. Nothing re-runs
        // the query after setup, so the caller must call again later.
        LLog.i_Control("start queryPurchases");
        try {
            if (mBillingClient == null) {
                LLog.e_Control("queryPurchases mBillingClient null");
                return;
            }
            if (!mBillingClient.isReady()) {
                startConnection();
                LLog.i_Control("queryPurchases !mBillingClient.isReady()");
                return;
            }

            // Both branches ask for in-app purchases and hand the result to
            // queryPurchasesResponse, so owned purchases are handled the same way whichever API
            // answers.
            if (isFeatureSupported()) {
                mBillingClient.queryPurchasesAsync(QueryPurchasesParams.newBuilder()
                                .setProductType(BillingClient.ProductType.INAPP)
                                .build(),
                        new PurchasesResponseListener() {
                            public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> purchasesList) {
                                queryPurchasesResponse(billingResult, purchasesList);
                            }
                        });
            } else {
                mBillingClient.queryPurchasesAsync(BillingClient.SkuType.INAPP, new PurchasesResponseListener() {
                    @Override
                    public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> purchasesList) {
                        queryPurchasesResponse(billingResult, purchasesList);
                    }
                });
            }
        } catch (Exception e) {
            // Exceptions thrown while building or sending the query are logged and end this call
            // without retry.
            LLog.e_Control("queryPurchases error:" + e.getMessage());
        }
    }

    /**
     * 查询订单信息
     */
    public void queryInventory(Activity activity, String orderId, Lxhw_PayParams payParams) {
        // The order id is recorded before the guard check. A rejected repeat click still replaces
        // mOrderID, which onBillingSetupFinished uses to decide whether to toast.
        mOrderID = orderId;
        // isFinish guards against overlapping purchases. It is set to false here and back to true
        // by buyFinish or the empty-list paths, so a second call before then only logs.
        if (!isFinish) {
            LLog.e_Control("buyInApp orderId=" + mOrderID + "isFinish false");
            return;
        }
        isFinish = false;
        // Missing pay parameters release the guard at once, so the caller can try again.
        if (payParams == null) {
            LLog.e_Control("buyInApp productId= null");
            buyFinish();
            return;
        }
        // Role level and id are kept for uploadPurchase, which runs after the purchase is later
        // consumed.
        roleLevel = payParams.getRoleLevel();
        roleId = payParams.getRoleId();
        final Lxhw_PayParams params = payParams;

        LLog.i_Control("queryInventory productId=" + params.getProductId() + "   store=" + params.getStoreProductId());
        // A missing client releases the guard. Unlike queryPurchases, it does not try to connect.
        if (mBillingClient == null) {//开始初始化 failed
            LLog.e_Control("queryInventory mBillingClient null");
            buyFinish();
            return;
        }

        String storePId = params.getStoreProductId();
        // The store product id is preferred. If it is empty, the game's own product id is queried
        // instead; for example, an empty store id with product id "gem60" queries "gem60".
        if (TextUtils.isEmpty(storePId)) {
            storePId = params.getProductId();
        }
        if (isFeatureSupported()) {
            mBillingClient.queryProductDetailsAsync(getProductDetailsParams(storePId, BillingClient.ProductType.INAPP),
                    new ProductDetailsResponseListener() {
                        @Override
                        public void onProductDetailsResponse(BillingResult billingResult, List<ProductDetails> productDetailsList) {
                            // The loading dialog is dismissed as soon as the store answers, before
                            // the answer is checked, so every branch below starts with it closed.
                            LoadingDialog.cancelDialogForLoading();
                            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK
                                    && productDetailsList != null) {
                                if (productDetailsList.size() > 0) {
                                    // One billing flow is launched per returned detail. Since only
                                    // one id was queried, this is normally a single launch.
                                    for (ProductDetails productDetails : productDetailsList) {
                                        /**
                                         * 设置简单的混淆方式，进行参数加密
                                         */
                                        // The order id goes into the account identifier and the
                                        // profile id into the profile identifier.
                                        // onPurchasesUpdated and queryPurchasesResponse read them
                                        // back from the finished purchase.
                                        String profileId = GoogleObfuscatedParameter.getInstance().getProfileId(params);
                                        List<BillingFlowParams.ProductDetailsParams> productDetailsParamsList = new ArrayList<>();
                                        productDetailsParamsList.add(
                                                BillingFlowParams.ProductDetailsParams.newBuilder()
                                                        .setProductDetails(productDetails)
                                                        .build()
                                        );
                                        LLog.i_Control("onProductDetailsResponse sku " + productDetails.getProductId() +
                                                " orderId=" + orderId + " ProfileId=" + profileId);
                                        BillingFlowParams flowParams = BillingFlowParams.newBuilder()
                                                .setProductDetailsParamsList(productDetailsParamsList)
                                                .setObfuscatedAccountId(orderId).setObfuscatedProfileId(profileId).build();
                                        // The launch result is only logged. The guard stays locked
                                        // until onPurchasesUpdated calls buyFinish.
                                        BillingResult launchResult = mBillingClient.launchBillingFlow(activity, flowParams);
                                        LLog.i_Control("launchBillingFlow BillingResult : " + launchResult.getResponseCode() + "         " + launchResult.getDebugMessage());
                                    }
                                } else {
                                    Lxhw_AreaPlatform.getInstance().onTrackEventJsonObject(Lxhw_XSDK.getInstance().getContext(),
                                            "custom_sdk_pay_error",
                                            "custom_sdk_pay_error", 4, billingResult.getResponseCode() + "," + billingResult.getDebugMessage());
                                    // An empty detail list means the store does not know the id.
                                    // The guard and order status are reset here by hand, the same
                                    // way buyFinish does, since the dialog is already closed.
                                    isFinish = true;
                                    ComConstants.GETORDER_STATU = 4;
                                    LLog.e_Control("skuDetailsList.isEmpty() code=" + billingResult.getResponseCode() + "msg=" + billingResult.getDebugMessage());
                                    // With no debug message, the localized "google_pay_error" text
                                    // is shown; otherwise the toast shows the raw code and
                                    // message.
                                    if (TextUtils.isEmpty(billingResult.getDebugMessage())) {
                                        Context cxt = Lxhw_XSDK.getInstance().getContext();
                                        String msg = cxt.getString(Util.getIdByName(cxt, "string", "google_pay_error"));
                                        ToastUtils.toastShow(Lxhw_XSDK.getInstance().getContext(), msg);
                                    } else {
                                        ToastUtils.toastShow(Lxhw_XSDK.getInstance().getContext(), "code=" + billingResult.getResponseCode() + "msg=" + billingResult.getDebugMessage());
                                    }
                                    Lxhw_XSDK.getInstance().onResult(17, "sku empty:" + billingResult.getResponseCode() + "," + billingResult.getDebugMessage());

                                }
                            } else {
                                // A failed or null detail response is tracked as stage 3, releases
                                // the guard through buyFinish and reports result 17.
                                Lxhw_AreaPlatform.getInstance().onTrackEventJsonObject(Lxhw_XSDK.getInstance().getContext(),
                                        "custom_sdk_pay_error",
                                        "custom_sdk_pay_error", 3, billingResult.getResponseCode() + "," + billingResult.getDebugMessage());
                                LLog.e_Control("onSkuDetailsResponse 查询失败+" + billingResult.getResponseCode() + " " + billingResult.getDebugMessage());
                                buyFinish();
                                Lxhw_XSDK.getInstance().onResult(17, "sku empty:" + billingResult.getResponseCode() + "," + billingResult.getDebugMessage());
                            }
                        }
                    });
        } else {

            // Older SKU path for clients without product-details support. It follows the same
            // success, empty and failure handling as the branch above.
            List<String> skuList = new ArrayList<>();
            skuList.add(storePId);
            SkuDetailsParams.Builder skuDetailsParamsBuilder = SkuDetailsParams.newBuilder();
            skuDetailsParamsBuilder.setSkusList(skuList).setType(BillingClient.SkuType.INAPP);
            mBillingClient.querySkuDetailsAsync(skuDetailsParamsBuilder.build(), new SkuDetailsResponseListener() {
                @Override
                public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {
                    LoadingDialog.cancelDialogForLoading();
                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && skuDetailsList != null) {
                        if (skuDetailsList.size() > 0) {
                            for (SkuDetails skuDetails : skuDetailsList) {
                                /**
                                 * 设置简单的混淆方式，进行参数加密
                                 */
                                String profileId = GoogleObfuscatedParameter.getInstance().getProfileId(params);
                                LLog.i_Control("onSkuDetailsResponse  orderId=" + orderId + " ProfileId=" + profileId);
                                BillingFlowParams flowParams = null;
                                // The profile identifier is attached only when it is non-empty;
                                // the order id is attached in both cases.
                                if (TextUtils.isEmpty(profileId)) {
                                    flowParams = BillingFlowParams.newBuilder().setSkuDetails(skuDetails)
                                            .setObfuscatedAccountId(orderId)
                                            .build();
                                    mBillingClient.launchBillingFlow(activity, flowParams);
                                } else {
                                    flowParams = BillingFlowParams.newBuilder().setSkuDetails(skuDetails)
                                            .setObfuscatedAccountId(orderId).setObfuscatedProfileId(profileId)
                                            .build();
                                    mBillingClient.launchBillingFlow(activity, flowParams);
                                }
                            }
                        } else {
                            Lxhw_AreaPlatform.getInstance().onTrackEventJsonObject(Lxhw_XSDK.getInstance().getContext(),
                                    "custom_sdk_pay_error",
                                    "custom_sdk_pay_error", 4, billingResult.getResponseCode() + "," + billingResult.getDebugMessage());
                            isFinish = true;
                            ComConstants.GETORDER_STATU = 4;
                            LLog.e_Control("skuDetailsList.isEmpty() code=" + billingResult.getResponseCode() + "msg=" + billingResult.getDebugMessage());
                            if (TextUtils.isEmpty(billingResult.getDebugMessage())) {
                                Context cxt = Lxhw_XSDK.getInstance().getContext();
                                String msg = cxt.getString(Util.getIdByName(cxt, "string", "google_pay_error"));
                                ToastUtils.toastShow(Lxhw_XSDK.getInstance().getContext(), msg);
                            } else {
                                ToastUtils.toastShow(Lxhw_XSDK.getInstance().getContext(), "code=" + billingResult.getResponseCode() + "msg=" + billingResult.getDebugMessage());
                            }
                            Lxhw_XSDK.getInstance().onResult(17, "sku empty:" + billingResult.getResponseCode() + "," + billingResult.getDebugMessage());

                        }
                    } else {
                        Lxhw_AreaPlatform.getInstance().onTrackEventJsonObject(Lxhw_XSDK.getInstance().getContext(),
                                "custom_sdk_pay_error",
                                "custom_sdk_pay_error", 3, billingResult.getResponseCode() + "," + billingResult.getDebugMessage());
                        LLog.e_Control("onSkuDetailsResponse 查询失败+" + billingResult.getResponseCode() + " " + billingResult.getDebugMessage());
                        buyFinish();
                        Lxhw_XSDK.getInstance().onResult(17, "sku empty:" + billingResult.getResponseCode() + "," + billingResult.getDebugMessage());

                    }
                }
            });
        }
    }


    /**
     * 在购买确认之后需要进行消耗, 否则此次支付无法继续进行购买
     */
    public void consume(String orderId, String purchaseToken) {
        // Needs a ready client and does not reconnect. When it is not ready, the purchase stays
        // unconsumed and this call only logs.
        if (!isReady()) {
            LLog.e_Control("consume ！isReady()");
            return;
        }
        ConsumeParams consumeParams =
                ConsumeParams.newBuilder()
                        .setPurchaseToken(purchaseToken)
                        .build();
        // On success, tracking runs for the product kept in the productId field, meaning the last
        // purchase notified, not one looked up from the token.
        ConsumeResponseListener listener = new ConsumeResponseListener() {
            @Override
            public void onConsumeResponse(BillingResult billingResult, String purchaseToken) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    LLog.i_Control("consumeAsync  success code = " + billingResult.getResponseCode() + " ,  msg = " + billingResult.getDebugMessage());
                    uploadPurchase(productId);
                } else {
                    // A failed consume is tracked as stage 6 and logged. There is no retry here,
                    // and productId stays set.
                    Lxhw_AreaPlatform.getInstance().onTrackEventJsonObject(Lxhw_XSDK.getInstance().getContext(),
                            "custom_sdk_pay_error",
                            "custom_sdk_pay_error", 6, billingResult.getResponseCode() + "," + billingResult.getDebugMessage());
                    LLog.e_Control("consumeAsync  fail code = " + billingResult.getResponseCode() + " ,  msg = " + billingResult.getDebugMessage());
                }
            }
        };
        mBillingClient.consumeAsync(consumeParams, listener);
    }

    /**
     * Set by the purchase notification paths, read when a consume succeeds and cleared at the end
     * of uploadPurchase's main path.
     */
    String productId;

    /**
     * Ends a purchase attempt: closes the loading dialog, unlocks queryInventory and sets the
     * shared order status to 4.
     */
    public void buyFinish() {
        //取消Loading框
        LoadingDialog.cancelDialogForLoading();
        isFinish = true;
        ComConstants.GETORDER_STATU = 4;
    }

    //Activity销毁时移除购买监听
    public void onDestroy() {
        // Clears the listener on the stored builder and ends the client, which keeps the listener
        // it was built with; the next init builds a new client with this object as its listener.
        if (builder != null) {
            builder.setListener(null);
        }
        if (mBillingClient != null) {
            mBillingClient.endConnection();
            mBillingClient = null;
        }
    }

    /**
     * Bound to the creating thread's looper, or to the main looper when that thread has none, so
     * the delayed reconnect always has a queue to run on.
     */
    private Handler handler = new Handler((null == Looper.myLooper() ? Looper.getMainLooper() : Looper.myLooper()));
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // Reconnects only if the client still reports DISCONNECTED when the delay expires. If
            // it has already reconnected, the run does nothing and the counter is not increased.
            if (GoogleBillingUtil.mBillingClient != null && GoogleBillingUtil.mBillingClient.getConnectionState() == BillingClient.ConnectionState.DISCONNECTED) {
                retryCount += 1;
                startConnection();
            }
        }
    };


    /**
     * Builds one product detail and stores it in the shared detail map under its product id,
     * replacing any earlier entry for that id. Any exception is ignored, so a failed put leaves
     * the earlier entry in place.
     */
    final void setProductDetailList(String productId, String type, String title, String name, String description,
                                    long priceAmountMicros, String priceCurrencyCode, String formattedPrice) {
        try {
            ProductDetail productDetail = new ProductDetail();
            productDetail.setProductId(productId);
            productDetail.setType(type);
            productDetail.setName(name);
            productDetail.setTitle(title);
            productDetail.setDescription(description);
            productDetail.setPriceAmountMicros(priceAmountMicros);
            productDetail.setPriceCurrencyCode(priceCurrencyCode);
            productDetail.setFormattedPrice(formattedPrice);
            SkuProductListData.getInstance().getProductDetailMap().put(productId, productDetail);
        } catch (Exception e) {
        }
    }

    final void uploadPurchase(String productID) {
        // Tracking runs only when the user info reports events as enabled. An empty product id
        // also stops it before any event is sent.
        if (!Lxhw_XUserInfo.getInstance().isEvent_status()) {
            return;
        }
        if (TextUtils.isEmpty(productID)) {
            return;
        }
        try {
            // Dots in the product id become underscores; for example, "com.game.gem.60" gives the
            // key "custom_sdk_com_game_gem_60". A per-product event and an all-recharge event are
            // then sent.
            String eventKey = "custom_sdk_" + productID.replace(".", "_");
            Lxhw_AreaPlatform.getInstance().onTrackEventKeyValue(Lxhw_XSDK.getInstance().getContext(), eventKey, "1");
            Lxhw_AreaPlatform.getInstance().onTrackEventKeyValue(Lxhw_XSDK.getInstance().getContext(), "custom_sdk_all_recharge", "1");

            // The first-recharge flag per role defaults to true and is cleared right after use, so
            // the level event fires once per role. With roleLevel 75, the checks for 50 fail and
            // the checks for 100 pass, sending "custom_sdk_1stpay_lv100"; a level of 181 sends
            // lvmax.
            if (ImageUtils.getStringKeyForBoolValue(Lxhw_XSDK.getInstance().getContext(), "level_sdk_first_recharge_" + roleId, true)) {
                if (roleLevel <= 50) {
                    Lxhw_AreaPlatform.getInstance().onTrackEventKeyValue(Lxhw_XSDK.getInstance().getContext(), "custom_sdk_1stpay_lv50", "1");
                } else if (roleLevel <= 100) {
                    Lxhw_AreaPlatform.getInstance().onTrackEventKeyValue(Lxhw_XSDK.getInstance().getContext(), "custom_sdk_1stpay_lv100", "1");
                } else if (roleLevel <= 180) {
                    Lxhw_AreaPlatform.getInstance().onTrackEventKeyValue(Lxhw_XSDK.getInstance().getContext(), "custom_sdk_1stpay_lv180", "1");
                } else {
                    Lxhw_AreaPlatform.getInstance().onTrackEventKeyValue(Lxhw_XSDK.getInstance().getContext(), "custom_sdk_1stpay_lvmax", "1");
                }
                ImageUtils.setSharePreferences(Lxhw_XSDK.getInstance().getContext(), "level_sdk_first_recharge_" + roleId, false);
            }
            // A second flag per product and role gives each product one first-purchase event. For
            // the example above, the event is "custom_sdk_1stpay_com_game_gem_60".
            if (ImageUtils.getStringKeyForBoolValue(Lxhw_XSDK.getInstance().getContext(), "sdk_first_recharge_" + eventKey + "_" + roleId, true)) {
                ImageUtils.setSharePreferences(Lxhw_XSDK.getInstance().getContext(), "sdk_first_recharge_" + eventKey + "_" + roleId, false);
                Lxhw_AreaPlatform.getInstance().onTrackEventKeyValue(Lxhw_XSDK.getInstance().getContext(), "custom_sdk_1stpay_" + eventKey.replace("custom_sdk_", ""), "1");
            }
            // The field is cleared only when every step above ran. The early returns and a caught
            // exception leave it set.
            productId = "";
        } catch (Exception e) {
        }
    }

    /**
     * Unlike getProductIdListInfo, this hands a fresh list to the callback and writes nothing into
     * the shared maps. Failure codes -1 (client not ready) and -2 (empty catalog) come from here,
     * and the others are billing response codes.
     */
    public void getProductList(ProductListCallback callback) {
        if (!isReady()) {//开始初始化 failed
            LLog.e_Control("google billing is not ready");
            if (callback != null) {
                callback.onFail(-1, "google billing is not ready");
            }
            return;
        }
        List<GoogleProductListData.Product_list> productList = GooglePlay.getInstance().getProductListData();
        if (productList != null && productList.size() > 0) {
            List<String> skuList = new ArrayList<>();
            for (GoogleProductListData.Product_list product : productList) {
                // Entries are added without a null check, unlike the seeding loop in
                // getProductIdListInfo.
                skuList.add(product.getProduct_id());
            }

            if (isFeatureSupported()) {
                mBillingClient.queryProductDetailsAsync(getProductDetailsParams(skuList, BillingClient.ProductType.INAPP),
                        new ProductDetailsResponseListener() {
                            @Override
                            public void onProductDetailsResponse(BillingResult billingResult, List<ProductDetails> productDetailsList) {
                                // An OK response with an empty list is reported through onFail
                                // with code OK, not as an empty success.
                                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && productDetailsList != null && productDetailsList.size() > 0) {
                                    try {
                                        List<ProductDetail> productDetailList = new ArrayList<>();
                                        for (ProductDetails productDetails : productDetailsList) {
                                            LLog.i_Control(productDetails.toString());
                                            ProductDetail productDetail = new ProductDetail();
                                            productDetail.setProductId(productDetails.getProductId());
                                            productDetail.setType(productDetails.getProductType());
                                            productDetail.setName(productDetails.getName());
                                            productDetail.setTitle(productDetails.getTitle());
                                            productDetail.setDescription(productDetails.getDescription());
                                            productDetail.setPriceAmountMicros(productDetails.getOneTimePurchaseOfferDetails().getPriceAmountMicros());
                                            productDetail.setPriceCurrencyCode(productDetails.getOneTimePurchaseOfferDetails().getPriceCurrencyCode());
                                            productDetail.setFormattedPrice(productDetails.getOneTimePurchaseOfferDetails().getFormattedPrice());
                                            productDetailList.add(productDetail);
                                        }
                                        if (callback != null) {
                                            callback.onSuccess(productDetailList);
                                        }
                                    } catch (Exception e) {
                                        LLog.e_Control("getProductList onSkuDetailsResponse e=" + e.toString());
                                        if (callback != null) {
                                            callback.onFail(billingResult.getResponseCode(), "google billing queryProductDetailsAsync：" + billingResult.getDebugMessage());
                                        }
                                    }
                                } else {
                                    LLog.e_Control("getProductList onSkuDetailsResponse 查询失败" + billingResult.getResponseCode() + " " + billingResult.getDebugMessage());
                                    if (callback != null) {
                                        callback.onFail(billingResult.getResponseCode(), "google billing queryProductDetailsAsync：" + billingResult.getDebugMessage());
                                    }
                                }
                            }
                        }
                );
            } else {
                // Older SKU path. It builds the same ProductDetail list, using the title as the
                // name and the formatted price from getPrice.
                SkuDetailsParams.Builder skuDetailsParamsBuilder = SkuDetailsParams.newBuilder();
                skuDetailsParamsBuilder.setSkusList(skuList).setType(BillingClient.SkuType.INAPP);

                mBillingClient.querySkuDetailsAsync(skuDetailsParamsBuilder.build(), new SkuDetailsResponseListener() {
                    @Override
                    public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {
                        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && skuDetailsList != null && skuDetailsList.size() > 0) {
                            try {
                                List<ProductDetail> productDetailList = new ArrayList<>();
                                for (SkuDetails skuDetails : skuDetailsList) {
                                    LLog.i_Control(skuDetails.toString());
                                    ProductDetail productDetail = new ProductDetail();
                                    productDetail.setProductId(skuDetails.getSku());
                                    productDetail.setType(skuDetails.getType());
                                    productDetail.setName(skuDetails.getTitle());
                                    productDetail.setTitle(skuDetails.getTitle());
                                    productDetail.setDescription(skuDetails.getDescription());
                                    productDetail.setPriceAmountMicros(skuDetails.getPriceAmountMicros());
                                    productDetail.setPriceCurrencyCode(skuDetails.getPriceCurrencyCode());
                                    productDetail.setFormattedPrice(skuDetails.getPrice());
                                    productDetailList.add(productDetail);
                                }
                                if (callback != null) {
                                    callback.onSuccess(productDetailList);
                                }
                            } catch (Exception e) {
                                LLog.e_Control("getProductList onSkuDetailsResponse e=" + e.toString());
                                if (callback != null) {
                                    callback.onFail(billingResult.getResponseCode(), "google billing queryProductDetailsAsync：" + billingResult.getDebugMessage());
                                }
                            }
                        } else {
                            LLog.e_Control("getProductList onSkuDetailsResponse 查询失败" + billingResult.getResponseCode() + " " + billingResult.getDebugMessage());
                            if (callback != null) {
                                callback.onFail(billingResult.getResponseCode(), "google billing queryProductDetailsAsync：" + billingResult.getDebugMessage());
                            }
                        }
                    }
                });
            }
        } else {
            // A missing or empty server catalog is reported as -2 without querying the store.
            LLog.e_Control("getProductList Product_list= null");
            if (callback != null) {
                callback.onFail(-2, "google billing ProductList is empty");
            }
        }
    }
}
