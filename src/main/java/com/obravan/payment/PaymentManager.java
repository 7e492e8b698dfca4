/*
 * Singleton that loads the payment gateways listed in the config's "PAYMENT"."GATEWAYS" array,
 * binds them to the activity and routes each order to the gateway whose getID matches the order's
 * gwId. Gateways are loaded in onApplicationAttachBaseContext, while the binding and the result
 * callback arrive in onActivityCreate; startPay depends on both steps. Two parallel lists keep
 * each gateway next to its own config entry. It also answers capability queries, checks pay codes
 * against "PAYCODES", queries order status through Api and passes lifecycle events to every
 * gateway.
 */
package com.obravan.payment;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.obravan.app.BaseGame;
import com.obravan.app.GameActivity;
import com.obravan.app.GameApplication;
import com.obravan.app.IExitCallback;
import com.obravan.config.ConfigManager;
import com.obravan.net.Api;
import com.obravan.sdk.common.net.ApiRequestListener;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class PaymentManager {

    private static final PaymentManager _instance = new PaymentManager();

    public static PaymentManager getInstance() {
        return _instance;
    }

    private static final String TAG = "GAME_PAYMENT";

    public static final int TYPE_ONLINE = 1;
    public static final int TYPE_SMS = 2;

    /**
     * Parallel lists: index i of _gatewayConfigs is the config of gateway i; they are appended
     * together and cleared together so they stay aligned.
     */
    private final List<PaymentGateway> _gateways = new ArrayList<PaymentGateway>();
    private final List<JSONObject> _gatewayConfigs = new ArrayList<JSONObject>();
    /**
     * Set by onActivityCreate; startPay uses it to report a missing gateway or no network, so
     * orders must not start before that call.
     */
    private IPaymentCallback _callback = null;
    private boolean _reviewMode = false;

    /**
     * 按 config "PAYMENT"."GATEWAYS" 加载支付渠道 (ID, CLASS, TYPE 1 在线 / 2 短信), 只保留可用的
     */
    public void onApplicationAttachBaseContext(GameApplication application, Context ctx) {
        // Cleared first so a repeated call rebuilds the lists instead of adding duplicates.
        _gateways.clear();
        _gatewayConfigs.clear();
        try {
            JSONObject config = ConfigManager.getConfig(application);
            if (config.has("PAYMENT")) {
                JSONArray gateways = config.getJSONObject("PAYMENT").getJSONArray("GATEWAYS");
                for (int i = 0; i < gateways.length(); i++) {
                    JSONObject gwConfig = gateways.getJSONObject(i);
                    String className = gwConfig.getString("CLASS");
                    Log.d(TAG, "Payment Gateway Initializing => " + className);
                    // CLASS must name a public PaymentGateway subclass with a public no-argument
                    // constructor.
                    PaymentGateway gateway = (PaymentGateway) Class.forName(className).newInstance();
                    // Gateways that report themselves unavailable are dropped here and are never
                    // initialised or offered.
                    if (gateway.isPaymentGatewayAvailable(gwConfig)) {
                        _gateways.add(gateway);
                        _gatewayConfigs.add(gwConfig);
                    }
                }
            }
        } catch (Exception ex) {
            // One bad entry ends the loop, so later gateways are not loaded while those already
            // added remain.
            ex.printStackTrace();
            Log.e(TAG, "Config Error => " + ex.getMessage(), ex);
        }
    }

    public void onApplicationCreate(GameApplication application) {}

    public void onActivityCreate(GameActivity activity, IPaymentCallback callback, String channelId, boolean reviewMode) {
        this._callback = callback;
        this._reviewMode = reviewMode;
        Log.d(TAG, "Payment Channel => " + channelId + " , ReviewMode => " + reviewMode);
        for (int i = 0; i < _gateways.size(); i++) {
            JSONObject gwConfig = _gatewayConfigs.get(i);
            // TYPE defaults to TYPE_ONLINE when the entry leaves it out.
            _gateways.get(i).init(GameApplication.getInstance(), activity, gwConfig.optInt("TYPE", TYPE_ONLINE), gwConfig, callback);
        }
    }

    /**
     * Linear search that returns the first gateway with that ID, or null; when IDs repeat, the
     * later gateways are never reached.
     */
    private PaymentGateway getGateway(int gwId) {
        for (PaymentGateway gateway : _gateways) {
            if (gateway.getID() == gwId) {
                return gateway;
            }
        }
        return null;
    }

    public int startPay(OrderInfo orderInfo) {
        PaymentGateway gateway = getGateway(orderInfo.gwId);
        if (gateway == null) {
            Log.e(TAG, "Payment Gateway NotFound => " + orderInfo.gwId);
            // Result 3 is the failure code from IPaymentCallback; both early exits return 0.
            _callback.onFinished(3, orderInfo.gwId, orderInfo);
            return 0;
        }
        // Only gateways that ask for the check are blocked when offline, and they are reported
        // with the no-network code -3.
        if (gateway.shouldCheckNetBeforePay() && !isNetworkAvailable()) {
            Log.e(TAG, "Network not available.");
            _callback.onFinished(-3, orderInfo.gwId, orderInfo);
            return 0;
        }
        return gateway.startPay(orderInfo);
    }

    private boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) GameApplication.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager and no active network both count as offline.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public boolean isGatewayAvailable(int gwId) {
        PaymentGateway gateway = getGateway(gwId);
        // An unknown ID is unavailable; a known one defers to the gateway's own readiness.
        return gateway != null && gateway.isPaymentGatewayReadyForService();
    }

    public int getCurrentPayConfirmMode() {
        // Taken from the first loaded gateway in config order; 0 when none is loaded.
        return _gateways.isEmpty() ? 0 : _gateways.get(0).getPayConfirmMode();
    }

    private boolean hasGatewayType(int type) {
        for (JSONObject gwConfig : _gatewayConfigs) {
            // Reads TYPE from the config rather than the gateway, with the same online default
            // used in onActivityCreate.
            if (gwConfig.optInt("TYPE", TYPE_ONLINE) == type) {
                return true;
            }
        }
        return false;
    }

    public int supportOnlinePayment() {
        return hasGatewayType(TYPE_ONLINE) ? 1 : 0;
    }

    /**
     * 审核模式下不支持短信支付
     */
    public int supportSmsPayment() {
        // Example: with an SMS gateway loaded, review mode returns 0 and normal mode returns 1.
        return !_reviewMode && hasGatewayType(TYPE_SMS) ? 1 : 0;
    }

    public int checkPayCode(String payCode) {
        // A missing PAYMENT or PAYCODES entry gives 0; codes are compared as strings with equals,
        // so a null payCode never matches.
        JSONObject payment = ConfigManager.getConfig(GameApplication.getInstance()).optJSONObject("PAYMENT");
        JSONArray codes = payment == null ? null : payment.optJSONArray("PAYCODES");
        if (codes != null) {
            for (int i = 0; i < codes.length(); i++) {
                if (codes.optString(i).equals(payCode)) {
                    return 1;
                }
            }
        }
        return 0;
    }

    public void queryOrder(String orderId) {
        Api.queryOrder(GameApplication.getInstance(), new ApiRequestListener() {
            @Override
            public boolean onSuccess(int act, Object resp) {
                ((GameActivity) BaseGame.s_instance).orderQueryCallback(resp.toString());
                return true;
            }

            @Override
            public boolean onError(int act, int errCode) {
                // Errors are only logged, and the activity gets no callback.
                Log.e(TAG, "Query Order Error => " + errCode);
                return false;
            }
        }, orderId);
    }

    /**
     * 渠道8的退出流程; 这里的渠道都没有退出对话框, 直接退出
     */
    public void ydbaseExit(IExitCallback callback) {
        // Requests termination at once without showing a dialog.
        callback.onExit(true);
    }

    public void onApplicationExit() {}

    public void onNewIntent(GameActivity activity, Intent intent) {}

    public void onAttachedToWindow(GameActivity activity) {}

    public void onActivityResult(int requestCode, int resultCode, Intent data) {}

    public void onPause() {
        // Each lifecycle event is passed to every loaded gateway in config order.
        for (PaymentGateway gateway : _gateways) {
            gateway.onPause();
        }
    }

    public void onResume() {
        for (PaymentGateway gateway : _gateways) {
            gateway.onResume();
        }
    }

    public void onDestroy() {
        for (PaymentGateway gateway : _gateways) {
            gateway.onDestroy();
        }
    }
}
