/*
 * Returns whatever SdkUtils.getMD5Str gives for the same string.
 */
package com.fb.fbtools.libs.http;

import com.qk.ad.sdk.utils.SdkUtils;

public class MD5Tool {

	public static String getMD5Str(String str) {
		return SdkUtils.getMD5Str(str);
	}
}
