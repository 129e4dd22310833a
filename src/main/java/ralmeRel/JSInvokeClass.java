/*
 * Exposes native login, payment, order, ad and device-info calls to page JavaScript through
 * @JavascriptInterface methods. Each method passes the stored Activity to LoginAndPay or Ad233,
 * together with a result callback. Those callbacks later push results back into the page by
 * calling JavaScript handlers. One LoginEvent, one CommonRet and one RewardAdRet are created
 * lazily and reused for every call on this instance.
 */
package ralmeRel;

import android.app.Activity;
import android.os.Build;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.raldatec.ssjj.vivo.Ad233;
import com.raldatec.ssjj.vivo.LoginAndPay;
import com.vivo.unionsdk.open.VivoPayInfo;

public class JSInvokeClass {

    private Activity activity;

    /**
     * Created on first use and then reused, so all video ad requests share one listener.
     */
    public RewardAdRet get_rewardAdRet() {
        if(_rewardAdRet == null){
            _rewardAdRet = new RewardAdRet();
        }
        return _rewardAdRet;
    }

    private RewardAdRet _rewardAdRet;

    public CommonRet get_commonRet() {
        if(_commonRet == null){
            _commonRet = new CommonRet();
        }
        return _commonRet;
    }

    private CommonRet _commonRet;

    /**
     * The Activity is kept for the life of the bridge and handed to every SDK call.
     */
    public JSInvokeClass(Activity activity){
        super();
        this.activity = activity;


    }

    /**
     * One LoginEvent serves login, payment and missed-order queries, so all their results go to
     * the same page handlers.
     */
    public LoginEvent get_useEvent() {
        if(_useEvent == null){
            _useEvent = new LoginEvent();
        }
        return _useEvent;
    }

    private LoginEvent _useEvent;

    @android.webkit.JavascriptInterface
    public void log(String strData){
        LoginAndPay.log(strData);
    }

    @android.webkit.JavascriptInterface
    public void login() {
        Log.i("jslog","ss");
        LoginAndPay.login(activity,get_useEvent());
    }

    @android.webkit.JavascriptInterface
    public void queryMissOrderResult(String orderNo) {
        LoginAndPay.queryMissOrderResult(activity,orderNo,get_useEvent());
    }

    @android.webkit.JavascriptInterface
    public void reportOrderComplete(String orderNumber, boolean isSucc) {
        LoginAndPay.reportOrderComplete(activity,orderNumber,isSucc);
    }

    /**
     * Expects a JSON object string whose keys map to builder fields, with two renames:
     * cpOrderNumber goes to CpOrderNo and extuid goes to ExtUid. A missing key gives null for that
     * field, so {"appId":"1","orderAmount":"100"} leaves productName null.
     */
    @android.webkit.JavascriptInterface
    public void pay(String jsonStr) {
        JSONObject jsonObject = JSON.parseObject(jsonStr);
        VivoPayInfo.Builder mPayInfobuilder = new VivoPayInfo.Builder();
        mPayInfobuilder.setAppId(jsonObject.getString("appId"))
                .setCpOrderNo(jsonObject.getString("cpOrderNumber"))
                .setOrderAmount(jsonObject.getString("orderAmount"))
                .setProductDesc(jsonObject.getString("productDesc"))
                .setProductName(jsonObject.getString("productName"))
                .setExtUid(jsonObject.getString("extuid"))
                .setVivoSignature(jsonObject.getString("vivoSignature"))
                .setNotifyUrl(jsonObject.getString("notifyUrl"));
        LoginAndPay.pay(activity,mPayInfobuilder,get_useEvent());
    }

    @android.webkit.JavascriptInterface
    public void reportRoleInfo(String roleId, String roleName, String serverName) {
        LoginAndPay.reportRoleInfo(activity,roleId,roleName,serverName);
    }

    @android.webkit.JavascriptInterface
    public void showBannerVivoAd(String adId) {
        Ad233.showBannerVivoAd(activity,adId);
    }

    @android.webkit.JavascriptInterface
    public void hideBannerVivoAd(String adId) {
        Ad233.hideBannerVivoAd(activity,adId);
    }

    /**
     * Interstitial results come back through CommonRet, while video ads use RewardAdRet below.
     */
    @android.webkit.JavascriptInterface
    public void showInterstitialVivoAd(String adId) {
        Ad233.showInterstitialVivoAd(activity, adId, get_commonRet());
    }

    @android.webkit.JavascriptInterface
    public void showVideoAd(String adId) {
        Ad233.showVideoAd(activity, adId, get_rewardAdRet());
    }

    @android.webkit.JavascriptInterface
    public String getSystemModel() {
        return Build.MODEL;
    }

    @android.webkit.JavascriptInterface
    public String getDeviceBrand() {
        return Build.BRAND;
    }

    /**
     * Returns the release string with a prefix, so release "13" gives "android 13" rather than the
     * numeric API level.
     */
    @android.webkit.JavascriptInterface
    public String getAndroidSDKVersion() {
        String release = Build.VERSION.RELEASE;
        return "android "+ release;
    }
}
