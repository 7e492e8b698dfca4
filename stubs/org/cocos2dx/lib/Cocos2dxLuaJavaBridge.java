// Stand-in for the Cocos2d-x engine's Cocos2dxLuaJavaBridge: the Lua side is not here, so each call
// only logs what would go to Lua (tag "Lua") and returns 0.
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxLuaJavaBridge {
    public static int callLuaGlobalFunctionWithString(String luaFunctionName, String value) {
        Log.i("Lua", "global " + luaFunctionName + " <= " + value);
        return 0;
    }

    public static int callLuaFunctionWithString(int luaFunctionId, String value) {
        Log.i("Lua", "function " + luaFunctionId + " <= " + value);
        return 0;
    }

    public static int releaseLuaFunction(int luaFunctionId) {
        Log.i("Lua", "release " + luaFunctionId);
        return 0;
    }
}
