/*
 * Holds event type names as string constants: one for public chat and five for whiteboard actions,
 * namely deck change, page turn, text, line and clear.
 */
package com.valsafen.duobeiyun1vnnativeplaybacksdk.util;

public class EventType {

	//消息事件
	public static final String TYPE_CLIENT_PUBLIC_CHAT = "clientPublicChat";
	
	//白板事件
	public static final String TYPE_PRESENTATION_CHANGED = "presentationChanged";   	//ppt变更
	public static final String TYPE_PRESENTATION_SLIDE_CHANGED = "presentationSlideChanged"; //翻页
	public static final String TYPE_PRESENTATION_DRAW_TEXT = "presentationDrawText";	//画文字
	public static final String TYPE_PRESENTATION_DRAW_LINE = "presentationDrawLine";	//画线
	public static final String TYPE_PRESENTATION_DRAW_CLEAN = "presentationDrawClean";	//清屏

}
