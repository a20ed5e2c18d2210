/*
 * Wraps the system DownloadManager so that one download per key is tracked across app restarts.
 * The download id and its URL are kept in default shared preferences under the given key and the
 * key plus "_url". StartDownload first stops any earlier tracked download, clears an old file,
 * enqueues the request and then records the new id. The status queries read that stored id back
 * and look up its row in DownloadManager.
 */
package com.galrodex.download;

import android.app.DownloadManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.util.Log;

import java.io.File;

public class AndroidDownloader {

	Context  mContext;
	/**
	 * If this is null, stored ids read as 0 and SetDownId writes nothing, so no download is ever
	 * tracked.
	 */
	String	 mProgDownIdKey	 = null;
	String	 mProgDownUrlKey = null;

	public AndroidDownloader(Context cxt,String downloadIdKey)
	{
		Init ( cxt, downloadIdKey );
	}
	
	/**
	 * True for running, paused or pending. False when no id is stored or the system has no row for
	 * it.
	 */
	public boolean IsDownloading()
	{
		DownloadStateData downData = GetCurrStateData ();
		if ( downData != null ) {
			return IsDownloadingStatus ( downData.status );
		}
		
		return false;
	}
	
	/**
	 * Also requires the stored URL to equal targetUrl exactly, so the same file under a different
	 * query string counts as not downloading.
	 */
	public boolean IsDownloading(String targetUrl)
	{
		long downId = GetExistDownId ();
		if ( downId <= 0 ) {
			return false;
		}
	 	
		DownloadStateData downFileData = GetDownStateData ( downId );
		if ( downFileData == null ) {
			return false;
		}
		
	 	String currDownUrl = GetExistDownUri ();
	 	if ( !currDownUrl.equals ( targetUrl ) ) {
	 		return false;
	 	}
	 		
		return IsDownloadingStatus ( downFileData.status );
	}
	
	public boolean StartDownload(String title,String downUrl,String downPath)
	{
		// Keeps a single tracked download per key. A finished download keeps its file, because
		// DoStopDownload skips it.
		StopDownload();
		
		String fileName  = AndroidDownUtil.GetUrlFileName ( downUrl );
		// The file that setDestinationInExternalFilesDir below writes to.
		String fullPath  = new File ( mContext.getExternalFilesDir ( downPath ), fileName ).getPath ();
		
		File file = new File ( fullPath );
		// Clears a leftover file so the new download writes to an empty destination.
		if ( file.exists () ) {
			file.delete ();
			Log.e ( "galrodex", "delete last down file: " + fullPath );
		}
		else {
			Log.e ( "galrodex", "file not downloaded, reload all: " + fullPath );
		}
		
		Uri downloadUri = Uri.parse ( downUrl );
		if ( downloadUri == null ) {
			Log.e ( "galrodex", "invalid download uri:" + downUrl );
			return false;
		}
		
		DownloadManager.Request request = new DownloadManager.Request ( downloadUri );
		request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE 
                | DownloadManager.Request.NETWORK_WIFI);  
		
		request.setVisibleInDownloadsUi ( true );
		request.setMimeType ( "application/vnd.android.package-archive" );
		request.setNotificationVisibility ( DownloadManager.Request.VISIBILITY_VISIBLE );
		request.setDestinationInExternalFilesDir ( mContext,downPath, fileName );
		request.setTitle ( title );
		DownloadManager mDownloadManager = (DownloadManager) mContext.getSystemService ( Context.DOWNLOAD_SERVICE );
		long downloadId = mDownloadManager.enqueue ( request );
	 	if ( downloadId <= 0 ) {
	 		Log.e ( "galrodex","DownloadManager enqueue failed: " + downUrl );
	 		return false;
	 	}
	 	
	 	// The id is stored only after enqueue succeeded, so a stored id always names a request
	 	// that was accepted.
	 	SetDownId ( downloadId,downUrl );
	 	
