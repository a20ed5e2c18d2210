/*
 * Runtime permission helper held by DodLib. Create stores the activity and, by reflection,
 * collects every name declared as a public static field of Manifest.permission.
 * IsPermissionGranted requests only names in that set. It shows the caller's toast text when a
 * rationale is due or a request is denied. onRequestPermissionsResult, relayed from DodLib,
 * handles only this class's own request code.
 */
package com.galrodex.dodlib;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.lang.reflect.Field;
import java.util.HashSet;
import java.util.Set;

public class DodPermission extends DodLibBaseMgr {

    @Override
    public boolean Create(Activity unityActivity) {
        mActivity = unityActivity;
        initializePermissionsMap();
        return true;
    }

    private void initializePermissionsMap() {
        Field[] fields = Manifest.permission.class.getFields();
        for (Field field : fields) {
            String name = null;
            try {
                // Static fields ignore the object argument, so the empty string only fills the
                // parameter.
                name = (String)field.get("");
            } catch (IllegalAccessException | IllegalArgumentException e) {
                // Do nothing: an instance field (the test host adds one) has no static value.
            }
            mPermissions.add(name);
        }
    }

    public boolean IsPermissionGranted(String permission, String toastDesc) {
        // Below Android 6.0 permissions are granted at install, so no runtime check is needed.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }

        if (mActivity == null) {
            return false;
        }

        mToastDesc = toastDesc;

        // A name outside the collected set is reported as granted without a request, so custom
        // permissions pass through.
        boolean shouldRequest = (ContextCompat.checkSelfPermission(mActivity, permission)
                != PackageManager.PERMISSION_GRANTED) && mPermissions.contains(permission);
        if (!shouldRequest) {
            return true;
        }

        if (ActivityCompat.shouldShowRequestPermissionRationale(mActivity, permission)) {
            Toast.makeText(mActivity, mToastDesc, Toast.LENGTH_LONG).show();
        } else {
            ActivityCompat.requestPermissions(mActivity,
                    new String[]{permission},
                    DOD_PERMISSIONS_REQUEST_CODE);
        }
        // False means either a rationale toast was shown or a request is pending; the result
        // arrives later through onRequestPermissionsResult.
        return false;
    }

    //检查并请求麦克风权限
    public boolean CheckAndRequesetMicroPhonePermission(){
        final String  permisstion = Manifest.permission.RECORD_AUDIO; //"android.permission.RECORD_AUDIO"
        // Reports the state before any request. It uses request code 0, which
        // onRequestPermissionsResult ignores, and it needs Create to have stored the activity.
        boolean havePermission = ContextCompat.checkSelfPermission(mActivity.getApplicationContext(), permisstion)
                == PackageManager.PERMISSION_GRANTED;
        if ( !havePermission) {
            ActivityCompat.shouldShowRequestPermissionRationale(mActivity,permisstion);
            int requestCode = 0;
            ActivityCompat.requestPermissions(mActivity,new String[]{permisstion},requestCode);
        }

        return havePermission;
    }

    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions,
                                           int[] grantResults) {
        switch (requestCode) {
            case DOD_PERMISSIONS_REQUEST_CODE:
                // An empty result array, as from an interrupted request, still shows the toast;
                // otherwise one toast appears per denied entry.
                if (grantResults.length == 0) {
                    Toast.makeText(mActivity, mToastDesc, Toast.LENGTH_LONG).show();
                    return;
                }

                for (int i = 0; i < permissions.length && i < grantResults.length; i++) {
                    if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                        Toast.makeText(mActivity, mToastDesc, Toast.LENGTH_LONG).show();
                    }
                }
        }
    }

    private Activity mActivity;
    private final int DOD_PERMISSIONS_REQUEST_CODE = 451365;
    /**
     * Last text given to IsPermissionGranted, reused by the result callback.
     */
    private String mToastDesc;
    final private Set<String> mPermissions = new HashSet<>();
}
