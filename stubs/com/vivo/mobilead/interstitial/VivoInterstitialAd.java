// Stand-in for vivo's ad SDK, which can't be had here; not the real SDK.
package com.vivo.mobilead.interstitial;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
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
 * An interstitial: load() makes it ready (onAdReady), or fails without a position id; showAd()
 * shows a loaded one in a dialog with a placeholder "AD" (onAdShow); a click on it is onAdClick and
 * dismissing the dialog is onAdClosed. Each load allows one show. Every listener call is posted to
 * the main looper.
 */
public class VivoInterstitialAd {
    private static final int ERROR_NO_POSITION = 1001;
    private static final int ERROR_NOT_LOADED = 1002;

    private final Activity mActivity;
    private final InterstitialAdParams mParams;
    private final IAdListener mListener;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private boolean mReady;

    public VivoInterstitialAd(Activity activity, InterstitialAdParams params, IAdListener listener) {
        mActivity = activity;
        mParams = params;
        mListener = listener;
    }

    public void load() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(mParams.getPositionId())) {
                    mListener.onAdFailed(new VivoAdError(ERROR_NO_POSITION, "interstitial ad position id is empty"));
                    return;
                }
                mReady = true;
                mListener.onAdReady();
            }
        });
    }

    public void showAd() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!mReady || mActivity.isFinishing()) {
                    mListener.onAdFailed(new VivoAdError(ERROR_NOT_LOADED, "interstitial ad not loaded"));
                    return;
                }
                mReady = false;
                final Dialog dialog = new Dialog(mActivity);
                TextView adView = new TextView(mActivity);
                adView.setText("AD");
                adView.setGravity(Gravity.CENTER);
                adView.setTextColor(Color.WHITE);
                adView.setBackgroundColor(Color.rgb(0x3F, 0x51, 0xB5));
                adView.setPadding(48, 96, 48, 96);
                adView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mListener.onAdClick();
                    }
                });
                dialog.setContentView(adView);
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface d) {
                        mListener.onAdClosed();
                    }
                });
                dialog.show();
                mListener.onAdShow();
            }
        });
    }
}
