/*
 * Decides at startup whether to hot-patch the IL2CPP runtime from files downloaded under the base
 * path, and keeps the app's files directory in step with them. Create loads the native libraries,
 * then compares an asset_time mark inside the APK with the one under StreamingAssets/ab. A
 * mismatch deletes the downloaded and copied patch files and skips patching. Otherwise, when both
 * the ABI-specific library and the metadata exist, the root version decides whether to copy them
 * into place. The native HotPatchIl2cpp call then receives the library path in the files
 * directory.
 */
package com.galrodex.dodlib;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.res.AssetManager;
import android.os.Build;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.json.JSONObject;

public class DodHotIl2cpp extends DodLibBaseMgr {

    /**
     * basePath is the directory holding StreamingAssets/ab, whose downloaded files Create
     * inspects.
     */
    public DodHotIl2cpp(String basePath) {
        m_basePath = basePath;
    }

    @Override
    public boolean Create(Activity activity) {

        // All three libraries load before the native GetArchAbi call just below.
        System.loadLibrary("main");
        System.loadLibrary("unity");
        System.loadLibrary("dod_hot_il2cpp");

        Log.e("Unity", "cur archi abi is " + GetArchAbi());
        String sTag = GetArchAbi();

        // GetArchAbi supplies the prefix, so a tag T selects the file T_libil2cpp.so downloaded
        // under baseDir.
        String finalLibPath = sTag + "_libil2cpp.so";

        String baseDir = m_basePath + "/StreamingAssets/ab/";
        String filePath = String.format("%s%s", baseDir, "global-metadata.dat");
        String soPath = String.format("%s%s", baseDir, finalLibPath);
        String assetTimeFile = String.format("%s%s", baseDir, "asset_time.bytes");
        String rootTimeNeed = String.format("%s%s", baseDir, "root.bytes");


        // Copies go to the app's private files directory: the library as libil2cpp.so and the root
        // mark as root.bytes. The patched metadata goes beside the downloaded one as
        // patch-global-metadata.dat.
        String outPath = activity.getApplicationContext().getFilesDir().getPath() + "/";
        String patchPath = baseDir + "patch-global-metadata.dat";
        String realPath = outPath + "libil2cpp.so";
        String rootTimeCur = String.format("%s%s", outPath, "root.bytes");

        //判断apk安装包中的asset_time.bytes 和 资源路径中asset_time.bytes是否相同
        //不同 -> apk升级，此时需要删除补丁文件
        String sApkAssetTime = "";
        String sDataAssetTime = "";
        File filelibil2cpp = new File(soPath);
        File fileGlobal = new File(filePath);
        //read content in assets
        try {
            AssetManager assetManager = activity.getResources().getAssets();
            InputStream open = assetManager.open("ab/asset_time.bytes");
            sApkAssetTime = DodLibUtil.ReadText(open);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        //read content in app path
        try {
            File fileAssetTime = new File(assetTimeFile);
            InputStream open = new FileInputStream(fileAssetTime);
            sDataAssetTime = DodLibUtil.ReadText(open);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // If either read failed, its string stays empty. One failure therefore counts as a
        // mismatch, while two failures compare equal and patching continues.
        if (!sApkAssetTime.equals(sDataAssetTime)) {
            try {
                //delete il2cpp, global-metadata.dat, patch-global-metadata.dat, root.bytes
                if (filelibil2cpp.exists()) {
                    filelibil2cpp.delete();
                }
                if (fileGlobal.exists()) {
                    fileGlobal.delete();
                }
                //删除补丁metadata和root文件
                File filePatch = new File(patchPath);
                if (filePatch.exists()) {
                    filePatch.delete();
                }
                File fileRootCur = new File(rootTimeCur);
                if (fileRootCur.exists()) {
                    fileRootCur.delete();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            // Returns success after the cleanup without calling HotPatchIl2cpp, so no patch is
            // applied on this start.
            return true;
        }

        // Without both downloaded files there is nothing to patch, and Create still reports
        // success.
        if (!filelibil2cpp.exists() || !fileGlobal.exists()) {
            return true;
        }

        //获取包中root version
        String rootNeed = readVerFromRoot(rootTimeNeed);
        String rootCur = readVerFromRoot(rootTimeCur);
        Log.e("Unity", rootNeed + " " + rootCur);
        // Example: a downloaded root ver 5 and a copied ver 4 differ, so the files are copied
        // again. Equal strings skip the copy, including two empty ones from missing or unreadable
        // files.
        if (!rootNeed.equals(rootCur)) {
            //版本不同时将补丁so、root和metadata拷贝到目标位置
            try {
                Log.e("Unity", "start patch so");
                copy(filelibil2cpp, new File(realPath));
                copy(new File(rootTimeNeed), new File(rootTimeCur));
                copy(new File(filePath), new File(patchPath));
            } catch (Exception ex) {
                ex.printStackTrace();
                // no patch from a partial copy; without the root mark the next start copies again
                new File(rootTimeCur).delete();
                return true;
            }
        }
        // Reached when the versions matched or the copy finished; the native side receives the
        // copied library path.
        HotPatchIl2cpp(realPath);
        return true;
    }

    /**
     * Returns the "ver" string of a JSON root file, or an empty string when the file is missing,
     * unreadable, not JSON or lacks that key.
     */
    private String readVerFromRoot(String fileName) {
        try {
            File file = new File(fileName);
            if (!file.exists()) {
                return "";
            }

            InputStream open = new FileInputStream(file);
            String rootText = DodLibUtil.ReadText(open);
            JSONObject jObject = new JSONObject(rootText);
            return jObject.getString("ver");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return "";
    }

    public String getArchName() {
        return GetArchAbi();
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void copy(File source, File target) throws IOException {
        try (InputStream in = new FileInputStream(source)) {
            try (OutputStream out = new FileOutputStream(target)) {
                byte[] buf = new byte[1024];
                int len;
                while ((len = in.read(buf)) > 0) {
                    out.write(buf, 0, len);
                }
            }
        }
    }

    private String m_basePath;

    private native String GetArchAbi();

    private native void HotPatchIl2cpp(String fileName);
}
