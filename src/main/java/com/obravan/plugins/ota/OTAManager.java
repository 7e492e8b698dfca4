/*
 * Fetches a remote JSON descriptor and, when its versionCode is above the installed one, hands the
 * APK URL and optional MD5 to DownloadHelper. The fetch and compare run on a new background thread
 * because httpGet blocks on the network; the download call is posted to the main looper.
 * checkForUpdate reports only that the check started. Network, JSON and package-lookup failures
 * are logged and dropped, and the caller never hears about them. The lifecycle hooks do nothing.
 */
package com.obravan.plugins.ota;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.obravan.app.GameActivity;
import com.obravan.app.GameApplication;
import com.obravan.sdk.common.utils.Utils;
import com.obravan.updater.DownloadHelper;

import org.json.JSONObject;

import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 整包更新: 从更新地址取得 {versionCode, url, md5}, 版本更新时下载并安装。
 */
public class OTAManager {

    private static final String TAG = "GAME_OTA";

    private static final OTAManager _instance = new OTAManager();

    public static OTAManager getInstance() {
        return _instance;
    }

    private OTAManager() {
    }

    public void onApplicationCreate(GameApplication application) {
    }

    public void onActivityCreate(GameActivity activity) {
    }

    public void onActivityStop(GameActivity activity) {
    }

    public void onActivityPause(GameActivity activity) {
    }

    public void onActivityResume(GameActivity activity) {
    }

    public void onActivityDestroy(GameActivity activity) {
    }

    /**
     * @return -1 无效, 1 已开始检查
     */
    public int checkForUpdate(final GameActivity activity, final String uri) {
        // Returns -1 without starting a thread. Otherwise it returns 1 even if the check later
        // fails.
        if (activity == null || TextUtils.isEmpty(uri)) {
            return -1;
        }

        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject info = new JSONObject(httpGet(uri));
                    // getInt and getString throw when versionCode or url is missing, which ends in
                    // the catch with no download. A missing md5 stays null, and DownloadHelper
                    // then skips verification.
                    int versionCode = info.getInt("versionCode");
                    final String url = info.getString("url");
                    final String md5 = info.optString("md5", null);
                    int currentVersionCode = activity.getPackageManager()
                            .getPackageInfo(activity.getPackageName(), 0).versionCode;
                    Log.d(TAG, "OTA versionCode => " + versionCode + ", current => " + currentVersionCode);

                    // Strict greater-than: a remote 12 against an installed 12 does nothing, while
                    // 13 against 12 downloads.
                    if (versionCode > currentVersionCode) {
                        // Takes the last path segment, so a URL path ending "/pkg/app-13.apk?x=1"
                        // saves as "app-13.apk"; the query is not part of the path.
                        final String fileName = Uri.parse(url).getLastPathSegment();
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                Log.d(TAG, "OTA download => " + url);
                                // The listener is null, so the download outcome is only logged
                                // inside DownloadHelper.
                                DownloadHelper.downloadAndInstallApp(activity, url, fileName, md5, null);
                            }
                        });
                    }
                } catch (Exception ex) {
                    Log.e(TAG, "OTA Check Error => " + ex.getMessage(), ex);
                }
            }
        }).start();

        return 1;
    }

    /**
     * Blocking GET with 10-second connect and read timeouts. Any status other than 200, including
     * other 2xx codes, throws "HTTP <code>". The finally disconnects whether or not reading
     * succeeds, and readString closes the stream.
     */
    private static String httpGet(String uri) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(uri).openConnection();
        try {
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            int code = conn.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                throw new Exception("HTTP " + code);
            }
            return Utils.readString(conn.getInputStream());
        } finally {
            conn.disconnect();
        }
    }
}
