/*
 * Opens an agreement page by URL in a full-screen WebView activity. Back steps through the page
 * history before leaving, and the WebView is destroyed with the activity.
 */
package com.ly.sdk.protocol;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Shows one agreement page (user agreement or privacy policy) in a WebView.
 */
public class LYProtocolActivity extends Activity {

    private static final String EXTRA_URL = "ly_protocol_url";

    private WebView webView;

    /**
     * Started from an Activity, so no new-task flag is needed.
     */
    public static void showProtocol(Activity ctx, String url) {
        Intent intent = new Intent(ctx, LYProtocolActivity.class);
        intent.putExtra(EXTRA_URL, url);
        ctx.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView = new WebView(this);
        // links on the page stay in this WebView
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        String url = getIntent().getStringExtra(EXTRA_URL);
        // A null or empty URL leaves the page blank instead of failing.
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }

    @Override
    public void onBackPressed() {
        // Back walks the page's own history first and only then closes the activity.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // The WebView is released here and the field is cleared, so later calls find no view to
        // use.
        if (webView != null) {
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }
}
