/*
 * Downloads an APK on a new worker thread into the app's private files directory, checks its MD5
 * when one is given, and then installs it on the main thread. Every outcome reaches the optional
 * listener on the main looper with a code. A failed download or checksum mismatch deletes the file
 * before reporting. The stages run in order and stop at the first failure, so install is attempted
 * only on a complete file whose digest matched or when no digest was given.
 */
package com.obravan.updater;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.obravan.ISimpleEventListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;

/**
 * 下载APP并安装
 */
public class DownloadHelper {
    private static final String TAG = "Landlord";

    /**
     * 在工作线程中下载到 getFilesDir()/fileName, 校验MD5 (md5 非空时), 然后安装。
     * listener (可为空) 在主线程收到结果: 0 "done"; -1 "download failed: ..."; -2 "md5 mismatch"; -3 "install failed"
     *
     * @return 1 已开始下载
     */
    public static int downloadAndInstallApp(final Activity activity, final String url, final String fileName,
                                            final String md5, final ISimpleEventListener listener) {
        // An existing file with the same name is truncated when download opens its
        // FileOutputStream.
        final File file = new File(activity.getFilesDir(), fileName);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    download(url, file);
                } catch (Exception ex) {
                    Log.e(TAG, "Download Fail => " + url + " : " + ex.getMessage(), ex);
                    // Removes the partial file so it is not left behind or installed by mistake.
                    file.delete();
                    postResult(listener, -1, "download failed: " + ex.getMessage());
                    return;
                }

                // A null or empty md5 skips verification.
                if (!TextUtils.isEmpty(md5)) {
                    String fileMd5 = null;
                    try {
                        // If hashing throws, fileMd5 stays null and equalsIgnoreCase returns
                        // false, so the failure is reported as a mismatch (-2). Case is ignored,
                        // so an uppercase expected value matches the lowercase hex.
                        fileMd5 = md5Hex(file);
                    } catch (Exception ex) {
                        Log.e(TAG, "MD5 Fail => " + ex.getMessage(), ex);
                    }
                    if (!md5.equalsIgnoreCase(fileMd5)) {
                        Log.e(TAG, "MD5 mismatch => " + md5 + " : " + fileMd5);
                        file.delete();
                        postResult(listener, -2, "md5 mismatch");
                        return;
                    }
                }

                // The install runs on the main looper, and its result goes to the listener there
                // directly rather than through postResult.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        boolean installed = ApkUtils.installApk(activity, file.getAbsolutePath());
                        Log.d(TAG, "Install App => " + file.getAbsolutePath() + " : " + installed);
                        if (listener != null) {
                            if (installed) {
                                listener.onEvent(0, "done");
                            } else {
                                listener.onEvent(-3, "install failed");
                            }
                        }
                    }
                });
            }
        }).start();
        // Returns before any work is done, so 1 says nothing about success.
        return 1;
    }

    /**
     * Uses a 10-second connect timeout and a 30-second read timeout; any non-200 status throws.
     * The body is copied to the file in 8 KB chunks.
     */
    private static void download(String url, File file) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(30000);
            int code = conn.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                throw new Exception("HTTP " + code);
            }
            InputStream in = conn.getInputStream();
            FileOutputStream out = new FileOutputStream(file);
            try {
                byte[] buf = new byte[8192];
                int len;
                while ((len = in.read(buf)) != -1) {
                    out.write(buf, 0, len);
                }
            } finally {
                out.close();
                in.close();
            }
        } finally {
            conn.disconnect();
        }
    }

    private static String md5Hex(File file) throws Exception {
        MessageDigest digest = MessageDigest.getInstance("MD5");
        InputStream in = new FileInputStream(file);
        try {
            byte[] buf = new byte[8192];
            int len;
            while ((len = in.read(buf)) != -1) {
                digest.update(buf, 0, len);
            }
        } finally {
            in.close();
        }
        StringBuilder sb = new StringBuilder();
        // Masks each byte to 0..255 and prints two lowercase hex digits, so byte -1 becomes "ff"
        // and the 16-byte digest gives 32 characters.
        for (byte b : digest.digest()) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }

    private static void postResult(final ISimpleEventListener listener, final int code, final String reason) {
        // Without a listener the result is dropped.
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onEvent(code, reason);
            }
        });
    }
}
