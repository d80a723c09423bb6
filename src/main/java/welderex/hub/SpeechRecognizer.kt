/*
 * Abstract speech recognizer; results and errors reach the SpeechListener passed to start.
 */
package welderex.hub

import android.content.Context

/**
 * 语音识别器
 */
abstract class SpeechRecognizer {

    /**
     * 返回 false 表示识别引擎不可用
     */
    abstract fun initialize(context: Context): Boolean

    abstract fun start(language: String, isRealTimeAsr: Boolean, listener: SpeechListener?)

    abstract fun end()

    abstract fun cancel()

    abstract fun release()
}
