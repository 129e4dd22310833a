/*
 * Exercises the JSInvokeClass bridge the way the H5 page calls it, and checks both what reaches
 * the vivo SDK and what is sent back into the page. setUp takes the bridge registered on the
 * activity's WebView, then puts a WebView whose loadUrl only records URLs into
 * Main2Activity.webView, so the javascript: calls the tests read land in loaded. args parses one
 * such call's arguments as JSON. pageCalls first idles the main looper so that posted work has
 * run, then returns only the calls newer than the seen cursor. VivoUnionSDK test hooks set login
 * and pay outcomes and expose what the bridge handed to the SDK.
 */
package ralmeRel;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Build;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.raldatec.ssjj.vivo.Main2Activity;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.open.VivoRoleInfo;
import com.vivo.unionsdk.open.VivoUnionSDK;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The H5 page's bridge calls and what comes back into the page. No SDK server runs, so only the page reports orders complete. */
@RunWith(RobolectricTestRunner.class)
public class JSInvokeClassTest {
    private Main2Activity activity;
    private JSInvokeClass page;
    /**
     * Every URL given to the recording WebView, oldest first.
     */
    private final List<String> loaded = new ArrayList<>();
    /**
     * How many entries of loaded pageCalls has already returned.
     */
    private int seen;

    @Before
    public void setUp() {
        // Clears the VivoUnionSDK test state before the activity is built, so an account, cancel
        // flag or pay result set by an earlier test does not carry into this one.
        VivoUnionSDK.testReset();
        activity = Robolectric.buildActivity(Main2Activity.class).setup().get();
        // This must run before the swap below: afterwards shadowOf(Main2Activity.webView) would be
        // the recorder, which has no interface registered.
        page = (JSInvokeClass) shadowOf(Main2Activity.webView).getJavascriptInterface("JSInvokeClass");
        // The override records instead of loading, so a bridge call's URL can be read back exactly
        // as it was sent.
        Main2Activity.webView = new WebView(activity) {
            @Override
            public void loadUrl(String url) {
                loaded.add(url);
            }
        };
        // The recorder is a child of the content view, so the baseline counts in the banner test
        // already include it.
        activity.addContentView(Main2Activity.webView, new ViewGroup.LayoutParams(1, 1));
    }

    /** Idles the main looper; the page calls made since the last look. */
    private List<String> pageCalls() {
        shadowOf(Looper.getMainLooper()).idle();
        // Copies the slice because subList is a view over loaded, which keeps growing.
        List<String> calls = new ArrayList<>(loaded.subList(seen, loaded.size()));
        // Moves the cursor. For example, if 3 calls are recorded and then 1 more, the first
        // pageCalls returns 3 and the next returns only the 1.
        seen = loaded.size();
        return calls;
    }

    private String last() {
        // Throws IndexOutOfBoundsException when nothing has been loaded yet.
        return loaded.get(loaded.size() - 1);
    }

    /** The arguments of the last page call, which must be to fn, as JSON. */
    private JSONArray args(String fn) {
        String url = last();
        assertTrue(url, url.startsWith("javascript:" + fn + "(") && url.endsWith(")"));
        // Skips the 11 characters of "javascript:", then fn and "(", and wraps the rest in
        // brackets so several comma-separated arguments parse as one array. For example,
        // "javascript:onAdShow()" with fn "onAdShow" gives substring(20, 20) = "", which parses as
        // [].
        return JSON.parseArray("[" + url.substring(fn.length() + 12, url.length() - 1) + "]");
    }

    private Object arg(String fn) {
        return args(fn).get(0);
    }

    @Test
    public void loginSendsAccountOrCancelToPage() {
        VivoUnionSDK.testSetAccount("p 100%");
        page.login();
        assertFalse(last().contains("%"));
        JSONObject res = (JSONObject) arg("onLoginResult");
        assertEquals("success", res.get("status"));
        assertEquals("p 100%", res.get("name"));
        assertEquals(VivoUnionSDK.testOpenIdOf("p 100%"), res.get("openid"));

        VivoUnionSDK.testSetLoginCancel(true);
        page.login();
        // The whole URL is compared, so a cancelled login carries only the status.
        assertEquals("javascript:onLoginResult({\"status\":\"cancel\"})", last());
    }

