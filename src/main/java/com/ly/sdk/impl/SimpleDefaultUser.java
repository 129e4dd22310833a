package com.ly.sdk.impl;

import com.ly.sdk.IUser;
import com.ly.sdk.LYSDK;
import com.ly.sdk.UserExtraData;
import com.ly.sdk.log.Log;

/**
 * User plugin of a build without a channel: no channel account to log in with, no channel
 * real-name or OAID facts. Calls are logged; logout still clears the SDK's own login state.
 */
public class SimpleDefaultUser implements IUser {

    private static final String TAG = "LYSDK";

    public SimpleDefaultUser() {
    }

    @Override
    public boolean isSupportMethod(String methodName) {
        // False for every name: this plugin has no optional channel method.
        return false;
    }

    /**
     * 0: the channel handles real-name itself (here: there is nothing to handle).
     */
    @Override
    public int supportGameLimmitType() {
        return 0;
    }

    @Override
    public boolean showAccountCenter() {
        Log.i(TAG, "no user plugin: showAccountCenter ignored");
        // False: no account center was shown.
        return false;
    }

    @Override
    public void login() {
        Log.i(TAG, "no user plugin: login ignored");
    }

    @Override
    public void loginCustom(String custom) {
        Log.i(TAG, "no user plugin: loginCustom ignored");
    }

    @Override
    public void switchLogin() {
        Log.i(TAG, "no user plugin: switchLogin ignored");
    }

    @Override
    public void logout() {
        // Unlike the other calls, logout is not only logged, because the SDK's own login state
        // must still be cleared without a channel.
        LYSDK.getInstance().onLogout();
    }

    @Override
    public void queryAntiAddiction() {
        Log.i(TAG, "no user plugin: queryAntiAddiction ignored");
    }

    @Override
    public void realNameRegister() {
        Log.i(TAG, "no user plugin: realNameRegister ignored");
    }

    @Override
    public void queryRealNameInfo() {
        Log.i(TAG, "no user plugin: queryRealNameInfo ignored");
    }

    @Override
    public void submitExtraData(UserExtraData data) {
        // Only logged; the data goes nowhere. A null data prints as "null".
        Log.i(TAG, "no user plugin: submitExtraData " + data);
    }

    @Override
    public void showServicer() {
        Log.i(TAG, "no user plugin: showServicer ignored");
    }

    @Override
    public String getOAIDParams() {
        // Null: there is no channel OAID value, so callers must cope with null.
        return null;
    }

    @Override
    public String getReferrer() {
        // Null: there is no channel referrer.
        return null;
    }

    @Override
    public void postGiftCode(String gc) {
        Log.i(TAG, "no user plugin: postGiftCode ignored");
    }

    @Override
    public void exit() {
        Log.i(TAG, "no user plugin: exit ignored");
    }
}
