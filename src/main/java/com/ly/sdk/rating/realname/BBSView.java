/*
 * Hosts a WebView in a BaseView layout and configures it, the host activity's title bar,
 * orientation and backgrounds according to an integer view type fixed at construction. The
 * constructor sets WebView options, installs a WebViewClient that routes each link by URL scheme
 * and host, a chrome client that drives the progress bar and file pickers, and a JavaScript bridge
 * whose messages are handled on a main-looper Handler. File-picker callbacks wait in two fields
 * until the host activity forwards its result to onActivityResult with FILECHOOSER_RESULTCODE.
 * Attaching to a window sets up the activity's chrome. Detaching restores fullscreen, clears
 * caches and destroys the WebView, so an instance cannot be shown again after it is detached.
 */
package com.ly.sdk.rating.realname;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.ly.sdk.LYSDK;
import com.ly.sdk.log.Log;
import com.ly.sdk.utils.GUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p> 论坛 webview manager</p>
 */
@SuppressLint("NewApi")
public class BBSView extends BaseView {

    /**
     * Looked up in mainView by the constructor. Every load, setting and script call in this class
     * goes through it, and onDetachedFromWindow destroys it.
     */
    public WebView webview;
    /**
     * 屏幕的高度
     */
    private int windowHeight = 1300;
    /**
     * ABCWebChromeClient.onProgressChanged shows and advances this bar, and hides it when progress
     * reaches 100.
     */
    public ProgressBar progressBar;
    /**
     * The constructor overwrites this default. Its value is compared with WebTypeEnum values to
     * choose the WebView settings, the title bar state, the theme and the orientation.
     */
    private int type = WebTypeEnum.BBS_VIEW_ID.getValue();
    /**
     * The initial URL. Its host decides which navigations stay inside this WebView, and
     * onAttachedToWindow inspects its text for service pages.
     */
    private String mUrl;
    private boolean isCancelDialog = false;
    /**
     * The host activity. It starts external intents and file pickers, owns the title and bottom
     * bars, and is finished when the page reports a successful real-name check.
     */
    BaseActivity activityMgr;
    LayoutInflater inflater;

