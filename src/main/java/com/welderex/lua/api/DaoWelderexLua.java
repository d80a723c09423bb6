package com.welderex.lua.api;

import cn.telleto.android.digitize.html.HtmlLuaObject;

import java.util.ArrayList;

/**
 * Every call takes Lua source text and returns its result as a String.
 */
public interface DaoWelderexLua {
    public String executeLua(String script);

    public String executeLuaFunction(String script, String functionName, HtmlLuaObject htmlLuaObject);

    public String executeLuaFunction(String script, String functionName, ArrayList<HtmlLuaObject> htmlLuaObjects);
}
