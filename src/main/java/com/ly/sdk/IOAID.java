package com.ly.sdk;

import android.content.Context;

/**
 * OAID plugin, slot 9 of the plugin factory.
 */
public interface IOAID {

    /**
     * IOAID does not extend IPlugin, so it has no isSupportMethod.
     */
    public void oaidInit(Context context);

    /**
     * JSON string with the MSA_OAID, MSA_AAID and MSA_VAID keys, or null when not known.
     */
    public String getOaidParams();
}
