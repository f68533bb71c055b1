/*
 * Gson maps keys to these public fields by name; an absent key leaves text null or a coordinate at
 * 0.
 */
package com.valsafen.duobeiyun1vnnativeplaybacksdk.bean;

/**
 * A text drawn on the board, filled by Gson from arguments[0] of a presentationDrawText event:
 * {"text":S,"fromX":x,"fromY":y}, the position in 640x480 board units.
 */
public class DrawTextBean {

	public String text;
	public float fromX;
	public float fromY;

}
