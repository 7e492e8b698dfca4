// Stand-in for the Pangle/TT ad SDK's TTAdNative: loads interstitial, reward video and splash ads.
// Every load answers on the main looper, with an ad, or with onError(loadErrorCode, ...) when the
// knob loadErrorCode is non-zero.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class TTAdNative {

    /** Knob: 0 makes every load succeed; any other value makes every load fail with this code. */
    public static int loadErrorCode = 0;

    private final Context mContext;
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    TTAdNative(Context context) {
        mContext = context;
    }

    public void loadInteractionAd(final AdSlot adSlot, final InteractionAdListener listener) {
        Log.d(TTAdSdk.TAG, "loadInteractionAd => " + adSlot.getCodeId());
        final int errorCode = loadErrorCode;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (errorCode != 0) {
                    listener.onError(errorCode, "stand-in load error");
                } else {
                    listener.onInteractionAdLoad(new TTInteractionAd(adSlot.getCodeId()));
                }
            }
        });
    }

    public void loadRewardVideoAd(final AdSlot adSlot, final RewardVideoAdListener listener) {
        Log.d(TTAdSdk.TAG, "loadRewardVideoAd => " + adSlot.getCodeId());
        final int errorCode = loadErrorCode;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (errorCode != 0) {
                    listener.onError(errorCode, "stand-in load error");
                } else {
                    listener.onRewardVideoAdLoad(new TTRewardVideoAd(adSlot.getCodeId()));
                }
            }
        });
        if (errorCode == 0) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onRewardVideoCached();
                }
            });
        }
    }

    /**
     * The timeout is only logged and onTimeout is never called here, unlike the SDK, which reports
     * onTimeout when the splash ad does not load within that time.
     */
    public void loadSplashAd(final AdSlot adSlot, final SplashAdListener listener, int timeout) {
        Log.d(TTAdSdk.TAG, "loadSplashAd => " + adSlot.getCodeId() + " timeout " + timeout);
        final int errorCode = loadErrorCode;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (errorCode != 0) {
                    listener.onError(errorCode, "stand-in load error");
                } else {
                    listener.onSplashAdLoad(new TTSplashAd(mContext, adSlot.getCodeId()));
                }
            }
        });
    }

    public interface InteractionAdListener {
        void onError(int code, String message);

        void onInteractionAdLoad(TTInteractionAd ad);
    }

    public interface RewardVideoAdListener {
        void onError(int code, String message);

        void onRewardVideoAdLoad(TTRewardVideoAd ad);

        void onRewardVideoCached();
    }

    public interface SplashAdListener {
        void onError(int code, String message);

        void onTimeout();

        void onSplashAdLoad(TTSplashAd ad);
    }
}
