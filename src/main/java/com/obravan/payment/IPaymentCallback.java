package com.obravan.payment;

public interface IPaymentCallback {
    /**
     * @param result 1/5 成功, 2 取消, 3 失败, 4 登录过期, -3 无网络
     */
    void onFinished(int result, int paymentGateway, OrderInfo orderInfo);
}
