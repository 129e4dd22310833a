/*
 * An activity that requests a reward video when it is created and can play the loaded response in
 * itself. requestVideoAd reloads the config and builds a VivoVideoAd with the inner listener,
 * which keeps only the response from onAdLoad. playVideoAd plays that response and takes the ad's
 * activity bridge. The bridge then receives this activity's resume, pause and back events. Both
 * public methods take a View, the signature a layout onClick handler needs.
 */
package com.soldetix.supersdk.implement;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.soldetix.supersdk.ParamsTools;
import com.vivo.ad.video.ActivityBridge;
import com.vivo.ad.video.VideoAdListener;
import com.vivo.ad.video.VideoAdResponse;
import com.vivo.mobilead.video.VideoAdParams;
import com.vivo.mobilead.video.VivoVideoAd;

public class VideoActivity extends Activity {
	private VideoAdResponse						mVideoAdResponse;
	private VivoVideoAd 				mVivoVideoAd;
	private ActivityBridge						mActivityBridge;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The View argument is not used, so null is passed.
		requestVideoAd(null);
	}

	public void requestVideoAd(View view ){
		ParamsTools.getSDKParams(this);
		VideoAdParams.Builder builder = new VideoAdParams.Builder(
				ParamsTools.REWARD_VIDEO_POS_ID);
		mVivoVideoAd = new VivoVideoAd(this, builder.build(),
				mVideoAdListener);
		mVivoVideoAd.loadAd();
	}

	/**
	 * Only onAdLoad acts. If the load fails, mVideoAdResponse stays null and playVideoAd does
	 * nothing.
	 */
	private VideoAdListener mVideoAdListener = new VideoAdListener() {
		@Override
		public void onAdLoad(VideoAdResponse videoADResponse) {
			mVideoAdResponse = videoADResponse;
		}

		@Override
		public void onAdFailed(String s) {
		}

		@Override
		public void onVideoStart() {
		}

		@Override
		public void onVideoCompletion() {
		}

		@Override
		public void onVideoClose(int i) {
		}

		@Override
		public void onVideoCloseAfterComplete() {
		}

		@Override
		public void onVideoError(String s) {
		}

		@Override
		public void onFrequency() {
		}

		@Override
		public void onNetError(String s) {
		}

		@Override
		public void onRequestLimit() {

		}
	};

	/**
	 * Does nothing until a response has loaded; until then the bridge stays null.
	 */
	public void playVideoAd(View view ){
		if(mVideoAdResponse != null ) {
			mActivityBridge = mVivoVideoAd.getActivityBridge();
			mVideoAdResponse.playVideoAD(this);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if(mActivityBridge != null ) {
			mActivityBridge.onResume();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if(mActivityBridge != null ) {
			mActivityBridge.onPause();
		}
	}

	@Override
	@SuppressLint("NewApi")
	public void onBackPressed() {
		// When a bridge exists, it handles back first, and only a false result lets the default
		// back handling run. Before playback, the default handling runs directly.
		if(mActivityBridge != null){
			if(!mActivityBridge.onBackPressed()) {
				super.onBackPressed();
			}
		} else{
			super.onBackPressed();
		}
	}


}
