/*
 * JSONObject whose typed getters do not throw for an absent key. Each checks has first, logs a
 * warning and returns a fallback: an empty array, an empty SafeJSONObject, an empty string, -1 or
 * false. A key that is present still goes through the parent getter, which can throw on a wrong
 * type.
 */
package com.tencent.adsdk.tool;

import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SafeJSONObject extends JSONObject {

	public SafeJSONObject(String jsonSrc) throws JSONException {
		super(jsonSrc);
	}

	public SafeJSONObject() {
		super();
	}

	/**
	 * Copies by re-parsing src's text, so later changes to src are not seen here.
	 */
	public SafeJSONObject(JSONObject src) throws JSONException {
		super(src.toString());
	}

	@Override
	public JSONArray getJSONArray(String key) throws JSONException {
		JSONArray ret;
		if (!this.has(key)) {
			Log.w("wjj", "json no key: " + key);
			ret = new JSONArray();
		} else {
			ret = super.getJSONArray(key);
		}
		return ret;
	}

	@Override
	public JSONObject getJSONObject(String key) throws JSONException {
		JSONObject ret;
		if (!this.has(key)) {
			Log.w("wjj", "json no key: " + key);
			// Only a missing object comes back as a SafeJSONObject, so chained lookups under it
			// keep falling back; a present object is a plain JSONObject with the parent's throwing
			// getters.
			ret = new SafeJSONObject();
		} else {
			ret = super.getJSONObject(key);
		}
		return ret;
	}

	@Override
	public String getString(String key) throws JSONException {
		String ret;
		if (!this.has(key)) {
			Log.w("wjj", "json no key: " + key);
			ret = "";
		} else {
			ret = super.getString(key);
		}
		return ret;
	}

	@Override
	public double getDouble(String key) throws JSONException {
		double ret;
		if (!this.has(key)) {
			Log.w("wjj", "json no key: " + key);
			// A stored -1 looks the same as a missing key, so callers that must tell them apart
			// need has.
			ret = -1;
		} else {
			ret = super.getDouble(key);
		}
		return ret;
	}

	@Override
	public long getLong(String key) throws JSONException {
		long ret;
		if (!this.has(key)) {
			Log.w("wjj", "json no key: " + key);
			ret = -1;
		} else {
			ret = super.getLong(key);
		}
		return ret;
	}

	@Override
	public int getInt(String key) throws JSONException {
		int ret;
		if (!this.has(key)) {
			Log.w("wjj", "json no key: " + key);
			ret = -1;
		} else {
			ret = super.getInt(key);
		}
		return ret;
	}

	@Override
	public boolean getBoolean(String key) throws JSONException {
		boolean ret;
		if (!this.has(key)) {
			Log.w("wjj", "json no key: " + key);
			ret = false;
		} else {
			ret = super.getBoolean(key);
		}
		return ret;
	}
}
