/*
 * One static helper turns any text into a fixed-length hex name.
 */
package com.example.viewflipper.cache;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Names cache files after the address they were fetched from.
 */
public class MD5 {

	/**
	 * The MD5 of the UTF-8 bytes of text as 32 lower-case hex digits.
	 */
	public static String getMD5(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
			StringBuilder hex = new StringBuilder();
			for (byte b : digest) {
				// Masking gives 0 to 255 and %02x pads to two digits: byte -1 becomes "ff", byte
				// 10 becomes "0a".
				hex.append(String.format("%02x", b & 0xff));
			}
			return hex.toString();
		} catch (NoSuchAlgorithmException e) {
			// Every Java platform must provide MD5, so this is not expected to run.
			throw new IllegalStateException(e);
		}
	}
}
