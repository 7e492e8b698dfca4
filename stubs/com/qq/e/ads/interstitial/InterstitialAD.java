// Stand-in for the GDT/QQ ad SDK's InterstitialAD: loadAD answers onADReceive (or onNoAD when
// AdError.loadErrorCode is set); show answers onADOpened, onADExposure, onADClosed. Every callback
// is posted to the main looper.
package com.qq.e.ads.interstitial;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.qq.e.comm.util.AdError;

public class InterstitialAD {
    private static final String TAG = "QQAdSdk";

    private final Handler handler = new Handler(Looper.getMainLooper());
    private String posId;
    private InterstitialADListener listener;

    /**
     * The activity and appId are ignored here; posId only feeds the logs.
     */
    public InterstitialAD(Activity activity, String appId, String posId) {
        this.posId = posId;
    }

    public void setADListener(InterstitialADListener listener) {
        this.listener = listener;
    }

    public void loadAD() {
        Log.d(TAG, "loadAD interstitial => " + posId);
        final InterstitialADListener l = listener;
        final int errorCode = AdError.loadErrorCode;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (l == null) {
                    return;
                }
                if (errorCode != 0) {
                    Log.d(TAG, "loadAD interstitial failed => " + errorCode);
                    l.onNoAD(new AdError(errorCode, "stand-in load error"));
                } else {
                    l.onADReceive();
                }
            }
        });
    }

    public void show() {
        Log.d(TAG, "show interstitial => " + posId);
        final InterstitialADListener l = listener;
        if (l == null) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                l.onADOpened();
            }
        });
        handler.post(new Runnable() {
            @Override
            public void run() {
                l.onADExposure();
            }
        });
        // Closes right after showing, while the SDK calls onADClosed only once the user closes the
        // ad.
        handler.post(new Runnable() {
            @Override
            public void run() {
                l.onADClosed();
            }
        });
    }
}
