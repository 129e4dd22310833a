/*
 * Tests the rating system: real-name results passed to the game through onRealNameResult, online
 * time counted by DurationStatistics and reported to the SDK server, the play-limit dialogs of
 * LYRatingSystemConfig, and the real-name page and dialog with their JavaScript bridge. setUp
 * makes the channel stub's real-name query fail, logs out, clears the static fields that the tests
 * watch, and starts the game activity. It then records each result as "realname ageType from" and
 * waits until the server settings have filled those fields again. Helpers read private state by
 * reflection and advance the main looper's clock to move countdowns on.
 */
package com.ly.sdk.rating;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.TextView;

import com.ly.sdk.ISDKListener;
import com.ly.sdk.LYSDK;
import com.ly.sdk.impl.SimpleDefaultUser;
import com.ly.sdk.plugin.LYUser;
import com.ly.sdk.rating.realname.RealNameActivity;
import com.ly.sdk.rating.realname.RealNameDialog;
import com.ly.sdk.rating.realname.WebJsInterface;
import com.ly.sdk.rating.timer.DurationStatistics;
import com.ly.sdk.rating.timer.LYReport;
import com.ly.sdk.utils.LYHttpUtils;
import com.ly.sdk.verify.LRealNameInfo;
import com.ly.sdk.verify.UToken;
import com.ly.server.SdkServer;
import com.ly.server.Servers;
import com.ly.server.Wait;
import com.raldatec.ssjj.vivo.Main2Activity;
import com.vivo.unionsdk.open.VivoUnionSDK;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;
import java.time.LocalDate;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.FutureTask;

/** Real-name state, online time and play limits, the real-name dialog. */
@RunWith(RobolectricTestRunner.class)
public class LYRatingSystemTest {
    @Rule
    public final Servers servers = new Servers();
    /**
     * Each entry reads "isRealname ageType from", for example "true 5 0".
     */
    private final List<String> got = new CopyOnWriteArrayList<>();
    private Main2Activity main;

    @Before
    public void setUp() {
        VivoUnionSDK.testReset();
        VivoUnionSDK.testSetRealNameFail(true);
        LYSDK.getInstance().onLogout();
        // Cleared so the wait at the end of setUp passes only once the settings have been loaded
        // again for this test.
        LYRatingSystemConfig.realNamePageUrl = "";
        LYRatingSystemConfig.dialog = null;
        LYRatingText.touristLoginTip = null;
        main = Robolectric.buildActivity(Main2Activity.class).setup().get();
        LYSDK.getInstance().setSDKListener(new ISDKListener() {
            public void onResult(int code, String msg) {}
            public void onLoginResult(UToken token) {}
            public void onLogout() {}
            public void onExit(int code) {}
            public void onRealNameResult(LRealNameInfo i, int from) {
                got.add(i.isRealname() + " " + i.getRealNameAgeType() + " " + from);
            }
        });
        Wait.until(() -> !LYRatingSystemConfig.realNamePageUrl.isEmpty() && LYRatingText.touristLoginTip != null);
    }

    private UToken login() {
        LYUser.getInstance().login();
        Wait.until(() -> LYSDK.getInstance().getUToken() != null);
        return LYSDK.getInstance().getUToken();
    }

    /**
     * Replaces LYUser's private userPlugin with a SimpleDefaultUser reporting the given game-limit
     * type, which decides how real-name results are handled.
     */
    private void setUser(int type) throws Exception {
        Field f = LYUser.class.getDeclaredField("userPlugin");
        f.setAccessible(true);
        f.set(LYUser.getInstance(), new SimpleDefaultUser() {
            public int supportGameLimmitType() { return type; }
        });
    }

    private int id(String name) {
        return main.getResources().getIdentifier(name, "id", main.getPackageName());
    }

