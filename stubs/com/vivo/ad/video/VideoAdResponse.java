// Stand-in for vivo's ad SDK, which can't be had here; not the real SDK.
package com.vivo.ad.video;

import android.app.Activity;

/** A loaded video ad. */
public interface VideoAdResponse {
    void playVideoAD(Activity activity);
}
