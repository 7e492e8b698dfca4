/*
 * Singleton registry that builds ad providers by reflection from the app config's AD.PROVIDERS
 * list at attach time and stores them under their configured integer ID. _isActive becomes true
 * only when at least one provider was registered, and every other method returns early or returns
 * a sentinel while it is false, so onApplicationAttachBaseContext must run first. Lifecycle calls
 * are fanned out to all providers. Show, hide and query calls are routed to the one provider with
 * the given ID. initAd later applies a per-provider online JSON config and records in preferences
 * whether any provider enabled splash ads.
 */
package com.obravan.plugins.ad;

import android.content.Context;
import android.util.Log;
import android.util.SparseArray;

import com.obravan.app.GameActivity;
import com.obravan.app.GameApplication;
import com.obravan.config.ConfigManager;
import com.obravan.sdk.common.utils.Utils;

import org.json.JSONArray;
import org.json.JSONObject;

public class ADManager {

    private static final ADManager _instance = new ADManager();
    public static ADManager getInstance(){
        return _instance;
    }

    private static final String TAG = "GAME_AD";

    /**
     * Set only at the end of onApplicationAttachBaseContext, from the registry size.
     */
    private boolean _isActive = false;

    /**
     * Keyed by the config's "ID" field; SparseArray.put replaces on a duplicate key, so a later
     * entry with the same ID wins, although both were instantiated and attached.
     */
    private SparseArray<ADProvider> _PROVIDERS = new SparseArray<ADProvider>();

    public void onApplicationAttachBaseContext(GameApplication application, Context ctx){
        try{
            JSONObject config = ConfigManager.getConfig(application);
            // A config without "AD" leaves the registry empty and the manager inactive.
            if(config.has("AD")){
                JSONArray providers = config.getJSONObject("AD").getJSONArray("PROVIDERS");
                int len = providers.length();
                for(int i=0;i<len;i++){
                    JSONObject adConfig = providers.getJSONObject(i);
                    int id = adConfig.getInt("ID");
                    String className = adConfig.getString("CLASS");

                    Log.d(TAG, "AD Provider Initializing => " + className);
                    // Needs a public no-argument constructor, and the class must extend ADProvider
                    // or the cast throws.
                    ADProvider provider = (ADProvider)Class.forName(className).newInstance();
                    provider.onApplicationAttachBaseContext(application, ctx, adConfig);
                    _PROVIDERS.put(id, provider);
                }
            }
        }catch(Exception ex){
            // One bad entry ends the loop here: providers registered before it stay, and later
            // entries are never loaded.
            ex.printStackTrace();
            Log.e(TAG, "Config Error => " + ex.getMessage(), ex);
        }
        // Placed after the catch so a partial load still activates the manager.
        this._isActive = this._PROVIDERS.size() > 0;
    }

    public void onApplicationCreate(GameApplication application){
        if(!this._isActive || application == null) return;
        // keyAt walks the keys in ascending order, so providers receive lifecycle events sorted by
        // ID, not in config order.
        for(int i=0;i<this._PROVIDERS.size();i++){
            int key = this._PROVIDERS.keyAt(i);
            this._PROVIDERS.get(key).onApplicationCreate(application);
        }
    }

    public void onActivityCreate(GameActivity activity){
        if(!this._isActive || activity == null) return;
        for(int i=0;i<this._PROVIDERS.size();i++){
            int key = this._PROVIDERS.keyAt(i);
            this._PROVIDERS.get(key).onActivityCreate(activity);
        }
    }

    public void onActivityResume(GameActivity activity){
        if(!this._isActive || activity == null) return;
        for(int i=0;i<this._PROVIDERS.size();i++){
            int key = this._PROVIDERS.keyAt(i);
            this._PROVIDERS.get(key).onActivityResume(activity);
        }
    }

    public void onActivityPause(GameActivity activity){
        if(!this._isActive || activity == null) return;
        for(int i=0;i<this._PROVIDERS.size();i++){
            int key = this._PROVIDERS.keyAt(i);
            this._PROVIDERS.get(key).onActivityPause(activity);
        }
    }

    public void onActivityDestroy(GameActivity activity){
        if(!this._isActive || activity == null) return;
        for(int i=0;i<this._PROVIDERS.size();i++){
            int key = this._PROVIDERS.keyAt(i);
            this._PROVIDERS.get(key).onActivityDestroy(activity);
        }
    }

    public void onActivityStop(GameActivity activity){
        if(!this._isActive || activity == null) return;
        for(int i=0;i<this._PROVIDERS.size();i++){
            int key = this._PROVIDERS.keyAt(i);
            this._PROVIDERS.get(key).onActivityStop(activity);
        }
    }


