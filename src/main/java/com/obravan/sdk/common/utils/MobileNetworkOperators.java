/*
 * Maps the SIM operator code from the telephony service to one of four carrier constants by exact
 * string match.
 */
package com.obravan.sdk.common.utils;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.obravan.app.GameApplication;

public class MobileNetworkOperators {
    public static final int OTHER = 0;
    public static final int CHINA_MOBILE = 1;
    public static final int CHINA_UNICOM = 2;
    public static final int CHINA_TELECOM = 3;

    /**
     * SIM卡运营商(MCC+MNC): 1 中国移动, 2 中国联通, 3 中国电信, 0 其他或无SIM卡
     */
    public static int getCurrentCarrier() {
        // Gets the service through GameApplication.getInstance() rather than a passed Context, so
        // the application singleton must be available first.
        TelephonyManager tm = (TelephonyManager) GameApplication.getInstance().getSystemService(Context.TELEPHONY_SERVICE);
        String op = tm == null ? null : tm.getSimOperator();
        // A null manager or operator returns OTHER. An empty operator string matches no list below
        // and also ends as OTHER.
        if (op == null) {
            return OTHER;
        }
        if (op.equals("46000") || op.equals("46002") || op.equals("46004") || op.equals("46007") || op.equals("46008")) {
            return CHINA_MOBILE;
        }
        if (op.equals("46001") || op.equals("46006") || op.equals("46009")) {
            return CHINA_UNICOM;
        }
        if (op.equals("46003") || op.equals("46005") || op.equals("46011")) {
            return CHINA_TELECOM;
        }
        return OTHER;
    }
}
