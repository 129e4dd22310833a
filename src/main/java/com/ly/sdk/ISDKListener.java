package com.ly.sdk;

import com.ly.sdk.verify.LRealNameInfo;
import com.ly.sdk.verify.UToken;

/**
 * The game's listener for SDK results, set with LYSDK.setSDKListener.
 * Result codes: 1 init ok, 4 login verify failed, 5 login cancel, 10 pay ok, 11 pay fail.
 * Exit codes: 36 confirm, 37 cancel.
 */
public interface ISDKListener {

    public void onResult(int code, String msg);

    /**
     * Called on the main thread after the SDK server verified the login; a failed verification
     * arrives as onResult code 4 instead.
     */
    public void onLoginResult(UToken token);

    public void onLogout();

    public void onExit(int code);

    /**
     * LYSDK passes from on unchanged from the rating system.
     */
    public void onRealNameResult(LRealNameInfo info, int from);
}
