/*
 * Loads and shows one rewarded video ad for a single ad id through the com.bytedance openadsdk
 * SDK, and reports each SDK event to Lua and to event logging. The constructor builds the SDK
 * loader and starts the first load. A successful load stores the ad in mRewardVideoAd and
 * registers this object for playback events. showRewardAd takes that stored ad, and onAdClose
 * starts the next load. Failed loads retry on a 10-second delay, up to a cap, and the counter
 * resets on success. mRewardVideoAd is the shared readiness flag that isAdAvailable reads.
 */
package com.obravan.plugins.ad.provider;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.obravan.app.GameActivity;
import com.obravan.plugins.ad.ADProvider;

/**
 * 穿山甲激励视频广告提供者
 */

public class TTRewardAdProvider implements TTAdNative.RewardVideoAdListener, TTRewardVideoAd.RewardAdInteractionListener {
    /**
     * Serves as both the load listener and the play listener. Every SDK event for this ad id
     * reaches Lua "adCallback" with a status: 1 load failed, 2 ready, 3 shown, 4 clicked, 5
     * closed, 6 reward verified (a reward check the SDK reports unverified sends nothing).
     */
    private static final String TAG = "GAME_AD";

    /**
     * Replaced on every showRewardAd call, so later loads and shows use the most recently passed
     * activity.
     */
    private GameActivity _activity;
    private String _adId;
    private TTAdNative mAdNative;

    /**
     * Counts consecutive load failures for the retry cap in onError; onRewardVideoAdLoad resets it
     * to 0.
     */
    private int failedCount = 0;
    private int _adWidth = 1080;
    private int _adHeight = 1920;

    /**
     * Non-null means a loaded ad that has not yet been handed to showRewardAd.
     */
    private TTRewardVideoAd mRewardVideoAd;

    public TTRewardAdProvider(GameActivity activity, String adId, int adWidth, int adHeight) {
        _activity = activity;

        _adId = adId;
        _adWidth = adWidth;
        _adHeight = adHeight;

        // The constructor ends with a load request, so a ready or fail callback for this ad id can
        // reach Lua soon after construction.
        mAdNative = TTAdSdk.getAdManager().createAdNative(activity);

        loadAd();
    }

    /**
     * Posts the request to the UI thread and returns at once; the result arrives later through
     * onRewardVideoAdLoad or onError. An exception thrown while building or requesting is only
     * logged, and no retry is scheduled for it, because retries start only from onError.
     */
    private void loadAd() {
        if (_activity == null || mAdNative == null) {
            Log.e(TAG, "TT RewardAd loadAd Error => Invalid Context");
            return;
        }

        _activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.d(TAG, "TT RewardAd Loading Ad => " + _adId);

                try {
                    AdSlot adSlot = new AdSlot.Builder()
                            .setCodeId(_adId)
                            .setSupportDeepLink(true)
                            .setImageAcceptedSize(_adWidth, _adHeight)            // 建议宽高均设置大于0
                            .setUserID(GameActivity.s_uid == null ? "" : GameActivity.s_uid)    // 用户id,必传参数
                            .setOrientation(2)      // 设置期望视频播放的方向，为TTAdConstant.HORIZONTAL或TTAdConstant.VERTICAL
                            .build();

                    mAdNative.loadRewardVideoAd(adSlot, TTRewardAdProvider.this);
                } catch(Exception e) {
                    Log.e(TAG, "TT RewardAd loadRewardVideoAd Error => " + e.getMessage(), e);
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Returns 1 once a show has been posted to the UI thread, even though the show itself may
     * still fail there. Returns 0 when no ad is loaded; in that case it shows a toast and starts a
     * fresh load, so a later call can succeed.
     */
    public int showRewardAd(GameActivity activity) {
        _activity = activity;

        if (_activity == null || mAdNative == null) {
            Log.e(TAG, "TT RewardAd showRewardAd Error => Invalid Context");
            return 0;
        }

        if (mRewardVideoAd == null) {
            Log.e(TAG, "TT RewardAd need reload.");

            GameActivity.showToast("奖励视频加载失败，请稍后再试...", 2);

            loadAd();

            return 0;
        }

        // Taken before showing so one ad is never shown twice; if showing throws, the ad is put
        // back for the next call.
        final TTRewardVideoAd ad = mRewardVideoAd;
        mRewardVideoAd = null;
        _activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.d(TAG, "TT RewardAd showRewardVideoAd.");

                try {
                    ad.showRewardVideoAd(_activity);
                } catch(Exception e) {
                    Log.e(TAG, "TT RewardAd showRewardVideoAd Error => " + e.getMessage(), e);
                    e.printStackTrace();
                    mRewardVideoAd = ad;
                }
            }
        });

