/*
 * Supplies OAID parameters as a JSON string through a lazily created singleton. init loads a
 * plugin from PluginFactory and, when one is found, has it initialise itself with the context;
 * getOAIDJsonParams prefers a non-empty value held by LYSDK and otherwise asks the plugin.
 */
package com.ly.sdk.plugin;

import android.content.Context;
import android.util.Log;

import com.ly.sdk.IOAID;
import com.ly.sdk.LYSDK;
import com.ly.sdk.base.PluginFactory;

public class LYDefaultOaid {
    private static final String TAG = " LYDefaultOaid ";
    private IOAID oaidPlugin;
    private static LYDefaultOaid instance;

    private LYDefaultOaid() {
    }

    public static LYDefaultOaid getInstance() {
        if (instance == null) {
            instance = new LYDefaultOaid();
        }

        return instance;
    }

    public void init(Context context) {
        // A null result leaves oaidPlugin null, so getOAIDJsonParams then returns null.
        oaidPlugin = (IOAID) PluginFactory.getInstance().initPlugin(9);
        if (oaidPlugin != null)
            OAIDInit(context);

    }


    private void OAIDInit(Context context) {
        oaidPlugin.oaidInit(context);
    }

    public String getOAIDJsonParams() {
        String jsonParams = null;
        // Checked before the LYSDK value, so a value stored in LYSDK is not returned until init
        // has found a plugin.
        if (oaidPlugin == null)
            return null;
        if (LYSDK.getInstance().getOaidJsonParams() != null && !LYSDK.getInstance().getOaidJsonParams().isEmpty()) {
            jsonParams = LYSDK.getInstance().getOaidJsonParams();
        } else {
            jsonParams = oaidPlugin.getOaidParams();
        }
        Log.d(TAG, " getOAIDJsonParams ========= " + jsonParams);
        return jsonParams;
    }
}
