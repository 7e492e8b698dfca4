/*
 * Exit flow callback: either confirm with a terminate flag, or cancel.
 */
package com.obravan.app;

public interface IExitCallback {
    void onExit(boolean needTerminate);

    void onCancel();
}
