/*
 * Singleton that loads an optional account SDK adapter named in the config's "ACCOUNT" entry. It
 * forwards application and activity lifecycle events, plus login, validation, update, info-submit
 * and game-center requests, to that adapter. The provider is created only during
 * onApplicationAttachBaseContext, and every forwarding method does nothing while none is loaded,
 * so calls made earlier or with no "ACCOUNT" entry have no effect. Several lifecycle hooks have
 * empty bodies and are not passed on. Apart from delegation, it shows the exit confirmation
 * dialog, launches the system share sheet and opens the "MORE_GAMES" address from the config.
 */
package com.obravan.account;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.Log;

import com.obravan.app.BaseGame;
import com.obravan.app.GameActivity;
import com.obravan.app.GameApplication;
import com.obravan.app.IExitCallback;
import com.obravan.config.ConfigManager;

import org.json.JSONObject;

import java.io.File;

public class AccountManager {

    private static final AccountManager _instance = new AccountManager();

    public static AccountManager getInstance() {
        return _instance;
    }

    private static final String TAG = "GAME_ACCOUNT";

    /**
     * Null until onApplicationAttachBaseContext builds a provider; each delegate below checks it
     * and silently does nothing while it is null.
     */
    private AccountProvider _provider = null;

    public void onApplicationAttachBaseContext(GameApplication application, Context ctx) {
        try {
            JSONObject config = ConfigManager.getConfig(application);
            if (config.has("ACCOUNT")) {
                JSONObject accountConfig = config.getJSONObject("ACCOUNT");
                String className = accountConfig.getString("CLASS");
                Log.d(TAG, "Account Provider Initializing => " + className);
                // The "CLASS" value is instantiated reflectively, so it must name a public
                // AccountProvider subclass with a public no-argument constructor; a missing
                // "CLASS" key, an unknown class or a failed cast throws and ends up in the catch
                // below.
                AccountProvider provider = (AccountProvider) Class.forName(className).newInstance();
                provider.onApplicationAttachBaseContext(application, ctx, accountConfig);
                // Assigned only after the provider's own attach returns normally, so a provider
                // whose setup throws is discarded and _provider stays null.
                this._provider = provider;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            Log.e(TAG, "Config Error => " + ex.getMessage(), ex);
        }
    }

    public void onApplicationCreate(GameApplication application) {
        if (_provider != null) _provider.onApplicationCreate(application);
    }

    public void onApplicationLowMemory(GameApplication application) {}

    public void onApplicationTrimMemory(GameApplication application, int level) {}

    public void onApplicationConfigurationChanged(GameApplication application, Configuration config) {}

    public void onActivityCreate(GameActivity activity) {
        if (_provider != null) _provider.onActivityCreate(activity);
    }

    public void onActivityStart(GameActivity activity) {}

    public void onActivityRestart(GameActivity activity) {}

    public void onActivityResume(GameActivity activity) {
        if (_provider != null) _provider.onActivityResume(activity);
    }

    public void onActivityPause(GameActivity activity) {
        if (_provider != null) _provider.onActivityPause(activity);
    }

    public void onActivityStop(GameActivity activity) {}

    public void onActivityDestroy(GameActivity activity) {}

    public void onNewIntent(GameActivity activity, Intent intent) {}

    public void onAttachedToWindow(GameActivity activity) {}

    public void onActivityResult(GameActivity activity, int requestCode, int resultCode, Intent data) {}

    public void onActivityConfigurationChanged(GameActivity activity, Configuration newConfig) {}

    /**
     * @return true 表示已处理返回键
     */
    public boolean onActivityBackPressed(GameActivity activity) {
        // Always false, so handling of the back key stays with the caller.
        return false;
    }

    public void validate(GameActivity activity) {
        if (_provider != null) _provider.doValidate(activity);
    }

    public void startLogin(GameActivity activity, String memberId, String userName, String password, int mode) {
        if (_provider != null) _provider.startLogin(activity, memberId, userName, password, mode);
    }

    public void checkForUpdate(GameActivity activity) {
        if (_provider != null) _provider.checkForUpdate(activity);
    }

    public void callExtendInfoSubmit(GameActivity activity, String id, String nickname, String title,
                                     String level, String vipLevel, String balance) {
        if (_provider != null) _provider.callExtendInfoSubmit(activity, id, nickname, title, level, vipLevel, balance);
    }

    public void startGameCenter(GameActivity activity) {
        if (_provider != null) _provider.startGameCenter(activity);
    }

    /**
     * 退出游戏确认框: 确定 → onExit(true), 取消 → onCancel()
     */
    public void doGameExit(GameActivity activity, final IExitCallback callback) {
        // Each button forwards to the callback, and setCancelable(false) stops the back key and
        // outside taps from dismissing the dialog, so it closes only through one of the two
        // buttons.
        new AlertDialog.Builder(activity)
                .setTitle("退出游戏")
                .setMessage("确定要退出游戏吗？")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.onExit(true);
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.onCancel();
                    }
                })
                .setCancelable(false)
                .show();
    }

    /**
     * @return 0 清理成功, -1 清理失败
     */
    public int cleanUp() {
        try {
            // GameApplication.getInstance() is passed as the application; any Throwable from the
            // provider, errors included, becomes the -1 result instead of propagating.
            if (_provider != null) _provider.onApplicationTerminate(GameApplication.getInstance());
            return 0;
        } catch (Throwable tr) {
            Log.e(TAG, "cleanUp Error => " + tr.getMessage(), tr);
            return -1;
        }
    }

    /**
     * 系统分享: 文字和链接, 有图片时通过 GameFileProvider 分享图片
     */
    public void share(String type, String title, String text, String imgFile, String link) {
        // Uses the running game activity as the Context, so this needs BaseGame.onCreate to have
        // set s_instance; because the chooser starts from an activity context, no new-task flag is
        // needed.
        Context ctx = BaseGame.s_instance;
        // The type argument is only logged and does not change the Intent.
        Log.d(TAG, "Share => " + type + " : " + title);
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        // Example: text "hi" with link "L" gives "hi L"; an empty or null link sends the text
        // alone.
        intent.putExtra(Intent.EXTRA_TEXT, TextUtils.isEmpty(link) ? text : text + " " + link);
        if (!TextUtils.isEmpty(imgFile)) {
            // The authority is the package name plus ".obravan.gamefileprovider";
            // FileProvider.getUriForFile throws IllegalArgumentException when no provider with
            // that authority covers the file's path.
            Uri uri = FileProvider.getUriForFile(ctx, ctx.getPackageName() + ".obravan.gamefileprovider", new File(imgFile));
            intent.putExtra(Intent.EXTRA_STREAM, uri);
            intent.setType("image/*");
            // Gives the app picked in the share sheet temporary read access to the content URI.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            intent.setType("text/plain");
        }
        // The chooser title reuses the share subject.
        ctx.startActivity(Intent.createChooser(intent, title));
    }

    public boolean isMoreGamesEnabled() {
        // Enabled exactly when "MORE_GAMES" is a non-empty string; optString yields "" for a
        // missing key, which counts as disabled.
        return !TextUtils.isEmpty(ConfigManager.getConfig(GameApplication.getInstance()).optString("MORE_GAMES"));
    }

    public void viewMoreGames(GameActivity activity) {
        // Reads the same key as isMoreGamesEnabled; an empty value makes this a no-op, otherwise
        // the value is parsed as a URI and opened with ACTION_VIEW.
        String url = ConfigManager.getConfig(activity).optString("MORE_GAMES");
        if (!TextUtils.isEmpty(url)) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        }
    }
}
