package com.ly.sdk.base;

import android.app.Activity;

import com.ly.sdk.LYSDK;
import com.ly.sdk.SDKParams;
import com.ly.sdk.log.Log;

import java.lang.reflect.Constructor;

/**
 * Creates the plugin named for a slot by the setting LY_PLUGIN_&lt;slot&gt;
 * (1 user, 8 customer service, 9 OAID, 10 events).
 */
public class PluginFactory {

    private static PluginFactory instance;

    private PluginFactory() {
    }

    /**
     * Lazy singleton; synchronized, so threads racing on the first call share one instance.
     */
    public static synchronized PluginFactory getInstance() {
        if (instance == null) {
            instance = new PluginFactory();
        }
        return instance;
    }

    /**
     * A new plugin for the slot, made with its (Activity) constructor when it has one, else its
     * no-argument one; null when the slot names no class or the class can't be made.
     */
    public Object initPlugin(int type) {
        // Settings come from LYSDK; before onAppAttachBaseContext they are empty, so every slot
        // gives null.
        SDKParams params = LYSDK.getInstance().getSDKParams();
        String className = params.getString("LY_PLUGIN_" + type);
        // An empty class name counts the same as a missing one.
        if (className == null || className.length() == 0) {
            Log.i("LYSDK", "no plugin for slot " + type);
            return null;
        }
        try {
            Class<?> clazz = Class.forName(className);
            Constructor<?> activityConstructor = null;
            try {
                // Matches a constructor taking exactly Activity and finds private ones too;
                // setAccessible below lets those be called.
                activityConstructor = clazz.getDeclaredConstructor(Activity.class);
            } catch (NoSuchMethodException e) {
                // the plugin takes no activity
            }
            Object plugin;
            if (activityConstructor != null) {
                activityConstructor.setAccessible(true);
                // Gets the activity from LYSDK.init; before init this passes null to the plugin.
                plugin = activityConstructor.newInstance(LYSDK.getInstance().getContext());
            } else {
                // Throws NoSuchMethodException when neither constructor exists; it is caught below
                // and gives null.
                Constructor<?> constructor = clazz.getDeclaredConstructor();
                constructor.setAccessible(true);
                plugin = constructor.newInstance();
            }
            Log.i("LYSDK", "plugin for slot " + type + ": " + className);
            return plugin;
        } catch (Throwable e) {
            Log.e("LYSDK", "init plugin " + className + " for slot " + type + " failed", e);
            return null;
        }
    }
}
