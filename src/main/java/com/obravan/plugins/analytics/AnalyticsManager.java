/*
 * Writes each lifecycle and game event as one info-level log line through the private log helper.
 * The helper joins the event name and values and, once onAccountSignIn has stored an account id,
 * appends that id and level. The lifecycle hooks only write debug lines, and no method here uses
 * its Context argument. The single shared instance holds the account fields and never clears them,
 * so every line after a sign-in carries the last signed-in player.
 */
package com.obravan.plugins.analytics;

import android.content.Context;
import android.util.Log;

import com.obravan.app.GameActivity;
import com.obravan.app.GameApplication;

/**
 * 统计模块: 每个事件写一行日志 (tag GAME_ANALYTICS), 带上事件名和参数。
 * onAccountSignIn 之后的每一行都带上玩家的 id 和等级。
 */
public class AnalyticsManager {

    private static final String TAG = "GAME_ANALYTICS";

    private static final AnalyticsManager _instance = new AnalyticsManager();

    public static AnalyticsManager getInstance() {
        return _instance;
    }

    /**
     * Only this field decides whether the suffix is written, so once an id is set a null level
     * prints as "level=null".
     */
    private String _accountId = null;
    private String _accountLevel = null;

    private AnalyticsManager() {
    }

    public void onApplicationCreate(GameApplication application) {
        Log.d(TAG, "onApplicationCreate");
    }

    public void onActivityCreate(GameActivity activity) {
        Log.d(TAG, "onActivityCreate");
    }

    public void onActivityPause(GameActivity activity) {
        Log.d(TAG, "onActivityPause");
    }

    public void onActivityResume(GameActivity activity) {
        Log.d(TAG, "onActivityResume");
    }

    public void onAppExit(GameActivity activity) {
        Log.d(TAG, "onAppExit");
    }

    /**
     * 记录登录玩家, 之后的事件日志都会带上 id 和 level
     */
    public void onAccountSignIn(String id, String level) {
        _accountId = id;
        _accountLevel = level;
        // The fields are set before logging, so the sign-in line repeats its own values:
        // onAccountSignIn("42", "3") logs "signIn => 42, 3 | uid=42, level=3".
        log("signIn", id, level);
    }

    public void onEvent(Context ctx, String eventId) {
        log("event", eventId);
    }

    public void onEvent(Context ctx, String eventId, String param) {
        log("event", eventId, param);
    }

    /**
     * 奖励
     */
    public void bonus(Context ctx, String item, int num, float price, int trigger) {
        // Numbers go through String.valueOf, so num 2, price 1.5f and trigger 1 become "2", "1.5"
        // and "1".
        log("bonus", item, String.valueOf(num), String.valueOf(price), String.valueOf(trigger));
    }

    /**
     * 道具使用
     */
    public void use(Context ctx, String item, int number, float price) {
        log("use", item, String.valueOf(number), String.valueOf(price));
    }

    /**
     * 道具购买
     */
    public void buy(Context ctx, String item, int number, float price) {
        log("buy", item, String.valueOf(number), String.valueOf(price));
    }

    public void startLevel(Context ctx, String levelId) {
        log("startLevel", levelId);
    }

    public void finishLevel(Context ctx, String levelId) {
        log("finishLevel", levelId);
    }

    public void failLevel(Context ctx, String levelId) {
        log("failLevel", levelId);
    }

    /**
     * 一行日志, 例如: "event => ad_show, qq_splash_1 | uid=42, level=3"
     */
    private void log(String name, String... values) {
        StringBuilder sb = new StringBuilder(name).append(" =>");
        // The first value follows a space and the rest follow ", ". For example, log("use", "gem",
        // "2", "1.0") gives "use => gem, 2, 1.0", and a call with no values gives just "name =>".
        for (int i = 0; i < values.length; i++) {
            sb.append(i == 0 ? " " : ", ").append(values[i]);
        }
        // A sign-in with a null id keeps the suffix off.
        if (_accountId != null) {
            sb.append(" | uid=").append(_accountId).append(", level=").append(_accountLevel);
        }
        Log.i(TAG, sb.toString());
    }
}
