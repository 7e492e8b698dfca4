/*
 * Takes payments through the Huawei HMS pay agent. setAppInfo fills static credentials shared by
 * every instance, and it must run before startPay, because createPayReq copies those fields into
 * each request and signs it with the private key. startPay first checks the account provider's
 * static SDK and login flags, then submits the request. The asynchronous result handler verifies
 * the returned data with the public key before reporting success. Outcomes reach the callback as
 * codes: 1 on verified success, 2 on cancel, 3 on failure or a bad signature, and 4 when not
 * logged in.
 */
package com.obravan.payment.gateway;

import android.text.TextUtils;
import android.util.Log;

import com.obravan.account.provider.HuaweiAccountProvider;
import com.obravan.app.GameActivity;
import com.obravan.app.GameApplication;
import com.obravan.payment.IPaymentCallback;
import com.obravan.payment.OrderInfo;
import com.obravan.payment.PaymentGateway;
import com.huawei.android.hms.agent.HMSAgent;
import com.huawei.android.hms.agent.pay.PaySignUtil;
import com.huawei.android.hms.agent.pay.handler.PayHandler;
import com.huawei.hms.support.api.entity.pay.PayReq;
import com.huawei.hms.support.api.pay.PayResultInfo;

import org.json.JSONObject;

import java.util.Locale;

public class HuaweiGateway extends PaymentGateway {

    /**
     * Null until setAppInfo runs; each PayReq built by createPayReq reads the current values.
     */
    private static String _APP_ID = null;
    private static String _PAY_ID = null;

    private static String _MER_NAME = null;
    private static String _PRI_KEY = null;
    private static String _PUB_KEY = null;
    private static String _NOTIFY_URL = null;

    /**
     * Per instance, unlike the static credentials; it guards init and is also the readiness answer
     * given by isPaymentGatewayReadyForService.
     */
    private boolean HUAWEI_INITED = false;

    @Override
    public void init(GameApplication application, GameActivity activity, int type, JSONObject config, IPaymentCallback callback) {
        // Repeated init calls are ignored, so super.init runs at most once per instance.
        if(!this.HUAWEI_INITED){
            super.init(application, activity, type, config, callback);
            this.HUAWEI_INITED = true;

            Log.d("GAME_PAYMENT", "Huawei SDK Inited.");
        }
    }

    @Override
    public int startPay(final OrderInfo orderInfo) {
        // Readiness here comes from the account provider's static flag, not from HUAWEI_INITED;
        // the failure is reported synchronously with code 3 and no request is sent.
        if(!HuaweiAccountProvider.SDK_INITED){
            Log.e("GAME_PAYMENT", "HUAWEI SDK not inited.");
            this._callback.onFinished(3, this.getID(), orderInfo);
            return 0;
        }

        Log.d("GAME_PAYMENT", "Huawei Payment Start : " + orderInfo.toString());

        // Code 4 is reported and nothing is submitted when no Huawei account is logged in.
        if(!HuaweiAccountProvider.isLogin){
            Log.d("GAME_PAYMENT", "Huawei Account not login");
            this._callback.onFinished(4, this.getID(), orderInfo);
            return 0;
        }

        // startPay returns 1 as soon as the request is handed over; the real outcome only arrives
        // later through this handler.
        HMSAgent.Pay.pay(this.createPayReq(orderInfo),new PayHandler(){
            @Override
            public void onResult(int rstCode, PayResultInfo payInfo) {
                Log.d("GAME_PAYMENT", "Huawei Payment Result => " + rstCode);
                // A zero result code alone is not enough: the returned info must be present and
                // its signature must verify against _PUB_KEY, otherwise the path ends in code 3.
                if (rstCode == 0 && payInfo != null) {
                    if (PaySignUtil.checkSign(payInfo, _PUB_KEY)) {
                        HuaweiGateway.this._callback.onFinished(1, HuaweiGateway.this.getID(), orderInfo);
                        return;
                    }
                    Log.e("GAME_PAYMENT", "Huawei Payment Sign Check Fail!");
                    HuaweiGateway.this._callback.onFinished(3, HuaweiGateway.this.getID(), orderInfo);
                    return;
                }

                // 30000: payment cancelled by the user
                if(rstCode == 30000){
                    Log.e("GAME_PAYMENT", "Huawei Payment Cancel!");
                    HuaweiGateway.this._callback.onFinished(2, HuaweiGateway.this.getID(), orderInfo);
                    return;
                }

                Log.e("GAME_PAYMENT", "Huawei Payment Fail!");
                HuaweiGateway.this._callback.onFinished(3, HuaweiGateway.this.getID(), orderInfo);
            }
        });

        return 1;
    }

    private PayReq createPayReq(OrderInfo orderInfo) {
        PayReq payReq = new PayReq();
        payReq.merchantId = _PAY_ID;
        payReq.applicationID = _APP_ID;
        payReq.requestId = orderInfo.orderId;
        // Locale.US keeps a dot as the decimal separator on any device locale, with two decimals,
        // so 12.5 becomes "12.50".
        payReq.amount = String.format(Locale.US, "%.2f", Double.valueOf(orderInfo.payAmount));
        payReq.productName = orderInfo.itemName;
        payReq.productDesc = orderInfo.itemName;
        payReq.country = "CN";
        payReq.currency = "CNY";
        payReq.sdkChannel = 1;
        payReq.merchantName = _MER_NAME;
        payReq.serviceCatalog = "X6";
        // The item id travels in extReserved alongside the order id used as requestId.
        payReq.extReserved = orderInfo.itemId;
        // An empty or null notify URL leaves the url field unset rather than set to an empty
        // value.
        if(!TextUtils.isEmpty(_NOTIFY_URL)) payReq.url = _NOTIFY_URL;
        // The signature is computed after every field is set, because getStringForSign reads the
        // request; a field changed after this line would not be covered.
        String sign = PaySignUtil.rsaSign(PaySignUtil.getStringForSign(payReq), _PRI_KEY);
        payReq.sign = sign;
        return payReq;
    }

    @Override
    public boolean isPaymentGatewayAvailable(JSONObject config) {
        return true;
    }

    @Override
    public boolean isPaymentGatewayReadyForService() {
        return this.HUAWEI_INITED;
    }

    @Override
    public int getID() {
        // This ID is passed with every callback this gateway makes.
        return 33;
    }

    @Override
    public int getPayConfirmMode() {
        return 2;
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onDestroy() {
    }

    public static void setAppInfo(String appId, String payId, String merName, String priKey, String pubKey, String notifyUrl) {

        _APP_ID = appId;
        _PAY_ID = payId;

        _MER_NAME = merName;
        _PRI_KEY = priKey;
        _PUB_KEY = pubKey;

        _NOTIFY_URL = notifyUrl;

    }

    @Override
    public boolean shouldCheckNetBeforePay() {
        return true;
    }
}
