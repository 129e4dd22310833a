// Stand-in for vivo's ad SDK, which can't be had here; not the real SDK.
package com.vivo.mobilead.model;

/** Where the ad's back button leads, and its label; the stand-in has no back button. */
public class BackUrlInfo {
    public BackUrlInfo(String backUrl, String btnName) {
    }
}
