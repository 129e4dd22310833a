/*
 * Holds the version and build strings that LYReport sends as the v parameter, the client version
 * and buildNo.
 */
package com.ly.sdk.utils;

public class SdkInfo {
    public static String sdkVersion = "1.1.7";
    public static String SDK_BUILD_VERSION = "202105271811";
}
