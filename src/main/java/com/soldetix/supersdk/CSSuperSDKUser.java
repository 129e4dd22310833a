package com.soldetix.supersdk;

import android.app.Activity;
import android.util.Log;

import com.ly.sdk.IUser;
import com.ly.sdk.LYSDK;
import com.ly.sdk.UserExtraData;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * The vivo channel's user plugin (slot 1): account, role report, exit and real-name go through
 * CSSuperSDKManager to the vivo union SDK. Payment is CSSuperSDKManager.pay.
 */
public class CSSuperSDKUser implements IUser {

    /**
     * Only these names report as supported. Methods that just log, such as showServicer, answer
     * false.
     */
    private static final Set<String> SUPPORTED = new HashSet<String>(Arrays.asList(
            "login", "loginCustom", "switchLogin", "logout", "exit", "submitExtraData",
            "queryRealNameInfo"));

    public CSSuperSDKUser(Activity context) {
        // Every construction calls the manager's init; the activity is not passed on.
        CSSuperSDKManager.getInstance().init();
    }

    @Override
    public boolean isSupportMethod(String methodName) {
        return SUPPORTED.contains(methodName);
    }

    /**
     * 2: vivo gives the player's age, and the SDK reports it to its server.
     */
    @Override
    public int supportGameLimmitType() {
        return 2;
    }

    @Override
    public boolean showAccountCenter() {
        return false;
    }

    @Override
    public void login() {
        CSSuperSDKManager.getInstance().login();
    }

    /**
     * vivo's login takes no extra parameters; it is the plain login.
     */
    @Override
    public void loginCustom(String custom) {
        CSSuperSDKManager.getInstance().login();
    }

    @Override
    public void switchLogin() {
        // Switching accounts uses the plain vivo login too.
        CSSuperSDKManager.getInstance().login();
    }

    /**
     * vivo has no logout call: the SDK's own login state is cleared.
     */
    @Override
    public void logout() {
        LYSDK.getInstance().onLogout();
    }

    @Override
    public void queryAntiAddiction() {
        // Only logged; the caller gets no result.
        Log.i("LYSDK", "vivo has no anti-addiction query");
    }

    @Override
    public void realNameRegister() {
        Log.i("LYSDK", "vivo has no real-name register page");
    }

    @Override
    public void queryRealNameInfo() {
        CSSuperSDKManager.getInstance().checkRealName();
    }

    @Override
    public void submitExtraData(UserExtraData data) {
        CSSuperSDKManager.getInstance().submitExtraData(data);
    }

    @Override
    public void showServicer() {
        Log.i("LYSDK", "vivo has no customer service page");
    }

    @Override
    public String getOAIDParams() {
        // This plugin supplies no OAID params.
        return null;
    }

    @Override
    public String getReferrer() {
        return null;
    }

    @Override
    public void postGiftCode(String gc) {
        Log.i("LYSDK", "vivo has no gift code call");
    }

    @Override
    public void exit() {
        CSSuperSDKManager.getInstance().exit();
    }
}
