/*
 * Stand-in for the publisher SDK's stored pre-registration reward order.
 */
package com.oversea.ab_firstarea.orderSyn;

public class PreRegistrationOrderInfo {
    private String signature;
    private String purchaseToken;
    private String signedData;
    private String productId;
    private String roleId;
    private String roleName;
    private String serverId;
    private String serverName;

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public void setPurchaseToken(String purchaseToken) {
        this.purchaseToken = purchaseToken;
    }

    public void setSignedData(String signedData) {
        this.signedData = signedData;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getRoleId() {
        return roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public String getServerId() {
        return serverId;
    }

    public String getServerName() {
        return serverName;
    }
}
