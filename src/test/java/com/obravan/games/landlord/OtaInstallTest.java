/*
 * Tests over-the-air update, APK download and install, and uninstall against files served by the
 * local test server. serve writes a file into the server's directory and returns its MD5, which
 * the download compares. addInstaller registers a package-installer activity so install and delete
 * intents resolve; the last test shows both calls return 0 without it. Downloads finish off the
 * main thread, so results are awaited with waitFor, and an install shows up as a started VIEW
 * intent on a content URI from the app's file provider.
 */
package com.obravan.games.landlord;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;

import com.obravan.app.GameActivity;
import com.obravan.sdk.common.utils.Utils;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPackageManager;

import java.io.File;
import java.math.BigInteger;
import java.nio.file.Files;
import java.security.MessageDigest;

public class OtaInstallTest extends GameTestBase {
    /**
     * Base URL for files written into serverFiles, served on port 18765.
     */
    private static final String FILES = "http://127.0.0.1:18765/files/";
    /**
     * Prefix of the content URI the app's file provider gives for files in its files dir.
     */
    private static final String URI = "content://com.obravan.games.landlord.obravan.gamefileprovider/files/";

    private static void addInstaller(AppActivity activity) throws Exception {
        ComponentName installer = new ComponentName("com.android.packageinstaller", "com.android.packageinstaller.InstallStart");
        ShadowPackageManager pm = shadowOf(activity.getPackageManager());
        pm.addActivityIfNotPresent(installer);
        // The install intent matches by the APK MIME type; the DELETE filter needs the package
        // scheme to match package: URIs.
        pm.addIntentFilterForActivity(installer, new IntentFilter(Intent.ACTION_VIEW, "application/vnd.android.package-archive"));
        IntentFilter delete = new IntentFilter(Intent.ACTION_DELETE);
        delete.addDataScheme("package");
        pm.addIntentFilterForActivity(installer, delete);
    }

    private static String serve(String name, String text) throws Exception {
        Files.write(new File(serverFiles, name).toPath(), text.getBytes("UTF-8"));
        // BigInteger with signum 1 reads the digest as positive, and %032x pads it to 32 lowercase
        // hex digits, keeping leading zeros.
        return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"))));
    }

    @Test
    public void newerVersionIsDownloadedAndInstalled() throws Exception {
        AppActivity activity = launch();
        addInstaller(activity);
        String md5 = serve("v2.apk", "apk v2");
        // versionCode 2 is above the installed 1, so this descriptor leads to a download and
        // install.
        serve("ota.json", "{\"versionCode\":2,\"url\":\"" + FILES + "v2.apk\",\"md5\":\"" + md5 + "\"}");

        assertEquals(1, GameActivity.checkForUpdate(FILES + "ota.json"));
        // checkForUpdate stores the descriptor URL under the user preference tag before the
        // download finishes.
        assertEquals(FILES + "ota.json", Utils.readPreference(activity, "user", "tag"));
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(URI + "v2.apk", shadowOf(activity).getNextStartedActivity().getDataString());
        assertEquals("apk v2", new String(Files.readAllBytes(new File(activity.getFilesDir(), "v2.apk").toPath()), "UTF-8"));
    }

    @Test
    public void sameOrOlderVersionOrNoUriDownloadsNothing() throws Exception {
        AppActivity activity = launch();
        addInstaller(activity);
        serve("v1.apk", "apk v1");
        // versionCode 1 (equal) and 0 (older) are only logged against current 1; nothing is
        // downloaded or started, and this descriptor needs no md5.
        for (int version : new int[]{1, 0}) {
            serve("ota.json", "{\"versionCode\":" + version + ",\"url\":\"" + FILES + "v1.apk\"}");
            assertEquals(1, GameActivity.checkForUpdate(FILES + "ota.json"));
            waitFor(() -> !ShadowLog.getLogsForTag("GAME_OTA").isEmpty());
            assertEquals("OTA versionCode => " + version + ", current => 1", ShadowLog.getLogsForTag("GAME_OTA").get(0).msg);
            ShadowLog.clear();
        }
        idle();
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(new File(activity.getFilesDir(), "v1.apk").exists());
        // An empty descriptor URL is rejected with -1.
        assertEquals(-1, GameActivity.checkForUpdate(""));
    }

