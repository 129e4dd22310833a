/*
 * Exercises the vivo channel's CSSuperSDKManager and LYUser against the fake VivoUnionSDK and the
 * SDK server stub. Each test reinitialises LYSDK with a new activity and a listener that appends
 * short codes to events: r for a result, x for exit, and n for real-name followed by the flag and
 * age. The payment, missed-order, exit, login and real-name answers are set through VivoUnionSDK's
 * test hooks before each call.
 */
package com.soldetix.supersdk;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.ly.sdk.ISDKListener;
import com.ly.sdk.LYSDK;
import com.ly.sdk.PayParams;
import com.ly.sdk.UserExtraData;
import com.ly.sdk.plugin.LYUser;
import com.ly.sdk.verify.LRealNameInfo;
import com.ly.sdk.verify.UToken;
import com.ly.server.SdkServer;
import com.ly.server.Servers;
import com.ly.server.Wait;
import com.vivo.unionsdk.open.VivoRoleInfo;
import com.vivo.unionsdk.open.VivoUnionSDK;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The vivo channel: payment and its signature, missed-order delivery, exit, role, real-name, login cancel. */
@RunWith(RobolectricTestRunner.class)
public class CSSuperSDKManagerTest {

    @Rule
    public final Servers servers = new Servers();

    private final List<String> events = new ArrayList<>();
    private final CSSuperSDKManager m = CSSuperSDKManager.getInstance();

    @Before
    public void setUp() {
        VivoUnionSDK.testReset();
        LYSDK.getInstance().init(Robolectric.buildActivity(Activity.class).setup().get());
        LYSDK.getInstance().setSDKListener(new ISDKListener() {
            public void onResult(int code, String msg) { events.add("r" + code); }
            public void onLoginResult(UToken token) { }
            public void onLogout() { }
            public void onExit(int code) { events.add("x" + code); }
            public void onRealNameResult(LRealNameInfo i, int from) { events.add("n" + i.isRealname() + i.getAge()); }
        });
    }

    /**
     * Builds an order with a fixed set of fields, so that the expected signature string can be
     * written out in full.
     */
    private static PayParams order(String id) {
        PayParams p = new PayParams();
        p.setOrderID(id);
        p.setPayCallUrl("http://cb");
        p.setPrice(600);
        p.setProductName("gem");
        p.setCoinNum(5);
        p.setRoleLevel(7);
        p.setRoleId("r1");
        p.setRoleName("hero");
        return p;
    }

    @Test
    public void payFailsUnpaidSucceedsPaidAndSignsOnlyTheFieldsSet() {
        // The first pay uses the fake's default result and fails with 11. After the result is set
        // to 0, the second pay succeeds with 10, and exactly one order is completed.
        m.pay(order("o1"));
        PayParams p = order("o1");
        p.setServerName(" ");
        p.setVip("3");
        VivoUnionSDK.testSetPayResult(0);
        m.pay(p);
        assertEquals(Arrays.asList("r11", "r10"), events);
        assertEquals(1, VivoUnionSDK.testCompletedOrders().size());
        // The signed text is the set fields as key=value pairs in alphabetical order joined by &.
        // It ends with the MD5 of the channel app key, and the signature is the MD5 of the whole
        // text. vip appears only because it was set.
        String signed = "appId=vivoappid0001&balance=5&cpOrderNumber=o1&extInfo=o1&level=7&notifyUrl=http://cb"
                + "&orderAmount=600&party=none&productName=gem&roleId=r1&roleName=hero&vip=3&" + SdkServer.md5("vivoappkey0001");
        assertEquals(SdkServer.md5(signed), VivoUnionSDK.testGetLastPayInfo().getVivoSignature());
    }

    @Test
    public void missedOrderIsDeliveredThroughServerOnlyWhenSignedWithTheKey() throws Exception {
        m.login();
        String openId = VivoUnionSDK.testOpenIdOf("vivo_player");
        // Result -100 leaves the order pending on the vivo side, and the manager then reports it
        // to the SDK server. The order is cleared from pending once the server delivers it, so the
        // completed orders must match the server's deliveries.
        VivoUnionSDK.testSetPayResult(-100);
        m.pay(order("o2"));
        Wait.until(() -> VivoUnionSDK.testPendingOrders(openId).isEmpty());
        assertEquals(VivoUnionSDK.testCompletedOrders(), SdkServer.deliveries());

        // With the wrong channel key, the order still reaches the server, as the second update
        // request shows, but it is not delivered. The 500 ms pause gives a late delivery time to
        // show up before the counts are checked.
        SdkServer.setSetting("CHANLE_APPKEY", "wrong");
        m.pay(order("o3"));
        Wait.until(() -> SdkServer.requests("/pay/vivo/updateOrder").size() == 2);
        Thread.sleep(500);
        assertEquals(1, VivoUnionSDK.testPendingOrders(openId).size());
        assertEquals(1, SdkServer.deliveries().size());
    }

    @Test
    public void userCallsReachVivoAndItsAnswersReachTheGame() {
        LYUser u = LYUser.getInstance();
        // Exit gives 36 and a cancelled exit gives 37. A cancelled login gives result 5. A
        // real-named player aged 15 gives true 15, while a not-real-named answer or a failed query
        // both give false with age -1.
        u.exit();
        VivoUnionSDK.testSetExitCancel(true);
        u.exit();
        VivoUnionSDK.testSetLoginCancel(true);
        u.login();
        VivoUnionSDK.testSetRealName(true, 15);
        u.queryRealNameInfo();
        VivoUnionSDK.testSetRealName(false, 0);
        u.queryRealNameInfo();
        VivoUnionSDK.testSetRealNameFail(true);
        u.queryRealNameInfo();
        assertEquals(Arrays.asList("x36", "x37", "r5", "ntrue15", "nfalse-1", "nfalse-1"), events);

        UserExtraData d = new UserExtraData();
        d.setRoleID("r9");
        d.setRoleName("hero");
        d.setRoleLevel("12");
        d.setServerID(3);
        d.setServerName("s3");
        // Each role field is passed to the VivoRoleInfo that vivo receives. The level arrives as
        // the string "12" and the server ID 3 as "3".
        u.submitExtraData(d);
        VivoRoleInfo r = VivoUnionSDK.testGetRole();
        assertEquals("r9 12 hero 3 s3", r.getRoleId() + " " + r.getRoleLevel() + " " + r.getRoleName() + " "
                + r.getServerId() + " " + r.getServerName());
    }
}
