/*
 * Checks that launching through the splash screen sets up the runtime. That covers BaseGame's
 * instance, server hosts on the local test server, each ad provider, the account SDK and payment
 * gateway 33. It also checks that a config missing SERVER makes activity creation throw.
 */
package com.obravan.games.landlord;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.obravan.account.provider.HuaweiAccountProvider;
import com.obravan.app.BaseGame;
import com.obravan.app.GameApplication;
import com.obravan.config.ConfigManager;
import com.obravan.net.Hosts;
import com.obravan.payment.PaymentManager;
import com.obravan.plugins.ad.ADManager;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

public class AppStartTest extends GameTestBase {

    @Test
    public void startsFromLauncherWithEveryManagerLoaded() {
        AppActivity activity = launch();

        assertTrue(BaseGame.s_instance == activity);
        // Every host points at the test server on port 18765 that GameTestBase starts before the
        // class.
        assertEquals("http://127.0.0.1:18765/api", Hosts.API_SERVER);
        assertEquals("http://127.0.0.1:18765/pay", Hosts.PAY_SERVER);
        assertEquals("http://127.0.0.1:18765/game", Hosts.GAME_SERVER);
        assertEquals("http://127.0.0.1:18765/files/patch", Hosts.PATCH_SERVER);
        assertEquals("http://127.0.0.1:18765/api/avatar", Hosts.AVATAR_UPLOAD_URL);
        // Doumob 1, QQ 3, TT 11 and MBX 12 are loaded (an unknown id gives -2).
        for (int id : new int[]{1, 3, 11, 12}) {
            assertTrue("provider " + id, ADManager.getInstance().isAdAvailable(activity, id, 4) != -2);
        }
        // An id that no provider claims gives -2, the value the loop above rules out.
        assertEquals(-2, ADManager.getInstance().isAdAvailable(activity, 99, 4));
        assertTrue(HuaweiAccountProvider.SDK_INITED);
        assertTrue(PaymentManager.getInstance().isGatewayAvailable(33));
    }

    @Test
    public void configWithoutServerFailsTheActivity() throws Exception {
        JSONObject config = ConfigManager.getConfig(GameApplication.getInstance());
        // The key is removed from the loaded config object and put back in finally, so later tests
        // get a full config.
        Object servers = config.remove("SERVER");
        try {
            Robolectric.buildActivity(AppActivity.class).setup();
            fail("created without SERVER");
        } catch (IllegalArgumentException ex) {
            assertEquals("Config Not Found : SERVER", ex.getMessage());
        } finally {
            config.put("SERVER", servers);
        }
    }
}
