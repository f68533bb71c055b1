/*
 * A bean of four text fields for one course video; nothing is validated or converted, so url and
 * imgname are kept exactly as given and are null until set.
 */
package com.example.entity;

/**
 * A video of the course list: its title (name), teacher, address (url) and picture name (imgname); all text.
 */
public class video {
	private String name;
	private String teacher;
	private String url;
	private String imgname;
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getTeacher() {
		return teacher;
	}
	public void setTeacher(String teacher) {
		this.teacher = teacher;
	}
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public String getImgname() {
		return imgname;
	}
	public void setImgname(String imgname) {
		this.imgname = imgname;
	}
}
