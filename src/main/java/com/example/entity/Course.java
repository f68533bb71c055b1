/*
 * Plain holder of six String values describing a course entry, with a getter and setter for each
 * and no validation.
 */
package com.example.entity;

public class Course {
	private String titlt; //课程标题
	private String class_time;//时间
	private String mCount;//多少人看
	private String idtess; //课程id
	/**
	 * Nothing here parses this string, so its format is up to the code that sets and reads it.
	 */
	private String roomIdlist;
	private String teachername; //老师名称
	
	public String getTitlt() {
		return titlt;
	}
	public void setTitlt(String titlt) {
		this.titlt = titlt;
	}
	public String getClass_time() {
		return class_time;
	}
	public void setClass_time(String class_time) {
		this.class_time = class_time;
	}
	/**
	 * The accessors are named getmCount and setmCount, which bean tools map to the property name
	 * mCount.
	 */
	public String getmCount() {
		return mCount;
	}
	public void setmCount(String mCount) {
		this.mCount = mCount;
	}
	public String getIdtess() {
		return idtess;
	}
	public void setIdtess(String idtess) {
		this.idtess = idtess;
	}
	public String getRoomIdlist() {
		return roomIdlist;
	}
	public void setRoomIdlist(String roomIdlist) {
		this.roomIdlist = roomIdlist;
	}
	public String getTeachername() {
		return teachername;
	}
	public void setTeachername(String teachername) {
		this.teachername = teachername;
	}
}
