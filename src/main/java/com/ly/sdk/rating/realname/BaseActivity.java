/*
 * Base screen for SDK pages, with a title bar, a content area and a bottom bar, all looked up by
 * resource name. Subclasses put one page view into the content area. The close button and the
 * bottom back button both call onBackPressed, so a subclass that overrides it controls every way
 * out. Hosted views show or hide the bars and set the title through the public methods.
 */
package com.ly.sdk.rating.realname;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

/**
 * <p>
 * 作用： SDK 页面的基类 activity：标题栏（标题、关闭按钮）、内容区 ly_webview_content、底部栏
 * </p>
 * The views hosted in the content area (BBSView) drive the bars through the public methods.
 */
public class BaseActivity extends Activity {

    private View titleBar;
    private TextView titleText;
    private Button closeBtn;
    private View bottomBar;
    /**
     * Protected so subclasses can reach the content area; setPageView is the usual way to fill it.
     */
    protected FrameLayout contentView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResUtil.getLayoutId(this, "ly_base_activity"));
        titleBar = findViewById(ResUtil.getId(this, "ly_title_bar"));
        titleText = (TextView) findViewById(ResUtil.getId(this, "ly_title_text"));
        closeBtn = (Button) findViewById(ResUtil.getId(this, "ly_title_close"));
        bottomBar = findViewById(ResUtil.getId(this, "ly_bottom_bar"));
        contentView = (FrameLayout) findViewById(ResUtil.getId(this, "ly_webview_content"));

        // One listener serves both the close and the bottom back buttons, so they act exactly like
        // the system back key, including any override such as a forced page that refuses to close.
        View.OnClickListener backListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        };
        closeBtn.setOnClickListener(backListener);
        findViewById(ResUtil.getId(this, "ly_bottom_back")).setOnClickListener(backListener);
    }

    /**
     * 把页面放进内容区 ly_webview_content
     */
    protected void setPageView(View view) {
        // Earlier content is removed first, so the area holds only one page, stretched to fill it.
        contentView.removeAllViews();
        contentView.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void showToastMsg(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Subclasses may override this to keep the button hidden whatever the page asks.
     */
    public void showTitileCloseButton(boolean show) {
        closeBtn.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public void showTitleBar(boolean show) {
        titleBar.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * @param visibility View.VISIBLE / View.INVISIBLE / View.GONE of the title text
     * @param title      the title text
     */
    public void setTitleDesc(int visibility, String title) {
        titleText.setVisibility(visibility);
        // A null title is shown as empty text instead of the text "null".
        titleText.setText(title == null ? "" : title);
    }

    public void showBottomBar(boolean show) {
        bottomBar.setVisibility(show ? View.VISIBLE : View.GONE);
    }
}
