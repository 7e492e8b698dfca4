/*
 * Tests of the game's web views and feedback page. Web views are stacked over the game view by
 * level. A static cache answers requests from files under added search paths, and clearWebCache
 * deletes the WebView cache directory. The feedback page opens at a fixed level, and its unread
 * count is reported to Lua. The WEBVIEW and FEEDBACK settings are changed on the shared config
 * object and take effect only after initGameWebView or onApplicationCreate runs again, so each
 * test restores the setting and re-runs that call.
 */
package com.obravan.games.landlord;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.obravan.app.BaseGame;
import com.obravan.app.GameActivity;
import com.obravan.app.GameApplication;
import com.obravan.config.ConfigManager;
import com.obravan.plugins.feedback.FeedbackManager;

import org.json.JSONObject;
import org.junit.Test;

import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.util.Scanner;

public class WebFeedbackTest extends GameTestBase {
    private static final String PAGE = "http://127.0.0.1:18765/web/page.html";

    @Test
    public void webViewsStackByLevelOverTheGame() throws Exception {
        AppActivity activity = launch();
        JSONObject web = ConfigManager.getConfig(activity).getJSONObject("WEBVIEW");
        web.put("ENABLED", 0);
        try {
            // Init still succeeds with ENABLED 0. Only isGameWebViewEnabled and launchWebView
            // report it as off.
            assertEquals(1, GameActivity.initGameWebView());
            idle();
            assertEquals(0, GameActivity.isGameWebViewEnabled());
            assertEquals(-1, GameActivity.launchWebView(PAGE, 1));
        } finally {
            web.put("ENABLED", 1);
        }
        GameActivity.initGameWebView();
        idle();
        assertEquals(1, GameActivity.isGameWebViewEnabled());
        ViewGroup game = game(activity);
        int base = game.getChildCount();
        // On success, launchWebView returns the level it was given. An empty URL gives -1 and adds
        // no view.
        assertEquals(1, GameActivity.launchWebView(PAGE, 1));
        assertEquals(2, GameActivity.launchWebView(PAGE + "?b", 2));
        assertEquals(-1, GameActivity.launchWebView("", 3));
        idle();
        // Views are appended above the game's own children in launch order, so level 2 sits on
        // top.
        assertEquals(base + 2, game.getChildCount());
        WebView first = (WebView) game.getChildAt(base);
        assertEquals(PAGE, shadowOf(first).getLastLoadedUrl());
        assertEquals(PAGE + "?b", shadowOf((WebView) game.getChildAt(base + 1)).getLastLoadedUrl());
        GameActivity.removeWebView(2);
        idle();
        assertEquals(base + 1, game.getChildCount());
        // Removing level 2 leaves the level-1 view in place as the same instance.
        assertSame(first, game.getChildAt(base));
        GameActivity.launchWebView(PAGE, 2);
        // Level 0 removes every remaining view, including the level-2 view just launched.
        GameActivity.removeWebView(0);
        idle();
        assertEquals(base, game.getChildCount());
    }

    @Test
    public void staticCacheAnswersFromSearchPathsAndClearWebCacheEmptiesIt() throws Exception {
        AppActivity activity = launch();
        GameActivity.initGameWebView();
        idle();
        File dir = Files.createTempDirectory("webcache").toFile();
        new File(dir, "web").mkdir();
        Files.write(new File(dir, "web/page.html").toPath(), "cached".getBytes("UTF-8"));
        GameActivity.launchWebView(PAGE, 5);
        idle();
        ViewGroup game = game(activity);
        WebView view = (WebView) game.getChildAt(game.getChildCount() - 1);
        WebViewClient client = shadowOf(view).getWebViewClient();
        try {
            GameActivity.addSearchPathToWebViewCache(dir.getPath());
            // The URL path /web/page.html is looked up under the search path, so the file written
            // above answers. Scanner.next reads its first word.
            assertEquals("cached", new Scanner(client.shouldInterceptRequest(view, request(PAGE)).getData()).next());
            // A file missing from every search path gives null, leaving the request to the
            // network.
            assertNull(client.shouldInterceptRequest(view, request("http://127.0.0.1:18765/web/other.html")));
            GameActivity.removeSearchPathFromWebViewCache(dir.getPath());
            assertNull(client.shouldInterceptRequest(view, request(PAGE)));
            GameActivity.addSearchPathToWebViewCache(dir.getPath());
            // Clearing drops all search paths, not only the one just added.
            GameActivity.clearWebViewSearchPath();
            assertNull(client.shouldInterceptRequest(view, request(PAGE)));
        } finally {
            GameActivity.clearWebViewSearchPath();
            GameActivity.removeWebView(0);
            idle();
        }
        File cached = new File(activity.getCacheDir(), "WebView/data_0");
        cached.getParentFile().mkdirs();
        assertTrue(cached.createNewFile());
        GameActivity.clearWebCache();
        idle();
        // clearWebCache deletes the whole WebView folder under the cache directory, not just its
        // files.
        assertFalse(cached.getParentFile().exists());
        JSONObject web = ConfigManager.getConfig(activity).getJSONObject("WEBVIEW");
        web.put("CACHE", 0);
        try {
            GameActivity.initGameWebView();
            cached.getParentFile().mkdirs();
            cached.createNewFile();
            GameActivity.clearWebCache();
            idle();
            // With CACHE 0 applied by init, clearWebCache leaves the cache folder alone.
            assertTrue(cached.exists());
        } finally {
            web.put("CACHE", 1);
            GameActivity.initGameWebView();
            idle();
        }
    }

