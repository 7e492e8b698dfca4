/*
 * Shows a QQ splash ad before starting the game activity named in this activity's manifest
 * meta-data. onCreate fetches the ad only when QQAdProvider is initialized, a splash ad ID is set
 * and the stored preference enables it. Otherwise, or on any exception, it goes straight to
 * toNextActivity. The SDK reports back through the SplashADListener methods: they update the skip
 * countdown, hide the placeholder image, log analytics events and call next() on dismissal.
 * canJump is toggled by onPause, onResume and next(), so the game is only launched while this
 * activity is in the foreground.
 */
package com.obravan.plugins.ad.provider;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obravan.app.GameActivity;
import com.obravan.games.landlord.R;
import com.obravan.sdk.common.utils.Utils;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;

public class QQAdSplashActivity extends Activity implements SplashADListener {
    private final static String TAG = "GAME_AD";

    private ViewGroup container;
    private ImageView splashHolder;
    private TextView skipView;

    /**
     * Trace: the first onResume sets it to true. A dismissal in the foreground then sees true and
     * launches. If the ad is dismissed while paused (for example after a click opened another
     * screen), onPause has cleared it, so next() only sets it to true. The following onResume then
     * sees true and launches.
     */
    public boolean canJump = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (QQAdProvider.isInited
                && !TextUtils.isEmpty(QQAdProvider.SPLASH_AD_ID)
                && isSplashAdEnabled()) {
            try {
                setContentView(R.layout.activity_splash);
                container = this.findViewById(R.id.splash_container);
                skipView = findViewById(R.id.skip_view);
                splashHolder = findViewById(R.id.splash_holder);

                // 3000 is the fetch timeout in milliseconds, per the fetchSplashAD parameter docs.
                fetchSplashAD(this, container, skipView, QQAdProvider.APP_ID, QQAdProvider.SPLASH_AD_ID, this, 3000);
            } catch (Exception ex) {
                Log.e(TAG, "Exception when fetch Splash Ad.", ex);
                ex.printStackTrace();
                toNextActivity();
            }
        } else {
            Log.d(TAG, "QQ SplashAd disabled.");
            toNextActivity();
        }
    }

    private boolean isSplashAdEnabled() {
        // Only the exact string "1" enables the ad. Calling equals on the literal means a missing
        // (null) preference simply disables it.
        return "1".equals(Utils.readPreference(this, "ad", "splashad_enabled"));
    }

    /**
     * 拉取开屏广告
     *
     * @param activity      展示广告的activity
     * @param adContainer   展示广告的大容器
     * @param skipContainer 自定义的跳过按钮
     * @param appId         应用ID
     * @param posId         广告位ID
     * @param adListener    广告状态监听器
     * @param fetchDelay    拉取广告的超时时长
     */
    private void fetchSplashAD(Activity activity, ViewGroup adContainer, View skipContainer,
                               String appId, String posId, SplashADListener adListener, int fetchDelay) {
        try {
            // The constructed object is not kept. Results arrive only through this activity's
            // listener callbacks.
            new SplashAD(activity, adContainer, skipContainer, appId, posId, adListener, fetchDelay);
        } catch (Exception ex) {
            Log.e(TAG, "QQ SplashAd Fetch Ad Error.", ex);
            ex.printStackTrace();
            toNextActivity();
        }
    }

    /**
     * 广告曝光
     */
    @Override
    public void onADPresent() {
        Log.d(TAG, "QQ SplashAd onADPresent");
        // INVISIBLE hides the placeholder once the ad is on screen but keeps its layout space.
        splashHolder.setVisibility(View.INVISIBLE);

        GameActivity.logEventWithParam("ad_show", "qq_splash_" + QQAdProvider.SPLASH_AD_ID);
    }

    /**
     * 广告消失
     */
    @Override
    public void onADDismissed() {
        Log.d(TAG, "QQ SplashAd onADDismissed");

        GameActivity.logEventWithParam("ad_close", "qq_splash_" + QQAdProvider.SPLASH_AD_ID);

        next();
    }

    /**
     * 广告加载失败
     *
     * @param error 失败原因
     */
    @Override
    public void onNoAD(AdError error) {
        Log.w(TAG, "QQ SplashAd onNoAD:" + error.getErrorMsg());

        GameActivity.logEventWithParam("ad_fail", "qq_splash_" + QQAdProvider.SPLASH_AD_ID);

        // A failed load bypasses next() and the canJump check, so the game starts at once.
        toNextActivity();
    }

    /**
     * 广告被点击
     */
    @Override
    public void onADClicked() {
        Log.d(TAG, "QQ SplashAd onADClicked");

        GameActivity.logEventWithParam("ad_click", "qq_splash_" + QQAdProvider.SPLASH_AD_ID);
    }

    /**
     * 广告倒计时回调
     *
     * @param millisUntilFinished 剩余毫秒数
     */
    @Override
    public void onADTick(long millisUntilFinished) {
        Log.d(TAG, "QQ SplashAd  onADTick " + millisUntilFinished + "ms");
        // Rounds the remaining time to the nearest second. For example, 2600 ms shows "点击跳过 3",
        // 2400 ms shows 2, and 400 ms rounds to 0, which shows the label with no number.
        millisUntilFinished = Math.round(millisUntilFinished / 1000f);
        skipView.setText(millisUntilFinished >= 1
                ? String.format("点击跳过 %d", millisUntilFinished) : "点击跳过");
    }

    /**
     * 广告成功展示
     */
    @Override
    public void onADExposure() {
        Log.d(TAG, "QQ SplashAd onADExposure");
    }

    private void next() {
        if (canJump) {
            toNextActivity();
        } else {
            canJump = true;
        }
    }

    private void toNextActivity() {
        try {
            // The target class name comes from the GAME_ACTIVITY meta-data of this activity's own
            // manifest entry. Missing meta-data or an unknown class name throws and falls to the
            // catch.
            ActivityInfo info = getPackageManager().getActivityInfo(this.getComponentName(),
                    PackageManager.GET_META_DATA);
            String gameActivity = info.metaData.getString("GAME_ACTIVITY");
            Log.d(TAG, "QQ AD GameActivity Config => " + gameActivity);
            Intent intent = new Intent();
            intent.setClass(this, Class.forName(gameActivity));
            startActivity(intent);
            this.finish();
        }
        catch (Exception ex) {
            ex.printStackTrace();
            Log.e(TAG, "QQ AD GameActivity Launch Error.", ex);
            // If the game activity cannot be started, the whole process exits rather than staying
            // on the splash screen.
            System.exit(0);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Cleared so that a dismissal while in the background only arms the launch for the next
        // onResume.
        canJump = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (canJump) {
            next();
        }
        canJump = true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes these keys, so the user cannot leave the splash screen with
        // them.
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
