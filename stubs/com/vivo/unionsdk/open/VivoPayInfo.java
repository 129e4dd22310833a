// Stand-in for vivo's union account/payment SDK, which can't be had here; not the real SDK.
package com.vivo.unionsdk.open;

/** One payment request; built with {@link Builder}. */
public class VivoPayInfo {
    private final String appId;
    private final String cpOrderNo;
    private final String orderAmount;
    private final String productName;
    private final String extUid;
    private final String productDesc;
    private final String vivoSignature;

    private VivoPayInfo(Builder b) {
        this.appId = b.appId;
        this.cpOrderNo = b.cpOrderNo;
        this.orderAmount = b.orderAmount;
        this.productName = b.productName;
        this.extUid = b.extUid;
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
        private String orderAmount;
        private String productName;
        private String extUid;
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

        /**
         * This stub drops extInfo, as it drops the notify URL, balance, role, party, server and
         * VIP values set below, so none of them reaches the built VivoPayInfo; the real SDK's
         * builder keeps them for the payment request.
         */
        public Builder setExtInfo(String extInfo) {
            return this;
        }

        public Builder setNotifyUrl(String notifyUrl) {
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
            return this;
        }

        public Builder setRoleLevel(String roleLevel) {
            return this;
        }

        public Builder setParty(String party) {
            return this;
        }

        public Builder setRoleId(String roleId) {
            return this;
        }

        public Builder setRoleName(String roleName) {
            return this;
        }

        public Builder setExtUid(String extUid) {
            this.extUid = extUid;
            return this;
        }

        public Builder setServerName(String serverName) {
            return this;
        }

        public Builder setVipLevel(String vipLevel) {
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
