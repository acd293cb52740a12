/*
 * Stand-in for the publisher SDK's pre-registration reward orders. No pre-registration campaign
 * exists in the stand-in: none is flagged and no order is kept.
 */
package com.oversea.ab_firstarea.orderSyn;

public class GooglePreRegistrationSupplementOrder {
    private static GooglePreRegistrationSupplementOrder mInstance;

    public static GooglePreRegistrationSupplementOrder getInstance() {
        if (mInstance == null) {
            mInstance = new GooglePreRegistrationSupplementOrder();
        }
        return mInstance;
    }

    public boolean isGooglePreReg() {
        return false;
    }

    public PreRegistrationOrderInfo getPreRegistrationOrderInfoBySignature(String signature) {
        return null;
    }

    public PreRegistrationOrderInfo getPreRegistrationOrderInfo() {
        return null;
    }

    public boolean isOrderExist() {
        return false;
    }

    public void updateOrder(PreRegistrationOrderInfo orderInfo) {
    }

    public void preRegRewardNotify(String signedData, String signature, String purchaseToken, String roleId,
                                   String roleName, String serverId, String serverName) {
    }
}
