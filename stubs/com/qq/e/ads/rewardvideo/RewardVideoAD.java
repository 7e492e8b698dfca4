// Stand-in for the GDT/QQ ad SDK's RewardVideoAD: loadAD answers onADLoad then onVideoCached (or
// onError when AdError.loadErrorCode is set) with an expiry 30 minutes ahead on
// SystemClock.elapsedRealtime(); showAD marks the ad shown and answers onADShow, onADExpose,
// onReward, onVideoComplete, onADClose. Every callback is posted to the main looper.
package com.qq.e.ads.rewardvideo;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;

import com.qq.e.comm.util.AdError;

/**
 * Holds one ad's state between calls: loadAD resets shown and sets the expiry only inside its
 * posted success task, so getExpireTimestamp read right after loadAD still gives the old value (0
 * before any load). Unlike the real SDK, the context and appId are ignored and no network request
 * is made.
 */
public class RewardVideoAD {
    private static final String TAG = "QQAdSdk";
    private static final long EXPIRE_AFTER = 30 * 60 * 1000L;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private String posId;
    private RewardVideoADListener listener;
    private long expireTimestamp = 0;
    private boolean shown = false;

    public RewardVideoAD(Context context, String appId, String posId, RewardVideoADListener listener) {
        this.posId = posId;
        this.listener = listener;
    }

    public void loadAD() {
        Log.d(TAG, "loadAD reward => " + posId);
        final int errorCode = AdError.loadErrorCode;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (errorCode != 0) {
                    Log.d(TAG, "loadAD reward failed => " + errorCode);
                    if (listener != null) {
                        listener.onError(new AdError(errorCode, "stand-in load error"));
                    }
                    return;
                }
                shown = false;
                expireTimestamp = SystemClock.elapsedRealtime() + EXPIRE_AFTER;
                if (listener != null) {
                    listener.onADLoad();
                }
            }
        });
        if (errorCode == 0) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onVideoCached();
                    }
                }
            });
        }
    }

    public void showAD() {
        Log.d(TAG, "showAD reward => " + posId);
        shown = true;
        if (listener == null) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onADShow();
            }
        });
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onADExpose();
            }
        });
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onReward();
            }
        });
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onVideoComplete();
            }
        });
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onADClose();
            }
        });
    }

    public long getExpireTimestamp() {
        return expireTimestamp;
    }

    public boolean hasShown() {
        return shown;
    }
}
