package com.obravan.config;

import android.content.Context;
import android.util.Log;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

public class ConfigManager {

    private static JSONObject _config = null;

    /**
     * 读取 assets/config.json, 只解析一次; 文件缺失或格式错误时返回空的JSONObject
     */
    public static synchronized JSONObject getConfig(Context ctx) {
        if (_config == null) {
            try {
                InputStream in = ctx.getAssets().open("config.json");
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buf = new byte[4096];
                int len;
                while ((len = in.read(buf)) > 0) {
                    out.write(buf, 0, len);
                }
                in.close();
                _config = new JSONObject(out.toString("UTF-8"));
            } catch (Exception ex) {
                Log.e("Landlord", "Config Error => " + ex.getMessage(), ex);
                _config = new JSONObject();
            }
        }
        return _config;
    }
}
