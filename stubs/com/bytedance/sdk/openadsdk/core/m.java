// Stand-in for the Pangle/TT ad SDK's internal core.m: holds the application context that
// TTAdSdk.init hands it.
package com.bytedance.sdk.openadsdk.core;

import android.content.Context;

public class m {

    private static Context sContext;

    public static void a(Context context) {
        sContext = context;
    }

    public static Context a() {
        return sContext;
    }
}
