// Stand-in for vivo's union account/payment SDK, which can't be had here; not the real SDK.
package com.vivo.unionsdk.open;

public interface VivoPayCallback {
    /** resultStatus: 0 paid, -1 unpaid, -100 missed (the order stays pending for the account). */
    void onVivoPayResult(int resultStatus, OrderResultInfo orderResultInfo);
}
