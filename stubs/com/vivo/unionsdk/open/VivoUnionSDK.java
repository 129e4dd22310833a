// Stand-in for vivo's union account/payment SDK, which can't be had here; not the real SDK.
package com.vivo.unionsdk.open;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Keeps its state statically, like the service it stands in for. Every callback is called on the
 * calling thread, before the method returns.
 *
 * The stand-in account: its open id is derived from the account name (same name, same open id) and
 * its token is the lowercase md5 hex of (app id + open id), which the SDK server checks.
 * payV2 answers unpaid (-1) unless a test's own call says otherwise.
 */
public class VivoUnionSDK {
    private static final String TAG = "VivoUnionSDK";
    private static final String DEFAULT_ACCOUNT = "vivo_player";

    private static String sAppId;
    private static VivoAccountCallback sAccountCallback;
    private static final List<MissOrderEventHandler> sMissOrderHandlers = new ArrayList<MissOrderEventHandler>();
    /** Pending (missed) orders per open id. */
    private static final Map<String, List<OrderResultInfo>> sPendingOrders = new HashMap<String, List<OrderResultInfo>>();
    private static final List<String> sCompletedOrders = new ArrayList<String>();
    private static VivoRoleInfo sRoleInfo;
    private static VivoPayInfo sLastPayInfo;
    private static int sOrderSeq;

    private static String sAccountName = DEFAULT_ACCOUNT;
    private static boolean sLoginCancel;
    private static int sPayResult = -1;
    private static boolean sExitCancel;
    private static boolean sRealName = true;
    private static int sAge = 18;
    private static boolean sRealNameFail;

    public static void initSdk(Context context, String appId, boolean isDebug) {
        initSdk(context, appId, isDebug, null);
    }

    public static void initSdk(Context context, String appId, boolean isDebug, VivoConfigInfo configInfo) {
        synchronized (VivoUnionSDK.class) {
            sAppId = appId;
        }
        Log.i(TAG, "initSdk appId=" + appId + " debug=" + isDebug);
    }

    /**
     * A handler replaces an earlier one of the same class (the same registrant registering again,
     * e.g. a new Application); handlers of other classes are kept, and all of them get the orders.
     */
    public static void registerMissOrderEventHandler(Context context, MissOrderEventHandler handler) {
        if (handler == null) {
            return;
        }
        synchronized (VivoUnionSDK.class) {
            Iterator<MissOrderEventHandler> it = sMissOrderHandlers.iterator();
            while (it.hasNext()) {
                if (it.next().getClass() == handler.getClass()) {
                    it.remove();
                }
            }
            sMissOrderHandlers.add(handler);
        }
    }

    public static void registerAccountCallback(Activity activity, VivoAccountCallback callback) {
        synchronized (VivoUnionSDK.class) {
            sAccountCallback = callback;
        }
    }

    public static void login(Activity activity) {
        VivoAccountCallback callback;
        String name;
        boolean cancel;
        String appId;
        synchronized (VivoUnionSDK.class) {
            callback = sAccountCallback;
            name = sAccountName;
            cancel = sLoginCancel;
            appId = sAppId == null ? "" : sAppId;
        }
        if (callback == null) {
            Log.w(TAG, "login: no account callback registered");
            return;
        }
        if (cancel) {
            callback.onVivoAccountLoginCancel();
            return;
        }
        String openId = openIdOf(name);
        callback.onVivoAccountLogin(name, openId, md5(appId + openId));
    }

    public static void reportRoleInfo(VivoRoleInfo roleInfo) {
        synchronized (VivoUnionSDK.class) {
            sRoleInfo = roleInfo;
        }
    }

    public static void payV2(Activity activity, VivoPayInfo payInfo, VivoPayCallback callback) {
        OrderResultInfo order;
        int result;
        synchronized (VivoUnionSDK.class) {
            sLastPayInfo = payInfo;
            result = sPayResult;
            order = new OrderResultInfo(newTransNo(), payInfo.getCpOrderNo(), payInfo.getOrderAmount());
            if (result == -100) {
                String openId = openIdOf(sAccountName);
                List<OrderResultInfo> pending = sPendingOrders.get(openId);
                if (pending == null) {
                    pending = new ArrayList<OrderResultInfo>();
                    sPendingOrders.put(openId, pending);
                }
                pending.add(order);
            }
        }
        if (callback != null) {
            callback.onVivoPayResult(result, order);
        }
    }

