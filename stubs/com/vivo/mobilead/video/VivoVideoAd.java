// Stand-in for vivo's ad SDK, which can't be had here; not the real SDK.
package com.vivo.mobilead.video;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vivo.ad.video.ActivityBridge;
import com.vivo.ad.video.VideoAdListener;
import com.vivo.ad.video.VideoAdResponse;

/**
 * A reward video: loadAd() answers onAdLoad with a response, or onAdFailed without a position id.
 * The response plays once, covering the activity with a placeholder "AD video" until it closes:
 * onVideoStart, then (in a later main-looper task) onVideoCompletion, onVideoCloseAfterComplete
 * and onVideoClose(position). The ActivityBridge keeps the host's state:
 * while paused the end waits for onResume; a back press during play closes the video early
 * (onVideoClose(position) only) and is consumed. Positions are milliseconds since the start.
 * Every listener call is posted to the main looper.
 */
public class VivoVideoAd {
    private final VideoAdParams mParams;
    private final VideoAdListener mListener;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private boolean mPlaying;
    private boolean mPaused;
    private boolean mFinishOnResume;
    private long mStartTime;
    private TextView mVideoView;

    private final Runnable mFinish = new Runnable() {
        @Override
        public void run() {
            if (!mPlaying) {
                return;
            }
            if (mPaused) {
                mFinishOnResume = true;
                return;
            }
            mPlaying = false;
            int position = position();
            mListener.onVideoCompletion();
            mListener.onVideoCloseAfterComplete();
            removeVideoView();
            mListener.onVideoClose(position);
        }
    };

    private final ActivityBridge mBridge = new ActivityBridge() {
        @Override
        public void onResume() {
            mPaused = false;
            if (mFinishOnResume) {
                mFinishOnResume = false;
                mHandler.post(mFinish);
            }
        }

        @Override
        public void onPause() {
            mPaused = true;
        }

        @Override
        public boolean onBackPressed() {
            if (!mPlaying) {
                return false;
            }
            mPlaying = false;
            mFinishOnResume = false;
            final int position = position();
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    removeVideoView();
                    mListener.onVideoClose(position);
                }
            });
            return true;
        }
    };

    public VivoVideoAd(Activity activity, VideoAdParams params, VideoAdListener listener) {
        mParams = params;
        mListener = listener;
    }

    public void loadAd() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(mParams.getPositionId())) {
                    mListener.onAdFailed("1001: video ad position id is empty");
                    return;
                }
                mListener.onAdLoad(new Response());
            }
        });
    }

    public ActivityBridge getActivityBridge() {
        return mBridge;
    }

    private void removeVideoView() {
        if (mVideoView != null && mVideoView.getParent() instanceof ViewGroup) {
            ((ViewGroup) mVideoView.getParent()).removeView(mVideoView);
        }
        mVideoView = null;
    }

    private int position() {
        return (int) (SystemClock.uptimeMillis() - mStartTime);
    }

    private class Response implements VideoAdResponse {
        private boolean mPlayed;

        @Override
        public void playVideoAD(final Activity activity) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mPlayed || mPlaying) {
                        mListener.onVideoError("this video ad was already played or is playing");
                        return;
                    }
                    mPlayed = true;
                    mPlaying = true;
                    mStartTime = SystemClock.uptimeMillis();
                    if (!activity.isFinishing()) {
                        mVideoView = new TextView(activity);
                        mVideoView.setText("AD video");
                        mVideoView.setTextSize(24);
                        mVideoView.setGravity(Gravity.CENTER);
                        mVideoView.setTextColor(Color.WHITE);
                        mVideoView.setBackgroundColor(Color.rgb(0x00, 0x79, 0x6B));
                        activity.addContentView(mVideoView, new ViewGroup.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                    }
                    mListener.onVideoStart();
                    mHandler.post(mFinish);
                }
            });
        }
    }
}
