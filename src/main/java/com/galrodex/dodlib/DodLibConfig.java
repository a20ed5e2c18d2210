/*
 * Process-wide settings read from the application's meta-data bundle obtained through
 * PlatformConfig. Init copies each known key into a static field only when the bundle holds it, so
 * absent keys keep the defaults declared at the bottom. It then fetches the app label as the APK
 * title. DodLib reads the module flags to choose which managers it builds. GetConfigBytesConfig
 * lazily loads and caches a JSON asset chosen by platform name.
 */
package com.galrodex.dodlib;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.os.Bundle;

import com.galrodex.platform.PlatformConfig;
import com.galrodex.utilities.DodBaseContext;
import com.galrodex.utils.DodLog;

import java.io.InputStream;

import org.json.JSONObject;

public class DodLibConfig {

    public static boolean Init() {
        Bundle bundle = PlatformConfig.GetMetaData();
        String sKey = "";
        // A missing bundle leaves every field at its default and reports failure, which makes
        // DodLib.Create fail.
        if (bundle == null) {
            return false;
        }
        try {
            sKey = DodLibMeta.DOD_PLATFORM_NAME;
            if (bundle.containsKey(sKey)) {
                mPlatformName = bundle.getString(sKey);
            }

            sKey = DodLibMeta.DOD_CHANNEL_NAME;
            if (bundle.containsKey(sKey)) {
                mChannnelName = bundle.getString(sKey);
            }

            sKey = DodLibMeta.isSDKVersion;
            if (bundle.containsKey(sKey)) {
                mIsSDKVersion = bundle.getBoolean(sKey);
            }
            sKey = DodLibMeta.PackageID;
            if (bundle.containsKey(sKey)) {
                mPackageID = bundle.getInt(sKey);
            }

            // Module flags and the title are read only after the scalar keys. An exception
            // anywhere returns false but keeps the values already stored.
            DodLibConfig.ReadModuleOpen(bundle);
            LoadApkTitle();
            return true;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return false;
    }

    private static void ReadModuleOpen(Bundle bundle) {
        String sKey = "";

        sKey = DodLibMeta.HaveDodNative;
        if (bundle.containsKey(sKey)) {
            mHaveDodNative = bundle.getBoolean(sKey);
        }

        sKey = DodLibMeta.HaveLbs;
        if (bundle.containsKey(sKey)) {
            mHaveLbs = bundle.getBoolean(sKey);
        }

        sKey = DodLibMeta.HaveHotIl2cpp;
        if (bundle.containsKey(sKey)) {
            mHaveHotIl2cpp = bundle.getBoolean(sKey);
        }

        sKey = DodLibMeta.HaveCdnDownload;
        if (bundle.containsKey(sKey)) {
            mHaveCdnDownload = bundle.getBoolean(sKey);
        }
    }

    private static void LoadApkTitle() {
        // Reset first so that every early break leaves an empty title, whether there is no
        // application context yet or the package cannot be found.
        mApkTitle = "";
        do {
            try {
                Context context = DodBaseContext.GetApplicationContext();
                if (context == null) {
                    break;
                }
                PackageManager pm = context.getPackageManager();
                ApplicationInfo applicationInfo = pm.getApplicationInfo(context.getPackageName(), 0);
                if (applicationInfo != null) {
                    mApkTitle = (String) pm.getApplicationLabel(applicationInfo);
                } else {
                    break;
                }
            } catch (PackageManager.NameNotFoundException e) {
                break;
            }
        } while (false);
    }

    public static String GetPlatformName() {
        return mPlatformName;
    }

    public static String GetChannelName() { return mChannnelName; }

    public static boolean IsSDKVersion() {
        return mIsSDKVersion;
    }

    public static int GetPackageID() {
        return mPackageID;
    }

    public static boolean IsHaveDodNative() { return mHaveDodNative; }
    public static boolean IsHaveLbs() { return mHaveLbs; }
    public static boolean IsHaveCdnDownload() { return mHaveCdnDownload; }
    public static boolean HaveHotIl2cpp() { return mHaveHotIl2cpp; }

    public static String GetApkTitle() { return mApkTitle; }

    public static JSONObject GetConfigBytesConfig() {
        // Only a successful parse is cached. After a failure the field stays null and the next
        // call tries the asset again.
        if (mConfigBytesConfig != null) {
            return mConfigBytesConfig;
        }
        do {
            try{
                String name = "Config.bytes";
                // Example: platform name X selects the asset Config_X.bytes, while an empty name
                // falls back to Config.bytes.
                if (!GetPlatformName().isEmpty()) {
                    name = String.format ("Config_%s.bytes", GetPlatformName());
                }

                // Needs the game activity from DodBaseContext; without it the method returns null
                // and leaves the cache untouched.
                Context activity = DodBaseContext.GetGameActivity();
                if (activity == null) {
                    break;
                }

                AssetManager assetManager = activity.getResources().getAssets();
                InputStream open = assetManager.open (name);

                String text = DodLibUtil.ReadText(open);
                mConfigBytesConfig = new JSONObject(text);
            } catch (Exception ex) {
                DodLog.e(DodLog.TAG, "read asset failed: " + ex.toString());
                mConfigBytesConfig = null;
                break;
            }
        } while (false);
        return mConfigBytesConfig;
    }

    //平台名
    private static String mPlatformName = "";
    //渠道名
    private static String mChannnelName = "";
    private static boolean mIsSDKVersion = false;
    //配表中的不同游戏ID
    private static int mPackageID = 0;
    private static String mApkTitle = "";
    /**
     * The native module is the only one enabled by default; the others stay off unless the
     * meta-data turns them on.
     */
    private static boolean mHaveDodNative = true;
    private static boolean mHaveLbs = false;
    private static boolean mHaveCdnDownload = false;
    private static boolean mHaveHotIl2cpp = false;

    private static JSONObject mConfigBytesConfig = null;
}
