/*
 * Shows vivo banner, interstitial and rewarded video ads for the game page, moving each request
 * onto the UI thread first. Banners live in two static maps keyed by ad id, so a later hide, or
 * the ad's own close or failure, can detach the view and destroy the ad. A repeat show for the
 * same id in the same activity is ignored. Interstitials load, then show themselves from the
 * listener's ready callback and report show, close and errors as JSON through CommonCb. A playing
 * video publishes its ActivityBridge in a static field, and a callback registered once per LYSDK
 * instance forwards resume, pause and back to it.
 */
package com.raldatec.ssjj.vivo;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSONObject;
import com.ly.sdk.ActivityCallbackAdapter;
import com.ly.sdk.LYSDK;
import com.vivo.ad.video.ActivityBridge;
import com.vivo.ad.video.VideoAdListener;
import com.vivo.ad.video.VideoAdResponse;
import com.vivo.mobilead.banner.BannerAdParams;
import com.vivo.mobilead.banner.VivoBannerAd;
import com.vivo.mobilead.interstitial.InterstitialAdParams;
import com.vivo.mobilead.interstitial.VivoInterstitialAd;
import com.vivo.mobilead.listener.IAdListener;
import com.vivo.mobilead.model.VivoAdError;
import com.vivo.mobilead.video.VideoAdParams;
import com.vivo.mobilead.video.VivoVideoAd;

import java.util.HashMap;
import java.util.Map;

import ralmeRel.RewardAdRet;

/**
 * vivo ads for the H5 game, with the ad position id given by the page. The bridge calls arrive on
 * the WebView's bridge thread, so all ad and view work runs on the UI thread.
 */
public class Ad233 {

    private static final String TAG = "Ad233";

    /** Banners on screen, by ad id. */
    private static final Map<String, VivoBannerAd> bannerAds = new HashMap<String, VivoBannerAd>();
    /**
     * Holds the view of each banner in bannerAds under the same key, so removal can take it off
     * its parent. Both maps are only touched inside UI-thread runnables and the listeners'
     * callbacks.
     */
    private static final Map<String, View> bannerViews = new HashMap<String, View>();

    /** The bridge of the video ad being shown, which must hear the activity's lifecycle. */
    private static ActivityBridge videoBridge;
    /** The LYSDK instance the video lifecycle callback is registered with (once per instance). */
    private static LYSDK videoLifecycleSdk;

