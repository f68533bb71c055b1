/*
 * Gives each player notice a distinct integer code, covering play time, whiteboard drawing, page
 * and deck changes, loading, playback end and event parsing result.
 */
package com.valsafen.duobeiyun1vnnativeplaybacksdk.util;

public class MessageType {

	public static final int TYPE_PLAY_TIME = 1; // 时间
	public static final int TYPE_DRAW_CLEAN = 2; // 清屏
	public static final int TYPE_SLIDE_CHANGE = 3; // 翻页
	public static final int TYPE_PPT_CHANGE = 4;
	public static final int TYPE_LOADING = 5;
	public static final int TYPE_LOAD_FINISH = 6;
	public static final int TYPE_PLAY_FINISH = 7;
	public static final int TYPE_DRAW_TEXT_LIST = 8;
	public static final int TYPE_DRAW_LINE_LIST = 9;
	/**
	 * No two codes here share a value, and the listed values skip from 9 to 16.
	 */
	public static final int TYPE_DRAW = 16;
	public static final int TYPE_DRAW_LINE = 17;
	public static final int TYPE_DRAW_TEXT = 18;
	public static final int PARSE_EVENT_OK = 19;
	public static final int PARSE_EVENT_FAIL = 20;
}
