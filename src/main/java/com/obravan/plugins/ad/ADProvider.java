/*
 * Base class for ad providers. It supplies the event, ad type and alignment constants, no-op
 * lifecycle hooks, and default ad operations that return -1 or null, so a subclass overrides only
 * the operations it supports. Two configs are kept: the static entry from the app config received
 * at attach time, and the online entry received through initAd, which the is...Enabled checks
 * read. buildCallbackParams assembles the JSON payload describing an ad event for a given
 * provider, ad type and event.
 */
package com.obravan.plugins.ad;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.obravan.app.GameActivity;
import com.obravan.app.GameApplication;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class ADProvider implements IADProvider {

    public static final String TAG = "GAME_AD";

    // 广告事件
    public static final int EVENT_FAIL = 1; // 获取广告失败事件
    public static final int EVENT_READY = 2; // 准备事件
    public static final int EVENT_SHOW = 3; // 展示事件
    public static final int EVENT_CLICK = 4; // 点击事件
    public static final int EVENT_CLOSE = 5; // 关闭事件
    public static final int EVENT_REWARD = 6; // 获得奖励事件(激励视频)

    // 广告类型
    public static final int TYPE_SPLASH = 1; // 开屏广告(闪屏)
    public static final int TYPE_FLOAT = 2;
    public static final int TYPE_INTERSTITIAL = 3;
    public static final int TYPE_BANNER = 4;
    public static final int TYPE_NATIVE = 5;
    public static final int TYPE_VIDEO = 6;
    public static final int TYPE_REWARD = 7;
    public static final int TYPE_MBX = 8;

    // 广告位置枚举
    public static final int ALIGN_CENTER = 1;
    public static final int ALIGN_LEFT_TOP = 2;
    public static final int ALIGN_CENTER_TOP = 3;
    public static final int ALIGN_RIGHT_TOP = 4;
    public static final int ALIGN_LEFT_CENTER = 5;
    public static final int ALIGN_RIGHT_CENTER = 6;
    public static final int ALIGN_LEFT_BOTTOM = 7;
    public static final int ALIGN_RIGHT_BOTTOM = 8;
    public static final int ALIGN_CENTER_BOTTOM = 9;

    public ADProvider(){}

    /**
     * Used in callback payloads and debug logs; ADManager registers providers under the config's
     * "ID", not this value.
     */
    public abstract int getId();

    /**
     * The provider's entry from the app config, null before attach.
     */
    private JSONObject _config = null;
    public JSONObject getConfig(){ return this._config; }

    @Override
    public void onApplicationAttachBaseContext(GameApplication application, Context ctx, JSONObject config) {
        // A subclass that overrides this must call super, or getConfig stays null.
        this._config = config;
    }

    @Override
    public void onApplicationCreate(GameApplication application) {}

    @Override
    public void onActivityCreate(GameActivity activity) {}

    @Override
    public void onActivityResume(GameActivity activity) {}

    @Override
    public void onActivityPause(GameActivity activity) {}

    @Override
    public void onActivityStop(GameActivity activity) {}

    @Override
    public void onActivityDestroy(GameActivity activity) {}

    @Override
    public int showFloatingAd(GameActivity activity) {
        // -1 is the result of every unoverridden operation, and ADManager passes it back
        // unchanged.
        return -1;
    }

    @Override
    public int hideFloatingAd(GameActivity activity) {
        return -1;
    }

    @Override
    public String getBannerAdSize(GameActivity activity) {
        return null;
    }

    @Override
    public int showBannerAd(GameActivity activity, int index, int align, int offsetX, int offsetY) {
        return -1;
    }

    @Override
    public int hideBannerAd(GameActivity activity) {
        return -1;
    }

    @Override
    public int showInterstitialAd(GameActivity activity) {
        return -1;
    }

    @Override
    public int hideInterstitialAd(GameActivity activity) {
        return -1;
    }

    @Override
    public int showRewardAd(GameActivity activity) {
        return -1;
    }

    @Override
    public int hideRewardAd(GameActivity activity) {
        return -1;
    }

    @Override
    public int isAdAvailable(GameActivity activity, int adType) {
        return -1;
    }

    /**
     * Separate from _config: this holds the online entry from initAd and drives the enabled checks
     * below.
     */
    private JSONObject _adConfigOnline = null;
    @Override
    public int initAd(GameActivity activity, JSONObject adConfig) {
        if(GameActivity.IS_DEBUG_MODE){
            Log.d(TAG, "InitAd : " + this.getId() + " => " + adConfig.toString());
        }
        // Replaced on every call, so the enabled checks reflect the latest initAd.
        this._adConfigOnline = adConfig;

        return 1;
    }

    /**
     * Fills the provider field from getId for subclasses.
     */
    protected JSONObject buildCallbackParams(int adtype, String adid, int event, String params){
        return buildCallbackParams(this.getId(), adtype, adid, event, params);
    }

    /**
     * adid and params are left out when null or empty, so (3, TYPE_BANNER, "", EVENT_SHOW, null)
     * yields {"provider":3,"adtype":4,"event":3}.
     */
    public static JSONObject buildCallbackParams(int provider, int adtype, String adid, int event, String params){
        JSONObject data = new JSONObject();
        try{
            data.put("provider", provider);
            data.put("adtype", adtype);
            if(!TextUtils.isEmpty(adid)) data.put("adid", adid);
            data.put("event", event);
            if(!TextUtils.isEmpty(params)) data.put("params", params );
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return data;
    }

    /**
     * Each check is false before initAd, when the key is missing or when its value is zero or
     * less; {"float":2} makes isFloatEnabled true.
     */
    public boolean isFloatEnabled() { return this._adConfigOnline != null && this._adConfigOnline.optInt("float", 0) > 0; }
    public boolean isBannerEnabled() { return this._adConfigOnline != null && this._adConfigOnline.optInt("banner", 0) > 0;  }
    public boolean isSplashEnabled() { return this._adConfigOnline != null && this._adConfigOnline.optInt("splash", 0) > 0;  }
    public boolean isInterstitialEnabled() { return this._adConfigOnline != null && this._adConfigOnline.optInt("interstitial", 0) > 0;  }
    public boolean isRewardEnabled() { return this._adConfigOnline != null && this._adConfigOnline.optInt("reward", 0) > 0;  }
}
