// Stand-in for the Pangle/TT ad SDK's internal download manager downloadnew.a.d: downloads nothing,
// records each call (with its URL) in the list events and logs it.
package com.bytedance.sdk.openadsdk.downloadnew.a;

import android.content.Context;
import android.util.Log;

import com.bytedance.sdk.openadsdk.TTAppDownloadListener;

import java.util.ArrayList;
import java.util.List;

public class d {

    private static final String TAG = "TTAdSdk";

    private static final d sInstance = new d();

    /** Knob: what was asked of the download manager, oldest first ("start <url> <name>", ...). */
    public final List<String> events = new ArrayList<String>();

    private d() {
    }

    public static d a() {
        return sInstance;
    }

    /** Start the download of the model. */
    public void a(Context context, TTAppDownloadListener listener, com.ss.android.a.a.b.c model) {
        record("start " + model.getDownloadUrl() + " " + model.getName());
    }

    /** Cancel the download of url. */
    public void b(String url) {
        record("cancel " + url);
    }

    /** Clear (remove) the download of url. */
    public void a(String url, boolean force) {
        record("clear " + url);
    }

    public void a(String url) {
        record("action " + url);
    }

    private void record(String event) {
        Log.d(TAG, "download " + event);
        events.add(event);
    }
}
