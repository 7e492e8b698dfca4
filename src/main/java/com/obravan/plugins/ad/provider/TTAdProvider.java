/*
 * Reads this provider's entry from the app's ad config into static ad ids and sizes, and
 * initializes the ad SDK in the main process. initAd then builds an interstitial provider and a
 * reward provider at most once each, and the show and availability methods forward to them.
 * onApplicationCreate must run first; until then initAd returns 0 and the other methods return -1.
 */
package com.obravan.plugins.ad.provider;

import android.text.TextUtils;
import android.util.Log;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.obravan.app.GameActivity;
import com.obravan.app.GameApplication;
import com.obravan.config.ConfigManager;
import com.obravan.plugins.ad.ADProvider;
import com.obravan.sdk.common.utils.BaseUtils;

import org.json.JSONArray;
import org.json.JSONObject;

public class TTAdProvider extends ADProvider {

	private TTInterstitialAdProvider mInterstitialAdProvider;
	private TTRewardAdProvider mRewardAdProvider;
	private GameActivity _activity;

	public static final int providerId = 11; // 穿山甲广告
	
	/**
	 * Filled only by onApplicationCreate and read by initAd and TTAdSplashActivity; they stay null
	 * or 0 in other processes or when no entry matches.
	 */
	public static String APP_ID = null;
	public static String SPLASH_AD_ID = null;
	public static int SPLASH_AD_WIDTH;
	public static int SPLASH_AD_HEIGHT;
	public static String INTERSTITIAL_AD_ID = null;
	public static int INTERSTITIAL_AD_WIDTH;
	public static int INTERSTITIAL_AD_HEIGHT;
	public static String REWARD_AD_ID = null;
	public static int REWARD_AD_WIDTH;
	public static int REWARD_AD_HEIGHT;
	
	public void onApplicationCreate(GameApplication app) {
		if (!BaseUtils.isMainProcess(app)) {
			return;
		}
		
		try {
			JSONObject config = ConfigManager.getConfig(app);
			JSONObject adConfig = config.getJSONObject("AD");
			JSONArray providers = adConfig.getJSONArray("PROVIDERS");
			JSONObject providerConfig = null;
			// The first entry whose ID equals providerId (11) wins and later entries with that ID
			// are ignored; with no match nothing below is set and the SDK stays uninitialized.
			for (int i = 0; i < providers.length(); i++) {
				JSONObject provider = providers.getJSONObject(i);
				if (provider.getInt("ID") == getId()) {
					providerConfig = provider.getJSONObject("CONFIG");
					break;
				}
			}
			
			if (providerConfig != null) {
				// APP_ID is required: getString throws when it is absent, which skips every field
				// below and the SDK init. The other keys fall back, so an entry with only APP_ID
				// gives null ad ids and sizes of 720x1280, 900x600 and 1280x720.
				APP_ID = providerConfig.getString("APP_ID");
				SPLASH_AD_ID = providerConfig.optString("SPLASH_ID", null);
				SPLASH_AD_WIDTH = providerConfig.optInt("SPLASH_WIDTH", 720);
				SPLASH_AD_HEIGHT = providerConfig.optInt("SPLASH_HEIGHT", 1280);
				INTERSTITIAL_AD_ID = providerConfig.optString("INTERSTITIAL_ID", null);
				INTERSTITIAL_AD_WIDTH = providerConfig.optInt("INTERSTITIAL_WIDTH", 900);
				INTERSTITIAL_AD_HEIGHT = providerConfig.optInt("INTERSTITIAL_HEIGHT", 600);
				REWARD_AD_ID = providerConfig.optString("REWARD_ID", null);
				REWARD_AD_WIDTH = providerConfig.optInt("REWARD_WIDTH", 1280);
				REWARD_AD_HEIGHT = providerConfig.optInt("REWARD_HEIGHT", 720);
				Log.d(TAG, "TT AD APP_ID => " + APP_ID);
				Log.d(TAG, "TT AD SPLASH_AD_ID : " + SPLASH_AD_ID + " : " + SPLASH_AD_WIDTH +"," + SPLASH_AD_HEIGHT);
				Log.d(TAG, "TT AD INTERSTITIAL_AD_ID : " + INTERSTITIAL_AD_ID + " : " + INTERSTITIAL_AD_WIDTH +"," + INTERSTITIAL_AD_HEIGHT);
				Log.d(TAG, "TT AD REWARD_AD_ID : " + REWARD_AD_ID + " : " + REWARD_AD_WIDTH +"," + REWARD_AD_HEIGHT);
				
				TTAdSdk.init(app, new TTAdConfig.Builder()
						.appId(APP_ID)
						.appName(BaseUtils.getAppName(app))
						.titleBarTheme(1)
						.allowShowNotify(false)
						.directDownloadNetworkType(4, 3)
						.supportMultiProcess(false)
						.build());
			}
		} catch (Exception e) {
			// A missing AD or PROVIDERS key, a non-numeric ID or an init failure ends up here and
			// is only logged, so the app keeps running without this provider.
			e.printStackTrace();
			Log.e(TAG, "TT AD Config Error => " + e.getMessage(), e);
		}
	}
	
