/*
 * A bean for one open-class row: six text fields with getters and setters, no checks and no
 * defaults, so every field is null until set.
 */
package com.example.entity;

/**
 * An open-class row: title, teacher, start time, room and whether the user has booked it (bespeak "1"); all text.
 */
public class openclass {
	private String id;
	private String title;
	private String teacher;
	private String strtime;
	private String roomid;
	/**
	 * Held as text and never parsed to a flag in this class, so it is read by its string value.
	 */
	private String bespeak;
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getTeacher() {
		return teacher;
	}
	public void setTeacher(String teacher) {
		this.teacher = teacher;
	}
	public String getStrtime() {
		return strtime;
	}
	public void setStrtime(String strtime) {
		this.strtime = strtime;
	}
	public String getRoomid() {
		return roomid;
	}
	public void setRoomid(String roomid) {
		this.roomid = roomid;
	}
	public String getBespeak() {
		return bespeak;
	}
	public void setBespeak(String bespeak) {
		this.bespeak = bespeak;
	}
}
