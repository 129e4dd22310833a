/*
 * Static helpers. One loads a UTF-8 properties asset into a map of trimmed values, which LYSDK
 * wraps in SDKParams; the other two show and hide a blocking spinner dialog. Show and hide work as
 * a pair: the caller keeps the returned Dialog and passes it back to hide it.
 */
package com.ly.sdk;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;

import com.ly.sdk.log.Log;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public class SDKTools {

    /**
     * Kind of waiting tip; only the login-auth wait is used.
     */
    public enum WattingDailogType {
        LOGIN_AUTH
    }

    /**
     * Reads a properties file from the assets; an empty map when it is missing or unreadable.
     */
    public static Map<String, String> getAssetPropConfig(Context context, String assetFileName) {
        // Created before the try, so a missing asset or a parse error yields an empty map rather
        // than null.
        Map<String, String> configs = new HashMap<String, String>();
        InputStream in = null;
        try {
            in = context.getAssets().open(assetFileName);
            Properties properties = new Properties();
            // The UTF-8 reader keeps non-ASCII values intact, whereas Properties.load on a raw
            // stream reads ISO-8859-1.
            properties.load(new InputStreamReader(in, "UTF-8"));
            for (String key : properties.stringPropertyNames()) {
                // Values are trimmed, so "LY_CHANNEL = 12 " is stored as "12", dropping the
                // trailing space that Properties keeps.
                configs.put(key, properties.getProperty(key).trim());
            }
        } catch (Exception e) {
            Log.e("LYSDK", "read asset " + assetFileName + " failed", e);
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return configs;
    }

    /**
     * Shows a non-cancelable progress dialog with the message; the caller hides it with
     * hideProgressTip.
     */
    public static Dialog showProgressTip(Activity activity, String msg, WattingDailogType type) {
        ProgressDialog dialog = new ProgressDialog(activity);
        dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        dialog.setMessage(msg);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        Log.i("LYSDK", "showProgressTip " + type + " " + msg);
        // The dialog is returned even when the activity is finishing and it was never shown;
        // hideProgressTip then skips it because isShowing is false.
        if (!activity.isFinishing()) {
            dialog.show();
        }
        return dialog;
    }

    public static void hideProgressTip(Dialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            try {
                dialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
