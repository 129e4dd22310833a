/*
 * Hosts a WebView with a JavaScript bridge and carries the real-name page's exchange with the SDK.
 * The constructor inflates the layout through BaseView and configures the WebView by page type. It
 * then registers a WebJsInterface under the name JsAndroid, installs navigation and progress
 * clients, and loads the URL. Bridge calls arrive as Messages on hander. A REALNAME_ENVIRONMENT
 * request makes getRealNameEnvironment call the page's setup function with user, device and
 * channel ids, and a REALNAME_RESULT of "1" dismisses the owning dialog. The host of mUrl decides
 * which links stay inside the WebView.
 */
package com.ly.sdk.rating.realname;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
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
import android.webkit.URLUtil;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.ly.sdk.LYSDK;
import com.ly.sdk.log.Log;
import com.ly.sdk.rating.realname.WebJsInterface.MESSAGE_TYPE;
import com.ly.sdk.utils.GUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("NewApi")
public class RealNameWebView extends BaseView {

	private String mUrl;
	LayoutInflater inflater;
	public WebView webview;
	public ProgressBar progressBar;
	private int windowHeight = 1300;
	private boolean isCancelDialog = false;
	
	private Activity mActivity;
	private Dialog mDialog;

	
	/**
	 * Bound to the main looper because bridge methods run off the UI thread, while WebView calls
	 * and dialog dismissal must happen on it; msg.what is compared with MESSAGE_TYPE values.
	 */
	private Handler hander = new Handler(Looper.getMainLooper()){
		@Override
		public void handleMessage(Message msg) {
			if(msg.what == MESSAGE_TYPE.REALNAME_ENVIRONMENT.getValue()){
				getRealNameEnvironment();
			}else if(msg.what == MESSAGE_TYPE.REALNAME_RESULT.getValue()){
				Log.i("LYSDK", "js REALNAME_RESULT = " + msg.obj.toString());
				// msg.obj is the string given to callRealNameBack; only exactly "1" dismisses the
				// dialog, and any other value is just logged.
				if("1".equals(msg.obj.toString())){
					Log.i("LYSDK", "js REALNAME_RESULT finish Activity");
					mDialog.dismiss();
				}
			}
			else if(msg.what == MESSAGE_TYPE.REALNAMEAUTHENTICATION.getValue()){
				{
					String url = ((String) msg.obj);
					try {
						JSONObject json = new JSONObject(url);
						json.optString("a");
						json.optString("b");
						json.optString("c");
						json.optString("d");
					} catch (Exception e) {
					}
				}
			} else if(msg.what == MESSAGE_TYPE.VERKFICATIONCODE.getValue()) {//获取验证
				{
					
				}
			}
			
		}
	};
	
