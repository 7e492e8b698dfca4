/*
 * Drives the ad plugin through GameActivity's static entry points on a launched AppActivity. It
 * checks return codes, the exact callback lines that reach Lua, the stored splash preference and
 * how the splash screens behave. Provider SDK classes expose static switches (load error codes,
 * rewardVerified, isInited) that tests flip to force failures and reset in finally blocks, so
 * later tests start from the defaults. Timed behaviour such as load retries and splash hand-over
 * is stepped by idling the main looper or advancing its clock.
 */
package com.obravan.games.landlord;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.bytedance.sdk.openadsdk.downloadnew.a.c;
import com.bytedance.sdk.openadsdk.downloadnew.a.d;
import com.obravan.app.BaseGame;
import com.obravan.app.GameActivity;
import com.obravan.plugins.ad.ADProvider;
import com.obravan.plugins.ad.provider.QQAdProvider;
import com.obravan.plugins.ad.provider.QQAdSplashActivity;
import com.obravan.plugins.ad.provider.TTAdSplashActivity;
import com.obravan.sdk.common.utils.Utils;
import com.qq.e.comm.util.AdError;

import me.bylu.interactad.manager.InteractManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class AdTest extends GameTestBase {
    /**
     * Init list enabling interstitial and reward on providers 11 and 3; the availability test puts
     * provider 1 with float in front of it by replacing the opening bracket.
     */
    private static final String BOTH = "[{\"id\":11,\"interstitial\":1,\"reward\":1},{\"id\":3,\"interstitial\":1,\"reward\":1}]";

    /**
     * Builds the Lua lines expected for a sequence of callback events, one line per event, through
     * ADProvider.buildCallbackParams, so tests compare event order and count without hard-coding
     * the param format.
     */
    private static List<String> ads(int provider, int type, String id, int... events) {
        List<String> out = new ArrayList<String>();
        for (int e : events) {
            out.add("global adCallback <= " + ADProvider.buildCallbackParams(provider, type, id, e, null));
        }
        return out;
    }

    /**
     * Slot name for a provider id and slot type, e.g. (11, "reward") gives tt_reward_1, while any
     * other id such as 3 gives qq_reward_1.
     */
    private static String name(int id, String type) {
        return (id == 11 ? "tt_" : "qq_") + type + "_1";
    }

    /**
     * Runs pending main-looper work first, so callbacks that fell due in the last clock step are
     * counted.
     */
    private static int count(String call) {
        idle();
        return Collections.frequency(lua(), call);
    }

    /**
     * Advances the main looper's clock by the given seconds and runs every delayed task that falls
     * due; load retries are stepped this way.
     */
    private static void clock(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /**
     * Writes the splash flag only when value is non-null and returns what is stored, so
     * splash(null) is a plain read.
     */
    private static String splash(String value) {
        if (value != null) {
            Utils.savePreference(RuntimeEnvironment.getApplication(), "ad", "splashad_enabled", value);
        }
        return Utils.readPreference(RuntimeEnvironment.getApplication(), "ad", "splashad_enabled");
    }

    /**
     * A splash activity has handed over when the next activity it started is AppActivity and it is
     * finishing.
     */
    private static void handsOver(Activity splash) {
        assertEquals(AppActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void initAdRunsListedProvidersAndStoresSplashFlag() {
        launch();
        // Before initAd, nothing is set up for provider 11 with type 3, so the answer is -1.
        assertEquals(-1, GameActivity.isAdAvailable(11, 3));
        ShadowLog.clear();
        // Unknown id 99 is only logged and skipped: the call still returns 1, provider 11 is set
        // up and its splash flag is saved as "1".
        assertEquals(1, GameActivity.initAd("[{\"id\":99},{\"id\":11,\"splash\":1,\"interstitial\":1}]"));
        assertEquals(1, GameActivity.isAdAvailable(11, 3));
        assertEquals("1", splash(null));
        assertEquals("AD Provider NotFound => 99", ShadowLog.getLogsForTag("GAME_AD").get(0).msg);
        // A later init overwrites the splash flag with "0", and malformed JSON makes initAd return
        // 0.
        assertEquals(1, GameActivity.initAd("[{\"id\":3,\"splash\":0}]"));
        assertEquals("0", splash(null));
        assertEquals(0, GameActivity.initAd("[{broken"));
    }

    @Test
    public void floatingAdShowsAndHidesUnlessDisabledOnline() {
        launch();
        GameActivity.initAd("[{\"id\":1,\"float\":1}]");
        assertEquals(1, GameActivity.showFloatingAd(1));
        assertTrue(InteractManager.shown);
        assertEquals(1, GameActivity.hideFloatingAd(1));
        assertFalse(InteractManager.shown);
        // Re-initing with float 0 makes showFloatingAd return 0 and leaves the floating ad hidden.
        GameActivity.initAd("[{\"id\":1,\"float\":0}]");
        assertEquals(0, GameActivity.showFloatingAd(1));
        assertFalse(InteractManager.shown);
    }

    @Test
    public void interstitialReportsReadyShownClosedOrAFailedLoad() {
        launch();
        GameActivity.initAd(BOTH);
        idle();
        // For each provider in turn, a good show gives events 2, 3, 5 for the interstitial slot
        // (type 3), then a nonzero load error gives only event 1.
        for (int id : new int[]{11, 3}) {
            ShadowLog.clear();
            assertEquals(1, GameActivity.showInterstitialAd(id));
            idle();
            assertEquals(ads(id, 3, name(id, "interstitial"), 2, 3, 5), lua());
            try {
                // One chained assignment sets both SDKs' load error code; the finally clears it
                // before the next provider.
                TTAdNative.loadErrorCode = AdError.loadErrorCode = 1;
                ShadowLog.clear();
                GameActivity.showInterstitialAd(id);
                idle();
                assertEquals(ads(id, 3, name(id, "interstitial"), 1), lua());
            } finally {
                TTAdNative.loadErrorCode = AdError.loadErrorCode = 0;
            }
        }
    }

    @Test
    public void rewardVideoIsReadyThenShowsRewardsClosesAndReloads() {
        launch();
        GameActivity.initAd(BOTH);
        // Reward ads (type 7) load asynchronously: right after initAd they are not yet available
        // (0), and only after idle() do they report 1.
        assertEquals(0, GameActivity.isAdAvailable(11, 7));
        idle();
        for (int id : new int[]{11, 3}) {
            assertEquals(1, GameActivity.isAdAvailable(id, 7));
            ShadowLog.clear();
            assertEquals(1, GameActivity.showRewardAd(id));
            idle();
            // A reward show gives events 3, 6, 5 and then 2 as the next ad is loaded.
            assertEquals(ads(id, 7, name(id, "reward"), 3, 6, 5, 2), lua());
        }
        // With rewardVerified off, the TT sequence loses event 6 but still closes and reloads.
        TTRewardVideoAd.rewardVerified = false;
        try {
            ShadowLog.clear();
            assertEquals(1, GameActivity.showRewardAd(11));
            idle();
            assertEquals(ads(11, 7, name(11, "reward"), 3, 5, 2), lua());
        } finally {
            TTRewardVideoAd.rewardVerified = true;
        }
    }

    @Test
    public void rewardLoadFailuresRetryAsEachSdkAllowsAndShowReloads() {
        launch();
        try {
            // TT fails with code 1 and QQ with 5004, so the initial loads give one failure line
            // each.
            TTAdNative.loadErrorCode = 1;
            AdError.loadErrorCode = 5004;
            GameActivity.initAd(BOTH);
            String tt = ads(11, 7, "tt_reward_1", 1).get(0), qq = ads(3, 7, "qq_reward_1", 1).get(0);
            idle();
            assertEquals(Arrays.asList(tt, qq), lua());
            // Checks at 9, 19, 29 and 39 seconds see 1, 2, 3 and 4 TT failures, one more in each
            // 10-second window; at 40 seconds it is still 4, the first failure plus three retries.
            for (int n = 1; n <= 4; n++) {
                clock(9);
                assertEquals(n, count(tt));
                clock(1);
            }
            assertEquals(4, count(tt));
            // q counts QQ failures and starts at 1 because 5004 was not retried. Each listed QQ
            // code adds only the one failure from the reload a failed showRewardAd starts. Code 1
            // is retried: from 5, the reload adds 1 and three retries add 3, giving 9 after 40
            // seconds.
            int q = 1;
            for (int code : new int[]{5005, 5009, 107033, 112001, 1}) {
                AdError.loadErrorCode = code;
                assertEquals(0, GameActivity.showRewardAd(3));
                clock(40);
                assertEquals(code == 1 ? 5 + 1 + 3 : ++q, count(qq));
            }
            // With loads working again, a show with nothing loaded returns 0 and toasts, and the
            // reload it starts makes the ad available after idle.
            TTAdNative.loadErrorCode = AdError.loadErrorCode = 0;
            for (int id : new int[]{11, 3}) {
                assertEquals(0, GameActivity.showRewardAd(id));
                assertEquals("奖励视频加载失败，请稍后再试...", ShadowToast.getTextOfLatestToast());
                idle();
                assertEquals(1, GameActivity.isAdAvailable(id, 7));
            }
        } finally {
            TTAdNative.loadErrorCode = AdError.loadErrorCode = 0;
        }
    }

    @Test
    public void availabilityAndBannerAnswerPerProviderAndType() {
        launch();
        GameActivity.initAd(BOTH.replace("[", "[{\"id\":1,\"float\":1},"));
        idle();
        // Rows are {provider, type, expected}. The first six give 1, including provider 12 with
        // type 8 though 12 is not in the init list. A type or provider not set up gives -1 and
        // unknown provider 99 gives -2.
        int[][] cases = {{11, 3, 1}, {11, 7, 1}, {3, 3, 1}, {3, 7, 1}, {1, 2, 1}, {12, 8, 1},
                {11, 4, -1}, {1, 3, -1}, {99, 3, -2}};
        for (int[] c : cases) {
            assertEquals(c[2], GameActivity.isAdAvailable(c[0], c[1]));
        }
        for (int id : new int[]{1, 3, 11, 12, 99, 0}) {
            // Banner calls return -2 for unknown 99, -8 for id 0 and -1 for every other id, and
            // the size is an empty string for all of them.
            int expected = id == 99 ? -2 : id == 0 ? -8 : -1;
            assertEquals(expected, GameActivity.showBannerAd(id, 1, 9, 0, 0));
            assertEquals(expected, GameActivity.hideBannerAd(id));
            assertEquals("", GameActivity.getBannerAdSize(id));
        }
        BaseGame game = BaseGame.s_instance;
        // With no BaseGame instance isAdAvailable returns -9; the instance is put back in finally.
        BaseGame.s_instance = null;
        try {
            assertEquals(-9, GameActivity.isAdAvailable(11, 3));
        } finally {
            BaseGame.s_instance = game;
        }
    }

    @Test
    public void splashScreensShowTheStandInAdThenHandOverOrHandOverStraight() {
        // Splash enabled: both splash activities add one child to their container, start
        // AppActivity and finish, and three more seconds bring no second start.
        splash("1");
        TTAdSplashActivity tt = Robolectric.buildActivity(TTAdSplashActivity.class).setup().get();
        QQAdSplashActivity qq = Robolectric.buildActivity(QQAdSplashActivity.class).setup().get();
        idle();
        assertEquals(1, ((ViewGroup) tt.findViewById(R.id.tt_splash_container)).getChildCount());
        assertEquals(1, ((ViewGroup) qq.findViewById(R.id.splash_container)).getChildCount());
        handsOver(tt);
        handsOver(qq);
        clock(3);
        assertNull(shadowOf(tt).getNextStartedActivity());
        // With the QQ provider marked uninitialised, its splash activity hands over right after
        // create, without setup().
        QQAdProvider.isInited = false;
        try {
            handsOver(Robolectric.buildActivity(QQAdSplashActivity.class).create().get());
        } finally {
            QQAdProvider.isInited = true;
        }
        // Splash disabled: both splash activities hand over right after create.
        splash("0");
        handsOver(Robolectric.buildActivity(TTAdSplashActivity.class).create().get());
        handsOver(Robolectric.buildActivity(QQAdSplashActivity.class).create().get());
    }

    @Test
    public void ttDownloadHandlerStartsCancelsOnceAndRestarts() {
        AppActivity activity = launch();
        // Only entries added after before are compared, so anything already in the list is
        // ignored; the three calls must leave start, cancel, clear and start for this url.
        List<String> events = d.a().events;
        int before = events.size();
        String url = "http://127.0.0.1:18765/files/game.apk";
        c download = new c(activity, url, "game");
        download.d();
        download.d();
        download.g();
        assertEquals(Arrays.asList("start " + url + " game", "cancel " + url, "clear " + url, "start " + url + " game"),
                events.subList(before, events.size()));
    }
}
