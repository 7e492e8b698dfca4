package com.obravan.games.landlord;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.view.ViewGroup;

import com.obravan.plugins.ad.provider.TTAdSplashActivity;

import gameserver.GameServer;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

/** Starts the app as Android would (launcher, then its GAME_ACTIVITY) with the stand-in game server. */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTestBase {
    protected static GameServer server;
    protected static File serverFiles;

    @BeforeClass
    public static void startServer() throws Exception {
        serverFiles = Files.createTempDirectory("gameserver").toFile();
        server = new GameServer(serverFiles).start(18765);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void forgetFileProviderRoots() throws Exception {
        // FileProvider caches the files dir of the first test for the whole JVM; each test has its own
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    protected static AppActivity launch() {
        TTAdSplashActivity splash = Robolectric.buildActivity(TTAdSplashActivity.class).setup().get();
        Intent next = shadowOf(splash).getNextStartedActivity();
        return Robolectric.buildActivity(AppActivity.class, next).setup().get();
    }

    /** Runs the main looper until the condition holds (work on other threads posts back to it). */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out; Lua got " + lua());
            }
            Thread.sleep(20);
        }
    }

    protected static List<String> log(String tag) {
        List<String> lines = new ArrayList<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            lines.add(item.msg);
        }
        return lines;
    }

    /** What reached Lua, as the engine stand-in logs it. */
    protected static List<String> lua() {
        return log("Lua");
    }

    /** The value Lua function fn was called with, or null. */
    protected static String answer(int fn) {
        for (String call : lua()) {
            if (call.startsWith("function " + fn + " <= ")) {
                return call.substring(call.indexOf("<= ") + 3);
            }
        }
        return null;
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The game's frame, where game web views are added over the game. */
    protected static ViewGroup game(AppActivity activity) {
        return (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }
}
