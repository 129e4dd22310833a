/*
 * Captures one account or order event as fixed fields, with the device's local time stamped once
 * at construction, and turns them into a JSONObject in buildJson. Each constructor fills a
 * different subset of fields. Any field a constructor skips keeps its default: userId and roleId
 * "0", age -1, amountType "CNY", productId "0", and empty role and server strings. The object
 * cannot be changed after construction, so the JSON reflects only what the chosen constructor
 * received. getShortName returns "data" and getDataType returns "1".
 */
package com.ly.sdk.point.entity;

import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class ActionData implements JsonParseInterface {
	public static final String CLICK_LOGIN_DO_PAY_ORDER = "EV-PreZf";
	public static final String action_Login = "EV-Login";
	public static final String action_Register = "EV-Register";
	public static final String action_Activation = "EV-Activation";
	public static final String _ActionData_Jason_Name = "data";
	public static final String action_Charge = "EV-Zf";
	private String action, operateTime, orderId;
	/**
	 * age starts at -1 and is written unchanged when no constructor sets it. positionId and
	 * rolePower use 0 to mean "not given", and buildJson drops them in that case.
	 */
	private int age = -1, sex, positionId;
	private double orderMoney = 0;
	private String userId = "0", roleId = "0";
	private String channelUserId;
	private boolean isRealName = false;
	private int rolePower; // 角色战力值
	private String gameOrderId, amountType = "CNY"; // 游戏自身生成的充值订单 订单类型
													// 默认人民币
	private String roleName = "";
	private String serverId = "";
	private String serverName = "";
	private String roleVip;
	private String productId = "0"; // 充值商品id
	private String roleLevel;

	public ActionData(String action) {
		this.action = action;
		// Time is in the device's default zone, e.g. "2020-01-02 00:05:00".
		operateTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
				.format(new Date());
	}

	/**
	 * Delegates to the one-argument constructor so that operateTime is stamped. A positionId of 0
	 * is the same as passing none.
	 */
	public ActionData(String action, int positionId) {
		this(action);
		this.positionId = positionId;
	}

	/**
	 * This constructor and the ones below set operateTime themselves rather than delegating, so
	 * any change to the time format must be made in every constructor.
	 */
	public ActionData(String action, String userId) {
		this.action = action;
		this.userId = userId;
		this.operateTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
				.format(new Date());
	}

	public ActionData(String action, String userId, int age, boolean isRealName) {
		this.action = action;
		this.userId = userId;
		this.age = age;
		this.isRealName = isRealName;
		this.operateTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
				.format(new Date());
	}

	public ActionData(String action, String userId, String roleId,
			String orderId, double orderMoney) {
		this.action = action;
		this.userId = userId;
		this.roleId = roleId;
		this.orderId = orderId;
		this.orderMoney = orderMoney;
		this.operateTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
				.format(new Date());
	}

	public ActionData(String action, String userId, String roleId,
			String orderId, double orderMoney, String channelUserId) {
		this.action = action;
		this.userId = userId;
		this.roleId = roleId;
		this.orderId = orderId;
		this.orderMoney = orderMoney;
		this.channelUserId = channelUserId;
		this.operateTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
				.format(new Date());
	}

	/**
	 * amountType and buyProductId are taken as given, so a null or empty amountType replaces the
	 * "CNY" default and the key is then left out of the JSON.
	 */
	public ActionData(String action, String userId, String roleId,
			String roleName, String serverId, String serverName,
			String orderId, double orderMoney, String channelUserId,
			String gameOrderId, int rolePower, String amountType, String buyProductId, String roleVip, String roleLevel) {
		this.action = action;
		this.userId = userId;
		this.roleId = roleId;
		this.roleName = roleName;
		this.serverId = serverId;
		this.serverName = serverName;
		this.orderId = orderId;
		this.orderMoney = orderMoney;
		this.channelUserId = channelUserId;
		this.gameOrderId = gameOrderId;
		this.rolePower = rolePower;
		this.amountType = amountType;
		this.roleVip = roleVip;
		this.productId = buyProductId;
		this.roleLevel = roleLevel;
		this.operateTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
				.format(new Date());
	}

	/**
	 * Most keys are put on every call. With Android's JSONObject, putting a null value removes the
	 * key, so a null orderId, channelUserId, roleVip or roleLevel leaves that key absent instead
	 * of null. put with a double throws JSONException for NaN or infinite orderMoney. This method
	 * then returns null, and callers must handle that.
	 */
	@Override
	public JSONObject buildJson() {
		JSONObject data = null;
		try {
			data = new JSONObject();
			data.put("action", action);
			data.put("userId", userId);
			data.put("age", age);
			data.put("roleId", roleId);
			data.put("roleName", roleName);
			data.put("serverId", serverId);
			data.put("serverName", serverName);
			data.put("isRealName", isRealName);
			data.put("sex", sex);
			data.put("zfId", orderId);
			data.put("zfMn", orderMoney);
			data.put("channelUserId", channelUserId);
			data.put("operateTime", operateTime);
			// Zero counts as unset here and for rolePower, so a real value of 0 is never sent. For
			// example, positionId 3 adds "positionId":3, and positionId 0 adds nothing.
			if (positionId != 0) {
				data.put("positionId", positionId);
			}
			if (!TextUtils.isEmpty(gameOrderId)) {
				data.put("gameZfId", gameOrderId);
			}
			if (rolePower != 0) {
				data.put("power", rolePower);
			}
			if (!TextUtils.isEmpty(amountType)) {
				data.put("amountType", amountType);
			}
			data.put("vip", roleVip);
			data.put("buyProductId", productId);
			data.put("roleLevel", roleLevel);
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
		return data;
	}

	/**
	 * Left empty: these events are only serialized, never read back.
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
	 * Lists only some of the fields and leaves out role, server, channel user and time.
	 */
	@Override
	public String toString() {
		return "data [action=" + action + ", userId=" + userId + ", age="
				+ age + ", isRealName=" + isRealName + ", sex=" + sex
				+ ", orderId=" + orderId + ", orderMoney=" + orderMoney
				+ ", gameOrderId=" + gameOrderId + ", rolePower=" + rolePower
				+ ", positionId=" + positionId + ", amountType=" + amountType
				+ ", buyProductId=" + productId + ", vip=" + roleVip + "]";
	}

	public String getOrderId() {
		return orderId;
	}

	public double getOrderMoney() {
		return orderMoney;
	}

}
