// Stand-in for vivo's ad SDK, which can't be had here; not the real SDK.
package com.vivo.mobilead.util;

import android.util.Log;

public class VOpenLog {
    private static boolean sEnableLog;

    public static void setEnableLog(boolean enableLog) {
        sEnableLog = enableLog;
        Log.i("VOpenLog", "ad log " + (enableLog ? "on" : "off"));
    }
}
