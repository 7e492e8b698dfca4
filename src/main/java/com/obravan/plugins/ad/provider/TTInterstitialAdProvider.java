/*
 * Loads an interstitial each time a show is requested and displays it as soon as it has loaded; no
 * ad is held in advance. Every SDK callback is passed to the Lua global adCallback as a JSON
 * string with an event code (fail, ready, show, click or close), and is also logged as an
 * analytics event. A return of 1 from showInterstitialAd therefore only means a load was queued,
 * and the outcome arrives through adCallback.
 */
package com.obravan.plugins.ad.provider;

import android.util.Log;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTInteractionAd;
import com.obravan.app.GameActivity;
import com.obravan.plugins.ad.ADProvider;

public class TTInterstitialAdProvider implements TTAdNative.InteractionAdListener, TTInteractionAd.AdInteractionListener {

	private GameActivity _activity;
	private String _adId;
	/**
	 * Defaults that the constructor always overwrites.
	 */
	private int _adWidth = 1080;
	private int _adHeight = 1920;
	
	private TTAdNative mAdNative;
	
	private static final String TAG = "GAME_AD";
	
	public TTInterstitialAdProvider(GameActivity activity, String adId, int adWidth, int adHeight) {
		_activity = activity;
		_adId = adId;
		_adWidth = adWidth;
		_adHeight = adHeight;
		
		// Needs an initialized SDK; TTAdProvider only builds this after checking that the ad
		// manager exists.
		mAdNative = TTAdSdk.getAdManager().createAdNative(activity);
	}
	
	public int showInterstitialAd(GameActivity activity) {
		_activity = activity;
		if (_activity == null || mAdNative == null) {
			Log.e(TAG, "TT InterstitialAd showRewardAd Error => Invalid Context");
			return 0;
		}
		// The load request is posted to the UI thread, so the method returns 1 before any result
		// exists.
		_activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
            	Log.d(TAG, "TT InterstitialAd Loading Ad => " + _adId);
            	try {
	            	AdSlot adSlot = new AdSlot.Builder()
	        				.setCodeId(_adId)
	        				.setSupportDeepLink(true)
	        				.setImageAcceptedSize(_adWidth, _adHeight)
	        				.setOrientation(2)
	        				.build();
	            	// Passing this routes the result to onError or onInteractionAdLoad.
	            	mAdNative.loadInteractionAd(adSlot, TTInterstitialAdProvider.this);
            	} catch (Exception e) {
            		e.printStackTrace();
            	}
            }
        });
		return 1;
	}
	
	@Override
	public void onError(int code, String message) {
		Log.d(TAG, "TT InterstitialAd onError => " + code + " : " + message);
		// A failed load sends FAIL with no extra data; nothing retries, and the next
		// showInterstitialAd starts a new load.
		GameActivity.callLuaGlobalFunction("adCallback", ADProvider.buildCallbackParams(TTAdProvider.providerId, ADProvider.TYPE_INTERSTITIAL, _adId, ADProvider.EVENT_FAIL, null).toString());
		GameActivity.logEventWithParam("ad_fail" , "tt_interstitial_" + _adId);
	}

	@Override
	public void onInteractionAdLoad(final TTInteractionAd ttInteractionAd) {
		Log.d(TAG, "TT InterstitialAd onInteractionAdLoad => " + ttInteractionAd.getInteractionType());
        // Registering before the show makes onAdShow, onAdClicked and onAdDismiss report here.
        ttInteractionAd.setAdInteractionListener(this);
        if (_activity != null) {
        	_activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                    	Log.d(TAG, "TT InterstitialAd showInteractionAd.");
                    	// Shows the ad on the activity stored by the latest showInterstitialAd
                    	// call.
                    	ttInteractionAd.showInteractionAd(_activity);
                    } catch (Exception e) {
                    	e.printStackTrace();
                    }
                }
            });
        }
        // READY is reported whether or not an activity was there to show the ad on.
        GameActivity.callLuaGlobalFunction("adCallback", ADProvider.buildCallbackParams(TTAdProvider.providerId, ADProvider.TYPE_INTERSTITIAL, _adId, ADProvider.EVENT_READY, null).toString());
        GameActivity.logEventWithParam("ad_ready" , "tt_interstitial_" + _adId);
	}

	@Override
	public void onAdShow() {
		Log.d(TAG, "TT InterstitialAd onAdShow");
		GameActivity.callLuaGlobalFunction("adCallback", ADProvider.buildCallbackParams(TTAdProvider.providerId, ADProvider.TYPE_INTERSTITIAL, _adId, ADProvider.EVENT_SHOW, null).toString());
		GameActivity.logEventWithParam("ad_show" , "tt_interstitial_" + _adId);
	}

	@Override
	public void onAdClicked() {
		Log.d(TAG, "TT InterstitialAd onAdClicked");
		GameActivity.callLuaGlobalFunction("adCallback", ADProvider.buildCallbackParams(TTAdProvider.providerId, ADProvider.TYPE_INTERSTITIAL, _adId, ADProvider.EVENT_CLICK, null).toString());
		GameActivity.logEventWithParam("ad_click" , "tt_interstitial_" + _adId);
	}

	public void onAdDismiss() {
		Log.d(TAG, "TT InterstitialAd onAdDismiss");
		GameActivity.callLuaGlobalFunction("adCallback", ADProvider.buildCallbackParams(TTAdProvider.providerId, ADProvider.TYPE_INTERSTITIAL, _adId, ADProvider.EVENT_CLOSE, null).toString());
		GameActivity.logEventWithParam("ad_close" , "tt_interstitial_" + _adId);
	}

	/**
	 * Returns true without checking anything.
	 */
	public boolean isAdAvailable() {
		return true;
	}
	
}
