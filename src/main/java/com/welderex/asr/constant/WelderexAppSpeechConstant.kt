/*
 * Holds shared constants for speech recognition, playback and reading evaluation: language tags,
 * short language codes with their numeric indices, audio sizes and timeouts, and mode numbers.
 * Source-only annotations limit String and Int parameters to these values. The code-to-index table
 * is filled once when the companion is initialised, and every caller of getLanguageCodeMap
 * receives that same mutable map.
 */
package com.welderex.asr.constant

import androidx.annotation.IntDef
import androidx.annotation.StringDef

class WelderexAppSpeechConstant {
    companion object {
        /**
         * Locale-style tags; these are the values that AppSupportedLanguages allows.
         */
        const val LANG_ZH_CN: String = "zh-cmn-Hans-CN"
        const val LANG_EN_US: String = "en-US"
        const val LANG_JA_JP: String = "ja-JP"
        const val LANG_KO_KR: String = "ko-KR"
        const val LANG_RU_RU: String = "ru-RU"

        const val BUFFER_SIZE: Int = 4000
        const val CHUNK_SIZE: Int = 800
        const val RECORD_TIMEOUT_MS: Long = 60000 // 60秒超时
        const val PLAY_TIMEOUT_MS: Long = 10000 //10秒超时

        /**
         * Short codes that AppSpeechLanguage checks; they are also the keys of LANGUAGE_CODE_MAP.
         */
        const val CODE_EN_US : String= "en_us"
        const val CODE_ZH_CN : String= "zh_cn"
        const val CODE_JA_JP : String= "ja_jp"
        const val CODE_FR_FR : String= "fr_fr"
        const val CODE_RU_RU : String= "ru_ru"
        const val CODE_KO_KO : String= "ko_ko"
        const val CODE_ES_ES : String= "es_es"

        private val LANGUAGE_CODE_MAP: MutableMap<String, Int> = HashMap()

        init {
            // Indices follow the order of the puts, from zh_cn at 0 up to es_es at 6; for example,
            // ja_jp gives 2. A code not listed gives null from get.
            LANGUAGE_CODE_MAP[CODE_ZH_CN] = 0
            LANGUAGE_CODE_MAP[CODE_EN_US] = 1
            LANGUAGE_CODE_MAP[CODE_JA_JP] = 2
            LANGUAGE_CODE_MAP[CODE_FR_FR] = 3
            LANGUAGE_CODE_MAP[CODE_RU_RU] = 4
            LANGUAGE_CODE_MAP[CODE_KO_KO] = 5
            LANGUAGE_CODE_MAP[CODE_ES_ES] = 6
        }

        /**
         * Returns the shared map, not a copy, so a put or remove by any caller changes the indices
         * every other caller sees.
         */
        fun getLanguageCodeMap(): MutableMap<String, Int> {
            return LANGUAGE_CODE_MAP
        }

        val AUDIO_FORMATS: Array<String> = arrayOf("pcm", "wav", "amr")

        val ASR_MODES: Array<String> = arrayOf("asr_cn", "asr_en", "ase_cn", "ase_en")

        @JvmField
        val MODE_ASR = 0

        @JvmField
        val MODE_ASE = 1

        @JvmField
        val MODE_TTS = 2

        @JvmField
        val MODE_OTHER = 3

        const val HUAWEI_HIAI_PACKAGE = "com.huawei.hiai"

        const val SAMPLE_RATE: Int = 16000

        const val CHANNEL_COUNT: Int = 1

        const val FRAME_BYTES = 640

        /**
         * 16000 / 50 = 320 samples, which is one fiftieth of a second at SAMPLE_RATE.
         */
        const val SAMPLE_FRAME_SIZE: Int = SAMPLE_RATE / 50

        const val READ_SYLLABLE = "read_syllable" //字母

        const val READ_WORD = "read_word" //单词

        const val READ_SENTENCE = "read_sentence" //句子

        const val READ_CHAPTER = "read_chapter" //篇章

        const val EVA_TEXT_SYLLABLE: Int = 0

        const val EVA_TEXT_WORD: Int = 1

        const val EVA_TEXT_SENTENCE: Int = 2
    }

    /**
     * Source retention means these annotations serve lint checks only and are dropped from
     * compiled classes.
     */
    @Retention(AnnotationRetention.SOURCE)
    @StringDef(
        value = [LANG_ZH_CN, LANG_EN_US, LANG_JA_JP, LANG_KO_KR, LANG_RU_RU]
    )
    annotation class AppSupportedLanguages

    @Retention(AnnotationRetention.SOURCE)
    @StringDef(
        value = [CODE_ZH_CN, CODE_EN_US,  CODE_JA_JP,CODE_FR_FR,CODE_RU_RU,CODE_KO_KO,CODE_ES_ES]
    )
    annotation class AppSpeechLanguage

    @Retention(value = AnnotationRetention.SOURCE)
    @StringDef(
        value = [
            READ_SYLLABLE,
            READ_WORD,
            READ_SENTENCE,
            READ_CHAPTER
        ]
    )
    annotation class AppEvaTextType

    /**
     * flag = true lets lint accept values combined with bitwise or, not just single EVA_TEXT
     * constants.
     */
    @Retention(value = AnnotationRetention.SOURCE)
    @IntDef(
        flag = true,
        value = [
            EVA_TEXT_SYLLABLE,
            EVA_TEXT_WORD,
            EVA_TEXT_SENTENCE
        ]
    )
    annotation class AppAsrMode
}
