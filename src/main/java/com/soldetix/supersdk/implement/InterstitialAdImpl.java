/*
 * Loads and shows an interstitial ad. showInterstitialAd builds a VivoInterstitialAd once and
 * requests a load on every call. onAdReady shows the ad as soon as it has loaded. One lazily
 * created instance keeps the ad object and the most recent listener, which receives every callback
 * the SDK sends.
 */
package com.soldetix.supersdk.implement;

import android.app.Activity;
import android.util.Log;

import com.soldetix.supersdk.ParamsTools;
import com.vivo.mobilead.interstitial.InterstitialAdParams;
import com.vivo.mobilead.interstitial.VivoInterstitialAd;
import com.vivo.mobilead.listener.IAdListener;
import com.vivo.mobilead.model.BackUrlInfo;
import com.vivo.mobilead.model.VivoAdError;

public class InterstitialAdImpl implements IAdListener {
	private String TAG = "LYSDK_AD";
	private static InterstitialAdImpl	instance = null;
	
	private VivoInterstitialAd mInterstitialAd;
	/**
	 * Replaced on every show call, so callbacks for a pending load go to the newest caller.
	 */
	private com.ly.sdk.ad.IAdListener mAdListener;
	
	private InterstitialAdImpl() {
		
	}
	
	public static InterstitialAdImpl getInstance() {
		if (instance == null) {
			instance = new InterstitialAdImpl();
		}
		return instance;
	}
	
	private void initInterstitialAd(Activity activity, com.ly.sdk.ad.IAdListener AdListener) {
		// The ad object is kept after the first call; each call's listener gets the results.
		mAdListener = AdListener;
		if (mInterstitialAd == null)
		{
			InterstitialAdParams.Builder builder = new InterstitialAdParams.Builder(ParamsTools.INTERSTITIAL_POS_ID);
			String real_url = "vivobrowser://browser.vivo.com";
            BackUrlInfo backUrlInfo = new BackUrlInfo(real_url, "test" +"abcd"+ "teststststststtsst");
            builder.setBackUrlInfo(backUrlInfo);

            mInterstitialAd = new VivoInterstitialAd(activity, builder.build(), this);
		}
	}
	
	public void showInterstitialAd(Activity activity, com.ly.sdk.ad.IAdListener AdListener) {
		initInterstitialAd(activity, AdListener);
		
		// load runs on each call, even when the ad was built earlier. The result arrives through
		// onAdReady or onAdFailed.
		mInterstitialAd.load();
	}

	/**
	 * Only drops the reference, so the next showInterstitialAd call builds a new ad object.
	 */
	public void destroyAD() {
		mInterstitialAd = null;
	}

	@Override
	public void onAdShow() {
		Log.d(TAG, "onAdShow");
		mAdListener.onShow();
	}

	@Override
	public void onAdReady() {
		Log.d(TAG, "onAdReady");
		mAdListener.onLoaded();
		// The ad is shown right after onLoaded is reported, so callers need no separate show call.
		// onShow follows when the SDK reports the display.
		mInterstitialAd.showAd();
	}

	@Override
	public void onAdClick() {
		Log.d(TAG, "onAdClick");
		mAdListener.onClicked();
	}

	@Override
	public void onAdClosed() {
		Log.d(TAG, "onAdClose");
		mAdListener.onClosed();
	}

	@Override
	public void onAdFailed(VivoAdError error) {
		Log.d(TAG, "onAdFailed");
		mAdListener.onFailed(error.getErrorCode(), error.getErrorMsg());
	}
}
