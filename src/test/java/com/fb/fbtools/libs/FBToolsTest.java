/*
 * Runs the Facebook activity features end to end under Robolectric. The shared harness launches
 * MainActivity, serves canned replies per request path from REPLIES, records request bodies and
 * captures the messages the game receives. enter brings a role into the game, spy wraps the result
 * listener to record its calls, and game turns each OnFBShareAndThumbUp message into a short code.
 * Tests that change REPLIES restore it in finally, because the map is shared by every test.
 */
package com.fb.fbtools.libs;

import static com.galrodex.GameHarness.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.galrodex.platform.MainActivity;
import com.galrodex.platform.PlatformInterface;
import com.google.gson.Gson;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.*;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.stream.Collectors;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

@RunWith(RobolectricTestRunner.class)
public class FBToolsTest {
    /**
     * LIST is the activity-list path, and M is the game method that receives the activity
     * statuses.
     */
    static final String LIST = "/user/activity-list", M = "OnFBShareAndThumbUp";
    /**
     * Written from the listener proxy while the test thread waits on it, hence the thread-safe
     * list and the volatile field.
     */
    static final List<String> calls = new CopyOnWriteArrayList<>();
    static volatile List<ActivityBean> beans;

    /**
     * Wraps data in a success reply shaped like Bean; ok("[]") gives code 200 with an empty list.
     */
    static String ok(String data) {
        return "{\"code\":200,\"message\":\"\",\"data\":" + data + "}";
    }

    /** Records the listener calls (and the last list) and passes them on to real, if any. */
    @SuppressWarnings("unchecked")
    static IFBReslut spy(Object real) {
        // Cleared here so each test sees only the calls made after it installs the spy.
        calls.clear();
        beans = null;
        return (IFBReslut) java.lang.reflect.Proxy.newProxyInstance(IFBReslut.class.getClassLoader(),
                new Class<?>[] {IFBReslut.class}, (p, m, a) -> {
                    // Any call with arguments is taken to carry the activity list first, and
                    // statuses() reads the last such list.
                    if (a != null) beans = (List<ActivityBean>) a[0];
                    calls.add(m.getName());
                    // With real set, the call is passed on, so the platform still gets its results
                    // and messages keep reaching the game.
                    return real == null ? null : m.invoke(real, a);
                });
    }

    /** Launch, login, role r1, enter the game; the first list has reached the game. */
    static ActivityController<MainActivity> enter() throws Exception {
        ActivityController<MainActivity> c = launch();
        PlatformInterface.GetPlatform().login();
        // Slot 0 is padding so that role[i] matches message type i: area 1, area name S1, role r1,
        // name Hero, level 10.
        String[] role = {"", "1", "S1", "r1", "Hero", "10"};
        for (int i = 1; i <= 5; i++) PlatformInterface.DealMessage(i, role[i]);
        // Type 12 is not role data. Sending it makes the activity list go out, which produces the
        // first game message.
        PlatformInterface.DealMessage(12, "");
        awaitGameMessage(M, 1);
        // The spy is installed after the first message, so that message's listener call does not
        // appear in calls.
        FBTools.FB_TOOLS.setIfbReslut(spy(PlatformInterface.GetPlatform()));
        return c;
    }

    /** The n-th message to the game: key count, then type and status of share, like, invite. */
    static String game(int n) throws Exception {
        JSONObject m = awaitGameMessage(M, n);
        // E.g. "6:112230" means six keys, share type 1 with status 1, like type 2 with status 2,
        // and invite type 3 with status 0, which is what the default list gives.
        return m.length() + ":" + m.get("ShareType") + m.get("ShareStatus") + m.get("ThumbUpType")
                + m.get("ThumbUpStatus") + m.get("InvitedType") + m.get("InvitedStatus");
    }

    static long count(String path) {
        // Counts the requests to one path, where r[0] is the path.
        return REQUESTS.stream().filter(r -> r[0].equals(path)).count();
    }

    static String statuses() {
        return beans.stream().map(ActivityBean::getStatus).collect(Collectors.toList()).toString();
    }

    static void awaitCall(String name) throws Exception {
        await(() -> calls.contains(name) ? name : null, name);
    }

    static void back(ActivityController<MainActivity> c) {
        // Sends the activity to the background and brings it back to the front; the like flow
        // reports on that return.
        c.pause().stop().restart().start().resume();
    }

