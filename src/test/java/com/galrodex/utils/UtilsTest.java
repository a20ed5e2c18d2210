/*
 * Robolectric tests for the permission helper, the signing, AES, manifest, advertising-id and log
 * utilities, the background engine, and DodLog. The permission tests share answer(), which plays
 * the user's reply to a pending request through the fragment tagged XXPermissions and returns the
 * page started afterwards. Tests that change static state (the sign key, the engine, the log
 * switch) set it back in finally blocks.
 */
package com.galrodex.utils;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.util.Base64;
import android.util.Log;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.qk.ad.sdk.utils.SdkUtils;
import com.qk.ad.sdk.utils.SignatureKeyMangerUtils;
import java.security.MessageDigest;
import java.time.Duration;
import java.util.*;
import java.util.concurrent.*;
import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {
    /**
     * Three runtime permissions whose grant state each test sets through the application's shadow.
     */
    static final String CAM = "android.permission.CAMERA", MIC = "android.permission.RECORD_AUDIO",
            LOC = "android.permission.ACCESS_FINE_LOCATION";
    final Application app = RuntimeEnvironment.getApplication();
    /**
     * A fresh started activity per test, since JUnit builds a new instance for each test.
     */
    final Activity act = Robolectric.buildActivity(Activity.class).setup().get();

    /**
     * The permission names of the last request, read in answer().
     */
    String[] asked;

    /** The user answers the pending request (kept in asked), granting ok; returns the page then started. */
    Intent answer(String... ok) {
        // Runs the posted work so the helper's fragment is attached and its request is made.
        shadowOf(Looper.getMainLooper()).idle();
        Fragment f = act.getFragmentManager().findFragmentByTag("XXPermissions");
        // The request shows up as a started activity whose extra lists exactly the names asked
        // for.
        asked = shadowOf(act).getNextStartedActivity().getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
        // Grants are set on the app before the result is delivered. The results array passed is
        // empty, so only these grants differ between cases.
        shadowOf(app).grantPermissions(ok);
        f.onRequestPermissionsResult(1024, asked, new int[0]);
        shadowOf(Looper.getMainLooper()).idle();
        // The fragment removes itself once the result is handled.
        assertNull(act.getFragmentManager().findFragmentByTag("XXPermissions"));
        return shadowOf(act).getNextStartedActivity();
    }

    /** One permission denied for good opens the app's settings page. */
    @Test public void requestOneDeniedForGood() {
        // Denied with no rationale due counts as denied for good.
        shadowOf(app).denyPermissions(CAM);
        XXPermissionHelper.RequestPermission(act, CAM);
        Intent page = answer();
        assertArrayEquals(new String[] {CAM}, asked);
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, page.getAction());
        assertEquals("package:" + app.getPackageName(), page.getDataString());
    }

    /** Several permissions ask only the missing ones; one denied for good opens settings. */
    @Test public void requestSeveral() {
        shadowOf(app).grantPermissions(MIC);
        shadowOf(app).denyPermissions(CAM, LOC);
        // CAM has a rationale due and LOC does not, so LOC alone is enough to open the settings
        // page.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(CAM, true);
        XXPermissionHelper.RequestPermission(act, new String[] {MIC, CAM, LOC});
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, answer().getAction());
        // MIC was granted already, so it is not asked.
        assertArrayEquals(new String[] {CAM, LOC}, asked);
    }

    /** Granted before, granted in the dialog, or denied with a rationale due: no settings page. */
    @Test public void requestGrantedOrDeniedOpensNothing() {
        shadowOf(app).grantPermissions(MIC);
        XXPermissionHelper.RequestPermission(act, new String[] {MIC});
        // With everything granted, no fragment is added and nothing is started.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(act.getFragmentManager().findFragmentByTag("XXPermissions"));
        assertNull(shadowOf(act).getNextStartedActivity());
        shadowOf(app).denyPermissions(CAM, LOC);
        XXPermissionHelper.RequestPermission(act, new String[] {CAM, LOC});
        assertNull(answer(CAM, LOC));
        // answer granted both permissions, so they are denied again here.
        shadowOf(app).denyPermissions(CAM, LOC);
        for (String p : new String[] {CAM, LOC}) shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(p, true);
        XXPermissionHelper.RequestPermission(act, new String[] {CAM, LOC});
        // Only LOC is granted. CAM stays denied but has a rationale due, which opens nothing.
        assertNull(answer(LOC));
        XXPermissionHelper.RequestPermission(act, CAM);
        // CAM alone, still denied with a rationale due, again opens nothing.
        assertNull(answer());
    }

    static String md5(String s) throws Exception {
        StringBuilder b = new StringBuilder();
        // Two lowercase hex digits per byte of the MD5 of the UTF-8 text.
        for (byte x : MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"))) b.append(String.format("%02x", x));
        return b.toString();
    }

    /** SignData signs "k=v&" sorted by key then the sign key, MD5; null for an empty map. */
    @Test public void signData() throws Exception {
        // sSignKey is static, so the old value is restored in finally.
        String old = SignatureKeyMangerUtils.sSignKey;
        SignatureKeyMangerUtils.sSignKey = "KEY";
        try {
            HashMap<String, Object> m = new HashMap<>();
            assertNull(SdkUtils.signData(m));
            m.put("uid", 7);
            m.put("b", "x");
            m.put("a", "y");
            // Keys are sorted a, b, uid, each written as k=v&, and then the key is appended,
            // giving "a=y&b=x&uid=7&KEY"; the Integer 7 is written as 7.
            assertEquals(md5("a=y&b=x&uid=7&KEY"), SdkUtils.signData(m));
            assertEquals(md5("abc"), SdkUtils.getMD5Str("abc"));
        } finally {
            SignatureKeyMangerUtils.sSignKey = old;
        }
    }

    /** EncryptAES decrypts back with the same seed. */
    @Test public void encryptAES() throws Exception {
        String seed = "0123456789abcdef";
        // The result is Base64 text. Decoded, it must decrypt with AES/ECB/PKCS5Padding using the
        // 16 bytes of the seed as a 128-bit key.
        byte[] enc = Base64.decode(SdkUtils.encryptAES("hello game", seed), Base64.DEFAULT);
        Cipher c = Cipher.getInstance("AES/ECB/PKCS5Padding");
        c.init(Cipher.DECRYPT_MODE, new SecretKeySpec(seed.getBytes(), "AES"));
        assertEquals("hello game", new String(c.doFinal(enc)));
    }

    /** Version name and meta-data come from the app's manifest; no meta-data gives "". */
    @Test public void versionAndMetaData() {
        assertEquals("1.0", SdkUtils.getVersionName(app));
        assertEquals("sample-app-key", SdkUtils.getMetaData(act, "AppKey"));
        // Removing the manifest meta-data bundle makes getMetaData fall back to "".
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData = null;
        assertEquals("", SdkUtils.getMetaData(act, "AppKey"));
    }

    /** SetGoogleAdId hands the listener the advertising id on a worker thread. */
    @Test public void setGoogleAdId() throws Exception {
        CompletableFuture<String> got = new CompletableFuture<>();
        // The listener records "on main" instead of the id when called on the main thread, which
        // fails the assertion.
        SdkUtils.setGoogleAdId(app, id -> got.complete(Looper.myLooper() != Looper.getMainLooper() ? id : "on main"));
        // The expected id is read directly from AdvertisingIdClient, and the wait is bounded at 10
        // seconds.
        assertEquals(AdvertisingIdClient.getAdvertisingIdInfo(app).getId(), got.get(10, TimeUnit.SECONDS));
    }

    /** PrintThrowableInfo logs the throwable's trace between begin and end. */
    @Test public void printThrowableInfo() {
        SdkUtils.printThrowableInfo(new IllegalStateException("boom"));
        List<ShadowLog.LogItem> l = ShadowLog.getLogsForTag(SdkUtils.TAG);
        // Exactly three entries: begin, the trace, and end.
        assertEquals(3, l.size());
        assertTrue(l.get(0).msg.contains("begin") && l.get(2).msg.contains("end"));
        assertTrue(l.get(1).msg.contains("IllegalStateException: boom"));
    }

    /** After start, post and postDelayed run on the background thread. */
    @Test public void engineRunsPosts() throws Exception {
        DodSdkEngine.getInstance().start();
        List<Thread> on = new CopyOnWriteArrayList<>();
        // Two counts, one for post and one for postDelayed.
        CountDownLatch done = new CountDownLatch(2);
        Runnable r = () -> { on.add(Thread.currentThread()); done.countDown(); };
        DodSdkEngine.post(r);
        DodSdkEngine.postDelayed(r, 1);
        // Robolectric's clock is paused, and moving it 100 ms makes the 1 ms delay due.
        ShadowSystemClock.advanceBy(Duration.ofMillis(100));
        assertTrue(done.await(10, TimeUnit.SECONDS));
        Thread bg = DodSdkEngine.getDodApiHandler().getLooper().getThread();
        // Both runs happened on the handler's looper thread, which is not the test thread.
        assertEquals(Arrays.asList(bg, bg), on);
        assertNotSame(Thread.currentThread(), bg);
    }

    /** Post and postDelayed before start throw. */
    @Test public void enginePostBeforeStartThrows() {
        DodSdkEngine e = DodSdkEngine.getInstance();
        // After destory there is no running engine, so both posts throw.
        e.destory();
        try {
            assertThrows(RuntimeException.class, () -> DodSdkEngine.post(() -> {}));
            assertThrows(RuntimeException.class, () -> DodSdkEngine.postDelayed(() -> {}, 1));
        } finally {
            // Started again so that later tests find a running engine.
            e.start();
        }
    }

    /** Nothing is logged until enableLog(true); then each level writes under its tag. */
    @Test public void dodLog() {
        DodLog.enableLog(false);
        DodLog.i("T", "x");
        DodLog.Log("x");
        // With logging off, neither tag has any line.
        assertTrue(ShadowLog.getLogsForTag("T").isEmpty() && ShadowLog.getLogsForTag(DodLog.TAG).isEmpty());
        DodLog.enableLog(true);
        try {
            DodLog.i("T", "i");
            DodLog.d("T", 2);
            DodLog.w("T", true);
            DodLog.e("T", "e", new Exception());
            DodLog.Log("u");
        } finally {
            // Switched back off so no later test inherits logging on.
            DodLog.enableLog(false);
        }
        StringBuilder b = new StringBuilder();
        for (ShadowLog.LogItem l : ShadowLog.getLogsForTag("T")) b.append(l.type).append(l.msg);
        // Each item's level and message in order: i, d, w and e map to INFO, DEBUG, WARN and
        // ERROR, and non-string values are written as their text.
        assertEquals("" + Log.INFO + "i" + Log.DEBUG + 2 + Log.WARN + true + Log.ERROR + "e", b.toString());
        ShadowLog.LogItem u = ShadowLog.getLogsForTag(DodLog.TAG).get(0);
        // Log without a tag writes under DodLog.TAG at ERROR level.
        assertEquals(Log.ERROR + "u", u.type + u.msg);
    }
}