    public static void showBannerVivoAd(final Activity activity, final String adId) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(adId)) {
                    Log.e(TAG, "banner: empty ad id");
                    return;
                }
                View shown = bannerViews.get(adId);
                // The context is compared by identity, so the same id shown from a new activity
                // instance falls through and is rebuilt.
                if (shown != null && shown.getContext() == activity) {
                    Log.i(TAG, "banner " + adId + " already shown");
                    return;
                }
                // one left from an earlier game activity is gone with it
                removeBanner(adId);
                // The listener exists before the ad and gets the ad right after construction,
                // because its close and failure handlers compare against that exact instance.
                BannerListener listener = new BannerListener(adId);
                VivoBannerAd ad = new VivoBannerAd(activity, new BannerAdParams.Builder(adId).build(), listener);
                listener.ad = ad;
                View adView = ad.getAdView();
                // The failed flag covers an onAdFailed that has already run by this point. In that
                // case, or with no view, the ad is destroyed and nothing is stored.
                if (listener.failed || adView == null) {
                    Log.e(TAG, "banner " + adId + ": no ad view");
                    ad.destroy();
                    return;
                }
                // The maps are filled only after a view is in hand, so a failed banner never
                // leaves entries behind.
                bannerAds.put(adId, ad);
                bannerViews.put(adId, adView);
                // addContentView layers the banner over the existing content, full width and
                // pinned to the bottom centre, without replacing the WebView.
                activity.addContentView(adView, new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT,
                        Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
            }
        });
    }

    public static void hideBannerVivoAd(Activity activity, final String adId) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                removeBanner(adId);
            }
        });
    }

    /**
     * Both entries are removed even if only one exists, and an unknown id does nothing. The parent
     * check skips a view that is not attached to a ViewGroup.
     */
    private static void removeBanner(String adId) {
        View adView = bannerViews.remove(adId);
        VivoBannerAd ad = bannerAds.remove(adId);
        if (adView != null && adView.getParent() instanceof ViewGroup) {
            ((ViewGroup) adView.getParent()).removeView(adView);
        }
        if (ad != null) {
            ad.destroy();
        }
    }

    /**
     * An empty id is answered at once with code -1, for example {"adId":"","code":-1,"msg":"empty
     * ad id"}. Otherwise a fresh listener and ad are made for each call, and showing happens in
     * onAdReady after load.
     */
    public static void showInterstitialVivoAd(final Activity activity, final String adId, final CommonCb cb) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(adId)) {
                    cb.onError(errorJson(adId, -1, "empty ad id"));
                    return;
                }
                InterstitialListener listener = new InterstitialListener(adId, cb);
                listener.ad = new VivoInterstitialAd(activity, new InterstitialAdParams.Builder(adId).build(), listener);
                listener.ad.load();
            }
        });
    }

    /**
     * The lifecycle hook is installed before loading, so forwarding is in place by the time the
     * video plays.
     */
    public static void showVideoAd(final Activity activity, final String adId, final RewardAdRet ret) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(adId)) {
                    ret.onAdError("empty ad id");
                    return;
                }
                hookVideoLifecycle();
                VideoListener listener = new VideoListener(activity, ret);
                listener.ad = new VivoVideoAd(activity, new VideoAdParams.Builder(adId).build(), listener);
                listener.ad.loadAd();
            }
        });
    }

    /** The video ad needs the activity's resume, pause and back; LYSDK hands them on from Main2Activity. */
    private static void hookVideoLifecycle() {
        LYSDK sdk = LYSDK.getInstance();
        // Identity check: the same LYSDK instance gets the callback only once, while a different
        // instance returned by getInstance gets it again.
        if (videoLifecycleSdk == sdk) {
            return;
        }
        videoLifecycleSdk = sdk;
        sdk.setActivityCallback(new ActivityCallbackAdapter() {
            @Override
            public void onResume() {
                // videoBridge is set only between a successful load and the video's end, so
                // outside that window these callbacks do nothing.
                if (videoBridge != null) {
                    videoBridge.onResume();
                }
            }

            @Override
            public void onPause() {
                if (videoBridge != null) {
                    videoBridge.onPause();
                }
            }

            @Override
            public void onBackPressed() {
                if (videoBridge != null) {
                    videoBridge.onBackPressed();
                }
            }
        });
    }

    private static String eventJson(String adId, String event) {
        // JSONObject(true) keeps insertion order, so adId "123" and event "show" give
        // {"adId":"123","event":"show"}.
        JSONObject json = new JSONObject(true);
        json.put("adId", adId);
        json.put("event", event);
        return json.toJSONString();
    }

    private static String errorJson(String adId, int code, String msg) {
        JSONObject json = new JSONObject(true);
        json.put("adId", adId);
        json.put("code", code);
        json.put("msg", msg);
        return json.toJSONString();
    }

    private static class BannerListener implements IAdListener {
        private final String adId;
        /**
         * Read by showBannerVivoAd right after construction to detect an early failure.
         */
        boolean failed = false;
        /** Only this banner is removed by its own close or failure, not a newer one with the same ad id. */
        VivoBannerAd ad;

        BannerListener(String adId) {
            this.adId = adId;
        }

        @Override
        public void onAdShow() {
            Log.d(TAG, "banner " + adId + " onAdShow");
        }

        @Override
        public void onAdReady() {
            Log.d(TAG, "banner " + adId + " onAdReady");
        }

        @Override
        public void onAdClick() {
            Log.d(TAG, "banner " + adId + " onAdClick");
        }

        @Override
        public void onAdClosed() {
            Log.d(TAG, "banner " + adId + " onAdClosed");
            if (bannerAds.get(adId) == ad) {
                removeBanner(adId);
            }
        }

        @Override
        public void onAdFailed(VivoAdError error) {
            failed = true;
            Log.e(TAG, "banner " + adId + " onAdFailed "
                    + (error == null ? "" : error.getErrorCode() + " " + error.getErrorMsg()));
            // A failure can arrive before the ad is stored. Then bannerAds has no matching entry,
            // nothing is removed here, and showBannerVivoAd cleans up through the flag instead.
            if (bannerAds.get(adId) == ad) {
                removeBanner(adId);
            }
        }
    }

    /**
     * One listener per show call. ad is assigned after construction, and the null check in
     * onAdReady covers a ready callback that comes before that assignment.
     */
    private static class InterstitialListener implements IAdListener {
        private final String adId;
        private final CommonCb cb;
        VivoInterstitialAd ad;

        InterstitialListener(String adId, CommonCb cb) {
            this.adId = adId;
            this.cb = cb;
        }

        @Override
        public void onAdReady() {
            Log.d(TAG, "interstitial " + adId + " onAdReady");
            if (ad != null) {
                ad.showAd();
            }
        }

        @Override
        public void onAdShow() {
            // Show and close both go to onComplete with the ad id as the second argument; the page
            // tells them apart by the "event" field.
            cb.onComplete(eventJson(adId, "show"), adId);
        }

        @Override
        public void onAdClick() {
            Log.d(TAG, "interstitial " + adId + " onAdClick");
        }

        @Override
        public void onAdClosed() {
            cb.onComplete(eventJson(adId, "close"), adId);
        }

        @Override
        public void onAdFailed(VivoAdError error) {
            // A failure without an error object is reported with code -1 and a fixed message.
            if (error == null) {
                cb.onError(errorJson(adId, -1, "ad failed"));
            } else {
                cb.onError(errorJson(adId, error.getErrorCode(), error.getErrorMsg()));
            }
        }
    }

    /**
     * Every path that ends the video (load without a response, failure, close, error, frequency or
     * request limit, network error) calls finished(), so lifecycle forwarding stops once the video
     * is over.
     */
    private static class VideoListener implements VideoAdListener {
        private final Activity activity;
        private final RewardAdRet ret;
        VivoVideoAd ad;

        VideoListener(Activity activity, RewardAdRet ret) {
            this.activity = activity;
            this.ret = ret;
        }

        private void finished() {
            videoBridge = null;
        }

        @Override
        public void onAdLoad(VideoAdResponse response) {
            if (response == null) {
                finished();
                ret.onAdError("no video ad");
                return;
            }
            // The bridge is published before playback starts, so a pause or resume during the
            // video reaches it.
            videoBridge = ad.getActivityBridge();
            response.playVideoAD(activity);
        }

        @Override
        public void onAdFailed(String msg) {
            finished();
            ret.onAdError(msg);
        }

        @Override
        public void onVideoStart() {
            ret.onAdShow();
        }

        @Override
        public void onVideoCompletion() {
            // Completion alone grants nothing; the reward is sent only from
            // onVideoCloseAfterComplete.
            Log.d(TAG, "video completed");
        }

        @Override
        public void onVideoClose(int currentPosition) {
            // Every close ends here, also after onVideoCloseAfterComplete.
            finished();
            ret.onAdClose();
        }

        @Override
        public void onVideoCloseAfterComplete() {
            // The reward goes to the page from here, ahead of the onAdClose that onVideoClose
            // sends.
            ret.onAdReward();
        }

        @Override
        public void onVideoError(String msg) {
            finished();
            ret.onAdError(msg);
        }

        /**
         * Frequency and request limits reach the page as errors with fixed text rather than SDK
         * messages.
         */
        @Override
        public void onFrequency() {
            finished();
            ret.onAdError("ad frequency limit");
        }

        @Override
        public void onNetError(String msg) {
            finished();
            ret.onAdError(msg);
        }

        @Override
        public void onRequestLimit() {
            finished();
            ret.onAdError("ad request limit");
        }
    }
}
