// Stand-in for vivo's ad SDK, which can't be had here; not the real SDK.
package com.vivo.mobilead.listener;

import com.vivo.mobilead.model.VivoAdError;

/** Listener of banner and interstitial ads. */
public interface IAdListener {
    void onAdShow();

    void onAdReady();

    void onAdClick();

    void onAdClosed();

    void onAdFailed(VivoAdError error);
}
