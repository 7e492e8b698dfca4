/*
 * Launch screen that shows a splash ad and then starts the game activity named by its
 * GAME_ACTIVITY manifest meta-data. With no splash id, or with the preference off, it moves on at
 * once. Otherwise it requests the ad, places the loaded ad view in the container, and leaves on
 * error, on SDK timeout or when a 3000 ms timer fires. Skip and time-over go through next(), which
 * works with onPause and onResume through canJump, so that an ad ending while the screen is in the
 * background waits for the user's return.
 */
package com.obravan.plugins.ad.provider;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.obravan.app.GameActivity;
import com.obravan.games.landlord.R;
import com.obravan.sdk.common.utils.Utils;

public class TTAdSplashActivity extends Activity implements TTAdNative.SplashAdListener, TTSplashAd.AdInteractionListener {

    private static final int AD_TIME_OUT = 3000;
    private static final String TAG = "GAME_AD";
    private FrameLayout mSplashContainer;
    private TTAdNative mTTAdNative;
    /**
     * True while the activity is resumed, or once an ad end has been seen in the background;
     * onPause clears it.
     */
    public boolean canJump = false;
    private final Runnable mTimeoutJump = new Runnable() {
        @Override
        public void run() {
            toNextActivity();
        }
    };

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // SPLASH_AD_ID is set by TTAdProvider.onApplicationCreate, so an app without that config
        // never shows a splash.
        if (TextUtils.isEmpty(TTAdProvider.SPLASH_AD_ID) || !isSplashAdEnabled()) {
        	Log.d(TAG, "TT SplashAd disabled.");
        	toNextActivity();
        	return;
        }
        
        // Any exception while setting up the layout or asking for the ad sends the user straight
        // on to the game.
        try {
        	setContentView(R.layout.tt_activity_splash);
        	
        	mSplashContainer = findViewById(R.id.tt_splash_container);
        	mTTAdNative = TTAdSdk.getAdManager().createAdNative(this);
        	fetchSplashAD(TTAdProvider.SPLASH_AD_ID, TTAdProvider.SPLASH_AD_WIDTH, TTAdProvider.SPLASH_AD_HEIGHT);
        	// Caps the splash screen at AD_TIME_OUT (3000 ms); an earlier jump cancels it.
        	mSplashContainer.postDelayed(mTimeoutJump, AD_TIME_OUT);
        } catch (Exception e) {
        	Log.e(TAG, "Exception when fetch Splash Ad => " + e.getMessage(), e);
        	e.printStackTrace();
        	toNextActivity();
        }
    }
    
    private boolean isSplashAdEnabled() {
    	// Only the stored string "1" enables the splash; an absent value or any other value
    	// disables it.
    	return "1".equals(Utils.readPreference(this, "ad", "splashad_enabled"));
    }

    private void fetchSplashAD(String posId, int adWidth, int adHeight) {
        try {
            AdSlot adSlot = new AdSlot.Builder()
                    .setCodeId(posId)
                    .setSupportDeepLink(true)
                    .setImageAcceptedSize(adWidth, adHeight)
                    .setOrientation(1)
                    .build();

            // AD_TIME_OUT goes with the request as well as setting the screen timer.
            mTTAdNative.loadSplashAd(adSlot, this, AD_TIME_OUT);
        } catch (Exception e) {
        	Log.e(TAG, "TT SplashAd Fetch Ad Error.", e);
        	e.printStackTrace();
        	toNextActivity();
		}
    }

    @Override
    public void onError(int code, String message) {
        Log.d(TAG, "TT SplashAd onError => " + code + " : " + message);
        GameActivity.logEventWithParam("ad_fail" , "tt_splash_" + TTAdProvider.SPLASH_AD_ID);
        toNextActivity();
    }

    @Override
    public void onSplashAdLoad(TTSplashAd ttSplashAd) {
    	Log.d(TAG, "TT SplashAd onSplashAdLoad");
        View view = ttSplashAd.getSplashView();
        // Clears the container so that only the ad's view is shown, and registers this activity so
        // that skip, time-over, show and click callbacks arrive here.
        mSplashContainer.removeAllViews();
        mSplashContainer.addView(view);
        ttSplashAd.setSplashInteractionListener(this);
    }

    @Override
    public void onTimeout() {
    	Log.w(TAG, "TT SplashAd onTimeout.");
        toNextActivity();
    }

    @Override
    public void onAdClicked(View view, int type) {
    	Log.d(TAG, "TT SplashAd onAdClicked => " + type);
        GameActivity.logEventWithParam("ad_click" , "tt_splash_" + TTAdProvider.SPLASH_AD_ID);
    }

    @Override
    public void onAdShow(View view, int type) {
    	Log.d(TAG, "TT SplashAd onAdShow => " + type);
        GameActivity.logEventWithParam("ad_show" , "tt_splash_" + TTAdProvider.SPLASH_AD_ID);
    }

    @Override
    public void onAdSkip() {
    	Log.d(TAG, "TT SplashAd onAdSkip.");
        GameActivity.logEventWithParam("ad_close" , "tt_splash_" + TTAdProvider.SPLASH_AD_ID);
        next();
    }

    @Override
    public void onAdTimeOver() {
    	Log.d(TAG, "TT SplashAd onAdTimeOver.");
        GameActivity.logEventWithParam("ad_close" , "tt_splash_" + TTAdProvider.SPLASH_AD_ID);
        next();
    }

    /**
     * Example: in the foreground canJump is true, so a skip leaves at once. If a click took the
     * user away, onPause set canJump to false, so the skip only sets it to true, and the next
     * onResume calls next() and leaves.
     */
    private void next() {
        if (canJump) {
            toNextActivity();
        } else {
            canJump = true;
        }
    }

    private void toNextActivity() {
    	// Cancelling the timer first stops it from starting the game a second time after an
    	// earlier jump.
    	if (mSplashContainer != null) mSplashContainer.removeCallbacks(mTimeoutJump);
    	try {
    		// A missing meta-data block or key, or a class that cannot be found, throws here and
    		// ends the process through System.exit(0).
    		ActivityInfo info = getPackageManager().getActivityInfo(getComponentName(), PackageManager.GET_META_DATA);
    		String activityName = info.metaData.getString("GAME_ACTIVITY");
    		Log.d(TAG, "TT AD GameActivity Config= >" + activityName);
    		
    		Intent intent = new Intent();
    		intent.setClass(this, Class.forName(activityName));
    		startActivity(intent);
   			finish();
    	} catch (Exception e) {
    		e.printStackTrace();
    		Log.e(TAG, "TT AD GameActivity Launch Error.", e);
    		
    		System.exit(0);
    	}
    }
    
    @Override
    protected void onPause() {
        super.onPause();
        canJump = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resuming after an ad end seen in the background completes the jump; otherwise this only
        // marks the screen as ready to leave.
        if (canJump) {
            next();
        }
        canJump = true;
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back and Home presses are consumed, so they cannot leave the splash screen.
        if ((keyCode == KeyEvent.KEYCODE_BACK) || (keyCode == KeyEvent.KEYCODE_HOME)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
