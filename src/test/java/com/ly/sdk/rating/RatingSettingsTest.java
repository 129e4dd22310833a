package com.ly.sdk.rating;

import static org.junit.Assert.assertEquals;

import android.os.AsyncTask;

import com.ly.server.SdkServer;
import com.ly.server.Servers;
import com.ly.server.Wait;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

/** The anti-addiction settings and tip texts take the SDK server's values, and only a good reply's. */
@RunWith(RobolectricTestRunner.class)
public class RatingSettingsTest {
    @Rule
    public final Servers servers = new Servers();
    /** The settings' static fields; the server names its values the same. */
    private final List<Field> fields = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // Blank finals and boolean fields; every other public static field gets a marker value.
        // Strings get "old", and int and long fields get 7. A field the server reply leaves alone
        // still shows its marker.
        drain(); // earlier tests' requests land first
        for (Class<?> c : new Class<?>[]{LYRatingSystemConfig.class, LYRatingText.class}) {
            for (Field f : c.getFields()) {
                if (!Modifier.isFinal(f.getModifiers()) && f.getType() != boolean.class) {
                    fields.add(f);
                    f.set(null, f.getType() == String.class ? "old" : f.getType() == int.class ? (Object) 7 : (Object) 7L);
                }
            }
        }
    }

    private static void fetch() {
        LYRatingSystemConfig.getInstatnce().initSDK();
        LYRatingText.getInstatnce().initSDKText();
        drain();
    }

    /** Waits for the AsyncTasks already started: the serial executor runs this marker task after them. */
    private static void drain() {
        final boolean[] done = {false};
        new AsyncTask<Void, Void, Void>() {
            protected Void doInBackground(Void... v) { return null; }
            protected void onPostExecute(Void v) { done[0] = true; }
        }.execute();
        Wait.until(() -> done[0]);
    }

    private void assertFields(boolean fromServer) throws Exception {
        for (Field f : fields) {
            // A kept field reads "old" or "7", because int and long are compared as text.
            // juvenilesLimitLoginTime is checked against the server's clock limit, not a setting
            // of that name.
            Object want = !fromServer ? (f.getType() == String.class ? "old" : "7")
                    : f.getName().equals("juvenilesLimitLoginTime") ? SdkServer.clockLimit() : SdkServer.setting(f.getName());
            assertEquals(f.getName(), String.valueOf(want), String.valueOf(f.get(null)));
        }
    }

    @Test
    public void settingsAndTipsTakeServerValues() throws Exception {
        fetch();
        assertFields(true);
    }

    @Test
    public void refusedOrFailedReplyKeepsValues() throws Exception {
        SdkServer.setSetting("LY_APPKEY", "another-key"); // the app's sign no longer matches
        fetch();
        // One /sdk/init request did reach the server, so the kept values come from refusing its
        // reply, not from a missing request.
        assertEquals(1, SdkServer.requests("/sdk/init").size());
        assertFields(false);
        // With the server down the request itself fails; the values must still stay as set.
        servers.sdk.stop();
        fetch();
        assertFields(false);
    }
}
