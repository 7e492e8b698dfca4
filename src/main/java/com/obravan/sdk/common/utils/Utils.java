package com.obravan.sdk.common.utils;

import android.content.Context;
import android.util.Log;

import com.obravan.app.BaseGame;

public class Utils {

    public static void savePreference(Context ctx, String file, String key, String value) {
        ctx.getSharedPreferences(file, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }

    public static String readPreference(Context ctx, String file, String key) {
        return ctx.getSharedPreferences(file, Context.MODE_PRIVATE).getString(key, null);
    }

    /**
     * 只在调试模式下输出日志
     */
    public static void debugLog(String tag, String msg) {
        if (BaseGame.IS_DEBUG_MODE) {
            Log.d(tag, msg);
        }
    }

    public static void saveUserTag(Context ctx, String tag) {
        savePreference(ctx, "user", "tag", tag);
    }
}
