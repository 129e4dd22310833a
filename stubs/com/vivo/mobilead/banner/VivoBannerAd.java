// Stand-in for vivo's ad SDK, which can't be had here; not the real SDK.
package com.vivo.mobilead.banner;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.vivo.mobilead.listener.IAdListener;
import com.vivo.mobilead.model.VivoAdError;

/**
 * A banner: its view is made at once (hidden), the load runs on the main looper: with a position
 * id the view shows a placeholder "AD" and the listener gets onAdReady then onAdShow; without one,
 * onAdFailed. A click on the view is onAdClick; destroy (the app's own call) reports nothing.
 * Every listener call is posted to the main looper.
 */
public class VivoBannerAd {
    private static final int ERROR_NO_POSITION = 1001;

    private final IAdListener mListener;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final TextView mAdView;
    private boolean mDestroyed;

    public VivoBannerAd(Activity activity, final BannerAdParams params, IAdListener listener) {
        mListener = listener;
        mAdView = new TextView(activity);
        mAdView.setVisibility(View.GONE);
        mAdView.setGravity(Gravity.CENTER);
        mAdView.setTextColor(Color.WHITE);
        mAdView.setBackgroundColor(Color.rgb(0x3F, 0x51, 0xB5));
        mAdView.setPadding(0, 24, 0, 24);
        mAdView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!mDestroyed) {
                    mListener.onAdClick();
                }
            }
        });
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mDestroyed) {
                    return;
                }
                if (TextUtils.isEmpty(params.getPositionId())) {
                    mListener.onAdFailed(new VivoAdError(ERROR_NO_POSITION, "banner ad position id is empty"));
                    return;
                }
                mAdView.setText("AD");
                mAdView.setVisibility(View.VISIBLE);
                mListener.onAdReady();
                mListener.onAdShow();
            }
        });
    }

    /** The banner's view; it shows the ad once loaded and stays hidden if the load fails. */
    public View getAdView() {
        return mAdView;
    }

    public void destroy() {
        mDestroyed = true;
    }
}
