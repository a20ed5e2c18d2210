/*
 * Single entry object that the Unity activity drives. Create sets up the shared base context,
 * loads DodLibConfig and builds the manager list from the module flags. It then calls each
 * manager's Create in the order added, stopping at the first failure. Later calls are forwarded to
 * the matching manager, and each forwarder returns a fixed fallback such as false, 0 or an empty
 * string when its manager was never built. Destroy hands teardown to every listed manager in the
 * same order.
 */
package com.galrodex.dodlib;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;

import com.galrodex.utilities.DodBaseContext;
import com.galrodex.utils.DodLog;

import java.util.ArrayList;
import java.util.Locale;

public class DodLib {

    public void onActivityResult(int requestCode, int resultCode, Intent data) { }

    /**
     * Relays permission results to DodPermission; results that arrive before Create has built it
     * are dropped.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (mPermission != null) {
            mPermission.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Any failed step falls through to return false. The manager list may already be filled at
     * that point, so Destroy still reaches every manager constructed.
     */
    public boolean Create(Activity unityActivity, String publicDataPath) {
        DodBaseContext.Init(unityActivity, publicDataPath);
        DodLog.i(DodLog.TAG, "-------------------DodLib start create, dataDir:" + publicDataPath);
        // This application context backs asset loading, media scanning and the clipboard, so those
        // methods need Create to have run first.
        mAppContext = unityActivity.getApplicationContext();
        mActivity = unityActivity;
        mDataDir = publicDataPath;
        do {
            if (! DodLibConfig.Init()) {
                DodLog.e(DodLog.TAG, "DodLibConfig init failed");
                break;
            }

            if (! CreateAllMgr(unityActivity, publicDataPath)) {
                break;
            }

            if (! InitAllMgr()) {
                break;
            }

            return true;
        } while (false);

        return false;
    }

    public void Destroy() {
        // Calls Destroy on every listed manager in registration order; managers without their own
        // override do nothing.
        int nCount = mListMgr.size();
        for (int nIdx = 0; nIdx < nCount; ++nIdx) {
            mListMgr.get(nIdx).Destroy();
        }
    }

    public DodDeviceMgr GetDeviceMgr() {
        return mDevicedMgr;
    }

    public String GetDataDir() { return mDataDir; }

    public boolean ManualDownload(String strVersion) {
        if (mApkDownloader != null) {
            return mApkDownloader.ManualDownload(strVersion);
        } else {
            DodLog.e(DodLog.TAG, "not support apk download");
            return false;
        }
    }
    public boolean StartDownloadProg(String strJson) {
        if (mApkDownloader != null) {
            return mApkDownloader.StartDownload(strJson);
        } else {
            DodLog.e(DodLog.TAG, "not support apk download");
            return false;
        }
    }

    public String GetDownloadStateData(String taskId) {
        if (mApkDownloader != null) {
            return mApkDownloader.GetDownloadStateData(taskId);
        } else {
            return "";
        }
    }

    public boolean InstallApk(String apkPath) {
        if (mApkDownloader != null) {
            return mApkDownloader.InstallApk();
        } else {
            DodLog.e(DodLog.TAG, "not support apk download");
            return false;
        }
    }

    /**
     * 0 is returned both for a real empty battery and when Create has not built the battery
     * manager.
     */
    public int GetBatteryLevel() {
        if (mBatteryMgr != null) {
            return mBatteryMgr.GetBatteryLevel();
        } else {
            DodLog.e(DodLog.TAG, "not support get battery info");
            return 0;
        }
    }

    public void RestartApp(int nDelayTime) {
        if (mRestartMgr != null) {
            mRestartMgr.RestartApp(nDelayTime);
        } else {
            DodLog.e(DodLog.TAG, "Not support RestartApp");
        }
    }

    public boolean IsSDKVersion() {
        return DodLibConfig.IsSDKVersion();
    }

    public boolean CheckMicroPhone() {
        if (mPermission != null) {
            return  mPermission.CheckAndRequesetMicroPhonePermission();
        }
        return false;
    }

    public byte[] LoadStreamAssetFile(String fileName) {
        return DodLibUtil.LoadStreamAssetFile(mAppContext, fileName);
    }

