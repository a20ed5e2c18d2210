package com.qk.ad.sdk.utils;

import android.content.Context;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.qk.ad.sdk.listener.IGetAdIdListener;

public class AdvertisingIdUtils {
	// The caller hands the returned id to the listener itself.
	public static String getGoogleAID(Context context, IGetAdIdListener listener) {
		// The lookup blocks on Google Play services, so call this off the main thread.
		return AdvertisingIdClient.getAdvertisingIdInfo(context).getId();
	}
}
