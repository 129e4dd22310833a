/*
 * Bridges LYSDK's account, payment, role, exit and real-name calls to VivoUnionSDK and reports the
 * outcomes through LYSDK result codes. One shared instance holds the channel settings read in
 * init, the openid from the last login and the channel info read asynchronously. pay and
 * updateOrder depend on these values, so init and login must run first. Payments are signed
 * locally with the app key. Depending on the CHANLE_MENDORDER flag, missed orders are either
 * queried again through queryMissOrderResult or confirmed as paid.
 */
package com.soldetix.supersdk;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.soldetix.vivo.VivoSignUtils;
import com.soldetix.vivo.VivoUnionHelper;
import com.ly.sdk.ActivityCallbackAdapter;
import com.ly.sdk.LYSDK;
import com.ly.sdk.PayParams;
import com.ly.sdk.UserExtraData;
import com.ly.sdk.utils.EncryptUtils;
import com.ly.sdk.utils.LYHttpUtils;
import com.ly.sdk.verify.LRealNameInfo;
import com.ly.sdk.verify.LYProxy;
import com.vivo.unionsdk.open.ChannelInfoCallback;
import com.vivo.unionsdk.open.OrderResultInfo;
import com.vivo.unionsdk.open.VivoAccountCallback;
import com.vivo.unionsdk.open.VivoExitCallback;
import com.vivo.unionsdk.open.VivoPayCallback;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.open.VivoRealNameInfoCallback;
import com.vivo.unionsdk.open.VivoRoleInfo;
import com.vivo.unionsdk.open.VivoUnionSDK;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CSSuperSDKManager {
	private ActivityCallbackAdapter activityAdapter = null;
	private static CSSuperSDKManager instance = null;
	private String appId;
	private String cpId;
	private String isMendOrder;
	private String appKey;
	private static String channelInfo = "";
	/**
	 * Created with version set to V2. getOrderExInfo returns this same map, so changes made by one
	 * caller are seen by every later caller.
	 */
	private Map<String, Object> orderExtInfo = new HashMap<String, Object>();
	private String openId = null;

	private CSSuperSDKManager() {
		orderExtInfo.put("version", "V2");
	}

	/**
	 * Also records the openid, which pay sends as the external user id and which the pay callback
	 * uses to query missed orders. channelInfo is added only if its async read has returned a
	 * non-empty value by this time. JSON errors are printed, and the partial object is still
	 * returned.
	 */
	private String encodeLoginResult(String openid, String name, String token) {
		openId = openid;
		JSONObject json = new JSONObject();
		try {
			json.put("openid", openid);
			json.put("name", name);
			json.put("token", token);
            if (!TextUtils.isEmpty(channelInfo)) {
                json.put("channelInfo", channelInfo);
            }
            Log.i("LYSDK", json.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json.toString();
	}

	private VivoAccountCallback vivoCall = new VivoAccountCallback() {

		@Override
		public void onVivoAccountLogin(String userName, String openid,
				String token) {
			String loginRes = encodeLoginResult(openid, userName, token);

			LYSDK.getInstance().onLoginResult(loginRes);
			// When the flag is "1", each login also queries missed orders for this openid.
			if (isMendOrder != null && isMendOrder.equals("1")) 
			{
				Log.d("LYSDK", "vivo to query order status4.");
				VivoUnionSDK.queryMissOrderResult(openid);
			}
		}

		@Override
		public void onVivoAccountLogout(int reason) {
			LYSDK.getInstance().onLogout();
		}

		@Override
		public void onVivoAccountLoginCancel() {
			LYSDK.getInstance().onResult(5, "login cancel");
		}

	};

	public Map<String, Object> getOrderExInfo() {
		return orderExtInfo;
	}

	/**
	 * Created lazily under the class lock, so concurrent first calls still get one instance.
	 */
	public static synchronized CSSuperSDKManager getInstance() {
		if (instance == null) {
			instance = new CSSuperSDKManager();
		}
		return instance;
	}

	public void init() {
		Log.e("LYSDK", "init doing");
		// getSignature and updateOrder read appId and appKey, so init has to run before any
		// payment.
		appId = LYSDK.getInstance().getSDKParams().getString("CHANLE_APPID");
		cpId = LYSDK.getInstance().getSDKParams().getString("CHANLE_CPID");
		appKey = LYSDK.getInstance().getSDKParams().getString("CHANLE_APPKEY");
		isMendOrder = LYSDK.getInstance().getSDKParams()
				.getString("CHANLE_MENDORDER");
		VivoUnionSDK.initSdk(LYSDK.getInstance().getApplication(), appId,
				false);

        // Asynchronous: init reports success without waiting for the channel info.
        getChannelInfo();

		LYSDK.getInstance().onResult(1, "init success");
	}

	public void login() {
		Log.e("LYSDK", "login doing");

		Activity activity = LYSDK.getInstance().getContext();

		// The callback is registered before login so the login result reaches vivoCall.
		VivoUnionSDK.registerAccountCallback(activity, vivoCall);
		// 弹出登录页面
		VivoUnionSDK.login(LYSDK.getInstance().getContext());
	}

	public void submitExtraData(UserExtraData data) {
		VivoRoleInfo vivoRoleInfo = new VivoRoleInfo(data.getRoleID(),
				data.getRoleLevel(), data.getRoleName(), data.getServerID()
						+ "", data.getServerName());
		VivoUnionSDK.reportRoleInfo(vivoRoleInfo);
	} 

	public void pay(PayParams data) {
		String appId = LYSDK.getInstance().getSDKParams().getString("CHANLE_APPID");
		VivoPayInfo.Builder builder = new VivoPayInfo.Builder()
				.setAppId(appId).setCpOrderNo(data.getOrderID())
				.setExtInfo(data.getOrderID())
				.setNotifyUrl(data.getPayCallUrl())
				.setOrderAmount(data.getPrice() + "")
				.setProductName(data.getProductName())
				.setBalance(data.getCoinNum() + "")
				.setRoleLevel(data.getRoleLevel() + "").setParty("none")
				.setRoleId(data.getRoleId()).setRoleName(data.getRoleName())
				.setExtUid(openId);

		// Optional fields are set only when non-blank, using the same tests as getSignature, so
		// the fields sent match the fields signed.
		String serverName = data.getServerName();
		if (serverName != null && serverName.trim().length() >= 1) {
			builder = builder.setServerName(serverName);
		}
		String vipLevel = data.getVip();
		if (vipLevel != null && vipLevel.trim().length() >= 1) {
			builder = builder.setVipLevel(vipLevel);
		}
		String productDesc = data.getProductDesc();
		if (productDesc != null && productDesc.trim().length() >= 1) {
			builder = builder.setProductDesc(productDesc);
		}
        
		builder = builder.setVivoSignature(getSignature(data));
		VivoPayInfo vivoPayInfo = builder.build();
        
		VivoUnionSDK.payV2(LYSDK.getInstance().getContext(), vivoPayInfo,
				new VivoPayCallback() {
					@Override
					public void onVivoPayResult(int resultStatus,
							OrderResultInfo orderResultInfo) {
						// Status 0 confirms the order and reports code 10. Status -1 and any
						// unlisted status report 11. Status -100 queries missed orders when the
						// flag is "1"; otherwise it is treated as a success and the order is
						// confirmed.
						if (resultStatus == 0) {
							VivoUnionHelper.reportOrderComplete(orderResultInfo
									.getTransNo());
							LYSDK.getInstance().onResult(
									10, "pay success");
							Log.d("LYSDK",
									"vivo reportOrderComplete1.");
						} else if (resultStatus == -1) {
							LYSDK.getInstance().onResult(
									11, "pay fail");
						} else if (resultStatus == -100)//漏单消息回调
						{
							if (isMendOrder != null
									&& isMendOrder.equals("1")) 
							{
								Log.d("LYSDK", "vivo to query order status2.");
								VivoUnionSDK.queryMissOrderResult(openId);
							}
							else
							{
								// 默认的处理方式
								LYSDK.getInstance().onResult(
										10, "pay success");
								VivoUnionHelper.reportOrderComplete(
										orderResultInfo.getTransNo(), true);
								Log.d("LYSDK",
										"vivo reportOrderComplete2.");
							}
							
						} else {
							
							LYSDK.getInstance().onResult(
									11, "pay fail");
						}

					}
				});

	}

	public void exit() {

		VivoUnionSDK.exit(LYSDK.getInstance().getContext(),
				new VivoExitCallback() {
					@Override
					public void onExitConfirm() {
						LYSDK.getInstance().onExit(36);
					}

					@Override
					public void onExitCancel() {
						LYSDK.getInstance().onExit(37);
					}
				});

	}
 
	/**
	 * Confirms one order with the game server on a new thread, so the call returns at once and the
	 * outcome shows only in the log. A null order is logged and skipped. Any exception is printed,
	 * and the order stays unconfirmed.
	 */
	public void updateOrder(final OrderResultInfo orderInfo) {
		Log.d("LYSDK", "begin update ly order...");
		if (orderInfo == null) {
			Log.d("LYSDK", "updatelyOrder failed. orderInfo is null");
			return;
		}
		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					String currTime = getCurrTime();
					StringBuilder strBuilder = new StringBuilder();
					// 参数连接
					strBuilder.append("cpOrderNumber")
							.append("=")
							.append(orderInfo.getCpOrderNumber())
							.append("&")
							.append("orderAmount")
							.append("=")
							.append(orderInfo.getProductPrice())
							.append("&")
							.append("orderNumber")
							.append("=")
							.append(orderInfo.getTransNo())
							.append("&")
							.append("payTime")
							.append("=")
							.append(currTime)
							.append(appKey);
					// The signed string joins the four fields as key=value pairs with "&" and then
					// appends appKey with no separator, e.g.
					// "cpOrderNumber=A1&orderAmount=600&orderNumber=T9&payTime=<now>" followed by
					// the key. The same payTime value is sent alongside the MD5.
					String sign = EncryptUtils.md5(strBuilder.toString());
					Log.d("LYSDK",
							"vivo ly update order sign:" + sign);
					String url = LYProxy.getLYServerUrl()
							+ "/pay/vivo/updateOrder";

					Map<String, String> param = new HashMap<String, String>();
					 

					param.put("cpOrderNumber", orderInfo.getCpOrderNumber());
					param.put("orderAmount", orderInfo.getProductPrice());
					param.put("orderNumber", orderInfo.getTransNo());
					param.put("payTime", currTime);
					param.put("signature", sign);

					String result = LYHttpUtils.httpPost(url, param);
					Log.d("LYSDK", "vivo ly update order result:" + result);

					// Only an exact "success" body confirms the order. Anything else, including
					// null, leaves it unconfirmed.
					if ("success".equals(result)) {
						VivoUnionHelper.reportOrderComplete(
								orderInfo.getTransNo(), true);
						Log.d("LYSDK",
								"vivo reportOrderComplete3.");
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
	}

	/**
	 * Formats local device time as yyyy-MM-dd HH:mm:ss. A fresh SimpleDateFormat per call means
	 * the background threads of updateOrder never share one.
	 */
	private String getCurrTime() {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return format.format(new Date());
	}

	/**
	 * Builds the map that VivoSignUtils signs with appKey, using the same values pay puts in the
	 * builder. Role level goes under the key "level", and extInfo repeats the order id, as pay
	 * does.
	 */
	public String getSignature(PayParams orderBean) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("appId", appId);
		params.put("cpOrderNumber", orderBean.getOrderID());
		params.put("extInfo", orderBean.getOrderID());
		params.put("notifyUrl", orderBean.getPayCallUrl());
		params.put("orderAmount", orderBean.getPrice() + "");
		params.put("productName", orderBean.getProductName());
		params.put("balance", orderBean.getCoinNum() + "");
		params.put("level", orderBean.getRoleLevel() + "");
		params.put("party", "none");
		params.put("roleId", orderBean.getRoleId() + "");
		params.put("roleName", orderBean.getRoleName() + "");

		String serverName = orderBean.getServerName();
		if (serverName != null && serverName.trim().length() >= 1) {
			params.put("serverName", serverName);
		}
		String vip = orderBean.getVip();
		if (vip != null && vip.trim().length() >= 1) {
			params.put("vip", vip);
		}
		String productDesc = orderBean.getProductDesc();
		if (productDesc != null && productDesc.trim().length() >= 1) {
			params.put("productDesc", productDesc);
		}

		return VivoSignUtils.getVivoSign(params, appKey);
	}

    /*
	 * 获取渠道唯一标识信息
	 */
    private void getChannelInfo() {
        VivoUnionSDK.getChannelInfo(new ChannelInfoCallback() {
            @Override
            public void onReadResult(String result) {
            	Log.i("LYSDK", "onReadResult = " + result);
            	// Kept in a static field, so every later login in the process can read it.
            	channelInfo = result;
            }
        });
    }
 
	public void checkRealName() {
		Log.e("LYSDK", "vivo checkRealName=========");
		VivoUnionSDK.getRealNameInfo(LYSDK.getInstance().getContext(),
				new VivoRealNameInfoCallback() {
					@Override
					public void onGetRealNameInfoSucc(boolean isRealName,
							int age) {
						LRealNameInfo realNameInfo = new LRealNameInfo(
								isRealName, age);
						LYSDK.getInstance().onRealNameResult(realNameInfo);
					}

					@Override
					public void onGetRealNameInfoFailed() {
						// A failed lookup is reported as not real-named, with age -1.
						LRealNameInfo realNameInfo = new LRealNameInfo(false,
								-1);
						LYSDK.getInstance().onRealNameResult(realNameInfo);
					}
				});
	}

}
