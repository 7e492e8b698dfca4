/*
 * Client for four game-server endpoints. Each public method turns its arguments into alternating
 * key and value strings and hands them to post. post encodes them as a form body, sends an HTTP
 * POST on a new thread, parses the JSON reply and calls the listener with the matching ACT_
 * constant as act. Base URLs come from the static Hosts fields, which must be filled before any
 * request is made.
 */
package com.obravan.net;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.obravan.sdk.common.net.ApiRequestListener;
import com.obravan.sdk.common.utils.BaseConstant;
import com.obravan.sdk.common.utils.Utils;

import org.json.JSONObject;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * 游戏服务器接口: 请求在工作线程中执行, 结果在主线程回调. rc 为0时 onSuccess, 否则 onError(rc);
 * 网络错误时 onError(-1).
 */
public class Api {
    private static final String TAG = "Landlord";

    /**
     * Request ids passed back to listeners as act and written to the log on failure.
     */
    public static final int ACT_VALIDATE = 1;
    public static final int ACT_QUERY_ORDER = 2;
    public static final int ACT_CHECK_REAL_NAME = 3;
    public static final int ACT_FEEDBACK_UNREAD = 4;

    public static void validate(Context ctx, ApiRequestListener listener, String userName, String memberId,
                                String password, String appId, int validateMode, String playerId,
                                String ts, String sign, String vMode) {
        // Parameters alternate key and value, so "mode" with a validateMode of 2 becomes mode=2 in
        // the body.
        post(ACT_VALIDATE, Hosts.API_SERVER + "/validate", listener,
                BaseConstant.USERNAME, userName, "mid", memberId, "pwd", password, "appid", appId,
                "mode", String.valueOf(validateMode), "pid", playerId, "ts", ts, "sign", sign, "vmode", vMode);
    }

    public static void queryOrder(Context ctx, ApiRequestListener listener, String orderId) {
        post(ACT_QUERY_ORDER, Hosts.PAY_SERVER + "/query_order", listener, BaseConstant.ORDERNO, orderId);
    }

    public static void checkRealName(Context ctx, ApiRequestListener listener, String ids, boolean isCheck) {
        // The boolean is sent as "1" or "0".
        post(ACT_CHECK_REAL_NAME, Hosts.API_SERVER + "/realname", listener, "ids", ids, "check", isCheck ? "1" : "0");
    }

    public static void feedbackUnread(Context ctx, ApiRequestListener listener, String uid) {
        post(ACT_FEEDBACK_UNREAD, Hosts.API_SERVER + "/feedback/unread", listener, BaseConstant.UID, uid);
    }

    /**
     * params must alternate key and value; the loop below ignores a trailing key that has no
     * value.
     */
    private static void post(final int act, final String url, final ApiRequestListener listener, final String... params) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // rc starts at -1 and json at null, so any exception before the reply is parsed
                // reaches the listener as onError(act, -1).
                int rc = -1;
                JSONObject json = null;
                try {
                    StringBuilder body = new StringBuilder();
                    // Example: ("ids", "a b", "check", "1") becomes ids=a+b&check=1; keys are
                    // appended as-is, values are URL-encoded in UTF-8, and a null value becomes
                    // empty.
                    for (int i = 0; i + 1 < params.length; i += 2) {
                        if (body.length() > 0) {
                            body.append('&');
                        }
                        body.append(params[i]).append('=')
                                .append(URLEncoder.encode(params[i + 1] == null ? "" : params[i + 1], "UTF-8"));
                    }
                    HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                    // Connecting and reading each time out after 10 seconds, which shows up as rc
                    // -1.
                    conn.setConnectTimeout(10000);
                    conn.setReadTimeout(10000);
                    conn.setDoOutput(true);
                    conn.setRequestMethod("POST");
                    conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                    OutputStream out = conn.getOutputStream();
                    out.write(body.toString().getBytes("UTF-8"));
                    out.close();
                    // A status of 400 or above makes getInputStream throw, which also ends in rc
                    // -1.
                    String data = Utils.readString(conn.getInputStream());
                    conn.disconnect();
                    json = new JSONObject(data);
                    // A reply without the result-code key is treated as -1, so only an explicit 0
                    // counts as success.
                    rc = json.optInt(BaseConstant.RESULT_CODE, -1);
                } catch (Exception ex) {
                    Log.e(TAG, "Api Error => " + act + " : " + ex.getMessage());
                }
                final int result = rc;
                final JSONObject resp = json;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        // With a null listener the request is fire-and-forget.
                        if (listener == null) {
                            return;
                        }
                        // resp is non-null whenever result is 0, because rc only becomes 0 after
                        // the reply parses.
                        if (result == 0) {
                            listener.onSuccess(act, resp);
                        } else {
                            // The listener's boolean return value is ignored.
                            listener.onError(act, result);
                        }
                    }
                });
            }
        }).start();
    }
}
