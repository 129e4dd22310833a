/*
 * Serves as the base LinearLayout for these screens. Each content constructor installs a mainView,
 * either inflated from a layout id or supplied by the caller, and adds it as a child, and
 * subclasses then look up their widgets inside mainView. The five-argument form centers a
 * fixed-size view vertically with top padding. canBack and stopSyncTask provide default behavior
 * that subclasses can override.
 */
package com.ly.sdk.rating.realname;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.ly.sdk.log.Log;

/**
 * <p>
 * 作用： 基类view，所有子view都要继承自此类
 * </p>
 */
public abstract class BaseView extends LinearLayout implements View.OnClickListener {
    /**
     * Set by the layout-id constructors and used only to inflate mainView.
     */
    LayoutInflater inflater;
    /**
     * 每个子view的视图
     */
    public View mainView;

    /**
     * 默认的mainView应该是xml格式
     *
     * @param context
     */
    public BaseView(Context context, int LayoutId) {
        super(context);
        inflater = LayoutInflater.from(context);
        // Inflating with a null root drops the layout parameters of the XML root, so explicit
        // MATCH_PARENT parameters are set on the next line.
        mainView = inflater.inflate(LayoutId, null);
        mainView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        this.addView(mainView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Measures mainView with no size limits. When the screen is taller than the result, it adds
     * top padding: view_page 0 uses the measured height and 1 uses height_in_px, while any other
     * value adds no padding. Example: a screen 1920 tall, a measured height of 800 and view_page 0
     * give a top padding of 560.
     */
    public BaseView(Context context, int LayoutId, int width_in_px, int height_in_px, int view_page) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        inflater = LayoutInflater.from(context);
        mainView = inflater.inflate(LayoutId, null);
        mainView.setLayoutParams(new LinearLayout.LayoutParams(width_in_px, height_in_px));

        // UNSPECIFIED with size 0 lets mainView report its natural size regardless of the px
        // arguments.
        int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        mainView.measure(w, h);
        int vheight = mainView.getMeasuredHeight();
        int width = mainView.getMeasuredWidth();
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);

        DisplayMetrics dm = new DisplayMetrics();

        wm.getDefaultDisplay().getMetrics(dm);

        int scrHeight = dm.heightPixels;
        Log.e("real view data", width_in_px + "   .....   " + height_in_px);
        Log.e("measure data", width + "   :   " + vheight);
        if (scrHeight > vheight) {
            if (view_page == 0) {
                setPadding(0, (scrHeight - vheight) / 2, 0, 0);
            } else if (view_page == 1) {
                setPadding(0, (scrHeight - height_in_px) / 2, 0, 0);
            }

        }

        Log.i("LYSDK", "loginView - width=" + width + ",height=" + vheight);
        // Added without parameters, so the width_in_px by height_in_px parameters set earlier
        // apply.
        this.addView(mainView);

    }


    /**
     * 定制化的mainView
     *
     * @param context
     * @param v
     */
    public BaseView(Context context, View v) {
        super(context);
        mainView = v;
        mainView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        this.addView(mainView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * for subclass
     *
     * @param context
     */
    public BaseView(Context context) {
        super(context);
    }

    /**
     * Stacks the header at its own height above a list that fills the remaining space.
     */
    public BaseView(Context context, View headerView, View listview) {
        super(context);
        setOrientation(LinearLayout.VERTICAL);

        addView(headerView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        mainView = listview;
        mainView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        this.addView(mainView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Adds the WebView as a new child and does not remove the previous mainView from the layout.
     */
    public void setMainViewAsWebView(WebView view) {
        setOrientation(LinearLayout.VERTICAL);
        mainView = view;
        this.addView(mainView);
    }

    public void stopSyncTask(boolean b) {

    }

    public boolean canBack() {
        return false;
    }

}
