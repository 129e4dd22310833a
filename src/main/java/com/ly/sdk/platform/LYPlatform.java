package com.ly.sdk.platform;

import com.ly.sdk.plugin.LYUser;

/**
 * Platform facts for the SDK's own reports.
 */
public class LYPlatform {

    private static LYPlatform instance;

    private LYPlatform() {
    }

    /**
     * Lazy singleton, synchronized so that concurrent first calls share one instance.
     */
    public static synchronized LYPlatform getInstance() {
        if (instance == null) {
            instance = new LYPlatform();
        }
        return instance;
    }

    /**
     * OAID JSON: the channel's value first, then the OAID plugin's; null when neither has one.
     */
    public String getOAIDParams() {
        // May return null.
        return LYUser.getInstance().getOAIDParams();
    }
}
