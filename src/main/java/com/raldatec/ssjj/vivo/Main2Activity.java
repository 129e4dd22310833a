package com.raldatec.ssjj.vivo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ly.sdk.LYSDK;
import com.ly.sdk.SDKParams;

import ralmeRel.JSInvokeClass;

/**
 * The game activity: the H5 game in a full-screen WebView with the JSInvokeClass bridge. It also
 * starts the SDK and hands it this activity's lifecycle.
 */
public class Main2Activity extends Activity {

    private static final String TAG = "Main2Activity";
    /** Name under which the page reaches the bridge: window.JSInvokeClass.login() etc. */
    public static final String JS_INTERFACE_NAME = "JSInvokeClass";

    /** The game's WebView; LoginEvent, CommonRet and RewardAdRet send results into the page through it. */
    public static WebView webView;

    private WebView ownWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ownWebView = new WebView(this);
        ownWebView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        WebSettings settings = ownWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // Pages and links stay inside the game view.
        ownWebView.setWebViewClient(new WebViewClient());
        ownWebView.setWebChromeClient(new WebChromeClient());
        ownWebView.addJavascriptInterface(new JSInvokeClass(this), JS_INTERFACE_NAME);
        setContentView(ownWebView);
        // Set after setContentView, so the static field names the view of the most recently
        // created game activity.
        webView = ownWebView;

        // SDKUtility starts before LYSDK, and LYSDK's params are read only after its init.
        SDKUtility.sdkInit(this);
        LYSDK.getInstance().init(this);

        SDKParams params = LYSDK.getInstance().getSDKParams();
        String gameUrl = params == null ? null : params.getString("LY_GAME_URL");
        // With no URL, the SDK is still started and the activity keeps a blank WebView.
        if (gameUrl == null || gameUrl.trim().length() == 0) {
            Log.e(TAG, "LY_GAME_URL is not set in ly_developer_config.properties; no game page to load");
            return;
        }
        ownWebView.loadUrl(gameUrl.trim());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results of activities the SDK started, such as its real-name page, are passed on to
        // LYSDK.
        LYSDK.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onResume() {
        super.onResume();
        ownWebView.onResume();
        LYSDK.getInstance().onResume();
    }

    @Override
    protected void onPause() {
        // Pause goes to the SDK first and to super last, the reverse of onResume's order.
        LYSDK.getInstance().onPause();
        ownWebView.onPause();
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        // The SDK hears the back press first, e.g. for a playing video ad; the activity then
        // handles back as usual.
        LYSDK.getInstance().onBackPressed();
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // The static field keeps pointing at this view so late SDK results do not fail; a
        // destroyed WebView ignores them.
        ViewGroup parent = (ViewGroup) ownWebView.getParent();
        // Detached from the layout before destroy().
        if (parent != null) {
            parent.removeView(ownWebView);
        }
        ownWebView.destroy();
        super.onDestroy();
    }
}