		return true;
	}
	
	public void StopDownload()
	{
		long downloadId = GetExistDownId ();
		if ( downloadId > 0 ) {
			DoStopDownload ( downloadId );
			ResetDownId ();
		}
	}
	
	/**
	 * Returns 0 when there is no key, no preferences, or nothing stored. Callers treat any value
	 * of 0 or below as no download.
	 */
	public long GetExistDownId()
	{
		if ( mProgDownIdKey == null ) {
			return 0;
		}
		
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences ( mContext );
	 	if ( pref == null ) {
	 		Log.e ( "galrodex","getDefaultSharedPreferences failed" );
	 		return 0;
	 	}
	 	
	 	return pref.getLong ( mProgDownIdKey , 0 );
	}
	
	/**
	 * Null when nothing was ever stored. After ResetDownId it is an empty string.
	 */
	public String GetExistDownUri()
	{
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences ( mContext );
	 	if ( pref == null ) {
	 		Log.e ( "galrodex","getDefaultSharedPreferences failed" );
	 		return null;
	 	}
	 	
	 	return pref.getString ( mProgDownUrlKey , null );
	}
	

	public DownloadStateData GetCurrStateData()
	{
		long downId = GetExistDownId ();
		if ( downId  > 0 ) {
			return GetDownStateData ( downId );
		}
	
		return null;
	}
	
	
	/**
	 * For the key "apk_down", the URL is stored under "apk_down_url".
	 */
	private void Init(Context cxt,String downloadIdKey)
	{
		mContext 		= cxt;
		
		mProgDownIdKey 	= downloadIdKey;
		mProgDownUrlKey = mProgDownIdKey + "_url";
	}
	
	/**
	 * Returns null when the system has no row for downId. A reason is read only for paused or
	 * failed rows.
	 */
	private DownloadStateData GetDownStateData(long downId)
	{
		DownloadManager downloadManager = (DownloadManager) mContext.getSystemService ( Context.DOWNLOAD_SERVICE );
		DownloadStateData per = null;

	 	DownloadManager.Query query = new DownloadManager.Query ();
	 	query    = query.setFilterById ( downId );
	 
	 	Cursor c = null;
	 	try {
	 		c = downloadManager.query ( query );
	 		if ( c != null && c.moveToFirst () ) {
	 			per   			= new DownloadStateData ();
	 			int downloaded 	= c.getInt ( c.getColumnIndexOrThrow ( DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR ) );
	 			// DownloadManager reports -1 here until the size is known.
	 			int totalSize  	= c.getInt ( c.getColumnIndexOrThrow ( DownloadManager.COLUMN_TOTAL_SIZE_BYTES ) );
	 			int nStatus 	= c.getInt ( c.getColumnIndex ( DownloadManager.COLUMN_STATUS ) );
	 			int nFailReason = 0;
	 			if ( nStatus == DownloadManager.STATUS_PAUSED || nStatus == DownloadManager.STATUS_FAILED ) {
	 				nFailReason = c.getInt ( c.getColumnIndex ( DownloadManager.COLUMN_REASON ) );
	 			}
	 			else if ( nStatus == DownloadManager.STATUS_SUCCESSFUL ) {
	 				Uri uri = downloadManager.getUriForDownloadedFile ( downId );
	 				if ( uri == null ) {
	 					// downloaded file is gone, report an unknown status
	 					nStatus = 0;
	 				}
	 				else {
	 					// the file itself: since API 24 the uri above is a content uri, not the file's
	 					per.localFilePath = Uri.parse ( c.getString ( c.getColumnIndexOrThrow ( DownloadManager.COLUMN_LOCAL_URI ) ) ).getPath ();
	 				}
	 			}
	 			
	 			per.downloadedSize	= downloaded;
	 			per.totalSize		= totalSize;
	 			per.status 			= nStatus;
	 			per.reason			= nFailReason;
 			}
 		}
		finally {
	 		// Runs even when getColumnIndexOrThrow throws, so the cursor is always closed.
	 		if ( c != null ) {
	 			c.close ();
			}
	 	}
	 	
	 	return per;
	}
	
	/**
	 * Completed downloads are skipped because DownloadManager.remove would also delete the
	 * downloaded file.
	 */
	private void DoStopDownload(long downloadId)
	{
		DownloadStateData stateData = this.GetDownStateData ( downloadId );
		if ( stateData != null && stateData.status == DownloadManager.STATUS_SUCCESSFUL ) {
			Log.e ( "galrodex","file is downloaded success, dont remove: " + (stateData.localFilePath!= null?stateData.localFilePath:"null") );
			return;
		}
		
		DownloadManager downloadManager = (DownloadManager) mContext.getSystemService ( Context.DOWNLOAD_SERVICE );
		downloadManager.remove ( downloadId );
	}
	
	/**
	 * Writes 0 instead of removing the keys. GetExistDownId then reads 0, which every caller
	 * treats as no download.
	 */
	private void ResetDownId()
	{
		SetDownId ( 0,"" );
	}
	
	private void SetDownId(long downloadId,String downUrl)
	{
		if ( mProgDownIdKey == null ) {
			return;
		}
		
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences ( mContext );
	 	if ( pref == null ) {
	 		Log.e ( "galrodex","getDefaultSharedPreferences failed" );
	 		return;
	 	}
	 	
	 	SharedPreferences.Editor editor = pref.edit ();
	 	editor.putLong ( mProgDownIdKey,downloadId );
	 	editor.putString ( mProgDownUrlKey,downUrl );
	 	// commit writes synchronously, so an immediate GetExistDownId sees the new id.
	 	editor.commit ();
	}
	
	private boolean IsDownloadingStatus(int status)
	{
		if ( status == DownloadManager.STATUS_RUNNING || status == DownloadManager.STATUS_PAUSED || status == DownloadManager.STATUS_PENDING ) {
		return true;
		}
					
		return false;
	}
}
