/*
 * Five text fields with getters and setters for one listed course or banner, with no logic of its
 * own.
 */
package com.example.entity;

/**
 * A banner or VIP course row as the server lists it; every field is text and defaults to null.
 */
public class vipclass {
	private String id;
	private String purl;
	/**
	 * Text like the rest; this class gives it no meaning and no default.
	 */
	private String isstop;
	private String title;
	private String strtime;
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getPurl() {
		return purl;
	}
	public void setPurl(String purl) {
		this.purl = purl;
	}
	public String getIsstop() {
		return isstop;
	}
	public void setIsstop(String isstop) {
		this.isstop = isstop;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getStrtime() {
		return strtime;
	}
	public void setStrtime(String strtime) {
		this.strtime = strtime;
	}
}
