/*
 * Base class for payment channel adapters that PaymentManager loads by reflection. Each instance
 * is first asked isPaymentGatewayAvailable with its config entry, before init has run. When the
 * activity is created, init gives it the application, activity, TYPE, config and the shared result
 * callback.
 */
package com.obravan.payment;

import com.obravan.app.GameActivity;
import com.obravan.app.GameApplication;

import org.json.JSONObject;

public abstract class PaymentGateway {

    protected GameApplication _application;
    protected GameActivity _activity;
    /**
     * 1 for online or 2 for SMS, taken from the config's TYPE with online as the default.
     */
    protected int _type;
    protected JSONObject _config;
    protected IPaymentCallback _callback;

    public void init(GameApplication application, GameActivity activity, int type, JSONObject config, IPaymentCallback callback) {
        this._application = application;
        this._activity = activity;
        this._type = type;
        this._config = config;
        this._callback = callback;
    }

    public abstract int startPay(OrderInfo orderInfo);

    public abstract boolean isPaymentGatewayAvailable(JSONObject config);

    public abstract boolean isPaymentGatewayReadyForService();

    public abstract int getID();

    public abstract int getPayConfirmMode();

    public abstract void onPause();

    public abstract void onResume();

    public abstract void onDestroy();

    public abstract boolean shouldCheckNetBeforePay();
}
