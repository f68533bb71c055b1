/*
 * Plain mutable point; CommonUtils.getPath scales x by width/640 and y by height/480.
 */
package com.valsafen.duobeiyun1vnnativeplaybacksdk.bean;

/**
 * One point of a drawn line, in the 640x480 board units of the recording.
 */
public class DrawPointBean {

	public float x;
	public float y;

	public DrawPointBean(float x, float y) {
		this.x = x;
		this.y = y;
	}

}
