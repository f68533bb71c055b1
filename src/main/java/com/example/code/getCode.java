/*
 * Generates the six-digit verification code from one shared SecureRandom; each digit is drawn on
 * its own from 0 to 9, so leading zeros stay in the text.
 */
package com.example.code;

import java.security.SecureRandom;

/**
 * Makes the verification code that is sent by SMS and then compared with what the user types.
 */
public class getCode {
	private static final SecureRandom RANDOM = new SecureRandom();

	/**
	 * Six random digits, e.g. "048213".
	 */
	public String generateWord() {
		StringBuilder word = new StringBuilder();
		for (int i = 0; i < 6; i++) {
			word.append(RANDOM.nextInt(10));
		}
		return word.toString();
	}
}
