/*
 * Receives a loaded native ad's data, or a failure code and message.
 */
package com.ly.sdk.ad;

public interface INativeAdListener {
    public void onNativeAdLoaded(NativeAdData data);

    public void onFailed(int code, String msg);
}
