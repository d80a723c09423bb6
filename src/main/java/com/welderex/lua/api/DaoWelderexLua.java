package com.welderex.lua.api;

import com.welderex.lua.pojo.HtmlLuaObject;

import java.util.ArrayList;

/**
 * Every call takes Lua source text and returns its result as a String.
 */
public interface DaoWelderexLua {
    public String executeLua(String script);

    public String executeLuaFunction(String script, String functionName, HtmlLuaObject htmlLuaObject);

    public String executeLuaFunction(String script, String functionName, ArrayList<HtmlLuaObject> htmlLuaObjects);
}
