// Stand-in for vivo's union account/payment SDK, which can't be had here; not the real SDK.
package com.vivo.unionsdk.open;

/** One order as the payment service reports it; JavaBean getters, so fastjson can serialize it. */
public class OrderResultInfo {
    private final String transNo;
    private final String cpOrderNumber;
    private final String productPrice;

    OrderResultInfo(String transNo, String cpOrderNumber, String productPrice) {
        this.transNo = transNo;
        this.cpOrderNumber = cpOrderNumber;
        this.productPrice = productPrice;
    }

    public String getTransNo() {
        return transNo;
    }

    public String getCpOrderNumber() {
        return cpOrderNumber;
    }

    public String getProductPrice() {
        return productPrice;
    }

    @Override
    public String toString() {
        return "OrderResultInfo{transNo=" + transNo + ", cpOrderNumber=" + cpOrderNumber
                + ", productPrice=" + productPrice + "}";
    }
}
