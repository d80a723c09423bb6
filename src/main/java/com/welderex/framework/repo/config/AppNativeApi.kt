/*
 * Bridges Kotlin and Java callers to functions in the native hdhublib library. The init block
 * loads the library once, on first access to the object. Each public @JvmStatic method then
 * forwards to exactly one private external function. Strings come back unchanged, while
 * isDebuggerAttached and isTokenValid turn the native Int into a Boolean.
 */
package com.welderex.framework.repo.config

import com.welderex.log.api.WelderexLogApi

/**
 * @name    AppNativeApi
 * @desc    获取c lib中的值;
 */
object AppNativeApi {

    /**
     * Declared above the init block on purpose: initializers and init blocks run in source order,
     * so the lazy delegate must exist before init logs with it.
     */
    private val simpleName by lazy { javaClass.simpleName }

    init {
        kotlin.runCatching {
            WelderexLogApi.nLog("[$simpleName][loadLibrary][hdhublib]") // 初始化实例的时候才会执行static
            // A load failure is caught and only logged, so the object still initializes and later
            // external calls throw UnsatisfiedLinkError instead.
            System.loadLibrary("hdhublib")
        }.onFailure { WelderexLogApi.exception(String(), it) }
    }

    @JvmStatic
    fun isDebuggerAttached(): Boolean {
        val status = isdebuggerattachedbyptrace()
        WelderexLogApi.nLog("[PD] isDebuggerAttachedByPtrace() status=$status")
        // Any positive status counts as attached; zero or a negative value gives false. The status
        // is logged on every call.
        return status > 0
    }

    @JvmStatic
    fun getAliAuthToken(largeOrNormal: Int): String {
        return getaliauthtoken(largeOrNormal)
    }

    /**
     * @param isDebugVersion 表示appkey是否是应用于测试环境中
     */
    @JvmStatic
    fun getAliAppKey(isDebugVersion: Boolean, largeOrVideo: Int = 0): String {
        // The native side takes Int, so true maps to 1 and false to 0. Java callers must pass
        // largeOrVideo, since @JvmStatic without @JvmOverloads exposes only the two-argument form.
        return getaliappkey(if (isDebugVersion) 1 else 0, largeOrVideo)
    }

    @JvmStatic
    fun getDataToken(): String {
        return getdatatoken()
    }

    @JvmStatic
    fun getHonorAppId(index: Int): String {
        return gethonorappid(index)
    }

    @JvmStatic
    fun getHonorCpId(index: Int): String {
        return gethonorcpid(index)
    }

    /**
     * 日志上传token
     */
    @JvmStatic
    fun getLogToken(): String {
        return getlogtoken()
    }

    /**
     * share token
     */
    @JvmStatic
    fun getShareToken(): String {
        return getsharetoken()
    }

    /**
     * zy key ;
     */
    @JvmStatic
    fun getZyKey1Offline(): String {
        return getzykey1offline()
    }

    /**
     * zy key ;
     */
    @JvmStatic
    fun getZyKey1Online(): String {
        return getzykey1online()
    }

    /**
     * zy key ;
     */
    @JvmStatic
    fun getZyKey2Offline(): String {
        return getzykey2offline()
    }

    /**
     * zy key ;
     */
    @JvmStatic
    fun getZyKey2Online(): String {
        return getzykey2online()
    }

    /**
     * zy key ;
     */
    @JvmStatic
    fun getZyKey3Offline(): String {
        return getzykey3offline()
    }

    /**
     * zy key ;
     */
    @JvmStatic
    fun getZyKey3Online(): String {
        return getzykey3online()
    }

    /**
     * 验证token签名是否有效;
     */
    @JvmStatic
    fun isTokenValid(token: String): Boolean {
        // Only a result above zero means valid: 1 gives true, while 0 or -1 gives false.
        return issignaturevalid(token) > 0
    }

    // ############################################################################################################################################

    // 以下为hdhublib中实现的native方法;
    private external fun isdebuggerattachedbyptrace(): Int

    /**
     * Under default JNI linking the native symbols come from the package, class and method names,
     * so renaming any of them breaks linking at call time.
     */
    private external fun getaliauthtoken(largeOrNormal: Int): String

    private external fun getaliappkey(isDebugVersion: Int, largeOrVideo: Int): String

    private external fun getdatatoken(): String

    private external fun gethonorappid(index: Int): String

    private external fun gethonorcpid(index: Int): String

    /**
     * 日志上传token
     */
    private external fun getlogtoken(): String

    /**
     * share token
     */
    private external fun getsharetoken(): String

    private external fun getzykey1offline(): String

    private external fun getzykey1online(): String

    private external fun getzykey2offline(): String

    private external fun getzykey2online(): String

    private external fun getzykey3offline(): String

    private external fun getzykey3online(): String

    /**
     * 验证token签名是否有效;
     */
    private external fun issignaturevalid(token: String): Int
}
