// Stand-in for vivo's ad SDK, which can't be had here; not the real SDK.
package com.vivo.ad.nativead;

import com.vivo.ad.model.AdError;

import java.util.List;

public interface NativeAdListener {
    void onADLoaded(List<NativeResponse> responses);

    void onClick(NativeResponse response);

    void onNoAD(AdError error);
}
