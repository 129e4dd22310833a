/*
 * Sends the online-time report that DurationStatistics triggers when an interval ends, and passes
 * the server's duration figures to the rating config. reportTime acts only when a user token
 * exists and its anti-addiction type is the normal one. It then posts on a new thread to the
 * time-report path, with the version, a random nonce and the package name as query parameters. The
 * body is a JSON object holding the user id, the interval in seconds and nested common and client
 * objects, passed through SE.DO_ENCRYPT; the reply goes through SE.DO_DECRYPT and parseTimeReport.
 */
package com.ly.sdk.rating.timer;

import android.content.Context;

import com.ly.sdk.LYSDK;
import com.ly.sdk.log.Log;
import com.ly.sdk.plugin.LYUser;
import com.ly.sdk.point.Config;
import com.ly.sdk.rating.LYRatingSystemConfig;
import com.ly.sdk.utils.GUtils;
import com.ly.sdk.utils.LYHttpUtils;
import com.ly.sdk.utils.SE;
import com.ly.sdk.utils.SdkInfo;

import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class LYReport {
    /**
     * 在线时长上报
     */
    public static void reportTime() {
        Log.d("LYSDK", "LYReport token = " + LYSDK.getInstance().getUToken());
        if(LYSDK.getInstance().getUToken()!=null && LYSDK.getInstance().getUToken().getAntiAddictType() == LYRatingSystemConfig.ANTIADDICTTYPE_NORMAL) {
            // Network work runs off the caller's thread. Any exception, from the post or from
            // parsing, is printed and that report is dropped with no retry.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        StringBuilder timeReportUrl = new StringBuilder();
                        timeReportUrl
                                .append(Config.getTimeReportPath())
                                .append("v=")
                                .append(SdkInfo.sdkVersion)
                                .append("&z=")
                                .append(randomGet())
                                .append("&p=")
                                .append(LYSDK.getInstance().getContext().getPackageName());
                        byte[] resultbyte = LYHttpUtils.httpPostByte(timeReportUrl.toString(), SE.DO_ENCRYPT(creteReportTimeJson()));
                        Log.d("LYSDK", "reportTime url = " + timeReportUrl.toString());
                        // Builds the JSON a second time for the log instead of reusing the string
                        // that was sent.
                        Log.d("LYSDK", "reportTime Json = " + creteReportTimeJson());
                        LYReport.parseTimeReport(resultbyte);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }).start();
        }
    }

    /**
     * UUID text has 36 characters including four dashes; removing them leaves 32 hex digits, sent
     * as the z parameter.
     */
    public static String randomGet() {
        UUID uuid = UUID.randomUUID();
        return uuid.toString().replace("-", "");
    }

    private static String creteReportTimeJson() {
        JSONObject timeReport = new JSONObject();
        try {
            // Appending an empty string turns the user id into text; getUToken is not null-checked
            // here, so this depends on the check in reportTime.
            timeReport.put("userId", LYSDK.getInstance().getUToken().getUserID()+"");
            // intervalTs is the interval in seconds from getCountdownTime, for example 120 with
            // the default.
            timeReport.put("intervalTs", DurationStatistics.getInstance().getCountdownTime());
            timeReport.put("ExtendParamBean", "");
            // The common object nests device id, package name, platform and a client object
            // holding version, build number, OS and fixed type labels.
            timeReport.put("common", createCommon(LYSDK.getInstance().getContext()));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return timeReport.toString();
    }

    private static JSONObject createCommon(Context context) {
        JSONObject common = new JSONObject();
        try {
            common.put("deviceId", GUtils.getDeviceID(context));
            common.put("packageName", context.getPackageName());
            common.put("platform", "ANDROID");
            common.put("client", createClient());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return common;
    }

    private static  JSONObject createClient() {
        JSONObject client = new JSONObject();
        try {
            client.put("version", SdkInfo.sdkVersion);
            client.put("buildNo", SdkInfo.SDK_BUILD_VERSION);
            client.put("os", Config.OS);
            client.put("language", "CHINA");
            client.put("sdkServerType", Config.SDKSERVERTYPE);
            client.put("sdkPackageType", "STANDARD");
            client.put("sdkUiType", "MAINLAND");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return client;
    }

    private static void parseTimeReport(byte[] contentbyte) {
        String resultstr = SE.DO_DECRYPT(contentbyte);
        Log.d("LYSDK","resultstr =  "+resultstr);
        try {
            JSONObject json = new JSONObject(resultstr);
            // Only code 200 reads data; any other code is just logged, and so is a missing code,
            // which optInt reads as 0.
            if(json.optInt("code") == 200) {
                JSONObject data = json.optJSONObject("data");
                // optLong gives 0 for a missing field; if data itself is absent, optJSONObject
                // returns null and this call throws, and the catch in reportTime's thread absorbs
                // it.
                long curDayDuration = data.optLong("curDayDuration");
                long totalDuration = data.optLong("totalDuration");
                long currentTime = data.optLong("currentTime");
                // The figures go on to the rating config only when LYUser reports a non-zero limit
                // type.
                if (LYUser.getInstance().supportGameLimmitType() != 0){
                    LYRatingSystemConfig.handleTimeLimmitEevent(curDayDuration,totalDuration,currentTime);
                }
            } else {
                Log.d("LYSDK", "reportTime fail");
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
