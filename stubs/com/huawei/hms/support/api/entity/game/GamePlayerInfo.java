// Stand-in for the Huawei HMS game GamePlayerInfo: the player info handed to savePlayerInfo.
package com.huawei.hms.support.api.entity.game;

public class GamePlayerInfo {
    public String area;
    public String rank;
    public String role;
    public String sociaty;
}
