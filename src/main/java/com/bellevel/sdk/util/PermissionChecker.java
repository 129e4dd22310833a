/*
 * Asks for the phone-state permission on Android 6.0 and later at most once while a private
 * preferences flag stays set, and tells the caller whether it may go on. requestReadPhoneState
 * checks the grant through checkPermission, reads the flag with getCheckPermissionState, and only
 * when the permission is missing and the flag is unset does it send the request and set the flag
 * with setCheckPermissionState.
 */
package com.bellevel.sdk.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

/**
 * 权限确认
 */
public class PermissionChecker {

    public static final String TAG = PermissionChecker.class.getSimpleName();

    public static final int READ_PHONE_STATE = 1;
    public static final int PERMISSION_REQUEST = 102020;
    public static final String PERMISSION_CHECK_STATE_FILE = "h5_game_Permission_state";
    public static final String PERMISSION_CHECK_STATE = "CheckPermissionState";

    private static PermissionChecker checker;

    private PermissionChecker() {
    }

    public static PermissionChecker getInstance() {
        if (checker == null) {
            checker = new PermissionChecker();
        }
        return checker;
    }

    /**
     * Gives true only when checkSelfPermission returns PERMISSION_GRANTED; every other result
     * gives false.
     */
    public static boolean checkPermission(Context context, String permission) {
        int checkPermissionResult = ContextCompat.checkSelfPermission(context, permission);
        if (PackageManager.PERMISSION_GRANTED == checkPermissionResult) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 请求读取设备识符权限
     */
    public static boolean requestReadPhoneState(Activity ctx) {
        boolean hasPermission = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            hasPermission = checkPermission(ctx, Manifest.permission.READ_PHONE_STATE);
            // Returns false only on the call that actually sends the request; after that the flag
            // makes it return true even if the user denied.
            if (!hasPermission && !getCheckPermissionState(ctx)) {
                // The request is asynchronous and also asks for external-storage write; the user's
                // answer comes back to the activity under request code PERMISSION_REQUEST, after
                // this method has returned.
                ActivityCompat.requestPermissions(ctx, new String[]
                        {Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISSION_REQUEST);
                // The flag is set as soon as the request is sent, not when the user answers, so a
                // dismissed dialog is not shown again by this method.
                setCheckPermissionState(ctx);
            } else {
                hasPermission = true;
            }
        } else {
            // Below API 23 permissions are granted at install time, so no runtime check is made.
            hasPermission = true;
        }
        return hasPermission;
    }

    /**
     * 获取权限检测控制状态
     */
    public static boolean getCheckPermissionState(Activity ctx) {
        // The flag defaults to false when never written.
        SharedPreferences pf = ctx.getSharedPreferences(PERMISSION_CHECK_STATE_FILE, Context.MODE_PRIVATE);
        return pf.getBoolean(PERMISSION_CHECK_STATE, false);
    }

    /**
     * 设置权限检测控制状态
     */
    public static void setCheckPermissionState(Activity ctx) {
        SharedPreferences pf = ctx.getSharedPreferences(PERMISSION_CHECK_STATE_FILE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pf.edit();
        editor.putBoolean(PERMISSION_CHECK_STATE, true);
        // commit writes synchronously, so the flag is saved before the method returns.
        editor.commit();
    }

}
