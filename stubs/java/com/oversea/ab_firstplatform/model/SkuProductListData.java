/*
 * Stand-in for the publisher SDK's shared price tables: product id to price info (the server's
 * default and the store's real price) and product id to product detail.
 */
package com.oversea.ab_firstplatform.model;

import com.oversea.ab_firstarea.net.model.ProductDetail;

import java.util.HashMap;
import java.util.Map;

public class SkuProductListData {
    private static SkuProductListData mInstance;

    private final Map<String, Product_info> product_infoMap = new HashMap<>();
    private final Map<String, ProductDetail> productDetailMap = new HashMap<>();

    public static SkuProductListData getInstance() {
        if (mInstance == null) {
            mInstance = new SkuProductListData();
        }
        return mInstance;
    }

    public Map<String, Product_info> getProduct_infoMap() {
        return product_infoMap;
    }

    public Map<String, ProductDetail> getProductDetailMap() {
        return productDetailMap;
    }

    public static class Product_info {
        private String product_id;
        private String defaultMoney;
        private String defaultCurrency;
        private String realMoney;
        private String realCurrency;
        private String title;
        private String description;
        private long price_amount_micros;

        public void setProduct_id(String product_id) {
            this.product_id = product_id;
        }

        public void setDefaultMoney(String defaultMoney) {
            this.defaultMoney = defaultMoney;
        }

        public void setDefaultCurrency(String defaultCurrency) {
            this.defaultCurrency = defaultCurrency;
        }

        public void setRealMoney(String realMoney) {
            this.realMoney = realMoney;
        }

        public void setRealCurrency(String realCurrency) {
            this.realCurrency = realCurrency;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public void setPrice_amount_micros(long price_amount_micros) {
            this.price_amount_micros = price_amount_micros;
        }
    }
}
