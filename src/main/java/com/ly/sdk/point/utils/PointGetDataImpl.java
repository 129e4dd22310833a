/*
 * Sends JSON payloads by HTTP POST, with the body encrypted through PointAes and the reply
 * decrypted back to text. doRequest calls doRequestImpl and stores the payload through
 * PointDBHelper when getResultState finds no code 200 in the reply, unless the caller marks the
 * payload as coming from the database. Every request method is synchronized on the singleton, so
 * only one request runs at a time, and a call can block for the whole retry loop, including its
 * pauses.
 */
package com.ly.sdk.point.utils;

import android.content.Context;
import android.text.TextUtils;

import com.ly.sdk.log.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

public class PointGetDataImpl {
	private Context mContext;

	/**
	 * Created lazily under the class lock; it keeps the Context from the first getInstance call.
	 */
	private static PointGetDataImpl mInstance;

	private PointGetDataImpl(Context context) {
		mContext = context;
	}

	public static synchronized PointGetDataImpl getInstance(Context context) {
		if (mInstance == null) {
			mInstance = new PointGetDataImpl(context);
		}
		return mInstance;
	}

	public synchronized String doRequest(String url, String json) {
		return doRequest(url, json, false);
	}

	/**
	 * Passing true for fromDb skips storing the payload when the request fails.
	 */
	public synchronized String doRequest(String url, String json, boolean fromDb) {
		String result = doRequestImpl(url, json);
		if (!fromDb && !getResultState(result)) {
			PointDBHelper.getDatabaseInstance(mContext).insertData(json);
		}
		return result;
	}

	/**
	 * Success means the reply parses as a JSON object whose "code" is 200. An empty reply, text
	 * that is not JSON, or a missing code (optInt gives 0) all count as failure.
	 */
	public static boolean getResultState(String result) {
		boolean success = false;
		if (!TextUtils.isEmpty(result)) {

			try {
				JSONObject jsonObject = new JSONObject(result);
				int code = jsonObject.optInt("code");
				if (200 == code) {
					success = true;
				}
			} catch (JSONException e) {
				success = false;
				e.printStackTrace();
			}

		}
		return success;
	}

	// Posts the AES-encrypted json and returns the decrypted response body, or null after the last failed attempt.
	public synchronized String doRequestImpl(String url, String json) {
		String result_jason = null;
		HttpURLConnection c = null;
		InputStream inputStream = null;
		OutputStream out = null;
		if ((url == null) || url.trim().equals("")) {
			return result_jason;
		}
		if ((json == null) || json.trim().equals("")) {
			return result_jason;
		}
		// Two attempts with a 2000 ms pause between them. If the first fails, the thread sleeps 2
		// s and tries again; if the second also fails, attempCount reaches 2 and null is returned
		// without sleeping.
		int attempCount = 0;
		int MAX_ATTEMPTS = 2; // 最大尝试次数
		int ATTEMPT_INTERVAL = 2000; // 每次发送数据重试的间隔时间，单位：ms
		do {
			try {
				URL u = new URL(url);
				c = (HttpURLConnection) u.openConnection();
				Log.i("LYSDK", u.getHost());
				Log.i("LYSDK", u.getPath());
				c.setRequestMethod("POST");
				c.setConnectTimeout(1000 * 20);
				c.setReadTimeout(1000 * 20);
				c.setDoOutput(true);
				c.setDoInput(true);
				c.setRequestProperty("content-type", "application/json");
				Log.i("LYSDK", c.toString());
				out = c.getOutputStream();
				byte[] stringval = json.getBytes("utf-8");
				byte[] encrypByte = PointAes.Encrypt(stringval);
				out.write(encrypByte);
				out.flush();
				out.close();
				Log.i("LYSDK", "getResponseCode：" + c.getResponseCode());
				// Only HTTP 200 with a stream ends the loop through break, and then no retry
				// follows even if decryption gave null. Any other status falls through to the
				// retry.
				if (c.getResponseCode() == HttpURLConnection.HTTP_OK) {
					inputStream = c.getInputStream();
					if (inputStream != null) {
						byte[] result_byte = convertInputStreamToByteArray(inputStream);
						byte[] decryptByte = null;
						if (result_byte != null)
							decryptByte = PointAes.Decrypt(result_byte);
						Log.i("LYSDK", "Result_Jason secret ：" + decryptByte);
						Log.i("LYSDK", "Result_Jason plain ：" + decryptByte);
						if (decryptByte != null) {
							result_jason = new String(decryptByte, "utf-8");
							Log.i("LYSDK", "Result_Jason2：" + decryptByte);
						}
						break;
					}
				}
				c.disconnect();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				try {
					if (c != null) {
						// finally runs on every path, including the break, so the connection and
						// both streams are closed before the next attempt or the return.
						c.disconnect();
					}
					if (out != null) {
						out.close();
					}
					if (inputStream != null) {
						inputStream.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

			attempCount++;
			if (attempCount == MAX_ATTEMPTS) {
				return null;
			}
			try {
				Thread.sleep(ATTEMPT_INTERVAL);
			} catch (InterruptedException e) {
				return null;
			}
		}
		while (attempCount < MAX_ATTEMPTS);

		return result_jason;

	}

	/**
	 * Reads in 4096-byte chunks until end of stream. It returns null for a null stream or a read
	 * error.
	 */
	public byte[] convertInputStreamToByteArray(InputStream inputStream) {
		byte[] bytes = null;
		try {
			if (inputStream != null) {
				ByteArrayOutputStream bos = new ByteArrayOutputStream();

				byte[] buffer = new byte[4096];

				int len = -1;

				while ((len = inputStream.read(buffer)) != -1) {
					bos.write(buffer, 0, len);
				}
				bytes = bos.toByteArray();
				return bytes;
			}
		} catch (Exception e) {
			return null;
		}
		return null;
	}

}
