package com.ixnevex.reslib.util;

/**
 * SHA-1 used for the SourceToken of web links that carry the user's identity.
 */
public class EncryptUtils {

	/**
	 * SHA-1 of the UTF-8 bytes of source, as 40 lower-case hex digits.
	 */
	public static String SHA1(String source) {
		// Uses the same hex formatting as Md5Encryption.md5.
		return Md5Encryption.digest("SHA-1", source);
	}
}
