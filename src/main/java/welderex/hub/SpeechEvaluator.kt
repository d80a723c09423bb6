/*
 * Records a spoken attempt, then scores it and reports through a SpeechListener. init must run
 * first to create the recorder. start records to the given path or a default evaluation-record
 * path, and end stops recording and scores the file on a worker thread. The scoring function in
 * this code always returns -1, so every end that reaches scoring reports onError with
 * ERROR_CLIENT.
 */
package welderex.hub

import android.content.Context
import androidx.annotation.WorkerThread
import com.welderex.framework.api.WelderexAppFileApi
import com.welderex.framework.api.WelderexAppThreadApi
import com.welderex.log.api.WelderexLogApi
import android.speech.SpeechRecognizer as SystemSpeechRecognizer

/**
 * 发音评测：start 录下朗读（MP3，默认存到评测录音目录），end 结束录音后评测该文件，
 * 分数经 SpeechListener.onResult 回调
 */
open class SpeechEvaluator {

    companion object {
        private const val TAG = "SpeechEvaluator"

        /**
         * 返回评测分数，评测失败返回 -1。本应用没有评测引擎（WelderexAppEnvApi.isSupportZhiyanAse()）
         */
        @WorkerThread
        fun evaluateAacFile(evaFilePath: String, evaText: String, language: String): Int {
            WelderexLogApi.wLog("$TAG->evaluateAacFile() ase engine not available evaFilePath=$evaFilePath evaText=$evaText language=$language")
            return -1
        }
    }

    private var listener: SpeechListener? = null
    private var recorder: Mp3Recorder? = null
    private var evaFilePath: String? = null
    private var evaText: String? = null
    private var language: String? = null

    fun init(context: Context) {
        recorder = Mp3Recorder(object : Mp3RecorderListener {
            override fun onStart() {
            }

            override fun onVolumeChanged(volume: Double) {
            }

            override fun onStop() {
            }

            override fun onCancel() {
            }

            override fun onError(error: String) {
                WelderexLogApi.error(TAG, "record error=$error")
                // Recording errors reach the listener as ERROR_AUDIO.
                listener?.onError(SystemSpeechRecognizer.ERROR_AUDIO)
            }
        })
    }

    fun setListener(listener: SpeechListener?) {
        this.listener = listener
    }

    fun start(language: String, evaText: String, evaTextPhoneme: String?, evaFilePath: String?) {
        val recorder = recorder ?: return
        // Releasing first discards any recording still running from an earlier start.
        recorder.release()
        val path = evaFilePath ?: WelderexAppFileApi.getEvaluateRecordPath(evaText)
        this.evaFilePath = path
        this.evaText = evaText
        this.language = language
        recorder.start(path)
    }

    fun end() {
        val path = evaFilePath ?: return
        val text = evaText ?: return
        val lang = language ?: return
        // Clearing the path makes a second end, or an end after cancel, return at once; text and
        // language stay set.
        evaFilePath = null
        recorder?.stop()
        // The score and the listener calls happen on the worker thread, not the caller's thread.
        WelderexAppThreadApi.executeTask {
            val score = evaluateAacFile(path, text, lang)
            if (score < 0) {
                listener?.onError(SystemSpeechRecognizer.ERROR_CLIENT)
            } else {
                listener?.onResult(score.toString(), true)
            }
        }
    }

    fun cancel() {
        evaFilePath = null
        recorder?.release()
    }

    fun release() {
        // cancel already clears the path, so an end after release does nothing.
        cancel()
        recorder = null
        listener = null
    }
}
