package com.galrodex;

import com.galrodex.platform.MainActivity;
import com.galrodex.platform.PlatformInterface;
import com.unity3d.player.UnityPlayer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Callable;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/**
 * Plays the game's side in tests: one local server (on this machine) for the Facebook tools and the
 * AppsFlyer report server, the launch of MainActivity, and what reached the game and the server.
 */
public final class GameHarness {
    /**
     * One server serves every test in the JVM; it starts once, when this class loads, and is never
     * shut down.
     */
    public static final MockWebServer SERVER = new MockWebServer();
    /** Reply body by request path; a test that changes one puts the default back. */
    public static final Map<String, String> REPLIES = new ConcurrentHashMap<>();
    /** Each request the server got: path, then its JSON body. */
    public static final List<String[]> REQUESTS = new CopyOnWriteArrayList<>();

    /**
     * Default reply for the activity list: three entries with different type, state, finish and
     * target values. Tests that swap it restore this text.
     */
    public static final String ACTIVITY_LIST = "{\"code\":200,\"message\":\"\",\"data\":["
            + "{\"id\":1,\"type\":\"1\",\"state\":\"1\",\"finish\":\"2\",\"target\":\"1\",\"share_url\":\"https://game.example/share\",\"fb_link\":\"\"},"
            + "{\"id\":2,\"type\":\"2\",\"state\":\"1\",\"finish\":\"0\",\"target\":\"1\",\"share_url\":\"https://game.example/page\",\"fb_link\":\"\"},"
            + "{\"id\":3,\"type\":\"3\",\"state\":\"0\",\"finish\":\"0\",\"target\":\"5\",\"share_url\":\"Join me\",\"fb_link\":\"\"}]}";

    static {
        REPLIES.put("/user/activity-list", ACTIVITY_LIST);
        SERVER.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // The body is read here, once, so the path and body are recorded before the reply
                // is chosen.
                REQUESTS.add(new String[] {request.getPath(), request.getBody().readUtf8()});
                String body = REPLIES.get(request.getPath());
                // Paths with no reply set still get a success code with an empty data object.
                return new MockResponse().setBody(body != null ? body : "{\"code\":200,\"message\":\"\",\"data\":{}}");
            }
        });
        try {
            SERVER.start();
        } catch (IOException e) {
            // A failed start makes class loading fail, so every test using the harness errors out.
            throw new IllegalStateException(e);
        }
        // These are set while the class loads. launch() triggers that, so both URLs exist before
        // the activity is built.
        System.setProperty("fbtools.server.url", SERVER.url("/").toString());
        System.setProperty("appsflyer.server.url", SERVER.url("/").toString());
    }

    /** Launches the game's activity as the system would: create, start, resume. */
    public static ActivityController<MainActivity> launch() {
        // Only the request log is cleared. Request counts start at this launch, but replies
        // changed by an earlier test stay.
        REQUESTS.clear();
        return Robolectric.buildActivity(MainActivity.class).setup();
    }

    /** The message texts logged under the tag. */
    public static List<String> logs(String tag) {
        List<String> texts = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            texts.add(item.msg);
        }
        return texts;
    }

    /** The payloads of the messages that reached the game under this method, oldest first. */
    public static List<JSONObject> gameMessages(String method) throws Exception {
        // A game message is logged as the game object, the method and then the JSON payload,
        // separated by single spaces.
        String prefix = PlatformInterface.GAME_OBJECT + " " + method + " ";
        List<JSONObject> found = new ArrayList<>();
        for (String text : logs(UnityPlayer.TAG)) {
            if (text.startsWith(prefix)) {
                // Text after the prefix must be JSON; otherwise the exception ends the wait at
                // once.
                found.add(new JSONObject(text.substring(prefix.length())));
            }
        }
        return found;
    }

    /** Waits for the count-th message to the game under this method and returns its payload. */
    public static JSONObject awaitGameMessage(String method, int count) throws Exception {
        return await(() -> {
            List<JSONObject> found = gameMessages(method);
            // count is 1-based. A null result keeps await polling.
            return found.size() >= count ? found.get(count - 1) : null;
        }, "message " + method + " #" + count);
    }

    /** Waits for the count-th request to this path and returns its JSON body. */
    public static JSONObject awaitRequest(String path, int count) throws Exception {
        return await(() -> {
            List<String> bodies = new ArrayList<>();
            for (String[] request : REQUESTS) {
                if (request[0].equals(path)) {
                    bodies.add(request[1]);
                }
            }
            // Only the chosen body is parsed. A malformed earlier body is never read.
            return bodies.size() >= count ? new JSONObject(bodies.get(count - 1)) : null;
        }, "request " + path + " #" + count);
    }

    /** Polls for up to five seconds until the value is there. */
    public static <T> T await(Callable<T> value, String what) throws Exception {
        // Polls every 20 ms for up to 5000 ms. An exception from the callable ends the wait at
        // once and is not retried.
        for (long end = System.currentTimeMillis() + 5000; System.currentTimeMillis() < end; Thread.sleep(20)) {
            T found = value.call();
            if (found != null) {
                return found;
            }
        }
        // An AssertionError makes JUnit report a failure rather than an error.
        throw new AssertionError("timed out waiting for " + what);
    }
}
