/*
 * Connects the game's Activity lifecycle and a set of static entry points to singleton managers
 * for accounts, payment, analytics, push, ads, OTA updates and feedback. Each lifecycle callback
 * calls super and then forwards the event to the managers. The static methods reach the live
 * Activity through the inherited s_instance, cast to GameActivity, and many of them return -9 or
 * -1 when it is null. Payment results come back through paymentCallback, which either completes a
 * web order's callback with JSON or turns the result into a Lua callback string. Exit runs from
 * gameExit through the account SDK, and optionally gateway 8, to finish, which tears down, closes
 * connections and calls exitProcess. onTrimMemory records when the UI was hidden, so that later
 * memory pressure can kill a process that has stayed in the background for ten minutes.
 */
package com.obravan.app;

import android.content.ComponentCallbacks2;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.obravan.ISimpleEventListener;
import com.obravan.account.AccountManager;
import com.obravan.account.RealNameManager;
import com.obravan.config.ConfigManager;
import com.obravan.net.Hosts;
import com.obravan.payment.IPaymentCallback;
import com.obravan.payment.OrderInfo;
import com.obravan.payment.PaymentManager;
import com.obravan.plugins.ad.ADManager;
import com.obravan.plugins.analytics.AnalyticsManager;
import com.obravan.plugins.feedback.FeedbackManager;
import com.obravan.plugins.ota.OTAManager;
import com.obravan.plugins.push.PushManager;
import com.obravan.sdk.common.utils.BaseUtils;
import com.obravan.sdk.common.utils.GEOInfo;
import com.obravan.sdk.common.utils.GEOUtils;
import com.obravan.sdk.common.utils.MobileNetworkOperators;
import com.obravan.sdk.common.utils.Utils;
import com.obravan.updater.ApkUtils;
import com.obravan.updater.DownloadHelper;
import com.obravan.web.WebViewManager;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.json.JSONObject;

public abstract class GameActivity extends BaseGame {

    /**
     * Only onTrimMemory sets this to true, on TRIM_MEMORY_UI_HIDDEN, and onResume clears it.
     * hasHideForSeconds reads mUIHiddenTimeStamp only while it is true.
     */
    private boolean mUIHidden = false;
    /**
     * Long.MAX_VALUE stands for "not hidden". Subtracting it from the clock gives a negative span,
     * so even a stale read could never pass a threshold.
     */
    private long mUIHiddenTimeStamp = Long.MAX_VALUE;

    /**
     * onPaymentCallback sets this on result 4, when a forced re-login is requested. Nothing in
     * this class reads it back, so whatever resumes the order after login must take it from here.
     */
    protected OrderInfo orderAfterLogin = null;

