/*
 * Sends statistics events to every plugin held in a static list, in the order they were added.
 * Plugins must be added with addEventPlugin before init, since init alone calls each plugin's init
 * and stores the Application. init also loads a persisted first-login flag from the preferences
 * file statistics_cache. registerByLogin sends a login-triggered register event only while that
 * flag is unset; register always sends one. Both then set the flag in memory and on disk, so
 * registration is sent only once across app restarts.
 */
package com.ly.sdk.eventlog;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.ly.sdk.log.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * 统计接口
 */
public class StatisticsTools {
    private static List<StatisticsInterface> statisList = new ArrayList<>();

    /**
     * Duplicates are found with contains, which uses equals, so the same plugin is not called
     * twice per event.
     */
    public static void addEventPlugin(StatisticsInterface tools) {
        if (!statisList.contains(tools)) {
            statisList.add(tools);
        }
    }

    public static void init(Application application) {
        Log.i("LYSDK", "statisList " + statisList.size() + " StatisticsTools init");

        // Only plugins added so far get init; one added later is never initialised here.
        for (StatisticsInterface ai : statisList
                ) {
            ai.init(application);
        }
        mApplication = application;
        // Reads false when the key was never saved, as on a first install.
        firstloginInPackage = getBooleanValueFormXML(application, STATISTICS_CACHE, FIRST_LOGIN_IN_PACKACE);
    }

    public static void start() {
        Log.i("LYSDK", "statisList " + statisList.size() + " StatisticsTools start");

        for (StatisticsInterface ai : statisList) {
            ai.start();
        }
    }

    //    注册埋点事件(在登录lyplugin的时候才会传入type-login)
    public static final String REGISTER_TYPE_LOGIN = "login";

    private static final String FIRST_LOGIN_IN_PACKACE = "firstloginInPackage";
    private static Application mApplication;
        private static final String STATISTICS_CACHE = "statistics_cache";
    private static boolean firstloginInPackage = false;
    /**
     * 仅当回调login时调用此方法（只调用一次）
     */
    public static void registerByLogin(String type) {
        Log.i("LYSDK", "registerByLogin is  firstloginInPackage " + firstloginInPackage);
        // Once the flag is true, from this run or a saved earlier one, no plugin is told.
        if (firstloginInPackage)
        {
            return;
        }
        for (StatisticsInterface ai : statisList) {
            // true marks the event as coming from login, unlike register, which passes false.
            ai.register(type, true);
        }
        // Uses the Application stored by init, so init must have run before this.
        saveValueToXML(mApplication, STATISTICS_CACHE, FIRST_LOGIN_IN_PACKACE, true);
        firstloginInPackage = true;
    }

    public static void register(String type) {
        for (StatisticsInterface ai : statisList){
            ai.register(type, false);
        }
        // Setting the flag here means a later registerByLogin call sends nothing.
        saveValueToXML(mApplication, STATISTICS_CACHE, FIRST_LOGIN_IN_PACKACE, true);
        firstloginInPackage = true;
    }

    /**
     * Does not loop itself; payEventByServer passes the same three values to each plugin's
     * purchase.
     */
    public static void purchase(boolean paystate, float money, String currentOrderId) {
        Log.i("LYSDK", "statisList " + statisList.size() + " StatisticsTools purchase");
        //上报支付统计
        payEventByServer(paystate, money, currentOrderId);
    }

    public static void onPause(Activity activity) {
        Log.i("LYSDK", "statisList " + statisList.size() + " StatisticsTools onPause");

        for (StatisticsInterface ai : statisList
                ) {
            ai.onPause(activity);
        }

    }

    public static void onResume(Activity activity) {
        Log.i("LYSDK", "statisList " + statisList.size() + " StatisticsTools onResume");

        for (StatisticsInterface ai : statisList) {
            ai.onResume(activity);
        }
    }

    public static void onGameUpgradeRole(int level) {
        Log.i("LYSDK", "statisList " + statisList.size() + " StatisticsTools onGameUpgradeRole");
        for (StatisticsInterface ai : statisList) {
            ai.onGameUpgradeRole(level);
        }
    }

    public static void onGameCreateRole(String roleName) {
        Log.i("LYSDK", "statisList " + statisList.size() + " StatisticsTools onGameCreateRole");
        for (StatisticsInterface ai : statisList) {
            ai.onGameCreateRole(roleName);
        }
    }

    public static void exit() {
        Log.i("LYSDK", "statisList " + statisList.size() + " StatisticsTools exit");
        for (StatisticsInterface ai : statisList) {
            ai.exit();
        }
    }

    private static void payEventByServer(boolean paystate, float amount, String currentOrderId) {
        for (StatisticsInterface ai : statisList) {
            ai.purchase(paystate, amount, currentOrderId);
        }
    }


    /**
     * Returns false when the file or key has never been written.
     */
    public static boolean getBooleanValueFormXML(Context context, String viewName, String key) {
        return getSharedPreferences(context, viewName).getBoolean(key, false);
    }

    public static void saveValueToXML(Context context, String viewName, String key, boolean value) {
        SharedPreferences spf = getSharedPreferences(context, viewName);
        SharedPreferences.Editor edit = spf.edit();
        edit.putBoolean(key, value);
        // commit writes synchronously, so the value is on disk when this returns.
        edit.commit();
    }

    public static SharedPreferences getSharedPreferences(Context ctx, String fileName) {
        // MODE_PRIVATE limits the file to this app.
        return ctx.getSharedPreferences(fileName, (Context.MODE_PRIVATE));
    }
}