    @Test
    public void feedbackOpensItsPageAndReportsTheUnreadCount() throws Exception {
        AppActivity activity = launch();
        assertEquals(1, GameActivity.isFeedbackEnabled());
        JSONObject web = ConfigManager.getConfig(activity).getJSONObject("WEBVIEW");
        web.put("ENABLED", 0);
        try {
            GameActivity.initGameWebView();
            idle();
            // With web views off, the feedback page cannot open, and launchFeedback gives 0.
            assertEquals(0, GameActivity.launchFeedback("42", "Tom Li", "7", "3"));
        } finally {
            web.put("ENABLED", 1);
        }
        GameActivity.initGameWebView();
        idle();
        assertEquals(1, GameActivity.launchFeedback("42", "Tom Li", "7", "3"));
        idle();
        ViewGroup game = game(activity);
        WebView page = (WebView) game.getChildAt(game.getChildCount() - 1);
        // The parameters are URL-encoded, so the space in "Tom Li" becomes "+".
        assertEquals("http://127.0.0.1:18765/files/feedback.html?userId=42&uname=Tom+Li&mid=7&roomId=3",
                shadowOf(page).getLastLoadedUrl());
        GameActivity.removeWebView(FeedbackManager.FEEDBACK_WEBVIEW_LEVEL);
        idle();
        assertNull(page.getParent());
        server.unread.put(BaseGame.s_uid, 5);
        try {
            // The call returns the count held from the previous fetch, 0 here, and pushes the
            // freshly fetched 5 to Lua later.
            assertEquals(0, GameActivity.getFeedbackUnreadCount());
            waitFor(() -> lua().contains("global updateFeedbackUnreadCount <= 5"));
        } finally {
            server.unread.remove(BaseGame.s_uid);
        }
        // The second call returns the 5 fetched before. The server now reports 0, so Lua later
        // receives 0.
        assertEquals(5, GameActivity.getFeedbackUnreadCount());
        waitFor(() -> lua().contains("global updateFeedbackUnreadCount <= 0"));
    }

    @Test
    public void feedbackIsOffWithoutUrlOrGame() throws Exception {
        launch();
        GameApplication app = GameApplication.getInstance();
        JSONObject config = ConfigManager.getConfig(app);
        Object feedback = config.remove("FEEDBACK");
        try {
            // Feedback settings are read when onApplicationCreate runs, so it is re-run after
            // removing them and again after restoring them.
            FeedbackManager.getInstance().onApplicationCreate(app);
            assertEquals(0, GameActivity.isFeedbackEnabled());
            assertEquals(0, GameActivity.launchFeedback("42", "Tom", "7", "3"));
        } finally {
            config.put("FEEDBACK", feedback);
            FeedbackManager.getInstance().onApplicationCreate(app);
        }
        BaseGame instance = BaseGame.s_instance;
        BaseGame.s_instance = null;
        try {
            // Without a game instance, all three calls give -1, unlike the 0 given when feedback
            // is merely off.
            assertEquals(-1, GameActivity.isFeedbackEnabled());
            assertEquals(-1, GameActivity.launchFeedback("42", "Tom", "7", "3"));
            assertEquals(-1, GameActivity.getFeedbackUnreadCount());
        } finally {
            BaseGame.s_instance = instance;
        }
    }

    private static WebResourceRequest request(String url) {
        // Every method called on this proxy returns the parsed Uri, so only getUrl gives a
        // meaningful answer.
        return (WebResourceRequest) Proxy.newProxyInstance(WebFeedbackTest.class.getClassLoader(),
                new Class<?>[]{WebResourceRequest.class}, (proxy, method, args) -> Uri.parse(url));
    }
}
