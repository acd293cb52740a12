/*
 * Stand-in for the Play Billing library (7.x) SKU details of the older API, read from the same product details.
 */
package com.android.billingclient.api;

public final class SkuDetails {
    private final ProductDetails details;

    SkuDetails(ProductDetails details) {
        this.details = details;
    }

    public String getSku() {
        return details.getProductId();
    }

    public String getType() {
        return details.getProductType();
    }

    public String getTitle() {
        return details.getTitle();
    }

    public String getDescription() {
        return details.getDescription();
    }

    public long getPriceAmountMicros() {
        return details.getOneTimePurchaseOfferDetails().getPriceAmountMicros();
    }

    public String getPriceCurrencyCode() {
        return details.getOneTimePurchaseOfferDetails().getPriceCurrencyCode();
    }

    public String getPrice() {
        return details.getOneTimePurchaseOfferDetails().getFormattedPrice();
    }

    ProductDetails getProductDetails() {
        return details;
    }

    @Override
    public String toString() {
        return "SkuDetails{" + details + "}";
    }
}
