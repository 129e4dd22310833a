/*
 * Holds the event plugin behind a lazily created singleton: init loads it from PluginFactory,
 * falls back to SimpleDefaultEvent, registers it, and starts StatisticsTools with the application;
 * isSupport then asks the plugin whether it supports a named method.
 */
package com.ly.sdk.plugin;

import android.app.Activity;

import com.ly.sdk.IEvent;
import com.ly.sdk.base.PluginFactory;
import com.ly.sdk.eventlog.StatisticsTools;
import com.ly.sdk.impl.SimpleDefaultEvent;

public class LYEvent {
    private static LYEvent instance;
    private IEvent userPlugin;

    private LYEvent() {
    }

    public void init(Activity mContext) {
        userPlugin = (IEvent) PluginFactory.getInstance().initPlugin(10);

        if (userPlugin == null)
            userPlugin = new SimpleDefaultEvent();

        userPlugin.addEventPlugin();

        StatisticsTools.init(mContext.getApplication());
        StatisticsTools.start();

    }

    public static LYEvent getInstance() {
        if (instance == null) {
            instance = new LYEvent();
        }

        return instance;
    }

    public boolean isSupport(String functionName) {
        // Only true before init, since init replaces a null plugin with the default one.
        if (userPlugin == null)
            return false;
        return userPlugin.isSupportMethod(functionName);
    }


}
