/*
 * Events a statistics implementation receives: app init, start, registration or login, payment
 * results, role creation and level-up, the pause and resume of activities, and exit.
 */
package com.ly.sdk.eventlog;

import android.app.Activity;
import android.app.Application;

/**
 * One statistics implementation, added with StatisticsTools.addEventPlugin.
 */
public interface StatisticsInterface {

    void init(Application application);

    void start();

    void register(String type, boolean isLogin);

    void purchase(boolean paystate, float money, String orderId);

    void onPause(Activity activity);

    void onResume(Activity activity);

    void onGameUpgradeRole(int level);

    void onGameCreateRole(String roleName);

    void exit();
}
