/*
 * A recognizer that does no recognition: initialize only logs and fails, and start, end, cancel
 * and release are empty, so no listener passed to start is ever called.
 */
package welderex.hub

import android.content.Context
import com.welderex.log.api.WelderexLogApi

/**
 * 华为 HiAI 语音识别。HiAI 的识别库不在本应用中，initialize 返回 false；WelderexAppSpeechApi 只在检测到
 * HiAI 时才选它
 */
class HiAiSpeechRecognizer : SpeechRecognizer() {

    override fun initialize(context: Context): Boolean {
        WelderexLogApi.wLog("HiAiSpeechRecognizer->initialize() HiAI asr engine not available")
        return false
    }

    override fun start(language: String, isRealTimeAsr: Boolean, listener: SpeechListener?) {
    }

    override fun end() {
    }

    override fun cancel() {
    }

    override fun release() {
    }
}