        return 1;
    }

    /**
     * Lua gets the fail event on every failure, whether or not a retry follows. For example, with
     * the counter at 0, the first three failures raise it to 1, 2 and 3, and each schedules a
     * retry. A fourth failure schedules none, and after that loads start only from showRewardAd or
     * onAdClose until a success resets the counter.
     */
    @Override
    public void onError(int code, String message) {
        Log.d(TAG, "TT RewardAd onError => " + code + " : " + message);

        GameActivity.callLuaGlobalFunction("adCallback", ADProvider.buildCallbackParams(TTAdProvider.providerId, ADProvider.TYPE_REWARD, _adId, ADProvider.EVENT_FAIL, null).toString());

        // 打个点
        GameActivity.logEventWithParam("ad_fail", "tt_reward_" + _adId);

        if (failedCount < 3) {
            failedCount ++;

            // 10秒后重试Load
            Handler mainHandler = new Handler(Looper.getMainLooper());
            Runnable retryLoad = new Runnable() {
                @Override
                public void run() {
                    Log.d(TAG, "TT RewardAd Retry LoadAd...");

                    loadAd();
                }
            };
            mainHandler.postDelayed(retryLoad, 10 * 1000);
        }
    }

    @Override
    public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
        Log.d(TAG, "TT RewardAd onRewardVideoAdLoad => " + ad.getInteractionType());

        failedCount = 0;

        mRewardVideoAd = ad;
        // This must be registered before the ad is shown; without it, the show, click, close and
        // reward events never reach this object.
        mRewardVideoAd.setRewardAdInteractionListener(this);

        GameActivity.callLuaGlobalFunction("adCallback", ADProvider.buildCallbackParams(TTAdProvider.providerId, ADProvider.TYPE_REWARD, _adId, ADProvider.EVENT_READY, null).toString());

        // 打个点
        GameActivity.logEventWithParam("ad_ready", "tt_reward_" + _adId);
    }

    /**
     * Readiness is already reported in onRewardVideoAdLoad, so this callback only logs.
     */
    @Override
    public void onRewardVideoCached() {
        Log.d(TAG, "TT RewardAd onRewardVideoCached.");
    }

    @Override
    public void onAdShow() {
        Log.d(TAG, "TT RewardAd onAdShow.");

        GameActivity.callLuaGlobalFunction("adCallback", ADProvider.buildCallbackParams(TTAdProvider.providerId, ADProvider.TYPE_REWARD, _adId, ADProvider.EVENT_SHOW, null).toString());

        // 打个点
        GameActivity.logEventWithParam("ad_show", "tt_reward_" + _adId);
    }

    @Override
    public void onVideoComplete() {
        Log.d(TAG, "TT RewardAd onVideoComplete.");
    }

    @Override
    public void onAdVideoBarClick() {
        Log.d(TAG, "TT RewardAd onAdVideoBarClick.");

        GameActivity.callLuaGlobalFunction("adCallback", ADProvider.buildCallbackParams(TTAdProvider.providerId, ADProvider.TYPE_REWARD, _adId, ADProvider.EVENT_CLICK, null).toString());

        // 打个点
        GameActivity.logEventWithParam("ad_click", "tt_reward_" + _adId);
    }

    @Override
    public void onAdClose() {
        Log.d(TAG, "TT RewardAd onAdClose.");

        // 直接开始重新Load
        loadAd();

        GameActivity.callLuaGlobalFunction("adCallback", ADProvider.buildCallbackParams(TTAdProvider.providerId, ADProvider.TYPE_REWARD, _adId, ADProvider.EVENT_CLOSE, null).toString());

        // 打个点
        GameActivity.logEventWithParam("ad_close", "tt_reward_" + _adId);
    }

    @Override
    public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName) {
        Log.d(TAG, "TT RewardAd onRewardVerify => " + rewardVerify + " amount:" + rewardAmount + " name:" + rewardName);
        if (!rewardVerify) return;

        GameActivity.callLuaGlobalFunction("adCallback", ADProvider.buildCallbackParams(TTAdProvider.providerId, ADProvider.TYPE_REWARD, _adId, ADProvider.EVENT_REWARD, null).toString());

        // 打个点
        GameActivity.logEventWithParam("ad_reward", "tt_reward_" + _adId);
    }

    /**
     * This callback is only logged; Lua is not told, and a close event still drives the next
     * reload.
     */
    @Override
    public void onVideoError() {
        Log.d(TAG, "TT RewardAd onVideoError.");
    }

    /**
     * True only from a successful load until the next showRewardAd takes the ad, or after a failed
     * show puts the ad back.
     */
    public boolean isAdAvailable() {
        // 这里用Ad加载回调来判断广告是否Ready
        boolean ready = mRewardVideoAd != null;

        Log.d(TAG, "TT RewardAd isAdAvailable => " + ready);
        return ready;
    }
}
