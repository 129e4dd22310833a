package com.ly.sdk.verify;

import com.ly.sdk.LYSDK;

public class LYProxy {

    /**
     * The SDK server address from the LY_SERVER_URL setting, without a trailing slash.
     */
    public static String getLYServerUrl() {
        String url = LYSDK.getInstance().getSDKParams().getString("LY_SERVER_URL");
        if (url != null && url.endsWith("/")) {
            url = url.substring(0, url.length() - 1);
        }
        return url;
    }
}
