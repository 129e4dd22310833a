/*
 * Loads ad settings from the ly_developer_config.properties asset and copies chosen keys into
 * public static fields. The ad classes read these fields when they build their requests. Until
 * getSDKParams runs, the fields keep the defaults set here. Each call overwrites all eleven fields
 * with the values from the asset.
 */
package com.soldetix.supersdk;

import android.content.Context;

import com.ly.sdk.SDKParams;
import com.ly.sdk.SDKTools;

import java.util.Map;

public class ParamsTools {
	public static String APP_ID = "";
	public static String BANNER_POS_ID = "";
	public static String INTERSTITIAL_POS_ID = "";
	public static String SPLASH_POS_ID = "";
	public static String LAND_SPLASH_POS_ID = "";
	public static String REWARD_VIDEO_POS_ID = "";
	public static String NATIVE_TEMPLET_POS_ID = "";

	/**
	 * Passed to the splash builder as its fetch timeout. The value 3 holds only until a config
	 * load replaces it.
	 */
	public static int SPLASH_TIME = 3;
	/**
	 * Passed to the banner builder through setRefreshIntervalSeconds.
	 */
	public static int BANNER_AD_TIME = 15;
	
	public static String TITLE = "标题：广告";
	public static String DESC = "描述：欢迎使用";
	
	/**
	 * Reads the asset into a map, wraps it and fills the static fields as a side effect. It then
	 * returns the params object so callers can read other keys as well.
	 */
	public static SDKParams getSDKParams(Context context) {
		Map<String, String> configs = SDKTools.getAssetPropConfig(context, "ly_developer_config.properties");
		SDKParams sdkparams = new SDKParams(configs);
		parseSDKParams(sdkparams);
		return sdkparams;
	}

	private static void parseSDKParams(SDKParams params) {
		APP_ID = params.getString("VIVO_AD_APPID");
		BANNER_POS_ID = params.getString("VIVO_AD_BANNER_POS_ID");
		INTERSTITIAL_POS_ID = params.getString("VIVO_AD_INTERSTITIAL_POS_ID");
		SPLASH_POS_ID = params.getString("VIVO_AD_SPLASH_POS_ID");
		// Unlike the other position IDs, this one reads an OPPO_MOBAD_ key.
		LAND_SPLASH_POS_ID = params.getString("OPPO_MOBAD_LAND_SPLASH_POS_ID");
		REWARD_VIDEO_POS_ID = params.getString("VIVO_AD_REWARD_VIDEO_POS_ID");
		NATIVE_TEMPLET_POS_ID = params.getString("VIVO_AD_NATIVE_TEMPLET");

		SPLASH_TIME = params.getInt("SPLASH_TIME");
		BANNER_AD_TIME = params.getInt("BANNER_AD_TIME");
		
		TITLE = params.getString("APP_NAME_VIVO_AD");
		DESC = params.getString("APP_DESC_VIVO_AD");
	}
}
