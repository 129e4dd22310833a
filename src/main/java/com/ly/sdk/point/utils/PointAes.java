/*
 * Keeps one AES encrypting cipher and one decrypting cipher, both built once in the static
 * initializer from the same ASCII key bytes. Encrypt and Decrypt each run a single doFinal on the
 * shared cipher and return the result, or null when the call throws.
 */
package com.ly.sdk.point.utils;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class PointAes {

	public static String ENCRYPT = "en";
	public static String DECRYPT = "de";
	private static String key = "KEY_PLACEHOLDER_";
	private static Cipher encrypt;
	private static Cipher decrypt;
	static {
		try {
			byte[] enCodeFormat = key.getBytes("ASCII");
			SecretKeySpec secretKey = new SecretKeySpec(enCodeFormat, "AES");
			Cipher cipher = Cipher.getInstance("AES");
			cipher.init(Cipher.ENCRYPT_MODE, secretKey);
			encrypt = cipher;
			Cipher decryM = Cipher.getInstance("AES");
			decryM.init(Cipher.DECRYPT_MODE, secretKey);
			decrypt = decryM;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns null on any failure. This includes a padding or length error, and a null cipher left
	 * behind when the static initializer failed, since the NullPointerException is caught as well.
	 */
	public static byte[] Decrypt(byte[] encryptBytes) {
		byte[] decryptBytes = null;
		try {
			decryptBytes = decrypt.doFinal(encryptBytes);
		} catch (Exception e) {
		}
		return decryptBytes;
	}

	public static byte[] Encrypt(byte[] raw) {
		byte[] encryptBytes = null;
		try {
			encryptBytes = encrypt.doFinal(raw);
		} catch (Exception e) {
		}
		return encryptBytes;
	}

}
