/*
 * Holds one delivery address as plain text fields with matching getters and setters; nothing is
 * checked or converted, so an unset field stays null and ischange is held as text, not as a
 * boolean.
 */
package com.example.entity;

/**
 * A delivery address of the user; ischange "1" marks the default one. Every field is text.
 */
public class Address {
	/**
	 * The server's id of the address, kept as text like every other field here.
	 */
	private String addressId;
	private String username;
	private String userphone;
	private String useraddress;
	private String userqq;
	private String ischange;
	public String getAddressId() {
		return addressId;
	}
	public void setAddressId(String addressId) {
		this.addressId = addressId;
	}
	public String getUsername() {
		return username;
	}
	public void setUsername(String username) {
		this.username = username;
	}
	public String getUserphone() {
		return userphone;
	}
	public void setUserphone(String userphone) {
		this.userphone = userphone;
	}
	public String getUseraddress() {
		return useraddress;
	}
	public void setUseraddress(String useraddress) {
		this.useraddress = useraddress;
	}
	public String getUserqq() {
		return userqq;
	}
	public void setUserqq(String userqq) {
		this.userqq = userqq;
	}
	public String getIschange() {
		return ischange;
	}
	public void setIschange(String ischange) {
		this.ischange = ischange;
	}
}
