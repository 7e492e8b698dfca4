// Stand-in for the Huawei HMS agent's CheckUpdateHandler: result of HMSAgent.checkUpdate.
package com.huawei.android.hms.agent.common.handler;

public interface CheckUpdateHandler {
    void onResult(int rst);
}
