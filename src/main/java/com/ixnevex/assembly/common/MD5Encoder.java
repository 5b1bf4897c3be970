/*
 * Hashes UTF-8 text with MessageDigest and prints each of the 16 bytes as two hex digits.
 */
package com.ixnevex.assembly.common;

import java.security.MessageDigest;

/**
 * MD5 摘要
 */
public class MD5Encoder {

	/**
	 * 字符串（UTF-8）的 MD5，32 位小写十六进制；text 为 null 时返回 ""
	 */
	public static String encode(String text) {
		if (text == null) {
			return "";
		}
		try {
			byte[] hash = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
			StringBuilder builder = new StringBuilder();
			for (byte b : hash) {
				// Masking turns a negative byte into a value from 0 to 255, so %02x always gives
				// two digits.
				builder.append(String.format("%02x", b & 0xff));
			}
			return builder.toString();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
}
