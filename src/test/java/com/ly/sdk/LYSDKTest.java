/*
 * Robolectric tests for LYSDK covering app start, plugin slots loaded from SDKParams,
 * game-activity lifecycle, statistics, customer service, reward video timing, real-name results
 * and OAID lookup. The test plugins and Rec append to the static heard list, and each test
 * compares that list or its contents with the expected order of calls. setUp clears heard, the
 * channel OAID, the vivo stub state, the SDK listener, the OAID params and the login before each
 * test.
 */
package com.ly.sdk;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.ly.sdk.ad.IRewardVideoAdListener;
import com.ly.sdk.ad.IRewardedAdListener;
import com.ly.sdk.eventlog.StatisticsInterface;
import com.ly.sdk.eventlog.StatisticsTools;
import com.ly.sdk.impl.SimpleDefaultServicer;
import com.ly.sdk.impl.SimpleDefaultUser;
import com.ly.sdk.plugin.LYEvent;
import com.ly.sdk.plugin.LYServicer;
import com.ly.sdk.plugin.LYUser;
import com.ly.sdk.rating.LYRatingSystem;
import com.ly.sdk.verify.LRealNameInfo;
import com.ly.sdk.verify.UToken;
import com.ly.server.Servers;
import com.ly.server.Wait;
import com.raldatec.ssjj.vivo.Main2Activity;
import com.soldetix.supersdk.ParamsTools;
import com.soldetix.supersdk.implement.RewardVideoAdImpl;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.open.VivoUnionSDK;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/** App and activity lifecycle through LYSDK, plugin slots, statistics, customer service, OAID. */
@RunWith(RobolectricTestRunner.class)
public class LYSDKTest {
    @Rule
    public final Servers servers = new Servers();
    /**
     * Static because the SDK creates the plugin instances from class names, so the test cannot
     * hand them a list of its own.
     */
    static final List<String> heard = new ArrayList<>();
    static String channelOaid;

    @Before
    public void setUp() {
        heard.clear();
        channelOaid = null;
        VivoUnionSDK.testReset();
        LYSDK.getInstance().setSDKListener(null);
        LYSDK.getInstance().setOaidJsonParams(null);
        LYSDK.getInstance().onLogout();
    }

    @Test
    public void appCreateInitsVivoProxyThenSlotsOrDefaults() {
        // The vivo app id is already set before init is called on any activity.
        assertEquals("vivoappid0001", VivoUnionSDK.testGetAppId());
        LYSDK.getInstance().init(Robolectric.buildActivity(Activity.class).setup().get());
        // With default slots, the user reports limit type 2, the same value the vivo user plugin
        // returns.
        assertEquals(2, LYUser.getInstance().supportGameLimmitType());
        assertFalse(LYServicer.getInstance().supportServicer());
        assertFalse(LYEvent.getInstance().isSupport("init"));
        assertNull(LYUser.getInstance().getOAIDParams());
        // a missed payment reaches the handler the proxy registered, which delivers it
        VivoUnionSDK.testSetPayResult(-100);
        VivoUnionSDK.payV2(null, new VivoPayInfo.Builder().setCpOrderNo("cp1").setOrderAmount("100").build(), null);
        String openId = VivoUnionSDK.testOpenIdOf("vivo_player");
        String no = VivoUnionSDK.testPendingOrders(openId).get(0).getTransNo();
        VivoUnionSDK.queryMissOrderResult(openId);
        // Polls because the missed order is delivered asynchronously after the query.
        Wait.until(() -> VivoUnionSDK.testCompletedOrders().contains(no));
    }

