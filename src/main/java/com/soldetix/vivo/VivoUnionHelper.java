package com.soldetix.vivo;

import android.content.Context;

import com.vivo.unionsdk.open.MissOrderEventHandler;
import com.vivo.unionsdk.open.VivoUnionSDK;

/**
 * Hands order completion and the missed-order handler on to vivo's union SDK.
 */
public class VivoUnionHelper {

    /** Reports a paid order as complete (it leaves the pending orders). */
    public static void reportOrderComplete(String transNo) {
        // The one-argument form always passes false.
        reportOrderComplete(transNo, false);
    }

    /** Same, with the flag the callers pass (true after a missed order's delivery). */
    public static void reportOrderComplete(String transNo, boolean delivered) {
        VivoUnionSDK.reportOrderComplete(transNo, delivered);
    }

    /**
     * The handler hears the missed orders that a later queryMissOrderResult finds.
     */
    public static void registerMissOrderEventHandler(Context context, MissOrderEventHandler handler) {
        VivoUnionSDK.registerMissOrderEventHandler(context, handler);
    }
}
