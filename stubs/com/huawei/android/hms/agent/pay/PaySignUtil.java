// Stand-in for the Huawei HMS agent's PaySignUtil: real SHA256withRSA signing and checking with
// java.security over the request/result fields (non-empty ones, sign left out) as sorted key=value
// joined with '&'. Keys are Base64 PKCS#8 (private) and X.509 (public).
package com.huawei.android.hms.agent.pay;

import android.text.TextUtils;
import android.util.Log;

import com.huawei.hms.support.api.entity.pay.PayReq;
import com.huawei.hms.support.api.pay.PayResultInfo;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.Base64;
import java.util.Map;
import java.util.TreeMap;

public class PaySignUtil {
    private static final String TAG = "HMSAgent";
    private static final String ALGORITHM = "SHA256withRSA";

    public static String getStringForSign(PayReq req) {
        Map<String, String> params = new TreeMap<String, String>();
        put(params, "merchantId", req.merchantId);
        put(params, "applicationID", req.applicationID);
        put(params, "requestId", req.requestId);
        put(params, "amount", req.amount);
        put(params, "productName", req.productName);
        put(params, "productDesc", req.productDesc);
        put(params, "country", req.country);
        put(params, "currency", req.currency);
        put(params, "sdkChannel", String.valueOf(req.sdkChannel));
        put(params, "merchantName", req.merchantName);
        put(params, "serviceCatalog", req.serviceCatalog);
        put(params, "extReserved", req.extReserved);
        put(params, "url", req.url);
        return join(params);
    }

    public static String getStringForSign(PayResultInfo info) {
        Map<String, String> params = new TreeMap<String, String>();
        put(params, "returnCode", String.valueOf(info.getReturnCode()));
        put(params, "orderID", info.getOrderID());
        put(params, "amount", info.getAmount());
        put(params, "currency", info.getCurrency());
        put(params, "country", info.getCountry());
        put(params, "time", info.getTime());
        put(params, "requestId", info.getRequestId());
        put(params, "errMsg", info.getErrMsg());
        put(params, "userName", info.getUserName());
        return join(params);
    }

    public static String rsaSign(String content, String privateKey) {
        if (content == null || TextUtils.isEmpty(privateKey)) {
            return null;
        }
        try {
            PrivateKey key = KeyFactory.getInstance("RSA").generatePrivate(
                    new PKCS8EncodedKeySpec(Base64.getMimeDecoder().decode(privateKey)));
            Signature signature = Signature.getInstance(ALGORITHM);
            signature.initSign(key);
            signature.update(content.getBytes(StandardCharsets.UTF_8));
            return Base64.getEncoder().encodeToString(signature.sign());
        } catch (Exception ex) {
            Log.e(TAG, "rsaSign error => " + ex.getMessage());
            return null;
        }
    }

    public static boolean checkSign(PayResultInfo info, String publicKey) {
        if (info == null || TextUtils.isEmpty(info.getSign()) || TextUtils.isEmpty(publicKey)) {
            return false;
        }
        try {
            PublicKey key = KeyFactory.getInstance("RSA").generatePublic(
                    new X509EncodedKeySpec(Base64.getMimeDecoder().decode(publicKey)));
            Signature signature = Signature.getInstance(ALGORITHM);
            signature.initVerify(key);
            signature.update(getStringForSign(info).getBytes(StandardCharsets.UTF_8));
            return signature.verify(Base64.getMimeDecoder().decode(info.getSign()));
        } catch (Exception ex) {
            Log.e(TAG, "checkSign error => " + ex.getMessage());
            return false;
        }
    }

    private static void put(Map<String, String> params, String key, String value) {
        if (!TextUtils.isEmpty(value)) {
            params.put(key, value);
        }
    }

    private static String join(Map<String, String> params) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(entry.getKey()).append('=').append(entry.getValue());
        }
        return sb.toString();
    }
}
