/*
 * Stand-in for the publisher SDK's product list of the game server: one Product_list entry a
 * product, as stubs/catalog.json holds them.
 */
package com.oversea.ab_firstplatform.model;

public class GoogleProductListData {

    public static class Product_list {
        private String product_id;
        private String product_name;
        private String product_type;
        private String amount;
        private String currency_code;

        public String getProduct_id() {
            return product_id;
        }

        public String getProduct_name() {
            return product_name;
        }

        public String getProduct_type() {
            return product_type;
        }

        public String getAmount() {
            return amount;
        }

        public String getCurrency_code() {
            return currency_code;
        }
    }
}
