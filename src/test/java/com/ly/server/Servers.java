package com.ly.server;

import com.ly.sdk.LYSDK;

import org.junit.rules.ExternalResource;

import java.net.URI;

/** Runs the SDK server and log server replacements at the addresses the app's settings name. */
public class Servers extends ExternalResource {
    public SdkServer sdk;
    public LogServer log;

    @Override
    protected void before() throws Throwable {
        SdkServer.reset();
        sdk = SdkServer.start(port("LY_SERVER_URL"));
        log = LogServer.start(port("LY_LOG_URL"));
    }

    @Override
    protected void after() {
        sdk.stop();
        log.stop();
    }

    private static int port(String key) {
        return URI.create(LYSDK.getInstance().getSDKParams().getString(key)).getPort();
    }
}
