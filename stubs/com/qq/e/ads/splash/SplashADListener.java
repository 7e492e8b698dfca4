// Stand-in for the GDT/QQ ad SDK's SplashADListener: the splash ad callbacks.
package com.qq.e.ads.splash;

import com.qq.e.comm.util.AdError;

public interface SplashADListener {
    void onADPresent();

    void onADExposure();

    void onADClicked();

    void onADTick(long millisUntilFinished);

    void onADDismissed();

    void onNoAD(AdError error);
}
