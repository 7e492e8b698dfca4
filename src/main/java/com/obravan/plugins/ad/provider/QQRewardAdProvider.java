/*
 * Keeps one QQ rewarded video preloaded for a fixed app ID and ad ID. The constructor creates the
 * RewardVideoAD with this object as listener and starts the first load. adLoadState tracks the
 * cycle. showRewardAd plays the video only when isAdAvailable confirms it is loaded, not yet shown
 * and not expired; otherwise it shows a toast and reloads. Every callback is forwarded to the Lua
 * adCallback and to analytics. onADClose starts the next preload, and onError schedules delayed
 * retries for most error codes.
 */
package com.obravan.plugins.ad.provider;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;

import com.obravan.app.GameActivity;
import com.obravan.plugins.ad.ADProvider;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.util.AdError;

/**
 * 激励视频
 */
public class QQRewardAdProvider implements RewardVideoADListener {
    protected static final long DEFAULT_TIME_OUT = 3000;
    private static final String TAG = "GAME_AD";
    /**
     * 0 is idle or reset, 1 means loadAD has been called, 2 means the last load failed, and 9
     * means an ad is loaded. Only 9 counts as ready.
     */
    private int adLoadState = 0;
    /**
     * Counts failures since the last successful load and is reset only in onADLoad. Loads started
     * by show or close do not reset it.
     */
    private int failedCount = 0;
    /**
     * Long.MAX_VALUE means no expiry is known. isAdAvailable compares this value against
     * SystemClock.elapsedRealtime().
     */
    private long expireTimeStamp = Long.MAX_VALUE;
    private GameActivity _activity;
    private String _appId;
    private String _adId;

    private RewardVideoAD mRewardAd;

    public QQRewardAdProvider(GameActivity activity, String appId, String adId) {
        _activity = activity;
        _appId = appId;
        _adId = adId;
        adLoadState = 0;

        // 拉取奖励视频广告
        mRewardAd = new RewardVideoAD(activity, _appId, _adId, this);

        loadAd();
    }

    private void loadAd() {
        // State 1 is set only once the posted runnable has called loadAD, so this guard covers
        // loads already started on the UI thread.
        if (adLoadState == 1) {
            Log.w(TAG, "QQ RewardAd is still in loading.");
            return;
        }

        // Resetting here makes isAdAvailable return false until onADLoad reports a fresh ad.
        adLoadState = 0;
        expireTimeStamp = Long.MAX_VALUE;
        if (_activity == null) {
            Log.e(TAG, "QQ RewardAd Invalid Context");
            return;
        }

        _activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.d(TAG, "QQ RewardAd Loading Ad => " + _appId + " : " + _adId);
                try {
                    mRewardAd.loadAD();
                    // If loadAD throws, the state stays 0, so a later call may try again.
                    adLoadState = 1;
                }
                catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
    }

