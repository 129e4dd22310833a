/*
 * Hands each Application lifecycle callback to the LYSDK singleton, calling the framework's own
 * handler first where it does so. The host app sets this class as its Application so the SDK gets
 * creation, base context, configuration, memory and terminate events.
 */
package com.ly.sdk;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

/**
 * 联运SDK,Application的生命周期转交给联运SDK
 */
public class LYApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        LYSDK.getInstance().onAppCreate(this);
    }

    @Override
    public void attachBaseContext(Context base) {
        // super runs first so the base context is attached before the SDK receives it.
        super.attachBaseContext(base);
        // This runs before onCreate, so the SDK sees the base context before onAppCreate.
        LYSDK.getInstance().onAppAttachBaseContext(this, base);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        LYSDK.getInstance().onAppConfigurationChanged(this, newConfig);
    }

    @Override
    public void onTerminate() {

        LYSDK.getInstance().onTerminate();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();

        LYSDK.getInstance().onLowMemory();
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);

        // level is passed on unchanged, so the SDK sees the same trim level the framework
        // reported.
        LYSDK.getInstance().onTrimMemory(level);
    }
}
