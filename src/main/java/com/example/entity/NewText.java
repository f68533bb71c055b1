/*
 * Plain holder of three String values with a getter and setter for each; nothing is validated, so
 * unset fields read as null.
 */
package com.example.entity;

public class NewText {
    private String thistitle;
    private String thistime;
    private String thispeople;
	public String getThistitle() {
		return thistitle;
	}
	public void setThistitle(String thistitle) {
		this.thistitle = thistitle;
	}
	public String getThistime() {
		return thistime;
	}
	public void setThistime(String thistime) {
		this.thistime = thistime;
	}
	public String getThispeople() {
		return thispeople;
	}
	public void setThispeople(String thispeople) {
		this.thispeople = thispeople;
	}
    
    
}
