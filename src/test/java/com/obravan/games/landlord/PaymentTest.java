/*
 * Robolectric tests of in-game payment: each test launches the game, usually logs in, sets the
 * static HMSAgent billing fields that decide how a payment ends, and checks the answer sent back
 * for a callback id, the text sent to a web page, or the log. The call helper runs one BaseGame
 * entry point and then polls until an answer is recorded under that id. The billing fields, the
 * login flag and Hosts.PAY_SERVER are static and outlive a test, so each test that changes them
 * puts them back afterwards.
 */
package com.obravan.games.landlord;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.huawei.android.hms.agent.HMSAgent;
import com.obravan.account.provider.HuaweiAccountProvider;
import com.obravan.app.BaseGame;
import com.obravan.app.GameActivity;
import com.obravan.app.GameApplication;
import com.obravan.config.ConfigManager;
import com.obravan.net.Hosts;
import com.obravan.payment.gateway.HuaweiGateway;
import com.obravan.web.WebViewManager;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.Base64;
import java.util.Locale;
import java.util.concurrent.Callable;

public class PaymentTest extends GameTestBase {

    /**
     * Runs after every test so that a payment result, signing key or login set by one test cannot
     * leak into the next; with these defaults a plain pay answers -1, as
     * unpaidWrongSignAndCancelAreErrors shows.
     */
    @After
    public void reset() {
        HMSAgent.payResult = 30099;
        HMSAgent.payResultKey = null;
        HuaweiAccountProvider.isLogin = false;
    }

