/*
 * Hands the result to Lua as a decimal string, for example 1 as "1", then releases the function
 * id.
 */
package com.selsato;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;

/* 把对话框的结果交给Lua回调函数，调用后释放该函数
 */
public class LuaInJava {
	public static void luaCallback(int luaFunctionId, int result) {
		Cocos2dxLuaJavaBridge.callLuaFunctionWithString(luaFunctionId, String.valueOf(result));
		Cocos2dxLuaJavaBridge.releaseLuaFunction(luaFunctionId);
	}
}
