/*
 * Loads a splash ad and passes its click, dismiss, show and failure events on to a
 * com.ly.sdk.ad.IAdListener. fetchSplashAd first reloads the config, so the position ID, fetch
 * timeout, title and description come from the asset. It then builds the request and starts the
 * load. The listener from the latest call receives the events.
 */
package com.soldetix.supersdk.implement;

import android.app.Activity;

import com.soldetix.supersdk.ParamsTools;
import com.ly.sdk.ad.IAdListener;
import com.vivo.ad.model.AdError;
import com.vivo.ad.splash.SplashAdListener;
import com.vivo.mobilead.model.BackUrlInfo;
import com.vivo.mobilead.splash.SplashAdParams;
import com.vivo.mobilead.splash.VivoSplashAd;

public class SplashAdImpl implements SplashAdListener {
	private String TAG = "LYSDK_AD";
	private static SplashAdImpl 	instance = null;
	private VivoSplashAd 			vivoSplashAd;
	private Activity 				mActivity;
	
	private IAdListener 			mIAdListener;
	
    public boolean 					canJump = false;
    /**
     * Rebuilt on every fetch and kept afterwards.
     */
    protected SplashAdParams.Builder builder;

	private SplashAdImpl() {
	}
	
	public static SplashAdImpl getInstance() {
		if (instance == null) {
			instance = new SplashAdImpl();
		}
		return instance;
	}
	
	public void fetchSplashAd(Activity activity, IAdListener iAdListener) {
		mActivity = activity;
		mIAdListener = iAdListener;
		// The config is loaded here because the static fields are read right after. Without this
		// call they would hold defaults unless another class had already loaded them.
		ParamsTools.getSDKParams(activity);
		
		builder = new SplashAdParams.Builder(ParamsTools.SPLASH_POS_ID);
		// Takes SPLASH_TIME unchanged, for example 3 when the config gives 3.
		builder.setFetchTimeout(ParamsTools.SPLASH_TIME);
        builder.setAppTitle(ParamsTools.TITLE);
        builder.setAppDesc(ParamsTools.DESC);
        String real_url = "vivobrowser://browser.vivo.com";
        real_url += "?i=12";

        BackUrlInfo backUrlInfo = new BackUrlInfo(real_url, "test" + "");
        builder.setBackUrlInfo(backUrlInfo);
        builder.setSplashOrientation(1);

        vivoSplashAd = new VivoSplashAd(activity, this, builder.build());
        vivoSplashAd.loadAd();
	}
	
	@Override
	public void onADClicked() {
		mIAdListener.onClicked();
	}

	@Override
	public void onADDismissed() {
		mIAdListener.onClosed();
	}

	@Override
	public void onADPresent() {
		mIAdListener.onShow();
	}

	@Override
	public void onNoAD(AdError error) {
		mIAdListener.onFailed(error.getErrorCode(), error.getErrorMsg());
	}
}
