/*
 * Builds a push alias and tag from the player's data and stores both as strings in the "push"
 * SharedPreferences file, replacing earlier values. Nothing in this class reads them back or
 * contacts a push service.
 */
package com.obravan.plugins.push;

import android.content.Context;
import android.util.Log;

import com.obravan.app.GameActivity;
import com.obravan.app.GameApplication;
import com.obravan.sdk.common.utils.Utils;

/**
 * 推送模块: 保存玩家的推送别名 (alias) 和标签 (tags) 到 "push" 偏好设置。
 */
public class PushManager {

    private static final String TAG = "GAME_PUSH";

    private static final PushManager _instance = new PushManager();

    public static PushManager getInstance() {
        return _instance;
    }

    private PushManager() {
    }

    public void onApplicationCreate(GameApplication application) {
    }

    public void onActivityCreate(GameActivity activity) {
    }

    /**
     * alias = cpid_id, 例如 "hw_a_42"; tags = level_等级, 例如 "level_3"
     */
    public void setUserInfo(Context ctx, String cpid, String id, String level) {
        // Plain string concatenation, so a null part is written as "null": cpid null with id 42
        // gives "null_42".
        String alias = cpid + "_" + id;
        String tags = "level_" + level;
        Utils.savePreference(ctx, "push", "alias", alias);
        Utils.savePreference(ctx, "push", "tags", tags);
        Log.d(TAG, "Push UserInfo => alias: " + alias + ", tags: " + tags);
    }
}
