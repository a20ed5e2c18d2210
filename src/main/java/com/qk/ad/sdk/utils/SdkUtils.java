/*
 * Static helpers for the ad SDK: request signing with an MD5 hex digest, AES encryption to Base64,
 * reading version and manifest data from the package manager, fetching an advertising id off the
 * calling thread, and logging throwables under one tag.
 */
package com.qk.ad.sdk.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.util.Base64;
import android.util.Log;

import com.qk.ad.sdk.listener.IGetAdIdListener;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Iterator;
import java.util.TreeMap;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class SdkUtils {

	public static final String TAG = "qk.ad.sdk.su";
	public static final String VERSION_NAME = "V1.2.0";
	private static final int VERSION = 120;

	/**
	 * Returns null for a null or empty map; otherwise a TreeMap orders the keys ascending, each
	 * pair is written as key=value&, and the sign key is appended before hashing, e.g. {b=2, a=1}
	 * hashes "a=1&b=2&" plus the key.
	 */
	public static String signData(HashMap<String, Object> data) {
		if (data == null || data.size() == 0) {
			return null;
		}
		TreeMap<String, Object> params = new TreeMap<String, Object>();
		params.putAll(data);
		Iterator<String> iterator = params.keySet().iterator();
		StringBuilder builder = new StringBuilder();
		while (iterator.hasNext()) {
			String key = iterator.next();
			builder.append(key).append("=").append(params.get(key)).append("&");
		}
		builder.append(new SignatureKeyMangerUtils().getSignKey());
		return getMD5Str(builder.toString());
	}

	public static String getMD5Str(String str) {
		MessageDigest messageDigest = null;
		try {
			messageDigest = MessageDigest.getInstance("MD5");
			messageDigest.reset();
			messageDigest.update(str.getBytes("UTF-8"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		byte[] byteArray = messageDigest.digest();
		StringBuffer md5StrBuff = new StringBuffer();
		// Masking with 0xFF turns a signed byte into 0..255 and single-digit values get a leading
		// zero, so -1 becomes "ff" and 10 becomes "0a", giving 32 lowercase hex characters.
		for (int i = 0; i < byteArray.length; i++) {
			if (Integer.toHexString(0xFF & byteArray[i]).length() == 1) {
				md5StrBuff.append("0").append(
						Integer.toHexString(0xFF & byteArray[i]));
			} else {
				md5StrBuff.append(Integer.toHexString(0xFF & byteArray[i]));
			}
		}
		return md5StrBuff.toString();
	}

	@SuppressLint("TrulyRandom")
	public static String encryptAES(String cleartext, String seed)
			throws Exception {
		byte[] rawKey = null;
		try {
			// Key and text bytes use the platform default charset; AES accepts only 16, 24 or 32
			// key bytes, and any other length makes init throw, which is printed and rethrown.
			SecretKeySpec skeySpec = new SecretKeySpec(seed.getBytes(), "AES");
			Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
			cipher.init(Cipher.ENCRYPT_MODE, skeySpec);
			rawKey = cipher.doFinal(cleartext.getBytes());
		} catch (Exception e) {
			System.out.println(e.toString());
			throw e;
		}
		// Base64.DEFAULT adds line breaks, including a trailing one, to the encoded text.
		return Base64.encodeToString(rawKey, Base64.DEFAULT);

	}

	/**
	 * 获取app的版本号
	 * 
	 * @param context
	 * @return int
	 */
	public static int getApplicationVersion(Context context) {
		// Returns the version code, -1 when no package info comes back, and 0 when the package
		// name is not found.
		PackageManager pm = context.getPackageManager();
		try {
			PackageInfo pinfo = pm.getPackageInfo(context.getPackageName(), 0);
			if (pinfo == null) {
				return -1;
			}

			return pinfo.versionCode;

		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return 0;
		}

	}

	/**
	 * Same lookup as getApplicationVersion but as text, with an empty string on failure.
	 */
	public static String getVersionCode(Context context) {
		PackageManager pm = context.getPackageManager();
		PackageInfo pInfo = null;
		String str = "";
		try {
			pInfo = pm.getPackageInfo(context.getPackageName(), 0);
			str = pInfo.versionCode + "";
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
		return str;
	}

	public static String getVersionName(Context context) {
		PackageManager pm = context.getPackageManager();
		PackageInfo pInfo = null;
		String str = "";
		try {
			pInfo = pm.getPackageInfo(context.getPackageName(), 0);
			str = pInfo.versionName;
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
		return str;
	}

	public static int getVersion() {
		return VERSION;
	}

	/**
	 * 获取谷歌广告ID
	 * 
	 * @param context
	 * @param getAdIdListener
	 */
	public static void setGoogleAdId(final Context context,
			final IGetAdIdListener getAdIdListener) {
		// The lookup runs on the pool, so the listener is called on a pool thread, with an empty
		// id if anything throws.
		ThreadPoolUtils.getInstance().execute(new Runnable() {

			@Override
			public void run() {
				try {
					String adId = AdvertisingIdUtils.getGoogleAID(context,
							getAdIdListener);
					getAdIdListener.onReturn(adId);
				} catch (Exception e) {
					getAdIdListener.onReturn("");
					SdkUtils.printThrowableInfo(e);
				}
			}
		});
	}

	/**
	 * Writes the whole stack trace as one debug log message between begin and end markers.
	 */
	public static void printThrowableInfo(Throwable throwable) {
		Log.d(TAG, "====printThrowableInfo begin====");
		StringWriter sw = new StringWriter();
		PrintWriter pw = new PrintWriter(sw);
		throwable.printStackTrace(pw);
		Log.d(TAG, sw.toString());
		Log.d(TAG, "====printThrowableInfo end====");
	}

	public static String getMetaData(Activity activity, String key) {
		String value = "";
		try {
			ApplicationInfo info = activity.getPackageManager()
					.getApplicationInfo(activity.getPackageName(),
							PackageManager.GET_META_DATA);
			// GET_META_DATA is needed for metaData to be filled in; with no meta-data bundle the
			// result is an empty string.
			value = info.metaData == null ? "" : info.metaData.getString(key);
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
		Log.d(TAG, "metaData = " + value);
		return value;
	}

}
