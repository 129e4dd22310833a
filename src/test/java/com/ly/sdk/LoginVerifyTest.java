/*
 * Checks that a channel login made through LYUser is verified by the local SDK server and reaches
 * the game as a UToken through the listener registered in setUp. Each test starts from a reset
 * channel stub, a freshly initialised LYSDK and a logged-out state. Every callback is collected
 * into a list that the helpers then poll with Wait.until, since results arrive asynchronously.
 */
package com.ly.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.app.Activity;

import com.ly.sdk.plugin.LYUser;
import com.ly.sdk.verify.LRealNameInfo;
import com.ly.sdk.verify.UToken;
import com.ly.server.SdkServer;
import com.ly.server.Servers;
import com.ly.server.Wait;
import com.vivo.unionsdk.open.VivoUnionSDK;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** A channel login is verified by the SDK server into the token the game hears. */
@RunWith(RobolectricTestRunner.class)
public class LoginVerifyTest {
    @Rule
    public final Servers servers = new Servers();
    /**
     * Copy-on-write lists, because the listener appends from callback threads while the test
     * thread reads sizes inside Wait.until.
     */
    private final List<UToken> tokens = new CopyOnWriteArrayList<>();
    private final List<Integer> codes = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() {
        VivoUnionSDK.testReset();
        LYSDK.getInstance().init(Robolectric.buildActivity(Activity.class).setup().get());
        // Clears any token left on the singleton by an earlier test, so getUToken starts out null.
        LYSDK.getInstance().onLogout();
        LYSDK.getInstance().setSDKListener(new ISDKListener() {
            public void onResult(int code, String msg) { codes.add(code); }
            public void onLoginResult(UToken token) { tokens.add(token); }
            public void onLogout() { }
            public void onExit(int code) { }
            public void onRealNameResult(LRealNameInfo info, int from) { }
        });
    }

    private UToken login(String account) {
        VivoUnionSDK.testSetAccount(account);
        // The count before logging in makes the wait end only on this login's token; with two
        // tokens already held, n is 2 and the new token is read at index 2.
        int n = tokens.size();
        LYUser.getInstance().login();
        Wait.until(() -> tokens.size() > n);
        return tokens.get(n);
    }

    @Test
    public void loginGivesServerTokenAndSameAccountKeepsItsId() {
        UToken first = login("alice");
        String openid = VivoUnionSDK.testOpenIdOf("alice");
        assertSame(first, LYSDK.getInstance().getUToken());
        assertEquals(openid, first.getSdkUserID());
        assertEquals(SdkServer.userIdOf(openid), first.getUserID());
        assertEquals(SdkServer.tokenOf(first.getUserID()), first.getToken());
        // A second login as the same account must map to the same server user id, while a
        // different account must get a different one.
        assertEquals(first.getUserID(), login("alice").getUserID());
        assertNotEquals(first.getUserID(), login("bob").getUserID());
    }

    @Test
    public void loginTheServerCannotVerifyLeavesNoToken() {
        // The test expects result code 4 and no token when the server's app id differs from the
        // channel's.
        SdkServer.setSetting("CHANLE_APPID", "another-app"); // vivo's token no longer checks out
        LYUser.getInstance().login();
        Wait.until(() -> codes.contains(4));
        assertNull(LYSDK.getInstance().getUToken());

        // Cleared so the next wait needs a fresh code 4 instead of passing on the first one; this
        // second attempt has no server at all.
        codes.clear();
        servers.sdk.stop();
        LYUser.getInstance().login();
        Wait.until(() -> codes.contains(4));
        assertNull(LYSDK.getInstance().getUToken());
        // Neither failure ever reached onLoginResult.
        assertEquals(0, tokens.size());
    }
}