    /**
     * BaseView's constructor inflates the layout first, so mainView exists before the findViewById
     * calls below. The URL is loaded only when a network is connected and the url is non-null and
     * non-empty. With no network a toast is shown instead, and an empty url loads nothing.
     */
    public BBSView(BaseActivity iAcMgr, String url, int type) {
        super(iAcMgr, ResUtil.getLayoutId(iAcMgr.getBaseContext(), "ly_bbs_view"));
        this.type = type;
        activityMgr = iAcMgr;
        mUrl = url;
        inflater = LayoutInflater.from(getContext());

        Log.i("cmge", "RealNameActivity" );

        WindowManager windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(outMetrics);
        windowHeight = outMetrics.heightPixels;
        webview = (WebView) mainView.findViewById(ResUtil.getId(getContext(), "ly_bbs_webview"));
        webview.setBackgroundColor(Color.parseColor("#fff2ebdc"));
        if (WebTypeEnum.BBS_VIEW_ID.getValue() == type || WebTypeEnum.WEIXIN_STORE_VIEW_ID.getValue() == type) {
            progressBar = (ProgressBar) mainView.findViewById(ResUtil.getId(getContext(), "ly_bbs_pbar"));

        } else {
            progressBar = (ProgressBar) mainView.findViewById(ResUtil.getId(getContext(), "ly_bbs_pbar"));
        }
        webview.requestFocus();//请求焦点
        // Only the user-center type gets DOM storage, third-party cookies, a disabled cache and
        // multiple-window support. Every other type gets zoom, a wide viewport and
        // content-provider access instead.
        if (type == WebTypeEnum.USER_CENTRY_VIEW_ID.getValue()) {
            String APP_CACHE_DIRNAME = iAcMgr.getFilesDir().getAbsolutePath() + "/TapTapForumWebCache";
            CookieSyncManager.createInstance(iAcMgr);
            webview.getSettings().setDomStorageEnabled(true); //打开dom storage API功能
            // setAcceptThirdPartyCookies and setMixedContentMode exist only from API 21, hence the
            // version guard. Older devices keep their default mixed-content behavior.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // https 页面不加载 http 内容
                CookieManager.getInstance().setAcceptThirdPartyCookies(webview, true);
                webview.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
            }
            webview.getSettings().setAppCacheEnabled(false); // 关闭应用缓存
            webview.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
            webview.getSettings().setSupportMultipleWindows(true); // 多窗口
            webview.getSettings().setAppCachePath(APP_CACHE_DIRNAME); //设置缓存路径
            // removeJavascriptInterface exists only from API 11, hence this guard.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                webview.isHardwareAccelerated();
                // 移除系统注入的 js 接口
                webview.removeJavascriptInterface("searchBoxJavaBridge_");
                webview.removeJavascriptInterface("accessibility");
                webview.removeJavascriptInterface("accessibilityTraversal");
            }
        } else {
            webview.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE); //关闭webview中缓存
            webview.getSettings().setSupportZoom(true);//支持缩放
            webview.getSettings().setBuiltInZoomControls(true); //设置内置的缩放控件
            webview.getSettings().setUseWideViewPort(true);
            webview.getSettings().setAllowContentAccess(true); // 是否可访问Content Provider的资源

        }
        // From here on, the settings apply to every type, whatever branch ran above.
        webview.getSettings().setAllowFileAccess(true); //设置可以访问文件

        webview.getSettings().setLoadWithOverviewMode(true);
        webview.getSettings().setJavaScriptEnabled(true);
        webview.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        // Exposes WebJsInterface to page scripts under the name JsAndroid. It is given hander,
        // whose handleMessage runs on the main looper and switches on WebJsInterface.MESSAGE_TYPE
        // values.
        webview.addJavascriptInterface(new WebJsInterface(activityMgr, hander), "JsAndroid");
        webview.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                if (!url.contains(".com/sdkv2") && !url.contains("kf.s") && !url.contains("kf2.s") && !url.contains("e.com/sdkv2") && !url.contains("kf.c") && !url.contains("kf2.c") && type != WebTypeEnum.BBS_VIEW_ID.getValue() && type != WebTypeEnum.REALNAME_VIEW_ID.getValue()) {
                    WebTypeEnum.CHARGE_REALNAME_VIEW_ID.getValue();
                }
                super.onPageFinished(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);

            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                boolean ret = true;
                if (url.startsWith("tel:")) { // 如果是拨打电话
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        activityMgr.startActivity(intent);
                    } catch (Exception e) {
                        ret = false;
                    }

                } else if (url.startsWith("taptap:")) {
                    // taptap 协议不加载
                } else if (!TextUtils.equals(Uri.parse(url).getHost(), Uri.parse(mUrl).getHost())) {
                    // 站外链接交给浏览器，不在带 JsAndroid 的页面里打开
                    try {
                        // A failure, such as no app able to handle the link, is swallowed. Because
                        // true is still returned, the WebView stays on the current page.
                        activityMgr.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    } catch (Exception e) {
                    }
                } else {
                    Map<String, String> extraHeaders = new HashMap<>();
                    // The Referer is the page being left. When the WebView has no current URL yet,
                    // no header is sent.
                    if (view.getUrl() != null) {
                        extraHeaders.put("Referer", view.getUrl());
                    }
                    // The method returns true for this case, so this explicit load is what
                    // actually performs the navigation.
                    view.loadUrl(url, extraHeaders);
                }
                return ret;
            }
        });
        webview.setWebChromeClient(new ABCWebChromeClient());
        // The network is checked only once, at construction. If it is down, nothing is loaded
        // later, even after the network returns.
        if (!isNetworkConnected(getContext())) {
            activityMgr.showToastMsg(ResUtil.getStringFromRes(getContext(), ResUtil.getStringId(getContext(), "ly_no_netwrok_connected")));
        } else {
            if (url != null) {
                if (!"".equals(url)) {
                    webview.loadUrl(url);
                }
            }
        }
    }

    /**
     * A network that is still connecting counts as connected. The method returns false when there
     * is no active network. getActiveNetworkInfo needs the ACCESS_NETWORK_STATE permission.
     */
    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm.getActiveNetworkInfo();
        return ni != null && ni.isConnectedOrConnecting();
    }

    public int getType() {
        return type;
    }

    @Override
    protected void onDetachedFromWindow() {
        Log.i("LYSDK", "BBSView onDetachedFromWindow() called");
        activityMgr.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);//ACTIVITY全屏显示
        activityMgr.showTitileCloseButton(false);
        activityMgr.showTitleBar(false);
        activityMgr.setTitleDesc(View.GONE, "");
        webview.getSettings().setSupportZoom(true);
        webview.getSettings().setBuiltInZoomControls(true); //设置内置的缩放控件。均在webview回收前处理
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            webview.getSettings().setDisplayZoomControls(false);
        }
        webview.clearCache(true);
        getContext().deleteDatabase("webview.db");
        getContext().deleteDatabase("webviewCache.db");
        webview.destroy();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onAttachedToWindow() {
        activityMgr.showTitleBar(true);
        String title = null;
        if (WebTypeEnum.SERVICE_VIEW_ID.getValue() == type) {
            title = ResUtil.getStringFromRes(getContext(), ResUtil.getStringId(getContext(), "ly_dragon_cust"));
            // For the service type, mUrl must be non-null, because contains is called on it.
            if (mUrl.contains("http://") || mUrl.contains("https://")) {
                activityMgr.showTitleBar(false);
            }
            if (!mUrl.contains("qrcode")) { //非扫码页面竖屏显示
                if (activityMgr.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                    activityMgr.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
            } else {
                activityMgr.setTitleDesc(View.VISIBLE, title);
                super.onAttachedToWindow();
                return;
            }
        } else if (WebTypeEnum.USER_CENTRY_VIEW_ID.getValue() == type || WebTypeEnum.GAME_ZONE_VIEW_ID.getValue() == type || WebTypeEnum.MESSAGE_VIEW_ID.getValue() == type || WebTypeEnum.NEW_VIEW_ID.getValue() == type) {
            activityMgr.showTitleBar(false);
            activityMgr.showBottomBar(false);
            setBackgroundColor(ResUtil.getColorFromRes(getContext(), android.R.color.transparent));
            activityMgr.setTheme(ResUtil.getStyleId(activityMgr, "ly_DialogTheme"));
            mainView.setBackgroundColor(ResUtil.getColorFromRes(getContext(), android.R.color.transparent));
            webview.setBackgroundColor(ResUtil.getColorFromRes(getContext(), android.R.color.transparent));
            this.postInvalidate();
        } else if (WebTypeEnum.BBS_VIEW_ID.getValue() == type) {
            activityMgr.showTitleBar(false);
            activityMgr.showBottomBar(false);
            if (activityMgr.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                activityMgr.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
            title = ResUtil.getStringFromRes(getContext(), ResUtil.getStringId(getContext(), "ly_m_title_bbs"));

        } else if (WebTypeEnum.REALNAME_VIEW_ID.getValue() == type || WebTypeEnum.CHARGE_REALNAME_VIEW_ID.getValue() == type) {
            // The real-name types show an empty title with only the close button.
            title = "";
            activityMgr.showTitileCloseButton(true);

        } else {
            activityMgr.showTitileCloseButton(true);
            title = ResUtil.getStringFromRes(getContext(), ResUtil.getStringId(getContext(), "ly_m_title_bbs"));
        }
        // For the overlay types, title was never assigned and is still null here.
        activityMgr.setTitleDesc(View.VISIBLE, title);
        super.onAttachedToWindow();
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {

        // onVisibilityChanged is called for this view and for each of its ancestors, so the id
        // check makes the code react only when the view named ly_webview_content becomes visible.
        if (visibility == View.VISIBLE && changedView.getId() == ResUtil.getId(getContext(), "ly_webview_content")) {
            // The user-center type reapplies the dialog theme and the transparent backgrounds each
            // time it becomes visible again.
            if (WebTypeEnum.USER_CENTRY_VIEW_ID.getValue() == type) {
                activityMgr.setTheme(ResUtil.getStyleId(activityMgr, "ly_DialogTheme"));
                mainView.setBackgroundColor(ResUtil.getColorFromRes(changedView.getContext(), android.R.color.transparent));
                webview.setBackgroundColor(ResUtil.getColorFromRes(changedView.getContext(), android.R.color.transparent));
                String url = webview.getUrl();

                if (url != null && !url.contains(".com/sdkv2") && !url.contains("kf.s") && !url.contains("kf2.s") && !url.contains("e.com/sdkv2") && !url.contains("kf.c")) {
                    url.contains("kf2.c");
                }
            } else if (WebTypeEnum.GAME_ZONE_VIEW_ID.getValue() == type || WebTypeEnum.MESSAGE_VIEW_ID.getValue() == type) {
                activityMgr.setTheme(ResUtil.getStyleId(activityMgr, "ly_DialogTheme"));
                this.mainView.setBackgroundColor(ResUtil.getColorFromRes(changedView.getContext(), android.R.color.transparent));
                webview.setBackgroundColor(ResUtil.getColorFromRes(changedView.getContext(), android.R.color.transparent));
                activityMgr.showBottomBar(false);
            } else if (WebTypeEnum.WEIXIN_STORE_VIEW_ID.getValue() == type) {
                // The store type brings the bottom bar back, which the overlay types hide.
                activityMgr.showBottomBar(true);
            }
        }
        super.onVisibilityChanged(changedView, visibility);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (requestCode == BBSView.FILECHOOSER_RESULTCODE) {
            // Returns without work when no picker is pending, for example for a result that reuses
            // this request code.
            if (mUploadMessage == null && uploadMessage == null) return;
            Uri result = null;
            if (intent != null && resultCode == Activity.RESULT_OK) {
                result = intent.getData();
            }
            if (uploadMessage != null) {
                onActivityResultAboveL(requestCode, resultCode, intent);
            } else if (mUploadMessage != null) {
                mUploadMessage.onReceiveValue(result);
                mUploadMessage = null;
            }
        }
    }

    /**
     * Set by the openFileChooser overloads and completed with a single Uri.
     */
    private ValueCallback<Uri> mUploadMessage;
    /**
     * Set by onShowFileChooser and completed with a Uri array.
     */
    public ValueCallback<Uri[]> uploadMessage;
    /**
     * Links the startActivityForResult calls to onActivityResult. The host activity must forward
     * its results to this view for either callback to complete.
     */
    public static final int FILECHOOSER_RESULTCODE = 298801;

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void onActivityResultAboveL(int requestCode, int resultCode, Intent intent) {

        if (requestCode != FILECHOOSER_RESULTCODE || uploadMessage == null) {
            return;
        }
        Uri[] results = null;

        if (resultCode == Activity.RESULT_OK) {
            if (intent != null) {
                String dataString = intent.getDataString();
                ClipData clipData = intent.getClipData();
                if (clipData != null) {
                    results = new Uri[clipData.getItemCount()];
                    for (int i = 0; i < clipData.getItemCount(); i++) {
                        ClipData.Item item = clipData.getItemAt(i);
                        results[i] = item.getUri();
                    }
                }

                if (dataString != null)
                    results = new Uri[]{Uri.parse(dataString)};
            }
        }

        // The pending request is completed even when the pick was cancelled, then dropped so that
        // a new request starts clean.
        uploadMessage.onReceiveValue(results);
        uploadMessage = null;
    }

    /**
     * Drives the progress bar and answers file-chooser requests from the page, for both the old
     * and the new callback styles.
     */
    class ABCWebChromeClient extends WebChromeClient {

        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            handler.cancel();
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            progressBar.setVisibility(View.VISIBLE);
            progressBar.setProgress(newProgress);
            // Runs only when the reported progress is exactly 1.
            if (1 == newProgress) {
                //开始加载时 webview 重新layout。
                ViewGroup.LayoutParams params = webview.getLayoutParams();
                params.height = ViewGroup.LayoutParams.MATCH_PARENT;
                webview.setLayoutParams(params);
            }
            // Each progress callback first makes the bar visible, so a new load shows it again
            // after it was hidden here.
            if (newProgress == 100) {
                progressBar.setVisibility(View.GONE);
            }
            super.onProgressChanged(view, newProgress);

        }

        protected void openFileChooser(
                ValueCallback uploadMsg, String acceptType) {
            mUploadMessage = uploadMsg;
            Intent i = new Intent(Intent.ACTION_GET_CONTENT);
            i.addCategory(Intent.CATEGORY_OPENABLE);
            i.setType("image/*");
            activityMgr.startActivityForResult(
                    Intent.createChooser(i, "File Browser"),
                    FILECHOOSER_RESULTCODE);
        }

        // For Android  >= 5.0
        @Override
        public boolean onShowFileChooser(WebView mWebView,
                                         ValueCallback<Uri[]> filePathCallback,
                                         WebChromeClient.FileChooserParams fileChooserParams) {
            boolean ret = true;
            // Completes any earlier pending request with null before replacing it, so the first
            // request is not left waiting.
            if (uploadMessage != null) {
                uploadMessage.onReceiveValue(null);
                uploadMessage = null;
            }
            uploadMessage = filePathCallback;
            // createIntent builds the picker intent from the page's file input. If no activity can
            // handle it, the callback is dropped and false is returned, so the WebView falls back
            // to its default handling.
            Intent intent = fileChooserParams.createIntent();
            try {
                activityMgr.startActivityForResult(intent, FILECHOOSER_RESULTCODE);
            } catch (ActivityNotFoundException e) {
                uploadMessage = null;
                Toast.makeText(activityMgr.getApplicationContext(), "Cannot Open File Chooser", Toast.LENGTH_LONG).show();
                ret = false;
            }
            return ret;
        }

        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
            mUploadMessage = uploadMsg;
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType("image/*");
            activityMgr.startActivityForResult(Intent.createChooser(intent, "File Browser"), FILECHOOSER_RESULTCODE);
        }

        protected void openFileChooser(ValueCallback<Uri> uploadMsg) {
            mUploadMessage = uploadMsg;
            Intent i = new Intent(Intent.ACTION_GET_CONTENT);
            i.addCategory(Intent.CATEGORY_OPENABLE);
            i.setType("image/*");
            activityMgr.startActivityForResult(Intent.createChooser(i,
                    "File Chooser"), FILECHOOSER_RESULTCODE);

        }

    }

    /**
     * The Handler is bound to the main looper, so script-driven WebView calls such as
     * evaluateJavascript and activity calls run on the UI thread.
     */
    private Handler hander = new Handler(Looper.getMainLooper()) {
        public void handleMessage(Message msg) {
            if (msg.what == WebJsInterface.MESSAGE_TYPE.REALNAME_ENVIRONMENT.getValue()) {
                getRealNameEnvironment(activityMgr);

            } else if (msg.what == WebJsInterface.MESSAGE_TYPE.REALNAME_RESULT.getValue()) {
                // msg.obj must be non-null here, since toString is called on it.
                Log.i("LYSDK", "js REALNAME_RESULT = " + msg.obj.toString());
                // Only the exact string 1 finishes the activity. Any other value is only logged.
                if ("1".equals(msg.obj.toString())) {
                    //实名认证回调成功，关闭当前页面
                    Log.i("LYSDK", "js REALNAME_RESULT finish Activity");
                    activityMgr.finish();
                }

            } else if (msg.what == WebJsInterface.MESSAGE_TYPE.OPENACCOUNTMANNAGEVIEW.getValue()) {
                activityMgr.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                    }
                });
            } else if (msg.what == WebJsInterface.MESSAGE_TYPE.REALNAMEAUTHENTICATION.getValue()) {
                //实名认证入参解析
                try {
                    JSONObject json = new JSONObject((String) msg.obj);
                    json.optString("a");
                    json.optString("b");
                    json.optString("c");
                    json.optString("d");
                } catch (Exception e) {
                }
            } else if (msg.what == WebJsInterface.MESSAGE_TYPE.VERKFICATIONCODE.getValue()) {
            }
        }
    };

    /**
     * 获取认证环境
     *
     * @param activity
     */
    public void getRealNameEnvironment(Activity activity) {
        // Does nothing when there is no user token. Otherwise it builds a JSON object with the
        // userId, deviceId and channelId keys and calls the page function setup with it. The JSON
        // text is embedded directly as the call argument, giving a script such as
        // javascript:setup({"userId":...}).
        Log.i("LYSDK", "getRealNameEnvironment == ");
        JSONObject jsonObject = new JSONObject();

        if (LYSDK.getInstance().getUToken() != null) {
            try {
                jsonObject.put("userId", LYSDK.getInstance().getUToken().getUserID());
                jsonObject.put("deviceId", GUtils.getDeviceID(LYSDK.getInstance().getApplication()));
                jsonObject.put("channelId", LYSDK.getInstance().getCurrChannel());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            String environment = jsonObject.toString();
            Log.i("LYSDK", "environment  = " + environment);
            String content = "javascript:setup(" + environment + ")";
            Log.i("LYSDK", "content  = " + content);
            // evaluateJavascript exists only from API 19. Older versions run the same script by
            // loading it as a javascript: URL. The script's return value is ignored.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                webview.loadUrl(content);
            } else {
                webview.evaluateJavascript(content, new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String value) {

                    }
                });
            }
        }
    }

    @Override
    public void onClick(View v) {
    }

    private Dialog dialog;
}
