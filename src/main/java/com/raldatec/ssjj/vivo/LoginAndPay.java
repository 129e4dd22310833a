package com.raldatec.ssjj.vivo;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.soldetix.vivo.VivoUnionHelper;
import com.vivo.unionsdk.open.OrderResultInfo;
import com.vivo.unionsdk.open.VivoAccountCallback;
import com.vivo.unionsdk.open.VivoPayCallback;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.open.VivoRoleInfo;
import com.vivo.unionsdk.open.VivoUnionSDK;

/**
 * The H5 game's vivo account and payment calls. The bridge calls arrive on the WebView's bridge
 * thread, so every vivo call runs on the UI thread, where vivo answers and where the results may
 * go into the WebView.
 */
public class LoginAndPay {

    private static final String TAG = "LoginAndPay";

    /** Receives the missed orders that SDKUtility's handler gets from vivo. */
    public static NjsEvent queryEvent;

    /** Open id of the account logged in through login(); vivo's missed-order query is per account. */
    private static volatile String openId;

    public static void log(String strData) {
        Log.i("jslog", String.valueOf(strData));
    }

    /**
     * Registers a new account callback on every call, then starts vivo's login. The event gets
     * status "success" with name, openid and token, "logout" with the reason, or "cancel".
     */
    public static void login(final Activity activity, final NjsEvent event) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                VivoUnionSDK.registerAccountCallback(activity, new VivoAccountCallback() {
                    @Override
                    public void onVivoAccountLogin(String userName, String openid, String token) {
                        // Kept for queryMissOrderResult, which reads it on the bridge thread;
                        // hence the field is volatile.
                        openId = openid;
                        JSONObject json = new JSONObject(true);
                        json.put("status", "success");
                        json.put("name", userName);
                        json.put("openid", openid);
                        json.put("token", token);
                        event.onLoginResult(json.toJSONString());
                    }

                    @Override
                    public void onVivoAccountLogout(int reason) {
                        // Cleared so that no missed-order query runs for an account that has
                        // logged out.
                        openId = null;
                        JSONObject json = new JSONObject(true);
                        json.put("status", "logout");
                        json.put("reason", reason);
                        event.onLoginResult(json.toJSONString());
                    }

                    @Override
                    public void onVivoAccountLoginCancel() {
                        JSONObject json = new JSONObject(true);
                        json.put("status", "cancel");
                        event.onLoginResult(json.toJSONString());
                    }
                });
                VivoUnionSDK.login(activity);
            }
        });
    }

    public static void pay(final Activity activity, final VivoPayInfo.Builder builder, final NjsEvent event) {
        // Built on the calling thread, so changes made to the builder after this call don't reach
        // the payment.
        final VivoPayInfo payInfo = builder.build();
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                VivoUnionSDK.payV2(activity, payInfo, new VivoPayCallback() {
                    @Override
                    public void onVivoPayResult(int resultStatus, OrderResultInfo info) {
                        event.onPayResult(payResultJson(resultStatus, info));
                    }
                });
            }
        });
    }

    /**
     * Asks vivo for the logged-in account's orders that were paid but not reported complete; they
     * reach the event through SDKUtility's handler. vivo's query takes the account's open id, so
     * the order number from the page is only logged.
     */
    public static void queryMissOrderResult(final Activity activity, String orderNo, NjsEvent event) {
        // Set before the check, so even a call that returns early makes this event the receiver.
        queryEvent = event;
        // Read once, so the check and the query use the same id even if a logout clears the field
        // in between.
        final String id = openId;
        if (TextUtils.isEmpty(id)) {
            Log.e(TAG, "queryMissOrderResult(" + orderNo + "): no vivo account logged in");
            return;
        }
        Log.i(TAG, "queryMissOrderResult orderNo=" + orderNo + " openId=" + id);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                VivoUnionSDK.queryMissOrderResult(id);
            }
        });
    }

    /**
     * isSucc is passed on as VivoUnionHelper's delivered flag.
     */
    public static void reportOrderComplete(Activity activity, final String orderNumber, final boolean isSucc) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                VivoUnionHelper.reportOrderComplete(orderNumber, isSucc);
            }
        });
    }

    /**
     * The page gives no role level or server id: a role is reported at level "1", and the server
     * name, the only server identity given, stands for the server id too.
     */
    public static void reportRoleInfo(Activity activity, String roleId, String roleName, String serverName) {
        final VivoRoleInfo roleInfo = new VivoRoleInfo(roleId, "1", roleName, serverName, serverName);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                VivoUnionSDK.reportRoleInfo(roleInfo);
            }
        });
    }

    /**
     * Keys in order: status always, then transNo, cpOrderNumber and productPrice when info is
     * non-null. If reading the order details throws, the fields put before the throw are kept.
     */
    private static String payResultJson(int resultStatus, OrderResultInfo info) {
        JSONObject json = new JSONObject(true);
        json.put("status", resultStatus);
        if (info != null) {
            json.put("transNo", info.getTransNo());
            try {
                json.put("cpOrderNumber", info.getCpOrderNumber());
                json.put("productPrice", info.getProductPrice());
            } catch (Exception e) {
                Log.e(TAG, "pay result: order details not readable", e);
            }
        }
        return json.toJSONString();
    }
}