    public int showFloatingAd(GameActivity activity, int id){
        // The show/hide methods share this contract: -8 when inactive, when the activity is null
        // or when id is not positive; -2 when no provider has that ID; otherwise the provider's
        // own result, which is -1 for an ADProvider that does not override the method.
        if(!this._isActive || activity == null || id <= 0) return -8;
        ADProvider ad = this._PROVIDERS.get(id);
        return ad == null ? -2 : ad.showFloatingAd(activity);
    }

    public int hideFloatingAd(GameActivity activity, int id){
        if(!this._isActive || activity == null || id <= 0) return -8;
        ADProvider ad = this._PROVIDERS.get(id);
        return ad == null ? -2 : ad.hideFloatingAd(activity);
    }

    public String getBannerAdSize(GameActivity activity, int id){
        // Returns null for the same rejected cases where the int methods return -8 or -2.
        if(!this._isActive || activity == null || id <= 0) return null;
        ADProvider ad = this._PROVIDERS.get(id);
        return ad == null ? null : ad.getBannerAdSize(activity);
    }

    public int showBannerAd(GameActivity activity, int id, int index, int align, int offsetX, int offsetY){
        if(!this._isActive || activity == null || id <= 0) return -8;
        ADProvider ad = this._PROVIDERS.get(id);
        return ad == null ? -2 : ad.showBannerAd(activity, index, align, offsetX, offsetY);
    }

    public int hideBannerAd(GameActivity activity, int id){
        if(!this._isActive || activity == null || id <= 0) return -8;
        ADProvider ad = this._PROVIDERS.get(id);
        return ad == null ? -2 : ad.hideBannerAd(activity);
    }

    public int showInterstitialAd(GameActivity activity, int id){
        if(!this._isActive || activity == null || id <= 0) return -8;
        ADProvider ad = this._PROVIDERS.get(id);
        return ad == null ? -2 : ad.showInterstitialAd(activity);
    }

    public int hideInterstitialAd(GameActivity activity, int id){
        if(!this._isActive || activity == null || id <= 0) return -8;
        ADProvider ad = this._PROVIDERS.get(id);
        return ad == null ? -2 : ad.hideInterstitialAd(activity);
    }

    public int showRewardAd(GameActivity activity, int id){
        if(!this._isActive || activity == null || id <= 0) return -8;
        ADProvider ad = this._PROVIDERS.get(id);
        return ad == null ? -2 : ad.showRewardAd(activity);
    }

    public int hideRewardAd(GameActivity activity, int id){
        if(!this._isActive || activity == null || id <= 0) return -8;
        ADProvider ad = this._PROVIDERS.get(id);
        return ad == null ? -2 : ad.hideRewardAd(activity);
    }

    public int isAdAvailable(GameActivity activity, int id, int adType){
        // Unlike the show/hide methods this returns -9, and a non-positive id is not rejected
        // here; it just misses the lookup and yields -2.
        if(!this._isActive || activity == null) return -9;
        ADProvider ad = this._PROVIDERS.get(id);
        return ad == null ? -2 : ad.isAdAvailable(activity, adType);
    }

    /**
     * Last successfully parsed online config, or null until initAd first parses its input.
     */
    private JSONArray _adConfigOnline = null;
    public int initAd(GameActivity activity, String adConfig){
        if(!this._isActive || activity == null) return -9;
        try{
            // The field is assigned only when parsing succeeds, so malformed JSON returns 0 and
            // keeps the previous config.
            this._adConfigOnline = new JSONArray(adConfig);
        }catch(Exception ex) {
            Log.e(TAG, "AdConfig Error : " + ex.getMessage(), ex);
            ex.printStackTrace();
            return 0;
        }

        int adid = 0;
        boolean bSplashEnabled = false;

        int len = this._adConfigOnline.length();
        for(int i=0;i < len;i++){
            // Per-entry try, so one entry without an integer "id" is logged and skipped while the
            // rest are still applied.
            try{
                JSONObject config = this._adConfigOnline.getJSONObject(i);
                adid = config.getInt("id");
                ADProvider ad = this._PROVIDERS.get(adid);
                if(ad != null){
                    ad.initAd(activity, config);
                    // Checked after the provider's initAd has stored its config, so any one
                    // splash-enabled provider sets the flag.
                    if(ad.isSplashEnabled()){
                        bSplashEnabled = true;
                    }
                }else{
                    Log.e(TAG, "AD Provider NotFound => " + adid);
                }
            }catch(Exception ex) {
                Log.e(TAG, "AdConfig Error : " + ex.getMessage(), ex);
                ex.printStackTrace();
            }
        }

        // Overwritten on every successful call: entries for providers 1 and 5, where only 1 is
        // registered and has "splash":1, store "1"; a list with no splash provider stores "0".
        Utils.savePreference(activity, "ad", "splashad_enabled", bSplashEnabled ? "1" : "0");
        return 1;
    }

    public JSONArray getAdConfigOnline(){
        return this._adConfigOnline;
    }



}
