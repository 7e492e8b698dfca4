package com.bytedance.sdk.openadsdk.downloadnew.a;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.core.m;
import com.bytedance.sdk.openadsdk.downloadnew.a.b.b;

import java.lang.ref.WeakReference;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * a() and b() both start through m(); g() and a(long) first call d.a().a(b_3, true), then start
 * again.
 */
public class c implements com.bytedance.sdk.openadsdk.downloadnew.core.a_2 {

    private AtomicBoolean d_3 = new AtomicBoolean(false);
    private WeakReference<Context> a;
    private String b_3;
    private String c;
    private com.ss.android.a.a.b.c e;

    public c(final Context context, String url, String name) {
        a = new WeakReference<>(context);
        b_3 = url;
        this.c = name;
        this.e = b.a(url, name).a();
        a();
    }

    private Context k(){
        // Uses the stored context while it is still reachable, otherwise m.a(), which is also the
        // case after d() drops the reference.
        return (a != null && a.get() != null) ? a.get() : m.a();
    }

    @Override
    public void a() {
        m();
    }

    private synchronized void l() {
        // Only calls d.a().b(b_3) if m() set the flag since the last reset, so a second d() does
        // nothing.
        if(d_3.get()) {
            d_3.set(false);
            d.a().b(b_3);
        }
    }

    private synchronized void m() {
        if(d_3.get()) {

        }
        // Set before the call so that l() knows there is something to undo.
        d_3.set(true);

        d.a().a(k(), null, e);
    }

    @Override
    public void b() {
        m();
    }

    @Override
    public void c() {

    }
    @Override
    public void d() {
        // Runs before the reference is dropped.
        l();
        if(a != null) {
            a.clear();
            a = null;
        }
    }

    @Override
    public void a(Activity activity) {
    }

    @Override
    public void a(View view) {
    }

    @Override
    public boolean e() {
        return false;
    }

    @Override
    public void f() {
        d.a().a(b_3);
    }

    @Override
    public void g() {
        a(0L);
    }

    public void a(long delay) {
        d_3.set(false);
        d.a().a(b_3, true);
        m();
    }

    @Override
    public void h() {
    }

    @Override
    public boolean i() {
        return false;
    }

    @Override
    public boolean j() {
        return false;
    }

    @Override
    public void a(TTAppDownloadListener tTAppDownloadListener) {
    }

    @Override
    public void a(int status, com.bytedance.sdk.openadsdk.downloadnew.core.a_2.a_3 statusListener) {

    }

}
