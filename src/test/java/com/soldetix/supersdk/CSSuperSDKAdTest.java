/*
 * Drives the ad facade CSSuperSDKAd against the fake vivo ad classes and checks each listener's
 * callbacks, in order, through a recording listener. setUp resets the shared ad singletons and
 * runs the main looper before each test, so no banner, interstitial or reward video state carries
 * over between tests. It also covers the splash's failure path and VideoActivity.
 */
package com.soldetix.supersdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ly.sdk.ad.IAdListener;
import com.ly.sdk.ad.INativeAdListener;
import com.ly.sdk.ad.IRewardVideoAdListener;
import com.ly.sdk.ad.IRewardedAdListener;
import com.ly.sdk.ad.NativeAdData;
import com.raldatec.ssjj.vivo.Main2Activity;
import com.soldetix.supersdk.implement.BannerAdImpl;
import com.soldetix.supersdk.implement.InterstitialAdImpl;
import com.soldetix.supersdk.implement.RewardVideoAdImpl;
import com.soldetix.supersdk.implement.SplashAdImpl;
import com.soldetix.supersdk.implement.VideoActivity;
import com.vivo.ad.model.AdError;
import com.vivo.mobilead.nativead.VivoNativeAd;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/** Ads through CSSuperSDKAd as a game creates it; splash failure; VideoActivity. */
@RunWith(RobolectricTestRunner.class)
public class CSSuperSDKAdTest {
    /**
     * Records the callbacks it receives as a space-separated log, such as "loaded show closed ",
     * so one assertion checks both which events came and their order; onSkip is deliberately not
     * recorded.
     */
    static class Rec implements IAdListener, INativeAdListener, IRewardVideoAdListener, IRewardedAdListener {
        String log = "";
        NativeAdData data;
        public void onFailed(int c, String m) { log += "failed" + c + " "; }
        public void onLoaded() { log += "loaded "; }
        public void onLoaded(Object o) { log += "loaded "; }
        public void onShow() { log += "show "; }
        public void onClicked() { log += "click "; }
        public void onClosed() { log += "closed "; }
        public void onSkip() { }
        public void onReward(String item, int n) { log += "reward " + item + n + " "; }
        /**
         * Keeps the native data instead of logging it, so the test can inspect its fields.
         */
        public void onNativeAdLoaded(NativeAdData d) { data = d; }
    }

    Activity a;
    CSSuperSDKAd ad;

