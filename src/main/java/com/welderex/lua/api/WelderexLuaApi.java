package com.welderex.lua.api;

import android.content.Context;

import com.welderex.lua.listener.OnWelderexLocalFileLoadListener;

import welderex.hub.WelderexLuaFactory;

public class WelderexLuaApi {

    /**
     * Each call asks WelderexLuaFactory for a new instance, using the given loader for local files.
     */
    public static DaoWelderexLua createWelderexLua(Context context, OnWelderexLocalFileLoadListener callback) {
        return WelderexLuaFactory.getInstance().createLua(context, callback);
    }
}
