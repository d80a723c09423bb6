/*
 * Loads the native library hdlib and exposes its client setup, WebSocket message codec and audio
 * and server data codec through public wrappers, plus a WAV header builder written in Kotlin.
 * Every wrapper except getWaveHeaderBuffer makes its native call while holding one shared lock, so
 * calls from different threads run one at a time. Null input returns null before native code is
 * reached, and so does empty input for the audio and server codecs. initAsrEngine turns the native
 * status into a Boolean.
 */
package com.welderex.tools

import com.welderex.log.api.WelderexLogApi

object WelderexAsrTool {

    /**
     * A compile-time string constant is interned, so this monitor is shared with any code that
     * synchronizes on the same literal.
     */
    private const val ASR_ACTIVATE_LOCK = "asr_activate_lock"

    /**
     * Must stay above init, which reads TAG through this delegate.
     */
    private val tagDelegate = lazy { WelderexAsrTool::class.java.simpleName }

    init {
        try {
            WelderexLogApi.nLog("[$TAG][loadLibrary][hdlib]")
            // A failed load is only logged. Later external calls then throw UnsatisfiedLinkError,
            // which none of these wrappers catch.
            System.loadLibrary("hdlib")
        } catch (ex: Throwable) {
            WelderexLogApi.exception(TAG, ex)
        }
    }

    private val TAG: String
        get() = tagDelegate.value

    private external fun asrReleaseClient(): Int

    private external fun asrInitClient(atype: String, ver: String, cid: String, ts: String, time: Int): Int

    private external fun getWebSocketTicket(): String

    private external fun encodeWebSocketData(data: ByteArray): AppSocketMessageInfo?

    private external fun decodeWebSocketData(data: ByteArray): AppSocketMessageInfo?

    private external fun encodeAudioData(type: Int, flags: Int, data: ByteArray, dataLen: Int, sn: String?, fn: String?, ids: String?): ByteArray

    private external fun decodeServerData(data: ByteArray, dataLen: Int, deskey: String): ByteArray?

    private external fun initWebSocketCk(): String?

    fun releaseAsrEngine() {
        synchronized(ASR_ACTIVATE_LOCK) {
            asrReleaseClient()
        }
    }

    fun initAsrEngine(atype: String, ver: String, cid: String, ts: String): Boolean {
        return synchronized(ASR_ACTIVATE_LOCK) {
            // Passes the current epoch time in whole seconds, truncated by integer division (5999
            // ms gives 5), and counts a native return of 0 as success.
            0 == asrInitClient(atype, ver, cid, ts, (System.currentTimeMillis() / 1000).toInt())
        }
    }

    fun configWebSocketCk(): String? {
        return synchronized(ASR_ACTIVATE_LOCK) {
            initWebSocketCk()
        }
    }

    fun getWebSocketMessageTicket() {
        synchronized(ASR_ACTIVATE_LOCK) {
            // The ticket is only logged, not returned.
            val ticket = getWebSocketTicket()
            WelderexLogApi.nLog("WelderexAsrTool->getWebSocketTicket() messageTicket=$ticket")
        }
    }

    fun encodeWebSocketMessage(msgData: ByteArray?): AppSocketMessageInfo? {
        return synchronized(ASR_ACTIVATE_LOCK) {
            // This return null is a non-local return out of the inline synchronized block: it
            // leaves the method and still releases the lock.
            if (null == msgData) {
                return null
            } else {
                encodeWebSocketData(msgData)
            }
        }
    }

    fun decodeWebSocketMessage(srcData: ByteArray?): AppSocketMessageInfo? {
        return synchronized(ASR_ACTIVATE_LOCK) {
            if (null == srcData) {
                return null
            } else {
                decodeWebSocketData(srcData)
            }
        }
    }

    fun encodeAudioData(type: Int, flags: Int, srcData: ByteArray?, ts: String, fn: String?, ids: String?): ByteArray? {
        return synchronized(ASR_ACTIVATE_LOCK) {
            if (null == srcData || srcData.isEmpty()) {
                return null
            } else {
                // Seven arguments select the private external overload, with ts passed as its sn
                // parameter and the array length as dataLen.
                encodeAudioData(type, flags, srcData, srcData.size, ts, fn, ids)
            }
        }
    }

    fun decodeServerData(srcData: ByteArray?, ts: String): ByteArray? {
        return synchronized(ASR_ACTIVATE_LOCK) {
            if (null == srcData || srcData.isEmpty()) {
                return null
            } else {
                // Resolves to the external overload, with ts passed as deskey.
                decodeServerData(srcData, srcData.size, ts)
            }
        }
    }

    /**
     * This builds a fixed 44-byte PCM WAV header. samplesCount is written as the data chunk byte
     * length and plus 36 as the RIFF size. For example, 32000 gives a RIFF size of 32036. Block
     * align is channelCount times 2, and bits per sample is fixed at 16.
     */
    fun getWaveHeaderBuffer(samplesCount: Int, sampleRate1: Long, channelCount: Int, sampleRate2: Long): ByteArray {
        // Multi-byte fields are written little-endian, low byte first. channelCount is written as
        // a single byte. sampleRate2 is written unchanged as the byte rate, so the caller must
        // compute it: for 16000 Hz mono 16-bit audio that is 32000.
        return byteArrayOf(
            'R'.code.toByte(), 'I'.code.toByte(), 'F'.code.toByte(), 'F'.code.toByte(), //文件类型 0x52,0x49,0x46,0x46  RIFF
            ((samplesCount + 36) and 0xFF).toByte(), (((samplesCount + 36) shr 8) and 0xFF).toByte(), (((samplesCount + 36) shr 16) and 0xFF).toByte(), (((samplesCount + 36) shr 24) and 0xFF).toByte(),//文件总长度
            'W'.code.toByte(), 'A'.code.toByte(), 'V'.code.toByte(), 'E'.code.toByte(),
            'f'.code.toByte(), 'm'.code.toByte(), 't'.code.toByte(), ' '.code.toByte(), //标志符 WAVE 57415645
            16, 0, 0, 0,//单独的一个fmt区间块的长度
            1, 0, //类型
            channelCount.toByte(), 0, //声道数
            (sampleRate1 and 0xFF).toByte(), (((sampleRate1 shr 8) and 0xFF)).toByte(), (((sampleRate1 shr 16) and 0xFF)).toByte(), (((sampleRate1 shr 24) and 0xFF)).toByte(),//采样率
            ((sampleRate2) and 0xFF).toByte(), (((sampleRate2 shr 8) and 0xFF)).toByte(), (((sampleRate2 shr 16) and 0xFF)).toByte(), ((sampleRate2 shr 24) and 0xFF).toByte(),//采样率*2
            (channelCount * 2).toByte(), 0, //采样率*channels*bits 容器大小
            16, 0, //bits
            'd'.code.toByte(), 'a'.code.toByte(), 't'.code.toByte(), 'a'.code.toByte(),
            (samplesCount and 0xFF).toByte(), ((samplesCount shr 8) and 0xFF).toByte(), ((samplesCount shr 16) and 0xFF).toByte(), ((samplesCount shr 24) and 0xFF).toByte()
        )
    }
}
