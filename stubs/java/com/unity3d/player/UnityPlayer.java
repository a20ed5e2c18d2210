// Stand-in for the Unity engine's UnityPlayer (the engine is not here): it keeps the game's
// activity and writes every message sent to the game with android.util.Log, so a run can read them.
package com.unity3d.player;

import android.app.Activity;
import android.util.Log;

public class UnityPlayer {
    public static final String TAG = "UnitySendMessage";

    public static Activity currentActivity;

    /**
     * Only logged; Unity calls the named GameObject's method.
     */
    public static void UnitySendMessage(String gameObject, String method, String message) {
        Log.i(TAG, gameObject + " " + method + " " + message);
    }
}
