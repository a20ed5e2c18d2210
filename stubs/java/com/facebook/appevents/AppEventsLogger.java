// Stand-in for the Facebook SDK's AppEventsLogger: activating the app is written with
// android.util.Log, so a run can read it.
package com.facebook.appevents;

import android.app.Application;
import android.util.Log;

import com.facebook.FacebookSdk;

public class AppEventsLogger {
    /**
     * Only logs here; the SDK also starts app-event tracking.
     */
    public static void activateApp(Application application) {
        Log.i(FacebookSdk.TAG, "activateApp " + application.getPackageName());
    }
}