    @Test
    public void downloadChecksTheFileAndOpensTheInstaller() throws Exception {
        AppActivity activity = launch();
        addInstaller(activity);
        String md5 = serve("game.apk", "game apk");

        // With 1 as the last argument, completion reports the name, 0 and done to Lua and the
        // installer opens on the downloaded file.
        assertEquals(1, GameActivity.downloadAndInstallApp(FILES + "game.apk", "game.apk", md5, 1));
        waitFor(() -> lua().contains("global downloadAndInstallAppCallback <= game.apk,0,done"));
        assertEquals("game apk", new String(Files.readAllBytes(new File(activity.getFilesDir(), "game.apk").toPath()), "UTF-8"));
        Intent install = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals(URI + "game.apk", install.getDataString());
    }

    @Test
    public void badDownloadsReportTheReasonWithoutInstaller() throws Exception {
        AppActivity activity = launch();
        addInstaller(activity);
        String md5 = serve("game.apk", "game apk");

        // A wrong MD5 reports -2 with md5 mismatch and leaves no file; an unreachable port 1
        // reports -1 with the failure text; neither opens the installer.
        GameActivity.downloadAndInstallApp(FILES + "game.apk", "game.apk", "0123456789abcdef0123456789abcdef", 1);
        waitFor(() -> lua().contains("global downloadAndInstallAppCallback <= game.apk,-2,md5 mismatch"));
        assertFalse(new File(activity.getFilesDir(), "game.apk").exists());
        GameActivity.downloadAndInstallApp("http://127.0.0.1:1/game.apk", "game.apk", md5, 1);
        waitFor(() -> lua().size() == 2);
        assertTrue(lua().get(1), lua().get(1).startsWith("global downloadAndInstallAppCallback <= game.apk,-1,download failed: "));
        assertNull(shadowOf(activity).getNextStartedActivity());

        // With 0 as the last argument the installer still opens but no callback reaches Lua, so
        // the line count stays 2; an empty URL or file name returns -1 at once.
        GameActivity.downloadAndInstallApp(FILES + "game.apk", "game.apk", md5, 0);
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(2, lua().size());
        assertEquals(-1, GameActivity.downloadAndInstallApp("", "game.apk", md5, 1));
        assertEquals(-1, GameActivity.downloadAndInstallApp(FILES + "game.apk", "", md5, 1));
    }

    @Test
    public void installAndUninstallOpenTheSystemScreens() throws Exception {
        AppActivity activity = launch();
        addInstaller(activity);
        File apk = new File(activity.getFilesDir(), "old.apk");
        Files.write(apk.toPath(), new byte[]{1});

        // installApp opens the installer on a content URI for the given path, and unInstallApp
        // starts DELETE on package: plus the name.
        assertEquals(1, GameActivity.installApp(apk.getPath()));
        Intent install = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals(URI + "old.apk", install.getDataString());
        assertEquals(1, GameActivity.unInstallApp("com.example.old"));
        Intent delete = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DELETE, delete.getAction());
        assertEquals("package:com.example.old", delete.getDataString());
    }

    @Test
    public void installAndUninstallFailWithoutHandlerOrName() throws Exception {
        AppActivity activity = launch();
        File apk = new File(activity.getFilesDir(), "old.apk");
        Files.write(apk.toPath(), new byte[]{1});

        // With no installer registered both return 0 and nothing starts; empty arguments give -1.
        assertEquals(0, GameActivity.installApp(apk.getPath()));
        assertEquals(0, GameActivity.unInstallApp("com.example.old"));
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(-1, GameActivity.installApp(""));
        assertEquals(-1, GameActivity.unInstallApp(""));
    }
}
