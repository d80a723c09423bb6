/*
 * Holds language tag strings as compile-time constants, together with a marker annotation for
 * supported languages.
 */
package com.welderex.tts.constant

/**
 * App TTS constants.
 */
class WelderexAppTtsConstant {

    companion object {
        // support languages
        const val LANGUAGE_CHINESE: String = "zh-cmn-Hans-CN"
        const val LANGUAGE_ENGLISH: String = "en-US"
        const val LANGUAGE_JAPANESE: String = "ja-JP"
        const val LANGUAGE_KOREAN: String = "ko-KR"
        const val LANGUAGE_RUSSIAN: String = "ru-RU"
    }

    /**
     * Source retention drops this annotation at compile time, so reflection can never read it.
     */
    @Retention(AnnotationRetention.SOURCE)
    annotation class AppSupportedLanguages

}
