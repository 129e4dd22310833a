package com.ly.sdk.analytics;

import android.app.Activity;

import com.ly.sdk.LYSDK;
import com.ly.sdk.UserExtraData;
import com.ly.sdk.log.Log;
import com.ly.sdk.point.Point;
import com.ly.sdk.point.entity.ActionData;
import com.ly.sdk.verify.LRealNameInfo;
import com.ly.sdk.verify.UToken;

/**
 * Reports the game's role data to the log server as points.
 */
public class UDAgent {

    private static UDAgent instance;

    private UDAgent() {
    }

    /**
     * Lazy singleton; synchronized, so threads racing on the first call share one instance.
     */
    public static synchronized UDAgent getInstance() {
        if (instance == null) {
            instance = new UDAgent();
        }
        return instance;
    }

    /**
     * The role event record (select server, create role, enter game, level up, exit), with the
     * SDK and channel user ids of the current login.
     */
    public void submitUserInfo(Activity activity, UserExtraData data) {
        // Both are needed: the point goes out through the activity's Application.
        if (activity == null || data == null) {
            Log.e("LYSDK", "submitUserInfo without activity or data");
            return;
        }
        com.ly.sdk.point.entity.UserExtraData record = new com.ly.sdk.point.entity.UserExtraData();
        // Unknown dataType values are still sent, with the undefined action.
        record.setAction(getAction(data.getDataType()));
        UToken token = LYSDK.getInstance().getUToken();
        // Before login the record is sent without user ids rather than dropped.
        if (token != null) {
            // The int id becomes its decimal string, e.g. 1024 gives "1024".
            record.setUserId(token.getUserID() + "");
            record.setChannelUserId(token.getSdkUserID());
        }
        record.setRoleID(data.getRoleID());
        record.setRoleName(data.getRoleName());
        record.setRoleLevel(data.getRoleLevel());
        record.setServerID(data.getServerID() + "");
        record.setServerName(data.getServerName());
        Point.doCLICK(activity.getApplication(), record);
    }

    /**
     * The SDK account's own login record: when a logged-in SDK user enters the game, an EV-Login
     * action with the account's real-name state. Other role events add nothing here.
     */
    public void submitUserInfoLY(Activity activity, UserExtraData data) {
        // Only enter game (3) makes a login record. Missing activity or data is skipped silently
        // here, unlike in submitUserInfo.
        if (activity == null || data == null || data.getDataType() != UserExtraData.TYPE_ENTER_GAME) {
            return;
        }
        UToken token = LYSDK.getInstance().getUToken();
        if (token == null) {
            Log.i("LYSDK", "submitUserInfoLY: not logged in");
            return;
        }
        LRealNameInfo realNameInfo = token.getRealNameInfo();
        // With no real-name record, the account counts as not real-named, with age -1.
        boolean isRealName = realNameInfo != null && realNameInfo.isRealname();
        int age = realNameInfo == null ? -1 : realNameInfo.getAge();
        Point.doCLICK(activity.getApplication(),
                new ActionData(ActionData.action_Login, token.getUserID() + "", age, isRealName));
    }

    /**
     * Translates the 1 to 5 data types to the point entity's action names; anything else gives
     * TYPE_UNDEFINED.
     */
    private String getAction(int dataType) {
        switch (dataType) {
            case UserExtraData.TYPE_SELECT_SERVER:
                return com.ly.sdk.point.entity.UserExtraData.TYPE_SELECT_SERVER;
            case UserExtraData.TYPE_CREATE_ROLE:
                return com.ly.sdk.point.entity.UserExtraData.TYPE_CREATE_ROLE;
            case UserExtraData.TYPE_ENTER_GAME:
                return com.ly.sdk.point.entity.UserExtraData.TYPE_ENTER_GAME;
            case UserExtraData.TYPE_LEVEL_UP:
                return com.ly.sdk.point.entity.UserExtraData.TYPE_LEVEL_UP;
            case UserExtraData.TYPE_EXIT_GAME:
                return com.ly.sdk.point.entity.UserExtraData.TYPE_EXIT_GAME;
            default:
                return com.ly.sdk.point.entity.UserExtraData.TYPE_UNDEFINED;
        }
    }
}
