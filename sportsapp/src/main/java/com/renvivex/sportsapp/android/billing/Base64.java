package com.renvivex.sportsapp.android.billing;

/**
 * Base64 as the store and the media feeds send it.
 */
public class Base64 {
	/**
	 * @throws IllegalArgumentException when the text is not Base64
	 */
	public static byte[] decode(String s) {
		return android.util.Base64.decode(s, android.util.Base64.DEFAULT);
	}
}