    @Test
    public void payGivesUnpaidResultAndBadJsonPaysNothing() {
        page.pay("{\"appId\":\"a1\",\"cpOrderNumber\":\"c1\",\"orderAmount\":\"600\",\"productName\":\"gem\","
                + "\"productDesc\":\"60 gems\",\"extuid\":\"u1\",\"vivoSignature\":\"s1\"}");
        JSONObject res = (JSONObject) arg("onPayResult");
        assertEquals(-1, res.get("status"));
        assertEquals("c1", res.get("cpOrderNumber"));
        // The order's orderAmount comes back to the page as productPrice.
        assertEquals("600", res.get("productPrice"));
        VivoPayInfo paid = VivoUnionSDK.testGetLastPayInfo();
        assertEquals(Arrays.asList("a1", "gem", "60 gems", "u1", "s1"), Arrays.asList(paid.getAppId(),
                paid.getProductName(), paid.getProductDesc(), paid.getExtUid(), paid.getVivoSignature()));

        // Clears the recorded pay info so the loop can see that no payment was made.
        VivoUnionSDK.testReset();
        // Truncated JSON and null must each throw out of pay. fail() throws an AssertionError,
        // which this RuntimeException catch does not swallow.
        for (String bad : new String[]{"{\"appId\":", null}) {
            try {
                page.pay(bad);
                fail("paid with " + bad);
            } catch (RuntimeException expected) {
                assertNull(VivoUnionSDK.testGetLastPayInfo());
            }
        }
    }

    @Test
    public void missedOrderReachesPageUntilReportedComplete() {
        page.login();
        VivoUnionSDK.testSetPayResult(-100);
        page.pay("{\"cpOrderNumber\":\"c2\",\"orderAmount\":\"100\"}");
        // The transNo from the pay result is the key for reporting the order complete later.
        String transNo = ((JSONObject) arg("onPayResult")).getString("transNo");

        page.queryMissOrderResult("c2");
        // The query by cpOrderNumber lists the open orders; the first one is the order just paid.
        assertEquals(transNo, ((JSONObject) ((List<?>) arg("onOrderQueryResult")).get(0)).get("transNo"));

        page.reportOrderComplete(transNo, true);
        page.queryMissOrderResult("c2");
        // After the report the same query gives an empty list. ArrayList.equals accepts any List,
        // so it compares equal to the parsed JSONArray.
        assertEquals(new ArrayList<>(), arg("onOrderQueryResult"));
    }

    @Test
    public void roleReachesVivo() {
        page.reportRoleInfo("r1", "Hero", "S1");
        VivoRoleInfo role = VivoUnionSDK.testGetRole();
        assertEquals(Arrays.asList("r1", "Hero", "S1"), Arrays.asList(role.getRoleId(), role.getRoleName(), role.getServerName()));
    }

    @Test
    public void bannerIsAddedAndRemoved() {
        ViewGroup content = activity.findViewById(android.R.id.content);
        int views = content.getChildCount();
        page.showBannerVivoAd("b1");
        // The banner is added only once posted main-thread work runs, which pageCalls triggers.
        pageCalls();
        assertEquals(views + 1, content.getChildCount());
        page.hideBannerVivoAd("b1");
        // Hide followed by show within one looper batch still leaves exactly one banner.
        page.showBannerVivoAd("b1");
        pageCalls();
        assertEquals(views + 1, content.getChildCount());
        page.hideBannerVivoAd("b1");
        pageCalls();
        assertEquals(views, content.getChildCount());

        page.showBannerVivoAd("b1");
        Main2Activity again = Robolectric.buildActivity(Main2Activity.class).setup().get();
        ViewGroup relaunched = again.findViewById(android.R.id.content);
        views = relaunched.getChildCount();
        // A new bridge on a second activity adds its banner to that activity's content while the
        // first activity still shows one.
        new JSInvokeClass(again).showBannerVivoAd("b1");
        pageCalls();
        assertEquals(views + 1, relaunched.getChildCount());
    }

    @Test
    public void interstitialAndVideoReportToPage() {
        page.showInterstitialVivoAd("i1");
        assertEquals(1, pageCalls().size());
        JSONArray shown = args("onCommonRetComplete");
        assertEquals("i1", shown.getJSONObject(0).get("adId"));
        assertEquals("show", shown.getJSONObject(0).get("event"));
        page.showVideoAd("v1");
        // A video reports show, reward and close in that order, each with no arguments.
        assertEquals(Arrays.asList("javascript:onAdShow()", "javascript:onAdReward()", "javascript:onAdClose()"), pageCalls());

        page.showVideoAd("");
        // An empty ad id gives only onAdError.
        assertEquals(Arrays.asList("javascript:onAdError()"), pageCalls());
        page.showInterstitialVivoAd("");
        assertEquals(-1, ((JSONObject) arg("onCommonRetError")).get("code"));
    }

    @Test
    public void deviceInfoAndLog() {
        assertEquals("android " + Build.VERSION.RELEASE, page.getAndroidSDKVersion());
        assertEquals(Build.MODEL, page.getSystemModel());
        assertEquals(Build.BRAND, page.getDeviceBrand());
        page.log("hello page");
        assertEquals("hello page", ShadowLog.getLogsForTag("jslog").get(0).msg);
    }

    @Test
    public void plainTextIsQuotedForThePage() {
        new LoginEvent().onPayResult("paid 5% \"x\"");
        assertEquals("javascript:onPayResult(\"paid 5\\u0025 \\\"x\\\"\")", last());
        new CommonRet().onError("no fill 5%");
        assertEquals("javascript:onCommonRetError(\"no fill 5\\u0025\")", last());
    }
}
