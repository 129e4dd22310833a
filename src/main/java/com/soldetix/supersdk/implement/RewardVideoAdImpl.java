/*
 * Runs a reward video in two steps. loadRewardVideoAd creates a VivoVideoAd, starts its load and
 * registers activity callbacks, and onAdLoad caches the response. playRewardVideoAd then plays
 * that cached response in the activity stored by the load call. Load events go to an
 * IRewardedAdListener and play events to an IRewardVideoAdListener, each with its own item name
 * and count. A view closed after completion rewards the load listener and, when one is set, the
 * play listener.
 */
package com.soldetix.supersdk.implement;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.WindowManager;

import com.soldetix.supersdk.ParamsTools;
import com.ly.sdk.ActivityCallbackAdapter;
import com.ly.sdk.LYSDK;
import com.ly.sdk.ad.IRewardVideoAdListener;
import com.ly.sdk.ad.IRewardedAdListener;
import com.vivo.ad.video.ActivityBridge;
import com.vivo.ad.video.VideoAdListener;
import com.vivo.ad.video.VideoAdResponse;
import com.vivo.mobilead.video.VideoAdParams;
import com.vivo.mobilead.video.VivoVideoAd;

/**
 * Singleton reward video: loadRewardVideoAd fetches, playRewardVideoAd plays the cached response.
 */
public class RewardVideoAdImpl implements VideoAdListener {
	private String TAG = "LYSDK_AD";
	private static RewardVideoAdImpl instance = null;
	
	private VivoVideoAd mRewardVideoAd;
	private VideoAdResponse						mVideoAdResponse;
	private IRewardedAdListener 					mAdListener;
	private IRewardVideoAdListener                  playAdListener;
	/**
	 * mLoadItem and mLoadCount come from the load call and go to the load listener's reward.
	 * mShowItem and mShowCount come from the play call and go to the play listener.
	 */
	private String mLoadItem;
	private int mLoadCount;
	private String mShowItem;
	private int mShowCount;
	/**
	 * Set only by playRewardVideoAd. Until then the forwarded lifecycle events do nothing.
	 */
	private ActivityBridge						mActivityBridge;
	/**
	 * The activity from the latest load call. playRewardVideoAd plays the video in it.
	 */
	private Activity mActivity;
	
	private RewardVideoAdImpl() {
		
	}
	
	public static RewardVideoAdImpl getInstance() {
		if (instance == null) {
			instance = new RewardVideoAdImpl();
		}
		return instance;
	}
	
	public void loadRewardVideoAd(Activity activity, String itemName, int itemNum, IRewardedAdListener AdListener) {
		mLoadItem = itemName;
		mLoadCount = itemNum;
		
		mAdListener = AdListener;
		mActivity = activity;
		
		VideoAdParams.Builder builder = new VideoAdParams.Builder(ParamsTools.REWARD_VIDEO_POS_ID);
        // Each load replaces the ad object, so play takes its bridge from the latest one.
        mRewardVideoAd = new VivoVideoAd(activity, builder.build(), this);
        mRewardVideoAd.loadAd();
        
        // Hardware acceleration is set on the window of the activity from the load call, which is
        // the same activity the video later plays in.
        mActivity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
        		WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        
        // forward lifecycle events to the video ad's activity bridge
        LYSDK.getInstance().setActivityCallback(new ActivityCallbackAdapter()
		{
			@Override
			public void onConfigurationChanged(Configuration newConfig)
			{
			}
			
			@Override
			public void onSaveInstanceState(Bundle outState)
			{
			}
			
			@Override
			public void onStop()
			{
				
			}
			
			@Override
			public void onStart()
			{
				
			}
			
			@Override
			public void onRestoreInstanceState(Bundle savedInstanceState)
			{
				
			}
			
			@Override
			public void onRestart()
			{
				
			}
			
			@Override
			public void onResume()
			{
				// The bridge is null until a play call, so events before playback are dropped.
				if(mActivityBridge != null)
				{
					mActivityBridge.onResume();
				}
			}
			
			@Override
			public void onRequestPermissionResult(int requestCode,
					String[] permissions, int[] grantResults)
			{
			}
			
			@Override
			public void onPause()
			{
				if(mActivityBridge != null)
				{
					mActivityBridge.onPause();
				}
			}
			
			@Override
			public void onNewIntent(Intent newIntent)
			{
			}
			
			@Override
			public void onDestroy()
			{
			}
			
			@Override
			public void onCreate()
			{
			}
			
			@Override
			public void onBackPressed()
			{
				if(mActivityBridge != null)
				{
					if(mActivityBridge.onBackPressed())
					{
						
					}
					else
					{
						
					}
				}
			}
			
			@Override
			public void onActivityResult(int requestCode, int resultCode,
					Intent data)
			{
			}
		});
	}
	
	/**
	 * Plays only if onAdLoad has cached a response. Otherwise it fails at once with code -1
	 * through the play listener.
	 */
	public void playRewardVideoAd(String itemName, int itemNum, IRewardVideoAdListener listener) {
		mShowItem = itemName;
		mShowCount = itemNum;
		
		playAdListener = listener;
		
		if (mVideoAdResponse != null) {
			// Taken just before playing, so the callbacks registered at load start forwarding from
			// this point.
			mActivityBridge = mRewardVideoAd.getActivityBridge();
			mVideoAdResponse.playVideoAD(mActivity);
		} else {
			playAdListener.onFailed(-1, "本地没有广告");
		}
	}

	public void destroyVideo() {
		Log.d(TAG, "destroyVideo");
	}
	
	@Override
	public void onAdLoad(VideoAdResponse videoAdResponse) {
		Log.d(TAG, "onAdLoad");
		mVideoAdResponse = videoAdResponse;
		// Passes null as the loaded data; the cached response stays inside this class.
		mAdListener.onLoaded(null);
	}

	@Override
	public void onAdFailed(String msg) {
		// Each load-stage failure reports code -1 to the load listener, with either the SDK's
		// message or a fixed text.
		mAdListener.onFailed(-1, msg);
	}

	@Override
	public void onFrequency() {
		mAdListener.onFailed(-1, "广告请求过于频繁");
	}

	@Override
	public void onNetError(String msg) {
		Log.d(TAG, "onNetError");
		// A network error also reaches the play listener, if a play call has set one.
		mAdListener.onFailed(-1, msg);
		if (playAdListener != null) {
			playAdListener.onFailed(-1, msg);
		}
	}

	@Override
	public void onRequestLimit() {
		mAdListener.onFailed(-1, "广告请求次数超限");
	}

	@Override
	public void onVideoClose(int currentPosition) {
		Log.d(TAG, "onVideoPlayClose");
		if (playAdListener != null) {
			playAdListener.onClosed();
		}
	}

	@Override
	public void onVideoCloseAfterComplete() {
		// Only a close after completion gives a reward. onVideoClose alone reports just a close.
		Log.d(TAG, "onReward");
		mAdListener.onReward(mLoadItem, mLoadCount);
		if (playAdListener != null) {
			playAdListener.onReward(mShowItem, mShowCount);
		}
	}

	@Override
	public void onVideoCompletion() {
		Log.d(TAG, "onVideoPlayComplete");
	}

	@Override
	public void onVideoError(String msg) {
		Log.d(TAG, "onVideoPlayError");
		if (playAdListener != null) {
			// Playback errors use code 0, unlike the -1 used for load failures.
			playAdListener.onFailed(0, msg);
		}
	}

	@Override
	public void onVideoStart() {
		Log.d(TAG, "onVideoPlayStart");
		if (playAdListener != null) {
			playAdListener.onShow();
		}
	}
}
