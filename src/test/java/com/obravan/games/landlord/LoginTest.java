/*
 * Runs the HMS login path from BaseGame.login to the answer sent back to a numbered Lua function,
 * with each player's signature checked. It covers two players in turn getting distinct uids and
 * the rc codes for no connection, no player or a forged sign. It also covers repeated or
 * overlapping logins, account change as logout, the connection-gated channel update check, the
 * float window and required account config keys. HMSAgent's static player and connectResult set
 * what the SDK reports and are restored in finally.
 */
package com.obravan.games.landlord;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.huawei.android.hms.agent.HMSAgent;
import com.huawei.hms.support.api.entity.game.GameUserData;
import com.obravan.app.BaseGame;
import com.obravan.app.GameActivity;
import com.obravan.app.GameApplication;
import com.obravan.config.ConfigManager;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.security.MessageDigest;
import java.util.Base64;
import java.util.Collections;

public class LoginTest extends GameTestBase {

    @Test
    public void twoPlayersOneAfterTheOtherAreValidatedAndReachLua() throws Exception {
        launch();
        GameUserData one = HMSAgent.player;
        // The second player's sign is Base64 of SHA-256 over the player id followed by ts; a sign
        // not built this way is answered with rc 3 in the next test.
        String ts = String.valueOf(System.currentTimeMillis());
        String id = "900086000000000002";
        String sign = Base64.getEncoder().encodeToString(
                MessageDigest.getInstance("SHA-256").digest((id + ts).getBytes("UTF-8")));
        try {
            // Each answer is JSON whose t_uid is the player id and whose uid becomes
            // BaseGame.s_uid; the two players must get different uids.
            JSONObject first = new JSONObject(login(one, 5));
            assertEquals(one.getPlayerId(), first.getString("t_uid"));
            assertEquals(first.getString("uid"), BaseGame.s_uid);
            assertEquals(one.getPlayerId(), BaseGame.s_thirdUid);
            JSONObject second = new JSONObject(login(new GameUserData(id, "Two", 1, ts, sign), 6));
            assertEquals(id, second.getString("t_uid"));
            assertEquals(second.getString("uid"), BaseGame.s_uid);
            assertEquals(id, BaseGame.s_thirdUid);
            assertNotEquals(first.getString("uid"), second.getString("uid"));
        } finally {
            HMSAgent.player = one;
        }
    }

    @Test
    public void loginErrorsReachLuaAsRc() throws Exception {
        GameUserData one = HMSAgent.player;
        // connectResult 1 makes the connect at launch fail; it is set back to 0 so the connect
        // that a login starts succeeds.
        HMSAgent.connectResult = 1;
        try {
            launch();
            HMSAgent.connectResult = 0;
            // With no connection, login answers rc 2 at once (answer is read without waiting) and
            // starts a connect, which then succeeds.
            BaseGame.login("m", "u", "p", 1, 21);
            assertEquals("{\"rc\":2}", answer(21));
            idle();
            assertTrue(log("HMSAgent").contains("connect => 0"));
            // A null player gives rc 2 and a sign that does not match gives rc 3.
            assertEquals("{\"rc\":2}", login(null, 22));
            GameUserData forged = new GameUserData(one.getPlayerId(), "One", 1, one.getTs(), "forged");
            assertEquals("{\"rc\":3}", login(forged, 23));
            assertTrue(login(one, 24).contains(one.getPlayerId()));
            // A repeat login report from the SDK is only logged; the count of successful
            // validations does not change.
            int validations = Collections.frequency(log("Landlord"), "HUAWEI LOGIN SUCCESS");
            HMSAgent.reportLoginAgain();
            idle();
            assertTrue(log("Landlord").contains("HUAWEI SDK Repeat Login..." + one.getPlayerId()));
            assertEquals(validations, Collections.frequency(log("Landlord"), "HUAWEI LOGIN SUCCESS"));
            // a second answer for the same player while it is validated is dropped
            BaseGame.login("m", "u", "p", 1, 25);
            // The second call with the same fn hits the in-progress check, and Lua function 25
            // gets exactly one answer line.
            BaseGame.login("m", "u", "p", 1, 25);
            waitFor(() -> answer(25) != null);
            idle();
            assertTrue(log("Landlord").contains("HUAWEI SDK Login in progress..."));
            assertEquals(1, Collections.frequency(lua(), "function 25 <= " + answer(25)));
            // startLogin clears the player, so a later login of the same player validates again
            assertTrue(login(one, 26).contains("\"isreg\":0"));
        } finally {
            HMSAgent.connectResult = 0;
            HMSAgent.player = one;
        }
    }

    @Test
    public void accountChangeIsALogoutInLua() throws Exception {
        launch();
        login(HMSAgent.player, 31);
        HMSAgent.changeAccount();
        idle();
        assertTrue(lua().contains("global onLogout <= 1"));
    }

    @Test
    public void channelUpdateCheckRunsOnlyWhenConnected() throws Exception {
        HMSAgent.connectResult = 1;
        try {
            launch();
            HMSAgent.connectResult = 0;
            // The first call returns 1 but only reconnects; checkUpdate runs on the second call,
            // once connected.
            assertEquals(1, GameActivity.checkForChannelUpdate());
            idle();
            assertTrue(log("HMSAgent").contains("connect => 0"));
            assertFalse(log("HMSAgent").contains("checkUpdate"));
            assertEquals(1, GameActivity.checkForChannelUpdate());
            idle();
            assertTrue(log("HMSAgent").contains("checkUpdate"));
        } finally {
            HMSAgent.connectResult = 0;
        }
    }

    @Test
    public void floatWindowShownOnResumeHiddenOnPause() {
        // Builds AppActivity directly, without the splash screen; the float window follows resume
        // and pause.
        ActivityController<AppActivity> app = Robolectric.buildActivity(AppActivity.class).setup();
        assertTrue(HMSAgent.floatWindowShown);
        app.pause();
        assertFalse(HMSAgent.floatWindowShown);
        app.resume();
        assertTrue(HMSAgent.floatWindowShown);
    }

    @Test
    public void missingHuaweiKeyFailsTheActivityButNotifyUrlMayBeAbsent() throws Exception {
        JSONObject config = ConfigManager.getConfig(GameApplication.getInstance())
                .getJSONObject("ACCOUNT").getJSONObject("CONFIG");
        // Without PUB_KEY creation throws an IllegalArgumentException naming it; with PUB_KEY back
        // and NOTIFY_URL still absent creation succeeds. Both keys are restored in finally.
        Object pubKey = config.remove("PUB_KEY");
        Object notifyUrl = config.remove("NOTIFY_URL");
        try {
            try {
                Robolectric.buildActivity(AppActivity.class).setup();
                fail("created without PUB_KEY");
            } catch (IllegalArgumentException ex) {
                assertTrue(ex.getMessage(), ex.getMessage().contains("PUB_KEY"));
            }
            config.put("PUB_KEY", pubKey);
            Robolectric.buildActivity(AppActivity.class).setup();
        } finally {
            config.put("PUB_KEY", pubKey);
            config.put("NOTIFY_URL", notifyUrl);
        }
    }

    /**
     * Sets the player the SDK will report, logs in with a username built from fn and waits, within
     * waitFor's timeout, for Lua function fn to get its answer.
     */
    private static String login(GameUserData player, int fn) throws Exception {
        HMSAgent.player = player;
        BaseGame.login("m" + fn, "user", "pw", 1, fn);
        waitFor(() -> answer(fn) != null);
        return answer(fn);
    }
}
