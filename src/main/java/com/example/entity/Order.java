/*
 * Plain holder of ten String values describing an order, each with a getter and setter and no
 * validation or conversion.
 */
package com.example.entity;

public class Order {
	private String orderid;
	private String remind;
	private String postno;
	private String postcompany;
	private String getgooddesc;
	/**
	 * Flag-like values such as this and gopay are Strings, not booleans, so callers compare text
	 * rather than test truth.
	 */
	private String isshow;
	private String gopay;
	/**
	 * Payment values are text too; parse them before any arithmetic, and expect null when a field
	 * was never set.
	 */
	private String pay_mouch;
	private String title;
	private String pay_number;
	public String getPay_number() {
		return pay_number;
	}
	public void setPay_number(String pay_number) {
		this.pay_number = pay_number;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getPay_mouch() {
		return pay_mouch;
	}
	public void setPay_mouch(String pay_mouch) {
		this.pay_mouch = pay_mouch;
	}
	public String getGopay() {
		return gopay;
	}
	public void setGopay(String gopay) {
		this.gopay = gopay;
	}
	public String getIsshow() {
		return isshow;
	}
	public void setIsshow(String isshow) {
		this.isshow = isshow;
	}
	/**
	 * The field name starts with get, so its accessor reads getGetgooddesc.
	 */
	public String getGetgooddesc() {
		return getgooddesc;
	}
	public void setGetgooddesc(String getgooddesc) {
		this.getgooddesc = getgooddesc;
	}
	public String getPostcompany() {
		return postcompany;
	}
	public void setPostcompany(String postcompany) {
		this.postcompany = postcompany;
	}
	public String getPostno() {
		return postno;
	}
	public void setPostno(String postno) {
		this.postno = postno;
	}
	public String getRemind() {
		return remind;
	}
	public void setRemind(String remind) {
		this.remind = remind;
	}
	public String getOrderid() {
		return orderid;
	}
	public void setOrderid(String orderid) {
		this.orderid = orderid;
	}
	
	
}