    @Test
    public void configuredPluginsHearTheGame() throws Exception {
        // Clears the LYServicer singleton by reflection. The showServicer before the plugin is
        // configured adds nothing to heard; only the one after the activity starts adds
        // "servicer".
        Field f = LYServicer.class.getDeclaredField("instance");
        f.setAccessible(true);
        f.set(null, null);
        LYServicer.getInstance().showServicer(null);
        // Writes straight into SDKParams' private configs map, so the game activity's init picks
        // up the test plugins in slots 1, 8, 9 and 10.
        f = SDKParams.class.getDeclaredField("configs");
        f.setAccessible(true);
        Map<String, String> params = (Map<String, String>) f.get(LYSDK.getInstance().getSDKParams());
        params.put("LY_PLUGIN_1", User.class.getName());
        params.put("LY_PLUGIN_8", Servicer.class.getName());
        params.put("LY_PLUGIN_9", Oaid.class.getName());
        params.put("LY_PLUGIN_10", Event.class.getName());
        // Setup and then pause produce "oaid", "init", "start", "resume" and "pause" in that
        // order.
        ActivityController<Main2Activity> game = Robolectric.buildActivity(Main2Activity.class).setup().pause();
        LYServicer.getInstance().showServicer(null);
        assertTrue(LYServicer.getInstance().supportServicer());

        Application app = game.get().getApplication();
        // Traced against the expected list, only this first registerByLogin is heard ("register
        // login true"). Each init adds "init", and the calls at 948 and 952 add nothing, even
        // after the cache is cleared.
        StatisticsTools.registerByLogin("login");
        StatisticsTools.init(app);
        StatisticsTools.registerByLogin("login");
        app.getSharedPreferences("statistics_cache", 0).edit().clear().commit();
        StatisticsTools.init(app);
        StatisticsTools.register("phone");
        StatisticsTools.registerByLogin("login");
        // Runs with type 2 and then type 4: type 2 is heard as "role hero" and type 4 as "level
        // 12".
        for (int type = 2; type <= 4; type += 2) {
            UserExtraData data = new UserExtraData();
            data.setDataType(type);
            data.setRoleName("hero");
            data.setRoleLevel("12");
            LYUser.getInstance().submitExtraData(data);
        }
        // The two exit codes together add a single "exit" to heard.
        LYSDK.getInstance().onExit(37);
        LYSDK.getInstance().onExit(36);
        assertEquals(Arrays.asList("oaid", "init", "start", "resume", "pause", "servicer", "register login true",
                "init", "init", "register phone false", "role hero", "level 12", "exit"), heard);

        // OAID precedence: the plugin's "{plugin}" wins while the others are unset, the SDK's
        // params replace it, and a non-null channel value replaces both.
        assertEquals("{plugin}", LYUser.getInstance().getOAIDParams());
        LYSDK.getInstance().setOaidJsonParams("{sdk}");
        assertEquals("{sdk}", LYUser.getInstance().getOAIDParams());
        channelOaid = "{channel}";
        assertEquals("{channel}", LYUser.getInstance().getOAIDParams());
    }

    /**
     * A reward played while the activity is paused is not delivered until resume, and the
     * real-name page result reaches the listener.
     */
    @Test
    public void activityResultAndResumeReachBothRegisteredCallbacks() {
        ActivityController<Main2Activity> game = Robolectric.buildActivity(Main2Activity.class).setup();
        Main2Activity a = game.get();
        Rec rec = new Rec();
        LYSDK.getInstance().setSDKListener(rec);
        LYSDK.getInstance().onRealNameResult(null);
        ParamsTools.getSDKParams(a);
        RewardVideoAdImpl.getInstance().loadRewardVideoAd(a, "gold", 1, rec);
        shadowOf(Looper.getMainLooper()).idle();
        RewardVideoAdImpl.getInstance().playRewardVideoAd("gold", 2, rec);
        game.pause();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(heard.contains("reward gold 2"));
        game.resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(heard.contains("reward gold 2"));

        Intent page = new Intent();
        a.startActivityForResult(page, LYRatingSystem.REALNAME_ACTIVITY_REQUEST_CODE);
        // The real-name request code with the pay result code arrives as onRealNameResult from
        // FROM_PAY_REALNAME_PAGE.
        shadowOf(a).receiveResult(page, LYRatingSystem.REALNAME_ACTIVITY_RESULT_CODE_PAY, null);
        Wait.until(() -> heard.contains("real " + LYRatingSystem.FROM_PAY_REALNAME_PAGE));
    }

    /**
     * Returns the static channelOaid, so a test can change the channel's answer after the SDK has
     * built this plugin.
     */
    public static class User extends SimpleDefaultUser {
        @Override public String getOAIDParams() { return channelOaid; }
    }

    public static class Servicer extends SimpleDefaultServicer {
        @Override public boolean supportServicer() { return true; }
        @Override public void showServicer(UserExtraData d) { heard.add("servicer"); }
    }

    public static class Oaid implements IOAID {
        public void oaidInit(Context c) { heard.add("oaid"); }
        public String getOaidParams() { return "{plugin}"; }
    }

    public static class Event implements IEvent {
        public void addEventPlugin() { StatisticsTools.addEventPlugin(REC); }
        public boolean isSupportMethod(String m) { return true; }
    }

    static final Rec REC = new Rec();

    /**
     * One recorder for all the listener interfaces; only the callbacks the tests check append to
     * heard.
     */
    static class Rec implements StatisticsInterface, ISDKListener, IRewardedAdListener, IRewardVideoAdListener {
        public void init(Application a) { heard.add("init"); }
        public void start() { heard.add("start"); }
        public void register(String t, boolean login) { heard.add("register " + t + " " + login); }
        public void purchase(boolean ok, float money, String no) { }
        public void onPause(Activity a) { heard.add("pause"); }
        public void onResume(Activity a) { heard.add("resume"); }
        public void onGameUpgradeRole(int level) { heard.add("level " + level); }
        public void onGameCreateRole(String name) { heard.add("role " + name); }
        public void exit() { heard.add("exit"); }
        public void onResult(int code, String msg) { }
        public void onLoginResult(UToken t) { }
        public void onLogout() { }
        public void onExit(int code) { }
        public void onRealNameResult(LRealNameInfo i, int from) { heard.add("real " + from); }
        public void onLoaded(Object ad) { }
        public void onFailed(int code, String msg) { }
        public void onClosed() { }
        public void onReward(String item, int n) { heard.add("reward " + item + " " + n); }
        public void onShow() { }
    }
}
