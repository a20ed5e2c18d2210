package com.qk.ad.sdk.utils;

public class SignatureKeyMangerUtils {
	// set by the app
	public static String sSignKey = "";

	/**
	 * An instance method over a static field, so every instance returns the same key.
	 */
	public String getSignKey() {
		return sSignKey;
	}
}
