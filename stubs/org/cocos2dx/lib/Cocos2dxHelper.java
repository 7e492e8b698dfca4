// Stand-in for the Cocos2d-x engine's Cocos2dxHelper: only terminateProcess, which kills this process.
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxHelper {
    public static void terminateProcess() {
        Log.d("Cocos2dx", "terminateProcess");
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}
