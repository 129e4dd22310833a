package com.ly.sdk;

import android.content.Context;
import android.content.res.Configuration;

/**
 * Application proxy of a channel; LYSDK creates it from LY_APPLICATION_PROXY_NAME and hands it
 * the application lifecycle.
 */
public interface IApplicationListener {

    /**
     * Called from LYSDK.onAppAttachBaseContext right after the proxy is made, so before
     * onProxyCreate.
     */
    public void onProxyAttachBaseContext(Context base);

    public void onProxyCreate();

    public void onProxyConfigurationChanged(Configuration config);

    public void onProxyTerminate();
}
