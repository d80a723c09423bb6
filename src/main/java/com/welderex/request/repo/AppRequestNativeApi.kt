/*
 * Loads hdapplib once, on first use, and exposes its two native string getters as static methods.
 * A load failure is swallowed without logging.
 */
package com.welderex.request.repo

import kotlin.jvm.JvmStatic

object AppRequestNativeApi {

    init {
        try {
            System.loadLibrary("hdapplib")
        } catch (ex: Throwable) {
        }
    }

    private external fun getapkid(): String

    private external fun getsoftid(): String

    @JvmStatic
    fun getApkId(): String {
        return getapkid()
    }

    @JvmStatic
    fun getSoftId(): String {
        return getsoftid()
    }
}
