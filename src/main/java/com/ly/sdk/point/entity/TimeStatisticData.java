/*
 * Holds one named timing measurement for a user. The constructor takes the name, the IDs and
 * startTime, and stamps operateTime. timeValue and endTime must be filled through their setters
 * before buildJson, or they are sent as 0. buildJson writes every field on each call, and
 * getDataType returns "2".
 */
package com.ly.sdk.point.entity;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class TimeStatisticData implements JsonParseInterface {
	public static final String _ActionData_Jason_Name = "data";
	private  String timeStatisticName,userId,channelUserId;
	private long timeValue, startTime, endTime;
    private String operateTime;
	public TimeStatisticData(String timeStatisticName, String userId,String  channelUserId,long startTime) {
		this.timeStatisticName = timeStatisticName;
		this.userId = userId;
		this.channelUserId = channelUserId;
		this.startTime = startTime;
		this.operateTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
				.format(new Date());
	}

	/**
	 * The long values are always written. A null name or ID makes Android's put remove that key
	 * instead of writing null.
	 */
	@Override
	public JSONObject buildJson() {
		JSONObject _obj = null;
		try {
			_obj = new JSONObject();
			_obj.put("timeStatisticName", timeStatisticName);
			_obj.put("userId", userId);
			_obj.put("channelUserId", channelUserId);
			_obj.put("timeValue", timeValue);
			_obj.put("startTime", startTime);
			_obj.put("endTime", endTime);
            _obj.put("operateTime", operateTime);
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}

		return _obj;
	}

	/**
	 * Left empty: timing records are only serialized.
	 */
	@Override
	public void parseJson(JSONObject json) {
	}

	public String getTimeStatisticName() {
		return timeStatisticName;
	}

	public void setTimeStatisticName(String timeStatisticName) {
		this.timeStatisticName = timeStatisticName;
	}

	public String getUserID() {
		return userId;
	}

	/**
	 * Writes the userId field. channelUserId has no setter and stays as passed to the constructor.
	 */
	public void setUserID(String userID) {
		this.userId = userID;
	}

	public long getTimeValue() {
		return timeValue;
	}

	public long getStartTime() {
		return startTime;
	}

	public long getEndTime() {
		return endTime;
	}

	/**
	 * timeValue is stored exactly as given and is not derived from startTime and endTime here.
	 * Callers must set it to match.
	 */
	public void setTimeValue(long timeValue) {
		this.timeValue = timeValue;
	}

	public void setStartTime(long startTime) {
		this.startTime = startTime;
	}

	public void setEndTime(long endTime) {
		this.endTime = endTime;
	}

	@Override
	public String getShortName() {
		return _ActionData_Jason_Name;
	}

	@Override
	public String getDataType() {
		return "2";
	}

	/**
	 * Leaves out channelUserId and operateTime.
	 */
	@Override
	public String toString() {
		return "TimeStatisticData{" +
				"timeStatisticName='" + timeStatisticName + '\'' +
				", userID='" + userId + '\'' +
				", timeValue='" + timeValue + '\'' +
				", startTime='" + startTime + '\'' +
				", endTime='" + endTime + '\'' +
				'}';
	}
}
