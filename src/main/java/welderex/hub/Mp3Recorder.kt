/*
 * Records microphone audio to MP3 in two phases: start opens an AudioRecord, and a background
 * thread streams 16-bit mono PCM to a side file. stop ends that thread, encodes the PCM with
 * LameTool on the calling thread and deletes it, while release discards the PCM. The thread
 * captures its recorder and file locally and shares only the volatile recording flag.
 */
package welderex.hub

import android.media.AudioFormat
import android.media.AudioRecord
import android.media.MediaRecorder
import com.welderex.asr.api.WelderexAppSpeechApi
import com.welderex.asr.constant.WelderexAppSpeechConstant
import com.welderex.log.api.WelderexLogApi
import com.welderex.voice.tools.LameTool
import java.io.File
import java.io.FileOutputStream
import kotlin.concurrent.thread

/**
 * MP3 录音机：AudioRecord 录 16kHz 单声道 PCM 到 "<mp3 路径>.pcm"，stop 时经 LameTool 编码成 MP3
 * 并删掉 PCM。最长录 RECORD_TIMEOUT_MS
 */
class Mp3Recorder(private val callback: Mp3RecorderCallback?) {

    private val TAG = "Mp3Recorder"

    @Volatile
    private var recording = false
    private var audioRecord: AudioRecord? = null
    private var recordThread: Thread? = null
    private var mp3Path: String? = null
    private var pcmFile: File? = null

    fun start(path: String) {
        // Starting while a recording is open first stops and encodes it, so the earlier file is
        // kept.
        if (audioRecord != null) {
            stop()
        }
        val sampleRate = WelderexAppSpeechConstant.SAMPLE_RATE
        // The platform minimum buffer size for this format, which also sizes each read.
        val bufferSize = AudioRecord.getMinBufferSize(sampleRate, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT)
        val record = try {
            AudioRecord(MediaRecorder.AudioSource.MIC, sampleRate, AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT, bufferSize)
        } catch (e: Exception) {
            WelderexLogApi.exception(TAG, e)
            null
        }
        // Either construction threw or the recorder was not initialized; it is released and no
        // state is kept.
        if (record == null || record.state != AudioRecord.STATE_INITIALIZED) {
            record?.release()
            callback?.onError(WelderexAppSpeechApi.getSpeechErrorMessage(3))
            return
        }

        // The PCM file is the target path plus ".pcm", so a.mp3 gives a.mp3.pcm.
        val pcm = File("$path.pcm")
        pcm.parentFile?.mkdirs()
        audioRecord = record
        mp3Path = path
        pcmFile = pcm
        record.startRecording()
        recording = true
        callback?.onStart()

        // Bytes in RECORD_TIMEOUT_MS of 16-bit mono audio; 16000 Hz and 60000 ms give 16000 × 2 ×
        // 60000 / 1000 = 1920000. The Long keeps the product from overflowing, and reaching the
        // limit ends writing with no callback.
        val maxBytes = sampleRate * 2L * WelderexAppSpeechConstant.RECORD_TIMEOUT_MS / 1000
        recordThread = thread(name = TAG) {
            val buffer = ByteArray(bufferSize)
            var total = 0L
            try {
                FileOutputStream(pcm).use { out ->
                    while (recording && total < maxBytes) {
                        val size = record.read(buffer, 0, buffer.size)
                        // A negative read is an error code; writing stops, keeping what was
                        // captured.
                        if (size < 0) {
                            WelderexLogApi.error(TAG, "start() read failed size=$size")
                            callback?.onError(WelderexAppSpeechApi.getSpeechErrorMessage(3))
                            break
                        }
                        out.write(buffer, 0, size)
                        total += size
                        // Volume callbacks run on the recording thread, not the main thread.
                        callback?.onVolumeChanged(WelderexAppSpeechApi.calculateVolume(buffer, size))
                    }
                }
            } catch (e: Exception) {
                WelderexLogApi.exception(TAG, e)
                callback?.onError(WelderexAppSpeechApi.getSpeechErrorMessage(3))
            }
        }
    }

    /**
     * 结束录音并编码，返回时 MP3 文件已写好
     */
    fun stop() {
        // With no recording open, stop does nothing and sends no callback.
        val path = mp3Path ?: return
        val pcm = pcmFile ?: return
        // finish joins the recording thread first, so the PCM file is complete and closed before
        // encoding.
        finish()

        val sampleRate = WelderexAppSpeechConstant.SAMPLE_RATE
        LameTool.init(sampleRate, WelderexAppSpeechConstant.CHANNEL_COUNT, sampleRate, 32, 7)
        // Blocks the caller until encoding ends; a negative result reports an error, and the PCM
        // is deleted either way.
        val result = LameTool.encode(pcm.absolutePath, path)
        LameTool.destroy()
        pcm.delete()
        if (result < 0) {
            WelderexLogApi.error(TAG, "stop() encode failed result=$result path=$path")
            callback?.onError(WelderexAppSpeechApi.getSpeechErrorMessage(3))
        } else {
            callback?.onStop()
        }
    }

    /**
     * 录音中则取消录音，不保留文件
     */
    fun release() {
        // With no PCM file, no recording is open and no onCancel is sent.
        val pcm = pcmFile ?: return
        finish()
        pcm.delete()
        callback?.onCancel()
    }

    private fun finish() {
        recording = false
        // Joining before stop and release keeps the thread from reading a released AudioRecord.
        recordThread?.join()
        recordThread = null
        audioRecord?.let {
            it.stop()
            it.release()
        }
        audioRecord = null
        mp3Path = null
        pcmFile = null
    }
}
