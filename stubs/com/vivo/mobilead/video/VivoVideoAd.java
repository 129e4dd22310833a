// Stand-in for vivo's ad SDK, which can't be had here; not the real SDK.
package com.vivo.mobilead.video;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;

import com.vivo.ad.video.ActivityBridge;
import com.vivo.ad.video.VideoAdListener;
import com.vivo.ad.video.VideoAdResponse;

/**
 * A reward video: loadAd() answers onAdLoad with a response, or onAdFailed without a position id.
 * The response plays once: onVideoStart, then (in a later main-looper task) onVideoCompletion,
 * onVideoCloseAfterComplete and onVideoClose(position). The ActivityBridge keeps the host's state:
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

    private int position() {
        return (int) (SystemClock.uptimeMillis() - mStartTime);
    }

    private class Response implements VideoAdResponse {
        private boolean mPlayed;

        @Override
        public void playVideoAD(Activity activity) {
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
                    mListener.onVideoStart();
                    mHandler.post(mFinish);
                }
            });
        }
    }
}
