// Stand-in for androidx.appcompat's AppCompatActivity (published only as an Android archive whose
// resources need the Android Gradle build): a plain framework Activity.
package androidx.appcompat.app;

import android.app.Activity;

/**
 * Adds nothing to Activity, unlike AppCompat.
 */
public class AppCompatActivity extends Activity {
}
