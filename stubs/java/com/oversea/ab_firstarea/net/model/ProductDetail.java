/*
 * Stand-in for the publisher SDK's product detail bean: a product with its store price, as the
 * game receives it in OnProductList.
 */
package com.oversea.ab_firstarea.net.model;

public class ProductDetail {
    private String productId;
    private String type;
    private String name;
    private String title;
    private String description;
    private long priceAmountMicros;
    private String priceCurrencyCode;
    private String formattedPrice;

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setPriceAmountMicros(long priceAmountMicros) {
        this.priceAmountMicros = priceAmountMicros;
    }

    public void setPriceCurrencyCode(String priceCurrencyCode) {
        this.priceCurrencyCode = priceCurrencyCode;
    }

    public void setFormattedPrice(String formattedPrice) {
        this.formattedPrice = formattedPrice;
    }
}
