/*
 * Callback contract that receives an integer event code plus an extra string.
 */
package com.obravan;

public interface ISimpleEventListener {
    void onEvent(int code, String ext);
}
