package com.raldatec.ssjj.vivo;

/**
 * Result of a one-shot call (the interstitial ad): onComplete with a JSON result, onError with the reason.
 */
public interface CommonCb {
    /**
     * Ad233 passes the event JSON as res and the ad id as s.
     */
    void onComplete(String res, String s);

    void onError(String error);
}
