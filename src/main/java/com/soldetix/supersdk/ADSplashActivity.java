/*
 * Shows a splash ad on start, then opens the game activity once the ad closes or fails. onCreate
 * asks SplashAdImpl to fetch the ad, with this activity as both host and listener. The ad
 * callbacks and the lifecycle callbacks then share canJump, so leaving waits while the activity is
 * paused.
 */
package com.soldetix.supersdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.soldetix.supersdk.implement.SplashAdImpl;
import com.ly.sdk.ad.IAdListener;
import com.ly.sdk.log.Log;
import com.vivo.mobilead.splash.SplashAdParams;
import com.vivo.mobilead.splash.VivoSplashAd;

public class ADSplashActivity extends Activity implements IAdListener {

	private static final String TAG = "LYSDK_AD";
	public boolean canJump = false;
	private int mStartedCount = 0;
	private boolean hadgo=false;
	protected SplashAdParams.Builder builder;
	protected VivoSplashAd vivoSplashAd;
	private boolean fromOnClick = false;


	@Override
	 protected void onCreate(Bundle savedInstanceState)
	{
		 super.onCreate(savedInstanceState);
		Log.i(TAG, "vivo ADSplashActivity");
		doInit();
	}
	
	protected void doInit() {
		SplashAdImpl.getInstance().fetchSplashAd(this,this);

	}
 

	@Override
	protected void onStart() {
		super.onStart();
		mStartedCount++;
	}

	/**
	 * Two-step gate: the first call only arms canJump, and the second one leaves. If the ad closes
	 * while paused, onPause has already cleared canJump, so onClosed only arms it and onResume
	 * then calls next again to leave.
	 */
	private void next() {
		if (canJump) {
			toNextActivity();
		} else {
			canJump = true;
		}
	}

	private void toNextActivity() {
		startGameActivity();
	}

	/**
	 * hadgo stops a second start when onFailed and onClosed both arrive. The target class is
	 * loaded by name, and a lookup failure is only printed, which leaves the splash open.
	 */
	private void startGameActivity() {
		if(hadgo)
			return ;
		
		try {
			Class<?> clazz = Class.forName("com.raldatec.ssjj.vivo.Main2Activity");
			Intent intent = new Intent(this, clazz);
			this.startActivity(intent);
			hadgo=true;
			this.finish();
		} catch (Exception e) {
			e.printStackTrace();
		}  
	}

	@Override
	protected void onPause() {
		super.onPause();
		Log.i(TAG, "vivo ad onPause");
		if (!fromOnClick) {
			canJump = false;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		Log.i(TAG, "vivo ad onResume");
		if (canJump) {
			next();
		}

		// Set after the check, so the first resume after creation only arms the gate and never
		// leaves by itself.
		canJump = true;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME)
		{
			// 屏蔽BACK键和HOME键
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onFailed(int code, String msg) {

		if (vivoSplashAd != null) {
			vivoSplashAd.close();
		}

		toNextActivity();
	}

	@Override
	public void onLoaded() {
		Log.i(TAG, "vivo ad onLoaded");
	}

	@Override
	public void onShow() {
		Log.i(TAG, "vivo ad onShow");

	}

	@Override
	public void onClicked() {
		canJump = false;
		fromOnClick = true;
		Log.i(TAG, "vivo ad onClicked");
	}

	@Override
	public void onClosed() {
		Log.i(TAG, "vivo ad onClosed");
		next();
	}

	@Override
	public void onSkip() {
		Log.i(TAG, "vivo ad onSkip");
	}
}
