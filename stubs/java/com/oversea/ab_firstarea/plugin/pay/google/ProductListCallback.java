/*
 * Stand-in for the publisher SDK's product list callback.
 */
package com.oversea.ab_firstarea.plugin.pay.google;

import com.oversea.ab_firstarea.net.model.ProductDetail;

import java.util.List;

public interface ProductListCallback {
    void onSuccess(List<ProductDetail> products);

    void onFail(int code, String message);
}
