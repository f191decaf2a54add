package com.quavelia.ysb.utlis;

import java.security.MessageDigest;

/**
 * MD5 of a text, as the server keeps the passwords.
 */
public class MD5Util {
	/**
	 * @return the MD5 of the UTF-8 bytes of str as 32 lowercase hex digits
	 */
	public static String string2MD5(String str) {
		try {
			byte[] md5 = MessageDigest.getInstance("MD5").digest(str.getBytes("UTF-8"));
			StringBuilder hex = new StringBuilder();
			for (byte b : md5) {
				hex.append(Character.forDigit((b >> 4) & 0xf, 16));
				hex.append(Character.forDigit(b & 0xf, 16));
			}
			return hex.toString();
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}
}
