// Stand-in for the MBX ad SDK's Mbx: init only logs (tag "Mbx").
package com.xyz.android.mbx;

import android.content.Context;
import android.util.Log;

public class Mbx {
    public static void init(Context context) {
        Log.i("Mbx", "init");
    }
}
