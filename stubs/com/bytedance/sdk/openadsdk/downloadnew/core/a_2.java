// Stand-in for the Pangle/TT ad SDK's internal download handler interface downloadnew.core.a_2:
// the methods downloadnew.a.c implements.
package com.bytedance.sdk.openadsdk.downloadnew.core;

import android.app.Activity;
import android.view.View;

import com.bytedance.sdk.openadsdk.TTAppDownloadListener;

public interface a_2 {

    void a();

    void b();

    void c();

    void d();

    void a(Activity activity);

    void a(View view);

    boolean e();

    void f();

    void g();

    void h();

    boolean i();

    boolean j();

    void a(TTAppDownloadListener listener);

    void a(int status, a_3 statusListener);

    interface a_3 {
    }
}
