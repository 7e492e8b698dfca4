package com.obravan.sdk.common.net;

public interface ApiRequestListener {
    /**
     * @param resp 服务器返回的JSONObject
     */
    boolean onSuccess(int act, Object resp);

    /**
     * @param errCode 服务器返回的rc, 网络错误时为-1
     */
    boolean onError(int act, int errCode);
}
