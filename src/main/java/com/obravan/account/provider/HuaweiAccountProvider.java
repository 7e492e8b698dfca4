/*
 * Connects the game to the HMS agent for login, update checks, the float window and player info,
 * and passes HMS login data to server validation through Api.validate. Application create and
 * terminate call init and destroy on the agent. Activity create reads the CONFIG object, hands the
 * app and payment keys to HuaweiGateway, then starts a connection whose result code is stored.
 * checkForUpdate and startLogin proceed only when that code is 0 and otherwise reconnect. A
 * successful login stores the player id, auth sign and timestamp, sets isValidating and calls
 * GameActivity.startValidate(); validateListener clears isValidating and, on error, the login
 * fields.
 */
package com.obravan.account.provider;

import android.text.TextUtils;
import android.util.Log;

import com.obravan.account.AccountProvider;
import com.obravan.app.BaseGame;
import com.obravan.app.GameActivity;
import com.obravan.app.GameApplication;
import com.obravan.net.Api;
import com.obravan.payment.gateway.HuaweiGateway;
import com.obravan.sdk.common.net.ApiRequestListener;
import com.huawei.android.hms.agent.HMSAgent;
import com.huawei.android.hms.agent.common.handler.CheckUpdateHandler;
import com.huawei.android.hms.agent.common.handler.ConnectHandler;
import com.huawei.android.hms.agent.game.handler.LoginHandler;
import com.huawei.android.hms.agent.game.handler.SaveInfoHandler;
import com.huawei.hms.support.api.entity.game.GamePlayerInfo;
import com.huawei.hms.support.api.entity.game.GameUserData;

import org.json.JSONException;
import org.json.JSONObject;

public class HuaweiAccountProvider extends AccountProvider {
    private static final String TAG = "Landlord";

    /**
     * Static, so it is shared across instances; it is set true on a successful HMS login and never
     * reset in this class.
     */
    public static boolean isLogin = false;
    /**
     * Set after HMSAgent.init returns; onApplicationTerminate does not clear it.
     */
    public static boolean SDK_INITED = false;

    /**
     * These three fields hold the startLogin arguments, trimmed and with null turned into empty,
     * and doValidate sends them as they are.
     */
    private String mMemberId = "";
    private String mUserName = "";
    private String mPassword = "";

    private final int mValidateMode = 1;
    /**
     * Holds the player id from the last accepted HMS login, or empty after a failure; it is also
     * compared with new results to spot a repeat login.
     */
    private String mPlayerId = "";
    private String mGameAuthSign = "";
    private String mTimeStamp = "";
    private final String mVMode = "1";

    private String APP_ID = null;
    private String PAY_ID = null;
    private String MER_NAME = null;
    private String NOTIFY_URL = null;
    private String PRI_KEY = null;
    private String PUB_KEY = null;
    /**
     * Stays -1 until the ConnectHandler fires; checkForUpdate and startLogin treat 0 as connected
     * and any other value as a reason to reconnect.
     */
    private int   HMS_CONNECT_RESULT = -1;

    /**
     * True from the moment a login result is handed to validation until validateListener reports
     * success or error; while it is true, further login results do not overwrite the player
     * fields.
     */
    private boolean isValidating = false;

    public HuaweiAccountProvider() { }

    @Override
    public void onApplicationCreate(GameApplication application) {
        super.onApplicationCreate(application);
        HMSAgent.init(application);
        SDK_INITED = true;
    }

    @Override
    public void onApplicationTerminate(GameApplication application) {
        super.onApplicationTerminate(application);
        HMSAgent.destroy();
    }

    @Override
    public void onActivityCreate(final GameActivity activity) {
        super.onActivityCreate(activity);

        try {
            // getString throws JSONException when any of the five required keys is missing, and
            // that becomes an IllegalArgumentException so activity creation fails; only NOTIFY_URL
            // is optional and defaults to empty.
            JSONObject huawei_config = getConfig().getJSONObject("CONFIG");
            APP_ID       = huawei_config.getString("APP_ID");
            PAY_ID       = huawei_config.getString("PAY_ID");
            MER_NAME     = huawei_config.getString("MER_NAME");
            PRI_KEY      = huawei_config.getString("PRI_KEY");
            PUB_KEY      = huawei_config.getString("PUB_KEY");
            NOTIFY_URL   = huawei_config.optString("NOTIFY_URL", "");
            HuaweiGateway.setAppInfo(APP_ID, PAY_ID, MER_NAME, PRI_KEY, PUB_KEY, NOTIFY_URL);
        } catch(JSONException ex) {
            ex.printStackTrace();
            Log.e(TAG, "HUAWEI SDK CONFIG ERROR!!! " + ex.getMessage());
            throw new IllegalArgumentException("HUAWEI SDK CONFIG ERROR!!! " + ex.getMessage());
        }

        // Connects only after the config has loaded; a config error throws before any connection
        // is attempted.
        connectHMS(activity);
    }

    private void connectHMS(final GameActivity activity) {
        // The callback can arrive later, so the code stays -1 until it does, and calls made in
        // between take the not-connected path.
        HMSAgent.connect(activity, new ConnectHandler() {
            @Override
            public void onConnect(int rst) {
                HMS_CONNECT_RESULT = rst;
                Log.d(TAG, "HMS onConnect => " + rst);
            }
        });
    }

    @Override
    public void checkForUpdate(final GameActivity activity) {
        if(HMS_CONNECT_RESULT != 0) {
            Log.e(TAG, "checkForUpdate Fail, HMS not connected => " + HMS_CONNECT_RESULT);
            // The update check is not retried after reconnecting, so it has to be called again
            // once connected.
            connectHMS(activity);
        } else {
            HMSAgent.checkUpdate(activity, new CheckUpdateHandler() {
                @Override
                public void onResult(int rst) {
                    Log.d(TAG, "HMS checkUpdate => " + rst);
                }
            });
        }
    }

