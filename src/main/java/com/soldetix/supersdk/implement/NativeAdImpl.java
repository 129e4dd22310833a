/*
 * Requests a native ad and turns the first response into a NativeAdData for an INativeAdListener.
 * loadAd stores the listener and starts a new VivoNativeAd load on each call. onADLoaded fills in
 * title, description, icon and one image only when the response passes an image check; otherwise
 * it reports an empty NativeAdData. Failures from onNoAD go to the listener's onFailed, and clicks
 * are not passed on.
 */
package com.soldetix.supersdk.implement;

import android.app.Activity;

import com.soldetix.supersdk.ParamsTools;
import com.ly.sdk.ad.INativeAdListener;
import com.ly.sdk.ad.NativeAdData;
import com.ly.sdk.ad.RemoteImageInfo;
import com.ly.sdk.log.Log;
import com.vivo.ad.model.AdError;
import com.vivo.ad.nativead.NativeAdListener;
import com.vivo.ad.nativead.NativeResponse;
import com.vivo.mobilead.nativead.NativeAdParams;
import com.vivo.mobilead.nativead.VivoNativeAd;

import java.util.ArrayList;
import java.util.List;

public class NativeAdImpl implements NativeAdListener {
	private String TAG = "LYSDK_AD";
	private static NativeAdImpl 	instance = null;

	private VivoNativeAd 		mVivoNativeAd;
	/**
	 * The first response of the latest load, kept after onADLoaded.
	 */
	private NativeResponse   	mNativeResponse;
	
	private INativeAdListener      mAdListener;

	private NativeAdImpl() {
	}
	
	public static NativeAdImpl getInstance() {
		if (instance == null) {
			instance = new NativeAdImpl();
		}
		return instance;
	}
	
	private void initNativeAd(Activity activity, INativeAdListener AdListener) {
		
	}
	
	public void loadAd(Activity activity, INativeAdListener AdListener) {

		mAdListener = AdListener;

		Log.i("cmgexwx", ParamsTools.NATIVE_TEMPLET_POS_ID);
		
        NativeAdParams.Builder builder = new NativeAdParams.Builder(ParamsTools.NATIVE_TEMPLET_POS_ID);
        // A new ad object per call replaces the earlier one, and its callbacks come back to this
        // instance.
        mVivoNativeAd = new VivoNativeAd(activity, builder.build(), this);
        mVivoNativeAd.loadAd();
	}
	
	@Override
	public void onADLoaded(List<NativeResponse> nativeResponses) {
		// Created before the checks, so the listener still gets an object when the list is null or
		// empty or starts with null.
		NativeAdData nativeAdData = new NativeAdData();
			
		if (nativeResponses != null && nativeResponses.size() > 0 
				&& nativeResponses.get(0) != null) {
			// Example: one image URL with getImgDimensions()[0] of 300 is filled in. The same
			// response with 240, or with three URLs, reaches the listener empty. With two URLs,
			// only the first goes into the image list.
			mNativeResponse = nativeResponses.get(0);

			// only fill the data for 1-2 images wider than 240; otherwise empty data is reported
            if (mNativeResponse.getImgUrl() != null
                    && mNativeResponse.getImgUrl().size() != 0
                    && mNativeResponse.getImgUrl().size() < 3
                    && mNativeResponse.getImgDimensions()[0] > 240) {
				nativeAdData.setTitle(mNativeResponse.getTitle());
				nativeAdData.setDescription(mNativeResponse.getDesc());
				RemoteImageInfo icon = new RemoteImageInfo();
				icon.setUrl(mNativeResponse.getIconUrl());
				nativeAdData.setIcon(icon);

				List<RemoteImageInfo> ImageList = new ArrayList<>();
				RemoteImageInfo ImageInfo = new RemoteImageInfo();
				ImageInfo.setUrl(mNativeResponse.getImgUrl().get(0));
				ImageList.add(ImageInfo);
				nativeAdData.setImageList(ImageList);	
            }
		}
		
		// Reached on every load callback, whether the data was filled in or not.
		mAdListener.onNativeAdLoaded(nativeAdData);
	}

	@Override
	public void onClick(NativeResponse response) {

	}

	@Override
	public void onNoAD(AdError error) {
		mAdListener.onFailed(error.getErrorCode(), error.getErrorMsg());
	}

}
