/*
 * Checks the start path: the manifest's launcher is ADSplashActivity, the splash hands off to
 * Main2Activity after four seconds of looper time, and the game activity registers its JavaScript
 * bridge and loads the bundled page.
 */
package com.raldatec.ssjj.vivo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;

import com.ly.server.Servers;
import com.soldetix.supersdk.ADSplashActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** The app starts from the manifest's launcher and reaches the game activity. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Rule
    public final Servers servers = new Servers();

    @Test
    public void launcherShowsSplashThenGameActivityWithBridgeAndPage() {
        // Resolves the launcher the way a home screen does, using a MAIN/LAUNCHER intent limited
        // to this package. get(0) throws if the manifest declares none.
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launch, 0).get(0);
        assertEquals(ADSplashActivity.class.getName(), launcher.activityInfo.name);

        ADSplashActivity splash = Robolectric.buildActivity(ADSplashActivity.class).setup().get();
        // The splash starts the game only after a delay, so the looper clock is advanced past it
        // before the started intent is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(Main2Activity.class.getName(), next.getComponent().getClassName());

        // Building the activity from the splash's own intent runs onCreate with the same extras
        // the real start would pass.
        Robolectric.buildActivity(Main2Activity.class, next).setup();
        assertNotNull(shadowOf(Main2Activity.webView).getJavascriptInterface("JSInvokeClass"));
        assertEquals("file:///android_asset/game.html", shadowOf(Main2Activity.webView).getLastLoadedUrl());
    }
}