	public void onActivityCreate(GameActivity activity) {
		_activity = activity;
	}
	
	public int initAd(GameActivity activity, JSONObject config) {
		// The base class setup runs before any check, so it happens even when this method returns
		// 0.
		super.initAd(activity, config);
		
		if (TTAdSdk.getAdManager() == null) {
			Log.e(TAG, "TT Ad initAd => SDK not inited");
			return 0;
		}
		
		_activity = activity;
		// An empty APP_ID means onApplicationCreate found no usable entry for this provider.
		if (_activity == null || TextUtils.isEmpty(APP_ID)) {
			return 0;
		}
		
		/**
		 * 初始化插屏广告
		 */
		if (isInterstitialEnabled()) {
			if (!TextUtils.isEmpty(INTERSTITIAL_AD_ID)) {
				// Built only on the first successful call; later calls keep the existing instance
				// with the activity and ad id it was made with.
				if (mInterstitialAdProvider == null) {
					mInterstitialAdProvider = new TTInterstitialAdProvider(_activity, INTERSTITIAL_AD_ID, INTERSTITIAL_AD_WIDTH, INTERSTITIAL_AD_HEIGHT);
					Log.d(TAG, "TT Interstitial Ad Inited => " + INTERSTITIAL_AD_ID);
				}
			}
		} 
		
		/**
		 * 初始化激励视频广告
		 */
		if (isRewardEnabled()) {
			if (!TextUtils.isEmpty(REWARD_AD_ID)) {
				if (mRewardAdProvider == null) {
					mRewardAdProvider = new TTRewardAdProvider(_activity, REWARD_AD_ID, REWARD_AD_WIDTH, REWARD_AD_HEIGHT);
					Log.d(TAG, "TT Reward Ad Inited => " + REWARD_AD_ID);
				}
			}
		}
		
		// Returns 1 even if neither provider was built, for example when both ad types are
		// disabled or both ids are empty.
		return 1;
	}
	
	@Override
	public int showInterstitialAd(GameActivity activity) {
		Log.d(TAG, "TT Ad showInterstitialAd.");
		if (TTAdSdk.getAdManager() == null) {
			Log.e(TAG, "TT Ad showInterstitialAd => SDK not inited");
			return -1;
		}
		
		_activity = activity;
		if (_activity == null || mInterstitialAdProvider == null) {
			return -1;
		}
		// Passes on the delegate's code: 1 once a load has been queued, 0 when it had no usable
		// activity.
		return mInterstitialAdProvider.showInterstitialAd(_activity);
	}
	
	public int showRewardAd(GameActivity activity) {
		if (TTAdSdk.getAdManager() == null) {
			Log.e(TAG, "TT Ad showRewardAd => SDK not inited");
			return -1;
		}
		
		_activity = activity;
		Log.d(TAG, "TT InterstitialAd showRewardAd.");
		if (_activity == null || mRewardAdProvider == null) {
			return -1;
		}
		return mRewardAdProvider.showRewardAd(_activity);
	}
	
	public int isAdAvailable(GameActivity activity, int type) {
		if (TTAdSdk.getAdManager() == null) {
			Log.e(TAG, "TT Ad isAdAvailable => SDK not inited");
			return -1;
		}
		
		// Unknown types give -1. A built interstitial provider gives 1, because its isAdAvailable
		// returns true.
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
