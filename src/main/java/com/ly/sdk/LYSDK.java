/*
 * Singleton hub between the app, the game activity and the plugins. onAppAttachBaseContext loads
 * ly_developer_config.properties into SDKParams and may create an application proxy, which then
 * receives the application lifecycle calls; init later records the game activity and starts the
 * plugins and rating settings. Login verification posts the channel result to the SDK server on a
 * worker thread, then stores the UToken and tells the ISDKListener on the main thread. Registered
 * ActivityCallbackAdapters receive forwarded activity events, and the getters expose settings,
 * token and contexts to the rest of the SDK.
 */
package com.ly.sdk;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;
import android.text.TextUtils;

import com.ly.sdk.eventlog.StatisticsTools;
import com.ly.sdk.log.Log;
import com.ly.sdk.plugin.LYDefaultOaid;
import com.ly.sdk.plugin.LYEvent;
import com.ly.sdk.plugin.LYServicer;
import com.ly.sdk.plugin.LYUser;
import com.ly.sdk.point.Config;
import com.ly.sdk.rating.LYRatingSystem;
import com.ly.sdk.rating.LYRatingSystemConfig;
import com.ly.sdk.rating.LYRatingText;
import com.ly.sdk.rating.realname.RealNameLisenter;
import com.ly.sdk.rating.timer.DurationStatistics;
import com.ly.sdk.utils.LYHttpUtils;
import com.ly.sdk.verify.LRealNameInfo;
import com.ly.sdk.verify.LYProxy;
import com.ly.sdk.verify.MapsUtils;
import com.ly.sdk.verify.UToken;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;

/**
 * The SDK's centre: settings, the application proxy, the game activity and listener, the login
 * token, and the activity callbacks of the plugins.
 */
public class LYSDK {

    private static final String TAG = "LYSDK";
    /**
     * If the asset is missing, the settings map is empty, so every getString gives null and every
     * getInt gives 0.
     */
    public static final String CONFIG_FILE = "ly_developer_config.properties";

    private static LYSDK instance;

    private Application application;
    private Activity context;
    /**
     * Holds empty settings until onAppAttachBaseContext replaces them, so getters called earlier
     * return null or 0 instead of throwing.
     */
    private SDKParams sdkParams = new SDKParams(null);
    private IApplicationListener applicationProxy;
    private ISDKListener listener;
    /**
     * Written on the main thread once login is verified and readable from any thread through
     * getUToken; volatile makes the new value visible there.
     */
    private volatile UToken uToken;
    private String oaidJsonParams;
    /**
     * Copy-on-write, so the forwarding loops iterate a snapshot and a callback added during a
     * dispatch cannot break the iteration.
     */
    private final List<ActivityCallbackAdapter> activityCallbacks = new CopyOnWriteArrayList<ActivityCallbackAdapter>();
    /**
     * Bound to the main looper, so anything passed to runOnMainThread runs on the UI thread
     * whichever thread posts it.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private LYSDK() {
    }

    public static synchronized LYSDK getInstance() {
        if (instance == null) {
            instance = new LYSDK();
        }
        return instance;
    }

    // ---------------------------------------------------------------- application lifecycle

    public void onAppAttachBaseContext(Application app, Context base) {
        this.application = app;
        // Must come before the other application calls: the proxy name, log URL, channel and app
        // key all come from these settings.
        sdkParams = new SDKParams(SDKTools.getAssetPropConfig(base, CONFIG_FILE));
        String logUrl = sdkParams.getString("LY_LOG_URL");
        // An empty or missing LY_LOG_URL keeps Config's default hosts; otherwise both hosts point
        // at the one URL.
        if (!TextUtils.isEmpty(logUrl)) {
            Config.HOST = logUrl;
            Config.HOST_B = logUrl;
        }
        // With no proxy name, or a class that fails to load, applicationProxy stays null and the
        // later application callbacks do nothing.
        applicationProxy = createApplicationProxy(sdkParams.getString("LY_APPLICATION_PROXY_NAME"));
        if (applicationProxy != null) {
            applicationProxy.onProxyAttachBaseContext(base);
        }
    }

    private IApplicationListener createApplicationProxy(String className) {
        if (TextUtils.isEmpty(className)) {
            return null;
        }
        try {
            // Needs an accessible no-argument constructor; a class that is not an
            // IApplicationListener throws ClassCastException, which is caught below.
            return (IApplicationListener) Class.forName(className).newInstance();
        } catch (Exception e) {
            Log.e(TAG, "create application proxy " + className + " failed", e);
            return null;
        }
    }

    public void onAppCreate(Application app) {
        this.application = app;
        if (applicationProxy != null) {
            applicationProxy.onProxyCreate();
        }
    }

    public void onAppConfigurationChanged(Application app, Configuration newConfig) {
        if (applicationProxy != null) {
            applicationProxy.onProxyConfigurationChanged(newConfig);
        }
    }

    public void onTerminate() {
        if (applicationProxy != null) {
            applicationProxy.onProxyTerminate();
        }
    }

    /**
     * The application proxy has no low-memory call, so there is nothing to hand on.
     */
    public void onLowMemory() {
        Log.i(TAG, "onLowMemory");
    }

