/*
 * Checks PermissionChecker's phone-state request on Robolectric activities. When the permission is
 * not granted, the first call returns false and asks with PERMISSION_REQUEST. A later call from a
 * new activity returns true without asking. A granted permission returns true with no request, and
 * getCheckPermissionState then reads false.
 */
package com.bellevel.sdk.util;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** The phone-state permission. */
@RunWith(RobolectricTestRunner.class)
public class PermissionCheckerTest {

    private static Activity activity() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void askedOnceWhenNotGrantedThenTrueWithoutAsking() {
        Activity a = activity();
        assertFalse(PermissionChecker.requestReadPhoneState(a));
        ShadowActivity.PermissionsRequest r = shadowOf(a).getLastRequestedPermission();
        assertEquals(PermissionChecker.PERMISSION_REQUEST, r.requestCode);
        assertEquals(Manifest.permission.READ_PHONE_STATE, r.requestedPermissions[0]);
        // b is a fresh activity with no grant, so its true result and empty request come from
        // state PermissionChecker kept after the first ask.
        Activity b = activity();
        assertTrue(PermissionChecker.requestReadPhoneState(b));
        assertNull(shadowOf(b).getLastRequestedPermission());
    }

    @Test
    public void grantedIsTrueWithoutAsking() {
        Activity a = activity();
        shadowOf(a).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        assertTrue(PermissionChecker.requestReadPhoneState(a));
        assertNull(shadowOf(a).getLastRequestedPermission());
        assertFalse(PermissionChecker.getCheckPermissionState(a));
    }
}
