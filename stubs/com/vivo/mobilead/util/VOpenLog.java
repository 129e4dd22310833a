// Stand-in for vivo's ad SDK, which can't be had here; not the real SDK.
package com.vivo.mobilead.util;

import android.util.Log;

public class VOpenLog {
    public static void setEnableLog(boolean enableLog) {
        Log.i("VOpenLog", "ad log " + (enableLog ? "on" : "off"));
    }
}
