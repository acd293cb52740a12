/*
 * Stand-in for the publisher SDK's pay parameters: the product, order and role data of one
 * purchase, as the game hands them to pay.
 */
package com.oversea.ab_firstplatform.plugin.pay;

public class Lxhw_PayParams {

    public enum ProductType {
        COIN
    }

    private String productId;
    /** The id of the product in the store, when it differs from the game's product id. */
    private String storeProductId;
    private ProductType product_type;
    private String cpOrderID;
    private int balance;
    private String productName;
    private String productDesc;
    private String roleId;
    private String roleName;
    private int roleLevel;
    private String serverId;
    private String serverName;
    private String vip;
    private String extension;

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getStoreProductId() {
        return storeProductId;
    }

    public void setProduct_type(ProductType product_type) {
        this.product_type = product_type;
    }

    public void setCpOrderID(String cpOrderID) {
        this.cpOrderID = cpOrderID;
    }

    public void setBalance(int balance) {
        this.balance = balance;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public int getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(int roleLevel) {
        this.roleLevel = roleLevel;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public void setVip(String vip) {
        this.vip = vip;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }
}
