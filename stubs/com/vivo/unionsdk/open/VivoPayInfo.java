// Stand-in for vivo's union account/payment SDK, which can't be had here; not the real SDK.
package com.vivo.unionsdk.open;

/** One payment request; built with {@link Builder}. */
public class VivoPayInfo {
    private final String appId;
    private final String cpOrderNo;
    private final String extInfo;
    private final String notifyUrl;
    private final String orderAmount;
    private final String productName;
    private final String balance;
    private final String roleLevel;
    private final String party;
    private final String roleId;
    private final String roleName;
    private final String extUid;
    private final String serverName;
    private final String vipLevel;
    private final String productDesc;
    private final String vivoSignature;

    private VivoPayInfo(Builder b) {
        this.appId = b.appId;
        this.cpOrderNo = b.cpOrderNo;
        this.extInfo = b.extInfo;
        this.notifyUrl = b.notifyUrl;
        this.orderAmount = b.orderAmount;
        this.productName = b.productName;
        this.balance = b.balance;
        this.roleLevel = b.roleLevel;
        this.party = b.party;
        this.roleId = b.roleId;
        this.roleName = b.roleName;
        this.extUid = b.extUid;
        this.serverName = b.serverName;
        this.vipLevel = b.vipLevel;
        this.productDesc = b.productDesc;
        this.vivoSignature = b.vivoSignature;
    }

    public String getAppId() {
        return appId;
    }

    public String getCpOrderNo() {
        return cpOrderNo;
    }

    public String getOrderAmount() {
        return orderAmount;
    }

    public String getProductName() {
        return productName;
    }

    public String getProductDesc() {
        return productDesc;
    }

    public String getExtUid() {
        return extUid;
    }

    public String getVivoSignature() {
        return vivoSignature;
    }

    public static class Builder {
        private String appId;
        private String cpOrderNo;
        private String extInfo;
        private String notifyUrl;
        private String orderAmount;
        private String productName;
        private String balance;
        private String roleLevel;
        private String party;
        private String roleId;
        private String roleName;
        private String extUid;
        private String serverName;
        private String vipLevel;
        private String productDesc;
        private String vivoSignature;

        public Builder setAppId(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder setCpOrderNo(String cpOrderNo) {
            this.cpOrderNo = cpOrderNo;
            return this;
        }

        public Builder setExtInfo(String extInfo) {
            this.extInfo = extInfo;
            return this;
        }

        public Builder setNotifyUrl(String notifyUrl) {
            this.notifyUrl = notifyUrl;
            return this;
        }

        public Builder setOrderAmount(String orderAmount) {
            this.orderAmount = orderAmount;
            return this;
        }

        public Builder setProductName(String productName) {
            this.productName = productName;
            return this;
        }

        public Builder setBalance(String balance) {
            this.balance = balance;
            return this;
        }

        public Builder setRoleLevel(String roleLevel) {
            this.roleLevel = roleLevel;
            return this;
        }

        public Builder setParty(String party) {
            this.party = party;
            return this;
        }

        public Builder setRoleId(String roleId) {
            this.roleId = roleId;
            return this;
        }

        public Builder setRoleName(String roleName) {
            this.roleName = roleName;
            return this;
        }

        public Builder setExtUid(String extUid) {
            this.extUid = extUid;
            return this;
        }

        public Builder setServerName(String serverName) {
            this.serverName = serverName;
            return this;
        }

        public Builder setVipLevel(String vipLevel) {
            this.vipLevel = vipLevel;
            return this;
        }

        public Builder setProductDesc(String productDesc) {
            this.productDesc = productDesc;
            return this;
        }

        public Builder setVivoSignature(String vivoSignature) {
            this.vivoSignature = vivoSignature;
            return this;
        }

        public VivoPayInfo build() {
            return new VivoPayInfo(this);
        }
    }
}
