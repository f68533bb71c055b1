/*
 * Holds one static test that treats blank text as empty.
 */
package com.example.zonghenggongkao;

public class ExampleUtil {

	/**
	 * True for null, "" and text of blanks only.
	 */
	public static boolean isEmpty(String s) {
		return s == null || s.trim().length() == 0;
	}
}
