/*
 * Checks the device utilities in GUtils against Robolectric's shadowed phone, package manager,
 * network and WebView. Each test first sets the fake device state, then calls GUtils and compares
 * the result. The device ID test relies on the ID being cached in two places: the static field
 * GUtils.uuid and the g_device_id.xml preferences. Clearing one or both of these forces GUtils to
 * derive the ID again.
 */
package com.ly.sdk.utils;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.pm.Signature;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.UUID;

/** Device utilities. */
@RunWith(RobolectricTestRunner.class)
public class GUtilsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Clears only the static cache, so the next getDeviceID call reads the stored preference if
     * there is one, or else derives a new ID from the device.
     */
    private String newDeviceId() {
        GUtils.uuid = null;
        return GUtils.getDeviceID(app);
    }

    @Test
    public void deviceIdReadsIdsOnlyWithConsentSkipsBrokenAndroidIdAndIsKept() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf(app.getSystemService(TelephonyManager.class)).setDeviceId("868001");
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
        // A phone ID and an Android ID are both available, but the lyprotocol consent flag is not
        // yet set, so the result must be a UUID rather than either ID; UUID.fromString throws if
        // it is not.
        String id = newDeviceId();
        UUID.fromString(id);
        // The same String instance comes back while the static cache holds it, and equal text
        // comes back from the preferences after the cache is cleared.
        assertSame(id, GUtils.getDeviceID(app));
        assertEquals(id, newDeviceId());
        assertEquals(id, app.getSharedPreferences("g_device_id.xml", 0).getString("device_id", null));

        // With consent stored and the saved ID wiped, the phone ID 868001 becomes the device ID.
        app.getSharedPreferences("lyprotocol", 0).edit().putBoolean("protocolstate", true).commit();
        app.getSharedPreferences("g_device_id.xml", 0).edit().clear().commit();
        assertEquals("868001", newDeviceId());
        app.getSharedPreferences("g_device_id.xml", 0).edit().clear().commit();
        shadowOf(app.getSystemService(TelephonyManager.class)).setDeviceId(null);
        // With no phone ID and this Android ID value, the result still falls back to a UUID
        // instead of using the Android ID.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");
        UUID.fromString(newDeviceId());
    }

    /**
     * A one-byte signature 00 is digested as MD5, SHA-1 and SHA-256. The expected hex strings are
     * 32, 40 and 64 characters long, which holds only if every digest byte below 0x10 keeps its
     * leading zero.
     */
    @Test
    public void appSignatureDigestsZeroPadded() {
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                new Signature[] {new Signature("00")};
        assertEquals("93b885adfe0da089cdf634904fd59f71", GUtils.getAppSignatureMD5(app, app.getPackageName()));
        assertEquals("5ba93c9db0cff93f52b521d7420e43f6eda2784f", GUtils.getAppSignatureSHA1(app, app.getPackageName()));
        assertEquals("6e340b9cffb37a989ca544e6bb780a2c78901d3fb33738768511a30617afa01d",
                GUtils.getAppSignatureSHA256(app, app.getPackageName()));
    }

    @Test
    public void networkWifiEmulatorAndWebViewUserAgent() {
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        // The extra info carries the network name in quotes, as the system reports it;
        // getNetworkTypeName is expected to return it without the quotes.
        shadowOf(wifi).setExtraInfo("\"Home\"");
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(wifi);
        assertEquals("Home", GUtils.getNetworkTypeName(app));
        assertTrue(GUtils.isWifiNetWork(app));
        shadowOf(wifi).setConnectionType(ConnectivityManager.TYPE_MOBILE);
        assertFalse(GUtils.isWifiNetWork(app));
        // With no active network, the name is null and the Wi-Fi check is false rather than
        // throwing.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        assertNull(GUtils.getNetworkTypeName(app));
        assertFalse(GUtils.isWifiNetWork(app));

        // On a default Robolectric build the model is returned unchanged. A listed emulator model
        // or brand is reported as the emulator label instead.
        assertEquals("robolectric", GUtils.getPhoneMod(app));
        ShadowBuild.setModel("Droid4X");
        assertEquals("Hackeroid on Windows", GUtils.getPhoneMod(app));
        ShadowBuild.setModel("X");
        ShadowBuild.setBrand("tencent");
        assertEquals("Hackeroid on Windows", GUtils.getPhoneMod(app));

        // The user agent stays empty until setWebViewUA stores the one a real WebView reports.
        assertEquals("", GUtils.getWebViewUA(app));
        GUtils.setWebViewUA(app);
        String ua = new WebView(app).getSettings().getUserAgentString();
        assertFalse(ua.isEmpty());
        assertEquals(ua, GUtils.getWebViewUA(app));
    }
}
