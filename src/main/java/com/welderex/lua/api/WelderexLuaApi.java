package com.welderex.lua.api;

import android.content.Context;

import com.welderex.lua.listener.OnWelderexLocalFileLoadListener;

import welderex.hub.ml0;

public class WelderexLuaApi {

    /**
     * Each call asks ml0.b() for a new instance, using the given loader for local files.
     */
    public static DaoWelderexLua createWelderexLua(Context context, OnWelderexLocalFileLoadListener callback) {
        return ml0.b().a(context, callback);
    }
}
