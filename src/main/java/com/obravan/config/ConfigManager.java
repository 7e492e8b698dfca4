/*
 * Loads assets/config.json once per process and gives every caller the same cached JSONObject.
 */
package com.obravan.config;

import android.content.Context;
import android.util.Log;

import com.obravan.sdk.common.utils.Utils;

import org.json.JSONObject;

public class ConfigManager {

    private static JSONObject _config = null;

    /**
     * 读取 assets/config.json, 只解析一次; 文件缺失或格式错误时返回空的JSONObject
     */
    public static synchronized JSONObject getConfig(Context ctx) {
        // synchronized stops concurrent first calls from parsing twice; a failed read caches an
        // empty object, so the file is not read again and opt lookups return their defaults.
        if (_config == null) {
            try {
                _config = new JSONObject(Utils.readString(ctx.getAssets().open("config.json")));
            } catch (Exception ex) {
                Log.e("Landlord", "Config Error => " + ex.getMessage(), ex);
                _config = new JSONObject();
            }
        }
        return _config;
    }
}
