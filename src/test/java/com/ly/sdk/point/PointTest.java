/*
 * Tests analytics points: how each record is built as JSON, how points the log server cannot take
 * are kept in the PointDBHelper store and resent later, and how LYUser.submitExtraData turns role
 * data into points. setUp empties the store, grants the phone-state permission with a fixed device
 * id and turns consent on. tearDown clears the LYSDK token and restores the time zone, since both
 * are process-wide and outlive a test. received gathers what the log server got, keyed by each
 * record's action.
 */
package com.ly.sdk.point;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.telephony.TelephonyManager;

import com.ly.sdk.LYSDK;
import com.ly.sdk.plugin.LYUser;
import com.ly.sdk.point.entity.*;
import com.ly.sdk.point.utils.PointDBHelper;
import com.ly.sdk.utils.Installation;
import com.ly.sdk.verify.LRealNameInfo;
import com.ly.sdk.verify.UToken;
import com.ly.server.LogServer;
import com.ly.server.Servers;
import com.ly.server.Wait;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.*;

/** Analytics points and the role points of LYUser.submitExtraData. */
@RunWith(RobolectricTestRunner.class)
public class PointTest {
    @Rule
    public final Servers servers = new Servers();
    private Application app;
    private PointDBHelper db;
    /**
     * Kept so tearDown can undo the zone change made by the midnight test.
     */
    private final TimeZone zone = TimeZone.getDefault();

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        db = PointDBHelper.getDatabaseInstance(app);
        db.deleteAll();
        // With the permission granted and this device id, points can carry "861234" as the imei
        // while consent is on.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("861234");
        consent(true);
    }

    @After
    public void tearDown() throws Exception {
        token(null);
        TimeZone.setDefault(zone);
    }

    private void consent(boolean on) {
        // commit, not apply, so the flag is written before any code reads it.
        app.getSharedPreferences("lyprotocol", 0).edit().putBoolean("protocolstate", on).commit();
    }

    private static void token(UToken t) throws Exception {
        // Sets LYSDK's private uToken by reflection, giving a logged-in state without a login
        // flow; null logs out.
        Field f = LYSDK.class.getDeclaredField("uToken");
        f.setAccessible(true);
        f.set(LYSDK.getInstance(), t);
    }

    /**
     * The records the log server got, by action (a resent point merges several records; points of
     * earlier tests still in flight may be among them).
     */
    private static Map<String, JSONObject> received() {
        // TreeMap keyed by action, so a later record with the same action replaces an earlier one.
        Map<String, JSONObject> byAction = new TreeMap<>();
        try {
            for (String p : LogServer.points()) {
                JSONArray records = new JSONObject(p).getJSONArray("dataList");
                for (int i = 0; i < records.length(); i++) {
                    byAction.put(records.getJSONObject(i).getString("action"), records.getJSONObject(i));
                }
            }
        } catch (JSONException e) {
            // Malformed JSON from the server fails the test instead of being skipped.
            throw new AssertionError(e);
        }
        return byAction;
    }

    @Test
    public void clickPointReachesServerAndFailedOneIsStoredThenResentAndDeleted() throws Exception {
        // The port is kept so the restarted server listens where the SDK already sends its points.
        int port = servers.log.port();
        servers.log.stop();
        Point.doCLICK(app, new ClickData("EV-Down", "8"));
        // With the server stopped, the first click must end up in the store; a batch of up to 100
        // rows is read to find it.
        Wait.until(() -> db.getAllCaseNum() > 0 && db.createPointByCount(100).getValue().contains("EV-Down"));
        servers.log = LogServer.start(port);
        Point.doCLICK(app, new ClickData("EV-Up", "7"));
        // Once the server is back, the stored EV-Down is resent and deleted as well, leaving the
        // store empty.
        Wait.until(() -> db.getAllCaseNum() == 0 && received().containsKey("EV-Down"));
        assertEquals("7", received().get("EV-Up").getString("userId"));
        // The device ids are read from the raw point holding EV-Up, because received keeps only
        // the records inside dataList.
        JSONObject point = new JSONObject(LogServer.points().stream().filter(p -> p.contains("EV-Up")).findFirst().get());
        assertEquals("861234", point.getJSONObject("androidDeviceId").getString("imei"));
        assertEquals(Installation.id(app), point.getJSONObject("androidDeviceId").getString("uuid"));
    }

    @Test
    public void storeMergesBatchesAndIsEmptiedPastItsLimit() throws Exception {
        // Inserts 101 rows, for i from 0 to 100.
        for (int i = 0; i <= 100; i++) {
            db.insertData("{\"dataList\":[{\"n\":" + i + "}]}");
        }
        // A batch of 20 returns the 20 row keys and one JSON whose dataList merges their records,
        // without deleting rows: the count stays 101.
        Map.Entry<ArrayList<String>, String> batch = db.createPointByCount(20);
        assertEquals(20, batch.getKey().size());
        assertEquals(20, new JSONObject(batch.getValue()).getJSONArray("dataList").length());
        assertEquals(101, db.getAllCaseNum());
        // One more insert past the limit leaves only the new row, so the count goes from 101 to 1.
        db.insertData("{\"dataList\":[]}");
        assertEquals(1, db.getAllCaseNum());
    }

    @Test
    public void noImeiWithoutConsent() {
        consent(false);
        assertFalse(new AndroidDeviceId(app).buildJson().has("imei"));
    }

    private static void stampedHour00(JSONObject record) throws JSONException {
        // Characters 11 and 12 of operateTime must be the hour in the default zone.
        assertEquals("00", record.getString("operateTime").substring(11, 13));
    }

    @Test
    public void entitiesLeaveOutUnsetValuesAndKeepNullIdsAndStampHour00AfterMidnight() throws Exception {
        // a zone where it is now 00:30
        long day = 24 * 3600000L, offset = (1800000L - System.currentTimeMillis() % day + day) % day;
        // Offsets over half a day are turned negative, keeping the zone within twelve hours of
        // UTC: 20 hours ahead becomes 4 hours behind.
        TimeZone.setDefault(new SimpleTimeZone((int) (offset > day / 2 ? offset - day : offset), "00:30"));
        JSONObject a = new ActionData("EV-Zf", "1", "r", "n", "s", "sn", "o", 6, "c", "g", 0, "", "p", "v", "3").buildJson();
        // The full constructor leaves positionId, power and amountType out, while the two-argument
        // one below sets positionId 5 and amountType CNY.
        assertFalse(a.has("positionId") || a.has("power") || a.has("amountType"));
        stampedHour00(a);
        a = new ActionData("EV-Zf", 5).buildJson();
        assertEquals(5, a.getInt("positionId"));
        assertEquals("CNY", a.getString("amountType"));
        stampedHour00(a);

        JSONObject c = new ClickData("EV-C", null).buildJson();
        // ClickData writes a null user id as JSONObject.NULL instead of leaving the key out.
        assertSame(JSONObject.NULL, c.get("userId"));
        assertSame(JSONObject.NULL, c.get("channelUserId"));
        stampedHour00(c);

        // A token user id of Integer.MIN_VALUE makes ThirdPartyEventData write a null userId,
        // while channelUserId still comes from the token.
        token(new UToken(Integer.MIN_VALUE, "ch", "t"));
        JSONObject t = new ThirdPartyEventData(app, 1, 3, "x").buildJson();
        assertSame(JSONObject.NULL, t.get("userId"));
        assertEquals("ch", t.getString("channelUserId"));
        stampedHour00(t);

        // With a null user id, TimeStatisticData leaves the key out entirely, unlike ClickData.
        JSONObject s = new TimeStatisticData("online", null, "ch", 5).buildJson();
        assertFalse(s.has("userId"));
        assertEquals(5, s.getLong("startTime"));
        assertEquals(0, s.getLong("endTime"));
        stampedHour00(s);

        UserExtraData u = new UserExtraData();
        // JSON in ext is embedded as an object, while a plain string like "abc" is wrapped as
        // {"ext":"abc"}; zfMn and amountType appear only after setZfMn.
        u.setExt("{\"k\":1}");
        JSONObject j = u.buildJson();
        stampedHour00(j);
        assertFalse(j.has("zfMn") || j.has("amountType"));
        assertEquals(1, j.getJSONObject("ext").getInt("k"));
        u.setZfMn(6);
        u.setExt("abc");
        j = u.buildJson();
        assertEquals(6, j.getInt("zfMn"));
        assertEquals("CNY", j.getString("amountType"));
        assertEquals("abc", j.getJSONObject("ext").getString("ext"));
    }

    @Test
    public void submitExtraDataSendsRolePointByDataType() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LYSDK.getInstance().init(activity);
        UToken t = new UToken(42, "open42", "t");
        t.setRealNameInfo(new LRealNameInfo(true, 20));
        token(t);
        // Data types 1 to 5 with role ids r1 to r5, expected as the five actions of the array
        // below in that order.
        for (int type = 1; type <= 5; type++) {
            com.ly.sdk.UserExtraData d = new com.ly.sdk.UserExtraData();
            d.setDataType(type);
            d.setRoleID("r" + type);
            LYUser.getInstance().submitExtraData(d);
        }
        String[] actions = {UserExtraData.TYPE_SELECT_SERVER, UserExtraData.TYPE_CREATE_ROLE,
                UserExtraData.TYPE_ENTER_GAME, UserExtraData.TYPE_LEVEL_UP, UserExtraData.TYPE_EXIT_GAME};
        // A login point is also expected; it carries the token's real-name age 20 and isRealName
        // true.
        Wait.until(() -> received().keySet().containsAll(Arrays.asList(actions))
                && received().containsKey(ActionData.action_Login));
        Map<String, JSONObject> byAction = received();
        for (int i = 0; i < 5; i++) {
            assertEquals("r" + (i + 1), byAction.get(actions[i]).getString("roleId"));
            assertEquals("42", byAction.get(actions[i]).getString("userId"));
            assertEquals("open42", byAction.get(actions[i]).getString("channelUserId"));
        }
        assertEquals(20, byAction.get(ActionData.action_Login).getInt("age"));
        assertTrue(byAction.get(ActionData.action_Login).getBoolean("isRealName"));
    }
}