    /**
     * finish sets this before super.finish triggers onDestroy. onDestroy then skips the manager
     * teardown that finish has already run.
     */
    private boolean hasFinished = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        OTAManager.getInstance().onActivityCreate(this);
        AnalyticsManager.getInstance().onActivityCreate(this);
        AccountManager.getInstance().onActivityCreate(this);
        // paymentCallback is a field initializer, so it is already assigned when onCreate runs.
        // The payment manager also receives the channel id and the review-mode flag here, before
        // push, ads and feedback are created.
        PaymentManager.getInstance().onActivityCreate(this, paymentCallback, getChannelID(), BaseUtils.isReviewMode(this));
        PushManager.getInstance().onActivityCreate(this);
        ADManager.getInstance().onActivityCreate(this);
        FeedbackManager.getInstance().onActivityCreate(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        AccountManager.getInstance().onActivityStart(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        AccountManager.getInstance().onActivityRestart(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        AccountManager.getInstance().onActivityStop(this);
        ADManager.getInstance().onActivityStop(this);
        OTAManager.getInstance().onActivityStop(this);
        FeedbackManager.getInstance().onActivityStop(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        AnalyticsManager.getInstance().onActivityPause(this);
        AccountManager.getInstance().onActivityPause(this);
        ADManager.getInstance().onActivityPause(this);
        PaymentManager.getInstance().onPause();
        OTAManager.getInstance().onActivityPause(this);
        FeedbackManager.getInstance().onActivityPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clearing the hidden state on return to the foreground stops a later trim signal from
        // counting the earlier background period toward the ten-minute kill in onTrimMemory.
        mUIHidden = false;
        mUIHiddenTimeStamp = Long.MAX_VALUE;
        AnalyticsManager.getInstance().onActivityResume(this);
        AccountManager.getInstance().onActivityResume(this);
        ADManager.getInstance().onActivityResume(this);
        PaymentManager.getInstance().onResume();
        OTAManager.getInstance().onActivityResume(this);
        FeedbackManager.getInstance().onActivityResume(this);
    }

    @Override
    public void finish() {
        // This must be set first, because super.finish below leads to onDestroy, which checks the
        // flag to choose its shorter path.
        hasFinished = true;
        // Only analytics, payment and account are torn down here. Catching Throwable keeps a
        // failing SDK from blocking connection close and process exit.
        try {
            AnalyticsManager.getInstance().onAppExit(this);
            PaymentManager.getInstance().onDestroy();
            AccountManager.getInstance().onActivityDestroy(this);
        } catch (Throwable tr) {
            tr.printStackTrace();
        }
        Log.i("Landlord", "Game CleanUp.");
        // This posts the Lua connection shutdown to the GL thread and then sleeps 100 ms before
        // the Activity finishes.
        closeConnections();
        Log.i("Landlord", "Game Finish.");
        super.finish();
        exitProcess();
    }

    @Override
    protected void onDestroy() {
        Log.w("Landlord", "Game onDestroy => " + hasFinished);
        // This path runs when the system destroys the Activity without finish, for example after a
        // configuration kill. All six managers are torn down and exitProcess is called. After a
        // normal finish, the Cocos2d-x helper only terminates the process.
        if (!hasFinished) {
            try {
                AnalyticsManager.getInstance().onAppExit(this);
                PaymentManager.getInstance().onDestroy();
                AccountManager.getInstance().onActivityDestroy(this);
                ADManager.getInstance().onActivityDestroy(this);
                OTAManager.getInstance().onActivityDestroy(this);
                FeedbackManager.getInstance().onActivityDestroy(this);
            } catch (Throwable tr) {
                tr.printStackTrace();
            }
            super.onDestroy();
            exitProcess();
        } else {
            super.onDestroy();
            Cocos2dxHelper.terminateProcess();
        }

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        AccountManager.getInstance().onNewIntent(this, intent);
        PaymentManager.getInstance().onNewIntent(this, intent);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        AccountManager.getInstance().onAttachedToWindow(this);
        PaymentManager.getInstance().onAttachedToWindow(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        PaymentManager.getInstance().onActivityResult(requestCode, resultCode, data);
        AccountManager.getInstance().onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        AccountManager.getInstance().onActivityConfigurationChanged(this, newConfig);
    }

    @Override
    public void onBackPressed() {
        // The account manager returns true when it has consumed the back press. Default handling
        // (closing the Activity) runs only when it returns false.
        if (!AccountManager.getInstance().onActivityBackPressed(this)) {
            super.onBackPressed();
        }
    }

    /**
     * The Lua function handle is released at once and never invoked, so Lua gets no direct reply
     * from this call. All SDK exit dialogs run on the UI thread.
     */
    public static void gameExit(int luaCallbackFunction) {
        if (luaCallbackFunction > 0) {
            Cocos2dxLuaJavaBridge.releaseLuaFunction(luaCallbackFunction);
        }
        s_instance.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The account SDK decides first. If it cancels, nothing else happens. If it
                // confirms, the payment-side exit runs after a 300 ms delay.
                AccountManager.getInstance().doGameExit((GameActivity) s_instance, new IExitCallback() {
                    @Override
                    public void onExit(boolean needTerminate) {
                        Log.d("Landlord", "SDK Exit...");
                        myHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // Gateway 8 needs its own exit flow before the game can finish
                                if (PaymentManager.getInstance().isGatewayAvailable(8)) {
                                    PaymentManager.getInstance().ydbaseExit(new IExitCallback() {
                                        @Override
                                        public void onExit(boolean needTerminate) {
                                            Log.d("Landlord", "YDBASE Exit");
                                            PaymentManager.getInstance().onApplicationExit();
                                            // The Activity finishes only when cleanUp returns 0.
                                            // Any other value leaves the game running, and nothing
                                            // here calls finish again.
                                            if (AccountManager.getInstance().cleanUp() == 0) {
                                                s_instance.finish();
                                            }
                                        }

                                        @Override
                                        public void onCancel() {
                                            Log.d("Landlord", "YDBASE Exit Cancel");
                                            // needTerminate here is the outer account callback's
                                            // parameter, because this onCancel has no parameter of
                                            // its own. So a cancelled gateway-8 exit still
                                            // finishes the game when the account SDK asked for
                                            // termination.
                                            if (needTerminate && AccountManager.getInstance().cleanUp() == 0) {
                                                s_instance.finish();
                                            }
                                        }
                                    });
                                } else {
                                    Log.d("Landlord", "Start Game Exit Progress without YDBASE");
                                    PaymentManager.getInstance().onApplicationExit();
                                    if (AccountManager.getInstance().cleanUp() == 0) {
                                        s_instance.finish();
                                    }
                                }
                            }
                        }, 300);
                    }

                    @Override
                    public void onCancel() {
                        Log.d("Landlord", "SDK Exit Cancel");
                    }
                });
            }
        });
    }

    @Override
    public void sdkFastPay(String orderId, double payAmount, String uid, String uname,
                           String itemName, String token, String itemId, int gwId) {
        // sdkFastPay and sdkPay build identical orders except for isFastPay. The SDK uid comes
        // from the shared static s_thirdUid, not from the arguments.
        boolean isSinglePayMode = isSinglePayOrder(orderId);
        OrderInfo orderInfo = new OrderInfo();
        orderInfo.isFastPay = true;
        orderInfo.orderId = orderId;
        orderInfo.uidStr = uid;
        orderInfo.sdkUID = s_thirdUid;
        orderInfo.unameStr = uname;
        orderInfo.itemName = itemName;
        orderInfo.itemId = itemId;
        orderInfo.payAmount = payAmount;
        orderInfo.token = token;
        orderInfo.isSinglePlayerOrder = isSinglePayMode;
        orderInfo.gwId = gwId;
        PaymentManager.getInstance().startPay(orderInfo);
    }

    @Override
    public void sdkPay(String orderId, double payAmount, String uid, String uname,
                       String itemName, String token, String itemId, int gwId) {
        boolean isSinglePayMode = isSinglePayOrder(orderId);
        OrderInfo orderInfo = new OrderInfo();
        orderInfo.isFastPay = false;
        orderInfo.orderId = orderId;
        orderInfo.uidStr = uid;
        orderInfo.sdkUID = s_thirdUid;
        orderInfo.unameStr = uname;
        orderInfo.itemName = itemName;
        orderInfo.itemId = itemId;
        orderInfo.payAmount = payAmount;
        orderInfo.token = token;
        orderInfo.isSinglePlayerOrder = isSinglePayMode;
        orderInfo.gwId = gwId;
        PaymentManager.getInstance().startPay(orderInfo);
    }

    /**
     * Maps payment result codes to Lua replies on LuaCallback. Results 1 and 5 both send success:
     * order "A12", item "gold", gateway 3 gives "1,A12,gold,3". Result 2 sends "-9", 3 sends the
     * error callback and -3 sends "-3". Result 4 shows a long toast, calls the global forceRelogin
     * and keeps the order. Any other code produces no reply here.
     */
    protected void onPaymentCallback(int result, int paymentGateway, OrderInfo orderInfo) {
        if (result == 1 || result == 5) {
            String str = "1," + orderInfo.orderId + "," + orderInfo.itemId + "," + paymentGateway;
            setLuaCallback(LuaCallback, str);
        } else if (result == 2) {
            setLuaCallback(LuaCallback, "-9");
        } else if (result == 3) {
            setLuaCallbackError();
        } else if (result == -3) {
            setLuaCallback(LuaCallback, "-3");
        } else if (result == 4) {
            showToast("用户登录信息已过期，请重新登录。", Toast.LENGTH_LONG);
            setGlobalLuaCallback("forceRelogin", "");
            // 强制用户登录,需要保存未执行的订单信息
            orderAfterLogin = orderInfo;
        }
    }

    @Override
    public void validate() {
        AccountManager.getInstance().validate(this);
    }

    @Override
    public void sdkLogin(String memberId, String username, String password, int loginMode) {
        AccountManager.getInstance().startLogin(this, memberId, username, password, loginMode);
    }

    @Override
    public void sdkGameCenter() {
        AccountManager.getInstance().startGameCenter(this);
    }

    @Override
    protected String getCurrentChannelID() {
        // Channel id and CPID are the same value in this class.
        return getCPID();
    }

    @Override
    protected int getCurrentPayConfirmMode() {
        return PaymentManager.getInstance().getCurrentPayConfirmMode();
    }

    @Override
    protected int supportOnlinePayment() {
        return PaymentManager.getInstance().supportOnlinePayment();
    }

    @Override
    protected int supportSmsPayment() {
        return PaymentManager.getInstance().supportSmsPayment();
    }

    @Override
    protected void initHosts() {
        // Keys are assigned in order, so a missing key such as PATCH leaves API, PAY and GAME
        // already set. The JSON failure is rethrown as IllegalArgumentException, so startup cannot
        // continue with partial hosts.
        try {
            // Load Config From Config File.
            JSONObject serverConfig = ConfigManager.getConfig(this).getJSONObject("SERVER");
            Hosts.API_SERVER = serverConfig.getString("API");
            Hosts.PAY_SERVER = serverConfig.getString("PAY");
            Hosts.GAME_SERVER = serverConfig.getString("GAME");
            Hosts.PATCH_SERVER = serverConfig.getString("PATCH");
            Hosts.AVATAR_UPLOAD_URL = serverConfig.getString("AVATAR");
        } catch (Exception ex) {
            ex.printStackTrace();
            Log.e("Landlord", "Config Not Found : SERVER");
            throw new IllegalArgumentException("Config Not Found : SERVER");
        }
    }

    /**
     * Always returns a non-null string for the bridge. It is "" when no location is known, when
     * the city code is negative, or when serialization yields null.
     */
    public static String getUserLocation() {
        GEOInfo geo = GEOUtils.getLatestLocation(s_instance);
        String ret = "";
        if (geo != null && geo.getCityCode() >= 0) {
            ret = geo.toJSONStr();
            if (ret == null) {
                ret = "";
            }
        }
        return ret;
    }

    @Override
    protected String getCustomerServiceQQ() {
        // optString returns the base class value when SERVICE_QUEST is absent from the config.
        return ConfigManager.getConfig(this).optString("SERVICE_QQ", super.getCustomerServiceQQ());
    }

    @Override
    protected String getCustomerServiceTel() {
        return ConfigManager.getConfig(this).optString("SERVICE_TEL", super.getCustomerServiceTel());
    }

    public static void share(String type, String title, String text, String imgFile, String link) {
        AccountManager.getInstance().share(type, title, text, imgFile, link);
    }

    public static int getCurrentCarrier() {
        return MobileNetworkOperators.getCurrentCarrier();
    }

    public static int isPaymentGatewayAvailable(int gwId) {
        // The Lua bridge takes ints, so the boolean becomes 1 or 0 and is logged with the gateway
        // id.
        boolean result = PaymentManager.getInstance().isGatewayAvailable(gwId);
        Log.d("Landlord", "Check Availablity for Gateway : " + gwId + " => " + (result ? 1 : 0));
        return result ? 1 : 0;
    }

    /**
     * Sends the same sign-in to three places: analytics gets the id and level, push gets the CPID,
     * id and level, and the account SDK gets every field.
     */
    public static void callExtendInfoSubmit(String id, String nickname, String title, String level, String vipLevel, String balance) {
        AnalyticsManager.getInstance().onAccountSignIn(id, level);
        PushManager.getInstance().setUserInfo(s_instance, getCPID(), id, level);
        AccountManager.getInstance().callExtendInfoSubmit((GameActivity) s_instance, id, nickname, title, level, vipLevel, balance);
    }

    @Override
    protected boolean isMoreGamesEnabled() {
        return AccountManager.getInstance().isMoreGamesEnabled();
    }

    public static void viewMoreGames() {
        // The more-games screen is opened on the UI thread, because this entry point can be called
        // from the GL thread.
        s_instance.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AccountManager.getInstance().viewMoreGames((GameActivity) s_instance);
            }
        });
    }

    public static void logEvent(String eventId) {
        AnalyticsManager.getInstance().onEvent(s_instance, eventId);
    }

    public static void logEventWithParam(String eventId, String param) {
        AnalyticsManager.getInstance().onEvent(s_instance, eventId, param);
    }

    public static void logRewards(String item, int num, float price, int trigger) {
        AnalyticsManager.getInstance().bonus(s_instance, item, num, price, trigger);
    }

    public static void logItemUse(String item, int number, float price) {
        AnalyticsManager.getInstance().use(s_instance, item, number, price);
    }

    public static void logItemBuy(String item, int number, float price) {
        AnalyticsManager.getInstance().buy(s_instance, item, number, price);
    }

    public static void logStartLevelEvent(String levelId) {
        AnalyticsManager.getInstance().startLevel(s_instance, levelId);
    }

    public static void logFinishLevelEvent(String levelId) {
        AnalyticsManager.getInstance().finishLevel(s_instance, levelId);
    }

    public static void logFailLevelEvent(String levelId) {
        AnalyticsManager.getInstance().failLevel(s_instance, levelId);
    }

    /**
     * Compares milliseconds since the UI was hidden with sec × 1000, strictly. With sec = 600, it
     * turns true only once more than 600000 ms have passed since TRIM_MEMORY_UI_HIDDEN. It is
     * false whenever the UI is visible.
     */
    public boolean hasHideForSeconds(int sec) {
        if (mUIHidden) {
            long hiddenTime = System.currentTimeMillis() - mUIHiddenTimeStamp;
            Log.w("Landlord", "UI HIDDEN TIME => " + (hiddenTime / 1000));
            if (hiddenTime > (sec * 1000)) {
                return true;
            }
        }
        return false;
    }

    private void closeConnections() {
        // Posted to the GL thread because Lua state lives there. The following sleep gives the
        // call time to run but does not wait for it to finish.
        runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("closeConnections", "1");
            }
        });
        try {
            Thread.sleep(100);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        Log.w("Landlord", "onTrimMemory => " + level);
        // UI_HIDDEN only records the time. Among the standard levels, only MODERATE and COMPLETE
        // are at or above TRIM_MEMORY_MODERATE, so BACKGROUND never triggers the kill.
        if (level == ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN) {
            mUIHidden = true;
            mUIHiddenTimeStamp = System.currentTimeMillis();
            Log.w("Landlord", "UI HIDDEN => " + mUIHiddenTimeStamp);
        } else if (level >= ComponentCallbacks2.TRIM_MEMORY_MODERATE && hasHideForSeconds(600)) {
            Log.w("Landlord", "onTrimMemory => Force Exit In Background.");
            // Killing the process skips finish and onDestroy, so no manager teardown runs on this
            // path.
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }

    public static int showFloatingAd(int providerId) {
        // All the ad show and hide methods below follow this pattern: -9 when no Activity exists,
        // otherwise whatever ADManager returns.
        return s_instance == null ? -9 : ADManager.getInstance().showFloatingAd((GameActivity) s_instance, providerId);
    }

    public static int hideFloatingAd(int providerId) {
        return s_instance == null ? -9 : ADManager.getInstance().hideFloatingAd((GameActivity) s_instance, providerId);
    }

    public static String getBannerAdSize(int providerId) {
        if (s_instance == null) {
            return "";
        } else {
            // null from the ad manager becomes "", so Lua always receives a string.
            String ret = ADManager.getInstance().getBannerAdSize((GameActivity) s_instance, providerId);
            if (ret == null) {
                ret = "";
            }
            return ret;
        }
    }

    public static int showBannerAd(int providerId, int size, int gravity, int x, int y) {
        return s_instance == null ? -9 : ADManager.getInstance().showBannerAd((GameActivity) s_instance, providerId, size, gravity, x, y);
    }

    public static int hideBannerAd(int providerId) {
        return s_instance == null ? -9 : ADManager.getInstance().hideBannerAd((GameActivity) s_instance, providerId);
    }

    public static int showInterstitialAd(int providerId) {
        return s_instance == null ? -9 : ADManager.getInstance().showInterstitialAd((GameActivity) s_instance, providerId);
    }

    public static int hideInterstitialAd(int providerId) {
        return s_instance == null ? -9 : ADManager.getInstance().hideInterstitialAd((GameActivity) s_instance, providerId);
    }

    public static int showRewardAd(int providerId) {
        return s_instance == null ? -9 : ADManager.getInstance().showRewardAd((GameActivity) s_instance, providerId);
    }

    public static int hideRewardAd(int providerId) {
        return s_instance == null ? -9 : ADManager.getInstance().hideRewardAd((GameActivity) s_instance, providerId);
    }

    public static int isAdAvailable(int providerId, int adType) {
        int ret = -9;
        if (s_instance != null) {
            ret = ADManager.getInstance().isAdAvailable((GameActivity) s_instance, providerId, adType);
            Log.d("Landlord", "isAdAvailable => " + adType + " : " + ret);
        }
        return ret;
    }

    public static int initAd(String config) {
        int ret = -9;
        if (s_instance != null) {
            // The raw ad config is logged only in debug builds.
            if (IS_DEBUG_MODE) {
                Log.d("Landlord", "AdConfig => " + config);
            }
            ret = ADManager.getInstance().initAd((GameActivity) s_instance, config);
        }
        return ret;
    }

    private RelativeLayout adLayout = null;

    /**
     * Created lazily on first call and added to mFrameLayout once. Later calls reuse the same
     * full-screen transparent layer, so ads share one container.
     */
    public RelativeLayout getAdLayout() {
        if (adLayout != null) {
            return adLayout;
        } else {
            adLayout = new RelativeLayout(this);
            adLayout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
            adLayout.setBackgroundColor(Color.TRANSPARENT);
            mFrameLayout.addView(adLayout);
            return adLayout;
        }
    }

    final IPaymentCallback paymentCallback = new IPaymentCallback() {

        @Override
        public void onFinished(final int result, final int paymentGateway, final OrderInfo orderInfo) {
            // A web order with a callback gets {"order_id", "code"} completed on the UI thread.
            // Errors are logged, not rethrown. A web order without a callback falls through to the
            // Lua path below.
            if (orderInfo.isWebOrder && orderInfo.webPaymentCallback != null) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            JSONObject json = new JSONObject();
                            json.put("order_id", orderInfo.orderId);
                            json.put("code", result);
                            orderInfo.webPaymentCallback.complete(json.toString());
                        } catch (Throwable tr) {
                            Log.e("Landlord", "WebPayment Callback Error => " + tr.getMessage(), tr);
                            tr.printStackTrace();
                        }
                    }
                });
            } else {
                // This runs on whatever thread the payment manager reports from. onPaymentCallback
                // itself does not switch threads.
                onPaymentCallback(result, paymentGateway, orderInfo);
            }
        }

    };

    /**
     * Created lazily by getRealNameManager, so one instance is shared by every check.
     */
    private RealNameManager realNameManager = null;

    private boolean isNeedCheckRealName = false;

    public boolean needCheckRealName() {
        return isNeedCheckRealName;
    }

    public RealNameManager getRealNameManager() {
        if (realNameManager == null) {
            realNameManager = new RealNameManager();
        }
        return realNameManager;
    }

    /**
     * isCheck == 1 means true, and any other value means false. Once set, isNeedCheckRealName
     * stays true, since nothing in this class clears it.
     */
    public static void checkRealNameBindingStatus(String ids, int isCheck) {
        // The call is dropped when no Activity exists. The flag is set before the manager is
        // called, so needCheckRealName is already true while the check runs.
        if (s_instance != null) {
            GameActivity activity = (GameActivity) s_instance;
            activity.isNeedCheckRealName = true;
            activity.getRealNameManager()
                    .checkRealNameBindingStatus(ids, isCheck == 1);
        }
    }

    public static void queryOrder(String gameOrderId) {
        PaymentManager.getInstance().queryOrder(gameOrderId);
    }

    public void orderQueryCallback(String orderInfo) {
        Log.d("Landlord", "Order Query Callback => " + orderInfo);
        try {
            // Parsing and reserializing checks that the payload is JSON, though key order or
            // spacing may change. Invalid input is logged and never reaches Lua.
            final JSONObject json = new JSONObject(orderInfo);
            final String data = json.toString();
            s_instance.runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("QueryOrderCallback", data);
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public static int checkPayCode(String payCode) {
        return PaymentManager.getInstance().checkPayCode(payCode);
    }

    public static int checkForUpdate(String updateUri) {
        Log.d("Landlord", "Checking for Update => [" + updateUri + "]");
        // The update URI is stored as a user tag before the OTA check runs.
        Utils.saveUserTag(s_instance, updateUri);
        return OTAManager.getInstance().checkForUpdate((GameActivity) s_instance, updateUri);
    }

    public int openWebView(String url, int closeLevel) {
        // Returns -1 when the game WebView is disabled. Otherwise it returns the manager's result
        // for the new view, which is placed in mFrameLayout.
        if (!WebViewManager.getInstance().isEnabled()) {
            Log.e("Landlord", "GameWebView Disabled.");
            return -1;
        }
        return WebViewManager.getInstance().createGameWebView(this, mFrameLayout, closeLevel, url);
    }

    /**
     * @param level 小于等于0时关闭全部WebView, 否则关闭指定的WebView
     */
    public void closeWebView(int level) {
        if (!WebViewManager.getInstance().isEnabled()) {
            Log.e("Landlord", "GameWebView Disabled.");
            return;
        }
        if (level <= 0) {
            WebViewManager.getInstance().removeAllGameWebViews(this);
        } else {
            WebViewManager.getInstance().removeGameWebView(this, level);
        }
    }

    /**
     * 返回执行结果状态: -1 无效，1 已提交初始化
     */
    public static int initGameWebView() {
        if (s_instance == null) {
            return -1;
        } else {
            // Returns 1 as soon as initialization is posted to the UI thread, not when it
            // completes. It initializes with the application context.
            s_instance.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    WebViewManager.getInstance().init(GameApplication.getInstance());
                }
            });
            return 1;

        }
    }

    /**
     * 返回执行结果状态: -1 无效，1 开启, 0 不开启
     */
    public static int isGameWebViewEnabled() {
        // Returns -1 without an Activity, 1 when enabled and 0 when disabled.
        return s_instance == null ? -1 : WebViewManager.getInstance().isEnabled() ? 1 : 0;
    }

    public static int launchWebView(String url, int closeLevel) {
        // -1 can mean either that no Activity exists or, through openWebView, that WebViews are
        // disabled.
        return s_instance == null ? -1 : ((GameActivity) s_instance).openWebView(url, closeLevel);
    }

    public static void removeWebView(int level) {
        if (s_instance != null) {
            ((GameActivity) s_instance).closeWebView(level);
        }
    }

    public static void addSearchPathToWebViewCache(String searchPath) {
        Log.d("Landlord", "addSearchPathToWebViewCache => " + searchPath);
        // The three search-path methods change the manager's static cache paths and do not need an
        // Activity.
        WebViewManager.getInstance().addPathToStaticCache(searchPath);
    }

    public static void removeSearchPathFromWebViewCache(String searchPath) {
        Log.d("Landlord", "removeSearchPathFromWebViewCache => " + searchPath);
        WebViewManager.getInstance().removePathFromStaticCache(searchPath);
    }

    public static void clearWebViewSearchPath() {
        Log.d("Landlord", "clearWebViewSearchPath");
        WebViewManager.getInstance().clearStaticCachePath();
    }

    /**
     * 清除所有WebView缓存
     */
    public static void clearWebCache() {
        if (s_instance != null) {
            s_instance.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // The manager's own cache is cleared only when caching is enabled. The
                        // throwaway WebView then clears the app-wide WebView cache, disk files
                        // included, and is destroyed at once.
                        if (WebViewManager.getInstance().isCacheEnabled()) {
                            WebViewManager.getInstance().clearCache();
                        }
                        WebView content = new WebView(s_instance);
                        content.clearCache(true);
                        content.destroy();
                    } catch (Throwable tr) {
                        Log.e("Landlord", "clearWebCache error => " + tr.getMessage(), tr);
                    }
                }
            });
        }
    }

    public static int isFeedbackEnabled() {
        // Returns -1 without an Activity, otherwise 1 or 0 from the feedback manager.
        return s_instance == null ? -1 : FeedbackManager.getInstance().isEnabled() ? 1 : 0;

    }

    public static int launchFeedback(String userId, String uname, String mid, String roomId) {
        return s_instance == null ? -1 : FeedbackManager.getInstance().launchFeedback((GameActivity) s_instance, userId, uname, mid, roomId);
    }

    public static int getFeedbackUnreadCount() {
        return s_instance == null ? -1 : FeedbackManager.getInstance().getUnreadMessageCount((GameActivity) s_instance);
    }

    public static void updateFeedbackUnreadCount(int hasUnread) {
        // Forwards the count to Lua as a string, for example 3 becomes "3".
        callLuaGlobalFunction("updateFeedbackUnreadCount", String.valueOf(hasUnread));
    }

    public static int checkForChannelUpdate()  {
        if (s_instance == null) {
            return -1;
        }
        // Returns 1 once the channel update check is requested. The outcome is not reported here.
        AccountManager.getInstance().checkForUpdate((GameActivity) s_instance);
        return 1;
    }

    /**
     * 下载APP 并安装
     *
     * @param downUrl       下载地址
     * @param localFileName 本地文件名
     * @param md5           下载文件的MD5
     * @param needCallback  是否需要回调， 1 设置回调, 0 不需要设置
     * @return -1 调用无效， 否则为下载结果
     */
    public static int downloadAndInstallApp(String downUrl, final String localFileName, String md5, int needCallback) {
        // -1 means no Activity or an empty URL or file name. md5 is passed through unchecked.
        if (s_instance == null || TextUtils.isEmpty(downUrl) || TextUtils.isEmpty(localFileName)) {
            return -1;
        }
        // A listener is built only when needCallback is 1. Its Lua argument is "file,code" with
        // ",ext" added when ext is non-empty, for example "game.apk,2,info" or "game.apk,2".
        ISimpleEventListener eventListener = needCallback != 1 ? null : new ISimpleEventListener() {
            @Override
            public void onEvent(int code, String ext) {
                String callbackParam = localFileName + "," + String.valueOf(code);
                if (!TextUtils.isEmpty(ext)) {
                    callbackParam += "," + ext;
                }
                callLuaGlobalFunction("downloadAndInstallAppCallback", callbackParam);
            }
        };
        return DownloadHelper.downloadAndInstallApp((GameActivity) s_instance, downUrl, localFileName, md5, eventListener);
    }

    /**
     * 安装APP
     *
     * @param path        安装包路径
     * @return -1 无效， 1成功， 0失败
     */
    public static int installApp(String path) {
        // -1 for no Activity or an empty path. Otherwise 1 or 0 reflects the boolean from
        // installApk.
        return (s_instance == null || TextUtils.isEmpty(path)) ? -1 : ApkUtils.installApk(s_instance, path) ? 1 : 0;
    }

    /**
     * 卸载App
     *
     * @param packageName 包名
     * @return - 1 无效, 1 成功, 0 失败
     */
    public static int unInstallApp(String packageName) {
        return (s_instance == null || TextUtils.isEmpty(packageName)) ? -1 :  ApkUtils.unInstallApp(s_instance, packageName) ? 1 : 0;
    }
}
