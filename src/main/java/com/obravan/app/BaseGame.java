/*
 * Abstract Cocos2d-x activity that holds process-wide game state and exposes static entry points
 * for Lua. Action calls such as login, pay and validate store the Lua callback id in the shared
 * LuaCallback slot where needed, then switch to the UI thread to run a channel-specific abstract
 * method that a subclass implements. Query calls return the subclass's values directly. Results go
 * back through setLuaCallback or setGlobalLuaCallback, which post to the GL thread before calling
 * into Lua. Most static helpers use s_instance without a null check, so onCreate must have run
 * first.
 */
package com.obravan.app;

import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.obravan.config.ConfigManager;
import com.obravan.payment.OrderInfo;
import com.obravan.payment.PaymentManager;
import com.obravan.sdk.common.net.ApiRequestListener;
import com.obravan.sdk.common.utils.BaseConstant;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.json.JSONObject;

/**
 * Lua 与 Java 的桥接基类: Lua 调用这里的静态方法, 结果通过 Cocos2dxLuaJavaBridge 在GL线程回调给Lua.
 */
public abstract class BaseGame extends Cocos2dxActivity {

    /**
     * Set in onCreate and not cleared in this class; callLuaGlobalFunction is the only static
     * helper that checks it for null.
     */
    public static BaseGame s_instance = null;
    /**
     * Filled from the server's validation reply by MyApiRequestListener; empty until a login
     * succeeds.
     */
    public static String s_uid = "";
    public static String s_thirdUid = "";
    public static boolean IS_DEBUG_MODE = false;
    public static Handler myHandler = null;
    /**
     * 正在等待登录或支付结果的Lua函数
     */
    public static int LuaCallback = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // super runs first so the Cocos2d-x setup is complete, and s_instance, the debug flag and
        // the handler are all set before the subclass's initHosts runs.
        super.onCreate(savedInstanceState);
        s_instance = this;
        // Follows the FLAG_DEBUGGABLE bit of the installed app, which reflects the manifest's
        // debuggable setting.
        IS_DEBUG_MODE = (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        myHandler = new Handler(Looper.getMainLooper());
        initHosts();
    }

    // ==================== Lua 调用入口 ====================

