/*
 * Routes customer-service calls to a servicer plugin held by a lazily created singleton. init
 * loads the plugin from PluginFactory or falls back to SimpleDefaultServicer; every public call
 * first checks isPluginInited and does nothing, or returns false, until init has run.
 */
package com.ly.sdk.plugin;

import android.util.Log;

import com.ly.sdk.IServicer;
import com.ly.sdk.UserExtraData;
import com.ly.sdk.base.PluginFactory;
import com.ly.sdk.impl.SimpleDefaultServicer;

public class LYServicer {
    private static LYServicer instance;
    private IServicer servicerPlugin;

    private LYServicer() {
    }

    public static LYServicer getInstance() {
        if (instance == null) {
            instance = new LYServicer();
        }
        return instance;
    }

    public void init() {
        servicerPlugin = (IServicer) PluginFactory.getInstance().initPlugin(8);

        // Because of this fallback, isPluginInited fails only when init has never been called.
        if (servicerPlugin == null) {
            servicerPlugin = new SimpleDefaultServicer();
        }
        Log.i("LYSDK", "init Servicer" + servicerPlugin.getClass() + "");
    }

    /**
     * 插件是否支持客服
     *
     * @return 是否支持客服
     */
    public boolean supportServicer() {
        // Returns false without consulting any plugin when init has not run.
        if (!this.isPluginInited()) return false;
        return this.servicerPlugin.supportServicer();
    }

    /**
     * 调用插件显示客服
     *
     * @param userExtraData 用户信息
     */
    public void showServicer(UserExtraData userExtraData) {
        if (!this.isPluginInited()) return;
        this.servicerPlugin.showServicer(userExtraData);
    }

    /**
     * 调用插件显示客服浮标
     *
     * @param userExtraData 用户信息
     */
    public void showServicerFloat(UserExtraData userExtraData) {
        if (!this.isPluginInited()) return;

        this.servicerPlugin.showServicerFloat(userExtraData);
    }

    /**
     * Logs an error and returns false while servicerPlugin is null, which is the case only before
     * init.
     */
    private boolean isPluginInited() {
        if (servicerPlugin == null) {
            Log.e("LYSDK", "The Servicer plugin is not inited or inited failed.");
            return false;
        }
        return true;
    }

    public void hideServiceFloat() {
        if (!this.isPluginInited()) return;
        this.servicerPlugin.hidekffloat();
    }
}
