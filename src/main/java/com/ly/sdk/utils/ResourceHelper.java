package com.ly.sdk.utils;

import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import com.ly.sdk.log.Log;

/**
 * Resolves resources written as "R.&lt;type&gt;.&lt;name&gt;" (e.g. "R.layout.ly_protocol_confirm_layout")
 * by name in the app's package.
 */
public class ResourceHelper {

    /**
     * @return the resource id, 0 when the name is malformed or not found
     */
    public static int getIdentifier(Context context, String rName) {
        int id = 0;
        if (rName != null) {
            // Splits on literal dots, so "R.layout.x" gives three parts. A name containing a dot
            // gives more parts and is rejected.
            String[] parts = rName.split("\\.");
            if (parts.length == 3 && "R".equals(parts[0])) {
                // Looked up in the app's own package, so the resource must be packaged into the
                // app.
                id = context.getResources().getIdentifier(parts[2], parts[1], context.getPackageName());
            }
        }
        // Logged, not thrown; callers must handle 0.
        if (id == 0) {
            Log.e("LYSDK", "resource not found: " + rName);
        }
        return id;
    }

    public static View getViewByWindow(Window window, String rName) {
        int id = getIdentifier(window.getContext(), rName);
        if (id == 0) {
            return null;
        }
        return window.findViewById(id);
    }

    /**
     * Shows the string resource rName ("R.string.x") as a toast.
     */
    public static void showTip(Context context, String rName) {
        int id = getIdentifier(context, rName);
        // A missing string shows no toast.
        if (id != 0) {
            Toast.makeText(context, context.getString(id), Toast.LENGTH_LONG).show();
        }
    }
}
