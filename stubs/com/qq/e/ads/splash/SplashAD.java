// Stand-in for the GDT/QQ ad SDK's SplashAD: the constructor starts the fetch; it answers by adding a
// plain View to the container with onADPresent, then onADExposure, onADTick(2000), onADTick(1000) and
// onADDismissed (or onNoAD when AdError.loadErrorCode is set). Every callback is posted to the main
// looper.
package com.qq.e.ads.splash;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.qq.e.comm.util.AdError;

public class SplashAD {
    private static final String TAG = "QQAdSdk";

    public SplashAD(final Activity activity, final ViewGroup container, View skipContainer,
                    String appId, String posId, final SplashADListener listener, int fetchDelay) {
        Log.d(TAG, "loadAD splash => " + posId);
        Handler handler = new Handler(Looper.getMainLooper());
        final int errorCode = AdError.loadErrorCode;
        if (errorCode != 0) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    Log.d(TAG, "loadAD splash failed => " + errorCode);
                    listener.onNoAD(new AdError(errorCode, "stand-in load error"));
                }
            });
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                Log.d(TAG, "show splash");
                container.addView(new View(activity), new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                listener.onADPresent();
            }
        });
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onADExposure();
            }
        });
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onADTick(2000);
            }
        });
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onADTick(1000);
            }
        });
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onADDismissed();
            }
        });
    }
}