    /**
     * The Runnable only starts the work, and the answer comes later. The helper waits until the
     * answer for fn is non-null and returns it as a string such as "1,A100,gold_6,33" or "-1".
     */
    private static String call(final int fn, Runnable call) throws Exception {
        call.run();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return answer(fn) != null;
            }
        });
        return answer(fn);
    }

    private static String pay(final String orderId, final int gw, int fn) throws Exception {
        return call(fn, new Runnable() {
            public void run() {
                // Always pays amount 6 for product gold_6; the log then shows it as "pay =>
                // <order> 6.00".
                BaseGame.pay(orderId, 6, "10001", "u", "Gold", "t", "gold_6", gw, fn);
            }
        });
    }

    private static String login(final int fn) throws Exception {
        // Lets queued work finish before logging in, so the login answer is not mixed with earlier
        // posts.
        idle();
        return call(fn, new Runnable() {
            public void run() {
                BaseGame.login("", "", "", 1, fn);
            }
        });
    }

    /** The billing stand-in pays and signs with a pair made here; the gateway checks with its public half. */
    private static void payAndSignWithTestKey() throws Exception {
        KeyPairGenerator gen = KeyPairGenerator.getInstance("RSA");
        gen.initialize(1024);
        KeyPair pair = gen.generateKeyPair();
        JSONObject config = accountConfig();
        // Every setting except the fifth comes from the configured account. The fifth slot
        // receives the fresh public key, so only a result signed with the matching private key
        // below can pass.
        HuaweiGateway.setAppInfo(config.getString("APP_ID"), config.getString("PAY_ID"), config.getString("MER_NAME"),
                config.getString("PRI_KEY"), Base64.getEncoder().encodeToString(pair.getPublic().getEncoded()),
                config.getString("NOTIFY_URL"));
        HMSAgent.payResult = 0;
        HMSAgent.payResultKey = Base64.getEncoder().encodeToString(pair.getPrivate().getEncoded());
    }

    private static JSONObject accountConfig() throws Exception {
        return ConfigManager.getConfig(GameApplication.getInstance()).getJSONObject("ACCOUNT").getJSONObject("CONFIG");
    }

    private static String payLog() {
        StringBuilder sb = new StringBuilder();
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            sb.append(item.msg).append('\n');
        }
        return sb.toString();
    }

    @Test
    public void paidSignedResultReachesLua() throws Exception {
        launch();
        login(1);
        payAndSignWithTestKey();
        // The answer reads as code, order id, product and gateway.
        assertEquals("1,A100,gold_6,33", pay("A100", 33, 2));
        Locale locale = Locale.getDefault();
        // German formatting uses a comma as the decimal mark. The log must still show "0.50", so
        // amount formatting cannot follow the default locale. The finally block restores the
        // locale for later tests.
        Locale.setDefault(Locale.GERMANY);
        try {
            assertEquals("1,A101,gold_30,33", call(3, new Runnable() {
                public void run() {
                    BaseGame.fastPay("A101", 0.5, "10001", "u", "Gold", "t", "gold_30", 33, 3);
                }
            }));
        } finally {
            Locale.setDefault(locale);
        }
        String log = payLog();
        assertTrue(log.contains("pay => A100 6.00\n"));
        assertTrue(log.contains("pay => A101 0.50\n"));
        // fastPay is logged with isFastPay=true and carries the user id obtained by the earlier
        // login.
        assertTrue(log.contains("sdkUID=900086000000000001, uname=u, isFastPay=true"));
    }

    @Test
    public void unpaidWrongSignAndCancelAreErrors() throws Exception {
        launch();
        login(1);
        assertEquals("-1", pay("A100", 33, 2));
        HMSAgent.payResult = 0;
        HMSAgent.payResultKey = accountConfig().getString("PRI_KEY");
        // A result marked paid but signed with the configured PRI_KEY rather than the test pair is
        // still rejected.
        assertEquals("-1", pay("A101", 33, 3));
        HMSAgent.payResult = 30000;
        // A payResult of 30000 gives -9, which this test treats as a cancel.
        assertEquals("-9", pay("A102", 33, 4));
    }

    @Test
    public void expiredSessionPaysKeptOrderAfterLogin() throws Exception {
        launch();
        HuaweiAccountProvider.isLogin = false;
        // With the session expired, pay answers nothing directly. It asks Lua to re-login, shows
        // an expired-login toast and keeps the order unpaid until the next login.
        BaseGame.pay("A100", 6, "10001", "u", "Gold", "t", "gold_6", 33, 2);
        idle();
        assertTrue(lua().contains("global forceRelogin <= "));
        assertEquals("用户登录信息已过期，请重新登录。", ShadowToast.getTextOfLatestToast());
        assertFalse(payLog().contains("pay => A100"));
        login(3);
        assertTrue(payLog().contains("pay => A100 6.00"));
        login(4);
        // Splitting around the marker yields one more piece than the number of matches, so 1 means
        // the kept order was paid once and was not paid again on the second login.
        assertEquals(1, payLog().split("pay => A100").length - 1);
    }

    @Test
    public void webPageOrderIsAnsweredOnItsPage() throws Exception {
        AppActivity activity = launch();
        login(1);
        GameActivity.initGameWebView();
        idle();
        GameActivity.launchWebView("http://127.0.0.1:18765/web/shop.html", 1);
        idle();
        ViewGroup game = game(activity);
        // The page just launched is the last child of the game view.
        ShadowWebView page = shadowOf((WebView) game.getChildAt(game.getChildCount() - 1));
        Object gamePay = page.getJavascriptInterface(WebViewManager.JS_PAY_INTERFACE);
        Method pay = gamePay.getClass().getMethod("pay", String.class, double.class, String.class, String.class, int.class);
        // The bridge object's class may not be public, so invoking its public method still needs
        // access enabled.
        pay.setAccessible(true);
        payAndSignWithTestKey();
        // The arguments are order id, amount, product, name and gateway. The result goes to the
        // page's onPayResult as JSON rather than to Lua.
        pay.invoke(gamePay, "W1", 6.0, "gold_6", "Gold", 33);
        idle();
        assertEquals("onPayResult({\"order_id\":\"W1\",\"code\":1})", page.getLastEvaluatedJavascript());
        assertTrue(payLog().contains("pay => W1 6.00\n"));
        pay.invoke(gamePay, "W2", 6.0, "gold_6", "Gold", 99);
        idle();
        // An unknown gateway reaches the page as code 3.
        assertEquals("onPayResult({\"order_id\":\"W2\",\"code\":3})", page.getLastEvaluatedJavascript());
        assertFalse(lua().toString().contains("W1"));
        // Lua's record still holds just one entry and none of it names W1, so the web orders never
        // reached Lua.
        assertEquals(1, lua().size());
        // Level 0 removes every remaining web view, so the next test starts without one.
        GameActivity.removeWebView(0);
        idle();
    }

    @Test
    public void unknownGatewayAndNoNetwork() throws Exception {
        AppActivity activity = launch();
        assertEquals("-1", pay("A100", 99, 2));
        // Clearing the active network makes pay fail with -3 before any gateway is used.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertEquals("-3", pay("A101", 33, 3));
    }

    @Test
    public void queriesForLua() {
        launch();
        assertEquals(1, GameActivity.isPaymentGatewayAvailable(33));
        assertEquals(0, GameActivity.isPaymentGatewayAvailable(99));
        assertEquals(2, BaseGame.luaGetCurrentPayConfirmMode());
        assertEquals(1, BaseGame.luaSupportOnlinePayment());
        assertEquals(0, BaseGame.luaSupportSmsPayment());
        assertEquals(1, GameActivity.checkPayCode("gold_6"));
        assertEquals(0, GameActivity.checkPayCode("gold_99"));
    }

    @Test
    public void orderQueryAnswerReachesLua() throws Exception {
        launch();
        GameActivity.queryOrder("A100");
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // The first query uses the normal pay server, which answers unpaid with rc 0.
                return lua().contains("global QueryOrderCallback <= {\"rc\":0,\"oid\":\"A100\",\"paid\":0}");
            }
        });
        String payServer = Hosts.PAY_SERVER;
        // The server then returns "<html>" for query_order, which is not JSON, so the query fails
        // with -1. That failure only reaches the log.
        Files.write(new File(serverFiles, "query_order").toPath(), "<html>".getBytes());
        Hosts.PAY_SERVER = "http://127.0.0.1:18765/files";
        try {
            GameActivity.queryOrder("A101");
            waitFor(new Callable<Boolean>() {
                public Boolean call() {
                    return payLog().contains("Query Order Error => -1");
                }
            });
            // Flushing queued work before counting shows that the failed query added no Lua call
            // beyond the first.
            idle();
            assertEquals(1, lua().size());
        } finally {
            // PAY_SERVER is static, so it is restored even if the wait fails.
            Hosts.PAY_SERVER = payServer;
        }
    }
}
