/*
 * Starts the vivo union SDK once per process and registers a handler that passes missed-order
 * results, as a JSON string, to LoginAndPay.queryEvent when that listener is set.
 */
package com.raldatec.ssjj.vivo;

import android.app.Activity;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.vivo.unionsdk.open.MissOrderEventHandler;
import com.vivo.unionsdk.open.VivoConfigInfo;
import com.vivo.unionsdk.open.VivoUnionSDK;

import java.util.List;

public class SDKUtility
{
	public static final String APP_ID  = "YOUR_VIVO_APP_ID";
	/**
	 * Set at the start of the first sdkInit call, so every later call returns at once.
	 */
	private static Boolean hasSdkInit=false;

	private static MissOrderEventHandler mMissOrderEventHandler = new MissOrderEventHandler() {
        @Override
        public void process(List orderResultInfos) {
            Log.i("ContentValues", "registerOrderResultEventHandler: orderResultInfos = " + orderResultInfos);
			// With no listener set, the missed-order results are only logged.
			if(LoginAndPay.queryEvent!=null)
            {
                LoginAndPay.queryEvent.onOrderQueryResult(JSON.toJSONString(orderResultInfos));
			}
        }
    };
	
    public static void sdkInit(Activity activity)
    {
        if(hasSdkInit){
			return;
		}
		hasSdkInit = true;
		Log.i("ContentValues","sdkInit");
		boolean isDebug = false;//true用于debug，false用于production
        VivoConfigInfo vvgConfigInfo = new VivoConfigInfo();
        vvgConfigInfo.setPassPrivacy(true);//已获取隐私协议
		VivoUnionSDK.initSdk(activity,APP_ID, isDebug , vvgConfigInfo);
		// Registered after initSdk, using the same activity.
		VivoUnionSDK.registerMissOrderEventHandler(activity, mMissOrderEventHandler);
    }
}
