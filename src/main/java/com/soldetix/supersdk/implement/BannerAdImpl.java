/*
 * Shows a banner ad by creating a VivoBannerAd, taking its view and adding that view to a
 * container, then passes the SDK's callbacks on to a com.ly.sdk.ad.IAdListener. One lazily created
 * instance holds the ad, its view and the listener. While an ad object exists, a show call changes
 * only the stored activity. hideBannerAd, onDestroy and the close callback each clear the ad, so
 * the next show builds a new one. One show path takes a caller's container and pins the banner to
 * the bottom; the other uses the activity's content view with a top or bottom position.
 */
package com.soldetix.supersdk.implement;

import android.app.Activity;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.soldetix.supersdk.ParamsTools;
import com.vivo.mobilead.banner.BannerAdParams;
import com.vivo.mobilead.banner.VivoBannerAd;
import com.vivo.mobilead.listener.IAdListener;
import com.vivo.mobilead.model.BackUrlInfo;
import com.vivo.mobilead.model.VivoAdError;

public class BannerAdImpl implements IAdListener {
	private String TAG = "LYSDK_AD";
	/**
	 * Created on the first getInstance call, with no locking.
	 */
	private static BannerAdImpl		instance = null;

	private VivoBannerAd 	mBannerAd;
	/**
	 * The view taken from mBannerAd and added to a container. It is tracked so it can be detached
	 * before a new view is added, or on hide.
	 */
	private View 			adView;
	
	private Activity mActivity;
	/**
	 * Set only when a new ad is built, so a listener passed while an ad exists never receives
	 * callbacks.
	 */
	private com.ly.sdk.ad.IAdListener mAdListener;
	
	private BannerAdImpl() {
	}
	
	public static BannerAdImpl getInstance() {
		if (instance == null) {
			instance = new BannerAdImpl();
		}
		return instance;
	}
	
	private void initBannerAd(Activity activity, ViewGroup mAdContainer, com.ly.sdk.ad.IAdListener AdListener) {
		mActivity = activity;
		// Skipping when an ad exists keeps repeated show calls from stacking banners. The listener
		// and the view stay those of the call that built the ad.
		if (mBannerAd == null)
		{
			mAdListener = AdListener;
			
			BannerAdParams.Builder builder = new BannerAdParams.Builder(ParamsTools.BANNER_POS_ID);
            builder.setRefreshIntervalSeconds(ParamsTools.BANNER_AD_TIME);
            BackUrlInfo backUrlInfo = new BackUrlInfo("", "我是Banner的 btn_Name");
            builder.setBackUrlInfo(backUrlInfo);

            mBannerAd = new VivoBannerAd(activity, builder.build(), this);
            
            // Detaches the previous ad's leftover view from this container before the new view is
            // added.
            if (adView != null) {
				mAdContainer.removeView(adView);
				adView = null;
			}
            
            adView = mBannerAd.getAdView();
            // If getAdView gives null, nothing is added, but mBannerAd stays set, so later show
            // calls still skip.
            if (adView != null) {
            	RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            	lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            	mAdContainer.addView(adView, lp);
            }
		}
	}
	
	public void showBannerAd(Activity activity, ViewGroup mAdContainer, com.ly.sdk.ad.IAdListener AdListener) {
		initBannerAd(activity, mAdContainer, AdListener);
	}
	
	/**
	 * Uses the activity's android.R.id.content view as the container and lets setPos place the
	 * banner. For example, pos 1 puts it at the top and pos 2 at the bottom.
	 */
	public void showBannerAd(Activity activity, int pos, com.ly.sdk.ad.IAdListener AdListener) {
		mActivity = activity;
		if (mBannerAd == null)
		{
			mAdListener = AdListener;
			
			// The banner is added to the frame that holds the activity's own layout.
			ViewGroup mAdContainer = (ViewGroup)activity.findViewById(android.R.id.content);

            if (adView != null) {
				mAdContainer.removeView(adView);
				adView = null;
			}

			BannerAdParams.Builder builder = new BannerAdParams.Builder(ParamsTools.BANNER_POS_ID);
            builder.setRefreshIntervalSeconds(ParamsTools.BANNER_AD_TIME);
            BackUrlInfo backUrlInfo = new BackUrlInfo("", "我是Banner的 btn_Name");
            builder.setBackUrlInfo(backUrlInfo);

            mBannerAd = new VivoBannerAd(activity, builder.build(), this);
            
            adView = mBannerAd.getAdView();
            Log.i("LYSDK_AD", "pos = " + pos);
            Log.i("LYSDK_AD", "mAdContainer = " + mAdContainer.getClass().getName());
            if (adView != null) {
            	setPos(mAdContainer, adView, pos);
            }
		}
	}

	// pos == 1 places the banner at the top, anything else at the bottom
	private void setPos(ViewGroup mAdContainer, View adView, int pos) {
		// The LayoutParams type follows the container class: a RelativeLayout gets align rules,
		// and any other container gets FrameLayout params with gravity.
		if (mAdContainer instanceof RelativeLayout) {
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			if (pos == 1) {
				lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			} else {
				lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			}

			mAdContainer.addView(adView, lp);
		} else {
			FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
			if (pos == 1) {
				lp.gravity = Gravity.TOP;
			} else {
				lp.gravity = Gravity.BOTTOM;
			}

			mAdContainer.addView(adView, lp);
		}
	}
	
	/**
	 * Detaches the view and destroys the ad, so a later show call builds a new one.
	 */
	public void hideBannerAd() {
		removeBannerAdView();
		onDestroy();
	}
	
	/**
	 * Destroys and drops the ad but leaves adView in place. The next show call removes that
	 * leftover view from the container it is given.
	 */
	public void onDestroy() {
		if (mBannerAd != null) {
			mBannerAd.destroy();
			mBannerAd = null;
		}
	}
	
	/**
	 * Detaches the view from whatever parent holds it, so this works for both show paths.
	 */
	private void removeBannerAdView() {
		if (adView != null) {
			((ViewGroup) adView.getParent()).removeView(adView);
			adView = null;
		}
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
	}

	@Override
	public void onAdClick() {
		Log.d(TAG, "onAdClick");
		mAdListener.onClicked();
	}

	/**
	 * The ad is destroyed after the close is passed on, so a later show builds a fresh banner.
	 * adView stays attached until the next show or hide.
	 */
	@Override
	public void onAdClosed() {
		Log.d(TAG, "onAdClose");
		mAdListener.onClosed();
		
		onDestroy();
	}

	@Override
	public void onAdFailed(VivoAdError error) {
		Log.d(TAG, "onAdFailed");
		mAdListener.onFailed(error.getErrorCode(), error.getErrorMsg());
	}
}