    private static Object get(Object o, String name) {
        // Searches the class, then each superclass in turn, for a declared field of that name, so
        // inherited private fields such as mStopTimeInFuture can be read.
        for (Class<?> c = o.getClass(); ; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f.get(o);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The statistics countdown is running (created and started). */
    private static boolean counting() {
        Object t = get(DurationStatistics.getInstance(), "countDownTimer");
        // A timer that exists but was never started still holds mStopTimeInFuture 0, so a positive
        // value means it was started.
        return t != null && (Long) get(t, "mStopTimeInFuture") > 0;
    }

    private static void advance(int seconds) {
        // Runs the main-looper tasks that fall due within that much simulated time, which is what
        // moves the countdown on.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /** The text of the limit dialog shown (which is then closed), or "" when none. */
    private String limitDialog() {
        // Runs pending main-thread tasks first, so a dialog posted there exists before the field
        // is read.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog d = LYRatingSystemConfig.dialog;
        if (d == null) return "";
        // Clearing the static field makes the next call return "" unless a new dialog has
        // appeared.
        LYRatingSystemConfig.dialog = null;
        d.dismiss();
        return ((TextView) d.findViewById(id("ly_warn_dialog_view_content"))).getText().toString();
    }

    private RealNameActivity openedPage() {
        // The page is started for a result; the test builds the activity itself from that intent.
        Intent start = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(RealNameActivity.class.getName(), start.getComponent().getClassName());
        return Robolectric.buildActivity(RealNameActivity.class, start).setup().get();
    }

    /** The page says "1"; its result goes back to the game activity, which hands it to LYSDK. */
    private void finishPage(RealNameActivity page) {
        WebView web = page.findViewById(id("ly_bbs_webview"));
        ((WebJsInterface) shadowOf(web).getJavascriptInterface("JsAndroid")).callRealNameBack("1");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(page.isFinishing());
        // Hands the page's result code to main in the way onActivityResult would receive it.
        shadowOf(main).receiveResult(page.getIntent(), shadowOf(page).getResultCode(), null);
    }

    @Test
    public void limitType0GivesChannelInfoType1AsksForRealNamePage() throws Exception {
        UToken token = login();
        got.clear();
        setUser(0);
        LYSDK.getInstance().onRealNameResult(new LRealNameInfo(true, 20));
        // With type 0 the channel's info goes straight to the game, and the test expects age 20 as
        // age type 5, from 0.
        assertEquals("[true 5 0]", got.toString());

        setUser(1);
        token.setRealNameInfo(new LRealNameInfo(true, 20));
        // Type 1 with a token already real-named passes the result on, making two entries, and
        // shows no dialog.
        LYSDK.getInstance().onRealNameResult(new LRealNameInfo(true, 20));
        assertEquals(2, got.size());
        assertNull(ShadowDialog.getLatestDialog());

        // With no real-name info, type 1 shows a dialog whose OK opens the real-name page at the
        // server's realNamePageUrl.
        token.setRealNameInfo(null);
        LYSDK.getInstance().onRealNameResult(null);
        ShadowDialog.getLatestDialog().findViewById(id("ly_warn_dialog_view_ok")).performClick();
        RealNameActivity page = openedPage();
        WebView web = page.findViewById(id("ly_bbs_webview"));
        String url = SdkServer.setting("realNamePageUrl");
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        // a link on the page's own site opens in it; one to another site opens in the browser
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, url + "?step=2");
        assertEquals(url + "?step=2", shadowOf(web).getLastLoadedUrl());
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://example.com/");
        assertEquals(url + "?step=2", shadowOf(web).getLastLoadedUrl());
        assertEquals(Uri.parse("https://example.com/"), shadowOf(page).getNextStartedActivity().getData());
        ((WebJsInterface) shadowOf(web).getJavascriptInterface("JsAndroid")).callRealNameEnvironment();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(web).getLastEvaluatedJavascript().contains("\"userId\":" + token.getUserID()));
        // the page's form, as the page posts it: a ten-year-old
        Map<String, String> form = new HashMap<>();
        form.put("userId", "" + token.getUserID());
        form.put("name", "张三");
        // The birth date in the id number is exactly ten years before today, and the result then
        // comes back as age type 2.
        form.put("idNumber", "110101" + LocalDate.now().minusYears(10).toString().replace("-", "") + "0011");
        // The submit address is the page address with "page" replaced by "submit", and the reply
        // must contain state 1.
        assertTrue(LYHttpUtils.httpPost(url.replace("page", "submit"), form).contains("\"state\":1"));
        page.onBackPressed(); // forced: refused
        assertFalse(page.isFinishing());
        finishPage(page);
        Wait.until(() -> got.size() == 3);
        assertEquals("true 2 0", got.get(2));
        assertEquals(2, token.getRealNameInfo().getRealNameAgeType());

        // Starting the page from the pay path changes the reported from value to 1000.
        LYRatingSystem.realNameFrom = LYRatingSystem.START_REALNAME_ACTIVITY_BY_PAY;
        RealNameActivity.startRealNameActivity(main, true);
        finishPage(openedPage());
        Wait.until(() -> got.size() == 4);
        assertEquals("true 2 1000", got.get(3));

        token.setRealNameInfo(null);
        // With realNamePageFlag 2, cancelling the dialog reports not real-named with age type 0,
        // from 0.
        LYRatingSystemConfig.realNamePageFlag = 2;
        LYSDK.getInstance().onRealNameResult(null);
        ShadowDialog.getLatestDialog().findViewById(id("ly_warn_dialog_view_cancel")).performClick();
        assertEquals("false 0 0", got.get(4));
    }

    @Test
    public void limitType2ReportsChannelInfoAndActsOnAntiAddictType() throws Exception {
        VivoUnionSDK.testSetRealNameFail(false);
        VivoUnionSDK.testSetRealName(true, 20);
        UToken token = login();
        // With the channel's real-name query succeeding at age 20, login produces two results,
        // from 0 and from 11.
        Wait.until(() -> got.size() == 2);
        assertEquals("[true 5 0, true 5 11]", got.toString());
        // parserealNameReport is private, so it is called by reflection; a state-1 reply with
        // empty data makes the game hear "false 0 11".
        Method parseReport = LYRatingSystem.class.getDeclaredMethod("parserealNameReport", String.class);
        parseReport.setAccessible(true);
        parseReport.invoke(LYRatingSystem.getInstance(), "{\"state\":1,\"data\":{}}");
        assertEquals("false 0 11", got.get(2));
        LYReport.reportTime();
        // One report raises the server's online total for this user to 120 seconds.
        Wait.until(() -> SdkServer.onlineSeconds(token.getUserID()) == 120);
        // {setting, value, channel age, anti-addiction type, tip}
        String[][] cases = {{"preShowRealNameTipSeconds", "100", "-1", "4", "touristPreAddictPassiveTip"},
                {"touristPlaySeconds", "0", "-1", "1", "touristAddictLimitPassiveTip"},
                {"juvenilesPlaySeconds", "0", "12", "2", "juvenilesSecondsAddictLimitTip"},
                {"juvenilesLimitClock", "00:00", "12", "3", "juvenilesClockAddictLimitTip"}};
        // Each case sets one server setting, restarts counting and reports the case's age; the
        // countdown must then be stopped, the token's anti-addiction type set and the dialog must
        // show the server's tip for that case.
        for (String[] c : cases) {
            // In the clock case, juvenilesPlaySeconds is raised first so the zero seconds limit
            // left by the previous case does not trigger instead.
            if (c[3].equals("3")) SdkServer.setSetting("juvenilesPlaySeconds", "99999");
            SdkServer.setSetting(c[0], c[1]);
            DurationStatistics.getInstance().startStaticscicsTask();
            Wait.until(LYRatingSystemTest::counting);
            LYRatingSystem.getInstance().reportRealNameInfo(new LRealNameInfo(true, Integer.parseInt(c[2])));
            Wait.until(() -> LYRatingSystemConfig.dialog != null);
            assertFalse(counting());
            assertEquals(Integer.parseInt(c[3]), token.getAntiAddictType());
            assertEquals(SdkServer.setting(c[4]), limitDialog());
        }
    }

    @Test
    public void reportedIntervalRaisesServerTotalsUntilTouristLimitLogsOut() {
        UToken token = login();
        // With a 240-second tourist limit, the first 120-second interval brings the server total
        // to 120 with no dialog, and the second brings it to 240, shows the dialog and stops
        // counting.
        LYRatingSystemConfig.touristPlaySeconds = 240;
        Wait.until(LYRatingSystemTest::counting);
        advance(120);
        Wait.until(() -> SdkServer.onlineSeconds(token.getUserID()) == 120);
        assertNull(LYRatingSystemConfig.dialog);
        Wait.until(LYRatingSystemTest::counting);
        advance(120);
        Wait.until(() -> LYRatingSystemConfig.dialog != null);
        assertEquals(240, SdkServer.onlineSeconds(token.getUserID()));
        assertFalse(counting());
        // Exactly one timeReport request is made, carrying totalDuration 240.
        Wait.until(() -> SdkServer.requests("/realName/timeReport").size() == 1);
        assertEquals("240", SdkServer.requests("/realName/timeReport").get(0).get("totalDuration"));
        // Cancelling the limit dialog logs out and leaves no token.
        LYRatingSystemConfig.dialog.findViewById(id("ly_warn_dialog_view_cancel")).performClick();
        assertNull(LYSDK.getInstance().getUToken());
    }

    /** The AsyncTasks queued so far on the default (serial) executor have run. */
    private static void serialTasksDone() throws Exception {
        // A no-op task queued behind the others; the serial executor runs tasks in order, so
        // waiting on it waits for all earlier ones.
        FutureTask<Void> done = new FutureTask<>(() -> null);
        AsyncTask.SERIAL_EXECUTOR.execute(done);
        done.get();
    }

    @Test
    public void touristAndMinorRulesTipOnceAndLogoutTimeReport() throws Exception {
        UToken token = login();
        long clock = LYRatingSystemConfig.juvenilesLimitLoginTime;
        String limit = SdkServer.setting("touristAddictLimitPassiveTip");
        // With flag 0 the second argument decides: 100 shows no tip and 3600 shows the limit tip;
        // with flag 1 it is the first argument, 0 showing none and 3600 the tip.
        LYRatingSystemConfig.touristLimitResetFlag = 0;
        LYRatingSystemConfig.handleTimeLimmitEevent(3600, 100, clock);
        assertEquals("", limitDialog());
        LYRatingSystemConfig.handleTimeLimmitEevent(0, 3600, clock);
        assertEquals(limit, limitDialog());
        LYRatingSystemConfig.touristLimitResetFlag = 1;
        LYRatingSystemConfig.handleTimeLimmitEevent(0, 3600, clock);
        assertEquals("", limitDialog());
        LYRatingSystemConfig.handleTimeLimmitEevent(3600, 0, clock);
        assertEquals(limit, limitDialog());

        // hasShowTip is reset by reflection so the pre-limit tip may show again; it shows at 3000
        // but not again at 3100.
        Field tip = LYRatingSystemConfig.class.getDeclaredField("hasShowTip");
        tip.setAccessible(true);
        tip.set(null, false);
        LYRatingSystemConfig.handleTimeLimmitEevent(3000, 0, clock);
        assertEquals(SdkServer.setting("touristPreAddictPassiveTip"), limitDialog());
        LYRatingSystemConfig.handleTimeLimmitEevent(3100, 0, clock);
        assertEquals("", limitDialog());

        // At age 12, 5400 seconds at clock plus one gives the seconds tip, 0 at clock gives none
        // and 0 at clock plus one gives the clock tip; at 18 nothing shows even at 99999.
        token.setRealNameInfo(new LRealNameInfo(true, 12));
        LYRatingSystemConfig.handleTimeLimmitEevent(5400, 5400, clock + 1);
        assertEquals(SdkServer.setting("juvenilesSecondsAddictLimitTip"), limitDialog());
        LYRatingSystemConfig.handleTimeLimmitEevent(0, 5400, clock);
        assertEquals("", limitDialog());
        LYRatingSystemConfig.handleTimeLimmitEevent(0, 5400, clock + 1);
        assertEquals(SdkServer.setting("juvenilesClockAddictLimitTip"), limitDialog());
        token.setRealNameInfo(new LRealNameInfo(true, 18));
        LYRatingSystemConfig.handleTimeLimmitEevent(99999, 99999, clock + 1);
        assertEquals("", limitDialog());

        // a logout time report for each of the four logouts, none once the type isn't 0
        serialTasksDone();
        // With antiAddictType 2, reportLogoutTimeToU8 sends nothing, so the count stays 4.
        token.setAntiAddictType(2);
        LYRatingSystem.getInstance().reportLogoutTimeToU8(1, 2);
        serialTasksDone();
        assertEquals(4, SdkServer.requests("/realName/timeReport").size());
        // Put back to 0 because the static field outlives this test.
        LYRatingSystemConfig.touristLimitResetFlag = 0;
    }

    @Test
    public void stoppedCountdownResumesFromSavedRemainder() {
        UToken token = login();
        Wait.until(LYRatingSystemTest::counting);
        advance(30);
        // After 30 seconds costTime holds 90000 ms; it is saved to preferences on stop, and after
        // the restart 90 more seconds bring the server total to 120, so the saved remainder was
        // resumed rather than a fresh interval.
        Wait.until(() -> (Long) get(DurationStatistics.getInstance(), "costTime") == 90000);
        DurationStatistics.getInstance().stopStaticscicsTask();
        Wait.until(() -> main.getSharedPreferences("LY_GameDurationStatistics", 0).getLong("costTime", 0) == 90000);
        DurationStatistics.getInstance().startStaticscicsTask();
        Wait.until(LYRatingSystemTest::counting);
        advance(90);
        Wait.until(() -> SdkServer.onlineSeconds(token.getUserID()) == 120);
    }

    @Test
    public void realNameDialogShowsItsPageAndClosesOnResult() {
        UToken token = login();
        // Built with null as its second argument, the dialog loads the bundled jsdemo.html, and
        // off-site links go to the browser.
        RealNameDialog dialog = new RealNameDialog(main, null);
        dialog.show();
        WebView web = dialog.findViewById(id("ly_bbs_webview"));
        assertEquals("file:///android_asset/jsdemo.html", shadowOf(web).getLastLoadedUrl());
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://example.com/");
        assertEquals("file:///android_asset/jsdemo.html", shadowOf(web).getLastLoadedUrl());
        assertEquals(Uri.parse("https://example.com/"), shadowOf(main).getNextStartedActivity().getData());
        WebJsInterface js = (WebJsInterface) shadowOf(web).getJavascriptInterface("JsAndroid");
        js.callRealNameEnvironment();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(web).getLastEvaluatedJavascript().startsWith("javascript:setup({\"userId\":" + token.getUserID()));
        js.callRealNameBack("1");
        shadowOf(Looper.getMainLooper()).idle();
        // Result "1" from the page closes the dialog.
        assertFalse(dialog.isShowing());
    }
}
