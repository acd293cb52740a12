/*
 * Stand-in for the publisher SDK's pay notification to its order server, which cannot be had. The
 * stand-in server accepts the purchase and has it consumed.
 */
package com.oversea.ab_firstarea.f.sdk;

import android.content.Context;

import com.android.billingclient.api.Purchase;
import com.welraro.sdk.gppay.GoogleBillingUtil;
import com.xsdk.ab_firstbase.statisics.util.LLog;

public class DealPayNotify {

    public DealPayNotify(Context context) {
    }

    public void payNotify(String action, String orderId, String uid, String serverId, String roleId,
                          String signedData, String signature, String purchaseToken, Purchase purchase) {
        LLog.i_Control(action + " orderId=" + orderId + " uid=" + uid + " serverId=" + serverId + " roleId=" + roleId
                + " products=" + purchase.getProducts() + " accepted");
        GoogleBillingUtil.getInstance().consume(orderId, purchaseToken);
    }
}
