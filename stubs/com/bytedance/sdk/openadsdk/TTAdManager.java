// Stand-in for the Pangle/TT ad SDK's TTAdManager: makes the ad loader for a context.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdManager {

    TTAdManager() {
    }

    public TTAdNative createAdNative(Context context) {
        return new TTAdNative(context);
    }
}
