/*
 * Declares the ad plugin's calls. Banner, splash, popup and video ads report through IAdListener,
 * reward videos through their own listeners, and native ads load data that the game then binds to
 * its own views. As an IPlugin, an implementation can be asked through isSupportMethod which of
 * these calls it backs.
 */
package com.ly.sdk;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.ly.sdk.ad.IAdListener;
import com.ly.sdk.ad.INativeAdListener;
import com.ly.sdk.ad.IRewardVideoAdListener;
import com.ly.sdk.ad.IRewardedAdListener;
import com.ly.sdk.ad.NativeAdData;

import java.util.List;

/**
 * Ad plugin: banner, splash, popup, video, reward video and native ads.
 */
public interface IAd extends IPlugin {

    /** bannerPos 1 places the banner at the top, anything else at the bottom. */
    public void showBannerAd(int bannerPos, IAdListener listener);

    /**
     * Variant that places the banner inside the given container instead of at a fixed top or
     * bottom position.
     */
    public void showBannerAd(ViewGroup adContainer, IAdListener listener);

    public void showSplashAd(IAdListener listener);

    public void showPopupAd(IAdListener listener);

    public void showVideoAd(IAdListener listener);

    public void showRewardVideoAd(String itemName, int itemNum, IRewardVideoAdListener listener);

    public void loadRewardVideoAd(String itemName, int itemNum, IRewardedAdListener listener);

    /**
     * The loaded NativeAdData comes back through onNativeAdLoaded and is then handed to
     * bindAdToView.
     */
    public void loadNativeAd(Activity activity, INativeAdListener listener);

    public boolean bindAdToView(Activity activity, NativeAdData adData, ViewGroup container,
            List<View> clickableViews, View dislikeView, IAdListener listener);

    public void hideBannerAd();
}
