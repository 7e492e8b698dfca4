// Stand-in for the Huawei HMS agent (HMSAgent): sign-in, billing and update answered locally.
// Every answer is posted to the main looper; every call logs a line under tag "HMSAgent".
// Knobs for tests: connectResult, player (null = sign-in fails), payResult / payResultKey
// (billing answers unpaid unless payResult is 0; only tests set it to paid), changeAccount(), reportLoginAgain();
// state: lastPlayerInfo, floatWindowShown, destroyed.
package com.huawei.android.hms.agent;

import android.app.Activity;
import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.huawei.android.hms.agent.common.handler.CheckUpdateHandler;
import com.huawei.android.hms.agent.common.handler.ConnectHandler;
import com.huawei.android.hms.agent.game.handler.LoginHandler;
import com.huawei.android.hms.agent.game.handler.SaveInfoHandler;
import com.huawei.android.hms.agent.pay.PaySignUtil;
import com.huawei.android.hms.agent.pay.handler.PayHandler;
import com.huawei.hms.support.api.entity.game.GamePlayerInfo;
import com.huawei.hms.support.api.entity.game.GameUserData;
import com.huawei.hms.support.api.entity.pay.PayReq;
import com.huawei.hms.support.api.pay.PayResultInfo;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.Locale;

public final class HMSAgent {
    private static final String TAG = "HMSAgent";

    /** Answer of connect (0 = connected). */
    public static int connectResult = 0;
    /** Player that login signs in; null makes login answer LOGIN_FAILED with no data. */
    public static GameUserData player = createPlayer("900086000000000001", "Player One");
    /** Code login answers when player is null. */
    public static final int LOGIN_FAILED = 7004;
    /** Last info given to Game.savePlayerInfo. */
    public static GamePlayerInfo lastPlayerInfo = null;
    public static boolean floatWindowShown = false;
    public static boolean destroyed = false;
    /** Answer of Pay.pay: 0 paid, 30000 cancelled by the user, anything else failed/unpaid. */
    public static int payResult = 30099;
    /** Base64 PKCS#8 private key signing a paid result; null leaves the result unsigned. */
    public static String payResultKey = null;

    private static LoginHandler lastLoginHandler = null;

    private HMSAgent() {
    }

    public static boolean init(Application app) {
        destroyed = false;
        Log.i(TAG, "init");
        return true;
    }

    /** Destroying an agent that is already destroyed fails, as it has nothing left to release. */
    public static void destroy() {
        if (destroyed) {
            throw new IllegalStateException("HMSAgent already destroyed");
        }
        destroyed = true;
        Log.i(TAG, "destroy");
    }

    public static void connect(Activity activity, final ConnectHandler handler) {
        final int rst = connectResult;
        Log.i(TAG, "connect => " + rst);
        post(new Runnable() {
            @Override
            public void run() {
                if (handler != null) {
                    handler.onConnect(rst);
                }
            }
        });
    }

    public static void checkUpdate(Activity activity, final CheckUpdateHandler handler) {
        Log.i(TAG, "checkUpdate");
        post(new Runnable() {
            @Override
            public void run() {
                if (handler != null) {
                    handler.onResult(0);
                }
            }
        });
    }

    /** Reports an account switch to the handler of the last login. */
    public static void changeAccount() {
        final LoginHandler handler = lastLoginHandler;
        Log.i(TAG, "changeAccount");
        post(new Runnable() {
            @Override
            public void run() {
                if (handler != null) {
                    handler.onChange();
                }
            }
        });
    }

    /** Reports the signed-in player again to the handler of the last login, as after a silent re-sign-in. */
    public static void reportLoginAgain() {
        final LoginHandler handler = lastLoginHandler;
        final GameUserData data = player;
        Log.i(TAG, "reportLoginAgain");
        post(new Runnable() {
            @Override
            public void run() {
                if (handler != null) {
                    handler.onResult(0, data);
                }
            }
        });
    }

    public static final class Game {
        private Game() {
        }

        public static void login(final LoginHandler handler, int forceLogin) {
            lastLoginHandler = handler;
            final GameUserData data = player;
            Log.i(TAG, "login => " + (data == null ? "failed " + LOGIN_FAILED : data.getPlayerId()));
            post(new Runnable() {
                @Override
                public void run() {
                    if (handler == null) {
                        return;
                    }
                    if (data == null) {
                        handler.onResult(LOGIN_FAILED, null);
                    } else {
                        handler.onResult(0, data);
                    }
                }
            });
        }

        public static void showFloatWindow(Activity activity) {
            floatWindowShown = true;
            Log.i(TAG, "showFloatWindow");
        }

        public static void hideFloatWindow(Activity activity) {
            floatWindowShown = false;
            Log.i(TAG, "hideFloatWindow");
        }

        public static void savePlayerInfo(GamePlayerInfo info, final SaveInfoHandler handler) {
            lastPlayerInfo = info;
            Log.i(TAG, "savePlayerInfo => " + (info == null ? "null" : info.rank + " / " + info.role));
            post(new Runnable() {
                @Override
                public void run() {
                    if (handler != null) {
                        handler.onResult(0);
                    }
                }
            });
        }
    }

    public static final class Pay {
        private Pay() {
        }

        public static void pay(PayReq req, final PayHandler handler) {
            final int rst = payResult;
            Log.i(TAG, "pay => " + req.requestId + " " + req.amount);
            final PayResultInfo info;
            if (rst == 0) {
                info = new PayResultInfo();
                info.setReturnCode(0);
                info.setOrderID("HW" + req.requestId);
                info.setAmount(req.amount);
                info.setCurrency(req.currency);
                info.setCountry(req.country);
                info.setTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date()));
                info.setRequestId(req.requestId);
                info.setErrMsg("success");
                info.setUserName(req.merchantName);
                if (!TextUtils.isEmpty(payResultKey)) {
                    info.setSign(PaySignUtil.rsaSign(PaySignUtil.getStringForSign(info), payResultKey));
                }
            } else {
                info = null;
            }
            post(new Runnable() {
                @Override
                public void run() {
                    if (handler != null) {
                        handler.onResult(rst, info);
                    }
                }
            });
        }
    }

    private static GameUserData createPlayer(String playerId, String displayName) {
        String ts = String.valueOf(System.currentTimeMillis());
        String sign;
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256")
                    .digest((playerId + ts).getBytes(StandardCharsets.UTF_8));
            sign = Base64.getEncoder().encodeToString(digest);
        } catch (Exception ex) {
            sign = playerId + ts;
        }
        return new GameUserData(playerId, displayName, 1, ts, sign);
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
