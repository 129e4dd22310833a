// Stand-in for vivo's ad SDK, which can't be had here; not the real SDK.
package com.vivo.ad.splash;

import com.vivo.ad.model.AdError;

public interface SplashAdListener {
    void onADClicked();

    void onADDismissed();

    void onADPresent();

    void onNoAD(AdError error);
}
