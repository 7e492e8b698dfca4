package com.obravan.payment;

/**
 * 网页订单的支付结果回调, 参数为 {"order_id":...,"code":...}
 */
public interface WebPaymentCallback {
    void complete(String result);
}
