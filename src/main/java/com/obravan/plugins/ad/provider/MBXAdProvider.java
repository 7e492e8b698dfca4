/*
 * Registers an ad provider with ID 12 that starts the Mbx SDK when the application is created. Its
 * only supported ad type is TYPE_MBX; every other type gets -1.
 */
package com.obravan.plugins.ad.provider;

import android.util.Log;

import com.obravan.app.GameActivity;
import com.obravan.app.GameApplication;
import com.obravan.plugins.ad.ADProvider;
import com.xyz.android.mbx.Mbx;

import org.json.JSONObject;

public class MBXAdProvider extends ADProvider {
    public static final int providerId = 12;

    @Override
    public int getId() {
        return providerId;
    }

    @Override
    public void onApplicationCreate(GameApplication application) {
        try {
            // Runs in whatever process creates the application. A failure is only logged, and
            // nothing records it.
            Mbx.init(application);
            Log.d(TAG, "MBX Inited.");
        } catch (Throwable ex) {
            ex.printStackTrace();
            Log.e(TAG, "Config Error => " + ex.getMessage(), ex);
        }
    }

    @Override
    public void onActivityCreate(GameActivity activity) {
        super.onActivityCreate(activity);
    }

    @Override
    public int initAd(GameActivity activity, JSONObject jsonParams) {
        super.initAd(activity, jsonParams);

        // Logs the "mbx" event and reports success whether or not Mbx.init succeeded.
        GameActivity.logEvent("mbx");

        return 1;
    }

    @Override
    public int isAdAvailable(GameActivity activity, int adType) {
        // Only ad type 8 is served by this provider
        return adType == TYPE_MBX ? 1 : -1;
    }
}
