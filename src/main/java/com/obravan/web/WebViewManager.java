/*
 * Keeps one WebView per integer level inside a caller's ViewGroup and answers their page requests
 * from local files when the request path exists under one of the static-cache search paths. init
 * reads the enable flags from config. Creating and removing views and all access to the level map
 * run on the UI thread through runOnUiThread. The shared WebViewClient intercepts requests on the
 * WebView's background thread and only reads the copy-on-write path list. Each WebView also
 * exposes a payment bridge that places a web order through PaymentManager and returns the result
 * to the same page. The isEnabled and isCacheEnabled flags are not checked by view creation or
 * request interception here.
 */
package com.obravan.web;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.MimeTypeMap;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.obravan.app.BaseGame;
import com.obravan.config.ConfigManager;
import com.obravan.payment.OrderInfo;
import com.obravan.payment.PaymentManager;
import com.obravan.payment.WebPaymentCallback;

import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 游戏内WebView: 按层级 (level) 管理叠加在游戏画面上的WebView,
 * 请求的路径在本地搜索路径中存在对应文件时, 直接用本地文件应答 (静态缓存)。
 */
public class WebViewManager {

    private static final String TAG = "GAME_WEBVIEW";

    /**
     * 每个游戏WebView中页面可调用的支付接口名: GamePay.pay(orderId, amount, itemId, itemName, gwId)
     */
    public static final String JS_PAY_INTERFACE = "GamePay";

    /**
     * 支付结果交回页面时调用的页面函数: onPayResult({"order_id":...,"code":...})
     */
    public static final String JS_PAY_RESULT_FUNCTION = "onPayResult";

    private static final WebViewManager _instance = new WebViewManager();

    public static WebViewManager getInstance() {
        return _instance;
    }

    /**
     * 静态缓存的本地搜索路径; 由WebView的后台线程读取, 由Lua线程修改
     */
    private static final List<String> _staticCachePaths = new CopyOnWriteArrayList<String>();

    /**
     * False until init, and it stays false when the WEBVIEW block is absent.
     */
    private boolean _enabled = false;
    private boolean _cacheEnabled = false;
    private Context _context = null;

    /**
     * level => WebView, 只在UI线程中访问
     */
    private final SparseArray<WebView> _webViews = new SparseArray<WebView>();

