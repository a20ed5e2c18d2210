package com.galrodex.example;

import android.os.Looper;

import com.galrodex.platform.MainActivity;
import com.galrodex.platform.PlatformInterface;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start example: does Unity's part and no more. It launches the game's MainActivity under
 * Robolectric, calls a few jobs as the game's scripts would, and prints each message that reaches
 * the game through UnityPlayer.UnitySendMessage. No server is needed: both servers are pointed at a
 * closed port on this machine, so their calls fail quietly.
 *
 * Run: mvn -q test -Dtest=StartExample
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {

    @Test
    public void run() throws Exception {
        // SPGameEvent reads its server url once, when it builds its client, so both properties are
        // set before the activity is built.
        System.setProperty("fbtools.server.url", "http://localhost:9/");
        System.setProperty("appsflyer.server.url", "http://localhost:9/");

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        System.out.println("GetBatteryLevel: " + activity.GetDodLib().GetBatteryLevel());

        PlatformInterface.GetPlatform().login();
        PlatformInterface.DealMessage(1, "3");
        PlatformInterface.DealMessage(2, "Server 3");
        PlatformInterface.DealMessage(3, "10086");
        PlatformInterface.DealMessage(4, "Hero");
        PlatformInterface.DealMessage(5, "12");
        PlatformInterface.DealMessage(12, "");
        PlatformInterface.GetPlatform().doSdkPay("gem_60", "60 gems", "", 1, 0.99f, "{\"PlatformID\":\"gem_60\"}");
        // Idling the main looper runs the posted callbacks. The sleep then gives work on the io
        // threads time to finish before the log is read.
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(500);

        // Each UnitySendMessage shows up here as a log item under UnityPlayer.TAG, which is how
        // this example sees what the game got.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(UnityPlayer.TAG)) {
            System.out.println("game received: " + item.msg);
        }
    }
}
