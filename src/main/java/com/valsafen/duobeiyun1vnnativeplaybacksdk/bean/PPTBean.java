/*
 * Mutable state of the current deck. It starts with an empty uuid and zero pages, so the getters
 * never return null before a setter runs. The setters do no range checks, so keeping currentPage
 * within totalPage is up to the caller.
 */
package com.valsafen.duobeiyun1vnnativeplaybacksdk.bean;

/**
 * The slide deck being shown: its uuid (the folder of its slide-N.jpg pictures), its page count and
 * the page on show.
 */
public class PPTBean {

	private String uuid = "";
	private int totalPage = 0;
	private int currentPage = 0;

	public String getUuid() {
		return uuid;
	}

	public void setUuid(String uuid) {
		this.uuid = uuid;
	}

	public int getTotalPage() {
		return totalPage;
	}

	public void setTotalPage(int totalPage) {
		this.totalPage = totalPage;
	}

	public int getCurrentPage() {
		return currentPage;
	}

	public void setCurrentPage(int currentPage) {
		this.currentPage = currentPage;
	}

}
