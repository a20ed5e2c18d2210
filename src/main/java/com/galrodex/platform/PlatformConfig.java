package com.galrodex.platform;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.galrodex.utilities.DodBaseContext;

public class PlatformConfig {

    /**
     * The app's manifest meta-data; null when there is none or no context has been handed over yet.
     */
    public static Bundle GetMetaData() {
        // Goes through DodBaseContext, so this returns null until DodLib.Create has run.
        Context context = DodBaseContext.GetApplicationContext();
        if (context == null) {
            return null;
        }
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // metaData is null itself when the manifest has no meta-data entries.
            return info.metaData;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
