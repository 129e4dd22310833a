package com.ly.server;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import com.ly.sdk.LYSDK;

import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;

import java.net.URI;

/**
 * Runs the SDK server and log server replacements at the addresses the app's settings name, and
 * gives the phone a Wi-Fi name as a real phone has (Robolectric's network has neither type name
 * nor extra info).
 */
public class Servers extends ExternalResource {
    public SdkServer sdk;
    public LogServer log;

    @Override
    protected void before() throws Throwable {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Quoted, as Android reports an SSID.
        shadowOf(connectivity.getActiveNetworkInfo()).setExtraInfo("\"home\"");
        // Reset before the start, so each test begins from the server's defaults.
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
        // The ports come from the SDK params' URLs, so the replacements listen where the app
        // already sends. A URL without a port gives -1.
        return URI.create(LYSDK.getInstance().getSDKParams().getString(key)).getPort();
    }
}
