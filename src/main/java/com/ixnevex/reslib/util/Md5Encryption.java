package com.ixnevex.reslib.util;

import java.security.MessageDigest;

/**
 * MD5 used to sign request parameters.
 */
public class Md5Encryption {

	/**
	 * MD5 of the UTF-8 bytes of source, as 32 lower-case hex digits.
	 */
	public static String md5(String source) {
		return digest("MD5", source);
	}

	static String digest(String algorithm, String source) {
		try {
			MessageDigest md = MessageDigest.getInstance(algorithm);
			// Fixed to UTF-8, so the hash does not depend on the device's default charset.
			byte[] bytes = md.digest(source.getBytes("UTF-8"));
			StringBuilder hex = new StringBuilder(bytes.length * 2);
			for (byte b : bytes) {
				// High nibble first, then low. The & 0xf drops the sign extension of negative
				// bytes; for example, byte 0xAF gives 'a' then 'f'.
				hex.append(Character.forDigit((b >> 4) & 0xf, 16));
				hex.append(Character.forDigit(b & 0xf, 16));
			}
			return hex.toString();
		} catch (Exception e) {
			// MD5, SHA-1 and UTF-8 are always present on Android.
			throw new IllegalStateException(e);
		}
	}
}
