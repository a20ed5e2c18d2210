/*
 * Builds download file names and paths from a URL and the base data directory.
 */
package com.galrodex.download;

import android.content.Context;

import com.galrodex.utilities.DodBaseContext;

public class AndroidDownUtil {
	public static String GetUrlFileName(String url)
	{
		int index = url.lastIndexOf ( "/" );
		if ( index <= 0 ) {
			return null;
		}
		
		return url.substring ( index + 1 );																	
	}
	
	public static String GetDownFullFilePath(Context ctx,String relatePath )
	{
		String fullPath = null;
		String dataDir = DodBaseContext.GetDataDir ();
		if ( dataDir != null ) {
			fullPath = dataDir + "/" + relatePath;
		}
	
		return fullPath;																	
	}
}
