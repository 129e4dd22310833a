/*
 * Records a single UI click or step, named by one of the action constants, with user IDs and a
 * local timestamp taken at construction. buildJson always writes all four keys and uses
 * JSONObject.NULL for a missing user or channel ID. getShortName returns "data" and getDataType
 * returns "1".
 */
package com.ly.sdk.point.entity;

import com.ly.sdk.LYSDK;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class ClickData implements JsonParseInterface {
    public static final String CLICK_LOGIN_SERVIER = "EV-ClickGMSV01";
    public static final String CLICK_LOGIN_TOREAL = "EV-ClickRNTP01";
    public static final String CLICK_LOGIN_GOTOGAME = "EV-ClickRNTP02";
    public static final String CLICK_LOGIN_H5REAL_COLOSE = "EV-ClickRNWB01";
    public static final String CLICK_LOGIN_NORMAL = "EV-ClickLGLG02";
    public static final String CLICK_LOGIN_MOBILE = "EV-ClickLGCD03";
    public static final String CLICK_LOGIN_AGREE_PRO = "EV-ClickUPAL02";
    public static final String CLICK_LOGIN_REFUSE_PRO = "EV-ClickUPAL01";
    public static final String CLICK_LOGIN_ONKEY = "EV-ClickLGRL02";// 一键登陆
    public static final String CLICK_CONTINUE_GOTOGAME = "EV-ClickRNTP03";// 认证已成年，继续游戏
    public static final String CLICK_LOGIN_DO_PAY = "EV-ClickPBPY01";// 调用支付
    public static final String _ActionData_Jason_Name = "data";
    private String channelUserId;
    private String action;
    private String operateTime;
    private String userId = "0";

    /**
     * Copies the IDs from the current token when one exists. getUserID() + "" turns the numeric ID
     * into text, for example 12345 becomes "12345". With no token, userId stays "0" and
     * channelUserId stays null.
     */
    public ClickData(String action) {
        this.action = action;
        if (LYSDK.getInstance().getUToken() != null) {
            userId = LYSDK.getInstance().getUToken().getUserID() + "";
            channelUserId = LYSDK.getInstance().getUToken().getSdkUserID();
        }
        this.operateTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                .format(new Date());
    }

    /**
     * Never sets channelUserId, so buildJson always sends it as JSON null for events built this
     * way.
     */
    public ClickData(String action, String userId) {
        this.action = action;
        this.userId = userId;
        this.operateTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                .format(new Date());
    }

    @Override
    public JSONObject buildJson() {
        JSONObject data = null;
        try {
            data = new JSONObject();
            data.put("action", action);
            // JSONObject.NULL is put explicitly because putting a plain null on Android removes
            // the key. This keeps "userId" and "channelUserId" present with a null value.
            if (userId == null) {
                data.put("userId", JSONObject.NULL);
            } else {
                data.put("userId", userId);
            }
            if (channelUserId == null) {
                data.put("channelUserId", JSONObject.NULL);
            } else {
                data.put("channelUserId", channelUserId);
            }
            data.put("operateTime", operateTime);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        return data;
    }

    /**
     * Left empty: click events are only serialized.
     */
    @Override
    public void parseJson(JSONObject json) {
    }

    @Override
    public String getShortName() {
        return _ActionData_Jason_Name;
    }

    @Override
    public String getDataType() {
        return "1";
    }

    /**
     * Leaves out operateTime.
     */
    @Override
    public String toString() {
        return "data [action=" + action + ", userId=" + userId
                + ", channelUserId=" + channelUserId + "]";
    }

}
