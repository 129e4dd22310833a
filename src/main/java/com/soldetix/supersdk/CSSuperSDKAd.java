/*
 * Adapts the host ad interface to the ad helpers in the implement package. Banner, popup and
 * reward-load calls use the activity given at construction. The constructor loads SDK parameters,
 * initializes VivoAdManager with ParamsTools.APP_ID and turns on its logging, so an instance must
 * be built before any ad call. Splash and plain video ads are not served here.
 */
package com.soldetix.supersdk;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.soldetix.supersdk.implement.BannerAdImpl;
import com.soldetix.supersdk.implement.InterstitialAdImpl;
import com.soldetix.supersdk.implement.NativeAdImpl;
import com.soldetix.supersdk.implement.RewardVideoAdImpl;
import com.ly.sdk.IAd;
import com.ly.sdk.LYSDK;
import com.ly.sdk.ad.IAdListener;
import com.ly.sdk.ad.INativeAdListener;
import com.ly.sdk.ad.IRewardVideoAdListener;
import com.ly.sdk.ad.IRewardedAdListener;
import com.ly.sdk.ad.NativeAdData;
import com.vivo.mobilead.manager.VivoAdManager;
import com.vivo.mobilead.util.VOpenLog;

import java.util.List;

public class CSSuperSDKAd implements IAd {
	private Activity context;
	
    public CSSuperSDKAd(Activity context){
        this.context = context;

		// Runs before init so that ParamsTools.APP_ID is read after getSDKParams(context) has run.
		ParamsTools.getSDKParams(context);
		VivoAdManager.getInstance().init(LYSDK.getInstance().getApplication(),
				ParamsTools.APP_ID);
		VOpenLog.setEnableLog(true);
    }

    @Override
    public boolean isSupportMethod(String methodName) {
        // Reports every method as supported except showSplashAd and showVideoAd, whose bodies here
        // are empty.
        return !"showSplashAd".equals(methodName) && !"showVideoAd".equals(methodName);
    }

	@Override
	public void showBannerAd(int bannerPos, IAdListener listener) {
		
		BannerAdImpl.getInstance().showBannerAd(context, bannerPos, listener);
	}

	@Override
	public void showBannerAd(ViewGroup adContainer, IAdListener listener) {
		BannerAdImpl.getInstance().showBannerAd(context, adContainer, listener);	
	}

	@Override
	public void showSplashAd(IAdListener listener) {
		
	}

	@Override
	public void showPopupAd(IAdListener listener) {
		InterstitialAdImpl.getInstance().showInterstitialAd(context, listener);
	}

	@Override
	public void showVideoAd(IAdListener listener) {
	
		
	}

	@Override
	public void showRewardVideoAd(String itemName, int itemNum, IRewardVideoAdListener listener) {
		// Unlike loadRewardVideoAd, this passes no activity and relies on what the load call
		// already set up.
		RewardVideoAdImpl.getInstance().playRewardVideoAd(itemName, itemNum, listener);
		
	}

	@Override
	public void loadRewardVideoAd(String itemName, int itemNum, IRewardedAdListener listener) {
		RewardVideoAdImpl.getInstance().loadRewardVideoAd(context, itemName, itemNum, listener);
		
	}

	@Override
	public void loadNativeAd(Activity activity, INativeAdListener listener) {
		
		// Uses the activity passed in, not the one kept from the constructor.
		NativeAdImpl.getInstance().loadAd(activity, listener);
		
	}

	@Override
	public boolean bindAdToView(Activity activity, NativeAdData adData, ViewGroup container,
			List<View> clickableViews, View dislikeView, IAdListener listener) {
		
		
		// Binds nothing and returns false for every input.
		return false;
	}

	@Override
	public void hideBannerAd() {
		BannerAdImpl.getInstance().hideBannerAd();
		
	}

}
