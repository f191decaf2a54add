package com.quavelia.ysb.utlis;

/**
 * Base64 text of binary data (pictures sent to the server): the standard alphabet, with padding
 * and no line breaks.
 */
public class Base64 {
	public static String encode(byte[] data) {
		return android.util.Base64.encodeToString(data, android.util.Base64.NO_WRAP);
	}
}
