/*
 * Holds the game server's product list (id, name, type, amount and currency of each product),
 * which the SDK sets at init. GoogleBillingUtil asks the store for the prices of these ids.
 */
package com.welraro.sdk.gppay;

import com.oversea.ab_firstplatform.model.GoogleProductListData;

import java.util.List;

public class GooglePlay {
    private static GooglePlay mInstance;

    private List<GoogleProductListData.Product_list> productListData;

    public static GooglePlay getInstance() {
        if (mInstance == null) {
            synchronized (GooglePlay.class) {
                if (mInstance == null) {
                    mInstance = new GooglePlay();
                }
            }
        }
        return mInstance;
    }

    public List<GoogleProductListData.Product_list> getProductListData() {
        return productListData;
    }

    public void setProductListData(List<GoogleProductListData.Product_list> productListData) {
        this.productListData = productListData;
    }
}
