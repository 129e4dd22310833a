/*
 * Holds a player's real-name verification result: whether verified, age, an age bracket code, an
 * ID and a birthday. The bracket comes from the age (first constructor), straight from the caller,
 * or from a JSON string via parseFromJson. debugRealNameType logs a label for the stored bracket,
 * and the type-named accessors share one field with the age-type accessors.
 */
package com.ly.sdk.verify;

import android.text.TextUtils;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class LRealNameInfo {

	/**
	 * Bracket codes 0 to 5 held in realNameType; these statics are not final, so reassigning one
	 * changes what later constructions and parses store.
	 */
	public static int AGE_TYPE_UN_REALNAME = 0;		//未实名
	public static int AGE_TYPE_8 = 1;				//小于8岁
	public static int AGE_TYPE_16 = 2;				//小于16岁
	public static int AGE_TYPE_18 = 3;				//小于18岁
	public static int AGE_TYPE_NONAGE = 4;			//未成年
	public static int AGE_TYPE_ADULT = 5;			//成年
	
	private boolean isRealname = false;		//是否实名认证
	private int age = -1;					//年龄
	private int realNameType = AGE_TYPE_UN_REALNAME;	//实名年龄类型
	private String realNameId;		//实名认证ID
	private String birthday;
	

	
	/**
	 * Picks the bracket by the first upper bound the age is below: 7 gives AGE_TYPE_8, 16 gives
	 * AGE_TYPE_18, 18 and up gives AGE_TYPE_ADULT. AGE_TYPE_NONAGE is never chosen here, and
	 * isRealname is kept as passed, whatever the bracket.
	 */
	public LRealNameInfo(boolean isRealname, int age) {
		this.isRealname = isRealname;
		this.age = age;
		
		if(age < 0) {
			this.realNameType = AGE_TYPE_UN_REALNAME;
		}
		else if (age < 8) {
			this.realNameType = AGE_TYPE_8;
		}
		else if (age < 16) {
			this.realNameType = AGE_TYPE_16;
		}
		else if (age < 18) {
			this.realNameType = AGE_TYPE_18;
		}
		else {
			this.realNameType = AGE_TYPE_ADULT;
		}
		
		this.realNameId = "";
	}
	
	/**
	 * Stores the bracket as given without checking it against age; realNameId stays null here.
	 */
	public LRealNameInfo(boolean isRealname, int realNameAgeType, int age) {
		this.isRealname = isRealname;
		this.age = age;
		this.realNameType = realNameAgeType;
	}
	
	public LRealNameInfo(boolean isRealname, String realNameId, int realNameAgeType, int age) {
		this.isRealname = isRealname;
		this.age = age;
		this.realNameId = realNameId;
		this.realNameType = realNameAgeType;
	}

	public boolean isRealname() {
		return isRealname;
	}
	
	public void setRealname(boolean realname) {
		isRealname = realname;
	}
	
	public int getAge() {
		return age;
	}
	
	public void setAge(int age) {
		this.age = age;
	}
	public int getRealNameAgeType() {
		return realNameType;
	}

	public void setRealNameAgeType(int realNameAgeType) {
		this.realNameType = realNameAgeType;
	}

	public String getRealNameId() {
		return realNameId;
	}

	public void setRealNameId(String realNameId) {
		this.realNameId = realNameId;
	}

	@Override
	public String toString() {
		return "LRealNameInfo [isRealname=" + isRealname + ", age=" + age
				+ ", realNameType=" + realNameType + ", realNameId="
				+ realNameId + ", birthday=" + birthday + "]";
	}
	
	/**
	 * An empty string or malformed JSON yields the unverified default with age -1; any successful
	 * parse yields a verified instance.
	 */
	public static LRealNameInfo parseFromJson(String realNameStr) {
		LRealNameInfo realNameInfo = new LRealNameInfo(false, -1);
		
		if(!TextUtils.isEmpty(realNameStr)){
			try {
				JSONObject object = new JSONObject(realNameStr);
				// Missing keys fall back to bracket 0 and age 0, yet isRealname is still set true.
				int realNameAgeType = object.optInt("realNameType", LRealNameInfo.AGE_TYPE_UN_REALNAME);
				int age = object.optInt("age", 0);
				realNameInfo = new LRealNameInfo(true, "", realNameAgeType, age);
				Log.i("LYSDK", "parseRealNameInfo = " + realNameInfo.toString());
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
		
    	return realNameInfo;
    }
	
	/**
	 * Matches literal codes 0 to 5; any other code logs an empty label.
	 */
	public void debugRealNameType() {
		String typeStr = "";
		
		switch (realNameType) {
		case 0:
			typeStr = "未实名";
			break;
		case 1:
			typeStr = "小于8岁";
			break;
		case 2:
			typeStr = "小于16岁";
			break;
		case 3:
			typeStr = "小于18岁";
			break;
		case 4:
			typeStr = "未成年";
			break;
		case 5:
			typeStr = "成年";
			break;
		}
		
		Log.i("LYSDK", "RealNameInfoType = " + typeStr);
	}

	/**
	 * Reads the same field as getRealNameAgeType.
	 */
	public int getRealNameType() {
		return realNameType;
	}

	public void setRealNameType(int realNameType) {
		this.realNameType = realNameType;
	}

	public String getBirthday() {
		return birthday;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}
}
