/*
 * Records itself as a static instance and passes application lifecycle events to the module
 * managers. onCreate starts all seven managers in a fixed order. attachBaseContext reaches only
 * the account, payment and ad managers, and the memory and configuration events reach only the
 * account manager.
 */
package com.obravan.app;

import android.content.Context;
import android.content.res.Configuration;

import com.obravan.account.AccountManager;
import com.obravan.payment.PaymentManager;
import com.obravan.plugins.ad.ADManager;
import com.obravan.plugins.analytics.AnalyticsManager;
import com.obravan.plugins.feedback.FeedbackManager;
import com.obravan.plugins.ota.OTAManager;
import com.obravan.plugins.push.PushManager;

public class GameApplication extends BaseApplication {
    private static GameApplication _instance = null;

    @Override
    public void onCreate() {
        super.onCreate();
        _instance = this;

        //默认模块的初始化
        OTAManager.getInstance().onApplicationCreate(this);
        AnalyticsManager.getInstance().onApplicationCreate(this);
        AccountManager.getInstance().onApplicationCreate(this);
        PaymentManager.getInstance().onApplicationCreate(this);
        FeedbackManager.getInstance().onApplicationCreate(this);
        PushManager.getInstance().onApplicationCreate(this);
        ADManager.getInstance().onApplicationCreate(this);
    }

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Also set here because Android calls attachBaseContext before onCreate, so managers
        // called at this point already see a non-null getInstance().
        _instance = this;

        //默认模块的初始化
        AccountManager.getInstance().onApplicationAttachBaseContext(this, base);
        PaymentManager.getInstance().onApplicationAttachBaseContext(this, base);
        ADManager.getInstance().onApplicationAttachBaseContext(this, base);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();

        AccountManager.getInstance().onApplicationLowMemory(this);
    }

    @Override
    public void onTrimMemory(final int level) {
        super.onTrimMemory(level);

        AccountManager.getInstance().onApplicationTrimMemory(this, level);
    }

    @Override
    public void onConfigurationChanged(final Configuration config) {
        super.onConfigurationChanged(config);

        AccountManager.getInstance().onApplicationConfigurationChanged(this, config);
    }

    /**
     * Returns null until attachBaseContext has run.
     */
    public static GameApplication getInstance() {
        return _instance;
    }
}
