// Stand-in for the Pangle/TT ad SDK's TTInteractionAd (interstitial): showing it reports onAdShow
// then onAdDismiss to the interaction listener, posted to the main looper.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class TTInteractionAd {

    private final String mCodeId;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private AdInteractionListener mListener;

    TTInteractionAd(String codeId) {
        mCodeId = codeId;
    }

    public int getInteractionType() {
        return 2;
    }

    public void setAdInteractionListener(AdInteractionListener listener) {
        mListener = listener;
    }

    public void showInteractionAd(Activity activity) {
        Log.d(TTAdSdk.TAG, "showInteractionAd => " + mCodeId);
        final AdInteractionListener listener = mListener;
        if (listener == null) {
            return;
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onAdShow();
            }
        });
        // Dismisses right after showing, while the SDK calls onAdDismiss only once the user closes
        // the ad.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onAdDismiss();
            }
        });
    }

    public interface AdInteractionListener {
        void onAdClicked();

        void onAdShow();

        void onAdDismiss();
    }
}
