/*
 * Mutable record of a game-side role event, named by one of the TYPE_ action constants. The caller
 * fills it through setters and then calls buildJson, which stamps operateTime at build time.
 * Action, user, role, server and channel keys are always put. Optional values such as power, VIP,
 * order and guide state are added only when non-zero or non-empty. The ext string is sent either
 * as its parsed JSON object, as {"ext": value} when it is not a JSON object, or as JSON null when
 * it is empty. getDataType returns "1".
 */
package com.ly.sdk.point.entity;

import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class UserExtraData implements JsonParseInterface {

    public static final String _ActionData_Jason_Name = "data";
    public static final String TYPE_UNDEFINED = "EV-undefined";
    public static final String TYPE_CREATE_ROLE = "EV-CreateRole";
    public static final String TYPE_ENTER_GAME = "EV-RoleLogin";
    public static final String TYPE_ENTER_COPY = "EV-EnterInstance";
    public static final String TYPE_LEVEL_UP = "EV-RoleLevelUp";
    public static final String TYPE_EXIT_COPY = "EV-QuitInstance";
    public static final String TYPE_EXIT_GAME = "EV-RoleLogout";
    public static final String TYPE_VIP_LEVELUP = "EV-VipLevelUp";
    public static final String TYPE_FINISH_GUIDE = "EV-FinishGuide";
    public final static String TYPE_GAME_DELIVERY = "EV-Delivery";
    public final static String TYPE_SELECT_SERVER = "EV-SelectServer";
    public final static String TYPE_START_GUIDE = "EV-StartGuide";
    public final static String TYPE_FINISH_LAUNCH = "EV-FinishLaunch";
    public final static String TYPE_ACTIVATION = "EV-Activation";// 激活
    public final static int TYPE_ACTIVATION_100 = 100;//激活成功
    public final static int TYPE_ACTIVATION_200 = 200; //激活锁定
    public final static int TYPE_ACTIVATION_300 = 300; //激活选择时间
    public final static int TYPE_ACTIVATION_400 = 400;//激活点击领取
    public final static int TYPE_ACTIVATION_500 = 500;// 激活注册

    private String action;
    private String userId;
    private String roleId;
    private String roleName;
    private String roleLevel;
    private String serverId;
    private String serverName;
    private String operateTime;
    private String channelUserId;
    private int power;
    private String vip;
    private int zfMn;
    private String gameZfId;
    /**
     * Defaults to "CNY" but is sent only together with a non-zero zfMn.
     */
    private String amountType = "CNY";
    private String buyProductId;
    private int gameGuideState;
    private String adId;
    private String ext;

    public String getAdId() {
        return adId;
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    public int getZfMn() {
        return zfMn;
    }

    public void setZfMn(int zfMn) {
        this.zfMn = zfMn;
    }

    public String getGameZfId() {
        return gameZfId;
    }

    public void setGameZfId(String gameZfId) {
        this.gameZfId = gameZfId;
    }

    public String getAmountType() {
        return amountType;
    }

    public void setAmountType(String amountType) {
        this.amountType = amountType;
    }

    public String getBuyProductId() {
        return buyProductId;
    }

    public void setBuyProductId(String buyProductId) {
        this.buyProductId = buyProductId;
    }

    public int getGameGuideState() {
        return gameGuideState;
    }

    public void setGameGuideState(int gameGuideState) {
        this.gameGuideState = gameGuideState;
    }

    public int getPower() {
        return power;
    }

    public void setPower(int power) {
        this.power = power;
    }

    public String getVip() {
        return vip;
    }

    public void setVip(String vip) {
        this.vip = vip;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setRoleID(String roleID) {
        this.roleId = roleID;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public void setServerID(String serverID) {
        this.serverId = serverID;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }

    public void setChannelUserId(String channelUserId) {
        this.channelUserId = channelUserId;
    }

    /**
     * 0 means no position, and buildJson omits the key in that case.
     */
    private int positionId;// 领取位置 统计用

    public int getPositionId() {
        return positionId;
    }

    public void setPositionId(int positionId) {
        this.positionId = positionId;
    }

    /**
     * Putting a null value removes the key on Android, so unset core strings such as roleName are
     * absent rather than null. Any JSONException makes this method return null instead of a
     * partial object.
     */
    @Override
    public JSONObject buildJson() {
        JSONObject _obj = null;

        try {
            _obj = new JSONObject();
            _obj.put("action", action);
            _obj.put("userId", userId);
            _obj.put("roleId", roleId);
            _obj.put("roleName", roleName);
            _obj.put("roleLevel", roleLevel);
            _obj.put("serverId", serverId);
            _obj.put("serverName", serverName);
            _obj.put("channelUserId", channelUserId);
            // Overwritten on each build, so the timestamp is the send time, not the time the
            // setters were called.
            operateTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                    .format(new Date());
            _obj.put("operateTime", operateTime);
            if (positionId != 0) {
                _obj.put("positionId", positionId);
            }
            if (!TextUtils.isEmpty(gameZfId)) {
                _obj.put("gameZfId", gameZfId);
            }
            if (!TextUtils.isEmpty(buyProductId)) {
                _obj.put("buyProductId", buyProductId);
            }
            if (power != 0) {
                _obj.put("power", power);
            }
            if (!TextUtils.isEmpty(vip)) {
                _obj.put("vip", vip);
            }
            // amountType is tied to the amount. For example, zfMn 600 adds "zfMn":600 and
            // "amountType":"CNY", while zfMn 0 adds neither, even if amountType was set.
            if (zfMn != 0) {
                _obj.put("zfMn", zfMn);
                _obj.put("amountType", amountType);
            }
            if (gameGuideState != 0) {
                _obj.put("guideState", gameGuideState);
            }
            if (!TextUtils.isEmpty(adId)) {
                _obj.put("adId", adId);
            }
            // The ext key is always present, unlike the optional keys above.
            putContentWithNull(_obj, "ext", ext);

        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }

        return _obj;
    }

    /**
     * An empty or null value becomes JSONObject.NULL so the key survives. Any other value goes
     * through createJson.
     */
    private void putContentWithNull(JSONObject jsonObject, String key,
                                    String value) throws JSONException {
        if (TextUtils.isEmpty(value)) {
            jsonObject.put(key, JSONObject.NULL);
        } else {
            jsonObject.put(key, createJson(value));
        }
    }

    /**
     * Returns the parsed object when the string is a JSON object. Otherwise it wraps the string,
     * so "abc" becomes {"ext":"abc"} and "{\"a\":1}" stays {"a":1}.
     */
    public static JSONObject createJson(String object) {
        JSONObject jsonObject = isJSON(object);
        if (jsonObject == null) {
            try {
                jsonObject = new JSONObject();
                jsonObject.putOpt("ext", object);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return jsonObject;
    }

    /**
     * 解析为JSONObject，不是json格式时返回null
     */
    public static JSONObject isJSON(String value) {
        // Android's JSONObject(String) also throws when the text is valid JSON but not an object.
        // An array such as "[1,2]" therefore returns null and is wrapped by createJson.
        JSONObject dateObject = null;
        try {
            dateObject = new JSONObject(value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return dateObject;
    }

    /**
     * Left empty: this record is only serialized.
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

}
