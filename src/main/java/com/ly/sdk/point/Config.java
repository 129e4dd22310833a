/*
 * Holds constants and mutable static settings for point logging: platform and SDK labels, integer
 * type codes, and the log host with its endpoint paths. getPointPath and getTimeReportPath join
 * HOST with a path at call time, so a later change to HOST or a path is picked up by the next
 * call.
 */
package com.ly.sdk.point;

import android.os.Build;

public class Config {
    public final static String OS = "android" + Build.VERSION.RELEASE;
    public final static String PLATFORM = "ANDROID";
    public final static String SDKPACKAGETYPE = "STANDARD";
    public final static String SDKUITYPE = "MAINLAND";
    public static String SDKSERVERTYPE = "U8";
    public static String LOGTAG = "LYSDK";

    public final static int TYPE_CMGE = 1;
    public final static int TYPE_LIANYUN = 2;
    public final static int TYPE_TOUFAN_XINRONG = 3;
    public final static int TYPE_TOUFAN_MEETTIIME = 4;
    public final static int TYPE_DEBUG = 5;

    public static String HOST = "https://sdklog.example";
    public static String HOST_B = "https://sdklog.example";
    //日志埋点接口
    public static String POINT_PATH = "/track/sdk/client/behavior";
    //上报在线时长
    public static String TIME_REPORT_PATH = "/track/sdk/client/online?";

    //日志埋点接口
    public static String getPointPath() {
        return HOST + POINT_PATH;
    }

    public static String getTimeReportPath() {
        return HOST + TIME_REPORT_PATH;
    }

}
