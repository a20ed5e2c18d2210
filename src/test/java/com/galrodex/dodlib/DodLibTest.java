package com.galrodex.dodlib;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.*;
import android.content.*;
import android.database.Cursor;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Bundle;

import com.galrodex.GameHarness;
import com.galrodex.platform.MainActivity;

import java.io.File;
import java.nio.file.Files;
import java.util.*;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DodLibTest {
    private static final String MIC = Manifest.permission.RECORD_AUDIO;
    /**
     * Formatted with a file name; task t1 downloads into the external files dir "apk", as
     * apkDownload checks.
     */
    private static final String APK = "{\"taskId\":\"t1\",\"url\":\"http://127.0.0.1/apk/%s\",\"path\":\"apk\"}";
    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private DodLib lib;

    /**
     * Each test gets a fresh launch (create, start, resume), and lib is the instance that activity
     * built, not a new one.
     */
    @Before
    public void launch() {
        controller = GameHarness.launch();
        activity = controller.get();
        lib = activity.GetDodLib();
    }

    private static File write(File file, String text) throws Exception {
        // Makes the folders first, since StreamingAssets/ab does not exist in the data dir until a
        // test writes there.
        file.getParentFile().mkdirs();
        return Files.writeString(file.toPath(), text).toFile();
    }

    private static String read(File file) throws Exception {
        return Files.readString(file.toPath());
    }

    private File ab(String name) {
        // The folder where the loader looks for root.bytes, asset_time.bytes and the il2cpp files.
        return new File(lib.GetDataDir() + "/StreamingAssets/ab/" + name);
    }

    /** Creates a new DodLib on the data dir; the engine's lines with the prefix. */
    private List<String> create(String prefix) {
        // Logs keep every line since launch, so the list returned holds lines from earlier Create
        // calls too; callers count totals or read the last entry.
        assertTrue(new DodLib().Create(activity, lib.GetDataDir()));
        List<String> lines = GameHarness.logs("DodEngine");
        lines.removeIf(line -> !line.startsWith(prefix));
        return lines;
    }

    /** Id 0 taken: the test host's first download id is 0, a device's is 1. */
    private ShadowDownloadManager downloads() {
        DownloadManager manager = activity.getSystemService(DownloadManager.class);
        // The dummy download takes id 0, so the game's first download gets id 1 and tests can
        // fetch it with getRequest(1).
        manager.enqueue(new DownloadManager.Request(Uri.parse("http://127.0.0.1/other")));
        return shadowOf(manager);
    }

    /** Create reads the meta-data, sets up the native loader and DLLs, gives the ABI; Destroy ends it. */
    @Test
    public void createAndDestroy() {
        String dataDir = activity.getExternalFilesDir(null).getPath();
        assertTrue(lib.IsSDKVersion());
        assertEquals(1, lib.GetPackageID());
        // The launch in @Before already ran Create: one SetupNative line for the ab folder with
        // sdcard=0, then seven AddMonoDll lines in this order.
        assertEquals("[SetupNative sdcard=0 dir=" + dataDir + "/StreamingAssets/ab/, AddMonoDll Assembly, AddMonoDll GameBase, "
                + "AddMonoDll GameProto, AddMonoDll GameLogic, AddMonoDll GameNative, AddMonoDll BattleCore, AddMonoDll Dod]",
                GameHarness.logs("DodEngine").toString());
        assertFalse(lib.GetArchName().isEmpty());
        // Setting the meta-data after launch and creating again shows that Create reads it on each
        // call.
        shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName())
                .applicationInfo.metaData.putBoolean("HaveCdnSplitDownload", true);
        assertTrue(new DodLib().Create(activity, dataDir));
        assertTrue(DodLibConfig.IsHaveCdnDownload());
        // Running the activity's lifecycle to its end is what logs DestroyNative.
        controller.pause().stop().destroy();
        assertTrue(GameHarness.logs("DodEngine").contains("DestroyNative"));
    }

    /** CompareAbVersion: the data dir loads with the same major and a higher minor, or a higher major. */
    @Test
    public void nativeLoaderPicksDataDirByRootVersion() throws Exception {
        // Each pair is a data-dir root version and the sdcard flag expected, compared with the
        // packaged 1.0: 1.1 and 2.0 give 1, an equal 1.0 and a lower 0.5 give 0.
        for (String[] c : new String[][] {{"1.1", "1"}, {"2.0", "1"}, {"1.0", "0"}, {"0.5", "0"}}) {
            write(ab("root.bytes"), "{\"ver\":\"" + c[0] + "\"}");
            List<String> setups = create("SetupNative sdcard=");
            assertTrue(c[0], setups.get(setups.size() - 1).startsWith("SetupNative sdcard=" + c[1]));
        }
    }

    /** DodHotIl2cpp: new asset_time clears the patch; new root copies and patches; same root only patches. */
    @Test
    public void hotIl2cppClearsCopiesAndPatches() throws Exception {
        // The so file in ab is named after the ABI; realSo and curRoot live in the app's internal
        // files dir.
        File so = ab(lib.GetArchName() + "_libil2cpp.so");
        File meta = ab("global-metadata.dat");
        File patchMeta = ab("patch-global-metadata.dat");
        File realSo = new File(activity.getFilesDir(), "libil2cpp.so");
        File curRoot = new File(activity.getFilesDir(), "root.bytes");
        write(ab("asset_time.bytes"), "20200101");
        for (File f : new File[] {so, meta, patchMeta, curRoot}) {
            write(f, "old");
        }
        // With an asset_time that is new and no valid root, Create patches nothing and deletes all
        // four old files.
        assertEquals(0, create("HotPatchIl2cpp").size());
        for (File f : new File[] {so, meta, patchMeta, curRoot}) {
            assertFalse(f.getName(), f.exists());
        }

        // A new asset_time plus root 1.1 makes Create copy the so to realSo, root.bytes to curRoot
        // and the metadata to patchMeta, then log one HotPatchIl2cpp line.
        write(ab("asset_time.bytes"), "20261212");
        write(ab("root.bytes"), "{\"ver\":\"1.1\"}");
        write(so, "so-1.1");
        write(meta, "meta-1.1");
        assertEquals(Arrays.asList("HotPatchIl2cpp " + realSo.getPath()), create("HotPatchIl2cpp"));
        assertEquals("so-1.1", read(realSo));
        assertEquals("{\"ver\":\"1.1\"}", read(curRoot));
        assertEquals("meta-1.1", read(patchMeta));

        // Same root as curRoot: Create patches again (second line in total) but does not copy, so
        // realSo keeps so-1.1.
        write(so, "so-other");
        assertEquals(2, create("HotPatchIl2cpp").size());
        assertEquals("so-1.1", read(realSo));

        write(ab("root.bytes"), "{\"ver\":\"1.2\"}");
        // A folder at patchMeta makes the metadata copy fail: no patch line is added and curRoot
        // is deleted.
        patchMeta.delete();
        patchMeta.mkdir();
        assertEquals(2, create("HotPatchIl2cpp").size());
        assertFalse(curRoot.exists());
        // With the folder gone, the next Create copies again, patches (third line) and records
        // root 1.2.
        patchMeta.delete();
        assertEquals(3, create("HotPatchIl2cpp").size());
        assertEquals("{\"ver\":\"1.2\"}", read(curRoot));
    }

    /** The APK download starts, gives its state running and done, installs, opens by hand. */
    @Test
    public void apkDownload() throws Exception {
        ShadowDownloadManager manager = downloads();
        assertTrue(lib.StartDownloadProg(String.format(APK, "game.apk")));
        // Id 1 is the game's download, since downloads() took id 0.
        DownloadManager.Request request = manager.getRequest(1);
        assertEquals(Uri.parse("http://127.0.0.1/apk/game.apk"), shadowOf(request).getUri());
        assertEquals("DodLib Game", shadowOf(request).getTitle());

        // While the download runs, the state has no local path and InstallApk refuses.
        shadowOf(request).setStatus(DownloadManager.STATUS_RUNNING);
        JSONObject state = new JSONObject(lib.GetDownloadStateData("t1"));
        assertEquals(DownloadManager.STATUS_RUNNING, state.getInt("status"));
        assertEquals("", state.getString("localFilePath"));
        assertFalse(lib.InstallApk(""));

        shadowOf(request).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        state = new JSONObject(lib.GetDownloadStateData("t1"));
        assertEquals(DownloadManager.STATUS_SUCCESSFUL, state.getInt("status"));
        // When done, the local path is the folder named by "path" plus the file name from the url.
        assertEquals(new File(activity.getExternalFilesDir("apk"), "game.apk").getPath(), state.getString("localFilePath"));

        // Installing opens the downloaded file's uri as a package archive through ACTION_VIEW.
        assertTrue(lib.InstallApk(""));
        Uri file = activity.getSystemService(DownloadManager.class).getUriForDownloadedFile(1);
        assertTrue(new Intent(Intent.ACTION_VIEW).setDataAndType(file, "application/vnd.android.package-archive")
                .filterEquals(shadowOf(activity.getApplication()).getNextStartedActivity()));
        // ManualDownload opens the download url itself in ACTION_VIEW.
        assertTrue(lib.ManualDownload("2.0"));
        assertTrue(new Intent(Intent.ACTION_VIEW, shadowOf(request).getUri())
                .filterEquals(shadowOf(activity.getApplication()).getNextStartedActivity()));
    }

    /** Bad JSON, no task fail; restarting a running url keeps its job, another url replaces it and its old file. */
    @Test
    public void apkDownloadBranches() throws Exception {
        ShadowDownloadManager manager = downloads();
        // With no task started, install and manual download fail and the state is empty.
        assertFalse(lib.InstallApk(""));
        assertFalse(lib.ManualDownload("2.0"));
        assertEquals("", lib.GetDownloadStateData("t1"));
        // JSON without a url is refused.
        assertFalse(lib.StartDownloadProg("{\"taskId\":\"t1\"}"));

        assertTrue(lib.StartDownloadProg(String.format(APK, "a.apk")));
        shadowOf(manager.getRequest(1)).setStatus(DownloadManager.STATUS_RUNNING);
        // The same url while it runs keeps job 1 and queues nothing new: two requests, counting
        // the dummy.
        assertTrue(lib.StartDownloadProg(String.format(APK, "a.apk")));
        assertNotNull(manager.getRequest(1));
        assertEquals(2, manager.getRequestCount());
        // A different url removes job 1 and queues the new one as id 2.
        assertTrue(lib.StartDownloadProg(String.format(APK, "b.apk")));
        assertNull(manager.getRequest(1));
        assertEquals(Uri.parse("http://127.0.0.1/apk/b.apk"), shadowOf(manager.getRequest(2)).getUri());

        // A file already at the target path is deleted when its download starts.
        File old = write(new File(activity.getExternalFilesDir("apk"), "c.apk"), "old");
        assertTrue(new DodLib().Create(activity, activity.getFilesDir().getPath()));
        assertTrue(lib.StartDownloadProg(String.format(APK, "c.apk")));
        assertFalse(old.exists());
    }

    /** The battery level is the sticky broadcast's level * 100 / scale. */
    @Test
    public void batteryLevel() {
        activity.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 30).putExtra(BatteryManager.EXTRA_SCALE, 200));
        // 30 * 100 / 200 = 15.
        assertEquals(15, lib.GetBatteryLevel());
    }

    /** RestartApp sets an alarm relaunching the launcher activity and flags the finish. */
    @Test
    public void restartApp() {
        // isFinish is static, so it is cleared before and after to keep other tests from seeing
        // it.
        DodLib.isFinish = false;
        long before = System.currentTimeMillis();
        lib.RestartApp(1500);
        var alarm = shadowOf(activity.getSystemService(AlarmManager.class)).getNextScheduledAlarm();
        // The trigger time must lie between the call's start plus 1500 ms and its end plus 1500
        // ms.
        assertTrue(alarm.triggerAtTime >= before + 1500 && alarm.triggerAtTime <= System.currentTimeMillis() + 1500);
        assertTrue(shadowOf(alarm.operation).isActivityIntent());
        assertEquals(MainActivity.class.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
        // targeting S+, a device refuses a PendingIntent without a mutability flag
        assertNotEquals(0, shadowOf(alarm.operation).getFlags() & (PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_MUTABLE));
        assertTrue(DodLib.isFinish);
        DodLib.isFinish = false;
    }

    /** CheckPermission asks for a denied permission (false), true once granted; a denial toasts. */
    @Test
    public void checkPermission() {
        shadowOf(activity.getApplication()).denyPermissions(MIC);
        // A denied permission returns false and starts a request for it.
        assertFalse(lib.checkPermission(MIC, "mic?"));
        var asked = shadowOf(activity).getLastRequestedPermission();
        assertArrayEquals(new String[] {MIC}, asked.requestedPermissions);
        // A grant result of 0 shows no toast; -1 then shows the message passed in.
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[] {0});
        assertEquals(0, ShadowToast.shownToastCount());
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[] {-1});
        assertEquals("mic?", ShadowToast.getTextOfLatestToast());
        shadowOf(activity.getApplication()).grantPermissions(MIC);
        assertTrue(lib.checkPermission(MIC, "mic?"));
    }

    /** A rationale due toasts instead of asking; CheckMicroPhone asks until granted. */
    @Test
    public void permissionRationaleAndMicroPhone() {
        shadowOf(activity.getApplication()).denyPermissions(MIC);
        // When a rationale is due, checkPermission shows the message and requests nothing.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(MIC, true);
        assertFalse(lib.checkPermission(MIC, "mic!"));
        assertEquals("mic!", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getLastRequestedPermission());

        // CheckMicroPhone requests the mic even though a rationale is due, and returns true once
        // it is granted.
        assertFalse(lib.CheckMicroPhone());
        assertArrayEquals(new String[] {MIC}, shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        shadowOf(activity.getApplication()).grantPermissions(MIC);
        assertTrue(lib.CheckMicroPhone());
    }

    /** Stream asset, media scan, clipboard, default language and region. */
    @Test
    public void assetMediaClipboardLocale() throws Exception {
        // The packaged root.bytes reads as version 1.0.
        assertEquals("{\"ver\":\"1.0\"}", new String(lib.LoadStreamAssetFile("ab/root.bytes")));

        // ScanProvider is registered under the "media" authority, so the scan addMedia asks for
        // lands in it.
        ScanProvider scanner = Robolectric.setupContentProvider(ScanProvider.class, "media");
        File photo = write(new File(lib.GetDataDir(), "shot.png"), "png");
        lib.addMedia(photo.getPath(), "image/png");
        // The scan lands asynchronously, so the test polls, and compares the canonical path.
        assertEquals(photo.getCanonicalPath(), GameHarness.await(() -> scanner.scanned.isEmpty() ? null : scanner.scanned.get(0), "scan"));

        lib.SaveStringToClipboard("invite-42");
        assertEquals("invite-42", activity.getSystemService(ClipboardManager.class).getPrimaryClip().getItemAt(0).getText());

        // The default locale is process-wide, so it is put back in finally even when an assert
        // fails.
        Locale saved = Locale.getDefault();
        Locale.setDefault(new Locale("pt", "BR"));
        try {
            assertEquals("pt", lib.GetDefaultLanguage());
            assertEquals("BR", lib.GetDefaultRegion());
        } finally {
            Locale.setDefault(saved);
        }
    }

    /** The system's media provider: records the files it is asked to scan. */
    public static class ScanProvider extends ContentProvider {
        /**
         * Written by the provider's call and polled from the test thread, hence a thread-safe
         * list.
         */
        final List<String> scanned = new CopyOnWriteArrayList<>();

        /**
         * Records arg, the path of the file to scan, and returns an empty Bundle.
         */
        @Override public Bundle call(String method, String arg, Bundle extras) {
            scanned.add(arg);
            return new Bundle();
        }
        public boolean onCreate() { return true; }
        public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
        public String getType(Uri u) { return null; }
        public Uri insert(Uri u, ContentValues v) { return null; }
        public int delete(Uri u, String s, String[] a) { return 0; }
        public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }
}
