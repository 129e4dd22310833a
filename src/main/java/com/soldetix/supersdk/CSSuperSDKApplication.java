/*
 * Hooks application start-up. onProxyCreate reads the channel app id and the CHANLE_MENDORDER flag
 * and initializes VivoUnionSDK. When the flag is exactly "1", it also registers a handler for
 * missed orders, which passes each reported order to CSSuperSDKManager.updateOrder for
 * confirmation with the server.
 */
package com.soldetix.supersdk;

import android.content.Context;
import android.content.res.Configuration;
import android.util.Log;

import com.soldetix.vivo.VivoUnionHelper;
import com.ly.sdk.IApplicationListener;
import com.ly.sdk.LYSDK;
import com.ly.sdk.SDKParams;
import com.vivo.unionsdk.open.MissOrderEventHandler;
import com.vivo.unionsdk.open.OrderResultInfo;
import com.vivo.unionsdk.open.VivoUnionSDK;

import java.util.List;

public class CSSuperSDKApplication implements IApplicationListener {

    @Override
    public void onProxyAttachBaseContext(Context base) {

    }

    @Override
    public void onProxyCreate() {
        SDKParams params = LYSDK.getInstance().getSDKParams();
        String appId = params.getString("CHANLE_APPID");
        String isMendOrder = params.getString("CHANLE_MENDORDER");
        VivoUnionSDK.initSdk(LYSDK.getInstance().getApplication(), appId, false);
        // Any other value, including a missing one, registers no missed-order handler.
        if (isMendOrder != null && isMendOrder.equals("1")) {
            VivoUnionHelper.registerMissOrderEventHandler(
                    LYSDK.getInstance().getApplication(), mMissOrderEventHandler);
            Log.i("LYSDK", "registerMissOrderEventHandler 注册回调 ");
        }
    }

    @Override
    public void onProxyConfigurationChanged(Configuration newConfig) {

    }

    @Override
    public void onProxyTerminate() {

    }

    private MissOrderEventHandler mMissOrderEventHandler = new MissOrderEventHandler() {
        @Override
        public void process(List list) {
            Log.i("LYSDK", "vivo registerOrderResultEventHandler: orderResultInfos = " + list);
            checkOrder(list);
        }
    };

    /**
     * A null or empty list does nothing. Each entry gets its own updateOrder call, so a list of
     * three orders starts three background threads.
     */
    public void checkOrder(List<OrderResultInfo> list) {
        if (list == null || list.isEmpty()) {
            return;
        }

        for (int i = 0; i < list.size(); i++) {
            CSSuperSDKManager.getInstance().updateOrder(list.get(i));
            Log.i("LYSDK", "updateOrder 校验是否已经完成发货 ");
        }
    }

}
