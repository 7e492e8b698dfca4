/*
 * Reads this provider's keys from the app config when the application is created, and starts the
 * interactive floating ad SDK with them. The game can then show or hide that floating ad.
 * onApplicationCreate looks in AD.PROVIDERS for the entry whose ID equals getId(). It lets that
 * entry's CONFIG override the default keys, then calls InteractManager.init and sets _isInited.
 * The later entry points all check _isInited first, so a missing or broken config makes them
 * return 0 instead of throwing.
 */
package com.obravan.plugins.ad.provider;

import android.util.Log;

import com.obravan.app.GameActivity;
import com.obravan.app.GameApplication;
import com.obravan.config.ConfigManager;
import com.obravan.plugins.ad.ADProvider;
import com.obravan.sdk.common.utils.BaseUtils;
import com.obravan.sdk.common.utils.Utils;

import me.bylu.interactad.manager.InteractManager;

import org.json.JSONArray;
import org.json.JSONObject;

public class DoumobProvider extends ADProvider {

    /**
     * The keys start as placeholders. optString replaces one only when CONFIG exists and holds
     * that key; otherwise the current value stays.
     */
    private String APP_KEY = "YOUR_DOUMOB_APP_KEY";
    private String AD_ID = "YOUR_DOUMOB_AD_ID";
    /**
     * Becomes true only after InteractManager.init returns without throwing, and no code here
     * resets it. It gates destroy, show, hide and availability.
     */
    private boolean _isInited = false;

    @Override
    public int getId() {
        return 1;
    }

    @Override
    public void onApplicationCreate(GameApplication application) {
        // In any process other than the main one, the config is not read and the SDK is never
        // initialized.
        if (BaseUtils.isMainProcess(application)) {
            try {
                // getJSONObject and getJSONArray throw if AD or PROVIDERS is missing. The catch
                // below logs it and _isInited stays false.
                JSONArray providers =
                        ConfigManager.getConfig(application).getJSONObject("AD").getJSONArray("PROVIDERS");
                for (int idx = 0; idx < providers.length(); ++idx) {
                    JSONObject provider = providers.getJSONObject(idx);
                    // getInt throws on an entry without ID, which ends the whole scan. The first
                    // entry with a matching ID wins, and break ignores any duplicates.
                    if (provider.getInt("ID") == getId()) {
                        JSONObject cfgSDK = provider.optJSONObject("CONFIG");
                        if (cfgSDK != null) {
                            APP_KEY = cfgSDK.optString("APP_KEY", APP_KEY);
                            AD_ID = cfgSDK.optString("AD_ID", AD_ID);
                        }

                        // Runs even when the entry has no CONFIG, in which case the placeholder
                        // keys are used.
                        InteractManager.init(application, APP_KEY, AD_ID);
                        _isInited = true;

                        break;
                    }
                }
            }
            catch (Throwable ex) {
                ex.printStackTrace();
                Log.e(TAG, "Doumob Config Error => " + ex.getMessage(), ex);
            }
        }
    }

    @Override
    public void onActivityDestroy(GameActivity activity) {
        if (_isInited) {
            InteractManager.destroy(activity);
        }
    }

    @Override
    public int initAd(GameActivity activity, JSONObject jsonParams) {
        // The superclass call happens whether or not init succeeded. The 0 return then reports
        // that this provider cannot serve ads.
        super.initAd(activity, jsonParams);
        if (!_isInited) {
            return 0;
        }

        Utils.debugLog(TAG, "Doumob Inited => " + APP_KEY + " : " + AD_ID);
        return 1;
    }

    @Override
    public int showFloatingAd(final GameActivity activity) {
        if (!_isInited || activity == null || !isFloatEnabled()) {
            return 0;
        }

        // A return of 1 only means the show was posted to the UI thread. SDK errors there are
        // caught and printed, and never reach the caller.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    InteractManager.show(activity);
                    GameActivity.logEventWithParam("ad_show", "dm_float");
                }
                catch (Throwable ex) {
                    ex.printStackTrace();
                }
            }
        });

        return 1;
    }

    @Override
    public int hideFloatingAd(final GameActivity activity) {
        // Unlike show, this does not check isFloatEnabled(), so a floating ad can still be hidden
        // after the config turns it off.
        if (!_isInited || activity == null) {
            return 0;
        }

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    InteractManager.hide(activity);
                    GameActivity.logEventWithParam("ad_close", "dm_float");
                }
                catch (Throwable ex) {
                    ex.printStackTrace();
                }
            }
        });

        return 1;
    }

    @Override
    public int isAdAvailable(GameActivity activity, int adType) {
        // Only the floating ad type (2) is served by this provider, and only once init succeeded
        // and the online config enables it
        return adType == TYPE_FLOAT ? (_isInited && isFloatEnabled() ? 1 : 0) : -1;
    }
}
