package welderex.hub

/**
 * 语音识别、评测回调；errorId 为 android.speech.SpeechRecognizer 的错误码
 */
interface SpeechListener {
    /**
     * isLast is true on the final result; SpeechEvaluator sends its score once, with true.
     */
    fun onResult(result: String, isLast: Boolean)
    fun onError(errorId: Int)
}
