/*
 * Checks that CSSuperSDKLb passes each call to the update service LebianSdk and that the update
 * query's result is logged. It uses LebianSdk's test hooks: the query returns 7 and the package
 * reports as small.
 */
package com.soldetix.supersdk;

import static org.junit.Assert.*;

import android.content.Context;

import com.excelliance.lbsdk.LebianSdk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/** The update service. */
@RunWith(RobolectricTestRunner.class)
public class CSSuperSDKLbTest {

    @Test
    public void eachCallReachesUpdateServiceAndQueryResultReachesCallback() {
        LebianSdk.testReset();
        LebianSdk.testSetUpdateResult(7);
        LebianSdk.testSetSmallPkg(true);
        Context c = RuntimeEnvironment.getApplication();
        CSSuperSDKLb lb = new CSSuperSDKLb();
        lb.queryUpdate();
        assertEquals(1, LebianSdk.testGetQueryCount());
        // The query result reaches the callback, which writes it to the LYSDK log tag; the log is
        // the only place the test can observe it.
        assertTrue(ShadowLog.getLogsForTag("LYSDK").toString().contains("CSSuperSDKLb queryUpdate result=7"));
        lb.setPrivacyChecked();
        assertTrue(LebianSdk.testIsPrivacyChecked());
        lb.lbTwiceLoad(c);
        assertEquals(1, LebianSdk.testGetTwiceLoadCount());
        lb.lbSetResExtracting(c, true);
        assertTrue(LebianSdk.testIsResExtracting());
        // The download is not finished until lbDownloadFullRes is called, and then it reports
        // finished.
        assertFalse(lb.lbIsDownloadFinished(c));
        lb.lbDownloadFullRes(c);
        assertTrue(lb.lbIsDownloadFinished(c));
        assertTrue(lb.lbIsSmallPkg(c));
    }
}
