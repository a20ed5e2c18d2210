/*
 * Lets the game download an APK and install it. StartDownload parses a JSON job, keeps one
 * AndroidDownloader per task id and remembers the last task and URL. GetDownloadStateData reports
 * a task's progress as JSON, and InstallApk and ManualDownload act on the remembered last task.
 * Create must run first, because every downloader and intent uses the application context it
 * stores.
 */
package com.galrodex.dodlib;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.galrodex.download.AndroidDownloader;
import com.galrodex.download.DownloadStateData;
import com.galrodex.utils.DodLog;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;

public class ApkDownloadMgr extends DodLibBaseMgr {

    public ApkDownloadMgr(String title) {
        mTitle = title;
    }

    @Override
    public boolean Create(Activity unityActivity) {
        mContext = unityActivity.getApplicationContext();
        return true;
    }

    /**
     * Expects the keys taskId, url and path. A missing key or malformed text makes getString
     * throw, and the call then returns false with nothing recorded.
     */
    public boolean StartDownload(String strJson) {
        String taskId, url, path;
        try {
            JSONObject json = new JSONObject(strJson);
            taskId = json.getString("taskId");
            url = json.getString("url");
            path = json.getString("path");
        } catch (JSONException e) {
            DodLog.e(DodLog.TAG, "StartDownload bad json: " + strJson);
            return false;
        }
        // Recorded before the busy check, so a repeated request for the same URL still becomes the
        // task that InstallApk and ManualDownload use.
        mLastTaskId = taskId;
        mLastUrl = url;
        AndroidDownloader downloader = GetDownloader(taskId);
        // A second call for a URL this downloader is already fetching returns true without
        // starting another download.
        if (downloader.IsDownloading(url)) {
            return true;
        }
        return downloader.StartDownload(mTitle, url, path);
    }

    public String GetDownloadStateData(String taskId) {
        DownloadStateData data = GetDownloader(taskId).GetCurrStateData();
        // With no known state the result is "". Otherwise the JSON carries five keys, and a null
        // local path is written as "" so that key always holds a string.
        if (data == null) {
            return "";
        }
        try {
            return new JSONObject()
                    .put("localFilePath", data.localFilePath == null ? "" : data.localFilePath)
                    .put("downloadedSize", data.downloadedSize)
                    .put("totalSize", data.totalSize)
                    .put("status", data.status)
                    .put("reason", data.reason)
                    .toString();
        } catch (JSONException e) {
            return "";
        }
    }

    public boolean InstallApk() {
        // Needs an earlier StartDownload with valid JSON, and that task's status must be
        // STATUS_SUCCESSFUL. A task that is still running or has failed returns false.
        if (mLastTaskId == null) {
            return false;
        }
        AndroidDownloader downloader = GetDownloader(mLastTaskId);
        DownloadStateData data = downloader.GetCurrStateData();
        if (data == null || data.status != DownloadManager.STATUS_SUCCESSFUL) {
            return false;
        }
        DownloadManager downloadManager = (DownloadManager) mContext.getSystemService(Context.DOWNLOAD_SERVICE);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(downloadManager.getUriForDownloadedFile(downloader.GetExistDownId()), "application/vnd.android.package-archive");
        // NEW_TASK is required because the intent starts from the application context rather than
        // an activity. The read grant lets the installer open the download's content URI.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        mContext.startActivity(intent);
        return true;
    }

    public boolean ManualDownload(String strVersion) {
        if (mLastUrl == null) {
            return false;
        }
        // Hands the last requested URL to whichever app views it. Returns false until a
        // StartDownload has recorded one.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(mLastUrl));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
        return true;
    }

    private AndroidDownloader GetDownloader(String taskId) {
        AndroidDownloader downloader = mDownloaders.get(taskId);
        if (downloader == null) {
            // Created lazily, one per task id, with its own name; for example task "7" gets
            // "apk_down_id_7".
            downloader = new AndroidDownloader(mContext, "apk_down_id_" + taskId);
            mDownloaders.put(taskId, downloader);
        }
        return downloader;
    }

    private final String mTitle;
    private Context mContext;
    private String mLastTaskId = null;
    private String mLastUrl = null;
    private final HashMap<String, AndroidDownloader> mDownloaders = new HashMap<>();
}