    private final WebViewClient _webViewClient = new WebViewClient() {
        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            // Only the URL path is used; host and query are ignored. A request for
            // "/img/a.png?v=2" on any host maps to searchPath/img/a.png, and search paths are
            // tried in the order they were added.
            String path = request.getUrl().getPath();
            if (TextUtils.isEmpty(path)) {
                return null;
            }
            for (String searchPath : _staticCachePaths) {
                File file = new File(searchPath, path);
                // Missing files and directories fall through to the next search path. If none
                // matches, returning null lets the WebView load the request normally.
                if (file.isFile()) {
                    try {
                        String name = file.getName();
                        int dot = name.lastIndexOf('.');
                        // The extension is lowercased, so "A.PNG" gives "png". A name without a
                        // dot gives "", whose MIME lookup may be null.
                        String ext = dot < 0 ? "" : name.substring(dot + 1).toLowerCase(Locale.US);
                        String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
                        Log.d(TAG, "Static Cache Hit => " + file.getAbsolutePath());
                        // The open stream is handed to the WebView to read. The charset is "UTF-8"
                        // for every file type.
                        return new WebResourceResponse(mimeType, "UTF-8", new FileInputStream(file));
                    } catch (Exception ex) {
                        // An open failure is logged and the loop continues with the next search
                        // path.
                        Log.e(TAG, "Static Cache Error => " + ex.getMessage(), ex);
                    }
                }
            }
            return null;
        }
    };

    private WebViewManager() {
    }

    /**
     * 读取配置 "WEBVIEW": ENABLED (>0 或 true) 开启, CACHE (>0 或 true) 开启缓存
     */
    public void init(Application app) {
        _context = app.getApplicationContext();
        JSONObject config = ConfigManager.getConfig(app).optJSONObject("WEBVIEW");
        if (config != null) {
            // Either test can enable the flag: 1 or "1" passes optInt, and true or "true" passes
            // optBoolean. Any other value leaves it false.
            _enabled = config.optInt("ENABLED", 0) > 0 || config.optBoolean("ENABLED", false);
            _cacheEnabled = config.optInt("CACHE", 0) > 0 || config.optBoolean("CACHE", false);
        }
        Log.d(TAG, "GameWebView init => enabled: " + _enabled + ", cache: " + _cacheEnabled);
    }

    public boolean isEnabled() {
        return _enabled;
    }

    public boolean isCacheEnabled() {
        return _cacheEnabled;
    }

    /**
     * 在parent中为level创建WebView并加载url; 该level已打开的WebView会被替换。
     *
     * @return -1 url为空, 否则返回 level
     */
    public int createGameWebView(final Activity activity, final ViewGroup parent, final int level, final String url) {
        // Only an empty url is rejected synchronously. The returned level means the view is
        // queued, not yet shown.
        if (TextUtils.isEmpty(url)) {
            return -1;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Clears any WebView already at this level first, keeping one per level. The new
                // one is added last, so it draws above the parent's earlier children.
                destroyWebView(level);

                WebView webView = new WebView(activity);
                WebSettings settings = webView.getSettings();
                settings.setJavaScriptEnabled(true);
                webView.setWebViewClient(_webViewClient);
                // The bridge holds this WebView, so payment results go back to the page that
                // started the payment.
                webView.addJavascriptInterface(new WebPayInterface(activity, webView), JS_PAY_INTERFACE);
                parent.addView(webView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                // UI-thread runnables run in order, so a removeGameWebView posted after this
                // create finds the view in the map.
                _webViews.put(level, webView);
                Log.d(TAG, "GameWebView open => " + level + " : " + url);
                webView.loadUrl(url);
            }
        });
        return level;
    }

    /**
     * 页面的支付接口: 按 GameActivity.sdkPay 的方式下网页订单, 结果交回发起支付的页面
     */
    private static class WebPayInterface {
        private final Activity _activity;
        private final WebView _webView;

        WebPayInterface(Activity activity, WebView webView) {
            _activity = activity;
            _webView = webView;
        }

        /**
         * 由JavaScript在WebView的线程中调用, 在UI线程中开始支付
         */
        @JavascriptInterface
        public void pay(String orderId, double amount, String itemId, String itemName, int gwId) {
            // Player ids are copied from the BaseGame statics at the moment the page calls pay.
            // isWebOrder and webPaymentCallback route the result back to the page.
            final OrderInfo orderInfo = new OrderInfo();
            orderInfo.orderId = orderId;
            orderInfo.uidStr = BaseGame.s_uid;
            orderInfo.sdkUID = BaseGame.s_thirdUid;
            orderInfo.itemName = itemName;
            orderInfo.itemId = itemId;
            orderInfo.payAmount = amount;
            orderInfo.isSinglePlayerOrder = BaseGame.isSinglePayOrder(orderId);
            orderInfo.gwId = gwId;
            orderInfo.isWebOrder = true;
            orderInfo.webPaymentCallback = new WebPaymentCallback() {
                @Override
                public void complete(String result) {
                    // The result string is inserted unchanged as the argument, so the page
                    // receives the documented JSON as an object literal. The null callback
                    // discards the script's return value.
                    _webView.evaluateJavascript(JS_PAY_RESULT_FUNCTION + "(" + result + ")", null);
                }
            };
            Log.d(TAG, "GameWebView pay => " + orderInfo);
            _activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    PaymentManager.getInstance().startPay(orderInfo);
                }
            });
        }
    }

    public void removeGameWebView(Activity activity, final int level) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                destroyWebView(level);
            }
        });
    }

    public void removeAllGameWebViews(Activity activity) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Always removes the entry at index 0. destroyWebView deletes that key, so the
                // array shrinks until it is empty; walking by index would skip entries as they
                // shift.
                while (_webViews.size() > 0) {
                    destroyWebView(_webViews.keyAt(0));
                }
            }
        });
    }

    /**
     * Must run on the UI thread. An unknown level is a no-op. The view leaves the map before it is
     * detached and destroyed.
     */
    private void destroyWebView(int level) {
        WebView webView = _webViews.get(level);
        if (webView == null) {
            return;
        }
        _webViews.remove(level);
        // The parent is read from the view itself, so removal works whatever ViewGroup was passed
        // at creation.
        ViewGroup parent = (ViewGroup) webView.getParent();
        if (parent != null) {
            parent.removeView(webView);
        }
        webView.destroy();
        Log.d(TAG, "GameWebView close => " + level);
    }

    public void addPathToStaticCache(String searchPath) {
        // Empty paths and duplicates are ignored, and a new path is searched after the earlier
        // ones.
        if (!TextUtils.isEmpty(searchPath) && !_staticCachePaths.contains(searchPath)) {
            _staticCachePaths.add(searchPath);
        }
    }

    public void removePathFromStaticCache(String searchPath) {
        // Removes the matching string; an absent path changes nothing.
        _staticCachePaths.remove(searchPath);
    }

    public void clearStaticCachePath() {
        _staticCachePaths.clear();
    }

    /**
     * 删除应用缓存目录下WebView的缓存文件
     */
    public void clearCache() {
        // Before init has set the context, nothing is deleted.
        if (_context == null) {
            return;
        }
        File cacheDir = _context.getCacheDir();
        // Missing directories are harmless: listFiles returns null and delete just returns false.
        deleteRecursively(new File(cacheDir, "WebView"));
        deleteRecursively(new File(cacheDir, "webviewCache"));
        deleteRecursively(new File(cacheDir, "org.chromium.android_webview"));
        Log.d(TAG, "GameWebView cache cleared.");
    }

    private static void deleteRecursively(File file) {
        // Depth-first, so children are deleted before their directory, because File.delete fails
        // on a non-empty directory. Failed deletes are ignored.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteRecursively(child);
            }
        }
        file.delete();
    }
}
