/*
 * Gives the picture code one naming helper, delegating to MD5.getMD5 so every user of it names
 * cache files alike.
 */
package com.example.textview;

import com.example.viewflipper.cache.MD5;

/**
 * Helpers shared by the picture getter and the tag handler of question texts.
 */
public class Common {

	/**
	 * The cache name of a picture: the hex MD5 of its address.
	 */
	public static String md5(String text) {
		return MD5.getMD5(text);
	}
}
