/*
 * Serializable data holder for one question record and its answer details: two identifiers (a
 * String and an int), a title, four lettered text fields, the correct and user answer strings, an
 * int flag and further String fields. It has no logic beyond getter and setter pairs, so any
 * validation or parsing happens in the code that fills and reads it.
 */
package com.example.entity;

import java.io.Serializable;

public class Answer implements Serializable {
	/**
	 * Fixed at 1L so Java serialization does not derive a UID from the class shape; streams
	 * written before a field is added or removed still deserialize, with absent fields left at
	 * their defaults.
	 */
	private static final long serialVersionUID = 1L;
	
	/**
	 * testid and tid are separate identifiers; no setter keeps them in step, so callers must set
	 * both when both are used.
	 */
	private String testid;
	
	 private int tid;
	 private String testtitle;
     
	 private String testA;
     
	 private String testB;
     
	 private String testC;
     
	 private String testD;
     
	 private String trueanswer;
     
	 private String useranswer;
     
     /**
      * The only int field besides tid, so it reads as 0 when never set, while every String field
      * reads as null.
      */
     private int istrue;
     
     private String material;
     
     private String oneknow;
     
     private String parsing;
     
     private String note;
     
     /**
      * Counts and the accuracy below are stored as text, so callers must parse them before doing
      * arithmetic.
      */
     private String youdocount;
     
     private String youdoturecount;
     
     private String allpopledocount;
     
     private String accuracy;
     
     private String knowall;
     
     private String iscollect;
     
     private String comffrom;
	
	public String getTestid() {
		return testid;
	}
	public void setTestid(String testid) {
		this.testid = testid;
	}
	public String getTesttitle() {
		return testtitle;
	}
	public void setTesttitle(String testtitle) {
		this.testtitle = testtitle;
	}
	public String getTestA() {
		return testA;
	}
	public void setTestA(String testA) {
		this.testA = testA;
	}
	public String getTestB() {
		return testB;
	}
	public void setTestB(String testB) {
		this.testB = testB;
	}
	public String getTestC() {
		return testC;
	}
	public void setTestC(String testC) {
		this.testC = testC;
	}
	public String getTestD() {
		return testD;
	}
	public void setTestD(String testD) {
		this.testD = testD;
	}
	public String getTrueanswer() {
		return trueanswer;
	}
	public void setTrueanswer(String trueanswer) {
		this.trueanswer = trueanswer;
	}
	public String getUseranswer() {
		return useranswer;
	}
	public void setUseranswer(String useranswer) {
		this.useranswer = useranswer;
	}
	public int getIstrue() {
		return istrue;
	}
	public void setIstrue(int istrue) {
		this.istrue = istrue;
	}
	public String getMaterial() {
		return material;
	}
	public void setMaterial(String material) {
		this.material = material;
	}
	public String getOneknow() {
		return oneknow;
	}
	public void setOneknow(String oneknow) {
		this.oneknow = oneknow;
	}
	public String getParsing() {
		return parsing;
	}
	public void setParsing(String parsing) {
		this.parsing = parsing;
	}
	public String getNote() {
		return note;
	}
	public void setNote(String note) {
		this.note = note;
	}
	public String getYoudocount() {
		return youdocount;
	}
	public void setYoudocount(String youdocount) {
		this.youdocount = youdocount;
	}
	public String getYoudoturecount() {
		return youdoturecount;
	}
	public void setYoudoturecount(String youdoturecount) {
		this.youdoturecount = youdoturecount;
	}
	public String getAllpopledocount() {
		return allpopledocount;
	}
	public void setAllpopledocount(String allpopledocount) {
		this.allpopledocount = allpopledocount;
	}
	public String getAccuracy() {
		return accuracy;
	}
	public void setAccuracy(String accuracy) {
		this.accuracy = accuracy;
	}
	public String getKnowall() {
		return knowall;
	}
	public void setKnowall(String knowall) {
		this.knowall = knowall;
	}
	public String getIscollect() {
		return iscollect;
	}
	public void setIscollect(String iscollect) {
		this.iscollect = iscollect;
	}
	public String getComffrom() {
		return comffrom;
	}
	public void setComffrom(String comffrom) {
		this.comffrom = comffrom;
	}
	public int getTid() {
		return tid;
	}
	public void setTid(int tid) {
		this.tid = tid;
	}
	
	
	 
}
