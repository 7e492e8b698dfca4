package com.obravan.net;

/**
 * Server addresses, filled by GameActivity.initHosts from the "SERVER" entry of config.json.
 */
public class Hosts {
    public static String API_SERVER = null;
    public static String PAY_SERVER = null;
    public static String GAME_SERVER = null;
    public static String PATCH_SERVER = null;
    public static String AVATAR_UPLOAD_URL = null;
}
