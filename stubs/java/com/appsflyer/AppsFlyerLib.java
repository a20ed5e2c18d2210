// Stand-in for the AppsFlyer SDK's AppsFlyerLib (the SDK is not here): each call writes what it got
// with android.util.Log under the tag "AppsFlyerSDK", so a run can read it.
package com.appsflyer;

import android.content.Context;
import android.util.Log;

import java.util.Map;
import java.util.TreeMap;

public class AppsFlyerLib {
    public static final String TAG = "AppsFlyerSDK";
    private static final AppsFlyerLib INSTANCE = new AppsFlyerLib();

    public static AppsFlyerLib getInstance() {
        return INSTANCE;
    }

    public void init(String devKey, AppsFlyerConversionListener listener, Context context) {
        Log.i(TAG, "init " + devKey);
    }

    public void start(Context context) {
        Log.i(TAG, "start");
    }

    public void setDebugLog(boolean debug) {
        Log.i(TAG, "setDebugLog " + debug);
    }

    public void setCustomerUserId(String id) {
        Log.i(TAG, "setCustomerUserId " + id);
    }

    public void logEvent(Context context, String eventName, Map<String, Object> values) {
        // Only logs the event, keys sorted; the real SDK sends it to AppsFlyer.
        Log.i(TAG, "logEvent " + eventName + " " + new TreeMap<>(values));
    }
}
