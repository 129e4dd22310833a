/*
 * Runs one session of a native game against the local test servers: listener and init, login, role
 * submission, a payment, a banner ad and exit. Each callback is printed and also kept in heard, so
 * the steps that finish asynchronously can be waited on by their printed text. The run ends once
 * the log server holds at least one analytics point.
 */
package com.ly.sdk;

import android.app.Activity;

import com.ly.sdk.ad.IAdListener;
import com.ly.sdk.plugin.LYUser;
import com.ly.sdk.verify.LRealNameInfo;
import com.ly.sdk.verify.UToken;
import com.ly.server.LogServer;
import com.ly.server.Servers;
import com.ly.server.Wait;
import com.soldetix.supersdk.CSSuperSDKAd;
import com.soldetix.supersdk.CSSuperSDKManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * README's example: a native game calls the SDK directly and prints each result.
 */
@RunWith(RobolectricTestRunner.class)
public class NativeGameExample {

    @Rule
    public final Servers servers = new Servers();

    /**
     * Filled by print from the listeners and read inside the Wait.until conditions below.
     */
    private final List<String> heard = new ArrayList<String>();

    private void print(String line) {
        System.out.println("example: " + line);
        heard.add(line);
    }

    @Test
    public void play() {
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        // The listener is in place before init and login, so their results reach print.
        LYSDK.getInstance().setSDKListener(new ISDKListener() {
            public void onResult(int code, String msg) { print("onResult " + code + " " + msg); }
            public void onLoginResult(UToken token) { print("logged in: " + token); }
            public void onLogout() { print("logged out"); }
            public void onExit(int code) { print("exit " + code); }
            public void onRealNameResult(LRealNameInfo info, int from) { print("real name " + info + " from " + from); }
        });
        LYSDK.getInstance().init(game);

        LYUser.getInstance().login();
        // Login finishes asynchronously; the token is read only once it is non-null, or getToken
        // below would throw a NullPointerException.
        Wait.until(() -> LYSDK.getInstance().getUToken() != null);
        print("token " + LYSDK.getInstance().getUToken().getToken());

        UserExtraData role = new UserExtraData();
        role.setDataType(UserExtraData.TYPE_CREATE_ROLE);
        role.setRoleID("role1");
        role.setRoleName("Hero");
        role.setRoleLevel("1");
        role.setServerID(1);
        role.setServerName("S1");
        // The role is printed through its toString only after it has been submitted.
        LYUser.getInstance().submitExtraData(role);
        print("role submitted: " + role);

        PayParams pay = new PayParams();
        // The current time in the order id keeps ids distinct between runs.
        pay.setOrderID("order-" + System.currentTimeMillis());
        pay.setPrice(600);
        pay.setProductName("60 gems");
        pay.setProductDesc("60 gems");
        pay.setRoleId("role1");
        pay.setRoleName("Hero");
        pay.setRoleLevel(1);
        pay.setServerName("S1");
        pay.setPayCallUrl("http://127.0.0.1/pay/notify");
        // The payment result is not waited on; the run moves straight to the ad.
        CSSuperSDKManager.getInstance().pay(pay);

        // The wait below matches the exact text printed by onShow, so the two strings must stay
        // identical.
        new CSSuperSDKAd(game).showBannerAd(1, new IAdListener() {
            public void onFailed(int code, String msg) { print("banner failed " + code + " " + msg); }
            public void onLoaded() { print("banner loaded"); }
            public void onShow() { print("banner shown"); }
            public void onClicked() { }
            public void onClosed() { print("banner closed"); }
            public void onSkip() { }
        });
        Wait.until(() -> heard.contains("banner shown"));

        LYUser.getInstance().exit();
        // Exit counts as done only when the listener has printed exit with code 36, in print's
        // exact format.
        Wait.until(() -> heard.contains("exit 36"));
        // Points are sent in the background, so the count is printed only after the log server
        // holds at least one.
        Wait.until(() -> !LogServer.points().isEmpty());
        print("points received by the log server: " + LogServer.points().size());
    }
}
