package com.raldatec.ssjj.vivo;

/**
 * Results the H5 bridge hands back to the page; each argument is JSON text (or plain text).
 */
public interface NjsEvent {
    void onLoginResult(String res);

    void onRegisterRealNameResult(String res);

    void onShowRealNameResult(String res);

    /**
     * Gets the JSON from payResultJson, which always carries a status key.
     */
    void onPayResult(String res);

    void onOrderQueryResult(String res);
}
