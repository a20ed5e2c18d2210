// Stand-in for the Facebook SDK's FacebookSdk (the SDK is not here): it writes every setting it gets
// with android.util.Log, so a run can read them.
package com.facebook;

import android.content.Context;
import android.util.Log;

public class FacebookSdk {
    public static final String TAG = "FacebookSDK";

    public static void sdkInitialize(Context context) {
        // Only logs; the real SDK sets itself up here.
        Log.i(TAG, "sdkInitialize " + context.getPackageName());
    }

    public static void setIsDebugEnabled(boolean enabled) {
        Log.i(TAG, "setIsDebugEnabled " + enabled);
    }

    public static void addLoggingBehavior(LoggingBehavior behavior) {
        Log.i(TAG, "addLoggingBehavior " + behavior);
    }
}
