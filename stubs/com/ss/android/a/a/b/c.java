// Stand-in for the download library's model com.ss.android.a.a.b.c: the URL and the name of one
// download.
package com.ss.android.a.a.b;

public class c {

    private final String mDownloadUrl;
    private final String mName;

    public c(String downloadUrl, String name) {
        mDownloadUrl = downloadUrl;
        mName = name;
    }

    public String getDownloadUrl() {
        return mDownloadUrl;
    }

    public String getName() {
        return mName;
    }
}
