// Stand-in for the Huawei HMS agent's LoginHandler: sign-in result and account change.
package com.huawei.android.hms.agent.game.handler;

import com.huawei.hms.support.api.entity.game.GameUserData;

public interface LoginHandler {
    void onResult(int rtnCode, GameUserData data);

    void onChange();
}
