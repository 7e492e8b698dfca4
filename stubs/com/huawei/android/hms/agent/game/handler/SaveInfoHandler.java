// Stand-in for the Huawei HMS agent's SaveInfoHandler: result of HMSAgent.Game.savePlayerInfo.
package com.huawei.android.hms.agent.game.handler;

public interface SaveInfoHandler {
    void onResult(int rtnCode);
}
