// Stand-in for androidx.core's ActivityCompat (published only as an Android archive whose resources
// need the Android Gradle build): the permission calls are the framework Activity's own.
package androidx.core.app;

import android.app.Activity;

public class ActivityCompat {
    public static boolean shouldShowRequestPermissionRationale(Activity activity, String permission) {
        return activity.shouldShowRequestPermissionRationale(permission);
    }

    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        // No fallback below API 23, unlike androidx.
        activity.requestPermissions(permissions, requestCode);
    }
}
