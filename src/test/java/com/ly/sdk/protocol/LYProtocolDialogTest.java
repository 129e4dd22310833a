/*
 * Tests the privacy consent dialog of LYProtocolDialog.showDialog. When the protocol switch is off
 * or consent is already stored, onAgreed is called at once and no dialog appears; otherwise a
 * dialog opens whose links start protocol pages and whose buttons agree or decline. agreed counts
 * onAgreed calls within a test, and a holds the activity the dialog was last shown on, from which
 * page reads the started intent. With isCheck true the dialog shows only a close button.
 */
package com.ly.sdk.protocol;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.ly.sdk.LYSDK;
import com.ly.sdk.SDKParams;
import com.ly.server.LogServer;
import com.ly.server.Servers;
import com.ly.server.Wait;
import com.raldatec.ssjj.vivo.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.Collections;

/** The privacy consent dialog. */
@RunWith(RobolectricTestRunner.class)
public class LYProtocolDialogTest {
    @Rule
    public final Servers servers = new Servers();
    /**
     * A one-element array, so the anonymous listener can increment it.
     */
    private final int[] agreed = new int[1];
    private final IProtocolListener listener = new IProtocolListener() {
        @Override
        public void onAgreed() {
            agreed[0]++;
        }
    };

    private Activity a;

    private static int shown(Dialog d, int id) {
        return d.findViewById(id).getVisibility();
    }

    private Dialog show(Class<? extends Activity> c, boolean isCheck) {
        a = Robolectric.buildActivity(c).setup().get();
        LYProtocolDialog.showDialog(a, isCheck, listener);
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void switchOffOrStoredConsentAgreesAtOnceElseDialogAgreeStoresAndLinksOpenPages() {
        LYSDK sdk = LYSDK.getInstance();
        SDKParams params = sdk.getSDKParams();
        // Params with LY_PROTOCOL set to "0" make showDialog skip the dialog; the real params go
        // back right after, because LYSDK is a singleton used by the following steps.
        ReflectionHelpers.setField(sdk, "sdkParams", new SDKParams(Collections.singletonMap("LY_PROTOCOL", "0")));
        assertNull(show(Activity.class, false));
        assertEquals(1, agreed[0]);
        ReflectionHelpers.setField(sdk, "sdkParams", params);

        Dialog d = show(Activity.class, false);
        assertTrue(d.isShowing());
        assertEquals(View.GONE, shown(d, R.id.ly_close));
        // Both protocol pages get the channel id and the package name as query parameters.
        String q = "?channelId=" + sdk.getCurrChannel() + "&packageName=" + a.getPackageName();
        d.findViewById(R.id.ly_reg_txt).performClick();
        assertEquals("http://127.0.0.1:18080/protocol/user.html" + q, page());
        d.findViewById(R.id.ly_private_agreement_protocal).performClick();
        assertEquals("http://127.0.0.1:18080/protocol/privacy.html" + q, page());

        // Agreeing dismisses the dialog, counts a second onAgreed, stores consent and sends a
        // click point.
        d.findViewById(R.id.ly_protocol_ok).performClick();
        assertFalse(d.isShowing());
        assertEquals(2, agreed[0]);
        assertTrue(LYProtocolDialog.getIsProtocol(a));
        Wait.until(() -> LogServer.points().toString().contains("EV-ClickUPAL02"));
        // With consent stored, showDialog agrees at once and makes no new dialog, so the latest
        // dialog is still d.
        LYProtocolDialog.showDialog(a, false, listener);
        assertEquals(3, agreed[0]);
        assertSame(d, ShadowDialog.getLatestDialog());

        // isCheck true shows a new dialog even with consent stored, and closing it does not call
        // onAgreed.
        LYProtocolDialog.showDialog(a, true, listener);
        d = ShadowDialog.getLatestDialog();
        assertEquals(View.GONE, shown(d, R.id.ly_protocol_ok) | shown(d, R.id.ly_protocol_cancel) | shown(d, R.id.ly_tip));
        assertEquals(View.VISIBLE, shown(d, R.id.ly_close));
        d.findViewById(R.id.ly_close).performClick();
        assertFalse(d.isShowing());
        assertEquals(3, agreed[0]);
    }

    private String page() {
        // Builds the protocol activity from the intent the click started and returns the URL
        // loaded by the WebView that is its first content child.
        Activity p = Robolectric.buildActivity(LYProtocolActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
        WebView w = (WebView) ((ViewGroup) p.findViewById(android.R.id.content)).getChildAt(0);
        return shadowOf(w).getLastLoadedUrl();
    }

    /** finish() throws after finishing, so the dialog's System.exit that follows it is skipped in the test. */
    public static class Game extends Activity {
        @Override
        public void finish() {
            super.finish();
            throw new IllegalStateException("finished");
        }
    }

    @Test
    public void declineShowsTipSendsPointAndFinishesAfter3s() {
        Dialog d = show(Game.class, false);
        d.findViewById(R.id.ly_protocol_cancel).performClick();
        assertFalse(d.isShowing());
        // Declining shows the exit tip as a toast.
        assertEquals(a.getString(R.string.ly_permission_exit_tip), ShadowToast.getTextOfLatestToast());
        Wait.until(() -> LogServer.points().toString().contains("EV-ClickUPAL01"));
        // Finishing is scheduled three seconds after the decline: the activity is not finishing at
        // 2.9 s and is finishing at 3.0 s.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertFalse(a.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(a.isFinishing());
        // A decline neither calls onAgreed nor stores consent.
        assertEquals(0, agreed[0]);
        assertFalse(LYProtocolDialog.getIsProtocol(a));
    }
}
