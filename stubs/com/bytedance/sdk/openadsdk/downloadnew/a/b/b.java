// Stand-in for the Pangle/TT ad SDK's internal downloadnew.a.b.b: builds the download model
// (com.ss.android.a.a.b.c) for a URL and a name.
package com.bytedance.sdk.openadsdk.downloadnew.a.b;

public class b {

    private final String mUrl;
    private final String mName;

    private b(String url, String name) {
        mUrl = url;
        mName = name;
    }

    public static b a(String url, String name) {
        return new b(url, name);
    }

    public com.ss.android.a.a.b.c a() {
        return new com.ss.android.a.a.b.c(mUrl, mName);
    }
}