    /** Entering the game asks the signed list; the game gets six keys with getAwardList's statuses. */
    @Test
    public void activityListIsSignedAndReachesGame() throws Exception {
        enter();
        JSONObject b = awaitRequest(LIST, 1);
        // Rebuilds the signature: all keys except sign, sorted by name and joined as key=value&
        // with a trailing &, then the app key appended and MD5 taken as 32 lowercase hex digits.
        TreeMap<String, Object> p = new TreeMap<>();
        for (Iterator<String> k = b.keys(); k.hasNext(); ) {
            String n = k.next();
            p.put(n, b.get(n));
        }
        Object sign = p.remove("sign");
        StringBuilder s = new StringBuilder();
        p.forEach((k, v) -> s.append(k).append('=').append(v).append('&'));
        byte[] md5 = MessageDigest.getInstance("MD5").digest((s + "sample-app-key").getBytes("UTF-8"));
        assertEquals(String.format("%032x", new BigInteger(1, md5)), sign);
        // The signed list request carries exactly these four keys.
        assertEquals("[role_id, time, type, uuid]", p.keySet().toString());
        // role_id r1 comes from enter's type-3 message, and the list type is 0.
        assertEquals("r1 0", p.get("role_id") + " " + p.get("type"));
        assertEquals("6:112230", game(1));
    }

    /** Statuses follow state and finish; an empty or a missing list sends the defaults. */
    @Test
    public void listStatusRulesAndDefaults() throws Exception {
        String bean = "{\"id\":%d,\"type\":\"%d\",\"state\":\"%s\",\"finish\":\"%s\",\"target\":\"5\"}";
        // Three entries with target 5: share has state 0 and finish 2, like has state 1 and finish
        // 2, invite has state 0 and finish 1. The game is expected to get statuses 0, 1 and 2 for
        // them.
        REPLIES.put(LIST, ok("[" + String.format(bean, 1, 1, 0, 2) + "," + String.format(bean, 2, 2, 1, 2)
                + "," + String.format(bean, 3, 3, 0, 1) + "]"));
        try {
            enter();
            assertEquals("6:102132", game(1));
            REPLIES.put(LIST, ok("[]"));
            PlatformInterface.DealMessage(12, "");
            // An empty list and a reply with no data both give every type status 0.
            assertEquals("6:102030", game(2));
            REPLIES.put(LIST, "{\"code\":200,\"message\":\"\"}");
            PlatformInterface.DealMessage(12, "");
            assertEquals("6:102030", game(3));
        } finally {
            REPLIES.put(LIST, ACTIVITY_LIST);
        }
    }

    /** Share opens the dialog; its result goes to user/share, then the list again. */
    @Test
    public void shareReportsAndRefreshesList() throws Exception {
        REPLIES.put("/user/share", ok("{\"state\":1,\"finish\":2,\"activity_id\":1}"));
        try {
            MainActivity a = enter().get();
            PlatformInterface.GetPlatform().reqSpringGameFBAct(1, false);
            IntentForResult r = shadowOf(a).getNextStartedActivityForResult();
            // Share starts the dialog for a result with code 6401 and the share URL as data.
            assertEquals(6401 + " com.facebook.share.SHARE https://game.example/share",
                    r.requestCode + " " + r.intent.getAction() + " " + r.intent.getDataString());
            // An OK result without data counts as a completed share and triggers the user/share
            // report.
            shadowOf(a).receiveResult(r.intent, Activity.RESULT_OK, null);
            JSONObject b = awaitRequest("/user/share", 1);
            assertEquals("1 r1", b.get("activity_id") + " " + b.get("role_id"));
            // The report's state 1 and finish 2 raise the share status to 2 in the second message.
            // The list asked for afterwards brings it back to the default of 1.
            assertEquals("6:122230", game(2));
            awaitRequest(LIST, 2);
            assertEquals("6:112230", game(3));
        } finally {
            REPLIES.remove("/user/share");
        }
    }

