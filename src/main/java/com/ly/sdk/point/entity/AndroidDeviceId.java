/*
 * Collects device identifiers once, when the object is built, and serializes only those that are
 * non-empty. Three advertising IDs come from the OAID parameter JSON held by LYPlatform. The IMEI
 * is read only when LYProtocolDialog.getIsProtocol reports true. The Android ID comes from
 * Settings.Secure, and uuid comes from Installation.id. buildJson logs toString and then writes
 * each value that exists under its own key.
 */
package com.ly.sdk.point.entity;

import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.ly.sdk.platform.LYPlatform;
import com.ly.sdk.protocol.LYProtocolDialog;
import com.ly.sdk.utils.Installation;

import org.json.JSONException;
import org.json.JSONObject;

public class AndroidDeviceId implements JsonParseInterface {
	private final String _AndroidDeviceID_Jason_Name = "androidDeviceId";
	private String aaid = null, imei = null, oaid = null, uuid = null, vaid = null,
            androidId = null;

	public AndroidDeviceId(Context context) {
        try {
            // optString returns "" for a missing key, and buildJson skips empty values. Malformed
            // JSON is caught, which leaves all three IDs null while the other identifiers are
            // still read.
            String oaidParamsJson = LYPlatform.getInstance().getOAIDParams();
            if (!TextUtils.isEmpty(oaidParamsJson)) {
                JSONObject jObj = new JSONObject(oaidParamsJson);
                aaid = jObj.optString("MSA_AAID");
                oaid = jObj.optString("MSA_OAID");
                vaid = jObj.optString("MSA_VAID");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        imei = getImei(context);
		androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		uuid = Installation.id(context);
	}

	/**
	 * Returns null when the protocol check is false or when the telephony call throws, for example
	 * because a permission was refused.
	 */
	private String getImei(Context context) {
		String value = null;
		if (LYProtocolDialog.getIsProtocol(context)) {
			try {
				value = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return value;
	}

	@Override
	public JSONObject buildJson() {
		Log.i("LYSDK", toString());
		JSONObject data = null;
		// Each identifier is added only if it is non-null and non-empty, so the result can be an
		// empty object when nothing was found.
		try {
			data = new JSONObject();
			if (!TextUtils.isEmpty(aaid)) {
				data.put("aaid", aaid);
			}
			if (!TextUtils.isEmpty(imei)) {
				data.put("imei", imei);
			}
			if (!TextUtils.isEmpty(oaid)) {
				data.put("oaid", oaid);
			}
			if (!TextUtils.isEmpty(uuid)) {
				data.put("uuid", uuid);
			}
			if (!TextUtils.isEmpty(vaid)) {
				data.put("vaid", vaid);
			}
			if (!TextUtils.isEmpty(androidId)) {
				data.put("androidId", androidId);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
		return data;
	}

	/**
	 * Left empty: identifiers are only sent, never parsed.
	 */
	@Override
	public void parseJson(JSONObject json) {
	}

	@Override
	public String getShortName() {
		return _AndroidDeviceID_Jason_Name;
	}

	@Override
	public String getDataType() {
		return "1";
	}

	@Override
	public String toString() {
		return "AndroidDeviceId [aaid=" + aaid + ", imei=" + imei + ", oaid="
				+ oaid + ", uuid=" + uuid + ", vaid=" + vaid + ", androidId="
				+ androidId + "]";
	}

}