    @Before
    public void setUp() {
        a = Robolectric.buildActivity(Activity.class).setup().get();
        VivoNativeAd.testReset();
        BannerAdImpl.getInstance().onDestroy();
        InterstitialAdImpl.getInstance().destroyAD();
        // Clears the singleton so the next getInstance creates a fresh reward video ad.
        ReflectionHelpers.setStaticField(RewardVideoAdImpl.class, "instance", null);
        // Runs the work posted by the destroy calls before the new facade is created.
        idle();
        ad = new CSSuperSDKAd(a);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void bannerTopForOneElseBottomOrInContainerAndHideRemovesIt() {
        ViewGroup root = a.findViewById(android.R.id.content);
        // Position 1 places the banner at the top of the activity content and any other value
        // places it at the bottom; the newly added view is the last child.
        for (int pos : new int[] {1, 2}) {
            Rec r = new Rec();
            ad.showBannerAd(pos, r);
            idle();
            View v = root.getChildAt(root.getChildCount() - 1);
            assertEquals(pos == 1 ? Gravity.TOP : Gravity.BOTTOM, ((FrameLayout.LayoutParams) v.getLayoutParams()).gravity);
            assertEquals("loaded show ", r.log);
            ad.hideBannerAd(); // the next position is shown in the same step
            assertNull(v.getParent());
        }
        FrameLayout box = new FrameLayout(a);
        ad.showBannerAd(box, new Rec());
        idle();
        assertEquals(1, box.getChildCount());
        ad.hideBannerAd();
        assertEquals(0, box.getChildCount());
    }

    @Test
    public void popupLoadedThenShownToEachCallersListener() {
        // Runs twice to check that the second call's listener, not the first, receives that
        // popup's loaded, show and closed events; dismissing the dialog produces closed.
        for (int i = 0; i < 2; i++) {
            Rec r = new Rec();
            ad.showPopupAd(r);
            idle();
            ShadowDialog.getLatestDialog().dismiss();
            idle();
            assertEquals("loaded show closed ", r.log);
        }
    }

    @Test
    public void rewardVideoFailsBeforeLoadThenPlaysFromOnLoadedAndRewards() {
        final Rec play = new Rec();
        Rec load = new Rec() {
            public void onLoaded(Object o) {
                super.onLoaded(o);
                ad.showRewardVideoAd("gold", 5, play);
            }
        };
        // A show before any load fails at once with -1. The load listener then calls show from
        // onLoaded, so play receives show, reward with its own amount 5, and closed, while load
        // receives its reward with amount 7.
        ad.showRewardVideoAd("gold", 5, play);
        ad.loadRewardVideoAd("gold", 7, load);
        idle();
        assertEquals("loaded reward gold7 ", load.log);
        assertEquals("failed-1 show reward gold5 closed ", play.log);
        // the network turns the next loads down: too frequent, over the limit
        Rec refused = new Rec();
        ad.loadRewardVideoAd("gold", 1, refused);
        // These simulate the ad network refusing a load. Each refusal reaches the pending listener
        // as failed -1.
        RewardVideoAdImpl.getInstance().onFrequency();
        RewardVideoAdImpl.getInstance().onRequestLimit();
        assertEquals("failed-1 failed-1 ", refused.log);
    }

    @Test
    public void nativeDataFilledOnlyForOneOrTwoImagesWiderThan240() {
        // Each case is {image count, image width, filled}. Data is filled only for one or two
        // images wider than 240. For example, 2 images at 241 fill it, while 1 image at 240 or 3
        // images at 720 do not.
        int[][] cases = {{1, 720, 1}, {2, 241, 1}, {3, 720, 0}, {0, 720, 0}, {1, 240, 0}};
        for (int[] c : cases) {
            VivoNativeAd.testSetImages(c[0], c[1], 100);
            Rec r = new Rec();
            ad.loadNativeAd(a, r);
            idle();
            NativeAdData d = r.data;
            // A listener receives data in every case, but the data is empty when the images do not
            // qualify, so title and image list are null.
            assertEquals(c[2] == 1 ? "Ad native0001" : null, d.getTitle());
            assertEquals(c[2] == 1 ? "https://ad.invalid/native0001/image0.png" : null,
                    d.getImageList() == null ? null : d.getImageList().get(0).getUrl());
        }
    }

    @Test
    public void emptyPositionIdFails() {
        ParamsTools.BANNER_POS_ID = ParamsTools.INTERSTITIAL_POS_ID = "";
        ParamsTools.REWARD_VIDEO_POS_ID = ParamsTools.NATIVE_TEMPLET_POS_ID = "";
        Rec r = new Rec();
        ad.showBannerAd(1, r);
        ad.showPopupAd(r);
        ad.loadRewardVideoAd("gold", 1, r);
        ad.loadNativeAd(a, r);
        idle();
        // With all position IDs empty, banner, popup and native fail with code 1001, while the
        // reward video load fails with -1.
        assertEquals("failed1001 failed1001 failed-1 failed1001 ", r.log);
    }

    @Test
    public void splashFailureStartsGame() {
        ADSplashActivity s = Robolectric.buildActivity(ADSplashActivity.class).setup().get();
        // Calls the splash ad's no-ad callback directly; it must still start the game activity.
        SplashAdImpl.getInstance().onNoAD(new AdError(1001, "no ad"));
        assertEquals(Main2Activity.class.getName(), shadowOf(s).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void videoActivityLoadsOnCreateAndPlaysIt() {
        VideoActivity v = Robolectric.buildActivity(VideoActivity.class).setup().get();
        idle();
        v.playVideoAd(null);
        // Runs just the one posted task that shows the loaded video, so the view can be checked
        // before any later task runs.
        shadowOf(Looper.getMainLooper()).runOneTask();
        ViewGroup content = v.findViewById(android.R.id.content);
        assertEquals("AD video", ((TextView) content.getChildAt(0)).getText().toString());
        // Back does not finish the activity; after the looper runs, the ad view is removed from
        // the content instead.
        v.onBackPressed();
        assertFalse(v.isFinishing());
        idle();
        assertEquals(0, content.getChildCount());
    }
}
