/*
 * A plain mutable holder for one playback: the audio URL, start, end and duration times, two audio
 * timing values, the events as JSON objects and a PPTBean. The single constructor sets every field
 * at once, and each getter or setter reads or replaces one field with no checks or derived values.
 */
package com.valsafen.duobeiyun1vnnativeplaybacksdk.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class PlayInfoBean {

	private String audioUrl = "";
	private long startTime = 0;
	private long endTime = 0;
	private long duration = 0;
	private long audioStartTime = 0;
	private long diffAudioTime = 0;
	
	/**
	 * The only constructor always overwrites this empty list, so passing null leaves the field
	 * null.
	 */
	private List<JSONObject> eventList = new ArrayList<JSONObject>();
	private PPTBean pptBean;

	public PlayInfoBean(String audioUrl, long startTime, long endTime,
			long duration, long audioStartTime, long diffAudioTime,
			List<JSONObject> eventList, PPTBean pptBean) {
		super();
		this.audioUrl = audioUrl;
		this.startTime = startTime;
		this.endTime = endTime;
		this.duration = duration;
		this.audioStartTime = audioStartTime;
		this.diffAudioTime = diffAudioTime;
		// The caller's list is stored as is, so later changes to it, or to the list getEventList
		// returns, show up on both sides.
		this.eventList = eventList;
		this.pptBean = pptBean;
	}

	public PPTBean getPPTBean() {
		return pptBean;
	}

	public void setPPTBean(PPTBean pptBean) {
		this.pptBean = pptBean;
	}

	public List<JSONObject> getEventList() {
		return eventList;
	}

	public void setEventList(List<JSONObject> eventList) {
		this.eventList = eventList;
	}

	public long getStartTime() {
		return startTime;
	}

	public void setStartTime(long startTime) {
		this.startTime = startTime;
	}

	public long getEndTime() {
		return endTime;
	}

	public void setEndTime(long endTime) {
		this.endTime = endTime;
	}

	public long getDuration() {
		return duration;
	}

	public void setDuration(long duration) {
		this.duration = duration;
	}

	public long getAudioStartTime() {
		return audioStartTime;
	}

	public void setAudioStartTime(long audioStartTime) {
		this.audioStartTime = audioStartTime;
	}

	public long getDiffAudioTime() {
		return diffAudioTime;
	}

	public void setDiffAudioTime(long diffAudioTime) {
		this.diffAudioTime = diffAudioTime;
	}

	public String getAudioUrl() {
		return audioUrl;
	}

	public void setAudioUrl(String audioUrl) {
		this.audioUrl = audioUrl;
	}

}
