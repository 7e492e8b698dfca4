/*
 * Exercises the exit dialog, activity teardown, memory-trim killing and the lifecycle calls passed
 * on to managers. Results are read from HMSAgent flags, log tags, lines sent to Lua, the
 * activity's finishing state and whether ShadowProcess recorded this process as killed. Exit
 * teardown runs on a delay, so tests advance the main looper. The trim-memory kill depends on
 * elapsed time, which is moved on with ShadowSystemClock.
 */
package com.obravan.games.landlord;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Instrumentation;
import android.content.ComponentCallbacks2;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Looper;
import android.os.Process;

import androidx.test.platform.app.InstrumentationRegistry;

import com.huawei.android.hms.agent.HMSAgent;
import com.obravan.app.GameActivity;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.Collections;

/**
 * Has Robolectric instrument the classes of com.obravan.app as well, not only the framework.
 */
@Config(instrumentedPackages = "com.obravan.app")
public class ExitLifecycleTest extends GameTestBase {

    /**
     * True once a kill of this process's own pid has been recorded by ShadowProcess.
     */
    private static boolean killed() {
        return ShadowProcess.wasKilled(Process.myPid());
    }

    @Test
    public void exitConfirmedTearsDownAndKillsTheProcess() {
        AppActivity activity = launch();
        // The positive button starts teardown, but HMSAgent is destroyed only after the looper
        // runs another 300 ms, so the first idle() still sees it alive; the 7 given to gameExit
        // reaches Lua as release 7.
        GameActivity.gameExit(7);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(HMSAgent.destroyed);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertTrue(HMSAgent.destroyed);
        assertTrue(log("GAME_ANALYTICS").contains("onAppExit"));
        assertTrue(lua().contains("release 7"));
        assertTrue(lua().contains("global closeConnections <= 1"));
        assertTrue(activity.isFinishing());
        assertTrue(killed());
    }

    @Test
    public void exitCancelledOrFailedCleanUpKeepsTheGameRunning() {
        AppActivity activity = launch();
        GameActivity.gameExit(0);
        // Cancelling leaves everything running even a second later: no destroy, no analytics exit,
        // nothing sent to Lua, no finish and no kill.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        assertFalse(HMSAgent.destroyed);
        assertFalse(log("GAME_ANALYTICS").contains("onAppExit"));
        assertTrue(lua().isEmpty());
        assertFalse(activity.isFinishing());
        assertFalse(killed());

        HMSAgent.destroy(); // cleanUp's second destroy throws, so cleanUp() gives -1
        GameActivity.gameExit(0);
        // Confirming now makes cleanup fail, so after the same 300 ms the activity neither
        // finishes nor is killed.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertFalse(activity.isFinishing());
        assertFalse(killed());
    }

    @Test
    public void destroyWithoutFinishTearsDownEveryManager() {
        Instrumentation instr = InstrumentationRegistry.getInstrumentation();
        AppActivity activity = launch();
        // Destroy without finishing logs the analytics exit and the InteractManager destroy and
        // kills the process without terminateProcess.
        instr.callActivityOnDestroy(activity);
        assertTrue(log("GAME_ANALYTICS").contains("onAppExit"));
        assertTrue(log("InteractManager").contains("destroy"));
        assertFalse(log("Cocos2dx").contains("terminateProcess"));
        assertTrue(killed());

        ShadowLog.clear();
        activity = launch();
        // Destroy after finish: the kill record is cleared first so the check sees a new kill,
        // onAppExit is logged once, InteractManager destroy is skipped and terminateProcess is
        // logged.
        activity.finish();
        ShadowProcess.clearKilledProcesses();
        instr.callActivityOnDestroy(activity);
        assertEquals(1, Collections.frequency(log("GAME_ANALYTICS"), "onAppExit"));
        assertFalse(log("InteractManager").contains("destroy"));
        assertTrue(log("Cocos2dx").contains("terminateProcess"));
        assertTrue(killed());
    }

    @Test
    public void longHiddenGameIsKilledOnMemoryTrim() {
        Instrumentation instr = InstrumentationRegistry.getInstrumentation();
        AppActivity activity = launch();
        // COMPLETE before UI_HIDDEN does not kill, and neither does COMPLETE exactly 600 seconds
        // after UI_HIDDEN.
        activity.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_COMPLETE);
        activity.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN);
        ShadowSystemClock.advanceBy(Duration.ofSeconds(600));
        activity.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_COMPLETE);
        assertFalse(killed());

        // One more millisecond puts it past 600 seconds; BACKGROUND still does not kill, MODERATE
        // does.
        ShadowSystemClock.advanceBy(Duration.ofMillis(1));
        activity.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_BACKGROUND);
        assertFalse(killed());
        activity.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_MODERATE);
        assertTrue(killed());

        ShadowProcess.clearKilledProcesses();
        // After a pause and resume, COMPLETE no longer kills even 601 seconds after UI_HIDDEN.
        activity.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN);
        ShadowSystemClock.advanceBy(Duration.ofSeconds(601));
        instr.callActivityOnPause(activity);
        instr.callActivityOnResume(activity);
        activity.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_COMPLETE);
        assertFalse(killed());
    }

    @Test
    public void lifecycleReachesTheManagers() {
        Instrumentation instr = InstrumentationRegistry.getInstrumentation();
        AppActivity activity = launch();
        ShadowLog.clear();
        instr.callActivityOnPause(activity);
        // Pause hides the HMSAgent float window and the later resume shows it again.
        assertFalse(HMSAgent.floatWindowShown);
        instr.callActivityOnStop(activity);
        instr.callActivityOnRestart(activity);
        instr.callActivityOnStart(activity);
        instr.callActivityOnNewIntent(activity, new Intent("next"));
        shadowOf(activity).callOnActivityResult(1, 0, null);
        activity.onConfigurationChanged(new Configuration(activity.getResources().getConfiguration()));
        instr.callActivityOnResume(activity);
        assertTrue(HMSAgent.floatWindowShown);
        // Across this pause-to-resume sequence exactly two analytics lines are logged and the
        // process is not killed.
        assertEquals(2, log("GAME_ANALYTICS").size());
        assertFalse(killed());

        // AccountManager leaves it to the default (Robolectric's marks the activity finished)
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
