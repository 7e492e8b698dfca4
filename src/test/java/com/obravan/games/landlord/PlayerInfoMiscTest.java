/*
 * Tests of the static GameActivity helpers that Lua calls for player info, analytics, real-name
 * checks, location, carrier, sharing and config-driven getters. Each test launches the game, calls
 * a helper and checks where the effect lands: the GAME_ANALYTICS log lines, saved push
 * preferences, HMSAgent, Lua, or started intents. The analytics sign-in, the test server's sets,
 * the geocoder list and the shared config object persist between tests, so each test that changes
 * them restores them in a finally block.
 */
package com.obravan.games.landlord;

import static com.obravan.app.GameActivity.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.telephony.TelephonyManager;

import com.huawei.android.hms.agent.HMSAgent;
import com.obravan.config.ConfigManager;
import com.obravan.plugins.analytics.AnalyticsManager;
import com.obravan.sdk.common.utils.Utils;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class PlayerInfoMiscTest extends GameTestBase {

    @Test
    public void playerInfoGoesToAnalyticsPushAndHuawei() {
        AppActivity activity = launch();
        try {
            // Here 42 is the user id and 12 the level, as the checks below show.
            callExtendInfoSubmit("42", "Tom", "Lord", "12", "3", "900");
            assertTrue(analytics().endsWith("signIn => 42, 12 | uid=42, level=12\n"));
            // The push alias joins the channel id 18000001 and the uid 42, giving "18000001_42".
            // The tag is built from the level, giving "level_12".
            assertEquals("18000001_42", Utils.readPreference(activity, "push", "alias"));
            assertEquals("level_12", Utils.readPreference(activity, "push", "tags"));
            assertEquals("level12 42", HMSAgent.lastPlayerInfo.rank + " " + HMSAgent.lastPlayerInfo.role);
        } finally {
            HMSAgent.lastPlayerInfo = null;
            // Signing analytics out with nulls stops later log lines from carrying this uid and
            // level.
            AnalyticsManager.getInstance().onAccountSignIn(null, null);
        }
    }

    @Test
    public void analyticsEventsWriteOneLineEach() {
        launch();
        // After this sign-in, each analytics line ends with " | uid=42, level=12".
        callExtendInfoSubmit("42", "Tom", "Lord", "12", "3", "900");
        try {
            logEvent("open");
            logEventWithParam("ad", "qq");
            logRewards("gold", 5, 1.5f, 2);
            logItemUse("bomb", 1, 2f);
            logItemBuy("card", 3, 6f);
            logStartLevelEvent("L1");
            logFinishLevelEvent("L1");
            logFailLevelEvent("L2");
            String u = " | uid=42, level=12\n", logged = analytics();
            // endsWith ignores earlier log lines, and each event must be exactly one line in call
            // order. Float arguments print in Java's float form, so 1.5f gives 1.5 and 2f gives
            // 2.0, while ints print plainly.
            assertTrue(logged, logged.endsWith("signIn => 42, 12" + u + "event => open" + u + "event => ad, qq" + u
                    + "bonus => gold, 5, 1.5, 2" + u + "use => bomb, 1, 2.0" + u + "buy => card, 3, 6.0" + u
                    + "startLevel => L1" + u + "finishLevel => L1" + u + "failLevel => L2" + u));
        } finally {
            AnalyticsManager.getInstance().onAccountSignIn(null, null);
        }
    }

    @Test
    public void realNameCheckAnswersToLua() throws Exception {
        AppActivity activity = launch();
        // Only 1001 counts as bound on the test server. The set is shared, so it is cleared
        // afterwards.
        server.realNameBound.add("1001");
        try {
            // The ids are comma-separated. The second argument is echoed as "check" in the Lua
            // answer and switches needCheckRealName on when it is 1.
            checkRealNameBindingStatus("1001,1002", 1);
            assertTrue(activity.needCheckRealName());
            // Each id asked for comes back in order with bound 1 or 0.
            waitFor(() -> lua().contains("global realNameCallback <= {\"rc\":0,\"check\":1,\"result\":"
                    + "[{\"id\":\"1001\",\"bound\":1},{\"id\":\"1002\",\"bound\":0}]}"));
            checkRealNameBindingStatus("1001", 0);
            waitFor(() -> lua().contains("global realNameCallback <= {\"rc\":0,\"check\":0,\"result\":"
                    + "[{\"id\":\"1001\",\"bound\":1}]}"));
        } finally {
            server.realNameBound.clear();
        }
    }

    @Test
    @Config(shadows = PlayerInfoMiscTest.CityGeocoder.class)
    public void userLocationCarriesItsCityCode() {
        AppActivity activity = launch();
        // With no last known location, the result is an empty string.
        assertEquals("", getUserLocation());
        Location location = new Location("gps");
        location.setLatitude(31.25);
        location.setLongitude(121.5);
        shadowOf(activity.getSystemService(LocationManager.class)).setLastKnownLocation("gps", location);
        Address address = new Address(Locale.CHINA);
        address.setLocality("Shanghai");
        CityGeocoder.addresses.add(address);
        try {
            // With a city but no postal code, the location is still reported as empty.
            assertEquals("", getUserLocation());
            address.setPostalCode("200000");
            // Once the address has a postal code, it appears as the number cityCode next to the
            // coordinates and city.
            assertEquals("{\"lat\":31.25,\"lng\":121.5,\"city\":\"Shanghai\",\"cityCode\":200000}", getUserLocation());
        } finally {
            CityGeocoder.addresses.clear();
        }
    }

    @Test
    public void carrierFollowsTheSimOperator() {
        AppActivity activity = launch();
        String[] operators = {"46000", "46001", "46003", "310260", "", null};
        // The carriers for 46000, 46001 and 46003 are 1, 2 and 3. Any other code, including a
        // foreign one, an empty string or null, gives 0.
        int[] carriers = {1, 2, 3, 0, 0, 0};
        for (int i = 0; i < operators.length; i++) {
            shadowOf(activity.getSystemService(TelephonyManager.class)).setSimOperator(operators[i]);
            assertEquals(operators[i], carriers[i], getCurrentCarrier());
        }
    }

    @Test
    public void shareStartsTheShareSheet() throws Exception {
        AppActivity activity = launch();
        File image = new File(activity.getFilesDir(), "shot.png");
        image.createNewFile();
        share("1", "Win", "I won", image.getPath(), "http://127.0.0.1/l");
        Intent send = shared(activity);
        assertEquals("Win", send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("I won http://127.0.0.1/l", send.getStringExtra(Intent.EXTRA_TEXT));
        // The image path is exposed through the app's file provider as a content URI under files/,
        // and the link is appended to the text after a space.
        assertEquals("content://com.obravan.games.landlord.obravan.gamefileprovider/files/shot.png",
                String.valueOf(send.getParcelableExtra(Intent.EXTRA_STREAM)));
        // Without an image or link, the text is sent alone and no stream is attached.
        share("1", "Win", "I won", "", "");
        send = shared(activity);
        assertEquals("I won", send.getStringExtra(Intent.EXTRA_TEXT));
        assertNull(send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void moreGamesAndLuaGettersFollowTheConfig() throws Exception {
        AppActivity activity = launch();
        assertEquals("18000001", luaGetCurrentChannelID());
        assertEquals(2, luaGetCurrentPayConfirmMode());
        assertEquals(1, luaSupportOnlinePayment());
        assertEquals(0, luaSupportSmsPayment());
        assertEquals("800800800", luaGetCustomerServiceQQ());
        assertEquals("400-800-8000", luaGetCustomerServiceTel());
        assertEquals(1, luaIsMoreGamesEnabled());
        viewMoreGames();
        idle();
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("http://127.0.0.1:18765/files/more.html", view.getDataString());
        // Getters read this same config object, so removing keys from it changes their answers
        // until the finally block puts the keys back.
        JSONObject config = ConfigManager.getConfig(activity);
        Object more = config.remove("MORE_GAMES"), qq = config.remove("SERVICE_QQ"), tel = config.remove("SERVICE_TEL");
        try {
            assertEquals(0, luaIsMoreGamesEnabled());
            viewMoreGames();
            idle();
            // With MORE_GAMES gone, viewMoreGames starts nothing.
            assertNull(shadowOf(activity).getNextStartedActivity());
            assertEquals("", luaGetCustomerServiceQQ());
            assertEquals("", luaGetCustomerServiceTel());
        } finally {
            config.put("MORE_GAMES", more).put("SERVICE_QQ", qq).put("SERVICE_TEL", tel);
        }
    }

    private static Intent shared(AppActivity activity) {
        // Sharing starts a chooser. The send intent is nested inside it as EXTRA_INTENT.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    private static String analytics() {
        StringBuilder lines = new StringBuilder();
        // Only lines under the GAME_ANALYTICS tag are kept, one per line.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("GAME_ANALYTICS")) {
            lines.append(item.msg).append('\n');
        }
        return lines.toString();
    }

    @Implements(Geocoder.class)
    public static class CityGeocoder {
        static final List<Address> addresses = new ArrayList<>();

        @Implementation
        protected List<Address> getFromLocation(double lat, double lng, int max) {
            return addresses;
        }
    }
}