    public void onTrimMemory(int level) {
        Log.i(TAG, "onTrimMemory " + level);
    }

    // ---------------------------------------------------------------- game side

    /**
     * Starts the SDK for the game activity: the plugins (user, customer service, OAID, events),
     * then the anti-addiction settings and tip texts from the SDK server.
     */
    public void init(Activity activity) {
        this.context = activity;
        // When the Application subclass never routed its lifecycle here, the activity's
        // application fills in, so getApplication and isMainProcess still have a context.
        if (application == null) {
            application = activity.getApplication();
        }
        LYUser.getInstance().init();
        LYServicer.getInstance().init();
        LYDefaultOaid.getInstance().init(activity);
        LYEvent.getInstance().init(activity);
        LYRatingSystemConfig.getInstatnce().initSDK();
        LYRatingText.getInstatnce().initSDKText();
    }

    public void setSDKListener(ISDKListener listener) {
        this.listener = listener;
    }

    public void onResult(int code, String msg) {
        Log.i(TAG, "onResult " + code + " " + msg);
        if (listener != null) {
            listener.onResult(code, msg);
        }
    }

    /**
     * The channel login succeeded: the SDK server verifies it (off the main thread) and answers
     * with the SDK token; the game hears the result on the main thread.
     */
    public void onLoginResult(final String channelJson) {
        // The HTTP post must stay off the main thread, so each login result starts its own named
        // worker thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final UToken token = verifyLogin(channelJson);
                runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        // Switches back to the main thread before the game's listener and the
                        // statistics start run.
                        onLoginVerified(token);
                    }
                });
            }
        }, "LYLoginVerify").start();
    }

    private UToken verifyLogin(String channelJson) {
        try {
            Map<String, String> params = new HashMap<String, String>();
            // An unset channel is sent as "0". The sign is computed over channelId and extension
            // and is added afterwards, so it is not part of its own input.
            params.put("channelId", getCurrChannel() + "");
            params.put("extension", channelJson);
            params.put("sign", MapsUtils.sign(params, getAppKey()));
            String result = LYHttpUtils.httpPost(LYProxy.getLYServerUrl() + "/user/getToken", params);
            Log.d(TAG, "getToken result " + result);
            // An empty reply, a state other than 1, a missing data object or any parse error all
            // give null, which onLoginVerified reports as code 4.
            if (TextUtils.isEmpty(result)) {
                return null;
            }
            JSONObject json = new JSONObject(result);
            if (json.optInt("state") != 1) {
                return null;
            }
            JSONObject data = json.getJSONObject("data");
            // userId is required (getInt throws when it is absent); sdkUserId and token fall back
            // to null.
            UToken token = new UToken(data.getInt("userId"), data.optString("sdkUserId", null),
                    data.optString("token", null));
            token.setAntiAddictType(data.optInt("antiAddictType"));
            JSONObject realNameJson = data.optJSONObject("realNameInfo");
            if (realNameJson != null) {
                LRealNameInfo realNameInfo = LRealNameInfo.parseFromJson(realNameJson.toString());
                // The raw birthday is copied onto the parsed record only when it is non-empty;
                // otherwise the parsed value stays as it is.
                String birthday = realNameJson.optString("birthday");
                if (!TextUtils.isEmpty(birthday)) {
                    realNameInfo.setBirthday(birthday);
                }
                token.setRealNameInfo(realNameInfo);
            }
            return token;
        } catch (Exception e) {
            Log.e(TAG, "login verify failed", e);
            return null;
        }
    }

    private void onLoginVerified(UToken token) {
        // Stored even when null, so a failed verification also clears any earlier token.
        uToken = token;
        if (token == null) {
            onResult(4, "login verify failed");
            return;
        }
        if (listener != null) {
            listener.onLoginResult(token);
        }
        // Statistics, the real-name query and the duration task start only after a successful
        // verification; onLogout stops the duration task again.
        StatisticsTools.registerByLogin(StatisticsTools.REGISTER_TYPE_LOGIN);
        LYRatingSystem.getInstance().queryRealNameFromChannle();
        DurationStatistics.getInstance().startStaticscicsTask();
    }

    public void onLogout() {
        // Cleared before the listener runs, so getUToken already returns null during the game's
        // logout handling.
        uToken = null;
        DurationStatistics.getInstance().stopStaticscicsTask();
        if (listener != null) {
            listener.onLogout();
        }
    }

    /**
     * 36: the player confirmed exit, 37: cancelled.
     */
    public void onExit(int code) {
        // Only a confirmed exit (36) records the exit statistic; the listener hears both codes.
        if (code == 36) {
            StatisticsTools.exit();
        }
        if (listener != null) {
            listener.onExit(code);
        }
    }

    /**
     * The channel's real-name facts; the rating system decides what the game hears.
     */
    public void onRealNameResult(LRealNameInfo info) {
        LYRatingSystem.getInstance().getRealNameState(info, new RealNameLisenter() {
            @Override
            public void onRealNameDone(LRealNameInfo info, int from) {
                // the time rules read the token, so a verified record is kept there
                if (uToken != null && info != null && info.isRealname()) {
                    uToken.setRealNameInfo(info);
                }
                if (listener != null) {
                    listener.onRealNameResult(info, from);
                }
            }

            @Override
            public void onRealNameFail(int from) {
                if (listener != null) {
                    // On failure the listener gets a new LRealNameInfo(false, -1) rather than
                    // null, along with the same from value.
                    listener.onRealNameResult(new LRealNameInfo(false, -1), from);
                }
            }
        });
    }

    // ---------------------------------------------------------------- activity callbacks

    /**
     * Adds a callback; each one hears the game activity's results and lifecycle.
     */
    public void setActivityCallback(ActivityCallbackAdapter callback) {
        // Null callbacks and duplicates (by equals) are ignored, so a callback registered twice
        // still hears each event once.
        if (callback != null && !activityCallbacks.contains(callback)) {
            activityCallbacks.add(callback);
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        for (ActivityCallbackAdapter callback : activityCallbacks) {
            callback.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void onResume() {
        for (ActivityCallbackAdapter callback : activityCallbacks) {
            callback.onResume();
        }
        // StatisticsTools is told about resume only after init has set the game activity; onPause
        // does the same.
        if (context != null) {
            StatisticsTools.onResume(context);
        }
    }

    public void onPause() {
        for (ActivityCallbackAdapter callback : activityCallbacks) {
            callback.onPause();
        }
        if (context != null) {
            StatisticsTools.onPause(context);
        }
    }

    public void onBackPressed() {
        for (ActivityCallbackAdapter callback : activityCallbacks) {
            callback.onBackPressed();
        }
    }

    // ---------------------------------------------------------------- getters

    /**
     * Null until login is verified, and again after logout.
     */
    public UToken getUToken() {
        return uToken;
    }

    /**
     * The game activity given to init.
     */
    public Activity getContext() {
        return context;
    }

    public Application getApplication() {
        return application;
    }

    public SDKParams getSDKParams() {
        return sdkParams;
    }

    public int getCurrChannel() {
        return sdkParams.getInt("LY_CHANNEL");
    }

    public String getAppKey() {
        return sdkParams.getString("LY_APPKEY");
    }

    /**
     * Whether the privacy consent dialog is switched on (LY_PROTOCOL "1" or "true").
     */
    public boolean getIsProtocol() {
        String value = sdkParams.getString("LY_PROTOCOL");
        // For example "1", "TRUE" or "True" switch it on, while "0", "yes" or a missing key leave
        // it off.
        return "1".equals(value) || "true".equalsIgnoreCase(value);
    }

    /**
     * The OAID JSON the app handed over with setOaidJsonParams; null when it gave none.
     */
    public String getOaidJsonParams() {
        return oaidJsonParams;
    }

    public void setOaidJsonParams(String oaidJsonParams) {
        this.oaidJsonParams = oaidJsonParams;
    }

    /**
     * Whether this process is the app's main one (its name is the package name).
     */
    public boolean isMainProcess() {
        // Prefers the application and falls back to the game activity; with neither known yet, the
        // process counts as the main one.
        Context ctx = application != null ? application : context;
        if (ctx == null) {
            return true;
        }
        String processName = null;
        ActivityManager am = (ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE);
        if (am != null) {
            List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
            if (processes != null) {
                int pid = Process.myPid();
                for (ActivityManager.RunningAppProcessInfo info : processes) {
                    if (info.pid == pid) {
                        processName = info.processName;
                        break;
                    }
                }
            }
        }
        // When the running-process list gives no name, Android 9 and later can report the name
        // directly.
        if (processName == null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            processName = Application.getProcessName();
        }
        // An unknown name also counts as main; a name that adds a suffix such as ":remote" to the
        // package name does not.
        return processName == null || processName.equals(ctx.getPackageName());
    }

    public void runOnMainThread(Runnable runnable) {
        // Posts even when already on the main thread, so the runnable always runs later and never
        // inline.
        mainHandler.post(runnable);
    }
}
