/*
 * Wraps one QQ interstitial ad for a fixed app ID and ad ID. The constructor creates the
 * InterstitialAD and registers this object as its listener. showInterstitialAd only starts a load
 * on the UI thread; the ad is actually shown from onADReceive when it arrives. Each SDK event is
 * sent to the Lua global adCallback as JSON from ADProvider.buildCallbackParams, tagged with
 * QQAdProvider's ID and TYPE_INTERSTITIAL, and also logged as an analytics event ending in the ad
 * ID.
 */
package com.obravan.plugins.ad.provider;

import android.util.Log;

import com.obravan.app.GameActivity;
import com.obravan.plugins.ad.ADProvider;
import com.qq.e.ads.interstitial.InterstitialAD;
import com.qq.e.ads.interstitial.InterstitialADListener;
import com.qq.e.comm.util.AdError;

public class QQInterstitialAdProvider implements InterstitialADListener {
    private static final String TAG = "GAME_AD";
    private GameActivity _activity;
    private String _appId;
    private String _adId;

    /**
     * Created once and reused, so every show call starts a fresh load on the same ad object.
     */
    private InterstitialAD mInterstitialAD;

    public QQInterstitialAdProvider(GameActivity activity, String appId, String adId) {
        _activity = activity;
        _appId = appId;
        _adId = adId;

        mInterstitialAD = new InterstitialAD(_activity, _appId, _adId);
        mInterstitialAD.setADListener(this);
    }

    public int showInterstitialAd(GameActivity activity) {
        // The stored activity is replaced before the null check. A null argument therefore also
        // clears it, and the later onADReceive then reports READY without showing.
        _activity = activity;
        Log.d(TAG, "QQ InterstitialAd showInterstitialAd.");

        if (_activity == null) {
            return 0;
        }

        _activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.d(TAG, "QQ InterstitialAd Loading Ad => " + _appId + " : " + _adId);
                try {
                    mInterstitialAD.loadAD();
                }
                catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });

        // 1 means a load was requested, not that an ad was shown. A failure arrives later through
        // onNoAD.
        return 1;
    }

    public boolean isAdAvailable() {
        // Readiness is not tracked here, because each show call starts its own load.
        return true;
    }

    /**
     * 广告加载成功的回调
     */
    @Override
    public void onADReceive() {
        Log.d(TAG, "QQ InterstitialAd onADReceive");
        // Posted to the UI thread only if an activity is stored. The READY callback to Lua is sent
        // either way.
        if (_activity != null) {
            _activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Log.d(TAG, "QQ InterstitialAd show.");
                        mInterstitialAD.show();
                    }
                    catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            });
        }

        GameActivity.callLuaGlobalFunction("adCallback",
                ADProvider.buildCallbackParams(QQAdProvider.providerId,
                        ADProvider.TYPE_INTERSTITIAL,
                        _adId,
                        ADProvider.EVENT_READY, null).toString());

        GameActivity.logEventWithParam("ad_ready", "qq_interstitial_" + _adId);
    }

    /**
     * 广告曝光回调
     */
    @Override
    public void onADExposure() {
        Log.d(TAG, "QQ InterstitialAd onADExposure");

        GameActivity.callLuaGlobalFunction("adCallback",
                ADProvider.buildCallbackParams(QQAdProvider.providerId,
                        ADProvider.TYPE_INTERSTITIAL,
                        _adId,
                        ADProvider.EVENT_SHOW, null).toString());

        GameActivity.logEventWithParam("ad_show", "qq_interstitial_" + _adId);
    }

    /**
     * 广告点击回调
     */
    @Override
    public void onADClicked() {
        Log.d(TAG, "QQ InterstitialAd onADClicked");

        GameActivity.callLuaGlobalFunction("adCallback",
                ADProvider.buildCallbackParams(QQAdProvider.providerId,
                        ADProvider.TYPE_INTERSTITIAL,
                        _adId,
                        ADProvider.EVENT_CLICK, null).toString());

        GameActivity.logEventWithParam("ad_click", "qq_interstitial_" + _adId);
    }

    /**
     * 广告关闭回调
     */
    @Override
    public void onADClosed() {
        Log.d(TAG, "QQ InterstitialAd onADClosed");

        GameActivity.callLuaGlobalFunction("adCallback",
                ADProvider.buildCallbackParams(QQAdProvider.providerId,
                        ADProvider.TYPE_INTERSTITIAL,
                        _adId,
                        ADProvider.EVENT_CLOSE, null).toString());

        GameActivity.logEventWithParam("ad_close", "qq_interstitial_" + _adId);
    }

    /**
     * 广告加载失败回调
     */
    @Override
    public void onNoAD(AdError adError) {
        // The error code and message are only logged. The Lua FAIL payload carries null as its
        // extra data.
        Log.d(TAG, "QQ InterstitialAd onNoAD => " + adError.getErrorCode() + " : " + adError.getErrorMsg());

        GameActivity.callLuaGlobalFunction("adCallback",
                ADProvider.buildCallbackParams(QQAdProvider.providerId,
                        ADProvider.TYPE_INTERSTITIAL,
                        _adId,
                        ADProvider.EVENT_FAIL,
                        null).toString());

        GameActivity.logEventWithParam("ad_fail", "qq_interstitial_" + _adId);
    }

    /**
     * 广告离开应用回调
     */
    @Override
    public void onADLeftApplication() {
        // Only logged; neither Lua nor analytics is told.
        Log.d(TAG, "QQ InterstitialAd onADLeftApplication");
    }

    @Override
    public void onADOpened() {
        Log.d(TAG, "QQ InterstitialAd onADOpened");
    }
}
