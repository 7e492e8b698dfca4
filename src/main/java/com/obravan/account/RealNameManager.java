/*
 * Sends a real-name verification query to the server and passes the outcome to the global Lua
 * function realNameCallback.
 */
package com.obravan.account;

import com.obravan.app.GameActivity;
import com.obravan.app.GameApplication;
import com.obravan.net.Api;
import com.obravan.sdk.common.net.ApiRequestListener;

/**
 * 实名认证查询, 服务器的结果交给Lua的全局函数 realNameCallback
 */
public class RealNameManager {

    public void checkRealNameBindingStatus(String ids, boolean isCheck) {
        Api.checkRealName(GameApplication.getInstance(), new ApiRequestListener() {
            @Override
            public boolean onSuccess(int act, Object resp) {
                // Passes the server's full JSON text; rc is 0 on this path.
                GameActivity.callLuaGlobalFunction("realNameCallback", resp.toString());
                return true;
            }

            @Override
            public boolean onError(int act, int errCode) {
                // Errors are wrapped as {"rc":errCode}, so a network failure gives {"rc":-1} and
                // Lua parses one JSON shape for both outcomes.
                GameActivity.callLuaGlobalFunction("realNameCallback", "{\"rc\":" + errCode + "}");
                return true;
            }
        }, ids, isCheck);
    }
}
