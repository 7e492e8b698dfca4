// Stand-in for the Huawei HMS game GameUserData: the signed-in player reported by HMSAgent.Game.login.
package com.huawei.hms.support.api.entity.game;

public class GameUserData {
    private String playerId;
    private String displayName;
    private int isAuth;
    private String ts;
    private String gameAuthSign;

    public GameUserData(String playerId, String displayName, int isAuth, String ts, String gameAuthSign) {
        this.playerId = playerId;
        this.displayName = displayName;
        this.isAuth = isAuth;
        this.ts = ts;
        this.gameAuthSign = gameAuthSign;
    }

    public String getPlayerId() {
        return playerId;
    }

    public String getDisplayName() {
        return displayName;
    }

    public int getIsAuth() {
        return isAuth;
    }

    public String getTs() {
        return ts;
    }

    public String getGameAuthSign() {
        return gameAuthSign;
    }
}