    public static void login(final String memberId, final String username, final String password,
                             final int loginMode, final int luaFunction) {
        // The callback id is stored before posting, so it is already in place when the SDK reports
        // a result.
        LuaCallback = luaFunction;
        // Lua calls arrive off the UI thread; the SDK work is queued on the UI thread and this
        // method returns at once.
        s_instance.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                s_instance.sdkLogin(memberId, username, password, loginMode);
            }
        });
    }

    public static void pay(final String orderId, final double payAmount, final String uid, final String uname,
                           final String itemName, final String token, final String itemId, final int gwId,
                           final int luaFunction) {
        LuaCallback = luaFunction;
        s_instance.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                s_instance.sdkPay(orderId, payAmount, uid, uname, itemName, token, itemId, gwId);
            }
        });
    }

    public static void fastPay(final String orderId, final double payAmount, final String uid, final String uname,
                               final String itemName, final String token, final String itemId, final int gwId,
                               final int luaFunction) {
        // Same flow as pay but routes to sdkFastPay.
        LuaCallback = luaFunction;
        s_instance.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                s_instance.sdkFastPay(orderId, payAmount, uid, uname, itemName, token, itemId, gwId);
            }
        });
    }

    public static void gameCenter() {
        s_instance.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                s_instance.sdkGameCenter();
            }
        });
    }

    /**
     * The query entry points run on the calling thread and return the subclass value directly.
     */
    public static String luaGetCurrentChannelID() {
        return s_instance.getCurrentChannelID();
    }

    public static int luaGetCurrentPayConfirmMode() {
        return s_instance.getCurrentPayConfirmMode();
    }

    public static int luaSupportOnlinePayment() {
        return s_instance.supportOnlinePayment();
    }

    public static int luaSupportSmsPayment() {
        return s_instance.supportSmsPayment();
    }

    public static int luaIsMoreGamesEnabled() {
        // Converted to 1 or 0 so that Lua receives an int instead of a boolean.
        return s_instance.isMoreGamesEnabled() ? 1 : 0;
    }

    public static String luaGetCustomerServiceQQ() {
        return s_instance.getCustomerServiceQQ();
    }

    public static String luaGetCustomerServiceTel() {
        return s_instance.getCustomerServiceTel();
    }

    public static void startValidate() {
        s_instance.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                s_instance.validate();
            }
        });
    }

    // ==================== 渠道实现 ====================

    public abstract void sdkFastPay(String orderId, double payAmount, String uid, String uname,
                                    String itemName, String token, String itemId, int gwId);

    public abstract void sdkPay(String orderId, double payAmount, String uid, String uname,
                                String itemName, String token, String itemId, int gwId);

    public abstract void validate();

    public abstract void sdkLogin(String memberId, String username, String password, int loginMode);

    public abstract void sdkGameCenter();

    protected abstract String getCurrentChannelID();

    protected abstract int getCurrentPayConfirmMode();

    protected abstract int supportOnlinePayment();

    protected abstract int supportSmsPayment();

    protected abstract void initHosts();

    protected abstract boolean isMoreGamesEnabled();

    /**
     * Empty defaults for the contact details; subclasses override these to supply values.
     */
    protected String getCustomerServiceQQ() {
        return "";
    }

    protected String getCustomerServiceTel() {
        return "";
    }

    // ==================== 工具 ====================

    public static String getCPID() {
        // Reads the cached config; a missing key yields an empty string.
        return ConfigManager.getConfig(GameApplication.getInstance()).optString("CPID");
    }

    public static String getChannelID() {
        return ConfigManager.getConfig(GameApplication.getInstance()).optString("CHANNEL_ID");
    }

    /**
     * 没有服务器订单号的为单机订单
     */
    public static boolean isSinglePayOrder(String orderId) {
        // Both null and "" count as single-player, so isSinglePayOrder(null) is true.
        return TextUtils.isEmpty(orderId);
    }

    // ==================== 回调Lua ====================

    public void setLuaCallback(final int luaFunction, final String value) {
        // Lua functions are called on the GL thread, so the call is queued there; the id used is
        // the luaFunction argument, which is not necessarily LuaCallback.
        runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Cocos2dxLuaJavaBridge.callLuaFunctionWithString(luaFunction, value);
            }
        });
    }

    public void setLuaCallbackError() {
        // Reports failure to the pending LuaCallback as the plain string "-1".
        setLuaCallback(LuaCallback, "-1");
    }

    public void setGlobalLuaCallback(final String luaFunctionName, final String value) {
        runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString(luaFunctionName, value);
            }
        });
    }

    public static void callLuaGlobalFunction(String luaFunctionName, String value) {
        // Without a live activity there is no GL thread to post to, so the call is logged and
        // dropped.
        if (s_instance == null) {
            Log.e("Landlord", "callLuaGlobalFunction without game => " + luaFunctionName);
            return;
        }
        s_instance.setGlobalLuaCallback(luaFunctionName, value);
    }

    public static void luaCallbackLoginError(int errCode) {
        // Builds {"rc":errCode}, so errCode 4 gives {"rc":4}, and sends it to the pending
        // LuaCallback.
        s_instance.setLuaCallback(LuaCallback, "{\"rc\":" + errCode + "}");
    }

    public static void luaCallbackLogout(boolean changed) {
        // Calls the global Lua function onLogout with "1" when changed is true and "0" otherwise.
        callLuaGlobalFunction("onLogout", changed ? "1" : "0");
    }

    public static void showToast(final String text, final int duration) {
        // Toasts are shown from the UI thread; duration goes straight to Toast.makeText.
        s_instance.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(s_instance, text, duration).show();
            }
        });
    }

    public static void exitProcess() {
        // Kills the current process immediately; no activity or application lifecycle callbacks
        // run.
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    /**
     * 登录验证的结果: 成功时记录 uid, 把服务器的JSON交给Lua, 并继续登录前保存的订单; 失败时回调 {"rc":errCode}
     */
    public static class MyApiRequestListener implements ApiRequestListener {
        /**
         * Optional listener that runs after the built-in handling; may be null.
         */
        private final ApiRequestListener mListener;

        public MyApiRequestListener(ApiRequestListener listener) {
            this.mListener = listener;
        }

        @Override
        public boolean onSuccess(int act, Object resp) {
            // Assumes resp is a JSONObject, which is what Api delivers on success.
            JSONObject json = (JSONObject) resp;
            s_uid = json.optString(BaseConstant.UID);
            s_thirdUid = json.optString(BaseConstant.THIRD_UID);
            // Lua receives the complete server JSON, not only the uid.
            s_instance.setLuaCallback(LuaCallback, json.toString());
            GameActivity activity = (GameActivity) s_instance;
            if (activity.orderAfterLogin != null) {
                OrderInfo order = activity.orderAfterLogin;
                // The field is cleared before startPay, so a later successful login cannot start
                // the same order a second time.
                activity.orderAfterLogin = null;
                PaymentManager.getInstance().startPay(order);
            }
            // Returns true when no listener is wrapped; otherwise returns the wrapped listener's
            // result.
            return mListener == null || mListener.onSuccess(act, resp);
        }

        @Override
        public boolean onError(int act, int errCode) {
            // The error path skips the uid update and leaves orderAfterLogin untouched, so a saved
            // order waits for the next successful login.
            luaCallbackLoginError(errCode);
            return mListener == null || mListener.onError(act, errCode);
        }
    }
}
