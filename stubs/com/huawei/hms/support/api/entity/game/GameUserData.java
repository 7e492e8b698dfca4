// Stand-in for the Huawei HMS game GameUserData: the signed-in player reported by HMSAgent.Game.login.
package com.huawei.hms.support.api.entity.game;

public class GameUserData {
    private String playerId;
    private String displayName;
    private int isAuth;
    private String ts;
    private String gameAuthSign;

    public GameUserData() {
    }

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

    public void setPlayerId(String playerId) {
        this.playerId = playerId;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public int getIsAuth() {
        return isAuth;
    }

    public void setIsAuth(int isAuth) {
        this.isAuth = isAuth;
    }

    public String getTs() {
        return ts;
    }

    public void setTs(String ts) {
        this.ts = ts;
    }

    public String getGameAuthSign() {
        return gameAuthSign;
    }

    public void setGameAuthSign(String gameAuthSign) {
        this.gameAuthSign = gameAuthSign;
    }
}
