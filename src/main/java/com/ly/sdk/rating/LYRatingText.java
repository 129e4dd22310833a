/*
 * Fetches anti-addiction tip texts from the server and stores them in public static strings for
 * other code to show. initSDKText starts an AsyncTask: its background step sends a signed GET, and
 * its completion step parses the reply on the main thread. The request and signing match
 * LYRatingSystemConfig's init call; only the endpoint and the JSON object read differ.
 */
package com.ly.sdk.rating;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.ly.sdk.LYSDK;
import com.ly.sdk.log.Log;
import com.ly.sdk.utils.EncryptUtils;
import com.ly.sdk.utils.LYHttpUtils;
import com.ly.sdk.verify.LYProxy;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LYRatingText{

	private static LYRatingText instance;

	private LYRatingText (){
	}
	
	public synchronized static LYRatingText getInstatnce(){
		if (instance == null){
			instance = new LYRatingText(); 
		}
		return instance;
	}

	/**
	 * Each call issues a fresh request; until a state-1 reply is parsed the strings stay as they
	 * were, null at first.
	 */
	public void initSDKText(){
		new SDKTextTask().execute();
	}
	
	/**
	 * Runs on the background thread; the sign is the lower-case MD5 of "channelId=" plus the
	 * channel id plus the app key, with no separators.
	 */
	private String getAntiAddictTipsText(){
	      Log.i("LYSDK","getAntiAddictTipsText");
			   Map<String, String> params = new HashMap<String, String>();
			   params.put("channelId", "" + LYSDK.getInstance().getCurrChannel());
	    	   StringBuilder builder = new StringBuilder();
	    	   builder.append("channelId=").append(LYSDK.getInstance().getCurrChannel()).append(LYSDK.getInstance().getAppKey());
	    	   Log.i("LYSDK","getAntiAddictTipsText channelId = "+LYSDK.getInstance().getCurrChannel());
	    	   String sign = EncryptUtils.md5(builder.toString()).toLowerCase();
	    	   params.put("sign", sign);
			   
			  return LYHttpUtils.httpGet(LYProxy.getLYServerUrl()+"/sdk/getAntiAddictTipsText", params);
	}
	
	/**
	 * Only state 1 updates the texts; a key missing inside antiAddictTipsTextParam yields an empty
	 * string that overwrites earlier text. Empty content skips both parsing and the logs below.
	 */
	private void parseConfig(String content){
		Log.i("LYSDK","getAntiAddictTipsText = "+content);
		   if(!TextUtils.isEmpty(content))
			{
			  JSONObject json;
			try {
				json = new JSONObject(content);
				int  state=json.optInt("state");
				if(1==state){
					JSONObject dataJson =json.optJSONObject("data");
					JSONObject antiAddictParamJson =dataJson.optJSONObject("antiAddictTipsTextParam");
					
						
					   touristLoginTip=antiAddictParamJson.optString("touristLoginTip");
					   touristPreAddictActiveTip=antiAddictParamJson.optString("touristPreAddictActiveTip");
					   touristAddictLimitActiveTip=antiAddictParamJson.optString("touristAddictLimitActiveTip");
					   touristPreAddictPassiveTip=antiAddictParamJson.optString("touristPreAddictPassiveTip");
					   touristAddictLimitPassiveTip=antiAddictParamJson.optString("touristAddictLimitPassiveTip");
					   juvenilesSecondsAddictLimitTip=antiAddictParamJson.optString("juvenilesSecondsAddictLimitTip");
					   juvenilesClockAddictLimitTip=antiAddictParamJson.optString("juvenilesClockAddictLimitTip");
					   
					   
				}
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
			 

		// Also runs after a parse error, showing whatever values the strings held before.
		Log.i("LYSDK","touristLoginTip = "+touristLoginTip);
		Log.i("LYSDK","touristPreAddictActiveTip = "+touristPreAddictActiveTip);
		Log.i("LYSDK","touristAddictLimitActiveTip = "+touristAddictLimitActiveTip);
		Log.i("LYSDK","touristPreAddictPassiveTip = "+touristPreAddictPassiveTip);
		Log.i("LYSDK","touristAddictLimitPassiveTip = "+touristAddictLimitPassiveTip);
		Log.i("LYSDK","juvenilesSecondsAddictLimitTip = "+juvenilesSecondsAddictLimitTip);
		Log.i("LYSDK","juvenilesClockAddictLimitTip = "+juvenilesClockAddictLimitTip);
		}
	}
	
	
    /**
     * Null until the first successful parse, since none has an initializer.
     */
    public static String      touristLoginTip;//游客登陆提示语
    public static String      touristPreAddictActiveTip;//游客防沉迷提示提示语
    public static String      touristAddictLimitActiveTip;//游客防沉迷限制强制退出提示语
    public static String      touristPreAddictPassiveTip;//游客限制提前通知退出提示语
    public static String      touristAddictLimitPassiveTip;//游客防沉迷限制退出提示语
    public static String      juvenilesSecondsAddictLimitTip;//未成年人限制时长退出提示语
    public static String      juvenilesClockAddictLimitTip;//未成年人限制时间点退出提示语

	
	
	/**
	 * Inner class, so its callbacks reach the enclosing instance's private getAntiAddictTipsText
	 * and parseConfig.
	 */
	class SDKTextTask extends AsyncTask<Object, Void, String> {

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected String doInBackground(Object... obj) {
			return getAntiAddictTipsText();
		}
		@Override
		protected void onPostExecute(String result) {
			parseConfig(result);
		}
	}
}
