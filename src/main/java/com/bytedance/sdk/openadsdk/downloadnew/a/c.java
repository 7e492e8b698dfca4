/*
 * Holds one URL, a name and a model built from both, and passes start, cancel and other calls to
 * d.a(), using an atomic flag to record whether a start has been issued since the last reset. The
 * constructor issues a start at once. d() cancels and drops the context, and after that
 * getContext() falls back to m.a().
 */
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
 * a() and b() both start through startDownload(); g() and a(long) first call
 * d.a().a(downloadUrl, true), then start again.
 */
public class c implements com.bytedance.sdk.openadsdk.downloadnew.core.a_2 {

    /**
     * Set by every startDownload() call and cleared by cancelDownload() or a(long);
     * cancelDownload() reads it to decide whether to call d.a().b(downloadUrl).
     */
    private AtomicBoolean downloadStarted = new AtomicBoolean(false);
    /**
     * Weak, so this object does not keep the Context alive; d() nulls it, after which getContext()
     * uses m.a().
     */
    private WeakReference<Context> contextRef;
    private String downloadUrl;
    private String name;
    private com.ss.android.a.a.b.c downloadModel;

    public c(final Context context, String url, String name) {
        contextRef = new WeakReference<>(context);
        downloadUrl = url;
        this.name = name;
        // Built once from url and name; every start passes this same model.
        this.downloadModel = b.a(url, name).a();
        // Issues a start during construction, so downloadStarted is already true when the
        // constructor returns.
        a();
    }

    private Context getContext(){
        // Falls back to m.a() when d() has nulled the reference or the Context has been collected.
        return (contextRef != null && contextRef.get() != null) ? contextRef.get() : m.a();
    }

    @Override
    public void a() {
        startDownload();
    }

    private synchronized void cancelDownload() {
        // Only calls d.a().b(downloadUrl) if startDownload() set the flag since the last reset, so
        // a second d() does nothing.
        if(downloadStarted.get()) {
            downloadStarted.set(false);
            d.a().b(downloadUrl);
        }
    }

    private synchronized void startDownload() {
        if(downloadStarted.get()) {

        }
        // Set before the call so that cancelDownload() knows there is something to undo.
        downloadStarted.set(true);

        // The context is looked up at call time, so a start made after d() uses m.a().
        d.a().a(getContext(), null, downloadModel);
    }

    @Override
    public void b() {
        startDownload();
    }

    @Override
    public void c() {

    }
    @Override
    public void d() {
        cancelDownload();
        // The null check keeps a second d() from throwing, because the first call sets contextRef
        // to null.
        if(contextRef != null) {
            contextRef.clear();
            contextRef = null;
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
        // Uses only the URL and leaves downloadStarted unchanged.
        d.a().a(downloadUrl);
    }

    @Override
    public void g() {
        // Delegates with a delay of 0.
        a(0L);
    }

    public void a(long delay) {
        // Cleared here and then set again by startDownload(), so the flag is true afterwards and a
        // later d() will call d.a().b(downloadUrl).
        downloadStarted.set(false);
        d.a().a(downloadUrl, true);
        startDownload();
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