	/**
	 * 
	 * @param dialog
	 * @param url
	 * WebView 页面的url 
	 * 
	 * @param type
	 */
	public RealNameWebView(Dialog dialog, String url, int type) {
		// The parent view is built from the SDK's current context and the ly_bbs_view layout; the
		// lookups below search mainView, which comes from BaseView.
		super(LYSDK.getInstance().getContext(),ResUtil.getLayoutId(LYSDK.getInstance().getApplication() , "ly_bbs_view"));
		mDialog = dialog;
		// Links opened outside the WebView are started from this activity rather than from the
		// dialog.
		mActivity = LYSDK.getInstance().getContext();
		mUrl = url;
		
		inflater = LayoutInflater.from(getContext());
		
		 Log.i("LYSDK", "RealNameActivity");
		 	WindowManager windowManager = (WindowManager)getContext().getSystemService(Context.WINDOW_SERVICE);
	        DisplayMetrics dm = new DisplayMetrics();
	        windowManager.getDefaultDisplay().getMetrics(dm);
	        windowHeight = dm.heightPixels;
			webview = (WebView) mainView.findViewById(ResUtil.getId(getContext(), "ly_bbs_webview"));
			webview.setBackgroundColor(Color.parseColor("#fff2ebdc"));
			if(WebTypeEnum.BBS_VIEW_ID.getValue() == type || WebTypeEnum.WEIXIN_STORE_VIEW_ID.getValue() == type){
				progressBar = (ProgressBar) mainView.findViewById(ResUtil.getId(getContext(), "ly_bbs_pbar"));
			}else{
				progressBar = (ProgressBar) mainView.findViewById(ResUtil.getId(getContext(), "ly_bbs_pbar"));				
			}
			webview.requestFocus();
			// Only the user-center type gets DOM storage, cookie and cache settings; every other
			// type, including the real-name page, takes the zoom and wide-viewport branch.
			if(type == WebTypeEnum.USER_CENTRY_VIEW_ID.getValue()){// 个人中心 ，需要支持js  cooking
				String APP_CACHE_DIRNAME = LYSDK.getInstance().getContext().getFilesDir().getAbsolutePath()  + "/TapTapForumWebCache";
				
			    CookieSyncManager.createInstance(LYSDK.getInstance().getContext());
			    webview.getSettings().setDomStorageEnabled(true);
			    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			    	// Third-party cookies and the mixed-content mode exist only from Lollipop on,
			    	// hence the version check.
			    	CookieManager.getInstance().setAcceptThirdPartyCookies(webview, true);
			    	webview.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
			    }
			    webview.getSettings().setAppCacheEnabled(false);
				webview.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
				webview.getSettings().setSupportMultipleWindows(true); 
		        webview.getSettings().setAppCachePath(APP_CACHE_DIRNAME);
		        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) { 
		        	webview.isHardwareAccelerated();
		            // Removes JavaScript interfaces that older system WebViews inject under these
		            // names, so page scripts see only the bridge added below.
		            webview.removeJavascriptInterface("searchBoxJavaBridge_");
		            webview.removeJavascriptInterface("accessibility");
		            webview.removeJavascriptInterface("accessibilityTraversal");
		        } 
			}else{
				webview.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
				webview.getSettings().setSupportZoom(true);
				webview.getSettings().setBuiltInZoomControls(true);
				webview.getSettings().setUseWideViewPort(true);
				webview.getSettings().setAllowContentAccess(true);
			}
			webview.getSettings().setAllowFileAccess(true);
			webview.getSettings().setLoadWithOverviewMode(true);
			webview.getSettings().setJavaScriptEnabled(true);
			webview.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
			// Page scripts reach the annotated methods of WebJsInterface as window.JsAndroid; each
			// method posts to hander instead of touching views directly.
			webview.addJavascriptInterface(new WebJsInterface(hander),"JsAndroid");

			webview.setWebViewClient(new WebViewClient(){ 
				@Override
				public void onPageFinished(WebView view, String url) {
					if (!url.contains(".com/sdkv2")
							&& !url.contains("kf.s")
							&& !url.contains("kf2.s")
							&& !url.contains("e.com/sdkv2")
							&& !url.contains("kf.c")
							&& !url.contains("kf2.c")) {
						if(type != WebTypeEnum.BBS_VIEW_ID.getValue() 
								&& type != WebTypeEnum.REALNAME_VIEW_ID.getValue() 
								&& type != WebTypeEnum.CHARGE_REALNAME_VIEW_ID.getValue()){
						}
					}
					super.onPageFinished(view, url);
				}
				
				 @Override
				public void onPageStarted(WebView view, String url, Bitmap favicon) {
					super.onPageStarted(view, url, favicon);
				}
				 
			    // Returns true when this method has handled the URL. A tel: link opens the dialer
			    // through an ACTION_VIEW intent; if starting it throws, the result becomes false
			    // and the WebView loads the URL itself. A taptap: link is consumed with no action.
			    // A link whose host differs from the host of mUrl goes to an external viewer, and
			    // failures there are ignored. A same-host link is loaded here with the current
			    // page as Referer.
			    @Override
			    public boolean shouldOverrideUrlLoading(WebView view, String url) {
			        boolean external = true;
			        if (url.startsWith("tel:")) {
			            try {
			                Intent intent = new Intent(Intent.ACTION_VIEW,
			                        Uri.parse(url));
			                mActivity.startActivity(intent);
			            } catch (Exception e) {
			                external = false;
			            }
			        } else if (url.startsWith("taptap:")) {
			         
			        } else if (!TextUtils.equals(Uri.parse(url).getHost(), Uri.parse(mUrl).getHost())) {
			            try {
			                mActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
			            } catch (Exception e) {
			            }
			        } else {
			            Map<String, String> extraHeaders = new HashMap<String, String>();
			            // getUrl can be null before any page has loaded, so the Referer header is
			            // added only when a value is present.
			            if (view.getUrl() != null) {
			                extraHeaders.put("Referer", view.getUrl());
			            }
			            view.loadUrl(url, extraHeaders);
			        }
			        return external;
			    }

			});
			webview.setWebChromeClient(new ABCWebChromeClient());
			// Loads only a non-null, non-empty URL, and only when a network is up or the URL is a
			// bundled asset, so the local real-name page still opens offline.
			if ((isNetworkConnected(getContext()) || URLUtil.isAssetUrl(url)) && (url != null) && !"".equals(url)) {
				webview.loadUrl(url);
			}
	}
	
	/** 判断网络连接是否已开 
     * 
     * true 已打开 false 未打开 
     * 
     * */  
	public static boolean isNetworkConnected(Context context) {
		// A network that is still connecting counts as connected; with no active network the
		// result is false.
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo ni = cm.getActiveNetworkInfo();
		return ni != null && ni.isConnectedOrConnecting();
	}

	/**
	 * Ties the progress bar to the page's load progress.
	 */
	class ABCWebChromeClient extends WebChromeClient {

		public void onReceivedSslError(WebView view, SslErrorHandler handler,
				SslError error) {
			handler.cancel();
		}
		@Override
		public void onProgressChanged(WebView view, int progress) {
			progressBar.setVisibility(View.VISIBLE);
			progressBar.setProgress(progress);
			// At progress 1 the WebView is stretched to fill its parent, each update shows the
			// bar, and at 100 the bar is hidden again.
			if(1 == progress){
				ViewGroup.LayoutParams lp = webview.getLayoutParams();  
		        lp.height = ViewGroup.LayoutParams.FILL_PARENT;  
		        webview.setLayoutParams(lp);
			}
			if (progress == 100) {
				progressBar.setVisibility(View.GONE);
			}
			super.onProgressChanged(view, progress);
		}
	}


	@Override
	public void onClick(View v) {
		
	}

	/**
	 * Answers the page's environment request by calling setup with a JSON object holding userId,
	 * deviceId and channelId, so the script becomes
	 * javascript:setup({"userId":…,"deviceId":…,"channelId":…}). If a put throws JSONException,
	 * the keys already added are still sent.
	 */
	public void getRealNameEnvironment(){
	Log.i("LYSDK","getRealNameEnvironment == ");
		//这里进行获取调用js的参数，包括如下几个参数
		/**
		 * 1： userId 当前用户的ID
		 * 2： channelId 当前渠道
		 * 3： deviceId 设备的id号
		 */
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("userId", LYSDK.getInstance().getUToken().getUserID());
			jsonObject.put("deviceId", GUtils.getDeviceID(LYSDK.getInstance().getApplication()));
			jsonObject.put("channelId", LYSDK.getInstance().getCurrChannel());
		}catch (JSONException e1){
			e1.printStackTrace();
		}
		String environmentStr = jsonObject.toString();
		String webUrl="javascript:setup("+environmentStr+")";
		// Before KitKat a javascript: URL is used to run the script; from KitKat on,
		// evaluateJavascript runs it and its returned value is ignored.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
			webview.loadUrl(webUrl);
		} else {
			webview.evaluateJavascript(webUrl, new ValueCallback<String>() {
				@Override 
				public void onReceiveValue(String value) {
				}
			});
		}
	}
}
