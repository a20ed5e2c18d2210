/*
 * Robolectric tests that drive the platform layer through PlatformInterface, through SDK callbacks
 * read from QuickGameManager's private fields, and through the launched activity. Each test checks
 * the outcome in three places: the messages that reach the game (awaitGameMessage, gameMessages),
 * the requests GameHarness records, and the log lines under the QuickGameManager, AppsFlyerSDK and
 * FacebookSDK tags. Numbered DealMessage calls set the role, the account and the game events, and
 * role() fills types 1 to 9 in one pass. start replaces the private static config by reflection
 * and puts it back in a finally block.
 */
package com.galrodex.platform;

import static com.galrodex.GameHarness.awaitGameMessage;
import static com.galrodex.GameHarness.gameMessages;
import static com.galrodex.GameHarness.launch;
import static com.galrodex.GameHarness.logs;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.galrodex.GameHarness;
import com.galrodex.dodlib.DodLibConfig;
import com.galrodex.thirdPlatform.ThirdPlatform;
import com.quickgame.android.sdk.QuickGameManager;
import com.quickgame.android.sdk.bean.QGUserData;
import com.quickgame.android.sdk.model.QGUserHolder;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PlatformTest {
    /**
     * Tag under which QuickGameManager logs; logs(SDK) returns its lines.
     */
    private static final String SDK = QuickGameManager.TAG;

    /** Start: the config starts the SDK, AppsFlyer and Facebook; each missing key stops before the SDK. */
    @Test
    public void start() throws Exception {
        Activity a = launch().get();
        // Each SDK call becomes one log line, so contains checks both that the call happened and
        // that it got these arguments from the config.
        assertTrue(logs(SDK).contains("init sample-product sample-ad"));
        assertTrue(logs("AppsFlyerSDK").containsAll(Arrays.asList("setDebugLog true", "init sample-af-key", "start")));
        assertTrue(logs("FacebookSDK").contains("sdkInitialize " + a.getPackageName()));
        // The parsed config is a private static JSONObject, so get(null) and set(null, ...) work
        // on the static field.
        Field cfg = field(DodLibConfig.class, "mConfigBytesConfig");
        JSONObject full = (JSONObject) cfg.get(null);
        try {
            for (String key : new String[] {"productCode", "adCode", "senderID", "afKey", "isAFLog"}) {
                // A fresh copy is made for each key so that only one key is missing at a time;
                // removing keys from full itself would leave later rounds lacking several.
                JSONObject lacking = new JSONObject(full.toString());
                lacking.remove(key);
                cfg.set(null, lacking);
                // Clearing the log first means the count below sees only lines from this one
                // initWithInstance call.
                ShadowLog.clear();
                new ThirdPlatform().initWithInstance(a, null);
                // Zero lines under both tags means that a missing key stops init before either SDK
                // is touched; the key serves as the failure message.
                assertEquals(key, 0, logs(SDK).size() + logs("AppsFlyerSDK").size());
            }
        } finally {
            // Restores the full config even when an assertion fails, so later code in the same run
            // reads every key.
            cfg.set(null, full);
        }
    }

    /** Login: the signed-in user reaches the game; an empty login type, a non-guest and a cancel. */
    @Test
    public void login() throws Exception {
        launch();
        PlatformInterface.GetPlatform().login();
        JSONObject m = awaitGameMessage("OnLoginSuccess", 1);
        String uid = m.getString("uid");
        assertTrue(logs(SDK).contains("login " + uid));
        // displayuid is the first 8 characters of uid.
        assertEquals(uid.substring(0, 8), m.getString("displayuid"));
        assertEquals("guest 1", m.getString("loginType") + " " + m.getString("isGuest"));
        // The SDK callback is private, so it is read by reflection and called directly to play the
        // SDK's login answers.
        QuickGameManager.SDKCallback cb = (QuickGameManager.SDKCallback) field(QuickGameManager.class, "mSDKCallback").get(QuickGameManager.getInstance());
        // An empty login type and isGuest false become loginType "empty" and isGuest 0, while uid,
        // display id and token pass through as given.
        cb.onLoginFinished(new QGUserData("u2", "n2", "d2", "t2", "", false), new QGUserHolder(1));
        m = awaitGameMessage("OnLoginSuccess", 2);
        assertEquals("u2 d2 t2 empty 0", m.getString("uid") + " " + m.getString("displayuid") + " " + m.getString("token")
                + " " + m.getString("loginType") + " " + m.getString("isGuest"));
        // A null user with holder 2 becomes OnLoginCancel with desc LOGIN_CANCEL.
        cb.onLoginFinished(null, new QGUserHolder(2));
        assertEquals("LOGIN_CANCEL", awaitGameMessage("OnLoginCancel", 1).getString("desc"));
        // A null user with holder 3 sends nothing, so the totals stay at two successes and one
        // cancel.
        cb.onLoginFinished(null, new QGUserHolder(3));
        assertEquals(2 + 1, gameMessages("OnLoginSuccess").size() + gameMessages("OnLoginCancel").size());
    }

    /** Logout: the logout and message 13 open the user center, whose logout reaches the game. */
    @Test
    public void logout() throws Exception {
        launch();
        PlatformInterface.GetPlatform().login();
        String uid = awaitGameMessage("OnLoginSuccess", 1).getString("uid");
        // A game-side logout opens the user center in logout mode for the current uid and also
        // sends OnLogout.
        PlatformInterface.GetPlatform().GameToPlatformLogout();
        awaitGameMessage("OnLogout", 1);
        assertTrue(logs(SDK).contains("enterUserCenter logout " + uid));
        // Message 13 takes the same route and gives a second OnLogout.
        PlatformInterface.DealMessage(13, "");
        awaitGameMessage("OnLogout", 2);
    }

    /** Pay: refused without OrderID or before the account login; with both the SDK gets the order and role. */
    @Test
    public void pay() throws Exception {
        launch();
        // All nine role values are empty, so the order's role info below shows the defaults.
        role();
        IThirdPlatform p = PlatformInterface.GetPlatform();
        String ex = "{\"PlatformID\":\"g1\",\"OrderID\":\"o1\"}";
        // A pay before message 20 has set an account is refused with code -1, even though the
        // extra has an OrderID.
        p.doSdkPay("g1", "Gems", "https://cb", 1, 4.99f, ex);
        assertEquals(-1, awaitGameMessage("OnPayCancel", 1).getInt("code"));
        // Message 20 sets the account name, auth time and create time; after this only the OrderID
        // check remains.
        PlatformInterface.DealMessage(20, "{\"accountname\":\"acc\",\"authtime\":2,\"createtime\":\"1\"}");
        // An extra without OrderID gives the second refusal, again with code -1.
        p.doSdkPay("g1", "Gems", "https://cb", 1, 4.99f, "{\"PlatformID\":\"g1\"}");
        assertEquals(-1, awaitGameMessage("OnPayCancel", 2).getInt("code"));
        p.doSdkPay("g1", "Gems", "https://cb", 1, 4.99f, ex);
        // The order id comes from the extra's OrderID. Amount 4.99, goods id, subject and callback
        // URL pass through, the currency is USD, and the whole extra string is kept.
        String order = "pay QGOrderInfo{productOrderId=o1, orderSubject=Gems, amount=4.99, goodsId=g1, extrasParams=" + ex
                + ", suggestCurrency=USD, callbackURL=https://cb} QGRoleInfo{";
        // Empty role values give emptyRoleID, emptyName, lv0, server 1 named 1区, zero VIP and
        // balance, and emptyParty.
        assertEquals(order + "roleId=emptyRoleID, roleName=emptyName, roleLevel=lv0, serverId=1, serverName=1区, vipLevel=0,"
                + " roleBalance=0, rolePartyName=emptyParty}", last(logs(SDK)));
        // Types 1 to 8 map to server id, server name, role id, role name, level, VIP, balance and
        // party, as the next assertion shows.
        role("7", "S7", "r9", "Ann", "12", "3", "50", "U", "100");
        p.doSdkPay("g1", "Gems", "https://cb", 1, 4.99f, ex);
        assertEquals(order + "roleId=r9, roleName=Ann, roleLevel=12, serverId=7, serverName=S7, vipLevel=3, roleBalance=50,"
                + " rolePartyName=U}", last(logs(SDK)));
        // Only the two refusals sent OnPayCancel; the accepted orders sent none.
        assertEquals(2, gameMessages("OnPayCancel").size());
    }

    /** Game events: 20's branches; 11 and 12 report the role (defaults; none without a role id); 12 asks the activity list. */
    @Test
    public void gameEvents() throws Exception {
        launch();
        role();
        // A well-formed message 20 is followed by an unparsable one, and the test goes on, so the
        // bad JSON does not throw here.
        PlatformInterface.DealMessage(20, "{\"accountname\":\"a\",\"authtime\":5,\"createtime\":\"6\"}");
        PlatformInterface.DealMessage(20, "not json");
        // Message 11 without a role id makes no updateRoleInfo call.
        PlatformInterface.DealMessage(11, "");
        assertTrue(logs(SDK).stream().noneMatch(s -> s.startsWith("updateRoleInfo")));
        // With level given but VIP, balance and party empty, message 11 reports 0, 0 and
        // emptyParty, with true as the flag.
        role("7", "S7", "r9", "Ann", "12", "", "", "", "");
        PlatformInterface.DealMessage(11, "");
        assertEquals("updateRoleInfo true QGRoleInfo{roleId=r9, roleName=Ann, roleLevel=12, serverId=7, serverName=S7,"
                + " vipLevel=0, roleBalance=0, rolePartyName=emptyParty}", last(logs(SDK)));
        // With only a role id, VIP, balance and party given, message 12 reports with the flag
        // false, level 1 and server 1 named 1区 as defaults.
        role("", "", "ge9", "", "", "2", "30", "U", "100");
        PlatformInterface.DealMessage(12, "");
        assertTrue(logs(SDK).contains("updateRoleInfo false QGRoleInfo{roleId=ge9, roleName=emptyName, roleLevel=1, serverId=1,"
                + " serverName=1区, vipLevel=2, roleBalance=30, rolePartyName=U}"));
        // All AppsFlyer events of this test, in order; af_login carries level 1, the default that
        // message 12 used.
        assertEquals(Arrays.asList("af_tutorial_completion {af_success=SUCCESS}", "af_create_role {af_success=SUCCESS}",
                "af_create_role {af_success=SUCCESS}", "af_login {af_level=1}"), events());
        // Message 12 also posts /user/activity-list for role ge9, and the reply's type field is 0.
        assertEquals("0", request("/user/activity-list", "\"role_id\":\"ge9\"").getString("type"));
        JSONObject fb = awaitGameMessage("OnFBShareAndThumbUp", 1);
        // The three activity types sent to the game, concatenated, are 1, 2 and 3.
        assertEquals("123", fb.getString("ShareType") + fb.getString("ThumbUpType") + fb.getString("InvitedType"));
        // No bind callback ran, so there is no bind message.
        assertTrue(gameMessages("OnBindAccountSuccess").isEmpty());
    }

    /** Lifecycle and results: callbacks reach the SDK, a Facebook result FBTools, a denied permission DodLib's toast. */
    @Test
    public void lifecycleAndResults() throws Exception {
        // The controller is kept so the lifecycle can be driven to destroy at the end.
        ActivityController<MainActivity> c = launch();
        MainActivity a = c.get();
        role("1", "S1", "r1", "Ann", "3", "", "", "", "");
        // Message 12 starts the activity-list request whose answer the platform stores in
        // m_fbActList.
        PlatformInterface.DealMessage(12, "");
        IThirdPlatform p = PlatformInterface.GetPlatform();
        Field list = field(ThirdPlatform.class, "m_fbActList");
        // Waits until the private list is non-null, because the share call below reads it.
        GameHarness.await(() -> list.get(p), "activity list");
        p.reqSpringGameFBAct(1, false);
        // The share starts an activity for result, and its intent is sent back with RESULT_OK to
        // play a successful share.
        Intent share = shadowOf(a).getNextStartedActivityForResult().intent;
        shadowOf(a).receiveResult(share, Activity.RESULT_OK, new Intent());
        // A successful share posts /user/share for activity 1.
        request("/user/share", "\"activity_id\":\"1\"");
        a.GetDodLib().checkPermission(Manifest.permission.RECORD_AUDIO, "need mic");
        // The denied result goes through the activity to DodLib, which shows the text given to
        // checkPermission as a toast.
        a.onRequestPermissionsResult(451365, new String[] {Manifest.permission.RECORD_AUDIO},
                new int[] {PackageManager.PERMISSION_DENIED});
        assertEquals("need mic", ShadowToast.getTextOfLatestToast());
        c.pause().stop().destroy();
        // Keeping only the lines that start with "on" leaves the lifecycle, result and permission
        // calls forwarded to the SDK, in order and with their request codes.
        assertEquals(Arrays.asList("onCreate", "onStart", "onResume", "onActivityResult 6401 -1", "onRequestPermissionsResult 451365",
                "onPause", "onStop", "onDestroy"), logs(SDK).stream().filter(s -> s.startsWith("on")).collect(Collectors.toList()));
    }

    /** Bind: a bound account sends OnBindAccountSuccess; none bound sends nothing. */
    @Test
    public void bind() throws Exception {
        launch();
        // The bind callback is private in QuickGameManager, so it is read by reflection and called
        // directly.
        QuickGameManager.QGUserBindCallback cb = (QuickGameManager.QGUserBindCallback)
                field(QuickGameManager.class, "mUserBindCallback").get(QuickGameManager.getInstance());
        // With no account bound nothing is sent, which the count of 1 below confirms.
        cb.onBindInfoChanged("u", false, false, false, false, false, false);
        // One bound account, the third flag, is enough for bindSuccess "1".
        cb.onBindInfoChanged("u", false, true, false, false, false, false);
        assertEquals("1", awaitGameMessage("OnBindAccountSuccess", 1).getString("bindSuccess"));
        assertEquals(1, gameMessages("OnBindAccountSuccess").size());
    }

    /** Store review: a new-task view of the store page of this package. */
    @Test
    public void storeReview() {
        Activity a = launch().get();
        // The call is static and starts the activity from the launched activity, so the intent is
        // read from that activity's shadow.
        ThirdPlatform.RequestStoreReview();
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, i.getAction());
        assertEquals("market://details?id=" + a.getPackageName(), i.getDataString());
        // The new-task flag is set and no package is set, so any app that handles the market
        // scheme may open the page.
        assertTrue((i.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertNull(i.getPackage());
    }

    /** Exit: OnPlatformExit with true. */
    @Test
    public void exit() throws Exception {
        launch();
        // exitGame returns 1 and sends OnPlatformExit with exit true.
        assertEquals(1, PlatformInterface.GetPlatform().exitGame());
        assertTrue(awaitGameMessage("OnPlatformExit", 1).getBoolean("exit"));
    }

    /**
     * Sends types 1 to 9 in order with the matching value and "" past the given ones, so role()
     * with no arguments clears all nine.
     */
    private static void role(String... v) {
        for (int t = 1; t <= 9; t++) {
            PlatformInterface.DealMessage(t, t <= v.length ? v[t - 1] : "");
        }
    }

    /**
     * Keeps the logEvent lines and drops their 9-character "logEvent " prefix, leaving the event
     * name and its value map sorted by key.
     */
    private static List<String> events() {
        return logs("AppsFlyerSDK").stream().filter(s -> s.startsWith("logEvent ")).map(s -> s.substring(9))
                .collect(Collectors.toList());
    }

    /** Waits for a request to the path whose body has the marker (a late one of an earlier test has not). */
    private static JSONObject request(String path, String marker) throws Exception {
        // The supplier returns null until a recorded [path, body] pair matches. The first matching
        // body is then parsed as JSON.
        return new JSONObject(GameHarness.await(() -> GameHarness.REQUESTS.stream()
                .filter(r -> r[0].equals(path) && r[1].contains(marker)).map(r -> r[1]).findFirst().orElse(null), path));
    }

    private static String last(List<String> l) {
        // Returns the last line; an empty list throws IndexOutOfBoundsException.
        return l.get(l.size() - 1);
    }

    private static Field field(Class<?> c, String name) throws Exception {
        // getDeclaredField finds only fields declared on c itself, not on a superclass, and
        // setAccessible opens the private ones.
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }
}
