/*
 * One shared Gson for parsing JSON text into bean classes, plus extraction of a DrawTextBean from
 * an event's argument array.
 */
package com.valsafen.duobeiyun1vnnativeplaybacksdk.util;

import com.google.gson.Gson;
import com.valsafen.duobeiyun1vnnativeplaybacksdk.bean.DrawTextBean;

import org.json.JSONArray;
import org.json.JSONException;

public class JsonUtils {

	/**
	 * Gson instances are thread-safe, so one static instance is reused for every call.
	 */
	private static final Gson gson = new Gson();

	public static <T> T GsonToBean(String json, Class<T> cls) {
		return gson.fromJson(json, cls);
	}

	/**
	 * The text and its position are the object at arguments[0] of a presentationDrawText event.
	 */
	public static DrawTextBean getDrawTextBean(JSONArray arguments) throws JSONException {
		// The org.json object is turned back into a string so Gson can bind it; an empty array
		// throws JSONException.
		return GsonToBean(arguments.getJSONObject(0).toString(), DrawTextBean.class);
	}
}
