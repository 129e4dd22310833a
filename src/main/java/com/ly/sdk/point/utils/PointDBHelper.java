/*
 * Stores JSON payload strings in one SQLite table of autoincrement id and text data, behind a
 * process-wide singleton that holds the writable database. insertData adds a row and first clears
 * the table once it holds more than 100 rows. createPointByCount reads the stored rows in
 * ascending id order, takes the first as a base object, and appends the first "dataList" element
 * of up to p-1 further rows into the base's "dataList" array. It returns the ids it used together
 * with the merged JSON text, and deleteData or deleteDataById remove rows by those ids.
 */
package com.ly.sdk.point.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PointDBHelper extends SQLiteOpenHelper {

	private static String TAG = "PointDBHelper";

	private SQLiteDatabase db;
	private static Integer DB_VERSION = 1;
	private static String DATA_DB = "edf_point_db";
	private static String DATA_TABLE = "point";
	private static long LIMIT_COUNT = 100;

	/**
	 * volatile plus the double-checked lock in getDatabaseInstance make every caller share one
	 * helper and its single open database.
	 */
	private static volatile PointDBHelper instance = null;

	public static PointDBHelper getDatabaseInstance(Context context) {
		if (instance == null) {
			synchronized (PointDBHelper.class) {
				if (instance == null) {
					instance = new PointDBHelper(context);
				}
			}
		}
		return instance;
	}

	private PointDBHelper(Context context) {
		super(context, DATA_DB, null, DB_VERSION);
		// Opening the database here runs onCreate on first use, so the table exists before any
		// other method touches db.
		db = this.getWritableDatabase();
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		String sql = "create table " + DATA_TABLE + " (id integer primary key autoincrement,data text)";
		db.execSQL(sql);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

	
	public long insertData(String data){
		long id = -1;
		if (!TextUtils.isEmpty(data)) {
			// The count is checked before inserting, so the table grows to 101 rows. On the 102nd
			// insert the count 101 exceeds 100, every row is deleted, and only the new row is
			// stored.
			if (getAllCaseNum() > LIMIT_COUNT) {
				this.deleteAll();
			}
			try {
				ContentValues value = new ContentValues();
				value.put("data", data);
				// insert returns -1 on a failure, and that value is passed back to the caller
				// unchanged.
				id = db.insert(DATA_TABLE, null, value);
				if (id > 0) {
					Log.d(TAG, "PointDBHelper.insertData() - " + data); 
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return id;
	}

	public boolean deleteDataById(String id) {
		return db.delete(DATA_TABLE, "id=?", new String[] { id }) > 0;
	}
	
	public void deleteData(List<String> ids){
		for (String d : ids) {
			deleteDataById(d);
		}
	}

	public SparseArray getAllData() {
		SparseArray datasparseArray = new SparseArray();
		Cursor cs = db.query(DATA_TABLE, null, null, null, null, null, "id desc");
		if (cs.moveToFirst()) {
			while (!cs.isAfterLast()) {
				// SparseArray keeps its keys in ascending order, so the "id desc" order of the
				// query does not survive: keyAt(0) is the lowest id.
				datasparseArray.append(cs.getInt(cs.getColumnIndex("id")), cs.getString(cs.getColumnIndex("data")));
				cs.moveToNext();
			}
		}
		cs.close();
		return datasparseArray;
	}

	public long getAllCaseNum() {
		String sql = "select count(*) from " + DATA_TABLE ;
		Cursor cursor = db.rawQuery(sql, null);
		// count(*) always yields exactly one row, so the moveToFirst result is not checked.
		cursor.moveToFirst();
		long l = cursor.getLong(0);
		cursor.close();
		return l;
	}

	public void deleteAll() {
		db.execSQL("delete from " + DATA_TABLE);
	}
	
	
	/**
	 * At most p rows are merged. With 5 stored rows and p = 3, the ids at keyAt 0, 1 and 2 are
	 * used, so the oldest rows go first; any p of 1 or less gives the base row alone. Returns null
	 * only when the table is empty.
	 */
	public Map.Entry<ArrayList<String>, String> createPointByCount(int p) {
		SparseArray<String> array = getAllData();
		ArrayList<String> ids = new ArrayList<String>();
		AbstractMap.SimpleEntry<ArrayList<String>, String> ret;
		if (array.size() == 0) {
			ret = null;
		} else {
			JSONObject all = new JSONObject();
			// 将第一个取出，作为基本包
			try {
				// The base row must contain a "dataList" array, or addDataObject throws on the
				// first merge.
				all = new JSONObject(array.get(array.keyAt(0)));
				ids.add(array.keyAt(0) + "");
				// 剩余添加到其中
				for (int i = 1; i < array.size(); i++) {
					if (i >= p) {
						break;
					}
					int id = array.keyAt(i);
					// The id is recorded before its row is parsed, so a row that fails to parse is
					// still listed among the returned ids.
					ids.add(id + "");
					String data = array.get(id);
					JSONObject point = new JSONObject(data);
					addDataObject(all, getData(point));
				}
			} catch (JSONException e) {
				// On a parse error the loop stops, and the entry still carries the ids and JSON
				// gathered so far. If the base row itself fails to parse, the result is "{}" with
				// no ids.
				e.printStackTrace();
			}
			ret = new AbstractMap.SimpleEntry<ArrayList<String>, String>(ids, all.toString());
		}
		return ret;
	}

	/**
	 * Changes all in place; the returned string is only a snapshot of it.
	 */
	private String addDataObject(JSONObject all, String point) throws JSONException {
		JSONArray array = all.getJSONArray("dataList");
		array.put(new JSONObject(point));
		return all.toString();
	}

	private String getData(JSONObject all) throws JSONException {
		String data;
		if (all == null) {
			data = "";
		} else {
			JSONArray array = all.optJSONArray("dataList");
			// Only the first dataList element is taken. An empty list gives "", which new
			// JSONObject then rejects, ending the merge.
			data = array.length() > 0 ? array.getString(0) : "";
		}
		return data;
	}

}
