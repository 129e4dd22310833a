package com.ly.sdk.log;

/**
 * SDK log facade; hands every call to android.util.Log with the same tag and message.
 */
public class Log {

    public static void i(String tag, String msg) {
        // String.valueOf turns a null message into the text "null", so a null message still logs.
        android.util.Log.i(tag, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        android.util.Log.d(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        android.util.Log.e(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg, Throwable tr) {
        android.util.Log.e(tag, String.valueOf(msg), tr);
    }
}
