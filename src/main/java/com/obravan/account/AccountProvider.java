/*
 * Base class for account SDK adapters, with do-nothing versions of every hook AccountManager
 * forwards. Its only state is the "ACCOUNT" config object passed in at attach time and exposed
 * through getConfig. Subclasses override only the hooks they need.
 */
package com.obravan.account;

import android.content.Context;

import com.obravan.app.GameActivity;
import com.obravan.app.GameApplication;

import org.json.JSONObject;

/**
 * 账号SDK的基类, 默认什么都不做; 配置为 config.json 的 "ACCOUNT" 项.
 */
public abstract class AccountProvider {

    /**
     * Null until onApplicationAttachBaseContext runs; a subclass that overrides that method must
     * call super, or getConfig keeps returning null.
     */
    private JSONObject _config = null;

    public JSONObject getConfig() {
        return this._config;
    }

    public void onApplicationAttachBaseContext(GameApplication application, Context ctx, JSONObject config) {
        this._config = config;
    }

    public void onApplicationCreate(GameApplication application) {}

    public void onApplicationTerminate(GameApplication application) {}

    public void onActivityCreate(GameActivity activity) {}

    public void onActivityResume(GameActivity activity) {}

    public void onActivityPause(GameActivity activity) {}

    public void checkForUpdate(GameActivity activity) {}

    public void doValidate(GameActivity activity) {}

    public void startLogin(GameActivity activity, String memberId, String userName, String password, int mode) {}

    public void callExtendInfoSubmit(GameActivity activity, String id, String nickname, String title,
                                     String level, String vipLevel, String balance) {}

    public void startGameCenter(GameActivity activity) {}
}
