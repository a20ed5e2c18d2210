/*
 * Starts the Mono-based native runtime. Create loads three native libraries and decides whether
 * Mono assemblies come from the downloaded data directory or from the APK. It passes that choice
 * and the StreamingAssets/ab path to SetupNative, then registers a fixed list of assembly names.
 * The choice compares the root version packed in the APK with the downloaded one. Destroy hands
 * teardown to the native side.
 */
package com.galrodex.dodlib;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetManager;
import android.util.Log;

import com.galrodex.utils.DodLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

import org.json.JSONObject;

public class DodNative extends DodLibBaseMgr {

    public DodNative(String basePath) {
        m_basePath = basePath;
    }

    @Override
    public boolean Create(Activity unityActivity) {
        // The block never breaks, and Create reports success whatever the native calls return.
        do {
            String inputBasePath = null;
            System.loadLibrary("xzlib");
            System.loadLibrary("galrodex");
            System.loadLibrary("mono");

            inputBasePath = m_basePath;

            inputBasePath += "/StreamingAssets/ab/";
            // Must run before SetupNative because it sets the flag that is passed as 1 or 0.
            ReadNeedLoadMonoFromSdcard(unityActivity, m_basePath);
            SetupNative(inputBasePath, (mReadMonoFromSdcard ? 1 : 0));

            // Assembly names are registered only after setup has received the data path.
            RegistMonoDll();
        } while (false);

        return true;
    }

    @Override
    public void Destroy() {
        DestroyNative();
    }

    private void RegistMonoDll() {
        AddMonoDll("Assembly");
        AddMonoDll("GameBase");
        AddMonoDll("GameProto");
        AddMonoDll("GameLogic");
        AddMonoDll("GameNative");
        AddMonoDll("BattleCore");
        AddMonoDll("Dod");
    }

    private void ReadNeedLoadMonoFromSdcard(Context activity, String dataDir) {
        String appRootVersion = "";
        String needRootVersion = "";
        InputStream open = null;

        try {
            AssetManager assetManager = activity.getResources().getAssets();
            open = assetManager.open("ab/root.bytes");

            String rootText = DodLibUtil.ReadText(open);
            JSONObject jObject = new JSONObject(rootText);
            appRootVersion = jObject.getString("ver");
        } catch (Exception ex) {
            Log.e("galrodex", "Read app inner root failed:" + ex.toString());
        }

        try {
            File file = new File(dataDir + "/StreamingAssets/ab/root.bytes");
            open = new FileInputStream(file);

            String rootText = DodLibUtil.ReadText(open);
            JSONObject jObject = new JSONObject(rootText);
            needRootVersion = jObject.getString("ver");
        } catch (Exception ex) {
            Log.e("galrodex", "Read asset root failed:" + ex.toString());
        }

        // With no downloaded version, the APK copy is used. Otherwise the data directory wins
        // whenever the downloaded version is newer or either version is not two dot-separated
        // parts.
        if (!needRootVersion.isEmpty()) {
            mReadMonoFromSdcard = !CompareAbVersion(appRootVersion, needRootVersion);
            DodLog.e(DodLog.TAG, "CompareAbVersion " + appRootVersion + " sd "+ needRootVersion
                    + ", result: " + mReadMonoFromSdcard);
        } else {
            mReadMonoFromSdcard = false;
        }
    }

    //比较ab包版本号(主版号.次版号)，主版号相同则需要比较次版本号
    private boolean CompareAbVersion(String appVer, String needVer) {
        // Returns true when the APK version is at least the needed one. Example: app 3.4 against
        // need 3.5 has equal majors and 4 < 5, so false. 2.9 against 3.0 fails on the major, so
        // false. 3.4 against 3.4 gives true.
        String[] appVerList = appVer.split("\\.");
        if (appVerList.length != 2) {
            return false;
        }
        String[] needVerList = needVer.split("\\.");
        if (needVerList.length != 2) {
            return false;
        }
        try {
            if (Integer.parseInt(appVerList[0]) == Integer.parseInt(needVerList[0])) {
                if (Integer.parseInt(appVerList[1]) < Integer.parseInt(needVerList[1])) {
                    return false;
                }
            }
            else if (Integer.parseInt(appVerList[0]) < Integer.parseInt(needVerList[0])) {
                return false;
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        return true;
    }

    /**
     * Set by ReadNeedLoadMonoFromSdcard; true means Mono assemblies load from the data directory.
     */
    private boolean mReadMonoFromSdcard = false;
    private native int SetupNative(String dataDir, int sdCard);
    private native int DestroyNative();
    private native void AddMonoDll(String dll);

    private String m_basePath;
}
