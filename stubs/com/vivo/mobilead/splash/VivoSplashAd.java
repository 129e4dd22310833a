// Stand-in for vivo's ad SDK, which can't be had here; not the real SDK.
package com.vivo.mobilead.splash;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vivo.ad.model.AdError;
import com.vivo.ad.splash.SplashAdListener;

/**
 * A splash: loadAd() covers the activity with a placeholder (app title, description, "AD") and
 * reports onADPresent, then dismisses it after the fetch timeout (milliseconds) with onADDismissed;
 * close() dismisses at once. Without a position id: onNoAD. A click on it is onADClicked. Every
 * listener call is posted to the main looper.
 */
public class VivoSplashAd {
    private static final int ERROR_NO_POSITION = 1001;

    private final Activity mActivity;
    private final SplashAdListener mListener;
    private final SplashAdParams mParams;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private TextView mAdView;
    private boolean mDismissed;

    private final Runnable mDismiss = new Runnable() {
        @Override
        public void run() {
            if (mDismissed) {
                return;
            }
            mDismissed = true;
            if (mAdView != null && mAdView.getParent() instanceof ViewGroup) {
                ((ViewGroup) mAdView.getParent()).removeView(mAdView);
            }
            mListener.onADDismissed();
        }
    };

    public VivoSplashAd(Activity activity, SplashAdListener listener, SplashAdParams params) {
        mActivity = activity;
        mListener = listener;
        mParams = params;
    }

    public void loadAd() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mDismissed) {
                    return;
                }
                if (TextUtils.isEmpty(mParams.getPositionId())) {
                    mDismissed = true;
                    mListener.onNoAD(new AdError(ERROR_NO_POSITION, "splash ad position id is empty"));
                    return;
                }
                if (!mActivity.isFinishing()) {
                    mAdView = new TextView(mActivity);
                    mAdView.setText(join(mParams.getAppTitle(), mParams.getAppDesc(), "AD"));
                    mAdView.setGravity(Gravity.CENTER);
                    mAdView.setTextColor(Color.WHITE);
                    mAdView.setBackgroundColor(Color.rgb(0x3F, 0x51, 0xB5));
                    mAdView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (!mDismissed) {
                                mListener.onADClicked();
                            }
                        }
                    });
                    mActivity.addContentView(mAdView, new ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                }
                mListener.onADPresent();
                // This stub uses the fetch timeout as the splash's display time, while the SDK
                // treats it as the longest wait for an ad to arrive.
                mHandler.postDelayed(mDismiss, Math.max(0, mParams.getFetchTimeout()));
            }
        });
    }

    public void close() {
        mHandler.removeCallbacks(mDismiss);
        mHandler.post(mDismiss);
    }

    private static String join(String... lines) {
        StringBuilder sb = new StringBuilder();
        for (String line : lines) {
            if (!TextUtils.isEmpty(line)) {
                if (sb.length() > 0) {
                    sb.append('\n');
                }
                sb.append(line);
            }
        }
        return sb.toString();
    }
}