    @Override
    public void onActivityResume(GameActivity activity) {
        HMSAgent.Game.showFloatWindow(activity);
    }

    @Override
    public void onActivityPause(GameActivity activity) {
        HMSAgent.Game.hideFloatWindow(activity);
    }

    @Override
    public void doValidate(final GameActivity activity) {
        // Sends whatever the fields hold at call time; after a failed login the player id, sign
        // and timestamp are empty.
        Api.validate(activity.getApplicationContext(), new BaseGame.MyApiRequestListener(validateListener),
                mUserName, mMemberId, mPassword, APP_ID, mValidateMode, mPlayerId, mTimeStamp, mGameAuthSign, mVMode);
    }

    private final ApiRequestListener validateListener = new ApiRequestListener() {
        @Override
        public boolean onSuccess(int act, Object resp) {
            Log.d(TAG, "Huawei Account Validate Success.");
            isValidating = false;
            return false;
        }

        @Override
        public boolean onError(int act, int errCode) {
            Log.d(TAG, "Huawei Account Validate Fail => " + errCode);
            isValidating = false;
            // Clearing the player id also means the next login for the same player is not treated
            // as a repeat.
            mPlayerId = "";
            mGameAuthSign = "";
            mTimeStamp = "";
            return false;
        }
    };

    @Override
    public void startLogin(GameActivity activity, String memberId, String userName, String password, final int mode) {
        Log.d(TAG, "HUAWEI SDK Login => " + mode + " : " + memberId + "," +userName);

        if(HMS_CONNECT_RESULT != 0) {
            Log.e(TAG, "startLogin Fail, HMS not connected => " + HMS_CONNECT_RESULT);
            connectHMS(activity);
            // Reports login error 2 right away, while the new connection is still pending.
            GameActivity.luaCallbackLoginError(2);
            return;
        }

        // Clears the previous result first, so a failed login leaves nothing stale for doValidate.
        mPlayerId = "";
        mGameAuthSign = "";
        mTimeStamp = "";
        mMemberId = (memberId == null) ? "" : memberId.trim();
        mUserName = (userName == null) ? "" : userName.trim();
        mPassword = (password == null) ? "" : password.trim();

        HMSAgent.Game.login(new LoginHandler() {
            @Override
            public void onResult(int rtnCode, GameUserData data) {
                // A result counts as success only with code 0, non-null data and a non-empty
                // player id; anything else takes the error branch.
                if (rtnCode == 0 && data != null
                        && !TextUtils.isEmpty(data.getPlayerId())) {
                    isLogin = true;

                    if(isValidating) {
                        Log.d(TAG, "HUAWEI SDK Login in progress...");
                    } else if(!TextUtils.isEmpty(mPlayerId) && mPlayerId.equals(data.getPlayerId())) {
                        Log.d(TAG, "HUAWEI SDK Repeat Login..." + mPlayerId);
                    } else {
                        mPlayerId = data.getPlayerId();
                        mGameAuthSign = data.getGameAuthSign();
                        mTimeStamp = data.getTs();

                        Log.d(TAG, "HUAWEI LOGIN SUCCESS");
                        Log.d(TAG, "IsAuth => " + data.getIsAuth());
                        Log.d(TAG, "DisplayName => " + data.getDisplayName());
                        Log.d(TAG, "PlayId => " + mPlayerId);
                        // Logs only whether the sign is present, not its value.
                        Log.d(TAG, "AuthSign => " + (TextUtils.isEmpty(mGameAuthSign) ? "" : "***"));
                        Log.d(TAG, "TimeStamp => " + mTimeStamp);

                        // Guards against null from the data getters, so validation gets empty
                        // strings rather than null.
                        mPlayerId = mPlayerId == null ? "" : mPlayerId;
                        mGameAuthSign = mGameAuthSign == null ? "" : mGameAuthSign;
                        mTimeStamp = mTimeStamp == null ? "" : mTimeStamp;

                        // Set before startValidate(), so a login callback that arrives in the
                        // meantime is logged and ignored.
                        isValidating = true;
                        GameActivity.startValidate();
                    }
                } else {
                    Log.e(TAG, "HUAWEI SDK Login failed => " + rtnCode);
                    mPlayerId = "";
                    mGameAuthSign = "";
                    mTimeStamp = "";
                    GameActivity.luaCallbackLoginError(2);
                }
            }

            @Override
            public void onChange() {
                Log.d(TAG, "HUAWEI SDK Account Changed!");
                // An account change is reported as a logout; the stored player fields are left as
                // they are.
                GameActivity.luaCallbackLogout(true);
            }
        }, 1);
    }

    @Override
    public void callExtendInfoSubmit(GameActivity activity, String id, String nickname, String title,
                                     String level, String vipLevel, String balance) {
        GamePlayerInfo playerInfo = new GamePlayerInfo();
        // Area and guild id are fixed to "1"; only the role id and the rank come from the
        // arguments, for example level "5" gives rank "level5".
        playerInfo.area = "1";
        playerInfo.rank = "level" + level; //玩家战力等级
        playerInfo.role = id;              //玩家角色ID
        playerInfo.sociaty = "1";          //玩家所在公会Id
        HMSAgent.Game.savePlayerInfo(playerInfo, new SaveInfoHandler() {
            @Override
            public void onResult(int rtnCode) {
                Log.d(TAG, "HUAWEI Player Info Update => " + rtnCode);
            }
        });
    }
}
