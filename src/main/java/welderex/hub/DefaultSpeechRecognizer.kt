/*
 * Adapts the platform speech recognizer to the app's SpeechRecognizer base class. initialize
 * creates the platform recognizer only when recognition is available; until it succeeds, start,
 * end and cancel do nothing. start installs a fresh listener that forwards final text as
 * onResult(text, true), partial text as onResult(text, false) and platform error codes to onError,
 * then starts listening in the given language. release destroys the recognizer, so initialize must
 * run again before the next start.
 */
package welderex.hub

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.speech.RecognitionListener
import android.speech.RecognizerIntent
import com.welderex.log.api.WelderexLogApi
import android.speech.SpeechRecognizer as SystemSpeechRecognizer

/**
 * 系统语音识别服务（android.speech.SpeechRecognizer），须在主线程调用
 */
class DefaultSpeechRecognizer : SpeechRecognizer() {

    private val TAG = "DefaultSpeechRecognizer"
    /**
     * Null before a successful initialize and after release.
     */
    private var recognizer: SystemSpeechRecognizer? = null

    override fun initialize(context: Context): Boolean {
        if (!SystemSpeechRecognizer.isRecognitionAvailable(context)) {
            WelderexLogApi.wLog("$TAG->initialize() recognition not available")
            return false
        }
        recognizer = SystemSpeechRecognizer.createSpeechRecognizer(context)
        return true
    }

    override fun start(language: String, isRealTimeAsr: Boolean, listener: SpeechListener?) {
        val recognizer = recognizer ?: return
        // Replaces any listener from an earlier start, so only the latest SpeechListener receives
        // callbacks.
        recognizer.setRecognitionListener(object : RecognitionListener {
            override fun onReadyForSpeech(params: Bundle?) {
            }

            override fun onBeginningOfSpeech() {
            }

            override fun onRmsChanged(rmsdB: Float) {
            }

            override fun onBufferReceived(buffer: ByteArray?) {
            }

            override fun onEndOfSpeech() {
            }

            override fun onError(error: Int) {
                listener?.onError(error)
            }

            override fun onResults(results: Bundle?) {
                // Only the first candidate is forwarded. A missing or empty result list is
                // reported as ERROR_NO_MATCH instead of a result.
                val text = results?.getStringArrayList(SystemSpeechRecognizer.RESULTS_RECOGNITION)?.firstOrNull()
                if (text == null) {
                    listener?.onError(SystemSpeechRecognizer.ERROR_NO_MATCH)
                } else {
                    listener?.onResult(text, true)
                }
            }

            override fun onPartialResults(partialResults: Bundle?) {
                // Partial results arrive only when EXTRA_PARTIAL_RESULTS was true, and an empty
                // list is skipped without any callback.
                partialResults?.getStringArrayList(SystemSpeechRecognizer.RESULTS_RECOGNITION)?.firstOrNull()?.let {
                    listener?.onResult(it, false)
                }
            }

            override fun onEvent(eventType: Int, params: Bundle?) {
            }
        })
        val intent = Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH)
            .putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM)
            .putExtra(RecognizerIntent.EXTRA_LANGUAGE, language)
            .putExtra(RecognizerIntent.EXTRA_PARTIAL_RESULTS, isRealTimeAsr)
        recognizer.startListening(intent)
    }

    override fun end() {
        recognizer?.stopListening()
    }

    override fun cancel() {
        recognizer?.cancel()
    }

    override fun release() {
        recognizer?.destroy()
        recognizer = null
    }
}
