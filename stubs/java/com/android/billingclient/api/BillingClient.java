/*
 * Stand-in for the Play Billing library's (7.x) client, which only talks to the Play Store's
 * billing service on a phone. It is a tiny store over stubs/catalog.json: it connects on the main
 * looper, supports the product-details feature, answers details for the catalog's products and
 * nothing for other ids, and keeps owned purchases until they are consumed. It answers unpaid: a
 * purchase flow ends USER_CANCELED. Only test code sets the paid field; then a flow returns a
 * PURCHASED purchase made from the flow's product, account id and profile id.
 */
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class BillingClient {
    private static final String TAG = "BillingClient";

    public interface BillingResponseCode {
        int SERVICE_DISCONNECTED = -1;
        int FEATURE_NOT_SUPPORTED = -2;
        int OK = 0;
        int USER_CANCELED = 1;
        int ERROR = 6;
        int ITEM_NOT_OWNED = 8;
    }

    public interface ProductType {
        String INAPP = "inapp";
    }

    public interface SkuType {
        String INAPP = "inapp";
    }

    public interface FeatureType {
        String PRODUCT_DETAILS = "productDetails";
    }

    public interface ConnectionState {
        int DISCONNECTED = 0;
        int CONNECTING = 1;
        int CONNECTED = 2;
        int CLOSED = 3;
    }

    private final PurchasesUpdatedListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /** The store's products by id. */
    private final Map<String, ProductDetails> catalog = new LinkedHashMap<>();
    /** Owned purchases by token, until consumed. */
    private final Map<String, Purchase> owned = new LinkedHashMap<>();
    private int connectionState = ConnectionState.DISCONNECTED;
    /** Whether purchase flows are paid; only test code sets it. */
    private boolean paid;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
        try (InputStream in = BillingClient.class.getClassLoader().getResourceAsStream("catalog.json")) {
            JSONArray products = new JSONArray(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            for (int i = 0; i < products.length(); i++) {
                ProductDetails details = new ProductDetails(products.getJSONObject(i));
                catalog.put(details.getProductId(), details);
            }
        } catch (Exception e) {
            Log.e(TAG, "catalog can't be read: " + e);
        }
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public boolean isReady() {
        return connectionState == ConnectionState.CONNECTED;
    }

    public int getConnectionState() {
        return connectionState;
    }

    /**
     * In this stub the connection always succeeds on the next main-looper turn; the library's
     * setup can end with an error code.
     */
    public void startConnection(BillingClientStateListener stateListener) {
        connectionState = ConnectionState.CONNECTING;
        handler.post(() -> {
            connectionState = ConnectionState.CONNECTED;
            stateListener.onBillingSetupFinished(result(BillingResponseCode.OK, ""));
        });
    }

    /** Closes the client for good; answers still queued for its listeners are dropped. */
    public void endConnection() {
        connectionState = ConnectionState.CLOSED;
        handler.removeCallbacksAndMessages(null);
    }

    public BillingResult isFeatureSupported(String feature) {
        // This stub reports only PRODUCT_DETAILS as supported; the library asks the Play Store on
        // the device about each feature.
        return result(FeatureType.PRODUCT_DETAILS.equals(feature) ? BillingResponseCode.OK : BillingResponseCode.FEATURE_NOT_SUPPORTED, "");
    }

    public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener responseListener) {
        List<String> ids = new ArrayList<>();
        for (QueryProductDetailsParams.Product product : params.getProductList()) {
            ids.add(product.getProductId());
        }
        List<ProductDetails> found = known(ids);
        BillingResult result = connectionResult();
        handler.post(() -> responseListener.onProductDetailsResponse(result, found));
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener responseListener) {
        List<SkuDetails> found = new ArrayList<>();
        for (ProductDetails details : known(params.getSkusList())) {
            found.add(new SkuDetails(details));
        }
        BillingResult result = connectionResult();
        handler.post(() -> responseListener.onSkuDetailsResponse(result, found));
    }

    /** The catalog's products among these ids; none while not connected. */
    private List<ProductDetails> known(List<String> ids) {
        List<ProductDetails> found = new ArrayList<>();
        for (String id : ids) {
            if (isReady() && catalog.containsKey(id)) {
                found.add(catalog.get(id));
            }
        }
        return found;
    }

    public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener responseListener) {
        // The params' product type is ignored and in-app purchases are returned; the library uses
        // the type set in the params.
        queryPurchasesAsync(ProductType.INAPP, responseListener);
    }

    public void queryPurchasesAsync(String productType, PurchasesResponseListener responseListener) {
        List<Purchase> purchases = isReady() ? new ArrayList<>(owned.values()) : new ArrayList<>();
        BillingResult result = connectionResult();
        handler.post(() -> responseListener.onQueryPurchasesResponse(result, purchases));
    }

    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (!isReady()) {
            return connectionResult();
        }
        if (!paid) {
            handler.post(() -> listener.onPurchasesUpdated(result(BillingResponseCode.USER_CANCELED, "User canceled"), null));
            return result(BillingResponseCode.OK, "");
        }
        try {
            String token = UUID.randomUUID().toString();
            String json = new JSONObject()
                    .put("orderId", "GPA." + UUID.randomUUID().toString().substring(0, 18))
                    .put("packageName", activity.getPackageName())
                    .put("productId", params.getProductDetails().getProductId())
                    .put("purchaseTime", System.currentTimeMillis())
                    .put("purchaseState", Purchase.PurchaseState.PURCHASED)
                    .put("purchaseToken", token)
                    .put("obfuscatedAccountId", params.getObfuscatedAccountId())
                    .put("obfuscatedProfileId", params.getObfuscatedProfileId())
                    .toString();
            // The signature is a Base64 SHA-256 digest of the JSON, not the RSA signature that
            // Play makes, so a check against the app's public key fails.
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(json.getBytes(StandardCharsets.UTF_8));
            Purchase purchase = new Purchase(json, Base64.encodeToString(digest, Base64.NO_WRAP));
            owned.put(token, purchase);
            handler.post(() -> listener.onPurchasesUpdated(result(BillingResponseCode.OK, ""), Collections.singletonList(purchase)));
            return result(BillingResponseCode.OK, "");
        } catch (Exception e) {
            return result(BillingResponseCode.ERROR, e.toString());
        }
    }

    public void consumeAsync(ConsumeParams params, ConsumeResponseListener responseListener) {
        BillingResult result = !isReady() ? connectionResult()
                : owned.remove(params.getPurchaseToken()) != null ? result(BillingResponseCode.OK, "")
                : result(BillingResponseCode.ITEM_NOT_OWNED, "Item not owned");
        handler.post(() -> responseListener.onConsumeResponse(result, params.getPurchaseToken()));
    }

    private BillingResult connectionResult() {
        return isReady() ? result(BillingResponseCode.OK, "") : result(BillingResponseCode.SERVICE_DISCONNECTED, "Service disconnected");
    }

    private static BillingResult result(int responseCode, String debugMessage) {
        return BillingResult.newBuilder().setResponseCode(responseCode).setDebugMessage(debugMessage).build();
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * The params are ignored and build() never checks for this call; the library's build()
         * throws when pending purchases were not enabled.
         */
        public Builder enablePendingPurchases(PendingPurchasesParams params) {
            return this;
        }

        public BillingClient build() {
            return new BillingClient(listener);
        }
    }
}
