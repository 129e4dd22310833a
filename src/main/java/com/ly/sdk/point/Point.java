/*
 * Sends each point on its own background thread, wrapped in an envelope of app and device facts.
 * When a send succeeds, stored points are sent again in batches under one lock, until none are
 * left or the server refuses one. Records are built on the caller's thread, and everything else,
 * including the envelope, happens on the worker thread.
 */
package com.ly.sdk.point;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;

import com.ly.sdk.LYSDK;
import com.ly.sdk.log.Log;
import com.ly.sdk.point.entity.AndroidDeviceId;
import com.ly.sdk.point.entity.JsonParseInterface;
import com.ly.sdk.point.utils.PointDBHelper;
import com.ly.sdk.point.utils.PointGetDataImpl;
import com.ly.sdk.utils.GUtils;
import com.ly.sdk.utils.SdkInfo;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends analytics points to the log server. A point is an envelope of the app and device facts
 * with the record in "dataList"; a failed send is stored by PointDBHelper and sent again, in
 * batches, after the next point that gets through.
 */
public class Point {

    /**
     * Stored points merged into one request.
     */
    private static final int RESEND_BATCH = 20;
    /**
     * Lets only one resend round run at a time, so two point threads that both succeed don't read
     * and send the same stored batch together.
     */
    private static final Object RESEND_LOCK = new Object();

    /**
     * Returns silently on a null context or record source; every other call starts a new thread,
     * with no pool or queue.
     */
    public static void doCLICK(Context context, JsonParseInterface data) {
        if (context == null || data == null) {
            return;
        }
        // The application context outlives the calling activity, which the worker thread may
        // outlast; the given context is the fallback when getApplicationContext returns null.
        final Context appContext = context.getApplicationContext() == null ? context : context.getApplicationContext();
        // The record is built now, so it holds the state of the moment it was reported.
        final JSONObject record = data.buildJson();
        final String dataType = data.getDataType();
        if (record == null) {
            Log.e(Config.LOGTAG, "point record is null: " + data);
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    String json = buildEnvelope(appContext, dataType, record).toString();
                    String url = Config.getPointPath();
                    Log.i(Config.LOGTAG, "point " + json);
                    String result = PointGetDataImpl.getInstance(appContext).doRequest(url, json);
                    // Stored points are retried only after a live send succeeds, so nothing is
                    // resent while the server is unreachable.
                    if (PointGetDataImpl.getResultState(result)) {
                        resendStored(appContext, url);
                    }
                } catch (Exception e) {
                    Log.e(Config.LOGTAG, "point send failed", e);
                }
            }
        }, "LYPoint").start();
    }

    /**
     * Sends the stored points batch by batch; each batch that the server takes (code 200) is
     * deleted, and the first refused one stops the round.
     */
    private static void resendStored(Context context, String url) {
        synchronized (RESEND_LOCK) {
            PointDBHelper db = PointDBHelper.getDatabaseInstance(context);
            Map.Entry<ArrayList<String>, String> batch;
            // Deleting each accepted batch is what lets the loop move on; the round ends when no
            // batch comes back or a send is refused.
            while ((batch = db.createPointByCount(RESEND_BATCH)) != null) {
                String result = PointGetDataImpl.getInstance(context).doRequest(url, batch.getValue(), true);
                // A refused batch stays stored, together with the rest, until the next successful
                // point starts another round.
                if (!PointGetDataImpl.getResultState(result)) {
                    break;
                }
                db.deleteData(batch.getKey());
                Log.i(Config.LOGTAG, "resent stored points " + batch.getKey());
            }
        }
    }

    /**
     * The result has the shape
     * {"common":{...},"androidDeviceId":{...},"dataType":"...","dataList":[record]}, always with
     * exactly one record.
     */
    private static JSONObject buildEnvelope(Context context, String dataType, JSONObject record) throws JSONException {
        JSONObject envelope = new JSONObject();
        envelope.put("common", createCommon(context));
        JSONObject deviceId = new AndroidDeviceId(context).buildJson();
        // An empty object keeps the "androidDeviceId" key present when no device id could be
        // built.
        envelope.put("androidDeviceId", deviceId == null ? new JSONObject() : deviceId);
        envelope.put("dataType", dataType);
        JSONArray dataList = new JSONArray();
        dataList.put(record);
        envelope.put("dataList", dataList);
        return envelope;
    }

    /**
     * Rebuilt for every send. With org.json, putting a null value removes the key, so an unknown
     * value such as a missing app version leaves its key out.
     */
    private static JSONObject createCommon(Context context) throws JSONException {
        JSONObject common = new JSONObject();
        common.put("deviceId", GUtils.getDeviceID(context));
        common.put("packageName", context.getPackageName());
        common.put("appVersion", getAppVersion(context));
        common.put("platform", Config.PLATFORM);
        common.put("channelId", LYSDK.getInstance().getCurrChannel());
        common.put("appKey", LYSDK.getInstance().getAppKey());
        common.put("model", GUtils.getPhoneMod(context));
        common.put("brand", Build.BRAND);
        common.put("screen", GUtils.getScreenSize(context));
        common.put("network", GUtils.getNetworkTypeName(context));
        common.put("mac", GUtils.getMacAddress(context));
        common.put("ua", GUtils.getWebViewUA(context));

        JSONObject client = new JSONObject();
        client.put("version", SdkInfo.sdkVersion);
        client.put("buildNo", SdkInfo.SDK_BUILD_VERSION);
        client.put("os", Config.OS);
        client.put("language", "CHINA");
        client.put("sdkServerType", Config.SDKSERVERTYPE);
        client.put("sdkPackageType", Config.SDKPACKAGETYPE);
        client.put("sdkUiType", Config.SDKUITYPE);
        common.put("client", client);
        return common;
    }

    /**
     * Null on any failure, which leaves "appVersion" out of "common".
     */
    private static String getAppVersion(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName;
        } catch (Exception e) {
            return null;
        }
    }
}
