// Stand-in for the Pangle/TT ad SDK's TTSplashAd: its view is a plain View; once the interaction
// listener is set it gets onAdShow(view, type) then onAdTimeOver(), posted to the main looper.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;

public class TTSplashAd {

    private final String mCodeId;
    private final View mSplashView;
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    TTSplashAd(Context context, String codeId) {
        mCodeId = codeId;
        mSplashView = new View(context);
    }

    public View getSplashView() {
        return mSplashView;
    }

    public void setSplashInteractionListener(final AdInteractionListener listener) {
        Log.d(TTAdSdk.TAG, "showSplashAd => " + mCodeId);
        if (listener == null) {
            return;
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onAdShow(mSplashView, 2);
            }
        });
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onAdTimeOver();
            }
        });
    }

    public interface AdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onAdSkip();

        void onAdTimeOver();
    }
}
