/*
 * Fetches anti-addiction settings from the server into static fields, then uses them on play-time
 * figures to warn or log out the player. initSDK runs a signed request on an AsyncTask. The reply
 * is parsed when the task completes and overwrites the public static values, which
 * handleTimeLimmitEevent reads on every call along with today's duration, total duration and
 * current time. Guests and unverified players go through the tourist checks, minors through the
 * juvenile checks, and adults are never limited. Logout and the tip both stop the duration task
 * and show one shared WarnDialog on the main thread; its callback decides whether play resumes,
 * real-name entry starts or the process is killed.
 */
package com.ly.sdk.rating;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.ly.sdk.LYSDK;
import com.ly.sdk.log.Log;
import com.ly.sdk.plugin.LYUser;
import com.ly.sdk.point.Point;
import com.ly.sdk.point.entity.ClickData;
import com.ly.sdk.rating.realname.RealNameActivity;
import com.ly.sdk.rating.realname.WarnDialog;
import com.ly.sdk.rating.timer.DurationStatistics;
import com.ly.sdk.utils.EncryptUtils;
import com.ly.sdk.utils.LYHttpUtils;
import com.ly.sdk.verify.LRealNameInfo;
import com.ly.sdk.verify.LYProxy;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LYRatingSystemConfig{
	
	public static final int ANTIADDICTTYPE_NORMAL=0;   //防沉迷类型 0:常规防沉迷
	public static final int REALNAME_CLOSE=0; //关闭实名页面
	public static final int REALNAME_FORCE=1; //强制实名页面
		
	
	/**
	 * Only compared with REALNAME_FORCE, in isForceRealName; parseConfig replaces this and the
	 * settings below when the server answers with state 1.
	 */
	public static int  realNamePageFlag=0;//sdk实名页面开关    0: 关  1: 强制    
	public static int  playSecondsLimitFlag=0;//时长限制开关	0: 关  	1: 开。 开启游客游戏累计游戏时长限制，未成年人游戏时长限制
	public static int  chargeLimitFlag=0;//购买额度限制开关	0: 关  	1: 开。	开启未成年人购买额度限制
	public static int  touristLimitResetFlag=0;//游客限制时间重置，超过限制可重新登录。【0：15天重置，1：每天重置】
	public static int  touristPlaySeconds=3600;//未实名(游客)玩家累计最大游戏时长，单位：秒    游客限制时长
	public static int  juvenilesPlaySeconds=3600;//未成年人每天最大游戏时长，单位：秒    未成年人限制时长
	/**
	 * Compared directly with currentTime, so both must use the same unit; with the default -1, any
	 * non-negative currentTime passes this cutoff in handleJuvenilesPlay.
	 */
	public static long juvenilesLimitLoginTime=-1;//未成年人禁止登陆时间点，格式：时间戳
	public static int  reportOnlineSeconds=120;//上报间隔时间，单位：秒       
	
	
	public static String realNamePageUrl="";//sdk实名页面地址
	public static String antiAddtictTipsPageUrl="";//sdk防沉迷提示页面地址
	/**
	 * Zero or less disables the tourist tip; otherwise the tip appears once the tourist counter
	 * reaches this many seconds.
	 */
	public static int preShowRealNameTipSeconds=0;//提前通知退出时间 秒
	
	public static boolean notify=false;//是否提示  
	
	

	private static LYRatingSystemConfig instance;

	private LYRatingSystemConfig (){
	}

	/**
	 * Lazily creates the single instance; synchronized so two concurrent first calls cannot each
	 * create one.
	 */
	public synchronized static LYRatingSystemConfig getInstatnce(){
		if (instance == null){
			instance = new LYRatingSystemConfig(); 
		}
		return instance;
	}
	
	
	
	/**
	 * Each call starts a new request; the settings keep their previous values until the response
	 * arrives and is parsed on the main thread.
	 */
	public void initSDK(){
		new SDKinitTask().execute();
	}
	
	
	public boolean  isForceRealName(){	
	
		return  realNamePageFlag==REALNAME_FORCE;
	}
	
	
	/**
	 * Runs on the background thread and returns the raw body; the sign is the lower-case MD5 of
	 * "channelId=" followed directly by the channel id and the app key, and only channelId and
	 * sign are sent.
	 */
	private String sdkInit(){
	      Log.i("LYSDK","sdkInit");
			   Map<String, String> params = new HashMap<String, String>();
			   params.put("channelId", "" + LYSDK.getInstance().getCurrChannel());
	    	   StringBuilder builder = new StringBuilder();
	    	   builder.append("channelId=").append(LYSDK.getInstance().getCurrChannel()).append(LYSDK.getInstance().getAppKey());
	    	   Log.i("LYSDK","sdkInit channelId = "+LYSDK.getInstance().getCurrChannel());
	    	   String sign = EncryptUtils.md5(builder.toString()).toLowerCase();
	    	   params.put("sign", sign);
			   
			  return LYHttpUtils.httpGet(LYProxy.getLYServerUrl()+"/sdk/init", params);
	}
	
	/**
	 * Only a response with state 1 changes anything. An empty or unparsable body keeps the current
	 * values. Inside antiAddictParam, a missing key becomes 0 or an empty string, replacing the
	 * default rather than keeping it.
	 */
	private void parseConfig(String content){
		   Log.i("LYSDK","parseConfig = "+content);
		   if(!TextUtils.isEmpty(content))
			{
			  JSONObject json;
			try {
				json = new JSONObject(content);
				int  state=json.optInt("state");
				if(1==state){
					JSONObject dataJson =json.optJSONObject("data");
					JSONObject antiAddictParamJson =dataJson.optJSONObject("antiAddictParam");
					
					   LYRatingSystemConfig.realNamePageFlag=antiAddictParamJson.optInt("realNamePageFlag");
					   LYRatingSystemConfig.playSecondsLimitFlag=antiAddictParamJson.optInt("playSecondsLimitFlag");
					   LYRatingSystemConfig.chargeLimitFlag=antiAddictParamJson.optInt("chargeLimitFlag");
					   LYRatingSystemConfig.touristLimitResetFlag=antiAddictParamJson.optInt("touristLimitResetFlag");
					   LYRatingSystemConfig.touristPlaySeconds=antiAddictParamJson.optInt("touristPlaySeconds");
					   LYRatingSystemConfig.juvenilesPlaySeconds=antiAddictParamJson.optInt("juvenilesPlaySeconds");
					   LYRatingSystemConfig.juvenilesLimitLoginTime=antiAddictParamJson.optLong("juvenilesLimitLoginTime");
					   LYRatingSystemConfig.reportOnlineSeconds=antiAddictParamJson.optInt("reportOnlineSeconds");
					   LYRatingSystemConfig.realNamePageUrl=antiAddictParamJson.optString("realNamePageUrl");
					   LYRatingSystemConfig.antiAddtictTipsPageUrl=antiAddictParamJson.optString("antiAddtictTipsPageUrl");
					   LYRatingSystemConfig.preShowRealNameTipSeconds=antiAddictParamJson.optInt("preShowRealNameTipSeconds");
					   
					   
				}
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
			  // Logged whether or not parsing succeeded, so it may show the old or default URL.
			  Log.i("LYSDK","parseConfig=======realNamePageUrl=========="+LYRatingSystemConfig.realNamePageUrl);
			  
			}
		
	}

	/**
	 * Inner class, so its callbacks can reach the enclosing instance's private sdkInit and
	 * parseConfig.
	 */
	class SDKinitTask extends AsyncTask<Object, Void, String> {

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected String doInBackground(Object... obj) {
			return sdkInit();
		}

		@Override
		protected void onPostExecute(String result) {
			parseConfig(result);
		}
	}
	
	
	/**
	 * Non-null while a warning dialog is open; callWarnDialog ignores new requests until the
	 * dialog callback clears it.
	 */
	static WarnDialog dialog;
	/**
	 * Set once the tourist tip has been shown so it appears at most once; nothing here resets it.
	 */
	private static boolean  hasShowTip=false;
	
	/**
	 * Durations are compared directly with the second-valued limits, so callers must pass seconds;
	 * currentTime is compared with juvenilesLimitLoginTime.
	 */
	public static void  handleTimeLimmitEevent(long curDayDuration  , long totalDuration ,long currentTime)
	{

		Log.i("LYSDK","sdk实名页面开关0: 关，1: 强制，2: 非强制=========="+realNamePageFlag);
		Log.i("LYSDK","时长限制开关，0: 关，1: 开。 开启=========="+playSecondsLimitFlag);
		Log.i("LYSDK","游客限制时间重置，超过限制可重新登录。0：15天重置，1：每天重置=========="+touristLimitResetFlag);
		Log.i("LYSDK","未实名(游客)玩家累计最大游戏时长，单位：秒 = "+touristPlaySeconds);	
		Log.i("LYSDK","未成年人每天最大游戏时长，单位：秒="+juvenilesPlaySeconds);		
		Log.i("LYSDK","未成年人禁止登陆时间点，格式：时间戳="+juvenilesLimitLoginTime);	
		Log.i("LYSDK","上报间隔时间，单位：秒="+reportOnlineSeconds);		
	
		Log.i("LYSDK","提前通知退出时间 ="+preShowRealNameTipSeconds);	
		
		Log.i("LYSDK","curDayDuration="+curDayDuration+"  totalDuration = "+totalDuration +" currentTime = "+currentTime);		

	   
	   // No token means no logged-in user; when playSecondsLimitFlag is 0 every check is skipped,
	   // whatever chargeLimitFlag holds.
	   if(LYSDK.getInstance().getUToken()==null||LYRatingSystemConfig.playSecondsLimitFlag==0){  //未登陆 或者 时长限制未开启 退出
		   return ;
	   }
	   LRealNameInfo mLRealNameInfo=LYSDK.getInstance().getUToken().getRealNameInfo();
	   // A missing real-name record is handled the same way as an unverified one.
	   if(mLRealNameInfo==null)  //游客
	   {
		   
		   handleTouristLimitTwoWay(curDayDuration, totalDuration, currentTime);
	   }
	   else
	   {
		   
		   mLRealNameInfo.debugRealNameType();
		   
		   if(mLRealNameInfo.getRealNameAgeType()==LRealNameInfo.AGE_TYPE_UN_REALNAME)
		   {
			   handleTouristLimitTwoWay(curDayDuration, totalDuration, currentTime);
		   }
		   else if(mLRealNameInfo.getRealNameAgeType()!=LRealNameInfo.AGE_TYPE_ADULT)
		   {  
			   handleJuvenilesPlay(curDayDuration, totalDuration, currentTime);
		   }
		   
	   }

	}
	
	
	/**
	 * 处理未成年限制逻辑
	 */
	private static void handleJuvenilesPlay(long curDayDuration  , long totalDuration ,long currentTime){
		
		// The daily-duration check wins: with juvenilesPlaySeconds 3600 and curDayDuration 3600,
		// logout uses the timeout type even if the cutoff time has also passed.
		if(curDayDuration>=LYRatingSystemConfig.juvenilesPlaySeconds){
			Log.d("LYSDK","未成年限制 JuvenilesLimmit = "+LYRatingSystemConfig.juvenilesPlaySeconds+"  logout by curDayDuration = "+curDayDuration);
			callLogout(curDayDuration, totalDuration, currentTime,WarnDialog.EXIT_GAME_NOAGE_TIMEOUT);
			
		}
		else if(currentTime>LYRatingSystemConfig.juvenilesLimitLoginTime){
			Log.d("LYSDK","未成年限制 curDayEndGameTime = "+LYRatingSystemConfig.juvenilesLimitLoginTime+"  logout by currentTime = "+currentTime);
			callLogout(curDayDuration, totalDuration, currentTime,WarnDialog.EXIT_GAME_NOAGE_TIME_LIMIT);	
			// After a cutoff logout the settings are fetched again, so later checks use a
			// refreshed juvenilesLimitLoginTime.
			LYRatingSystemConfig.getInstatnce().initSDK();
		}
			

	
	}
	
	
	/**
	 * 处理游客限制逻辑
	 */
	private static void handleTouristLimitTwoWay(long curDayDuration  , long totalDuration ,long currentTime){
		
		Log.i("LYSDK","TouristLimit check logout");
	    // Logout takes priority; the tip is considered only while the limit has not been reached.
	    if(handleTouristLimit(curDayDuration, totalDuration, currentTime))    //退出逻辑
	    {
	    	callLogout(curDayDuration, totalDuration, currentTime,WarnDialog.EXIT_GAME_TOURIST_TIMEOUT);
		 }
	    else if(handleTouristTip(curDayDuration, totalDuration, currentTime))//提示逻辑
	    {
	    	callTipDialog();	
	    }
	    
		
	}
	
	private static boolean handleTouristLimit(long curDayDuration  , long totalDuration ,long currentTime){
		
		boolean check=false;
		
		// Flag 1 counts today's play only; any other value, including 0, uses the accumulated
		// total. E.g. touristPlaySeconds 3600 with curDayDuration 1000 and totalDuration 4000
		// passes under flag 1 but logs out under flag 0.
		if(touristLimitResetFlag==1)
		{
			if(curDayDuration>=LYRatingSystemConfig.touristPlaySeconds)
			{
				Log.d("LYSDK","游客限制TouristLimit= "+LYRatingSystemConfig.touristPlaySeconds+"  logout by curDayDuration = "+curDayDuration);
				check=true;
				
			}	
			
			
		}
		else
		{
			if(totalDuration>=LYRatingSystemConfig.touristPlaySeconds)
			{
				Log.d("LYSDK","游客限制totalDurationLinmit = "+LYRatingSystemConfig.touristPlaySeconds+"  logout by totalDurationLinmit = "+curDayDuration);
				check=true;
			}	
		}
		
		return check;
	}
	
	private static boolean handleTouristTip(long curDayDuration  , long totalDuration ,long currentTime){
		
		boolean check=false;
		
		if(LYRatingSystemConfig.hasShowTip)
		{
			return false;
		}
		
		if(LYRatingSystemConfig.preShowRealNameTipSeconds<=0)
		{
			return false;
		}

		
		// Uses the same counter as handleTouristLimit; e.g. preShowRealNameTipSeconds 3000 and
		// touristPlaySeconds 3600 show the tip between 3000 and 3599 seconds.
		if(touristLimitResetFlag==1)
		{
			if(curDayDuration>=LYRatingSystemConfig.preShowRealNameTipSeconds)
			{
				Log.d("LYSDK","游客提示TouristLimit= "+LYRatingSystemConfig.touristPlaySeconds+"  tip by curDayDuration = "+curDayDuration);
				check=true;
				
			}	
			
			
		}
		else
		{
			if(totalDuration>=LYRatingSystemConfig.preShowRealNameTipSeconds)
			{
				Log.d("LYSDK","游客提示totalDurationLinmit = "+LYRatingSystemConfig.touristPlaySeconds+"  tip by totalDurationLinmit = "+curDayDuration);
				check=true;
			}	
		}
		
		return check;
	}
	

	
	
	private static void callTipDialog(){
		// Counting pauses while the tip is up; the dialog callback restarts it if the player
		// continues.
		DurationStatistics.getInstance().stopStaticscicsTask();
		callWarnDialog(WarnDialog.EXIT_GAME_TOURIST_TIME_TIP);
		LYRatingSystemConfig.hasShowTip=true;
	}

	private static void callLogout(long curDayDuration  , long totalDuration ,long currentTime,int type ){
		DurationStatistics.getInstance().stopStaticscicsTask();
		// Durations are reported before the dialog opens, so they are sent even if the player
		// never answers it.
		LYRatingSystem.getInstance().reportLogoutTimeToU8(curDayDuration  ,totalDuration );


		callWarnDialog(type);
	}
	
	/**
	 * Posts to the main thread because the dialog is UI; if a dialog is already open, this request
	 * is dropped rather than queued and its type is lost.
	 */
	public static void callWarnDialog(final int type){
		
		LYSDK.getInstance().runOnMainThread(new Runnable() {
			@Override
			public void run() {
				
				if (LYRatingSystemConfig.dialog == null) {
					LYRatingSystemConfig.dialog = new WarnDialog(LYSDK.getInstance().getContext(),type,new WarnDialog.WarnCallBackInterface() {
						@Override
						public void call(WarnDialog.ActivateStatus paramActivateStatus,String paramErrInfo) {
							if (WarnDialog.ActivateStatus.SUCCESS == paramActivateStatus) {
								
								// SUCCESS leads to real-name entry: the built-in RealNameActivity
								// when supportGameLimmitType returns 1, otherwise the channel's
								// realNameRegister if supported; counting stops either way.
								if(LYUser.getInstance().supportGameLimmitType()==1)
								{
									RealNameActivity.startRealNameActivity(LYSDK.getInstance().getContext(), true);
								}
								else if(LYUser.getInstance().isSupport("realNameRegister")){
									LYUser.getInstance().realNameRegister();
								}
								DurationStatistics.getInstance().stopStaticscicsTask();
							} else {
								// Any non-success answer to the tip resumes counting and records a
								// continue click; for every other type it logs out and kills the
								// process.
								if(type==WarnDialog.EXIT_GAME_TOURIST_TIME_TIP)  //游客时间未到  继续游戏
								{
									Log.i("LYSDK","close tip  go on game");
									DurationStatistics.getInstance().startStaticscicsTask();
									Point.doCLICK(LYSDK.getInstance().getApplication(),new ClickData(ClickData.CLICK_CONTINUE_GOTOGAME));
								}
								else
								{
									LYSDK.getInstance().onLogout();
									android.os.Process.killProcess(android.os.Process.myPid());
								}
							
								
							}
							// Cleared after either branch so a later warning can open a new
							// dialog.
							LYRatingSystemConfig.dialog = null;
						}
					});
					LYRatingSystemConfig.dialog.show();
				} else {
					Log.d("LYSDK", "dialog is show");
				}
			
			}
		});
	}

}
