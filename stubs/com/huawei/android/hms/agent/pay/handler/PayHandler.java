// Stand-in for the Huawei HMS agent's PayHandler: result of HMSAgent.Pay.pay.
package com.huawei.android.hms.agent.pay.handler;

import com.huawei.hms.support.api.pay.PayResultInfo;

public interface PayHandler {
    void onResult(int rstCode, PayResultInfo payInfo);
}
