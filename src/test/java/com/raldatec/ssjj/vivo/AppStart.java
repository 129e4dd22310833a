/*
 * Starts the app the way a launcher would and prints what it reaches. It resolves the launcher
 * activity from the manifest, lets the splash run for four seconds of looper time, and then builds
 * the game activity from the intent the splash started. It then waits for the anti-addiction
 * settings fetched from the SDK server and reports the WebView, the log server's points and any
 * dialog. Finally it draws the game window into a PNG.
 */
package com.raldatec.ssjj.vivo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.ly.sdk.rating.LYRatingSystemConfig;
import com.ly.sdk.rating.LYRatingText;
import com.ly.server.LogServer;
import com.ly.server.Servers;
import com.ly.server.Wait;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The start command (README): the app from its manifest's launcher on Robolectric, with the
 * server replacements of stubs/ running. Prints what it shows and writes target/app-start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Rule
    public final Servers servers = new Servers();

    @Test
    @SuppressWarnings("unchecked")
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("application: " + app.getClass().getName());
        // getLaunchIntentForPackage resolves the manifest's launcher activity, so this runner does
        // not hard-code which class it is.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        String launcher = launch.getComponent().getClassName();
        System.out.println("launcher activity: " + launcher);
        // The class is loaded by name so that whichever activity the manifest declares is the one
        // built.
        Activity splash = Robolectric.buildActivity((Class<? extends Activity>) Class.forName(launcher), launch)
                .setup().get();
        // Advances the main looper's clock by four seconds, so that the splash's delayed hand-off
        // to the next activity fires.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        Intent next = shadowOf(splash).getNextStartedActivity();
        System.out.println("splash finished: " + splash.isFinishing() + ", next activity: "
                + next.getComponent().getClassName());

        Main2Activity game = Robolectric.buildActivity(Main2Activity.class, next).setup().get();
        System.out.println("WebView loaded: " + shadowOf(Main2Activity.webView).getLastLoadedUrl());
        System.out.println("JS bridge: " + shadowOf(Main2Activity.webView).getJavascriptInterface(Main2Activity.JS_INTERFACE_NAME));
        // Both fields are set only after the SDK server's replies are processed on the main
        // thread, so the looper has to be driven until they arrive.
        Wait.until(() -> !LYRatingSystemConfig.realNamePageUrl.isEmpty() && LYRatingText.touristLoginTip != null);
        System.out.println("anti-addiction settings from the SDK server: realNamePageUrl="
                + LYRatingSystemConfig.realNamePageUrl + ", touristPlaySeconds=" + LYRatingSystemConfig.touristPlaySeconds
                + ", touristLoginTip=" + LYRatingText.touristLoginTip);
        System.out.println("points received by the log server: " + LogServer.points().size());
        Dialog dialog = ShadowDialog.getLatestDialog();
        System.out.println("dialog: " + (dialog == null ? "none" : dialog.getClass().getName() + " showing=" + dialog.isShowing()));

        View screen = game.getWindow().getDecorView();
        // Bitmap.createBitmap rejects a zero width or height, so a window that has not been laid
        // out is drawn into a 1x1 bitmap instead.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(screen.getWidth(), 1), Math.max(screen.getHeight(), 1), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        File png = new File("target/app-start.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality argument has no effect here.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + png.getAbsolutePath() + " (" + bitmap.getWidth() + "x" + bitmap.getHeight() + ")");
    }
}
