// Stand-in for the GDT/QQ ad SDK's AdError: an error code and message, plus the load-failure knob
// shared by the stand-in ads.
package com.qq.e.comm.util;

public class AdError {
    /**
     * Knob for the stand-in ads: 0 makes every load succeed; non-zero makes each load (interstitial,
     * reward video, splash) fail with new AdError(loadErrorCode, "stand-in load error").
     */
    public static int loadErrorCode = 0;

    private int errorCode;
    private String errorMsg;

    public AdError(int code, String msg) {
        errorCode = code;
        errorMsg = msg;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }
}
