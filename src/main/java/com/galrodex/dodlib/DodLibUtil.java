/*
 * Stream helpers that return whole contents as a string or a byte array.
 */
package com.galrodex.dodlib;

import android.content.Context;
import android.content.res.AssetManager;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class DodLibUtil {
    /**
     * Reads byte by byte, decodes with the platform default charset and closes the stream. On any
     * exception it returns a fixed non-empty message instead of throwing, so callers that parse
     * JSON then fail at the parse.
     */
    public static String ReadText(InputStream inStream) {
        try (inStream) {
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            int j;
            while ((j = inStream.read()) != -1) {
                outputStream.write(j);
            }
            return outputStream.toString();
        }catch (Exception e) {
            return "读写失败";
        }
    }

    /**
     * Copies an APK asset in 1024-byte chunks; a read error keeps the bytes gathered so far.
     */
    public static byte[] LoadStreamAssetFile(Context context, String fileName) {
        AssetManager assetManager = context.getResources().getAssets();
        InputStream open = null;
        try {
            open = assetManager.open(fileName);
        } catch (IOException e) {
            Log.v("unity", e.getMessage());
        }
        BufferedInputStream bis = new BufferedInputStream(open);

        ByteArrayOutputStream bos = new ByteArrayOutputStream(1024);
        byte[] buff = new byte[1024];
        int count = -1;
        try {
            while ((count = bis.read(buff)) != -1) {
                bos.write(buff, 0, count);
            }
            bis.close();
            open.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return bos.toByteArray();
    }
}
