/*
 * Small static helpers: string storage in named private SharedPreferences files, debug-only
 * logging, and reading a whole stream as UTF-8 text.
 */
package com.obravan.sdk.common.utils;

import android.content.Context;
import android.util.Log;

import com.obravan.app.BaseGame;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class Utils {

    public static void savePreference(Context ctx, String file, String key, String value) {
        // apply() writes to disk asynchronously, but readPreference sees the new value
        // immediately.
        ctx.getSharedPreferences(file, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }

    public static String readPreference(Context ctx, String file, String key) {
        // Returns null when the key was never saved.
        return ctx.getSharedPreferences(file, Context.MODE_PRIVATE).getString(key, null);
    }

    /**
     * 只在调试模式下输出日志
     */
    public static void debugLog(String tag, String msg) {
        // The flag is read on each call, so changing it takes effect for the next message.
        if (BaseGame.IS_DEBUG_MODE) {
            Log.d(tag, msg);
        }
    }

    /**
     * 读出流的全部内容 (UTF-8), 读完后关闭流
     */
    public static String readString(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // Copies 4096-byte chunks into memory until read returns -1 and decodes once at the
            // end, so a multi-byte character split across chunks still decodes correctly. The
            // whole body is held in memory.
            byte[] buf = new byte[4096];
            int len;
            while ((len = in.read(buf)) != -1) {
                out.write(buf, 0, len);
            }
            return out.toString("UTF-8");
        } finally {
            // The caller's stream is closed even when reading fails.
            in.close();
        }
    }

    /**
     * Stored under key "tag" in the "user" preferences file.
     */
    public static void saveUserTag(Context ctx, String tag) {
        savePreference(ctx, "user", "tag", tag);
    }
}
