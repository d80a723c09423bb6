/*
 * Process-wide singleton whose release logs the call and then closes the dictionaries through
 * releaseAllADict followed by releaseHdDict.
 */
package welderex.hub

import com.welderex.framework.api.WelderexAppLexiconApi
import com.welderex.log.api.WelderexLogApi

/**
 * 框架级资源，应用关闭时释放
 */
class WelderexAppFrameworkApi private constructor() {

    companion object {
        /**
         * Kotlin's lazy is synchronized by default, so concurrent first calls share one instance.
         */
        private val frameworkApi by lazy { WelderexAppFrameworkApi() }

        fun getInstance(): WelderexAppFrameworkApi = frameworkApi
    }

    // 释放已打开的词典
    fun release() {
        WelderexLogApi.nLog("WelderexAppFrameworkApi->release()")
        WelderexAppLexiconApi.releaseAllADict()
        WelderexAppLexiconApi.releaseHdDict()
    }
}
