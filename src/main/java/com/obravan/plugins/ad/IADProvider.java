/*
 * Contract that ADManager drives on each registered provider: application and activity lifecycle
 * hooks, show and hide calls per ad format returning int status codes, a banner size query, an
 * availability check by ad type, and initAd for applying online configuration.
 */
package com.obravan.plugins.ad;

import android.content.Context;

import com.obravan.app.GameActivity;
import com.obravan.app.GameApplication;

import org.json.JSONObject;

public interface IADProvider {
    int getId();
    /**
     * Receives this provider's own AD.PROVIDERS entry, and runs before ADManager forwards any
     * other call.
     */
    void onApplicationAttachBaseContext(GameApplication application, Context ctx, JSONObject config);
    void onApplicationCreate(GameApplication application);
    void onActivityCreate(GameActivity activity);
    void onActivityResume(GameActivity activity);
    void onActivityPause(GameActivity activity);
    void onActivityStop(GameActivity activity);
    void onActivityDestroy(GameActivity activity);

    int showFloatingAd(GameActivity activity);
    int hideFloatingAd(GameActivity activity);

    String getBannerAdSize(GameActivity activity);
    int showBannerAd(GameActivity activity, int index, int align, int offsetX, int offsetY);
    int hideBannerAd(GameActivity activity);

    int showInterstitialAd(GameActivity activity);
    int hideInterstitialAd(GameActivity activity);

    int showRewardAd(GameActivity activity);
    int hideRewardAd(GameActivity activity);

    int isAdAvailable(GameActivity activity, int adType);

    int initAd(GameActivity activity, JSONObject config);
}
