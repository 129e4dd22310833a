/*
 * Turns a resource type and name into an id through ResourceHelper, which looks it up by name in
 * the app's package. An id of 0 means not found. It also reads string and color values by id.
 */
package com.ly.sdk.rating.realname;

import android.content.Context;
import android.os.Build;

import com.ly.sdk.utils.ResourceHelper;

/**
 * <p>Looks up the SDK's resources by name, so the code does not depend on the app's R class.</p>
 */
public class ResUtil {

    public static int getLayoutId(Context context, String name) {
        return getResId(context, name, "layout");
    }

    public static int getId(Context context, String name) {
        return getResId(context, name, "id");
    }

    public static int getStringId(Context context, String name) {
        return getResId(context, name, "string");
    }

    public static int getStyleId(Context context, String name) {
        return getResId(context, name, "style");
    }

    public static String getStringFromRes(Context context, int resId) {
        return context.getResources().getString(resId);
    }

    /**
     * Context.getColor exists from API 23; older versions use the Resources method, which takes no
     * theme.
     */
    public static int getColorFromRes(Context context, int resId) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return context.getColor(resId);
        }
        return context.getResources().getColor(resId);
    }

    /**
     * For example, getLayoutId(ctx, "ly_base_activity") looks up "R.layout.ly_base_activity",
     * which ResourceHelper splits into type "layout" and name "ly_base_activity".
     */
    private static int getResId(Context context, String name, String type) {
        return ResourceHelper.getIdentifier(context, "R." + type + "." + name);
    }
}
