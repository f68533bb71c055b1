/*
 * Gson fills the private fields by reflection from the JSON keys of the same names, so renaming a
 * field breaks parsing; a missing key leaves null or 0.
 */
package com.valsafen.duobeiyun1vnnativeplaybacksdk.bean;

/**
 * One public chat message, filled by Gson from arguments[0] of a clientPublicChat event, so the
 * field names are the keys of that object: {"username":S,"message":S,"time":epochMs}.
 */
public class ChatBean {

	private String username;
	private String message;
	private long time;

	public String getUsername() {
		return username;
	}

	public String getMessage() {
		return message;
	}

	public long getTime() {
		return time;
	}

}
