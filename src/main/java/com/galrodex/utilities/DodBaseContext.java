package com.galrodex.utilities;

import android.app.Activity;
import android.content.Context;

/**
 * The game's activity and Unity's persistent data dir, handed over by DodLib.Create, for the code
 * that has no context of its own (config, meta-data, download paths).
 */
public class DodBaseContext {

    /**
     * Static: the last call wins, and the activity is held until Init runs again.
     */
    public static void Init(Activity gameActivity, String dataDir) {
        mGameActivity = gameActivity;
        mDataDir = dataDir;
    }

    public static Activity GetGameActivity() {
        return mGameActivity;
    }

    /**
     * Returns null before Init. The application context outlives the activity.
     */
    public static Context GetApplicationContext() {
        return mGameActivity == null ? null : mGameActivity.getApplicationContext();
    }

    public static String GetDataDir() {
        return mDataDir;
    }

    private static Activity mGameActivity = null;
    private static String mDataDir = null;
}