    //Registers the file with the media scanner so it shows up in the media database.
    public void addMedia(String filePath, String mimeType) {
        new MediaScannerWrapper(mAppContext, filePath, mimeType).scan();
    }

    public int GetPackageID() {
        return DodLibConfig.GetPackageID();
    }

    public String GetDefaultLanguage() {
        // Language and region both come from the JVM default locale at call time, not from a value
        // cached at Create.
        return Locale.getDefault().getLanguage();
    }

    public String GetDefaultRegion() {
        return Locale.getDefault().getCountry();
    }

    public void SaveStringToClipboard(String str) {
        ClipboardManager clipboardManager = (ClipboardManager)mAppContext.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clipData = ClipData.newPlainText("qq", str);
        clipboardManager.setPrimaryClip(clipData);
    }

    public boolean checkPermission(String permission, String toastDesc) {
        if (mPermission != null) {
            return mPermission.IsPermissionGranted(permission, toastDesc);
        } else {
            DodLog.e(DodLog.TAG, "not support permmision mgr");
        }
        return false;
    }

    /**
     * Empty when the HaveHotIl2cpp flag left the hot-patch manager unbuilt.
     */
    public String GetArchName() {
        if (m_hotIl2cpp != null) {
            return m_hotIl2cpp.getArchName();
        }
        return "";
    }

    /**
     * Managers start in the order CreateAllMgr added them: native, CDN download and hot IL2CPP
     * when enabled, then battery, APK download, restart, device and permission. The first false
     * stops the loop, so later managers never get Create called.
     */
    private boolean InitAllMgr() {
        int nCount = mListMgr.size();
        for (int nIdx = 0; nIdx < nCount; ++nIdx) {
            DodLibBaseMgr tmpMgr = mListMgr.get(nIdx);
            boolean bSuc = tmpMgr.Create(mActivity);
            if (!bSuc)
            {
                DodLog.e(DodLog.TAG, "DodLib create " + tmpMgr.toString() + " failed");
                return false;
            }
        }
        return true;
    }

    /**
     * The first three managers depend on DodLibConfig flags, so DodLibConfig.Init must have run.
     * The rest are always added, and this method never returns false.
     */
    private boolean CreateAllMgr(Activity unityActivity, String publicDataPath) {
        if (DodLibConfig.IsHaveDodNative()) {
            mNative = new DodNative(publicDataPath);
            AddMgr(mNative);
        }

        if (DodLibConfig.IsHaveCdnDownload()) {
            mCdnDownload = new CdnDownMgr();
            AddMgr(mCdnDownload);
        }

        if (DodLibConfig.HaveHotIl2cpp()) {
            m_hotIl2cpp = new DodHotIl2cpp(publicDataPath);
            AddMgr(m_hotIl2cpp);
        }

        if (DodLibConfig.IsHaveLbs()) {
        }

        mBatteryMgr = new BatteryMgr();
        AddMgr(mBatteryMgr);

        // apk下载管理
        mApkDownloader = new ApkDownloadMgr(DodLibConfig.GetApkTitle());
        AddMgr(mApkDownloader);

        mRestartMgr = new DodRestartMgr();
        AddMgr(mRestartMgr);

        mDevicedMgr = new DodDeviceMgr(publicDataPath);
        AddMgr(mDevicedMgr);

        mPermission = new DodPermission();
        AddMgr(mPermission);

        DodLog.i(DodLog.TAG, "DodLib init success");
        return true;
    }

    private void AddMgr(DodLibBaseMgr mgr) {
        mListMgr.add(mgr);
    }

    public static boolean isFinish   = false;
    private Activity mActivity;
    private Context mAppContext;
    private String                         mDataDir        = null;
    /**
     * Holds every built manager. InitAllMgr and Destroy walk it by index, and the typed fields
     * below point at the same objects for direct forwarding.
     */
    private ArrayList<DodLibBaseMgr>       mListMgr        = new ArrayList<>();
    private ApkDownloadMgr                 mApkDownloader  = null;
    private DodNative                      mNative = null;
    private CdnDownMgr mCdnDownload = null;
    private BatteryMgr mBatteryMgr = null;
    private DodRestartMgr mRestartMgr = null;
    private DodDeviceMgr mDevicedMgr = null;
    private DodPermission mPermission = null;
    private DodHotIl2cpp m_hotIl2cpp = null;
}
