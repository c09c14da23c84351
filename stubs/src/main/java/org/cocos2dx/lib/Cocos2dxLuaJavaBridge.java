// Stand-in for the Cocos2d-x Lua bridge: prints what Lua would be handed.
package org.cocos2dx.lib;

public class Cocos2dxLuaJavaBridge {
    /**
     * Native calls into Lua in Cocos2d-x; here each only prints and returns 0.
     */
    public static int callLuaFunctionWithString(int luaFunctionId, String value) {
        System.out.println("Lua function " + luaFunctionId + " <- " + value);
        return 0;
    }

    public static int callLuaGlobalFunctionWithString(String luaFunctionName, String value) {
        System.out.println("Lua global " + luaFunctionName + " <- " + value);
        return 0;
    }

    public static int releaseLuaFunction(int luaFunctionId) {
        System.out.println("Lua function " + luaFunctionId + " released");
        return 0;
    }
}
