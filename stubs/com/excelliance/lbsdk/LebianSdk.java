// Stand-in for the Lebian update SDK, which can't be had here; not the real SDK.
package com.excelliance.lbsdk;

import android.app.Application;
import android.content.Context;

/**
 * Keeps its state statically. queryUpdate answers its callback on the calling thread with the
 * update result code: 0 (no update) unless a test's own call sets another.
 */
public class LebianSdk {
    private static int sUpdateResult = 0;
    private static int sQueryCount;
    private static boolean sPrivacyChecked;
    private static boolean sDownloadFinished;
    private static int sTwiceLoadCount;
    private static boolean sResExtracting;
    private static boolean sSmallPkg;

    public static void queryUpdate(Context context, IQueryUpdateCallback callback, String extra) {
        int result;
        synchronized (LebianSdk.class) {
            sQueryCount++;
            result = sUpdateResult;
        }
        if (callback != null) {
            callback.onUpdateResult(result);
        }
    }

    public static synchronized void setPrivacyChecked(Application application, Context context) {
        sPrivacyChecked = true;
    }

    public static synchronized void downloadFullRes(Context context) {
        sDownloadFinished = true;
    }

    public static synchronized void twiceLoad(Context context) {
        sTwiceLoadCount++;
    }

    public static synchronized void setResExtracting(Context context, boolean resExtracting) {
        sResExtracting = resExtracting;
    }

    public static synchronized boolean isDownloadFinished(Context context) {
        return sDownloadFinished;
    }

    public static synchronized boolean isSmallPkg(Context context) {
        return sSmallPkg;
    }

    // ---- test-only hooks ----

    public static synchronized void testReset() {
        sUpdateResult = 0;
        sQueryCount = 0;
        sPrivacyChecked = false;
        sDownloadFinished = false;
        sTwiceLoadCount = 0;
        sResExtracting = false;
        sSmallPkg = false;
    }

    public static synchronized void testSetUpdateResult(int errorCode) {
        sUpdateResult = errorCode;
    }

    public static synchronized int testGetQueryCount() {
        return sQueryCount;
    }

    public static synchronized void testSetSmallPkg(boolean smallPkg) {
        sSmallPkg = smallPkg;
    }

    public static synchronized boolean testIsPrivacyChecked() {
        return sPrivacyChecked;
    }

    public static synchronized int testGetTwiceLoadCount() {
        return sTwiceLoadCount;
    }

    public static synchronized boolean testIsResExtracting() {
        return sResExtracting;
    }
}