    public int showRewardAd(GameActivity activity) {
        if (_activity == null) {
            Log.e(TAG, "QQ RewardAd Invalid Context");
            return 0;
        }

        if (!isAdAvailable()) {
            Log.e(TAG, "QQ RewardAd need reload.");

            GameActivity.showToast("奖励视频加载失败，请稍后再试...", 2);

            loadAd();
            return 0;
        }

        // Cleared before showing so the same loaded ad cannot pass isAdAvailable again. onADClose
        // then loads the next one.
        adLoadState = 0;
        // 展示广告
        _activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.d(TAG, "QQ RewardAd showAd.");
                try {
                    mRewardAd.showAD();
                }
                catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });

        return 1;
    }

    @Override
    public void onADLoad() {
        adLoadState = 9;
        failedCount = 0;
        // Taken from the SDK so that isAdAvailable can reject a loaded ad that has expired before
        // being played.
        expireTimeStamp = mRewardAd.getExpireTimestamp();
        // 如果广告已经加载，但是到过期时间也没有播放，就会过期
        // 一次广告只能show一次，不能展示多次
        Log.d(TAG, "QQ RewardAd onADLoad, and will expire after => " + (expireTimeStamp - SystemClock.elapsedRealtime()) + " ms");

        GameActivity.callLuaGlobalFunction("adCallback",
                ADProvider.buildCallbackParams(QQAdProvider.providerId,
                        ADProvider.TYPE_REWARD,
                        _adId,
                        ADProvider.EVENT_READY, null).toString());

        GameActivity.logEventWithParam("ad_ready", "qq_reward_" + _adId);
    }

    @Override
    public void onError(AdError adError) {
        // State 2 is not 1, so loadAd is allowed to run again, whether from a retry or from
        // showRewardAd.
        adLoadState = 2;
        int errCode = adError.getErrorCode();
        Log.d(TAG, "QQ RewardAd onError => " + errCode + " : " + adError.getErrorMsg());

        GameActivity.callLuaGlobalFunction("adCallback",
                ADProvider.buildCallbackParams(QQAdProvider.providerId,
                        ADProvider.TYPE_REWARD,
                        _adId,
                        ADProvider.EVENT_FAIL, null).toString());

        GameActivity.logEventWithParam("ad_fail", "qq_reward_" + _adId);

        // 最多重试3次，且排除不可重试的错误码
        if ((failedCount < 3)
                && adError.getErrorCode() != 5004
                && adError.getErrorCode() != 5005
                && adError.getErrorCode() != 5009
                && adError.getErrorCode() != 107033
                && adError.getErrorCode() != 112001) {

            // 10秒后重试
            failedCount++;
            // Trace: failures arrive with failedCount at 0, 1 and 2, and each schedules a retry 10
            // s later on the main looper. A fourth failure with the count at 3 does not. The
            // listed error codes never retry.
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    Log.d(TAG, "QQ RewardAd Retry LoadAd...");
                    loadAd();
                }
            }, 10000);
        }
    }

    @Override
    public void onADShow() {
        Log.d(TAG, "QQ RewardAd onADShow.");

        GameActivity.callLuaGlobalFunction("adCallback",
                ADProvider.buildCallbackParams(QQAdProvider.providerId,
                        ADProvider.TYPE_REWARD,
                        _adId,
                        ADProvider.EVENT_SHOW, null).toString());

        GameActivity.logEventWithParam("ad_show", "qq_reward_" + _adId);
    }

    @Override
    public void onADExpose() {
        Log.d(TAG, "QQ RewardAd onADExpose.");
    }

    @Override
    public void onADClick() {
        Log.d(TAG, "QQ RewardAd onADClick.");

        GameActivity.callLuaGlobalFunction("adCallback",
                ADProvider.buildCallbackParams(QQAdProvider.providerId,
                        ADProvider.TYPE_REWARD,
                        _adId,
                        ADProvider.EVENT_CLICK, null).toString());

        GameActivity.logEventWithParam("ad_click", "qq_reward_" + _adId);
    }

    @Override
    public void onADClose() {
        Log.d(TAG, "QQ RewardAd onADClose.");
        // The reload starts before Lua hears CLOSE, so the next ad is already loading when the
        // game reacts.
        loadAd();

        GameActivity.callLuaGlobalFunction("adCallback",
                ADProvider.buildCallbackParams(QQAdProvider.providerId,
                        ADProvider.TYPE_REWARD,
                        _adId,
                        ADProvider.EVENT_CLOSE, null).toString());

        GameActivity.logEventWithParam("ad_close", "qq_reward_" + _adId);
    }

    @Override
    public void onReward() {
        Log.d(TAG, "QQ RewardAd onReward.");

        // 激励回调
        GameActivity.callLuaGlobalFunction("adCallback",
                ADProvider.buildCallbackParams(QQAdProvider.providerId,
                        ADProvider.TYPE_REWARD,
                        _adId,
                        ADProvider.EVENT_REWARD, null).toString());

        GameActivity.logEventWithParam("ad_reward", "qq_reward_" + _adId);
    }

    @Override
    public void onVideoCached() {
        Log.d(TAG, "QQ RewardAd onVideoCached.");
    }

    @Override
    public void onVideoComplete() {
        Log.d(TAG, "QQ RewardAd onVideoComplete.");
    }

    public boolean isAdAvailable() {
        boolean isReady = true;
        // Example: an ad loaded with expiry at elapsedRealtime()+60000 is ready until 60 s pass,
        // when the difference reaches 0 or below. State 9 alone is not enough; hasShown() must
        // also be false.
        if (adLoadState != 9 || mRewardAd.hasShown() || (expireTimeStamp - SystemClock.elapsedRealtime()) <= 0) {
            isReady = false;
        }

        Log.d(TAG, "QQ RewardAd isReady => " + isReady);

        return isReady;
    }


}
