/*
 * Holds one DownloadManager row: byte counts, status, reason, and completed file path.
 */
package com.galrodex.download;

public class DownloadStateData {
 	public String localFilePath	= null;
 	public int	  downloadedSize  	= 0;
 	public int	  totalSize			= 0;
 	public int	  status 			= 0;
 	public int	  reason			= 0;
}