    /** Hands the account's pending orders (possibly none) to every registered handler. */
    public static void queryMissOrderResult(String openId) {
        List<OrderResultInfo> orders;
        List<MissOrderEventHandler> handlers;
        synchronized (VivoUnionSDK.class) {
            orders = pendingOrders(openId);
            handlers = new ArrayList<MissOrderEventHandler>(sMissOrderHandlers);
        }
        for (MissOrderEventHandler handler : handlers) {
            handler.process(new ArrayList<OrderResultInfo>(orders));
        }
    }

    /** The order was delivered: it leaves the pending list. Reached through VivoUnionHelper. */
    public static synchronized void reportOrderComplete(String transNo, boolean delivered) {
        sCompletedOrders.add(transNo);
        for (List<OrderResultInfo> pending : sPendingOrders.values()) {
            Iterator<OrderResultInfo> it = pending.iterator();
            while (it.hasNext()) {
                if (it.next().getTransNo().equals(transNo)) {
                    it.remove();
                }
            }
        }
    }

    public static void exit(Activity activity, VivoExitCallback callback) {
        if (sExitCancel) {
            callback.onExitCancel();
        } else {
            callback.onExitConfirm();
        }
    }

    public static void getChannelInfo(ChannelInfoCallback callback) {
        callback.onReadResult("{\"channel\":\"vivo\",\"appId\":\"" + (sAppId == null ? "" : sAppId) + "\"}");
    }

    public static void getRealNameInfo(Activity activity, VivoRealNameInfoCallback callback) {
        if (sRealNameFail) {
            callback.onGetRealNameInfoFailed();
        } else {
            callback.onGetRealNameInfoSucc(sRealName, sAge);
        }
    }

    /** A copy of the account's pending orders. */
    private static synchronized List<OrderResultInfo> pendingOrders(String openId) {
        List<OrderResultInfo> pending = sPendingOrders.get(openId);
        return pending == null ? new ArrayList<OrderResultInfo>() : new ArrayList<OrderResultInfo>(pending);
    }

    private static String newTransNo() {
        sOrderSeq++;
        return "VT" + System.currentTimeMillis() + String.format("%04d", sOrderSeq);
    }

    private static String openIdOf(String accountName) {
        return md5("vivo-account:" + accountName);
    }

    private static String md5(String s) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xFF));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- test-only hooks ----

    /**
     * Back to a fresh stand-in account: default name, no pending or completed orders, no role, no
     * last payment, and the default answers (login ok, unpaid, exit confirmed, real name ok, age 18).
     * The app id, the account callback and the missed-order handlers stay, since the app registers
     * them at start-up.
     */
    public static synchronized void testReset() {
        sAccountName = DEFAULT_ACCOUNT;
        sLoginCancel = false;
        sPayResult = -1;
        sExitCancel = false;
        sRealName = true;
        sAge = 18;
        sRealNameFail = false;
        sPendingOrders.clear();
        sCompletedOrders.clear();
        sRoleInfo = null;
        sLastPayInfo = null;
    }

    public static synchronized void testSetAccount(String name) {
        sAccountName = name;
    }

    /** The open id the stand-in gives the account with this name. */
    public static String testOpenIdOf(String name) {
        return openIdOf(name);
    }

    public static synchronized void testSetLoginCancel(boolean cancel) {
        sLoginCancel = cancel;
    }

    /** 0 paid, -1 unpaid, -100 missed (the order is kept pending for the current account). */
    public static synchronized void testSetPayResult(int resultStatus) {
        sPayResult = resultStatus;
    }

    public static synchronized void testSetExitCancel(boolean cancel) {
        sExitCancel = cancel;
    }

    public static synchronized void testSetRealName(boolean isRealName, int age) {
        sRealName = isRealName;
        sAge = age;
    }

    public static synchronized void testSetRealNameFail(boolean fail) {
        sRealNameFail = fail;
    }

    public static synchronized VivoRoleInfo testGetRole() {
        return sRoleInfo;
    }

    public static synchronized VivoPayInfo testGetLastPayInfo() {
        return sLastPayInfo;
    }

    public static synchronized String testGetAppId() {
        return sAppId;
    }

    public static List<OrderResultInfo> testPendingOrders(String openId) {
        return pendingOrders(openId);
    }

    /** Transaction numbers reported complete, in order. */
    public static synchronized List<String> testCompletedOrders() {
        return new ArrayList<String>(sCompletedOrders);
    }
}
