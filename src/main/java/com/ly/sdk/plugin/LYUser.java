/*
 * Fronts the user plugin for login, account, real-name, anti-addiction and reporting calls through
 * a lazily created singleton. init must run first: it loads the plugin from PluginFactory and
 * falls back to SimpleDefaultUser, and most calls silently do nothing while the plugin is null.
 * submitExtraData fans role data out to UDAgent, the plugin and StatisticsTools, and getOAIDParams
 * takes the plugin's value before falling back to LYDefaultOaid.
 */
package com.ly.sdk.plugin;

import android.text.TextUtils;
import android.util.Log;

import com.ly.sdk.IUser;
import com.ly.sdk.LYSDK;
import com.ly.sdk.UserExtraData;
import com.ly.sdk.analytics.UDAgent;
import com.ly.sdk.base.PluginFactory;
import com.ly.sdk.eventlog.StatisticsTools;
import com.ly.sdk.impl.SimpleDefaultUser;
import com.ly.sdk.point.Point;
import com.ly.sdk.point.entity.ClickData;

public class LYUser {
    private static LYUser instance;
    private IUser userPlugin;

    private LYUser() {
    }

    public void init() {


        userPlugin = (IUser) PluginFactory.getInstance().initPlugin(IUser.PLUGIN_TYPE);

        if (userPlugin == null) {
            userPlugin = new SimpleDefaultUser();
        }
    }

    public static LYUser getInstance() {
        if (instance == null) {
            instance = new LYUser();
        }
        return instance;
    }

    public boolean isSupport(String functionName) {
        if (userPlugin == null)
            return false;
        return userPlugin.isSupportMethod(functionName);
    }

    public void login() {
        if (userPlugin != null) {
            userPlugin.login();

            // The click point for a normal login is recorded right after the plugin's login is
            // started, with an empty extra value; the custom-parameter login records none.
            Point.doCLICK(LYSDK.getInstance().getApplication(), new ClickData(ClickData.CLICK_LOGIN_NORMAL, ""));
        }
    }
    //自定义参数登录
    public void login(String customParams) {
        if (userPlugin != null) {
            userPlugin.loginCustom(customParams);

        }

    }

    public void switchLogin() {
        if (userPlugin != null) {
            userPlugin.switchLogin();
        }
    }

    public void showAccountCenter() {
        if (userPlugin != null) {
            userPlugin.showAccountCenter();
        }
    }

    public void logout() {
        if (userPlugin != null) {
            userPlugin.logout();
        }
    }

    public void submitExtraData(UserExtraData userExtraData) {
        if (userPlugin != null) {

            // Both UDAgent reports run before the plugin sees the data, using the SDK context.
            UDAgent.getInstance().submitUserInfo(
                    LYSDK.getInstance().getContext(), userExtraData);

            UDAgent.getInstance().submitUserInfoLY(
                    LYSDK.getInstance().getContext(), userExtraData);

            userPlugin.submitExtraData(userExtraData);

            // Other data types reach only UDAgent and the plugin.
            if (userExtraData.getDataType() == UserExtraData.TYPE_CREATE_ROLE) {
                StatisticsTools
                        .onGameCreateRole(userExtraData.getRoleName());
            } else if (userExtraData.getDataType() == UserExtraData.TYPE_LEVEL_UP) {
                // Role level arrives as a string and is converted by getRoleLevel, so a value that
                // cannot be parsed is reported as level 0.
                StatisticsTools.onGameUpgradeRole(getRoleLevel(userExtraData.getRoleLevel()));

            }

        }
    }

    /**
     * Returns the level as an int, or 0 when the string has a non-digit character or parseInt
     * throws; for example "42" gives 42, "4a" gives 0, and a digits-only string too long for an
     * int, such as "99999999999", throws NumberFormatException, is caught and gives 0.
     */
    private int getRoleLevel(String roleLevel) {
        try {
            if (TextUtils.isDigitsOnly(roleLevel)) {
                return Integer.parseInt(roleLevel);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    public void exit() {
        if (userPlugin != null) {
            userPlugin.exit();
        }
    }


    public void postGiftCode(String giftCode) {
        if (userPlugin != null) {
            userPlugin.postGiftCode(giftCode);
        }
    }

    public void realNameRegister() {
        if (userPlugin != null) {
            userPlugin.realNameRegister();
        }
    }

    public void queryAntiAddiction() {
        if (userPlugin != null) {
            userPlugin.queryAntiAddiction();
        }
    }

    public int supportGameLimmitType() {
        // 0 is returned when no plugin is loaded.
        return userPlugin == null ? 0 : userPlugin.supportGameLimmitType();
    }

    public void queryRealNameInfo() {
        if (userPlugin != null) {
            userPlugin.queryRealNameInfo();
        }
    }

    /**
     * 返回渠道返回的 referrerUrl
     */
    public String getReferrer() {
        return userPlugin.getReferrer();
    }

    public void showServicer() {
        userPlugin.showServicer();
    }

    public String getOAIDParams() {
        String jsonParams = null;
        if (userPlugin == null) return null;

        jsonParams = userPlugin.getOAIDParams();
        Log.d("LYUser", " getChannelOAID ==== " + jsonParams);
        // A null or empty channel value falls back to LYDefaultOaid, which itself may return null.
        if (TextUtils.isEmpty(jsonParams)) {
            jsonParams = LYDefaultOaid.getInstance().getOAIDJsonParams();
            Log.d("LYUser", " LYDefaultOaid ==== " + jsonParams);
        }

        return jsonParams;
    }

}
