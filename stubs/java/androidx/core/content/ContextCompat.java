// Stand-in for androidx.core's ContextCompat (published only as an Android archive whose resources
// need the Android Gradle build): the permission check is the framework Context's own.
package androidx.core.content;

import android.content.Context;

public class ContextCompat {
    public static int checkSelfPermission(Context context, String permission) {
        // Unlike androidx, a null permission is not checked.
        return context.checkSelfPermission(permission);
    }
}
