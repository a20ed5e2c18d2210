/*
 * Asks the media scanner to index one file. scan connects, the connected callback requests the
 * scan of the stored path and MIME type, and the completion callback closes the connection.
 */
package com.galrodex.dodlib;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;

public class MediaScannerWrapper implements MediaScannerConnection.MediaScannerConnectionClient {

    public MediaScannerWrapper(Context ctx, String filePath, String mimeType) {
        mPath = filePath;
        mMimeType = mimeType;
        mConnection = new MediaScannerConnection(ctx, this);
    }

    public void scan() {
        mConnection.connect();
    }

    @Override
    public void onMediaScannerConnected() {
        // scanFile needs a live connection, so it is issued here rather than in scan.
        mConnection.scanFile(mPath, mMimeType);
    }

    @Override
    public void onScanCompleted(String path, Uri uri) {
        mConnection.disconnect();
    }

    private final MediaScannerConnection mConnection;
    private final String mPath;
    private final String mMimeType;
}
