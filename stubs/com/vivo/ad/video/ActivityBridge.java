// Stand-in for vivo's ad SDK, which can't be had here; not the real SDK.
package com.vivo.ad.video;

/** The host activity's lifecycle, handed on to the video player. */
public interface ActivityBridge {
    void onResume();

    void onPause();

    /** True when the player used the back press (it closed a playing video). */
    boolean onBackPressed();
}
