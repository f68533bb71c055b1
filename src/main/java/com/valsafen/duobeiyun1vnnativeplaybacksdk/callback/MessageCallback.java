/*
 * Receives player notices: one chat message or a list of them, errors as exceptions, loading start
 * and finish, and playback end.
 */
package com.valsafen.duobeiyun1vnnativeplaybacksdk.callback;

import com.valsafen.duobeiyun1vnnativeplaybacksdk.bean.ChatBean;

import java.util.List;

public interface MessageCallback {
	public void playFinish();

	public void handleContent(ChatBean chatBean);

	public void handleContentList(List<ChatBean> chatBeanList);

	public void handleErrorMessage(Exception errorMessage);
	
	public void loadStart();
	
	public void loadFinish();
}
