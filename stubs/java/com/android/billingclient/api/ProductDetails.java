/*
 * Stand-in for the Play Billing library (7.x) details of a one-time product, computed from its catalog entry (stubs/catalog.json):
 * the product name serves as title, name and description, and the amount gives the price.
 */
package com.android.billingclient.api;

import org.json.JSONObject;

import java.math.BigDecimal;
import java.text.NumberFormat;
import java.util.Currency;

public final class ProductDetails {
    private final String productId;
    private final String productType;
    private final String name;
    private final OneTimePurchaseOfferDetails oneTimePurchaseOfferDetails;

    ProductDetails(JSONObject product) {
        productId = product.optString("product_id");
        productType = product.optString("product_type", BillingClient.ProductType.INAPP);
        name = product.optString("product_name");
        oneTimePurchaseOfferDetails = new OneTimePurchaseOfferDetails(new BigDecimal(product.optString("amount")),
                Currency.getInstance(product.optString("currency_code")));
    }

    public String getProductId() {
        return productId;
    }

    public String getProductType() {
        return productType;
    }

    public String getName() {
        return name;
    }

    public String getTitle() {
        return name;
    }

    public String getDescription() {
        return name;
    }

    public OneTimePurchaseOfferDetails getOneTimePurchaseOfferDetails() {
        return oneTimePurchaseOfferDetails;
    }

    @Override
    public String toString() {
        return "ProductDetails{productId=" + productId + ", price=" + oneTimePurchaseOfferDetails.getFormattedPrice() + "}";
    }

    public static final class OneTimePurchaseOfferDetails {
        private final long priceAmountMicros;
        private final String priceCurrencyCode;
        private final String formattedPrice;

        OneTimePurchaseOfferDetails(BigDecimal amount, Currency currency) {
            priceAmountMicros = amount.movePointRight(6).longValueExact();
            priceCurrencyCode = currency.getCurrencyCode();
            NumberFormat format = NumberFormat.getCurrencyInstance();
            format.setCurrency(currency);
            formattedPrice = format.format(amount);
        }

        public long getPriceAmountMicros() {
            return priceAmountMicros;
        }

        public String getPriceCurrencyCode() {
            return priceCurrencyCode;
        }

        public String getFormattedPrice() {
            return formattedPrice;
        }
    }
}
