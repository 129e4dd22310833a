/*
 * Describes an event forwarded to a third-party channel. The event uses one of the THIRD_TYPE_
 * codes and one of the EVENT_TYPE_ codes, with an optional order reference (odId) and amount (mn)
 * and a free-form ext string. The constructors copy these values and call handleUserId, which
 * fixes the user and channel IDs from the token at that moment. buildJson then writes only
 * non-null values and stamps operateTime when it runs, not when the object is constructed.
 * getDataType returns "4", unlike the "1" and "2" used by the other entities.
 */
package com.ly.sdk.point.entity;

import android.content.Context;
import android.text.TextUtils;

import com.ly.sdk.LYSDK;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class ThirdPartyEventData implements JsonParseInterface {
	public static final String _ActionData_Jason_Name = "data";

	public static int THIRD_TYPE_RY = 1;
	public static int THIRD_TYPE_TT = 2;
	public static int THIRD_TYPE_TURBO = 3;
	public static int THIRD_TYPE_GISM = 4;
	public static int THIRD_TYPE_GDT = 5;

	public static int EVENT_TYPE_START = 1;
	public static int EVENT_TYPE_REGIEST = 2;
	public static int EVENT_TYPE_LOGIN = 3;
	public static int EVENT_TYPE_PURCHASE = 4;
	public static int EVENT_TYPE_KEEP = 5;
	public static int EVENT_TYPE_CREATE_ROLE = 6;
	public static int EVENT_TYPE_LEVEL_UP = 7;
	public static int EVENT_TYPE_PAGE_PAUSE = 8;
	public static int EVENT_TYPE_PAGE_RESUME = 9;

	private int thirdPartyType;
	private String channelUserId, userId = "0", userAccount, odId;
	private int event_type, mn;
	private String ext, operateTime;

	/**
	 * Leaves odId null and mn 0, so buildJson omits odId but still writes "mn":0.
	 */
	public ThirdPartyEventData(Context context, int thirdPartyType,
			int event_type, String ext) {
		this.thirdPartyType = thirdPartyType;
		this.event_type = event_type;
		this.ext = ext;
		handleUserId();
	}

	public ThirdPartyEventData(Context context, int thirdPartyType,
			int event_type, String odId, int mn, String ext) {
		this.thirdPartyType = thirdPartyType;
		this.event_type = event_type;
		this.odId = odId;
		this.mn = mn;
		this.ext = ext;
		handleUserId();
	}

	/**
	 * Normalises both IDs to "" whenever they are unknown: when there is no token, when the user
	 * ID is the not-logged-in marker, or when the SDK user ID is empty. buildJson maps "" to JSON
	 * null. For example, a user ID of 12345 becomes "12345".
	 */
	private void handleUserId() {
		if (LYSDK.getInstance().getUToken() == null) {
			userId = "";
			channelUserId = "";
		} else {
			long userID = LYSDK.getInstance().getUToken().getUserID();
			String sdkUid = LYSDK.getInstance().getUToken().getSdkUserID();
			// Integer.MIN_VALUE marks a user that is not logged in
			if (userID == Integer.MIN_VALUE) {
				userId = "";
			} else {
				userId = userID + "";
			}
			if (TextUtils.isEmpty(sdkUid)) {
				channelUserId = "";
			} else {
				channelUserId = sdkUid;
			}
		}
	}

	/**
	 * operateTime is overwritten on every call, so building the same object twice gives two
	 * different timestamps. Null fields such as userAccount or odId are skipped instead of
	 * written.
	 */
	@Override
	public JSONObject buildJson() {
		JSONObject _obj = null;

		try {
			_obj = new JSONObject();
			putContentToNoNull(_obj, "thirdPartyType", thirdPartyType);
			// Sends JSONObject.NULL for an empty ID. This is a non-null object, so
			// putContentToNoNull still writes it and the key is kept.
			if (TextUtils.isEmpty(userId)) {
				putContentToNoNull(_obj, "userId", JSONObject.NULL);
			} else {
				putContentToNoNull(_obj, "userId", userId);
			}
			if (TextUtils.isEmpty(channelUserId)) {
				putContentToNoNull(_obj, "channelUserId", JSONObject.NULL);
			} else {
				putContentToNoNull(_obj, "channelUserId", channelUserId);
			}
			putContentToNoNull(_obj, "userAccount", userAccount);
			putContentToNoNull(_obj, "event_type", event_type);
			putContentToNoNull(_obj, "odId", odId);
			// mn and the other int fields are boxed, so they are never null and are always
			// written, even when 0.
			putContentToNoNull(_obj, "mn", mn);
			putContentToNoNull(_obj, "ext", ext);
			operateTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
					.format(new Date());
			_obj.put("operateTime", operateTime);

		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}

		return _obj;

	}

	/**
	 * Writes the pair only when value is not null. This avoids Android's behaviour of removing a
	 * key when null is put.
	 */
	private void putContentToNoNull(JSONObject jsonObject, String key,
			Object value) throws JSONException {
		if (value != null) {
			jsonObject.put(key, value);
		}
	}

	/**
	 * Left empty: these events are only serialized.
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
		return "4";
	}

}