    /** A share dialog error reports the share failure and sends nothing; a share after it sends one. */
    @Test
    public void shareDialogErrorReportsFailure() throws Exception {
        MainActivity a = enter().get();
        PlatformInterface.GetPlatform().reqSpringGameFBAct(1, false);
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra("error", "denied"));
        assertEquals("[reslutFacebookShareFail]", calls.toString());
        PlatformInterface.GetPlatform().reqSpringGameFBAct(1, false);
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
        awaitRequest("/user/share", 1);
        // Only the second share was reported, so the one with the error sent no request.
        assertEquals(1, count("/user/share"));
    }

    /** Like opens the web page (fb://page/<fb_link> when set); each return sends one user/likes. */
    @Test
    public void likeOpensPageAndReportsOncePerReturn() throws Exception {
        REPLIES.put("/user/likes", ok("{\"state\":0,\"finish\":0,\"activity_id\":2}"));
        try {
            ActivityController<MainActivity> c = enter();
            PlatformInterface.GetPlatform().reqSpringGameFBAct(2, false);
            Intent i = shadowOf(c.get()).getNextStartedActivity();
            assertEquals(FBToolsWebActivity.class.getName() + " https://game.example/page",
                    i.getComponent().getClassName() + " " + i.getStringExtra("url"));
            // Changes the default list so the list fetched after the like report carries fb_link
            // pg7.
            REPLIES.put(LIST, ACTIVITY_LIST.replace("page\",\"fb_link\":\"\"", "page\",\"fb_link\":\"pg7\""));
            back(c);
            assertEquals("2", awaitRequest("/user/likes", 1).getString("activity_id"));
            assertEquals("6:112230", game(3));
            assertEquals(1, count("/user/likes"));
            PlatformInterface.GetPlatform().reqSpringGameFBAct(2, false);
            // The list fetched after the first return set fb_link, so this like uses it.
            assertEquals("fb://page/pg7", shadowOf(c.get()).getNextStartedActivity().getDataString());
            back(c);
            awaitRequest("/user/likes", 2);
        } finally {
            REPLIES.remove("/user/likes");
            REPLIES.put(LIST, ACTIVITY_LIST);
        }
    }

    static void invite(MainActivity a, int num, String... to) {
        REPLIES.put("/user/invite", ok("{\"invite_num\":" + num + "}"));
        PlatformInterface.GetPlatform().reqSpringGameFBAct(3, false);
        IntentForResult r = shadowOf(a).getNextStartedActivityForResult();
        // Invite starts its dialog with code 6402 and the message text. The OK result lists the
        // chosen recipients under "to".
        assertEquals("6402 Join me", r.requestCode + " " + r.intent.getStringExtra("message"));
        shadowOf(a).receiveResult(r.intent, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("to", new ArrayList<>(Arrays.asList(to))));
    }

    /** Recipients merge per role (a repeat counts once) into user/invite; statuses and "n/target". */
    @Test
    public void inviteMergesRecipientsPerRole() throws Exception {
        try {
            MainActivity a = enter().get();
            invite(a, 2, "a", "b");
            // First invite: recipients a and b give invite_num 2, so the invite status stays 0 and
            // the text reads 2/5.
            assertEquals(2, awaitRequest("/user/invite", 1).getInt("invite_num"));
            assertEquals("6:112230", game(2));
            assertTrue(new Gson().toJson(beans).contains("\"invitedStr\":\"2/5\""));
            invite(a, 5, "b", "c", "d", "e");
            // The second invite merges b, c, d and e with a and b. Since b counts once, the
            // request carries 5, which meets target 5: status 1 and 5/5.
            assertEquals(5, awaitRequest("/user/invite", 2).getInt("invite_num"));
            assertEquals("6:112231", game(3));
            assertTrue(new Gson().toJson(beans).contains("\"invitedStr\":\"5/5\""));
            PlatformInterface.DealMessage(12, "");
            // A fresh list for role r1 keeps invite status 1.
            assertEquals("6:112231", game(4));
            PlatformInterface.DealMessage(3, "r2");
            PlatformInterface.DealMessage(12, "");
            // Switching to role r2 starts again from status 0.
            assertEquals("6:112230", game(5));
        } finally {
            REPLIES.remove("/user/invite");
        }
    }

    /** Award goes to user/get-award; 200 updates the list, reports success, asks the list again. */
    @Test
    public void awardUpdatesListAndRefreshes() throws Exception {
        REPLIES.put("/user/get-award", ok("{\"activity_id\":1}"));
        try {
            enter();
            PlatformInterface.GetPlatform().reqSpringGameFBAct(1, true);
            JSONObject b = awaitRequest("/user/get-award", 1);
            // The award request carries activity 1, server_id 1 from enter's area id, and platform
            // 2.
            assertEquals("1 1 2", b.get("activity_id") + " " + b.get("server_id") + " " + b.get("platform"));
            // Success sets the share status to 2 in the next message, and the list asked for after
            // it restores the default.
            assertEquals("6:122230", game(2));
            awaitRequest(LIST, 2);
            assertEquals("6:112230", game(3));
        } finally {
            REPLIES.remove("/user/get-award");
        }
    }

    /** An award reply with another code reports failure and asks no new list. */
    @Test
    public void awardFailureAsksNoList() throws Exception {
        REPLIES.put("/user/get-award", "{\"code\":400,\"message\":\"not yet\",\"data\":{}}");
        try {
            enter();
            PlatformInterface.GetPlatform().reqSpringGameFBAct(1, true);
            awaitCall("reslutAwardFail");
            assertEquals("[reslutAwardFail]", calls.toString());
            // Only the list from enter was requested, and the game got only its first message.
            assertEquals(1, count(LIST));
            assertEquals(1, gameMessages(M).size());
        } finally {
            REPLIES.remove("/user/get-award");
        }
    }

    /** FBToolsWebActivity loads the url, hides the progress bar past 80, Back closes it. */
    @Test
    public void webPageLoadsHidesProgressAndCloses() {
        FBToolsWebActivity a = Robolectric.buildActivity(FBToolsWebActivity.class,
                new Intent().putExtra("url", "https://game.example/page")).setup().get();
        WebView w = a.findViewById(R.id.web_tools);
        assertEquals("https://game.example/page", shadowOf(w).getLastLoadedUrl());
        View bar = a.findViewById(R.id.progressBar);
        shadowOf(w).getWebChromeClient().onProgressChanged(w, 80);
        // Progress 80 leaves the bar shown and 81 hides it, so the cut-off is strictly above 80.
        assertEquals(View.VISIBLE, bar.getVisibility());
        shadowOf(w).getWebChromeClient().onProgressChanged(w, 81);
        assertEquals(View.GONE, bar.getVisibility());
        a.findViewById(R.id.fl_back).performClick();
        assertTrue(a.isFinishing());
    }

    /** An FBUrl instance gets its own list and its own share result; a failed request reports and dismisses. */
    @Test
    public void fbUrlListAndShareResult() throws Exception {
        REPLIES.put("/user/share", ok("{\"state\":1,\"finish\":2,\"activity_id\":1}"));
        List<String> dismissed = new CopyOnWriteArrayList<>();
        try {
            MainActivity a = launch().get();
            // Records every dismissDialog call.
            FBUrl u = new FBUrl() {
                @Override public void dismissDialog() { dismissed.add("dismissDialog"); }
            };
            // spy(null) records calls without passing them on to anything.
            u.setIfbReslut(spy(null));
            RoleBean role = new RoleBean();
            role.setUuid("u9");
            role.setRole_id("r9");
            u.setRoleBean(role);
            // Type "0", as in the signed list request. The default list gives statuses 1, 2 and 0,
            // and invite text 0/5.
            u.getActivityList("0", a);
            awaitCall("reslutActivityList");
            assertEquals("[1, 2, 0]", statuses());
            assertTrue(new Gson().toJson(beans).contains("\"invitedStr\":\"0/5\""));
            u.shareContent("https://game.example/share", a, 1);
            assertEquals(6401, shadowOf(a).getNextStartedActivityForResult().requestCode);
            // Called directly, with no activity forwarding the result.
            u.onActivityResult(6401, Activity.RESULT_OK, null);
            awaitCall("reslutFacebookShareSuccess");
            // After a successful share, the list reaches the listener a second time before the
            // success call.
            assertEquals("[reslutActivityList, reslutActivityList, reslutFacebookShareSuccess]",
                    calls.toString());
            // Only the share entry changes after the report, going from 1 to 2.
            assertEquals("[2, 2, 0]", statuses());
            // role_id comes from the RoleBean given to this FBUrl.
            assertEquals("r9", awaitRequest("/user/share", 1).getString("role_id"));
            // A body that is not JSON makes the share request fail.
            REPLIES.put("/user/share", "not json");
            u.shareContent("https://game.example/share", a, 1);
            u.onActivityResult(6401, Activity.RESULT_OK, null);
            awaitCall("reslutFacebookShareFail");
            // Waits until dismissDialog has run three times in total.
            await(() -> dismissed.size() == 3 ? dismissed : null, "the third dismissDialog");
        } finally {
            REPLIES.remove("/user/share");
        }
    }
}
