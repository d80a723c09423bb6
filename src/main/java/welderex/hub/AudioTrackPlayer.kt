/*
 * Plays a raw PCM file on a worker thread, feeding it to an AudioTrack in chunks of the minimum
 * buffer size, and posts every callback to the main thread. The caller and the worker share the
 * volatile playing flag: clearing it ends the read loop. finish then joins the worker, so stop and
 * a replacing play wait until the chunk being written is done.
 */
package welderex.hub

import android.media.AudioFormat
import android.media.AudioManager
import android.media.AudioTrack
import android.os.Handler
import android.os.Looper
import com.welderex.asr.api.WelderexAppSpeechApi
import com.welderex.asr.constant.WelderexAppSpeechConstant
import com.welderex.log.api.WelderexLogApi
import java.io.FileInputStream
import kotlin.concurrent.thread

/**
 * PCM 文件播放器（AudioTrack，16kHz 单声道 16bit），回调在主线程
 */
class AudioTrackPlayer(private val callback: AudioPlayerCallback?) {

    private val TAG = "AudioTrackPlayer"
    private val handler = Handler(Looper.getMainLooper())

    @Volatile
    private var playing = false
    private var playThread: Thread? = null

    fun play(path: String) {
        val now = System.currentTimeMillis()
        // 两次播放间隔不足 AUDIO_PLAY_INTERVAL_INMILLIS 时忽略
        if (now - WelderexAppSpeechApi.pcmAudioPlayerTimeInMillis < WelderexAppSpeechApi.AUDIO_PLAY_INTERVAL_INMILLIS) {
            WelderexLogApi.wLog("$TAG->play() ignored path=$path")
            return
        }
        // The last start time is kept on WelderexAppSpeechApi, not on this instance, so the
        // interval also holds between separate players.
        WelderexAppSpeechApi.pcmAudioPlayerTimeInMillis = now
        if (playing) {
            finish()
            handler.post { callback?.onAudioCancel() }
        }

        val sampleRate = WelderexAppSpeechConstant.SAMPLE_RATE
        val bufferSize = AudioTrack.getMinBufferSize(sampleRate, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT)
        handler.post { callback?.onAudioPrepare() }
        // Set before the thread starts, so a stop right after play still sees playback as running.
        playing = true
        playThread = thread(name = TAG) {
            var audioTrack: AudioTrack? = null
            try {
                FileInputStream(path).use { input ->
                    val track = AudioTrack(AudioManager.STREAM_MUSIC, sampleRate, AudioFormat.CHANNEL_OUT_MONO,
                        AudioFormat.ENCODING_PCM_16BIT, bufferSize, AudioTrack.MODE_STREAM)
                    audioTrack = track
                    track.play()
                    handler.post { callback?.onAudioStart() }
                    val buffer = ByteArray(bufferSize)
                    while (playing) {
                        val size = input.read(buffer)
                        if (size <= 0) break
                        track.write(buffer, 0, size)
                    }
                }
                // Still true here means the file ran out rather than finish stopping the loop, so
                // only then is completion reported.
                if (playing) {
                    playing = false
                    handler.post { callback?.onAudioComplete() }
                }
            } catch (e: Exception) {
                WelderexLogApi.exception(TAG, e)
                playing = false
                handler.post { callback?.onAudioError() }
            } finally {
                // Runs on every way out, including a failed file open, where audioTrack is still
                // null.
                audioTrack?.release()
            }
        }
    }

    fun stop() {
        finish()
        handler.post { callback?.onAudioStop() }
    }

    private fun finish() {
        playing = false
        playThread?.join()
        playThread = null
    }
}
