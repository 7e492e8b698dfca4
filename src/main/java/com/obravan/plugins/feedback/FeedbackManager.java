/*
 * Enables a feedback page when the config holds a non-empty FEEDBACK.URL, opens it in the game
 * WebView with player query parameters appended, and asks the server for the unread message count.
 * onApplicationCreate must run first to set the URL; until it does, isEnabled is false and
 * launchFeedback returns 0. The shared instance caches the unread count. getUnreadMessageCount
 * returns the cached value at once, and its request, when it succeeds, refreshes the cache and
 * tells the game only if the value changed.
 */
package com.obravan.plugins.feedback;

import android.text.TextUtils;
import android.util.Log;

import com.obravan.app.BaseGame;
import com.obravan.app.GameActivity;
import com.obravan.app.GameApplication;
import com.obravan.config.ConfigManager;
import com.obravan.net.Api;
import com.obravan.sdk.common.net.ApiRequestListener;

import org.json.JSONObject;

import java.net.URLEncoder;

/**
 * 客服反馈: 配置 "FEEDBACK"."URL" 存在时开启, 在游戏WebView中打开反馈页面。
 */
public class FeedbackManager {

    private static final String TAG = "GAME_FEEDBACK";

    /**
     * 反馈页面所在的WebView层级
     */
    public static final int FEEDBACK_WEBVIEW_LEVEL = 99;

    private static final FeedbackManager _instance = new FeedbackManager();

    public static FeedbackManager getInstance() {
        return _instance;
    }

    /**
     * Null when the FEEDBACK object or its URL is absent. isEnabled also treats an empty string as
     * disabled.
     */
    private String _feedbackUrl = null;

    /**
     * 最近一次得到的未读消息数
     */
    private int _unreadCount = 0;

    private FeedbackManager() {
    }

    public void onApplicationCreate(GameApplication application) {
        JSONObject feedback = ConfigManager.getConfig(application).optJSONObject("FEEDBACK");
        _feedbackUrl = feedback == null ? null : feedback.optString("URL", null);
        Log.d(TAG, "Feedback URL => " + _feedbackUrl);
    }

    public void onActivityCreate(GameActivity activity) {
    }

    public void onActivityStop(GameActivity activity) {
    }

    public void onActivityPause(GameActivity activity) {
    }

    public void onActivityResume(GameActivity activity) {
    }

    public void onActivityDestroy(GameActivity activity) {
    }

    public boolean isEnabled() {
        return !TextUtils.isEmpty(_feedbackUrl);
    }

    /**
     * 打开反馈页面, 例如 URL?userId=42&uname=Tom&mid=7&roomId=3
     *
     * @return 1 已打开, 0 未开启 (或游戏WebView未开启)
     */
    public int launchFeedback(GameActivity activity, String userId, String uname, String mid, String roomId) {
        if (!isEnabled()) {
            Log.e(TAG, "Feedback Disabled.");
            return 0;
        }

        // Uses "&" when the URL already has a query, so a base ending in "?a=1" becomes
        // "?a=1&userId=...". Each value passes through encode, so a name containing "&" or spaces
        // cannot split the query.
        String url = _feedbackUrl + (_feedbackUrl.indexOf('?') >= 0 ? "&" : "?")
                + "userId=" + encode(userId)
                + "&uname=" + encode(uname)
                + "&mid=" + encode(mid)
                + "&roomId=" + encode(roomId);
        Log.d(TAG, "launchFeedback => " + url);

        // Only -1 from openWebView counts as failure; any other return is reported as opened.
        if (activity.openWebView(url, FEEDBACK_WEBVIEW_LEVEL) == -1) {
            Log.e(TAG, "Feedback WebView Disabled.");
            return 0;
        }
        return 1;
    }

    /**
     * 返回最近一次得到的未读数, 同时向服务器查询新的未读数; 变化时通知 Lua。
     */
    public int getUnreadMessageCount(GameActivity activity) {
        Api.feedbackUnread(activity, new ApiRequestListener() {
            @Override
            public boolean onSuccess(int act, Object resp) {
                // Falls back to the cached count when the response has no "count", so nothing
                // changes and the game is not notified. The cast relies on the response being a
                // JSONObject, as ApiRequestListener documents.
                int count = ((JSONObject) resp).optInt("count", _unreadCount);
                Log.d(TAG, "Feedback Unread => " + count);
                if (count != _unreadCount) {
                    _unreadCount = count;
                    GameActivity.updateFeedbackUnreadCount(count);
                }
                return false;
            }

            @Override
            public boolean onError(int act, int errCode) {
                Log.e(TAG, "Feedback Unread Error => " + errCode);
                return false;
            }
        }, BaseGame.s_uid);
        // Returns before the request completes, so the first call returns 0. A new count shows up
        // only on a later call or through updateFeedbackUnreadCount.
        return _unreadCount;
    }

    private static String encode(String value) {
        try {
            // A null value becomes an empty parameter, and an encoding failure also yields "".
            return URLEncoder.encode(value == null ? "" : value, "UTF-8");
        } catch (Exception ex) {
            return "";
        }
    }
}
