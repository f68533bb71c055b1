/*
 * Turns a Base64 string encrypted with DES in ECB mode with PKCS5 padding back into text, using a
 * key taken from a string.
 */
package com.valsafen.duobeiyun1vnnativeplaybacksdk.util;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

public class EncryptUtils {

	/**
	 * Base64 text of DES/ECB/PKCS5Padding cipher text back to UTF-8 text. The DES key is the first 8
	 * UTF-8 bytes of key (a shorter key throws).
	 */
	public static String decryptDES(String cipherText, String key) throws Exception {
		// DESKeySpec ignores any bytes past the eighth, so two keys sharing their first eight
		// bytes decrypt alike.
		DESKeySpec keySpec = new DESKeySpec(key.getBytes("UTF-8"));
		Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
		cipher.init(Cipher.DECRYPT_MODE, SecretKeyFactory.getInstance("DES").generateSecret(keySpec));
		// A wrong key or altered text usually fails the padding check in doFinal and throws.
		byte[] plain = cipher.doFinal(Base64.decode(cipherText, Base64.DEFAULT));
		return new String(plain, "UTF-8");
	}
}
