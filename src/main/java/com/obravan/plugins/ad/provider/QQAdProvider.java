/*
 * Reads this provider's app and slot IDs from its config in the main process, builds an
 * interstitial and a reward sub-provider on initAd, and forwards show and availability calls to
 * them. The static isInited flag is set only after the config is read past the required APP_ID.
 * Every later call checks it first and returns 0 from initAd or -1 from the others while it is
 * false. Sub-providers are built once and reused by later initAd calls. Each method that takes an
 * activity stores it in _activity before using it.
 */
package com.obravan.plugins.ad.provider;

import android.text.TextUtils;
import android.util.Log;

import com.obravan.app.GameActivity;
import com.obravan.app.GameApplication;
import com.obravan.plugins.ad.ADProvider;
import com.obravan.sdk.common.utils.BaseUtils;

import org.json.JSONObject;

public class QQAdProvider extends ADProvider {

	private QQInterstitialAdProvider mInterstitialAdProvider;
	private QQRewardAdProvider mRewardAdProvider;
	private GameActivity _activity;

	/**
	 * Returned by getId.
	 */
	public static final int providerId = 3; // 广点通(QQ)广告

	/**
	 * Stays false in non-main processes and whenever reading the config throws, because the
	 * assignment comes after the APP_ID read inside the try.
	 */
	public static boolean isInited = false;

	public static String APP_ID = null;
	public static String SPLASH_AD_ID = null;
	public static String INTERSTITIAL_AD_ID = null;
	public static String REWARD_AD_ID = null;

	public void onApplicationCreate(GameApplication app) {
		// 只在主进程中读取配置
		if (!BaseUtils.isMainProcess(app)) {
			return;
		}

		try {
			// ADManager 已经把本广告商的配置项交给了 getConfig()
			JSONObject providerConfig = getConfig().getJSONObject("CONFIG");

			if (providerConfig != null) {
				// APP_ID 必须有, 其它广告位ID可选
				APP_ID = providerConfig.getString("APP_ID");
				SPLASH_AD_ID = providerConfig.optString("SPLASH_ID", null);
				INTERSTITIAL_AD_ID = providerConfig.optString("INTERSTITIAL_ID", null);
				REWARD_AD_ID = providerConfig.optString("REWARD_ID", null);
				isInited = true;
				Log.d(TAG, "QQ AD APP_ID => " + APP_ID);
				Log.d(TAG, "QQ AD SPLASH_AD_ID : " + SPLASH_AD_ID);
				Log.d(TAG, "QQ AD INTERSTITIAL_AD_ID : " + INTERSTITIAL_AD_ID);
				Log.d(TAG, "QQ AD REWARD_AD_ID : " + REWARD_AD_ID);
			}
		} catch (Exception e) {
			e.printStackTrace();
			Log.e(TAG, "QQ AD Config Error => " + e.getMessage(), e);
		}
	}

	public void onActivityCreate(GameActivity activity) {
		_activity = activity;
	}

	public int initAd(GameActivity activity, JSONObject config) {
		super.initAd(activity, config);

		if (!isInited) {
			Log.e(TAG, "QQ Ad initAd => SDK not inited");
			return 0;
		}

		_activity = activity;
		// Returns 0 for a null activity or an empty APP_ID, even though isInited is true.
		if (_activity == null || TextUtils.isEmpty(APP_ID)) {
			return 0;
		}

		/**
		 * 初始化插屏广告
		 */
		if (isInterstitialEnabled()) {
			if (!TextUtils.isEmpty(INTERSTITIAL_AD_ID)) {
				if (mInterstitialAdProvider == null) {
					mInterstitialAdProvider = new QQInterstitialAdProvider(_activity, APP_ID, INTERSTITIAL_AD_ID);
					Log.d(TAG, "QQ Interstitial Ad Inited => " + INTERSTITIAL_AD_ID);
				}
			}
		}

		/**
		 * 初始化激励视频广告
		 */
		if (isRewardEnabled()) {
			if (!TextUtils.isEmpty(REWARD_AD_ID)) {
				if (mRewardAdProvider == null) {
					mRewardAdProvider = new QQRewardAdProvider(_activity, APP_ID, REWARD_AD_ID);
					Log.d(TAG, "QQ Reward Ad Inited => " + REWARD_AD_ID);
				}
			}
		}

		// Returns 1 even when neither slot was built; the show methods then return -1.
		return 1;
	}

	@Override
	public int showInterstitialAd(GameActivity activity) {
		Log.d(TAG, "QQ Ad showInterstitialAd.");
		if (!isInited) {
			Log.e(TAG, "QQ Ad showInterstitialAd => SDK not inited");
			return -1;
		}

		_activity = activity;
		// Returns -1 when initAd never built the interstitial, for example because INTERSTITIAL_ID
		// was missing.
		if (_activity == null || mInterstitialAdProvider == null) {
			return -1;
		}
		return mInterstitialAdProvider.showInterstitialAd(_activity);
	}

	public int showRewardAd(GameActivity activity) {
		if (!isInited) {
			Log.e(TAG, "QQ Ad showRewardAd => SDK not inited");
			return -1;
		}

		_activity = activity;
		Log.d(TAG, "QQ Ad showRewardAd.");
		if (_activity == null || mRewardAdProvider == null) {
			return -1;
		}
		return mRewardAdProvider.showRewardAd(_activity);
	}

	/**
	 * Returns 1 when ready, 0 when built but not ready, and -1 when not inited, when the slot was
	 * never built, or for any other type.
	 */
	public int isAdAvailable(GameActivity activity, int type) {
		if (!isInited) {
			Log.e(TAG, "QQ Ad isAdAvailable => SDK not inited");
			return -1;
		}

		// 3 插屏, 7 激励视频
		if (type == TYPE_INTERSTITIAL) {
			if (mInterstitialAdProvider == null) {
				return -1;
			}
			return mInterstitialAdProvider.isAdAvailable() ? 1 : 0;
		} else if (type == TYPE_REWARD) {
			if (mRewardAdProvider == null) {
				return -1;
			}
			return mRewardAdProvider.isAdAvailable() ? 1 : 0;
		}

		return -1;
	}

	public int getId() {
		return providerId;
	}

}
