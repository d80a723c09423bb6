package com.welderex.lua.listener;

import android.content.Context;

import java.io.InputStream;

public interface OnWelderexLocalFileLoadListener {
    /**
     * The returned stream supplies the content of the file at the given path.
     */
    InputStream onLocalFileLoad(Context context, String globs, String path);
}
