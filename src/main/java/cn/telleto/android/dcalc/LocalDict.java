/*
 * Loads the native dcalc library when the class is initialized, logging any load error, and
 * exposes one native call that converts a dictionary file.
 */
package cn.telleto.android.dcalc;

import android.util.Log;

public class LocalDict {
	private static final String TAG = "LocalDict";

    static {
        try {
            System.loadLibrary("dcalc");
        } catch (Error e) {
            Log.e(TAG, e.toString());
        }
    }

	/**
	 * 下载的加密词库转换为本地词库文件
	 */
	public static native boolean cryptDict2CDB(String srcPath, String dstPath);
}
