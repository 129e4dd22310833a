// Stand-in for vivo's ad SDK, which can't be had here; not the real SDK.
package com.vivo.mobilead.manager;

import android.app.Application;

public class VivoAdManager {
    private static VivoAdManager sInstance;

    private VivoAdManager() {
    }

    public static synchronized VivoAdManager getInstance() {
        if (sInstance == null) {
            sInstance = new VivoAdManager();
        }
        return sInstance;
    }

    public synchronized void init(Application application, String appId) {
    }
}
