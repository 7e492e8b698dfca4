// Stand-in for the Pangle/TT ad SDK's TTRewardVideoAd: showing it reports onAdShow,
// onRewardVerify(rewardVerified, 1, "reward") and onAdClose to the listener, posted to the main looper.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class TTRewardVideoAd {

    /** Knob: the verify flag that onRewardVerify reports. */
    public static boolean rewardVerified = true;

    private final String mCodeId;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private RewardAdInteractionListener mListener;

    TTRewardVideoAd(String codeId) {
        mCodeId = codeId;
    }

    public int getInteractionType() {
        return 2;
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        mListener = listener;
    }

    public void showRewardVideoAd(Activity activity) {
        Log.d(TTAdSdk.TAG, "showRewardVideoAd => " + mCodeId);
        final RewardAdInteractionListener listener = mListener;
        if (listener == null) {
            return;
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onAdShow();
            }
        });
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onRewardVerify(rewardVerified, 1, "reward");
            }
        });
        // Closes right after the reward, while the SDK calls onAdClose only once the user closes
        // the ad; onVideoComplete, which the SDK reports when the video ends, never comes here.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onAdClose();
            }
        });
    }

    public interface RewardAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onVideoError();

        void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName);
    }
}
