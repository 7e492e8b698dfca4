// Stand-in for the Doumob interact ad SDK's InteractManager: the floating ad is only a flag
// (shown) and log lines (tag "InteractManager").
package me.bylu.interactad.manager;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

public class InteractManager {
    public static boolean shown = false;

    public static void init(Context context, String appKey, String adId) {
        Log.i("InteractManager", "init => " + appKey + " : " + adId);
    }

    public static void show(Activity activity) {
        shown = true;
        Log.i("InteractManager", "show");
    }

    public static void hide(Activity activity) {
        shown = false;
        Log.i("InteractManager", "hide");
    }

    public static void destroy(Activity activity) {
        shown = false;
        Log.i("InteractManager", "destroy");
    }
}
