/*
 * Static device and app helpers used by the SDK: a persistent device id, screen size, an emulator
 * check, network type, a cached WebView user agent and signing-certificate digests. The device id
 * is computed once, stored in shared preferences and held in the static uuid field, so later calls
 * and later launches return the same value. The other helpers query system services or the package
 * manager on each call. Several of them return an empty or fallback value on failure instead of
 * throwing.
 */
package com.ly.sdk.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.WindowManager;
import android.webkit.WebView;

import com.ly.sdk.log.Log;
import com.ly.sdk.protocol.LYProtocolDialog;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.security.MessageDigest;
import java.util.UUID;

public class GUtils {

    /**
     * Cached device id; null until generateDeviceID has run in this process.
     */
    protected static String uuid;

    /**
     * 获取设备ID，首次调用时生成并缓存
     */
    public static String getDeviceID(Context context) {

        // The first call does the prefs and system lookups; later calls return the cached field.
        if(uuid == null) {
            generateDeviceID(context);
        }

        return uuid;
    }

    /**
     * Generates the device id once and caches it in shared preferences,
     * falling back to a random uuid when no usable id is available.
     * @param context Required to access shared preference for the random uuid generation
     */
    public static void generateDeviceID(Context context) {
        if (uuid == null) {
            // Checked again under the class lock, so concurrent first calls produce and store a
            // single id.
            synchronized (GUtils.class) {
                if (uuid == null) {
                    final SharedPreferences prefs = context.getSharedPreferences("g_device_id.xml", Context.MODE_PRIVATE);
                    final String id = prefs.getString("device_id", null);

                    if (id != null) {
                        // Use the ids previously computed and stored in the prefs file
                        uuid = id;

                    } else {
                        // Prefer the deviceId, then the Android ID unless it's the known broken
                        // value, then a random uuid
                        String androidId = null;
                        String deviceId = null;
                        //获取隐私协议同意标志
                        boolean isProtocal = LYProtocolDialog.getIsProtocol(context);
                        // A denied permission or a missing telephony service lands in the catch,
                        // which leaves the ids null so the fallbacks apply.
                        try {
                            //如果用户同意隐私协议
                            if(isProtocal){
                                androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
                                TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                                deviceId = telephonyManager.getDeviceId();
                            }

                        }catch (Exception e){
                            //获取不了设备标识时让sdk继续执行
                        }

                        // Blank or whitespace-only values count as absent. Whichever source wins
                        // is then written with a synchronous commit, so later launches take the
                        // stored branch above.
                        if (deviceId != null && deviceId.trim().length() > 0) {
                            uuid = deviceId;
                        }else{
                            if (!"9774d56d682e549c".equals(androidId) && androidId != null && androidId.trim().length() > 0) {
                                uuid = androidId;
                            }else {
                                uuid = UUID.randomUUID().toString();
                            }
                        }

                        // Write the value out to the prefs file
                        prefs.edit()
                                .putString("device_id", uuid)
                                .commit();
                    }
                }
            }
        }
    }

    public static String getMacAddress(Context context) {
        return "00:00:00:00:00:00";
    }

    public static String getScreenSize(Context context) {
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        // The result is width, a multiplication sign, then height, for example 1080×1920, taken
        // from the default display.
        int width = wm.getDefaultDisplay().getWidth();
        int height = wm.getDefaultDisplay().getHeight();
        return width + "×" + height;
    }

