// Stand-in for vivo's ad SDK, which can't be had here; not the real SDK.
package com.vivo.mobilead.nativead;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.vivo.ad.model.AdError;
import com.vivo.ad.nativead.NativeAdListener;
import com.vivo.ad.nativead.NativeResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * A native ad: loadAd() answers onADLoaded with one stand-in response (title, description, icon
 * url, image urls and their size) for the position, or onNoAD without a position id. The urls are
 * under the reserved ".invalid" domain: there is nothing to fetch. Every listener call is posted to
 * the main looper.
 */
public class VivoNativeAd {
    private static final int ERROR_NO_POSITION = 1001;
    private static final int DEFAULT_IMAGE_COUNT = 1;
    private static final int DEFAULT_IMAGE_WIDTH = 720;
    private static final int DEFAULT_IMAGE_HEIGHT = 405;

    private static int sImageCount = DEFAULT_IMAGE_COUNT;
    private static int sImageWidth = DEFAULT_IMAGE_WIDTH;
    private static int sImageHeight = DEFAULT_IMAGE_HEIGHT;

    private final NativeAdParams mParams;
    private final NativeAdListener mListener;
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public VivoNativeAd(Activity activity, NativeAdParams params, NativeAdListener listener) {
        mParams = params;
        mListener = listener;
    }

    public void loadAd() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                final String posId = mParams.getPositionId();
                if (TextUtils.isEmpty(posId)) {
                    mListener.onNoAD(new AdError(ERROR_NO_POSITION, "native ad position id is empty"));
                    return;
                }
                final List<String> images = new ArrayList<String>();
                final int[] dimensions;
                synchronized (VivoNativeAd.class) {
                    for (int i = 0; i < sImageCount; i++) {
                        images.add("https://ad.invalid/" + posId + "/image" + i + ".png");
                    }
                    dimensions = new int[] {sImageWidth, sImageHeight};
                }
                List<NativeResponse> responses = new ArrayList<NativeResponse>();
                responses.add(new NativeResponse() {
                    @Override
                    public String getTitle() {
                        return "Ad " + posId;
                    }

                    @Override
                    public String getDesc() {
                        return "Stand-in native ad for position " + posId;
                    }

                    @Override
                    public String getIconUrl() {
                        return "https://ad.invalid/" + posId + "/icon.png";
                    }

                    @Override
                    public List<String> getImgUrl() {
                        return images;
                    }

                    @Override
                    public int[] getImgDimensions() {
                        return dimensions;
                    }
                });
                mListener.onADLoaded(responses);
            }
        });
    }

    // ---- test-only hooks ----

    /** Sets how many images the next responses have, and their size. */
    public static synchronized void testSetImages(int count, int width, int height) {
        sImageCount = count;
        sImageWidth = width;
        sImageHeight = height;
    }

    public static synchronized void testReset() {
        testSetImages(DEFAULT_IMAGE_COUNT, DEFAULT_IMAGE_WIDTH, DEFAULT_IMAGE_HEIGHT);
    }
}
