// Stand-in for the Pangle/TT ad SDK's entry point TTAdSdk: init keeps the application context
// and hands out the ad manager; getAdManager is null until init.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.util.Log;

import com.bytedance.sdk.openadsdk.core.m;

public class TTAdSdk {

    static final String TAG = "TTAdSdk";

    private static TTAdManager sAdManager;

    public static TTAdManager init(Context context, TTAdConfig config) {
        Log.d(TAG, "init => " + config.appId + " (" + config.appName + ")");
        m.a(context.getApplicationContext());
        sAdManager = new TTAdManager();
        return sAdManager;
    }

    public static TTAdManager getAdManager() {
        return sAdManager;
    }
}
