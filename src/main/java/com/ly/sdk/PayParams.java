/*
 * Plain holder of one payment order. The game fills it through setters and hands it to the payment
 * call, which reads it back through the getters. No field is checked or defaulted beyond Java's
 * null and 0.
 */
package com.ly.sdk;

/**
 * Order data a game hands to the channel payment (CSSuperSDKManager.pay). Price is in fen.
 */
public class PayParams {

    private String orderID;
    /**
     * URL string, null unless set; nothing here checks its form.
     */
    private String payCallUrl;
    /**
     * Whole fen in an int: 6.00 yuan is 600, and an unset price stays 0.
     */
    private int price;
    private String productName;
    private String productDesc;
    private int coinNum;
    /**
     * Role level is an int here, while UserExtraData keeps it as a String.
     */
    private int roleLevel;
    private String roleId;
    private String roleName;
    private String serverName;
    /**
     * VIP level kept as a String, null when unset.
     */
    private String vip;

    public String getOrderID() {
        return orderID;
    }

    public void setOrderID(String orderID) {
        this.orderID = orderID;
    }

    public String getPayCallUrl() {
        return payCallUrl;
    }

    public void setPayCallUrl(String payCallUrl) {
        this.payCallUrl = payCallUrl;
    }

    public int getPrice() {
        return price;
    }

    /**
     * Accepts any int, including zero or negative values; no range is enforced.
     */
    public void setPrice(int price) {
        this.price = price;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductDesc() {
        return productDesc;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }

    public int getCoinNum() {
        return coinNum;
    }

    public void setCoinNum(int coinNum) {
        this.coinNum = coinNum;
    }

    public int getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(int roleLevel) {
        this.roleLevel = roleLevel;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getVip() {
        return vip;
    }

    public void setVip(String vip) {
        this.vip = vip;
    }
}
