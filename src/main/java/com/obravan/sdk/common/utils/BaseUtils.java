/*
 * Static helpers over a Context: the review-mode flag from config, a main-process check against
 * the running process list, and the app's display label.
 */
package com.obravan.sdk.common.utils;

import android.app.ActivityManager;
import android.content.Context;

import com.obravan.config.ConfigManager;

public class BaseUtils {

    /**
     * 审核模式: config "REVIEW_MODE" 大于0
     */
    public static boolean isReviewMode(Context ctx) {
        // A missing value, 0 or a negative number gives false; optInt also accepts a numeric
        // string such as "1".
        return ConfigManager.getConfig(ctx).optInt("REVIEW_MODE", 0) > 0;
    }

    /**
     * Treats the process whose name equals the package name as the main one. It also returns true
     * when the service or process list is unavailable or its own pid is not listed, so only a
     * listed entry with a different name returns false.
     */
    public static boolean isMainProcess(Context ctx) {
        ActivityManager am = (ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null || am.getRunningAppProcesses() == null) {
            return true;
        }
        int pid = android.os.Process.myPid();
        for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
            if (info.pid == pid) {
                return ctx.getPackageName().equals(info.processName);
            }
        }
        return true;
    }

    public static String getAppName(Context ctx) {
        return String.valueOf(ctx.getApplicationInfo().loadLabel(ctx.getPackageManager()));
    }
}
