/*
 * Stand-in for the Cocos2d-x engine's Lua bridge (the engine is not rebuilt): each call into
 * Lua is logged and kept in CALLS, in the order it came, for a reader such as the start or a test.
 */
package org.cocos2dx.lib;

import android.util.Log;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class Cocos2dxLuaJavaBridge {
    public static final List<String> CALLS = new CopyOnWriteArrayList<String>();

    private static void record(String call) {
        Log.i("Cocos2dxLuaJavaBridge", call);
        CALLS.add(call);
    }

    public static int callLuaFunctionWithString(int luaFunctionId, String value) {
        record("callLuaFunctionWithString(" + luaFunctionId + ", " + value + ")");
        // Always 0 here; the engine returns the Lua call's result.
        return 0;
    }

    public static int callLuaGlobalFunctionWithString(String luaFunctionName, String value) {
        record("callLuaGlobalFunctionWithString(" + luaFunctionName + ", " + value + ")");
        return 0;
    }

    public static int releaseLuaFunction(int luaFunctionId) {
        record("releaseLuaFunction(" + luaFunctionId + ")");
        return 0;
    }
}