    /**
     * 检测是否运行在模拟器上，是则返回 "Hackeroid on Windows"，否则返回机型
     */
    public static String getPhoneMod(Context context){

        String model = android.os.Build.MODEL;
        Log.i("__MY_LOG__","model:"+model);
        String divice = android.os.Build.DEVICE;
        Log.i("__MY_LOG__","divice:"+divice);
        String brand = android.os.Build.BRAND;

        Log.i("__MY_LOG__","brand:"+brand);

        // Checks run in a fixed order and the first match returns the marker string. Each check
        // sits in its own try, so a failure moves on to the next one.
        Process process = null;
        try
        {
            // Runs getprop and scans its output line by line for one property name. The process is
            // destroyed in finally, including when a match returns early.
            process = Runtime.getRuntime().exec(new String[]{"getprop"});
            InputStream stream = process.getInputStream();
            BufferedReader buferreader = new BufferedReader(new InputStreamReader(stream));

            String lineData;

            while((lineData=buferreader.readLine())!=null)
            {
                if(lineData.contains("init.svc.noxd"))
                {
                    Log.i("__MY_LOG__","find init.svc.noxd !!");
                    return "Hackeroid on Windows";
                }
            }

        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            if (process != null)
            {
                process.destroy();
            }
        }



        try{
            String path = "/data/data/com.microvirt.installer";
            File file = new File(path);
            if(file.exists()){
                Log.i("__MY_LOG__","microvirt file.exists !!");
                return "Hackeroid on Windows";
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        try
        {
            if (model.contains("Droid"))
            {
                return "Hackeroid on Windows";
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        try{
            String path = "/sdcard/windows/InputMapper";
            File file = new File(path);
            if(file.exists()){
                Log.i("__MY_LOG__","InputMapper file.exists !!");
                return "Hackeroid on Windows";
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        try
        {
            if(brand.contains("tencent"))
            {
                return "Hackeroid on Windows";
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        // Unlike the earlier checks, these two paths overwrite model and fall through, so the
        // marker leaves through the final return.
        try{
            String path = "/system/etc/mumu-configs";
            File file = new File(path);
            if(file.exists()){
                Log.i("__MY_LOG__","mumu-configs file.exists !!");
                model = "Hackeroid on Windows";
            }
            else
            {
                path = "/data/mumu_store_apps";
                file = new File(path);
                if(file.exists()){
                    Log.i("__MY_LOG__","mumu_store_apps file.exists !!");
                    model = "Hackeroid on Windows";
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }



        // With no marker found, this is Build.MODEL unchanged.
        return model;
    }


    public static String getNetworkTypeName(Context ctx) {

        ConnectivityManager mgr = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = mgr.getActiveNetworkInfo();

        // No active network gives null, not an empty string.
        if(info == null) {
            return null;
        }

        String extra = info.getExtraInfo();
        // Extra info is preferred, with double quotes removed, so a quoted "abc" comes back as
        // abc. Otherwise the type name is returned, cleaned the same way.
        if(extra != null && extra.length() > 0) {
            return extra.replace("\"", "");
        } else {
            return info.getTypeName().replace("\"", "");
        }
    }

    /**
     * wifi or mobile network
     * @return  true  if wifi, otherwise false
     */
    public static boolean isWifiNetWork(final Context context) {
        boolean netType;
        ConnectivityManager connectMgr = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connectMgr.getActiveNetworkInfo();
        if (info != null) {
            // Only a Wi-Fi connection gives true; mobile, any other type and no network all give
            // false.
            if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                netType = true;
            } else if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
                netType = false;
            } else {
                netType = false;
            }
        } else {
            netType = false;
        }
        return netType;
    }

    public static String getWebViewUA(Context ctx) {

        SharedPreferences pref = ctx.getSharedPreferences("ndq", Context.MODE_PRIVATE);
        // Returns an empty string until setWebViewUA has stored a value.
        return pref.getString("webview_ua", "");

    }

    public static void setWebViewUA(Context ctx) {
        // Creating a WebView requires the UI thread, so this must be called there; the stored
        // agent string serves later getWebViewUA calls.
        final WebView webView = new WebView(ctx);
        String ua = webView.getSettings().getUserAgentString();

        final SharedPreferences prefs = ctx.getSharedPreferences("ndq", Context.MODE_PRIVATE);
        prefs.edit().putString("webview_ua", ua).commit();
    }

    /**
     * 获取应用签名md5
     */
    public static String getAppSignatureMD5(Context context, String pkgName) {
        return getAppSignature(context, pkgName, "MD5");
    }

    /**
     * 获取应用签名SHA1
     */
    public static String getAppSignatureSHA1(Context context, String pkgName) {
        return getAppSignature(context, pkgName, "SHA1");
    }

    /**
     * 获取应用签名SHA256
     */
    public static String getAppSignatureSHA256(Context context, String pkgName) {
        return getAppSignature(context, pkgName, "SHA256");
    }

    /**
     * 获取应用签名
     */
    public static String getAppSignature(Context context, String pkgName, String algorithm) {
        String sigValue = "";
        try {
            PackageInfo packageInfo = context.getPackageManager()
                    .getPackageInfo(pkgName, PackageManager.GET_SIGNATURES);
            // Only the first signature is digested; an unknown package name returns the empty
            // string.
            Signature sign = packageInfo.signatures[0];
            sigValue = hexDigest(sign.toByteArray(), algorithm);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return sigValue;
    }

    /**
     * 获取签名数字指纹
     */
    public static String hexDigest(byte[] bytes, String algorithm) {
        MessageDigest messageDigest;
        try {
            // An unsupported algorithm name returns the empty string instead of throwing.
            messageDigest = MessageDigest.getInstance(algorithm);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
        byte[] digestBytes = messageDigest.digest(bytes);
        StringBuffer hexValue = new StringBuffer();
        for (int i = 0; i < digestBytes.length; ++i) {
            // Masking makes the byte unsigned, so -1 becomes 255 and then ff. Values below 16 get
            // a leading 0, so every byte becomes exactly two lowercase hex digits: 32 characters
            // for a 16-byte digest, 40 for 20 bytes, 64 for 32 bytes.
            int val = digestBytes[i] & 0xFF;
            if (val < 16)
                hexValue.append("0");
            hexValue.append(Integer.toHexString(val));
        }
        return hexValue.toString();
    }
}
