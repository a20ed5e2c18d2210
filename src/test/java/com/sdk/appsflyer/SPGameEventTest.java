/*
 * Robolectric tests of the reports sent after launch, login and DealMessage calls: the signed
 * user/init request, the role report to user/report-role-info, and the AppsFlyer events with their
 * values. Requests are found in GameHarness.REQUESTS by path and by a marker in the body. Events
 * are read from the AppsFlyerSDK log lines.
 */
package com.sdk.appsflyer;

import static com.galrodex.GameHarness.awaitGameMessage;
import static com.galrodex.GameHarness.logs;
import static org.junit.Assert.*;

import android.app.Activity;
import android.provider.Settings;

import com.galrodex.GameHarness;
import com.galrodex.platform.PlatformInterface;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.TreeSet;
import java.util.stream.Collectors;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SPGameEventTest {

    /** Init: one user/init request, signed over its sorted params and the app key. */
    @Test
    public void init() throws Exception {
        // Set before launch so the init request carries this Android id, which also serves as its
        // marker.
        Settings.Secure.putString(org.robolectric.RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "aid-7");
        Activity a = GameHarness.launch().get();
        JSONObject body = request("/user/init", "aid-7");
        assertEquals("sample-sender", body.getString("sender_id"));
        JSONObject extra = new JSONObject(body.getString("extra_params"));
        // The extra params hold the Android id, the package, version name 1.0, version code 1 and
        // af_v 1.0.0.
        assertEquals("aid-7 " + a.getPackageName() + " 1.0 1 1.0.0", extra.getString("android_id") + " "
                + extra.getString("pkg") + " " + extra.getString("versionName") + " " + extra.getString("versionCode")
                + " " + extra.getString("af_v"));
        StringBuilder text = new StringBuilder();
        TreeSet<String> keys = new TreeSet<>();
        body.keys().forEachRemaining(keys::add);
        // sign is left out of the signed text.
        keys.remove("sign");
        // Exactly these three keys besides sign.
        assertEquals("[extra_params, sender_id, time]", keys.toString());
        for (String k : keys) {
            // Builds k=v& in sorted key order, as in
            // extra_params=...&sender_id=sample-sender&time=...&, and the app key is appended
            // after it.
            text.append(k).append('=').append(body.get(k)).append('&');
        }
        byte[] md5 = MessageDigest.getInstance("MD5").digest((text + "sample-app-key").getBytes("UTF-8"));
        // %032x pads to 32 hex digits, so a digest that starts with zero bytes still matches.
        assertEquals(String.format("%032x", new BigInteger(1, md5)), body.getString("sign"));
        // Waiting for the completed reply before counting makes the count cover the whole
        // exchange.
        GameHarness.await(() -> logs("SPGameEvent").contains("onCompleted init") ? "" : null, "init reply");
        assertEquals(1, GameHarness.REQUESTS.stream().filter(r -> r[0].equals("/user/init") && r[1].contains("aid-7")).count());
    }

    /** Role report: DealMessage 11 sends user/report-role-info with the role's fields and the user. */
    @Test
    public void roleReport() throws Exception {
        GameHarness.launch();
        PlatformInterface.GetPlatform().login();
        String uid = awaitGameMessage("OnLoginSuccess", 1).getString("uid");
        // Server 7 named S7, role rr1 named Ann, level 12.
        role("7", "S7", "rr1", "Ann", "12");
        PlatformInterface.DealMessage(11, "");
        JSONObject b = request("/user/report-role-info", "rr1");
        // username is guest_ plus the first 8 characters of uid, and uuid is the full uid.
        assertEquals("rr1 12 Ann 7 S7 guest_" + uid.substring(0, 8) + " " + uid, b.getString("role_id") + " "
                + b.getString("role_level") + " " + b.getString("role_name") + " " + b.getString("server_id") + " "
                + b.getString("server_name") + " " + b.getString("username") + " " + b.getString("uuid"));
        // The report also sets the AppsFlyer customer user id to the uid.
        assertTrue(logs("AppsFlyerSDK").contains("setCustomerUserId " + uid));
    }

    /** Events: 20 (new account), 12, 18 (Money 499 is 4.99) and 24 to 28 log their events with their values. */
    @Test
    public void events() throws Exception {
        GameHarness.launch();
        role("7", "S7", "r9", "Ann", "12");
        // authtime and createtime are both 5 here, and this run yields af_complete_registration.
        PlatformInterface.DealMessage(20, "{\"accountname\":\"a\",\"authtime\":5,\"createtime\":\"5\"}");
        // Message 20 also posts a role report with role_id "empty", and the test waits for it
        // before sending more.
        request("/user/report-role-info", "\"role_id\":\"empty\"");
        PlatformInterface.DealMessage(12, "");
        // Money 499 is logged as price and revenue 4.99 in USD, with the logged values sorted by
        // key.
        PlatformInterface.DealMessage(18, "{\"GoodID\":\"g1\",\"Money\":\"499\",\"OrderID\":\"o1\",\"GoodName\":\"Gems\"}");
        // Types 24 to 28 each log one event, in this order.
        for (int t = 24; t <= 28; t++) {
            PlatformInterface.DealMessage(t, "");
        }
        assertEquals(Arrays.asList("af_complete_registration {af_registration_method=SUCCESS}", "af_login {af_level=12}",
                "af_purchase {af_content=Gems, af_content_id=g1, af_currency=USD, af_order_id=o1, af_price=4.99, af_revenue=4.99}",
                "af_tutorial_completion {af_success=SUCCESS}", "af_achievement_unlocked {af_success=SUCCESS}",
                "af_subscribe {af_level=12}", "af_first_pay {af_level=12}", "af_daily_check {af_success=SUCCESS}"),
                logs("AppsFlyerSDK").stream().filter(s -> s.startsWith("logEvent ")).map(s -> s.substring(9))
                        .collect(Collectors.toList()));
    }

    /** Waits for a request to the path whose body has the marker (a late one of an earlier test has not). */
    private static JSONObject request(String path, String marker) throws Exception {
        // The first recorded body for the path that contains the marker, parsed as JSON once it
        // appears.
        return new JSONObject(GameHarness.await(() -> GameHarness.REQUESTS.stream()
                .filter(r -> r[0].equals(path) && r[1].contains(marker)).map(r -> r[1]).findFirst().orElse(null), path));
    }

    /**
     * Types 1 to 9 get the given values in order and "" for the rest.
     */
    private static void role(String... v) {
        for (int t = 1; t <= 9; t++) {
            PlatformInterface.DealMessage(t, t <= v.length ? v[t - 1] : "");
        }
    }
}
